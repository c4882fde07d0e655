/*
 * Shows a paged list of forum posts under a header image, with pull-to-refresh and load-more
 * sharing one request method. getHttp builds the query, sends it through the shared Retrofit tool
 * and hands each response to setData. setData replaces or appends rows, stores the paging cursor,
 * and switches the no-more-data footer and load-more on or off. A refresh that returns rows also
 * saves them, and the header image URL, under the keys that initData reads on the next launch to
 * fill the screen before the network answers.
 */
package com.almefen.view.rebuild.ui.aty;

import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.almefen.util.XmlUtil;
import com.almefen.view.R;
import com.almefen.view.rebuild.base.HMBaseActivity;
import com.almefen.view.rebuild.base.ObjectObserver;
import com.almefen.view.rebuild.model.NewsTJBean;
import com.almefen.view.rebuild.model.PostDetailModel;
import com.almefen.view.rebuild.net.DataService;
import com.almefen.view.rebuild.net.HMRetrofitTool;
import com.almefen.view.rebuild.ui.adapters.AnalysisDelegate;
import com.almefen.view.rebuild.ui.adapters.NewsTJAdapter;
import com.almefen.view.rebuild.ui.views.MyRefreshRecyclerView;
import com.almefen.view.rebuild.utils.HMImageLoader;
import com.almefen.view.rebuild.utils.StringUtil;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import app.netcheck.NetworkUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewsTJAty extends HMBaseActivity implements OnLoadMoreListener, OnRefreshListener {

    @BindView(R.id.iv_set_back)
    ImageView mIvSetBack;
    //页面标题
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.my_refresh_rv)
    MyRefreshRecyclerView mMyRefreshRv;
    /**
     * This view lives in the header layout, not the activity layout, so it is only set once
     * initHeaderView has run; initData and setData both load images into it.
     */
    ImageView mIvNewTjInfo;
    /**
     * Taken from the recycler's own layout manager in initView; the title click uses it to jump
     * back to the first row.
     */
    LinearLayoutManager manager;

    private View headerView;
    private View footerView;//底部footerView

    private NewsTJAdapter mAdapter;

    /**
     * Paging cursor from the last response that returned rows. It is sent only on load-more, so a
     * refresh always asks for the first page; it starts empty.
     */
    private String pageData = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_news_tj);

        initView();

        // Must run before initData, which loads the saved image into the header's image view and
        // adds headerView to the adapter.
        initHeaderView();

        initData();
    }

    private void initHeaderView() {
        headerView = getLayoutInflater().inflate(R.layout.aty_news_tj_header, null);
        mIvNewTjInfo = (ImageView) $(headerView, R.id.iv_new_tj);

        // Kept detached until showFooterView adds it, and reused each time rather than inflated
        // again.
        footerView = getLayoutInflater().inflate(R.layout.layout_footer_no_more_data, null);

    }

    private void initData() {
        String publicName = getIntent().getStringExtra("publicName");

        // Falls back to a built-in title when the intent carries no name or an empty one.
        mTvTitle.setText(TextUtils.isEmpty(publicName) ? "津城事" : publicName);



        // Image URL saved by the last refresh that returned rows; it is shown until a network
        // response replaces it.
        String pic = XmlUtil.getString(contextAty, "NewsTJAtyPic");
        if (!TextUtils.isEmpty(pic)) {
            HMImageLoader.loadDefault(pic, mIvNewTjInfo);
        }

        // A non-null cache means there are rows to show, so the loading view is hidden at once
        // instead of waiting for the request.
        if (getDataCache() != null) {
            mMyRefreshRv.hideLoading();
        }

        // The adapter starts from the cached rows, which a refresh that returns rows then
        // replaces.
        mAdapter = new NewsTJAdapter(this, getDataCache(), null);
        mAdapter.onAttachedToRecyclerView(mMyRefreshRv.mRv);
        // Supplies the fixed type and location labels the adapter uses for its view and click
        // events; no tag label is given.
        mAdapter.setAnalysisDelegate(new AnalysisDelegate() {
            @Override
            public String getType() {
                return "city_news_list";
            }

            @Override
            public String getViewLocation() {
                return "city_news_list_view";
            }

            @Override
            public String getTagLocation() {
                return null;
            }

            @Override
            public String getClickLocation() {
                return "city_news_list_click";
            }
        });


        mMyRefreshRv.mRv.setAdapter(mAdapter);

        mAdapter.addHeaderView(headerView);

        // The first request is a refresh, so it omits the cursor and asks for page one.
        getHttp(true);
    }

    private void initView() {
        manager = (LinearLayoutManager) mMyRefreshRv.mRv.getLayoutManager();

        mMyRefreshRv.mSrl.setOnRefreshListener(this);
        mMyRefreshRv.mSrl.setOnLoadMoreListener(this);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshlayout) {
        getHttp(true);
    }


    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
        getHttp(false);
    }


    /**
     * isRefresh decides whether the cursor is sent, whether setData replaces or appends rows, and
     * which spinner finishSrl stops.
     */
    private void getHttp(final boolean isRefresh) {
        Map<String, String> map = new HashMap<>();
        map.put("c", "list");
        map.put("m", "block");
        map.put("fid", "124");
        if (!isRefresh) {
            map.put("pagedata", pageData);
        }

        HMRetrofitTool
                .getInstance()
                .create(DataService.class, "https://bbs.city-forum.example/")
                .getNewsTJBBS(map)
                .compose(NetworkUtils.networkCheck(contextAty, new WeakReference<>(this).get().bindToLifecycle()))
                .subscribe(new ObjectObserver<NewsTJBean>() {
                    @Override
                    protected void next(NewsTJBean newsTJBean) {
                        setData(newsTJBean, isRefresh);
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        mMyRefreshRv.finishSrl(isRefresh);
                    }
                });
    }

    /**
     * For example, a refresh answered with code 1 and three posts replaces the rows, saves the
     * posts and the forum icon, stores the new cursor and turns load-more on. A load-more answered
     * with code 1 and an empty list shows the footer and turns load-more off.
     */
    private void setData(NewsTJBean newsTJBean, final boolean isRefresh) {
        boolean isNoData = false;
        // Only code 1 counts as success. On load-more any other code is handled like an empty
        // list; on refresh it keeps the shown and cached rows.
        if (newsTJBean.getCode() == 1) {
            // The header image follows every code 1 response, but its URL is saved only on a
            // refresh that returns rows.
            HMImageLoader.load(newsTJBean.getData().getForumico(), mIvNewTjInfo);

            final List<PostDetailModel> tlist = newsTJBean.getData().getTlist();

            if (tlist != null && tlist.size() > 0) {

                if (isRefresh) {
                    setList(tlist);
                    saveNewsTJAtyPic(newsTJBean.getData().getForumico());
                    saveData(tlist);
                } else {
                    addList(tlist);
                }

                // The cursor moves only when rows arrive, so an empty page leaves the last good
                // cursor in place.
                pageData = newsTJBean.getData().getPagedata();

                mMyRefreshRv.setEnableLoadMore(true);
                showFooterView(false);
            } else {
                isNoData = true;
            }
        } else {
            isNoData = !isRefresh;
        }

        if (isNoData) {
            setNoData(isRefresh);
        }

    }

    private void addList(List<PostDetailModel> tlist) {
        mAdapter.addAll(tlist);
    }

    private void setList(final List<PostDetailModel> tlist) {
        mAdapter.replaceAll(tlist);
    }

    //设置是否无数据状态
    public void setNoData(boolean isRefresh) {
        // On refresh, an empty answer clears the rows and the stored list and hides the footer. On
        // load-more, the rows stay and the footer marks the end.
        if (isRefresh) {
            setList(new ArrayList<PostDetailModel>());
            saveData(null);
            showFooterView(false);
        } else {
            //上拉加载没有数据
            showFooterView(true);
        }
        // In both cases no further page is requested until a refresh with rows turns load-more
        // back on.
        mMyRefreshRv.setEnableLoadMore(false);
    }

    //设置是否显示底部没有更多数据或者隐藏
    public void showFooterView(boolean show) {
        if (show) {
            // These checks keep the adapter from holding the footer twice or removing one it
            // lacks.
            if (!mAdapter.hasFooterView()) {
                mAdapter.addFooterView(footerView);
            }
        } else {
            if (mAdapter.hasFooterView())
                mAdapter.removeFooterView();
        }
    }


    private void saveNewsTJAtyPic(String data) {
        XmlUtil.saveString(contextAty, "NewsTJAtyPic", data);
    }

    /**
     * Parses the stored JSON back into posts. initData treats a null result as no cache.
     */
    private List getDataCache() {
        String dataFromCache = StringUtil.getDataFromCache("NewsTJAtyList");
        return StringUtil.JsonParseArray(dataFromCache, PostDetailModel.class);
    }


    public void saveData(List tlist) {
        // A null list is written as JSON too, which is how setNoData overwrites the stored rows.
        XmlUtil.saveString(contextAty, "NewsTJAtyList", JSON.toJSONString(tlist));
    }

    @OnClick({R.id.iv_set_back, R.id.tv_title})
    public void onViewClicked(View view) {
        switch (view.getId()) {

            case R.id.iv_set_back:
                finish();
                break;
            case R.id.tv_title:
                // Tapping the title scrolls to position 0, the header, with no offset.
                manager.scrollToPositionWithOffset(0, 0);
                break;
        }
    }
}
