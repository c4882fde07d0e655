/*
 * Fills the activity's banner from an ad list response, hiding it when the data is null or empty
 * and otherwise showing the ads.
 */
package com.almefen.mod.user.ui.person

import com.almefen.jax.base.bean.AdvBean
import com.almefen.jax.base.bean.BaseResponse
import com.almefen.jax.base.common.extension.gone
import com.almefen.jax.base.common.extension.visible

internal class AssignmentActivityAdDataCallback(private val activity: AssignmentActivity) : (BaseResponse<List<AdvBean>>) -> Unit {
    override fun invoke(response: BaseResponse<List<AdvBean>>) {

        activity.mBinding?.banner?.run banner@{
            response.data?.run {
                if (isEmpty()) this@banner.gone()
                else {
                    // Auto-play is on only with two or more ads, so a single ad stays still.
                    setAutoPlayAble(size > 1)
                    setData(this, arrayListOf())
                    this@banner.visible()
                }
            } ?: gone()

        }
    }
}
