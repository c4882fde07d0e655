/*
 * Compound view that inflates a pull-to-refresh layout around a RecyclerView, plus a loading
 * overlay, and exposes all three as public fields. Every constructor runs initView, so the fields
 * are set before any other method can be called. Callers end a refresh or a load-more with
 * finishSrl, which also hides the overlay, and choose the list's arrangement with
 * setLayoutManager.
 */
package com.almefen.view.rebuild.ui.views;

import android.content.Context;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.almefen.view.R;
import com.almefen.view.rebuild.utils.Utils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MyRefreshRecyclerView extends RelativeLayout {

    private Context mContext;
    public RecyclerView mRv;
    public SmartRefreshLayout mSrl;
    public RelativeLayout mLoadingView;

    /**
     * true ends a pull-to-refresh and false ends a load-more; in both cases the loading overlay is
     * hidden first.
     */
    public void finishSrl(boolean isRefresh) {
        hideLoading();
        if (isRefresh) {
            mSrl.finishRefresh();
        } else {
            mSrl.finishLoadMore();
        }
    }

    public void hideLoading() {
        mLoadingView.setVisibility(GONE);
    }

    public void setEnableLoadMore(boolean enable) {
        mSrl.setEnableLoadMore(enable);
    }

    public MyRefreshRecyclerView(Context context) {
        super(context);
        initView(context);
    }

    public MyRefreshRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MyRefreshRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        // Inflating with this as root attaches the layout to this view, so rootView is this and
        // the lookups below search its new children.
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.layout_loading_refresh_recyler_view, this);
        mSrl = (SmartRefreshLayout) Utils.$(rootView, R.id.srl);
        mRv = (RecyclerView) Utils.$(rootView, R.id.rv);
        mLoadingView = (RelativeLayout) Utils.$(rootView, R.id.loading_view);
        Utils.closeDefaultAnimator(mRv);
    }

    /**
     * Codes: 1 is a horizontal list, 2 a grid, 3 a vertical staggered grid, 4 a horizontal
     * staggered grid, and any other value a vertical list. spanCount is used only for 2 to 4; for
     * example, setLayoutManager(2, 3) gives a three-column grid. GridLayoutManager rejects a span
     * count below 1.
     */
    public void setLayoutManager(int layoutType, int spanCount) {
        RecyclerView.LayoutManager layoutManager = null;
        switch (layoutType) {
            case 1:
                LinearLayoutManager horizontalManager = new LinearLayoutManager(mContext);
                horizontalManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                layoutManager = horizontalManager;
                break;
            case 2:
                GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, spanCount);
                layoutManager = gridLayoutManager;
                break;
            case 3:
                layoutManager = new StaggeredGridLayoutManager(spanCount, StaggeredGridLayoutManager.VERTICAL);
                break;
            case 4:
                layoutManager = new StaggeredGridLayoutManager(spanCount, StaggeredGridLayoutManager.HORIZONTAL);
                break;
            default:
                LinearLayoutManager manager = new LinearLayoutManager(mContext);
                manager.setOrientation(LinearLayoutManager.VERTICAL);
                layoutManager = manager;
        }
        mRv.setLayoutManager(layoutManager);
    }
}
