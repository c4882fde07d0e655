/*
 * Puts the map SDK's location client and its search services (forward geocoding, keyword POI
 * search, suggestions, reverse geocoding with nearby POIs, driving routes) behind one
 * application-wide singleton whose setters and search methods return the instance for chaining.
 * Geocode, POI and suggestion results all go to the single OnBDLocationCallback held in
 * mOnLocationCallback, so the callback must be set before a search starts, and a later
 * setOnLocationCallback redirects any result still pending. City and paging are shared state, read
 * when each request is built. The geocoder, suggestion and route objects are destroyed and
 * recreated on each call; the POI search object is reused until release() destroys it, and the
 * location client is stopped after its first result.
 */
package com.almefen.zstj.map

import android.content.Context
import android.util.Log
import android.widget.Toast
import com.almefen.jax.base.BaseApp
import com.baidu.location.BDAbstractLocationListener
import com.baidu.location.BDLocation
import com.baidu.location.LocationClient
import com.baidu.location.LocationClientOption
import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.search.core.PoiInfo
import com.baidu.mapapi.search.core.SearchResult
import com.baidu.mapapi.search.geocode.GeoCodeOption
import com.baidu.mapapi.search.geocode.GeoCodeResult
import com.baidu.mapapi.search.geocode.GeoCoder
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener
import com.baidu.mapapi.search.poi.PoiCitySearchOption
import com.baidu.mapapi.search.poi.PoiDetailResult
import com.baidu.mapapi.search.poi.PoiDetailSearchResult
import com.baidu.mapapi.search.poi.PoiIndoorResult
import com.baidu.mapapi.search.poi.PoiResult
import com.baidu.mapapi.search.poi.PoiSearch
import com.baidu.mapapi.search.route.DrivingRoutePlanOption
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener
import com.baidu.mapapi.search.route.PlanNode
import com.baidu.mapapi.search.route.RoutePlanSearch
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener
import com.baidu.mapapi.search.sug.SuggestionResult
import com.baidu.mapapi.search.sug.SuggestionSearch
import com.baidu.mapapi.search.sug.SuggestionSearchOption
import java.lang.ref.WeakReference

//-----------------location_config 定位-----------------
class ZBDMapUtils private constructor(context: Context) {

    companion object {

        /**
         * Default radius that doReverseGeoCodeResult passes to ReverseGeoCodeOption.radius when
         * the caller gives none.
         */
        const val SEARCH_BOUND: Int = 5000

        /**
         * Volatile, so the unsynchronized first null check in with() sees a fully constructed
         * instance.
         */
        @Volatile
        private var instance: ZBDMapUtils? = null

        /**
         * Double-checked locking: only the first caller's context is used, through its application
         * context, and contexts passed later are ignored. The result is never null once the block
         * has run.
         */
        fun with(context: Context): ZBDMapUtils? {
            if (null == instance) {
                synchronized(ZBDMapUtils::class.java) {
                    if (null == instance) {
                        instance = ZBDMapUtils(context.applicationContext)
                    }
                }
            }
            return instance
        }

        /** The shared instance on the application's context, for callers that hold no context. */
        @JvmStatic
        fun getInstance(): ZBDMapUtils = with(BaseApp.instance)!!

        /** Releases the search objects of the shared instance, if there is one. */
        fun release() {
            instance?.release()
        }
    }

    /**
     * The one receiver for geocode, POI and suggestion results and for the no-argument
     * startLocation(). The lambda overloads of doPoiSearch and doSuggestionSearch overwrite it,
     * and their adapters stay installed afterwards.
     */
    private var mOnLocationCallback: OnBDLocationCallback? = null

    /**
     * Held weakly, so get() can return null. Both the Toast in doPoiSearch and initLocationOption
     * read it at the moment of use.
     */
    private var mContext: WeakReference<Context?>? = null

    private var mSearch: GeoCoder? = null

    /**
     * Created with the singleton and reused by every doPoiSearch call, which sets a new
     * listener on it each time. After release() it is created again on the next keyword search.
     */
    private var mPoiSearch: PoiSearch = PoiSearch.newInstance()

