/*
 * Hosts a DSBridge web view inside a pull-to-refresh container and connects it to native
 * navigation, file picking, scroll tracking and QR recognition. The fragment arguments choose how
 * the page loads: a POST body, raw HTML data, or a plain URL. That same choice is replayed on
 * first visibility and on every pull-to-refresh. A bridge object is registered as "appApi", and
 * this fragment acts as its back delegate, so page script can steer back navigation through
 * setBackToNative and pop. The chrome client shows load progress, swaps in fullscreen video views,
 * asks about geolocation, and turns file-chooser requests into an image-picker launch that
 * onActivityResult answers. Scroll deltas are summed and sent to an optional listener, and pause
 * and resume are passed to the page through DSBridge handlers.
 */
package com.almefen.view.rebuild.ui.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.net.http.SslError;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.Result;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshDSBridgeWebView;
import com.almefen.core.script.HYHYWebViewApi;
import com.almefen.jax.base.script.JsCallBack;
import com.almefen.core.ui.HYHYUIImageView;
import com.almefen.dto.WebbrowserTopRightDto;
import com.almefen.hyhyImageloading.HYHYImageDownloader;
import com.almefen.service.ChannelForward;
import com.almefen.service.UserManager;
import com.almefen.util.BaseWebViewClientDWebView;
import com.almefen.util.DensityUtils;
import com.almefen.util.ImageUtil;
import com.almefen.util.XmlUtil;
import com.almefen.view.NewBrowserViewActivity;
import com.almefen.view.R;
import com.almefen.view.base.BaseShareActivity;
import com.almefen.view.base.ZstjApp;
import com.almefen.view.rebuild.base.HMBaseFragment;
import com.almefen.view.rebuild.ui.presenters.BasicLoginActivity;
import com.almefen.view.rebuild.utils.ImagePickerUtils;
import com.almefen.view.rebuild.utils.StringUtil;
import com.almefen.view.rebuild.utils.Utils;
import com.almefen.view.rebuild.widgets.ScrollWebView;
import com.almefen.widget.CustomDialog1;
import com.almefen.widget.CustomWebView;
import com.almefen.widget.ServerMaintenanceDialog;
import com.almefen.widget.zxing.DecodeImage;
import com.almefen.widget.zxing.LongClickCallBack;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.util.EncodingUtils;
import org.json.JSONArray;
import org.json.JSONException;

import wendu.dsbridge.DWebView;

/**
 * Fragment that owns the web page, its JS bridge, its long-press and QR helpers, and an optional
 * top-right action menu.
 */
public class HMWebFragment extends HMBaseFragment implements View.OnLongClickListener, LongClickCallBack , HYHYWebViewApi.BackDelegate {


    /**
     * Taken from content_web_pull in initDWebView, so it stays null until init has run.
     */
    public DWebView webView;
    private PullToRefreshDSBridgeWebView content_web_pull;
    private LinearLayout ly_progressBar;
    private ProgressBar progressBar;
    /**
     * Only set to true, once progress reaches 100 in onProgressChanged.
     */
    private boolean loadfinish = false;
    /**
     * Callback from the older openFileChooser path. While it is non-null a pick is in progress,
     * and onActivityResult clears it after answering.
     */
    private ValueCallback<Uri> openFileValueCallback;
    /**
     * Callback from onShowFileChooser, which expects an array of URIs. It is held until
     * onActivityResult answers it, the same way as the single-URI one.
     */
    private ValueCallback<Uri[]> openFileValueCallbacks;
    /**
     * Request code given to the image picker and matched in onActivityResult to recognise the
     * picker's result.
     */
    private static final int LOCAL_IMAGE = 18674;
    /**
     * Last file written by saveMyBitmap1.
     */
    private File file;
    private String qcurl;

    private LinearLayout lypopwingold;
    TextView congratulationsonwinning;
    private Button share;
    /**
     * 浏览器右上角
     */
    private ListView browser_listview;

    private RelativeLayout browser_rel;

    private String url; //加载的url
    /**
     * Only "POST" and "loadData" are checked. Any other value, including null, makes the view load
     * url directly.
     */
    private String urlType; // post请求url,loadData加载url
    private String requestDATA;//post请求参数 或则 loadData加载数据进入数据

    private BrowserTopRightAdapter adapter;

