/*
 * Base activity for a paged list. afterCreate builds the adapter, then the refresh layout, then
 * the RecyclerView. Pull-to-refresh calls onRefresh, which resets paging, and the adapter's
 * loadMoreModule calls onLoad, which moves to the next page. Both then call getListData, which
 * subclasses override to fetch data and end with onCompletion. isRefresh, mPage and mPageData are
 * the state shared by these callbacks, and onCompletion reads isRefresh to decide which widget to
 * finish.
 */
package com.almefen.jax.base.ui

import android.view.View

import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.almefen.jax.base.ui.adapter.ZBaseAdapter
import com.scwang.smart.refresh.layout.SmartRefreshLayout

abstract class BaseListActivity<T, Y : ZBaseAdapter<T>, V : ViewDataBinding> : BaseActivity<V>(), IList {

    /**
     * 刷新控件
     */
    var mRefreshLayout: SmartRefreshLayout? = null

    /**
     * recycle控件
     */
    var mRecyclerView: RecyclerView? = null

    /**
     * 是否是刷新操作
     */
    var isRefresh = true

    /**
     * Created by initAdapter from createAdapter.
     */
    var mAdapter: Y? = null
    /**
     * It is added only if it is set before initRecycler runs.
     */
    var onScrollListener: RecyclerView.OnScrollListener? = null
    var mHeaderView: View? = null

    /**
     * 请求当前的页码
     */
    var mPage: Int = 0

    /**
     * 本地页码变量
     */
    var mPageData: String? = null

    /**
     * 是否关闭itemAnimator动画
     */
    var closeChangeAnimator = true

    override fun createHeader(): View? {
        return null
    }

    /**
     * The default uses the adapter's own decoration, and it is null while the adapter is not yet
     * created.
     */
    open fun createItemDecoration(): RecyclerView.ItemDecoration? {
        return mAdapter?.itemDecoration()
    }

    override fun createLayoutManager(): RecyclerView.LayoutManager {
        return LinearLayoutManager(this)
    }

    abstract fun createAdapter(): Y

    override fun getListData() {}
    override fun isRefreshEnable(): Boolean {
        return true
    }

    override fun isLoadEnable(): Boolean {
        return true
    }

    override fun isAutoLoadMore(): Boolean {
        return true
    }

    /**
     * 刷新
     */
    override fun onRefresh() {
        // When refresh is disabled, the paging state is left untouched.
        if (!isRefreshEnable()) return
        // For example, after pages 1 and 2 have loaded, mPage goes from 2 back to 0 and mPageData
        // is cleared.
        mPage = 0
        isRefresh = true
        mPageData = null
        getListData()
    }

    /**
     * 加载更多
     */
    override fun onLoad() {
        if (!isLoadEnable()) return
        isRefresh = false
        // The page is advanced before getListData runs, so a first load-more requests page 1.
        mPage++
        getListData()
    }

    /**
     * 完成刷新加载更多数据
     *
     * @param success 是否成功获取数据
     * @param finishLoad 是否由此完成本页的加载（之后可加载下一页，列表由调用方 setNoMoreData 结束）
     * @param block 完成后执行的回调
     */
    override fun onCompletion(success: Boolean, finishLoad: Boolean, block: (() -> Void?)?) {
        if (isRefresh) {
            mRefreshLayout?.finishRefresh(success)
        } else {
            if (success) {
                // When finishLoad is false, nothing is called on loadMoreModule here.
                if (finishLoad) {
                    mAdapter?.loadMoreModule?.loadMoreComplete()
                }
            } else {
                // The page is rolled back so a retry asks for the same page: page 3 fails, mPage
                // becomes 2, and the next onLoad requests 3 again.
                mPage--
                mAdapter?.loadMoreModule?.loadMoreFail()
            }
        }
        // The block runs on every path, after the paging state has been updated.
        block?.invoke()
    }

    private fun initAdapter() {
        mAdapter = createAdapter()
        // An exception thrown while configuring is caught by runCatching and dropped, and the
        // steps after it are skipped. A null adapter skips the whole block.
        mAdapter?.runCatching {
            val loadMoreModule = loadMoreModule
            if (isLoadEnable()) {
                loadMoreModule.setOnLoadMoreListener { onLoad() }
                loadMoreModule.isEnableLoadMore = true
            }
            loadMoreModule.isAutoLoadMore = isAutoLoadMore()// 设置是否自动加载更多
            // The final load-more switch follows isLoadEnable whichever branch ran above.
            loadMoreModule.isEnableLoadMore = isLoadEnable()
            loadMoreModule.isEnableLoadMoreIfNotFullPage = false

            val header = createHeader()
            // Holds the header, or null if createHeader returns none.
            mHeaderView = header
            header?.let {
                addHeaderView(it)
            }
        }
    }

    override fun afterCreate() {
        super.afterCreate()
        // The adapter must exist before initRecycler hands mAdapter to the RecyclerView.
        initAdapter()
        initRefresh()
        initRecycler()
    }

    /**
     * 初始化recycle
     */
    override fun initRecycler() {
        mRecyclerView?.run {
            layoutManager = createLayoutManager()
            if (createItemDecoration() != null) {
                addItemDecoration(createItemDecoration()!!)
            }
            mAdapter?.onAttachedToRecyclerView(this)
            adapter = mAdapter

            onScrollListener?.let {
                addOnScrollListener(it)
            }

            if (closeChangeAnimator) {
                // A change duration of zero makes item updates apply without the change animation,
                // and a null itemAnimator skips this.
                itemAnimator?.changeDuration = 0L
            }
        }
    }

    /**
     *初始化刷新
     */
    override fun initRefresh() {
        mRefreshLayout?.run {
            // onRefresh checks isRefreshEnable again, so a refresh that is disabled here still
            // does nothing when triggered.
            setEnableRefresh(isRefreshEnable())
            setOnRefreshListener { onRefresh() }
            setEnableLoadMore(false) // the adapter pages; this layout only refreshes
        }
    }
}
