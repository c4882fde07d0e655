/*
 * Shows one article inside the pager of ContentGalleryFragmentWebActivity by filling an HTML
 * template from the app assets and loading it into a CustomWebView. The page and the fragment talk
 * both ways. The page calls the JsInterFace bridge registered as "javatojs" to report the article
 * JSON, ask for login, open images, post replies and toggle likes. The fragment calls page
 * functions through "javascript:" URLs. contentDto stays null until client_getData parses the
 * page's data, so menu, share and comment actions depend on that callback. A main-thread Handler
 * switches a loading overlay between hidden, loading and failed states.
 */
package com.almefen.view.topnews;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.ConsoleMessage;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.almefen.dto.Collection;
import com.almefen.dto.CommentDataDto;
import com.almefen.dto.ContentDto;
import com.almefen.dto.ContentGalleryFragmentDto;
import com.almefen.dto.UserInfoDto;
import com.almefen.service.ChannelForward;
import com.almefen.service.DBService;
import com.almefen.service.DataService;
import com.almefen.service.SendCreditsManager;
import com.almefen.service.UserManager;
import com.almefen.util.BaseWebViewClientNormal;
import com.almefen.util.DataFormatUtil;
import com.almefen.util.DensityUtils;
import com.almefen.util.HYHYDataAnalysis;
import com.almefen.util.ImageUtil;
import com.almefen.util.MACUtil;
import com.almefen.util.NetUtil;
import com.almefen.util.PrettyDateFormat;
import com.almefen.util.StringUtil;
import com.almefen.view.ImageViewShow;
import com.almefen.view.LoginActivity;
import com.almefen.view.R;
import com.almefen.view.base.ZstjApp;
import com.almefen.view.fragment.BaseFragment;
import com.almefen.view.usercenter.NewUserInfoDetailActivity;
import com.almefen.view.zixun.CustomFragmentActivity;
import com.almefen.view.zixun.dto.CustomTypeDto;
import com.almefen.widget.CustomDialog;
import com.almefen.widget.CustomWebView;
import com.almefen.widget.ProgressIndicator;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The host must be a ContentGalleryFragmentWebActivity, since many methods cast getActivity() to
 * it. Its shared mProgressDialog, pager list and viewPager are read and changed from here.
 */
public class ContentGalleryFragment extends BaseFragment {

    private Button menu1;
    private ImageButton menu2;
    private TextView bbsalert_frame_zihao_tag1;
    private TextView bbsalert_frame_zihao_tag2;
    private TextView bbsalert_frame_zihao_tag3;
    private TextView bbsalert_frame_zihao_tag4;
    private LinearLayout bbsalert_frame_zihao1,ly_popmenu,ly_popmenu_fragment;
    private View content_menu;

    private RelativeLayout mask_bbsshare;

    private View channel_title;
    private SimpleDraweeView channel_title_img;
    private TextView channel_title_text;

    private LinearLayout linear_sharesina;
    private LinearLayout linear_sharefriend;
    private LinearLayout linear_sharefriendcricle;

    private View web_loading;
    private TextView web_loading_text;
    private ProgressBar web_loading_progressbar;

    /**
     * typeid and articleid are copied from selfDto in loadData. sendWebViewComment posts them with
     * each comment, and checkCollectionStatus looks up articleid.
     */
    private String articleid;
    private String typeid;
    /**
     * Stays null until the page reports its data through client_getData. After that it holds the
     * parsed article used by sharing, collecting and commenting.
     */
    public ContentDto contentDto;

    /**
     * Created in onCreateView on the main thread, so messages sent from the JavaScript bridge
     * thread are handled on the UI thread by changeWebLoadingStatus.
     */
    private Handler hiddenWebLoadingHandler;

    private CustomWebView content_web;
    protected DBService mDBService;
    /**
     * Holds the text of the last comment being sent. It refills the edit dialog after a failed
     * send and is reset to "" only after a successful one.
     */
    private String commentalertcache = "";

    /**
     * Chooses whether client_getData parses the page result into contentDto. loadData sets it, and
     * the page receives it as the {_isLocal} placeholder ("1" or "0").
     */
    private boolean isLocal;

    private boolean iswifi;
    private String imei;
    private String uid;
    private String userName;
    private String mac;
    private String gsm;
    private String title_zihao;
    /**
     * Font-size values such as "17px" read from the "zixunzihao" preferences in loadData and
     * substituted into the template. clientSaveZiHao writes them back.
     */
    private String content_zihao;
    private String comment_zihao;
    private String salf;
    private String version;

    /**
     * The pager entry this fragment shows. Its typeId and articleId choose the article, and the
     * pager finds the fragment's position with indexOf on it.
     */
    public ContentGalleryFragmentDto selfDto;

    /**
     * Lets the host activity read the article once the page has loaded. It returns null before
     * client_getData has run.
     */
    public ContentDto getContentDto() {
        return contentDto;
    }

    /**
     * Read by onResume and changeFullScreen to hide or show the bottom menu. No code shown here
     * assigns it, so it keeps its default of false.
     */
    private boolean isFullScreen;

    /**
     * The no-argument constructor lets the framework re-create the fragment. The state comes back
     * from the arguments bundle in onCreateView.
     */
    public ContentGalleryFragment() {
    }

    /**
     * Stores selfDto both in the field and in the arguments bundle. onCreateView reads it back
     * from the bundle, so a fragment re-created by the framework still knows its article.
     */
    @SuppressLint("ValidFragment")
    public ContentGalleryFragment(ContentGalleryFragmentDto selfDto) {
        this.selfDto = selfDto;
        Bundle args = new Bundle();
        args.putSerializable("selfDto", selfDto);
        setArguments(args);
    }

    /**
     * Runs each time the page returns to the foreground. It refreshes the collect icon without a
     * toast, so a change made elsewhere, such as on another pager page for the same article, shows
     * up.
     */
    @Override
    public void onResume() {
        super.onResume();
        if(isFullScreen) {
            content_menu.setVisibility(View.GONE);
        }else {
            content_menu.setVisibility(View.VISIBLE);
        }
        this.checkCollectionStatus(false);
    }

    /**
     * Applies the current isFullScreen value to the menu bar. It uses the same rule as onResume.
     */
    public void changeFullScreen(){
        if(isFullScreen) {
            content_menu.setVisibility(View.GONE);
        }else {
            content_menu.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Inflates the layout, finds all views, configures the WebView and its bridge, and wires every
     * click listener. No article is loaded here; loadData does that in onActivityCreated.
     */
    @SuppressWarnings("deprecation")
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        // The article identity comes from the arguments rather than the field, so both
        // constructors and a framework re-creation end up with the same selfDto.
        selfDto = (ContentGalleryFragmentDto) getArguments().getSerializable("selfDto");
        View v = layoutInflater.inflate(R.layout.content_gallery_fragment_web_fragment, null);
        // A no-argument Handler binds to the Looper of the thread that creates it. Here that is
        // the UI thread, so handleMessage may touch views. The message codes are 1 to hide, 2 for
        // loading and 3 for failure.
        hiddenWebLoadingHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                changeWebLoadingStatus(msg.what);
            }
        };

        menu1 = (Button) v.findViewById(R.id.menu1);
        menu2 = (ImageButton) v.findViewById(R.id.menu2);
        web_loading = v.findViewById(R.id.web_loading);

        mask_bbsshare = (RelativeLayout) v.findViewById(R.id.mask_bbsshare);

