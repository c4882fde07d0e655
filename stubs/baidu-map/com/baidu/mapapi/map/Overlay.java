// Stand-in for the Baidu map SDK's overlay on the map (marker, line).
package com.baidu.mapapi.map;

import android.os.Bundle;

public class Overlay {
    private final BaiduMap map;
    private Bundle extraInfo;

    Overlay(BaiduMap map) {
        this.map = map;
    }

    public void remove() {
        map.remove(this);
    }

    public Bundle getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(Bundle extraInfo) {
        this.extraInfo = extraInfo;
    }
}
