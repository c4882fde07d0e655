/*
 * Forwards a successful location lookup's POI list to activity.poiLiveData as a mutable copy;
 * failures are dropped, and a null list posts null.
 */
package com.almefen.mod.bbs.activity

import com.almefen.zstj.map.PoiBean

import kotlin.jvm.functions.Function2

internal class LocationResultListener(
    private val activity: PostActivity,
) : Function2<Boolean, List<PoiBean>?, Unit> {
    override fun invoke(success: Boolean, poiList: List<PoiBean>?) {

        if (success) {
            activity.poiLiveData.postValue(poiList?.toMutableList())
        }
    }
}
