/*
 * Mirrors the load-more switch in its own field so callers can read back the last value set.
 */
package com.almefen.view.rebuild.widgets;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * The app's pull-to-refresh container: a SmartRefreshLayout that also answers whether loading more
 * is switched on.
 */
public class HMRefreshLayout extends SmartRefreshLayout {

    /**
     * Starts true and changes only through the override below.
     */
    private boolean enableLoadMore = true;

    public HMRefreshLayout(Context context) {
        super(context);
    }

    public HMRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HMRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public SmartRefreshLayout setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
        // Still delegates to the superclass and returns its result, so builder-style chaining
        // keeps working.
        return super.setEnableLoadMore(enabled);
    }

    public boolean isEnableLoadMore() {
        return enableLoadMore;
    }
}
