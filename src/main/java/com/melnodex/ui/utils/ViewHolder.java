/*
 * Wraps one inflated list row and caches its child views by id, so repeated lookups on a recycled
 * row skip findViewById.
 */
package com.melnodex.ui.utils;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public final class ViewHolder {

    private SparseArray<View> views;
    private View itemView;

    public View getItemView() {
        return itemView;
    }

    public ViewHolder(View itemView) {
        this.views = new SparseArray<>();
        this.itemView = itemView;
    }

    public ViewHolder(Context context, int layoutResId) {
        this(context, null, layoutResId);
    }

    public ViewHolder(Context context, ViewGroup parent, int layoutResId) {
        // attachToRoot is false: the parent only supplies layout params and the row is not added
        // to it.
        this(LayoutInflater.from(context).inflate(layoutResId, parent, false));
    }

    public <T extends View> T findView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            // Missing ids are not cached, so every call searches again. The cast to T is unchecked
            // and fails at the caller on a wrong type.
            if (view != null) {
                views.put(viewId, view);
            }
        }
        return view == null ? null : (T) view;
    }

}
