/*
 * Replaces the driving route's start and end markers with this module's own map icons, and keeps
 * the base overlay's markers when an icon cannot be loaded.
 */
package com.almefen.mod.bbs.activity

import com.baidu.mapapi.map.BaiduMap
import com.baidu.mapapi.map.BitmapDescriptor
import com.baidu.mapapi.map.BitmapDescriptorFactory
import com.almefen.mod.bbs.R
import com.almefen.zstj.map.DrivingRouteOverlay

class MyDrivingRouteOverlay(baiduMap: BaiduMap?) : DrivingRouteOverlay(baiduMap) {
    override fun getStartMarker(): BitmapDescriptor {
        val option = BitmapDescriptorFactory.fromResource(R.mipmap.ic_map_mark_start)
        // The factory result comes from Java and may be null, so a failed load falls back to the
        // superclass marker rather than returning null.
        if (null != option) {
            return option
        }
        return super.getStartMarker()
    }

    override fun getTerminalMarker(): BitmapDescriptor {
        val option = BitmapDescriptorFactory.fromResource(R.mipmap.ic_map_mark_end)
        if (null != option) {
            return option
        }
        return super.getTerminalMarker()
    }
}