    /**
     * Set by release() and checked by the keyword doPoiSearch, which builds a new PoiSearch before
     * searching again.
     */
    private var mPoiSearchReleased: Boolean = false

    private var mSuggestionSearch: SuggestionSearch? = null

    private var mRouteSearch: RoutePlanSearch? = null

    private var keyword: String? = null

    /**
     * Page index and page size shared by keyword POI search and reverse geocoding. The values
     * persist on the singleton, so one caller's setPageNum also affects later callers.
     */
    private var pageNum: Int = 0

    private var pageSize: Int = 30

    /**
     * Default city. Keyword POI search falls back to the same name when this is null, while
     * suggestion search passes it as it is.
     */
    private var mCity: String? = "天津"

    /**
     * Shared by both startLocation overloads; each one stops and replaces it. doSuggestionSearch
     * reads its lastKnownLocation.
     */
    private var mLocClient: LocationClient? = null

    init {
        this.mContext = WeakReference(context)
    }

    /**
     * Builds a new, unstarted client on each call, configured for a single fix with address,
     * location description and POI list. The caller registers a listener and calls start().
     */
    private fun initLocationOption(): LocationClient? {
        val locationClient = LocationClient(mContext?.get())
        val option = LocationClientOption()
        option.locationMode = LocationClientOption.LocationMode.Hight_Accuracy//可选，设置定位模式，默认高精度LocationMode.Hight_Accuracy：高精度；LocationMode. Battery_Saving：低功耗；LocationMode. Device_Sensors：仅使用设备；
        option.coorType = "bd09ll"
//可选，设置返回经纬度坐标类型，默认gcj02//gcj02：国测局坐标；bd09ll：百度经纬度坐标；bd09：百度墨卡托坐标//海外地区定位，无需设置坐标类型，统一返回wgs84类型坐标
        option.isOnceLocation = true //可选，设置是否单次定位。默认是false
        option.setScanSpan(0) //可选，设置发起定位请求的间隔，int类型，单位ms // 如果设置了该接口，首次启动定位时，会先判断当前WIFI是否超出有效期，若超出有效期，会先重新扫描WIFI，然后定位
        option.isNeedAddress = true //可选，设置是否需要地址信息，默认不需要
        option.isNeedLocationDescribe = true //可选，设置是否需要地址描述
        //可选，设置是否需要设备方向结果
        option.setNeedDeviceDirect(false)
        option.setLocationNotify(true) //可选，默认false，设置是否当GPS有效时按照1S/1次频率输出GPS结果
        option.setIgnoreKillProcess(true) //可选，默认true，定位SDK内部是一个service，并放到了独立进程。//设置是否在stop的时候杀死这个进程，默认（建议）不杀死，即setIgnoreKillProcess(true)
        option.isNeedLocationDescribe = true //可选，默认false，设置是否需要位置语义化结果，可以在BDLocation.getLocationDescribe里得到，结果类似于“在北京天安门附近”
        option.isNeedLocationPoiList = true //可选，默认false，设置是否需要POI结果，可以在BDLocation.getPoiList里得到
        option.SetIgnoreCacheException(false) //可选，默认false，设置是否收集CRASH信息，默认收集
        option.setOpenGps(true) //可选，默认false，设置是否开启Gps定位
        option.setIsNeedAltitude(false) //可选，默认false，设置定位时是否需要海拔信息，默认不需要，除基础定位版本都可用
        option.setOpenAutoNotifyMode()
        option.setOpenAutoNotifyMode(3000, 1, 1) //开启定位时，设置开启三种智能场景:自动切换前后台定位、电梯定位、地铁定位（贴近电梯或门禁定位）; 设置此模式前提条件option.SetIgnoreCacheException(false);option.setIsNeedLocationDescribe(true);option.setIsNeedLocationPoiList(true)
        locationClient.locOption = option
        return locationClient
    }

