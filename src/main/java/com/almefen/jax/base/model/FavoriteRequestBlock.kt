/*
 * Handles a collect or uncollect response. On success it toasts the new state and caches it in
 * shared preferences per user and tid; otherwise it toasts the response. In both cases completion
 * receives the response's success flag.
 */
package com.almefen.jax.base.model

import androidx.core.content.edit
import com.almefen.jax.base.bean.BaseResponse
import com.almefen.jax.base.common.currentUser
import com.almefen.jax.base.common.sharedPreferences
import com.almefen.jax.base.common.extension.showToast
import com.almefen.jax.base.common.extension.toast
import com.dalmevik.fast.net.ktx.ZRequest

/**
 * 回调
 */
class FavoriteRequestBlock(

    private val isCollected: Boolean,
    private val completion: ((success: Boolean) -> Unit)?,
    private val tid: Int?
) : (ZRequest<BaseResponse<Any?>>) ->
Unit {
    override fun invoke(request: ZRequest<BaseResponse<Any?>>) {


        request.onSuccess(onSuccess = {
            if (it.success()) {

                request.showToast(
                    if (isCollected)
                        "取消收藏" else "收藏成功"
                )

                //缓存是否收藏

                sharedPreferences.edit {

                    // The stored flag is the inverse of isCollected, since a successful call flips
                    // the state. For uid 7 and tid 12 the key is collection_7_12, and a null uid
                    // or tid is written as null.
                    putBoolean(
                        StringBuilder().append(String.format("collection_%1s_", currentUser.value?.uid)).append(tid).toString(),
                        isCollected.not()
                    )

                }

            } else {

                request.toast(it)
            }

            completion?.invoke(it.success())

        })


    }

}
