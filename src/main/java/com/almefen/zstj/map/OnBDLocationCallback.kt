/*
 * Receiver for results from ZBDMapUtils: location fixes, forward or reverse geocode results, and
 * POI lists. Every method has an empty default body, so a subclass overrides only the results it
 * needs.
 */
package com.almefen.zstj.map

import com.baidu.location.BDLocation
import com.baidu.mapapi.search.geocode.GeoCodeResult
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult

abstract class OnBDLocationCallback {
    //定位的回调
    open fun onLocationResult(success: Boolean, aMapLocation: BDLocation?) {}

    //完成地址搜索的回调
    open fun onGeocodeSearchResult(
        success: Boolean,
        reverseGeoCodeResult: ReverseGeoCodeResult?,
        geocodeResult: GeoCodeResult?
    ) {
    }

    // poi 搜索结果回调
    open fun onPoiSearchResult(success: Boolean, dataList: List<PoiBean>?) {}
}
