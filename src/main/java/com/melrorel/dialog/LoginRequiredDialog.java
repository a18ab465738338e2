/*
 * An AlertDialog with the login-required message and two buttons: the positive one reports true to
 * the listener, the negative one false.
 */
package com.melrorel.dialog;

import android.app.AlertDialog;
import android.content.Context;

import com.melrorel.nationalparks.R;

/**
 * Tells that a login is needed; reports whether the user chose to join.
 */
public class LoginRequiredDialog extends AlertDialog {
    public interface LoginRequiredListener {
        void result(boolean isJoin);
    }

    public LoginRequiredDialog(Context context, LoginRequiredListener listener) {
        super(context);
        setMessage(context.getString(R.string.login_required));
        // Cancelling by back or an outside touch presses neither button, so the listener is then
        // not called.
        setButton(BUTTON_POSITIVE, context.getString(R.string.join), (dialog, which) -> listener.result(true));
        setButton(BUTTON_NEGATIVE, context.getString(R.string.cancel), (dialog, which) -> listener.result(false));
    }
}
