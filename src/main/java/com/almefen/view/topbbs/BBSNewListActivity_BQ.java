/*
 * Shows the posts that carry one tag, taken from the launching intent as a name and an optional
 * class. Above the posts sit a header with the tag's reply and view totals, icon and description,
 * an ad banner and a pager of forum menu grids. onCreate wires the views and listeners, then
 * starts three background tasks: one for the post list, one for the menu and one for the ads. The
 * list task shares activity fields (isLoading, isNoMoreData, pagedata and the tag totals) with
 * pull-to-refresh, scroll-to-end, the footer and the share buttons, so each of these goes through
 * it. Row widgets run like, follow and private-message requests and record the outcome in the
 * local database.
 */
package com.almefen.view.topbbs;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.facebook.drawee.view.SimpleDraweeView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.almefen.comet.message.chat.ConversationDto;
import com.almefen.core.ui.HYHYUIImageView;
import com.almefen.dto.ActionItem;
import com.almefen.dto.BBSIndexNewDto;
import com.almefen.dto.BBSListNewDto;
import com.almefen.dto.BBSSectionDataDto;
import com.almefen.dto.InfoMainListItemDto;
import com.almefen.service.ADService;
import com.almefen.service.BBSService;
import com.almefen.service.ChannelForward;
import com.almefen.service.DBService;
import com.almefen.service.DataAnalysis;
import com.almefen.service.DataService;
import com.almefen.service.UserManager;
import com.almefen.util.DensityUtils;
import com.almefen.util.HYHYDataAnalysis;
import com.almefen.util.HttpQuery;
import com.almefen.util.ImageUtil;
import com.almefen.util.PrettyDateFormat;
import com.almefen.jax.base.style.URLSpanNoUnderline;
import com.almefen.view.LoginActivity;
import com.almefen.view.R;
import com.almefen.view.base.BaseShareActivity;
import com.almefen.view.base.DipValue;
import com.almefen.view.base.ZstjApp;
import com.almefen.view.forum.BBSContentWebActivity;
import com.almefen.view.rebuild.ui.presenters.SendPost510Activity;
import com.almefen.view.forum.ChatActivity;
import com.almefen.view.usercenter.NewUserInfoActivity;
import com.almefen.widget.CircleFlowIndicator;
import com.almefen.widget.SnsPopupWindow;
import com.almefen.widget.ViewFlow;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uses mProgressDialog, mDBService, frescoDownloader and the share helpers, none of which are
 * declared here, so they come from BaseShareActivity; the three complete*Success overrides at the
 * end meet that parent's contract.
 */
public class BBSNewListActivity_BQ extends BaseShareActivity {

