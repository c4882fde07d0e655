/*
 * Suspend callback that finishes either refresh or load-more on the fragment's refresh layout,
 * chosen by isRefresh and passing success; a null binding skips both.
 */
package com.almefen.mod.user.ui.person

import kotlinx.coroutines.CoroutineScope

/** 随机话题加载结束后，按当前是刷新还是加载更多结束对应状态  */
internal class RandomTopicRefresh(
    private val fragment: PersonFragment,
    private val success: Boolean
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (fragment.isRefresh) {
            fragment.mBinding?.personRefresh?.finishRefresh(success)
        } else {
            fragment.mBinding?.personRefresh?.finishLoadMore(success)
        }
    }
}
