/*
 * Chooses which activity opens when the link SDK restores a scene. A non-empty "appurl" parameter
 * is routed much like a notification click. With no live main tab screen, the url is stored in
 * MainTabActivity.mobLinkAppUrl and the loading activity is returned. Otherwise the main tab is
 * started with the url as an extra. A scene without appurl returns the main tab screen.
 * completeRestore only logs, and notFoundScene does nothing.
 */
package com.almefen.view.rebuild.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.almefen.view.LoadingAdvertisementActivity;
import com.almefen.view.MainTabActivity;
import com.almefen.view.base.ZstjApp;
import com.mob.moblink.RestoreSceneListener;
import com.mob.moblink.Scene;

import com.orhanobut.logger.Logger;

import java.util.HashMap;

public class SceneListener implements RestoreSceneListener {
    private Context context;
    public SceneListener(Context context) {
        this.context = context;
    }

    @Override
    public Class<? extends Activity> willRestoreScene(Scene scene) {
        String str = JSON.toJSONString(scene);
        Logger.d(str);
        HashMap<String, Object> params = scene.getParams();
        if (params.containsKey("appurl")) {
            if (!TextUtils.isEmpty((String) params.get("appurl")) ) {
                String appUrl = (String) params.get("appurl");
                MainTabActivity mainTabActivity = ZstjApp.findActivity(MainTabActivity.class);
                if(mainTabActivity == null){
                    //直接去启动页
                    MainTabActivity.mobLinkAppUrl = appUrl;
                    return LoadingAdvertisementActivity.class;
                }else{
                    // The context given at construction starts the main tab with the url under the
                    // "appurl" extra, and the same class is then returned to the SDK.
                    Intent intent = new Intent(context, MainTabActivity.class);
                    intent.putExtra("appurl", appUrl);
                    context.startActivity(intent);
                    return MainTabActivity.class;
                }
            }
        }
        return MainTabActivity.class;
    }

    @Override
    public void completeRestore(Scene scene) {
        Logger.d("~~~~completeRestore~~~~~"+JSON.toJSONString(scene));
    }

    @Override
    public void notFoundScene(Scene scene) {
    }
}
