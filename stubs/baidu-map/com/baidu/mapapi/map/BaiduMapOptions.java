// Stand-in for the Baidu map SDK's map options (kept; the plain map view draws no controls).
package com.baidu.mapapi.map;

public class BaiduMapOptions {
    boolean compassEnabled = true;
    boolean zoomControlsEnabled = true;
    MapStatus mapStatus;

    public BaiduMapOptions compassEnabled(boolean enabled) {
        compassEnabled = enabled;
        return this;
    }

    public BaiduMapOptions zoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
        return this;
    }

    public BaiduMapOptions mapStatus(MapStatus status) {
        mapStatus = status;
        return this;
    }
}
