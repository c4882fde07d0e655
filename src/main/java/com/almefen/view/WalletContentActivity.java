/*
 * Shows one article as a stack of WebViews, lets the signed-in user read and post comments, and
 * offers sharing and an exchange screen, with credits awarded after a share completes. onCreate
 * reads the intent extras, prepares the layout and posts a ContnetTypeData message to the
 * setContent handler. That handler loads the ContentDto, renders each "<hr />" segment from an
 * HTML asset template, then adds a middle bar and a hidden comments WebView. Page JavaScript calls
 * back into the activity (more, reContent, setImgSrc, link, the web share methods), and these read
 * the current_contentDto that setContent stores. Posting a comment goes from a dialog to
 * current_comment and tempDataDto, then to sendCommentHandler, then to DataService; the font level
 * is read from and written back to the "fontsize" config item.
 */
package com.almefen.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.almefen.dto.CommentDataDto;
import com.almefen.dto.ContentDto;
import com.almefen.dto.ContnetTypeData;
import com.almefen.service.DataAnalysis;
import com.almefen.service.DataService;
import com.almefen.service.SendCreditsManager;
import com.almefen.service.SendCreditsManager.SendCreditsFrom;
import com.almefen.service.SendCreditsManager.SendCreditsTo;
import com.almefen.service.SendCreditsManager.SendTypeDefaultDto;
import com.almefen.service.SendCreditsManager.SendTypeDoubleDto;
import com.almefen.service.SendCreditsManager.SendTypeDto;
import com.almefen.service.UserManager;
import com.almefen.util.DataFormatUtil;
import com.almefen.util.HttpQuery;
import com.almefen.util.ImageUtil;
import com.almefen.util.MACUtil;
import com.almefen.util.NetUtil;
import com.almefen.util.PhoneJsInterFace;
import com.almefen.util.PrettyDateFormat;
import com.almefen.util.StringUtil;
import com.almefen.view.base.BaseShareActivity;
import com.almefen.widget.CustomWebView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The handlers, dialogs and JavaScript callbacks all share this per-screen state. Several fields
 * are static, so maxwidth, maxhight, window, titleBar and clickselect hold one value across every
 * instance of this activity.
 */
public class WalletContentActivity extends BaseShareActivity {
    private ImageButton menu1, menu2, menu3, menu4;
    public static final int REFRESH_DATA = 1;
    public static final int FIRSTREFRESH_DATA = 3;
    public static final int MENU_ALERT_MSG = 5;
    private final boolean menu_flag = false;
    private final int current_num = 0;
    private String current_content, current_imgSrc;
    private String id;
    private String sectionid;
    private int location;
    private View current_view;
    /**
     * Only setContent sets this, and only for a content type 0 load, so it stays null until then.
     * The comment, share, link and exchange methods all dereference it.
     */
    ContentDto current_contentDto;

    public RadioGroup mainbtGroup;

    String current_contentTitle;
    /**
     * Font level 0, 1 or 2. init loads it from the "fontsize" config item, and onDestroy and the
     * back key save it again. setSize and setBrowserSize map it to 18, 19 or 20.
     */
    int size;
    private Bundle bundle;
    private String _publicName;
    LayoutInflater inflater;
    /**
     * When true, setContent takes the ContentDto from the intent's "content" extra instead of
     * querying mDBService by section id and id.
     */
    boolean intentBringsContent;
    /**
     * Static dp sizes worked out in onCreate. maxwidth replaces the "{maxwidth}" placeholder in
     * both HTML templates.
     */
    public static int maxwidth = 0;
    public static int maxhight = 0;
    Map addparam = new HashMap();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Requested before setContentView, because window features can no longer be requested once
        // the content view is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webcontentpage_wallet_layout);
        inflater = getLayoutInflater();
        bundle = this.getIntent().getExtras();
        _publicName = this.getIntent().getStringExtra("publicName");

        // Defaults to true, so the middle bar's exchange button stays hidden unless the caller
        // passes false.
        hiddenpriceexchangebtn = this.getIntent().getBooleanExtra("hiddenpriceexchangebtn", true);
        // init must run before the setContent message is handled, because that handler adds views
        // to linearLayout and WebViews to webViews, and both are created in init.
        init();
        initTitle();
        TextView publicName = (TextView) this.findViewById(R.id.publicName);
        if (_publicName != null) {
            publicName.setText(_publicName);
        }
        findViewById(R.id.titleheader_back).setVisibility(View.VISIBLE);

        id = this.getIntent().getStringExtra("id");
        sectionid = this.getIntent().getStringExtra("sectionid");

