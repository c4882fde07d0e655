/*
 * Holds one point as two PostBean.CoordinateBean values under the keys gd and bd, with getters
 * that build Baidu LatLng objects from them.
 */
package com.almefen.mod.bbs.bean

import androidx.annotation.Keep
import com.baidu.mapapi.model.LatLng
import com.almefen.jax.base.bean.PostBean
import java.io.Serializable
import com.alibaba.fastjson.annotation.JSONField

@Keep
class TransformCoordinate : Serializable {
    @JSONField(name = "gd")
    var gd: PostBean.CoordinateBean? = null

    @JSONField(name = "bd")
    var bd: PostBean.CoordinateBean? = null

    /**
     * Builds a new LatLng from lat then lng on each read, and returns null while bd is null.
     */
    val bdLatLng : LatLng?
        get() =  if (bd != null) LatLng(bd!!.lat, bd!!.lng) else null

    val gdLatLng : LatLng?
        get() =  if (gd != null) LatLng(gd!!.lat, gd!!.lng) else null

}
