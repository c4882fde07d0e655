/*
 * Hosts a DWebView that loads the mUrl route value, turns its page and chrome callbacks into
 * loading, error and full-screen video states, and links the page to native code. beforeCreate
 * either takes a view from WebViewPreload and installs both clients, or hands mUrl to startWithUri
 * and finishes when isExternalLink is 1. afterCreate then sets up refresh and toolbar, loads the
 * URL, registers the "appApi" and "bbs" script objects and attaches the view. Page and progress
 * callbacks set hasError and isProgressEnd and post to loadState, whose observer picks the error
 * view or hides the loader.
 */
package com.almefen.jax.base.ui

import android.annotation.TargetApi
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.webkit.JsPromptResult
import android.webkit.JsResult
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.annotation.CallSuper
import androidx.lifecycle.MutableLiveData

import cn.jzvd.Jzvd

import com.almefen.jax.annotation.MAutoGet
import com.almefen.jax.annotation.MRoute
import com.almefen.jax.base.R
import com.almefen.jax.base.bean.JsMessage
import com.almefen.jax.base.bean.MobShareBean
import com.almefen.jax.base.common.Global
import com.almefen.jax.base.common.WebViewInterceptRequestProxy
import com.almefen.jax.base.common.WebViewPreload
import com.almefen.jax.base.common.ZDataSource
import com.almefen.jax.base.common.currentUser
import com.almefen.jax.base.common.extension.binding
import com.almefen.jax.base.common.extension.gone
import com.almefen.jax.base.common.extension.startWithUri
import com.almefen.jax.base.common.extension.toStringNotNull
import com.almefen.jax.base.common.extension.urlDecode
import com.almefen.jax.base.common.extension.urlEncode
import com.almefen.jax.base.common.extension.visible
import com.almefen.jax.base.databinding.ActivityBaseWebBinding
import com.almefen.jax.base.route.MNavigatorHelper
import com.almefen.jax.base.script.BaseJsApi
import com.almefen.jax.base.script.HyWebViewApi
import com.almefen.jax.base.script.JsCallBack
import com.almefen.jax.base.utils.dialog.ZDialogHelper
import com.almefen.jax.base.utils.json.JSONHelper
import com.almefen.jax.base.utils.log.ZLog
import com.almefen.util.UrlUtils
import com.scwang.smart.refresh.layout.api.RefreshLayout

import org.json.JSONException
import org.json.JSONObject

import wendu.dsbridge.DWebView

@MRoute(path = "/base/webPage")
open class BaseWebPage : BaseActivity<ActivityBaseWebBinding>(), HyWebViewApi.BackDelegate, IWebPage {

    @MAutoGet(name = "url")
    var mUrl: String? = null

    @MAutoGet(name = "channelName")
    var mTitle: String? = null

    /**
     * When this is exactly 1, beforeCreate opens mUrl outside this page and finishes instead of
     * building the web view.
     */
    @MAutoGet(name = "isExternalLink")
    private var isExternalLink: Int? = null

    /**
     * Only the value "1" adds the share menu; the four share fields below fill the MobShareBean it
     * shows.
     */
    @MAutoGet(name = "isshowshare")
    var isShowShare: String? = null

    @MAutoGet(name = "shareurl")
    var shareUrl: String? = null

    @MAutoGet(name = "sharetitle")
    var shareTitle: String? = null

    @MAutoGet(name = "sharecontent")
    var shareContent: String? = null

    @MAutoGet(name = "shareimageurl")
    var shareImageUrl: String? = null

    /**
     * Read in afterCreate: pull-to-refresh is enabled only when this is non-empty and not "1", so
     * null, "" and "1" all leave it disabled.
     */
    @MAutoGet(name = "isnoneedrefresh")
    var isNoNeedRefresh: String? = null

    /**
     * 是否拼接公共参数到Url
     */
    @MAutoGet(name = "append_params")
    private var isNeedAppendParams: Boolean = true

