/*
 * Shows toasts with the application context. Every public method goes through one private show
 * method, which posts the toast to the main handler when called off the main thread.
 */
package com.melnodex.oldboy.ui.widget;

import android.os.Looper;
import android.widget.Toast;

import com.melnodex.oldboy.App;

/**
 * App-wide toast; may be called from any thread, it is shown on the main thread.
 */
public class CustomToast {

    public static void showShort(String msg) {
        show(msg, Toast.LENGTH_SHORT);
    }

    public static void showShort(int resId) {
        show(App.getInstance().getString(resId), Toast.LENGTH_SHORT);
    }

    public static void showLong(String msg) {
        show(msg, Toast.LENGTH_LONG);
    }

    private static void show(final String msg, final int duration) {
        // Comparing loopers tells whether this is the main thread; a thread without a looper gets
        // null here and takes the posting path.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(App.getInstance(), msg, duration).show();
        } else {
            App.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(App.getInstance(), msg, duration).show();
                }
            });
        }
    }
}