    /**
     * Classifies a fix by locType: GPS, cache, network and offline types report success=true. Any
     * other type reports false but still passes the location, so the receiver can read locType.
     */
    abstract class MyLocationListener : BDAbstractLocationListener() {
        override fun onReceiveLocation(location: BDLocation) {
            //定位结果回调
            val latitude = location.latitude //获取纬度信息
            val longitude = location.longitude //获取经度信息
            // 定位精度
            val radius = location.radius //获取定位精度，默认值为0.0f
            val coorType = location.coorType
            //获取经纬度坐标类型，以LocationClientOption中设置过的坐标类型为准
            when (location.locType) {
                BDLocation.TypeGpsLocation, BDLocation.TypeCacheLocation, BDLocation.TypeNetWorkLocation, BDLocation.TypeOffLineLocation -> {
                    onLocationResult(true, location)
                }
                else -> {
                    onLocationResult(false, location)
                }
            }
        }

        abstract fun onLocationResult(success: Boolean, location: BDLocation?)
    }

    //地址和经纬度之间进行转换查询
    fun doGeocodeSearch(city: String?, address: String?): ZBDMapUtils {
        // Each call destroys the previous GeoCoder and keeps a new one in mSearch, which
        // release() destroys.
        mSearch?.destroy()
        mSearch = GeoCoder.newInstance()
        mSearch?.setOnGetGeoCodeResultListener(object : OnGetGeoCoderResultListener {
            override fun onGetGeoCodeResult(geoCodeResult: GeoCodeResult?) {
                // A null result produces no callback at all.
                if (null != geoCodeResult) {
                    if (geoCodeResult.error == SearchResult.ERRORNO.NO_ERROR) {
                        mOnLocationCallback?.onGeocodeSearchResult(true, null, geoCodeResult)
                    } else {
                        mOnLocationCallback?.onGeocodeSearchResult(false, null, geoCodeResult)
                    }
                }
            }

            override fun onGetReverseGeoCodeResult(reverseGeoCodeResult: ReverseGeoCodeResult?) {
                //获取反地理编码结果
                if (null != reverseGeoCodeResult) {
                    if (reverseGeoCodeResult.error == SearchResult.ERRORNO.NO_ERROR) {
                        mOnLocationCallback?.onGeocodeSearchResult(true, reverseGeoCodeResult, null)
                    } else {
                        mOnLocationCallback?.onGeocodeSearchResult(false, reverseGeoCodeResult, null)
                    }
                }
            }

        })
        mSearch?.geocode(GeoCodeOption().city(city).address(address))
        return this
    }

    //poi 关键字检索
    fun doPoiSearch(keyword: String?): ZBDMapUtils {
        // 设置Poi检索监听者；
        if(keyword != null) {
            // After release() the old object has been destroyed, so a fresh PoiSearch is created
            // and the flag cleared.
            if (mPoiSearchReleased) {
                mPoiSearch = PoiSearch.newInstance()
                mPoiSearchReleased = false
            }
            // Uses mCity together with the shared pageNum and pageSize. cityLimit(false) allows
            // results outside the city.
            mPoiSearch.searchInCity(
                PoiCitySearchOption().city(mCity ?: "天津").cityLimit(false).pageNum(pageNum)
                    .pageCapacity(pageSize).keyword(keyword)
            )
            // Each call installs a new listener on the same PoiSearch, replacing the previous one.
            mPoiSearch.setOnGetPoiSearchResultListener(object : OnGetPoiSearchResultListener {
                override fun onGetPoiResult(poiResult: PoiResult?) {
                    val poiBeanList: MutableList<PoiBean> = ArrayList()
                    // When nothing is found, the user sees a toast and the callback gets false
                    // with an empty list. A null result or any other error also yields false with
                    // an empty list, but with no toast.
                    if (poiResult?.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
                        Toast.makeText(mContext?.get(), "未找到相关结果", Toast.LENGTH_SHORT)
                            .show()
                    } else if (poiResult?.error == SearchResult.ERRORNO.NO_ERROR) {
                        val poiInfoList = poiResult.getAllPoi()
                        if (poiInfoList != null) {
                            for (poiInfo in poiInfoList) {
                                // POIs with no city or no area are dropped. If every hit lacks
                                // them, success is false even though the search itself succeeded.
                                if (poiInfo?.city.isNullOrEmpty() != true && poiInfo?.area.isNullOrEmpty() != true) {
                                    val poiBean = PoiBean()
                                    // A POI without a location gets "0" for both coordinates.
                                    poiBean.longitude =
                                        poiInfo?.location?.longitude?.toString() ?: "0"
                                    poiBean.latitude =
                                        poiInfo?.location?.latitude?.toString() ?: "0"
                                    poiBean.text = poiInfo?.name
                                    poiBean.detailAddress = poiInfo?.address
                                    poiBean.province = poiInfo?.province
                                    poiBean.city = poiInfo?.city
                                    poiBean.district = poiInfo?.area
                                    poiBeanList.add(poiBean)
                                }
                            }
                        }
                    }
                    // Success means at least one POI was kept, and the list is never null here.
                    mOnLocationCallback?.onPoiSearchResult(poiBeanList.isNotEmpty(), poiBeanList)
                }

                override fun onGetPoiIndoorResult(p0: PoiIndoorResult?) {
                }

                override fun onGetPoiDetailResult(p0: PoiDetailResult?) {
                }

                override fun onGetPoiDetailResult(p0: PoiDetailSearchResult?) {
                }
            })
        }
        return this
    }

