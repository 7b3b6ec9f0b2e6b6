/*
 * Converts between pixels and density-independent or scaled units using the application context's
 * display metrics. init must run first, because every conversion reads the stored context.
 * Conversions to pixels use TypedValue.applyDimension, while conversions from pixels divide by
 * density or scaledDensity directly.
 */
package com.melnodex.common.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.TypedValue;

public class DensityUtil {
    @SuppressLint("StaticFieldLeak")
    private static Context appContext;
    private DensityUtil() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    /**
     * 像素转dp
     */
    public static float pxToDp(float px) {
        // Example: at density 2.0, 30px gives 15dp.
        float density = appContext.getResources().getDisplayMetrics().density;
        return px / density;
    }

    /**
     * 像素转sp
     */
    public static float pxToSp(float px) {
        // scaledDensity includes the user's font size setting, so the result changes with that
        // setting.
        float fontScale = appContext.getResources().getDisplayMetrics().scaledDensity;
        return (px / fontScale);
    }

    /**
     * sp转px
     */
    public static float spToPx(float sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, appContext.getResources().getDisplayMetrics());
    }

    /**
     * dp转px
     */
    public static float dpToPx(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, appContext.getResources().getDisplayMetrics());
    }
}
