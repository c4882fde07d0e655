/*
 * Hosts a pull-to-refresh DSBridge web view that loads a page chosen by intent extras: a plain
 * URL, a POST body or a raw HTML string. Around the page it adds native title bar features: an
 * optional share button, an optional top-right menu whose items run page JavaScript, and a scan
 * button. onCreate reads the extras into fields first, because init and initDWebView read those
 * fields to set up the title, menu, refresh mode and web view before the first load. A nested
 * chrome client handles fullscreen video, geolocation prompts and file chooser requests; chooser
 * requests go through an image picker and return in onActivityResult through two shared callback
 * fields. Back navigation goes through pop, which finishes the activity once the page has called
 * setBackToNative and otherwise steps back through web history; activity pause and resume are
 * forwarded to page handlers.
 */
package com.almefen.view;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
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

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshDSBridgeWebView;
import com.almefen.core.script.HYHYWebViewApi;
import com.almefen.jax.base.ui.qrcode.MyCaptureActivity;
import com.almefen.jax.base.script.JsCallBack;
import com.almefen.core.ui.HYHYUIImageView;
import com.almefen.dto.WebbrowserTopRightDto;
import com.almefen.hyhyImageloading.HYHYImageDownloader;
import com.almefen.service.ChannelForward;
import com.almefen.service.DBService;
import com.almefen.service.UMHelper;
import com.almefen.service.UserManager;
import com.almefen.social.HYHYShare;
import com.almefen.util.BaseWebViewClientDWebView;
import com.almefen.util.ImageUtil;
import com.almefen.util.UrlUtils;
import com.almefen.util.XmlUtil;
import com.almefen.view.base.BaseShareActivity;
import com.almefen.view.base.ZstjApp;
import com.almefen.view.rebuild.ui.presenters.BasicLoginActivity;
import com.almefen.view.rebuild.utils.ImagePickerUtils;
import com.almefen.view.rebuild.utils.StringUtil;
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