    /**
     * Set by setBackToNative. When true, pop closes the activity instead of walking back through
     * the page history.
     */
    private boolean isForceFinish;//是否强制关闭页面
    /**
     * Holds the chrome client while a fullscreen custom view is shown, so onKeyDown can call its
     * onHideCustomView.
     */
    private WebChromeClient chromeClient;
    /**
     * True between onShowCustomView and onHideCustomView. onKeyDown uses it to let back leave
     * fullscreen first.
     */
    private boolean isWebViewFull;
    private HYHYWebViewApi api;//js-api
    public static final String SHOW_COLLECTION = "showCollection";
    /**
     * Flag and share strings below are copied from the arguments in getCustomArguments. Flags are
     * compared with "1".
     */
    private String _hiddenback;
    private String _hiddensaoyisao;
    private String _noneedrefresh;
    private String _noneedrefreshUrl;
    /**
     * JSON array text that RightTopMenuAsync parses into the top-right menu entries.
     */
    private String _rightNavidata;
    private String _isshowshare;
    private String _shareurl;
    private String _sharetitle;
    private String _sharecontent;
    private String _shareimageurl;

    public boolean hiddenmenu = false;

    protected HYHYImageDownloader frescoDownloader;

    private CustomDialog1 mCustomDialog;
    //扫一扫获取的结果
    private Result result;
    /**
     * Shared between the background decode, the handler and MyAsyncTask. It decides whether the QR
     * entry is added and whether the dialog opens.
     */
    private boolean isQR = false;//用来判断识别结果是否是二维码

    /**
     * Rebuilt by initAdapter each time showDialog runs, so the handler adds to the current
     * dialog's list.
     */
    private ArrayAdapter<String> arrayAdapter;

    private LongClickCallBack mCallBack;

    private ChannelForward channelForward;

    /**
     * Receives the accumulated scroll offsets of the page.
     */
    public interface OnScrollListener {

        /**
         * dx and dy are the summed scroll deltas since the page was last at the top. maxY is the
         * fixed 500dp threshold converted to pixels.
         */
        void onScrolled(int dx, int dy, int maxY);

    }

