/*
 * Unwraps forum-list responses and publishes only successful data to the view model.
 */
package com.almefen.mod.bbs.viewmodel

import com.almefen.jax.base.bean.BaseResponse
import com.almefen.mod.bbs.bean.BBSListBean

internal class ForumListSuccessHandler(private val viewModel: BBSViewModel) : (BaseResponse<BBSListBean>) -> Unit {
    override fun invoke(it: BaseResponse<BBSListBean>) {
        if (it.success()) {
            // postValue can be called from a background thread; on failure the previous list
            // stays.
            viewModel._forumList.postValue(it.data)
        } else {
            it.logError()
        }
    }
}
