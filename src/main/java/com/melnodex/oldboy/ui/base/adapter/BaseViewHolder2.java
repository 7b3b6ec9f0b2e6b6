/*
 * Wraps one RecyclerView item view and offers chainable setters keyed by view id. Every setter
 * first calls getView. getView looks the child up with findViewById once and then serves it from a
 * SparseArray cache, so binding the same row again avoids walking the view tree. Instances come
 * from the constructor, from, or inflate2, which inflates a layout without attaching it to the
 * parent. Each setter returns this, so several calls can be chained in one bind statement.
 */
package com.melnodex.oldboy.ui.base.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.text.util.Linkify;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

public class BaseViewHolder2 extends RecyclerView.ViewHolder {

    /**
     * 上下文
     */
    private Context context;

    /**
     * 条目布局
     */
    private View itemView;

    /**
     * 保存控件
     */
    private SparseArray<View> views;

    /**
     * Keeps its own reference to the item view for getView to search from. The context is used
     * only to resolve colour resources in setTextColorRes.
     */
    public BaseViewHolder2(Context context, View itemView) {
        super(itemView);

        this.context = context;
        this.itemView = itemView;
        this.views = new SparseArray<>();
    }

    public static BaseViewHolder2 from(Context context, View view) {
        return new BaseViewHolder2(context, view);
    }

    /**
     * 获取控件
     */
    public <T extends View> T getView(int viewId) {
        // A cache hit returns the stored view. A lookup that finds nothing stores null, which
        // reads back as a miss, so a missing id is searched again on every call.
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        // The cast is unchecked. Asking for the wrong type compiles, but fails with
        // ClassCastException where the result is assigned, for example a TextView requested for an
        // ImageView id.
        return (T) view;
    }

    /**
     * 获取条目布局
     */
    public View getConvertView() {
        return itemView;
    }

    /**
     * 设置文本
     */
    public BaseViewHolder2 setText2(int viewId, String text) {
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }

    public BaseViewHolder2 setTextColor(int viewId, int textColor) {
        TextView view = getView(viewId);
        view.setTextColor(textColor);
        return this;
    }

    public BaseViewHolder2 setTextColorRes(int viewId, int textColorRes) {
        TextView view = getView(viewId);
        // Resolves the colour id through the held context's resources each time it is called.
        view.setTextColor(context.getResources().getColor(textColorRes));
        return this;
    }

    public BaseViewHolder2 setImageLevel(int viewId, int level) {
        ImageView view = getView(viewId);
        Drawable drawable = view.getDrawable();
        // An ImageView with no drawable makes this a no-op. The level only changes what is shown
        // on level-aware drawables such as a LevelListDrawable.
        if (drawable != null) {
            drawable.setLevel(level);
        }
        return this;
    }

    public BaseViewHolder2 setImageResource(int viewId, int imageResId) {
        ImageView view = getView(viewId);
        view.setImageResource(imageResId);
        return this;
    }

    public BaseViewHolder2 setImageBitmap(int viewId, Bitmap bitmap) {
        ImageView view = getView(viewId);
        view.setImageBitmap(bitmap);
        return this;
    }

    public BaseViewHolder2 setImageDrawable(int viewId, Drawable drawable) {
        ImageView view = getView(viewId);
        view.setImageDrawable(drawable);
        return this;
    }

    public BaseViewHolder2 setBackgroundColor(int viewId, int color) {
        View view = getView(viewId);
        view.setBackgroundColor(color);
        return this;
    }

    public BaseViewHolder2 setBackgroundRes(int viewId, int backgroundRes) {
        View view = getView(viewId);
        view.setBackgroundResource(backgroundRes);
        return this;
    }

    @SuppressLint("ObsoleteSdkInt")
    public BaseViewHolder2 setAlpha(int viewId, float value) {
        // API 11 and above set the view's alpha property directly. Older versions use a
        // zero-length AlphaAnimation whose fillAfter keeps the value applied after the animation
        // ends.
        if (Build.VERSION.SDK_INT >= 11) {
            getView(viewId).setAlpha(value);
        } else {
            AlphaAnimation alpha = new AlphaAnimation(value, value);
            alpha.setDuration(0);
            alpha.setFillAfter(true);
            getView(viewId).startAnimation(alpha);
        }
        return this;
    }