        intentBringsContent = this.getIntent().getBooleanExtra("intentBringsContent", false);
        // Type 0 marks a normal page load. For this type only, setContent stores
        // current_contentDto and shows the share badge. It also leaves the screen if no content is
        // found.
        ContnetTypeData contentTypeData = new ContnetTypeData();
        contentTypeData.setId(id);
        contentTypeData.setSectionId(sectionid);
        contentTypeData.setContentType(0);
        Message msg = new Message();
        msg.obj = contentTypeData;
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int px_width = dm.widthPixels;// 手机分辨 px
        int px_height = dm.heightPixels;
        maxhight = (int) (px_height / dm.density);// 转成dp
        // Takes the screen width in dp and subtracts 30 * density + 0.5. For example, 1080 px at
        // density 3 gives 360 - 90.5 = 269.5, which truncates to 269.
        maxwidth = (int) (px_width / dm.density - (30 * dm.density + 0.5f));// 减去左右两边留白，转成dp
        // sendMessage only queues the message, so setContent runs on the main looper after
        // onCreate has returned and the layout is ready.
        setContent.sendMessage(msg);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Dismisses the progress dialog that setImgSrc or a share action left showing when the
        // user returns from the screen they opened.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        // Resets the comments flag and saves the current font level, so the next article opens at
        // the same size.
        firstComments_flag = true;
        mDBService.modifyConfigItem("fontsize", String.valueOf(size));
        super.onDestroy();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The back key also saves the font level and resets firstComments_flag, before the event
        // goes on to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            firstComments_flag = true;
            mDBService.modifyConfigItem("fontsize", String.valueOf(size));
        }
        return super.onKeyUp(keyCode, event);
    }

    private String buildTransaction(final String type) {
        // Returns the type followed by the current epoch milliseconds, or the milliseconds alone
        // when type is null. For type "img" at 1234 ms, the result is "img1234".
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    final void initTitle() {
        // Sets a static flag on CustomWebView and caches the window and title bar in static
        // fields. setContent calls this again after a type 0 load.
        CustomWebView.activity_flag = 8;
        window = getWindow();
        titleBar = (FrameLayout) findViewById(R.id.titlebar_id);
    }

    private void FontSize() {
        // Cycles only when current_view is set; otherwise the level stays as it is. A size above 1
        // wraps to 0, so the order is 0, 1, 2, 0, and the new level is then pushed to
        // BrowserSettings.
        if (current_view != null) {
            if (size > 1) {
                size = 0;
            } else {
                size++;
            }
            setBrowserSize(size);
        }
    }

    // Escapes a value for use inside a single-quoted JavaScript string literal
    private static String escapeJs(String value) {
        // Callers wrap every result in quotes, so a null value reaches the page as the four-letter
        // string null, not as a JavaScript null.
        if (value == null) {
            return "null";
        }
        // Backslashes are doubled first; if quotes were escaped first, the backslash added before
        // each quote would be doubled too. For example, it's becomes it\'s, and a line break
        // becomes the two characters \n.
        return value.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
    }

    /**
     * Fetches the first batch of comments in the background and appends each one through the
     * page's addraw function. The page first shows its wait state, and the background thread
     * pauses one second before calling DataService.getCommentMsgList. lastCommentId ends up as the
     * id of the batch's last comment, and more() sends it as its paging cursor.
     */
    private void loadCommentsData(final WebView view, final ContentDto currentContentDto) {
        try {
            // call api
            Map map = new HashMap();
            map.put("action", "getcomment");
            map.put("articleid", currentContentDto.getId());
            new AsyncTask<Map, Void, List>() {
                @Override
                protected void onPreExecute() {
                    // onPreExecute runs on the UI thread, so it can call loadUrl directly.
                    view.loadUrl("javascript:wait()");

                }

                @Override
                protected List doInBackground(Map... param) {
                    try {
                        // Delays the request by one second. An interrupt only prints the stack
                        // trace, and the fetch still runs.
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    return DataService.getCommentMsgList(param[0]);
                }

                protected void onPostExecute(List result) {
                    // A null result and an empty result both take the else branch, which hides the
                    // comments block.
                    if (result != null && result.size() != 0) {// 有评论数据时
                        for (CommentDataDto commentDto : (List<CommentDataDto>) result) {
                            String username = commentDto.getUserName();
                            String userid = commentDto.getUserId();
                            String imgSrc = "";
                            // When hiddenPic is set, avatars are replaced with a bundled
                            // placeholder image; otherwise HttpQuery.getUserHead builds the avatar
                            // source from the user id.
                            if (hiddenPic) {
                                imgSrc = "file:///android_asset/noavatarl.gif";
                            } else {
                                imgSrc = HttpQuery.getUserHead(userid);
                            }
                            String dateTime = PrettyDateFormat.getTimeGap(commentDto.getDateTime(), new Date());
                            String comment = commentDto.getContent();
                            // Every argument except dateTime goes through escapeJs, so quotes or
                            // line breaks in user text cannot end the single-quoted JavaScript
                            // literal early.
                            String url = "javascript:addraw('" + escapeJs(userid) + "','"
                                    + escapeJs(commentDto.getUserName()) + "','" + escapeJs(imgSrc) + "','" + dateTime
                                    + "','" + escapeJs(commentDto.getContent()) + "','"
                                    + escapeJs(commentDto.getReplyuid()) + "','" + escapeJs(commentDto.getReplyuname())
                                    + "','" + escapeJs(commentDto.getReplymsg()) + "')";
                            lastCommentId = commentDto.getCommentId();
                            view.loadUrl(url);
                            // The last child of linearLayout is the comments view that setContent
                            // adds last and starts hidden. Any returned comment makes it visible.
                            linearLayout.getChildAt(linearLayout.getChildCount() - 1).setVisibility(View.VISIBLE);

                            // This is checked on every iteration against the same batch size, so
                            // the final call decides. Fewer than 10 comments hides the more
                            // control; 10 or more shows it.
                            if (result.size() < 10) {
                                view.loadUrl("javascript:hiddenmore()");
                            } else {
                                view.loadUrl("javascript:showmore()");
                            }
                        }
                    } else {// 没有评论数据时
                        linearLayout.getChildAt(linearLayout.getChildCount() - 1).setVisibility(View.GONE);
                    }
                }
            }.execute(map);
            // Set as soon as execute is called, not when the task finishes. Anything thrown while
            // building or starting the task is swallowed.
            loadingEnd = true;
        } catch (Throwable e) {
        }
    }

    @JavascriptInterface
    public void more() {// 点击查看更多,有comment的时候生效 (在页面的JS线程上调用，页面与Toast交给UI线程)
        // Without a lastCommentId from an earlier batch there is no cursor to page from, so only
        // the toast is shown.
        if (lastCommentId != null) {
            runOnUiThread(() -> commentsWebView.loadUrl("javascript:wait()"));
            Map map = new HashMap();
            map.put("action", "getcomment");
            map.put("articleid", current_contentDto.getId());
            map.put("lastCommentId", lastCommentId);
            // The fetch runs synchronously on the calling JavaScript thread and passes
            // lastCommentId, so the server knows where the previous batch ended. Each comment
            // moves lastCommentId forward before its row is built.
            List appList = DataService.getCommentMsgList(map);
            if (appList != null && appList.size() != 0) {
                for (CommentDataDto commentDto : (List<CommentDataDto>) appList) {
                    lastCommentId = commentDto.getCommentId();
                    String username = commentDto.getUserName();
                    String userid = commentDto.getUserId();
                    String imgSrc = userid;
                    if (hiddenPic) {
                        imgSrc = "file:///android_asset/noavatarl.gif";
                    } else {
                        imgSrc = HttpQuery.getUserHead(userid);
                    }
                    String dateTime = PrettyDateFormat.getTimeGap(commentDto.getDateTime(), new Date());
                    String comment = commentDto.getContent();

                    String url = "javascript:addraw('" + escapeJs(userid) + "','" + escapeJs(username) + "','"
                            + escapeJs(imgSrc) + "','" + dateTime + "','" + escapeJs(comment) + "','"
                            + escapeJs(commentDto.getReplyuid()) + "','" + escapeJs(commentDto.getReplyuname()) + "','"
                            + escapeJs(commentDto.getReplymsg()) + "')";
                    // WebView calls are posted with runOnUiThread because they must run on the UI
                    // thread. The posts keep their order, so rows appear in batch order and the
                    // last hiddenmore or showmore comes after the last row.
                    runOnUiThread(() -> commentsWebView.loadUrl(url));
                    if (appList.size() < 10) {
                        runOnUiThread(() -> commentsWebView.loadUrl("javascript:hiddenmore()"));
                    } else {
                        runOnUiThread(() -> commentsWebView.loadUrl("javascript:showmore()"));
                    }
                }
            } else {
                // A null or empty batch hides the more control and tells the user that no more
                // comments exist.
                runOnUiThread(() -> commentsWebView.loadUrl("javascript:hiddenmore()"));
                runOnUiThread(() -> Toast.makeText(this, "没有更多评论了!", Toast.LENGTH_SHORT).show());
            }
        } else {
            runOnUiThread(() -> Toast.makeText(this, "没有更多评论了!", Toast.LENGTH_SHORT).show());
        }
    }

    /**
     * setContent sets this to the comments WebView. more() and sendCommentHandler write into it,
     * so they depend on setContent having finished.
     */
    WebView commentsWebView;

    public void loadComments(WebView view, ContentDto contentDto) {
        // After loading, the tag R.id.tag_iscomment_load is set to the same literal "1". A later
        // call for the same WebView finds that tag and skips the reload, so each WebView loads its
        // comments once.
        if (("1" == view.getTag(R.id.tag_iscomment_load)) == false) {
            // Only cleared here. onDestroy and the back key set it back to true.
            if (firstComments_flag) {
                firstComments_flag = false;
            }
            loadCommentsData(view, contentDto);
            view.setTag(R.id.tag_iscomment_load, "1");
        }
    }

    /**
     * Shared BrowserSettings instance. setBrowserSize writes its static fontSize and then calls
     * update so the change is applied.
     */
    private final static BrowserSettings brownserSettings = BrowserSettings.getInstance();

    private void setBrowserSize(int size) {
        // A level outside 0–2 leaves fontSize unchanged, but update is still called.
        switch (size) {
            case 0:
                BrowserSettings.fontSize = 18;
                break;
            case 1:
                BrowserSettings.fontSize = 19;
                break;
            case 2:
                BrowserSettings.fontSize = 20;
                break;
        }
        brownserSettings.update();
    }

    private static FrameLayout titleBar;
    public static Window window;
    public static int clickselect = -1;

    /**
     * Any message dismisses the progress dialog if it is showing.
     */
    private final Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
        }
    };

    /**
     * The comment dialogs send the current_comment map here as msg.obj, and it is posted in the
     * background with DataService.sendCommentMsg. On success, the new row is appended through the
     * page's addComment function, the comments block is shown, and the default comment credits for
     * current_contentDto are awarded. The row text comes from tempDataDto, which the dialog fills
     * just before sending, so the map and tempDataDto must always be set together.
     */
    final Handler sendCommentHandler = new Handler() {
        public void handleMessage(Message msg) {
            @SuppressWarnings("rawtypes")
            AsyncTask asyncCommentTask = new AsyncTask<Map, Void, Boolean>() {
                protected Boolean doInBackground(Map... param) {
                    return DataService.sendCommentMsg(param[0]);
                }

                protected void onPostExecute(Boolean result) {
                    if (result) {
                        // The avatar comes from the signed-in user's uid, while the row's id and
                        // name come from tempDataDto.
                        String userid = UserManager.sharedUserManager(getApplicationContext()).getUid();
                        String imgSrc = "";
                        if (hiddenPic) {
                            imgSrc = "file:///android_asset/noavatarl.gif";
                        } else {
                            imgSrc = HttpQuery.getUserHead(userid);
                        }
                        // A just-posted comment gets a fixed relative-time label instead of a
                        // formatted timestamp.
                        String dateTime = "1分钟前";
                        String url = "javascript:addComment('" + escapeJs(tempDataDto.getUserId()) + "','"
                                + escapeJs(tempDataDto.getUserName()) + "','" + escapeJs(imgSrc) + "','" + dateTime
                                + "','" + escapeJs(tempDataDto.getContent()) + "','"
                                + escapeJs(tempDataDto.getReplyuid()) + "','" + escapeJs(tempDataDto.getReplyuname())
                                + "','" + escapeJs(tempDataDto.getReplymsg()) + "')";
                        commentsWebView.loadUrl(url);
                        linearLayout.getChildAt(linearLayout.getChildCount() - 1).setVisibility(View.VISIBLE);
                        SendCreditsManager.getInstance().sendDefaultCredits(WalletContentActivity.this, mDBService,
                                SendCreditsTo.SEND_COMMENT, SendCreditsFrom.SEND_ZIXUN, current_contentDto.getId(),
                                current_contentDto.getTitle());
                    } else {
                        Toast.makeText(WalletContentActivity.this, "发送失败!请稍候再试！", 1000).show();
                    }
                }
            }.execute((Map) msg.obj);
        }
    };
    /**
     * Saved in onSaveInstanceState and restored in onRestoreInstanceState, together with
     * issendweixinfriend.
     */
    private boolean issendweixin = false;

    @Override
    protected void completeWeixinSuccess(boolean issuccess, int sendtype) {

        // When the article's assignShare is 1, credits use SendTypeDoubleDto with the
        // getShareWeiXinFriends value. Any other value uses SendTypeDefaultDto from SEND_ZIXUN.
        SendTypeDto tDto = null;
        if (current_contentDto.getAssignShare() == 1) {
            tDto = new SendTypeDoubleDto(SendCreditsTo.SEND_WEIXIN, current_contentDto.getId(),
                    current_contentDto.getTitle(), current_contentDto.getShareWeiXinFriends());
        } else {
            tDto = new SendTypeDefaultDto(SendCreditsTo.SEND_WEIXIN, SendCreditsFrom.SEND_ZIXUN,
                    current_contentDto.getId(), current_contentDto.getTitle());
        }
        SendCreditsManager.getInstance().sendCreditsWithType(WalletContentActivity.this, mDBService, tDto);
    }

    private boolean issendweixinfriend = false;

    @Override
    protected void completeWeixinFriendsSuccess(boolean issuccess, int sendtype) {
        // 发送积分
        SendTypeDto tDto = null;
        // Makes the same choice as completeWeixinSuccess, but with the SEND_WEIXINCIRCEL target
        // and the getShareWeiXinFriendCircle value.
        if (current_contentDto.getAssignShare() == 1) {
            tDto = new SendTypeDoubleDto(SendCreditsTo.SEND_WEIXINCIRCEL, current_contentDto.getId(),
                    current_contentDto.getTitle(), current_contentDto.getShareWeiXinFriendCircle());
        } else {
            tDto = new SendTypeDefaultDto(SendCreditsTo.SEND_WEIXINCIRCEL, SendCreditsFrom.SEND_ZIXUN,
                    current_contentDto.getId(), current_contentDto.getTitle());
        }
        SendCreditsManager.getInstance().sendCreditsWithType(WalletContentActivity.this, mDBService, tDto);
    }

    /**
     * Builds the whole article view from one message. It loads the content, adds one item per body
     * segment, then the middle bar, then the hidden comments view, and starts loading comments.
     * For type 0 loads, it finally stores current_contentDto, which most other methods read.
     */
    private final Handler setContent = new Handler() {
        public void handleMessage(Message msg) {
            // 正文内容
            ContentDto contentDto = null;
            final ContnetTypeData ctnettypedata;
            // A ContnetTypeData message loads the content from the intent or from mDBService. A
            // ContentDto message returns at once, and any other object leaves ctnettypedata null.
            if (msg.obj instanceof ContnetTypeData) {
                ctnettypedata = (ContnetTypeData) msg.obj;
                if (intentBringsContent) {
                    contentDto = (ContentDto) getIntent().getSerializableExtra("content");
                } else {
                    contentDto = mDBService.selectContext(ctnettypedata.getSectionId(), ctnettypedata.getId());
                }
            } else if (msg.obj instanceof ContentDto) {
                return;
            } else {
                ctnettypedata = null;
            }
            // Type 0 with no content shows a timeout toast and leaves the screen; type 3 with no
            // content returns silently.
            if (contentDto == null && ctnettypedata.getContentType() == 0) {
                Toast.makeText(getApplicationContext(), "请求超时 网络不给力哦", Toast.LENGTH_SHORT).show();
                WalletContentActivity.this.onBackPressed();
                return;
            }
            if (contentDto == null && 3 == ctnettypedata.getContentType())
                return;

            // Content downloaded for offline use always shows pictures; otherwise
            // NetUtil.isHiddenPic decides.
            if (contentDto.getFromOffdownload() == 1) {
                hiddenPic = false;
            } else {
                hiddenPic = NetUtil.isHiddenPic(WalletContentActivity.this);
            }
            // The body is split at each "<hr />" and each piece gets its own item view and
            // WebView; text without "<hr />" gives one piece. For example, "A<hr />B" adds two
            // items, and only the first shows the title TextView.
            String hrs[] = contentDto.getContent().split("<hr />");
            int length = hrs.length;
            for (int i = 0; i < length; i++) {
                View addView = inflater.inflate(R.layout.articledesc_item, null);

                if (i == 0) {
                    // title
                    TextView titleTextview = (TextView) (addView.findViewById(R.id.articleTitle));
                    titleTextview.setText(contentDto.getTitle());
                    titleTextview.setVisibility(View.VISIBLE);
                }
                // 去掉富文本格式
                String o = hrs[i];
                // Removes quoted style attributes and font tags so the template's own styles
                // apply. For example, <p style="x">t</p> becomes <p >t</p>.
                o = o.replaceAll("style=((\"[^\"]+\")|('[^']+'))", "");
                o = o.replaceAll("<font[^>]+>", "");
                o = o.replaceAll("</font>", "");
                CustomWebView cusWebView = (CustomWebView) addView.findViewById(R.id.webcontent);
                cusWebView.setWebChromeClient(new WebChromeClient());
                cusWebView.setClickable(true);
                cusWebView.setLongClickable(false);
                cusWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
                cusWebView.setBackgroundColor(Color.parseColor("#ffffff"));
                cusWebView.getSettings().setBuiltInZoomControls(false);
                cusWebView.getSettings().setAllowFileAccess(true);
                cusWebView.getSettings().setJavaScriptEnabled(true);
                cusWebView.getSettings().setPluginState(WebSettings.PluginState.OFF);
                cusWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
                setSize(cusWebView, size);
                cusWebView.getSettings().setDefaultTextEncodingName("UTF-8");
                cusWebView.getSettings().setBlockNetworkImage(false);
                cusWebView.getSettings().setBlockNetworkLoads(false);
                // Each segment WebView exposes this activity as "javatojs" and a PhoneJsInterFace
                // as "phonejs". That PhoneJsInterFace's getMacAddress returns null, and its two
                // share methods and login do nothing.
                cusWebView.addJavascriptInterface(WalletContentActivity.this, "javatojs");
                PhoneJsInterFace pInterFace = new PhoneJsInterFace(mDBService, WalletContentActivity.this) {
                    @Override
                    @JavascriptInterface
                    public String getMacAddress() {
                        return null;
                    }

                    @Override
                    @JavascriptInterface
                    public void shareweixin(String title, String content, String url, String imgUrl) {
                    }

                    @Override
                    @JavascriptInterface
                    public void shareweixinfriends(String title, String content, String url, String imgUrl) {
                    }

                    @Override
                    @JavascriptInterface
                    public void login(String data) {
                    }

                };
                cusWebView.addJavascriptInterface(pInterFace, "phonejs");
                // Uses cached resources when present and goes to the network only when they are
                // missing.
                cusWebView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
                cusWebView.setFocusable(false);
                // webViews collects every WebView created here, including the comments one added
                // further down.
                webViews.add(cusWebView);
                String contentpage_wallet = DataFormatUtil.getInstance().getFromAssets(WalletContentActivity.this,
                        "article_wallet_content_item.html");
                // Title, source and time are HTML-encoded before they go into the template; the
                // next, previous and article ids go in as they are.
                contentpage_wallet = contentpage_wallet.replace("{article-title}", TextUtils.htmlEncode(contentDto.getTitle()));
                contentpage_wallet = contentpage_wallet.replace("{article-linksource}", TextUtils.htmlEncode("来源 ："+ contentDto.getSource()));
                contentpage_wallet = contentpage_wallet.replace("{article-time}", TextUtils.htmlEncode(contentDto.getTime()));
                contentpage_wallet = contentpage_wallet.replace("{font-size}", "10");
                contentpage_wallet = contentpage_wallet.replace("{day-night}", "15");
                contentpage_wallet = contentpage_wallet.replace("{nextid}", contentDto.getNextId());
                contentpage_wallet = contentpage_wallet.replace("{preid}", contentDto.getPreId());
                contentpage_wallet = contentpage_wallet.replace("{id}", contentDto.getId());
                contentpage_wallet = contentpage_wallet.replace("{title}", TextUtils.htmlEncode(contentDto.getTitle()));
                // 用值30dp进行留白
                contentpage_wallet = contentpage_wallet.replace("{maxwidth}", maxwidth + "");
                // A link that is blank or does not contain "http" turns the template's _hiddenLink
                // marker into true.
                if(contentDto.getLinkcontent().trim().equals("")||contentDto.getLinkcontent().trim().indexOf("http")==-1){//没有网页版信息圈
                    contentpage_wallet = contentpage_wallet.replace("_hiddenLink","true");
                }
                // {article-content} is filled last, so placeholder-like text inside the article
                // body is never touched by the earlier replacements. When hiddenPic is set, the
                // body first passes through StringUtil.replaceImgTag.
                cusWebView.loadDataWithBaseURL("about:blank",
                        hiddenPic ? contentpage_wallet.replace("{article-content}", StringUtil.replaceImgTag(o))
                                : contentpage_wallet.replace("{article-content}", o), "text/html", "UTF-8", null);

                linearLayout.addView(addView);
            }
            // The middle bar follows all the segments, and its exchange button follows
            // hiddenpriceexchangebtn.
            RelativeLayout addView2 = (RelativeLayout) inflater.inflate(R.layout.contentview_middleview, null);
            if (hiddenpriceexchangebtn) {
                addView2.findViewById(R.id.bt_toexchangelist).setVisibility(View.GONE);
            } else {
                addView2.findViewById(R.id.bt_toexchangelist).setVisibility(View.VISIBLE);
            }
            linearLayout.addView(addView2);

            // The comments list reuses the item layout with the comments template. It stays hidden
            // until loadCommentsData or sendCommentHandler reveal it as linearLayout's last child.
            View addComentListView = inflater.inflate(R.layout.articledesc_item, null);
            CustomWebView cusWebView = (CustomWebView) addComentListView.findViewById(R.id.webcontent);
            cusWebView.setWebChromeClient(new WebChromeClient());
            cusWebView.setClickable(true);
            cusWebView.setLongClickable(false);
            cusWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
            cusWebView.setBackgroundColor(Color.parseColor("#ffffff"));
            cusWebView.getSettings().setBuiltInZoomControls(false);
            cusWebView.getSettings().setAllowFileAccess(true);
            cusWebView.getSettings().setJavaScriptEnabled(true);
            cusWebView.getSettings().setPluginState(WebSettings.PluginState.OFF);
            cusWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
            setSize(cusWebView, size);
            cusWebView.getSettings().setDefaultTextEncodingName("UTF-8");
            cusWebView.getSettings().setBlockNetworkImage(false);
            cusWebView.getSettings().setBlockNetworkLoads(false);
            cusWebView.addJavascriptInterface(WalletContentActivity.this, "javatojs");

            cusWebView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            cusWebView.setFocusable(false);
            webViews.add(cusWebView);

            String contentpage_wallet = DataFormatUtil.getInstance().getFromAssets(WalletContentActivity.this,
                    "article_wallet_content_comments.html");
            contentpage_wallet = contentpage_wallet.replace("{article-title}", TextUtils.htmlEncode(contentDto.getTitle()));
            contentpage_wallet = contentpage_wallet.replace("{article-linksource}", TextUtils.htmlEncode("来源 ："+contentDto.getSource()));
            contentpage_wallet = contentpage_wallet.replace("{article-time}", TextUtils.htmlEncode(contentDto.getTime()));
            contentpage_wallet = contentpage_wallet.replace("{font-size}", "10");
            contentpage_wallet = contentpage_wallet.replace("{day-night}", "15");
            contentpage_wallet = contentpage_wallet.replace("{nextid}", contentDto.getNextId());
            contentpage_wallet = contentpage_wallet.replace("{preid}", contentDto.getPreId());
            contentpage_wallet = contentpage_wallet.replace("{id}", contentDto.getId());
            contentpage_wallet = contentpage_wallet.replace("{title}", TextUtils.htmlEncode(contentDto.getTitle()));
            // 用值30dp进行留白
            contentpage_wallet = contentpage_wallet.replace("{maxwidth}", maxwidth + "");
            cusWebView.loadDataWithBaseURL("about:blank", contentpage_wallet, "text/html", "UTF-8", null);

            addComentListView.findViewById(2131165300).setVisibility(View.GONE);
            addComentListView.setVisibility(View.GONE);
            linearLayout.addView(addComentListView);
            // Assigned before loadComments because more() and sendCommentHandler later write to
            // commentsWebView rather than to the local variable.
            commentsWebView = cusWebView;
            loadComments(cusWebView, contentDto);
            linearLayout.setTag(contentDto);
            // Only type 0 loads become current_contentDto, and the assignShareStyle badge is shown
            // only when assignShare is 1; closejinbishow hides it again.
            if (ctnettypedata != null && ctnettypedata.getContentType() == 0) {
                current_contentDto = contentDto;
                current_contentTitle = current_contentDto.getTitle();

                initTitle();
                if (current_contentDto.getAssignShare() == 1) {
                    findViewById(R.id.assignShareStyle).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.assignShareStyle).setVisibility(View.GONE);
                }
            }
        }
    };

    /**
     * Uses the same mapping as setBrowserSize (0 to 18, 1 to 19, 2 to 20), but sets one WebView's
     * default font size. Any other level leaves the WebView's size unchanged.
     */
    final void setSize(CustomWebView cusWebView, int size) {
        switch (size) {
            case 0:
                cusWebView.getSettings().setDefaultFontSize(18);
                break;
            case 1:
                cusWebView.getSettings().setDefaultFontSize(19);
                break;
            case 2:
                cusWebView.getSettings().setDefaultFontSize(20);
                break;
        }
    }

    public void closejinbishow(View v) {
        findViewById(R.id.assignShareStyle).setVisibility(View.GONE);
    }

    /**
     * Returns the index of the first URL equal to imgSrc ignoring case, or 0 when none matches, so
     * an unknown image opens the viewer at the first picture. For example, "B.jpg" against
     * {"a.jpg", "b.jpg"} gives 1.
     */
    public int getImgId(String imgSrc, String[] imgUrl) {
        for (int i = 0; i < imgUrl.length; i++) {
            if (imgSrc.equalsIgnoreCase(imgUrl[i])) {
                return i;
            }
        }
        return 0;
    }

    private final int sizes[] = new int[]{18, 19, 20};

    LinearLayout linearLayout;
    public String lastCommentId;

    /**
     * Integer.parseInt needs the "fontsize" config item to hold a number; a null or non-numeric
     * value throws NumberFormatException here.
     */
    public void init() {
        linearLayout = (LinearLayout) findViewById(R.id.linear);
        webViews = new ArrayList<CustomWebView>();
        size = Integer.parseInt(mDBService.getConfigItem("fontsize"));
    }

    ArrayList webViews;
    /**
     * Copy of the comment last submitted from a dialog. sendCommentHandler reads it on success to
     * draw the new row.
     */
    CommentDataDto tempDataDto = new CommentDataDto();
    public boolean loadingEnd = false;
    /**
     * Starts true; setContent sets it for every load before any HTML is built.
     */
    boolean hiddenPic = true;

    /**
     * Called from page JavaScript to reply to a comment. reForwardData is posted to the UI thread
     * because it builds a dialog.
     */
    @JavascriptInterface
    public void reContent(String replyuid, String replyuname, String replycontent) {
        // 评论转发
        if ((UserManager.sharedUserManager(this.getApplicationContext()).getUserName()) == null
                || ((UserManager.sharedUserManager(this.getApplicationContext()).getUserName()).equals(""))) {
            // A null or empty user name means nobody is signed in, so login starts. After
            // RESULT_OK, onActivityResult opens the plain comment dialog, not the reply dialog.
            userLogin();
        } else {
            runOnUiThread(() -> reForwardData(replyuid, replyuname, replycontent)); // 在页面的JS线程上调用，对话框在UI线程上建
        }
    }

    /**
     * Uses the same signed-in test as reContent, then opens the plain comment dialog.
     */
    public void onSendNewComment(View v) {
        // 评论
        if ((UserManager.sharedUserManager(this.getApplicationContext()).getUserName()) == null
                || ((UserManager.sharedUserManager(this.getApplicationContext()).getUserName()).equals(""))) {
            userLogin();
        } else {
            usersendData();
        }

    }

    public boolean firstComments_flag = true;

    /**
     * Request map for the last confirmed comment. It is rebuilt on every confirm and passed to
     * sendCommentHandler as msg.obj.
     */
    public Map current_comment;

    /**
     * Request code 0 is the code onActivityResult checks for.
     */
    public void userLogin() {
        Intent intent = new Intent(this, LoginActivity.class);
        startActivityForResult(intent, 0);
    }

    /**
     * Returns silently when no user name is set, instead of starting login.
     */
    public void forwardData() {
        if ((UserManager.sharedUserManager(this.getApplicationContext()).getUserName()) == null
                || ((UserManager.sharedUserManager(this.getApplicationContext()).getUserName()).equals(""))) {
            return;
        } else {
            usersendData();
        }
    }

    public void reForwardData(String replyuid, String replyuname, String replycontent) {
        if ((UserManager.sharedUserManager(this.getApplicationContext()).getUserName()) == null
                || ((UserManager.sharedUserManager(this.getApplicationContext()).getUserName()).equals(""))) {
            return;
        } else {
            userreSendData(replyuid, replyuname, replycontent);
        }
    }

    /**
     * Reply dialog: whitespace-only input shows a toast and keeps the dialog open. Otherwise it
     * builds the request map with the reply target's id, name and message, copies the same values
     * into tempDataDto, queues the map to sendCommentHandler and closes the dialog. The untrimmed
     * text is what gets sent.
     */
    public void userreSendData(final String replyuid, final String replyuname, final String replycontent) {
        final Dialog webViewDialog = new Dialog(WalletContentActivity.this, R.style.comment_dialog);
        webViewDialog.setContentView(R.layout.common_dialog);
        final EditText forwardContentEdit = (EditText) webViewDialog.findViewById(R.id.alertmsg_edit);
        TextView txt_title = (TextView) (webViewDialog.findViewById(R.id.common_dg_title));
        TextView sendNumTextView = (TextView) webViewDialog.findViewById(R.id.send_num);

        Button btn_Ok = (Button) (webViewDialog.findViewById(R.id.lunckGameBtn));
        Button btn_Cancel = (Button) (webViewDialog.findViewById(R.id.customized_alert_dialog_no));
        txt_title.setText("评论");
        btn_Ok.setText("确认");
        btn_Ok.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (forwardContentEdit.getText().toString().trim().equals("")) {
                    Toast.makeText(getApplicationContext(), "请填写内容", Toast.LENGTH_SHORT).show();
                } else {
                    current_comment = new HashMap();
                    current_comment.put("action", "sendcomment");
                    current_comment.put("content", forwardContentEdit.getText().toString());
                    current_comment.put("username", UserManager.sharedUserManager(getApplicationContext()).getUserName());
                    current_comment.put("userid", UserManager.sharedUserManager(getApplicationContext()).getUid());
                    current_comment.put("typeid", current_contentDto.getChanneltype());
                    current_comment.put("articleid", current_contentDto.getId());
                    current_comment.put("replyuid", replyuid);
                    current_comment.put("replyuname", replyuname);
                    current_comment.put("replymsg", replycontent);

                    tempDataDto = new CommentDataDto();
                    tempDataDto.setUserId(UserManager.sharedUserManager(getApplicationContext()).getUid());
                    tempDataDto.setUserName(UserManager.sharedUserManager(getApplicationContext()).getUserName());
                    tempDataDto.setContent(forwardContentEdit.getText().toString());
                    tempDataDto.setReplyuid(replyuid);
                    tempDataDto.setReplyuname(replyuname);
                    tempDataDto.setReplymsg(replycontent);
                    sendCommentHandler.obtainMessage(0, current_comment).sendToTarget();
                    webViewDialog.dismiss();
                }

            }
        });
        btn_Cancel.setText("取消");
        btn_Cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                webViewDialog.dismiss();
            }
        });
        webViewDialog.show();
    }

    /**
     * New-comment dialog. It works like userreSendData, but the request map has no reply keys,
     * tempDataDto gets empty reply fields, and a blank channel type or article id shows a short
     * toast and sends nothing.
     */
    @SuppressWarnings("unchecked")
    public void usersendData() {
        Log.i("current_contentDto.getId", current_contentDto.getId());
        final Dialog webViewDialog = new Dialog(WalletContentActivity.this, R.style.comment_dialog);
        webViewDialog.setContentView(R.layout.common_dialog);
        final EditText forwardContentEdit = (EditText) webViewDialog.findViewById(R.id.alertmsg_edit);
        TextView txt_title = (TextView) webViewDialog.findViewById(R.id.common_dg_title);
        TextView sendNumTextView = (TextView) webViewDialog.findViewById(R.id.send_num);

        Button btn_Ok = (Button) (webViewDialog.findViewById(R.id.lunckGameBtn));
        Button btn_Cancel = (Button) (webViewDialog.findViewById(R.id.customized_alert_dialog_no));
        txt_title.setText("评论");
        btn_Ok.setText("确认");
        btn_Ok.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (forwardContentEdit.getText().toString().trim().equals("")) {
                    Toast.makeText(getApplicationContext(), "请填写内容", Toast.LENGTH_SHORT).show();
                } else {
                    String channelType = current_contentDto.getChanneltype();
                    String contentId = current_contentDto.getId();
                    if (channelType == null || contentId == null || channelType.trim().equals("") || contentId.trim().equals("")) {
                        Toast.makeText(getApplicationContext(), "fa", Toast.LENGTH_SHORT).show();
                    } else {
                        current_comment = new HashMap();
                        current_comment.put("action", "sendcomment");
                        current_comment.put("content", forwardContentEdit.getText().toString());
                        current_comment.put("username", UserManager.sharedUserManager(getApplicationContext()).getUserName());
                        current_comment.put("userid", UserManager.sharedUserManager(getApplicationContext()).getUid());
                        current_comment.put("typeid", channelType);
                        current_comment.put("articleid", contentId);

                        tempDataDto = new CommentDataDto();
                        tempDataDto.setUserId(UserManager.sharedUserManager(getApplicationContext()).getUid());
                        tempDataDto.setUserName(UserManager.sharedUserManager(getApplicationContext()).getUserName());
                        tempDataDto.setContent(forwardContentEdit.getText().toString());
                        tempDataDto.setReplyuid("");
                        tempDataDto.setReplyuname("");
                        tempDataDto.setReplymsg("");

                        sendCommentHandler.obtainMessage(0, current_comment).sendToTarget();
                        webViewDialog.dismiss();
                    }
                }

            }
        });
        btn_Cancel.setText("取消");
        btn_Cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                webViewDialog.dismiss();
            }
        });
        webViewDialog.show();
    }

    /**
     * Page JavaScript passes the tapped image and every image URL. The method shows the progress
     * dialog, and a new thread works out the index and starts ImageViewShow with the index, URL
     * array and title extras. When current_contentDto is null, the title falls back to a fixed
     * label, and onResume dismisses the dialog when the user comes back.
     */
    @JavascriptInterface
    public void setImgSrc(final String imgSrc, final String[] imgUrl) {
        if (mProgressDialog != null && !mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
        new Thread() {
            public void run() {
                final String imgstr = imgSrc;
                final int current_imgId = getImgId(imgstr, imgUrl);
                final String current_imgTitle;
                if (current_contentDto == null) {
                    current_imgTitle = "浏览图片";
                } else {
                    current_imgTitle = current_contentDto.getTitle();
                }
                Intent intent = new Intent(WalletContentActivity.this, ImageViewShow.class);
                Bundle bundle = new Bundle();
                bundle.putInt("id", current_imgId);
                bundle.putStringArray("imgSrc", imgUrl);
                bundle.putString("title", current_imgTitle);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        }.start();
    }

    boolean hiddenpriceexchangebtn;

    /**
     * Only the two share flags survive recreation; the article itself is loaded again from the
     * intent in onCreate.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("issendweixinfriend", issendweixinfriend);
        outState.putBoolean("issendweixin", issendweixin);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        issendweixinfriend = savedInstanceState.getBoolean("issendweixinfriend");
        issendweixin = savedInstanceState.getBoolean("issendweixin");
    }

    public static final int FIRST_FRONT = 18;
    public static final int SECOND_FRONT = 19;
    public static final int THIRD_FRONT = 20;
    /**
     * Any message shows the timeout toast.
     */
    private final Handler showNodataInfoHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Toast.makeText(WalletContentActivity.this, "请求超时 网络不给力哦", Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result from userLogin's request code 0 opens the comment dialog.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            usersendData();
        }
    }

    /**
     * Opens the article's linkcontent with ACTION_VIEW. An empty string does nothing, and any
     * exception, such as no app being able to handle the URI, shows a toast instead.
     */
    @JavascriptInterface
    public void link() {
        try {
            if (current_contentDto.getLinkcontent().equals("")) {
            } else {
                Uri uri = Uri.parse(current_contentDto.getLinkcontent());
                Intent it = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(it);
            }
        } catch (Exception e) {
            Toast.makeText(this, "亲 机器貌似木有浏览器~", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Offers three share targets. Item 0 posts text through shareToSinaWeiBo, item 1 runs
     * shareweixinfriends and item 2 runs shareweixin; the last two run in a background task
     * between showing and dismissing the progress dialog.
     */
    public void onMyChannelClick(View view) {
        String[] shareChannels = {"新浪微博", "微信朋友圈", "微信好友"};
        // The share URL carries the channel type, article id, user id and the MAC address from
        // MACUtil as query parameters.
        final String shareParamsUrl = "http://www.share-host.example/share?cid=" + current_contentDto.getChanneltype() + "&aid=" + current_contentDto.getId()
                + "&usertype=sina&uid=" + UserManager.sharedUserManager(this).getUid() + "&mac=" + MACUtil.getLocalMacAddress(this);
        int shareParamsUrlLength = shareParamsUrl.length();
        int subLength = 0;
        // The excerpt length is the plain-text length capped at 130 minus the URL length, so the
        // excerpt plus the URL stay within 130 characters. A 90-character URL with 200 characters
        // of text gives a 40-character excerpt, while a 25-character text stays whole.
        if (StringUtil.html2Text(current_contentDto.getContent()).length() > 130 - shareParamsUrlLength) {
            subLength = (130 - shareParamsUrlLength);
        } else {
            subLength = StringUtil.html2Text(current_contentDto.getContent()).length();
        }
        new StringBuilder(String.valueOf(current_contentDto.getTitle())).append(" ")
                .append(StringUtil.html2Text(current_contentDto.getContent()).substring(0, subLength)).append("...  ")
                .append(current_contentDto.getLinkcontent()).toString();
        // Holds the title, the excerpt and an ellipsis; the URL is added only for item 0.
        final String shareData = current_contentDto.getTitle() + " "
                + StringUtil.html2Text(current_contentDto.getContent()).substring(0, subLength) + "...  ";
        new AlertDialog.Builder(this).setTitle("分享").setItems(shareChannels, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        dialog.cancel();
                        shareToSinaWeiBo(shareData + shareParamsUrl, null);
                        dialog.cancel();
                        break;
                    case 1:
                        dialog.cancel();
                        if (mProgressDialog != null && !mProgressDialog.isShowing()) {
                            mProgressDialog.show();
                        }
                        // Runs in the background because shareweixinfriends can fetch the share
                        // image through ImageUtil.getDrawableFromUrl.
                        new AsyncTask<Void, Void, Void>() {

                            @Override
                            protected Void doInBackground(Void... params) {
                                shareweixinfriends();
                                return null;
                            }

                            @Override
                            protected void onPostExecute(Void result) {
                                if (mProgressDialog != null && mProgressDialog.isShowing()) {
                                    mProgressDialog.dismiss();
                                }
                            }

                        }.execute(new Void[]{null});
                        break;
                    case 2:
                        dialog.cancel();
                        if (mProgressDialog != null && !mProgressDialog.isShowing()) {
                            mProgressDialog.show();
                        }
                        new AsyncTask<Void, Void, Void>() {

                            @Override
                            protected Void doInBackground(Void... params) {
                                shareweixin();
                                return null;
                            }

                            @Override
                            protected void onPostExecute(Void result) {
                                if (mProgressDialog != null && mProgressDialog.isShowing()) {
                                    mProgressDialog.dismiss();
                                }
                            }

                        }.execute(new Void[]{null});
                        break;
                    default:
                        break;
                }
            }
        }).create().show();
    }

    /**
     * Logs a clickExchange event through DataAnalysis first. With a uid, it opens
     * PriceExchangeActivity with the title, the intent's "prize" extra and this screen's id. A
     * null, empty or "null" uid opens login without a request code, so no action follows the
     * login.
     */
    @JavascriptInterface
    public void webpriceexchange(View view) {
        String uid = UserManager.sharedUserManager(getApplicationContext()).getUid();
        DataAnalysis.onEvent(this, "clickExchange", current_contentDto.getTitle(), current_contentDto.getId());
        if (uid != null && !("".equals(uid)) && !"null".equals(uid)) {
            Intent intent = new Intent(this, PriceExchangeActivity.class);
            intent.putExtra("pchange_title", current_contentDto.getTitle());
            intent.putExtra("pchange_prize", this.getIntent().getStringExtra("prize"));
            intent.putExtra("pchange_prizeid", id);
            startActivity(intent);

        } else {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Builds the same excerpt-plus-URL text as item 0 of onMyChannelClick and passes it to
     * shareToSinaWeiBo.
     */
    @JavascriptInterface
    public void websharesinaweibo(View view) {
        String shareParamsUrl = "http://www.share-host.example/share?cid=" + current_contentDto.getChanneltype() + "&aid=" + current_contentDto.getId()
                + "&usertype=sina&uid=" + UserManager.sharedUserManager(this).getUid() + "&mac=" + MACUtil.getLocalMacAddress(this);
        int shareParamsUrlLength = shareParamsUrl.length();
        int subLength = 0;
        if (StringUtil.html2Text(current_contentDto.getContent()).length() > 130 - shareParamsUrlLength) {
            subLength = (130 - shareParamsUrlLength);
        } else {
            subLength = StringUtil.html2Text(current_contentDto.getContent()).length();
        }
        String shareDataPrefix = current_contentDto.getTitle() + " "
                + StringUtil.html2Text(current_contentDto.getContent()).substring(0, subLength) + "...  ";
        String shareData = shareDataPrefix + shareParamsUrl;

        shareToSinaWeiBo(shareData, null);
    }

    /**
     * Runs shareweixin in a background task, with the progress dialog shown before it starts and
     * dismissed when it ends.
     */
    @JavascriptInterface
    public void webshareweixin() {
        if (mProgressDialog != null && !mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {
                shareweixin();
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                if (mProgressDialog != null && mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
            }

        }.execute(new Void[]{null});

    }

    /**
     * Callers run this inside an AsyncTask because it can fetch the share image with
     * ImageUtil.getDrawableFromUrl. The link includes the user id and MAC address.
     */
    public void shareweixin() {
        String weixinUrl = "http://html.share-host.example/sharenews/sharenews_4.2.php?cid=" + current_contentDto.getChanneltype()
                + "&aid=" + current_contentDto.getId() + "&location=weixin&uid=" + UserManager.sharedUserManager(this).getUid()
                + "&mac=" + MACUtil.getLocalMacAddress(this);
        Resources resources = this.getResources();

        int imgid = R.drawable.weixin_imgicon_90x90;// 默认
        Bitmap bitmap = null;
        // The bundled 90x90 icon is used when no share image URL is set or the fetched drawable is
        // null. Exceptions are swallowed, so a failing load or cast can leave bitmap null when
        // shareToWeixin is called.
        try {
            if (current_contentDto.getShareImageUrl() != null && !current_contentDto.getShareImageUrl().equals("")) {
                Drawable drawable = ImageUtil.getDrawableFromUrl(current_contentDto.getShareImageUrl());
                if (drawable != null) {
                    bitmap = ((BitmapDrawable) drawable).getBitmap();
                }
            } else {
                bitmap = BitmapFactory.decodeResource(resources, imgid);
            }
            if (bitmap == null) {
                bitmap = BitmapFactory.decodeResource(resources, imgid);
            }
        } catch (Exception e) {
        }

        shareToWeixin(this, "这篇文章不错，分享给你看看，点击查看", weixinUrl, current_contentDto.getTitle(), bitmap);
    }

    /**
     * Same background wrapper as webshareweixin, but around shareweixinfriends.
     */
    @JavascriptInterface
    public void webshareweixinfriends(View view) {
        if (mProgressDialog != null && !mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {
                shareweixinfriends();
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                if (mProgressDialog != null && mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
            }

        }.execute(new Void[]{null});
    }

    /**
     * Uses the same image fallback as shareweixin. The description is the plain text cut to its
     * first 50 characters, and the link leaves out the user id and MAC parameters.
     */
    public void shareweixinfriends() {
        String content = StringUtil.html2Text(current_contentDto.getContent());
        if (content.length() > 50) {
            content = content.substring(0, 50);
        }
        String weixinfriendUrl = "http://html.share-host.example/sharenews/sharenews_4.2.php?cid=" + current_contentDto.getChanneltype()
                + "&aid=" + current_contentDto.getId() + "&location=weixin";// 链接
        Resources resources = this.getResources();

        int imgid = R.drawable.weixin_imgicon_90x90;// 默认
        Bitmap bitmap = null;
        try {
            if (current_contentDto.getShareImageUrl() != null && !current_contentDto.getShareImageUrl().equals("")) {
                Drawable drawable = ImageUtil.getDrawableFromUrl(current_contentDto.getShareImageUrl());
                if (drawable != null) {
                    bitmap = ((BitmapDrawable) drawable).getBitmap();
                }
            } else {
                bitmap = BitmapFactory.decodeResource(resources, imgid);
            }
            if (bitmap == null) {
                bitmap = BitmapFactory.decodeResource(resources, imgid);
            }
        } catch (Exception e) {
        }

        shareToWeixinFriends(this, content, weixinfriendUrl, current_contentDto.getTitle(), bitmap);

    }

    /**
     * An assignShare of 1 awards double credits with the getShareSinaWeibo value, and 0 awards the
     * default credits from SEND_ZIXUN. Any other value awards nothing.
     */
    @Override
    protected void completeSinaWeiBoSuccess(boolean isSuccess, int type) {
        if (current_contentDto != null && current_contentDto.getAssignShare() != 0) {
            if (current_contentDto != null && current_contentDto.getAssignShare() == 1) {
                SendCreditsManager.getInstance().sendDoubleCredits(this, mDBService, SendCreditsTo.SEND_SINAWEIBO,
                        current_contentDto.getId(), current_contentDto.getTitle(), current_contentDto.getShareSinaWeibo());
            }
        } else {
            SendCreditsManager.getInstance().sendDefaultCredits(this, mDBService, SendCreditsTo.SEND_SINAWEIBO,
                    SendCreditsFrom.SEND_ZIXUN, current_contentDto.getId(), current_contentDto.getTitle());
        }
    }
}
