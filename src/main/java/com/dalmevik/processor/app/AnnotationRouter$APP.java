/*
 * Maps route path strings to fully qualified class names through IRouter: an instance initializer
 * fills a HashMap, getActivityName looks up one path, and getAllRouters hands out the whole table.
 */
package com.dalmevik.processor.app;

import com.almefen.jax.processor.IRouter;

import java.util.HashMap;
import java.util.Map;

public class AnnotationRouter$APP implements IRouter {

    private HashMap routerMap = new HashMap();
    {
        routerMap.put("/app/loading", "com.almefen.view.ui.activity.LoadingActivity");
        routerMap.put("/app/main", "com.almefen.view.ui.activity.MainActivity");
        routerMap.put("/app/system", "com.almefen.view.ui.activity.MSystemActivity");
    }

    public AnnotationRouter$APP() {
    }

    @Override
    public String getActivityName(String path) {
        if (this.routerMap == null || this.routerMap.isEmpty()) {
            return "";
        }
        // An unknown path yields null, not "", because HashMap.get returns null for a missing key.
        return (String) routerMap.get(path);
    }

    @Override
    public Map getAllRouters() {
        return this.routerMap;
    }
}
