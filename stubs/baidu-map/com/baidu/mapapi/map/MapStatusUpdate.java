// Stand-in for the Baidu map SDK's change of camera state.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public class MapStatusUpdate {
    final LatLng target;
    final Float zoom;
    final LatLngBounds bounds;

    MapStatusUpdate(LatLng target, Float zoom, LatLngBounds bounds) {
        this.target = target;
        this.zoom = zoom;
        this.bounds = bounds;
    }

    MapStatus applyTo(MapStatus current) {
        // Bounds only move the centre here and keep the current zoom, whereas the real SDK also
        // zooms to fit the bounds.
        LatLng t = target != null ? target : bounds != null ? bounds.getCenter() : current.target;
        float z = zoom != null ? zoom : current.zoom;
        return new MapStatus(t, z);
    }
}
