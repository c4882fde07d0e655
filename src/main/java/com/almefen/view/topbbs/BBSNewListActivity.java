/*
 * Shows one forum's thread list with pull-to-refresh, paging and a choice of sort order, plus a
 * header holding the forum's icon, name, description and pinned threads. BBSIndexListAsyncTask is
 * the only path that loads data: it reads the shared fid, pagedata, listShowStyle and isNoMoreData
 * fields, queries BBSService off the main thread, then hands rows to BBSIndexListAdapter and
 * pinned rows to ShowHeaderTop. The isLoading flag is set by every trigger (footer tap, scroll to
 * end, pull, filter pick) and cleared only when a task finishes, so one load runs at a time. Row
 * buttons start small AsyncTasks for liking and following, which update the local DBService
 * records that getView reads on the next bind.
 */
package com.almefen.view.topbbs;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.almefen.comet.message.chat.ConversationDto;
import com.almefen.core.ui.HYHYUIImageView;
import com.almefen.dto.ActionItem;
import com.almefen.dto.BBSListNewDto;
import com.almefen.dto.BBSSectionDataDto;
import com.almefen.service.BBSService;
import com.almefen.service.ChannelForward;
import com.almefen.service.DBService;
import com.almefen.service.UserManager;
import com.almefen.util.DensityUtils;
import com.almefen.util.HYHYDataAnalysis;
import com.almefen.util.HttpQuery;
import com.almefen.util.PrettyDateFormat;
import com.almefen.jax.base.style.URLSpanNoUnderline;
import com.almefen.view.LoginActivity;
import com.almefen.view.R;
import com.almefen.view.base.DipValue;
import com.almefen.view.base.NightModeActivity;
import com.almefen.view.base.ZstjApp;
import com.almefen.view.forum.BBSContentWebActivity;
import com.almefen.view.rebuild.ui.presenters.SendPost510Activity;
import com.almefen.view.forum.ChatActivity;
import com.almefen.view.usercenter.NewUserInfoActivity;
import com.almefen.widget.SnsPopupWindow;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 论坛列表,新版
 */
public class BBSNewListActivity extends NightModeActivity {

    // 最新发帖
    private final static int LIST_SHOW_STYLE_DATELINE = 1;
    // 最后回帖
    private final static int LIST_SHOW_STYLE_LASTPOST = 0;
    // 普通
    private final static int LIST_SHOW_STYLE_NORMAL = 2;

    /**
     * Intent that started this screen; only its "fid" extra is read.
     */
    private Intent mIntent;
    private ChannelForward channelForward;
    private PullToRefreshListView listview;
    private LinearLayout bbsshow_frame;
    private TextView bbsshow_frame_tag1, bbsshow_frame_tag2, bbsshow_frame_tag3;
    // 论坛的id
    private String fid;

    /**
     * Starts as an empty DTO so getForumName() can be called before the first response arrives;
     * replaced by each non-null query result.
     */
    private BBSListNewDto mBBSList = new BBSListNewDto();
    // 分页数据
    private String pagedata;
    /**
     * Set when a refresh or add-more returns no rows; blocks further add-more tasks until a
     * pull-to-refresh or a new sort choice clears it.
     */
    private boolean isNoMoreData;
    // 底部控件
    private View footerView;
    // 底部刷新
    private TextView footerTextView;
    // 顶部控件
    private View headerView;
    private TextView bbs_refreshtime_last;
    private TextView forumName;
    private SimpleDraweeView bbs_forum_img;
    private TextView bbs_des;

    //论坛置顶帖children
    private LinearLayout bbs_newlist_top_view;

    // 最新发布
    private TextView zuixinfabu;

    // 最新回帖
    private TextView zuixinhuitie;

    // 按钮发帖
    private Button btn_fatie;

    // 请求数据是否需要order
    private boolean isOrder;
    // 加载标志
    private boolean isLoading;

    // 列表显示形式
    private int listShowStyle;

    // 最新回帖/最新发帖
    private LinearLayout bbs_list_showtype_linear;
    private TextView bbs_list_showtype;

    private BBSIndexListAdapter listadapter;

    /**
     * Built once and shared by every row bind; getView passes it to Html.fromHtml to turn an img
     * tag into a badge drawable.
     */
    private Html.ImageGetter imageGetter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run before setContentView, because Android only accepts window features before
        // content is added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bbs_listview_new);
        mIntent = getIntent();
        fid = mIntent.getStringExtra("fid");

