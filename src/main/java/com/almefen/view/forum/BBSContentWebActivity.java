package com.almefen.view.forum;

import com.almefen.view.rebuild.ui.presenters.CommentActivity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshKCWebView;
import com.almefen.comet.message.chat.ConversationDto;
import com.almefen.core.script.HYHYAppScriptApi;
import com.almefen.dto.UserInfoDto;
import com.almefen.service.BBSService;
import com.almefen.service.ChannelForward;
import com.almefen.service.DBService;
import com.almefen.service.DataAnalysis;
import com.almefen.service.SendCreditsManager;
import com.almefen.service.UserManager;
import com.almefen.util.BaseWebViewClient;
import com.almefen.util.DataFormatUtil;
import com.almefen.util.DensityUtils;
import com.almefen.util.HYHYDataAnalysis;
import com.almefen.util.HttpQuery;
import com.almefen.util.ImageUtil;
import com.almefen.util.MACUtil;
import com.almefen.util.NetUtil;
import com.almefen.util.StringUtil;
import com.almefen.view.ImageViewShow;
import com.almefen.view.LoginActivity;
import com.almefen.view.R;
import com.almefen.view.base.BaseShareActivity;
import com.almefen.view.base.ZstjApp;
import com.almefen.view.topbbs.RewardActivity;
import com.almefen.view.usercenter.NewUserInfoActivity;
import com.almefen.view.usercenter.NewUserInfoDetailActivity;
import com.almefen.view.usercenter.SiXinHaoYouActivity;
import com.almefen.widget.CustomDialog;
import com.kercer.kerkee.webview.KCWebView;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 帖子详情页面
 */
