/*
 * Solid-color divider drawable whose intrinsic height is 5dp, converted to pixels through the
 * fragment's host activity; DividerItemDecoration uses that height as the divider thickness.
 */
package com.melnodex.oldboy.ui.view.community;

import android.graphics.drawable.ColorDrawable;

import com.melnodex.oldboy.ui.utils.DensityUtils;

class DividerColorDrawable extends ColorDrawable {
    final PostListFrg fragment;

    DividerColorDrawable(PostListFrg fragment, int color) {
        super(color);

        this.fragment = fragment;
    }

    @Override
    public int getIntrinsicHeight() {
        return DensityUtils.dip2px(fragment.getHostActivity(), 5.0F);
    }
}
