package com.melnodex.oldboy.ui.utils;

import android.content.Context;
import android.view.View;

/**
 * dp/px conversion and view measuring with a given context.
 */
public class DensityUtils {

    /**
     * dp转px, rounded to the nearest pixel.
     */
    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Measures a view that has no parent yet, unbounded, so getMeasuredWidth/Height can be read.
     */
    public static void measureView(View view) {
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(spec, spec);
    }

    /**
     * 获取底部导航条高度, 0 when the system has none.
     */
    public static int getNavigationBarHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }
}
