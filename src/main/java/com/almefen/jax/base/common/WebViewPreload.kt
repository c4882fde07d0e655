/*
 * Builds WebViews with shared settings, cookie acceptance and a download listener, and keeps a
 * small stack of prebuilt ones. preload defers building until the calling thread's queue goes
 * idle, wrapping the application in a MutableContextWrapper. getWebView later pops such a view and
 * points the wrapper at the caller's context, or builds a fresh view when the stack is empty.
 * getDWebView always builds a new DWebView and never touches the stack.
 */
package com.almefen.jax.base.common

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.MutableContextWrapper
import android.os.Looper
import android.webkit.CookieManager
import android.webkit.WebSettings
import android.webkit.WebView
import com.almefen.jax.base.ui.MyDownloadListener
import java.util.Stack
import wendu.dsbridge.DWebView

object WebViewPreload {

    /**
     * Only preload checks this cap. Each preload call adds at most one view, so filling the stack
     * takes two calls.
     */
    private const val CACHED_WEB_VIEW_MAX_COUNT = 2

    private val mCachedWebViewStack = Stack<WebView>()

    /**
     * Uses the same configuration as createWebView, so a change to one should be repeated in the
     * other to keep both kinds of view alike.
     */
    private fun createDWebView(context: Context): DWebView {
        val dWebView = DWebView(context)
        with(dWebView.settings) {
            allowContentAccess = true
            databaseEnabled = true
            domStorageEnabled = true
            useWideViewPort = true
            loadWithOverviewMode = true
            javaScriptCanOpenWindowsAutomatically = true
            cacheMode = WebSettings.LOAD_DEFAULT
            builtInZoomControls = false
            allowFileAccess = true
            setSupportMultipleWindows(false)
            mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        }
        dWebView.isHorizontalScrollBarEnabled = false
        dWebView.isVerticalScrollBarEnabled = false
        dWebView.isClickable = true
        dWebView.isLongClickable = true
        val instance = CookieManager.getInstance()
        instance.setCookie("SameSite", "None")
        instance.setCookie("Secure", "true")
        // Third-party cookie acceptance is set per WebView, so each new view needs this call.
        instance.setAcceptThirdPartyCookies(dWebView, true)
        dWebView.setDownloadListener(MyDownloadListener(context))
        return dWebView
    }

    private fun createWebView(context: Context): WebView {
        val webView = WebView(context)
        with(webView.settings) {
            allowContentAccess = true
            databaseEnabled = true
            domStorageEnabled = true
            useWideViewPort = true
            loadWithOverviewMode = true
            javaScriptCanOpenWindowsAutomatically = true
            cacheMode = WebSettings.LOAD_DEFAULT
            builtInZoomControls = false
            allowFileAccess = true
            setSupportMultipleWindows(false)
            mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        }
        webView.isHorizontalScrollBarEnabled = false
        webView.isVerticalScrollBarEnabled = false
        webView.isClickable = true
        webView.isLongClickable = true
        val instance = CookieManager.getInstance()
        instance.setCookie("SameSite", "None")
        instance.setCookie("Secure", "true")
        instance.setAcceptThirdPartyCookies(webView, true)
        webView.setDownloadListener(MyDownloadListener(context))
        return webView
    }

    fun getWebView(context: Context): WebView {
        val webView = if (mCachedWebViewStack.empty()) createWebView(context)
        else mCachedWebViewStack.pop()
        (webView.context as? MutableContextWrapper)?.baseContext = context
        return webView
    }

    fun getDWebView(context: Activity): DWebView {
        return createDWebView(context)
    }

    fun preload(application: Application) {
        // Looper.myQueue reads the calling thread's Looper, so preload must run on a thread that
        // has one, usually the main thread.
        Looper.myQueue().addIdleHandler {
            WebViewInterceptRequestProxy.init(application)
            if (mCachedWebViewStack.size < CACHED_WEB_VIEW_MAX_COUNT)
                mCachedWebViewStack.push(createWebView(MutableContextWrapper(application)))
            // Returning false removes the idle handler after this single run.
            false
        }
    }
}
