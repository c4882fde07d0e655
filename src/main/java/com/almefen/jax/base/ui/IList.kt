package com.almefen.jax.base.ui

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Contract for screens built on a RecyclerView with pull-to-refresh and load-more.
 * createLayoutManager and createHeader may return null, and onCompletion reports success and
 * whether it finishes the page's load (the caller ends the list).
 */
interface IList {

    /**
     * 获取列表数据
     */
    fun getListData()

    /**
     * 初始化RecyclerView
     */
    fun initRecycler()

    /**
     * 初始化RefreshLayout
     */
    fun initRefresh()

    /**
     * 完成刷新
     */
    fun onCompletion(
        success: Boolean,
        finishLoad: Boolean = true,
        block: (() -> Void?)? = null
    )

    /**
     * Load More
     */
    fun onLoad()

    /**
     * Pull to Refresh
     */
    fun onRefresh()

    /**
     * 是否开启加载更多功能
     */
    fun isLoadEnable(): Boolean

    /**
     * 是否自动触发加载更多 - 注意 此功能在内部判断已加载的Item数量低于一定条件时触发加载更多回调的触发，因此不必在[onLoad]方法执行额外判断过多项逻辑
     */
    fun isAutoLoadMore(): Boolean

    /**
     * 是否开启刷新功能
     */
    fun isRefreshEnable(): Boolean

    /**
     * 创建自定义的RecyclerView的LayoutManager
     */
    fun createLayoutManager(): RecyclerView.LayoutManager?

    /**
     * 创建自定义的RecyclerView的Header
     */
    fun createHeader(): View?
}
