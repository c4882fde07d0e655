/*
 * Runs a search screen with two modes, forum post titles and users. onCreate wires the views,
 * adapters, footers and scroll listeners, then starts GetURLAndHotSearchTask, which fetches the
 * two search endpoint URLs and the hot keywords. History chips are filled from mDBService. A
 * search (from onClickSearch or a chip) sets keyword, clears the paging cursor and runs
 * ListTitleAsyncTask or ListUserAsyncTask in refresh mode; reaching the list end or tapping its
 * footer runs the same task in add-more mode, sending back the cursor from the previous response.
 * The tasks share state through activity fields: keyword, the cursors, the loading and no-more
 * guards, and the empty-result flags that the tab clicks read. Searches need titleurl or userurl
 * to be set first, and user rows open follow and message actions through their own async tasks.
 */
package com.almefen.view.forum;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.almerex.util.ContentDecoder;
import com.almefen.comet.message.chat.ConversationDto;
import com.almefen.core.ui.HYHYUIImageView;
import com.almefen.dto.ActionItem;
import com.almefen.dto.BBSSectionDataDto;
import com.almefen.dto.HotSearchDto;
import com.almefen.dto.SearchUserItemDto;
import com.almefen.dto.SearchUserKKeyWordDto;
import com.almefen.service.BBSService;
import com.almefen.service.ChannelForward;
import com.almefen.service.DBService;
import com.almefen.service.UserManager;
import com.almefen.util.DensityUtils;
import com.almefen.util.HYHYDataAnalysis;
import com.almefen.util.HttpQuery;
import com.almefen.view.LoginActivity;
import com.almefen.view.R;
import com.almefen.view.rebuild.base.BasePostDetailActivity;
import com.almefen.view.rebuild.model.BBSListModel;
import com.almefen.view.rebuild.model.PostDetailModel;
import com.almefen.view.rebuild.net.OkHttpUtil;
import com.almefen.view.rebuild.ui.adapters.BBSListAdapter;
import com.almefen.view.rebuild.ui.aty.AddListCommentActivity;
import com.almefen.view.rebuild.ui.presenters.UserInfoCenterActivity;
import com.almefen.view.rebuild.utils.DataUtil;
import com.almefen.view.rebuild.utils.HMImageLoader;
import com.almefen.view.rebuild.utils.StringUtil;
import com.almefen.widget.ClearEditText;
import com.almefen.widget.FlowLayout;
import com.almefen.widget.SnsPopupWindow;

import com.orhanobut.logger.Logger;
import app.http.ApiResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Uses members inherited from BasePostDetailActivity: mDBService, mDetailModel, mProgressDialog,
 * showLoading, hideDialog, setPraiseAnimation, showSharePopupWindow and userLogin.
 */
public class UserSearchActivity extends BasePostDetailActivity {
    /**
     * 热搜
     */
    FlowLayout fl1;
    //历史记录
    FlowLayout fl2;

    LinearLayout ly_history;

    /**
     * Title tab header. Its selected state decides which search onClickSearch runs, and its click
     * listener switches the visible panels.
     */
    LinearLayout ly_title;
    /**
     * User tab header, the counterpart of ly_title. onCreate selects it false at start and only
     * its own click listener selects it.
     */
    LinearLayout ly_user;
    ClearEditText myet;

    /**
     * 搜索标题结果
     */
    RecyclerView lv_title;

    /***
     * 搜索用户結果
     */
    ListView lv_user;


    /**
     * 没找到相关内容
     */
    LinearLayout ly_nothingforsearch;

    /**
     * 最下面一次加载更多布局--标题
     */
    View searchtitlefooterView;
    /**
     * Title footer label. It reads "点击加载更多" after a non-empty page and the no-more string once an
     * add-more returns nothing.
     */
    TextView searchtitlefooterTextView;

    /**
     * Index of the post whose comment button was tapped. It stays -1 until the comment delegate
     * sets it, and onActivityResult passes it back to listAdapter.
     */
    private int clickIndex = -1;

    /**
     * 最下面一次加载更多布局--用户
     */
    View footerView;
    /**
     * User footer label. It starts as "加载中..." and keeps that text after a successful refresh
     * until the first add-more changes it.
     */
    TextView footerTextView;

    SearchUserLVAdapter searchUserLVAdapter;
    /**
     * Html.ImageGetter built in onCreate. It reads the source string as a drawable resource id and
     * sets bounds 16sp wide and 0 high.
     */
    Html.ImageGetter imageGetter;

    /**
     * 搜索关键词
     */
    String keyword;

    /**
     * 讨论组标题搜索数据
     */
    BBSListAdapter listAdapter;

    /**
     * 热搜和历史记录
     */
    LinearLayout ly_showremenandlishi;

    /**
     * 没有更多讨论组标题搜索数据了
     */
    boolean isNoMoreSearchTitleData;

    /**
     * 正在讨论组的标题搜索的加载数据
     */
    boolean isSearchTitleLoading;

    /**
     * Set true when a title search starts. After that, clicking the title tab keeps the hot and
     * history panel hidden.
     */
    boolean myflag;

    /**
     * True when the last title refresh returned nothing. The title tab click then shows the empty
     * view instead of the list.
     */
    boolean flag;

    /**
     * The user-search counterpart of flag. It is set by ListUserAsyncTask refresh and read by the
     * user tab click.
     */
    boolean flags;
    /**
     * 没有更多用户搜索数据了
     */
    boolean isNoMoreData;

    /**
     * 正在用户搜索加载数据
     */
    boolean isLoading;

    /**
     * 获取下拉加載的 pagedata
     */
    String pagedata;

    /**
     * 搜索几个url
     */
    String userurl;
    /**
     * titleurl and userurl stay null until GetURLAndHotSearchTask succeeds. onClickSearch checks
     * them before searching.
     */
    String titleurl;


    /**
     * 获取下拉加載的 pagedatasearchtitle
     */
    String pagedatasearchtitle;

    /**
     * Opens chips that carry an appurl by redirecting through ChannelForward in the background.
     */
    ChannelForward channelForward;

