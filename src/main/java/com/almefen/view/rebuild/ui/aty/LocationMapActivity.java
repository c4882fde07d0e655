/*
 * Shows a map that plans and draws a driving route from the device's current position to a
 * destination passed in the launching intent, and offers a button that opens
 * MapActionSheetActivity for navigation. Intent extras are read into fields and location
 * permission is requested. Once it is granted, initMap creates the route searcher and starts a
 * location fix whose callback calls search. The searcher reports back through
 * onGetDrivingRouteResult, which draws the first route. The navigate button sends the destination
 * to a server-side coordinate transform and passes the two returned coordinate pairs on. MapView
 * lifecycle calls are forwarded from each activity callback.
 */
package com.almefen.view.rebuild.ui.aty;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMapOptions;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.almefen.view.MapActionSheetActivity;
import com.almefen.view.R;
import com.almefen.view.base.IPermission;
import com.almefen.view.rebuild.base.HMBaseActivity;
import com.almefen.view.rebuild.base.ObjectObserver;
import com.almefen.view.rebuild.model.beans.PlistBean;
import com.almefen.view.rebuild.net.DataService;
import com.almefen.view.rebuild.net.HMRetrofitTool;
import com.almefen.view.rebuild.utils.PermissionUtil;
import com.almefen.view.rebuild.utils.StringUtil;
import com.almefen.zstj.map.OnBDLocationCallback;
import com.almefen.zstj.map.ZBDMapUtils;

import app.http.ApiResult;
import app.netcheck.NetworkUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registered with the route searcher as its result listener; only the driving callback does any
 * work.
 */
public class LocationMapActivity extends HMBaseActivity implements OnGetRoutePlanResultListener {

    @BindView(R.id.location_map_view)
    MapView mMapView;
    @BindView(R.id.map_target_location_tv)
    TextView mTargetLocationTv;
    @BindView(R.id.map_total_distance_tv)
    TextView mTotalDistanceTv;

    /**
     * Obtained from mMapView in initMap and null until permission is granted, which is why the
     * result handler checks it before drawing.
     */
    private BaiduMap aMap;
    /**
     * Created in initMap and destroyed in onDestroy; it stays null if initMap never ran.
     */
    private RoutePlanSearch mSearch;
    private DrivingRoutePlanOption mDrivingRoutePlanOption;

    /**
     * Destination from the intent; lat and lng are strings, parsed to doubles both for the route
     * search and for the navigation hand-off.
     */
    private PlistBean.Coordinate mCoordinate;
    private String mLocation;

    /**
     * These hold the last successful driving result and its first route line; search clears
     * mRouteLine before each new query.
     */
    private DrivingRouteResult mDrivingRouteResult;
    private RouteLine<?> mRouteLine;
    private boolean isMoveCamera = true;

    private String[] needPermissions = {
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,
    };

    @Override
    protected void initInject() {
        super.initInject();
        // Copies the launch extras into mLocation and mCoordinate, which the title text, the
        // location callback and toNavigate read.
        getIntentParams();
    }

    private void getIntentParams() {
        // The keys must match those written by start; a missing coordinate leaves mCoordinate
        // null, which stops both the route search and navigation.
        mLocation = getIntent().getStringExtra("location");
        mCoordinate = (PlistBean.Coordinate) getIntent().getSerializableExtra("coordinate");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        disableSlideBack();
        setContentView(R.layout.activity_location_map);
        // The map view needs the activity lifecycle forwarded by hand; this call and those in
        // onResume, onPause, onSaveInstanceState and onDestroy keep it in step.
        mMapView.onCreate(this, savedInstanceState);
        // A missing or empty location name falls back to a fixed placeholder title.
        if (!TextUtils.isEmpty(mLocation)) {
            mTargetLocationTv.setText(mLocation);
        } else {
            mTargetLocationTv.setText("目的地");
        }

        requestLocation();
    }

