/*
 * Inflates a layout once per instance and tags the root view with its holder, so the holder can be
 * recovered from the view through getTag.
 */
package com.melnodex.oldboy.ui.base;

import android.view.LayoutInflater;
import android.view.View;

import com.melnodex.oldboy.App;

public abstract class LayoutHolder {
    private View view;

    public LayoutHolder() {
        // getLayoutId and initViews run inside this constructor, before any subclass field
        // initializers, so they must not depend on subclass fields.
        view = LayoutInflater.from(App.getInstance()).inflate(getLayoutId(), null);
        if (view != null) {

            initViews();

            view.setTag(this);
        }
    }

    protected abstract int getLayoutId();

    protected abstract void initViews();

    public View getView() {
        return view;
    }

}