    /** POIs around a point (reverse geocode with POIs), answered to the given callback. */
    fun doPoiSearch(latLng: LatLng?, callback: (Boolean, List<PoiBean>?) -> Unit): ZBDMapUtils {
        // Installs an adapter that forwards only POI results to the lambda, so the geocode result
        // of the same search is discarded. The adapter remains the shared callback afterwards.
        setOnLocationCallback(object : OnBDLocationCallback() {
            override fun onPoiSearchResult(success: Boolean, dataList: List<PoiBean>?) {
                callback(success, dataList)
            }
        })
        return doReverseGeoCodeResult(latLng)
    }

    /** Suggestions for a keyword, answered to the given callback. */
    fun doSuggestionSearch(keyword: String?, callback: (Boolean, List<PoiBean>?) -> Unit): ZBDMapUtils {
        // Same adapter pattern as the point overload. An empty keyword answers false at once,
        // through this adapter.
        setOnLocationCallback(object : OnBDLocationCallback() {
            override fun onPoiSearchResult(success: Boolean, dataList: List<PoiBean>?) {
                callback(success, dataList)
            }
        })
        return doSuggestionSearch(keyword)
    }

    /** A driving route from start to end, answered to the listener. */
    fun drivingSearch(start: LatLng, end: LatLng, listener: OnGetRoutePlanResultListener): ZBDMapUtils {
        // Route results go straight to the given listener and never pass through
        // mOnLocationCallback. The previous route search is destroyed first.
        mRouteSearch?.destroy()
        val search = RoutePlanSearch.newInstance()
        mRouteSearch = search
        search.setOnGetRoutePlanResultListener(listener)
        search.drivingSearch(
            DrivingRoutePlanOption().from(PlanNode.withLocation(start)).to(PlanNode.withLocation(end))
        )
        return this
    }

    /** One location fix for the listener; the client stops after the first result. */
    fun startLocation(context: Context?, listener: MyLocationListener): ZBDMapUtils {
        // A non-null context replaces mContext, through its application context, before the client
        // is built. Otherwise the existing one is used.
        if (context != null) {
            mContext = WeakReference(context.applicationContext)
        }
        // The previous client is stopped before being replaced, so only the new listener below is
        // wired to the new client.
        mLocClient?.stop()
        mLocClient = initLocationOption()
        // Stops mLocClient as read at callback time, so the client is stopped after the first
        // result it delivers.
        mLocClient?.registerLocationListener(object : MyLocationListener() {
            override fun onLocationResult(success: Boolean, location: BDLocation?) {
                listener.onLocationResult(success, location)
                mLocClient?.stop()
            }
        })
        mLocClient?.start()
        return this
    }

    //---------------反地理编码--------------------------

