/*
 * Hands the raw tag-list response, without checking success(), to the optional callback.
 */
package com.almefen.mod.bbs.viewmodel

import com.almefen.jax.base.bean.BaseResponse
import com.almefen.mod.bbs.bean.TagListBean

internal class TagSuccessHandler(private val callback: ((BaseResponse<TagListBean>) -> Unit)?) : (BaseResponse<TagListBean>) -> Unit {
    override fun invoke(it: BaseResponse<TagListBean>) {
        callback?.invoke(it)
    }
}
