package com.dalmevik.processor.basetest;

import com.almefen.jax.processor.IRouter;

import java.util.Collections;
import java.util.Map;

/** Test fixture: a route table in the shape of the checked-in ones, naming a fragment of the tests. */
public class AnnotationRouter$BASETEST implements IRouter {

    private final Map<String, String> routerMap = Collections.singletonMap(
            "/basetest/shown", "com.almefen.jax.base.ui.ContainerActivityTest$ShownFragment");

    @Override
    public String getActivityName(String path) {
        return routerMap.get(path);
    }

    @Override
    public Map<String, String> getAllRouters() {
        return routerMap;
    }
}
