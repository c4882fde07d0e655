/*
 * Stand-in for kerkee (com.kercer.kerkee), which Maven Central does not serve.
 * Written from the app's calls; only what the app uses.
 */
package com.kercer.kerkee.webview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.kercer.kerkee.bridge.KCJSBridge;

/** A WebView whose pages reach the objects of {@link KCJSBridge} through {@code window.ApiBridge}. */
public class KCWebView extends WebView {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public KCWebView(Context context) {
        super(context);
        init();
    }

    public KCWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setupWebViewAttributes(this);
        addJavascriptInterface(new Channel(), "ApiBridge");
    }

    /** Settings the bridge needs: JavaScript, DOM storage, file access. */
    public static void setupWebViewAttributes(KCWebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
    }

    /** Runs script in the page, on the main thread. */
    public void evaluateOnPage(final String script) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                evaluateJavascript(script, null);
            }
        });
    }

    /** Stops the page and frees the view (call when the screen goes away). */
    public void destroy() {
        mainHandler.removeCallbacksAndMessages(null);
        stopLoading();
        removeJavascriptInterface("ApiBridge");
        super.destroy();
    }

    private class Channel {
        @JavascriptInterface
        public void callNative(final String json) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    KCJSBridge.callNative(KCWebView.this, json);
                }
            });
        }
    }
}