    public BaseViewHolder2 setVisible(int viewId, boolean visible) {
        View view = getView(viewId);
        // Hidden views use GONE, so they also stop taking layout space.
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public BaseViewHolder2 linkify(int viewId) {
        TextView view = getView(viewId);
        // Linkify scans the text the view holds now, so call this after setText2; setting text
        // afterwards replaces the links.
        Linkify.addLinks(view, Linkify.ALL);
        return this;
    }

    public BaseViewHolder2 setTypeface(Typeface typeface, int... viewIds) {
        // Applies the same typeface to every id given; an empty id list does nothing.
        for (int viewId : viewIds) {
            TextView view = getView(viewId);
            view.setTypeface(typeface);
            // ORing keeps the existing paint flags and only adds subpixel text positioning.
            view.setPaintFlags(view.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
        }
        return this;
    }

    public BaseViewHolder2 setProgress(int viewId, int progress) {
        ProgressBar view = getView(viewId);
        view.setProgress(progress);
        return this;
    }

    public BaseViewHolder2 setProgress(int viewId, int progress, int max) {
        ProgressBar view = getView(viewId);
        // Max is set before progress because ProgressBar clamps progress to the current max. With
        // max 100, setting progress 150 and then max 200 would leave progress at 100.
        view.setMax(max);
        view.setProgress(progress);
        return this;
    }

    public BaseViewHolder2 setMax(int viewId, int max) {
        ProgressBar view = getView(viewId);
        view.setMax(max);
        return this;
    }

    public BaseViewHolder2 setRating(int viewId, float rating) {
        RatingBar view = getView(viewId);
        view.setRating(rating);
        return this;
    }

    public BaseViewHolder2 setRating(int viewId, float rating, int max) {
        RatingBar view = getView(viewId);
        // Max goes first for the same reason as in the three-argument setProgress, since RatingBar
        // is a ProgressBar.
        view.setMax(max);
        view.setRating(rating);
        return this;
    }

    public BaseViewHolder2 setTag(int viewId, Object tag) {
        View view = getView(viewId);
        view.setTag(tag);
        return this;
    }

    public BaseViewHolder2 setTag(int viewId, int key, Object tag) {
        View view = getView(viewId);
        // The key must be an application resource id; View.setTag(int, Object) throws
        // IllegalArgumentException otherwise.
        view.setTag(key, tag);
        return this;
    }

    public BaseViewHolder2 setChecked(int viewId, boolean checked) {
        // Throws ClassCastException if the view does not implement Checkable.
        Checkable view = (Checkable) getView(viewId);
        view.setChecked(checked);
        return this;
    }

    public BaseViewHolder2 setSelected2(int viewId, boolean selected) {
        View view = getView(viewId);
        view.setSelected(selected);
        return this;
    }

    public BaseViewHolder2 setOnClickListener(int viewId, View.OnClickListener listener) {
        View view = getView(viewId);
        view.setOnClickListener(listener);
        return this;
    }

    public BaseViewHolder2 setSize(int viewId, float width, float height) {
        View view = getView(viewId);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // A view without layout params is left unchanged. Sizes are pixels rounded to the nearest
        // int, so 10.5f becomes 11.
        if (params != null) {
            params.width = Math.round(width);
            params.height = Math.round(height);
            view.setLayoutParams(params);
        }
        return this;
    }

    public BaseViewHolder2 setOnTouchListener(int viewId, View.OnTouchListener listener) {
        View view = getView(viewId);
        view.setOnTouchListener(listener);
        return this;
    }

    public BaseViewHolder2 setOnLongClickListener(int viewId, View.OnLongClickListener listener) {
        View view = getView(viewId);
        view.setOnLongClickListener(listener);
        return this;
    }

    public static BaseViewHolder2 inflate2(Context context, ViewGroup parent, int layoutId) {
        // Passing the parent with attachToRoot false lets the root's layout params be resolved
        // against the parent, while attaching is left to the RecyclerView.
        return new BaseViewHolder2(context,
                LayoutInflater.from(context).inflate(layoutId, parent, false));
    }
}
