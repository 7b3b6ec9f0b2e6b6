/*
 * Shows a short or long toast with the given text, using App's instance as the context.
 */
package com.melnodex.common.util;

import android.widget.Toast;

import com.melnodex.oldboy.App;

public class ToastUtils {

    public static void showShort(String msg) {
        Toast.makeText(App.getInstance(), msg, Toast.LENGTH_SHORT).show();
    }

    public static void showLong(String msg) {
        Toast.makeText(App.getInstance(), msg, Toast.LENGTH_LONG).show();
    }
}