    private OnScrollListener mOnScrollListener;

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        mOnScrollListener = onScrollListener;
    }

    /**
     * The bundle becomes the arguments that getCustomArguments reads, such as "URL", "URL_TYPE"
     * and "REQUEST_DATA".
     */
    public static HMWebFragment newInstance(Bundle extras) {
        HMWebFragment fragment = new HMWebFragment();
        fragment.setArguments(extras);
        return fragment;
    }


    /**
     * Builds an intent for NewBrowserViewActivity rather than a fragment. The page address goes
     * under "URL" and the title under "publicName".
     */
    public static Intent createIntent(Context context, String getUrl, String title) {
        Intent intent = new Intent(context, NewBrowserViewActivity.class);
        intent.putExtra("URL", getUrl);
        intent.putExtra("publicName", title);
        return intent;
    }

    /**
     * Uses the forward item's URL and channel name as the page address and title.
     */
    public static Intent createIntent(Context context, ChannelForward.ForwardItem forwardItem) {
        return createIntent(context, forwardItem.getForwardUrl(), forwardItem.getForwardChannelName());
    }


    private int flags = 0;

    /**
     * 是否第一次加载。
     */
    private boolean isFirst = true;

    /**
     * 是否调用了pause
     */
    private boolean isCalledPause;

    /**
     * Must run after init has found content_web_pull. The api is created first because both
     * addJavascriptObject and setBackDelegate below need it.
     */
    @SuppressLint("JavascriptInterface")
    private void initDWebView() {

        api = new HYHYWebViewApi(((BaseShareActivity) getActivity()), new JsCallBack() {
            @Override
            public void setTitle(String titleString) {
            }
        });

        CustomWebView.activity_flag = 3;
        // The pull-to-refresh container creates and owns the web view. This fragment only keeps a
        // typed reference to it.
        webView = (DWebView) content_web_pull.getRefreshableView();
        content_web_pull.setOnScrollChangeListener(new ScrollWebView.OnScrollChangeListener() {
            @Override
            public void onPageTop(int l, int t, int oldl, int oldt) {
                // Reaching the top resets the vertical sum so listeners see 0.
                totalDy = 0;
            }

            @Override
            public void onPageEnd(int l, int t, int oldl, int oldt) {
            }

            @Override
            public void onScrollChanged(int scrollX, int scrollY, int oldX, int oldY) {
                // Deltas add up over time. Scrolling from 0 to 120 and then to 300 gives totalDy
                // 120 + 180 = 300. totalDx is never reset here.
                totalDy += (scrollY - oldY);
                totalDx += (scrollX - oldX);
                // Forces the vertical sum back to 0 whenever the real scroll position is 0, even
                // if the summed deltas have drifted.
                if (webView.getScrollY() == 0) {
                    totalDy = 0;
                }
                if (null != mOnScrollListener) {
                    mOnScrollListener.onScrolled(totalDx, totalDy, maxH);
                }
            }
        });
        setWebViewSetting(webView);
        webView.setClickable(true);
        webView.setLongClickable(true);

        webView.setDownloadListener(new MyWebViewDownLoadListener());
        // A style of 0 is View.SCROLLBARS_INSIDE_OVERLAY.
        webView.setScrollBarStyle(0);

        // 注册JavaScript接口
        webView.addJavascriptObject(api, "appApi");
        //Web页面调试
        if (ZstjApp.isDebug()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                WebView.setWebContentsDebuggingEnabled(true);
            }
        }

        // Hardware layer from KitKat on, software layer on older releases.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else {
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        //下拉刷新时重新加载页面
        content_web_pull.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<DWebView>() {

            @Override
            public void onRefresh(PullToRefreshBase<DWebView> refreshView) {
                // Shows the refresh time as an abbreviated date and time in the pull header.
                String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

                // Repeats the request type chosen by the arguments. POST resends the body,
                // "loadData" reloads the same HTML with a null base URL, and anything else reloads
                // whatever page is current.
                if ("POST".equals(urlType)) {
                    webView.postUrl(url, EncodingUtils.getBytes(requestDATA == null ? "" : requestDATA, "BASE64"));
                } else if ("loadData".equals(urlType)) {
                    webView.loadDataWithBaseURL(null, requestDATA, "text/html", "utf-8", null);
                } else {
                    webView.reload();
                }
                // Called right after the load starts, so the refresh indicator hides without
                // waiting for the page to finish.
                content_web_pull.onRefreshComplete();
            }
        });

        webView.setWebChromeClient(new DownLoadWebChromeClient());
        webView.setWebViewClient(new BaseWebViewClientDWebView() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // The script below is injected after every page finish so wide content is capped
                // at the body width.
                super.onPageFinished(view, url);
                //修复内容过宽
                view.loadUrl("javascript:(function(){document.body.style.maxWidth='100%';})()");
            }

            @Override
            public void onReceivedSslError(WebView webView,
                                           SslErrorHandler sslErrorHandler, SslError sslError) {
                // Any certificate error cancels that load.
                sslErrorHandler.cancel();
                super.onReceivedSslError(webView, sslErrorHandler, sslError);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // The "web_view_urls" config item is a JSON list of strings. A URL that contains
                // any entry is consumed and never loaded.
                List<String> urls = StringUtil.JsonParseArray(Utils.getDBService().getConfigItem("web_view_urls"), String.class);
                if (urls != null && urls.size() > 0) {
                    for (String u : urls) {
                        if (url.contains(u) || url.startsWith(u)) {
                            return true;
                        }
                    }
                }

                // Returns true on both branches. Links the base client does not handle are loaded
                // in this same view, so the WebView never navigates on its own.
                if (super.shouldOverrideUrlLoading(view, url)) {
                    return true;
                } else {
                    view.loadUrl(url);
                    return true;
                }
            }
        });

        // Lets script calls that reach the api use this fragment's setBackToNative and pop.
        api.setBackDelegate(this);
    }

    /**
     * Page script calls this when it wants the next back step to close the page. It always returns
     * 1.
     */
    @Override
    public int setBackToNative() {
        //从JS返回本生命周期即将关闭
        isForceFinish = true;
        return 1;
    }


    /**
     * With isForceFinish set, back goes straight to the activity and 1 is returned. Otherwise the
     * work runs on the UI thread, where WebView history calls must be made, and 0 is returned
     * before that work has run.
     */
    @Override
    public int pop() {
        if (isForceFinish) {
            getActivity().onBackPressed();
            return 1;
        }
        getActivity().runOnUiThread(() -> {
            if (webView != null && webView.canGoBack()) {
                webView.goBack();
            } else {
                getActivity().onBackPressed();
            }
        });

        return 0;
    }

    /**
     * 设置WebView属性
     */
    @SuppressLint({"NewApi", "SetJavaScriptEnabled"})
    private void setWebViewSetting(WebView webView) {
        // Turns on JavaScript, popup windows, file access, DOM storage, databases and geolocation.
        // Zoom controls and plugins stay off.
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);//支持js
        settings.setJavaScriptCanOpenWindowsAutomatically(true);//支持通过js打开新窗口

        settings.setCacheMode(WebSettings.LOAD_DEFAULT);

        // 100 * 1024 * 1024 = 104857600 bytes.
        settings.setAppCacheMaxSize(100 * 1024 * 1024);//缓存最大100M
        settings.setBuiltInZoomControls(false);//用于设置是否支持手势操作以进行缩放
        settings.setAllowFileAccess(true);//启用文件访问
        settings.setPluginState(WebSettings.PluginState.OFF);//启用或禁止加载flash插件的设置
        settings.setDatabaseEnabled(true);//启用数据库
        settings.setGeolocationEnabled(true);//启用地理定位
        //设置定位的数据库路径
        settings.setGeolocationDatabasePath(getActivity().getDir("database", Context.MODE_PRIVATE).getPath());
        settings.setDomStorageEnabled(true);//设置是否开启DOM存储API权限

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //HTTPS页面按兼容模式加载HTTP内容
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
    }

    //下载监听器
    private class MyWebViewDownLoadListener implements DownloadListener {

        public MyWebViewDownLoadListener() {
        }

        @Override
        public void onDownloadStart(String url, String userAgent,
                                    String contentDisposition, String mimetype,
                                    long contentLength) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    }

    /**
     * Chrome client that handles progress, prompt filtering, fullscreen video, geolocation prompts
     * and file choosing for this fragment.
     */
    class DownLoadWebChromeClient extends WebChromeClient {

        /**
         * myView is the fullscreen view that was added, myView2 is the normal layout it replaced,
         * and parent is their shared container.
         */
        private View myView = null;
        private View myView2 = null;
        private ViewGroup parent;
        private CustomViewCallback myCallback = null;

        /**
         * 进度条数据
         */
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            //0-100 进度条，加载完成时隐藏进度条


            if (newProgress == 100) {
                // Intermediate values are never written to the bar. Only progress 100 hides the
                // loading views and shows the page.
                loadfinish = true;
                ly_progressBar.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                progressBar.setProgress(0);
                content_web_pull.setVisibility(View.VISIBLE);
            }
        }


        /**
         * Prompts whose message contains "ApiBridge", or contains both "XMLHttpRequest" and
         * "create", are confirmed with no value and never shown. Every other prompt gets the
         * default handling.
         */
        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            //拦截JS注入桥接相关的prompt
            if (!TextUtils.isEmpty(message)) {
                if (message.contains("ApiBridge")) {
                    result.confirm();
                    return true;
                } else if (message.contains("XMLHttpRequest") && message.contains("create")) {
                    result.confirm();
                    return true;
                }
            }

            return super.onJsPrompt(view, url, message, defaultValue, result);
        }


        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            // If a custom view is already held, the new request ends that callback and clears it,
            // without swapping any views.
            super.onShowCustomView(view, callback);
            if (myCallback != null) {
                myCallback.onCustomViewHidden();
                myCallback = null;
                return;
            }
            // R.id.layout is taken out of its parent and the video view is put in its place. The
            // client and the isWebViewFull flag are recorded so the back key can undo this.
            myView2 = mRootView.findViewById(R.id.layout);
            parent = (ViewGroup) myView2.getParent();
            parent.removeView(myView2);
            parent.addView(view);
            myView = view;
            myCallback = callback;
            chromeClient = this;
            isWebViewFull = true;

        }

        @Override
        @SuppressLint("SourceLockedOrientationActivity")
        public void onHideCustomView() {
            super.onHideCustomView();
            // Nothing to undo when no custom view was added.
            if (myView == null) {
                return;
            }
            if (myCallback != null) {
                myCallback.onCustomViewHidden();
                myCallback = null;
            }
            // Puts the normal layout back into the container the video view occupied.
            if (parent != null) {
                parent.removeView(myView);
                parent.addView(myView2);
            }


            // Leaving fullscreen always forces portrait orientation.
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

            myView = myView2 = null;
            parent = null;
            isWebViewFull = false;
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            // The user's answer is applied to this origin only. The false retain argument means
            // the choice is not remembered.
            new AlertDialog.Builder(getActivity())
                    .setMessage(origin + " 请求获取您的位置信息")
                    .setPositiveButton("允许", (dialog, which) -> callback.invoke(origin, true, false))
                    .setNegativeButton("拒绝", (dialog, which) -> callback.invoke(origin, false, false))
                    .setCancelable(false)
                    .show();
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }

        /**
         * These overloads match by name the file-chooser callbacks that older WebView versions
         * call, before onShowFileChooser existed.
         */
        public void openFileChooser(ValueCallback<Uri> valueCallback) {
            openFileChooser(valueCallback, "");
        }

        public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType) {
            // While a pick is pending, new requests are ignored and their callbacks are left
            // unanswered.
            if (openFileValueCallback != null) {
                return;
            }

            openFileValueCallback = valueCallback;
            showChooseImage();
        }

        public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
            openFileChooser(valueCallback, acceptType);
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            // Returns true so the WebView waits for filePathCallback, which onActivityResult later
            // answers.
            if (openFileValueCallbacks == null) {
                openFileValueCallbacks = filePathCallback;
                showChooseImage();
            }
            return true;
        }
    }

    /**
     * Asks for a single image under LOCAL_IMAGE. The picked path comes back through
     * onActivityResult.
     */
    private boolean showChooseImage() {
        ImagePickerUtils.imagePicker(getActivity(), LOCAL_IMAGE, 1);
        return true;
    }


    @Override
    protected View createView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstance) {
        mRootView = inflater.inflate(R.layout.web_page_layout, container, false);

        return mRootView;
    }

    @Override
    protected void getCustomArguments() {
        // Without arguments every field stays null, which leads onFragmentFirstVisible to the
        // plain URL branch.
        if (getArguments() == null) return;
        _noneedrefresh = getArguments().getString("isnoneedrefresh");
        _rightNavidata = getArguments().getString("rightNavidata");
        _isshowshare = getArguments().getString("isshowshare");
        _shareurl = getArguments().getString("shareurl");
        _sharetitle = getArguments().getString("sharetitle");
        _sharecontent = getArguments().getString("sharecontent");
        _shareimageurl = getArguments().getString("shareimageurl");
        _hiddenback = getArguments().getString("hiddenback");
        _hiddensaoyisao = getArguments().getString("hiddensaoyisao");
        url = getArguments().getString("URL");
        urlType = getArguments().getString("URL_TYPE");
        requestDATA = getArguments().getString("REQUEST_DATA");
    }

    @Override
    public void init() {
        channelForward = new ChannelForward(getActivity());
        // Maintenance data comes from the stored "servermaintenance" XML values. A state of
        // exactly "1" shows the dialog with the stored message.
        String state = XmlUtil.getString(getActivity(), "servermaintenance", "state");
        String text = XmlUtil.getString(getActivity(), "servermaintenance", "message");

        if(state!=null&&state.equals("1")){
            new ServerMaintenanceDialog.Builder(getActivity())
                    .setMessage(text)
                    .setActivity(getActivity())
                    .create().show();
        }
        ly_progressBar = (LinearLayout) mRootView.findViewById(R.id.ly_progressBar);
        progressBar = (ProgressBar) mRootView.findViewById(R.id.progressBar);
        content_web_pull = (PullToRefreshDSBridgeWebView) mRootView.findViewById(R.id.content_web);
        lypopwingold = mRootView.findViewById(R.id.lypopwingold);
        congratulationsonwinning = mRootView.findViewById(R.id.context);
        share = mRootView.findViewById(R.id.webbrowsershare);
        browser_listview = mRootView.findViewById(R.id.browser_listview);
        browser_rel = mRootView.findViewById(R.id.browser_rel);
        // Must follow the findViewById calls because it uses content_web_pull.
        initDWebView();
        adapter = new BrowserTopRightAdapter();
        browser_listview.setAdapter(adapter);
        //底部边距置零
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) content_web_pull.getLayoutParams();
        layoutParams.bottomMargin = 0;

        webView.setLayoutParams(layoutParams);
        // Pull-to-refresh is on only when neither flag equals "1". Otherwise it is disabled.
        if (!"1".equals(_noneedrefresh) && !"1".equals(_noneedrefreshUrl)) {//两个标志都不为1时允许下拉刷新
            content_web_pull.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        } else {
            content_web_pull.setMode(PullToRefreshBase.Mode.DISABLED);
        }
    }

    /**
     * Jumps to the top and reports (0, 0) to the listener straight away.
     */
    public void backToTop() {
        if (webView != null)
            webView.setScrollY(0);
        if (null != mOnScrollListener) {
            mOnScrollListener.onScrolled(0, 0, maxH);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // The bridge api sees every result first, whatever its request code.
        api.onActivityResult(requestCode, resultCode, intent);
        // Request code 200 with RESULT_OK runs the "jsmethod" extra as script. "refresh" becomes
        // "javascript:refresh()", while "a.b()" already contains "()" and is run unchanged.
        if (requestCode == 200 && resultCode == Activity.RESULT_OK) {
            String jsmethod = intent.getStringExtra("jsmethod");

            if (jsmethod != null && !"".equals(jsmethod)) {
                if (jsmethod.indexOf("()") < 0) {
                    jsmethod += "()";
                }
                webView.loadUrl("javascript:" + jsmethod);
            }
        }
        // A null intent, for example a cancelled pick, answers any pending callback with null.
        // This clears it so the page can open the chooser again.
        if (requestCode == LOCAL_IMAGE) {
            if (intent == null) {
                if (openFileValueCallback != null) {
                    openFileValueCallback.onReceiveValue(null);
                    openFileValueCallback = null;

                }
                if (openFileValueCallbacks != null) {
                    openFileValueCallbacks.onReceiveValue(null);
                    openFileValueCallbacks = null;
                }
                return;
            }

            ArrayList<String> picList = (ArrayList<String>) intent.getSerializableExtra("picList");
            // Only a result list of exactly one path is delivered.
            if (picList != null && picList.size() == 1) {
                try {
                    String path = picList.get(0);

                    Uri data = null;
                    // When the image needs EXIF correction, the corrected bitmap overwrites the
                    // file and the gallery URI is returned. Otherwise a file URI for the path is
                    // used.
                    if (ImageUtil.isNeedexifBitMap(path)) {//按EXIF信息纠正图片后保存

                        Bitmap bitmap = ImageUtil.exifBitMap(path);
                        ImageUtil.saveMyBitmap(path, bitmap);

                        data = ImageUtil.addImageGallery(getActivity(), path);

                    } else {
                        data = Uri.fromFile(new File(path));
                    }

                    // The same URI answers whichever callbacks are pending, and each is cleared
                    // after use.
                    if (openFileValueCallback != null) {
                        openFileValueCallback.onReceiveValue(data);
                        openFileValueCallback = null;
                    }
                    if (openFileValueCallbacks != null) {
                        openFileValueCallbacks.onReceiveValue(new Uri[]{data});
                        openFileValueCallbacks = null;
                    }
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                    String path = picList.get(0);

                    Uri data = Uri.fromFile(new File(path));

                    if (openFileValueCallback != null) {
                        openFileValueCallback.onReceiveValue(data);
                        openFileValueCallback = null;
                    }

                    if (openFileValueCallbacks != null) {
                        openFileValueCallbacks.onReceiveValue(new Uri[]{data});
                        openFileValueCallbacks = null;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    String path = picList.get(0);

                    Uri data = Uri.fromFile(new File(path));

                    if (openFileValueCallback != null) {
                        openFileValueCallback.onReceiveValue(data);
                        openFileValueCallback = null;
                    }

                    if (openFileValueCallbacks != null) {
                        openFileValueCallbacks.onReceiveValue(new Uri[]{data});
                        openFileValueCallbacks = null;
                    }
                }

            }
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * 保存图片为PNG
     */
    public void saveMyBitmap(String bitname, Bitmap mBitmap) {
        try {
            File f = new File(bitname);
            f.createNewFile();
            FileOutputStream fOut = null;
            try {
                fOut = new FileOutputStream(f);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            mBitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
            try {
                fOut.flush();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                fOut.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {

        }

    }


    /**
     * Runs on the main thread. Message 0, sent from MyAsyncTask.onPostExecute, adds the QR entry
     * while isQR holds and refreshes the list.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                if (isQR) {
                    arrayAdapter.add("识别图中二维码");
                }
                arrayAdapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * 初始化适配器
     */
    private void initAdapter() {
        // Starts the dialog list with three fixed entries. The handler may append a fourth, and
        // the click handler acts only on position 0.
        arrayAdapter = new ArrayAdapter<>(getActivity(), R.layout.item_dialog1);
        arrayAdapter.add("发送给朋友");
        arrayAdapter.add("保存到手机");
        arrayAdapter.add("收藏");
    }

    /**
     * Same back handling as script-driven back, through pop.
     */
    public void onBackPressed() {
        pop();
    }

    /**
     * The first load happens only once the fragment first becomes visible, using the same
     * three-way choice as pull-to-refresh.
     */
    @Override
    protected void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();
        if ("POST".equals(urlType)) {
            webView.postUrl(url, EncodingUtils.getBytes(requestDATA == null ? "" : requestDATA, "BASE64"));
        } else if ("loadData".equals(urlType)) {
            webView.loadDataWithBaseURL(null, requestDATA, "text/html", "utf-8", null);
        } else {
            webView.loadUrl(url);
        }
    }

    /**
     * A first, non-repeated back press leaves fullscreen. Otherwise back moves through the page
     * history. False means nothing was handled and the caller should act.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //全屏播放时先退出全屏
            if (event.getRepeatCount() == 0 && isWebViewFull) {
                if (chromeClient != null) {
                    chromeClient.onHideCustomView();
                }
                return true;
            }
            if (webView != null && webView.canGoBack()) {
                webView.goBack();
                return true;
            }
        }
        return false;
    }

    public void hiddenselfframe(View view) {
        view.setVisibility(View.GONE);
    }


    /**
     * The web view is destroyed after the base class has finished its own destroy work.
     */
    public void onDestroy() {
        super.onDestroy();
        webView.destroy();
    }

    /**
     * Reloads the current page only, so a POST body or loaded HTML is not sent again.
     */
    public void refresh() {
        backToTop();
        ((DWebView) content_web_pull.getRefreshableView()).reload();
    }

    /**
     * params[0] is an image URL. It is downloaded and decoded in the background. When a QR code is
     * found, the dialog is opened on the UI thread, and onPostExecute then asks the handler to add
     * the QR entry.
     */
    public class MyAsyncTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            //下载图片并识别二维码
            String url1 = params[0];
            boolean is_qr = decodeImage(url1);
            if (is_qr && isQR) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showDialog();
                    }
                });
            }
            return null;
        }

        protected void onPostExecute(String str) {
            super.onPostExecute(str);
            if (isQR) {
                handler.sendEmptyMessage(0);
            }
        }
    }


    /**
     * Running scroll sums passed to OnScrollListener. Both start at 0.
     */
    private int totalDy = 0;
    private int totalDx = 0;
    /**
     * 500dp converted to pixels once, when the fragment is created.
     */
    private int maxH = DensityUtils.dip2px(500);

    /**
     * 通过子线程解析二维码图像
     *
     * @param path 图片地址
     */
    private boolean decodeImage(String path) {
        Bitmap bitmap = getBitmap(path);
        result = DecodeImage.handleQRCodeFormBitmap(bitmap);

        if (result == null) {
            isQR = false;
        } else {
            isQR = true;
        }
        return isQR;
    }

    /**
     * Makes a GET request with a 5000 ms connect timeout. Only status 200 is decoded, and a copy
     * is saved as "code.jpg". Any other status or exception gives null, and the connection is
     * always disconnected.
     */
    public Bitmap getBitmap(String url) {
        HttpURLConnection http = null;
        try {
            http = (HttpURLConnection) new URL(url).openConnection();
            http.setConnectTimeout(5000);
            http.setRequestMethod("GET");
            if (http.getResponseCode() == 200) {
                // 获得图像的字符流
                InputStream is = http.getInputStream();
                Bitmap bm;
                try {
                    bm = BitmapFactory.decodeStream(is);
                } finally {
                    is.close();
                }
                try {
                    saveMyBitmap1(bm, "code");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return bm;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (http != null) {
                http.disconnect();
            }
        }
        return null;
    }

    /**
     * Writes a quality-100 JPEG named bitName plus ".jpg" at the external storage root, replacing
     * any file already there, and records it in the file field.
     */
    public void saveMyBitmap1(Bitmap bitmap, String bitName) {

        file = new File(Environment.getExternalStorageDirectory() + "/" + bitName + ".jpg");
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
        try {
            fos.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * 对话框
     */
    private void showDialog() {
        initAdapter();
        mCustomDialog = new CustomDialog1(getActivity()) {
            @Override
            public void initViews() {
                ListView lv_dialog = (ListView) findViewById(R.id.lv_dialog);
                lv_dialog.setAdapter(arrayAdapter);
                lv_dialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                        switch (position) {
                            case 0:
                                String content = result.toString();
                                String uid = UserManager.sharedUserManager(getActivity()).getUid();
                                boolean hyhy = content.startsWith("hyhy://");
                                boolean start_http = content.startsWith("http://");
                                boolean start_https = content.startsWith("https://");

                                if (uid == null || "".equals(uid)) {
                                    Intent intent = new Intent(getActivity(), BasicLoginActivity.class);
                                    startActivity(intent);
                                } else {
                                    if (content != null && !"".equals(content)) {
                                        if (hyhy) {
                                            ChannelForward.UriForwardItem uriForwardItems = ChannelForward.returnUriForwardAdapterParams(content);

                                            channelForward.redirectByForwardItemInBackground(uriForwardItems, new ChannelForward.RedirectCallBack() {
                                                @Override
                                                public void onError() {
                                                }
                                            });
                                        } else if (start_http || start_https) {
                                            Intent intent = new Intent(getActivity(), NewBrowserViewActivity.class);
                                            intent.putExtra("URL", content);
                                            intent.putExtra("publicName", "网页");
                                            startActivity(intent);
                                        } else {
                                            Toast.makeText(getActivity(), "检测到的内容为：" + content, Toast.LENGTH_SHORT).show();
                                        }
                                    } else {
                                        Toast.makeText(getActivity(), "检测到的内容为：" + content, Toast.LENGTH_SHORT).show();
                                    }
                                }

                                // The dialog closes after every position-0 branch.
                                closeDialog();
                                break;
                            default:
                                break;
                        }
                    }
                });

            }
        };
        mCustomDialog.show();
    }

    /**
     * Menu rows built from _rightNavidata. Each row shows an icon and a title, and a click runs
     * the row's script action.
     */
    class BrowserTopRightAdapter extends BaseAdapter {
        private List<WebbrowserTopRightDto> list = new ArrayList<>();

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int i) {
            return list.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            if (view == null) {
                viewHolder = new ViewHolder();
                view = LayoutInflater.from(getActivity())
                        .inflate(R.layout.browser_righttop_item, null);
                viewHolder.browser_righttop_tv = (TextView) view
                        .findViewById(R.id.browser_righttop_tv);
                viewHolder.browser_righttop_img = (HYHYUIImageView) view
                        .findViewById(R.id.browser_righttop_img);
                viewHolder.browser_view = (View) view
                        .findViewById(R.id.browser_view);
                viewHolder.browser_linear = view.findViewById(R.id.browser_linear);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            // The divider view is hidden for row 0.
            if(i == 0){
                viewHolder.browser_view.setVisibility(View.GONE);
            }

            final WebbrowserTopRightDto dto = list.get(i);
            // The placeholder drawable is passed from Android 5.0 on. Older releases pass 0.
            if (Build.VERSION.SDK_INT >= HYHYImageDownloader.android5_0) {
                frescoDownloader.downloadCircle(dto.getIcon(), viewHolder.browser_righttop_img, R.drawable.imagefaceo);
            } else {
                frescoDownloader.downloadCircle(dto.getIcon(), viewHolder.browser_righttop_img, 0);
            }

            viewHolder.browser_righttop_tv.setText(dto.getTitle());
            viewHolder.browser_linear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The entry's action is run as script with ";" appended, and then the menu
                    // container is hidden.
                    webView.loadUrl("javascript:" + dto.getAction() + ";");
                    browser_rel.setVisibility(View.GONE);
                }
            });
            return view;
        }


        class ViewHolder {
            private TextView browser_righttop_tv;
            private HYHYUIImageView browser_righttop_img;
            private View browser_view;
            private LinearLayout browser_linear;
        }

        /**
         * 刷新数据
         */
        public void refreshData(List<WebbrowserTopRightDto> temp) {
            // A null or empty list keeps the current entries, but listeners are still notified.
            if (temp != null && temp.size() > 0) {
                list.clear();
                list.addAll(temp);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Parses _rightNavidata into menu DTOs in the background. Missing keys become "" through
     * optString. A JSON error returns null, so refreshData keeps the old entries.
     */
    class RightTopMenuAsync extends AsyncTask<String, String, List<WebbrowserTopRightDto>> {

        List<WebbrowserTopRightDto> list = new ArrayList<>();

        @Override
        protected List<WebbrowserTopRightDto> doInBackground(String... strings) {
            try {
                JSONArray jsonArray = new JSONArray(_rightNavidata);
                for (int i = 0; i < jsonArray.length(); i++) {
                    WebbrowserTopRightDto dto = new WebbrowserTopRightDto();
                    dto.setAction(jsonArray.getJSONObject(i).optString("action"));
                    dto.setTitle(jsonArray.getJSONObject(i).optString("title"));
                    dto.setIcon(jsonArray.getJSONObject(i).optString("icon"));
                    list.add(dto);
                }

            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
            return list;
        }

        @Override
        protected void onPostExecute(List<WebbrowserTopRightDto> list) {
            super.onPostExecute(list);
            adapter.refreshData(list);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // Only a long press on an image passes that image's URL on. Returning false lets the
        // default long-click handling run too.
        WebView.HitTestResult result = webView.getHitTestResult();
        int type = result.getType();
        if (type == WebView.HitTestResult.IMAGE_TYPE) {
            mCallBack.onLongClickCallBack(result.getExtra());
        }
        return false;
    }

    @Override
    public void onLongClickCallBack(String url) {

    }

    /**
     * The first resume is skipped because no pause has been sent yet. Later resumes send
     * "onResume" to the page only after a matching "onPause".
     */
    @Override
    public void onResume() {
        super.onResume();
        if(isFirst){
            isFirst = false;
        }else {
            if(isCalledPause&&webView!=null){
                isCalledPause = false;
                webView.callHandler("onResume", new Object[0]);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // isCalledPause stops repeat pauses from being sent twice, and it pairs each pause sent
        // with one resume.
        if(!isCalledPause){
            if(webView!=null){
                webView.callHandler("onPause", new Object[0]);
                isCalledPause = true;
            }
        }
    }
}