    private void requestLocation() {
        // On grant the map starts at once; on denial a tips dialog is shown, and its first
        // callback sets isSetting, the flag onResume checks to retry after the user returns.
        PermissionUtil.get().requestLocation(this, new IPermission() {
            @Override
            public boolean showDialog() {
                return false;
            }

            @Override
            public void onGranted() {
                initMap();
            }

            @Override
            public void onDenied(List<String> deniedList) {
                PermissionUtil.get().showTipsDialog(LocationMapActivity.this, deniedList,
                        () -> isSetting = true, null);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
        // Retries only after the denial dialog's callback has run and hasLocation() now returns
        // true, so an ordinary resume does not rebuild the searcher.
        if (isSetting) {
            if (hasLocation()) {
                initMap();
            }
        }
    }

    private void initMap() {
        // Cleared first so a later resume does not run initMap again.
        isSetting = false;
        if (mMapView == null) {
            BaiduMapOptions options = new BaiduMapOptions()
                    .compassEnabled(true)
                    .zoomControlsEnabled(false);
            mMapView = new MapView(this, options);
        }
        aMap = mMapView.getMap();

        // A new searcher is made on each call; results arrive asynchronously on this activity's
        // listener methods rather than as a return value.
        mSearch = RoutePlanSearch.newInstance();
        mSearch.setOnGetRoutePlanResultListener(this);

        ZBDMapUtils bdMapUtils = ZBDMapUtils.Companion.with(this);
        // The location fix starts only if the helper could be obtained; otherwise no route is ever
        // searched.
        if (bdMapUtils != null) {
            bdMapUtils.setOnLocationCallback(new OnBDLocationCallback() {
                @Override
                public void onLocationResult(boolean isSuccess, @Nullable BDLocation location) {
                    super.onLocationResult(isSuccess, location);
                    double latitude = 0;
                    double longitude = 0;
                    if (mCoordinate != null) {
                        // An empty string counts as 0, and 0 fails the hasCoordinate check below,
                        // so a missing lat or lng skips the search.
                        latitude = TextUtils.isEmpty(mCoordinate.getLat()) ? 0.0 : Double.parseDouble(mCoordinate.getLat());
                        longitude = TextUtils.isEmpty(mCoordinate.getLng()) ? 0.0 : Double.parseDouble(mCoordinate.getLng());
                    }
                    // Only strictly positive values pass: lat "31.2" with lng "121.5" leads to a
                    // search, while "0", an empty string or any negative value leaves the map
                    // without a route.
                    boolean hasCoordinate = latitude > 0 && longitude > 0;

                    // Needs a successful fix and a usable destination; the device position becomes
                    // the start node and the destination the end node.
                    if (isSuccess && location != null && hasCoordinate) {
                        search(new LatLng(location.getLatitude(), location.getLongitude()), new LatLng(latitude, longitude));
                    }
                }
            }).startLocation();
        }
    }

    /**
     * 规划线路
     */
    private void search(LatLng from, LatLng to) {
        // 重置浏览节点的路线数据
        mRouteLine = null;
        PlanNode stNode = PlanNode.withLocation(from);
        PlanNode enNode = PlanNode.withLocation(to);

        // Each search uses a fresh option object set to ECAR_DIS_FIRST and ROUTE_PATH_AND_TRAFFIC;
        // drivingSearch returns at once and the outcome comes back through
        // onGetDrivingRouteResult.
        mDrivingRoutePlanOption = new DrivingRoutePlanOption();
        mDrivingRoutePlanOption.policy(DrivingRoutePlanOption.DrivingPolicy.ECAR_DIS_FIRST);
        mDrivingRoutePlanOption.trafficPolicy(DrivingRoutePlanOption.DrivingTrafficPolicy.ROUTE_PATH_AND_TRAFFIC);
        mSearch.drivingSearch(mDrivingRoutePlanOption.from(stNode).to(enNode));
    }

    @Override
    public void onGetDrivingRouteResult(DrivingRouteResult drivingRouteResult) {
        // There are three outcomes. An ambiguous address shows a toast. Any other non-null result
        // except not-found goes on, but only NO_ERROR draws anything, so other error codes end
        // without a message. A null or not-found result shows the not-found toast.
        if (drivingRouteResult != null && drivingRouteResult.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
            Toast.makeText(LocationMapActivity.this, "起终点或途经点地址有岐义,通过 result.getSuggestAddrInfo()接口获取建议查询信息", Toast.LENGTH_SHORT).show();
        } else if (drivingRouteResult != null && drivingRouteResult.error != SearchResult.ERRORNO.RESULT_NOT_FOUND) {
            if (drivingRouteResult.error == SearchResult.ERRORNO.NO_ERROR) {
                if (drivingRouteResult.getRouteLines().size() >= 1) {
                    mDrivingRouteResult = drivingRouteResult;
                    // 假设导航线路为第一条
                    mRouteLine = drivingRouteResult.getRouteLines().get(0);
                    // Drawing is skipped while aMap is unset, but the result is still kept in the
                    // fields.
                    if (aMap != null) {
                        // The overlay adds the route with this app's start and end markers and
                        // takes over marker clicks on the map; zoomToSpan then fits the camera to
                        // the whole route.
                        MyDrivingRouteOverlay overlay = new MyDrivingRouteOverlay(aMap);
                        this.aMap.setOnMarkerClickListener(overlay);
                        overlay.setData(mDrivingRouteResult.getRouteLines().get(0));
                        overlay.addToMap();
                        overlay.zoomToSpan();

                    }
                } else {
                    // Reached when the result holds no route lines, that is a size of zero.
                    Log.d("route result", "结果数<0");
                }

            }
        } else {
            Toast.makeText(LocationMapActivity.this, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {

    }

    @Override
    public void onGetMassTransitRouteResult(MassTransitRouteResult massTransitRouteResult) {

    }

    @Override
    public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {

    }

    @Override
    public void onGetIndoorRouteResult(IndoorRouteResult indoorRouteResult) {

    }

    @Override
    public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {

    }

    /**
     * Only swaps in this app's start and end marker images; the route drawing comes from the
     * parent overlay.
     */
    private static class MyDrivingRouteOverlay extends com.almefen.zstj.map.DrivingRouteOverlay {
        public MyDrivingRouteOverlay(BaiduMap baiduMap) {
            super(baiduMap);
        }

        @Override
        public BitmapDescriptor getStartMarker() {
            return BitmapDescriptorFactory.fromResource(R.mipmap.map_start);
        }

        @Override
        public BitmapDescriptor getTerminalMarker() {
            return BitmapDescriptorFactory.fromResource(R.mipmap.map_end);
        }
    }

    private int getPathColor(String status) {
        switch (status) {
            case "畅通":
                return Color.argb(255, 0, 217, 31);
            case "缓行":
                return Color.argb(255, 160, 217, 0);
            case "拥堵":
                return Color.argb(255, 217, 186, 0);
            case "严重拥堵":
                return Color.argb(255, 217, 12, 0);
            default:
                return Color.argb(255, 0, 217, 31);
        }
    }

    @OnClick(R.id.location_map_back)
    void onBackClick() {
        finish();
    }

    @OnClick(R.id.map_to_navigate_btn)
    void onButtonClick() {
        toNavigate();
    }

    /**
     * Both lat and lng must be present, or the tap does nothing and no loading dialog appears.
     */
    private void toNavigate() {
        if (mCoordinate == null) {
            return;
        }

        if (TextUtils.isEmpty(mCoordinate.getLat()) || TextUtils.isEmpty(mCoordinate.getLng())) {
            return;
        }

        // The loading dialog stays up until the request ends; both onError and next hide it, and
        // next does so before any early return.
        showLoading("",false);
        Map<String, String> params = new HashMap<>();
        params.put("c", "forum");
        params.put("m", "coordinateTransform");
        params.put("lat", mCoordinate.getLat());
        params.put("lon", mCoordinate.getLng());
        // Asks the server to transform the destination coordinate; the response's data object must
        // contain both a "bd" and a "gd" coordinate for navigation to start.
        HMRetrofitTool.getInstance().create(DataService.class, "https://bbs.forum.example/")
                .getBBS(params)
                .compose(NetworkUtils.networkCheck(this, this.bindToLifecycle()))
                .subscribe(new ObjectObserver<Map<String, Object>>(){

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        hideDialog();
                    }

                    @Override
                    protected void next(Map<String, Object> data) {
                        hideDialog();
                        if (data == null) {
                            return;
                        }
                        // The raw map is serialised back to JSON and parsed as ApiResult so its
                        // data field can be read; a null at any step ends the handler quietly.
                        ApiResult apiResult = StringUtil.JsonParseObject(JSON.toJSONString(data), ApiResult.class);
                        if (apiResult == null) {
                            return;
                        }

                        if (apiResult.getData() == null) {
                            return;
                        }

                        PlistBean.Coordinate startBd = null;
                        PlistBean.Coordinate startGd = null;

                        Map<String, Object> resultData = StringUtil.JsonParseObject(JSON.toJSONString(apiResult.getData()));
                        if (resultData.containsKey("bd")) {
                            startBd = StringUtil.JsonParseObject(JSON.toJSONString(resultData.get("bd")), PlistBean.Coordinate.class);
                        }

                        if (resultData.containsKey("gd")) {
                            startGd = StringUtil.JsonParseObject(JSON.toJSONString(resultData.get("gd")), PlistBean.Coordinate.class);
                        }

                        // Navigation needs both transformed pairs; if either key is missing,
                        // nothing further happens.
                        if (startBd == null || startGd == null) {
                            return;
                        }

                        // Both pairs are passed as doubles, "bd" first and "gd" second, followed
                        // by the destination name and an empty final argument.
                        Intent intent = MapActionSheetActivity.getActivityIntent(
                                LocationMapActivity.this,
                                Double.parseDouble(startBd.getLat()),
                                Double.parseDouble(startBd.getLng()),
                                Double.parseDouble(startGd.getLat()),
                                Double.parseDouble(startGd.getLng()),
                                mLocation,
                                ""
                        );
                        startActivity(intent);

                    }
                });
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mSearch exists only if initMap ran, so it is destroyed conditionally; the map view is
        // always destroyed.
        if (mSearch != null) {
            mSearch.destroy();
        }
        mMapView.onDestroy();
    }

    /**
     * Entry point for callers; the extras written here are the ones getIntentParams reads, and the
     * coordinate travels as a Serializable.
     */
    public static void start(Context context, String mLocation, PlistBean.Coordinate coordinate) {
        Intent i = new Intent(context, LocationMapActivity.class);
        i.putExtra("location", mLocation);
        i.putExtra("coordinate", coordinate);
        context.startActivity(i);
    }
}
