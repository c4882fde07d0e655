/*
 * Base fragment for a pull-to-refresh list. It inflates a layout holding a SmartRefreshLayout, a
 * RecyclerView, a loading view and a no-data panel, and leaves subclasses to supply the adapter,
 * an optional header, and the page refresh and load callbacks. init() runs the setup in a fixed
 * order: first the no-data panel is shown, then the refresh layout is wired to onPageRefresh and
 * onPageLoad, then the recycler gets its layout manager, adapter, header and scroll forwarding.
 * Subclasses fetch data, feed it through addListData, end the gesture with finishRefresh or
 * finishSrl, and switch the no-data panel and end-of-list footer on or off.
 */
package com.almefen.view.rebuild.base;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.almefen.view.R;
import com.almefen.view.rebuild.ui.adapters.BBSListAdapter;
import com.almefen.view.rebuild.ui.fragments.PraiseAnimateFragment;
import com.almefen.view.rebuild.utils.HMImageLoader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.byteam.superadapter.SuperAdapter;

import java.util.List;

/**
 * T is the item type held by the adapter. HMBaseListFragment_ViewBinding fills the view fields
 * below and sets them back to null when it unbinds, which is why several methods check them for
 * null.
 */
public abstract class HMBaseListFragment<T> extends PraiseAnimateFragment {

    @BindView(R.id.list_fragment_refresh)
    SmartRefreshLayout mRefresh;

    @BindView(R.id.list_fragment_recycler)
    RecyclerView mRecycler;

    @BindView(R.id.list_fragment_no_data_view)
    View mNoDataView;

    @BindView(R.id.page_no_data_iv)
    ImageView mNoDataIv;

    @BindView(R.id.page_no_data_title)
    TextView mNoDataTitle;

    @BindView(R.id.page_no_data_des)
    TextView mNoDataDes;

    @BindView(R.id.page_no_data_btn)
    Button mNoDataBtn;

    @BindView(R.id.list_fragment_loading_view)
    View mLoadingView;

    @BindView(R.id.list_fragment_content_view)
    View mContentView;

    /**
     * Only read in initRecycler, so it must be set before init runs if it is to reach a
     * BBSListAdapter.
     */
    private BBSListAdapter.ShareDelegate mShareDelegate;
    /**
     * Read on every scroll event, so it can be set or replaced at any time after the recycler is
     * set up.
     */
    private OnListScrollListener mOnListScrollListener;

    SuperAdapter<T> adapter;
    protected View headView;
    /**
     * Inflated once in init without a parent. setListNoMoreData attaches and detaches this same
     * view as the adapter footer.
     */
    View footerNoMoreData;

