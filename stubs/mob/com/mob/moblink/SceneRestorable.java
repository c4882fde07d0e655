// Stand-in for MobLink's interface of a screen that takes an incoming link's scene.
package com.mob.moblink;

public interface SceneRestorable {
    void onReturnSceneData(Scene scene);
}