    /**
     * Sort modes for the list request; putOrderBy turns each one into the filter and orderby
     * parameters, and the header tabs zuixinhuitie and zuixinfabu show LASTPOST and DATELINE as
     * selected.
     */
    private static final int LIST_SHOW_STYLE_LASTPOST = 0;
    private static final int LIST_SHOW_STYLE_DATELINE = 1;
    private static final int LIST_SHOW_STYLE_NORMAL = 2;
    private PullToRefreshListView listview;
    private File cache;
    private int listShowStyle;
    /**
     * True while a BBSIndexListAsyncTask is running; callers set it before execute and the task
     * clears it in onPostExecute, so refresh, scroll and footer taps cannot start a second list
     * request at the same time.
     */
    private boolean isLoading;
    private BBSIndexListAdapter listadapter;
    private TextView footerTextView, zuixinfabu, zuixinhuitie;
    private View footerView;
    private String name, tagcls;
    /**
     * isNoMoreData becomes true when a page comes back empty and then stops further load-more
     * requests; pull-to-refresh and clickBBSFrame reset it. isOrder decides whether load-more
     * requests carry order parameters; it starts false and only clickBBSFrame sets it to true.
     */
    private boolean isNoMoreData, isOrder;
    /**
     * Paging cursor copied from each list response and sent back as "pagedata" on the next
     * load-more request.
     */
    private String pagedata;
    private Intent mIntent;
    private View headerView, headerframe_banner;
    private LinearLayout bbs_newlist_top_view, bbsshow_frame, linear_sharesina, linear_sharefriend, linear_sharefriendcricle;
    private LinearLayout mFatieAlertFrame, bbs_list_showtype_linear, ly_popmenu, ly_popmenu_fragment;
    private TextView forumName, bbsForum_views, bbsForum_des, bbs_refreshtime_last, bbsshow_frame_tag1, bbsshow_frame_tag2, bbsshow_frame_tag3;
    private TextView bbs_list_showtype;
    private GridViewHeadAdapter mGridViewFatieAdapter;
    private GridView mFatieGridView;
    private ViewFlow mViewFlow;
    private CircleFlowIndicator mFlowIndicator;
    private ViewPagerAdapter viewPagerAdapter;
    private HYHYUIImageView bbs_forum_img;
    private Html.ImageGetter imageGetter;
    private Button btn_fatie;
    private LinearLayout bbs_menu_top;
    private RelativeLayout mask_bbsshare;
    private boolean requestingAd;
    /**
     * Reply and view totals kept as strings with a default of "0", so the share text can run
     * Integer.parseInt on them even before the first list response arrives.
     */
    private String taolunshu = "0";
    private String weiguanshu = "0";
    /**
     * Forum icon URL and description from the last list response, used as the share image and
     * share description.
     */
    private String imgUrl = "";
    private String jianjie = "";
    private Uri uri;
    FrameLayout fy_dian;
    private ChannelForward channelforward;
    private int tvcolor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bbs_listview_new);
        // Creates the folder on external storage the first time the screen opens; mkdirs also
        // creates any missing parent folders.
        cache = new File(Environment.getExternalStorageDirectory(), "bianqianbanner_cache");
        if (!cache.exists()) {
            cache.mkdirs();
        }
        mIntent = getIntent();
        channelforward = new ChannelForward(this);
        name = mIntent.getStringExtra("name");
        tagcls = mIntent.getStringExtra("tagcls");
        // The default colour applies only when the intent carries no "tvcolor" extra.
        tvcolor = mIntent.getIntExtra("tvcolor", Color.rgb(0x50, 0x50, 0x4e));
        listview = (PullToRefreshListView) findViewById(R.id.bbs_layout_newforum_listview);
        // Only pull-down refresh is turned on; more rows are loaded by the scroll listener and the
        // footer tap, not by pulling from the end.
        listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mFatieAlertFrame = (LinearLayout) findViewById(R.id.bbs_layout_view);
        bbsshow_frame = (LinearLayout) findViewById(R.id.bbsshow_frame);
        mFatieGridView = (GridView) findViewById(R.id.bbs_layout_view_grid);
        mGridViewFatieAdapter = new GridViewHeadAdapter();
        mFatieGridView.setAdapter(mGridViewFatieAdapter);
        bbsshow_frame_tag1 = (TextView) bbsshow_frame.findViewById(R.id.bbsshow_frame_tag1);
        bbsshow_frame_tag2 = (TextView) bbsshow_frame.findViewById(R.id.bbsshow_frame_tag2);
        bbsshow_frame_tag3 = (TextView) bbsshow_frame.findViewById(R.id.bbsshow_frame_tag3);
        // The sort-choice overlay closes when tapped anywhere; bbs_list_showtype_linear opens it,
        // and its tag buttons call clickBBSFrame.
        bbsshow_frame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bbsshow_frame.setVisibility(View.GONE);
            }
        });
        findViewById(R.id.linear_biaoqian_fatie).setVisibility(View.VISIBLE);
        footerView = LayoutInflater.from(this).inflate(R.layout.list_moreitems, null);
        ((TextView) findViewById(R.id.tvItemTitle)).setText("社区");
        btn_fatie = (Button) findViewById(R.id.title_right_btn_FaTie);//发帖
        bbs_menu_top = (LinearLayout) findViewById(R.id.bbs_menu_top);
        ly_popmenu = (LinearLayout) findViewById(R.id.ly_popmenu);
        mask_bbsshare = (RelativeLayout) findViewById(R.id.mask_bbsshare);
        ly_popmenu_fragment = (LinearLayout) findViewById(R.id.ly_popmenu_fragment);
        linear_sharesina = (LinearLayout) findViewById(R.id.linear_sharesina);
        linear_sharefriend = (LinearLayout) findViewById(R.id.linear_sharefriend);
        linear_sharefriendcricle = (LinearLayout) findViewById(R.id.linear_sharefriendcricle);
        bbs_menu_top.setVisibility(View.VISIBLE);
        // Toggles the top-right popup menu between shown and hidden on each tap.
        bbs_menu_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ly_popmenu.getVisibility() == View.GONE) {
                    ly_popmenu.setVisibility(View.VISIBLE);
                } else {
                    ly_popmenu.setVisibility(View.GONE);
                }
            }
        });
        // Picking share in the popup closes the menu and shows the mask holding the three share
        // targets.
        ly_popmenu_fragment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ly_popmenu.setVisibility(View.GONE);
                mask_bbsshare.setVisibility(View.VISIBLE);
            }
        });
        linear_sharesina.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds the share text in doInBackground and holds the progress dialog open until
                // the share call returns.
                new AsyncTask<String, String, String>() {
                    @Override
                    protected void onPreExecute() {
                        mProgressDialog.show();
                    }

                    @Override
                    protected String doInBackground(String... params) {
                        // The tag page link always carries the tag name; the class parameter is
                        // appended only when tagcls is non-empty.
                        String tagsurls = "http://html.expand.portal.example/app/index.php?m=Tags&a=taglist" + "&tagname=" + name;
                        if (tagcls != null && !"".equals(tagcls)) {
                            tagsurls += "&tagcls=" + tagcls;
                        }
                        // Text example: tag "X" with taolunshu "12" and weiguanshu "340" gives the
                        // quoted tag followed by 12 and 340 with their labels, and the link is
                        // appended straight after it.
                        String textinfo = "掌上天津话题\"" + name + "\"有" + getviews(Integer.parseInt(taolunshu)) + "讨论  |  " + getviews(Integer.parseInt(weiguanshu)) + "围观";
                        BBSNewListActivity_BQ.this.shareToSinaWeiBo(textinfo + tagsurls, null);
                        return null;
                    }

                    @Override
                    protected void onPostExecute(String result) {
                        mProgressDialog.dismiss();
                    }
                }.execute();
            }
        });
        linear_sharefriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AsyncTask<String, String, String>() {
                    @Override
                    protected void onPreExecute() {
                        mProgressDialog.show();
                    }

                    @Override
                    protected String doInBackground(String... params) {
                        // jianjie is the forum description saved by the last list task and serves
                        // as the message body.
                        String content = jianjie;
                        String tagsurls = "http://html.expand.portal.example/app/index.php?m=Tags&a=taglist" + "&tagname=" + name;
                        if (tagcls != null && !"".equals(tagcls)) {
                            tagsurls += "&tagcls=" + tagcls;
                        }
                        String title = "掌上天津话题\"" + name + "\"有" + getviews(Integer.parseInt(taolunshu)) + "讨论  |  " + getviews(Integer.parseInt(weiguanshu)) + "围观";
                        // The description is cut to its first 50 characters; shorter text is used
                        // as it is.
                        if (content.length() > 50) {
                            content = content.substring(0, 50);
                        }
                        // Gets the share image on this background thread; getShareBigMap falls
                        // back to the bundled icon when there is no URL or the load fails.
                        Bitmap weixinbitman = getShareBigMap(imgUrl);
                        shareToWeixin(BBSNewListActivity_BQ.this, content, tagsurls, title, weixinbitman);
                        return null;
                    }

                    @Override
                    protected void onPostExecute(String result) {
                        mProgressDialog.dismiss();
                    }
                }.execute();
            }
        });
        linear_sharefriendcricle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AsyncTask<String, String, String>() {
                    @Override
                    protected void onPreExecute() {
                        mProgressDialog.show();
                    }

                    @Override
                    protected String doInBackground(String... params) {
                        // Same text, link and image as the previous share button, but sent through
                        // shareToWeixinFriends instead of shareToWeixin.
                        String content = jianjie;
                        String tagsurls = "http://html.expand.portal.example/app/index.php?m=Tags&a=taglist" + "&tagname=" + name;
                        if (tagcls != null && !"".equals(tagcls)) {
                            tagsurls += "&tagcls=" + tagcls;
                        }
                        String title = "掌上天津话题\"" + name + "\"有" + getviews(Integer.parseInt(taolunshu)) + "讨论  |  " + getviews(Integer.parseInt(weiguanshu)) + "围观";
                        if (content.length() > 50) {
                            content = content.substring(0, 50);
                        }
                        Bitmap weixinbitman = getShareBigMap(imgUrl);
                        shareToWeixinFriends(BBSNewListActivity_BQ.this, content, tagsurls, title, weixinbitman);
                        return null;
                    }

                    @Override
                    protected void onPostExecute(String result) {
                        mProgressDialog.dismiss();
                    }
                }.execute();
            }
        });
        // Resolves <img> tags whose src is a drawable resource id written in decimal, which is how
        // ShowHeaderTop and the row adapter insert badges. The bounds give the icon a width of
        // 16sp and a height of 0.
        imageGetter = new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String source) {
                Drawable drawable = null;
                drawable = getResources().getDrawable(Integer.parseInt(source));
                drawable.setBounds(0, 0,
                        DensityUtils.sp2px(BBSNewListActivity_BQ.this, 16), 0);
                return drawable;
            }
        };
        // The footer tap does the same load-more as reaching the list end: isLoading is set before
        // the task starts so a second tap does nothing, and it is put back to false at once if
        // there is nothing more to fetch.
        footerView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!isLoading) {
                    isLoading = true;
                    if (!isNoMoreData) {
                        new BBSIndexListAsyncTask(BBSIndexListAsyncTask.DATA_ADDMORE, isOrder).execute();
                    } else {
                        isLoading = false;
                    }
                }
            }
        });
        // The list starts in last-reply order, which matches zuixinhuitie being selected below.
        listShowStyle = LIST_SHOW_STYLE_LASTPOST;
        // The last-refresh label uses month-day hour:minute, for example "03-07 14:05".
        DateFormat df = new SimpleDateFormat("MM-dd HH:mm");// 时间格式
        Date d1 = new Date(System.currentTimeMillis());
        String t1 = df.format(d1);
        footerTextView = (TextView) footerView.findViewById(R.id.textView);
        footerTextView.setText("加载中...");
        headerView = LayoutInflater.from(this).inflate(R.layout.bbs_list_new_header_bq, null);
        forumName = (TextView) headerView.findViewById(R.id.bbsForum_name);
        bbsForum_views = (TextView) headerView.findViewById(R.id.bbsForum_views);
        bbs_forum_img = (HYHYUIImageView) headerView.findViewById(R.id.bbs_forum_img);
        bbsForum_des = (TextView) headerView.findViewById(R.id.bbsForum_des);
        // The banner frame height is the screen width divided by 5.7; a 1080 px wide screen gives
        // (int)(1080 / 5.7) = 189 px.
        int height = (int) (getScreenWidth() * 1 / 5.7);
        headerframe_banner = headerView.findViewById(R.id.zhangjin_head_bannerframe);
        headerframe_banner.getLayoutParams().height = height;
        mViewFlow = (ViewFlow) headerView.findViewById(R.id.viewflow);
        fy_dian = (FrameLayout) headerView.findViewById(R.id.fy_dian);
        mFlowIndicator = (CircleFlowIndicator) headerView.findViewById(R.id.viewflowindic);
        // The banner stays hidden until AdAsyncTask returns at least one ad.
        headerframe_banner.setVisibility(View.GONE);
        zuixinfabu = (TextView) headerView.findViewById(R.id.bbs_zuixinfabu);
        zuixinhuitie = (TextView) headerView.findViewById(R.id.bbs_zuixinhuifu);
        zuixinhuitie.setSelected(true);
        // The tag name is shown wrapped in '#' characters, so "abc" is shown as "#abc#".
        forumName.setText("#" + name + "#");
        bbs_refreshtime_last = (TextView) headerView.findViewById(R.id.bbs_refreshtime_last);
        bbs_list_showtype_linear = (LinearLayout) headerView.findViewById(R.id.bbs_list_showtype_linear);
        bbs_list_showtype = (TextView) bbs_list_showtype_linear.findViewById(R.id.bbs_list_showtype);
        bbs_newlist_top_view = (LinearLayout) headerView.findViewById(R.id.bbs_newlist_top_view);
        bbs_refreshtime_last.setText(t1);
        listadapter = new BBSIndexListAdapter();
        ListView actualListView = listview.getRefreshableView();
        mViewFlow.setViewGroup(actualListView);
        // The header and footer are added before the adapter is set. Because they take list
        // positions, the item click handler finds post rows by their view tag rather than by
        // position.
        actualListView.addHeaderView(headerView);
        actualListView.addFooterView(footerView);
        listview.setAdapter(listadapter);
        viewPagerAdapter = new ViewPagerAdapter();
        bbs_list_showtype_linear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bbsshow_frame.setVisibility(View.VISIBLE);
            }
        });
        // Tapping the title scrolls smoothly to the top over 800 ms, then calls setSelection(0)
        // after the same delay so the list rests exactly at the first row even if the smooth
        // scroll stopped short.
        findViewById(R.id.freelook_title).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                final ListView actualListView = listview.getRefreshableView();
                actualListView.smoothScrollToPositionFromTop(0, 0, 800);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ((ListView) (listview.getRefreshableView())).setSelection(0);
                    }
                }, 800);
                if (listShowStyle == LIST_SHOW_STYLE_DATELINE) {
                    zuixinfabu.setSelected(true);
                } else {
                    zuixinhuitie.setSelected(true);
                }
            }
        });
        // Pull-to-refresh reloads the first page in the current order together with the ads and
        // menu. If a list load is already running, it only ends the refresh indicator so the
        // spinner does not stay up.
        listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // Cleared before the isLoading check so that the next refresh can load again even
                // after the list reached its end.
                isNoMoreData = false;
                if (!isLoading) {
                    mProgressDialog.show();
                    BBSIndexListAsyncTask task = new BBSIndexListAsyncTask(BBSIndexListAsyncTask.DATA_REFRESH, true);
                    task.execute();
                    new AdAsyncTask().execute();
                    DateFormat df = new SimpleDateFormat("MM-dd HH:mm");// 时间格式
                    Date d1 = new Date(System.currentTimeMillis());
                    String t1 = df.format(d1);
                    bbs_refreshtime_last.setText(t1);
                    new BBSIndexMenuAsyncTask().execute();
                    if (listShowStyle == LIST_SHOW_STYLE_DATELINE) {
                        zuixinfabu.setSelected(true);
                    } else {
                        zuixinhuitie.setSelected(true);
                    }
                } else {
                    listview.onRefreshComplete();
                }
            }

        });
        // A load-more starts when the scroll state changes and the last visible position is the
        // last row. That count includes the header and footer views, so in practice it fires once
        // the footer row is on screen.
        listview.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (!isLoading) {
                    if (view.getLastVisiblePosition() == view.getCount() - 1) {
                        isLoading = true;
                        if (!isNoMoreData) {
                            new BBSIndexListAsyncTask(BBSIndexListAsyncTask.DATA_ADDMORE, isOrder).execute();
                        } else {
                            isLoading = false;
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        // Header and footer views carry no ListDataViewHolder tag, so taps on them do nothing.
        // Post rows either follow the post's app URL through ChannelForward and log the hit, or
        // open the post screen with ids passed as strings.
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                if (v.getTag() == null) {//item头部，不跳转！

                } else {
                    BBSIndexListAdapter.ListDataViewHolder holder = (BBSIndexListAdapter.ListDataViewHolder) v.getTag();
                    final BBSSectionDataDto dto = holder.dtodata;
                    if (dto.getAppurl() != null && !"".equals(dto.getAppurl())) {
                        ChannelForward.UriForwardItem uriForwardItem = ChannelForward.returnUriForwardAdapterParams(dto.getAppurl());
                        BBSNewListActivity_BQ.this.channelforward.redirectByForwardItemInBackground(uriForwardItem, new ChannelForward.RedirectCallBack() {
                            @Override
                            public void onError() {

                            }
                        });
                        if (uriForwardItem.getForwardParams() != null) {
                            // When the forward parameters have no "type", "0" is used so
                            // Integer.parseInt always gets a number.
                            HYHYDataAnalysis.getInstance().dataAanlysis(uriForwardItem.getForwardParams().get("articleId"),
                                    Integer.parseInt(uriForwardItem.getForwardParams().get("type") != null ? uriForwardItem.getForwardParams().get("type") : "0"), uriForwardItem.getForwardParams().get("channelId"), dto.getSubject(), dto.getDbDateLine() + "", "bbstag_list");
                        }
                    } else {
                        int tid = dto.getTid();
                        int pid = dto.getPid();
                        int authorid = dto.getAuthorId();
                        String author = dto.getAuthor();
                        String fname = name;
                        Intent intent = new Intent(BBSNewListActivity_BQ.this, BBSContentWebActivity.class);
                        intent.putExtra("tid", String.valueOf(tid));
                        intent.putExtra("zancount", String.valueOf(dto.getRecommend_add()));
                        intent.putExtra("pid", String.valueOf(pid));
                        intent.putExtra("authorid", String.valueOf(authorid));
                        intent.putExtra("fid", dto.getFid());
                        intent.putExtra("publicName", "社区");
                        intent.putExtra("fname", fname);
                        intent.putExtra("author", author);
                        intent.putExtra("sourceEnable", false);
                        startActivity(intent);
                    }
                }
            }
        });
        // The first page is requested with ordering on, so it uses the LASTPOST parameters set
        // above; the menu and ads load in parallel.
        new BBSIndexListAsyncTask(BBSIndexListAsyncTask.DATA_REFRESH, true).execute();
        new BBSIndexMenuAsyncTask().execute();
        new AdAsyncTask().execute();
        bbs_list_showtype.setText("正序浏览");
    }

    /**
     * Lets the inner adapter and click listener reach the inherited database service for like
     * state.
     */
    public DBService getDBService() {
        return mDBService;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-applies the selected state of the tab that matches the current sort each time the
        // screen comes back to the front.
        if (listShowStyle == LIST_SHOW_STYLE_DATELINE) {
            zuixinfabu.setSelected(true);
        } else {
            zuixinhuitie.setSelected(true);
        }
    }

    /**
     * Click handler bound from the layout: the view's tag must be a numeric string, "2" for
     * last-reply order and "1" for post-date order. Any other number keeps the current style but
     * still reloads page one with ordering on. The progress dialog shown here is dismissed by the
     * list task.
     */
    public void clickBBSFrame(View view) {
        mProgressDialog.show();
        String tag = (String) view.getTag();
        int num = Integer.parseInt(tag);
        // A new order starts from its first page, even after the old order reached its end.
        isNoMoreData = false;
        if (num == 2) {
            isOrder = true;
            listShowStyle = LIST_SHOW_STYLE_LASTPOST;
            zuixinfabu.setSelected(false);
            zuixinhuitie.setSelected(true);
        } else if (num == 1) {
            isOrder = true;
            listShowStyle = LIST_SHOW_STYLE_DATELINE;
            zuixinfabu.setSelected(true);
            zuixinhuitie.setSelected(false);

        }
        // A DATA_REFRESH request sends no pagedata, so the chosen order starts from its first page
        // and then replaces the rows.
        new BBSIndexListAsyncTask(BBSIndexListAsyncTask.DATA_REFRESH, isOrder).execute();
    }

    /**
     * Rebuilds the pinned-post area: for each entry it adds a single-line TextView made of a pin
     * badge and the subject, followed by a 1 px divider; a null or empty list hides the whole
     * area.
     */
    public void ShowHeaderTop(List<BBSSectionDataDto> gettListtop) {
        List<BBSSectionDataDto> topList = new ArrayList<BBSSectionDataDto>();
        if (gettListtop != null && gettListtop.size() > 0) {
            bbs_newlist_top_view.setVisibility(View.VISIBLE);
            topList.clear();
            bbs_newlist_top_view.removeAllViews();
            topList.addAll(gettListtop);
            for (int i = 0; i < topList.size(); i++) {
                TextView tv = new TextView(this);
                // The img src is the resource id of the pin drawable, which imageGetter turns back
                // into a Drawable.
                tv.append(Html.fromHtml("<img src='" + R.drawable.forum_list_ding + "'/>", imageGetter, null));
                tv.append(topList.get(i).getSubject());
                tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                tv.setPadding(20, 12, 30, 0);
                tv.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                tv.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
                // Each title gets its index as its view id, so with three entries the ids are 0, 1
                // and 2.
                tv.setId(i);
                tv.setSingleLine();
                tv.setTextColor(Color.parseColor("#333333"));
                tv.setEllipsize(TextUtils.TruncateAt.END);
                bbs_newlist_top_view.addView(tv);
                final View v = new View(this);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
                layoutParams.setMargins(30, 17, 30, 0);
                v.setLayoutParams(layoutParams);
                tv.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                    }
                });
                // Every divider except the last is grey; with three entries the dividers after
                // rows 0 and 1 are grey and the one after row 2 is transparent.
                if (i < topList.size() - 1) {
                    v.setBackgroundColor(Color.parseColor("#dedede"));
                } else {
                    v.setBackgroundColor(0x00000000);
                }
                bbs_newlist_top_view.addView(v);
            }
        } else {
            bbs_newlist_top_view.setVisibility(View.GONE);
        }
    }

    public void onClickFaTie(View view) {
        // A user counts as logged in when the stored user name is non-null and non-empty;
        // otherwise the login screen opens instead.
        if (UserManager.sharedUserManager(this.getApplicationContext()).getUserName() != null && !UserManager.sharedUserManager(this.getApplicationContext()).getUserName().equals("")) {
            Intent resp = new Intent(this, SendPost510Activity.class);
            // The compose screen gets a fixed fid, this tag's class and name, and an entry marker;
            // request code 3 lets onActivityResult put the new post at the top of the list.
            resp.putExtra("fid", "43");
            resp.putExtra("tagcls", tagcls);
            resp.putExtra("rukou", "frombiaoqian");
            resp.putExtra("fname", "社区");
            if (name != null) {
                resp.putExtra("bqname", name);
            } else {
                resp.putExtra("bqname", "");
            }
            startActivityForResult(resp, 3);
        } else {
            userLogin();
        }
    }

    /**
     * Writes filter and orderby into the given map and returns that same map; for example,
     * DATELINE adds filter=author and orderby=dateline, and NORMAL sends both as empty strings.
     */
    private Map<String, String> putOrderBy(Map<String, String> params) {
        switch (listShowStyle) {
            case LIST_SHOW_STYLE_LASTPOST:
                params.put("filter", "lastpost");
                params.put("orderby", "lastpost");
                break;
            case LIST_SHOW_STYLE_DATELINE:
                params.put("filter", "author");
                params.put("orderby", "dateline");
                break;
            case LIST_SHOW_STYLE_NORMAL:
                params.put("filter", "");
                params.put("orderby", "");
                break;
            default:
                break;
        }
        return params;
    }

    /**
     * Layout click handler that hides the tapped view itself; hiddenSelfFrame below does the same
     * under a different spelling.
     */
    public void hiddenselfframe(View view) {
        view.setVisibility(View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 3 comes from the compose screens. The "result" extra is parsed by
        // BBSService into a row, which is put at index 0 so the user's new post shows first
        // without a reload; a null result changes nothing.
        if (requestCode == 3 && resultCode == RESULT_OK) {
            String result = data.getExtras().getString("result");
            if (result != null) {
                BBSSectionDataDto dto = BBSService.getInstance().getBBSSectionDataDto(result);
                listadapter.list.add(0, dto);
                listadapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Turns the count into plain decimal text, so 1234 becomes "1234".
     */
    private String getviews(int count) {
        return "" + count;
    }

    public void hiddenSelfFrame(View view) {
        view.setVisibility(View.GONE);
    }

    public void userLogin() {
        // Opens login with request code 0, which onActivityResult does not act on.
        startActivityForResult(new Intent(this, LoginActivity.class), 0);
    }

    // 分享用的图片，取不到时用默认图标
    private Bitmap getShareBigMap(String imgurl) {
        // Any failure while loading, casting or scaling the remote image is swallowed and the
        // bundled icon is used, so the share calls always get a bitmap; the share tasks call this
        // only from doInBackground.
        Bitmap bitmap = null;
        if (imgurl != null && !imgurl.equals("")) {
            try {
                bitmap = ImageUtil.weixinScale(((BitmapDrawable) ImageUtil.getDrawableFromUrl(imgurl)).getBitmap());
            } catch (Exception e) {
            }
        }
        if (bitmap == null) {
            bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.weixinicon);
        }
        return bitmap;
    }

    /**
     * Fills the menu pager first from cache and then from the network. onPreExecute reads the JSON
     * stored under NEW_KEY and shows it at once on the main thread; doInBackground fetches the
     * menu, stores the raw JSON for next time and parses it; onPostExecute rebuilds the pager from
     * the fresh list.
     */
    class BBSIndexMenuAsyncTask extends AsyncTask<Boolean, String, List<BBSIndexNewDto>> {
        private final String NEW_KEY = "bbs_menu_list";

        BBSIndexMenuAsyncTask() {

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            String str = mDBService.getConfigItem(NEW_KEY);
            List<BBSIndexNewDto> dtolist;
            // With no cached JSON (the first run) the pager stays empty until the network result
            // arrives.
            if (str != null) {
                dtolist = DataService.getBBSMenuDtoByJson(str);
                int flag;
                if (dtolist != null && dtolist.size() > 0) {
                    flag = dtolist.size();
                    if (flag != 0) {
                        int page = flag / 8;
                        if (flag % 8 != 0) {
                            page += 1;
                        }
                        viewPagerAdapter.refreshData_ViewPager(dtolist);
                    }
                }
            }
        }

        @Override
        protected List<BBSIndexNewDto> doInBackground(Boolean... params) {
            Map<String, String> bbsmenuparams = new HashMap<String, String>();
            bbsmenuparams.put("c", "menu");
            bbsmenuparams.put("m", "menuforum");
            String bbsmenustr = DataService.getBBSMenu(bbsmenuparams);
            List<BBSIndexNewDto> dtolist = DataService.getBBSMenuDtoByJson(bbsmenustr);
            // The cache is overwritten only when the fetch returned text, so a failed request
            // keeps the last good copy for the next start.
            if (bbsmenustr != null) {
                mDBService.addConfigItem(NEW_KEY, bbsmenustr);
            }
            return dtolist;
        }

        @Override
        protected void onPostExecute(List<BBSIndexNewDto> result) {
            super.onPostExecute(result);
            // A null or empty result leaves the pager showing whatever the cache filled in.
            if (result != null) {
                int flag = result.size();
                if (flag != 0) {
                    int page = flag / 8;
                    if (flag % 8 != 0) {
                        page += 1;
                    }
                    viewPagerAdapter.refreshData_ViewPager(result);
                }
            }
        }

    }

    /**
     * Loads one page of posts for the tag. DATA_REFRESH (10) fetches the first page and replaces
     * the rows; DATA_ADDMORE (11) sends the saved cursor and appends the rows. needOrderBy decides
     * whether putOrderBy adds the sort parameters.
     */
    class BBSIndexListAsyncTask extends AsyncTask<Boolean, String, BBSListNewDto> {
        private static final int DATA_REFRESH = 10;
        private static final int DATA_ADDMORE = 11;

        BBSListNewDto list = null;
        private int _status = 0;
        private boolean needOrderBy;
        private List<BBSSectionDataDto> gettListtop;

        BBSIndexListAsyncTask(int status, boolean needOrderBy) {
            this._status = status;
            this.needOrderBy = needOrderBy;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Set here as well as by the callers, so a task started without setting it first still
            // blocks other loads until it finishes.
            isLoading = true;
            if (_status == DATA_REFRESH) {

            } else if (_status == DATA_ADDMORE) {

            }
        }

        @Override
        protected BBSListNewDto doInBackground(Boolean... params) {
            // Once the end has been reached no request is made; a null result then goes through
            // the empty-result branch of onPostExecute.
            if (isNoMoreData) {
                return null;
            }
            Map<String, String> bbslistparams = new HashMap<String, String>();
            bbslistparams.put("tagname", name);
            bbslistparams.put("c", "forum");
            bbslistparams.put("m", "getlistbytag");
            if (tagcls != null && !"".equals(tagcls)) {
                bbslistparams.put("tagcls", tagcls);
            }
            // Refresh sends no pagedata, so the server starts from page one; load-more sends the
            // saved cursor, or an empty string if none has been received yet.
            if (_status != DATA_REFRESH) {
                if (pagedata != null) {
                    bbslistparams.put("pagedata", pagedata);
                } else {
                    bbslistparams.put("pagedata", "");
                }
            }
            // Without ordering the request has no filter or orderby. Load-more passes isOrder,
            // which stays false until the user picks a sort in clickBBSFrame.
            if (needOrderBy)
                putOrderBy(bbslistparams);
            String bbsINdexListstr = HttpQuery.httpGetQuery("bbs.portal.example/v48", "mapi.php", bbslistparams);
            if (bbsINdexListstr != null) {
                list = BBSService.getInstance().getBBSListDto_New(bbsINdexListstr);
                try {
                    if (list != null) {

                        // These activity fields are written on the background thread; the next
                        // load-more reads the cursor, and the share buttons read the totals, icon
                        // and description.
                        pagedata = list.getPagedata();
                        // Empty totals are stored as "0" so the later Integer.parseInt in the
                        // share text always gets a number.
                        taolunshu = TextUtils.isEmpty(list.getTotalreplies()) ? "0" : list.getTotalreplies();
                        weiguanshu = TextUtils.isEmpty(list.getTotalviews()) ? "0" : list.getTotalviews();
                        imgUrl = list.getForumico();
                        jianjie = list.getForumdes();
                    }
                } catch (Exception e) {
                    Log.e("error", e.getMessage(), e);
                }
            }
            return list;
        }

        @Override
        protected void onPostExecute(final BBSListNewDto result) {
            super.onPostExecute(result);
            if (_status == DATA_REFRESH) {
                // A refresh with rows replaces the list and updates the header. The header update
                // is posted to the UI thread's queue, so it runs after this method returns.
                if (result != null && result != null && result.gettList().size() > 0) {
                    listadapter.refreshData(result.gettList());
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The totals line is updated only when both totals are present;
                            // otherwise it keeps its previous text.
                            if ((result.getTotalreplies() != null && !result.getTotalreplies().equals("")) && (result.getTotalviews() != null && !result.getTotalviews().equals(""))) {
                                bbsForum_views.setText(getviews(Integer.parseInt(result.getTotalreplies())) + "讨论  |  " + getviews(Integer.parseInt(result.getTotalviews())) + "围观");
                            }
                            // The icon is drawn as a circle and the description row is hidden when
                            // the description is empty, so a tag without one takes no space.
                            if (result.getForumico() != null && !result.getForumico().equals("")) {
                                frescoDownloader.downloadCircle(result.getForumico(), bbs_forum_img, 0);
                            }
                            if (result.getForumdes() != null && !result.getForumdes().equals("")) {
                                bbsForum_des.setVisibility(View.VISIBLE);
                                bbsForum_des.setText(result.getForumdes());
                            } else {
                                bbsForum_des.setVisibility(View.GONE);
                            }
                        }
                    });
                    listview.onRefreshComplete();
                } else {
                    // An empty or failed first page keeps the old rows, since refreshData is not
                    // called, and marks the end so scrolling does not ask again until the next
                    // refresh.
                    isNoMoreData = true;
                    listview.onRefreshComplete();
                }
            } else if (_status == DATA_ADDMORE) {
                if (result != null && result != null && result.gettList().size() > 0) {
                    // Appends the page and puts the footer back to its loading text; an empty page
                    // switches the footer to its "no more data" text and stops further load-more
                    // requests.
                    listadapter.addMoreData((result.gettList()));
                    footerTextView.setText("加载中...");
                } else {
                    isNoMoreData = true;
                    footerTextView.setText("没有更多数据了");
                }
            }
            // Runs for both statuses, so the next refresh or load-more is allowed even after an
            // empty or failed response.
            isLoading = false;
            if (mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
        }
    }

    /**
     * Holds the post rows. refreshData replaces them only when the new list is non-empty but
     * always notifies; addMoreData appends and reports whether anything was added.
     * onActivityResult adds rows to this list directly.
     */
    class BBSIndexListAdapter extends BaseAdapter {
        private List<BBSSectionDataDto> list = new ArrayList<BBSSectionDataDto>();

        public BBSIndexListAdapter() {

        }

        public boolean addMoreData(List<BBSSectionDataDto> newlist) {
            boolean flag = false;
            if (newlist != null && newlist.size() > 0) {
                this.list.addAll(newlist);
                notifyDataSetChanged();
                flag = true;
            }
            return flag;
        }

        public void refreshData(List<BBSSectionDataDto> newlist) {
            if (newlist != null && newlist.size() > 0) {
                this.list.clear();
                this.list.addAll(newlist);
            }
            notifyDataSetChanged();
        }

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
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ListDataViewHolder holder = null;
            if (convertView == null) {
                holder = new ListDataViewHolder();
                convertView = LayoutInflater.from(BBSNewListActivity_BQ.this).inflate(R.layout.bbs_newforum_list, null);
                // The follow and message popup is built once per row view with two actions;
                // PopupItemClickListener's position 0 and 1 match that order.
                holder.snsPopupWindow = new SnsPopupWindow(BBSNewListActivity_BQ.this);
                holder.snsPopupWindow.addAction(new ActionItem(R.drawable.guanzhu50, "关注"));
                holder.snsPopupWindow.addAction(new ActionItem(R.drawable.sixin50, "私信"));
                holder.r_add = (RelativeLayout) convertView.findViewById(R.id.r_add);
                holder.pic1_bg = (ImageView) convertView.findViewById(R.id.pic1_bg);
                holder.textView_subject = (TextView) convertView.findViewById(R.id.textview_subject_new);
                holder.double_icon = (ImageView) convertView.findViewById(R.id.bbs_newforum_jinbi);
                holder.textview_author = (TextView) convertView.findViewById(R.id.textview_author);
                holder.itemPortrait = (HYHYUIImageView) convertView.findViewById(R.id.itemPortrait);
                holder.imageview_praise = (ImageView) convertView.findViewById(R.id.imageview_praise);
                holder.linear_zan = (LinearLayout) convertView.findViewById(R.id.linear_zan);
                holder.textview_praise = (TextView) convertView.findViewById(R.id.textview_praise);
                holder.textView_source = (TextView) convertView.findViewById(R.id.textview_source);
                holder.textView_time = (TextView) convertView.findViewById(R.id.textview_time);
                holder.bbs_newforum_img = (ImageView) convertView.findViewById(R.id.bbs_newforum_img);
                holder.textview_readtimes = (TextView) convertView.findViewById(R.id.textview_readtimes);
                holder.textview_views = (TextView) convertView.findViewById(R.id.textview_views);
                holder.ivPic[0] = (HYHYUIImageView) convertView.findViewById(R.id.imageView_pic1);
                holder.ivPic[1] = (HYHYUIImageView) convertView.findViewById(R.id.imageView_pic2);
                holder.ivPic[2] = (HYHYUIImageView) convertView.findViewById(R.id.imageView_pic3);
                holder.viewVideoPlay[0] = (ImageView) convertView.findViewById(R.id.imageView_play1);
                holder.viewVideoPlay[1] = (ImageView) convertView.findViewById(R.id.imageView_play2);
                holder.viewVideoPlay[2] = (ImageView) convertView.findViewById(R.id.imageView_play3);
                holder.llMultiPic = (LinearLayout) convertView.findViewById(R.id.linearLayout_multi_pic);
                convertView.setTag(holder);
            } else {
                holder = (ListDataViewHolder) convertView.getTag();
            }
            final BBSSectionDataDto bbslistDto = list.get(position);
            holder.dtodata = bbslistDto;
            holder.textview_author.setText(bbslistDto.getAuthor());
            holder.textview_readtimes.setText("" + bbslistDto.getReplies());
            holder.textView_source.setVisibility((View.GONE));
            holder.textview_views.setText("" + bbslistDto.getViews());
            final String userposturl = bbslistDto.getRealavatar();
            final String authorid = "" + bbslistDto.getAuthorId();
            final String author = bbslistDto.getAuthor();
            final SnsPopupWindow snsPopupWindow = holder.snsPopupWindow;
            // A new listener is set on every bind so the popup acts on the author of the post the
            // row shows now.
            snsPopupWindow.setmItemClickListener(new PopupItemClickListener(snsPopupWindow, holder, userposturl, authorid, author));
            // The follow/message button is hidden on the current user's own posts; the author id
            // is compared as a string with the stored uid.
            if (authorid.equals(UserManager.sharedUserManager(BBSNewListActivity_BQ.this).getUid())) {
                holder.r_add.setVisibility(View.GONE);
            } else {
                holder.r_add.setVisibility(View.VISIBLE);
            }
            holder.r_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Follow state is read from the local database on each tap, so the popup label
                    // shows any follow or unfollow done since the row was bound.
                    if (DBService.getSharedDBService(BBSNewListActivity_BQ.this).selectIsChatLimit(UserManager.sharedUserManager(BBSNewListActivity_BQ.this.getApplicationContext()).getUid(), authorid)) {
                        snsPopupWindow.changeAction(new ActionItem(R.drawable.yiguanzhu, "已关注"));
                    } else {
                        snsPopupWindow.changeAction(new ActionItem(R.drawable.guanzhu50, "关注"));
                    }
                    snsPopupWindow.showPopupWindow(v);
                }
            });
            // Like state is kept locally under the key "pid_tid"; for example, pid 5 and tid 12
            // give "5_12", the same key MyListener adds or deletes.
            boolean np = getDBService().selectIszan_Liebiao(bbslistDto.getPid() + "_" + bbslistDto.getTid());
            if (np) {
                holder.imageview_praise.setBackgroundResource(R.drawable.zan_press);
            } else {
                holder.imageview_praise.setBackgroundResource(R.drawable.zan_default);
            }
            holder.textview_praise.setText(bbslistDto.getRecommend_add());
            // The listener takes the like state read at bind time; after a change,
            // notifyDataSetChanged rebinds the row and a fresh listener gets the new state.
            holder.linear_zan.setOnClickListener(new MyListener(holder, bbslistDto, np));
            holder.itemPortrait.setOnClickListener(new View.OnClickListener() {//头像
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(BBSNewListActivity_BQ.this, NewUserInfoActivity.class);
                    intent.putExtra("uid", "" + bbslistDto.getAuthorId());
                    intent.putExtra("uname", "" + bbslistDto.getAuthor());
                    startActivity(intent);
                }
            });
            frescoDownloader.downloadCircle(bbslistDto.getRealavatar(), holder.itemPortrait, R.drawable.imagefaceo);
            // Cleared first because the following lines add text with append, which would
            // otherwise build on the text of a recycled row.
            holder.textView_subject.setText("");
            // With an empty subject the row shows only the message, with no badge and no tag
            // links.
            if ("".equals(bbslistDto.getSubject())) {
                holder.textView_subject.setText("" + bbslistDto.getMessage());
                holder.bbs_newforum_img.setVisibility(View.GONE);
                holder.textView_subject.setOnClickListener(null);
                holder.textView_subject.setMovementMethod(null); // also makes the text unclickable again
            } else {
                // Only the first matching badge is shown: pinned, then assignShare 1, then rate
                // "1", then digest "1". Each one puts an inline icon in the text and the same
                // drawable on bbs_newforum_img.
                if (list != null && "1".equals(bbslistDto.getIsttop())) {
                    holder.textView_subject.append(Html.fromHtml("<img src='" + R.drawable.forum_list_ding + "'/>", imageGetter, null));
                    holder.bbs_newforum_img.setVisibility(View.VISIBLE);
                    holder.bbs_newforum_img.setBackgroundResource(R.drawable.forum_list_ding);
                } else if (list != null && !"1".equals(bbslistDto.getIsttop()) && 1 == bbslistDto.getAssignShare()) {
                    holder.textView_subject.append(Html.fromHtml("<img src='" + R.drawable.forum_list_double + "'/>", imageGetter, null));
                    holder.bbs_newforum_img.setVisibility(View.VISIBLE);
                    holder.bbs_newforum_img.setBackgroundResource(R.drawable.forum_list_double);
                } else if (list != null && !"1".equals(bbslistDto.getIsttop()) && (1 != bbslistDto.getAssignShare()) && "1".equals(bbslistDto.getRate())) {
                    holder.textView_subject.append(Html.fromHtml("<img src='" + R.drawable.forum_list_jiafen + "'/>", imageGetter, null));
                    holder.bbs_newforum_img.setVisibility(View.VISIBLE);
                    holder.bbs_newforum_img.setBackgroundResource(R.drawable.forum_list_jiafen);
                } else if (list != null && !"1".equals(bbslistDto.getIsttop()) && (1 != bbslistDto.getAssignShare()) && !"1".equals(bbslistDto.getRate()) && "1".equals(bbslistDto.getDigest())) {
                    holder.textView_subject.append(Html.fromHtml("<img src='" + R.drawable.forum_list_jing1 + "'/>", imageGetter, null));
                    holder.bbs_newforum_img.setVisibility(View.VISIBLE);
                    holder.bbs_newforum_img.setBackgroundResource(R.drawable.forum_list_jing1);
                } else {
                    holder.bbs_newforum_img.setVisibility(View.GONE);
                }
                // The text is built as the subject in brackets, then one "#tag# " link span per
                // tag, then the message.
                holder.textView_subject.append("【" + bbslistDto.getSubject() + "】");
                for (int i = 0; i < bbslistDto.getTags().size(); i++) {
                    SpannableString spanurl = new SpannableString("#" + bbslistDto.getTags().get(i).getTagname() + "# ");
                    spanurl.setSpan(new URLSpanNoUnderline(bbslistDto.getTags().get(i).getTagurl(), bbslistDto.getTags().get(i).getTagname(), "bbstag_tag"), 0, spanurl.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.textView_subject.append(spanurl);
                }
                holder.textView_subject.append(bbslistDto.getMessage());
                // LinkMovementMethod lets the tag spans take taps, and each tag span sends its URL
                // with the "bbstag_tag" label.
                holder.textView_subject.setMovementMethod(LinkMovementMethod.getInstance());
                holder.textView_subject.setFocusable(false);
                holder.textView_subject.setClickable(false);
                // A tap on the text outside a tag link routes exactly like a row tap: through the
                // app URL when there is one, otherwise to the post screen.
                holder.textView_subject.setOnClickListener(new View.OnClickListener() {//标题
                    @Override
                    public void onClick(View v) {
                        if (bbslistDto.getAppurl() != null && !"".equals(bbslistDto.getAppurl())) {
                            ChannelForward.UriForwardItem uriForwardItem = ChannelForward.returnUriForwardAdapterParams(bbslistDto.getAppurl());
                            BBSNewListActivity_BQ.this.channelforward.redirectByForwardItemInBackground(uriForwardItem, new ChannelForward.RedirectCallBack() {
                                @Override
                                public void onError() {

                                }
                            });
                            if (uriForwardItem.getForwardParams() != null) {
                                HYHYDataAnalysis.getInstance().dataAanlysis(uriForwardItem.getForwardParams().get("articleId"),
                                        Integer.parseInt(uriForwardItem.getForwardParams().get("type") != null ? uriForwardItem.getForwardParams().get("type") : "0"), uriForwardItem.getForwardParams().get("channelId"), bbslistDto.getSubject(), bbslistDto.getDbDateLine() + "", "bbstag_list");
                            }
                        } else {
                            int tid = bbslistDto.getTid();
                            int pid = bbslistDto.getPid();
                            int authorid = bbslistDto.getAuthorId();
                            String author = bbslistDto.getAuthor();
                            String fName = name;
                            Intent intent = new Intent(BBSNewListActivity_BQ.this, BBSContentWebActivity.class);
                            intent.putExtra("tid", String.valueOf(tid));
                            intent.putExtra("zancount", String.valueOf(bbslistDto.getRecommend_add()));
                            intent.putExtra("pid", String.valueOf(pid));
                            intent.putExtra("authorid", String.valueOf(authorid));
                            intent.putExtra("fid", bbslistDto.getFid());
                            intent.putExtra("publicName", "社区");
                            intent.putExtra("fname", fName);
                            intent.putExtra("author", author);
                            intent.putExtra("sourceEnable", false);
                            startActivity(intent);
                        }
                    }
                });
            }
            // The post time is stored in seconds and multiplied by 1000 to get milliseconds, then
            // shown as a gap from now.
            String pTime = PrettyDateFormat.getTimeGap(PrettyDateFormat.format2DateTimeString(bbslistDto.getDbDateLine() * 1000l), new Date());
            holder.textView_time.setText(pTime);
            holder.textView_subject.setEllipsize(TextUtils.TruncateAt.END);
            // The first image slot is sized by the attachment count. With one attachment it fits
            // inside a dip200 square and keeps its aspect ratio; a height of "0" or a missing size
            // gives the full square. With more than one attachment, or none, it is a dip85 square.
            int attachNum = list.get(position).getAttachments().size();
            if (attachNum > 0) {
                if (attachNum == 1) {
                    BBSSectionDataDto.BBSSectionDataAttachment sca = bbslistDto.getAttachments().get(0);
                    if ("0".equals(sca.getHeight())) {
                        ViewGroup.LayoutParams params = holder.ivPic[0].getLayoutParams();
                        int h = (int) DipValue.dip200;
                        int w = (int) DipValue.dip200;
                        params.height = h;
                        params.width = w;
                        holder.ivPic[0].setLayoutParams(params);
                    } else {
                        String mHeight = sca.getHeight();
                        String mWidth = sca.getWidth();
                        ViewGroup.LayoutParams params = holder.ivPic[0].getLayoutParams();
                        if (mHeight == null || "".equals(mHeight) || mWidth == null || "".equals(mWidth)) {
                            int h = (int) DipValue.dip200;
                            int w = (int) DipValue.dip200;
                            params.height = h;
                            params.width = w;
                        } else {
                            // For example, with dip200 = 600 px, a 400×300 image is wider than
                            // tall, so its width is 600 and its height is 300*600/400 = 450; a
                            // 300×400 image gets height 600 and width 450.
                            int h = Integer.parseInt(mHeight);
                            int w = Integer.parseInt(mWidth);
                            if (h >= w) {
                                params.height = (int) DipValue.dip200;
                                params.width = w * (int) DipValue.dip200 / h;
                            } else {
                                params.height = h * (int) DipValue.dip200 / w;
                                params.width = (int) DipValue.dip200;
                            }
                        }
                        holder.ivPic[0].setLayoutParams(params);
                    }
                } else {
                    ViewGroup.LayoutParams params = holder.ivPic[0].getLayoutParams();
                    params.height = params.width = (int) DipValue.dip85;
                    holder.ivPic[0].setLayoutParams(params);
                }
            } else {
                ViewGroup.LayoutParams params = holder.ivPic[0].getLayoutParams();
                params.height = params.width = (int) DipValue.dip85;
                holder.ivPic[0].setLayoutParams(params);
            }
            // Slots are filled from the third down to the first. Missing slots are made INVISIBLE
            // so the others keep their places, and get an empty download so a recycled row does
            // not show an old image; the play overlay appears when isvideo is "1".
            if (attachNum > 2) {
                BBSSectionDataDto.BBSSectionDataAttachment sca = bbslistDto.getAttachments().get(2);
                if ("1".equals(sca.getIsvideo())) {
                    holder.viewVideoPlay[2].setVisibility(View.VISIBLE);
                } else {
                    holder.viewVideoPlay[2].setVisibility(View.GONE);
                }
                holder.ivPic[2].setVisibility(View.VISIBLE);
                frescoDownloader.download(sca.getSmall(), holder.ivPic[2], R.drawable.pic_bbs_list_bg);
            } else {
                holder.viewVideoPlay[2].setVisibility(View.GONE);
                holder.ivPic[2].setVisibility(View.INVISIBLE);
                frescoDownloader.download("", holder.ivPic[2], R.drawable.pic_bbs_list_bg);
            }
            if (attachNum > 1) {
                BBSSectionDataDto.BBSSectionDataAttachment sca = bbslistDto.getAttachments().get(1);
                if ("1".equals(sca.getIsvideo())) {
                    holder.viewVideoPlay[1].setVisibility(View.VISIBLE);
                } else {
                    holder.viewVideoPlay[1].setVisibility(View.GONE);
                }
                holder.ivPic[1].setVisibility(View.VISIBLE);
                frescoDownloader.download(sca.getSmall(), holder.ivPic[1], R.drawable.pic_bbs_list_bg);
            } else {
                holder.viewVideoPlay[1].setVisibility(View.GONE);
                holder.ivPic[1].setVisibility(View.INVISIBLE);
                frescoDownloader.download("", holder.ivPic[1], R.drawable.pic_bbs_list_bg);
            }
            if (attachNum > 0) {
                BBSSectionDataDto.BBSSectionDataAttachment sca = bbslistDto.getAttachments().get(0);
                if ("1".equals(sca.getIsvideo())) {
                    holder.viewVideoPlay[0].setVisibility(View.VISIBLE);
                } else {
                    holder.viewVideoPlay[0].setVisibility(View.GONE);
                }
                holder.ivPic[0].setVisibility(View.VISIBLE);
                frescoDownloader.download(sca.getSmall(), holder.ivPic[0], R.drawable.pic_bbs_list_bg);
                // The image strip is hidden entirely only when a post has no attachments.
                holder.llMultiPic.setVisibility(View.VISIBLE);
            } else {
                holder.viewVideoPlay[0].setVisibility(View.GONE);
                holder.ivPic[0].setVisibility(View.INVISIBLE);
                frescoDownloader.download("", holder.ivPic[0], R.drawable.pic_bbs_list_bg);
                holder.llMultiPic.setVisibility(View.GONE);
            }
            return convertView;
        }

        class ListDataViewHolder {
            private LinearLayout llMultiPic,linear_zan;
            private TextView textView_subject,textview_author,textview_praise,textview_readtimes,textView_source,textview_views,textView_time;
            private HYHYUIImageView[] ivPic = new HYHYUIImageView[3];
            private ImageView[] viewVideoPlay = new ImageView[3];
            private ImageView double_icon, imageview_praise, bbs_newforum_img, pic1_bg;
            private HYHYUIImageView itemPortrait;
            /**
             * Ties the row view back to its data, which the list item click handler reads through
             * the view tag.
             */
            private BBSSectionDataDto dtodata;
            RelativeLayout r_add;
            SnsPopupWindow snsPopupWindow;
        }
    }

    /**
     * Toggles a like for one row. isZan, read at bind time, picks the cancel call or the like
     * call, and the button stays disabled until the response comes back. The server code decides
     * the result: 1 flips the state according to isZan, 903 counts as liked, 923 counts as
     * unliked, 902 means the post is the user's own, 907 means already liked, and any other code
     * shows a network error.
     */
    class MyListener implements View.OnClickListener {
        private BBSIndexListAdapter.ListDataViewHolder holder = null;
        private BBSSectionDataDto bbslistDto = null;
        private boolean isZan = false;

        public MyListener(BBSIndexListAdapter.ListDataViewHolder holder, BBSSectionDataDto bbslistDto, boolean isZan) {
            this.holder = holder;
            this.bbslistDto = bbslistDto;
            this.isZan = isZan;
        }

        @Override
        public void onClick(View v) {
            if (UserManager.sharedUserManager(BBSNewListActivity_BQ.this.getApplicationContext()).getUserName() != null && !UserManager.sharedUserManager(BBSNewListActivity_BQ.this.getApplicationContext()).getUserName().equals("")) {
                holder.linear_zan.setEnabled(false);
                new AsyncTask<String, String, String>() {
                    @Override
                    protected String doInBackground(String... params) {
                        String userName = UserManager.sharedUserManager(BBSNewListActivity_BQ.this.getApplicationContext()).getUserName();
                        String uid = UserManager.sharedUserManager(BBSNewListActivity_BQ.this.getApplicationContext()).getUid();
                        String salf = UserManager.sharedUserManager(BBSNewListActivity_BQ.this.getApplicationContext()).getSalf();
                        Map<String, String> zanparams = new HashMap<String, String>();
                        zanparams.put("c", "forum");
                        zanparams.put("uid", uid);
                        zanparams.put("tid", bbslistDto.getTid() + "");
                        zanparams.put("username", userName);
                        zanparams.put("salf", salf);
                        zanparams.put("mac", ZstjApp.getMac());
                        // Only a new like sends the author id; a cancel sends just the post id and
                        // the user fields.
                        if (isZan) {
                            zanparams.put("m", "qxpraise");
                        } else {
                            zanparams.put("authorid", bbslistDto.getAuthorId() + "");
                            zanparams.put("m", "praise");
                        }
                        return HttpQuery.httpPostQuest("bbs.portal.example/v48", "mapi.php", zanparams);
                    }

                    @Override
                    protected void onPostExecute(String s) {
                        super.onPostExecute(s);
                        holder.linear_zan.setEnabled(true);
                        try {
                            // A null response (no reply) shows nothing; bad JSON or a non-numeric
                            // count is caught and printed.
                            if (s != null) {
                                JSONObject jobj = new JSONObject(s);
                                int code = jobj.getInt("code");
                                if (code == 1) {
                                    if (isZan) {
                                        Toast.makeText(BBSNewListActivity_BQ.this, "取消点赞成功！", Toast.LENGTH_SHORT).show();
                                        int zs = Integer.parseInt(holder.dtodata.getRecommend_add());
                                        // The count never drops below zero: "3" becomes 2, and "1"
                                        // or "0" becomes 0.
                                        if ((zs - 1) > 0) {
                                            zs = zs - 1;
                                        } else {
                                            zs = 0;
                                        }
                                        holder.dtodata.setRecommend_add("" + zs);
                                        holder.imageview_praise.setBackgroundResource(R.drawable.zan_default);
                                        getDBService().deleteIsLuntan_zan(bbslistDto.getPid() + "_" + bbslistDto.getTid());
                                    } else {
                                        Toast.makeText(BBSNewListActivity_BQ.this, "点赞成功！", Toast.LENGTH_SHORT).show();
                                        int zs = Integer.parseInt(holder.dtodata.getRecommend_add());
                                        zs = zs + 1;
                                        holder.dtodata.setRecommend_add("" + zs);
                                        holder.imageview_praise.setBackgroundResource(R.drawable.zan_press);
                                        getDBService().addIsLuntan_zan(bbslistDto.getPid() + "_" + bbslistDto.getTid());
                                    }
                                    // A rebind redraws the new count and icon and gives the row a
                                    // listener built on the new like state.
                                    listadapter.notifyDataSetChanged();
                                } else if (code == 903) {
                                    Toast.makeText(BBSNewListActivity_BQ.this, "点赞成功！", Toast.LENGTH_SHORT).show();
                                    int zs = Integer.parseInt(holder.dtodata.getRecommend_add());
                                    zs = zs + 1;
                                    holder.dtodata.setRecommend_add("" + zs);
                                    holder.imageview_praise.setBackgroundResource(R.drawable.zan_press);
                                    getDBService().addIsLuntan_zan(bbslistDto.getPid() + "_" + bbslistDto.getTid());
                                    listadapter.notifyDataSetChanged();
                                } else if (code == 923) {
                                    Toast.makeText(BBSNewListActivity_BQ.this, "取消点赞成功！", Toast.LENGTH_SHORT).show();
                                    int zs = Integer.parseInt(holder.dtodata.getRecommend_add());
                                    if ((zs - 1) > 0) {
                                        zs = zs - 1;
                                    } else {
                                        zs = 0;
                                    }
                                    holder.dtodata.setRecommend_add("" + zs);
                                    holder.imageview_praise.setBackgroundResource(R.drawable.zan_default);
                                    getDBService().deleteIsLuntan_zan(bbslistDto.getPid() + "_" + bbslistDto.getTid());
                                    listadapter.notifyDataSetChanged();
                                } else if (code == 902) {
                                    Toast.makeText(BBSNewListActivity_BQ.this, "您不能给自己的帖子点赞！", Toast.LENGTH_SHORT).show();
                                } else if (code == 907) {
                                    Toast.makeText(BBSNewListActivity_BQ.this, "您已经点过赞了呦！", Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(BBSNewListActivity_BQ.this, "网络异常，请稍后再试！", Toast.LENGTH_SHORT).show();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }.execute();
            } else {
                userLogin();
            }
        }
    }

    /**
     * Handles the row popup: position 0 follows or unfollows the author based on the local follow
     * record, and position 1 opens a chat with the author's id, name and avatar; logged-out users
     * are sent to login.
     */
    private class PopupItemClickListener implements SnsPopupWindow.OnItemClickListener {
        SnsPopupWindow snsPopupWindow;
        BBSIndexListAdapter.ListDataViewHolder viewHolder;
        String avatarUrls, authorid, name;

        public PopupItemClickListener(SnsPopupWindow snsPopupWindow, BBSIndexListAdapter.ListDataViewHolder viewHolder, String avatarUrls, String authorid, String name) {
            this.snsPopupWindow = snsPopupWindow;
            this.viewHolder = viewHolder;
            this.avatarUrls = avatarUrls;
            this.authorid = authorid;
            this.name = name;
        }

        @Override
        public void onItemClick(ActionItem actionItem, int position) {
            if (UserManager.sharedUserManager(BBSNewListActivity_BQ.this.getApplicationContext()).getUserName() != null && !UserManager.sharedUserManager(BBSNewListActivity_BQ.this.getApplicationContext()).getUserName().equals("")) {
                switch (position) {
                    case 0:// 关注
                        // Following yourself is refused on the client before any request is made.
                        if (UserManager.sharedUserManager(BBSNewListActivity_BQ.this).getUid().equals(authorid)) {
                            Toast.makeText(BBSNewListActivity_BQ.this, "您不能关注自己", Toast.LENGTH_SHORT).show();
                        } else {
                            boolean isjiaguanzhu = DBService.getSharedDBService(BBSNewListActivity_BQ.this).selectIsChatLimit(UserManager.sharedUserManager(BBSNewListActivity_BQ.this).getUid(), authorid);
                            if (isjiaguanzhu) {
                                new UserInfoCancelGuanZhuTask(snsPopupWindow, authorid).execute();
                            } else {
                                new UserInfoJiaGuanZhuTask(snsPopupWindow, authorid).execute();
                            }
                        }
                        break;
                    case 1:// 私信
                        if (UserManager.sharedUserManager(BBSNewListActivity_BQ.this).getUid() != null) {
                            // A missing uid or author id sends the user to login instead of
                            // opening the chat, since both ids are parsed as integers for the
                            // conversation.
                            if (UserManager.sharedUserManager(BBSNewListActivity_BQ.this).getUid() == null || "".equals(UserManager.sharedUserManager(BBSNewListActivity_BQ.this).getUid()) || authorid == null || "".equals(authorid)) {
                                Intent intent = new Intent(BBSNewListActivity_BQ.this, LoginActivity.class);
                                BBSNewListActivity_BQ.this.startActivity(intent);
                            } else {
                                ConversationDto chatDto = new ConversationDto(-1, Integer.parseInt(UserManager.sharedUserManager(BBSNewListActivity_BQ.this).getUid()), Integer.valueOf(authorid), name, avatarUrls, null, 0L, 0);
                                ChatActivity.startActivity(BBSNewListActivity_BQ.this, chatDto);
                            }
                        }
                        break;
                }
            } else {
                userLogin();
            }
        }
    }

    /**
     * Sends a follow request with m=add. Code 1 relabels the popup and saves the local follow
     * record; 903 also saves the record but keeps the label; a null result means the call failed
     * and shows a network message.
     */
    private class UserInfoJiaGuanZhuTask extends AsyncTask<String, String, Integer> {
        SnsPopupWindow snsPopupWindow;
        String guanzhuid;

        public UserInfoJiaGuanZhuTask(SnsPopupWindow snsPopupWindow, String guanzhuid) {
            this.snsPopupWindow = snsPopupWindow;
            this.guanzhuid = guanzhuid;
        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected Integer doInBackground(String... params) {
            Integer jsonStr = null;
            try {
                Map<String, String> guanzhuparams = new HashMap<String, String>();
                guanzhuparams.put("m", "add");
                guanzhuparams.put("uid", UserManager.sharedUserManager(BBSNewListActivity_BQ.this).getUid());
                guanzhuparams.put("guanzhuid", guanzhuid);
                guanzhuparams.put("salf", UserManager.sharedUserManager(BBSNewListActivity_BQ.this.getApplicationContext()).getSalf());
                jsonStr = BBSService.getInstance().queryUserInfoGuanZhu(guanzhuparams);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return jsonStr;
        }

        @Override
        protected void onPostExecute(Integer result) {
            if (result != null) {
                if (1 == result.intValue()) {
                    Toast.makeText(BBSNewListActivity_BQ.this, "关注成功", Toast.LENGTH_SHORT).show();
                    snsPopupWindow.changeAction(new ActionItem(R.drawable.yiguanzhu, "已关注"));
                    DBService.getSharedDBService(BBSNewListActivity_BQ.this).addChatLimit(UserManager.sharedUserManager(BBSNewListActivity_BQ.this).getUid(), guanzhuid);
                } else if (903 == result.intValue()) {
                    DBService.getSharedDBService(BBSNewListActivity_BQ.this).addChatLimit(UserManager.sharedUserManager(BBSNewListActivity_BQ.this).getUid(), guanzhuid);
                    Toast.makeText(BBSNewListActivity_BQ.this, "已关注", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(BBSNewListActivity_BQ.this, "关注失败", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(BBSNewListActivity_BQ.this, "您的网络不给力，请稍后再试！", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Sends an unfollow request with m=minus; only code 1 puts the popup label back and deletes
     * the local follow record.
     */
    private class UserInfoCancelGuanZhuTask extends AsyncTask<String, String, Integer> {
        SnsPopupWindow snsPopupWindow;
        String guanzhuid;

        public UserInfoCancelGuanZhuTask(SnsPopupWindow snsPopupWindow, String guanzhuid) {
            this.snsPopupWindow = snsPopupWindow;
            this.guanzhuid = guanzhuid;
        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected Integer doInBackground(String... params) {
            Integer jsonStr = null;
            try {
                Map<String, String> guanzhuparams = new HashMap<String, String>();
                guanzhuparams.put("m", "minus");
                guanzhuparams.put("uid", UserManager.sharedUserManager(BBSNewListActivity_BQ.this).getUid());
                guanzhuparams.put("guanzhuid", guanzhuid);
                guanzhuparams.put("salf", UserManager.sharedUserManager(BBSNewListActivity_BQ.this.getApplicationContext()).getSalf());
                jsonStr = BBSService.getInstance().queryUserInfoGuanZhu(guanzhuparams);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return jsonStr;
        }

        @Override
        protected void onPostExecute(Integer result) {
            if (result != null) {
                if (1 == result.intValue()) {
                    snsPopupWindow.changeAction(new ActionItem(R.drawable.guanzhu50, "关注"));
                    Toast.makeText(BBSNewListActivity_BQ.this, "取消关注成功", Toast.LENGTH_SHORT).show();
                    DBService.getSharedDBService(BBSNewListActivity_BQ.this).deleteChatLimit(guanzhuid, UserManager.sharedUserManager(BBSNewListActivity_BQ.this).getUid());
                } else {
                    Toast.makeText(BBSNewListActivity_BQ.this, "取消失败", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(BBSNewListActivity_BQ.this, "您的网络不给力，请稍后再试！", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Grid of forums the user can post into. refreshData_Grid keeps only entries whose type is "7"
     * and sizes the grid to fit them; tapping a cell opens the compose screen for that forum and
     * closes the alert frame.
     */
    public class GridViewHeadAdapter extends BaseAdapter {
        List<BBSIndexNewDto> forumlist = new ArrayList<BBSIndexNewDto>();
        ViewHolder holder = null;

        private class ViewHolder {
            SimpleDraweeView iconiView;
            TextView textView;
            LinearLayout bbs_menu_linear;
        }

        public boolean refreshData_Grid(List<BBSIndexNewDto> datalist) {
            boolean flag = false;
            if (null != datalist && datalist.size() > 0) {
                forumlist.clear();
                for (BBSIndexNewDto b : datalist) {
                    if ("7".equals(b.getType())) {
                        forumlist.add(b);
                    }
                }
                notifyDataSetChanged();
                resetGridView(forumlist);
                flag = true;
            }
            return flag;
        }

        /**
         * Grid height is the number of four-column rows times 84dp; for example, 9 forums give
         * 9/4+1 = 3 rows, or 252dp.
         */
        private void resetGridView(List<BBSIndexNewDto> datalist) {
            int count = datalist.size();
            int line = count % 4 == 0 ? count / 4 : count / 4 + 1;
            android.view.ViewGroup.LayoutParams params = mFatieGridView
                    .getLayoutParams();
            params.height = line
                    * DensityUtils.dip2px(BBSNewListActivity_BQ.this, 84);
            mFatieGridView.setLayoutParams(params);
        }

        @Override
        public int getCount() {
            return (forumlist == null) ? 0 : forumlist.size();
        }

        @Override
        public Object getItem(int position) {
            return (forumlist == null) ? null : forumlist.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = getLayoutInflater().inflate(
                        R.layout.forum_grid_item, parent, false);
                holder.iconiView = (SimpleDraweeView) convertView
                        .findViewById(R.id.forum_icon);
                holder.textView = (TextView) convertView
                        .findViewById(R.id.forum_name);
                holder.bbs_menu_linear = (LinearLayout) convertView.findViewById(R.id.bbs_menu_linear);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.textView.setText(forumlist.get(position).getChannelName());
            frescoDownloader.download(forumlist.get(position).getPic(), holder.iconiView);
            holder.bbs_menu_linear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (UserManager.sharedUserManager(BBSNewListActivity_BQ.this.getApplicationContext()).getUserName() != null && !UserManager.sharedUserManager(BBSNewListActivity_BQ.this.getApplicationContext()).getUserName().equals("")) {
                        Intent resp = new Intent(BBSNewListActivity_BQ.this, SendPost510Activity.class);
                        resp.putExtra("fid", forumlist.get(position).getChannelId());
                        resp.putExtra("fname", forumlist.get(position).getChannelName());
                        if (name != null) {
                            resp.putExtra("bqname", name);
                        } else {
                            resp.putExtra("bqname", "");
                        }
                        // Uses request code 3, like onClickFaTie, so the new post is also put at
                        // the top of the list when the compose screen returns.
                        startActivityForResult(resp, 3);
                    } else {
                        userLogin();
                    }
                    mFatieAlertFrame.setVisibility(View.GONE);
                }
            });
            return convertView;
        }
    }

    /**
     * One page of the menu pager: it copies the given entries, shows a default icon when an entry
     * has no picture, and on tap forwards through ChannelForward, with the progress dialog tied to
     * the callback's start and complete.
     */
    public class GridViewListAdapter extends BaseAdapter {
        List<BBSIndexNewDto> forumlist = new ArrayList<BBSIndexNewDto>();
        ViewHolder holder = null;

        private class ViewHolder {
            SimpleDraweeView iconiView;
            TextView textView;
            LinearLayout bbs_menu_linear;
        }

        public boolean refreshData_Grid(List<BBSIndexNewDto> datalist) {
            boolean flag = false;
            if (null != datalist && datalist.size() > 0) {
                forumlist.clear();
                forumlist.addAll(datalist);
                notifyDataSetChanged();
                flag = true;
            }
            return flag;
        }

        @Override
        public int getCount() {
            return (forumlist == null) ? 0 : forumlist.size();
        }

        @Override
        public Object getItem(int position) {
            return (forumlist == null) ? null : forumlist.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = getLayoutInflater().inflate(R.layout.forum_grid_item, parent, false);
                holder.iconiView = (SimpleDraweeView) convertView.findViewById(R.id.forum_icon);
                holder.textView = (TextView) convertView.findViewById(R.id.forum_name);
                holder.bbs_menu_linear = (LinearLayout) convertView.findViewById(R.id.bbs_menu_linear);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.textView.setText(forumlist.get(position).getChannelName());
            if (!(forumlist.get(position).getPic() == null || "".equals(forumlist.get(position).getPic()))) {
                frescoDownloader.download(forumlist.get(position).getPic(), holder.iconiView);
            } else {
                holder.iconiView.setBackgroundResource(R.drawable.head_grid);
            }
            holder.bbs_menu_linear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        BBSIndexNewDto dto = forumlist.get(position);
                        BBSNewListActivity_BQ.this.channelforward.redirectByForwardItemInBackground(dto, new ChannelForward.RedirectCallBack() {
                            @Override
                            public void onStart() {
                                super.onStart();
                                mProgressDialog.show();
                            }

                            @Override
                            public void onComplete() {
                                super.onComplete();
                                mProgressDialog.dismiss();
                            }

                            @Override
                            public void onError() {
                                Toast.makeText(BBSNewListActivity_BQ.this, "网络连接错误", Toast.LENGTH_SHORT).show();
                            }
                        });
                    } catch (Exception e) {
                        Toast.makeText(BBSNewListActivity_BQ.this, "网络连接错误", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            return convertView;
        }
    }

    /**
     * Splits the menu into pages of 8 entries, each a four-column GridView; the page count is the
     * entry count divided by 8, rounded up.
     */
    class ViewPagerAdapter extends PagerAdapter {
        int page = 0;
        ArrayList<GridView> gridViewList = new ArrayList<GridView>();
        ArrayList<BBSIndexNewDto> datgalist = new ArrayList<BBSIndexNewDto>();

        public void refreshData_ViewPager(List<BBSIndexNewDto> dtolist) {
            if (dtolist != null && dtolist.size() > 0) {
                datgalist.clear();
                datgalist.addAll(dtolist);
                List<BBSIndexNewDto> imageIdList = null;
                int flag = dtolist.size();
                if (flag % 8 == 0) {
                    page = flag / 8;
                } else {
                    page = flag / 8 + 1;
                }
                gridViewList.clear();
                for (int i = 0; i < page; i++) {
                    // For example, 19 entries give 3 pages covering 0–8, 8–16 and 16–19. When a
                    // page ends exactly at the list size, the else branch gives the same range.
                    if (i * 8 + 8 < datgalist.size()) {
                        imageIdList = dtolist.subList(i * 8, i * 8 + 8);
                    } else {
                        imageIdList = dtolist.subList(i * 8, datgalist.size());
                    }
                    GridView gridview = new GridView(BBSNewListActivity_BQ.this);
                    gridview.setLayoutParams(new AbsListView.LayoutParams((int) DipValue.screen_width, 300));
                    gridview.setNumColumns(4);
                    gridview.setPadding(0, 10, 0, 0);
                    // Each page's adapter copies its slice with addAll, so it no longer depends on
                    // the list it was cut from.
                    GridViewListAdapter adapter = new GridViewListAdapter();
                    gridview.setAdapter(adapter);
                    adapter.refreshData_Grid(imageIdList);
                    gridViewList.add(gridview);
                }
                notifyDataSetChanged();
            }
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager drop and re-create every page after
            // notifyDataSetChanged, which is needed because refreshData_ViewPager builds new
            // GridView objects.
            return POSITION_NONE;
        }

        @Override
        public int getCount() {
            return page;
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            return view == obj;
        }

        /**
         * Both the older View-based overload and the ViewGroup overload remove the page view, so
         * either one the pager calls works.
         */
        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // Pages are built ahead of time, so this only attaches the stored GridView for the
            // position and returns it as the page key.
            final GridView view = gridViewList.get(position);
            container.addView(view);
            return view;
        }
    }


    /**
     * Banner adapter for ViewFlow. It copies each ad's picture URL and sets up the shared
     * ImageLoader with default settings and a placeholder image for loading, empty and failed
     * cases. In infinite-loop mode the count is Integer.MAX_VALUE and positions wrap around the
     * real size.
     */
    public class ImagePagerAdapter extends BaseAdapter {
        private List<InfoMainListItemDto> infoList;
        private List<String> imageIdList = new ArrayList<String>();
        private Context context;
        private int size;
        private boolean isInfiniteLoop;
        private ImageLoader imageLoader;
        private DisplayImageOptions options;

        public ImagePagerAdapter(Context context, List<InfoMainListItemDto> data) {
            this.context = context;
            this.infoList = data;
            if (imageIdList.size() != 0) {
                this.imageIdList.clear();
            }
            for (int i = 0; i < infoList.size(); i++) {
                InfoMainListItemDto temp = infoList.get(i);
                imageIdList.add(temp.getPic());
            }
            this.size = imageIdList == null ? 0 : imageIdList.size();
            isInfiniteLoop = false;
            imageLoader = ImageLoader.getInstance();
            imageLoader.init(ImageLoaderConfiguration.createDefault(context));
            options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.bbs_adv_default)
                    .showImageForEmptyUri(R.drawable.bbs_adv_default)
                    .showImageOnFail(R.drawable.bbs_adv_default).cacheInMemory(true).cacheOnDisk(true).build();
        }

        @Override
        public int getCount() {
            return isInfiniteLoop ? Integer.MAX_VALUE : imageIdList.size();
        }

        /**
         * get real position
         */
        private int getPosition(int position) {
            // Wraps a virtual position onto a real ad; with 3 ads, position 3000 maps to 0 and
            // 3001 to 1.
            return isInfiniteLoop ? position % size : position;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup container) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = holder.imageView = new ImageView(context);
                holder.imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            imageLoader.displayImage(imageIdList.get(getPosition(position)), holder.imageView, options);
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A banner tap forwards to the ad's app URL and records both the analytics hit
                    // and the click event.
                    clickadBannner(infoList.get(getPosition(position)), true);//点击广告跳转
                }
            });
            return convertView;
        }

        /**
         * set infinite loop
         */
        public ImagePagerAdapter setInfiniteLoop(boolean isInfiniteLoop) {
            this.isInfiniteLoop = isInfiniteLoop;
            return this;
        }

        /**
         * @return the isInfiniteLoop
         */
        public boolean isInfiniteLoop() {
            return isInfiniteLoop;
        }

        /**
         * 点击广告
         */
        public void clickadBannner(InfoMainListItemDto dto, boolean isClick) {
            // The forward runs in the background; the ad type falls back to "0" so
            // Integer.parseInt always gets a number for the analytics call.
            ChannelForward.UriForwardItem uriForwardItem = ChannelForward.returnUriForwardAdapterParams(dto.getAppUrl());
            channelforward.redirectByForwardItemInBackground(uriForwardItem, new ChannelForward.RedirectCallBack() {
                @Override
                public void onError() {

                }
            });
            String type = "0";
            if (dto.getType() != null) {
                type = dto.getType();
            }
            HYHYDataAnalysis.getInstance()
                    .dataAanlysis(dto.getArticleId(),
                            Integer.parseInt(type),
                            dto.getChannelId(),
                            dto.getTitle(), dto.getDatatime(), "main_banner");
            // The event with the article id, picture and URL is sent only for real clicks.
            if (isClick) {
                Map<String, String> map = new HashMap<String, String>();
                map.put("title", "");
                map.put("aid", dto.getArticleId());
                map.put("pic", dto.getPic());
                map.put("url", dto.getUrl());
                DataAnalysis.onEvent(BBSNewListActivity_BQ.this, "mainBanner", dto.getType(), map);
            }
        }

        private class ViewHolder {
            ImageView imageView;
        }

    }

    /**
     * Fetches ads for this tag and shows the banner only when at least one ad comes back;
     * otherwise the banner frame stays hidden.
     */
    class AdAsyncTask extends AsyncTask<String, String, ArrayList<InfoMainListItemDto>> {
        @Override
        protected void onPreExecute() {
            requestingAd = true;
            super.onPreExecute();
        }

        @Override
        protected ArrayList<InfoMainListItemDto> doInBackground(String... params) {
            String tagStr = "";
            try {
                // The tag goes in as a one-element JSON array, URL-encoded; the name "abc" gives
                // %5B%7B%22tagname%22%3A%22abc%22%7D%5D. If encoding fails, an empty string is
                // sent.
                JSONArray jsonarr = new JSONArray();
                JSONObject jsonobj = new JSONObject();
                jsonobj.put("tagname", name);
                jsonarr.put(jsonobj);
                tagStr = URLEncoder.encode(jsonarr.toString(), "UTF-8");
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            ArrayList<InfoMainListItemDto> infoMainListItemDtos = ADService.getBQADJsonData(14, "", "", "", tagStr);
            return infoMainListItemDtos;
        }

        @Override
        protected void onPostExecute(ArrayList<InfoMainListItemDto> result) {
            super.onPostExecute(result);
            requestingAd = false;
            if (result != null && result.size() != 0) {
                if (result.size() > 0) {
                    headerframe_banner.setVisibility(View.VISIBLE);
                    if (result.size() > 0) {
                        initBanner(result);
                    }
                    // The list adapter is notified after the banner appears, so the list redraws
                    // with the taller header.
                    listadapter.notifyDataSetChanged();
                }
            } else {
                headerframe_banner.setVisibility(View.GONE);
            }
        }
    }

    private void initBanner(ArrayList<InfoMainListItemDto> resultArr) {
        // With two or more ads the banner loops, scrolls by itself every 5000 ms and shows the
        // dots. The start selection of size×1000, such as 3000 for 3 ads, wraps to the first ad
        // and leaves room to swipe backward.
        if (resultArr.size() > 1) {
            mViewFlow.startAutoFlowTimer();
            fy_dian.setVisibility(View.VISIBLE);
            ImagePagerAdapter pagerAdapter = new ImagePagerAdapter(BBSNewListActivity_BQ.this, resultArr).setInfiniteLoop(true);
            mViewFlow.setAdapter(pagerAdapter);
            mViewFlow.setmSideBuffer(resultArr.size());
            mFlowIndicator.setRadius(8);
            mViewFlow.setFlowIndicator(mFlowIndicator);
            mViewFlow.setTimeSpan(5000);
            mViewFlow.setSelection(resultArr.size() * 1000);
        } else {
            // A single ad gets no looping, no timer and no dots.
            ImagePagerAdapter pagerAdapter = new ImagePagerAdapter(BBSNewListActivity_BQ.this, resultArr).setInfiniteLoop(false);
            mViewFlow.setAdapter(pagerAdapter);
            mViewFlow.stopAutoFlowTimer();
            mViewFlow.setmSideBuffer(resultArr.size());
            fy_dian.setVisibility(View.GONE);
            mFlowIndicator.setRadius(8);
            mViewFlow.setFlowIndicator(mFlowIndicator);
            mViewFlow.setTimeSpan(5000);
            mViewFlow.setSelection(resultArr.size() * 1000);
        }
    }

    /**
     * Nothing happens here after a share completes; the same holds for the next two callbacks.
     */
    @Override
    protected void completeSinaWeiBoSuccess(boolean result, int shareMusis) {

    }

    @Override
    protected void completeWeixinSuccess(boolean result, int shareMusis) {

    }

    @Override
    protected void completeWeixinFriendsSuccess(boolean result, int shareMusis) {

    }

}
