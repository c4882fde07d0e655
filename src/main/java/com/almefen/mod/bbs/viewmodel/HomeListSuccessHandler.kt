/*
 * Posts every home-list response, without checking success(), to the view model's _homeListInfo,
 * so observers must inspect it.
 */
package com.almefen.mod.bbs.viewmodel

import com.almefen.jax.base.bean.BaseResponse
import com.almefen.jax.base.bean.PostBean

internal class HomeListSuccessHandler(private val viewModel: BBSViewModel) : (BaseResponse<List<PostBean>>) -> Unit {
    override fun invoke(it: BaseResponse<List<PostBean>>) {
        viewModel._homeListInfo.postValue(it)
    }
}
