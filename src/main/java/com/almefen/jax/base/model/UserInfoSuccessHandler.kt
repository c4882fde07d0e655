/*
 * Routes a user-info response: the user's own profile goes to refreshUserInfo, another user's goes
 * to _otherUserInfo, and failures are shown as a toast and logged.
 */
package com.almefen.jax.base.model

import com.almefen.jax.base.bean.BaseResponse
import com.almefen.jax.base.bean.UserInfoBean
import com.almefen.jax.base.common.extension.showToast
import com.almefen.jax.base.common.isSelf
import com.almefen.jax.base.utils.log.ZLog
import com.dalmevik.fast.net.ktx.ZRequest

class UserInfoSuccessHandler(private val uid: String, private val model: UserViewModel,
                             private val request: ZRequest<BaseResponse<UserInfoBean>>) :
    (BaseResponse<UserInfoBean>) -> Unit {
    override fun invoke(data: BaseResponse<UserInfoBean>) {
        if (data.success() && data.data != null) {
            // uid must parse as an Int, because toInt throws NumberFormatException otherwise; for
            // example "42" works but "abc" throws.
            if (isSelf(uid.toInt())) {
                model.refreshUserInfo(data.data)
            } else {
                model._otherUserInfo.postValue(data.data)
            }
        } else {
            // A successful response with null data also lands here, showing codemsg or the
            // fallback text.
            val msg = data.codemsg ?: "未知错误"
            request.showToast(msg)
            ZLog.e(msg)
        }
    }
}
