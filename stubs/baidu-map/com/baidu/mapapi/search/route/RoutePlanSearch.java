// Stand-in for the Baidu search SDK's route planner. A driving route is answered by plain geometry on
// the main looper: one route, one step, straight from start to end, its length the great-circle
// distance and its time at 30 km/h. A request without both ends answers RESULT_NOT_FOUND.
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.LocalPlaces;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

public class RoutePlanSearch {
    private final Handler main = new Handler(Looper.getMainLooper());
    private OnGetRoutePlanResultListener listener;
    private boolean destroyed;

    private RoutePlanSearch() {
    }

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
        this.listener = listener;
    }

    public boolean drivingSearch(DrivingRoutePlanOption option) {
        if (option == null || destroyed) return false;
        main.post(() -> {
            if (listener == null || destroyed) return;
            DrivingRouteResult r = new DrivingRouteResult();
            LatLng from = option.from == null ? null : option.from.location;
            LatLng to = option.to == null ? null : option.to.location;
            if (from == null || to == null) {
                r.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
            } else {
                int metres = (int) Math.round(LocalPlaces.distance(from, to));
                // Time assumes 30 km/h (8.33 m/s), so 5000 m gives 600 s; Baidu's planner follows
                // roads and traffic, and neither policy is read here.
                int seconds = (int) Math.round(metres / (30000.0 / 3600.0));
                DrivingRouteLine.DrivingStep step = new DrivingRouteLine.DrivingStep();
                step.setEntrance(RouteNode.location(from));
                step.setExit(RouteNode.location(to));
                step.setWayPoints(new ArrayList<>(Arrays.asList(from, to)));
                step.setDistance(metres);
                step.setDuration(seconds);
                DrivingRouteLine line = new DrivingRouteLine();
                line.setStarting(RouteNode.location(from));
                line.setTerminal(RouteNode.location(to));
                line.setSteps(new ArrayList<>(Collections.singletonList(step)));
                line.setDistance(metres);
                line.setDuration(seconds);
                r.setRouteLines(new ArrayList<>(Collections.singletonList(line)));
            }
            listener.onGetDrivingRouteResult(r);
        });
        return true;
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }
}
