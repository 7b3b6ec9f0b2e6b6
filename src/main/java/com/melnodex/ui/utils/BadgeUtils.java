package com.melnodex.ui.utils;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.TextView;

/**
 * A count badge drawn on a badge view of the layout: a round box in the given colour with the text.
 */
public class BadgeUtils {

    public static void showBadge(Activity activity, View badgeView, String content, int color) {
        GradientDrawable background = new GradientDrawable();
        background.setColor(color);
        background.setCornerRadius(activity.getResources().getDisplayMetrics().density * 10);
        badgeView.setBackgroundDrawable(background);
        if (badgeView instanceof TextView) {
            ((TextView) badgeView).setText(content);
        }
        badgeView.setVisibility(View.VISIBLE);
    }

    public static void hideBadge(Activity activity, View badgeView) {
        badgeView.setVisibility(View.GONE);
    }
}
