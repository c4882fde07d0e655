/*
 * Toast action that opens the login page through the request's toLoginPage extension, passing
 * BaseApp.instance.
 */
package com.almefen.mod.bbs.viewmodel

import com.almefen.jax.base.BaseApp
import com.almefen.jax.base.bean.BaseResponse
import com.almefen.jax.base.bean.PostBean
import com.almefen.jax.base.common.toLoginPage
import com.dalmevik.fast.net.ktx.ZRequest

internal class ToLoginPageAction(private val request: ZRequest<BaseResponse<PostBean>>) : () -> Unit {
    override fun invoke() {
        request.toLoginPage(BaseApp.instance)
    }

}