    @Override
    protected View createView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_base_list, container, false);
    }

    @Override
    protected void getCustomArguments() {

    }

    @Override
    protected void init() {
        // The page starts with the no-data panel visible, the list hidden and the default texts in
        // place, until a subclass calls setPageNoData(false).
        setPageNoData(true);
        initRefresh();
        initRecycler();
        // The footer is created after initRecycler, so setListNoMoreData leaves the adapter
        // untouched if it is called before init has run.
        footerNoMoreData = View.inflate(getContext(), R.layout.list_view_footer_no_more_data, null);
    }

    protected void initRecycler() {
        mRecycler.setLayoutManager(getLayoutManager());
        adapter = initAdapter();
        // Only an adapter that is a BBSListAdapter receives the share delegate.
        if (adapter instanceof BBSListAdapter && mShareDelegate != null) {
            ((BBSListAdapter) adapter).setShareDelegate(mShareDelegate);
        }
        mRecycler.setAdapter(adapter);
        adapter.onAttachedToRecyclerView(mRecycler);
        //处理head
        View header = initHeader();
        if (header != null) {
            // A view can have only one parent, so a header still attached to another container is
            // removed from it first; adding it while attached would throw.
            if (header.getParent() != null)
                ((ViewGroup) header.getParent()).removeView(header);
            adapter.addHeaderView(header);
        }
        mRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (mOnListScrollListener != null) {
                    mOnListScrollListener.onScrollStateChanged(recyclerView, newState);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (mOnListScrollListener != null) {
                    mOnListScrollListener.onScrolled(recyclerView, dx, dy);
                }
            }
        });
        // Item change animations get zero duration, so notifyItemChanged updates rows in place
        // instead of cross-fading them.
        mRecycler.getItemAnimator().setChangeDuration(0);
    }

    /**
     * 初始化adapter
     */
    protected abstract SuperAdapter<T> initAdapter();

    protected View initHeader() {
        return null;
    }

    /**
     * The three flags are read once here, and each listener is registered only when its flag is
     * true, so changing an override later does not affect a page that is already initialised.
     */
    protected void initRefresh() {

        mRefresh.setEnableRefresh(isRefreshEnable());
        mRefresh.setEnableLoadMore(isLoadEnable());
        mRefresh.setEnableAutoLoadMore(isAutoLoadMore());
        if (isRefreshEnable()) {
            mRefresh.setOnRefreshListener(refreshLayout -> {
                onPageRefresh();
            });
        }
        if (isLoadEnable()) {
            mRefresh.setOnLoadMoreListener(refreshLayout -> {
                onPageLoad();
            });
        }
    }

    protected boolean isRefreshEnable() {
        return true;
    }

    protected boolean isLoadEnable() {
        return true;
    }

    /**
     * 下拉加载更多时，是否自动加载
     */
    protected boolean isAutoLoadMore() {
        return true;
    }

    protected abstract void onPageRefresh();

    protected abstract void onPageLoad();

    protected RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(getContext());
    }


    /**
     * The view binding attaches this to the no-data button. It routes clicks to the public hook
     * onNoDataBtnClicked, which does nothing unless overridden.
     */
    @OnClick(R.id.page_no_data_btn)
    void onViewClicked(View view) {
        onNoDataBtnClicked(view);
    }

    /**
     * 点击"无数据"的按钮
     */

    public void onNoDataBtnClicked(View view) {

    }

    /**
     * return adapter
     */
    protected SuperAdapter<T> getAdapter() {
        return adapter;
    }

    protected RecyclerView getRecyclerView() {
        return mRecycler;
    }

    protected SmartRefreshLayout getRefreshView() {
        return mRefresh;
    }

    protected View getContentView() {
        return mContentView;
    }

    /**
     * 滚动到顶部
     */
    public void backToTop(boolean smooth) {
        // Returns quietly once the views are unbound. After scrolling to position 0 it waits 500
        // ms and then starts the refresh layout's automatic refresh, checking mRefresh again
        // because the fragment may have been unbound in the meantime.
        if (mRecycler == null) return;
        if (smooth) {
            mRecycler.smoothScrollToPosition(0);
        } else {
            mRecycler.scrollToPosition(0);
        }

        mRecycler.postDelayed(() -> {
            if (mRefresh != null)
                mRefresh.autoRefresh();
        }, 500);
    }

    public void setShareDelegate(BBSListAdapter.ShareDelegate mShareDelegate) {
        this.mShareDelegate = mShareDelegate;
    }


    /**
     * Hands PraiseAnimateFragment the same adapter instance that getAdapter returns.
     */
    @Override
    protected SuperAdapter<T> getListAdapter() {
        return adapter;
    }


    /**
     * 设置本页面是否显示无数据状态
     *
     * @param withData 为true时显示无数据视图并隐藏列表
     */
    public void setPageNoData(boolean withData) {
        // withData true means the page has no data: the panel shows and the list hides. False does
        // the reverse. The null checks let this run after unbind.
        if (mNoDataView != null)
            mNoDataView.setVisibility(withData ? View.VISIBLE : View.GONE);
        if (mRecycler != null) mRecycler.setVisibility(withData ? View.GONE : View.VISIBLE);
        // Only the true branch resets the panel to its defaults (no button, no title, default
        // image, default description), so custom panel texts must be set after this call, not
        // before.
        if (withData) {
            setPageNoDataBtnText(null);
            setPageNoDataTitle(null);
            setPageNoDataImg(R.mipmap.img_no_data);
            setPageNoDataDesc("暂无内容");
        }
    }

    /**
     * 设置页面没有数据时的按钮文字
     */
    public void setPageNoDataBtnText(String btnTitle) {
        // Null and empty strings both hide the button. This setter and the other panel setters use
        // their view without a null check, so they need bound views.
        if (TextUtils.isEmpty(btnTitle)) {
            mNoDataBtn.setVisibility(View.GONE);
        } else {
            mNoDataBtn.setVisibility(View.VISIBLE);
            mNoDataBtn.setText(btnTitle);
        }
    }


    /**
     * 设置列表没有数据时的标题
     */
    public void setPageNoDataTitle(String title) {
        if (TextUtils.isEmpty(title)) {
            mNoDataTitle.setVisibility(View.GONE);
        } else {
            mNoDataTitle.setVisibility(View.VISIBLE);
            mNoDataTitle.setText(title);
        }
    }

    /**
     * 设置页面没有数据时的图片
     */
    public void setPageNoDataImg(int drawableId) {
        // Resource ids are positive, so 0 or any negative value hides the image instead of loading
        // it.
        if (drawableId > 0) {
            mNoDataIv.setVisibility(View.VISIBLE);
            HMImageLoader.load(drawableId, mNoDataIv);
        } else {
            mNoDataIv.setVisibility(View.GONE);
        }
    }


    /**
     * 设置页面没有数据时的文字描述
     */

    public void setPageNoDataDesc(String text) {
        if (TextUtils.isEmpty(text)) {
            mNoDataDes.setVisibility(View.GONE);
        } else {
            mNoDataDes.setVisibility(View.VISIBLE);
            mNoDataDes.setText(text);
        }
    }

    /**
     * Shows only the loading view inside the layout. hideLoading, finishSrl and finishRefresh hide
     * it again.
     */
    @Override
    public void showLoading() {
        if (mLoadingView != null)
            mLoadingView.setVisibility(View.VISIBLE);
    }

    public void hideLoading() {
        if (mLoadingView != null)
            mLoadingView.setVisibility(View.GONE);
    }

    /**
     * isRefresh chooses which gesture to end: true ends pull-to-refresh, false ends load-more.
     */
    public void finishSrl(boolean isRefresh) {
        hideLoading();
        if (mRefresh != null) {
            if (isRefresh) {
                mRefresh.finishRefresh();
            } else {
                mRefresh.finishLoadMore();
            }
        }
    }

    /**
     * isLoadMore true appends the page to the current items; false replaces every item, as after a
     * pull-to-refresh.
     */
    protected void addListData(List<T> data, boolean isLoadMore) {
        if (isLoadMore) {
            adapter.addAll(data);
        } else {
            adapter.replaceAll(data);
        }
    }

    /**
     * 刷新数据结束
     */
    public void finishRefresh(boolean isRefresh, boolean hasMoreData) {
        // Same as finishSrl, except that hasMoreData is passed on as the boolean argument of
        // finishRefresh or finishLoadMore.
        hideLoading();
        if (mRefresh != null) {
            if (isRefresh) {
                mRefresh.finishRefresh(hasMoreData);
            } else {
                mRefresh.finishLoadMore(hasMoreData);
            }
        }
    }

    /**
     * 根据是否有数据,刷新UI,并把数据给到adapter
     */
    protected abstract void onRefreshFinished(boolean isLoad, boolean hasMoreData, List<T> data);

    /**
     * Any existing footer is removed and the shared footer view is detached from its old parent;
     * it is added back only when noMoreData is true, so repeated calls never stack footers.
     * Load-more is turned off while noMoreData is true and back on when it is false. For example,
     * calling with true and then false leaves no footer and load-more enabled.
     */
    public void setListNoMoreData(boolean noMoreData) {
        if (adapter != null && footerNoMoreData != null) {
            if (adapter.hasFooterView()) {
                adapter.removeFooterView();
            }
            ViewGroup parent = (ViewGroup) footerNoMoreData.getParent();
            if (parent != null) {
                parent.removeView(footerNoMoreData);
            }
            if (noMoreData) {
                adapter.addFooterView(footerNoMoreData);
            }
        }
        if (mRefresh != null) {
            mRefresh.setEnableLoadMore(!noMoreData);
        }
    }

    /**
     * 列表滚动至顶部,并按需刷新
     */
    public void scrollToRefresh(boolean autoRefresh, boolean isSmoothScrollToTop) {
        // Does nothing while the refresh layout's state reports that it is opening. Scrolling is
        // stopped first so that a running fling does not override the jump to the top.
        if (getRecyclerView() != null && !getRefreshView().getState().isOpening) {
            getRecyclerView().stopScroll();
            getRecyclerView().stopNestedScroll();
            RecyclerView.LayoutManager layoutManager = getRecyclerView().getLayoutManager();
            // Only a LinearLayoutManager or a subclass of it is moved to item 0 with offset 0;
            // other layout managers are not scrolled.
            if (layoutManager instanceof LinearLayoutManager) {
                LinearLayoutManager manager = (LinearLayoutManager) layoutManager;
                manager.scrollToPositionWithOffset(0, 0);
            }
            if (autoRefresh) {
                // True goes through the refresh layout's autoRefresh, which animates the header
                // and reaches onPageRefresh through the listener set in initRefresh. False calls
                // onPageRefresh directly, with no header animation.
                if (isSmoothScrollToTop) {
                    getRefreshView().autoRefresh();
                } else {
                    onPageRefresh();
                }
            }
        }
    }

    public void setOnListScrollListener(OnListScrollListener l) {
        mOnListScrollListener = l;
    }


    /**
     * The type parameter of onShareClick is chosen on each call and is separate from the
     * fragment's T.
     */
    public interface Delegate {
        <T> void onShareClick(int position, T t);
    }

    /**
     * Receives every scroll event of the recycler, passed on unchanged by the listener installed
     * in initRecycler.
     */
    public interface OnListScrollListener {
        void onScrolled(RecyclerView recyclerView, int dx, int dy);

        void onScrollStateChanged(RecyclerView recyclerView, int newState);
    }
}
