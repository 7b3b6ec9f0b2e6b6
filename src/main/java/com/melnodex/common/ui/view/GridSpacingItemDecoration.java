package com.melnodex.common.ui.view;

import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Gaps between the cells of a grid (not at its outer edges): horizontal and vertical spacing in
 * pixels.
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    private final float horizontalSpacing;
    private final float verticalSpacing;

    public GridSpacingItemDecoration(float horizontalSpacing, float verticalSpacing) {
        this.horizontalSpacing = horizontalSpacing;
        this.verticalSpacing = verticalSpacing;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        int spanCount = layoutManager instanceof GridLayoutManager ? ((GridLayoutManager) layoutManager).getSpanCount() : 1;
        int position = parent.getChildAdapterPosition(view);
        if (position < 0) {
            return;
        }
        int column = position % spanCount;
        // Each cell gives up the same share of the gaps, so the columns stay equally wide.
        outRect.left = Math.round(column * horizontalSpacing / spanCount);
        outRect.right = Math.round(horizontalSpacing - (column + 1) * horizontalSpacing / spanCount);
        if (position >= spanCount) {
            outRect.top = Math.round(verticalSpacing);
        }
    }
}
