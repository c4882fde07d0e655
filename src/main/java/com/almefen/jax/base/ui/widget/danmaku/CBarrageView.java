package com.almefen.jax.base.ui.widget.danmaku;

import android.content.Context;
import android.util.AttributeSet;

import com.jokin.cbarrage.cbarrage.CBarrageViewAdapter;

/**
 * The barrage view of the assignment screen: the library view, with a listener typed on this
 * class and the getters that go with its setters (the screen uses them as properties).
 */
public class CBarrageView extends com.jokin.cbarrage.cbarrage.CBarrageView {

    /** Told when the view is ready to be set up, and when it has nothing left to show. */
    public interface CBarrageViewListener {
        void onPrepared(CBarrageView view);

        void onIdle(long idleTimeMs, CBarrageView view);
    }

    private CBarrageViewAdapter adapter;
    private CBarrageViewListener listener;
    private int itemGap;
    private int itemGravity;
    private int rowHeight;

    public CBarrageView(Context context) {
        super(context);
    }

    public CBarrageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CBarrageViewAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(CBarrageViewAdapter adapter) {
        this.adapter = adapter;
        super.setAdapter(adapter);
    }

    public CBarrageViewListener getListener() {
        return listener;
    }

    public void setListener(final CBarrageViewListener listener) {
        this.listener = listener;
        if (listener == null) {
            super.setListener(null);
            return;
        }
        super.setListener(new BarrageListener() {
            @Override
            public void onPrepared(com.jokin.cbarrage.cbarrage.CBarrageView view) {
                listener.onPrepared(CBarrageView.this);
            }

            @Override
            public void onIdle(long position, com.jokin.cbarrage.cbarrage.CBarrageView view) {
                listener.onIdle(position, CBarrageView.this);
            }
        });
    }

    public int getItemGap() {
        return itemGap;
    }

    @Override
    public void setItemGap(int gapDp) {
        itemGap = gapDp;
        super.setItemGap(gapDp);
    }

    public int getItemGravity() {
        return itemGravity;
    }

    @Override
    public void setItemGravity(int gravity) {
        itemGravity = gravity;
        super.setItemGravity(gravity);
    }

    public int getRowHeight() {
        return rowHeight;
    }

    @Override
    public void setRowHeight(int heightDp) {
        rowHeight = heightDp;
        super.setRowHeight(heightDp);
    }

    /** Stops the barrage and drops the listener; called when the screen goes away. */
    public void release() {
        destroy();
        listener = null;
        super.setListener(null);
    }
}
