/*
 * Spaces the picture grid by giving every item the same margin on all four sides, taken from
 * DensityUtils.dip2px for 2.0F with the fragment's host activity, so neighboring cells end up
 * twice that margin apart.
 */
package com.melnodex.oldboy.ui.view.user;

import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.melnodex.oldboy.ui.utils.DensityUtils;

/**
 * 上传页面图片墙布局
 * <p>
 * 设置RecyclerView的Margin
 */

class UploadItemDecoration extends RecyclerView.ItemDecoration {
    final UploadFrg fragment;

    UploadItemDecoration(UploadFrg fragment) {
        this.fragment = fragment;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int margin = DensityUtils.dip2px(fragment.getHostActivity(), 2.0F);
        outRect.set(margin, margin, margin, margin);
    }
}