    @JvmOverloads
    fun doReverseGeoCodeResult(
        latLonPoint: LatLng?,
        radius: Int = SEARCH_BOUND
    ): ZBDMapUtils {
        // Reverse geocoding around latLonPoint within radius. newVersion(1) asks for nearby POIs,
        // and the shared pageNum and pageSize are applied.
        val mOption = ReverseGeoCodeOption().location(latLonPoint)
            .newVersion(1) //返回周边poi数据版本
            .radius(radius).pageNum(pageNum).pageSize(pageSize)
        // Replaces the geocoder shared with doGeocodeSearch, dropping any pending forward geocode.
        mSearch?.destroy()
        mSearch = GeoCoder.newInstance()
        mSearch?.setOnGetGeoCodeResultListener(object : OnGetGeoCoderResultListener {
            override fun onGetGeoCodeResult(geoCodeResult: GeoCodeResult?) {
                if (null != geoCodeResult) {
                    if (geoCodeResult.error == SearchResult.ERRORNO.NO_ERROR) {
                        mOnLocationCallback?.onGeocodeSearchResult(true, null, geoCodeResult)
                    } else {
                        mOnLocationCallback?.onGeocodeSearchResult(false, null, geoCodeResult)
                    }
                }
            }

            // On success, onPoiSearchResult is called before onGeocodeSearchResult, so a receiver
            // that handles both sees the POI list first. A null result produces neither callback.
            override fun onGetReverseGeoCodeResult(reverseGeoCodeResult: ReverseGeoCodeResult?) {
                //获取反地理编码结果
                if (null != reverseGeoCodeResult) {
                    if (reverseGeoCodeResult.error == SearchResult.ERRORNO.NO_ERROR) {
                        // A successful result with a null or empty poiList reports false with an
                        // empty list, not null.
                        if (reverseGeoCodeResult.poiList != null && reverseGeoCodeResult.poiList?.size!! > 0) {
                            val poiBeanList: MutableList<PoiBean> = ArrayList()
                            val poiInfoList: MutableList<PoiInfo>? = reverseGeoCodeResult?.poiList
                            if (poiInfoList != null && !poiInfoList.isNullOrEmpty()) {
                                for (poi: PoiInfo in poiInfoList) {
                                    // Province and district come from the whole result's
                                    // addressDetail, while city is taken from each POI.
                                    val poiBean = PoiBean(
                                        poi.location.longitude.toString(),
                                        poi.location.latitude.toString(),
                                        poi.name,
                                        poi.address,
                                        reverseGeoCodeResult.addressDetail.province,
                                        poi.city,
                                        reverseGeoCodeResult.addressDetail.district
                                    )
                                    // Keeps the first comma-separated entry. For example,
                                    // businessCircle "A,B" gives "A", and a null or empty value
                                    // gives "".
                                    poiBean.businessArea =
                                        if (reverseGeoCodeResult.businessCircle.isNullOrEmpty()) "" else reverseGeoCodeResult.businessCircle.split(
                                            ","
                                        )[0]
                                    poiBeanList.add(poiBean)
                                }
                            }
                            mOnLocationCallback?.onPoiSearchResult(true, poiBeanList)
                        } else {
                            mOnLocationCallback?.onPoiSearchResult(false, ArrayList())
                        }
                        mOnLocationCallback?.onGeocodeSearchResult(true, reverseGeoCodeResult, null)
                    } else if (reverseGeoCodeResult.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
                        mOnLocationCallback?.onGeocodeSearchResult(false, reverseGeoCodeResult, null)
                        mOnLocationCallback?.onPoiSearchResult(true, null)
                    } else {
                        // Any other error reports false to both callbacks, with a null POI list.
                        mOnLocationCallback?.onGeocodeSearchResult(false, reverseGeoCodeResult, null)
                        mOnLocationCallback?.onPoiSearchResult(false, null)
                    }
                }
            }

        })
        mSearch?.reverseGeoCode(mOption)
        return this
    }

