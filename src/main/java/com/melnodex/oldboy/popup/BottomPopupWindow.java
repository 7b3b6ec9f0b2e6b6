/*
 * Popup that slides a caller's content view up from the bottom of an Activity window, over a
 * backdrop that darkens when full-screen, and slides it back down before closing. Builder collects
 * the activity, content view, height and full-screen flag. showPopup wraps the content in a
 * bottom-aligned container from popup_bottom and shows it at the bottom of the decor view. Both
 * backdrop taps and dismiss() run the slide-out, and the window really closes only when that
 * animation reaches the full height.
 */
package com.melnodex.oldboy.popup;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.melnodex.oldboy.AppConfig;
import com.melnodex.oldboy.R;
import com.melnodex.oldboy.ui.utils.DensityUtils;

public class BottomPopupWindow extends PopupWindow {

    protected Builder builder;
    private RelativeLayout rootLayout;
    private FrameLayout contentContainer;

    private static final int ANIMATION_DURATION = 400;

    /**
     * Start time of the last slide; animateSlide ignores calls made within ANIMATION_DURATION of
     * it.
     */
    private long lastAnimTime = 0;

    protected BottomPopupWindow(Builder builder) {
        this.builder = builder;
    }

    public void showPopup() {
        if (builder == null || builder.activity == null) {
            return;
        }

        rootLayout = (RelativeLayout) View.inflate(builder.activity, R.layout.popup_bottom, null);
        contentContainer = rootLayout.findViewById(R.id.content_parent_fl);

        // A height of 0 or less means the content view is measured, and its measured height is
        // written back to the builder, where it is also used as the slide distance.
        if (builder.height <= 0) {
            DensityUtils.measureView(builder.contentView);
            builder.height = builder.contentView.getMeasuredHeight();
        }

        // The content is AppConfig.WIDTH wide and pinned to the parent's bottom edge.
        RelativeLayout.LayoutParams contentLayoutParams = new RelativeLayout.LayoutParams(AppConfig.WIDTH, builder.height);
        contentLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        contentContainer.setLayoutParams(contentLayoutParams);
        contentContainer.addView(builder.contentView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

        animateSlide(true, contentContainer, builder.height, rootLayout);

        // A click that reaches the root layout, such as a tap on the backdrop, starts the
        // slide-out.
        rootLayout.setOnClickListener((view -> {
            if (null == builder.contentView) {
                return;
            }

            animateSlide(false, contentContainer, builder.height, rootLayout);
        }));

        // Calls super.setContentView to skip this class's override, which only stores a view in
        // the builder.
        super.setContentView(rootLayout);
        super.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // Full screen makes the popup cover the whole window so the backdrop can dim it; otherwise
        // the popup is only as tall as the content.
        if (builder.fullScreen) {
            super.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        } else {
            super.setHeight(builder.height);
        }
        super.setTouchable(true);
        super.setFocusable(true);
        super.setOutsideTouchable(false);
        super.setBackgroundDrawable(new ColorDrawable());

        super.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // With no window there is nothing to anchor to, so the popup is not shown; errors from
        // showAtLocation are printed and swallowed.
        if (builder.activity.getWindow() == null) {
            return;
        }
        try {
            showAtLocation(builder.activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Slides target between translationY height and 0 over 400 ms. A call within 400 ms of the
     * previous start returns without animating, so a dismiss during the slide-in is dropped.
     */
    private void animateSlide(boolean show, View target, int height, View bgView) {
        long now = System.currentTimeMillis();
        if (now - lastAnimTime < ANIMATION_DURATION) {
            return;
        }

        lastAnimTime = System.currentTimeMillis();

        ObjectAnimator animator;
        if (show) {
            animator = ObjectAnimator.ofFloat(target, "translationY", height, 0);
            animator.setDuration(ANIMATION_DURATION);
            animator.setInterpolator(new AccelerateDecelerateInterpolator());

            if (builder.fullScreen) {
                animator.addUpdateListener((ValueAnimator animation) -> {
                    // Backdrop alpha follows the offset: progress = offset / height and alpha =
                    // 255 - (0.6 * progress + 0.4) * 255. At offset height, progress is 1 and
                    // alpha is 0; halfway, alpha is 76; fully shown, alpha is 153.
                    float progress = ((float) animation.getAnimatedValue()) / height;
                    int alpha = (int) (255 - (progress * 0.6f + 0.4f) * 255);
                    int bgColor = Color.argb(alpha, 0, 0, 0);
                    bgView.setBackgroundColor(bgColor);
                });
            }

            animator.start();
        } else {
            animator = ObjectAnimator.ofFloat(target, "translationY", 0, height);
            animator.setDuration(ANIMATION_DURATION);
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.addUpdateListener((ValueAnimator animation) -> {
                float animVal = ((float) animation.getAnimatedValue());
                if (builder.fullScreen) {
                    float progress = animVal / height;
                    int alpha = (int) (255 - (progress * 0.6f + 0.4f) * 255);
                    int bgColor = Color.argb(alpha, 0, 0, 0);
                    bgView.setBackgroundColor(bgColor);
                }

                // The real dismissal waits for the frame whose value is exactly height, the
                // animator's end value, and is skipped while the activity is finishing.
                if (Float.compare(animVal, height) == 0) {
                    if (null != builder.activity && !builder.activity.isFinishing()) {
                        try {
                            super.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
            animator.start();
        }
    }

    /**
     * Turns dismiss into the slide-out; before showPopup has built the views, it does nothing.
     */
    @Override
    public void dismiss() {
        if (null == contentContainer || null == rootLayout || null == builder.contentView) {
            return;
        }

        animateSlide(false, contentContainer, builder.height, rootLayout);
    }

    /**
     * Stores the view in the builder for the next showPopup instead of setting the popup's
     * content; with no builder the call is ignored.
     */
    @Override
    public void setContentView(View view) {
        if (builder == null) {
            return;
        }

        builder.contentView = view;
    }

    /**
     * fullScreen starts as true, and height starts at 0, which showPopup treats as "measure the
     * content".
     */
    public static class Builder {
        protected Activity activity;
        protected View contentView;
        protected int height;
        protected boolean fullScreen;

        public Builder(@NonNull Activity activity) {
            this.activity = activity;
            this.fullScreen = true;
        }

        public Builder setContentView2(View contentView) {
            this.contentView = contentView;
            return this;
        }

        public Builder setFullScreen(boolean fullScreen) {
            this.fullScreen = fullScreen;
            return this;
        }

        public Builder setHeight2(int height) {
            this.height = height;
            return this;
        }

        public BottomPopupWindow build() {
            return new BottomPopupWindow(this);
        }

        public void show() {
            BottomPopupWindow.Builder.this.build().showPopup();
        }
    }
}
