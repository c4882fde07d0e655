/*
 * Shows one section's items in a pull-to-refresh list, seeded from a serialized list passed in the
 * intent, and lets the user refresh, page, open and share them. Refresh and paging each build a
 * request map and start an AsyncTask whose background thread posts the fetched list to
 * dataHandler. On the main thread dataHandler either replaces the list (REFRESH_DATA) or appends
 * to it (ADDMORE_DATA), and moves lastnum, the paging cursor. The flags requesting and enableload
 * gate paging between these steps. The share button stores its row in the static
 * current_contentDto, which the share builders and the credit callbacks later read.
 */
package com.almefen.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.almefen.dto.ChannelDataDto;
import com.almefen.dto.ContentDto;
import com.almefen.dto.TitleListDto;
import com.almefen.service.DataService;
import com.almefen.service.SendCreditsManager;
import com.almefen.service.SendCreditsManager.SendCreditsFrom;
import com.almefen.service.SendCreditsManager.SendCreditsTo;
import com.almefen.service.SendCreditsManager.SendTypeDefaultDto;
import com.almefen.service.UserManager;
import com.almefen.util.ImageUtil;
import com.almefen.util.MACUtil;
import com.almefen.util.NetUtil;
import com.almefen.util.PrettyDateFormat;
import com.almefen.view.base.BaseShareActivity;
import com.almefen.view.topnews.ContentGalleryFragmentWebActivity;
import com.almefen.widget.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.RejectedExecutionException;

