package com.melrorel.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.text.InputType;
import android.widget.EditText;

import com.melrorel.nationalparks.R;

/**
 * Asks for a set's password. An empty entry is refused in place; otherwise the listener hears
 * whether the entry matches.
 */
public class GamePassword extends AlertDialog {
    public interface GamePasswordListener {
        void result(boolean result, String password);
    }

    public GamePassword(Context context, String password, GamePasswordListener listener) {
        super(context);
        EditText input = new EditText(context);
        input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        setTitle(R.string.password);
        setView(input);
        setButton(BUTTON_POSITIVE, context.getString(R.string.ok), (dialog, which) -> { });
        setButton(BUTTON_NEGATIVE, context.getString(R.string.cancel), (dialog, which) -> { });
        // Replaces the positive button's click after show, so that an empty entry keeps the dialog open.
        setOnShowListener(dialog -> getButton(BUTTON_POSITIVE).setOnClickListener(v -> {
            String entered = input.getText().toString();
            if (entered.isEmpty()) {
                input.setError(context.getString(R.string.password_empty));
                return;
            }
            dismiss();
            listener.result(entered.contentEquals(password), entered);
        }));
    }
}