        linear_sharesina = (LinearLayout) v.findViewById(R.id.linear_sharesina);
        linear_sharefriend = (LinearLayout) v.findViewById(R.id.linear_sharefriend);
        linear_sharefriendcricle = (LinearLayout) v.findViewById(R.id.linear_sharefriendcricle);
        // Only the pager's first page, while the activity still flags the first load, skips the
        // loading overlay. The flag is cleared at once, so later pages and later creations of page
        // 0 keep the overlay until client_getData hides it.
        boolean currentItem = ((ContentGalleryFragmentWebActivity) this.getActivity()).ispagerfirstLoading;
        int indexItem = ((ContentGalleryFragmentWebActivity) this.getActivity()).pagerAdapter.list.indexOf(selfDto);
        if (currentItem && indexItem == 0) {
            //加载第一屏时取消加载动画
            ((ContentGalleryFragmentWebActivity) this.getActivity()).ispagerfirstLoading = false;
            web_loading.setVisibility(View.GONE);

        }

        // Tapping the overlay retries. Message 2 switches it back to the loading text with a
        // spinner, then the page's init() function is called to fetch the data again.
        web_loading.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hiddenWebLoadingHandler.sendEmptyMessage(2);
                content_web.loadUrl("javascript:init();");
            }
        });
        web_loading_text = (TextView) v.findViewById(R.id.web_loading_text);
        web_loading_progressbar = (ProgressBar) v.findViewById(R.id.web_loading_progressbar);

        channel_title = v.findViewById(R.id.channel_title);
        content_web = (CustomWebView)v.findViewById(R.id.content_web);
        channel_title_img = (SimpleDraweeView) v.findViewById(R.id.channel_title_img);
        channel_title_text = (TextView) v.findViewById(R.id.channel_title_text);
        ly_popmenu= (LinearLayout) v.findViewById(R.id.ly_popmenu);
        ly_popmenu_fragment= (LinearLayout) v.findViewById(R.id.ly_popmenu_fragment);
        bbsalert_frame_zihao_tag1 = (TextView) v.findViewById(R.id.bbsalert_frame_zihao_tag1);
        bbsalert_frame_zihao_tag2 = (TextView) v.findViewById(R.id.bbsalert_frame_zihao_tag2);
        bbsalert_frame_zihao_tag3 = (TextView) v.findViewById(R.id.bbsalert_frame_zihao_tag3);
        bbsalert_frame_zihao_tag4 = (TextView) v.findViewById(R.id.bbsalert_frame_zihao_tag4);

        bbsalert_frame_zihao1 = (LinearLayout) v.findViewById(R.id.bbsalert_frame_zihao1);
        content_menu = v.findViewById(R.id.content_menu);
        content_web = (CustomWebView) v.findViewById(R.id.content_web);

        //content_web 设置
        content_web.setWebViewClient(new BaseWebViewClientNormal());
        // Configures the WebView. JavaScript must stay enabled, because the template uses the
        // bridge and the fragment drives the page through "javascript:" URLs. Cache mode
        // LOAD_CACHE_ELSE_NETWORK serves cached resources even when they are stale.
        content_web.setClickable(true);
        content_web.setLongClickable(true);
        content_web.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        content_web.setBackgroundColor(0xffffffff);
        content_web.getSettings().setBuiltInZoomControls(false);

        content_web.getSettings().setAllowFileAccess(true);// 设置可以访问文件
        content_web.getSettings().setPluginState(WebSettings.PluginState.OFF);
        content_web.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY); //滚动条风格，为0就是不给滚动条留空间，滚动条覆盖在网页上

        content_web.getSettings().setDefaultTextEncodingName("UTF-8");
        content_web.getSettings().setBlockNetworkImage(false);
        content_web.getSettings().setBlockNetworkLoads(false);
        content_web.getSettings().setJavaScriptEnabled(true);
        content_web.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        // The page reaches JsInterFace under the global name "javatojs". Renaming either side
        // breaks every page-to-app call.
        content_web.addJavascriptInterface(new JsInterFace(), "javatojs");

        // Tapping the font-size panel's background closes it without changing the size.
        bbsalert_frame_zihao1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                bbsalert_frame_zihao1.setVisibility(View.GONE);

            }
        });
        // Opens the font-size panel and hides the pop-up menu in the same step, so at most one of
        // the two is visible.
        ly_popmenu_fragment.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                bbsalert_frame_zihao1.setVisibility(View.VISIBLE);
                ly_popmenu.setVisibility(View.GONE);

            }
        });
        // Each of the four size tags calls a page function (changeSmall, changeBiaozhun,
        // changeBig, changeSobig) and then closes the panel. The page is expected to save the new
        // sizes back through clientSaveZiHao.
        bbsalert_frame_zihao_tag1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                content_web.loadUrl("javascript:changeSmall();");
                bbsalert_frame_zihao1.setVisibility(View.GONE);
            }
        });
        bbsalert_frame_zihao_tag2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                content_web.loadUrl("javascript:changeBiaozhun();");
                bbsalert_frame_zihao1.setVisibility(View.GONE);
            }
        });
        bbsalert_frame_zihao_tag3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                content_web.loadUrl("javascript:changeBig();");
                bbsalert_frame_zihao1.setVisibility(View.GONE);
            }
        });
        bbsalert_frame_zihao_tag4.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                content_web.loadUrl("javascript:changeSobig();");
                bbsalert_frame_zihao1.setVisibility(View.GONE);
            }
        });
        // Each share button runs its work in an AsyncTask. The shared progress dialog shows in
        // onPreExecute and hides in onPostExecute on the UI thread, while the text is built in
        // doInBackground. All three assume contentDto is already filled.
        linear_sharesina.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AsyncTask<String, String, String>() {
                    @Override
                    protected void onPreExecute() {
                        ((ContentGalleryFragmentWebActivity) getActivity()).mProgressDialog.show();
                    }
                    @Override
                    protected String doInBackground(String... params) {
                        // The link carries the article type id (cid), article id (aid), a usertype
                        // value and the current uid as query parameters.
                        String linkurl = "http://html.expand.newsapp.example/sharenews/sharenews_4.2.php?cid="
                                + contentDto.getTypeid()
                                + "&aid="
                                + contentDto.getId() + "&usertype=sina&uid=" +

                                UserManager.sharedUserManager(getActivity()).getUid();
                        int linkllength = linkurl.length();
                        // The excerpt length is capped so that excerpt plus link stays near 130
                        // characters. For example, with a 110-character link and 300 characters of
                        // plain text, 130 − 110 = 20 characters are kept. With only 15 characters
                        // of text, all 15 are kept.
                        int textlength = StringUtil.html2Text(contentDto.getContent()).length() > 130- linkllength ? 130- linkllength : StringUtil.html2Text(contentDto.getContent()).length();
                        String str_content = contentDto.getTitle() + " " + StringUtil.html2Text(contentDto.getContent()).substring(0, textlength)+"...  ";
                        String title = contentDto.getTitle();
                        String shareurl = "http://html.expand.newsapp.example/sharenews/sharenews_4.2.php?cid="+contentDto.getTypeid()
                                + "&aid="+contentDto.getId() + "&uid=" + UserManager.sharedUserManager(getActivity()).getUid();
                        // mcontent is the plain text cut to at most 50 characters. A 200-character
                        // article gives its first 50.
                        String mcontent = StringUtil.html2Text(contentDto.getContent());
                        if (mcontent.length() > 50) {
                            mcontent = mcontent.substring(0, 50);
                        }
                        ((ContentGalleryFragmentWebActivity) getActivity()).shareToSinaWeiBo(
                                str_content+linkurl,
                                null);

                        return null;
                    }
                    @Override
                    protected void onPostExecute(String result) {
                        ((ContentGalleryFragmentWebActivity) getActivity()).mProgressDialog.dismiss();
                    }
                }.execute();
            }
        });
        // Shares through shareToWeixin with a 50-character summary, the link without a usertype
        // value, the title and a thumbnail. getShareBigMap may download the image, which is why it
        // runs off the UI thread.
        linear_sharefriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AsyncTask<String, String, String>() {
                    @Override
                    protected void onPreExecute() {
                        ((ContentGalleryFragmentWebActivity) getActivity()).mProgressDialog.show();
                    }
                    @Override
                    protected String doInBackground(String... params) {
                        String linkurl = "http://html.expand.newsapp.example/sharenews/sharenews_4.2.php?cid="
                                + contentDto.getTypeid()
                                + "&aid="
                                + contentDto.getId() + "&usertype=sina&uid=" +

                                UserManager.sharedUserManager(getActivity()).getUid();
                        int linkllength = linkurl.length();
                        int textlength = StringUtil.html2Text(contentDto.getContent()).length() > 130- linkllength ? 130- linkllength : StringUtil.html2Text(contentDto.getContent()).length();
                        String str_content = contentDto.getTitle() + " " + StringUtil.html2Text(contentDto.getContent()).substring(0, textlength)+"...  ";
                        String title = contentDto.getTitle();
                        String shareurl = "http://html.expand.newsapp.example/sharenews/sharenews_4.2.php?cid="+contentDto.getTypeid()
                                + "&aid="+contentDto.getId() + "&uid=" + UserManager.sharedUserManager(getActivity()).getUid();
                        String mcontent = StringUtil.html2Text(contentDto.getContent());
                        if (mcontent.length() > 50) {
                            mcontent = mcontent.substring(0, 50);
                        }
                        Bitmap bitmap = getShareBigMap();
                        ((ContentGalleryFragmentWebActivity) getActivity()).shareToWeixin(
                                getActivity(),
                                mcontent,
                                shareurl,
                                title,
                                bitmap);

                        return null;
                    }
                    @Override
                    protected void onPostExecute(String result) {
                        ((ContentGalleryFragmentWebActivity) getActivity()).mProgressDialog.dismiss();
                    }
                }.execute();
            }
        });
        // Same steps as the previous button, but it calls shareToWeixinFriends.
        linear_sharefriendcricle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AsyncTask<String, String, String>() {
                    @Override
                    protected void onPreExecute() {
                        ((ContentGalleryFragmentWebActivity) getActivity()).mProgressDialog.show();
                    }
                    @Override
                    protected String doInBackground(String... params) {
                        String linkurl = "http://html.expand.newsapp.example/sharenews/sharenews_4.2.php?cid="
                                + contentDto.getTypeid()
                                + "&aid="
                                + contentDto.getId() + "&usertype=sina&uid=" +

                                UserManager.sharedUserManager(getActivity()).getUid();
                        int linkllength = linkurl.length();
                        int textlength = StringUtil.html2Text(contentDto.getContent()).length() > 130- linkllength ? 130- linkllength : StringUtil.html2Text(contentDto.getContent()).length();
                        String str_content = contentDto.getTitle() + " " + StringUtil.html2Text(contentDto.getContent()).substring(0, textlength)+"...  ";
                        String title = contentDto.getTitle();
                        String shareurl = "http://html.expand.newsapp.example/sharenews/sharenews_4.2.php?cid="+contentDto.getTypeid()
                                + "&aid="+contentDto.getId() + "&uid=" + UserManager.sharedUserManager(getActivity()).getUid();
                        String mcontent = StringUtil.html2Text(contentDto.getContent());
                        if (mcontent.length() > 50) {
                            mcontent = mcontent.substring(0, 50);
                        }
                        Bitmap bitmap = getShareBigMap();
                        ((ContentGalleryFragmentWebActivity) getActivity()).shareToWeixinFriends(
                                getActivity(), mcontent,
                                shareurl,
                                title,
                                bitmap
                        );


                        return null;
                    }
                    @Override
                    protected void onPostExecute(String result) {
                        ((ContentGalleryFragmentWebActivity) getActivity()).mProgressDialog.dismiss();
                    }
                }.execute();
            }
        });
        // Handles console output and confirm() dialogs from the page. alert() keeps the default
        // behaviour.
        content_web.setWebChromeClient(new WebChromeClient(){
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                if (consoleMessage.messageLevel() == ConsoleMessage.MessageLevel.LOG) {
                    String message = consoleMessage.message();
                    // Log messages starting with "get_url::" (9 characters) go to logcat with the
                    // prefix stripped. Returning true marks them as handled, and other messages
                    // fall through to the default handler.
                    if (message.indexOf("get_url::") == 0) {
                        Log.i("get_url", message.substring(9));
                        return true;
                    }
                }
                return super.onConsoleMessage(consoleMessage);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message,
                                     JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }

            // Replaces the browser confirm() with a CustomDialog. Every path resolves the
            // JsResult: OK confirms, while cancel, dismiss and back-out cancel. Returning true
            // tells the WebView the app owns the dialog, so the page's script waits for that
            // result.
            @Override
            public boolean onJsConfirm(WebView paramWebView, String paramString1, String message,
                                       final JsResult result) {
                CustomDialog.createText(getActivity(), "提示", message, "确定", "取消", new CustomDialog.DialogListener() {
                    @Override
                    public void dismiss(CustomDialog customDialog) {
                        result.cancel();
                    }
                    @Override
                    public void clickOk(CustomDialog customDialog) {
                        customDialog.dismiss();
                        result.confirm();
                    }
                    @Override
                    public void clickCancel(CustomDialog customDialog) {
                        customDialog.dismiss();
                        result.cancel();
                    }
                    @Override
                    public void cancel(CustomDialog customDialog) {
                        result.cancel();
                    }
                }).show();
                return true;
            }
        });

        return v;
    }

    /**
     * Runs after the view exists and the activity is attached. initChannelView creates the shared
     * progress dialog before loadData starts the page, which can then call client_showWaitDialog.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initChannelView();
        initMenu();
        loadData();
    }

    /**
     * Opens CustomFragmentActivity for the channel shown in the title bar. It passes a one-item
     * list built from the title text and the channel id that initChannelView stored as the view's
     * tag.
     */
    public void channelClick(View v){
        String channele_name=channel_title_text.getText().toString();
        CustomTypeDto cDto = new CustomTypeDto(channele_name, 0, (String) channel_title.getTag());
        ArrayList<CustomTypeDto> list = new ArrayList<CustomTypeDto>();
        list.add(cDto);
        Intent intent = new Intent(getActivity(),CustomFragmentActivity.class);
        intent.putExtra("customTypeList", list);
        intent.putExtra("publicName", channel_title_text.getText().toString());
        getActivity().startActivity(intent);
    }

    /**
     * Resets a static flag on CustomWebView. Because the field is static, the value is shared by
     * every CustomWebView in the process.
     */
    private void initMenu() {
        CustomWebView.activity_flag = 0;
    }

    /**
     * Does nothing until the page has delivered the article. menu1 opens the comment flow, which
     * checks login inside comments(). menu2 toggles the collection, but only for a logged-in user,
     * judged by a non-empty user name.
     */
    public void OnClickMenu(View v) {
        if(contentDto == null){
            return;
        }
        if (v.getId() == menu1.getId()) {
            comments();
        } else if (v.getId() == menu2.getId()) {
            if(UserManager.sharedUserManager(getActivity().getApplicationContext()).getUserName() == null
                    || UserManager.sharedUserManager(getActivity().getApplicationContext()).getUserName().equals("")){
                userLogin("评论");
            }else{
                collection();
            }
        }
    }

    /**
     * Fills the channel header from the activity's intent extras, downloading the image only when
     * one is given. The header ends hidden in every case. It also installs a new ProgressIndicator
     * as the activity's shared mProgressDialog, replacing any indicator an earlier fragment
     * created.
     */
    private void initChannelView(){
        String channelName = getActivity().getIntent().getStringExtra("channelName");
        String channelId = getActivity().getIntent().getStringExtra("channelId");
        String channelImg = getActivity().getIntent().getStringExtra("channelImg");
        if(channelName != null && channelId != null){
            channel_title.setVisibility(View.VISIBLE);
            channel_title_text.setText(channelName);
            channel_title.setTag(channelId);
            if(channelImg != null) {
                frescoDownloader.download(channelImg,channel_title_img);
            }
        }else{
            channel_title.setVisibility(View.GONE);
        }
        channel_title.setVisibility(View.GONE);
        mDBService = ZstjApp.getInstance().getDBService();
        ((ContentGalleryFragmentWebActivity)getActivity()).mProgressDialog = new ProgressIndicator(getActivity());
    }

    /**
     * Builds the page from the "news/index.html" asset by replacing {placeholder} tokens with
     * user, device, font-size and article values. It then loads the result into the WebView.
     */
    private void loadData() {
        DBService.getSharedDBService(getActivity()).getDbWebContentCache(selfDto.typeId, selfDto.articleId);

        this.imei = NetUtil.getIMEI(getActivity());
        this.userName = UserManager.sharedUserManager(getActivity().getApplicationContext()).getUserName();
        this.uid = UserManager.sharedUserManager(getActivity().getApplicationContext()).getUid();
        this.iswifi = NetUtil.isWIFI(getActivity());
        this.mac = MACUtil.getLocalMacAddress(getActivity());
        this.salf = UserManager.sharedUserManager(getActivity().getApplicationContext()).getSalf();
        // The three font sizes fall back to 19px for the title and 17px for content and comments
        // when nothing has been saved yet.
        SharedPreferences preferencename = getActivity().getSharedPreferences("zixunzihao", Context.MODE_PRIVATE);
        this.title_zihao = preferencename.getString("title", "19px");
        this.content_zihao = preferencename.getString("content_message", "17px");
        this.comment_zihao = preferencename.getString("comment_message", "17px");
        this.version = "4.8.2";
        this.typeid = selfDto.getTypeId();
        this.articleid = selfDto.getArticleId();
        if (this.iswifi) {
            this.gsm = "";
        } else {
            this.gsm = "";
        }

        // String.replace throws NullPointerException on a null replacement, so the user and device
        // values are turned into "" before substitution.
        if (uid == null) {
            uid = "";
        }
        if (userName == null) {
            userName = "";
        }
        if (imei == null) {
            imei = "";
        }
        if (salf == null) {
            salf = "";
        }
        if (mac == null) {
            mac = "";
        }

        String htmlString = DataFormatUtil.getInstance().getFromAssets(
                getActivity(), "news/index.html");

        // The page is shown at a fixed zoom. It cannot be zoomed by the user because minimum,
        // maximum and initial scale are all equal, for example 1.125 on a screen 360 dp wide.
        float initialScale = getHtmlScale();
        String viewport = "width=100%, initial-scale=" + initialScale + ", user-scalable=0, minimum-scale=" + initialScale + ", maximum-scale=" + initialScale;
        htmlString = htmlString.replace("{viewport}", viewport);
        htmlString = htmlString.replace("{_uid}", uid)
                .replace("{_username}", userName)
                .replace("{_gsm}", gsm)
                .replace("{_salf}", salf)
        .replace("{_titlezihao}", title_zihao)
        .replace("{_contentzihao}", content_zihao)
        .replace("{_commentzihao}", comment_zihao)
        .replace("{_imei}", imei)
        .replace("{_contenturl}", "http://zx.newsapp.example/api/android/4.8/zstj_archives.php")
        .replace("{_commenturl}", "http://zx.newsapp.example/api/android/4.8/zstj_archives.php")
                .replace("{_mac}", mac)
        .replace("{_typeid}", typeid)
        .replace("{_articleid}", articleid)
                .replace("{_version}", version);
        if (false) {
            ContentDto data = DataService.getContentDto(null);
            isLocal = true;
            this.contentDto = data;
            htmlString = htmlString.replace("{_isLocal}", isLocal ? "1" : "0");
            htmlString = htmlString.replace("{_r_assignShare}", String.valueOf(data.getAssignShare()));
            htmlString = htmlString.replace("{_r_shareImg}", StringUtil.replaceNull(data.getShareImageUrl()));
            htmlString = htmlString.replace("{_r_sharemoney_sina}", StringUtil.replaceNull(data.getShareSinaWeibo()));
            htmlString = htmlString.replace("{_r_sharemoney_weixin}", StringUtil.replaceNull(data.getShareWeiXinFriends()));
            htmlString = htmlString.replace("{_r_sharemoney_weixincircle}", StringUtil.replaceNull(data.getShareWeiXinFriendCircle()));

            if (data.getAssignShare() == 1) {
                htmlString = htmlString.replace("{_doubuleDivShow}", "block");
            } else {
                htmlString = htmlString.replace("{_doubuleDivShow}", "none");
            }

            htmlString = htmlString.replace("{_n_title}", StringUtil.replaceNull(data.getTitle()));
            htmlString = htmlString.replace("{_n_source}", StringUtil.replaceNull(data.getSource()));
            htmlString = htmlString.replace("{_n_views}",
                    PrettyDateFormat.format2Date(Long.valueOf(data.getTimeString() + "000")));
            htmlString = htmlString.replace("{_n_content}", StringUtil.replaceNull(data.getContent()));
        } else {
            // With isLocal false, every article placeholder becomes empty and {_isLocal} is "0".
            // The article then arrives from the page through client_getData, which parses it into
            // contentDto.
            isLocal = false;
            htmlString = htmlString.replace("{_isLocal}", isLocal ? "1" : "0");
            htmlString = htmlString.replace("{_r_assignShare}", "");
            htmlString = htmlString.replace("{_r_shareImg}", "");
            htmlString = htmlString.replace("{_r_sharemoney_sina}", "");
            htmlString = htmlString.replace("{_r_sharemoney_weixin}", "");
            htmlString = htmlString.replace("{_r_sharemoney_weixincircle}", "");

            htmlString = htmlString.replace("{_doubuleDivShow}", "none");

            htmlString = htmlString.replace("{_n_title}", "");
            htmlString = htmlString.replace("{_n_source}", "");
            htmlString = htmlString.replace("{_n_views}", "");
            htmlString = htmlString.replace("{_n_content}", "");
        }
        // The base URL places the page in the assets' news folder, so relative script, style and
        // image paths in the template resolve there.
        content_web.loadDataWithBaseURL("file:///android_asset/news", htmlString, "text/html", "UTF-8", null);
    }

    /**
     * Converts the first value from DensityUtils.getDisplay to dip and divides by 320. A value of
     * 360 dip gives a scale of 1.125, and 320 dip gives 1.0.
     */
    @SuppressWarnings({ "deprecation" })
    private float getHtmlScale(){
        int[] screnn = DensityUtils.getDisplay(this.getActivity());
        float density = screnn[0];
        density = DensityUtils.px2dip(this.getActivity(), density);
        return density/320f;
    }

    /**
     * 获取分享图片
     */
    private Bitmap getShareBigMap(){
        // Scales the article's share image with ImageUtil.weixinScale when a non-empty URL exists.
        // Any exception while fetching or scaling is swallowed, and the bundled weixinicon
        // drawable is used instead, so the result is never null. It performs network access, so it
        // runs only from the AsyncTask background methods.
        Bitmap mBitmap = null;
        String path = contentDto.getShareImageUrl();
        if(path != null && !path.equals("")) {
            try {
                mBitmap = ImageUtil.weixinScale(((BitmapDrawable)ImageUtil.getDrawableFromUrl(path)).getBitmap());
            } catch (Exception e) {
            }
        }
        if(mBitmap == null) {
            mBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.weixinicon);
        }
        return mBitmap;
    }

    /**
     * 分享按钮点击事件
     */
    public void onMyChannelClick(View v) {
        // Reveals the share mask with its three share buttons. client_shareClick also calls it
        // from the page with a null view.
        mask_bbsshare.setVisibility(View.VISIBLE);




    }

    /**
     * 评论初始化
     */
    private void comments() {
        // Logged-out users, meaning a null or empty user name, go to login. Everyone else gets the
        // edit dialog for a top-level comment: a null reply target and an empty original message.
        if(UserManager.sharedUserManager(getActivity().getApplicationContext()).getUserName() == null
                || UserManager.sharedUserManager(getActivity().getApplicationContext()).getUserName().equals("")){
            userLogin("评论");
        }else{
            usersendData(null,"");
        }
    }

    /**
     * 添加评论
     */
    public void usersendData(final CommentDataDto itemDataDto,final String msg) {
        // itemDataDto is the comment being replied to, or null for a new comment. msg is the text
        // of that original comment. The dialog stays open on validation errors and closes only
        // after sendWebViewComment has started.
        final CustomDialog mDialog = CustomDialog.createEdit(getActivity(), "评论", "", "确认", "取消", new CustomDialog.DialogListener() {
            @Override
            public void dismiss(CustomDialog customDialog) {
            }
            @Override
            public void clickOk(CustomDialog customDialog) {
                // getNormalUser decides the path. "1" and "2" post freely, "0" is a guest limited
                // to one post per 24 hours, and null or any other value shows a network-error
                // toast.
                String showFlag = UserManager.sharedUserManager(getActivity()).getNormalUser();
                if (showFlag == null) {
                    Toast.makeText(getActivity().getApplicationContext(), "网络异常，请稍后再试！", Toast.LENGTH_SHORT).show();
                } else if ("1".equals(showFlag) || "2".equals(showFlag)) { //正常用户
                    String content = customDialog.getContextText().trim();
                    if (content.equals("")) {
                        Toast.makeText(getActivity().getApplicationContext(), "请填写内容", Toast.LENGTH_SHORT).show();
                    } else {
                        CommentDataDto cDto = new CommentDataDto();
                        cDto.setUserId(UserManager.sharedUserManager(getActivity().getApplicationContext()).getUid());
                        cDto.setUserName(UserManager.sharedUserManager(getActivity().getApplicationContext()).getUserName());
                        // For a top-level comment the text goes into content and the reply fields
                        // are blank. For a reply the text goes into replymsg with the replied
                        // user's id and name, and content is left unset.
                        if (itemDataDto == null) {
                            cDto.setContent(content);
                            cDto.setReplyuid("");
                            cDto.setReplyuname("");
                            cDto.setReplymsg("");
                        } else {
                            cDto.setReplymsg(content);
                            cDto.setReplyuid(itemDataDto.getUserId());
                            cDto.setReplyuname(itemDataDto.getUserName());
                        }
                        // The article must have a non-blank id before anything is sent. Otherwise
                        // a failure toast appears and the dialog stays open.
                        String articleid = contentDto.getId();
                        if (articleid == null || articleid.trim().equals("")) {
                            Toast.makeText(getActivity().getApplicationContext(), "发送失败", Toast.LENGTH_SHORT).show();
                        } else {
                            sendWebViewComment(cDto, msg);
                            customDialog.dismiss();
                        }
                    }
                } else if ("0".equals(showFlag)) {//游客用户
                    SharedPreferences sharedPreferences = getActivity().getSharedPreferences("zixunyoukehuifu", Context.MODE_PRIVATE);
                    Long lasttime = sharedPreferences.getLong("lasttime", 0);
                    Long nowtime = new Date().getTime();
                    // 1000*60*60*24 is 86,400,000 ms, one day. A lasttime of 0 means no reply has
                    // been recorded yet. Last reply at 09:00 yesterday and now 08:00 today gives
                    // 23 h, so the guest is refused. At 09:00 or later the post is allowed.
                    if (lasttime == 0 || (nowtime - lasttime) >= (1000 * 60 * 60 * 24)) {
                        String content = customDialog.getContextText().trim();
                        if (content.equals("")) {
                            Toast.makeText(getActivity().getApplicationContext(), "请填写内容", Toast.LENGTH_SHORT).show();
                        } else {
                            CommentDataDto cDto = new CommentDataDto();
                            cDto.setUserId(UserManager.sharedUserManager(getActivity().getApplicationContext()).getUid());
                            cDto.setUserName(UserManager.sharedUserManager(getActivity().getApplicationContext()).getUserName());
                            if (itemDataDto == null) {
                                cDto.setContent(content);
                                cDto.setReplyuid("");
                                cDto.setReplyuname("");
                                cDto.setReplymsg("");
                            } else {
                                cDto.setReplymsg(content);
                                cDto.setReplyuid(itemDataDto.getUserId());
                                cDto.setReplyuname(itemDataDto.getUserName());
                            }
                            String articleid = contentDto.getId();
                            if (articleid == null || articleid.trim().equals("")) {
                                Toast.makeText(getActivity().getApplicationContext(), "发送失败", Toast.LENGTH_SHORT).show();
                            } else {
                                sendWebViewComment(cDto, msg);
                                customDialog.dismiss();
                            }
                        }
                    } else {
                        // Refused guests are offered the profile editor. Choosing it builds a
                        // UserInfoDto from the stored profile, with a null gender read as 0, and
                        // opens NewUserInfoDetailActivity.
                        CustomDialog.createText(getActivity(), "提示", "亲，您还是游客账号，每天只能回复一个资讯！完善资料就可以继续回复啦", "马上去", "取消", new CustomDialog.DialogListener() {
                            @Override
                            public void dismiss(CustomDialog customDialog) {

                            }
                            @Override
                            public void clickOk(CustomDialog customDialog) {
                                customDialog.dismiss();
                                Intent intent = new Intent(getActivity(),
                                        NewUserInfoDetailActivity.class);
                                UserInfoDto userInfoDto = new UserInfoDto();
                                userInfoDto.setAvatar(UserManager.sharedUserManager(getActivity()).getAvatar());
                                userInfoDto.setUserName(UserManager.sharedUserManager(getActivity()).getUserName());
                                userInfoDto.setSign(UserManager.sharedUserManager(getActivity()).getSign());
                                userInfoDto.setUid(Integer.parseInt(UserManager.sharedUserManager(getActivity()).getUid()));
                                userInfoDto.setMobile(UserManager.sharedUserManager(getActivity()).getMobile());
                                String gender = UserManager.sharedUserManager(getActivity()).getGender();
                                userInfoDto.setGender(Integer.parseInt(gender == null ? "0" : gender));
                                userInfoDto.setResidedist(UserManager.sharedUserManager(getActivity()).getResidedist());
                                intent.putExtra("dto", userInfoDto);
                                getActivity().startActivity(intent);
                            }
                            @Override
                            public void clickCancel(CustomDialog customDialog) {
                                customDialog.dismiss();
                            }
                            @Override
                            public void cancel(CustomDialog customDialog) {
                            }
                        }).show();
                    }
                } else {
                    Toast.makeText(getActivity().getApplicationContext(), "网络异常，请稍后再试！", Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void clickCancel(CustomDialog customDialog) {
                customDialog.dismiss();
            }
            @Override
            public void cancel(CustomDialog customDialog) {
            }
        });
        // Reopening the dialog after a failed send restores the unsent text from
        // commentalertcache.
        mDialog.setContextText(commentalertcache);
        mDialog.show();
    }

    /**
     * webview添加评论
     */
    public void sendWebViewComment(final CommentDataDto tempDataDto,final String msg){
        // Posts the comment off the UI thread through DataService. On success it inserts the new
        // item into the page and awards comment credits. On failure it shows a toast.
        new AsyncTask<CommentDataDto, Void, Boolean>() {
            @Override
            protected void onPreExecute() {
                getActivity().runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        ((ContentGalleryFragmentWebActivity) getActivity()).mProgressDialog
                                .show();
                    }
                });

            }



            @Override
            protected Boolean doInBackground(CommentDataDto... commentDataDtos) {
                // A non-empty reply uid marks a reply. Its text is sent both as replymsg and as
                // content, and the reply target's id and name go along with it.
                String mreplyuid = tempDataDto.getReplyuid();
                Map<String, Object> values = new HashMap<String, Object>();
                values.put("username", UserManager.sharedUserManager(getActivity().getApplicationContext()).getUserName());
                values.put("userid", UserManager.sharedUserManager(getActivity().getApplicationContext()).getUid());
                values.put("action", "sendcomment");
                values.put("typeid", typeid);
                values.put("articleid", articleid);
                if(mreplyuid != null && !mreplyuid.equals("")) {
                    values.put("replyuid", tempDataDto.getReplyuid());
                    values.put("replyuname", tempDataDto.getReplyuname());
                    values.put("replymsg", tempDataDto.getReplymsg());
                    values.put("content", tempDataDto.getReplymsg());
                    // The cache is filled before the network call, so the text survives in
                    // commentalertcache if sendCommentMsg fails.
                    commentalertcache = tempDataDto.getReplymsg();
                } else {
                    values.put("content", tempDataDto.getContent());
                    commentalertcache = tempDataDto.getContent();
                }

                Boolean flag = DataService.sendCommentMsg(values);

                // For replies a second call notifies the replied user, passing the reply as
                // message and the original comment as bemessage. This call is made whether or not
                // the comment itself succeeded.
                if(mreplyuid != null && !mreplyuid.equals("")) {
                    Map<String, Object> info_values = new HashMap<String, Object>();
                    info_values.put("touid", mreplyuid);
                    info_values.put("articleid", values.get("articleid"));
                    info_values.put("typeid", values.get("typeid"));
                    info_values.put("title", contentDto.getTitle());
                    info_values.put("username", values.get("username"));
                    info_values.put("userid", values.get("userid"));
                    info_values.put("c", "article");
                    info_values.put("m", "comet");
                    info_values.put("message", tempDataDto.getReplymsg());
                    info_values.put("bemessage", msg);
                    DataService.sendCommentMsgOkToComment(info_values);
                }

                return flag;
            }
            @Override
            protected void onPostExecute(Boolean result) {
                getActivity().runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        ((ContentGalleryFragmentWebActivity) getActivity()).mProgressDialog
                                .dismiss();
                    }
                });
                // Every successful send records the time in "zixunyoukehuifu". usersendData later
                // reads that time for the guest daily limit.
                if (result) {
                    Date date = new Date();
                    saveReplyTime(date.getTime());
                    commentalertcache = "";
                    // For a reply, content was never set, so the reply text is used as the
                    // displayed body.
                    String showcontent = tempDataDto.getContent();
                    if (showcontent == null || showcontent.equals("")) {
                        showcontent = tempDataDto.getReplymsg();
                    }

                    // Calls the page's addreCommentItem with name, uid, a fixed "1分钟前" time label,
                    // body, reply text and replied name. Each value goes through escapeJs, because
                    // it lands inside single-quoted JavaScript strings.
                    String teststring = "javascript:addreCommentItem('" + escapeJs(tempDataDto.getUserName()) + "','" + escapeJs(tempDataDto.getUserId()) + "','1分钟前','" + escapeJs(showcontent) + "','" + escapeJs(tempDataDto.getReplymsg()) + "','" + escapeJs(tempDataDto.getReplyuname()) + "')";
                    content_web.loadUrl(teststring);
//                    累计发一次积分
                    SendCreditsManager.getInstance().sendDefaultCredits(
                            ContentGalleryFragment.this.getActivity(),
                            mDBService,
                            SendCreditsManager.SendCreditsTo.SEND_COMMENT,
                            SendCreditsManager.SendCreditsFrom.SEND_ZIXUN,
                            contentDto.getId(),
                            contentDto.getTitle()
                    );
                }else {
                    Toast.makeText(getActivity(), "发送失败，请稍后再试！", Toast.LENGTH_SHORT).show();
                }
            }
        }.execute();
    }

    /** 转义后放入 JS 单引号字符串 */
    private static String escapeJs(String value) {
        // Backslashes are escaped first, so the backslashes added for quotes and line breaks are
        // not doubled. For example, it's becomes it\'s. A null value becomes the text "null"
        // through String.valueOf.
        return String.valueOf(value).replace("\\", "\\\\").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r");
    }

    /**
     * 用户登录
     */
    public void userLogin(final String msg) {
        // Only two messages are recognised. "评论" opens login with request code 0, and "查看评论" opens
        // login with the article title. Any other value does nothing.
        if(msg.equals("评论")){
            Intent api = new Intent(getActivity(), LoginActivity.class);
            api.putExtra("type", "ContentGalleryActivity");
            getActivity().startActivityForResult(api, 0);
        }else if(msg.equals("查看评论")){
            Intent api = new Intent(getActivity(), LoginActivity.class);
            api.putExtra("title", contentDto.getTitle());
            api.putExtra("type", "CommentDataListActivity");
            getActivity().startActivity(api);
        }
    }

    /**
     * 判断是否收藏
     */
    private void checkCollectionStatus(boolean showTip) {
        // The icon follows the database: not collected gives the selector icon, collected gives
        // the filled icon. With showTip true, a toast also reports the new state, as after a
        // toggle.
        if(!mDBService.hasSelectCollection(articleid)){
            menu2.setImageResource(R.drawable.content_menu_save_selector);
            if(showTip) {
                Toast.makeText(getActivity(), "已取消收藏", Toast.LENGTH_SHORT).show();
            }
        }else{
            menu2.setImageResource(R.drawable.menu_save_down);
            if(showTip) {
                Toast.makeText(getActivity(), "成功添加至\"我的收藏\"", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     *  收藏
     */
    private void collection() {
        // Toggles the article in the collection database. When it is absent, a Collection is built
        // from contentDto with plain-text content, the share image if non-blank and a channel type
        // that falls back to the type id. When it is present, the entry is removed. Either way the
        // icon and toast are refreshed.
        String id = contentDto.getId();
        if (!mDBService.hasSelectCollection(id)) {
            if (contentDto != null) {
                Collection cb = new Collection();
                cb.setTitle(contentDto.getTitle());
                String content = StringUtil.html2Text(contentDto.getContent());
                if(content != null)
                    cb.setContent(content);
                cb.setDate(contentDto.getTime());
                if(contentDto.getShareImageUrl() != null && contentDto.getShareImageUrl().trim().length() != 0)
                    cb.setImg(contentDto.getShareImageUrl());
                cb.setType(contentDto.getSource());
                cb.setTypeid(contentDto.getId());
                String channeltype = contentDto.getChanneltype();
                if(channeltype == null || channeltype.equals("")){
                    channeltype = contentDto.getTypeid();
                }
                cb.setChanneltype(channeltype);
                cb.setIntenttype("0");
                cb.setContents(contentDto.getContent());
                cb.setLinkcontent(contentDto.getLinkcontent());
                mDBService.insertCollection(cb);
                checkCollectionStatus(true);
            }
        }else{
            mDBService.removeCollection(id);
            checkCollectionStatus(true);
        }
    }

    class JsInterFace {

        @android.webkit.JavascriptInterface
        public void client_dismissWaitDialog() {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ((ContentGalleryFragmentWebActivity) getActivity()).mProgressDialog.dismiss();
                }
            });
        }

        @android.webkit.JavascriptInterface
        public void client_showWaitDialog() {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ((ContentGalleryFragmentWebActivity) getActivity()).mProgressDialog.show();
                }
            });
        }

        @android.webkit.JavascriptInterface
        public void client_toast(final String msg) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getActivity().getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                }
            });
        }

        /**
         * Reports login to the page with the same rule used elsewhere in this class: a non-null,
         * non-empty user name means logged in.
         */
        @android.webkit.JavascriptInterface
        public boolean client_isLogin() {
            if(UserManager.sharedUserManager(getActivity().getApplicationContext()).getUserName() == null
                    || UserManager.sharedUserManager(getActivity().getApplicationContext()).getUserName().equals("")){
                return false;
            }else{
                return true;
            }
        }

        @android.webkit.JavascriptInterface
        public void client_userLogin() {
            Intent api = new Intent(getActivity(), LoginActivity.class);
            getActivity().startActivityForResult(api, 0);
        }

        /**
         * Records an analytics event for a link on the page. ttype "0" uses type directly as an
         * integer with the "zxcontent_banner" label. ttype "1" first maps type through
         * ChannelForward and uses its "type" parameter with "zxcontent_extend". Other ttype values
         * are ignored.
         */
        @android.webkit.JavascriptInterface
        public void client_dataAnalysis(final String articleId,final String type, final String channelId,final String title, final String datetime, final String ttype) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if("0".equals(ttype)){
                        HYHYDataAnalysis.getInstance().dataAanlysis(articleId, Integer.parseInt(type),
                                channelId, title, datetime, "zxcontent_banner");
                    }else if("1".equals(ttype)){
                        ChannelForward.UriForwardItem item = ChannelForward.returnUriForwardAdapterParams(type);
                        HYHYDataAnalysis.getInstance().dataAanlysis(articleId, Integer.parseInt(item.getForwardParams().get("type")),
                                channelId, title, datetime, "zxcontent_extend");
                    }
                }
            });
        }


        /**
         * The page's data callback. "ajaxError" shows the failure overlay after one second. Any
         * other result is parsed into contentDto, unless isLocal is true, and hides the overlay
         * after one second.
         */
        @android.webkit.JavascriptInterface
        public void client_getData(String result) {
            // ajaxError 表示页面数据加载失败
            if ("ajaxError".equals(result)) {
                hiddenWebLoadingHandler.sendEmptyMessageDelayed(3, 1000);
            } else {
                if(!isLocal) {
                    ContentDto dto = DataService.getContentDto(result);
                    contentDto = dto;
                }
                hiddenWebLoadingHandler.sendEmptyMessageDelayed(1, 1000);
                // When the pager is showing its last page and the article has a non-empty next id,
                // a new entry for the next article is appended. This lets the reader keep swiping
                // forward. The list is checked before adding, so reloading the same page does not
                // append a duplicate, and the list change is made on the UI thread.
                int currentItem = ((ContentGalleryFragmentWebActivity) ContentGalleryFragment.this.getActivity()).viewPager.getCurrentItem();
                int lastItem = ((ContentGalleryFragmentWebActivity) ContentGalleryFragment.this.getActivity()).pagerAdapter.getCount() - 1;
                //是否接着加载下一篇文章
                if(currentItem == lastItem && contentDto.getNextId() != null && !contentDto.getNextId().equals("")) {
                    final ContentGalleryFragmentDto newDto = new ContentGalleryFragmentDto(contentDto.getNextId(), contentDto.getTypeid());
                    if(!((ContentGalleryFragmentWebActivity) ContentGalleryFragment.this.getActivity()).pagerAdapter.list.contains(newDto)) { //如果列表中不存在才添加下一篇文章
                        ContentGalleryFragment.this.getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ((ContentGalleryFragmentWebActivity) ContentGalleryFragment.this.getActivity()).pagerAdapter.list.add(newDto);
                                ((ContentGalleryFragmentWebActivity) ContentGalleryFragment.this.getActivity()).pagerAdapter.notifyDataSetChanged();
                            }
                        });
                    }
                }
            }
        }

        /**
         * Returns the index of the first entry equal to img, ignoring case, or 0 when there is
         * none. With entries "a.jpg,B.jpg" and img "b.jpg" it returns 1, and with "c.jpg" it
         * returns 0, so the first image is shown.
         */
        public int getImgId(String img, String[] imageArray) {
            for (int i = 0; i < imageArray.length; i++) {
                if (img.equalsIgnoreCase(imageArray[i])) {
                    return i;
                }
            }
            return 0;
        }

        @android.webkit.JavascriptInterface
        public void client_showImagesClick(String imgs, String currentImg) {
            String[] imgArrays;
            // A comma-separated list becomes an array. A single URL without commas becomes a
            // one-item array. The viewer opens at the index of the tapped image.
            if (imgs.contains(",")) {
                imgArrays = imgs.split(",");
            } else {
                imgArrays = new String[]{imgs};
            }
            int id = getImgId(currentImg, imgArrays);
            Intent mIntent = new Intent(getActivity(), ImageViewShow.class);
            Bundle mBundle = new Bundle();
            mBundle.putInt("id", id);
            mBundle.putStringArray("imgSrc", imgArrays);
            mIntent.putExtras(mBundle);
            getActivity().startActivity(mIntent);
        }

        @android.webkit.JavascriptInterface
        public void client_shareClick() {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    onMyChannelClick(null);

                }
            });
        }

        /**
         * Opens login with request code 3 when the page needs a login to like a comment.
         * onActivityResult uses that code to send the new credentials back to the page.
         */
        @android.webkit.JavascriptInterface
        public void client_userLogin_zan(final String zanCommentId) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Intent api = new Intent(getActivity(),
                            LoginActivity.class);
                    Bundle bundle = new Bundle();
                    api.putExtras(bundle);
                    getActivity().startActivityForResult(api, 3);
                }
            });
        }

        /**
         * A null id asks the page to run client_commentClick(). Otherwise the id is stored as
         * liked in the host activity's database.
         */
        @android.webkit.JavascriptInterface
        public void getaclient_zanCommentClick(final String zancommentId) {
            if (zancommentId == null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        content_web.loadUrl("javascript:client_commentClick();");
                    }
                });
            } else {
                ((ContentGalleryFragmentWebActivity) getActivity()).getDBService().addIsZixunComment_zan(zancommentId);
            }
        }

        /**
         * The mirror of the like call. A null id calls the page's client_deleteZanCommentClick(),
         * and otherwise the id is removed from the liked records.
         */
        @android.webkit.JavascriptInterface
        public void client_deleteZanCommentClick(final String zancommentId) {
            if (zancommentId == null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        content_web
                                .loadUrl("javascript:client_deleteZanCommentClick();");
                    }
                });
            } else {
                ((ContentGalleryFragmentWebActivity) getActivity()).getDBService()
                        .deleteIsZixunComment_zan(zancommentId);
            }
        }

        /**
         * A null id calls the page's client_Iszxtan(). Otherwise the stored uid for that like is
         * looked up, and the page's client_Iszanzx_honor_ok is called only when a record exists.
         */
        @android.webkit.JavascriptInterface
        public void client_IszanZixun(final String zanId) {
            getActivity().runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    if (zanId == null) {
                        content_web.loadUrl("javascript:client_Iszxtan();");
                    } else {
                        String uid = ((ContentGalleryFragmentWebActivity) getActivity()).getDBService().selectIsZX_zan(zanId);
                        if (uid != null) {
                            content_web.loadUrl("javascript:client_Iszanzx_honor_ok('" + escapeJs(uid) + "');");
                        }
                    }
                }
            });
        }

        /**
         * Persists the page's current font sizes so the next loadData builds the template with
         * them.
         */
        @android.webkit.JavascriptInterface
        public void clientSaveZiHao(String title,
                                    String content_message, String comment_message) {
            saveData(title, content_message,
                    comment_message);
        }

        /**
         * Called when the reader replies to a comment on the page. Logged-out users are sent to
         * login. Otherwise the comment JSON is turned into a CommentDataDto, and the reply dialog
         * opens with the original text as msg.
         */
        @android.webkit.JavascriptInterface
        public void client_sendReply(String replyCommentStr, String msg) {
            if(UserManager.sharedUserManager(getActivity().getApplicationContext()).getUserName() == null
                    || UserManager.sharedUserManager(getActivity().getApplicationContext()).getUserName().equals("")){
                userLogin("评论");
            }else{
                try {
                    // optString yields "" for missing keys. The three reply fields also use
                    // isNull, so an absent key or a JSON null both become "". A parse failure is
                    // only logged and no dialog opens.
                    JSONObject itemJSONObject = new JSONObject(replyCommentStr);
                    final String dataid = itemJSONObject.optString("id");
                    final String sectionId = itemJSONObject.optString("sectionId");
                    final String commId = itemJSONObject.optString("commentId");
                    final String userId = itemJSONObject.optString("userId");
                    final String userName = itemJSONObject.optString("userName");
                    final String dateTime = itemJSONObject.optString("dateTime");
                    final String content = itemJSONObject.optString("content");
                    final String replyuid = !itemJSONObject.isNull("replyUid") ? itemJSONObject.optString("replyUid") : "";
                    final String replyuname = !itemJSONObject.isNull("replyUname") ? itemJSONObject.optString("replyUname") : "";
                    final String replymsg = !itemJSONObject.isNull("replyMsg") ? itemJSONObject.optString("replyMsg") : "";
                    final CommentDataDto dto = new CommentDataDto();
                    dto.setContent(content);
                    dto.setDateTime(dateTime);
                    dto.setId(dataid);
                    dto.setSectionId(sectionId);
                    dto.setUserName(userName);
                    dto.setUserId(userId);
                    dto.setCommentId(commId);
                    dto.setReplyuid(replyuid);
                    dto.setReplyuname(replyuname);
                    dto.setReplymsg(replymsg);
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            usersendData(dto,content);
                        }
                    });
                } catch (Exception e) {
                    Log.e("error", e.getMessage(),e);
                }
            }
        }
    }

    /**
     * A dialog click listener for sharing. which 0 calls shareToWeixinFriends, 1 calls
     * shareToWeixin and 2 calls shareToSinaWeiBo. Any other index only shows and hides the
     * progress dialog.
     */
    class ShareClick implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, final int which) {
            new AsyncTask<String, String, String>() {
                @Override
                protected void onPreExecute() {
                    ((ContentGalleryFragmentWebActivity) getActivity()).mProgressDialog.show();
                }
                @Override
                protected String doInBackground(String... params) {
                    String linkurl = "http://html.expand.newsapp.example/sharenews/sharenews_4.2.php?cid="
                            + contentDto.getTypeid()
                            + "&aid="
                            + contentDto.getId() + "&usertype=sina&uid=" +

                            UserManager.sharedUserManager(getActivity()).getUid();
                    int linkllength = linkurl.length();
                    int textlength = StringUtil.html2Text(contentDto.getContent()).length() > 130- linkllength ? 130- linkllength : StringUtil.html2Text(contentDto.getContent()).length();
                    String str_content = contentDto.getTitle() + " " + StringUtil.html2Text(contentDto.getContent()).substring(0, textlength)+"...  ";
                    String title = contentDto.getTitle();
                    String shareurl = "http://html.expand.newsapp.example/sharenews/sharenews_4.2.php?cid="+contentDto.getTypeid()
                            + "&aid="+contentDto.getId() + "&uid=" + UserManager.sharedUserManager(getActivity()).getUid();
                    String mcontent = StringUtil.html2Text(contentDto.getContent());
                    if (mcontent.length() > 50) {
                        mcontent = mcontent.substring(0, 50);
                    }
                    if(which == 0){
                        Bitmap bitmap = getShareBigMap();
                        ((ContentGalleryFragmentWebActivity) getActivity()).shareToWeixinFriends(
										getActivity(),
										mcontent,
										shareurl,
										title,
										bitmap);
                    }
                    else if(which == 1){
                        Bitmap bitmap = getShareBigMap();
                       ((ContentGalleryFragmentWebActivity) getActivity()).shareToWeixin(
										getActivity(),
										mcontent,
										shareurl,
										title,
										bitmap);
                    }
                    else if(which == 2){
                        ((ContentGalleryFragmentWebActivity) getActivity()).shareToSinaWeiBo(
                                str_content+linkurl,
                                null);
                    }
                    return null;
                }
                @Override
                protected void onPostExecute(String result) {
                    ((ContentGalleryFragmentWebActivity) getActivity()).mProgressDialog.dismiss();
                }
            }.execute();
        }
    }

    /**
     * 全屏设置
     */
    public void setFullScreen(){
        // Hides the activity's title view and sets the window to full screen.
        getActivity().findViewById(R.id.title_title).setVisibility(View.GONE);
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * 取消全屏设置
     */
    public void cancelFullScreen(){
        getActivity().findViewById(R.id.title_title).setVisibility(View.VISIBLE);
        // Using FLAG_FULLSCREEN as the mask clears that flag while setting
        // FLAG_FORCE_NOT_FULLSCREEN, and the title view becomes visible again.
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 3, the code client_userLogin_zan uses, is handled here.
        if (requestCode == 3) {
            setParam();
        }
    }

    /**
     * Passes the logged-in uid and name to the page's client_getParam. Nothing is sent while
     * either value is null. Both are escaped for single-quoted JavaScript strings.
     */
    public void setParam() {
        String uid = UserManager.sharedUserManager(getActivity()).getUid();
        String username = UserManager.sharedUserManager(getActivity()).getUserName();
        if (uid != null && username != null) {
            content_web.loadUrl("javascript:client_getParam('" + escapeJs(uid) + "','"+ escapeJs(username) +"');");
        }
    }

    /**
     * Writes the three font sizes under the keys loadData reads: "title", "content_message" and
     * "comment_message". commit() writes synchronously, and it runs on the bridge thread when
     * called from clientSaveZiHao.
     */
    public void saveData(String title, String message, String message2) {
        String mytitle = title;
        String mymessage = message;
        String mymessage2 = message2;
        SharedPreferences preferencename = getActivity().getSharedPreferences("zixunzihao", Context.MODE_PRIVATE);
        SharedPreferences.Editor mEditor = preferencename.edit();// 获取编辑器
        mEditor.putString("title", mytitle);
        mEditor.putString("content_message", mymessage);
        mEditor.putString("comment_message", mymessage2);
        mEditor.commit();
    }

    /**
     * Stores the time of the last successful comment, in milliseconds since the epoch, under
     * "lasttime". usersendData compares it against one day for guest users.
     */
    public void saveReplyTime(Long time) {
        SharedPreferences preferencename = getActivity().getSharedPreferences("zixunyoukehuifu", Context.MODE_PRIVATE);
        SharedPreferences.Editor mEditor = preferencename.edit();// 获取编辑器
        mEditor.putLong("lasttime", time);
        mEditor.commit();
    }

    /**
     * Codes not in 1 to 3 leave the overlay unchanged. Code 3 hides the spinner but keeps the
     * overlay visible, so a tap can retry through init().
     */
    private void changeWebLoadingStatus(int status) {     //1隐藏webview加载  2开启webview加载 3网络异常，加载失败
        if(status == 1) {
            web_loading.setVisibility(View.GONE);
        }else if(status == 2) {
            web_loading.setVisibility(View.VISIBLE);
            web_loading_text.setText("页面加载中");
            web_loading_progressbar.setVisibility(View.VISIBLE);
        }else if(status == 3) {
            web_loading.setVisibility(View.VISIBLE);
            web_loading_text.setText("网络异常，数据加载失败");
            web_loading_progressbar.setVisibility(View.GONE);
        }
    }
}
