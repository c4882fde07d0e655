/*
 * Stand-in for DSBridge-Android (wendu.dsbridge), which Maven Central does not serve.
 * Written from the app's calls and the bridge's JavaScript-side protocol; only what the app uses.
 */
package wendu.dsbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * A WebView whose pages call Java objects registered with {@link #addJavascriptObject} (by
 * "namespace.method"), and whose Java side calls JavaScript handlers with {@link #callHandler}.
 *
 * <p>JavaScript calls {@code _dsbridge.call(name, '{"data":..,"_dscbstub":"cb"}')}. A Java method
 * annotated {@link JavascriptInterface} with the parameters (Object) answers at once; one with
 * (Object, CompletionHandler) answers later through the handler, which calls the page's function
 * {@code cb}. Java calls {@code window._handleMessageFromNative({method, callbackId, data})}; the page
 * answers with {@code _dsb.returnValue({id, data, complete})}.
 */
public class DWebView extends WebView {

    private static final String BRIDGE_NAME = "_dsbridge";
    private static final String INNER_NAMESPACE = "_dsb";

    private final Map<String, Object> javaScriptNamespaceInterfaces = new HashMap<>();
    private final Map<Integer, OnReturnValue<?>> handlerMap = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private int callID = 0;

    /**
     * The inner namespace here answers only returnValue. DSBridge's own also has dsinit,
     * hasNativeMethod and closePage, so a page call to any of those gets code -1 here.
     */
    public DWebView(Context context) {
        super(context);
        init();
    }

    public DWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        getSettings().setJavaScriptEnabled(true);
        super.addJavascriptInterface(new Bridge(), BRIDGE_NAME);
        javaScriptNamespaceInterfaces.put(INNER_NAMESPACE, new InnerJavascriptInterface());
    }

    /** Registers object under namespace ("" or null: no namespace). */
    public void addJavascriptObject(Object object, String namespace) {
        if (object != null) {
            javaScriptNamespaceInterfaces.put(namespace == null ? "" : namespace, object);
        }
    }

    public void removeJavascriptObject(String namespace) {
        javaScriptNamespaceInterfaces.remove(namespace == null ? "" : namespace);
    }

    public void callHandler(String method, Object[] args) {
        callHandler(method, args, null);
    }

    public <T> void callHandler(String method, OnReturnValue<T> handler) {
        callHandler(method, null, handler);
    }

    public synchronized <T> void callHandler(String method, Object[] args, OnReturnValue<T> handler) {
        int id = ++callID;
        if (handler != null) {
            handlerMap.put(id, handler);
        }
        JSONArray data = new JSONArray();
        if (args != null) {
            for (Object arg : args) {
                data.put(JSONObject.wrap(arg));
            }
        }
        JSONObject message = new JSONObject();
        try {
            message.put("method", method);
            message.put("callbackId", id);
            message.put("data", data.toString());
        } catch (JSONException ignored) {
            // keys are fixed strings
        }
        // The script runs at once, with no queue. DSBridge holds native calls until the page's
        // bridge calls _dsb.dsinit and sends them after that. Here, a call made before the page
        // defines window._handleMessageFromNative reaches no handler, and its OnReturnValue stays
        // in handlerMap.
        evaluate("window._handleMessageFromNative(" + message + ")");
    }

    private void evaluate(final String script) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                evaluateJavascript(script, null);
            }
        });
    }

    /** Finds the Java method for "namespace.method" and runs it. Returns the JSON answer. */
    String dispatch(String methodName, String argStr) {
        JSONObject answer = new JSONObject();
        try {
            answer.put("code", -1);
            int dot = methodName.lastIndexOf('.');
            String namespace = dot < 0 ? "" : methodName.substring(0, dot);
            String name = dot < 0 ? methodName : methodName.substring(dot + 1);
            Object target = javaScriptNamespaceInterfaces.get(namespace);
            if (target == null) {
                return answer.toString();
            }
            JSONObject args = argStr == null || argStr.isEmpty() ? new JSONObject() : new JSONObject(argStr);
            Object data = args.opt("data");
            final String callback = args.optString("_dscbstub", null);
            Method async = findMethod(target.getClass(), name, true);
            if (async != null) {
                async.setAccessible(true);
                async.invoke(target, data, new CompletionHandler<Object>() {
                    @Override
                    public void complete(Object retValue) {
                        send(retValue, true);
                    }

                    @Override
                    public void complete() {
                        send(null, true);
                    }

                    @Override
                    public void setProgressData(Object value) {
                        send(value, false);
                    }

                    private void send(Object value, boolean done) {
                        if (callback == null) {
                            return;
                        }
                        JSONObject ret = new JSONObject();
                        try {
                            ret.put("code", 0);
                            ret.put("data", JSONObject.wrap(value));
                        } catch (JSONException ignored) {
                            // keys are fixed strings
                        }
                        String script = callback + "(" + ret + ");";
                        if (done) {
                            script += "delete window." + callback;
                        }
                        evaluate(script);
                    }
                });
                answer.put("code", 0);
                return answer.toString();
            }
            Method sync = findMethod(target.getClass(), name, false);
            if (sync != null) {
                sync.setAccessible(true);
                Object ret = sync.invoke(target, data);
                answer.put("code", 0);
                answer.put("data", JSONObject.wrap(ret));
            }
        } catch (Exception e) {
            try {
                answer.put("code", -1);
                answer.put("data", String.valueOf(e));
            } catch (JSONException ignored) {
                // keys are fixed strings
            }
        }
        return answer.toString();
    }

    private static Method findMethod(Class<?> type, String name, boolean async) {
        for (Method m : type.getMethods()) {
            if (!m.getName().equals(name) || !m.isAnnotationPresent(JavascriptInterface.class)) {
                continue;
            }
            Class<?>[] p = m.getParameterTypes();
            if (async && p.length == 2 && p[0] == Object.class && p[1] == CompletionHandler.class) {
                return m;
            }
            if (!async && p.length == 1 && p[0] == Object.class) {
                return m;
            }
        }
        return null;
    }

    /** What the page reaches as {@code window._dsbridge}. */
    private class Bridge {
        @JavascriptInterface
        public String call(String methodName, String argStr) {
            return dispatch(methodName, argStr);
        }
    }

    /** The bridge's own namespace: answers to {@link #callHandler}. */
    private class InnerJavascriptInterface {
        @JavascriptInterface
        public void returnValue(Object obj) {
            if (!(obj instanceof JSONObject)) {
                return;
            }
            JSONObject json = (JSONObject) obj;
            int id = json.optInt("id", -1);
            OnReturnValue<?> handler;
            synchronized (DWebView.this) {
                handler = handlerMap.get(id);
                if (json.optBoolean("complete", true)) {
                    handlerMap.remove(id);
                }
            }
            if (handler != null) {
                deliver(handler, json.opt("data"));
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static <T> void deliver(OnReturnValue<T> handler, Object value) {
        handler.onValue((T) value);
    }
}