public class BBSContentWebActivity extends BaseShareActivity implements DialogInterface.OnClickListener,
        CompoundButton.OnCheckedChangeListener {
    /**
     * Set once at the end of onCreate, after the WebView has been configured, the template loaded
     * and the like button wired, and bound to that same content_web instance.
     */
    HYHYAppScriptApi api;

    /**
     * Pull-to-refresh wrapper around content_web; pulling down re-runs the page's loadData() and
     * ends the refresh indicator at once, without waiting for the page to finish.
     */
    private PullToRefreshKCWebView content_web_pull;
    /**
     * Every native-to-page call in this class goes through loadUrl("javascript:...") on this view,
     * so it must be assigned in onCreate before any click handler or bridge callback can use it.
     */
    private KCWebView content_web;

    /**
     * Board name shown in the title bar; a null or empty value becomes a fixed default label and
     * long names are cut to 12 characters plus an ellipsis. The same shortened value is later
     * embedded in the chat-share app URI.
     */
    private String _publicName = "";
    /**
     * Thread body handed in by the caller; used as the template's cached content only when
     * DBService has no stored copy for this tid.
     */
    private String _contentData = "";
    /**
     * Like count as last reported by the page through client_IsAuthorid; it is replaced by "99+"
     * above 99 and is sent as recommend_add in the chat share.
     */
    private String _zancount = "0";

    private String imei = "";
    /**
     * Thread id from the intent, normalised to empty when absent; it keys the local like records
     * (pid + "_" + tid), the cached thread body, the favorite records and every share URL, and is
     * sent with every forum request.
     */
    private String tid = "";
    /**
     * Author id of the thread, set by client_IsAuthorid; the top menu compares it with uid to
     * choose between delete and report, and the praise request sends it as authorid.
     */
    private String authorid = "";
    /**
     * Main post id, empty until client_IsAuthorid runs; like records are stored under pid + "_" +
     * tid, so a like made before that callback is recorded with an empty pid part.
     */
    private String pid = "";
    private String author = "";
    /**
     * Not read from the intent, so it is still empty when the template is filled in onCreate and
     * only gains a value when the page calls client_IsAuthorid.
     */
    private String fid = "";
    private String fname = "";
    /**
     * Font sizes read from the luntanzihao preferences with defaults 19px and 17px; saveData
     * writes them back when the page calls clientSaveZiHao, so the next visit starts with the last
     * choice.
     */
    private String title_zihao = "";
    private String message_zihao = "";
    /**
     * Page number from the intent, written into the template as {_page}; empty when the caller
     * passes none.
     */
    private String page = "";
    private String userName = "";
    private String uid = "";// 用户id
    /**
     * Network type for the template: "0" on Wi-Fi and "1" otherwise, decided once in onCreate.
     */
    private String gsm = "";
    private String salf = "";
    private String mac = "";
    /**
     * API endpoint written into the template as {_url}, so the page's scripts call the same server
     * path that the native like and reward requests use.
     */
    private String url = "";
    /**
     * Post id to jump to, from the intent; when empty the template receives pid instead, which is
     * still empty at that point in onCreate.
     */
    private String jumpPid = "";
    private LinearLayout bbsalert_frame;
    private RelativeLayout mask_bbsshare;
    private LinearLayout bbsalert_frame_zihao;
    private LinearLayout linear_sharesina;

    private LinearLayout linear_sharefriend;
    private LinearLayout linear_sharefriendcricle;
    private LinearLayout linear_sixinhaoyou;
    private Button bbs_bottom_zan;
    private TextView bbsalert_frame_tag1;
    private TextView bbsalert_frame_tag2;
    private TextView bbsalert_frame_tag3;
    private TextView bbsalert_frame_tag4;
    private RelativeLayout rel_fasong;
    private TextView bbs_bottom_zan_count;
    private Button btn_fasong;
    private EditText et_fasong;
    private ChannelForward channelForward;
    private ProgressBar web_loading_progressbar;
    /**
     * Connectivity sampled once in onCreate and written into the template as {_net}, "1" when
     * connected and "0" otherwise.
     */
    private boolean isnetWorking;
    private LinearLayout bbs_menu_top;
    private LinearLayout ly_popmenu;
    /**
     * Static, so one flag is shared by every instance of this activity: onPause sets it, onResume
     * clears it after resuming the WebView, and resumeRefresh lets other classes set it from
     * outside.
     */
    private static boolean isRefresh = false;
    private boolean iswifi;
    private TextView web_loading_text;
    private TextView bbs_tv_jubao;
    private View web_loading;
    /**
     * Share values stored by client_shareClick or client_shareFriendCircleClick; the share tasks,
     * the chat share and the credit callbacks all read these fields, so they stay null until the
     * page has supplied them.
     */
    private String getSubject;
    private String getMessage;
    private String getSmall;// 分享图片
    private String getmShareImg;
    /**
     * When this equals "1" the share-completion callbacks send a SendTypeDoubleDto carrying the
     * platform-specific value; any other value, including null, sends the default DTO.
     */
    private String getAssignShare; // 分享指定
    private String getShareSinaWeibo = "";
    private String getShareWeiXinFriends = "";
    private String getShareWeiXinFriendCircle = "";
    /**
     * Whether the current user has liked the main post; loaded from DBService in client_IsAuthorid
     * and flipped by the like button's result handling, it decides between the praise and qxpraise
     * requests.
     */
    private boolean isZan = false;
    private Object obj = new Object();
    private LinearLayout llBBSMoreList;
    /**
     * 200 ms slide animations for the more menu: showAnimation moves it from one full height above
     * down into place, and hideAnimation moves it up by its own height.
     */
    private Animation showAnimation;
    private Animation hideAnimation;
    private boolean isfrompage;
    private RelativeLayout rel_reply;


    /**
     * Resumes the WebView through reflection only after onPause or resumeRefresh has set
     * isRefresh, then clears the flag so a resume with no pause in between does nothing; any
     * reflection failure is printed and ignored.
     */
    @Override
    protected void onResume() {
        super.onResume();
        try {
            if (isRefresh) {
                if (content_web != null)
                    content_web.getClass().getMethod("onResume").invoke(content_web, (Object[]) null);
                isRefresh = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        // Pauses the WebView through reflection and marks isRefresh so the next onResume resumes
        // it; if content_web is still null the flag is left unchanged.
        super.onPause();
        try {
            if (content_web != null) {
                content_web.getClass().getMethod("onPause").invoke(content_web, (Object[]) null);
                isRefresh = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the WebView after the superclass teardown; content_web is assigned in onCreate,
        // which this call depends on having completed.
        super.onDestroy();
        content_web.destroy();
    }

    /**
     * Forces the next onResume of any instance to call the WebView's onResume even when no onPause
     * set the flag first.
     */
    public static void resumeRefresh() {
        isRefresh = true;
    }

    /**
     * Maps a status code to the loading overlay: 1 hides it, 2 shows it with a spinner and a
     * loading message, 3 shows a network-failure message without the spinner, and 4 shows a
     * thread-deleted message without the spinner. Other codes change nothing. It touches views, so
     * calls from the page's bridge thread go through hiddenWebLoadingHandler.
     */
    private void changeWebLoadingStatus(int message) {
        if (message == 1) {
            web_loading.setVisibility(View.GONE);
        } else if (message == 2) {
            web_loading.setVisibility(View.VISIBLE);
            web_loading_text.setText("页面加载中");
            web_loading_progressbar.setVisibility(View.VISIBLE);
        } else if (message == 3) {
            web_loading.setVisibility(View.VISIBLE);
            web_loading_text.setText("网络异常，数据加载失败");
            web_loading_progressbar.setVisibility(View.GONE);
        } else if (message == 4) {
            web_loading.setVisibility(View.VISIBLE);
            web_loading_text.setText("本帖已被删除");
            web_loading_progressbar.setVisibility(View.GONE);
        }

    }

    public void hiddenSelfFrame(View v) {
        v.setVisibility(View.GONE);
    }


    /**
     * Exposes the inherited mDBService so the anonymous tasks and runnables below share one
     * database service instance.
     */
    public DBService getDBService() {
        return mDBService;
    }

    /**
     * Created on the main thread in onCreate, so messages sent from bridge methods, which run on a
     * WebView background thread, reach changeWebLoadingStatus on the main thread.
     */
    private Handler hiddenWebLoadingHandler;

    /**
     * Binds the views, reads the thread and user parameters, fills the page template and loads it,
     * then wires the like button and the script bridge. The order matters: the Handler and loading
     * views exist before the first changeWebLoadingStatus(2), and every placeholder is replaced
     * before loadDataWithBaseURL, because the page reads those values inline as it loads.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bbscontentv2_activity);
        rel_fasong = (RelativeLayout) findViewById(R.id.rel_fasong);
        rel_reply = (RelativeLayout) findViewById(R.id.rel_reply);

        bbs_bottom_zan_count = (TextView) findViewById(R.id.bbs_bottom_zan_count);
        btn_fasong = (Button) findViewById(R.id.btn_fasong);
        et_fasong = (EditText) findViewById(R.id.et_fasong);
        channelForward = new ChannelForward(this);
        bbsalert_frame = (LinearLayout) findViewById(R.id.bbsalert_frame);
        mask_bbsshare = (RelativeLayout) findViewById(R.id.mask_bbsshare);
        bbsalert_frame_zihao = (LinearLayout) findViewById(R.id.bbsalert_frame_zihao);
        linear_sharesina = (LinearLayout) findViewById(R.id.linear_sharesina);
        linear_sharefriend = (LinearLayout) findViewById(R.id.linear_sharefriend);
        linear_sharefriendcricle = (LinearLayout) findViewById(R.id.linear_sharefriendcricle);
        linear_sixinhaoyou = (LinearLayout) findViewById(R.id.linear_sixinhaoyou);
        bbs_bottom_zan = (Button) findViewById(R.id.bbs_bottom_zan);
        bbsalert_frame_tag1 = (TextView) bbsalert_frame.findViewById(R.id.bbsalert_frame_tag1);
        bbsalert_frame_tag2 = (TextView) bbsalert_frame.findViewById(R.id.bbsalert_frame_tag2);
        bbsalert_frame_tag3 = (TextView) bbsalert_frame.findViewById(R.id.bbsalert_frame_tag3);
        bbsalert_frame_tag4 = (TextView) bbsalert_frame.findViewById(R.id.bbsalert_frame_tag4);
        // Device identifier for the template; normalised to empty below when null.
        imei = NetUtil.getIMEI(BBSContentWebActivity.this);

        Intent intent = getIntent();
        tid = intent.getStringExtra("tid");
        uid = UserManager.sharedUserManager(getApplicationContext()).getUid();

        // The luntanzihao preferences hold the font sizes last chosen in the page; the defaults
        // apply until saveData has written them.
        SharedPreferences sharedPrences = getSharedPreferences("luntanzihao",
                MODE_PRIVATE);

        title_zihao = sharedPrences.getString("title", "19px");
        message_zihao = sharedPrences.getString("message", "17px");
        // sourceEnable from the caller becomes {_sourceEnable}, "1" when true and "0" otherwise.
        boolean isnofresh = getIntent().getBooleanExtra("sourceEnable", false);

        page = intent.getStringExtra("page");
        if (page == null) {
            page = "";
        }
        if (fid == null) {
            fid = "";
        }
        jumpPid = intent.getStringExtra("jumpPid");
        userName = UserManager.sharedUserManager(getApplicationContext())
                .getUserName();
        // 获取网络状态
        iswifi = NetUtil.isWIFI(BBSContentWebActivity.this);

        _publicName = getIntent().getStringExtra("publicName");
        _contentData = getIntent().getStringExtra("contentData");
        isnetWorking = NetUtil.isNetworking(this);

        TextView tvTitle = (TextView) findViewById(R.id.tvItemTitle);
        // Tapping the title asks the page to scroll back to the top, passing the current pid,
        // which is empty until client_IsAuthorid has run.
        findViewById(R.id.freelook_title).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        content_web
                                .loadUrl("javascript:client_BackToTop('" + pid
                                        + "');");
                    }
                });
        // Example: a null or empty name becomes the default label, and a 15-character name keeps
        // its first 12 characters followed by "...".
        if (_publicName == null || "".equals(_publicName)) {
            _publicName = "主题帖";
        }
        if (_publicName.length() > 12) {
            _publicName = _publicName.substring(0, 12) + "...";
        }
        tvTitle.setText(_publicName);

        // Session value and MAC address are only placed into the template here; nulls are replaced
        // with empty strings further down.
        salf = UserManager.sharedUserManager(getApplicationContext()).getSalf();
        mac = MACUtil.getLocalMacAddress(BBSContentWebActivity.this);

        hiddenWebLoadingHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                changeWebLoadingStatus(msg.what);
            }
        };

        web_loading = findViewById(R.id.web_loading);
        // Tapping the overlay, for example after the network-failure message, shows the loading
        // state again and asks the page to reload through loadData().
        web_loading.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hiddenWebLoadingHandler.sendEmptyMessage(2);
                content_web.loadUrl("javascript:loadData();");
            }
        });
        web_loading_text = (TextView) findViewById(R.id.web_loading_text);
        web_loading_progressbar = (ProgressBar) findViewById(R.id.web_loading_progressbar);

        bbs_menu_top = (LinearLayout) findViewById(R.id.bbs_menu_top);
        ly_popmenu = (LinearLayout) findViewById(R.id.ly_popmenu);
        bbs_tv_jubao = (TextView) findViewById(R.id.bbs_tv_jubao);
        bbs_menu_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Toggles the pop menu; each time it opens, its first entry reads delete when
                // authorid matches the logged-in uid and report otherwise, and onClickJuBao later
                // reads that label back to decide which page script to run.
                if (ly_popmenu.getVisibility() == View.GONE) {
                    ly_popmenu.setVisibility(View.VISIBLE);
                    if (authorid != null && authorid != ""
                            && authorid.equals(uid)) {
                        bbs_tv_jubao.setText("删除");
                    } else {
                        bbs_tv_jubao.setText("举报");
                    }
                } else {
                    ly_popmenu.setVisibility(View.GONE);
                }

            }
        });
        llBBSMoreList = (LinearLayout) findViewById(R.id.bbscontent_menu);
        findViewById(R.id.bbs_menu_top).setVisibility(View.VISIBLE);
        // Checking the box loads only the author's posts and unchecking reloads all posts; see
        // onCheckedChanged.
        CheckBox seeLZCheckBox = (CheckBox) findViewById(R.id.see_lz_checkbox);
        seeLZCheckBox.setOnCheckedChangeListener(this);

        showAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        showAnimation.setDuration(200);
        hideAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, -1.0f);
        hideAnimation.setDuration(200);
        // Shows the loading overlay before the page starts; the page clears it or reports failure
        // through client_loadingCallback.
        changeWebLoadingStatus(2);

        url = "http://bbs.cityforum.example/v48/mapi.php";
        if (iswifi) {
            gsm = "0";
        } else {
            gsm = "1";
        }

        // Each of these values is substituted into the template with String.replace, which throws
        // NullPointerException on a null replacement, so every null becomes an empty string first.
        if (uid == null) {
            uid = "";
        }
        if (page == null) {
            page = "";
        }
        if (userName == null) {
            userName = "";
        }
        if (imei == null) {
            imei = "";
        }
        if (tid == null) {
            tid = "";
        }
        if (salf == null) {
            salf = "";
        }
        if (mac == null) {
            mac = "";
        }
        if (url == null) {
            url = "";
        }
        // displayOrder 1 or 3 selects one bundled title icon; otherwise isHighLight selects
        // another; with neither, {_imgintitle} becomes empty.
        int displayOrder = getIntent().getIntExtra("displayOrder", 0);
        boolean isHighLight = getIntent().getBooleanExtra("isHighLight",
                false);
        String imgInTitle = "";
        if (displayOrder == 1 || displayOrder == 3) {
            imgInTitle = "file:///android_asset/forum/image/forum_list_zhiding.png";
        } else if (isHighLight) {
            imgInTitle = "file:///android_asset/forum/image/forum_list_hot.png";
        }
        content_web_pull = (PullToRefreshKCWebView) findViewById(R.id.content_web);
        content_web = content_web_pull.getRefreshableView();
        // Applies the KCWebView defaults first, so the individual settings below override zoom
        // controls, file access, plugins, encoding, image and network loading, JavaScript and
        // cache mode.
        KCWebView.setupWebViewAttributes(content_web);
        content_web.setClickable(true);
        content_web.setLongClickable(true);
        content_web.setScrollBarStyle(0);
        content_web.setBackgroundColor(Color.WHITE);
        content_web.getSettings().setBuiltInZoomControls(false);
        content_web.getSettings().setAllowFileAccess(true);
        content_web.getSettings().setPluginState(WebSettings.PluginState.OFF);
        content_web.getSettings().setDefaultTextEncodingName("UTF-8");
        content_web.getSettings().setBlockNetworkImage(false);
        content_web.getSettings().setBlockNetworkLoads(false);
        content_web.getSettings().setJavaScriptEnabled(true);// 设置是否支持js
        content_web.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);// 缓存方式：优先使用缓存
        // Exposes this activity to the page as javatojs; only methods marked @JavascriptInterface
        // are callable from script, and they run on a WebView background thread, which is why most
        // of them wrap view and WebView work in runOnUiThread.
        content_web.addJavascriptInterface(BBSContentWebActivity.this,
                "javatojs");// 注入java类，并声明名字。

        content_web_pull
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<KCWebView>() {

                    @Override
                    public void onRefresh(
                            PullToRefreshBase<KCWebView> refreshView) {
                        // The refresh indicator is closed right after the reload request and the
                        // last-updated label is set to now, so neither reflects when the page
                        // actually finishes loading.
                        content_web.loadUrl("javascript:loadData()");
                        String label = DateUtils.formatDateTime(
                                getApplicationContext(),
                                System.currentTimeMillis(),
                                DateUtils.FORMAT_SHOW_TIME
                                        | DateUtils.FORMAT_SHOW_DATE
                                        | DateUtils.FORMAT_ABBREV_ALL);
                        refreshView.getLoadingLayoutProxy()
                                .setLastUpdatedLabel(label);
                        content_web_pull.onRefreshComplete();
                    }

                });

        content_web.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                // Console log lines beginning with get_url:: are logged under the get_url tag with
                // the 9-character prefix removed, and returning true keeps them from the default
                // console handling; every other message goes to the superclass.
                if (consoleMessage.messageLevel() == ConsoleMessage.MessageLevel.LOG) {
                    String _message = consoleMessage.message();
                    if (_message.indexOf("get_url::") == 0) {
                        Log.i("get_url", _message.substring(9));
                        return true;
                    }
                }
                return super.onConsoleMessage(consoleMessage);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message,
                                     JsResult result) {
                result.cancel();
                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public boolean onJsConfirm(WebView view, String url,
                                       String message, final JsResult result) {
                // Replaces the page's confirm() with a CustomDialog; clickCancel, cancel and
                // dismiss each cancel the JsResult, while clickOk settles it according to the
                // account type.
                CustomDialog.createText(
                        BBSContentWebActivity.this,
                        "提示",
                        message,
                        "确定",
                        "取消",
                        new CustomDialog.DialogListener() {
                            @Override
                            public void clickOk(CustomDialog dialog) {
                                dialog.dismiss();
                                String isUser = UserManager
                                        .sharedUserManager(
                                                BBSContentWebActivity.this)
                                        .getNormalUser();
                                // The confirm goes through only for normal-user values "1" or "2";
                                // for "0", which the message describes as a guest account, a
                                // second dialog offers to open the profile editor instead.
                                if (isUser != null
                                        && ("1".equals(isUser) || "2"
                                        .equals(isUser))) {
                                    result.confirm();
                                } else if (isUser != null
                                        && "0".equals(isUser)) {
                                    CustomDialog
                                            .createText(
                                                    BBSContentWebActivity.this,
                                                    "提示",
                                                    "亲，您还是游客账号，不能举报哦！完善资料就可以举报啦",
                                                    "马上去", "取消",
                                                    new CustomDialog.DialogListener() {

                                                        @Override
                                                        public void clickOk(CustomDialog dialog) {
                                                            dialog.dismiss();
                                                            Intent intent = new Intent(
                                                                    BBSContentWebActivity.this,
                                                                    NewUserInfoDetailActivity.class);
                                                            // Builds the profile DTO from the stored user
                                                            // fields; a null gender becomes "0" before parsing,
                                                            // while the stored uid must be a numeric string for
                                                            // Integer.parseInt to succeed.
                                                            UserInfoDto userInfoDto = new UserInfoDto();
                                                            String avatar = UserManager
                                                                    .sharedUserManager(
                                                                            BBSContentWebActivity.this)
                                                                    .getAvatar();
                                                            userInfoDto.setAvatar(avatar);

                                                            String username = UserManager
                                                                    .sharedUserManager(
                                                                            BBSContentWebActivity.this)
                                                                    .getUserName();
                                                            userInfoDto.setUserName(username);

                                                            String sign = UserManager.sharedUserManager(BBSContentWebActivity.this).getSign();
                                                            userInfoDto.setSign(sign);

                                                            String mobile = UserManager
                                                                    .sharedUserManager(
                                                                            BBSContentWebActivity.this)
                                                                    .getMobile();
                                                            userInfoDto.setMobile(mobile);

                                                            String gender = UserManager.sharedUserManager(BBSContentWebActivity.this).getGender();
                                                            gender = gender == null ? "0" : gender;
                                                            userInfoDto.setGender(Integer.parseInt(gender));

                                                            userInfoDto.setUid(Integer.parseInt(UserManager.sharedUserManager(BBSContentWebActivity.this).getUid()));
                                                            String residedist = UserManager.sharedUserManager(BBSContentWebActivity.this).getResidedist();
                                                            userInfoDto.setResidedist(residedist);

                                                            intent.putExtra("dto", userInfoDto);
                                                            startActivity(intent);
                                                        }

                                                        @Override
                                                        public void clickCancel(CustomDialog dialog) {
                                                            dialog.dismiss();
                                                        }

                                                        @Override
                                                        public void cancel(CustomDialog dialog) {

                                                        }

                                                        @Override
                                                        public void dismiss(CustomDialog dialog) {

                                                        }
                                                    }).show();
                                }
                            }

                            @Override
                            public void clickCancel(CustomDialog dialog) {
                                dialog.dismiss();
                                result.cancel();
                            }

                            @Override
                            public void cancel(CustomDialog dialog) {
                                result.cancel();
                            }

                            @Override
                            public void dismiss(CustomDialog dialog) {
                                result.cancel();
                            }

                        }).show();
                // Returning true tells the WebView this client handles the confirm, so the page
                // waits until one of the dialog callbacks settles the JsResult.
                return true;
            }

        });

        content_web.setWebViewClient(new BaseWebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });
        // Loads the bundled page as text; every brace placeholder below is replaced before
        // loading, so the page sees these values inline rather than asking for them.
        String data = DataFormatUtil.getInstance().getFromAssets(this,
                "forum/index.html");

        // The scale is the screen's dp width over 320, and minimum, initial and maximum scale are
        // all set to it so the page cannot be zoomed. Example: with scale 1.125 the viewport reads
        // width=100%, initial-scale=1.125, user-scalable=0, minimum-scale=1.125,
        // maximum-scale=1.125.
        float scale = getHtmlScale();

        data = data.replace("{viewport}",
                "width=100%, initial-scale=" + scale
                        + ", user-scalable=0, minimum-scale=" + scale
                        + ", maximum-scale=" + scale)
                .replace("{_uid}", uid).replace("{_username}", userName)
                .replace("{_tid}", tid).replace("{_fid}", fid)
                .replace("{_gsm}", gsm).replace("{_salf}", salf)
                .replace("{_titlezihao}", title_zihao)
                .replace("{_messagezihao}", message_zihao)
                .replace("{_page}", page).replace("{_imei}", imei)
                .replace("{_url}", url).replace("{_mac}", mac);

        if (isnetWorking) {
            data = data.replace("{_net}", "1");
        } else {
            data = data.replace("{_net}", "0");
        }

        data = data.replace("{_imgintitle}", imgInTitle);

        // 需要判断本地缓存

        String luntanContent = DBService.getSharedDBService(
                BBSContentWebActivity.this).getLuntanContent(tid);
        // Cached body lookup order: the DBService copy saved earlier by client_addLuntanContent,
        // then the intent's contentData, then empty, so a previously opened thread can render
        // before the network answers.
        if (luntanContent != null) {
            data = data.replace("{_cacheContent}", luntanContent);
        } else {
            if (_contentData != null) {
                data = data.replace("{_cacheContent}", _contentData);
            } else {
                data = data.replace("{_cacheContent}", "");
            }
        }

        // pid is still its initial empty value here, so without a jumpPid the placeholder becomes
        // empty.
        if (jumpPid != null && !"".equals(jumpPid)) {
            data = data.replace("{_jumpPid}", jumpPid);
        } else {
            data = data.replace("{_jumpPid}", pid);
        }

        if (isnofresh) {
            data = data.replace("{_sourceEnable}", "1");
        } else {
            data = data.replace("{_sourceEnable}", "0");
        }

        content_web.loadDataWithBaseURL("file:///android_asset/forum", data,
                "text/html", "UTF-8", null);

        bbs_bottom_zan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Logged out means no stored user name; the tap then opens login with an empty
                // board name instead of sending a like.
                if (UserManager.sharedUserManager(getApplicationContext())
                        .getUserName() == null
                        || UserManager.sharedUserManager(getApplicationContext())
                        .getUserName().equals("")) {
                    client_userLogin("");
                } else {
                    // Disabled while the request runs so repeated taps cannot send overlapping
                    // like and unlike calls; onPostExecute re-enables it whatever the result.
                    v.setEnabled(false);
                    new AsyncTask<String, String, String>() {
                        @Override
                        protected String doInBackground(String... params) {
                            // Credentials are read again on the worker thread rather than taken
                            // from the fields set in onCreate, so a login completed since then is
                            // used.
                            String username = UserManager
                                    .sharedUserManager(
                                            getApplicationContext())
                                    .getUserName();
                            String uid = UserManager.sharedUserManager(
                                    getApplicationContext()).getUid();
                            String salf = UserManager.sharedUserManager(
                                    getApplicationContext()).getSalf();
                            Map<String, String> loginPairs = new HashMap<String, String>();
                            loginPairs.put("c", "forum");
                            loginPairs.put("uid", uid);
                            loginPairs.put("tid", tid + "");
                            loginPairs.put("username", username);
                            loginPairs.put("salf", salf);
                            loginPairs.put("mac", ZstjApp.getMac());
                            // isZan picks the action: qxpraise withdraws an existing like, while
                            // praise adds one and also sends the author id.
                            if (isZan) {
                                loginPairs.put("m", "qxpraise");
                            } else {
                                loginPairs.put("authorid", authorid);
                                loginPairs.put("m", "praise");
                            }
                            String result = HttpQuery.httpPostQuest(
                                    "bbs.cityforum.example/v48", "mapi.php", loginPairs);
                            return result;
                        }

                        @Override
                        protected void onPostExecute(String result) {
                            super.onPostExecute(result);
                            v.setEnabled(true);
                            try {
                                // Codes handled: 1 toggles according to isZan, 903 is treated as a
                                // new like, 923 as a withdrawn like, 902 and 907 only show
                                // messages (own post, already liked), and any other code shows a
                                // network-error toast. A null response changes nothing beyond
                                // re-enabling the button.
                                if (result != null) {
                                    JSONObject bj = new JSONObject(
                                            result);
                                    int code = bj.getInt("code");
                                    if (code == 1) { // 操作成功
                                        if (isZan) {
                                            Toast.makeText(
                                                    BBSContentWebActivity.this,
                                                    "取消点赞成功！", Toast.LENGTH_SHORT)
                                                    .show();
                                            // Local like records are keyed by pid + "_" + tid, the
                                            // same key client_IsAuthorid reads through
                                            // selectIszan_Liebiao when the page reports the
                                            // thread.
                                            getDBService()
                                                    .deleteIsLuntan_zan(
                                                            pid
                                                                    + "_"
                                                                    + tid);
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    String count = bbs_bottom_zan_count
                                                            .getText()
                                                            .toString()
                                                            .trim();
                                                    // The count never drops below zero: 5 becomes 4, 1
                                                    // becomes 0 and 0 stays 0. The displayed text must
                                                    // be a plain integer for parseInt to succeed.
                                                    int countInt = Integer
                                                            .parseInt(count);
                                                    if (countInt - 1 > 0) {
                                                        countInt = countInt - 1;
                                                    } else {
                                                        countInt = 0;
                                                    }
                                                    bbs_bottom_zan_count
                                                            .setText(""
                                                                    + countInt);
                                                    bbs_bottom_zan
                                                            .setBackgroundResource(R.drawable.zan_bottom_default);
                                                    isZan = false;

                                                }
                                            });

                                        } else {
                                            Toast.makeText(
                                                    BBSContentWebActivity.this,
                                                    "点赞成功！", Toast.LENGTH_SHORT).show();
                                            getDBService()
                                                    .addIsLuntan_zan(
                                                            pid
                                                                    + "_"
                                                                    + tid);
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    String count = bbs_bottom_zan_count
                                                            .getText()
                                                            .toString()
                                                            .trim();
                                                    // Adds one to the displayed count, for example 4
                                                    // becomes 5, then shows the pressed background and
                                                    // marks the post as liked.
                                                    int countInt = Integer
                                                            .parseInt(count) + 1;
                                                    bbs_bottom_zan_count
                                                            .setText(""
                                                                    + countInt);
                                                    bbs_bottom_zan
                                                            .setBackgroundResource(R.drawable.zan_bottom_press);
                                                    isZan = true;

                                                }
                                            });

                                        }
                                    } else if (code == 903) {
                                        // 903 gets the same handling as a successful new like:
                                        // toast, local record, count plus one and pressed
                                        // background.
                                        Toast.makeText(
                                                BBSContentWebActivity.this,
                                                "点赞成功！", Toast.LENGTH_SHORT).show();
                                        getDBService().addIsLuntan_zan(
                                                pid + "_" + tid);
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                String count = bbs_bottom_zan_count
                                                        .getText()
                                                        .toString()
                                                        .trim();
                                                int countInt = Integer
                                                        .parseInt(count) + 1;
                                                bbs_bottom_zan_count
                                                        .setText(""
                                                                + countInt);
                                                bbs_bottom_zan
                                                        .setBackgroundResource(R.drawable.zan_bottom_press);
                                                isZan = true;

                                            }
                                        });
                                    } else if (code == 923) {
                                        // 923 gets the same handling as a successful withdrawal:
                                        // toast, record removed, count minus one but not below
                                        // zero, default background.
                                        Toast.makeText(
                                                BBSContentWebActivity.this,
                                                "取消点赞成功！", Toast.LENGTH_SHORT)
                                                .show();
                                        getDBService()
                                                .deleteIsLuntan_zan(
                                                        pid + "_" + tid);
                                        // 取消点赞成功
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                String count = bbs_bottom_zan_count
                                                        .getText()
                                                        .toString()
                                                        .trim();
                                                int countInt = Integer
                                                        .parseInt(count);
                                                if (countInt - 1 > 0) {
                                                    countInt = countInt - 1;
                                                } else {
                                                    countInt = 0;
                                                }
                                                bbs_bottom_zan_count
                                                        .setText(""
                                                                + countInt);
                                                bbs_bottom_zan
                                                        .setBackgroundResource(R.drawable.zan_bottom_default);
                                                isZan = false;

                                            }
                                        });
                                    } else if (code == 902) {
                                        // 902 and 907 leave the count, background and isZan
                                        // untouched and only inform the user.
                                        Toast.makeText(
                                                BBSContentWebActivity.this,
                                                "您不能给自己的帖子点赞！", Toast.LENGTH_SHORT)
                                                .show();
                                    } else if (code == 907) {
                                        Toast.makeText(
                                                BBSContentWebActivity.this,
                                                "您已经点过赞了呦！", Toast.LENGTH_SHORT).show();
                                    } else {
                                        Toast.makeText(
                                                BBSContentWebActivity.this,
                                                "网络异常，请稍后再试！", Toast.LENGTH_SHORT)
                                                .show();
                                    }
                                }
                            } catch (Exception e) {
                                // JSON or number-format failures are only printed; the button has
                                // already been re-enabled above.
                                e.printStackTrace();
                            }
                        }
                    }.execute();
                }
            }
        });
        // Registered after the page load has started and all listeners are in place.
        api = HYHYAppScriptApi.registJSBridge(BBSContentWebActivity.this,
                content_web);

    }


    /**
     * Passing null makes client_sendTiezi ask the page to call back with a board name instead of
     * opening the reply editor directly.
     */
    public void sendTiezi(View v) {
        client_sendTiezi(null);
    }

    /**
     * Example: if px2dip converts the first value from DensityUtils.getDisplay to 360, the scale
     * is 360 / 320 = 1.125; a 320 dp width gives 1.0.
     */
    private float getHtmlScale() {
        int[] relScreen = DensityUtils.getDisplay(this);
        int maxDpWidth = DensityUtils.px2dip(this, relScreen[0]);
        return (float) maxDpWidth / 320f;
    }

    /**
     * 计算被点中的图片的Oid
     */
    @SuppressWarnings("unused")
    public int getImgId(String target, String[] Sarry) {

        // Returns the index of the first case-insensitive match, or 0 when nothing matches, so an
        // unknown image opens the viewer at the first image. Example: target "B.JPG" in [a.jpg,
        // b.jpg] gives 1.
        for (int i = 0; i < Sarry.length; i++) {
            if (target.equalsIgnoreCase(Sarry[i])) {
                return i;
            }
        }
        return 0;

    }

    public void clickAlertFrame(View v) {

        // The view's tag must be a numeric string: 1 reloads, 2 loads the newest replies, 3 loads
        // author-only posts and 4 opens the page-jump dialog; the filter frame is hidden in every
        // case.
        int ids = Integer.parseInt((String) v.getTag());
        if (ids == 1) {
            onClickRefresh(v);
        } else if (ids == 2) {
            onClickLastPost(v);
        } else if (ids == 3) {
            content_web.loadUrl("javascript:loadDataWithAutlor();");
        } else if (ids == 4) {
            showforwardwindowview(v);
        }
        bbsalert_frame.setVisibility(View.GONE);
    }

    public void clickAlertFrameZihao(View v) {

        // Tags 1 to 4 run changeSmall, changeBiaozhun, changeBig and changeSobig in the page,
        // which can persist the choice through clientSaveZiHao; the size panel closes afterwards.
        int ids = Integer.parseInt((String) v.getTag());
        if (ids == 1) {
            content_web.loadUrl("javascript:changeSmall();");
        } else if (ids == 2) {
            content_web.loadUrl("javascript:changeBiaozhun();");
        } else if (ids == 3) {
            content_web.loadUrl("javascript:changeBig();");
        } else if (ids == 4) {
            content_web.loadUrl("javascript:changeSobig();");
        }

        bbsalert_frame_zihao.setVisibility(View.GONE);
    }

    /**
     * 点击右上角
     */
    public void clickRightTop(View v) {
        // Tags: 1 report or delete, 2 page jump, 3 author-only posts, 4 font-size panel, 5
        // favorite; the tag must be numeric and the pop menu closes in every case.
        int ids = Integer.parseInt((String) v.getTag());
        if (ids == 1) {
            onClickJuBao(v);
        } else if (ids == 2) {
            showforwardwindowview(v);
        } else if (ids == 3) {
            content_web.loadUrl("javascript:loadDataWithAutlor();");
        } else if (ids == 4) {
            onClickZihao(v);
        } else if (ids == 5) {
            // tid is written into the script as a bare literal rather than a quoted string, so the
            // page receives it as a number when it is numeric.
            content_web.loadUrl("javascript:savefavorite(" + tid + ");");
        }

        ly_popmenu.setVisibility(View.GONE);
    }

    /**
     * Posted to the main thread because it is also reached from bridge methods such as
     * onClickFavourite and showforwardwindow, which run on a background thread. Only a visible
     * menu is animated and hidden.
     */
    private void moreListHide() {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (llBBSMoreList.getVisibility() == View.VISIBLE) {
                    llBBSMoreList.startAnimation(hideAnimation);
                    llBBSMoreList.setVisibility(View.GONE);
                }
            }
        });
    }

    public void onForumMoreClick(View v) {
        // Only VISIBLE and GONE toggle the menu; an INVISIBLE menu is left as it is.
        switch (llBBSMoreList.getVisibility()) {
            case View.VISIBLE:
                moreListHide();
                break;
            case View.GONE:
                moreListShow();
                break;
        }
    }

    private void moreListShow() {
        llBBSMoreList.setVisibility(View.VISIBLE);
        llBBSMoreList.startAnimation(showAnimation);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checked loads only the author's posts, unchecked reloads everything; a null WebView
        // skips both.
        if (isChecked) {
            if (null != content_web) {
                content_web.loadUrl("javascript:loadDataWithAutlor();");
            }
        } else {
            if (null != content_web) {
                content_web.loadUrl("javascript:loadData();");
            }
        }

    }

    /**
     * 是否登录
     */
    @JavascriptInterface
    public boolean client_isLogin() {
        // Logged in means UserManager holds a non-null, non-empty user name; the uid is not
        // checked.
        if (UserManager.sharedUserManager(getApplicationContext())
                .getUserName() == null
                || UserManager.sharedUserManager(getApplicationContext())
                .getUserName().equals("")) {
            return false;
        } else {
            return true;
        }
    }

    @JavascriptInterface
    public void client_loadingCallback(String time) {
        // The page reports "1" when loaded, "3" on network failure and "4" for a deleted thread;
        // other values, including "2", are ignored. The Handler moves the overlay update to the
        // main thread.
        if ("1".equals(time)) {
            hiddenWebLoadingHandler.sendEmptyMessage(1);
        } else if ("3".equals(time)) {
            hiddenWebLoadingHandler.sendEmptyMessage(3);
        } else if ("4".equals(time)) {
            hiddenWebLoadingHandler.sendEmptyMessage(4);
        }
    }

    @JavascriptInterface
    public void client_mProgressDialog(String str) {
        // "1" shows and "2" dismisses the inherited progress dialog, both on the main thread;
        // other values do nothing.
        if ("1".equals(str)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mProgressDialog.show();
                }
            });

        } else if ("2".equals(str)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mProgressDialog.dismiss();
                }
            });

        }
    }

    /**
     * 记录主帖点赞
     *
     * @param pid      主帖Id
     * @param authorid
     * @param tid
     */
    @JavascriptInterface
    public void client_zanZhuTieClick(final String pid, final String authorid,
                                      final String tid) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Bridge methods below follow one rule: when any needed argument is null, the
                // same-named page function is called back with no arguments; otherwise the values
                // are stored. Here a complete call records the like under pid + "_" + tid.
                if (pid == null || authorid == null || tid == null) {
                    content_web
                            .loadUrl("javascript:client_zanZhuTieClick();");
                } else {
                    getDBService().addIsLuntan_zan(pid + "_" + tid);
                }
            }
        });

    }

    @JavascriptInterface
    public void client_guanzhuClick(final String authorId) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A complete call records a chat-limit entry of the logged-in uid and the author
                // id, which client_IsGuanzhu later queries.
                if (authorId == null) {
                    content_web.loadUrl("javascript:client_guanzhuClick();");
                } else {
                    DBService.getSharedDBService(BBSContentWebActivity.this).addChatLimit(UserManager
                            .sharedUserManager(BBSContentWebActivity.this)
                            .getUid(), authorId);
                }
            }
        });
    }

    /**
     * 删除关注
     *
     * @param authorId
     */
    @JavascriptInterface
    public void client_deleteGuanzhuClick(final String authorId) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (authorId == null) {
                    content_web.loadUrl("javascript:client_deleteGuanzhuClick();");
                } else {
                    // Removes the entry that client_guanzhuClick created; DBService receives the
                    // author id first and the uid second.
                    DBService.getSharedDBService(BBSContentWebActivity.this).deleteChatLimit(authorId,
                            UserManager.sharedUserManager(BBSContentWebActivity.this).getUid());
                }
            }
        });
    }

    /**
     * 是否关注
     *
     * @param pid      主帖Id
     * @param authorid
     */
    @JavascriptInterface
    public void client_IsGuanzhu(final String pid, final String authorid) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (authorid == null) {
                    content_web.loadUrl("javascript:client_IsGuanzhu();");
                } else {
                    // Only a positive answer goes back: client_IsGuanzhu_ok(pid) runs when
                    // DBService has an entry for the uid read in onCreate and this author, and
                    // nothing is sent otherwise.
                    boolean isAuthorid = getDBService().selectIsChatLimit(uid, authorid);
                    if (isAuthorid) {
                        content_web
                                .loadUrl("javascript:client_IsGuanzhu_ok('"
                                        + pid + "');");
                    }

                }
            }
        });
    }

    /**
     * 私信
     *
     * @param authorId 用户ID
     * @param username 用户昵称
     * @param imgUrl   头像URL
     */
    @JavascriptInterface
    public void client_sixinClick(final String authorId, final String username, final String imgUrl) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (authorId == null) {
                    content_web.loadUrl("javascript:client_guanzhuClick();");
                } else {
                    // Opens a chat only when a uid is stored and authorId is non-empty; both must
                    // be numeric strings for the integer conversions. Without a stored uid the
                    // login screen opens instead.
                    if (UserManager.sharedUserManager(
                            BBSContentWebActivity.this)
                            .getUid() != null
                            && !"".equals(UserManager
                            .sharedUserManager(
                                    BBSContentWebActivity.this)
                            .getUid())
                            && authorId != null
                            && !"".equals(authorId)) {
                        ConversationDto cd = new ConversationDto(-1,
                                Integer
                                        .parseInt(UserManager
                                                .sharedUserManager(
                                                        BBSContentWebActivity.this)
                                                .getUid()),
                                Integer.valueOf(authorId),
                                username, imgUrl, null, 0L, 0);
                        ChatActivity.startActivity(BBSContentWebActivity.this, cd);
                    } else {
                        Intent intent = new Intent(
                                BBSContentWebActivity.this,
                                LoginActivity.class);
                        startActivity(intent);
                    }
                }
            }
        });
    }

    /**
     * 收藏帖子
     *
     * @param uid   用户id
     * @param tid   帖子id
     * @param favid 收藏id
     */
    @JavascriptInterface
    public void client_savefavoriteClick(final String uid, final String tid,
                                         final String favid) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Stored under uid + "_" + tid together with the favorite id, the same key and id
                // that client_deleteSaveFavorite removes.
                if (favid != null && uid != null && tid != null) {
                    getDBService().addIsSavefavorite(uid + "_" + tid, favid);
                } else {
                    content_web.loadUrl("javascript:savefavorite();");
                }
            }
        });
    }

    /**
     * 缓存帖子内容
     */
    @JavascriptInterface
    public void client_addLuntanContent(final String tid, final String content1) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The page pushes the rendered thread body here; onCreate reads it back by tid to
                // fill {_cacheContent} on the next visit.
                if (tid != null && content1 != null) {
                    getDBService().addLuntanContent(tid, content1);
                } else {
                    content_web
                            .loadUrl("javascript:client_addLuntanContent();");
                }
            }
        });
    }

    @JavascriptInterface
    public void client_deleteZanClick(final String pid, final String authorid,
                                      final String tid) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Removes the pid + "_" + tid record written by the like handlers, so later
                // lookups report the post as not liked.
                if (pid != null && authorid != null && tid != null) {
                    getDBService().deleteIsLuntan_zan(pid + "_" + tid);
                } else {
                    content_web.loadUrl("javascript:client_deleteZanClick();");
                }
            }
        });
    }

    /**
     * 跳转全屏页
     */
    @JavascriptInterface
    public void client_fullVideoScreen(final String url) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Opens FullScreenVideo with the URL in the videoUrl extra; a null URL calls the
                // page back instead.
                if (url == null) {
                    content_web
                            .loadUrl("javascript:client_fullVideoScreen();");
                } else {
                    Intent intent = new Intent(BBSContentWebActivity.this,
                            FullScreenVideo.class);
                    intent.putExtra("videoUrl", url);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * 记住用户字号大小
     *
     * @param title_zi
     * @param message_zi
     */
    @JavascriptInterface
    public void clientSaveZiHao(String title_zi, String message_zi) {
        // Persists the page's chosen sizes so the next onCreate fills {_titlezihao} and
        // {_messagezihao} with them.
        saveData(title_zi, message_zi);
    }

    @JavascriptInterface
    public void client_deleteSaveFavorite(final String uid, final String tid,
                                          final String favid) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (uid != null && tid != null && favid != null) {
                    getDBService().deleteIsSaveFavorite(uid + "_" + tid, favid);
                } else {
                    content_web
                            .loadUrl("javascript:client_deleteSaveFavorite();");
                }
            }
        });
    }

    /**
     * 回复帖子点赞
     *
     * @param pid      回复PID
     * @param authorid
     * @param tid
     */
    @JavascriptInterface
    public void client_zanHuiTieClick(final String pid,
                                      final String authorid, final String tid) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Reply likes use the same pid + "_" + tid key as main-post likes, with pid being
                // the reply's id.
                if (pid != null && authorid != null && tid != null) {
                    getDBService().addIsLuntan_zan(pid + "_" + tid);
                } else {
                    content_web.loadUrl("javascript:client_zanHuiTieClick();");
                }
            }
        });
    }

    /**
     * 是否点赞
     */
    @JavascriptInterface
    public void client_IszanLuntan(final String pid) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (pid == null) {
                    content_web.loadUrl("javascript:client_IszanLuntan();");
                } else {
                    // Whatever DBService returns for this key is passed back to
                    // client_IszanLuntan_honor_ok inside single quotes; a null lookup sends
                    // nothing.
                    String istrue = getDBService().selectIsLuntan_zan(pid);
                    if (istrue != null) {
                        content_web
                                .loadUrl("javascript:client_IszanLuntan_honor_ok('"
                                        + istrue + "');");
                    }
                }
            }
        });
    }

    /**
     * 修改分享的参数
     */
    @JavascriptInterface
    public void client_IsAuthorid(final String fid, final String uid,
                                  final String pid, final String author, final String id,
                                  final String zancount) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Stores the thread values used elsewhere: fid for shares and login extras, id as
                // authorid for likes and reports, pid for like keys and the report script, author
                // for reports and the chat share, and the like count. The uid argument is not
                // stored; the uid field keeps its value from onCreate.
                BBSContentWebActivity.this.fid = fid;
                authorid = id;
                BBSContentWebActivity.this.pid = pid;
                BBSContentWebActivity.this.author = author;
                BBSContentWebActivity.this._zancount = zancount;
                // A null count becomes "0", and an empty one falls through to the else branch that
                // also shows 0; any other value must be an integer string for parseInt.
                if (_zancount == null || _zancount == "") {
                    _zancount = "0";
                }
                if (_zancount != null && !"".equals(_zancount)) {
                    int count = Integer.parseInt(_zancount);

                    // Counts above 10 use the ellipse background with 5 dp side padding, and above
                    // 99 the text becomes "99+"; 10 or less uses the circle. Example: 8 shows 8 on
                    // the circle, 45 shows 45 on the ellipse, 150 shows 99+ on the ellipse.
                    if (count > 10) {
                        bbs_bottom_zan_count
                                .setBackgroundResource(R.drawable.bbs_bottom_zan_ellipse);
                        bbs_bottom_zan_count.setPadding(DensityUtils.dip2px(
                                BBSContentWebActivity.this, 5), 0,
                                DensityUtils.dip2px(BBSContentWebActivity.this, 5),
                                0);
                        if (count > 99) {
                            BBSContentWebActivity.this._zancount = "99+";
                        }
                    } else {
                        bbs_bottom_zan_count
                                .setBackgroundResource(R.drawable.bbs_bottom_zan_circle);
                    }
                    bbs_bottom_zan_count.setText(_zancount);
                } else {
                    bbs_bottom_zan_count.setText("0");
                }

                // The local record for pid + "_" + tid sets both isZan and the like button's
                // background, so the next tap sends praise or qxpraise accordingly.
                isZan = getDBService().selectIszan_Liebiao(
                        BBSContentWebActivity.this.pid + "_" + tid);
                if (isZan == true) {
                    bbs_bottom_zan
                            .setBackgroundResource(R.drawable.zan_bottom_press);
                } else {
                    bbs_bottom_zan
                            .setBackgroundResource(R.drawable.zan_bottom_default);
                }
            }
        });
    }

    /**
     * 数据统计
     */
    @JavascriptInterface
    public void client_dataAnalysis(final String articleId, final String type,
                                    final String channelId, final String title, final String datetime,
                                    final String ttype) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // ttype "0" logs a banner event with type parsed directly; "1" resolves the type
                // through ChannelForward.returnUriForwardAdapterParams and logs the type from its
                // forward params, skipping the event when no item is found; any other ttype logs
                // nothing.
                if ("0".equals(ttype)) {
                    HYHYDataAnalysis.getInstance().dataAanlysis(articleId,
                            Integer.parseInt(type), channelId, title, datetime,
                            "bbscontent_banner");
                } else if ("1".equals(ttype)) {
                    ChannelForward.UriForwardItem itemDto = ChannelForward
                            .returnUriForwardAdapterParams(type);
                    if (itemDto != null) {
                        HYHYDataAnalysis
                                .getInstance()
                                .dataAanlysis(
                                        articleId,
                                        Integer.parseInt(itemDto
                                                .getForwardParams()
                                                .get("type")),
                                        channelId,
                                        title,
                                        datetime,
                                        "bbscontent_extend");
                    }
                }
            }
        });
    }

    /**
     * 判断是否收藏
     */
    @JavascriptInterface
    public void client_IsSaveFavorite(final String pid) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (pid == null) {
                    content_web
                            .loadUrl("javascript:client_IsSaveFavorite();");
                } else {
                    // Mirrors client_IszanLuntan for favorites: a non-null lookup is sent to
                    // client_Issavefavorite_honor_ok inside single quotes, a null one sends
                    // nothing.
                    String istrue = getDBService().selectIsSaveFavorite(pid);
                    if (istrue != null) {
                        content_web
                                .loadUrl("javascript:client_Issavefavorite_honor_ok('"
                                        + istrue + "');");
                    }
                }
            }
        });
    }

    /**
     * 帖子回复
     *
     * @param repId    回复的帖子ID
     * @param threadID 主题ID
     */
    @JavascriptInterface
    public void client_replayClick(final String repId, final String threadID,
                                   final String layer, final String fname, final String reuserid) {
        // When logged in, opens the reply editor with request code 3 so onActivityResult inserts
        // the new reply into the page; otherwise opens login carrying the board name.
        if (client_isLogin()) {
            Intent intent = new Intent(BBSContentWebActivity.this,
                    CommentActivity.class);
            intent.putExtra("tid", String.valueOf(threadID));
            intent.putExtra("fid", String.valueOf(fid));
            intent.putExtra("fname", fname);
            intent.putExtra("layer", layer);
            intent.putExtra("reuserid", reuserid);
            intent.putExtra("repid", repId);
            startActivityForResult(intent, 3);
        } else {
            client_userLogin(fname);
        }

    }

    /**
     * 帖子分享
     */
    public void client_shareClickView(View view) {
        // All-null arguments make client_shareClick ask the page to call back with the real share
        // values, and the more menu closes.
        client_shareClick(null, null, null, null, null, null, null, null);
        moreListHide();
    }

    public void onMyChannelClick(View view) {
        client_shareClick(null, null, null, null, null, null, null, null);
        // The mask appears only when an earlier callback has already stored getSubject; the call
        // above merely asks the page for the values, which arrive later through the bridge.
        if (getSubject != null) {
            mask_bbsshare.setVisibility(View.VISIBLE);
        }
    }

    @JavascriptInterface
    public void client_shareClick(String getmShareImg, String getSubject,
                                  String getMessage, String getSmall, String getAssignShare,
                                  String getShareSinaWeibo, String getShareWeiXinFriends,
                                  String getShareWeiXinFriendCircle) {
        // All eight values must be non-null; otherwise the page's client_shareClick() is asked to
        // supply them. Image tags are stripped from the subject, for example "<img src=a.png>Trip"
        // becomes "Trip".
        String regExp = "<img[^>]+>";
        Pattern pattern = Pattern.compile(regExp, Pattern.CASE_INSENSITIVE);
        if (getmShareImg != null && getSubject != null && getMessage != null
                && getSmall != null && getAssignShare != null
                && getShareWeiXinFriendCircle != null
                && getShareSinaWeibo != null && getShareWeiXinFriends != null) {
            this.getAssignShare = getAssignShare;
            Matcher matcher = pattern.matcher(getSubject);
            String subject = matcher.replaceAll("");
            this.getSubject = subject;
            this.getmShareImg = getmShareImg;
            this.getMessage = getMessage;
            this.getSmall = getSmall;
            this.getShareSinaWeibo = getShareSinaWeibo;
            this.getShareWeiXinFriendCircle = getShareWeiXinFriendCircle;
            this.getShareWeiXinFriends = getShareWeiXinFriends;

            // Each share panel receives a new listener that reads the stored fields when tapped,
            // so values from a later callback are picked up without rebinding.
            linear_sharesina.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new AsyncTask<Object, Void, Bitmap>() {
                        @Override
                        protected void onPreExecute() {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mProgressDialog.show();
                                }
                            });
                        }

                        @Override
                        protected Bitmap doInBackground(Object... params) {
                            Bitmap bitmap = null;
                            // Image choice: the share image URL when non-empty, else the small
                            // image URL, else the bundled icon; a download or cast failure, or a
                            // null result, also falls back to the bundled icon, so onPostExecute
                            // always gets a bitmap.
                            if (BBSContentWebActivity.this.getmShareImg != null
                                    && !BBSContentWebActivity.this.getmShareImg.equals("")) {
                                try {
                                    bitmap = ((BitmapDrawable) ImageUtil
                                            .getDrawableFromUrl(BBSContentWebActivity.this.getmShareImg))
                                            .getBitmap();
                                    bitmap = ImageUtil.weixinScale(bitmap);
                                } catch (Exception e) {
                                    Log.e("error", e.getMessage(), e);
                                    bitmap = null;
                                }
                            } else {
                                try {
                                    if (BBSContentWebActivity.this.getSmall.equals("")) {
                                        bitmap = BitmapFactory.decodeResource(
                                                getResources(),
                                                R.drawable.weixinicon);
                                    } else {
                                        bitmap = ((BitmapDrawable) ImageUtil
                                                .getDrawableFromUrl(BBSContentWebActivity.this.getSmall))
                                                .getBitmap();
                                        bitmap = ImageUtil.weixinScale(bitmap);
                                    }
                                } catch (Exception e) {
                                    Log.e("error", e.getMessage(), e);
                                    bitmap = null;
                                }
                            }

                            if (bitmap == null) {
                                bitmap = BitmapFactory.decodeResource(
                                        getResources(), R.drawable.weixinicon);
                            }
                            return bitmap;
                        }

                        @Override
                        protected void onPostExecute(Bitmap bitmap) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mProgressDialog.dismiss();
                                }
                            });
                            // This link carries tid and the current uid; the other share paths
                            // also add fid.
                            String shareUrl = "http://share.thread.cityforum.example/share_thread.php?m=thread&tid="
                                    + tid
                                    + "&uid="
                                    + UserManager.sharedUserManager(
                                    BBSContentWebActivity.this).getUid();

                            StringBuffer sb = new StringBuffer("#城市论坛# ");
                            sb.append(BBSContentWebActivity.this.getSubject);
                            // Example: a 200-character message with a 70-character link exceeds
                            // 140, so the first 62 characters (140 - 70 - 8) are kept and "..." is
                            // added; a 50-character message with the same link totals 120 and is
                            // kept whole. The subject and the leading tag are not counted.
                            if (BBSContentWebActivity.this.getMessage.length() + shareUrl.length() > 140) {
                                sb.append(
                                        BBSContentWebActivity.this.getMessage.substring(0, 140
                                                - shareUrl.length() - 8))
                                        .append("...");
                            } else {
                                sb.append(BBSContentWebActivity.this.getMessage);
                            }

                            // HTML is converted to text after the trimming, so the length check
                            // above counts markup characters as well.
                            String message = StringUtil.html2Text(sb.toString())
                                    + " 详情点击：" + shareUrl;
                            sharedToSinaWeblog(BBSContentWebActivity.this,
                                    message, null);
                            dataAnalysisShare("新浪微博", BBSContentWebActivity.this.getSubject,
                                    BBSContentWebActivity.this.getAssignShare);
                        }
                    }.execute();
                }
            });
            linear_sharefriend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new AsyncTask<Object, Void, Bitmap>() {
                        @Override
                        protected void onPreExecute() {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mProgressDialog.show();
                                }
                            });
                        }

                        @Override
                        protected Bitmap doInBackground(Object... params) {
                            Bitmap bitmap = null;
                            if (BBSContentWebActivity.this.getmShareImg != null
                                    && !BBSContentWebActivity.this.getmShareImg.equals("")) {
                                try {
                                    bitmap = ((BitmapDrawable) ImageUtil
                                            .getDrawableFromUrl(BBSContentWebActivity.this.getmShareImg))
                                            .getBitmap();
                                    bitmap = ImageUtil.weixinScale(bitmap);
                                } catch (Exception e) {
                                    Log.e("error", e.getMessage(), e);
                                    bitmap = null;
                                }
                            } else {
                                try {
                                    if (BBSContentWebActivity.this.getSmall.equals("")) {
                                        bitmap = BitmapFactory.decodeResource(
                                                getResources(),
                                                R.drawable.weixinicon);
                                    } else {
                                        bitmap = ((BitmapDrawable) ImageUtil
                                                .getDrawableFromUrl(BBSContentWebActivity.this.getSmall))
                                                .getBitmap();
                                        bitmap = ImageUtil.weixinScale(bitmap);
                                    }
                                } catch (Exception e) {
                                    Log.e("error", e.getMessage(), e);
                                    bitmap = null;
                                }
                            }
                            if (bitmap == null) {
                                bitmap = BitmapFactory.decodeResource(
                                        getResources(), R.drawable.weixinicon);
                            }
                            return bitmap;
                        }

                        @Override
                        protected void onPostExecute(Bitmap bitmap) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mProgressDialog.dismiss();
                                }
                            });
                            // Same image handling as the panel above; this link adds fid, which
                            // comes from client_IsAuthorid.
                            String shareUrl = "http://share.thread.cityforum.example/share_thread.php?m=thread&tid="
                                    + tid
                                    + "&fid="
                                    + fid
                                    + "&uid="
                                    + UserManager.sharedUserManager(
                                    BBSContentWebActivity.this).getUid();
                            shareToWeixin(
                                    BBSContentWebActivity.this,
                                    StringUtil
                                            .html2Text(BBSContentWebActivity.this.getMessage),
                                    shareUrl, StringUtil
                                            .html2Text(BBSContentWebActivity.this.getSubject),
                                    bitmap);
                            dataAnalysisShare("微信", BBSContentWebActivity.this.getSubject,
                                    BBSContentWebActivity.this.getAssignShare);
                        }
                    }.execute();
                }
            });
            linear_sharefriendcricle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new AsyncTask<Object, Void, Bitmap>() {
                        @Override
                        protected void onPreExecute() {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mProgressDialog.show();
                                }
                            });
                        }

                        @Override
                        protected Bitmap doInBackground(Object... params) {
                            Bitmap bitmap = null;
                            if (BBSContentWebActivity.this.getmShareImg != null
                                    && !BBSContentWebActivity.this.getmShareImg.equals("")) {
                                try {
                                    bitmap = ((BitmapDrawable) ImageUtil
                                            .getDrawableFromUrl(BBSContentWebActivity.this.getmShareImg))
                                            .getBitmap();
                                    bitmap = ImageUtil.weixinScale(bitmap);
                                } catch (Exception e) {
                                    Log.e("error", e.getMessage(), e);
                                    bitmap = null;
                                }
                            } else {
                                try {
                                    if (BBSContentWebActivity.this.getSmall.equals("")) {
                                        bitmap = BitmapFactory.decodeResource(
                                                getResources(),
                                                R.drawable.weixinicon);
                                    } else {
                                        bitmap = ((BitmapDrawable) ImageUtil
                                                .getDrawableFromUrl(BBSContentWebActivity.this.getSmall))
                                                .getBitmap();
                                        bitmap = ImageUtil.weixinScale(bitmap);
                                    }
                                } catch (Exception e) {
                                    Log.e("error", e.getMessage(), e);
                                    bitmap = null;
                                }
                            }
                            if (bitmap == null) {
                                bitmap = BitmapFactory.decodeResource(
                                        getResources(), R.drawable.weixinicon);
                            }
                            return bitmap;
                        }

                        @Override
                        protected void onPostExecute(Bitmap bitmap) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mProgressDialog.dismiss();
                                }
                            });
                            String shareUrl = "http://share.thread.cityforum.example/share_thread.php?m=thread&tid="
                                    + tid
                                    + "&fid="
                                    + fid
                                    + "&uid="
                                    + UserManager.sharedUserManager(
                                    BBSContentWebActivity.this).getUid();
                            shareToWeixinFriends(
                                    BBSContentWebActivity.this,
                                    StringUtil
                                            .html2Text(BBSContentWebActivity.this.getMessage),
                                    shareUrl, StringUtil
                                            .html2Text(BBSContentWebActivity.this.getSubject),
                                    bitmap);
                            dataAnalysisShare("朋友圈", BBSContentWebActivity.this.getSubject,
                                    BBSContentWebActivity.this.getAssignShare);
                        }
                    }.execute();
                }
            });
            linear_sixinhaoyou.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The app URI joins thread, board, author and like values without
                    // URL-encoding, uses jumpPid as pid, and travels inside the JSON message
                    // handed to SiXinHaoYouActivity.
                    String appurl = "hyhy://www.forward.example/forward?type=6&articleId="
                            + tid
                            + "&channelId="
                            + fid
                            + "&channelName="
                            + _publicName
                            + "&author="
                            + author
                            + "&authorid="
                            + authorid
                            + "&pid="
                            + jumpPid
                            + "&recommend_add="
                            + _zancount;
                    // disableHtmlEscaping keeps characters such as = and & in the URI as written
                    // instead of Gson's default unicode escapes.
                    Gson gson = new GsonBuilder().enableComplexMapKeySerialization().disableHtmlEscaping().create();
                    Intent intent = new Intent(
                            BBSContentWebActivity.this,
                            SiXinHaoYouActivity.class);
                    Map paramMap = new HashMap();
                    paramMap.put("articleId", tid);
                    paramMap.put("pic", BBSContentWebActivity.this.getmShareImg);
                    // Title and description go through delHTMLTag, which strips tags and also
                    // removes all whitespace.
                    paramMap.put("title", delHTMLTag(BBSContentWebActivity.this.getSubject));
                    paramMap.put("description", delHTMLTag(BBSContentWebActivity.this.getMessage));
                    paramMap.put("appurl", appurl);
                    intent.putExtra("message", gson.toJson(paramMap));
                    startActivity(intent);
                    // The share mask closes once the chat-share screen has been started.
                    mask_bbsshare.setVisibility(View.GONE);
                }
            });

        } else {
            content_web.loadUrl("javascript:client_shareClick();");
        }

    }

    public static String delHTMLTag(String htmlStr) {
        // Removes script blocks, then style blocks, then any remaining tag, then whitespace, in
        // that order so the contents of script and style blocks are dropped rather than left as
        // text.
        String regEx_script = "<script[^>]*?>[\\s\\S]*?<\\/script>"; // 定义script的正则表达式
        String regEx_style = "<style[^>]*?>[\\s\\S]*?<\\/style>"; // 定义style的正则表达式
        String regEx_html = "<[^>]+>"; // 定义HTML标签的正则表达式
        // The first alternative \s* matches any run of whitespace, so every space, tab and line
        // break is removed, not only line endings.
        String regEx_space = "\\s*|\t|\r|\n";

        Pattern p_script = Pattern.compile(regEx_script,
                Pattern.CASE_INSENSITIVE);
        Matcher m_script = p_script.matcher(htmlStr);
        htmlStr = m_script.replaceAll(""); // 过滤script标签

        Pattern p_style = Pattern
                .compile(regEx_style, Pattern.CASE_INSENSITIVE);
        Matcher m_style = p_style.matcher(htmlStr);
        htmlStr = m_style.replaceAll(""); // 过滤style标签

        Pattern p_html = Pattern.compile(regEx_html, Pattern.CASE_INSENSITIVE);
        Matcher m_html = p_html.matcher(htmlStr);
        htmlStr = m_html.replaceAll(""); // 过滤html标签

        Pattern p_space = Pattern
                .compile(regEx_space, Pattern.CASE_INSENSITIVE);
        Matcher m_space = p_space.matcher(htmlStr);
        htmlStr = m_space.replaceAll(""); // 过滤空格回车标签
        // Example: "<p>Hi there</p><style>p{}</style>" becomes "Hithere".
        return htmlStr.trim(); // 返回文本字符串
    }

    @JavascriptInterface
    public void client_shareFriendCircleClick(String getmShareImg,
                                              String getSubject, String getMessage, String getSmall,
                                              String getAssignShare, String getShareSinaWeibo,
                                              String getShareWeiXinFriends,
                                              String getShareWeiXinFriendCircle) {
        String regExp = "<img[^>]+>";
        Pattern pattern = Pattern.compile(regExp, Pattern.CASE_INSENSITIVE);
        // Same validation and field storage as client_shareClick, but the friend-circle share
        // starts at once instead of waiting for a panel tap; incomplete values make the page's
        // shareFriendCircleClick() supply them.
        if (getmShareImg != null && getSubject != null && getMessage != null
                && getSmall != null && getAssignShare != null
                && getShareWeiXinFriendCircle != null
                && getShareSinaWeibo != null && getShareWeiXinFriends != null) {
            this.getAssignShare = getAssignShare;
            Matcher matcher = pattern.matcher(getSubject);
            String subject = matcher.replaceAll("");
            this.getSubject = subject;
            this.getmShareImg = getmShareImg;
            this.getMessage = getMessage;
            this.getSmall = getSmall;
            this.getShareSinaWeibo = getShareSinaWeibo;
            this.getShareWeiXinFriendCircle = getShareWeiXinFriendCircle;
            this.getShareWeiXinFriends = getShareWeiXinFriends;
            new AsyncTask<Object, Void, Bitmap>() {
                @Override
                protected void onPreExecute() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mProgressDialog.show();
                        }
                    });
                }

                @Override
                protected Bitmap doInBackground(Object... params) {
                    Bitmap bitmap = null;
                    if (BBSContentWebActivity.this.getmShareImg != null
                            && !BBSContentWebActivity.this.getmShareImg.equals("")) {
                        try {
                            bitmap = ((BitmapDrawable) ImageUtil
                                    .getDrawableFromUrl(BBSContentWebActivity.this.getmShareImg))
                                    .getBitmap();
                            bitmap = ImageUtil.weixinScale(bitmap);
                        } catch (Exception e) {
                            Log.e("error", e.getMessage(), e);
                            bitmap = null;
                        }
                    } else {
                        try {
                            if (BBSContentWebActivity.this.getSmall.equals("")) {
                                bitmap = BitmapFactory.decodeResource(
                                        getResources(), R.drawable.weixinicon);
                            } else {
                                bitmap = ((BitmapDrawable) ImageUtil
                                        .getDrawableFromUrl(BBSContentWebActivity.this.getSmall))
                                        .getBitmap();
                                bitmap = ImageUtil.weixinScale(bitmap);
                            }
                        } catch (Exception e) {
                            Log.e("error", e.getMessage(), e);
                            bitmap = null;
                        }
                    }
                    if (bitmap == null) {
                        bitmap = BitmapFactory.decodeResource(getResources(),
                                R.drawable.weixinicon);
                    }
                    return bitmap;
                }

                @Override
                protected void onPostExecute(Bitmap bitmap) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mProgressDialog.dismiss();
                        }
                    });
                    String shareUrl = "http://share.thread.cityforum.example/share_thread.php?m=thread&tid="
                            + tid
                            + "&fid="
                            + fid
                            + "&uid="
                            + UserManager.sharedUserManager(
                            BBSContentWebActivity.this).getUid();
                    shareToWeixinFriends(BBSContentWebActivity.this,
                            StringUtil.html2Text(BBSContentWebActivity.this.getMessage), shareUrl, StringUtil
                                    .html2Text(BBSContentWebActivity.this.getSubject), bitmap);
                    dataAnalysisShare("朋友圈", BBSContentWebActivity.this.getSubject,
                            BBSContentWebActivity.this.getAssignShare);
                }
            }.execute();
        } else {
            // Posted to the main thread because bridge methods run on a background thread and
            // WebView calls must run on the WebView's own thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    content_web.loadUrl("javascript:shareFriendCircleClick();");
                }
            });

        }

    }

    /**
     * 查看图片
     *
     * @param imgs
     * @param img
     */
    @JavascriptInterface
    public void client_showImagesClick(final String imgs, final String img) {
        String[] srcArray = null;
        // imgs is a comma-separated list; for example "a.jpg,b.jpg,c.jpg" with img "c.jpg" opens
        // ImageViewShow at index 2 with all three sources. A single URL becomes a one-element
        // array.
        if (imgs.contains(",")) {
            srcArray = imgs.split(",");
        } else {
            srcArray = new String[]{imgs};
        }

        int pointId = getImgId(img, srcArray);
        Intent intentShowImg = new Intent(BBSContentWebActivity.this,
                ImageViewShow.class);
        Bundle bundes = new Bundle();
        bundes.putInt("id", pointId);
        bundes.putStringArray("imgSrc", srcArray);
        intentShowImg.putExtras(bundes);
        BBSContentWebActivity.this.startActivity(intentShowImg);
    }

    /**
     * 显示筛选菜单并标出当前选项
     *
     * @param tag
     */
    @JavascriptInterface
    public void client_filterClick(final String tag) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The filter frame always opens; a non-empty tag must be numeric, resets all four
                // labels to white and highlights the one matching 1 to 4 in blue.
                bbsalert_frame.setVisibility(View.VISIBLE);
                if (tag != null && !tag.equals("")) {
                    int tags = Integer.parseInt(tag);
                    bbsalert_frame_tag1.setTextColor(Color
                            .parseColor("#ffffffff"));
                    bbsalert_frame_tag2.setTextColor(Color
                            .parseColor("#ffffffff"));
                    bbsalert_frame_tag3.setTextColor(Color
                            .parseColor("#ffffffff"));
                    bbsalert_frame_tag4.setTextColor(Color
                            .parseColor("#ffffffff"));
                    if (tags == 1) {
                        bbsalert_frame_tag1.setTextColor(Color
                                .parseColor("#ff40a4ff"));
                    } else if (tags == 2) {
                        bbsalert_frame_tag2.setTextColor(Color
                                .parseColor("#ff40a4ff"));
                    } else if (tags == 3) {
                        bbsalert_frame_tag3.setTextColor(Color
                                .parseColor("#ff40a4ff"));
                    } else if (tags == 4) {
                        bbsalert_frame_tag4.setTextColor(Color
                                .parseColor("#ff40a4ff"));
                    }
                }

            }
        });

    }

    /**
     * 用户头像点击
     */

    @JavascriptInterface
    public void client_itemPortraitClick(String uid, String name) {
        // Fetches the profile synchronously on the bridge thread, so the request does not block
        // the main thread. An empty response shows a network toast; otherwise the parsed uid and
        // user name open NewUserInfoActivity. The uid argument must be numeric for
        // Integer.valueOf.
        BBSService bbsService = BBSService.getInstance();
        Integer id = Integer.valueOf(uid);
        String jsonUserInfo = bbsService.refreshUserInfo(id);
        if (TextUtils.isEmpty(jsonUserInfo)) {
            Toast.makeText(BBSContentWebActivity.this, "你的网络好像不太给力", Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent(BBSContentWebActivity.this, NewUserInfoActivity.class);
            UserInfoDto infoDto = bbsService.getUserInfoDto(jsonUserInfo);
            intent.putExtra("uid", infoDto.getUid() + "");
            intent.putExtra("uname", infoDto.getUserName() + "");
            startActivity(intent);
        }
    }

    @JavascriptInterface
    public void client_userLogin(String name) {
        // Request code 0 has no branch in onActivityResult, so returning from this login does not
        // push credentials to the page.
        Intent intent = new Intent(BBSContentWebActivity.this,
                LoginActivity.class);
        intent.putExtra("fid", fid);
        intent.putExtra("tid", tid);
        intent.putExtra("fname", name);
        startActivityForResult(intent, 0);
    }

    public void setParam() {
        String uid = UserManager.sharedUserManager(BBSContentWebActivity.this)
                .getUid();
        String userName = UserManager
                .sharedUserManager(BBSContentWebActivity.this).getUserName();
        if (uid != null && userName != null) {
            // Sends the logged-in uid and user name to the page's client_getParam; the name goes
            // through JSONObject.quote so quotes and backslashes cannot break the script string.
            // Nothing is sent unless both values exist.
            content_web.loadUrl("javascript:client_getParam('" + uid + "',"
                    + JSONObject.quote(userName) + ");");
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only replaces the stored intent; the fields and page set up in onCreate stay as they
        // were.
        setIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 2 comes from client_userLogin_zan and pushes credentials to the page; request 3
        // comes from the reply editor and, with RESULT_OK, inserts the returned reply JSON through
        // addPostShowItem.
        if (requestCode == 2) {
            setParam();
        } else if (requestCode == 3) {
            if (resultCode == RESULT_OK) {

                // data must carry extras with a result string; an empty or missing result inserts
                // nothing.
                final String result = data.getExtras().getString("result");
                if (result != null && !"".equals(result)) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            new AsyncTask<String, String, String>() {

                                @Override
                                protected String doInBackground(String... params) {
                                    JSONObject jsonObject;
                                    try {
                                        jsonObject = new JSONObject(result);
                                        JSONObject jsonUserObject = new JSONObject(
                                                jsonObject,
                                                new String[]{"recommend_add",
                                                        "realavatar", "medals",
                                                        "ratelog", "status",
                                                        "subject", "delcredit",
                                                        "pid", "number",
                                                        "groupicon", "tip",
                                                        "author"});

                                        String rawMessage = jsonObject
                                                .optString("message");
                                        String rawRepMessage = jsonObject
                                                .optString("repmessage");
                                        // Example: message "a b+c" encodes to "a+b%2Bc", the
                                        // literal plus already being %2B, so the replace turns
                                        // only spaces into "a%20b%2Bc"; the second encoding gives
                                        // "a%2520b%252Bc", which the page must decode twice.
                                        String encodedMessage = URLEncoder.encode(
                                                jsonObject.optString("message"),
                                                "UTF-8").replace("+", "%20");
                                        String encodedRepMessage = URLEncoder
                                                .encode(jsonObject
                                                        .optString("repmessage"), "UTF-8")
                                                .replace("+", "%20");
                                        // 再编码一次后交给页面
                                        jsonObject.put("message",
                                                URLEncoder.encode(encodedMessage, "UTF-8"));
                                        jsonObject.put("repmessage",
                                                URLEncoder.encode(encodedRepMessage, "UTF-8"));
                                        return jsonObject.toString();
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    } catch (UnsupportedEncodingException e) {
                                        e.printStackTrace();
                                    }
                                    // Reached on JSON or encoding failure; the null result makes
                                    // onPostExecute skip the page update.
                                    return null;
                                }

                                @Override
                                protected void onPostExecute(String result) {
                                    super.onPostExecute(result);
                                    if (result != null) {
                                        // The JSON is placed inside single quotes in the script;
                                        // the message fields are URL-encoded, so their quotes and
                                        // line breaks cannot end the string early.
                                        content_web
                                                .loadUrl("javascript:addPostShowItem('"
                                                        + result + "');");
                                    }
                                }
                            }.execute();
                        }
                    });

                }

            }

        }

    }

    @JavascriptInterface
    public void client_userLogin_zan(final String name) {
        // Uses request code 2 so onActivityResult calls setParam after login; posted to the main
        // thread because the page calls it from the bridge thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(BBSContentWebActivity.this,
                        LoginActivity.class);
                intent.putExtra("fid", fid);
                intent.putExtra("tid", tid);
                intent.putExtra("fname", name);
                startActivityForResult(intent, 2);
            }
        });
    }

    @JavascriptInterface
    public void client_showWaitDialog() {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                mProgressDialog.show();
            }
        });
    }

    @JavascriptInterface
    public void client_toast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    @JavascriptInterface
    public void client_dismissWaitDialog() {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                mProgressDialog.dismiss();
            }
        });
    }

    /**
     * 回复帖子
     *
     * @param title       回复内容
     * @param reply_floor 回复的楼层，-1 表示不指定楼层
     * @return
     */
    public String reSubject(String title, int reply_floor, String reuserid) {
        // Builds the reply request for BBSService.sendReSubjectWithPic from the stored
        // credentials, the thread id, the target user and the text, and returns the service's
        // response on the calling thread.
        final Map<String, Object> params = new HashMap<String, Object>();
        params.put("uid",
                UserManager.sharedUserManager(getApplicationContext())
                        .getUid());
        params.put("username", UserManager
                .sharedUserManager(getApplicationContext()).getUserName());
        params.put("tid", tid);
        params.put("salf", UserManager
                .sharedUserManager(getApplicationContext()).getSalf());
        params.put("reuserid", reuserid);
        // reply_floor -1 leaves out the floor fields; any other value adds reply_floor together
        // with two fixed reply ids.
        if (reply_floor != -1) {
            params.put("reply_floor", String.valueOf(reply_floor));
            params.put("replyuid", "64146");
            params.put("reply_pid", "64146");
        }
        params.put("message", title);
        LinkedList<File> pictures = new LinkedList<File>();
        params.put("files", pictures);

        // The file list is always empty here, so no pictures are attached.
        return BBSService.getInstance().sendReSubjectWithPic(params);
    }

    @JavascriptInterface
    public void client_sendTiezi(final String name) {
        // A null name asks the page to call back with one; otherwise a logged-out user goes to
        // login and a logged-in user gets the reply editor with request code 3.
        if (name == null) {
            content_web.loadUrl("javascript:client_sendTiezi();");
        } else {
            if (UserManager.sharedUserManager(getApplicationContext())
                    .getUserName() == null
                    || UserManager.sharedUserManager(getApplicationContext())
                    .getUserName().equals("")) {
                client_userLogin(name);
            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(BBSContentWebActivity.this,
                                CommentActivity.class);
                        intent.putExtra("fid", fid);
                        intent.putExtra("tid", tid);
                        intent.putExtra("fname", name);
                        startActivityForResult(intent, 3);
                    }
                });

            }
        }
    }

    @JavascriptInterface
    public void client_loginzan_zhutie(String name) {
        // Only acts for a logged-out user by opening login; a logged-in user gets no response.
        if (UserManager.sharedUserManager(getApplicationContext())
                .getUserName() == null
                || UserManager.sharedUserManager(getApplicationContext())
                .getUserName().equals("")) {
            client_userLogin(name);
        }
    }

    @Override
    public void onClick(DialogInterface dialog, final int which) {
        // Share chooser result: the image is prepared as in the share panels, then which 0 shares
        // to the friend circle, 1 through shareToWeixin, and 2 through sharedToSinaWeblog with the
        // same 140-character trimming; other indexes load the image and share nothing.
        new AsyncTask<Object, Void, Bitmap>() {
            @Override
            protected void onPreExecute() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mProgressDialog.show();
                    }
                });
            }

            @Override
            protected Bitmap doInBackground(Object... params) {
                Bitmap bitmap = null;
                if (getmShareImg != null && !getmShareImg.equals("")) {
                    try {
                        bitmap = ((BitmapDrawable) ImageUtil
                                .getDrawableFromUrl(getmShareImg)).getBitmap();
                        bitmap = ImageUtil.weixinScale(bitmap);
                    } catch (Exception e) {
                        Log.e("error", e.getMessage(), e);
                        bitmap = null;
                    }
                } else {
                    try {
                        if (getSmall.equals("")) {
                            bitmap = BitmapFactory.decodeResource(getResources(),
                                    R.drawable.weixinicon);
                        } else {
                            bitmap = ((BitmapDrawable) ImageUtil
                                    .getDrawableFromUrl(getSmall)).getBitmap();
                            bitmap = ImageUtil.weixinScale(bitmap);
                        }
                    } catch (Exception e) {
                        Log.e("error", e.getMessage(), e);
                        bitmap = null;
                    }
                }

                if (bitmap == null) {
                    bitmap = BitmapFactory.decodeResource(getResources(),
                            R.drawable.weixinicon);
                }
                return bitmap;
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mProgressDialog.dismiss();
                    }
                });
                String shareUrl = "http://share.thread.cityforum.example/share_thread.php?m=thread&tid="
                        + tid
                        + "&fid="
                        + fid
                        + "&uid="
                        + UserManager.sharedUserManager(
                        BBSContentWebActivity.this).getUid();
                switch (which) {
                    case 0:
                        shareToWeixinFriends(BBSContentWebActivity.this,
                                StringUtil.html2Text(BBSContentWebActivity.this.getMessage), shareUrl, StringUtil
                                        .html2Text(BBSContentWebActivity.this.getSubject), bitmap);
                        dataAnalysisShare("朋友圈", getSubject, getAssignShare);
                        break;
                    case 1:
                        shareToWeixin(BBSContentWebActivity.this,
                                StringUtil.html2Text(BBSContentWebActivity.this.getMessage), shareUrl, StringUtil
                                        .html2Text(BBSContentWebActivity.this.getSubject), bitmap);
                        dataAnalysisShare("微信", getSubject, getAssignShare);
                        break;
                    case 2:
                        StringBuffer sb = new StringBuffer("#城市论坛# ");
                        sb.append(getSubject);
                        // Example: a 100-character message with an 80-character link exceeds 140,
                        // so 52 characters (140 - 80 - 8) are kept before "...".
                        if (getMessage.length() + shareUrl.length() > 140) {
                            sb.append(
                                    getMessage.substring(0, 140
                                            - shareUrl.length() - 8)).append(
                                    "...");
                        } else {
                            sb.append(getMessage);
                        }

                        String message = StringUtil.html2Text(sb.toString()) + " 详情点击：" + shareUrl;
                        sharedToSinaWeblog(BBSContentWebActivity.this, message, null);
                        dataAnalysisShare("新浪微博", getSubject, getAssignShare);
                        break;
                    default:
                        break;
                }
            }
        }.execute();
    }

    public void dataAnalysisShare(final String shareto, String subject,
                                  String getAssignShare2) {
        // Logs a shareDetailBBS event with tid, the subject, fid under the pid key, the
        // assign-share flag and the target name.
        Map<String, String> flagMap = new HashMap<String, String>();
        flagMap.put("tid", tid);
        flagMap.put("title", subject);
        flagMap.put("pid", fid);
        flagMap.put("assignShare", getAssignShare2);
        flagMap.put("shareTo", shareto);
        DataAnalysis.onEvent(this, "shareDetailBBS", "6", flagMap);
    }

    public void sharedToSinaWeblog(Context context, final String text,
                                   String fullUrl) {
        // Forwards the prepared text to the inherited shareToSinaWeiBo without an image.
        shareToSinaWeiBo(text, null);
    }

    @Override
    protected void completeWeixinSuccess(boolean b, int errCode) {
        // Called by BaseShareActivity after a successful share and awards credits through
        // SendCreditsManager: with getAssignShare "1" the double DTO carries
        // getShareWeiXinFriends, otherwise the default DTO marks the source as the forum.
        SendCreditsManager.SendTypeDto sendTypeDto = null;
        if ("1".equals(getAssignShare)) {
            sendTypeDto = new SendCreditsManager.SendTypeDoubleDto(SendCreditsManager.SendCreditsTo.SEND_WEIXIN, tid,
                    getSubject, getShareWeiXinFriends);
        } else {
            sendTypeDto = new SendCreditsManager.SendTypeDefaultDto(SendCreditsManager.SendCreditsTo.SEND_WEIXIN,
                    SendCreditsManager.SendCreditsFrom.SEND_BBS, tid, getSubject);
        }
        SendCreditsManager.getInstance().sendCreditsWithType(
                BBSContentWebActivity.this, mDBService, sendTypeDto);
    }

    @Override
    protected void completeWeixinFriendsSuccess(boolean b, int resCode) {
        // Friend-circle variant of the credit award; the double DTO carries
        // getShareWeiXinFriendCircle.
        SendCreditsManager.SendTypeDto sendTypeDto = null;
        if ("1".equals(getAssignShare)) {
            sendTypeDto = new SendCreditsManager.SendTypeDoubleDto(
                    SendCreditsManager.SendCreditsTo.SEND_WEIXINCIRCEL, tid, getSubject,
                    getShareWeiXinFriendCircle);
        } else {
            sendTypeDto = new SendCreditsManager.SendTypeDefaultDto(
                    SendCreditsManager.SendCreditsTo.SEND_WEIXINCIRCEL,
                    SendCreditsManager.SendCreditsFrom.SEND_BBS, tid, getSubject);
        }
        SendCreditsManager.getInstance().sendCreditsWithType(
                BBSContentWebActivity.this, mDBService, sendTypeDto);
    }

    @Override
    protected void completeSinaWeiBoSuccess(boolean b, int resCode) {
        // Weibo variant of the credit award; the double DTO carries getShareSinaWeibo.
        SendCreditsManager.SendTypeDto sendTypeDto = null;
        if ("1".equals(getAssignShare)) {
            sendTypeDto = new SendCreditsManager.SendTypeDoubleDto(SendCreditsManager.SendCreditsTo.SEND_SINAWEIBO,
                    tid, getSubject, getShareSinaWeibo);
        } else {
            sendTypeDto = new SendCreditsManager.SendTypeDefaultDto(SendCreditsManager.SendCreditsTo.SEND_SINAWEIBO,
                    SendCreditsManager.SendCreditsFrom.SEND_BBS, tid, getSubject);
        }
        SendCreditsManager.getInstance().sendCreditsWithType(
                BBSContentWebActivity.this, mDBService, sendTypeDto);

    }

    public void onClickLastPost(View view) {
        if (null != content_web) {
            // Asks the page to load the newest replies, then closes the more menu.
            content_web.loadUrl("javascript:loadDataWithNewReplay();");
        }
        moreListHide();
    }

    public void onClickFavouriteView(View v) {

        // null name means a logged-out user reaches login without a board name.
        onClickFavourite(null);
        moreListHide();
    }

    @JavascriptInterface
    public void onClickFavourite(final String name) {
        final String uid = UserManager.sharedUserManager(
                getApplicationContext()).getUid();
        // Needs a stored uid; the favorite request runs on a worker thread and only its boolean
        // result decides the toast. Without a uid, login opens. The more menu closes either way.
        if (uid != null && !uid.equals("")) {
            new AsyncTask<Void, Void, Boolean>() {
                @Override
                protected Boolean doInBackground(Void... params) {
                    BBSService bbsService = BBSService.getInstance();
                    boolean result = bbsService.favoritePost(uid, tid);
                    return result;
                }

                @Override
                protected void onPostExecute(Boolean result) {
                    String strResult = "收藏失败！";
                    if (result) {
                        strResult = "收藏成功！";
                    }
                    Toast.makeText(BBSContentWebActivity.this, strResult, Toast.LENGTH_SHORT)
                            .show();
                }
            }.execute();
        } else {
            client_userLogin(name);
        }
        moreListHide();
    }

    public void onClickRefresh(View view) {
        if (null != content_web) {
            // Asks the page to reload the thread, then closes the more menu.
            content_web.loadUrl("javascript:loadData();");
        }
        moreListHide();
    }


    public void onClickJuBao(View view) {
        if (null != content_web) {
            // Acts on the label set when the menu opened: delete calls deleteClick with pid, tid
            // and fixed extra arguments, while report calls jubaoClick with pid, the author id and
            // the author name quoted through JSONObject.quote.
            String names = bbs_tv_jubao.getText().toString().trim();
            if (names != null && names != "") {
                if (names.equals("删除")) {

                    content_web.loadUrl("javascript:deleteClick('" + pid
                                    + "','" + tid + "','" + "','" + "1"
                                    + "','" + "" + "' );"
                    );
                } else if (names.equals("举报")) {

                    content_web.loadUrl("javascript:jubaoClick('" + pid + "','"
                            + authorid + "'," + JSONObject.quote(author) + ",'" + "1" + "');");
                }
            }

        }
    }

    public void onClickZihao(View view) {

        if (null != content_web) {
            // Shows the font-size panel; its buttons are handled by clickAlertFrameZihao.
            bbsalert_frame_zihao.setVisibility(View.VISIBLE);
        }

    }

    public void showforwardwindowview(View view) {
        // null arguments make showforwardwindow ask the page for the current page and page count.
        showforwardwindow(null, null);
    }

    @JavascriptInterface
    public void showforwardwindow(final String nowPage, final String pages) {
        // Both values are needed; otherwise the page's showforwardwindow() is asked to call back
        // with them. pages must be an integer string for the bound check.
        if (nowPage != null && pages != null) {
            LayoutInflater inflater = LayoutInflater.from(this);
            final View myAlertDialogView = inflater.inflate(
                    R.layout.bbscontent_showwindow, null);
            final EditText page = (EditText) myAlertDialogView
                    .findViewById(R.id.page);
            TextView textinfo = (TextView) myAlertDialogView
                    .findViewById(R.id.textinfo);
            // Shows the position as current/total, for example 2/5.
            textinfo.setText("当前" + nowPage + "/" + pages + "页");

            AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            dialog.setView(myAlertDialogView);
            dialog.setPositiveButton("确认",
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            String currentPageInfo = page.getText().toString()
                                    .trim();
                            // An empty entry means page 1. Example: with pages "5", entry 3 loads
                            // page 3 and entry 7 shows the wrong-page toast.
                            int currentPage = 1;
                            if (currentPageInfo != null
                                    && !currentPageInfo.equals("")) {
                                currentPage = Integer
                                        .parseInt(currentPageInfo);
                            }
                            final int targetPage = currentPage;
                            if (currentPage <= Integer.parseInt(pages)) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (null != content_web) {
                                            content_web
                                                    .loadUrl("javascript:loadDataWithPage("
                                                            + targetPage + ");");
                                        }
                                    }
                                });
                                dialog.cancel();
                            } else {
                                dialog.cancel();
                                Toast.makeText(BBSContentWebActivity.this,
                                        "请填写正确的页数", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
            dialog.setNegativeButton("取消",
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                // Sets the dialog's mShowing field to true through reflection
                                // before dismissing; any reflection failure is ignored and dismiss
                                // still runs.
                                Field field = dialog.getClass()
                                        .getSuperclass()
                                        .getDeclaredField("mShowing");
                                field.setAccessible(true);
                                field.set(dialog, true);
                            } catch (Exception e) {

                            }
                            dialog.dismiss();
                        }
                    });
            dialog.show();
            moreListHide();
        } else {
            content_web.loadUrl("javascript:showforwardwindow();");
        }

    }

    public static String[] convertStrToArray(String str) {
        String[] strArray = null;
        // Example: "a,b" gives [a, b]; String.split drops trailing empty strings, so "a,b," also
        // gives [a, b].
        strArray = str.split(",");
        return strArray;
    }

    @SuppressWarnings("unused")
    public void hiddenselfframe(View v) {
        v.setVisibility(View.GONE);
    }

    public void saveData(String title_zi, String message_zi) {
        SharedPreferences sharedPrences = getSharedPreferences("luntanzihao",
                MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPrences.edit();
        editor.putString("title", title_zi);
        editor.putString("message", message_zi);
        // commit writes synchronously, so the sizes are stored before the next onCreate reads
        // them.
        editor.commit();
    }

    /**
     * 打赏
     */
    @JavascriptInterface
    public void onClickPayMoney() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Shows the first reward panel and binds its three buttons on each call: the fixed
                // amounts 5 and 10 call payMoneyClick and close the panel, and the custom button
                // opens the second panel with the balance.
                findViewById(R.id.paymoney1).setVisibility(View.VISIBLE);
                // 一打赏5个金币
                findViewById(R.id.paymoney_first).setOnClickListener(
                        new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                payMoneyClick("5");
                                findViewById(R.id.paymoney1).setVisibility(
                                        View.GONE);

                            }
                        });
                // 一打赏10个金币
                findViewById(R.id.paymoney_second).setOnClickListener(
                        new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                payMoneyClick("10");
                                findViewById(R.id.paymoney1).setVisibility(
                                        View.GONE);

                            }
                        });
                // 自定义打赏金额
                findViewById(R.id.paymoney_last).setOnClickListener(
                        new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                String mygold = UserManager
                                        .sharedUserManager(
                                                getApplicationContext())
                                        .getGold();
                                // The custom panel opens only when a balance string is stored;
                                // otherwise a not-enough-coins toast appears and the first panel
                                // stays open.
                                if (mygold != null && !"".equals(mygold)) {
                                    findViewById(R.id.paymoney1).setVisibility(
                                            View.GONE);
                                    findViewById(R.id.paymoney2).setVisibility(
                                            View.VISIBLE);
                                    TextView mytotalcoin = (TextView) findViewById(R.id.mytotalcoin);
                                    final EditText et_paymoney = (EditText) findViewById(R.id.et_paymoney);
                                    mytotalcoin.setText("我的津币：" + mygold);
                                    findViewById(R.id.tv_paymoney)
                                            .setOnClickListener(
                                                    new View.OnClickListener() {

                                                        @Override
                                                        public void onClick(
                                                                View v) {
                                                            // The typed amount is trimmed and checked by
                                                            // payMoneyClick; the second panel stays open until
                                                            // success, the self-reward reply or cancel closes
                                                            // it.
                                                            payMoneyClick(et_paymoney
                                                                    .getText()
                                                                    .toString()
                                                                    .trim());

                                                        }
                                                    });
                                    findViewById(R.id.cacelpaymoney)
                                            .setOnClickListener(
                                                    new View.OnClickListener() {

                                                        @Override
                                                        public void onClick(
                                                                View v) {
                                                            findViewById(
                                                                    R.id.paymoney2)
                                                                    .setVisibility(
                                                                            View.GONE);
                                                            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                                            imm.hideSoftInputFromWindow(
                                                                    getCurrentFocus()
                                                                            .getWindowToken(),
                                                                    InputMethodManager.HIDE_NOT_ALWAYS);

                                                        }
                                                    });
                                } else {
                                    Toast.makeText(BBSContentWebActivity.this,
                                            "津币数不足", Toast.LENGTH_SHORT).show();
                                }

                            }
                        });
            }
        });

    }

    /**
     * 处理打赏金额
     *
     * @param money 金额
     */
    public void payMoneyClick(String money) {
        // Rejects an empty amount first, then requires a stored balance before any request is
        // sent.
        if (!"".equals(money.trim()) && money != null) {
            // 余额
            String mygold = UserManager.sharedUserManager(
                    getApplicationContext()).getGold();
            if (mygold != null && !"".equals(mygold)) {
                // Both the balance and the amount must be integer strings for parseInt. Example:
                // balance 20 with amount 10 sends the request, amount 25 shows the over-balance
                // toast, and amount 0 shows the must-be-positive toast.
                int totalmygold = Integer.parseInt(mygold);
                int dmoney = Integer.parseInt(money);
                if (dmoney > totalmygold) {
                    Toast.makeText(BBSContentWebActivity.this,
                            "打赏的金额大于您的津币总额", Toast.LENGTH_SHORT).show();
                } else if (dmoney <= 0) {
                    Toast.makeText(BBSContentWebActivity.this,
                            "请输入大于0的金额", Toast.LENGTH_SHORT).show();
                } else {
                    // 请求服务器，该用户的金额打赏成功
                    new AsyncTask<String, String, String>() {
                        @Override
                        protected String doInBackground(
                                String... arg0) {
                            // The GET runs and its JSON is parsed on the worker thread; each
                            // outcome posts its toast and panel changes back to the main thread.
                            Map<String, String> params = new HashMap<String, String>();
                            params.put("c", "credit");
                            params.put("m", "changeext2byuid");
                            params.put("uid", UserManager.sharedUserManager(
                                    getApplicationContext()).getUid());
                            params.put("salf", UserManager.sharedUserManager(
                                    getApplicationContext()).getSalf());
                            params.put("money", money);
                            params.put("tid", tid);
                            String result = HttpQuery
                                    .httpGetQuery(
                                            "bbs.cityforum.example/v48",
                                            "mapi.php",
                                            params);
                            try {
                                JSONObject jsonObject = new JSONObject(
                                        result);
                                int jugeResult = jsonObject
                                        .optInt("code");
                                // Code 1 closes the panel and runs paymoneylist() so the page
                                // refreshes its reward list.
                                if (jugeResult == 1) {// 成功

                                    runOnUiThread(new Runnable() {

                                        @Override
                                        public void run() {
                                            // 首先显示成功
                                            Toast.makeText(
                                                    BBSContentWebActivity.this,
                                                    "打赏成功", Toast.LENGTH_SHORT)
                                                    .show();
                                            findViewById(
                                                    R.id.paymoney2)
                                                    .setVisibility(
                                                            View.GONE);
                                            // 刷新页面显示打赏后的列表
                                            content_web
                                                    .loadUrl("javascript:paymoneylist()");
                                            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                            imm.hideSoftInputFromWindow(
                                                    getCurrentFocus()
                                                            .getWindowToken(),
                                                    InputMethodManager.HIDE_NOT_ALWAYS);

                                        }
                                    });

                                } else if (jugeResult == 9011) {
                                    // 9011 shows the cannot-reward-yourself message and closes the
                                    // panel; any other code shows failure and leaves the panel
                                    // open.
                                    runOnUiThread(new Runnable() {

                                        @Override
                                        public void run() {
                                            Toast.makeText(
                                                    BBSContentWebActivity.this,
                                                    "自己不能打赏自己哦！",
                                                    Toast.LENGTH_SHORT)
                                                    .show();

                                            findViewById(
                                                    R.id.paymoney2)
                                                    .setVisibility(
                                                            View.GONE);

                                            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                            imm.hideSoftInputFromWindow(
                                                    getCurrentFocus()
                                                            .getWindowToken(),
                                                    InputMethodManager.HIDE_NOT_ALWAYS);

                                        }
                                    });

                                } else {
                                    runOnUiThread(new Runnable() {

                                        @Override
                                        public void run() {
                                            Toast.makeText(
                                                    BBSContentWebActivity.this,
                                                    "打赏失败", Toast.LENGTH_SHORT)
                                                    .show();
                                            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                            imm.hideSoftInputFromWindow(
                                                    getCurrentFocus()
                                                            .getWindowToken(),
                                                    InputMethodManager.HIDE_NOT_ALWAYS);

                                        }
                                    });

                                }
                            } catch (JSONException e) {
                                // A response that is not valid JSON shows the failure toast on the
                                // main thread.
                                e.printStackTrace();
                                runOnUiThread(new Runnable() {

                                    @Override
                                    public void run() {
                                        Toast.makeText(
                                                BBSContentWebActivity.this,
                                                "打赏失败", Toast.LENGTH_SHORT)
                                                .show();
                                    }
                                });
                            }
                            // The task's result is not used; all feedback is posted from
                            // doInBackground.
                            return null;
                        }

                    }.execute();
                }

            } else {
                Toast.makeText(BBSContentWebActivity.this, "津币数不足", Toast.LENGTH_SHORT)
                        .show();
            }

        } else {
            Toast.makeText(BBSContentWebActivity.this, "请输入打赏金额", Toast.LENGTH_SHORT).show();
        }

    }

    @JavascriptInterface
    public void client_payMoneylist() {
        // Opens RewardActivity for this thread, passing tid as the only extra.
        Intent intent = new Intent(BBSContentWebActivity.this,
                RewardActivity.class);
        intent.putExtra("tid", tid);
        startActivity(intent);

    }
}
