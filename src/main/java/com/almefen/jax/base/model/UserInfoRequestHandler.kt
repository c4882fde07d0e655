/*
 * Sets up a user-info request, giving its success handler the uid, the view model, and the request
 * itself for showing error toasts.
 */
package com.almefen.jax.base.model

import com.almefen.jax.base.bean.BaseResponse
import com.almefen.jax.base.bean.UserInfoBean
import com.dalmevik.fast.net.ktx.ZRequest

class UserInfoRequestHandler(private val uid: String, private val model: UserViewModel) :
    (ZRequest<BaseResponse<UserInfoBean>>) -> Unit {
    override fun invoke(request: ZRequest<BaseResponse<UserInfoBean>>) {
        with(request) {
            onSuccess(UserInfoSuccessHandler(uid, model, request))
        }
    }

}
