/*
 * Passes a successful vote response to the page in BBSActivity's web view through its bbs.callback
 * handler.
 */
package com.almefen.mod.bbs.activity

import com.almefen.jax.base.bean.BaseResponse
import com.almefen.jax.base.bean.PostBean
import com.almefen.jax.base.utils.json.JSONHelper

internal class VotePressSuccessHandler(
    private val activity: BBSActivity
): (BaseResponse<PostBean.PlistBean?>) -> Unit {
    override fun invoke(it: BaseResponse<PostBean.PlistBean?>) {
        // Converts the response to a JSON string and parses it back, then passes it as a single
        // argument with no reply callback.
        activity.mWebView.callHandler<Any>("bbs.callback", arrayOf(
            JSONHelper.parseObject(JSONHelper.toJSONString(it))
        ), null)
    }
}
