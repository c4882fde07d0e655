/*
 * Sets up a paged list screen. After the view is created it builds the adapter, wires
 * pull-to-refresh, and then attaches the layout manager and adapter to the RecyclerView. Load-more
 * runs through either the adapter's loadMoreModule or the SmartRefreshLayout's own load-more,
 * depending on useAdapterLoader. onRefresh and onLoad set isRefresh and mPage before calling
 * getListData, and subclasses report the outcome through onCompletion. onCompletion finishes the
 * matching indicator and rolls mPage back on a failed load. mRefreshLayout and mRecyclerView must
 * be assigned before onViewCreated reaches initRefresh and initRecycler, since both steps skip a
 * null view.
 */
package com.almefen.jax.base.ui

import android.os.Bundle
import android.view.View
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.almefen.jax.base.common.extension.launchDelay
import com.almefen.jax.base.ui.adapter.ZBaseAdapter
import com.scwang.smart.refresh.layout.SmartRefreshLayout

/**
 * 列表基类Fragment
 *
 * @param T 列表数据类型
 * @param Y 列表Adapter
 * @param V 列表布局dataBinding
 *
 */
abstract class BaseListFragment<T, Y : ZBaseAdapter<T>, V : ViewDataBinding> : BaseFragment<V>(), IList {

    /**
     * Pull-to-refresh container; while null, refresh setup, backToTop's refresh and the finish
     * calls in onCompletion do nothing.
     */
    var mRefreshLayout: SmartRefreshLayout? = null

    var mHeaderView: View? = null

    var mRecyclerView: RecyclerView? = null

    /**
     * Built by initAdapter in createAdapter; null skips all adapter setup and attaches no adapter.
     */
    var mAdapter: Y? = null

    /**
     * One-based page number: reset to 1 by onRefresh, raised by onLoad before the request, and
     * lowered again on a failed load, e.g. page 3 failing goes 3 to 4 and back to 3.
     */
    var mPage = 1

    /**
     * Set to null on every refresh; this class never assigns it anything else.
     */
    var mPageData: String? = null

    /**
     * True while the latest request came from onRefresh, false after onLoad; onCompletion uses it
     * to pick which indicator to finish.
     */
    var isRefresh = true

    /**
     * Milliseconds the adapter's load-more waits before calling onLoad.
     */
    open var loadMoreDelay = 200L

    /**
     * Only added in initRecycler, so it must be set before onViewCreated runs.
     */
    var onScrollListener: RecyclerView.OnScrollListener? = null

    /**
     * True makes the adapter's loadMoreModule drive load-more and turns off the refresh layout's
     * own; read in createAdapter, initRefresh and onCompletion.
     */
    open var useAdapterLoader = true

    /**
     * Copied to the module only when above 1, so 0 or 1 keeps the module's own setting.
     */
    open var preLoadNumber = 2

    var closeChangeAnimator = true


    /**
     * Called once per onViewCreated from createAdapter; returning null leaves the list without an
     * adapter.
     */
    abstract fun initAdapter(): Y?


    private fun createAdapter() {
        mAdapter = initAdapter()
        mAdapter?.apply {
            // runCatching swallows any exception from load-more or header setup, which can leave
            // the adapter partly configured instead of crashing.
            runCatching {
                if (useAdapterLoader) {
                    val lm = loadMoreModule
                    // The listener is registered only when loading is enabled, and onLoad runs
                    // after loadMoreDelay through launchDelay.
                    if (isLoadEnable()) {
                        // 延迟加载下一页
                        lm.setOnLoadMoreListener {
                            this@BaseListFragment.launchDelay(loadMoreDelay) {
                                this@BaseListFragment.onLoad()
                            }
                        }
                    }
                    lm.isAutoLoadMore = isAutoLoadMore()
                    lm.isEnableLoadMore = isLoadEnable()
                    // Keeps load-more from firing while the items do not fill the list.
                    lm.isEnableLoadMoreIfNotFullPage = false
                    if (preLoadNumber > 1) {
                        lm.preLoadNumber = preLoadNumber
                    }

                }
                // The default createHeader returns null, which adds no header.
                mHeaderView = createHeader()
                mHeaderView?.apply {
                    addHeaderView(this)
                }
            }
        }
    }