    fun doSuggestionSearch(keyword: String?): ZBDMapUtils {
        // An empty or null keyword answers false with an empty list immediately, and sends no
        // request.
        if (keyword.isNullOrEmpty()) {
            mOnLocationCallback?.onPoiSearchResult(false, ArrayList())
            return this
        }
        // Each call destroys the previous SuggestionSearch and keeps a new one in the field, which
        // release() destroys.
        mSuggestionSearch?.destroy()
        mSuggestionSearch = SuggestionSearch.newInstance()
        //设置建议搜索的结果监听者
        mSuggestionSearch?.setOnGetSuggestionResultListener {
            // A null result or a null suggestion list produces no callback.
            if (it != null) {
                val poiInfoList = it.getAllSuggestions()
                if (poiInfoList != null) {
                    val poiBeanList = mutableListOf<PoiBean>()
                    for (poiInfo in poiInfoList) {
                        // Suggestions without a point are skipped.
                        if (poiInfo.pt != null) {
                            val poiBean = PoiBean()
                            poiBean.longitude = poiInfo?.pt?.longitude?.toString() ?: ""
                            poiBean.latitude = poiInfo?.pt?.latitude?.toString() ?: ""
                            poiBean.text = poiInfo.key
                            poiBean.detailAddress = poiInfo.address
                            poiBean.city = poiInfo.city
                            poiBean.district = poiInfo.district
                            poiBeanList.add(poiBean)
                        }
                    }
                    // Success means at least one suggestion had a point.
                    mOnLocationCallback?.onPoiSearchResult(poiBeanList.isNotEmpty(), poiBeanList)
                }
            }
        }
        //使用建议搜索服务获取建议列表
        mSuggestionSearch?.requestSuggestion(
            SuggestionSearchOption().keyword(keyword).city(mCity)
                .citylimit(false)
                .location(
                    LatLng(
                        mLocClient?.lastKnownLocation?.latitude ?: 0.0,
                        mLocClient?.lastKnownLocation?.longitude ?: 0.0
                    )
                )
        )
        return this
    }

    /**
     * Destroys every search object. mPoiSearch cannot be nulled, so the flag marks it for
     * recreation. mLocClient is not touched here.
     */
    fun release() {
        mSuggestionSearch?.destroy()
        mSuggestionSearch = null
        mPoiSearch.destroy()
        mPoiSearchReleased = true
        mSearch?.destroy()
        mSearch = null
        mRouteSearch?.destroy()
        mRouteSearch = null
    }

    /**
     * Passing null clears the receiver; results that arrive afterwards are dropped.
     */
    fun setOnLocationCallback(onLocationCallback: OnBDLocationCallback?): ZBDMapUtils {
        mOnLocationCallback = onLocationCallback
        return this
    }

    /**
     * A null city makes keyword POI search use its built-in default and suggestion search send
     * null.
     */
    fun setCity(city: String?): ZBDMapUtils {
        mCity = city
        return this
    }

    fun setKeyword(keyword: String?): ZBDMapUtils {
        this.keyword = keyword
        return this
    }

    /**
     * Persists on the singleton until changed again.
     */
    fun setPageNum(pageNum: Int): ZBDMapUtils {
        this.pageNum = pageNum
        return this
    }

    fun setPageSize(pageSize: Int): ZBDMapUtils {
        this.pageSize = pageSize
        return this
    }

    /**
     * Reports through mOnLocationCallback.onLocationResult. An adapter installed by a lambda
     * overload overrides only onPoiSearchResult, so a fix sent to it is ignored.
     */
    fun startLocation(): ZBDMapUtils {
        // Any previous client is stopped and dropped, so each call builds and registers a fresh
        // client.
        if (null != mLocClient) {
            if (null != mLocClient) {
                mLocClient?.stop()
            }
            mLocClient = null
        }
        if (null == mLocClient) {
            // 定位设置相关
            mLocClient = initLocationOption()
            mLocClient?.registerLocationListener(object : MyLocationListener() {
                override fun onLocationResult(success: Boolean, location: BDLocation?) {
                    mOnLocationCallback?.onLocationResult(success, location)
                    // Stops after the first fix, matching the single-fix option set in
                    // initLocationOption.
                    mLocClient?.stop()
                }
            })
        }
        Log.d("Location", "startLocation")

        // 启动定位
        mLocClient?.start()
        return this
    }

}
