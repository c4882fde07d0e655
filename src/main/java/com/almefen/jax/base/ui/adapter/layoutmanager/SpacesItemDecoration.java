/*
 * Computes spacing offsets around each RecyclerView item. A plain LinearLayoutManager gets offsets
 * along its orientation, plus an outer margin when includeEdge is set. Any other layout manager
 * goes through a column path that splits the spacing between neighbouring columns. The span count
 * comes from a constructor or, if it is 0, from the layout manager on the first call, and is then
 * kept in the field.
 */
package com.almefen.jax.base.ui.adapter.layoutmanager;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * 类通用 Decoration 设置
 * 使用例子：
 *         rvList.addItemDecoration(new SpacesItemDecoration(
 * 		        (int) getResources().getDimension(R.dimen.ts_20px))
 * 		);
 */

public class SpacesItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * spanCount ：每行多少个item
     * spacing：传入的值即为 item 之间的距离，也为边缘的距离
     * includeEdge 是否包含边缘
     */
    private int spanCount;
    private int spacing;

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

    /**
     * @param outRect the {@link Rect} to receive the output.
     * @param view    the child view to decorate
     * @param parent  RecyclerView this ItemDecoration is decorating
     * @param state   the current state of RecyclerView
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        // The test below uses equals, not instanceof, so GridLayoutManager takes the column path
        // even though it is a LinearLayoutManager subclass.
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        //对ListView的ItemView进行间隔设置
        if (layoutManager.getClass().equals(LinearLayoutManager.class)) {
            int orientation = ((LinearLayoutManager) layoutManager).getOrientation();
            if (orientation == LinearLayoutManager.VERTICAL) {
                //是否包含边缘
                if (includeEdge) {
                    // Each item gets side and bottom spacing, and only position 0 also gets a top,
                    // so the list is framed with a single gap between items.
                    outRect.left = spacing;
                    outRect.right = spacing;
                    outRect.bottom = spacing;
                    //top edge 是否有 头部 Head
                    if (parent.getChildLayoutPosition(view) == 0) {

                        outRect.top = spacing;
                    } else {
                        outRect.top = 0;
                    }
                } else {
                    // Only gaps between items are added: every item after the first gets spacing
                    // above it.
                    outRect.left = 0;
                    outRect.right = 0;
                    outRect.bottom = 0;
                    // item top
                    if (parent.getChildLayoutPosition(view) == 0) {
                        outRect.top = 0;
                    } else {
                        outRect.top = spacing;
                    }
                }
            } else {
                // Horizontal lists mirror the vertical rules, with left in place of top.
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


            return;
        }

        //GridView 的 ListView  由于  GridLayoutManager extends LinearLayoutManager

        if (spanCount == 0) {
            // The derived count is stored in the field, so later calls skip this lookup.
            if (layoutManager.getClass().equals(GridLayoutManager.class)) {
                spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
            } else if (layoutManager.getClass().equals(StaggeredGridLayoutManager.class)) {

                spanCount = ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
            } else {

                // Any other layout manager is treated as a single column.
                spanCount = 1;
            }
        }

        int itemPosition = parent.getChildAdapterPosition(view);
        int column = itemPosition % spanCount;

        if (includeEdge) {//edge space

            // Each column's left and right shares make every inner gap one spacing and each outer
            // edge a full spacing. With spacing 20 and 3 columns, integer division gives
            // left/right of 20/6, 14/13 and 7/20 per column, so the gaps are 6+14 and 13+7.
            outRect.left = spacing - column * spacing / spanCount;
            outRect.right = (column + 1) * spacing / spanCount;

            // Positions below spanCount form the first row and also get a top margin.
            if (itemPosition < spanCount) {//top edge
                outRect.top = spacing;
            }
            outRect.bottom = spacing;//item bottom
        } else {
            // Outer sides get nothing, yet inner gaps still sum to spacing. With spacing 20 and 3
            // columns the columns get 0/14, 6/7 and 13/0.
            outRect.left = column * spacing / spanCount;
            outRect.right = spacing - (column + 1) * spacing / spanCount;
            // Only rows after the first get a top offset, so rows are separated but the first row
            // has no top margin.
            if (itemPosition >= spanCount) {
                outRect.top = spacing;// item top
            }
        }
    }
}
