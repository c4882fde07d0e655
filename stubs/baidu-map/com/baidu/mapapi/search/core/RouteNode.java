// Stand-in for the Baidu search SDK's node of a route (start, end, a step's entrance or exit).
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class RouteNode {
    private final String title;
    private final LatLng location;

    public RouteNode(String title, LatLng location) {
        this.title = title;
        this.location = location;
    }

    public String getTitle() {
        return title;
    }

    public LatLng getLocation() {
        return location;
    }

    public static RouteNode location(LatLng location) {
        return new RouteNode(null, location);
    }
}