public class QiushibaikeActivity extends BaseShareActivity {
    /**
     * Message codes that dataHandler switches on: TitleListAsyncTask posts REFRESH_DATA and
     * TitleMoreListAsyncTask posts ADDMORE_DATA.
     */
    public static final int REFRESH_DATA = 1;
    public static final int ADDMORE_DATA = 2;
    /**
     * Set once in onCreate and always false on Wi-Fi; off Wi-Fi it is true only when the stored
     * config value is exactly "1". When true, the scroll listener never pages automatically.
     */
    boolean hiddienWIFIMoreData = false;//非WIFI情况下是否禁止加载更多数据
    private int channelType = 0;
    private Bundle bundle;
    /**
     * Rows on screen. It is the same list object the adapter holds, so appends through addMoreData
     * grow it too, which keeps the footer-position check in onItemClick in step.
     */
    public List dataList = new ArrayList();
    /**
     * Static, so every instance of this activity shares it. xiaohuaforward sets it, and a share
     * callback may read it after the user returns.
     */
    static TitleListDto current_contentDto; // 当前要分享的条目
    PullToRefreshListView customListView;//自定义listview
    QiushibaikeAdapter titleViewadapter = null;
    List channelPopwindowlist;
    /**
     * True while a page request is outstanding, so a second scroll or footer tap does not start
     * another one. Only the ADDMORE_DATA branch clears it; refresh leaves it alone.
     */
    boolean requesting = false;
    /**
     * Sent as "typeid" in every request and used as the key for every cached title, content and
     * subscription lookup.
     */
    String sectionid = "";
    /**
     * Turns false after a page or refresh comes back empty and stays false until the next
     * pull-to-refresh sets it true.
     */
    boolean enableload = true;
    private int position = 0;
    /**
     * Id of the last loaded item as a string, sent as "lastArticleId" when paging. Every refresh
     * and every non-empty page moves it.
     */
    String lastnum = "";
    /**
     * Recomputed from the network state on every dataHandler message; when true the adapter skips
     * image downloads.
     */
    boolean isHiddenPic = false; // 是否要关闭图片加载
    private boolean issendweixin;
    private boolean issendweixinfriend;
    // 显示信息处理器，包含各种提示
    Handler showInfoHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Sent by dataHandler with sendEmptyMessage, so the toast appears on a later pass of
            // the main loop. Code 0 means the request failed, 1 means no more data; any other code
            // does nothing.
            switch (msg.what) {
                case 0:
                    Toast.makeText(getApplicationContext(), "网络异常，无法获得数据",
                            Toast.LENGTH_SHORT).show();
                    break;
                case 1:
                    Toast.makeText(getApplicationContext(), "没有更多的数据了~",
                            Toast.LENGTH_SHORT).show();
                    break;
            }

        }
    };
    /**
     * Created during construction on the main thread, so handleMessage runs there even though both
     * AsyncTasks send from background threads; all list and adapter changes happen here for that
     * reason.
     */
    Handler dataHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            isHiddenPic = NetUtil.isHiddenPic(QiushibaikeActivity.this);
            Object obj = msg.obj;
            switch (msg.what) {
                case REFRESH_DATA:
                    List templist = (List) obj;

                    // The refresh spinner is stopped before any check, so it ends on failure and
                    // on empty results alike.
                    customListView.onRefreshComplete();

                    // A null obj means DataService returned nothing for the request; an empty list
                    // is a valid answer and is handled separately.
                    if (obj == null) {
                        // 提示网络异常
                        showInfoHandler.sendEmptyMessage(0);
                        return;
                    }

                    if (templist.size() == 0) {
                        // An empty refresh keeps the rows already shown but turns paging off, so
                        // the footer will read "no more data".
                        enableload = false;
                        showInfoHandler.sendEmptyMessage(1);
                    } else {
                        // 删除旧数据并重新加载
                        mDBService.removeTitleList(sectionid);
                        mDBService.removeContentList(sectionid);
                        // The section's cached titles and contents are cleared before the new page
                        // is stored, so the cache holds only the fresh page.
                        mDBService.insertTitleItem(templist);
                        // A new adapter, rather than addMoreData, makes the list start over;
                        // dataList is pointed at the same templist so both refer to one list.
                        titleViewadapter = new QiushibaikeAdapter(getApplicationContext(),
                                templist);
                        customListView.setAdapter(titleViewadapter);
                        dataList = templist;
                    }

                    // The cursor follows the last row: a page whose ids run 510 down to 491 leaves
                    // lastnum as "491". A null list has already returned above.
                    if (templist != null && templist.size() > 0) {
                        lastnum = ((TitleListDto) templist.get(templist.size() - 1)).getId() + "";
                    }
                    break;

                case ADDMORE_DATA:
                    // Cleared before the null and empty checks, so every outcome, including both
                    // early returns, lets the next page request through.
                    requesting = false;
                    List template = (List) obj;
                    if (template == null) {
                        if (mProgressDialog != null && mProgressDialog.isShowing()) {
                            mProgressDialog.dismiss();
                        }
                        // 提示网络异常
                        showInfoHandler.sendEmptyMessage(0);
                        return;
                    }
                    if (template.size() == 0) {
                        if (mProgressDialog != null && mProgressDialog.isShowing()) {
                            mProgressDialog.dismiss();
                        }
                        enableload = false;
                        showInfoHandler.sendEmptyMessage(1);
                    } else {
                        // Appends in place; since the adapter's list is dataList, a page of 20
                        // added to 20 rows makes dataList.size() 40.
                        titleViewadapter.addMoreData(template);
                        lastnum = ((TitleListDto) template.get(template.size() - 1)).getId() + "";
                    }

                    // Each path through ADDMORE_DATA ends with the progress dialog dismissed,
                    // including the empty-page path that already dismissed it.
                    if (mProgressDialog != null && mProgressDialog.isShowing()) {
                        mProgressDialog.dismiss();
                    }
                    break;


            }

        }
    };
    /**
     * Raw intent extras kept for getShareTitle and for onMyChannelClick when the channel record is
     * not in the database.
     */
    private String _sectionid;
    String _publicName;
    private String _type;
    private String _imagePic;
    private ImageView maskimg;

    /**
     * Shows a timeout toast for any message it receives, whatever its what value.
     */
    private final Handler showNodataInfoHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Toast.makeText(QiushibaikeActivity.this, "请求超时 网络不给力哦", Toast.LENGTH_SHORT)
                    .show();

        }
    };


    /**
     * Reads the intent extras, picks the paging policy, seeds the list from the passed data,
     * decides whether the subscribe button and the mask overlay appear, and only then wires the
     * listeners.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A window feature must be requested before content is set; setContentView below comes
        // after it for that reason.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.qiushibaikelist);

        bundle = this.getIntent().getExtras();
        _sectionid = getIntent().getStringExtra("sectionid");
        _publicName = getIntent().getStringExtra("publicName");
        _imagePic = getIntent().getStringExtra("imagePic");
        _type = getIntent().getStringExtra("type");
        // Only the text "true", in any letter case, forces the mask off; a missing extra or any
        // other value leaves it to the checks further down.
        String isHiddenAdd = getIntent().getStringExtra("hiddenadd");//获取是否强制展现蒙板
        boolean hiddenadd = false;
        if (isHiddenAdd != null && isHiddenAdd.toLowerCase().equals("true")) {
            hiddenadd = true;
        }
        DisplayMetrics dm = new DisplayMetrics();
        dm = getResources().getDisplayMetrics();
        maskimg = (ImageView) findViewById(R.id.maskimg);
        // May be null when the caller passed no list; the check further down handles that.
        dataList = (List) getIntent().getSerializableExtra("dataList");
        isHiddenPic = NetUtil.isHiddenPic(this);


        if (NetUtil.checkNet(this)) {
            NetUtil.isWIFI(this);
        }
        // Off Wi-Fi the config item is read, and on first use written as "0", so later launches
        // find a value. A stored "1" turns off automatic paging.
        if (!NetUtil.isWIFI(this)) {
            String hiddienDt = mDBService.getConfigItem("hiddienWIFIMoreData");
            if (hiddienDt == null) {
                mDBService.addConfigItem("hiddienWIFIMoreData", "0");
                hiddienDt = "0";
            }

            if (hiddienDt != null && hiddienDt.equals("1")) {
                hiddienWIFIMoreData = true;
            } else {
                hiddienWIFIMoreData = false;
            }
        } else {
            hiddienWIFIMoreData = false;
        }
        sectionid = getIntent().getStringExtra("sectionid");
        channelType = mDBService.getChannelTypeBySectionid(sectionid);

        TextView titletext = ((TextView) findViewById(R.id.pop_title));
        if (_publicName != null) {
            titletext.setText(_publicName);
        }

        customListView = (PullToRefreshListView)
                findViewById(R.id.list);
        customListView.onInterceptTouchEvent = true;


        // With a seeded list of 20 whose last id is 871, lastnum becomes "871". With no list, no
        // adapter is set, so there is no footer row until a refresh fills the list.
        if (dataList != null && dataList.size() > 0) {
            lastnum = ((TitleListDto) dataList.get(dataList.size() - 1)).getId() + "";
            titleViewadapter = new QiushibaikeAdapter(this, dataList);
            customListView.setAdapter(titleViewadapter);
        } else {
            Toast.makeText(QiushibaikeActivity.this, "没有更多的数据了", Toast.LENGTH_SHORT)
                    .show();
        }


        // The subscribe button appears whenever the section is not yet subscribed. The overlay
        // stays only if the section is also unsubscribed and "mask_channel" is missing or empty;
        // writing "true" makes it show once for every section, since the key is not per section.
        if (!hiddenadd) {
            // 增加一个遮罩层，用于显示增加频道
            boolean hasmyMapItem = mDBService.hasMapItem(sectionid);

            if (!hasmyMapItem) {
                Button addmychannelbtn = (Button) findViewById(R.id.addmychannelbtn);
                addmychannelbtn.setVisibility(View.VISIBLE);
            }
            // 是否要显示蒙板
            if (!hasmyMapItem
                    && (mDBService.getConfigItem("mask_channel") == null
                    || mDBService.getConfigItem("mask_channel").equals(""))) {
                // 第一次进入此频道
                mDBService.addConfigItem("mask_channel", "true");
            } else {
                // Hides both the overlay view and the mask image; any other path through this
                // check also ends with them hidden.
                findViewById(2131165930).setVisibility(View.GONE);
                maskimg.setVisibility(View.GONE);
            }
        } else {
            findViewById(2131165930).setVisibility(View.GONE);
            maskimg.setVisibility(View.GONE);
        }
        // Must run after customListView is assigned above, since every listener is attached to it.
        init();// 侦听器
    }

    /**
     * 点击蒙板
     *
     * @param v
     */
    public void hiddenmask(View v) {
        // Hides the overlay and the mask for this screen only; nothing is written to config,
        // unlike the first-time check in onCreate.
        findViewById(2131165930).setVisibility(View.GONE);
        maskimg.setVisibility(View.GONE);
    }


    /**
     * Attaches three listeners: scrolling to the end pages, pull-to-refresh reloads, and a tap
     * either pages through the footer or opens an item.
     */
    public void init() {
        customListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Paging starts when the scroll state changes while the last position the view
                // counts is visible, paging is allowed, and the Wi-Fi rule does not block it. With
                // 20 rows plus the footer, that position is the footer row.
                if (!hiddienWIFIMoreData
                        && view.getLastVisiblePosition() == view.getCount() - 1 && enableload) {
                    if (!requesting) {
                        // 加载数据
                        TextView nodatashow = (TextView) view
                                .findViewById(R.id.xlistview_footer_hint_textview);
                        nodatashow.setText("加载中....");
                        // Runs on the main thread; requesting is set right after the task starts,
                        // which is enough because dataHandler can only clear it on the same thread
                        // later.
                        addListData();
                        requesting = true;
                    }

                } else if (!hiddienWIFIMoreData
                        && (view.getLastVisiblePosition() == view.getCount() - 1)
                        && !enableload) {
                    TextView nodatashow = (TextView) view
                            .findViewById(R.id.xlistview_footer_hint_textview);
                    nodatashow.setText("没有更多数据了");
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                customListView.firstItemIndex = firstVisibleItem;
            }
        });
        // 刷新此列表数据
        customListView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Re-enabling paging here lets a list that reported "no more data" page again
                // after a pull.
                enableload = true;
                updateListData(true);
            }
        });


        customListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {


            @Override
            public void onItemClick(AdapterView parent, View view, int position, long id) {

                // Click positions run one ahead of data indexes here: with 20 items the footer is
                // position 21, and 21 - 1 equals dataList.size().
                if (position - 1 == dataList.size() && enableload) {
                    if (requesting) {
                        return;
                    }
                    requesting = true;
                    TextView nodatashow = (TextView) view
                            .findViewById(R.id.xlistview_footer_hint_textview);
                    nodatashow.setText("加载中....");
                    // The outer task only calls addListData, which starts TitleMoreListAsyncTask;
                    // the rows arrive through dataHandler, and this task just dismisses the dialog
                    // afterwards.
                    new AsyncTask() {

                        @Override
                        protected Object doInBackground(Object[] objects) {
                            addListData();
                            return null;
                        }

                        @Override
                        protected void onPostExecute(Object o) {
                            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                                mProgressDialog.dismiss();
                            }
                        }
                    }.execute(new Void[]{null});
                } else if (((position - 1) == dataList.size()) && !enableload) {
                    TextView nodatashow = (TextView) view
                            .findViewById(R.id.xlistview_footer_hint_textview);
                    nodatashow.setText("没有更多数据了");
                } else {
                    // AsyncTask.execute throws RejectedExecutionException when its executor cannot
                    // take more work; that tap is then dropped without a message.
                    try {
                        onItemClickByTitleView(parent, view, position, id);

                    } catch (RejectedExecutionException e1) {

                    }
                }
            }
        });

    }


    /**
     * Acts only when the tapped row has both a title and a source view; otherwise nothing happens
     * and no dialog is shown. The DTO comes from the title view's tag, which getView sets.
     */
    final void onItemClickByTitleView(AdapterView parent, View view, int position, long id) {

        // 文章点击事件
        final TextView textView = (TextView) view.findViewById(R.id.title);
        final TextView infosource = (TextView) view.findViewById(R.id.pop_title);

        if (textView != null && infosource != null) {
            if (mProgressDialog != null && !mProgressDialog.isShowing()) {
                mProgressDialog.show();
            }

            new AsyncTask() {

                @Override
                protected Object doInBackground(Object[] objects) {
                    TitleListDto rowDto = (TitleListDto) textView.getTag();
                    if (rowDto == null) {

                        if (mProgressDialog != null && mProgressDialog.isShowing()) {
                            mProgressDialog.dismiss();
                        }

                        return null;
                    }
                    // Marks the item read in the adapter's list in place; the row is not redrawn
                    // here.
                    titleViewadapter.updateIsRead(rowDto.getId());

                    // The local cache is tried first by section and id. On a miss the content is
                    // fetched, and a non-null result is stored so the next tap is served locally.
                    ContentDto contentDto = mDBService.selectContext(sectionid,
                            rowDto.getId() + "");
                    if (contentDto == null) {
                        Map map = new HashMap();
                        map.put("typeid", sectionid);
                        map.put("articleId", rowDto.getId() + "");
                        map.put("imei", mDBService.getConfigItem("imei"));
                        map.put("version", mDBService.getConfigItem("version"));
                        map.put("client", mDBService.getConfigItem("client"));
                        map.put("action", "content");
                        contentDto = DataService.getContentData(map);
                        if (contentDto != null) {
                            mDBService.insertContent(contentDto);
                        }
                    }
                    // Starts the detail screen whether or not content was found; only the id,
                    // section and title are passed, not the fetched content.
                    ContentGalleryFragmentWebActivity.startActivity(QiushibaikeActivity.this, rowDto.getId() + "",
                            sectionid, _publicName, null, null, null);
                    return null;
                }

                // Runs on the main thread once the background step is done, closing the dialog
                // shown before the task started.
                protected void onPostExecute(Object o) {
                    if (mProgressDialog != null && mProgressDialog.isShowing()) {
                        mProgressDialog.dismiss();
                    }

                }
            }.execute(new Void[]{null});

        }
    }


    /**
     * Appends the current millisecond count to type, for example "img" followed by that number;
     * with a null type the count alone is returned.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis())
                : type + System.currentTimeMillis();
    }

    /**
     * Builds the refresh request for up to 20 items; unlike addListData it sends no lastArticleId.
     * The result reaches dataHandler as REFRESH_DATA.
     */
    final void updateListData(boolean modes) {
        List list = mDBService.selectTitleItem(sectionid, 10);
        long longtime = new Date().getTime();
        Map map = new HashMap();
        map.put("action", "list");
        map.put("typeid", sectionid);
        map.put("limit", "20");
        map.put("imei", mDBService.getConfigItem("imei"));
        map.put("version", mDBService.getConfigItem("version"));
        map.put("client", mDBService.getConfigItem("client"));
        map.put("content", "1");
        TitleListAsyncTask titleListAsyncTask = new TitleListAsyncTask();
        titleListAsyncTask.execute(map);

    }

    /**
     * Same request as a refresh plus "lastArticleId" set to the cursor; the reply reaches
     * dataHandler as ADDMORE_DATA, which moves lastnum again.
     */
    final void addListData() {
        Map map = new HashMap();
        map.put("action", "list");
        map.put("typeid", sectionid);
        map.put("limit", "20");
        map.put("lastArticleId", lastnum);
        map.put("imei", mDBService.getConfigItem("imei"));
        map.put("version", mDBService.getConfigItem("version"));
        map.put("client", mDBService.getConfigItem("client"));
        map.put("content", "1");
        TitleMoreListAsyncTask titleMoreListAsyncTask = new TitleMoreListAsyncTask();
        titleMoreListAsyncTask.execute(map);
    }


    /**
     * If the shared item has a non-zero assignShare, credits go out only when it is 1, as double
     * credits with the item's own share data; other non-zero values send nothing. A zero value
     * sends default credits.
     */
    @Override
    protected void completeSinaWeiBoSuccess(boolean success, int code) {
        if (current_contentDto != null && current_contentDto.getAssignShare() != 0) {
            if (current_contentDto != null && current_contentDto.getAssignShare() == 1) {
                SendCreditsManager.getInstance().sendDoubleCredits(this, mDBService, SendCreditsTo.SEND_SINAWEIBO,
                        current_contentDto.getId() + "", current_contentDto.getTitle(),
                        current_contentDto.getShareSinaWeibo());
            }
        } else if (current_contentDto != null) {
            SendCreditsManager.getInstance().sendDefaultCredits(this, mDBService, SendCreditsTo.SEND_SINAWEIBO,
                    SendCreditsFrom.SEND_ZIXUN, current_contentDto.getId() + "", current_contentDto.getTitle());
        }
    }


    @Override
    protected void completeWeixinFriendsSuccess(boolean success, int code) {
        // Builds typed credits from the item stored when the share dialog was used, so
        // current_contentDto must still hold that item when this callback runs.
        SendTypeDefaultDto dto = new SendTypeDefaultDto(SendCreditsTo.SEND_WEIXINCIRCEL, SendCreditsFrom.SEND_ZIXUN,
                current_contentDto.getId() + "", current_contentDto.getTitle());
        SendCreditsManager.getInstance().sendCreditsWithType(this, mDBService, dto);
    }


    @Override
    protected void completeWeixinSuccess(boolean success, int code) {
        SendTypeDefaultDto dto = new SendTypeDefaultDto(SendCreditsTo.SEND_WEIXIN, SendCreditsFrom.SEND_ZIXUN,
                current_contentDto.getId() + "", current_contentDto.getTitle());
        SendCreditsManager.getInstance().sendCreditsWithType(this, mDBService, dto);
    }


    /**
     * Closes a progress dialog still shown when the screen is left, for example one opened just
     * before the detail screen started.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }


    /**
     * Also closes it on return, covering a dialog shown by an item tap whose task finished after
     * the detail screen had opened.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }

    }


    /**
     * Shows the dialog, then, in a background task, finds the tapped image's index and opens
     * ImageViewShow with that index and the full URL array.
     */
    @JavascriptInterface
    public void setImgSrc(final String imgSrc, final String[] urls) {
        if (mProgressDialog != null && !mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }


        new AsyncTask() {

            @Override
            protected Object doInBackground(Object[] objects) {
                int id = getImgId(imgSrc, urls);
                Intent intent = new Intent(QiushibaikeActivity.this, ImageViewShow.class);
                // 传递参数
                Bundle bundle = new Bundle();
                bundle.putInt("id", id);
                bundle.putStringArray("imgSrc", urls);
                intent.putExtras(bundle);

                startActivity(intent);


                return null;
            }

            protected void onPostExecute(Object o) {
                if (mProgressDialog != null && mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }

            }
        }.execute(new Void[]{null});
    }


    /**
     * Returns the index of the first case-insensitive match, so "B.JPG" in {"a.jpg", "b.jpg"}
     * gives 1; with no match it returns 0, opening the viewer on the first image.
     */
    public int getImgId(String imgsrc, String[] imgsrcs) {
        for (int i = 0; i < imgsrcs.length; i++) {
            if (imgsrc.equalsIgnoreCase(imgsrcs[i])) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Two section ids get their own share title; every other section gets the default text.
     */
    private String getShareTitle() {
        String sharetitle = "有篇不错的文章，与你分享下";
        if (_sectionid.equals("705")) {
            sharetitle = "糗百微信分享，找糗友更方便！";
        } else if (_sectionid.equals("693")) {
            sharetitle = "别愁别恼别心烦，看条笑话享悠闲！";
        }
        return sharetitle;
    }


    /**
     * 微信分享朋友圈
     */
    public void shareweixinfriends() {
        // Called from a background task because the picture may be downloaded over the network. A
        // pic that is null, empty or "null" in any case is skipped, any failure loading it is
        // swallowed, and the logo is used instead.
        String shareUrl = "http://share.news.example?cid=" + current_contentDto.getTypeid() + "&aid=" + current_contentDto.getId()
                + "&location=weixin&uid=" + UserManager.sharedUserManager(this).getUid() + "&mac=" + MACUtil.getLocalMacAddress(this);
        String comment = "这篇文章不错，分享给你看看，点击查看";
        String title = getShareTitle();
        Resources res = getResources();
        Bitmap bitmap = null;
        try {
            if (current_contentDto != null && current_contentDto.getPic() != null
                    && !current_contentDto.getPic().equals("") && !current_contentDto.getPic().toLowerCase().equals("null")) {
                bitmap = ((BitmapDrawable) ImageUtil.getDrawableFromUrl(current_contentDto.getPic())).getBitmap();
            }

        } catch (Exception e) {
        }
        if (bitmap == null) {
            bitmap = BitmapFactory.decodeResource(res, R.drawable.logo); // 找不到图就用默认图片
        }

        QiushibaikeActivity.this.shareToWeixinFriends(this, comment, shareUrl, title, bitmap);
    }


    /**
     * 微信分享好友
     */
    public void shareweixin() {
        // Same as shareweixinfriends except for the share link it builds and that it calls
        // shareToWeixin.
        String shareUrl = "http://html.expand.example/sharenews/sharenews_4.2.php?cid=" + current_contentDto.getTypeid() + "&aid=" + current_contentDto.getId()
                + "&location=weixin&uid=" + UserManager.sharedUserManager(this).getUid() + "&mac=" + MACUtil.getLocalMacAddress(this);
        String comment = "这篇文章不错，分享给你看看，点击查看";
        String title = getShareTitle();
        Resources res = getResources();
        Bitmap bitmap = null;
        try {
            if (current_contentDto != null && current_contentDto.getPic() != null
                    && !current_contentDto.getPic().equals("") && !current_contentDto.getPic().toLowerCase().equals("null")) {
                bitmap = ((BitmapDrawable) ImageUtil.getDrawableFromUrl(current_contentDto.getPic())).getBitmap();
            }

        } catch (Exception e) {
        }
        if (bitmap == null) {
            bitmap = BitmapFactory.decodeResource(res, R.drawable.logo); // 找不到图就用默认图片
        }

        QiushibaikeActivity.this.shareToWeixin(this, comment, shareUrl, title, bitmap);
    }

    /**
     * Runs from a row's touch listener; the view's tag is that row's DTO. Dialog choices 0, 1 and
     * 2 follow the order of the items array below.
     */
    public void xiaohuaforward(View v) {
        //分享事件
        current_contentDto = (TitleListDto) v.getTag();
        DialogInterface.OnClickListener sharelistener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                switch (item) {
                    case 0:
                        dialog.cancel();
                        // The first choice shares the item's text at once on the main thread; the
                        // other two run in background tasks, since building them may download a
                        // picture.
                        QiushibaikeActivity.this.shareToSinaWeiBo(current_contentDto.getContent(), null);
                        dialog.cancel();
                        break;
                    case 1:
                        dialog.cancel();
                        if (mProgressDialog != null && !mProgressDialog.isShowing()) {
                            mProgressDialog.show();
                        }
                        (new AsyncTask() {

                            @Override
                            protected Object doInBackground(Object[] objects) {
                                shareweixinfriends();
                                return null;
                            }

                            protected void onPostExecute(Object o) {
                                if (mProgressDialog != null && mProgressDialog.isShowing()) {
                                    mProgressDialog.dismiss();
                                }

                            }
                        }).execute(new Void[]{null});
                        break;
                    case 2:
                        dialog.cancel();
                        if (mProgressDialog != null && !mProgressDialog.isShowing()) {
                            mProgressDialog.show();
                        }
                        (new AsyncTask() {

                            @Override
                            protected Object doInBackground(Object[] objects) {
                                shareweixin();
                                return null;
                            }

                            protected void onPostExecute(Object o) {
                                if (mProgressDialog != null && mProgressDialog.isShowing()) {
                                    mProgressDialog.dismiss();
                                }

                            }
                        }).execute(new Void[]{null});
                        break;
                }
            }
        };
        String[] items = new String[]{"新浪微博", "微信朋友圈", "微信好友"};

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("分享");
        builder.setItems(items, sharelistener);
        builder.create().show();
    }


    /**
     * The tag is the original picture URL set in getView; passing it as a one-item array makes
     * getImgId return 0.
     */
    public void showweiboImage(View v) {
        String url = (String) v.getTag();
        if (url != null) {
            this.setImgSrc(url, new String[]{url});
        }

    }


    /**
     * Keeps the two share flags across activity recreation; onRestoreInstanceState reads them
     * back, defaulting to false when absent.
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

    /**
     * The new subscription goes at the end: with 5 subscribed channels, order is 6. A stored
     * channel record supplies the fields; otherwise the intent extras are used with an empty URL.
     * The subscribe button is then hidden.
     */
    public void onMyChannelClick(View view) {
        ChannelDataDto dto = mDBService.getChannelItem(sectionid);
        int order = mDBService.selectMapItemNumber() + 1;
        String pubName = "";
        if (dto != null) {
            pubName = dto.getName();
            mDBService.insertMapItem(dto.getSectionId(), dto.getType(), dto.getImgPic(), dto.getName(), dto.getUrl(),
                    order);
            Toast.makeText(getApplicationContext(), "订阅'" + pubName + "'频道成功！",
                    Toast.LENGTH_SHORT).show();
        } else {
            pubName = _publicName;
            mDBService.insertMapItem(_sectionid, _type, _imagePic, pubName, "", order);
            Toast.makeText(getApplicationContext(), "订阅'" + pubName + "'频道成功！",
                    Toast.LENGTH_SHORT).show();
        }

        Button addmychannelbtn = (Button) findViewById(R.id.addmychannelbtn);
        addmychannelbtn.setVisibility(View.GONE);

    }


    /**
     * Shows every item plus one trailing footer row that invites loading the next 20.
     */
    public class QiushibaikeAdapter extends BaseAdapter {
        private List alls = null; // 保存着新闻标题原始数据
        private Context context;
        private LayoutInflater inflater;


        /**
         * A null list leaves alls null, so getCount reports 0 and nothing is drawn.
         */
        public QiushibaikeAdapter(Context context, List list) {
            if (list != null) {
                this.alls = list;
            }
            this.context = context;
            this.inflater = getLayoutInflater();
        }


        /**
         * 刷新更多的数据
         *
         * @param moredatalists
         */
        public void addMoreData(List moredatalists) {
            // Appends to the same list the activity refers to, then redraws; System.gc only asks
            // the runtime for a collection.
            alls.addAll(moredatalists);
            notifyDataSetChanged();
            System.gc();
        }

        /**
         * With 20 items this returns 21, and position 20 is the footer that getView draws.
         */
        @Override
        public int getCount() {
            return alls != null ? alls.size() + 1 : 0;
        }

        @Override
        public Object getItem(int i) {
            return alls.get(i - 1);
        }

        @Override
        public long getItemId(int i) {
            return i > 0 && (i < (getCount() - 1)) ? ((TitleListDto) alls.get(i)).getId() : -1;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            // The last row is always the footer; with an empty list getCount() is 1 and row 0 is it.
            if (position == (getCount() - 1)) {
                // 加载更多
                convertView = LayoutInflater.from(context).inflate(R.layout.xlistview_footer, null);
                View linearLayout = convertView.findViewById(R.id.moreview);
                linearLayout.setBackgroundColor(Color.parseColor("#fff8f8f8"));
                TextView tvmore = (TextView) convertView
                        .findViewById(R.id.xlistview_footer_hint_textview);
                tvmore.setText("显示下20条");
            } else {
                // Data rows are read straight from alls by position, from 0 up to size - 1.
                TitleListDto rowDto = (TitleListDto) alls.get(position);
                ViewHolder holder;
                // A recycled view is reused only if it has the portrait image; otherwise a fresh
                // row is inflated and given a new holder.
                if (convertView == null || (convertView.findViewById(R.id.iv_item_portrait) == null)) {

                    convertView = inflater.inflate(R.layout.titlelistrow_withpic_adapter, null);
                    holder = new ViewHolder(convertView);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                    // Resets a reused row's picture to the placeholder, so the previous item's
                    // image does not show while the new download runs.
                    holder.getItemPortrait().setImageResource(R.drawable.wait);
                }

                final TextView t = holder.getContextView();
                TextView source = holder.getTvItemDate();

                ImageView iv = holder.getItemPortrait();
                final ImageView xiaohuaforward = holder.getxiaohuaforward();
                // The listener returns false, so the touch still reaches the view; the share
                // handler reads the row from the tag set below.
                xiaohuaforward.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        QiushibaikeActivity.this.xiaohuaforward(v);
                        return false;
                    }
                });

                // A picture counts only when pic is not null, blank or "null" and its lowercase
                // form contains one of the listed extensions: "a.PNG" shows an image, "a.webp"
                // does not.
                boolean noImg = rowDto.getPic() == null || rowDto.getPic().trim().equals("null")
                        || rowDto.getPic().trim().equals("");
                if (!noImg) {
                    if (rowDto.getPic().toLowerCase().indexOf(".jpg") != -1
                            || rowDto.getPic().toLowerCase().indexOf(".jpeg") != -1
                            || rowDto.getPic().toLowerCase().indexOf(".gif") != -1
                            || rowDto.getPic().toLowerCase().indexOf(".png") != -1
                            || rowDto.getPic().toLowerCase().indexOf(".pic") != -1) {
                        noImg = false;
                    } else {
                        noImg = true;
                    }
                }

                // With a picture the row shows the description and tags the image with its
                // original URL for showweiboImage; without one it shows the content text. When
                // isHiddenPic is true the image view stays visible but nothing is downloaded.
                if (!noImg) {
                    iv.setVisibility(View.VISIBLE);
                    if (!isHiddenPic) {
                        imageDownloader.download(rowDto.getPic(), iv);
                    }
                    t.setText(rowDto.getDescription());
                    iv.setTag(rowDto.getOriginalurl());

                } else {
                    iv.setVisibility(View.GONE);
                    t.setText(rowDto.getContent());
                }
                xiaohuaforward.setTag(rowDto);
                // The stored time is in seconds; appending "000" turns it into milliseconds, so
                // "123" becomes 123000 before formatting.
                source.setText(PrettyDateFormat.format(Long.parseLong(rowDto.getDateTimeString() + "000"), "## HH:mm", "MM-dd HH:mm"));

                // onItemClickByTitleView reads this tag to find the tapped item.
                t.setTag(rowDto);
            }
            return convertView;
        }

        /**
         * 修改当前阅读的新闻状态
         *
         * @param id
         */
        public void updateIsRead(int id) {
            // Sets the read flag on every entry with this id; any exception, such as one from a
            // null list, is swallowed.
            try {
                for (int i = 0; i < alls.size(); i++) {
                    if (((TitleListDto) (alls.get(i))).getId() == id) {
                        ((TitleListDto) (alls.get(i))).setIsread("1");
                    }
                }
            } catch (Exception e) {
                return;
            }


        }

        /**
         * Looks each child view up once on first access and caches it, so reused rows skip
         * repeated findViewById calls.
         */
        public class ViewHolder {
            private View baseView;
            public TextView contextView;
            public ImageView itemPortrait1;
            public ImageView xiaohuaforward;
            public TextView tvItemDate;

            public ViewHolder(View baseView) {
                this.baseView = baseView;
            }

            public TextView getContextView() {
                if (contextView == null) {
                    contextView = (TextView) baseView.findViewById(R.id.title);
                }
                return contextView;
            }

            public ImageView getItemPortrait() {
                if (itemPortrait1 == null) {
                    itemPortrait1 = (ImageView) baseView.findViewById(R.id.iv_item_portrait);
                }
                return itemPortrait1;
            }

            public TextView getTvItemDate() {
                if (tvItemDate == null) {
                    tvItemDate = (TextView) baseView.findViewById(R.id.source);
                }
                return tvItemDate;
            }

            public ImageView getxiaohuaforward() {
                if (xiaohuaforward == null) {
                    xiaohuaforward = (ImageView) baseView.findViewById(R.id.xiaohuaforward);
                }
                return xiaohuaforward;
            }

        }
    }


    /**
     * Fetches the list on a background thread and posts it to dataHandler as REFRESH_DATA; a null
     * result reaches the handler as the failure case.
     */
    class TitleListAsyncTask extends AsyncTask<Map, Void, String> {

        @Override
        protected String doInBackground(Map... arg0) {
            Map m = arg0[0];
            Message msg = Message.obtain();
            msg.obj = DataService.getTitleList(m);
            msg.what = REFRESH_DATA;
            dataHandler.sendMessage(msg);
            return null;
        }
    }


    /**
     * Same as TitleListAsyncTask but posts ADDMORE_DATA, so the result is appended instead of
     * replacing the list.
     */
    class TitleMoreListAsyncTask extends AsyncTask<Map, Void, String> {

        @Override
        protected String doInBackground(Map... arg0) {
            Map m = arg0[0];
            Message msg = Message.obtain();
            msg.obj = DataService.getTitleList(m);
            msg.what = ADDMORE_DATA;
            dataHandler.sendMessage(msg);
            return null;
        }
    }
}
