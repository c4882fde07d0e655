/*
 * Publishes successful search data, and clears it on a failed response, so _searchData is null
 * after any failure.
 */
package com.almefen.mod.bbs.viewmodel

import com.almefen.jax.base.bean.BaseResponse
import com.almefen.mod.bbs.bean.SearchBean

internal class SearchSuccessHandler(private val viewModel: BBSViewModel) : (BaseResponse<SearchBean>) -> Unit {
    override fun invoke(it: BaseResponse<SearchBean>) {
        if (it.success()) {
            viewModel._searchData.postValue(it.data)
        } else {
            // A direct set rather than a post clears the value at once, which needs the main
            // thread.
            viewModel._searchData.value = null
            it.logError()
        }
    }
}
