/*
 * On success it posts the list to the view model's search rank holder. Otherwise it asks the
 * response to log its own error, so observers see no update.
 */
package com.almefen.mod.bbs.viewmodel

import com.almefen.jax.base.bean.BaseResponse
import com.almefen.jax.base.bean.PostBean

internal class RankListSuccess(private val model: BBSViewModel) : (BaseResponse<List<PostBean>>) -> Unit {
    override fun invoke(it: BaseResponse<List<PostBean>>) {
        if (it.success()) {
            model._searchRankList.postValue(it.data)
        } else {
            it.logError()
        }
    }

}
