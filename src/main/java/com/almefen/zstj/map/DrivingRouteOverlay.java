/*
 * Turns one driving route into map overlays. setData stores the route, and getOverlayOptions
 * builds a start marker, an end marker and one polyline from it. addToMap adds these to the map
 * and keeps the returned overlays, so removeFromMap can take them off again. zoomToSpan fits the
 * camera to the same points, and onMarkerClick claims only markers this overlay added.
 */
package com.almefen.zstj.map;

import android.graphics.Color;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.route.DrivingRouteLine;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws one driving route on a map: a start and an end marker and one line through the way points
 * of all steps. Subclasses give the marker icons (getStartMarker/getTerminalMarker).
 */
public class DrivingRouteOverlay implements BaiduMap.OnMarkerClickListener {

    private final BaiduMap mBaiduMap;
    /**
     * Overlays now on the map from the last addToMap; removeFromMap empties it.
     */
    private final List<Overlay> mOverlayList = new ArrayList<>();
    private DrivingRouteLine mRouteLine;

    public DrivingRouteOverlay(BaiduMap baiduMap) {
        mBaiduMap = baiduMap;
    }

    public void setData(DrivingRouteLine line) {
        mRouteLine = line;
    }

    /**
     * Null icons here; subclasses return the real marker images.
     */
    public BitmapDescriptor getStartMarker() {
        return null;
    }

    public BitmapDescriptor getTerminalMarker() {
        return null;
    }

    public int getLineColor() {
        // Blue at about 70% opacity (alpha 178 of 255).
        return Color.argb(178, 0, 78, 255);
    }

    /** The options of everything the route draws; empty without data. */
    public List<OverlayOptions> getOverlayOptions() {
        List<OverlayOptions> options = new ArrayList<>();
        if (mRouteLine == null) {
            return options;
        }
        if (mRouteLine.getStarting() != null && mRouteLine.getStarting().getLocation() != null) {
            options.add(new MarkerOptions().position(mRouteLine.getStarting().getLocation()).icon(getStartMarker()));
        }
        if (mRouteLine.getTerminal() != null && mRouteLine.getTerminal().getLocation() != null) {
            options.add(new MarkerOptions().position(mRouteLine.getTerminal().getLocation()).icon(getTerminalMarker()));
        }
        List<LatLng> points = routePoints();
        // A line needs at least two points, so a route with fewer draws only its markers.
        if (points.size() >= 2) {
            options.add(new PolylineOptions().points(points).width(10).color(getLineColor()));
        }
        return options;
    }

    /**
     * Way points of all steps, joined in step order. Requires mRouteLine to be non-null, which
     * both callers check first.
     */
    private List<LatLng> routePoints() {
        List<LatLng> points = new ArrayList<>();
        if (mRouteLine.getAllStep() != null) {
            for (DrivingRouteLine.DrivingStep step : mRouteLine.getAllStep()) {
                if (step.getWayPoints() != null) {
                    points.addAll(step.getWayPoints());
                }
            }
        }
        return points;
    }

    public final void addToMap() {
        if (mBaiduMap == null) {
            return;
        }
        // Clearing first makes repeated calls replace the drawn route instead of adding a second
        // copy. Without route data, the call only clears.
        removeFromMap();
        for (OverlayOptions option : getOverlayOptions()) {
            mOverlayList.add(mBaiduMap.addOverlay(option));
        }
    }

    public final void removeFromMap() {
        for (Overlay overlay : mOverlayList) {
            if (overlay != null) {
                overlay.remove();
            }
        }
        mOverlayList.clear();
    }

    /** Moves the camera so that the whole route is in view. */
    public void zoomToSpan() {
        if (mBaiduMap == null || mRouteLine == null) {
            return;
        }
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        // Tracks whether any point was included, so bounds are never built from no points.
        boolean any = false;
        if (mRouteLine.getStarting() != null && mRouteLine.getStarting().getLocation() != null) {
            builder.include(mRouteLine.getStarting().getLocation());
            any = true;
        }
        if (mRouteLine.getTerminal() != null && mRouteLine.getTerminal().getLocation() != null) {
            builder.include(mRouteLine.getTerminal().getLocation());
            any = true;
        }
        for (LatLng p : routePoints()) {
            builder.include(p);
            any = true;
        }
        if (any) {
            mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build()));
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Returns true, which consumes the click, only for markers added by this overlay's
        // addToMap.
        return mOverlayList.contains(marker);
    }
}