    /**
     * Set by onPause and cleared by onResume, so the page gets "onPause" and "onResume" only once
     * each, in alternation.
     */
    var isCalledPause: Boolean = false
    /**
     * Set through setBackToNative; once true, pop finishes the activity instead of walking the web
     * history.
     */
    var isForceFinish: Boolean = false
    /**
     * True until the first onResume; while true, each onPageStarted shows the loading view, so
     * later navigations load without it.
     */
    var isFirst = true

    /**
     * 标记页面是否发生错误
     */
    var hasError: Boolean = false

    /**
     * 标记页面Progress是否为100%
     */
    var isProgressEnd: Boolean = false

    /**
     * 标记页面是否加载完成
     */
    var isPageFinished: Boolean = false

    /**
     * 标记页面加载状态
     * 当[isProgressEnd]==true
     * 或页面加载结束时
     * 为true
     */
    var loadState: MutableLiveData<Boolean> = MutableLiveData()

    /**
     * Kept from onShowCustomView so onHideCustomView can tell the web view the full-screen view is
     * gone.
     */
    private var customViewCallback: WebChromeClient.CustomViewCallback? = null
    private var customView: View? = null

    /**
     * Assigned in beforeCreate, which must run before afterCreate and the lifecycle methods that
     * use it; it stays unset when the page opens an external link.
     */
    protected lateinit var mWebView: DWebView

    /**
     * The page's "appApi" bridge, registered only while the web view shows a page of the app's own hosts
     */
    private var appApi: HyWebViewApi? = null

    /**
     * Forwards page events to the open hooks below and keeps the error and progress flags in step
     * with each navigation.
     */
    private val mWebViewClient: WebViewClient = object : WebViewClient() {

        override fun onPageCommitVisible(view: WebView?, url: String?) {
            super.onPageCommitVisible(view, url)
            this@BaseWebPage.onPageCommitVisible(view, url)
        }

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            ZLog.d("onPageStarted")
            // Reset at each navigation so flags left over from the previous page cannot trigger
            // the error view or an early hide.
            isPageFinished = false
            isProgressEnd = false
            hasError = false
            // The bridge object is added or removed on every page start, so a page whose URL fails
            // UrlUtils.isAppHost cannot reach the "appApi" bridge left over from an earlier page.
            if (UrlUtils.isAppHost(url)) mWebView.addJavascriptObject(appApi, "appApi") else mWebView.removeJavascriptObject("appApi")
            if (isFirst) {
                showLoadingView()
            }
            this@BaseWebPage.onPageStarted(view, url, favicon)
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            ZLog.d("onPageFinished::" + view?.progress)
            // && binds tighter than ||, so this is true when progress is 100 or an error was seen;
            // for example, progress 80 with no error gives false.
            isPageFinished = view != null && view.progress == 100 || hasError
            // Posted even on error; the loadState observer then checks hasError first and shows
            // the error view.
            loadState.postValue(true)
            this@BaseWebPage.onPageFinished(view, url)
        }

