/*
 * Gives every grid cell the same inset on all four sides, measured once from the screen density.
 */
package com.mivorio.dev672710.app676513;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Spacing between the grid's thumbnails: 1dp on each side, so 2dp between two.
 */
public class GridItemDecoration extends RecyclerView.ItemDecoration {

    private final int spacing;

    public GridItemDecoration(Context context) {
        // Density is pixels per dp, so rounding it gives 1dp in whole pixels. For example, 2.625
        // becomes 3px and 0.75 becomes 1px, so the inset is never zero.
        spacing = Math.round(context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(spacing, spacing, spacing, spacing);
    }
}
