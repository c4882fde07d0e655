package com.almefen.mod.bbs.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.BaseLoadMoreModule
import com.chad.library.adapter.base.module.LoadMoreModule

/**
 * Load-more support of the forum adapters (PostAdapter, HomeMenuAdapter, HomeTopicAdapter): the
 * adapter library's LoadMoreModule, with the helper that builds the module for an adapter.
 */
interface LoadMoreModuleHelper : LoadMoreModule {
    object LoadMoreHelper {
        fun createLoadMoreModule(baseQuickAdapter: BaseQuickAdapter<*, *>): BaseLoadMoreModule =
            BaseLoadMoreModule(baseQuickAdapter)
    }
}
