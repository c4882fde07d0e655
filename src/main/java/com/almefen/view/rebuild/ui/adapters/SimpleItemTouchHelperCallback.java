/*
 * Connects an ItemTouchHelper to an ItemTouchHelperAdapter for long-press drag reordering in all
 * four directions, with swiping turned off. It records the position where a drag's first move
 * started and forwards each move and drop check to the adapter. When the drag ends, it passes that
 * start position to onItemClear so the adapter can refresh the range the item passed through, and
 * then it resets the position.
 */
package com.almefen.view.rebuild.ui.adapters;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ItemTouchHelper;

/**
 * 拖拽排序回调，具体处理交给ItemTouchHelperAdapter
 */
public class SimpleItemTouchHelperCallback extends ItemTouchHelper.Callback {
    private final HMBaseAdapter.ItemTouchHelperAdapter mAdapter;
    /**
     * -1 means the current drag has made no move yet. The first onMove sets it.
     */
    private int mStartPosition = -1;

    public SimpleItemTouchHelperCallback(HMBaseAdapter.ItemTouchHelperAdapter adapter) {
        super();
        mAdapter = adapter;
    }

    @Override
    public boolean canDropOver(RecyclerView recyclerView, RecyclerView.ViewHolder current, RecyclerView.ViewHolder target) {
        return mAdapter.canDropOver(recyclerView, current, target);
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView,
                                @NonNull RecyclerView.ViewHolder viewHolder) {
        final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN
                | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        final int swipeFlags = 0;
        return makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder source,
                          @NonNull RecyclerView.ViewHolder target) {
        // Only the first move of a drag records the start, because later calls see the source at
        // its already shifted position.
        if (mStartPosition < 0) {
            mStartPosition = source.getAdapterPosition();
        }
        return mAdapter.onItemMove(source, target);
    }


    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int i) {

    }

    @Override
    public void onSelectedChanged(@Nullable RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        // When a drag ends, the idle state arrives with a null holder, so only non-idle states
        // reach onItemSelected.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            mAdapter.onItemSelected(viewHolder);
        }
    }

    @Override
    public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        //如果RecyclerView正在计算布局，则要等到布局计算完毕再刷新自己，不然会抛异常
        if (!recyclerView.isComputingLayout()) {
            // Receives -1 when the drag made no moves, which tells the adapter to skip the range
            // refresh.
            mAdapter.onItemClear(viewHolder, mStartPosition);
            mStartPosition = -1;
        }

    }
}
