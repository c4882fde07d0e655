/*
 * Stand-in for kerkee (com.kercer.kerkee), which Maven Central does not serve.
 * Written from the app's calls; only what the app uses.
 */
package com.kercer.kerkee.bridge;

import com.kercer.kerkee.webview.KCWebView;

import org.json.JSONObject;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * Registry of the Java objects pages may call, and the way back to the page. A page calls
 * {@code ApiBridge.callNative('{"clz":"appApi","method":"toast","args":{"msg":"..","callbackId":"7"}}')};
 * the method {@code toast(KCWebView, KCArgList)} of the object registered as "appApi" runs, and may
 * answer with {@link #callbackJS}, which calls {@code ApiBridge.onCallback(id, json)} in the page.
 */
public final class KCJSBridge {

    private static final Map<String, KCJSObject> objects = new HashMap<>();

    private KCJSBridge() {
    }

    public static synchronized void registJSObject(KCJSObject jsObject) {
        objects.put(jsObject.getJSObjectName(), jsObject);
    }

    public static synchronized KCJSObject removeJSObject(String jsObjectName) {
        return objects.remove(jsObjectName);
    }

    /** Runs one call from the page; false when no object or method answers it. */
    public static boolean callNative(KCWebView webView, String json) {
        try {
            JSONObject call = new JSONObject(json);
            KCJSObject target;
            synchronized (KCJSBridge.class) {
                target = objects.get(call.optString("clz"));
            }
            if (target == null) {
                return false;
            }
            Method method = target.getClass().getMethod(call.optString("method"), KCWebView.class, KCArgList.class);
            method.invoke(target, webView, new KCArgList(call.optJSONObject("args")));
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static void callbackJS(KCWebView webView, String callbackId, JSONObject json) {
        callbackJS(webView, callbackId, json == null ? "null" : json.toString());
    }

    public static void callbackJS(KCWebView webView, String callbackId, String json) {
        if (webView == null || callbackId == null) {
            return;
        }
        webView.evaluateOnPage("ApiBridge.onCallback(" + JSONObject.quote(callbackId) + "," + json + ")");
    }
}
