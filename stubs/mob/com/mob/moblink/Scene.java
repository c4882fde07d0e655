// Stand-in for MobLink's Scene: the parameters a link into the app carries (no link service here,
// so no scene is ever restored).
package com.mob.moblink;

import java.util.HashMap;

public class Scene {
    private final HashMap<String, Object> params = new HashMap<>();

    public HashMap<String, Object> getParams() {
        return params;
    }
}
