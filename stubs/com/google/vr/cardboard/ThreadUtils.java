// Stand-in for the Cardboard SDK class of the same name: that SDK is not served by any package
// registry reachable here, and the app uses only this one helper from it.
package com.google.vr.cardboard;

import android.os.Handler;
import android.os.Looper;

public class ThreadUtils {
    /** Runs the task on the main thread: at once if already there, otherwise posted to it. */
    public static void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }
}