        override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
            super.onReceivedError(view, request, error)
            // Sub-resource failures such as images are ignored; only a failed main document marks
            // the page as broken.
            if (request?.isForMainFrame == true) hasError = true
        }

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            // Only if the page's hook returns false does the default handling run; the base hook
            // always returns true, so overrides decide.
            return this@BaseWebPage.shouldOverrideUrlLoading(view, request?.url) || super.shouldOverrideUrlLoading(view, request)
        }

        override fun shouldInterceptRequest(view: WebView?, request: WebResourceRequest?): WebResourceResponse? {
            // A non-null response from the proxy is served in place of the network request; null
            // falls back to normal loading.
            val resp = WebViewInterceptRequestProxy.shouldInterceptRequest(request)

            if (resp != null) {
                return resp
            }

            return super.shouldInterceptRequest(view, request)
        }

    }

    private val mWebChromeClient: WebChromeClient = object : WebChromeClient() {
        override fun onProgressChanged(view: WebView?, newProgress: Int) {
            super.onProgressChanged(view, newProgress)
            // Only the final value counts; the observer treats isProgressEnd as the signal to hide
            // the loader.
            if (newProgress == 100) {
                ZLog.d("progress=" + newProgress)
                isProgressEnd = true
                loadState.postValue(true)
            }
        }

        override fun onHideCustomView() {
            super.onHideCustomView()
            // Nothing is showing, so there is no container to clear or callback to notify.
            if (customView == null) {
                return
            }

            mBinding?.customContainer?.let {
                it.gone()
                it.removeAllViews()
            }

            customView = null
            customViewCallback?.onCustomViewHidden()
        }

        override fun onShowCustomView(view: View?, callback: CustomViewCallback?) {
            super.onShowCustomView(view, callback)
            // Only one full-screen view at a time: a second request is dismissed at once through
            // its own callback.
            if (customView != null) {
                callback?.onCustomViewHidden()
                return
            }
            customViewCallback = callback

            // customView is recorded only after the view is in the container; a failure while
            // adding leaves it null, so a later request can still succeed.
            try {
                view?.let {
                    mBinding?.let {
                        val container = it.customContainer
                        with(container) {
                            addView(view)
                            visible()
                        }
                    }
                    customView = view
                }
            } catch (e: Throwable) {
            }

        }

        override fun onJsAlert(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean {
            ZLog.d("", """
                    |url=$url
                    |message=$message
                """.trimMargin()
            )

            // Alerts whose text contains "DEBUG ERR" are confirmed silently, so no dialog ever
            // appears for them.
            if (message != null && message.contains("DEBUG ERR")) {
                result?.confirm()
                return true
            }

            return try {
                super.onJsAlert(view, url, message, result)
            } catch (e: Exception) {
                e.printStackTrace()
                return false
            }
        }

        override fun onJsConfirm(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean {
            ZLog.d("", """
                    |url=$url
                    |message=$message
                """.trimMargin()
            )

            // Same filter as onJsAlert: confirm without showing a dialog.
            if (message != null && message.contains("DEBUG ERR")) {
                result?.confirm()
                return true
            }

            return try {
                super.onJsConfirm(view, url, message, result)
            } catch (e: Exception) {
                false
            }
        }

        override fun onJsPrompt(view: WebView?, url: String?, message: String?, defaultValue: String?, result: JsPromptResult?): Boolean {
            ZLog.d("", """
                    |url=$url
                    |message=$message
                    |defaultValue=$defaultValue
                """.trimMargin()
            )

            message?.let {
                if (it.isNotEmpty()) {
                    // The prompt text is tried as JSON; a message whose clz is "ApiBridge" is
                    // confirmed and consumed without showing a prompt.
                    val msg = JSONHelper.parseObject(it, JsMessage::class.java)
                    if (msg?.clz == "ApiBridge") {
                        result?.confirm()
                        return true
                    } else {
                        // Non-bridge prompts mentioning both "XMLHttpRequest" and "create" are
                        // swallowed the same way; anything else reaches the default prompt
                        // handling.
                        if (it.contains("XMLHttpRequest") && it.contains("create")) {
                            result?.confirm()
                            return true
                        }
                    }
                }
            }

            return try {
                super.onJsPrompt(view, url, message, defaultValue, result)
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
                false
            }

        }
    }

    private fun loadPageData() {
        mUrl?.let {
            if (isNeedAppendParams) {
                val builder = Uri.parse(it.urlDecode()).buildUpon()
                currentUser.value?.uid?.let { uid -> builder.appendQueryParameter("uid", uid.toString()) }
                for (entry in ZDataSource.userRepository.commonParams()) {
                    builder.appendQueryParameter(entry.key, entry.value)
                }
                mWebView.loadUrl(builder.build().toString())
            } else {
                mWebView.loadUrl(it)
            }
        }
    }

    /**
     * Walks back through web history first; only when there is none does the activity's own back
     * handling run, skipping this class's onBackPressed override.
     */
    private fun popBack() {
        if (mWebView.canGoBack()) {
            mWebView.goBack()
        } else {
            super.onBackPressed()
        }
    }

    open fun onPageFinished(view: WebView?, url: String?) {}

    open fun onPageCommitVisible(view: WebView?, url: String?) {}

    open fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {}

    @Throws(JSONException::class)
    open fun onHandleMessage(message: String?): JSONObject {
        // A null message parses as an empty object; malformed text throws JSONException to the
        // caller.
        return JSONObject(message ?: "{}")
    }

    @CallSuper
    open fun shouldOverrideUrlLoading(view: WebView?, uri: Uri?): Boolean {
        ZLog.d(this::class.java.simpleName, uri.toStringNotNull())

        val scheme = uri?.scheme
        // Any scheme containing "http" (http and https) is loaded in this same view instead of the
        // system browser.
        if (uri != null && scheme != null && scheme.contains("http")) {
            view?.loadUrl(uri.toString())
        } else {
            // "hyhy" links are routed by path: "/dial" opens the dialer with the tel parameter,
            // "/forward" hands the whole link to MNavigatorHelper, any other path is dropped.
            if ("hyhy" == uri?.scheme) {
                when (uri?.path) {
                    "/dial" -> {
                        val uiTel = uri?.getQueryParameter("tel")
                        val intent = Intent(Intent.ACTION_DIAL)
                        intent.data = Uri.parse("tel:$uiTel")
                        try {
                            startActivity(intent)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    "/forward" -> {
                        val schemeUrl = uri.toString()
                        MNavigatorHelper.navigate(this, schemeUrl)
                    }
                }
            } else {
                // Other schemes go to startWithUri behind a loading dialog; failures are only
                // logged, and the dialog is dismissed either way.
                ZDialogHelper.showLoading()
                try {
                    startWithUri(uri)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                ZDialogHelper.dismissLoading()
            }
        }

        // Every URL is consumed here, so the WebView never runs its own default loading for it.
        return true
    }

    @CallSuper
    override fun beforeCreate() {
        super.beforeCreate()
        // external 为1的时候跳转外链
        if (isExternalLink != 1) {
            ZLog.d(this::class.java.simpleName, "isNeedAppendParams=$isNeedAppendParams")
            // normal
            mWebView = WebViewPreload.getDWebView(this).apply {
                with(settings) {
                    javaScriptEnabled = true
                }
                webChromeClient = mWebChromeClient
                webViewClient = mWebViewClient
            }

            // Reacts to posts from onPageFinished and onProgressChanged: an error shows the error
            // view at once, otherwise the loader is hidden 200 ms after progress reaches 100.
            loadState.observe(this, androidx.lifecycle.Observer {
                if (hasError) {
                    showLoadingView(1)
                } else if (isProgressEnd) {
                    mWebView.postDelayed({
                        showLoadingView(2)
                    }, 200)
                }
            })
        } else {
            // 跳到外链浏览器或用户可以选择的其他app
            isExternalLink?.let {
                try {
                    it.toInt()
                    startWithUri(mUrl?.let { Uri.parse(it) })
                } catch (e: Throwable) {
                }
            }
            // The activity finishes whether or not startWithUri succeeded.
            finish()
        }
    }

    override fun onBackPressed() {
        // Lets the Jzvd video player consume the press first, e.g. to leave its full-screen mode.
        if (Jzvd.backPress()) {
            return
        }
        pop()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding = binding<ActivityBaseWebBinding>(R.layout.activity_base_web)
    }

    override fun onDestroy() {
        super.onDestroy()
        try {
            // Releases pointer capture, then detaches the view before stopping and destroying it,
            // so it is no longer attached to the layout when destroyed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                mWebView.releasePointerCapture()
            }
            (mWebView.parent as? ViewGroup)?.removeView(mWebView)
            mWebView.stopLoading()
            mWebView.removeAllViews()
            mWebView.destroy()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onResume() {
        super.onResume()
        // The first resume follows creation and sends nothing; each later resume after a pause
        // calls the page's "onResume" handler.
        if (isFirst) {
            isFirst = false
        } else {
            if (isCalledPause) {
                isCalledPause = false
                mWebView.callHandler<Any>("onResume", arrayOf(), null)
                if (Global.debuggable) Log.i("lifecycle", "${this::class.java.simpleName}========onResume========")
            }
        }
    }

    override fun onPause() {
        super.onPause()
        if (!isCalledPause) {
            // Sent only once per pause; the flag blocks repeats until the next onResume clears it.
            mWebView.callHandler<Any>("onPause", arrayOf(), null)
            isCalledPause = true
            if (Global.debuggable) Log.i("lifecycle", "${this::class.java.simpleName}========onPause========")
        }
    }

    /**
     * Called through HyWebViewApi.BackDelegate; the returned 1 and pop's 1 or 0 go back to that
     * caller.
     */
    override fun setBackToNative(): Int {
        isForceFinish = true
        return 1
    }

    override fun pop(): Int {
        if (isForceFinish) {
            finish()
            return 1
        }

        // runOnUiThread runs popBack at once on the main thread or posts it there from any other
        // thread, since WebView navigation must happen on the UI thread.
        runOnUiThread {
            popBack()
        }
        return 0
    }

    override fun afterCreate() {
        super.afterCreate()
        mBinding?.let {
            try {
                // The name reads inverted: true enables refresh, for example with "0", while "1",
                // "" or null disable it.
                val noNeedRefresh = !isNoNeedRefresh.isNullOrEmpty() && isNoNeedRefresh != "1"
                with(it.baseWebRefresh) {
                    setEnableRefresh(noNeedRefresh)
                    if (noNeedRefresh) {
                        setOnRefreshListener(this@BaseWebPage::reloadPage)
                    }
                }

                // Loading starts before the bridge objects exist; appApi is assigned below so the
                // onPageStarted check can register it when the first page starts.
                loadPageData()

                val hyWebView = HyWebViewApi(this, object: JsCallBack {
                    override fun setTitle(title: String?) {
                        mBinding?.webToolbar?.customToolbarTitle?.setText(title)
                    }
                })
                hyWebView.setBackDelegate(this)
                appApi = hyWebView
                // If the view already shows an app-host page, for example one preloaded into it,
                // the bridge is added now instead of waiting for the next page start.
                if (UrlUtils.isAppHost(mWebView.url)) mWebView.addJavascriptObject(hyWebView,"appApi")
                mWebView.addJavascriptInterface(BaseJsApi(this), "bbs")

                // The view from WebViewPreload is added to the layout only here, after mBinding
                // was built in onCreate.
                it.baseWebViewContainer.addView(mWebView)

                it.webToolbar.customToolbarTitle.text = mTitle

                if (isShowShare == "1") {
                    it.webToolbar.customToolbar.inflateMenu(R.menu.toolbar_title_share)
                    it.webToolbar.customToolbar.setOnMenuItemClickListener {
                        shareImpl.showListSheetShare(MobShareBean().apply {
                            imgUrl = shareImageUrl
                            title = shareTitle
                            desc = shareContent
                            link = shareUrl
                        })

                        true
                    }
                }

                it.webToolbar.customToolbar.setNavigationOnClickListener(this::finishPage)

            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
    }

    /**
     *  type 0 show loading
     *  type 1 show error
     *  type 2 hide loading
     * */
    private fun showLoadingView(type: Int = 0) {
        when (type) {
            0 -> {
                try {
                    mBinding?.loadingView?.let {
                        it.root.visible()
                        it.loadingLottie.visible()
                        it.errorView.gone()
                    }
                } catch (e: Throwable) {
                }
            }

            1 -> {
                try {
                    mBinding?.loadingView?.let {
                        it.root.visible()
                        it.loadingLottie.gone()
                        it.errorView.visible()
                        it.errorText.visible()
                    }
                } catch (e: Throwable) {
                }
            }

            else -> {
                mBinding?.loadingView?.root?.gone()
                mBinding?.baseWebRefresh?.finishRefresh(true)
            }
        }
    }

    /**
     * Bound as the refresh listener only when refresh is enabled; reload runs the page callbacks
     * again, which end the refresh through showLoadingView(2).
     */
    private fun reloadPage(refreshLayout: RefreshLayout) = mWebView.reload()

    private fun finishPage(v: View) = finish()

}
