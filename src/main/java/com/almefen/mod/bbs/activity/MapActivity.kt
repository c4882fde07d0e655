/*
 * Shows a map with the target address in its title and, once location permission is granted, plans
 * a driving route from the device's position to the passed-in coordinate, drawing the first route
 * returned. The map view is built in code in beforeCreate, handed the saved state in onCreate and
 * added to the layout's container in afterCreate. It is then driven by the pause, resume and save
 * overrides, and removed, destroyed and nulled in onDestroy. The navigate button reads the view
 * model's transformData, which the coordinate transform in beforeCreate fills.
 */
package com.almefen.mod.bbs.activity

import android.os.Bundle
import android.util.Log
import android.view.ViewGroup
import androidx.activity.viewModels
import com.baidu.location.BDLocation
import com.baidu.mapapi.map.BaiduMapOptions
import com.baidu.mapapi.map.MapStatusUpdateFactory
import com.baidu.mapapi.map.MapView
import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.search.core.SearchResult
import com.baidu.mapapi.search.route.DrivingRouteResult
import com.almefen.jax.annotation.MAutoGet
import com.almefen.jax.annotation.MRoute
import com.almefen.jax.base.bean.PostBean
import com.almefen.jax.base.common.extension.binding
import com.almefen.jax.base.common.extension.showToast
import com.almefen.jax.base.ui.BaseActivity
import com.almefen.jax.base.utils.dialog.ZDialogHelper
import com.almefen.jax.base.utils.locationPermission
import com.almefen.jax.base.utils.log.ZLog
import com.almefen.mod.bbs.R
import com.almefen.mod.bbs.databinding.ActivityMapBinding
import com.almefen.mod.bbs.viewmodel.BBSViewModel
import com.almefen.zstj.map.MyGetRoutePlanResultListener
import com.almefen.zstj.map.ZBDMapUtils

@MRoute(path = "/bbs/map")
class MapActivity : BaseActivity<ActivityMapBinding>() {

    /**
     * Nullable because onDestroy clears it, after which every ?. lifecycle forward becomes a
     * no-op.
     */
    private var mMapView: MapView? = null

    @MAutoGet(name = "address")
    private var mAddress: String? = null

    @MAutoGet(name = "coordinate")
    private var mCoordinate: PostBean.CoordinateBean? = null

    private val bbsViewModel: BBSViewModel by viewModels()

    override fun beforeCreate() {
        super.beforeCreate()
        // The callback is empty, so the transformed result is only read later from transformData
        // when the navigate button is tapped.
        mCoordinate?.run {
            bbsViewModel.transformCoordinate(
                this@run, true
            ) {
            }
        }
        val baiduMapOptions =
            BaiduMapOptions().compassEnabled(true).zoomControlsEnabled(false)
        mMapView = MapView(applicationContext, baiduMapOptions)

        val statusUpdate =
            MapStatusUpdateFactory.newLatLng(LatLng(39.14422, 117.217861)) //天津市中心的坐标
        // This is only the starting view; a successful route search later calls zoomToSpan and
        // moves the camera.
        mMapView?.map?.setMapStatus(statusUpdate)

    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Passes the saved state to the map view so it can restore itself; nothing happens if
        // beforeCreate did not create it.
        mMapView?.onCreate(applicationContext, savedInstanceState)

        mBinding = binding(R.layout.activity_map)
    }


    override fun afterCreate() {
        super.afterCreate()
        mBinding?.run {
            mapCloseBtn.setOnClickListener { finish() }
            mapTargetLocation.text = if (mAddress.isNullOrEmpty()) getString(
                R.string.bbs_target_location
            ) else mAddress
            // ViewGroup.addView throws if the view already has a parent; that exception is caught
            // and only logged.
            try {
                mapView.addView(
                    mMapView,
                    ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                )
            } catch (e: Exception) {
                ZLog.e(e.message)
            }
            // Installs a listener only if the button has none yet. If the transform has not
            // delivered, both coordinates passed to the sheet are null.
            if (!mapNavigateBtn.hasOnClickListeners()) {
                mapNavigateBtn.setOnClickListener {
                    ZDialogHelper.showMapSheet(
                        this@MapActivity,
                        mAddress,
                        bbsViewModel.transformData.value?.gdLatLng,
                        bbsViewModel.transformData.value?.bdLatLng
                    )
                }
            }
        }
        // The route search only starts when every requested permission is granted; otherwise the
        // map stays at the fixed start point with no route.
        locationPermission { allGranted, _ ->
            if (allGranted) {
                //获取当前位置，和目标地址位置进行搜索
                startLocation()
            }
        }
    }

    override fun onBackPressed() {
        performBack()
    }

    override fun onDestroy() {
        // Detaches the map view from its container before destroying it and dropping the
        // reference.
        val parent = mMapView?.parent
        if (parent is ViewGroup) {
            parent.removeView(mMapView)
        }
        mMapView?.onDestroy()
        mMapView = null
        ZBDMapUtils.release()

        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        mMapView?.onPause()
    }

    override fun onResume() {
        super.onResume()
        mMapView?.onResume()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mMapView?.onSaveInstanceState(outState)
    }

    /**
     * 发起路线规划检索
     *
     * @param start 起点
     * @param end   终点
     */
    private fun search(start: LatLng, end: LatLng) {
        ZBDMapUtils.getInstance().drivingSearch(start, end, object :
            MyGetRoutePlanResultListener() {
            override fun onGetDrivingRouteResult(result: DrivingRouteResult?) {

                ZLog.d("onGetDrivingRouteResult", result?.toString())
                // A null result ends the callback after the log line.
                result ?: return


                // Only NO_ERROR reaches the drawing step: ambiguous addresses and not-found show a
                // toast, and any other error code is only logged.
                if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
                    //起终点或途经点地址有岐义
                    showToast("起终点或途经点地址有岐义,通过 result.getSuggestAddrInfo()接口获取建议查询信息")
                    return
                }
                if (result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
                    showToast("抱歉，未找到结果")
                    return


                }
                if (result.error != SearchResult.ERRORNO.NO_ERROR) {
                    Log.e("route result", "code=" + result.error)
                    return

                }
                //创建DrivingRouteOverlay实例
                if (result.routeLines.size >= 1) {
                    // Only routeLines[0] is drawn. The overlay also becomes the map's marker click
                    // listener, and zoomToSpan runs after addToMap so the drawn route fills the
                    // view.
                    val routeOverlay = MyDrivingRouteOverlay(mMapView?.map)
                    mMapView?.map?.setOnMarkerClickListener(routeOverlay)
                    routeOverlay.setData(result.routeLines[0])
                    routeOverlay.addToMap()
                    routeOverlay.zoomToSpan()
                } else {
                    Log.d("route result", "结果数<0")
                }
            }
        })

    }

    /**
     * 开始定位
     */
    private fun startLocation() {
        ZBDMapUtils.getInstance()
            .startLocation(applicationContext, object : ZBDMapUtils.MyLocationListener() {
                override fun onLocationResult(isSucceed: Boolean, location: BDLocation?) {
                    // A missing coordinate turns into 0.0 and fails the > 0 test, so no search
                    // runs. Any point with a negative latitude or longitude is skipped as well.
                    val lat = mCoordinate?.lat ?: 0.0
                    val lng = mCoordinate?.lng ?: 0.0
                    if (isSucceed && location != null && lat > 0 && lng > 0) {
                        //开始搜索
                        search(LatLng(location.latitude, location.longitude), LatLng(lat, lng))
                    }
                }
            })
    }

}
