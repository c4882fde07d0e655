/*
 * Posts the response's adverts, with nulls dropped, to the activity's bannerData; a missing list
 * posts null.
 */
package com.almefen.mod.bbs.activity

import com.almefen.jax.base.bean.AdvBean
import com.almefen.jax.base.bean.BaseResponse

class AdvBannerConsumer(private val activity: BBSActivity): (BaseResponse<MutableList<AdvBean?>?>) -> Unit {
    override fun invoke(advBeans: BaseResponse<MutableList<AdvBean?>?>) {
        activity.bannerData.postValue(advBeans.data?.filterNotNull())
    }
}