    /**
     * The fade animation is applied after super.finish so it replaces the default exit transition
     * of this activity.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * Gives outside callers the mDBService inherited from the base activity.
     */
    public DBService getDBService() {
        return mDBService;
    }

    /**
     * The parent's injection runs first, then initHandler.
     */
    @Override
    protected void initInject() {
        super.initInject();

        initHandler();
    }

    /**
     * 热门搜索词
     */
    void initfl1(final List<HotSearchDto.SearchHotKeyWords> mlist) {
        // Rebuilds the hot keyword chips from scratch, so calling this again does not duplicate
        // them. Each chip's id is its index in mlist, 0 to size-1.
        fl1.removeAllViews();
        for (int i = 0; i < mlist.size(); i++) {
            TextView temp = new TextView(this);
            temp.setText(mlist.get(i).getWord());
            //获取当前点击的appurl
            final String url = mlist.get(i).getAppurl();
            final String word = mlist.get(i).getWord();
            temp.setTextColor(Color.parseColor("#a5a5a5"));
            temp.setTextSize(16);
            // Sets the padding to 10dp horizontal and 5dp vertical, converted to pixels for this
            // screen's density.
            int pix2 = DensityUtils.dip2px(UserSearchActivity.this, 10);
            int pix3 = DensityUtils.dip2px(UserSearchActivity.this, 5);
            temp.setPadding(pix2, pix3, pix2, pix3); //首先放文字，再放背景
            temp.setGravity(Gravity.CENTER);
            temp.setClickable(true);
            temp.setId(i);
            temp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // A word without appurl is saved whole, so its history chip searches it again.
                    // A word with one is saved as at most 10 characters plus "...": its chip opens
                    // the appurl.
                    if (url == null || "".equals(url)) {
                        //插入历史记录
                        mDBService.insertHistorySearchKeyword(word, "");
                        // Clears the no-more flag and the cursor, so the refresh task requests the
                        // first page for the new keyword instead of returning null at once.
                        isNoMoreSearchTitleData = false;
                        myflag = true;
                        ly_showremenandlishi.setVisibility(View.GONE);
                        pagedatasearchtitle = "";
                        keyword = word;

                        // Runs in refresh mode, so the title list is replaced and scrolled to the
                        // top when results arrive.
                        new ListTitleAsyncTask(ListTitleAsyncTask.SEARCHTITLEDATA_REFRESH).execute();

                    } else {
                        String temp;
                        // Example: a 12-character word is stored as its first 10 characters plus
                        // "...", which is 13 characters in all; a word of exactly 10 characters is
                        // stored unchanged.
                        if (word.length() > 10) {
                            temp = word.substring(0, 10) + "...";
                        } else {
                            temp = word;
                        }
                        mDBService.insertHistorySearchKeyword(temp, url);
                        String url2 = url;
                        // The appurl is parsed into a forward item and redirected in the
                        // background. onError is empty, so a failed redirect leaves this screen as
                        // it was.
                        ChannelForward.UriForwardItem forwardParams = ChannelForward.returnUriForwardAdapterParams(url2);
                        channelForward.redirectByForwardItemInBackground(forwardParams, new ChannelForward.RedirectCallBack() {
                            @Override
                            public void onError() {

                            }
                        });
                    }


                }
            });
            // The normal state is white with a 1px grey stroke and the pressed state is a flat
            // light grey. The 90px corner radius rounds the chip ends fully for chips up to 180px
            // tall.
            GradientDrawable gd = new GradientDrawable();
            gd.setStroke(1, Color.parseColor("#d4d4d4"));
            gd.setShape(GradientDrawable.RECTANGLE); // <shape
            // android:shape="rectangle">
            gd.setCornerRadius(90);
            gd.setColor(Color.parseColor("#ffffff"));

            GradientDrawable gd2 = new GradientDrawable();
            gd2.setShape(GradientDrawable.RECTANGLE);
            gd2.setCornerRadius(90);
            gd2.setColor(Color.parseColor("#f4f5f7"));
            StateListDrawable sld = new StateListDrawable();
            // StateListDrawable uses the first state set that matches. The pressed state must come
            // before the empty set, because the empty set matches every state and would otherwise
            // always win.
            sld.addState(new int[]{android.R.attr.state_pressed}, gd2);
            sld.addState(new int[0], gd);
            temp.setBackgroundDrawable(sld);
            fl1.addView(temp);
        }
    }

    /**
     * Builds the history chips, each showing at most 10 characters of its word plus "...". A click
     * with no appurl repeats a title search with the whole stored word and writes no new history
     * entry. A stored appurl is opened through ChannelForward.
     */
    void initfl2(List<HotSearchDto.SearchHotKeyWords> mlist) {
        fl2.removeAllViews();
        for (int i = 0; i < mlist.size(); i++) {
            TextView temp = new TextView(this);
            String shown = mlist.get(i).getWord();
            // Only the label is shortened. Example: a 15-character stored word shows its first 10
            // characters plus "...", while word keeps the full text for the search.
            temp.setText(shown.length() > 10 ? shown.substring(0, 10) + "..." : shown);
            final String url = mlist.get(i).getAppurl();
            final String word = mlist.get(i).getWord();
            temp.setTextColor(Color.parseColor("#a5a5a5"));
            temp.setTextSize(16);
            int pix2 = DensityUtils.dip2px(UserSearchActivity.this, 10);
            int pix3 = DensityUtils.dip2px(UserSearchActivity.this, 5);
            temp.setPadding(pix2, pix3, pix2, pix3); //首先放文字，再放背景
            temp.setGravity(Gravity.CENTER);
            temp.setClickable(true);
            temp.setId(i);
            temp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    if (url == null || "".equals(url)) {
                        isNoMoreSearchTitleData = false;
                        ly_showremenandlishi.setVisibility(View.GONE);
                        pagedatasearchtitle = "";
                        keyword = word;
                        myflag = true;
                        new ListTitleAsyncTask(ListTitleAsyncTask.SEARCHTITLEDATA_REFRESH).execute();


                    } else {
                        // The stored appurl goes through the same ChannelForward redirect as a hot
                        // chip, with an empty error callback.
                        String url2 = url;
                        ChannelForward.UriForwardItem forwardParams = ChannelForward.returnUriForwardAdapterParams(url2);
                        channelForward.redirectByForwardItemInBackground(forwardParams, new ChannelForward.RedirectCallBack() {
                            @Override
                            public void onError() {

                            }
                        });
                    }


                }
            });
            GradientDrawable gd = new GradientDrawable();
            gd.setStroke(1, Color.parseColor("#d4d4d4"));
            gd.setShape(GradientDrawable.RECTANGLE); // <shape
            // android:shape="rectangle">
            gd.setCornerRadius(90);
            gd.setColor(Color.parseColor("#ffffff"));
            GradientDrawable gd2 = new GradientDrawable();
            gd2.setShape(GradientDrawable.RECTANGLE);
            gd2.setCornerRadius(90);
            gd2.setColor(Color.parseColor("#f4f5f7"));
            StateListDrawable sld = new StateListDrawable();
            sld.addState(new int[]{android.R.attr.state_pressed}, gd2);
            sld.addState(new int[0], gd);
            temp.setBackgroundDrawable(sld);

            fl2.addView(temp);
        }
    }

    @Override
    public boolean isLogin() {
        // A user counts as logged in when the user name is non-null and non-empty. The r_add click
        // in user rows checks this before opening the follow popup.
        return (UserManager.sharedUserManager(this.getApplicationContext()).getUserName() != null
                && !UserManager.sharedUserManager(this.getApplicationContext()).getUserName().equals(""));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result together with clickIndex. clickIndex was set by the comment delegate
        // just before AddListCommentActivity started with request code 1342.
        if (null != listAdapter) {
            listAdapter.onActivityResult(requestCode, resultCode, data, clickIndex);
        }
    }

    public void onClickClean(View v) {
        // Hides the history chips and clears the table through mDBService. Nothing else in this
        // class makes fl2 visible again, so it stays hidden until the activity is rebuilt.
        fl2.setVisibility(View.GONE);
        mDBService.clearAllTB();
    }

    public void onClickSearch(View v) {
        ly_nothingforsearch.setVisibility(View.GONE);
        // The input is trimmed, so input made only of spaces counts as empty and gets the "请输入关键词"
        // toast.
        keyword = myet.getText().toString().trim();

        if (!"".equals(keyword)) {
            // Only the selected tab's search runs. The list is hidden until the refresh task
            // decides between results and the empty view.
            if (ly_title.isSelected()) {
                myet.setHint("搜索标题");
                myflag = true;
                lv_title.setVisibility(View.GONE);
                // 截短的关键词只用于统计，历史记录存完整的关键词
                String u = keyword;
                if (u.length() > 10) {
                    u = u.substring(0, 10) + "...";
                }
                // The statistics call receives the shortened keyword, for example 10 characters
                // plus "..." for a 14-character input.
                HYHYDataAnalysis.getInstance().dataAanlysis("", -2, "", u, "", "search_title");
                mDBService.insertHistorySearchKeyword(keyword, "");
                isNoMoreSearchTitleData = false;
                ly_showremenandlishi.setVisibility(View.GONE);
                pagedatasearchtitle = "";

                // titleurl is null until GetURLAndHotSearchTask succeeds. In that case the fetch
                // is retried, and the user has to tap search again once it finishes.
                if (titleurl != null && !"".equals(titleurl)) {
                    new ListTitleAsyncTask(ListTitleAsyncTask.SEARCHTITLEDATA_REFRESH).execute();
                } else {
                    Toast.makeText(UserSearchActivity.this, "网络异常请重试", Toast.LENGTH_SHORT).show();
                    new GetURLAndHotSearchTask().execute();
                }
            } else if (ly_user.isSelected()) {
                // The user branch sends the full keyword to statistics and writes no history
                // entry.
                HYHYDataAnalysis.getInstance().dataAanlysis("", -3, "", keyword, "", "search_user");
                myet.setHint("搜索用户");
                lv_user.setVisibility(View.GONE);
                isNoMoreData = false;
                // An empty cursor makes the next ListUserAsyncTask request the first page.
                pagedata = "";
                if (userurl != null && !"".equals(userurl)) {
                    new ListUserAsyncTask(ListUserAsyncTask.SEARCHUSERDATA_REFRESH).execute();
                } else {
                    Toast.makeText(UserSearchActivity.this, "网络异常请重试", Toast.LENGTH_SHORT).show();
                    new GetURLAndHotSearchTask().execute();

                }
            }

        } else {
            Toast.makeText(UserSearchActivity.this, "请输入关键词", Toast.LENGTH_SHORT).show();
        }


    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_usersearch);
        channelForward = new ChannelForward(this);


        ly_history = (LinearLayout) findViewById(R.id.ly_history);
        ly_title = (LinearLayout) findViewById(R.id.ly_title);
        ly_user = (LinearLayout) findViewById(R.id.ly_user);
        lv_title = (RecyclerView) findViewById(R.id.lv_title);
        lv_user = (ListView) findViewById(R.id.lv_user);
        ly_showremenandlishi = (LinearLayout) findViewById(R.id.showremenandlishi);
        // The hot and history panel starts visible. Searches hide it, and the tab clicks decide
        // whether it returns.
        ly_showremenandlishi.setVisibility(View.VISIBLE);

        fl1 = (FlowLayout) findViewById(R.id.fl1);
        fl2 = (FlowLayout) findViewById(R.id.fl2);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        lv_title.setLayoutManager(layoutManager);
        listAdapter = new BBSListAdapter(this);
        listAdapter.deleteItemFromList(this);
        // A praise tap passes the post author's avatar and the praise state to the inherited
        // setPraiseAnimation.
        listAdapter.setOnPraiseClickListener((view, index, detailModel, isPraise) -> setPraiseAnimation(view, detailModel.getPlist().getRealavatar(), isPraise));
        listAdapter.setDelegate((index, dto) -> {
            // The index is saved before AddListCommentActivity starts, so onActivityResult can
            // report which row was commented.
            clickIndex = index;
            AddListCommentActivity.startForResult(this, 1342, dto);
        });
        listAdapter.setShareDelegate(new BBSListAdapter.ShareDelegate() {
            @Override
            public void onShareClick(int i, PostDetailModel detailModel) {
                // The tapped post is stored in the inherited mDetailModel before the share popup
                // opens with its share image.
                mDetailModel = detailModel;
                showSharePopupWindow(detailModel.getShareimg(), true);
            }
        });

        lv_title.setAdapter(listAdapter);

        searchUserLVAdapter = new SearchUserLVAdapter();


        myet = (ClearEditText) findViewById(R.id.myet);
        lv_user.setAdapter(searchUserLVAdapter);
        ly_nothingforsearch = (LinearLayout) findViewById(R.id.ly_nothingforsearch);

        // Starts fetching the search URLs and hot words. Searches made before it finishes take the
        // toast-and-retry path in onClickSearch.
        new GetURLAndHotSearchTask().execute();

        searchtitlefooterView = LayoutInflater.from(UserSearchActivity.this).inflate(R.layout.list_moreitems, null);
        searchtitlefooterView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The guard stops a second add-more while one is running. ListTitleAsyncTask
                // clears it at the end of onPostExecute.
                if (!isSearchTitleLoading) {
                    isSearchTitleLoading = true;
                    new ListTitleAsyncTask(ListTitleAsyncTask.SEARCHTITLEDATA_ADDMORE).execute();
                }
            }
        });
        searchtitlefooterTextView = (TextView) searchtitlefooterView.findViewById(R.id.textView);
        searchtitlefooterTextView.setText("点击加载更多");
        // The title footer label stays hidden until a refresh returns at least one post.
        searchtitlefooterTextView.setVisibility(View.GONE);

        listAdapter.onAttachedToRecyclerView(lv_title);
        listAdapter.addFooterView(searchtitlefooterView);
        lv_title.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(final RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Fires on scroll state changes when the last visible position is the adapter's
                // last index. After isNoMoreSearchTitleData is set, the task returns null without
                // a request and the footer shows the no-more text again.
                if(!isSearchTitleLoading){
                    int last = ((LinearLayoutManager)recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                    if (last == listAdapter.getCount() - 1) {
                        isSearchTitleLoading = true;
                        new ListTitleAsyncTask(ListTitleAsyncTask.SEARCHTITLEDATA_ADDMORE).execute();
                    }
                }

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        // The user footer behaves like the title footer but runs ListUserAsyncTask and uses the
        // isLoading guard.
        footerView = LayoutInflater.from(UserSearchActivity.this).inflate(R.layout.list_moreitems2, null);

        footerView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!isLoading) {
                    isLoading = true;
                    new ListUserAsyncTask(ListUserAsyncTask.SEARCHUSERDATA_ADDMORE).execute();
                }
            }
        });
        footerTextView = (TextView) footerView.findViewById(R.id.textView);
        footerTextView.setText("加载中...");
        footerTextView.setVisibility(View.GONE);
        lv_user.addFooterView(footerView);
        lv_user.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // ListView wraps an adapter that has footers, so getCount includes the footer.
                // Example: 20 users plus the footer give a count of 21, and add-more starts when
                // position 20, the footer, is visible.
                int lastVisibleIndex = view.getLastVisiblePosition();

                if (!isLoading && lastVisibleIndex == view.getCount() - 1) {
                    isLoading = true;
                    new ListUserAsyncTask(ListUserAsyncTask.SEARCHUSERDATA_ADDMORE).execute();
                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        channelForward = new ChannelForward(this);
        imageGetter = new Html.ImageGetter() {

            @Override
            public Drawable getDrawable(String arg0) {
                // The source string must be a decimal drawable resource id; the drawable gets a
                // width of 16sp in pixels and a height of 0.
                int resId = Integer.parseInt(arg0);

                Drawable d = getResources().getDrawable(resId);
                d.setBounds(0, 0, DensityUtils.sp2px(UserSearchActivity.this, 16), 0);
                return d;
            }
        };
        // The title tab starts selected with its list shown, matching the "搜索标题" branch in
        // onClickSearch.
        ly_title.setSelected(true);
        ly_user.setSelected(false);
        lv_title.setVisibility(View.VISIBLE);
        lv_user.setVisibility(View.GONE);

        ly_title.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ly_title.setSelected(true);
                ly_user.setSelected(false);
                myet.setHint("搜索标题");
                // The panel comes back only if no title search has been made yet. A true flag then
                // overrides the choice and shows the empty view.
                if (myflag) {
                    ly_showremenandlishi.setVisibility(View.GONE);
                } else {
                    ly_showremenandlishi.setVisibility(View.VISIBLE);
                }

                if (flag) {
                    ly_nothingforsearch.setVisibility(View.VISIBLE);
                    ly_showremenandlishi.setVisibility(View.GONE);
                    lv_title.setVisibility(View.GONE);
                    lv_user.setVisibility(View.GONE);
                } else {
                    ly_nothingforsearch.setVisibility(View.GONE);
                    lv_title.setVisibility(View.VISIBLE);
                    lv_user.setVisibility(View.GONE);
                }

            }
        });
        ly_user.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ly_title.setSelected(false);
                ly_user.setSelected(true);
                myet.setHint("搜索用户");
                // The user tab always hides the hot and history panel. Before any user search
                // flags is false, so the empty user list is shown.
                if (flags) {
                    ly_nothingforsearch.setVisibility(View.VISIBLE);
                    lv_title.setVisibility(View.GONE);
                    lv_user.setVisibility(View.GONE);
                    ly_showremenandlishi.setVisibility(View.GONE);
                } else {
                    ly_nothingforsearch.setVisibility(View.GONE);
                    lv_title.setVisibility(View.GONE);
                    lv_user.setVisibility(View.VISIBLE);
                    ly_showremenandlishi.setVisibility(View.GONE);
                }
            }
        });

        // The rows from selectLast10lines become history chips when the call returns non-null. It
        // is called once for the check and again for the data.
        if (null != mDBService.selectLast10lines()) {
            initfl2(mDBService.selectLast10lines());
        }

    }


    /**
     * Holds one user row's views plus a SnsPopupWindow. The r_add click replaces that popup with a
     * fresh one each time.
     */
    class MyUserSearchViewHolder {
        LinearLayout background;
        HYHYUIImageView itemPortrait;
        TextView username;
        TextView level;

        RelativeLayout searchItemLayout;


        SnsPopupWindow snsPopupWindow;


        RelativeLayout r_add;

        ImageView authorizationIv;
    }


    //更根据搜索到的结果显示
    class SearchUserLVAdapter extends BaseAdapter {
        /**
         * Rows in the order received. refreshData replaces them and addMoreData appends to them.
         */
        private List<SearchUserItemDto> data;

        public SearchUserLVAdapter() {
            data = new ArrayList<SearchUserItemDto>();
        }


        public boolean addMoreData(List<SearchUserItemDto> tempdata) {
            // Null or empty input leaves the rows unchanged and returns false. The shown caller
            // ignores the return value.
            if (tempdata == null || tempdata.size() <= 0) {
                return false;
            }
            data.addAll(tempdata);

            notifyDataSetChanged();
            return true;
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            MyUserSearchViewHolder viewHolder;
            // Row views are inflated once and their holder is stored as the tag, so recycled rows
            // skip the findViewById lookups.
            if (convertView == null) {
                convertView = LayoutInflater.from(UserSearchActivity.this).inflate(R.layout.activity_searchuserkeyword, null);
                viewHolder = new MyUserSearchViewHolder();


                viewHolder.searchItemLayout = (RelativeLayout) convertView.findViewById(R.id.ly_seu);
                viewHolder.itemPortrait = (HYHYUIImageView) convertView.findViewById(R.id.itemPortrait);

                viewHolder.authorizationIv = (ImageView) convertView.findViewById(R.id.search_authorization);

                viewHolder.username = (TextView) convertView.findViewById(R.id.username);
                viewHolder.background = (LinearLayout) convertView.findViewById(R.id.imageView_groupIcon);
                viewHolder.level = (TextView) convertView.findViewById(R.id.tv_g);

                viewHolder.snsPopupWindow = new SnsPopupWindow(UserSearchActivity.this);


                viewHolder.r_add = (RelativeLayout) convertView.findViewById(R.id.r_add);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (MyUserSearchViewHolder) convertView.getTag();
            }
            SearchUserItemDto myuserSearchItem = data.get(position);

            if (null != myuserSearchItem.getAvatar()) {
                // The avatar is loaded as a circle only when its URL is non-null, with imagefaceo
                // as the placeholder.
                HMImageLoader.loadCircle(myuserSearchItem.getAvatar(),viewHolder.itemPortrait, R.drawable.imagefaceo);
            }
            HMImageLoader.load(myuserSearchItem.getGroupIcon(),viewHolder.authorizationIv);


            final String avatarUrls = myuserSearchItem.getAvatar();
            final String authorid = myuserSearchItem.getAuthorid();

            final String name = myuserSearchItem.getUsername();
            viewHolder.username.setText(name);


            viewHolder.itemPortrait.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent tempIntent = new Intent(UserSearchActivity.this, UserInfoCenterActivity.class);
                    tempIntent.putExtra("uid", authorid);
                    tempIntent.putExtra("uname", name);
                    startActivity(tempIntent);
                }
            });

            viewHolder.searchItemLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent tempIntent = new Intent(UserSearchActivity.this, UserInfoCenterActivity.class);
                    tempIntent.putExtra("uid", authorid);
                    tempIntent.putExtra("uname", name);
                    startActivity(tempIntent);
                }
            });

            // The listener is attached again on each bind, so a recycled row's popup acts on the
            // user now shown in that row.
            SnsPopupWindow snsPopupWindow = viewHolder.snsPopupWindow;
            snsPopupWindow.setmItemClickListener(new SearchUserPopupItemClickListener(snsPopupWindow, viewHolder, authorid,
                    avatarUrls, name));


            viewHolder.r_add.setVisibility(View.VISIBLE);
            final MyUserSearchViewHolder holder = viewHolder;
            viewHolder.r_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each tap builds a new popup. Its first item reflects the local follow record
                    // from selectIsChatLimit, and "私信" is second in both cases, matching positions
                    // 0 and 1 in SearchUserPopupItemClickListener.
                    if (isLogin()) {
                        SnsPopupWindow popup = new SnsPopupWindow(UserSearchActivity.this);
                        popup.setmItemClickListener(new SearchUserPopupItemClickListener(popup, holder, authorid,
                                avatarUrls, name));
                        holder.snsPopupWindow = popup;
                        if (DBService.getSharedDBService(UserSearchActivity.this)
                                .selectIsChatLimit(UserManager.sharedUserManager(getApplicationContext())
                                        .getUid(), authorid)) {
                            popup.addAction(new ActionItem(R.drawable.icon_yiguanzhu, "已关注"));
                            popup.addAction(new ActionItem(R.drawable.sixin50, "私信"));
                        } else {
                            popup.addAction(new ActionItem(R.drawable.guanzhu50, "关注"));
                            popup.addAction(new ActionItem(R.drawable.sixin50, "私信"));
                        }
                        popup.showPopupWindow(v);
                    } else {
                        userlogin(v);
                    }

                }
            });
            // The shape resource is set on every bind, then its GradientDrawable is recoloured.
            // The cast depends on myshape inflating to a GradientDrawable.
            viewHolder.background.setBackgroundResource(R.drawable.myshape);


            GradientDrawable myGrad = (GradientDrawable) viewHolder.background.getBackground();

            // A group colour is used only if it contains '#'. Example: "#ff6600" is parsed, while
            // "red" or an empty string falls back to black.
            if (null != myuserSearchItem.getGroupColor() && !"".equals(myuserSearchItem.getGroupColor())
                    && myuserSearchItem.getGroupColor().contains("#")) {
                myGrad.setColor(Color.parseColor(myuserSearchItem.getGroupColor()));
            } else {
                myGrad.setColor(Color.parseColor("#000000"));
            }
            // A group level of "-1" shows only the title. A level of "3" shows "V3 " followed by
            // the title.
            if ("-1".equals(myuserSearchItem.getGroupLevel())) {
                viewHolder.level.setText(myuserSearchItem.getGroupTitle());
            } else {
                viewHolder.level.setText("V" + myuserSearchItem.getGroupLevel() + " " + myuserSearchItem.getGroupTitle());
            }


            return convertView;
        }

        public void refreshData(List<SearchUserItemDto> refreshData2) {
            // With null or empty input the previous rows stay, but notifyDataSetChanged still
            // runs. The empty branch of ListUserAsyncTask passes null this way while it hides the
            // list.
            if (refreshData2 != null && refreshData2.size() > 0) {
                data.clear();
                data.addAll(refreshData2);
            }
            notifyDataSetChanged();
        }
    }

    class ListDataViewHolder {
        BBSSectionDataDto dto;
        TextView contentView;
        HYHYUIImageView itemPortrait;
        View[] viewVideoPlay = new View[3];
        HYHYUIImageView[] ivPic = new HYHYUIImageView[3];
        View linearLayout_pic_me;
        TextView textView_note_me;
        TextView textView_time;
        TextView textview_readnumber;
        TextView textview_commentnumber;
        TextView textview_zannumber;
        TextView textview_author;
        TextView textview_type;
        LinearLayout linear_friendcricle;
        ImageView bbs_newforum_img;
        LinearLayout linear_zan;
        TextView r_add;
        ImageView imageView_comment;
        ImageView imagetiew_zan;
        View listline;
        SnsPopupWindow snsPopupWindow;

    }


    /**
     * Fetches one page of title search results. The mode given to the constructor decides whether
     * onPostExecute replaces the list and scrolls to the top or appends to it and updates the
     * footer.
     */
    class ListTitleAsyncTask extends AsyncTask<String, String, String> {

        public ListTitleAsyncTask(int searchtitle_status) {
            this.searchtitle_status = searchtitle_status;
        }

        /**
         * These values equal those in ListUserAsyncTask; each task only compares against its own
         * constants.
         */
        private static final int SEARCHTITLEDATA_REFRESH = 10;
        private static final int SEARCHTITLEDATA_ADDMORE = 11;

        private int searchtitle_status = 0;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showLoading();
            // Sets the guard here as well, since the refresh paths do not set it before execute.
            isSearchTitleLoading = true;
        }

        @Override
        protected String doInBackground(String... params) {
            // Once the no-more flag is set, no request is made and the null result is handled as
            // an empty page.
            if (isNoMoreSearchTitleData) {
                return null;
            }
            Map<String, String> param = DataUtil.commonParams();
            try {
                // If encoding throws, seaword is left out of the request and the request still
                // goes out.
                param.put("seaword", ContentDecoder.encode(keyword));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The cursor from the previous response, or empty for the first page after a reset.
            param.put("pagedata", pagedatasearchtitle);
            Logger.d("param=" + JSON.toJSONString(param));
            try {
                // Any request exception ends in a null response.
                return OkHttpUtil.getInstance().syncPost(titleurl, param);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String respose) {
            super.onPostExecute(respose);
            hideDialog();
            List<PostDetailModel> dtoList = null;
            try {
                // pagedatasearchtitle changes only when the response parses with data. Otherwise
                // the old cursor stays for the next attempt.
                ApiResult<BBSListModel> result = (ApiResult<BBSListModel>) StringUtil.JsonParseObject(respose, new TypeReference<ApiResult<BBSListModel>>() {}.getType());
                if(null != result && null != result.getData()){
                    BBSListModel model = result.getData();
                    dtoList = model.getTlist();
                    pagedatasearchtitle = model.getPagedata();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (searchtitle_status == SEARCHTITLEDATA_REFRESH) {
                // An empty or failed refresh clears the adapter, shows the empty view and sets
                // flag and the no-more flag, so scrolling makes no further requests until a new
                // search resets them.
                if (respose == null || dtoList == null || dtoList.size() <= 0) {
                    flag = true;
                    isNoMoreSearchTitleData = true;
                    lv_title.setVisibility(View.GONE);
                    listAdapter.replaceAll(new ArrayList<>());
                    ly_nothingforsearch.setVisibility(View.VISIBLE);
                    searchtitlefooterTextView.setVisibility(View.GONE);
                } else {
                    searchtitlefooterTextView.setVisibility(View.VISIBLE);
                    listAdapter.replaceAll(dtoList);
                    lv_title.setVisibility(View.VISIBLE);
                    flag = false;
                }
                LinearLayoutManager mLayoutManager = (LinearLayoutManager)lv_title.getLayoutManager();
                // Both refresh outcomes return the list to the top.
                mLayoutManager.scrollToPositionWithOffset(0, 0);
            } else if (searchtitle_status == SEARCHTITLEDATA_ADDMORE) {
                if (respose == null || dtoList == null || dtoList.size() <= 0) {
                    isNoMoreSearchTitleData = true;
                    // The footer's visibility is left as it was; only its text changes to the
                    // no-more string.
                    searchtitlefooterTextView.setText(R.string.list_no_more_data);
                } else {
                    listAdapter.addAll(dtoList);
                    searchtitlefooterTextView.setVisibility(View.VISIBLE);
                    searchtitlefooterTextView.setText("点击加载更多");
                }
            }
            // The guard is cleared after every outcome, so the scroll listener and footer can
            // start the next page.
            isSearchTitleLoading = false;
        }
    }


    /**
     * The user-search counterpart of ListTitleAsyncTask. Its response is parsed in doInBackground,
     * and pagedata is updated there on the background thread.
     */
    class ListUserAsyncTask extends AsyncTask<String, String, SearchUserKKeyWordDto> {

        public ListUserAsyncTask(int refresh_or_addmore) {
            this.searchuser_status = refresh_or_addmore;
        }

        private static final int SEARCHUSERDATA_REFRESH = 10;
        private static final int SEARCHUSERDATA_ADDMORE = 11;

        private int searchuser_status = 0;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showLoading();
            isLoading = true;
        }

        @Override
        protected SearchUserKKeyWordDto doInBackground(String... params) {
            if (isNoMoreData) {
                return null;
            }
            Map<String, String> param = DataUtil.commonParams();
            try {
                param.put("seaword", ContentDecoder.encode(keyword));
            } catch (Exception e) {
                e.printStackTrace();
            }
            param.put("pagedata", pagedata);
            String json = OkHttpUtil.getInstance().syncPost(userurl, param);
            // BBSService turns the JSON into the result DTO. A null DTO is treated as an empty
            // page in onPostExecute.
            SearchUserKKeyWordDto resultDto = BBSService.getInstance().queryuserkeyword(json);
            if (resultDto != null) {
                try {
                    pagedata = resultDto.getPagedata();
                } catch (Exception t) {
                    Log.e("error", t.getMessage(), t);
                }
            }
            return resultDto;
        }

        @Override
        protected void onPostExecute(SearchUserKKeyWordDto userkeyworddto) {
            super.onPostExecute(userkeyworddto);

            hideDialog();
            if (searchuser_status == SEARCHUSERDATA_REFRESH) {
                // An empty refresh sets flags for the user tab click, hides the list, shows the
                // empty view and stops further add-more requests.
                if (userkeyworddto == null || userkeyworddto == null || userkeyworddto.getList().size() <= 0) {
                    flags = true;
                    lv_user.setVisibility(View.GONE);
                    ly_nothingforsearch.setVisibility(View.VISIBLE);
                    isNoMoreData = true;
                    searchUserLVAdapter.refreshData(null);
                    footerTextView.setVisibility(View.GONE);
                } else {
                    footerTextView.setVisibility(View.VISIBLE);
                    lv_user.setVisibility(View.VISIBLE);
                    // A successful refresh shows the footer, which still reads "加载中..." until an
                    // add-more changes it.
                    searchUserLVAdapter.refreshData(userkeyworddto.getList());
                    flags = false;
                }
            } else if (searchuser_status == SEARCHUSERDATA_ADDMORE) {
                if (userkeyworddto == null || userkeyworddto.getList().size() <= 0) {
                    // Empty add-more results make the footer visible with the no-more text.
                    isNoMoreData = true;
                    footerTextView.setVisibility(View.VISIBLE);
                    footerTextView.setText(R.string.list_no_more_data);
                } else {
                    searchUserLVAdapter.addMoreData(userkeyworddto.getList());
                    footerTextView.setVisibility(View.VISIBLE);
                    footerTextView.setText("点击加载更多");
                }
            }
            // Cleared after every outcome, the same as isSearchTitleLoading in the title task.
            isLoading = false;


        }

    }


    /**
     * Starts the inherited userLogin flow; the View argument is not used.
     */
    public void userlogin(View v) {
        userLogin();
    }

    /**
     * Handles the r_add popup items: position 0 toggles follow and position 1 opens a private chat
     * with the row's user.
     */
    private class SearchUserPopupItemClickListener implements SnsPopupWindow.OnItemClickListener {

        SnsPopupWindow snsPopupWindow;
        MyUserSearchViewHolder viewHolder;
        String authorid;
        String avatarUrls;
        String name;


        public SearchUserPopupItemClickListener(SnsPopupWindow snsPopupWindow, MyUserSearchViewHolder viewHolder,
                                                String authorid, String avatarUrls, String name) {
            this.snsPopupWindow = snsPopupWindow;
            this.viewHolder = viewHolder;
            this.authorid = authorid;
            this.avatarUrls = avatarUrls;
            this.name = name;
        }

        @Override
        public void onItemClick(ActionItem actionItem, int position) {

            switch (position) {

                case 0:

                    // A user cannot follow their own id; the current uid is compared with
                    // authorid.
                    if (UserManager.sharedUserManager(UserSearchActivity.this).getUid().equals(authorid)) {
                        Toast.makeText(UserSearchActivity.this, "您不能关注自己", Toast.LENGTH_SHORT).show();
                    } else {
                        // The local follow record chooses the action: a stored record starts the
                        // unfollow task, and no record starts the follow task.
                        if (DBService.getSharedDBService(UserSearchActivity.this)
                                .selectIsChatLimit(UserManager.sharedUserManager(UserSearchActivity.this).getUid(), authorid)) {
                            new UserInfoCancelGuanZhuTask(snsPopupWindow, authorid).execute();
                        } else {
                            new UserInfoJiaGuanZhuTask(snsPopupWindow, authorid).execute();
                        }
                    }
                    break;
                case 1:
                    // A null uid does nothing here; an empty uid or authorid opens LoginActivity
                    // below.
                    if (UserManager.sharedUserManager(UserSearchActivity.this).getUid() == null) {
                    } else {
                        if (UserManager.sharedUserManager(UserSearchActivity.this).getUid() != null
                                && !"".equals(UserManager.sharedUserManager(UserSearchActivity.this).getUid())
                                && null != authorid && !"".equals(authorid)) {
                            // The conversation carries the current uid and authorid parsed as
                            // integers, plus the name and avatar. A non-numeric id throws here.
                            ConversationDto conversationDto = new ConversationDto(-1, Integer
                                .parseInt(UserManager.sharedUserManager(UserSearchActivity.this).getUid()), Integer
                                .valueOf(authorid), name, avatarUrls, null, 0L, 0);
                            ChatActivity.startActivity(UserSearchActivity.this, conversationDto);
                        } else {
                            Intent i = new Intent(UserSearchActivity.this, LoginActivity.class);
                            startActivity(i);
                        }
                    }
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Sends a follow request with m=add. One constructor takes a popup and the other a title view,
     * and onPostExecute updates whichever one is non-null.
     */
    private class UserInfoJiaGuanZhuTask extends AsyncTask<String, String, Integer> {

        TextView titleView;

        SnsPopupWindow snsPopupWindow;

        String guanzhuid;

        public UserInfoJiaGuanZhuTask(SnsPopupWindow snsPopupWindow, String guanzhuid) {
            this.snsPopupWindow = snsPopupWindow;
            this.guanzhuid = guanzhuid;
        }

        public UserInfoJiaGuanZhuTask(String guanzhuid, View titleView) {

            this.guanzhuid = guanzhuid;
            this.titleView = (TextView) titleView;
        }

        @Override
        protected void onPreExecute() {
            // The inherited progress dialog is shown here and dismissed first in onPostExecute.
            mProgressDialog.show();
        }

        @Override
        protected Integer doInBackground(String... arg0) {
            Integer result = 0;
            try {
                Map<String, String> params = new HashMap<String, String>();
                params.put("m", "add");
                params.put("uid", UserManager.sharedUserManager(UserSearchActivity.this).getUid());
                params.put("guanzhuid", guanzhuid);
                params.put("salf", UserManager.sharedUserManager(UserSearchActivity.this.getApplicationContext()).getSalf());
                result = BBSService.getInstance().queryUserInfoGuanZhu(params);

            } catch (Exception e) {
                e.printStackTrace();
                // A null result means an exception and leads to the network toast. A non-null code
                // other than 1 or 903 leads to "关注失败".
                result = null;
            }

            return result;
        }

        @Override
        protected void onPostExecute(Integer result) {
            if (mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
            if (null != result) {
                // On code 1 the popup's first item becomes "已关注" and the pair (uid, guanzhuid) is
                // added to the local record that selectIsChatLimit reads.
                if (1 == result) {
                    Toast.makeText(UserSearchActivity.this, "关注成功", Toast.LENGTH_SHORT).show();
                    if (snsPopupWindow != null) {
                        snsPopupWindow.changeAction(new ActionItem(R.drawable.yiguanzhu, "已关注"));
                    }
                    if (titleView != null) {
                        titleView.setText("已关注");
                        titleView.setSelected(false);
                    }
                    DBService.getSharedDBService(UserSearchActivity.this)
                        .addChatLimit(UserManager.sharedUserManager(UserSearchActivity.this)
                            .getUid(), guanzhuid);
                } else if (903 == result) {
                    // Code 903 also adds the local record and shows "已关注", but leaves the popup
                    // item unchanged.
                    DBService.getSharedDBService(UserSearchActivity.this)
                        .addChatLimit(UserManager.sharedUserManager(UserSearchActivity.this)
                            .getUid(), guanzhuid);
                    Toast.makeText(UserSearchActivity.this, "已关注", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(UserSearchActivity.this, "关注失败", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(UserSearchActivity.this, "您的网络不给力，请稍后再试！", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Sends an unfollow request with m=minus. Unlike the follow task it shows no progress dialog.
     */
    private class UserInfoCancelGuanZhuTask extends AsyncTask<String, String, Integer> {

        TextView titleView;

        SnsPopupWindow snsPopupWindow;

        String guanzhuid;

        public UserInfoCancelGuanZhuTask(SnsPopupWindow snsPopupWindow, String guanzhuid) {
            this.snsPopupWindow = snsPopupWindow;
            this.guanzhuid = guanzhuid;
        }

        public UserInfoCancelGuanZhuTask(String guanzhuid, View v) {
            this.guanzhuid = guanzhuid;
            titleView = (TextView) v;
        }

        @Override
        protected Integer doInBackground(String... arg0) {
            Integer result = 0;
            try {
                Map<String, String> params = new HashMap<String, String>();
                params.put("m", "minus");
                params.put("uid", UserManager.sharedUserManager(UserSearchActivity.this).getUid());
                params.put("guanzhuid", guanzhuid);
                params.put("salf", UserManager.sharedUserManager(UserSearchActivity.this.getApplicationContext()).getSalf());
                result = BBSService.getInstance().queryUserInfoGuanZhu(params);

            } catch (Exception e) {
                e.printStackTrace();
                result = null;
            }

            return result;
        }

        @Override
        protected void onPostExecute(Integer result) {

            if (null != result) {
                // On code 1 the popup item returns to "关注" and the local follow record is deleted,
                // so the next popup offers following again.
                if (1 == result) {
                    if (snsPopupWindow != null) {
                        snsPopupWindow.changeAction(new ActionItem(R.drawable.guanzhu50, "关注"));
                    }
                    if (titleView != null) {
                        titleView.setText("关注");
                        titleView.setSelected(true);
                    }
                    Toast.makeText(UserSearchActivity.this, "取消关注成功", Toast.LENGTH_SHORT).show();

                    DBService.getSharedDBService(UserSearchActivity.this)
                        .deleteChatLimit(guanzhuid, UserManager.sharedUserManager(UserSearchActivity.this)
                            .getUid());
                } else {
                    Toast.makeText(UserSearchActivity.this, "取消失败", Toast.LENGTH_SHORT).show();
                }
            } else {

                Toast.makeText(UserSearchActivity.this, "您的网络不给力，请稍后再试！", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected void onPreExecute() {
        }
    }


    /**
     * Fetches the title and user search endpoint URLs and the hot keyword list with a GET using
     * c=forum and m=searchone. BBSService parses the JSON.
     */
    class GetURLAndHotSearchTask extends AsyncTask<String, String, com.almefen.dto.HotSearchDto> {

        @Override
        protected com.almefen.dto.HotSearchDto doInBackground(String ... params) {

            Map<String,String> map = new HashMap<String, String>();
            map.put("c","forum");
            map.put("m","searchone");
            String jsonData = HttpQuery.httpGetQuery("bbs.community.example/v730", "mapi.php", map);
            return BBSService.getInstance().getHotSearchWordsDto(jsonData);
        }

        @Override
        protected void onPostExecute(com.almefen.dto.HotSearchDto result) {
            super.onPostExecute(result);

            // A null result leaves titleurl and userurl unset, so onClickSearch shows its toast
            // and runs this task again.
            if (result != null) {
                titleurl = result.getSeaforumurl();
                userurl = result.getSeamemurl();
                List<HotSearchDto.SearchHotKeyWords> mlist = result.getHotkeywords();
                // The hot keyword chips are rebuilt only when this fetch succeeds.
                initfl1(mlist);
            } else {
                Toast.makeText(UserSearchActivity.this, " 网络异常", Toast.LENGTH_SHORT).show();
            }
        }
    }

}