@SuppressLint("SetJavaScriptEnabled")
public class NewBrowserViewActivity extends BaseShareActivity implements View.OnLongClickListener, LongClickCallBack,
        HYHYWebViewApi.BackDelegate {
    /**
     * Chrome client for the page; the fields below hold the fullscreen swap state between
     * onShowCustomView and onHideCustomView, which puts the custom view in place of R.id.layout
     * and later restores it.
     */
    @SuppressWarnings("deprecation")
    class DownLoadWebChromeClient extends WebChromeClient {
        /**
         * Container of R.id.layout, captured on show so that hide can put the layout back into the
         * same parent.
         */
        private ViewGroup parent;
        /**
         * myView is the fullscreen view supplied by WebView; myView2 is the page layout that was
         * detached while it shows.
         */
        private View myView = null;
        private View myView2 = null;
        /**
         * Non-null while a fullscreen view is showing; onShowCustomView uses it to detect a second
         * show request without a hide in between.
         */
        private WebChromeClient.CustomViewCallback myCallback = null;

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {

            // The dialog cannot be cancelled, so the prompt is always answered by one of the two
            // buttons; both pass retain=false, so the same origin is asked again on later
            // requests.
            new AlertDialog.Builder(NewBrowserViewActivity.this)
                    .setMessage(origin + " 请求获取您的位置信息")
                    .setPositiveButton("允许", (dialog, which) -> callback.invoke(origin, true, false))
                    .setNegativeButton("拒绝", (dialog, which) -> callback.invoke(origin, false, false))
                    .setCancelable(false)
                    .show();
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }

        @SuppressLint("SourceLockedOrientationActivity")
        @Override
        public void onHideCustomView() {
            // Returning when myView is null makes a hide without an earlier show do nothing, so
            // the layout is never re-added twice.
            super.onHideCustomView();
            if (myView == null) {
                return;
            }
            // Tells WebView the custom view is gone, then clears the callback so the next
            // onShowCustomView is not treated as a repeat.
            if (myCallback != null) {
                myCallback.onCustomViewHidden();
                myCallback = null;
            }
            // Swaps the fullscreen view back out and re-adds the page layout into the same parent
            // it was taken from.
            if (parent != null) {
                parent.removeView(myView);
                parent.addView(myView2);
            }
            // Portrait is forced after fullscreen, whatever the orientation was before.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            myView = null;
            myView2 = null;
            parent = null;

            // Cleared so that onKeyDown stops routing the back key to onHideCustomView and goes
            // back to history navigation.
            isWebViewFull = false;
        }

        /**
         * Prompts whose message contains "ApiBridge", or contains both "XMLHttpRequest" and
         * "create", are confirmed with no value and consumed, so no prompt dialog appears; empty
         * messages and all others go to the default handler.
         */
        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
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
        public void onProgressChanged(WebView view, int newProgress) {
            // Only the value 100 is handled: the progress views are hidden and reset, the pull
            // container becomes visible and loadfinish is set; intermediate values leave the bar
            // unchanged.
            if (newProgress == 100) {
                loadfinish = true;
                ly_progressBar.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                progressBar.setProgress(0);
                content_web_pull.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
            super.onShowCustomView(view, callback);

            // A second show while a callback is still held ends the held callback and returns
            // without showing the new view.
            if (myCallback != null) {
                myCallback.onCustomViewHidden();
                myCallback = null;
                return;
            }

            // Detaches R.id.layout from its parent and adds the fullscreen view in its place;
            // parent and myView2 are kept for onHideCustomView.
            myView2 = findViewById(R.id.layout);
            parent = (ViewGroup) myView2.getParent();
            parent.removeView(myView2);
            parent.addView(view);
            myView = view;
            myCallback = callback;
            // Stores this client on the activity so that the back key in onKeyDown can call
            // onHideCustomView.
            chromeClient = this;
            isWebViewFull = true;

        }

        /**
         * Single-URI chooser entry point; while a request is pending, new ones are ignored, so
         * only one picker request is in flight. acceptType is not read.
         */
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
            if (openFileValueCallback != null) {
                return;
            }
            openFileValueCallback = uploadMsg;
            showChooseImage();
        }

        /**
         * Multi-URI chooser entry point; it only stores the callback and opens the picker when
         * none is pending, and returns true in both cases, which tells WebView the request is
         * handled here.
         */
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            if (openFileValueCallbacks == null) {
                openFileValueCallbacks = filePathCallback;
                showChooseImage();
            }
            return true;
        }

        /**
         * Overloads that forward to the two-argument openFileChooser, dropping the extra
         * arguments.
         */
        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            openFileChooser(uploadMsg, "");
        }

        @Override
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            openFileChooser(uploadMsg, acceptType);
        }


    }


    /**
     * Parses _rightNavidata, a JSON array of objects with action, title and icon keys, into DTOs
     * off the UI thread. For example [{"action":"share()","title":"Share","icon":"..."}] yields
     * one row whose tap runs javascript:share();. Missing keys become empty strings through
     * optString; a malformed array, or an element that is not an object, throws JSONException and
     * the task returns null.
     */
    class RightTopMenuAsync extends AsyncTask<String, String, List<WebbrowserTopRightDto>> {
        List<WebbrowserTopRightDto> list = new ArrayList<WebbrowserTopRightDto>();

        @Override
        protected List<WebbrowserTopRightDto> doInBackground(String... params) {
            JSONArray jsonArray;
            try {
                jsonArray = new JSONArray(_rightNavidata);
                for (int i = 0; i < jsonArray.length(); i++) {
                    WebbrowserTopRightDto itemdata = new WebbrowserTopRightDto();
                    itemdata.setAction(jsonArray.getJSONObject(i).optString("action"));
                    itemdata.setTitle(jsonArray.getJSONObject(i).optString("title"));
                    itemdata.setIcon(jsonArray.getJSONObject(i).optString("icon"));
                    list.add(itemdata);
                }
                return list;
            } catch (JSONException e) {

                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(List<WebbrowserTopRightDto> result) {

            super.onPostExecute(result);
            // Runs on the UI thread; a null or empty result leaves the current rows in place
            // because refreshData ignores it.
            adapter.refreshData(result);
        }
    }

    /**
     * 菜单适配器
     */
    class BrowserTopRightAdapter extends BaseAdapter {
        /**
         * Rows shown by the menu list; only refreshData replaces them.
         */
        private List<WebbrowserTopRightDto> list = new ArrayList<WebbrowserTopRightDto>();

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as its id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // ViewHolder pattern: views are looked up once per inflated row and reused through the
            // tag when the list recycles a row.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(NewBrowserViewActivity.this).inflate(R.layout.browser_righttop_item,
                        null);
                holder.browser_righttop_tv = (TextView) convertView.findViewById(R.id.browser_righttop_tv);
                holder.browser_righttop_img = (HYHYUIImageView) convertView.findViewById(R.id.browser_righttop_img);
                holder.browser_view = convertView.findViewById(R.id.browser_view);
                holder.browser_linear = (LinearLayout) convertView.findViewById(R.id.browser_linear);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The first row hides its browser_view.
            if (position == 0) {
                holder.browser_view.setVisibility(View.GONE);
            }
            final WebbrowserTopRightDto dto = list.get(position);
            // From HYHYImageDownloader.android5_0 upward the icon loads with R.drawable.imagefaceo
            // as placeholder; below that with 0.
            if (Build.VERSION.SDK_INT >= HYHYImageDownloader.android5_0) {
                frescoDownloader.downloadCircle(dto.getIcon(), holder.browser_righttop_img,
                        R.drawable.imagefaceo);
            } else {
                frescoDownloader.downloadCircle(dto.getIcon(), holder.browser_righttop_img, 0);
            }

            holder.browser_righttop_tv.setText(dto.getTitle());

            // Tapping a row runs its action as a javascript: URL with a trailing semicolon, e.g.
            // action "share()" becomes "javascript:share();", then hides the menu panel.
            holder.browser_linear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    webView.loadUrl("javascript:" + dto.getAction() + ";");
                    browser_rel.setVisibility(View.GONE);
                }
            });
            return convertView;
        }

        /**
         * Null or empty lists are ignored so the current rows stay; notifyDataSetChanged runs
         * either way.
         */
        public void refreshData(List<WebbrowserTopRightDto> mlist) {
            if (mlist != null && mlist.size() > 0) {
                list.clear();
                list.addAll(mlist);
            }
            notifyDataSetChanged();
        }

        class ViewHolder {
            private TextView browser_righttop_tv;
            private HYHYUIImageView browser_righttop_img;
            private View browser_view;
            private LinearLayout browser_linear;

        }

    }

    public static final String SHOW_COLLECTION = "showCollection";
    /**
     * Set in initDWebView from the pull container's refreshable view; null until init has run.
     */
    public DWebView webView;
    private TextView titleView;
    private ProgressBar progressBar;
    private CustomWebView mCustomWebView;
    public FrameLayout titleBar;
    /**
     * True while a fullscreen custom view replaces the page layout; read by onKeyDown.
     */
    private boolean isWebViewFull;
    private LinearLayout ly_progressBar;
    /**
     * urlType picks how url and requestDATA are loaded: "POST" posts requestDATA to url,
     * "loadData" renders requestDATA as HTML, any other value (including null) loads or reloads
     * url.
     */
    private String url;
    private String urlType;
    private String requestDATA;
    private String _publicName;
    /**
     * Pull-to-refresh is disabled when either this extra or the isnoneedrefresh query parameter of
     * url (the next field) equals "1".
     */
    private String _noneedrefresh;
    private String _noneedrefreshUrl;
    /**
     * JSON array string for the top-right menu; null or empty hides the menu button.
     */
    private String _rightNavidata;
    /**
     * Share button shows only when this equals "1"; the four fields after the button hold the
     * share link, title, text and image URL.
     */
    private String _isshowshare;
    private Button share;
    private String _shareurl;
    private String _sharetitle;
    private String _sharecontent;
    private String _shareimageurl;
    /**
     * "hidden" hides the back button; "true" in _hiddensaoyisao hides the scan button.
     */
    private String _hiddenback;
    private String _hiddensaoyisao;
    private ChannelForward channelForward;
    private LinearLayout lypopwingold;
    TextView congratulationsonwinning;
    private CustomDialog1 mCustomDialog;
    private ArrayAdapter<String> arrayAdapter;
    /**
     * Set by DownLoadWebChromeClient.onShowCustomView; used by onKeyDown to leave fullscreen.
     */
    private WebChromeClient chromeClient;
    private PullToRefreshDSBridgeWebView content_web_pull;
    public LinearLayout bbs_menu_top;
    private ListView browser_listview;
    private BrowserTopRightAdapter adapter;
    private RelativeLayout browser_rel;
    private boolean isWebContentsDebuggingEnabled = false;
    /**
     * Set to true once a page reaches 100 percent progress.
     */
    private boolean loadfinish = false;
    public boolean hiddenmenu = false;
    private int flags = 0;
    /**
     * True until the first onResume, which follows onCreate and is skipped so the page is only
     * told about resumes after a real pause.
     */
    private boolean isFirst = true;
    /**
     * Pending file chooser callbacks, at most one of each kind; onActivityResult answers and
     * clears them.
     */
    private ValueCallback<Uri> openFileValueCallback;
    private ValueCallback<Uri[]> openFileValueCallbacks;
    private HYHYWebViewApi api;
    private String qcurl;

    /**
     * Request code passed to the image picker and matched in onActivityResult.
     */
    private static final int LOCAL_IMAGE = 18674;
    /**
     * Last file written by saveMyBitmap1.
     */
    private File file;
    /**
     * Set by setBackToNative; makes pop finish the activity instead of navigating web history.
     */
    private boolean isForceFinish;

    /**
     * Puts only URL and publicName into the intent, so the other extras read in onCreate are null:
     * a GET load, no share button, a visible scan button and no menu.
     */
    public static Intent createIntent(Context context, String url, String _publicName) {

        Intent intent = new Intent(context, NewBrowserViewActivity.class);
        intent.putExtra("URL", url);
        intent.putExtra("publicName", _publicName);

        return intent;
    }

    /**
     * Downloads the image through getBitmap, which blocks on the network, so it runs on
     * MyAsyncTask's background thread; it stores the decode result and the isQR flag in fields
     * that the dialog and handler read later.
     */
    private boolean decodeImage(final String locationUrl) {
        result = DecodeImage.handleQRCodeFormBitmap(getBitmap(locationUrl));
        if (result == null) {
            isQR = false;
        } else {
            isQR = true;
        }
        return isQR;
    }

    /**
     * Recreates the adapter with three fixed entries at positions 0 to 2; the handler may append a
     * fourth at position 3, which is the only position the dialog acts on.
     */
    private void initAdapter() {
        arrayAdapter = new ArrayAdapter<String>(this, R.layout.item_dialog1);

        arrayAdapter.add("发送给朋友");
        arrayAdapter.add("保存到手机");
        arrayAdapter.add("收藏");
    }

    @SuppressLint({"SetJavaScriptEnabled", "NewApi"})
    private void initDWebView() {

        // Turned off here; the KitKat-and-later branch below turns it back on in debug builds.
        DWebView.setWebContentsDebuggingEnabled(isWebContentsDebuggingEnabled);

        // Bridge object for the page; its setTitle callback puts the page title in the title bar,
        // with null or empty becoming "".
        api = new HYHYWebViewApi(this, new JsCallBack() {
            @Override
            public void setTitle(String str) {
                titleView.setText(TextUtils.isEmpty(str) ? "" : str);
            }
        });
        CustomWebView.activity_flag = 3;
        // The web view is the pull container's refreshable view, so init must find
        // content_web_pull before calling this method.
        webView = (DWebView) content_web_pull.getRefreshableView();
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // LOAD_NO_CACHE makes every load go to the network instead of the HTTP cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setAppCacheMaxSize(1024 * 1024 * 100);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setAllowFileAccess(true);// 设置文件可以访问
        webSettings.setPluginState(WebSettings.PluginState.OFF);// 设置插件关闭
        webSettings.setDatabaseEnabled(true);
        webSettings.setGeolocationEnabled(true);// 设置启用地理定位
        webSettings.setGeolocationDatabasePath(getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath());// 设置定位的数据库路径
        //开启DOM storage API功能
        webSettings.setDomStorageEnabled(true);

        // support mixed content: http & https
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode lets https pages load some http subresources on Lollipop and
            // later.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        webView.setClickable(true);
        webView.setLongClickable(true);
        // Downloads are not saved here; MyWebViewDownLoadListener hands the URL to another app.
        webView.setDownloadListener(new MyWebViewDownLoadListener());
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        // Exposes the bridge object to page JavaScript under the namespace "appApi".
        webView.addJavascriptObject(api, "appApi");

        if (ZstjApp.isDebug() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        // Hardware layer on KitKat and later, software layer on older versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else {
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        content_web_pull.setOnRefreshListener(new com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener<DWebView>() {
            @SuppressLint("SimpleDateFormat")
            @Override
            public void onRefresh(PullToRefreshBase<DWebView> refreshView) {

                // 因为PullToRefreshWebView自动封装了显示 刷新时间的View【内部View】。
                // 所以在onRefresh中我们需要做的就是，使 “刷新时间的View ”变更显示最新的时间
                String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

                // Pull-to-refresh repeats the same three-way load choice as onCreate, so a refresh
                // re-submits the POST body or re-renders the HTML instead of only calling reload.
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                if ("POST".equals(urlType)) {
                    webView.postUrl(url, EncodingUtils.getBytes(requestDATA == null ? "" : requestDATA, "BASE64"));
                } else if ("loadData".equals(urlType)) {
                    webView.loadDataWithBaseURL(null, requestDATA, "text/html", "utf-8", null);
                } else {
                    webView.reload();
                }
                // Called right after the load starts, so the pull header closes without waiting
                // for the page to finish.
                content_web_pull.onRefreshComplete();
            }
        });

        DownLoadWebChromeClient webChromeClient = new DownLoadWebChromeClient();
        webView.setWebChromeClient(webChromeClient);
        webView.setWebViewClient(new BaseWebViewClientDWebView() {
            // After each page finishes, a script caps the body width at 100 percent of the view.
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // 解决图片显示超出屏幕的现象
                view.loadUrl("javascript:(function(){document.body.style.maxWidth='100%';})()");
            }

            @SuppressLint("NewApi")
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling the handler aborts the load on any SSL error.
                handler.cancel();
                super.onReceivedSslError(view, handler, error);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                String webViewWhiteUrls = getDBService().getConfigItem("web_view_urls");
                List<String> lst = StringUtil.JsonParseArray(webViewWhiteUrls, String.class);
                if (lst != null && lst.size() > 0) {
                    for (String url1 : lst) {
                        if (url.contains(url1) || url.startsWith(url1)) {
                            return true;
                        }
                    }
                }
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        // Registers this activity as the bridge's back delegate, which is how the page reaches
        // setBackToNative.
        api.setBackDelegate(this);
    }

    /**
     * 图片选择器
     *
     * @return
     */
    private boolean showChooseImage() {
        // Opens the picker with request code LOCAL_IMAGE; the result is handled in
        // onActivityResult, which accepts only a list of exactly one path.
        ImagePickerUtils.imagePicker(contextAty, LOCAL_IMAGE, 1);
        return true;
    }

    private void showDialog() {
        // initAdapter runs on every show, so an entry appended by an earlier handler message is
        // dropped and added again only if the new decode succeeds.
        initAdapter();
        mCustomDialog = new CustomDialog1(this) {

            @Override
            public void initViews() {
                ListView listView = (ListView) findViewById(R.id.lv_dialog);
                listView.setAdapter(arrayAdapter);
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                        // Only position 3, the appended QR entry, does anything; taps on the three
                        // fixed entries leave the dialog open.
                        if (position == 3) {
                            final String ResultString = result.toString();
                            UserManager um = UserManager.sharedUserManager(NewBrowserViewActivity.this.getApplicationContext());
                            String uid = um.getUid();
                            boolean hyhyUrlFlag = ResultString.startsWith("hyhy://");
                            boolean httpUrlFalg = ResultString.startsWith("http://");
                            boolean httpsUrlFalg = ResultString.startsWith("https://");
                            // Without a uid the login screen opens and this activity stays; with a
                            // uid the decoded text is routed and this activity finishes.
                            if (uid == null || "".equals(uid)) {
                                Intent intent = new Intent(NewBrowserViewActivity.this, BasicLoginActivity.class);
                                NewBrowserViewActivity.this.startActivity(intent);
                            } else {
                                if (ResultString != null && !"".equals(ResultString)) {
                                    if (hyhyUrlFlag) {
                                        ChannelForward.UriForwardItem i = ChannelForward.returnUriForwardAdapterParams(ResultString);
                                        channelForward.redirectByForwardItemInBackground(i, new ChannelForward.RedirectCallBack() {
                                            @Override
                                            public void onError() {

                                            }
                                        });
                                    } else if (httpUrlFalg || httpsUrlFalg) {
                                        Intent intent = new Intent(NewBrowserViewActivity.this,
                                                NewBrowserViewActivity.class);
                                        intent.putExtra("URL", ResultString);
                                        intent.putExtra("publicName", "网页");
                                        NewBrowserViewActivity.this.startActivity(intent);
                                    } else {
                                        Toast.makeText(NewBrowserViewActivity.this, "检测到的内容为：" + ResultString,
                                                Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    Toast.makeText(NewBrowserViewActivity.this, "检测到的内容为：" + ResultString,
                                            Toast.LENGTH_SHORT).show();
                                }
                                NewBrowserViewActivity.this.finish();
                            }
                            closeDialog();
                        }
                    }
                });
            }
        };
        mCustomDialog.show();
    }

    /**
     * Starts this activity with only the URL and publicName extras, like createIntent.
     */
    public static void startToActiBrowserViewActivityvity(Context context, String url, String _publicName) {
        context.startActivity(createIntent(context, url, _publicName));
    }

    /**
     * Starts this activity with the URL and channel name taken from a ForwardItem.
     */
    public static void startToActivity(Context context, ChannelForward.ForwardItem item) {
        context.startActivity(createIntent(context, item));
    }

    /**
     * Blocking GET with a 5 s connect timeout; only a 200 response is decoded, and the bitmap is
     * also written to external storage as code.jpg before it is returned. Any exception, including
     * one thrown when saveMyBitmap1 receives a stream that did not decode, leads to null; the
     * connection is disconnected in every case.
     */
    public Bitmap getBitmap(String path) {

        HttpURLConnection conn = null;
        try {
            URL url = new URL(path);
            conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(5000);
            conn.setRequestMethod("GET");
            if (conn.getResponseCode() == 200) {
                InputStream inputStream = conn.getInputStream();
                Bitmap bitmap;
                try {
                    bitmap = BitmapFactory.decodeStream(inputStream);
                } finally {
                    inputStream.close();
                }
                saveMyBitmap1(bitmap, "code");
                return bitmap;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }

        return null;

    }

    /**
     * Returns the mDBService field inherited from the base activity.
     */
    public DBService getDBService() {

        return mDBService;
    }

    /**
     * Hides whichever view is passed in.
     */
    public void hiddenselfframe(View v) {
        v.setVisibility(View.GONE);
    }

    /**
     * Order matters here: the title and menu come first (starting the menu parse when data is
     * present), then the progress views and pull container, and initDWebView last because it needs
     * content_web_pull.
     */
    public void init() {
        titleView = (TextView) findViewById(R.id.tvItemTitle);
        if (_publicName != null) {
            titleView.setText(_publicName);
        }

        titleBar = (FrameLayout) findViewById(R.id.freelook_title);
        titleBar.findViewById(R.id.back).setVisibility(View.GONE);
        bbs_menu_top = (LinearLayout) titleBar.findViewById(R.id.bbs_menu_top);

        if (_rightNavidata != null && !"".equals(_rightNavidata)) {
            bbs_menu_top.setVisibility(View.VISIBLE);
            RightTopMenuAsync rightTopMenuAsync = new RightTopMenuAsync();
            rightTopMenuAsync.execute();
        } else {
            bbs_menu_top.setVisibility(View.GONE);
        }

        ly_progressBar = (LinearLayout) findViewById(R.id.ly_progressBar);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        content_web_pull = (PullToRefreshDSBridgeWebView) findViewById(R.id.content_web);
        // 判断是否禁止下拉刷新
        if ("1".equals(_noneedrefresh) || "1".equals(_noneedrefreshUrl)) {
            content_web_pull.setMode(PullToRefreshBase.Mode.DISABLED);
        } else {
            content_web_pull.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }

        initDWebView();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // The bridge sees every result first; request code 200 with RESULT_OK runs the returned
        // "jsmethod" as JavaScript, appending "()" when it has none, e.g. "reload" becomes
        // "javascript:reload()".
        api.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 200 && resultCode == RESULT_OK) {
            String callback = data.getStringExtra("jsmethod");
            if (callback != null && !"".equals(callback)) {
                if (callback.indexOf("()") < 0) {
                    callback = callback + "()";
                }
                webView.loadUrl("javascript:" + callback);
            }
        }

        // A null intent for the picker request means nothing was picked: both pending callbacks
        // get null and are cleared, so WebView can start another chooser.
        if (requestCode == LOCAL_IMAGE) {
            if (data == null) {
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
            ArrayList<String> list = (ArrayList<String>) data.getSerializableExtra("picList");
            // Proceeds only when exactly one path came back.
            if (list != null && list.size() == 1) {
                try {
                    String filaPath = list.get(0);
                    Uri saveUri = null;
                    // Images that ImageUtil says need EXIF correction are rewritten in place and
                    // registered in the gallery, and that gallery URI is returned; others are
                    // returned as a plain file URI.
                    if (ImageUtil.isNeedexifBitMap(filaPath)) {
                        Bitmap bit = ImageUtil.exifBitMap(filaPath);
                        ImageUtil.saveMyBitmap(filaPath, bit);
                        saveUri = ImageUtil.addImageGallery(this, filaPath);
                    } else {
                        saveUri = Uri.fromFile(new File(filaPath));
                    }

                    if (openFileValueCallback != null) {
                        openFileValueCallback.onReceiveValue(saveUri);
                        openFileValueCallback = null;
                    }
                    if (openFileValueCallbacks != null) {
                        openFileValueCallbacks.onReceiveValue(new Uri[]{saveUri});
                        openFileValueCallbacks = null;
                    }
                } catch (Exception e) {
                    // On any failure both pending callbacks are answered with null and cleared.
                    e.printStackTrace();
                    if (openFileValueCallback != null) {
                        openFileValueCallback.onReceiveValue(null);
                        openFileValueCallback = null;
                    }
                    if (openFileValueCallbacks != null) {
                        openFileValueCallbacks.onReceiveValue(null);
                        openFileValueCallbacks = null;
                    }
                }

            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {

        // Every back press goes through pop, which finishes on a forced finish or else steps back
        // in web history.
        pop();
    }

    /**
     * Opens the scan screen and logs an analytics event.
     */
    public void onClickSaoYiSao(View v) {
        Intent intent = new Intent(this, MyCaptureActivity.class);
        startActivity(intent);
        UMHelper.onEvent(this, "clickUserCenter", "扫一扫");

    }

    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        disableSlideBackOnly();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.browserview_activity);
        channelForward = new ChannelForward(NewBrowserViewActivity.this);
        // The stored "servermaintenance" state "1" shows a maintenance dialog; setup and the page
        // load continue regardless.
        String sm_state = XmlUtil.getString(NewBrowserViewActivity.this, "servermaintenance", "state");
        String sm_message = XmlUtil.getString(NewBrowserViewActivity.this, "servermaintenance", "message");

        if (sm_state != null && sm_state.equals("1")) {
            new ServerMaintenanceDialog.Builder(NewBrowserViewActivity.this).setMessage(sm_message).setActivity(NewBrowserViewActivity.this).create().show();
        }

        lypopwingold = (LinearLayout) findViewById(R.id.lypopwingold);
        congratulationsonwinning = (TextView) findViewById(R.id.context);
        // Extras are read before init, which uses _publicName, _rightNavidata and _noneedrefresh.
        _publicName = getIntent().getStringExtra("publicName");
        _noneedrefresh = getIntent().getStringExtra("isnoneedrefresh");
        _rightNavidata = getIntent().getStringExtra("rightNavidata");
        _isshowshare = getIntent().getStringExtra("isshowshare");
        _shareurl = getIntent().getStringExtra("shareurl");
        _sharetitle = getIntent().getStringExtra("sharetitle");
        _sharecontent = getIntent().getStringExtra("sharecontent");
        _shareimageurl = getIntent().getStringExtra("shareimageurl");
        _hiddenback = getIntent().getStringExtra("hiddenback");
        _hiddensaoyisao = getIntent().getStringExtra("hiddensaoyisao");
        url = getIntent().getStringExtra("URL");
        urlType = getIntent().getStringExtra("URL_TYPE");
        requestDATA = getIntent().getStringExtra("REQUEST_DATA");

        // Read from the URL's query string before init, which checks it when choosing the refresh
        // mode.
        _noneedrefreshUrl = UrlUtils.getValueByName(url, "isnoneedrefresh");
        init();

        share = (Button) findViewById(R.id.webbrowsershare);
        browser_listview = (ListView) findViewById(R.id.browser_listview);
        browser_rel = (RelativeLayout) findViewById(R.id.browser_rel);
        // The adapter is created after init has started RightTopMenuAsync; that task's
        // onPostExecute is posted to the main thread and cannot run before onCreate returns, so
        // the adapter exists by then.
        adapter = new BrowserTopRightAdapter();
        browser_listview.setAdapter(adapter);

        if (_hiddensaoyisao != null && _hiddensaoyisao.equals("true")) {
            findViewById(R.id.title_right_btn_saoyisao).setVisibility(View.GONE);
        } else {
            findViewById(R.id.title_right_btn_saoyisao).setVisibility(View.VISIBLE);
        }

        if (_isshowshare != null && _isshowshare.equals("1")) {
            share.setVisibility(View.VISIBLE);
        } else {
            share.setVisibility(View.GONE);
        }

        share.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // The chosen index picks the target in onPostExecute: 0 is Moments, 1 is a WeChat
                // friend, 2 is Sina Weibo.
                String[] data = {"微信朋友圈", "微信好友", "新浪微博"};
                AlertDialog.Builder builder = new AlertDialog.Builder(NewBrowserViewActivity.this);
                builder.setTitle("分享");
                builder.setItems(data, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, final int which) {

                        // 得到分享图片Bitmap
                        new AsyncTask<Object, Void, Bitmap>() {
                            @Override
                            protected void onPreExecute() {

                                super.onPreExecute();
                                // onPreExecute already runs on the UI thread, so runOnUiThread
                                // shows the progress dialog immediately.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {

                                        mProgressDialog.show();
                                    }
                                });
                            }

                            @Override
                            protected Bitmap doInBackground(Object... params) {

                                Bitmap bmp = null;
                                try {
                                    // Any failure while fetching or scaling the share image falls
                                    // back to R.drawable.weixinicon, so bmp is never null
                                    // afterwards.
                                    bmp = ImageUtil.weixinScale(
                                            ((BitmapDrawable) ImageUtil.getDrawableFromUrl(_shareimageurl)).getBitmap()
                                    );
                                } catch (Exception e) {
                                    Log.e("error", e.getMessage(), e);
                                }
                                if (bmp == null) {
                                    bmp = BitmapFactory.decodeResource(getResources(), R.drawable.weixinicon);
                                }
                                return bmp;
                            }

                            @Override
                            protected void onPostExecute(Bitmap bmp) {

                                super.onPostExecute(bmp);
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {

                                        mProgressDialog.dismiss();
                                    }
                                });
                                switch (which) {
                                    // 点击微信朋友圈
                                    case 0:
                                        shareToWeixinFriends(NewBrowserViewActivity.this,
                                                com.almefen.util.StringUtil.html2Text(_sharecontent), _shareurl,
                                                com.almefen.util.StringUtil.html2Text(_sharetitle),
                                                bmp
                                        );
                                        break;

                                    // 点击微信好友
                                    case 1:
                                        shareToWeixin(NewBrowserViewActivity.this,
                                                com.almefen.util.StringUtil.html2Text(_sharecontent), _shareurl,
                                                com.almefen.util.StringUtil.html2Text(_sharetitle),
                                                bmp
                                        );
                                        break;

                                    // 点击新浪微博
                                    case 2:
                                        // Keeps content plus URL within 140 characters: with 150
                                        // characters of content and a 30-character URL the total
                                        // is 180, so the content is cut to 140-30-8 = 102
                                        // characters followed by "..."; the hashtag prefix comes
                                        // first and the URL is appended after " 详情点击：".
                                        StringBuffer sb = new StringBuffer();
                                        sb.append("#掌上天津# ");
                                        String weiboShareContent = _sharecontent == null ? "" : _sharecontent;
                                        if ((weiboShareContent.length() + _shareurl.length()) > 140) {
                                            sb.append(weiboShareContent.substring(0, Math.max(0, 140 - _shareurl.length() - 8)));
                                            sb.append("...");
                                        } else {
                                            sb.append(weiboShareContent);
                                        }
                                        String weibocontent = com.almefen.util.StringUtil.html2Text(sb.toString())
                                                + " 详情点击：" + _shareurl
                                                ;
                                        // Posts text only, with no image, and shows a toast with
                                        // the outcome.
                                        hyhySinaWeibo.postWeibo(weibocontent, (String) null,
                                                new HYHYShare.HYHYShareCallBack() {
                                                    @Override
                                                    public void onComplete(boolean success, int errorCode) {
                                                        if (success) {
                                                            Toast.makeText(NewBrowserViewActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
                                                        } else {
                                                            Toast.makeText(NewBrowserViewActivity.this, "分享失败", Toast.LENGTH_SHORT).show();
                                                        }
                                                    }
                                                }
                                        );
                                        break;
                                }
                            }
                        }.execute();

                    }
                }).create().show();

            }
        });

        // Reuses the pull container's layout params, with bottom margin set to 0, for the web
        // view.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) content_web_pull.getLayoutParams();
        params.bottomMargin = 0;
        webView.setLayoutParams(params);
        if (_hiddenback != null && _hiddenback.equals("hidden")) {
            findViewById(R.id.back).setVisibility(View.GONE);
        } else {
            findViewById(R.id.back).setVisibility(View.VISIBLE);
        }
        // Initial load, using the same three-way choice as pull-to-refresh.
        if ("POST".equals(urlType)) {
            webView.postUrl(url, EncodingUtils.getBytes(requestDATA == null ? "" : requestDATA, "BASE64"));
        } else if ("loadData".equals(urlType)) {
            webView.loadDataWithBaseURL(null, requestDATA, "text/html", "utf-8", null);
        } else {
            webView.loadUrl(url);
        }
        // 导航右侧按钮点击事件
        bbs_menu_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                if (NewBrowserViewActivity.this.browser_rel.getVisibility() == View.VISIBLE) {
                    NewBrowserViewActivity.this.browser_rel.setVisibility(View.GONE);
                } else {
                    NewBrowserViewActivity.this.browser_rel.setVisibility(View.VISIBLE);
                }
            }
        });
        webView.setOnLongClickListener(this);

    }

    @Override
    protected void onDestroy() {

        // The web view is detached from its parent before stopLoading, clearing and destroy; an
        // exception from destroy is swallowed so super.onDestroy still runs.
        if (webView != null) {
            ViewParent parent = webView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(webView);
            }

            webView.stopLoading();
            webView.getSettings().setJavaScriptEnabled(false);
            webView.clearHistory();
            webView.clearView();
            webView.removeAllViews();

            try {
                webView.destroy();
            } catch (Exception ex) {
            }
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // On the first back event while fullscreen, the stored chrome client leaves fullscreen;
        // otherwise the key steps back in web history when it can, and falls to default handling
        // when it cannot.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.getRepeatCount() == 0 && isWebViewFull) {
                // 退出全屏的自定义视图
                if (chromeClient != null) {
                    chromeClient.onHideCustomView();
                }
                return true;
            } else if (webView.canGoBack()) {
                // 返回webView
                webView.goBack();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onLongClick(View v) {

        // Only image hits pass their image URL to onLongClickCallBack; false is returned in every
        // case, so the long press is not consumed.
        WebView.HitTestResult result = webView.getHitTestResult();
        int type = result.getType();
        if (type == WebView.HitTestResult.IMAGE_TYPE) {
            onLongClickCallBack(result.getExtra());
            return false;
        }
        return false;
    }

    /**
     * Implements LongClickCallBack with no action.
     */
    @Override
    public void onLongClickCallBack(String url) {

    }

    /**
     * True while the page has been told onPause and not yet onResume.
     */
    private boolean isCalledPause;

    @Override
    protected void onPause() {
        super.onPause();
        // A pause while the flag is still set only clears it and returns, so the following resume
        // sends nothing to the page.
        if(isCalledPause){
            isCalledPause = false;
            return;
        }
        if (webView != null) {
            webView.callHandler("onPause", new Object[]{});
            isCalledPause = true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first resume after onCreate only clears isFirst; later resumes send onResume only
        // when an onPause was sent before.
        if(!isFirst){
            if(isCalledPause && webView != null){
                webView.callHandler("onResume", new Object[]{});
                isCalledPause = false;
            }
        }else{
            isFirst = false;
        }
    }

    @Override
    public void onclickBack(View v) {

        // The title bar back button behaves like the system back press.
        onBackPressed();
    }

    /**
     * Base-class share completion hooks; all three have no action here.
     */
    @Override
    protected void completeSinaWeiBoSuccess(boolean success, int errorCode) {

    }

    @Override
    protected void completeWeixinFriendsSuccess(boolean success, int type) {

    }

    @Override
    protected void completeWeixinSuccess(boolean success, int type) {

    }

    @Override
    public int pop() {
        // Returns 1 and finishes once setBackToNative has been called; otherwise returns 0 and
        // posts the choice to the UI thread. super.onBackPressed is called directly because this
        // class's onBackPressed calls pop, which would loop back here.
        if(isForceFinish){
            finish();
            return 1;
        }
        runOnUiThread(() -> {
            if (webView != null && webView.canGoBack()) {
                webView.goBack();
            } else {
                NewBrowserViewActivity.super.onBackPressed();
            }
        });
        return 0;
    }

    /**
     * 保存bitmap到指定路径
     *
     * @param fileName
     * @param bm
     */
    public void saveMyBitmap(String fileName, Bitmap bm) {
        try {
            File f = new File(fileName);

            f.createNewFile();
            FileOutputStream fOut = null;
            try {
                fOut = new FileOutputStream(f);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            bm.compress(Bitmap.CompressFormat.PNG, 100, fOut);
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
     * Writes the bitmap as JPEG to bitName.jpg at the external storage root, replacing any
     * existing file; if the stream cannot be opened the method returns without writing.
     */
    public void saveMyBitmap1(Bitmap mBitmap, String bitName) {
        file = new File(Environment.getExternalStorageDirectory() + "/" + bitName + ".jpg");
        FileOutputStream fout = null;
        try {
            fout = new FileOutputStream(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return;
        }
        mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fout);
        try {
            fout.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            fout.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Background QR check for an image URL. When a code is found, showDialog is posted to the UI
     * thread before doInBackground returns, and onPostExecute is delivered after that. So the
     * dialog's initAdapter runs before the handler message that appends the QR entry.
     */
    public class MyAsyncTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {

            boolean result = decodeImage(params[0]);
            if (result) {

                NewBrowserViewActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        showDialog();

                    }
                });

            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {

            super.onPostExecute(result);
            if (isQR) {

                handler.sendEmptyMessage(0);
            }
        }

    }

    /**
     * Written by decodeImage on the background thread and read on the UI thread by the handler and
     * the dialog's item click.
     */
    private boolean isQR;
    private com.google.zxing.Result result;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 0:

                    if (isQR) {
                        arrayAdapter.add("识别图中二维码");
                    }

                    arrayAdapter.notifyDataSetChanged();
                    break;

                default:
                    break;
            }

        }
    };

    /**
     * Downloads are handed to any app that can view the URL, through an ACTION_VIEW intent.
     */
    private class MyWebViewDownLoadListener implements DownloadListener {

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                                    long contentLength) {

            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);

        }
    }

    /**
     * Builds the intent from the ForwardItem's URL and channel name, which becomes the title.
     */
    public static Intent createIntent(Context context, com.almefen.service.ChannelForward.ForwardItem item) {
        return createIntent(context, item.getForwardUrl(), item.getForwardChannelName());
    }

    /**
     * Called through the bridge's back delegate; the next pop finishes the activity instead of
     * navigating web history.
     */
    @Override
    public int setBackToNative() {
        isForceFinish = true;
        return 1;
    }

}
