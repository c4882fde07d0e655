/*
 * Maps twenty-seven route paths to fully qualified names of activity and fragment classes behind
 * the IRouter interface. An initializer block builds the table once per instance, and this class
 * only reads it afterward. getActivityName resolves one path, and getAllRouters exposes the whole
 * map to callers that need every route.
 */
package com.dalmevik.processor.mod.bbs;

import com.almefen.jax.processor.IRouter;

import java.util.HashMap;
import java.util.Map;

public class AnnotationRouter$MOD_BBS implements IRouter {

    /**
     * Raw HashMap, so values come back as Object and getActivityName casts them to String; every
     * value put in this class is a String, so that cast holds.
     */
    private HashMap routerMap = new HashMap();
    {
        // The initializer runs after the field initializer above in source order, so routerMap is
        // already non-null here; a key repeated later in this block would replace the earlier
        // class name.
        routerMap.put("/bbs/assignmentList", "com.almefen.mod.bbs.activity.AssignmentListAty");
        routerMap.put("/bbs/detail", "com.almefen.mod.bbs.activity.BBSActivity");
        // Keys do not all use the "/bbs" prefix: "/user/history" is resolved by this table.
        routerMap.put("/user/history", "com.almefen.mod.bbs.activity.HistoryActivity");
        routerMap.put("/bbs/eventsInfo", "com.almefen.mod.bbs.activity.EventsInfoActivity");
        routerMap.put("/bbs/eventsList", "com.almefen.mod.bbs.activity.EventsListActivity");
        routerMap.put("/bbs/forum", "com.almefen.mod.bbs.activity.ForumListActivity");
        routerMap.put("/bbs/map", "com.almefen.mod.bbs.activity.MapActivity");
        routerMap.put("/bbs/cityExtra", "com.almefen.mod.bbs.activity.MoreCityNewsActivity");
        routerMap.put("/bbs/post", "com.almefen.mod.bbs.activity.PostActivity");
        routerMap.put("/bbs/preview", "com.almefen.mod.bbs.activity.PreviewActivity");
        routerMap.put("/bbs/search", "com.almefen.mod.bbs.activity.SearchActivity");
        routerMap.put("/bbs/selectAddress", "com.almefen.mod.bbs.activity.SelectAddressActivity");
        routerMap.put("/bbs/tagList", "com.almefen.mod.bbs.activity.TagListActivity");
        routerMap.put("/bbs/topicInfo", "com.almefen.mod.bbs.activity.TopicListActivity");
        routerMap.put("/bbs/topicSquare", "com.almefen.mod.bbs.activity.TopicSquareActivity");
        routerMap.put("/bbs/user_center", "com.almefen.mod.bbs.activity.UserCenterActivity");
        routerMap.put("/bbs/videoDetail", "com.almefen.mod.bbs.activity.VideoActivity");
        routerMap.put("/bbs/followList", "com.almefen.mod.bbs.fragment.BBSFollowFragment");
        routerMap.put("/bbs/home", "com.almefen.mod.bbs.fragment.BBSHomeFragment");
        routerMap.put("/bbs/index", "com.almefen.mod.bbs.fragment.BBSIndexFragment");
        routerMap.put("/bbs/recommend", "com.almefen.mod.bbs.fragment.BBSListFragment");
        routerMap.put("/bbs/cityList", "com.almefen.mod.bbs.fragment.CityListFragment");
        routerMap.put("/bbs/commentList", "com.almefen.mod.bbs.fragment.CommentFragment");
        routerMap.put("/bbs/collection_post", "com.almefen.mod.bbs.fragment.PostCollectionFragment");
        routerMap.put("/bbs/preview_sub", "com.almefen.mod.bbs.fragment.PreviewFragment");
        routerMap.put("/bbs/collection_tag", "com.almefen.mod.bbs.fragment.TagCollectionFragment");
        routerMap.put("/bbs/topicList", "com.almefen.mod.bbs.fragment.TopicListFragment");
    }

    public AnnotationRouter$MOD_BBS() {
    }

    @Override
    public String getActivityName(String path) {
        // The map can only be empty if a caller cleared it through getAllRouters; then "" is
        // returned instead of the null a missing key gives.
        if (this.routerMap == null || this.routerMap.isEmpty()) {
            return "";
        }
        return (String) routerMap.get(path);
    }

    @Override
    public Map getAllRouters() {
        return this.routerMap;
    }
}
