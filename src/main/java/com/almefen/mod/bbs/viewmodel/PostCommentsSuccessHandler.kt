/*
 * Posts the whole response to the view model's comment list without checking for success, so
 * observers also receive failed responses.
 */
package com.almefen.mod.bbs.viewmodel

import com.almefen.jax.base.bean.BaseResponse
import com.almefen.mod.bbs.bean.BBSListBean

internal class PostCommentsSuccessHandler(
    private val viewModel: BBSViewModel
) : Function1<BaseResponse<BBSListBean>, Unit> {
    override fun invoke(response: BaseResponse<BBSListBean>) {
        viewModel._commentList.postValue(response)
    }
}
