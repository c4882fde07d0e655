/*
 * Activity listing the posts of one forum board, identified by the "fid" intent extra. It shows
 * the cached first page at once, stored under "plate_data_" plus fid, and then loads fresh data
 * through an AsyncTask. The task builds request parameters, runs a blocking HTTP GET and parses
 * the response on a worker thread. setListData then updates the header, the pinned rows, the
 * adapter, the refresh states and the empty view on the main thread. The pageData cursor is shared
 * state: initInject seeds it from the cache, every successful fetch overwrites it, and only
 * load-more sends it.
 */
package com.almefen.view.rebuild.ui.presenters;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.almefen.util.DensityUtils;
import com.almefen.util.HttpQuery;
import com.almefen.util.XmlUtil;
import com.almefen.view.R;
import com.almefen.view.rebuild.model.BBSListModel;
import com.almefen.view.rebuild.model.PostDetailModel;
import com.almefen.view.rebuild.model.beans.PlistBean;
import com.almefen.view.rebuild.ui.adapters.AnalysisDelegate;
import com.almefen.view.rebuild.ui.adapters.BBSListAdapter;
import com.almefen.view.rebuild.ui.aty.AddListCommentActivity;
import com.almefen.view.rebuild.utils.HMImageLoader;
import com.almefen.view.rebuild.utils.StringUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import com.google.gson.reflect.TypeToken;

import app.http.ApiResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 版块帖子列表
 */
public class BBSPlateListActivity extends BaseBBSListActivity {
    protected TextView forumName;
    protected TextView description;
    protected ImageView forumImage;
    protected BBSListAdapter mAdapter;
    protected LinearLayout bbs_newlist_top_layout;
    protected LinearLayout bbs_newlist_top_view;

    protected RecyclerView mContentRecycler;
    protected SmartRefreshLayout mRefresh;
    protected View mLoadingView;
    protected View	mNoDataView;
    protected View rightMoreShare;
    protected View rightMoreSave;
    protected View headerView;

    /**
     * Adapter position of the last row opened for commenting. It is -1 until a row is clicked and
     * is handed to the adapter in onActivityResult.
     */
    private int clickIndex = -1;

    protected String fid;
    protected String pageData = "";
    protected String channelName;

    /**
     * Only the dateline style is defined; when it is selected, putOrderBy adds orderby=dateline.
     */
    protected int listShowStyle = LIST_SHOW_STYLE_DATELINE;
    protected static final int LIST_SHOW_STYLE_DATELINE = 1;
    /**
     * Request code for the post-composing screen; a RESULT_OK returned with it triggers a refresh.
     */
    protected static final int REQUEST_CODE = 1002;
    @Override
    protected void initInject() {
        super.initInject();
        // fid doubles as the cache key, so getFirstCache finds nothing until it is set here.
        fid = getIntent().getStringExtra("fid");
        channelName = getIntent().getStringExtra("channelName");
        BBSListModel firstCache = getFirstCache();
        if(null != firstCache){
            // Seeding the cursor from the cache lets a load-more continue after the cached page
            // even before the first refresh finishes.
            pageData = firstCache.getPagedata();
        }
    }

    @Override
    protected void initViews() {
        // The header is inflated without a parent and later attached to the adapter, so its child
        // views are looked up on headerView itself.
        headerView= getLayoutInflater().inflate(R.layout.bbs_plate_list_header,null);
        bbs_newlist_top_layout= headerView.findViewById(R.id.bbs_newlist_top_layout);
        bbs_newlist_top_view=headerView.findViewById(R.id.bbs_newlist_top_view);
        forumImage= headerView.findViewById(R.id.bbs_plate_icon);
        forumName= headerView.findViewById(R.id.bbs_plate_forum_name);
        description= headerView.findViewById(R.id.bbs_plate_description);
        mRefresh = findViewById(R.id.bbs_index_refresh);
        mContentRecycler = findViewById(R.id.bbs_index_content_recycler);
        rightMoreShare=  findViewById(R.id.bbs_right_more_share);
        rightMoreSave= findViewById(R.id.bbs_right_more_save);
        mLoadingView =  findViewById(R.id.page_loading_view);
        mNoDataView = findViewById(R.id.bbs_no_data);

    }

