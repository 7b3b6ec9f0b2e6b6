/*
 * Caches the child views of one item view by id and offers chainable setters on them, like
 * BaseViewHolder2 but without a Context. The constructor stores the helper as the item view's tag,
 * so code holding only the view can get it back with getTag. Every setter goes through findView,
 * which searches once and then reads from a SparseArray. Colour resources are resolved through
 * App.getInstance().
 */
package com.melnodex.oldboy.ui.base.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.SparseArray;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melnodex.oldboy.App;

public class ViewHelper {

    private SparseArray<View> views;
    private View itemView;

    public ViewHelper(View itemView) {
        this.itemView = itemView;
        views = new SparseArray<>();
        // Replaces any tag the view already had. A later plain setTag on the item view would stop
        // getTag from returning this helper.
        itemView.setTag(this);
    }

    public <T extends View> T findView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            // A missing id stores null, which reads back as a miss, so it is searched again on the
            // next call.
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        // Unchecked cast: asking for the wrong view type fails with ClassCastException at the
        // caller's assignment.
        return (T) view;
    }

    public ViewHelper setText3(int viewId, String text) {
        TextView view = findView(viewId);
        view.setText(text);
        return this;
    }

    public ViewHelper setImageRes(int viewId, int resId) {
        ImageView view = findView(viewId);
        view.setImageResource(resId);
        return this;
    }

    public ViewHelper setImageBitmap2(int viewId, Bitmap bitmap) {
        ImageView view = findView(viewId);
        view.setImageBitmap(bitmap);
        return this;
    }

    public ViewHelper setImageDrawable2(int viewId, Drawable drawable) {
        ImageView view = findView(viewId);
        view.setImageDrawable(drawable);
        return this;
    }

    public ViewHelper setBackgroundColor2(int viewId, int color) {
        View view = findView(viewId);
        view.setBackgroundColor(color);
        return this;
    }

    public ViewHelper setBackgroundRes(int viewId, int backgroundRes) {
        View view = findView(viewId);
        view.setBackgroundResource(backgroundRes);
        return this;
    }

    public ViewHelper setTextColor2(int viewId, int textColor) {
        ((TextView) findView(viewId)).setTextColor(textColor);
        return this;
    }

    public ViewHelper setTextColorRes(int viewId, int textColorRes) {
        ((TextView) findView(viewId)).setTextColor(ContextCompat.getColor(App.getInstance(), textColorRes));
        return this;
    }

    public ViewHelper setAlpha(int viewId, float value) {
        // Unlike BaseViewHolder2.setAlpha, this always uses a zero-length AlphaAnimation kept by
        // fillAfter, on every API level, and leaves the view's own alpha property unchanged.
        AlphaAnimation alphaAnimation = new AlphaAnimation(value, value);
        alphaAnimation.setDuration(0);
        alphaAnimation.setFillAfter(true);
        findView(viewId).startAnimation(alphaAnimation);
        return this;
    }

    public ViewHelper setVisible(int viewId, boolean visible) {
        View view = findView(viewId);
        // GONE removes the view from layout as well as hiding it.
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public ViewHelper setProgress2(int viewId, int progress) {
        ProgressBar bar = findView(viewId);
        bar.setProgress(progress);
        return this;
    }


    public ViewHelper setProgressWithMax(int viewId, int progress, int max) {
        ProgressBar bar = findView(viewId);
        // Max is set first because ProgressBar clamps progress to the current max.
        bar.setMax(max);
        bar.setProgress(progress);
        return this;
    }

    public ViewHelper setMax2(int viewId, int max) {
        ProgressBar view = findView(viewId);
        view.setMax(max);
        return this;
    }

    public ViewHelper setTag2(int viewId, Object tag) {
        View view = findView(viewId);
        view.setTag(tag);
        return this;
    }

    public ViewHelper setTagWithKey(int viewId, int key, Object tag) {
        View view = findView(viewId);
        // The key must be a resource id, which View.setTag(int, Object) requires; otherwise it
        // throws IllegalArgumentException.
        view.setTag(key, tag);
        return this;
    }

    public ViewHelper setChecked2(int viewId, boolean checked) {
        // Throws ClassCastException when the view does not implement Checkable.
        Checkable view = (Checkable) findView(viewId);
        view.setChecked(checked);
        return this;
    }

    public ViewHelper setOnClickListener2(int viewId, View.OnClickListener listener) {
        View view = findView(viewId);
        view.setOnClickListener(listener);
        return this;
    }

    public ViewHelper setOnTouchListener2(int viewId, View.OnTouchListener listener) {
        View view = findView(viewId);
        view.setOnTouchListener(listener);
        return this;
    }

    public ViewHelper setOnLongClickListener2(int viewId, View.OnLongClickListener listener) {
        View view = findView(viewId);
        view.setOnLongClickListener(listener);
        return this;
    }

    public View getItemView() {
        return itemView;
    }
}
