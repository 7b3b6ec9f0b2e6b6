package com.melnodex.oldboy.ui.widget;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.melnodex.oldboy.R;

/**
 * The one-time guide: dims the screen over the activity except the given rectangle (left, top,
 * right, bottom below the status bar) and points at it; a tap anywhere closes it.
 */
public class GuideMask {

    public static void showGuide(Activity activity, int[] rects) {
        final ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        final NewMaskView maskView = new NewMaskView(activity);
        maskView.setGuideLocation(rects, activity.getString(R.string.guide_mask_text));
        maskView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                content.removeView(maskView);
            }
        });
        content.addView(maskView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
