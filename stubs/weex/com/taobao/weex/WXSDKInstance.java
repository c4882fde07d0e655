// Stand-in for Weex's page instance. There is no JS engine in this host (Weex runs its bundles in a
// native JS engine), so a render reports the failure to the listener on the main looper:
// onException(instance, "wx_no_js_engine", <message with the bundle>), which the app's screens show as
// their error page. The activity lifecycle calls are taken.
package com.taobao.weex;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.taobao.weex.common.WXRenderStrategy;

import java.util.Map;

public class WXSDKInstance {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final Context context;
    private IWXRenderListener listener;
    private boolean destroyed;

    public WXSDKInstance(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void registerRenderListener(IWXRenderListener listener) {
        this.listener = listener;
    }

    public void render(String pageName, String template, Map<String, Object> options, String jsonInitData, WXRenderStrategy flag) {
        fail("template of " + pageName);
    }

    public void renderByUrl(String pageName, String url, Map<String, Object> options, String jsonInitData, WXRenderStrategy flag) {
        fail(url);
    }

    private void fail(String what) {
        MAIN.post(() -> {
            if (listener != null && !destroyed) {
                listener.onException(this, "wx_no_js_engine", "no Weex JS engine here to run " + what);
            }
        });
    }

    public void onActivityStart() {
    }

    public void onActivityResume() {
    }

    public void onActivityPause() {
    }

    public void onActivityStop() {
    }

    public void onActivityDestroy() {
        destroyed = true;
        listener = null;
    }
}
