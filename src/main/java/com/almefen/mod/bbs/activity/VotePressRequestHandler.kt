/*
 * Sets up a vote request from BBSActivity so that a successful response goes to
 * VotePressSuccessHandler.
 */
package com.almefen.mod.bbs.activity

import com.almefen.jax.base.bean.BaseResponse
import com.almefen.jax.base.bean.PostBean
import com.dalmevik.fast.net.ktx.ZRequest

internal class VotePressRequestHandler(
    private val activity: BBSActivity
): (ZRequest<BaseResponse<PostBean.PlistBean?>>) -> Unit {
    override fun invoke(vote: ZRequest<BaseResponse<PostBean.PlistBean?>>) {
        vote.onSuccess(VotePressSuccessHandler(activity))
    }
}