    override fun createHeader(): View? {
        return null
    }

    fun hasHeader(): Boolean {
        // False when there is no adapter.
        return mAdapter?.hasHeaderLayout() ?: false
    }

    /**
     * Jumps to the first position without animation; needRefresh then starts the layout's auto
     * refresh after 100 ms.
     */
    fun backToTop(needRefresh: Boolean = false) {
        mRecyclerView?.apply {
            runCatching {
                stopScroll()
                layoutManager?.scrollToPosition(0)
            }
        }
        if (needRefresh) {
            mRefreshLayout?.autoRefresh(100)
        }
    }

    open fun createItemDecoration(): RecyclerView.ItemDecoration? {
        // Defaults to the adapter's decoration; null adds none.
        return mAdapter?.itemDecoration()
    }

    override fun createLayoutManager(): RecyclerView.LayoutManager {
        return LinearLayoutManager(context)
    }


    override fun initRecycler() {
        mRecyclerView?.apply {
            layoutManager = createLayoutManager()
            if (createItemDecoration() != null) {
                addItemDecoration(createItemDecoration()!!)
            }
            mAdapter?.onAttachedToRecyclerView(this)
            adapter = mAdapter
            if (closeChangeAnimator) {
                // No effect when the RecyclerView has no item animator.
                itemAnimator?.changeDuration = 0
            }
            onScrollListener?.apply {
                addOnScrollListener(this)
            }
        }
    }

    override fun isAutoLoadMore(): Boolean {
        return true
    }

    override fun isLoadEnable(): Boolean {
        return true
    }

    override fun isRefreshEnable(): Boolean {
        return true
    }


    /**
     * Empty by default; subclasses load page mPage here and must then call onCompletion.
     */
    override fun getListData() {
    }


    override fun initRefresh() {
        mRefreshLayout?.apply {
            setEnableRefresh(isRefreshEnable())
            setOnRefreshListener { this@BaseListFragment.onRefresh() }
            // When the adapter handles load-more, this layout only does pull-to-refresh: its own
            // load-more is turned off.
            if (useAdapterLoader) {
                setEnableLoadMore(false)
                return
            }
            // From here the refresh layout drives load-more with the same enable and auto flags
            // the adapter path uses.
            var loadEnable = isLoadEnable()
            setEnableLoadMore(loadEnable)
            setEnableAutoLoadMore(isAutoLoadMore())
            setOnLoadMoreListener { this@BaseListFragment.onLoad() }
        }
    }


    override fun onRefresh() {
        // With refresh disabled, no state changes and nothing is requested.
        if (!isRefreshEnable()) return
        isRefresh = true
        mPage = 1
        mPageData = null
        getListData()
    }

    override fun onLoad() {
        // With loading disabled, mPage stays unchanged and nothing is requested.
        if (!isLoadEnable()) return
        isRefresh = false
        mPage++
        getListData()
    }

    /**
     * Subclasses call this once getListData finishes. finishLoad matters only for a successful
     * load-more through the adapter, where it completes this page so the next can be asked for (the
     * caller ends the list with setNoMoreData); false leaves that to the caller. block runs last,
     * on every path.
     */
    override fun onCompletion(success: Boolean, finishLoad: Boolean, block: (() -> Void?)?) {
        if (isRefresh) {
            mRefreshLayout?.finishRefresh(success)
        } else {
            if (useAdapterLoader) {
                if (!success) {
                    // Undoes onLoad's increment, so a retry asks for the same page again.
                    mPage--
                    mAdapter?.loadMoreModule?.loadMoreFail()
                } else {
                    if (finishLoad) {
                        mAdapter?.loadMoreModule?.loadMoreComplete()
                    }
                }
            } else {
                if (!success) {
                    mPage--
                }
                // Finishes the layout's load-more with the outcome, whether it succeeded or
                // failed.
                mRefreshLayout?.finishLoadMore(success)
            }
        }
        block?.invoke()
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapter must exist before initRecycler attaches it.
        createAdapter()
        initRefresh()
        initRecycler()
    }
}
