/*
 * Keeps up to two prepared DWebViews so a page can start without first building a WebView. preload
 * registers an idle handler that builds one view when the thread's queue is idle. getWebView pops
 * a cached view, or builds a new one, and points its context at the caller's. Every view is
 * created on the application context inside a MutableContextWrapper, which is what lets the
 * context be swapped when the view is handed out. hookWebView separately fills WebViewFactory's
 * provider field through reflection when it is still null.
 */
package com.almefen.view.rebuild.ui.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.MutableContextWrapper;
import android.os.Build;
import android.os.Looper;
import android.os.MessageQueue;
import android.webkit.WebSettings;

import com.almefen.view.base.ZstjApp;

import com.orhanobut.logger.Logger;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Stack;

import wendu.dsbridge.DWebView;

public class PreloadWebView {

    /**
     * Caps only the cached stack; getWebView still builds extra views whenever the stack is empty.
     */
    private static final int CACHED_WEBVIEW_MAX_NUM = 2;
    /**
     * Static, so the cache lives as long as the class does.
     */
    private static final Stack<DWebView> mCachedWebViewStack = new Stack();

    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
    private DWebView createWebView() {
        // The MutableContextWrapper lets getWebView later rebind this view to a caller's context
        // without rebuilding it.
        DWebView webView = new DWebView(new MutableContextWrapper(ZstjApp.getInstance()));
        WebSettings settings = webView.getSettings();
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setJavaScriptEnabled(true);
        settings.setAllowContentAccess(true);

        settings.setDatabaseEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAppCacheEnabled(true);
        // Saving of passwords and form data is turned off.
        settings.setSavePassword(false);
        settings.setSaveFormData(false);
        // Wide viewport with overview mode lays a page out at its viewport width and zooms out to
        // fit the screen.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);

        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);

        return webView;
    }

    public static PreloadWebView getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Returns at once if a provider instance already exists or the SDK is below 22. Otherwise it
     * gets the provider class from getProviderClass above 22, or from getFactoryClass at 22,
     * builds it with a new WebViewDelegate, and stores it in the static field. Any Throwable is
     * only logged.
     */
    public static void hookWebView() {
        int sdkInt = Build.VERSION.SDK_INT;
        try {
            Class<?> factoryClass = Class.forName("android.webkit.WebViewFactory");
            Field field = factoryClass.getDeclaredField("sProviderInstance");
            field.setAccessible(true);
            Object sProviderInstance = field.get(null);
            if (sProviderInstance != null) {
                Logger.d("sProviderInstance isn't null");
                return;
            }

            Method getProviderClassMethod;
            if (sdkInt > 22) {
                getProviderClassMethod = factoryClass.getDeclaredMethod("getProviderClass");
            } else if (sdkInt == 22) {
                getProviderClassMethod = factoryClass.getDeclaredMethod("getFactoryClass");
            } else {
                Logger.d("Don't need to Hook WebView");
                return;
            }
            getProviderClassMethod.setAccessible(true);
            // The method is static, so the receiver passed to invoke is ignored.
            Class<?> providerClass = (Class<?>) getProviderClassMethod.invoke(factoryClass);
            Class<?> delegateClass = Class.forName("android.webkit.WebViewDelegate");
            Constructor<?> providerConstructor = providerClass.getConstructor(delegateClass);
            if (providerConstructor != null) {
                providerConstructor.setAccessible(true);
                Constructor<?> declaredConstructor = delegateClass.getDeclaredConstructor();
                declaredConstructor.setAccessible(true);
                sProviderInstance = providerConstructor.newInstance(declaredConstructor.newInstance());
                Logger.d("sProviderInstance:{}", sProviderInstance);
                field.set("sProviderInstance", sProviderInstance);
            }
            Logger.d("Hook done!");
        } catch (Throwable e) {
            Logger.e(e.getMessage());
        }
    }

    public DWebView getWebView(Context context) {
        if (mCachedWebViewStack != null && !mCachedWebViewStack.isEmpty()) {
            DWebView webView = mCachedWebViewStack.pop();
            MutableContextWrapper mutableContextWrapper = (MutableContextWrapper) webView.getContext();
            // The cast relies on createWebView wrapping every view in a MutableContextWrapper. A
            // popped view is not replaced until preload runs again.
            mutableContextWrapper.setBaseContext(context);
            return webView;
        } else {
            DWebView webView = createWebView();
            MutableContextWrapper mutableContextWrapper = (MutableContextWrapper) webView.getContext();
            mutableContextWrapper.setBaseContext(context);
            return webView;
        }
    }

    public void preload() {
        // Looper.myQueue needs a thread with a Looper, such as the main thread. The handler
        // returns false, so it runs once and adds at most one view: from an empty stack, two
        // preload calls fill it, and a third adds nothing because 2 is not below 2.
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                if (mCachedWebViewStack.size() < CACHED_WEBVIEW_MAX_NUM)
                    mCachedWebViewStack.push(createWebView());
                return false;
            }
        });
    }

    private PreloadWebView() {

    }

    /**
     * The instance is built once, when Holder is first loaded on the first getInstance call.
     */
    private static class Holder {
        private static final PreloadWebView INSTANCE = new PreloadWebView();
    }
}
