// Stand-in for the Baidu map SDK's line description.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class PolylineOptions extends OverlayOptions {
    private List<LatLng> points = new ArrayList<>();
    private int width = 5;
    private int color = 0xAA0000FF;

    public PolylineOptions points(List<LatLng> points) {
        this.points = points == null ? new ArrayList<>() : new ArrayList<>(points);
        return this;
    }

    public PolylineOptions width(int width) {
        this.width = width;
        return this;
    }

    public PolylineOptions color(int color) {
        this.color = color;
        return this;
    }

    @Override
    Overlay build(BaiduMap map) {
        // Width and colour are dropped here, unlike the Baidu SDK, whose polyline keeps and draws
        // them.
        return new Polyline(map, points);
    }
}
