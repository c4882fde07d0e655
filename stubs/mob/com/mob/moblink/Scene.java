// Stand-in for MobLink's Scene: the path and parameters a link into the app carries.
package com.mob.moblink;

import java.util.HashMap;

public class Scene {
    private String path;
    private HashMap<String, Object> params = new HashMap<>();

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public HashMap<String, Object> getParams() {
        return params;
    }

    public void setParams(HashMap<String, Object> params) {
        this.params = params == null ? new HashMap<>() : params;
    }
}
