/*
 * Holds a fixed IRouter table of four path-to-class-name entries. The table is filled when an
 * instance is built and is read either by single lookup or by returning the whole map.
 */
package com.dalmevik.processor.base;

import com.almefen.jax.processor.IRouter;

import java.util.HashMap;
import java.util.Map;

public class AnnotationRouter$BASE implements IRouter {

    private HashMap routerMap = new HashMap();
    {
        routerMap.put("/base/webPage", "com.almefen.jax.base.ui.BaseWebPage");
        routerMap.put("/base/container", "com.almefen.jax.base.ui.ContainerActivity");
        routerMap.put("/base/blank", "com.almefen.jax.base.ui.DefaultBlankFragment");
        // This key's prefix differs from the others in this table, so a path's prefix alone does
        // not tell which table holds it.
        routerMap.put("/app/capture", "com.almefen.jax.base.ui.qrcode.MyCaptureActivity");
    }

    public AnnotationRouter$BASE() {
    }

    @Override
    public String getActivityName(String path) {
        if (this.routerMap == null || this.routerMap.isEmpty()) {
            return "";
        }
        return (String) routerMap.get(path);
    }

    @Override
    public Map getAllRouters() {
        // The caller gets this same HashMap, so any change it makes alters later lookups here.
        return this.routerMap;
    }
}
