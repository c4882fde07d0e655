// Stand-in for the Baidu search SDK's driving route request.
package com.baidu.mapapi.search.route;

public class DrivingRoutePlanOption {
    public enum DrivingPolicy {
        ECAR_TIME_FIRST, ECAR_DIS_FIRST, ECAR_FEE_FIRST, ECAR_AVOID_JAM
    }

    public enum DrivingTrafficPolicy {
        ROUTE_PATH, ROUTE_PATH_AND_TRAFFIC
    }

    PlanNode from;
    PlanNode to;
    /**
     * Neither policy is read here, so routes don't vary with them as Baidu's do.
     */
    DrivingPolicy policy = DrivingPolicy.ECAR_TIME_FIRST;
    DrivingTrafficPolicy trafficPolicy = DrivingTrafficPolicy.ROUTE_PATH;

    public DrivingRoutePlanOption from(PlanNode from) {
        this.from = from;
        return this;
    }

    public DrivingRoutePlanOption to(PlanNode to) {
        this.to = to;
        return this;
    }

    public DrivingRoutePlanOption policy(DrivingPolicy policy) {
        this.policy = policy;
        return this;
    }

    public DrivingRoutePlanOption trafficPolicy(DrivingTrafficPolicy trafficPolicy) {
        this.trafficPolicy = trafficPolicy;
        return this;
    }
}
