/*
 * When the response reports success, its data is posted to the view model's tag list. Otherwise
 * only the response's code message is logged, so the tag list keeps its previous value.
 */
package com.almefen.mod.bbs.viewmodel

import com.almefen.jax.base.bean.BaseResponse
import com.almefen.jax.base.common.extension.otherwise
import com.almefen.jax.base.common.extension.yes
import com.almefen.jax.base.utils.log.ZLog
import com.almefen.mod.bbs.bean.BBSListBean

internal class TagListSuccess(
    private val model: BBSViewModel
) : (BaseResponse<BBSListBean>) -> Unit {
    override fun invoke(it: BaseResponse<BBSListBean>) {
        it.success().yes {
            model._tagList.postValue(it.data)
        }.otherwise {
            ZLog.e(it.codemsg)
        }
    }

}