    @Override
    protected void initUi() {
        // The loading view is hidden when a cache exists, because initContentList shows the cached
        // rows straight away.
        if(null != getFirstCache()){
            mLoadingView.setVisibility(View.GONE);
        }else {
            mLoadingView.setVisibility(View.VISIBLE);
        }
        initContentList();
        initHeaderData(getFirstCache());
        initTab();
    }

    private void initTab() {

    }

    @Override
    protected void initEvents() {
        mRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Both refresh and load-more pass true, so list requests from this listener always
                // include the ordering parameter.
                onRefreshData(true);
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                onLoadData(true);
            }
        });
    }

    @Override
    public void titleAction(View v)
    {
        super.titleAction(v);
        // Tapping the title scrolls the list back to the top. The cast relies on the
        // LinearLayoutManager set in initContentList.
        LinearLayoutManager llm= (LinearLayoutManager) mContentRecycler.getLayoutManager();
        llm.scrollToPositionWithOffset(0, 0);
    }

    @Override
    protected void getData() {
        onRefreshData(true);
    }

    @Override
    protected String getCacheKey() {
        // Board id used as the cache key; if it is empty, getFirstCache returns null.
        return fid;
    }

    protected void initContentList() {
        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        mContentRecycler.setLayoutManager(llm);

        List<PostDetailModel> listData = null;
        BBSListModel firstCache = getFirstCache();
        if(firstCache != null){
            listData = firstCache.getTlist();
        }

        // The adapter always gets a non-null list: the cached first page, or an empty list.
        if(listData==null){
            listData=new ArrayList<>();
        }

        mAdapter = new BBSListAdapter(this, listData);
        mAdapter.deleteItemFromList(this);

        mAdapter.setOnPraiseClickListener((praiseView, position, detailModel, action) -> {
            String videoAvater = detailModel.getPlist().getRealavatar();
            setPraiseAnimation(praiseView, videoAvater, action);
        });

        // Records the clicked position before opening the comment screen with request code 1342,
        // so the result can be matched back to that row.
        mAdapter.setDelegate((itemPosition, itemModel) -> {
            /** 记录当前点击条目位置 */
            clickIndex = itemPosition;
            AddListCommentActivity.startForResult(this, 1342, itemModel);
        });

        // Fixed location strings that the adapter reads for this screen.
        mAdapter.setAnalysisDelegate(new AnalysisDelegate() {
            @Override
            public String getClickLocation() {
                return  "bbs_plate_list_click";
            }

            @Override
            public String getViewLocation() {
                return  "bbs_plate_list_view";
            }

            @Override
            public String getTagLocation() {
                return  "bbs_plate_list_tag";
            }

            @Override
            public String getType() {
                return  "bbs_plate_list";
            }
        });

        mAdapter.setShareDelegate(new BBSListAdapter.ShareDelegate() {
            @Override
            public void onShareClick(int position, PostDetailModel mDetailModel) {
                // Stores the post in the inherited field before showing the share popup, so the
                // popup acts on this post.
                BBSPlateListActivity.this.mDetailModel = mDetailModel;
                showSharePopupWindow(mDetailModel.getShareimg(), true);
            }
        });

        mAdapter.onAttachedToRecyclerView(mContentRecycler);
        mContentRecycler.setAdapter(mAdapter);
        mAdapter.removeHeaderView();
        mAdapter.addHeaderView(headerView);
        closeDefaultAnimator(mContentRecycler);
    }

    protected void initHeaderData(BBSListModel mainCache) {

        // A null model leaves the header unchanged, and an empty name or description keeps the
        // earlier text.
        if(mainCache == null) return;

        //头部显示加载
        HMImageLoader.loadCenterCrop(mainCache.getForumico(),forumImage);
        if(!TextUtils.isEmpty(mainCache.getForumname())){
            forumName.setText(mainCache.getForumname());
        }
        if(!TextUtils.isEmpty(mainCache.getForumdes())){
            description.setText(mainCache.getForumdes());
        }
    }

    @Override
    public void leftAction(View v) {
        super.leftAction(v);
        finish();
    }

    @Override
    public void rightAction(View v) {

    }

    public void hiddenselfframe(View v)
    {
        v.setVisibility(View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.activity_bbs_plate_list);
        setTitleText(channelName);
        getLeftButton().setVisibility(View.VISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * 发帖返回后刷新列表，其余结果交给适配器处理
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After a post is sent, the list jumps to the top, and autoRefresh starts a refresh that
        // reloads page one through the listener.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE) {
            //刷新方法
            LinearLayoutManager llm = (LinearLayoutManager) mContentRecycler.getLayoutManager();
            llm.scrollToPositionWithOffset(0, 0);
            mRefresh.autoRefresh();
        }

        // Every result, including code 1342 from the comment screen, is also passed to the adapter
        // together with clickIndex.
        if( mAdapter != null ) {
            mAdapter.onActivityResult(requestCode,resultCode,data,clickIndex);
        }
    }

    protected void onSendPost(View view) {
        SendPost510Activity.startForResult(BBSPlateListActivity.this, REQUEST_CODE, fid, "", "");
    }


    protected void onRefreshData(boolean needOrderby) {

        // Clears the no-more-data state so load-more works again after the end of the list was
        // reached.
        mRefresh.setNoMoreData(false);

        // Status 0 marks a refresh and 1 marks a load-more. setListData uses this status to choose
        // between replacing and appending rows.
        new BBSIndexListAsyncTask(0, needOrderby).execute();
    }


    protected void onLoadData(boolean needOrderby) {
        new BBSIndexListAsyncTask(1, needOrderby).execute();
    }

    /**
     * Inner task that reads and writes the activity's fid and pageData. doInBackground runs on a
     * worker thread and onPostExecute runs on the main thread.
     */
    class BBSIndexListAsyncTask extends AsyncTask<Boolean, String, BBSListModel> {

        private boolean needOrderBy;
        // 状态码(0：下拉刷新；1：加载数据)
        private int status = 0;

        BBSIndexListAsyncTask(int status, boolean needOrderby) {
            this.status = status;
            this.needOrderBy = needOrderby;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected BBSListModel doInBackground(Boolean... arg0) {
            // 请求参数
            Map<String, String> httpParams = new HashMap<>();
            httpParams.put("fid", fid);
            httpParams.put("c", "forum");
            httpParams.put("m", "list");

            // Only a load-more sends pagedata. A null or empty cursor is sent as an empty string,
            // so pageData null gives pagedata="".
            if(status == 1) {
                if(!TextUtils.isEmpty(pageData)) {
                    httpParams.put("pagedata", pageData);
                } else {
                    httpParams.put("pagedata", "");
                }
            }
            if (needOrderBy) {
                // putOrderBy changes the given map and returns that same map.
                httpParams = putOrderBy(httpParams);
            }
            BBSListModel model = parseDataList(httpParams);

            if (model != null) {
                // The cursor is updated on the worker thread for any successful response, even one
                // whose list is empty.
                pageData = model.getPagedata();
                return model;
            }
            return null;
        }

        @Override
        protected void onPostExecute(BBSListModel s) {
            super.onPostExecute(s);
            // Passes fid as the board id under which a refresh result is cached.
            setListData(status, s, fid);
        }
    }


    @Nullable
    protected BBSListModel parseDataList(Map<String, String> httpParams) {
        BBSListModel result;
        String jsonstring;
        try {
            // Blocking network call, so it must run off the main thread, as the async task does.
            jsonstring = HttpQuery.httpGetQuery("forum.example/v730", "mapi.php", httpParams);
            if (!TextUtils.isEmpty(jsonstring)) {
                ApiResult<BBSListModel> response = StringUtil.JsonParseObject(jsonstring, new TypeToken<ApiResult<BBSListModel>>() {
                }.getType());
                // A non-success response, a blank body or any exception all give null, which
                // setListData treats as a failure.
                if (response.isSuccess()) {
                    result = response.getData();
                    return result;
                }
            }
        } catch (Exception e) {
            Log.e("error", e.getMessage(), e);
        }
        return null;
    }

    protected Map<String, String> putOrderBy(Map<String, String> httpParams) {
        if (listShowStyle == LIST_SHOW_STYLE_DATELINE) {
            httpParams.put("orderby", "dateline");
        }
        return httpParams;
    }

    @SuppressWarnings("unchecked")
    protected BBSListModel getFirstCache() {
        if(TextUtils.isEmpty(getCacheKey())) return null;

        BBSListModel data = null;
        // Reads the key that saveFirstData writes for the same board id.
        String dataJson = XmlUtil.getString(this, "plate_data_" + getCacheKey());
        if (!TextUtils.isEmpty(dataJson)) {
            try {
                data = StringUtil.JsonParseObject(dataJson, BBSListModel.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return data;
    }

    protected void saveFirstData(String fid, BBSListModel s) {
        // Written with fastjson and read back through StringUtil.JsonParseObject in getFirstCache.
        XmlUtil.saveString(this, "plate_data_" + fid, JSON.toJSONString(s));
    }

    protected void setListData(int status, BBSListModel result, String plateId) {

        if (result != null) {
            mLoadingView.setVisibility(View.GONE);
            runOnUiThread(new Runnable() {
                public void run() {
                    initHeaderData(result);
                }
            });

            // 头部置顶
            List<PostDetailModel> tlisttop = result.getTlisttop();
            // Pinned rows are redrawn whenever a response has them. A refresh without them hides
            // and clears the block, while a load-more without them keeps the existing rows.
            if (tlisttop != null && tlisttop.size() > 0) {
                showHeaderTop(tlisttop);
            } else if (status == 0) {
                bbs_newlist_top_layout.setVisibility(View.GONE);
                bbs_newlist_top_view.removeAllViews();
            }

            List<PostDetailModel> tlist = result.getTlist();
            // A null list counts as a failure: the indicator closes unsuccessfully and the rows
            // stay as they were.
            if (tlist == null) {
                if (status == 0) {
                    mRefresh.finishRefresh(false);
                } else {
                    mRefresh.finishLoadMore(false);
                }
            } else {
                if (status == 0) {
                    mRefresh.finishRefresh(true);
                    // A refresh replaces the whole list and caches this response as the board's
                    // first page.
                    mAdapter.replaceAll(tlist);
                    saveFirstData(plateId, result);
                } else {
                    // An empty load-more page marks the end: 0 posts calls
                    // finishLoadMoreWithNoMoreData, which lasts until onRefreshData clears it.
                    if (tlist.size() > 0) {
                        mRefresh.finishLoadMore(true);
                        mAdapter.addAll(tlist);
                    } else {
                        mRefresh.finishLoadMoreWithNoMoreData();
                    }
                }
            }
        } else {
            if (status == 0) {
                mRefresh.finishRefresh(false);
            } else {
                mRefresh.finishLoadMore(false);
            }
        }
        // The empty view follows the adapter after every response, so a failed refresh with cached
        // rows keeps it hidden.
        mNoDataView.setVisibility(mAdapter.getData().isEmpty() ? View.VISIBLE : View.GONE);
    }

    //显示头部置顶
    private void showHeaderTop(List<PostDetailModel> list) {

        // A fresh copy is built on every call, and every view in the pinned container is rebuilt
        // from it.
        List<PostDetailModel> mTopHeaderList = new ArrayList<>();
        if (null != list) {
            if (list.size() > 0) {
                bbs_newlist_top_layout.setVisibility(View.VISIBLE);
                mTopHeaderList.clear();
                bbs_newlist_top_view.removeAllViews();  //移除所有
                mTopHeaderList.addAll(list);

                for (int i = 0; i < mTopHeaderList.size(); i++) {
                    TextView tv = new TextView(this);
                    Drawable drawable = null;
                    // Icon priority is assignShare "1", then rate "1", then digest "1", and
                    // otherwise the default pinned icon. A row with rate and digest both "1"
                    // therefore shows the rate icon.
                    if (null != mTopHeaderList.get(i) && TextUtils.equals(mTopHeaderList.get(i).getAssignShare(), "1")) {
                        drawable = getResources().getDrawable(R.drawable.forum_list_double);
                        if (drawable != null) {
                            // Each icon is a square 16sp wide, shifted 3px down to line up with
                            // the text.
                            drawable.setBounds(0, 3, DensityUtils.sp2px(this, 16), DensityUtils.sp2px(this, 16) + 3);
                        }
                        tv.setCompoundDrawables(drawable, null, null, null);
                    } else if (!TextUtils.equals(mTopHeaderList.get(i).getAssignShare(), "1") && "1".equals(mTopHeaderList.get(i).getRate())) {
                        drawable = getResources().getDrawable(R.drawable.forum_list_jiafen);
                        if (drawable != null) {
                            drawable.setBounds(0, 3, DensityUtils.sp2px(this, 16), DensityUtils.sp2px(this, 16) + 3);
                        }
                        tv.setCompoundDrawables(drawable, null, null, null);
                    } else if (!TextUtils.equals(mTopHeaderList.get(i).getAssignShare(), "1") && !"1".equals(mTopHeaderList.get(i).getRate()) && "1".equals(mTopHeaderList.get(i).getDigest())) {
                        drawable = getResources().getDrawable(R.drawable.forum_list_jing1);
                        if (drawable != null) {
                            drawable.setBounds(0, 3, DensityUtils.sp2px(this, 16), DensityUtils.sp2px(this, 16) + 3);
                        }
                        tv.setCompoundDrawables(drawable, null, null, null);
                    }else{
                        drawable = getResources().getDrawable(R.drawable.forum_list_ding);
                        if (drawable != null) {
                            drawable.setBounds(0, 3, DensityUtils.sp2px(this, 16), DensityUtils.sp2px(this, 16) + 3);
                        }
                        tv.setCompoundDrawables(drawable, null, null, null);
                    }
                    // The subject is appended after the icon with two leading spaces. A null plist
                    // leaves the text empty, and tapping that row does nothing.
                    final PlistBean plistBean = list.get(i).getPlist();
                    if(null != plistBean){
                        tv.append("  "+plistBean.getSubject());
                    }
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                    tv.setPadding(20, 27, 30, 10);
                    tv.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                    tv.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
                    // Each row's view id is its index in the pinned list.
                    tv.setId(i);
                    tv.setSingleLine();
                    tv.setTextColor(Color.parseColor("#333333"));
                    tv.setEllipsize(TextUtils.TruncateAt.END);
                    bbs_newlist_top_view.addView(tv);  //在Linearlayout中动态添加TextView

                    // A divider follows every row, and the last one is transparent so no line
                    // shows under the final row.
                    View view=new View(this);
                    LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
                    layoutParams.setMargins(20, 17, 30, 0);
                    view.setLayoutParams(layoutParams);


                    tv.setOnClickListener(v->{

                        if(null != plistBean) {
                            // Opens the post detail, with the first argument true when the post
                            // has a non-empty video value.
                            channelForward.forwardPostDetail(!TextUtils.isEmpty(plistBean.getVideo()), null, plistBean.getTid(), null);
                        }
                    });
                    if(i < (mTopHeaderList.size() - 1)){
                        view.setBackgroundColor(Color.parseColor("#dedede"));
                    }else{
                        view.setBackgroundColor(Color.TRANSPARENT);
                    }
                    bbs_newlist_top_view.addView(view);


                }
            } else {
                bbs_newlist_top_layout.setVisibility(View.GONE);
            }
        } else {
            bbs_newlist_top_layout.setVisibility(View.GONE);
        }
    }
}
