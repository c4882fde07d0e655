/*
 * Sets the spacing around RecyclerView items by filling the offset rectangle in getItemOffsets.
 * The rule depends on the exact class of the layout manager. For a LinearLayoutManager, gaps go
 * along its orientation, with or without outer edges. For anything else, the spacing is split
 * across the columns of a grid. The span count is looked up from the manager the first time it is
 * needed and then kept.
 */
package com.almefen.view.rebuild.ui.views;

import android.graphics.Rect;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import android.view.View;

public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
    private int spacing;
    /**
     * 0 means the span count has not been set; getItemOffsets then fills it in from the layout
     * manager.
     */
    private int spanCount;
    private boolean includeEdge;

    public SpacesItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    public SpacesItemDecoration(int spacing, int spanCount) {
        this.spacing = spacing;
        this.spanCount = spanCount;
    }

    public SpacesItemDecoration(int spacing, boolean includeEdge) {
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    public SpacesItemDecoration(int spacing, int spanCount, boolean includeEdge) {
        this.spacing = spacing;
        this.spanCount = spanCount;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view,
                               RecyclerView parent, RecyclerView.State state) {

        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();

        // Uses an exact class match, so GridLayoutManager, which extends LinearLayoutManager, goes
        // to the grid branch instead.
        if (layoutManager.getClass().equals(LinearLayoutManager.class)) {
            int orientation = ((LinearLayoutManager) layoutManager).getOrientation();
            if (orientation == LinearLayoutManager.VERTICAL) {
                // With edges, each item is padded on the sides and bottom, and only the first item
                // also gets top spacing, so there is never a double gap between items.
                if (includeEdge) {
                    outRect.left = spacing;
                    outRect.right = spacing;
                    outRect.bottom = spacing;

                    if (parent.getChildLayoutPosition(view) == 0) {
                        outRect.top = spacing;
                    } else {
                        outRect.top = 0;
                    }
                } else {
                    // Without edges, spacing appears only between items, as top spacing on every
                    // item after the first.
                    outRect.left = 0;
                    outRect.right = 0;
                    outRect.bottom = 0;
                    if (parent.getChildLayoutPosition(view) == 0) {
                        outRect.top = 0;
                    } else {
                        outRect.top = spacing;
                    }
                }
            } else {
                // Horizontal mirror of the vertical rules, with left spacing taking the place of
                // top.
                if (includeEdge) {
                    outRect.right = spacing;
                    outRect.top = spacing;
                    outRect.bottom = spacing;
                    if (parent.getChildLayoutPosition(view) == 0) {
                        outRect.left = spacing;
                    } else {
                        outRect.left = 0;
                    }
                } else {
                    outRect.bottom = 0;
                    outRect.top = 0;
                    outRect.right = 0;
                    if (parent.getChildLayoutPosition(view) == 0) {
                        outRect.left = 0;
                    } else {
                        outRect.left = spacing;
                    }
                }
            }
        } else {
            // The resolved count is stored in the field, so later calls keep it even if the layout
            // manager changes.
            if (spanCount == 0) {
                if (layoutManager.getClass().equals(GridLayoutManager.class)) {
                    spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
                } else if (layoutManager.getClass().equals(StaggeredGridLayoutManager.class)) {
                    spanCount = ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
                } else {
                    spanCount = 1;
                }
            }
            int position = parent.getChildAdapterPosition(view);
            // Works out the column from the adapter position, assuming items fill columns in
            // order.
            int column = position % spanCount;
            if (includeEdge) {
                // With spacing 12 and 3 columns, columns 0, 1 and 2 get left/right of 12/4, 8/8
                // and 4/12, so each item loses 16 px in total and every gap, including the outer
                // edges, is 12 px.
                outRect.left = spacing - column * spacing / spanCount;
                outRect.right = (column + 1) * spacing / spanCount;
                // Only the first row gets top spacing; every row gets bottom spacing.
                if (position < spanCount)  {
                    outRect.top = spacing;
                }
                outRect.bottom = spacing;
            } else {
                // With spacing 12 and 3 columns, columns 0, 1 and 2 get left/right of 0/8, 4/4 and
                // 8/0, so the inner gaps are 12 px and the outer edges have none.
                outRect.left = column * spacing / spanCount;
                outRect.right = spacing - (column + 1) * spacing / spanCount;
                if (position >= spanCount) {
                    outRect.top = spacing;
                }
            }
        }
    }
}