        // A missing or empty extra falls back to the fixed id "42", so every request still carries
        // a forum id.
        if(TextUtils.isEmpty(fid)){
            fid="42";
        }
        channelForward = new ChannelForward(this);
        listview = (PullToRefreshListView) findViewById(R.id.bbs_layout_newforum_listview);
        // 筛选frame的view
        bbsshow_frame = (LinearLayout) findViewById(R.id.bbsshow_frame);
        bbsshow_frame_tag1 = (TextView) bbsshow_frame.findViewById(R.id.bbsshow_frame_tag1);
        bbsshow_frame_tag2 = (TextView) bbsshow_frame.findViewById(R.id.bbsshow_frame_tag2);
        bbsshow_frame_tag3 = (TextView) bbsshow_frame.findViewById(R.id.bbsshow_frame_tag3);
        // Tapping anywhere on the sort overlay just hides it; the tag views inside call
        // clickBBSFrame from the layout to change the order.
        bbsshow_frame.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                bbsshow_frame.setVisibility(View.GONE);
            }
        });

        // The footer acts as a "load more" button and also shows the paging status text set in
        // onPostExecute.
        footerView = LayoutInflater.from(this).inflate(R.layout.list_moreitems, null);
        TextView mTitleView = (TextView) findViewById(R.id.tvItemTitle);
        mTitleView.setText("社区");
        btn_fatie = (Button) findViewById(R.id.title_right_btn_FaTie);
        btn_fatie.setVisibility(View.VISIBLE);
        // The img src written by getView is a drawable resource id in decimal, e.g. "<img
        // src='2130837504'/>"; parseInt turns it back into the id. Bounds are 16sp wide and zero
        // high.
        imageGetter = new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String source) {
                Drawable drawable = null;
                int drawableId = Integer.parseInt(source);
                drawable = getResources().getDrawable(drawableId);
                if (drawable != null)
                    drawable.setBounds(0, 0, DensityUtils.sp2px(BBSNewListActivity.this, 16), 0);
                return drawable;
            }
        };
        // 添加监听
        footerView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // isLoading is raised before the isNoMoreData check so a second tap during this
                // handler is ignored; when there is nothing more it is lowered again so later
                // refreshes still work.
                if (!isLoading) {
                    isLoading = true;
                    if (!isNoMoreData) {
                        new BBSIndexListAsyncTask(BBSIndexListAsyncTask.DATA_ADDMORE, isOrder).execute();
                    } else
                        isLoading = false;
                }
            }
        });
        //默认按 最新回帖
        listShowStyle = LIST_SHOW_STYLE_LASTPOST;
        // Footer status label: "加载中..." after a page arrives, "没有更多数据了" once an add-more comes
        // back empty.
        footerTextView = (TextView) footerView.findViewById(R.id.textView);

        headerView = LayoutInflater.from(this).inflate(R.layout.bbs_list_new_header, null);
        forumName = (TextView) headerView.findViewById(R.id.bbs_forumName);
        bbs_des = (TextView) headerView.findViewById(R.id.bbs_des);
        bbs_forum_img = (SimpleDraweeView) headerView.findViewById(R.id.bbs_forum_img);
        zuixinfabu = (TextView) headerView.findViewById(R.id.bbs_zuixinfabu);
        zuixinhuitie = (TextView) headerView.findViewById(R.id.bbs_zuixinhuifu);

        bbs_list_showtype_linear = (LinearLayout) headerView.findViewById(R.id.bbs_list_showtype_linear);
        bbs_list_showtype = (TextView) bbs_list_showtype_linear.findViewById(R.id.bbs_list_showtype);

        // Container that ShowHeaderTop fills with one title row and divider per pinned thread.
        bbs_newlist_top_view = (LinearLayout) headerView.findViewById(R.id.bbs_newlist_top_view);

        //初始化listview
        listadapter = new BBSIndexListAdapter();
        // Pulling only works from the top; more pages come from the scroll listener and the footer
        // instead.
        listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        ListView listview1 = listview.getRefreshableView();
        // Header and footer are added before the adapter is set further down, an order older
        // ListView versions require; they also count in positions and getCount().
        listview1.addHeaderView(headerView);
        listview1.addFooterView(footerView);

        // 列表显示形式的下拉箭头
        bbs_list_showtype_linear.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                bbsshow_frame.setVisibility(View.VISIBLE);
            }
        });

        // 刷新监听
        listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> api) {
                // A pull clears isNoMoreData so paging can resume, and the DATA_REFRESH task sends
                // no pagedata, so the first page is fetched again in the current order.
                isNoMoreData = false;
                // 更新listView标题
                String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                api.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                if (!isLoading) {
                    mProgressDialog.show();
                    new BBSIndexListAsyncTask(BBSIndexListAsyncTask.DATA_REFRESH, isOrder).execute();
                    if (listShowStyle == LIST_SHOW_STYLE_DATELINE) {
                        zuixinfabu.setSelected(true);
                    } else {
                        zuixinhuitie.setSelected(true);
                    }
                } else
                    isLoading = false;
            }
        });

        // Tapping the title bar scrolls smoothly to the top over 800 ms, then setSelection(0)
        // after the same delay snaps the list exactly to the top in case the scroll stopped short.
        findViewById(R.id.freelook_title).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ((ListView) listview.getRefreshableView()).smoothScrollToPositionFromTop(0, 0, 800);
                Handler mHandler = new Handler();
                mHandler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        (listview.getRefreshableView()).setSelection(0);
                    }
                }, 800);
                if (listShowStyle == LIST_SHOW_STYLE_DATELINE) {
                    zuixinfabu.setSelected(true);
                } else {
                    zuixinhuitie.setSelected(true);
                }

            }
        });

        // 滚动监听
        listview.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (!isLoading) {
                    // getCount() includes header and footer, so with 20 posts the count is 22 and
                    // the load fires once position 21, the footer, is visible when the scroll
                    // state changes.
                    if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
                        isLoading = true;
                        if (!isNoMoreData) {
                            new BBSIndexListAsyncTask(BBSIndexListAsyncTask.DATA_ADDMORE, isOrder).execute();
                        } else
                            isLoading = false;
                    }
                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        //点击item事件
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Adapter rows carry their ListDataViewHolder as tag (set in getView); views
                // without a tag are skipped. Only rows with a non-empty appurl act here, the
                // thread screen is opened from the subject text's own listener.
                if (view.getTag() != null) {
                    BBSIndexListAdapter.ListDataViewHolder mViewHolder = (BBSIndexListAdapter.ListDataViewHolder) view.getTag();
                    BBSSectionDataDto dto = mViewHolder.dtodata;
                    if (dto.getAppurl() != null && !"".equals(dto.getAppurl())) {
                        // The appurl is parsed into a forward item, navigation runs in the
                        // background with an empty error callback, and the click is then reported
                        // for analytics.
                        final ChannelForward.UriForwardItem item = ChannelForward
                                .returnUriForwardAdapterParams(dto.getAppurl());
                        channelForward.redirectByForwardItemInBackground(item, new ChannelForward.RedirectCallBack() {

                            @Override
                            public void onError() {

                            }
                        });
                        // A missing type counts as 0; Integer.parseInt still throws on a
                        // non-numeric one.
                        if (item.getForwardParams() != null) {
                            HYHYDataAnalysis.getInstance().dataAanlysis(
                                    item.getForwardParams().get("articleId"),
                                    Integer.parseInt(item.getForwardParams().get("type") != null ? item.getForwardParams().get("type") : "0"),
                                    item.getForwardParams().get("channelId"), dto.getSubject(), ""
                                            + dto.getDbDateLine(), "bbs_list");
                        }

                    }
                }
            }
        });

        // Set after the header and footer are added; listadapter.list is the row list that
        // onActivityResult and the thread screen also use.
        listview1.setAdapter(listadapter);

        // First load: isOrder is still false here, so the request carries only fid.
        new BBSIndexListAsyncTask(BBSIndexListAsyncTask.DATA_REFRESH, isOrder).execute();

        bbs_list_showtype.setText("正序浏览");//默认是正序浏览
    }

    public DBService getDBService() {
        return mDBService;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-marks the tab of the current order as selected whenever the screen comes back to the
        // front.
        if (listShowStyle == LIST_SHOW_STYLE_DATELINE) {
            zuixinfabu.setSelected(true);
        } else {
            zuixinhuitie.setSelected(true);
        }

    }

    //提供一个添加置顶列表的方法
    public void ShowHeaderTop(final List<BBSSectionDataDto> gettListtop) {

        // Works on a copy but click handlers index the caller's gettListtop; both hold the same
        // order, so view id i matches entry i in either.
        List<BBSSectionDataDto> list = new ArrayList<BBSSectionDataDto>();
        // An empty or null pinned list hides the whole container; otherwise old rows are removed
        // first so repeated refreshes don't stack them.
        if ((gettListtop != null) && (gettListtop.size() > 0)) {
            bbs_newlist_top_view.setVisibility(View.VISIBLE);
            list.clear();
            bbs_newlist_top_view.removeAllViews();
            list.addAll(gettListtop);
            for (int i = 0; i < list.size(); i++) {

                final TextView textView = new TextView(this);
                //设置左边图片
                if ((list.get(i) != null) && (1 == list.get(i).getAssignShare())) {
                    Drawable drawable = getResources().getDrawable(R.drawable.forum_list_double);
                    if (drawable != null)
                        drawable.setBounds(0, 3, DensityUtils.sp2px(this, 16), 3 + DensityUtils.sp2px(this, 16));
                    textView.setCompoundDrawables(drawable, null, null, null);
                } else if ((list != null) && (1 != list.get(i).getAssignShare())
                        && ("1".equals(list.get(i).getRate()))) {
                    Drawable drawable = getResources().getDrawable(R.drawable.forum_list_jiafen);
                    if (drawable != null)
                        drawable.setBounds(0, 3, DensityUtils.sp2px(this, 16), 3 + DensityUtils.sp2px(this, 16));
                    textView.setCompoundDrawables(drawable, null, null, null);
                } else if ((list != null) && (1 != list.get(i).getAssignShare())
                        && (!"1".equals(list.get(i).getRate())) && ("1".equals(list.get(i).getDigest()))) {
                    Drawable drawable = getResources().getDrawable(R.drawable.forum_list_jing1);
                    if (drawable != null)
                        drawable.setBounds(0, 3, DensityUtils.sp2px(this, 16), 3 + DensityUtils.sp2px(this, 16));
                    textView.setCompoundDrawables(drawable, null, null, null);
                } else {
                    Drawable drawable = getResources().getDrawable(R.drawable.forum_list_ding);
                    if (drawable != null)
                        drawable.setBounds(0, 3, DensityUtils.sp2px(this, 16), 3 + DensityUtils.sp2px(this, 16));
                    textView.setCompoundDrawables(drawable, null, null, null);
                }
                // Leading spaces keep the title apart from the compound drawable.
                textView.append("  " + list.get(i).getSubject());
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                textView.setPadding(20, 27, 30, 10);
                textView.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                textView.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
                //设置唯一标志
                textView.setId(i);
                textView.setSingleLine();
                textView.setTextColor(Color.parseColor("#333333"));
                textView.setEllipsize(TextUtils.TruncateAt.END);
                bbs_newlist_top_view.addView(textView);
                View view = new View(this);
                // A 1px-high divider view is built for every row but only tinted when it is not
                // the last one.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
                layoutParams.setMargins(20, 17, 30, 0);
                view.setLayoutParams(layoutParams);

                //textView点击事件
                textView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Posts with an appurl go through ChannelForward and are reported to
                        // analytics; others open the web thread screen with this forum's name and
                        // the whole loaded row list.
                        int id = v.getId();
                        int tid = gettListtop.get(id).getTid();
                        if ((gettListtop.get(id).getAppurl() != null) && !"".equals(gettListtop.get(id).getAppurl())) {
                            final ChannelForward.UriForwardItem item = ChannelForward
                                    .returnUriForwardAdapterParams(gettListtop.get(id).getAppurl());
                            channelForward.redirectByForwardItemInBackground(item, new ChannelForward.RedirectCallBack() {

                                @Override
                                public void onError() {

                                }
                            });
                            if (item.getForwardParams() !=null){
                                HYHYDataAnalysis.getInstance().dataAanlysis(
                                        item.getForwardParams().get("articleId"),
                                        Integer.parseInt(item.getForwardParams().get("type") != null ? item.getForwardParams().get("type") : "0"),
                                        item.getForwardParams().get("channelId"), gettListtop.get(id).getSubject(), ""
                                                + gettListtop.get(id).getDbDateLine(), "bbs_list");
                            }

                        } else {
                                Intent intent = new Intent(BBSNewListActivity.this, BBSContentWebActivity.class);
                                String fname = mBBSList.getForumName();
                                intent.putExtra("tid", String.valueOf(tid));
                                intent.putExtra("fid", fid);
                                // The cast holds because listadapter.list is an ArrayList; the
                                // thread screen receives the rows currently in the adapter, not
                                // the pinned ones.
                                intent.putExtra("dataList", (Serializable) listadapter.list);
                                intent.putExtra("publicName", "社区");
                                intent.putExtra("fname", fname);
                            intent.putExtra("sourceEnable", false);
                            mProgressDialog.dismiss();
                            startActivity(intent);
                        }
                    }
                });
                // All rows except the last get a grey line; the last divider gets colour 0, which
                // is fully transparent.
                if (i < (list.size() - 1)) {
                    view.setBackgroundColor(Color.parseColor("#dedede"));
                } else {
                    view.setBackgroundColor(0);
                }
                bbs_newlist_top_view.addView(view);
            }
        } else {
            bbs_newlist_top_view.setVisibility(View.GONE);
        }
    }

    /**
     * A null or empty user name counts as logged out and leads to the login screen; otherwise the
     * post editor opens with requestCode 3, which onActivityResult watches for the new post.
     */
    public void onClickFaTie(View view) {
        if (!(UserManager.sharedUserManager(getApplicationContext()).getUserName() == null || UserManager
                .sharedUserManager(getApplicationContext()).getUserName().equals(""))) {
            Intent intent = new Intent(BBSNewListActivity.this, SendPost510Activity.class);
            intent.putExtra("fid", fid);
            intent.putExtra("bqname", "");
            intent.putExtra("fname", mBBSList.getForumName());
            startActivityForResult(intent, 3);
        } else {
            userLogin();
        }
    }

    /**
     * Sends fid, forum name and type "newSubject" to the login screen with requestCode 0, which
     * onActivityResult does not act on.
     */
    public void userLogin() {
        Intent intent = new Intent(BBSNewListActivity.this, LoginActivity.class);
        intent.putExtra("fid", fid);
        intent.putExtra("fname", mBBSList.getForumName());
        intent.putExtra("type", "newSubject");
        startActivityForResult(intent, 0);
    }

    /**
     * 根据order将参数添加
     */
    private Map<String, String> putOrderBy(Map<String, String> params) {
        // Maps the current style to request parameters: last-reply sends lastpost/lastpost,
        // newest-post sends author/dateline, normal sends empty strings. The map is changed in
        // place and returned.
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
        }
        return params;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the post editor (requestCode 3) with a "result" string is
        // used; the posted thread is turned into a DTO and shown at the top without reloading.
        if (requestCode == 3 && resultCode == RESULT_OK) {

            String result = data.getExtras().getString("result"); // 得到新Activity 关闭后返回的数据
            if (result != null) {
                // 将result转换成dto
            	BBSSectionDataDto dto = BBSService.getInstance().getBBSSectionDataDto(result);
                this.listadapter.list.add(0,dto);
                listadapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 筛选论坛列表
     */
    public void clickBBSFrame(View view) {
        // The clicked view's tag must be a numeric string: "2" picks last-reply order, "1"
        // newest-post order; any other number keeps the current order but still reloads.
        mProgressDialog.show();
        int type = Integer.parseInt((String) view.getTag());
        // A new order starts from its first page, even after the old order reached its end.
        isNoMoreData = false;
        // Choosing either order sets isOrder, so from now on every load, including refresh and
        // add-more, carries filter and orderby.
        if (type == 2) {
            isOrder = true;
            listShowStyle = LIST_SHOW_STYLE_LASTPOST;
            zuixinfabu.setSelected(false);
            zuixinhuitie.setSelected(true);
        } else if (type == 1) {
            isOrder = true;
            listShowStyle = LIST_SHOW_STYLE_DATELINE;
            zuixinfabu.setSelected(true);
            zuixinhuitie.setSelected(false);
        }
        new BBSIndexListAsyncTask(BBSIndexListAsyncTask.DATA_REFRESH, isOrder).execute();
    }

    /**
     * Each task is built for one mode, DATA_REFRESH (first page, replaces rows) or DATA_ADDMORE
     * (next page, appends rows), and captures isOrder when created, while fid, pagedata and
     * listShowStyle are read when it runs.
     */
    class BBSIndexListAsyncTask extends AsyncTask<Boolean, String, BBSListNewDto> {
        private static final int DATA_REFRESH = 10;
        private static final int DATA_ADDMORE = 11;
        private int _status = 0;
        private boolean needOrderBy;
            private List<BBSSectionDataDto> gettListtop;

        BBSIndexListAsyncTask(int status, boolean needOrder) {
            this._status = status;
            this.needOrderBy = needOrder;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // isLoading is raised here as well, so a task started directly (onCreate,
            // clickBBSFrame) also blocks the scroll and footer triggers.
            mProgressDialog.show();
            isLoading = true;
            if (this._status == BBSIndexListAsyncTask.DATA_REFRESH) {

            } else if (this._status == BBSIndexListAsyncTask.DATA_ADDMORE) {

            }
        }

        @Override
        protected BBSListNewDto doInBackground(Boolean... params) {

            BBSListNewDto result = null;


            // A task started after the list ended returns null without a request; onPostExecute
            // then keeps the end state and footer text.
            if (isNoMoreData) {
                return null;
            } else {
                Map<String, String> paramssq = new HashMap<String, String>();
                paramssq.put("fid", fid);
                // Refreshes omit pagedata so the server returns the first page; add-more sends the
                // stored token, or an empty string if none was stored.
                if (this._status != BBSIndexListAsyncTask.DATA_REFRESH) {
                    if (pagedata != null) {
                        paramssq.put("pagedata", pagedata);
                    } else {
                        paramssq.put("pagedata", "");
                    }
                }

                if (needOrderBy) {
                    paramssq = putOrderBy(paramssq);
                }
                // mBBSList is written here on the worker thread and read later on the main thread
                // for the forum name. It holds the latest response that came, whether from a
                // refresh or an add-more; a failed query leaves it as it was.
                result = BBSService.getInstance().queryBBSList_New(paramssq);
                if (result != null) {
                    mBBSList = result;
                }
                // A null result throws here; the exception is logged and pagedata keeps its
                // previous value.
                try {
                    pagedata = result.getPagedata();
                } catch (Exception e) {
                    Log.e("error", e.getMessage(), e);
                }

            }

            return result;

        }

        @Override
        protected void onPostExecute(final BBSListNewDto result) {
            super.onPostExecute(result);
            mProgressDialog.dismiss();

            // Header info is refreshed from every successful response; onPostExecute already runs
            // on the UI thread, so runOnUiThread runs the block at once.
            if (result != null) {//获取无错误的论坛list，顶部显示信息显示
                BBSNewListActivity.this.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        frescoDownloader.download(result.getForumico(), bbs_forum_img);
                        forumName.setText(result.getForumName());
                        bbs_des.setText(result.getForumdes());
                    }
                });

            }
            // A refresh with rows replaces the adapter's list and rebuilds the pinned section; an
            // empty or failed refresh keeps the old rows and pinned list and marks the end of
            // data.
            if (this._status == BBSIndexListAsyncTask.DATA_REFRESH) {
                if (result != null && result.gettList().size() > 0) {
                    listadapter.refreshData(result.gettList());
                    gettListtop = result.gettListtop();
                    ShowHeaderTop(gettListtop);
                    listview.onRefreshComplete();
                } else {
                    isNoMoreData = true;
                    listview.onRefreshComplete();
                }

            } else if (this._status == BBSIndexListAsyncTask.DATA_ADDMORE) {
                // Appended rows keep earlier pages in place; an empty or failed page marks the end
                // and changes the footer text.
                if (result != null && result.gettList().size() > 0) {
                    listadapter.addMoreData(result.gettList());
                    footerTextView.setText("加载中...");
                } else {
                    isNoMoreData = true;
                    footerTextView.setText("没有更多数据了");
                }
            }
            // Cleanup runs for every mode and outcome, so the dialog and pull indicator never stay
            // up after a task.
            isLoading = false;
            if (mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
            if (listview.isRefreshing()) {
                listview.onRefreshComplete();
            }
        }
    }

    /**
     * 点击论坛帖子中点赞的图标事件
     */
    class MyListener implements View.OnClickListener {
        /**
         * One listener per bind: isZan is the like state read from the local DB when the row was
         * bound, and holder/bbslistDto are the row it acts on.
         */
        private BBSIndexListAdapter.ListDataViewHolder holder = null;
        private BBSSectionDataDto bbslistDto = null;
        private boolean isZan = false;

        public MyListener(BBSIndexListAdapter.ListDataViewHolder holder, BBSSectionDataDto bbslistDto,
                          boolean isZan) {
            this.holder = holder;
            this.bbslistDto = bbslistDto;
            this.isZan = isZan;
        }

        @Override
        public void onClick(View v) {
            if (!(UserManager.sharedUserManager(getApplicationContext()).getUserName() == null || UserManager
                    .sharedUserManager(getApplicationContext()).getUserName().equals(""))) {
                // Disabled until the response arrives so a double tap can't send two requests;
                // onPostExecute re-enables it whatever the result.
                holder.linear_zan.setEnabled(false);
                new AsyncTask<String, String, String>() {

                    @Override
                    protected java.lang.String doInBackground(String... params) {

                        String username = UserManager.sharedUserManager(getApplicationContext()).getUserName();
                        String uid = UserManager.sharedUserManager(getApplicationContext()).getUid();
                        String salf = UserManager.sharedUserManager(getApplicationContext()).getSalf();
                        Map<String, String> param = new HashMap<String, String>();
                        param.put("c", "forum");
                        param.put("uid", uid);
                        param.put("tid", bbslistDto.getTid() + "");
                        param.put("username", username);
                        param.put("salf", salf);
                        param.put("mac", ZstjApp.getMac());
                        // isZan true sends m=qxpraise to remove the like; false sends m=praise
                        // with the author id to add one.
                        if (isZan) {
                            // 删除点赞
                            param.put("m", "qxpraise");
                        } else {
                            // 添加点赞
                            param.put("authorid", bbslistDto.getAuthorId() + "");
                            param.put("m", "praise");
                        }

                        String isSucess = HttpQuery.httpPostQuest("bbs.forum-host.example/v48", "mapi.php",
                                param);
                        return isSucess;
                    }

                    /**
                     * 处理点赞结果
                     */
                    @Override
                    protected void onPostExecute(String result) {
                        super.onPostExecute(result);
                        holder.linear_zan.setEnabled(true);
                        try {
                            if (result != null) {
                                JSONObject jsonObject;
                                jsonObject = new JSONObject(result);
                                int code = jsonObject.getInt("code");
                                // Code 1 applies the requested change; 903 is handled like a
                                // successful add and 923 like a successful removal; 902 and 907
                                // only show a message; anything else shows the network toast.
                                if (code == 1) {
                                    if (isZan) {
                                        Toast.makeText(BBSNewListActivity.this, "取消点赞成功！",
                                                Toast.LENGTH_SHORT).show();
                                        // Removal lowers the count but never below zero, e.g. "0"
                                        // stays "0" and "5" becomes "4"; a non-numeric count
                                        // throws and is caught below after the toast.
                                        int zanCount = Integer.parseInt(holder.dtodata.getRecommend_add());
                                        int zanCount_add = zanCount - 1;
                                        if (zanCount_add <= 0) {
                                            zanCount_add = 0;
                                        }
                                        holder.dtodata.setRecommend_add(zanCount_add + "");
                                        holder.imageview_praise.setBackgroundResource(R.drawable.zan_default);
                                        // The local record key is "pid_tid"; getView reads the
                                        // same key, and notifyDataSetChanged rebinds the row so a
                                        // fresh MyListener carries the new state for the next tap.
                                        getDBService().deleteIsLuntan_zan(
                                                bbslistDto.getPid() + "_" + bbslistDto.getTid());
                                    } else {
                                        Toast.makeText(BBSNewListActivity.this, "点赞成功！",
                                                Toast.LENGTH_SHORT).show();
                                        int zanCount = Integer.parseInt(holder.dtodata.getRecommend_add()) + 1;
                                        holder.dtodata.setRecommend_add(zanCount + "");
                                        holder.imageview_praise.setBackgroundResource(R.drawable.zan_press);
                                        getDBService().addIsLuntan_zan(bbslistDto.getPid() + "_" + bbslistDto.getTid());
                                    }
                                    listadapter.notifyDataSetChanged();
                                } else if (code == 903) {
                                    Toast.makeText(BBSNewListActivity.this, "点赞成功！", Toast.LENGTH_SHORT).show();
                                    int zanCount = Integer.parseInt(holder.dtodata.getRecommend_add()) + 1;
                                    holder.dtodata.setRecommend_add(zanCount + "");
                                    holder.imageview_praise.setBackgroundResource(R.drawable.zan_press);
                                    getDBService().addIsLuntan_zan(bbslistDto.getPid() + "_" + bbslistDto.getTid());
                                    listadapter.notifyDataSetChanged();
                                } else if (code == 923) {
                                    Toast.makeText(BBSNewListActivity.this, "取消点赞成功！",
                                            Toast.LENGTH_SHORT).show();
                                    int zanCount = Integer.parseInt(holder.dtodata.getRecommend_add());
                                    int zanCount_add = zanCount - 1;
                                    if (zanCount_add <= 0) {
                                        zanCount_add = 0;
                                    }
                                    holder.dtodata.setRecommend_add(zanCount_add + "");
                                    holder.imageview_praise.setBackgroundResource(R.drawable.zan_default);
                                    getDBService().deleteIsLuntan_zan(
                                            bbslistDto.getPid() + "_" + bbslistDto.getTid());
                                    listadapter.notifyDataSetChanged();
                                } else if (code == 902) {
                                    Toast.makeText(BBSNewListActivity.this, "您不能给自己的帖子点赞！",
                                            Toast.LENGTH_SHORT).show();
                                } else if (code == 907) {
                                    Toast.makeText(BBSNewListActivity.this, "您已经点过赞了呦！", Toast.LENGTH_SHORT)
                                            .show();
                                } else {
                                    Toast.makeText(BBSNewListActivity.this, "网络异常，请稍后再试！",
                                            Toast.LENGTH_SHORT).show();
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
     * Holds the loaded rows and binds each one; refreshData and addMoreData are the only ways
     * BBSIndexListAsyncTask changes them, and onActivityResult inserts at the front.
     */
    class BBSIndexListAdapter extends BaseAdapter {

        /**
         * One holder per inflated row, stored as its tag; dtodata is reassigned on every bind so
         * click code sees the row's current post, and snsPopupWindow is made once per holder and
         * reused.
         */
        class ListDataViewHolder {
            private TextView textView_subject;
            private TextView textview_views;
            private TextView textView_source;
            private TextView textview_readtimes;
            private TextView textView_time;
            private TextView textview_author;
            private HYHYUIImageView[] ivPic = new HYHYUIImageView[3];
            private LinearLayout llMultiPic;
            private TextView textview_praise;
            private HYHYUIImageView itemPortrait;
            private ImageView imageview_praise;
            private LinearLayout linear_zan;
            private LinearLayout bbsjingxuan_linear;
            private BBSSectionDataDto dtodata;
            private ImageView bbs_newforum_img;
            private ImageView[] viewVideoPlay = new ImageView[3];
            private ImageView double_icon;
            private ImageView pic1_bg;
            RelativeLayout r_add;
            SnsPopupWindow snsPopupWindow;
        }

        private List<BBSSectionDataDto> list = new ArrayList<BBSSectionDataDto>();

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
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ListDataViewHolder holder;

            // New rows inflate the layout, build the follow/message popup with its two actions and
            // cache every child view; recycled rows reuse all of that from the tag.
            if (convertView == null) {
                holder = new ListDataViewHolder();
                convertView = LayoutInflater.from(BBSNewListActivity.this).inflate(R.layout.bbs_newforum_list, null);
                holder.snsPopupWindow = new SnsPopupWindow(BBSNewListActivity.this);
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
                holder.bbsjingxuan_linear = (LinearLayout) convertView.findViewById(R.id.bbsjingxuan_linear);
                holder.textview_praise = (TextView) convertView.findViewById(R.id.textview_praise);
                holder.textView_source = (TextView) convertView.findViewById(R.id.textview_source);
                holder.textView_time = (TextView) convertView.findViewById(R.id.textview_time);
                holder.textview_readtimes = (TextView) convertView.findViewById(R.id.textview_readtimes);
                holder.textview_views = (TextView) convertView.findViewById(R.id.textview_views);
                holder.bbs_newforum_img = (ImageView) convertView.findViewById(R.id.bbs_newforum_img);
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
            holder.textview_readtimes.setText(bbslistDto.getReplies() + "");
            holder.textView_source.setVisibility(View.GONE);
            holder.textview_views.setText(bbslistDto.getViews() + "");

            String avatarUrls = bbslistDto.getRealavatar();
            final String authorid = bbslistDto.getAuthorId() + "";
            final String name = bbslistDto.getAuthor();
            final String messagev48 = bbslistDto.getMessagev48();
            final SnsPopupWindow snsPopupWindow = holder.snsPopupWindow;
            // A fresh popup listener is attached each bind because the holder's popup may now
            // belong to a different author.
            PopupItemClickListener popupItemClickListener = new PopupItemClickListener(snsPopupWindow, holder,
                    avatarUrls, authorid, name);
            snsPopupWindow.setmItemClickListener(popupItemClickListener);

            // The add button is hidden on the user's own posts; on click the popup's first action
            // shows followed or follow depending on the local chat-limit record.
            if (authorid.equals(UserManager.sharedUserManager(BBSNewListActivity.this).getUid())) {
                holder.r_add.setVisibility(View.GONE);
            } else {
                holder.r_add.setVisibility(View.VISIBLE);
            }
            holder.r_add.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (DBService.getSharedDBService(BBSNewListActivity.this).selectIsChatLimit(
                            UserManager.sharedUserManager(getApplicationContext()).getUid(), authorid)) {
                        snsPopupWindow.changeAction(new ActionItem(R.drawable.yiguanzhu, "已关注"));
                    } else {
                        snsPopupWindow.changeAction(new ActionItem(R.drawable.guanzhu50, "关注"));
                    }
                    snsPopupWindow.showPopupWindow(v);
                }
            });

            // Like state comes from the local DB, not the server, keyed "pid_tid"; the count shown
            // is the DTO's recommend_add text.
            boolean isZan = getDBService().selectIszan_Liebiao(bbslistDto.getPid() + "_" + bbslistDto.getTid());
            if (isZan) {
                holder.imageview_praise.setBackgroundResource(R.drawable.zan_press);
            } else {
                holder.imageview_praise.setBackgroundResource(R.drawable.zan_default);
            }
            holder.textview_praise.setText(bbslistDto.getRecommend_add());
            holder.linear_zan.setOnClickListener(new MyListener(holder, bbslistDto, isZan));

            //头像，利用FrescoDownloader进行下载，使用切圆角
            frescoDownloader.downloadCircle(bbslistDto.getRealavatar(), holder.itemPortrait, R.drawable.imagefaceo);

            holder.itemPortrait.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent2 = new Intent(BBSNewListActivity.this, NewUserInfoActivity.class);

                    intent2.putExtra("uid", bbslistDto.getAuthorId() + "");
                    intent2.putExtra("uname", bbslistDto.getAuthor() + "");
                    startActivity(intent2);
                }
            });
            //判断主题是否为空，主题不为空时，在列表加上【主题】
            holder.textView_subject.setText("");
            // Recycled rows may hold old text, so it is cleared and rebuilt by appends. A post
            // with an empty subject shows only its message, hides the badge and drops click
            // handling; a null subject goes to the other branch.
            if ("".equals(bbslistDto.getSubject())) {
                holder.textView_subject.setText(bbslistDto.getMessage() + "");
                holder.bbs_newforum_img.setVisibility(View.GONE);
                holder.textView_subject.setOnClickListener(null);
                holder.textView_subject.setMovementMethod(null); // also makes the text unclickable again
            } else {
                //分享帖
                if ((list != null) && (1 == bbslistDto.getAssignShare())) {
              
                    // Each badge is added twice: inline in the text through imageGetter and as the
                    // separate bbs_newforum_img view. Priority matches the pinned list: shared,
                    // then rate "1", then digest "1".
                    holder.textView_subject.append(Html.fromHtml("<img src='" + R.drawable.forum_list_double + "'/>", imageGetter, null));
                    holder.bbs_newforum_img.setVisibility(View.VISIBLE);
                    holder.bbs_newforum_img.setBackgroundResource(R.drawable.forum_list_double);
                    // 加分帖
                } else if ((list != null) && (1 != bbslistDto.getAssignShare())
                        && ("1".equals(bbslistDto.getRate()))) {
                    holder.textView_subject.append(Html.fromHtml("<img src='" + R.drawable.forum_list_jiafen + "'/>", imageGetter, null));
                    holder.bbs_newforum_img.setVisibility(View.VISIBLE);
                    holder.bbs_newforum_img.setBackgroundResource(R.drawable.forum_list_jiafen);
                    // 加精帖
                } else if ((list != null) && (1 != bbslistDto.getAssignShare()) && (!"1".equals(bbslistDto.getRate()))
                        && ("1".equals(bbslistDto.getDigest()))) {
                    holder.textView_subject.append(Html.fromHtml("<img src='" + R.drawable.forum_list_jing1 + "'/>", imageGetter, null));
                    holder.bbs_newforum_img.setVisibility(View.VISIBLE);
                    holder.bbs_newforum_img.setBackgroundResource(R.drawable.forum_list_jing1);
                } else {
                    holder.bbs_newforum_img.setVisibility(View.GONE);
                }
                holder.textView_subject.append("【" + bbslistDto.getSubject() + "】");
                // Each tag becomes "#name# " with a URLSpanNoUnderline over the whole piece;
                // LinkMovementMethod below makes these spans react to taps.
                for (int t = 0; t < bbslistDto.getTags().size(); t++) {
                    SpannableString tagStr = new SpannableString("#" + bbslistDto.getTags().get(t).getTagname() + "# ");
                    tagStr.setSpan(new URLSpanNoUnderline(bbslistDto.getTags().get(t).getTagurl(), bbslistDto.getTags()
                                    .get(t).getTagname(), "bbs_list_tag"), 0, tagStr.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.textView_subject.append(tagStr);
                }
                // 帖子内容
                final String message = bbslistDto.getMessage();
                final String appurl = bbslistDto.getAppurl();
                // Forwarded posts get the message appended to the appurl as contentData, e.g.
                // "x?id=7" becomes "x?id=7&contentData=" plus the text.
                final String appUrl_data = appurl + ("&contentData=" + messagev48);

                // Line breaks are stripped so the whole post reads as one run of text before the
                // end ellipsis.
                holder.textView_subject.append(message.replaceAll("\\n", ""));
                holder.textView_subject.setMovementMethod(LinkMovementMethod.getInstance());
                holder.textView_subject.setFocusable(false);
                holder.textView_subject.setClickable(false);

                holder.textView_subject.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // Posts with an appurl go through ChannelForward and analytics; others
                        // open the web thread screen with ids, author, like count and forum name.
                        if (bbslistDto.getAppurl() != null && !"".equals(bbslistDto.getAppurl())) {
                            final ChannelForward.UriForwardItem item = ChannelForward
                                    .returnUriForwardAdapterParams(appUrl_data);
                            channelForward.redirectByForwardItemInBackground(item, new ChannelForward.RedirectCallBack() {

                                @Override
                                public void onError() {

                                }
                            });
                            if(item.getForwardParams() != null){
                                HYHYDataAnalysis.getInstance().dataAanlysis(
                                        item.getForwardParams().get("articleId"),
                                        Integer.parseInt(item.getForwardParams().get("type") != null ? item.getForwardParams().get("type") : "0"),
                                        item.getForwardParams().get("channelId"), bbslistDto.getSubject(), ""
                                                + bbslistDto.getDbDateLine(), "bbs_list");
                            }

                        } else {
                            String fname = mBBSList.getForumName();

                            Intent intent = new Intent(BBSNewListActivity.this, BBSContentWebActivity.class);
                            intent.putExtra("tid", String.valueOf(bbslistDto.getTid()));
                            intent.putExtra("authorid", String.valueOf(bbslistDto.getAuthorId()));
                            intent.putExtra("author", bbslistDto.getAuthor());

                            intent.putExtra("fid", fid);
                            intent.putExtra("pid", String.valueOf(bbslistDto.getPid()));
                            intent.putExtra("zancount", String.valueOf(bbslistDto.getRecommend_add()));
                            intent.putExtra("publicName", "社区");
                            intent.putExtra("fname", fname);
                            intent.putExtra("sourceEnable", false);
                            startActivity(intent);
                        }
                    }
                });
            }
            // 时间
            String dbDateLine = PrettyDateFormat.format2DateTimeString(bbslistDto.getDbDateLine() * 1000L);
            String s = PrettyDateFormat.getTimeGap(dbDateLine, new Date());
            holder.textView_time.setText(s);
            holder.textView_subject.setEllipsize(TextUtils.TruncateAt.END);
            // 显示图片
            int attachmentCount = list.get(position).getAttachments().size();
            if (attachmentCount > 0) {
                if (attachmentCount == 1) {
                    BBSSectionDataDto.BBSSectionDataAttachment attachment = bbslistDto.getAttachments().get(0);
                    // A height of "0" falls back to a dip200 square, as do missing sizes.
                    if ("0".equals(attachment.getHeight())) {
                        ViewGroup.LayoutParams layoutParams = holder.ivPic[0].getLayoutParams();
                        layoutParams.height = (int) DipValue.dip200;
                        layoutParams.width = (int) DipValue.dip200;
                        holder.ivPic[0].setLayoutParams(layoutParams);
                    } else {
                        String heightString = attachment.getHeight();
                        String widthString = attachment.getWidth();
                        ViewGroup.LayoutParams layoutParams = holder.ivPic[0].getLayoutParams();
                        if (heightString != null && !"".equals(heightString) && widthString != null && !"".equals(widthString)) {
                            int height = Integer.parseInt(heightString);
                            int width = Integer.parseInt(widthString);
                            // Aspect ratio is kept with integer math, the cast applying to dip200
                            // first. If dip200 were 600px, a 300x400 (w x h) image gives 400>=300,
                            // so height 600 and width 600*300/400 = 450.
                            if (height >= width) {
                                layoutParams.height = (int) DipValue.dip200;
                                layoutParams.width = (int) DipValue.dip200 * width / height;
                            } else {
                                layoutParams.height = (int) DipValue.dip200 * height / width;
                                layoutParams.width = (int) DipValue.dip200;
                            }
                        } else {
                            layoutParams.height = (int) DipValue.dip200;
                            layoutParams.width = (int) DipValue.dip200;
                        }
                        holder.ivPic[0].setLayoutParams(layoutParams);
                    }
                } else {
                    ViewGroup.LayoutParams layoutParams = holder.ivPic[0].getLayoutParams();
                    layoutParams.height = (int) DipValue.dip85;
                    layoutParams.width = (int) DipValue.dip85;
                    holder.ivPic[0].setLayoutParams(layoutParams);
                }
            } else {
                ViewGroup.LayoutParams layoutParams = holder.ivPic[0].getLayoutParams();
                layoutParams.height = (int) DipValue.dip85;
                layoutParams.width = (int) DipValue.dip85;
                holder.ivPic[0].setLayoutParams(layoutParams);
            }
            // Slots are filled from the third down to the first; an empty slot is INVISIBLE so it
            // keeps its space, and loading "" resets a recycled view to the placeholder.
            if (attachmentCount > 2) {
                BBSSectionDataDto.BBSSectionDataAttachment attachment = bbslistDto.getAttachments().get(2);
                // Isvideo "1" shows the play overlay on that slot.
                if ("1".equals(attachment.getIsvideo())) {
                    holder.viewVideoPlay[2].setVisibility(View.VISIBLE);
                } else {
                    holder.viewVideoPlay[2].setVisibility(View.GONE);
                }
                holder.ivPic[2].setVisibility(View.VISIBLE);
                frescoDownloader.download(attachment.getSmall(),
                        holder.ivPic[2], R.drawable.pic_bbs_list_bg);
            } else {
                holder.viewVideoPlay[2].setVisibility(View.GONE);
                holder.ivPic[2].setVisibility(View.INVISIBLE);
                frescoDownloader.download("", holder.ivPic[2], R.drawable.pic_bbs_list_bg);
            }
            if (attachmentCount > 1) {
                BBSSectionDataDto.BBSSectionDataAttachment attachment = bbslistDto.getAttachments().get(1);
                if ("1".equals(attachment.getIsvideo())) {
                    holder.viewVideoPlay[1].setVisibility(View.VISIBLE);
                } else {
                    holder.viewVideoPlay[1].setVisibility(View.GONE);
                }
                holder.ivPic[1].setVisibility(View.VISIBLE);
                frescoDownloader.download(attachment.getSmall(),
                        holder.ivPic[1], R.drawable.pic_bbs_list_bg);
            } else {
                holder.viewVideoPlay[1].setVisibility(View.GONE);
                holder.ivPic[1].setVisibility(View.INVISIBLE);
                frescoDownloader.download("", holder.ivPic[1], R.drawable.pic_bbs_list_bg);
            }
            // With no attachments the whole picture row is hidden.
            if (attachmentCount > 0) {
                BBSSectionDataDto.BBSSectionDataAttachment attachment = bbslistDto.getAttachments().get(0);
                if ("1".equals(attachment.getIsvideo())) {
                    holder.viewVideoPlay[0].setVisibility(View.VISIBLE);
                } else {
                    holder.viewVideoPlay[0].setVisibility(View.GONE);
                }
                holder.ivPic[0].setVisibility(View.VISIBLE);
                frescoDownloader.download(attachment.getSmall(),
                        holder.ivPic[0], R.drawable.pic_bbs_list_bg);
                holder.llMultiPic.setVisibility(View.VISIBLE);
            } else {
                holder.viewVideoPlay[0].setVisibility(View.GONE);
                holder.ivPic[0].setVisibility(View.INVISIBLE);
                frescoDownloader.download("", holder.ivPic[0], R.drawable.pic_bbs_list_bg);
                holder.llMultiPic.setVisibility(View.GONE);
            }

            return convertView;
        }

        /**
         * 刷新数据
         */
        public void refreshData(List<BBSSectionDataDto> datas) {
            // Only a non-empty list replaces the rows; null or empty keeps what is shown, though
            // the adapter is still notified.
            if (datas != null && datas.size() > 0) {
                list.clear();
                list.addAll(datas);
            }
            notifyDataSetChanged();
        }

        /**
         * 添加数据
         */
        public boolean addMoreData(List<BBSSectionDataDto> datas) {
            // Appends and notifies only for a non-empty page; the return value tells whether
            // anything was added.
            if (datas != null && datas.size() > 0) {
                list.addAll(datas);
                notifyDataSetChanged();
                return true;
            }
            return false;
        }

    }

    /**
     * Bound per row in getView with that row's popup, holder and author data, so popup actions
     * always target the author of the row last bound to it.
     */
    private class PopupItemClickListener implements SnsPopupWindow.OnItemClickListener {
        SnsPopupWindow snsPopupWindow;
        BBSIndexListAdapter.ListDataViewHolder viewHolder;
        String avatarUrls;
        String authorid;
        String name;

        public PopupItemClickListener(SnsPopupWindow snsPopupWindow, BBSIndexListAdapter.ListDataViewHolder viewHolder,
                                      String avatarUrls, String authorid, String name) {
            this.snsPopupWindow = snsPopupWindow;
            this.viewHolder = viewHolder;
            this.avatarUrls = avatarUrls;
            this.authorid = authorid;
            this.name = name;
        }

        @Override
        public void onItemClick(ActionItem item, int position) {
            if (!(UserManager.sharedUserManager(getApplicationContext()).getUserName() == null || UserManager
                    .sharedUserManager(getApplicationContext()).getUserName().equals(""))) {
                // Positions follow the order the actions are added when the holder is made (the
                // r_add click only changes entry 0): 0 is follow or followed, 1 is the private message.
                switch (position) {
                    case 0:
                        if (UserManager.sharedUserManager(BBSNewListActivity.this).getUid().equals(authorid)) {
                            Toast.makeText(BBSNewListActivity.this, "您不能关注自己", Toast.LENGTH_SHORT).show();
                        } else {
                            if (DBService.getSharedDBService(BBSNewListActivity.this).selectIsChatLimit(
                                    UserManager.sharedUserManager(BBSNewListActivity.this).getUid(), authorid)) {
                                new UserInfoCancelGuanZhuTask(snsPopupWindow, authorid).execute();
                            } else {
                                new UserInfoJiaGuanZhuTask(snsPopupWindow, authorid).execute();
                            }
                        }
                        break;
                    case 1:// 私信
                        // Opening a chat needs both ids non-empty and numeric, since they are
                        // parsed to ints for the conversation; otherwise the login screen opens.
                        if (UserManager.sharedUserManager(BBSNewListActivity.this).getUid() != null) {
                            if (UserManager.sharedUserManager(BBSNewListActivity.this).getUid() != null
                                    && !"".equals(UserManager.sharedUserManager(BBSNewListActivity.this).getUid())
                                    && authorid != null && !"".equals(authorid)) {

                                ConversationDto cd = new ConversationDto(-1, Integer
                                        .parseInt(UserManager.sharedUserManager(BBSNewListActivity.this).getUid()),
                                        Integer.valueOf(authorid), name, avatarUrls, null, 0L, 0);
                                ChatActivity.startActivity(BBSNewListActivity.this, cd);

                            } else {
                                Intent intent = new Intent(BBSNewListActivity.this, LoginActivity.class);
                                startActivity(intent);
                            }
                        }
                        break;
                    default:
                        break;
                }
            } else {
                userLogin();
            }
        }
    }

    /**
     * Unfollows the author with m=minus; on code 1 the popup goes back to follow and the local
     * chat-limit record is removed.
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
            super.onPreExecute();
        }

        @Override
        protected Integer doInBackground(String... params) {
            // Stays null when the query throws, which onPostExecute reports as a network problem.
            Integer resultcode = null;
            try {
                Map<String, String> paramsMap = new HashMap<String, String>();
                // 请求方式
                paramsMap.put("m", "minus");
                paramsMap.put("uid", UserManager.sharedUserManager(BBSNewListActivity.this).getUid());
                paramsMap.put("guanzhuid", guanzhuid);
                paramsMap.put("salf", UserManager.sharedUserManager(getApplicationContext()).getSalf());

                resultcode = BBSService.getInstance().queryUserInfoGuanZhu(paramsMap);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return resultcode;
        }

        @Override
        protected void onPostExecute(Integer resultcode) {
            if (resultcode != null) {
                if (1 == resultcode) {
                    snsPopupWindow.changeAction(new ActionItem(R.drawable.guanzhu50, "关注"));
                    // 取消关注成功
                    Toast.makeText(BBSNewListActivity.this, "取消关注成功", Toast.LENGTH_SHORT).show();
                    DBService.getSharedDBService(BBSNewListActivity.this).deleteChatLimit(guanzhuid,
                            UserManager.sharedUserManager(BBSNewListActivity.this).getUid());
                } else {
                    Toast.makeText(BBSNewListActivity.this, "取消失败", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(BBSNewListActivity.this, "您的网络不给力，请稍后再试！", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Follows the author with m=add; code 1 updates the popup and stores the local chat-limit
     * record, 903 stores the record and reports already followed without changing the popup,
     * anything else shows failure.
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
            super.onPreExecute();
        }

        @Override
        protected Integer doInBackground(String... params) {
            Integer resultcode = null;
            try {
                Map<String, String> paramsMap = new HashMap<String, String>();
                // 请求方式
                paramsMap.put("m", "add");
                paramsMap.put("uid", UserManager.sharedUserManager(BBSNewListActivity.this).getUid());
                paramsMap.put("guanzhuid", guanzhuid);
                paramsMap.put("salf", UserManager.sharedUserManager(getApplicationContext()).getSalf());

                resultcode = BBSService.getInstance().queryUserInfoGuanZhu(paramsMap);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return resultcode;
        }

        @Override
        protected void onPostExecute(Integer resultcode) {
            if (resultcode != null) {
                if (1 == resultcode) {
                    Toast.makeText(BBSNewListActivity.this, "关注成功", Toast.LENGTH_SHORT).show();
                    snsPopupWindow.changeAction(new ActionItem(R.drawable.yiguanzhu, "已关注"));
                    DBService.getSharedDBService(BBSNewListActivity.this).addChatLimit(
                            UserManager.sharedUserManager(BBSNewListActivity.this).getUid(), guanzhuid);
                } else if (903 == resultcode) {
                    DBService.getSharedDBService(BBSNewListActivity.this).addChatLimit(
                            UserManager.sharedUserManager(BBSNewListActivity.this).getUid(), guanzhuid);
                    Toast.makeText(BBSNewListActivity.this, "已关注", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(BBSNewListActivity.this, "关注失败", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(BBSNewListActivity.this, "您的网络不给力，请稍后再试！", Toast.LENGTH_SHORT).show();
            }

        }
    }
}
