/*
 * Lets the user pick a forum topic from a list and returns it to the caller. The list starts from
 * JSON cached under the key "PostTopicAty". getData then fetches fresh topics, replaces the
 * adapter's items and rewrites the cache. Pull-to-refresh repeats the fetch, and load-more is
 * turned off. Tapping an item sets RESULT_OK with the chosen PostTopicBean under the "topic" extra
 * and closes the screen.
 */
package com.almefen.view.rebuild.ui.aty;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.almefen.util.XmlUtil;
import com.almefen.view.R;
import com.almefen.view.rebuild.base.HMBaseActivity;
import com.almefen.view.rebuild.base.ObjectObserver;
import com.almefen.view.rebuild.model.PostTopicBean;
import com.almefen.view.rebuild.net.DataService;
import com.almefen.view.rebuild.net.HMRetrofitTool;
import com.almefen.view.rebuild.ui.views.MyRefreshRecyclerView;
import com.almefen.view.rebuild.utils.StringUtil;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import app.netcheck.NetworkUtils;

import org.byteam.superadapter.SuperAdapter;
import org.byteam.superadapter.SuperViewHolder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PostTopicAty extends HMBaseActivity {
    @BindView(R.id.srl)
    SmartRefreshLayout mSrl;
    @BindView(R.id.my_refresh_rv)
    MyRefreshRecyclerView mMyRefreshRv;

    private PostTopicAdapter mAdapter;

    /**
     * Reads and parses the cache on each call, so initViews parses it up to three times.
     */
    private List<PostTopicBean> getDataCache() {
        return StringUtil.JsonParseArray(StringUtil.getDataFromCache("PostTopicAty"),
                PostTopicBean.class);
    }

    @Override
    protected void getData() {
        super.getData();
        //获取话题列表
        Map<String, String> map = new HashMap<>();
        // The c and m entries pick the topic-list call on the forum service.
        map.put("c", "forum");
        map.put("m", "post_taglist");
        // bindToLifecycle ties the subscription to this activity's lifecycle and is handed to
        // networkCheck along with the activity.
        HMRetrofitTool.getInstance().create(DataService.class,
                "https://bbs.shop-app.example/")
                .getBBS(map)
                .compose(NetworkUtils.networkCheck(this, bindToLifecycle()))
                .subscribe(new ObjectObserver<Map<String, Object>>() {
                    @Override
                    public void onComplete() {
                        super.onComplete();
                        mMyRefreshRv.mLoadingView.setVisibility(View.GONE);
                        mSrl.finishRefresh();
                    }

                    @Override
                    protected void next(Map<String, Object> map) {
                        // The data value is turned back into JSON so the same string can be parsed
                        // into beans and saved as the new cache. Nothing changes when data is
                        // absent, serializes to empty, or parses to null.
                        if (map.containsKey("data")) {
                            String js = JSON.toJSONString(map.get("data"));
                            if (!TextUtils.isEmpty(js)) {
                                List<PostTopicBean> oldList =
                                        StringUtil.JsonParseArray(js, PostTopicBean.class);
                                if (oldList != null) {
                                    mAdapter.replaceAll(oldList);
                                    XmlUtil.saveString(contextAty, "PostTopicAty", js);
                                }
                            }
                        }
                    }
                });
    }

    @Override
    protected void initViews() {
        super.initViews();
        ButterKnife.bind(this);
        mSrl.setEnableLoadMore(false);
        // A non-empty cache is shown straight away, so the loading view is hidden without waiting
        // for the fetch.
        if (getDataCache() != null && getDataCache().size() > 0) {
            mMyRefreshRv.mLoadingView.setVisibility(View.GONE);
        }
        LinearLayoutManager linearLayoutManager =
                new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mMyRefreshRv.mRv.setLayoutManager(linearLayoutManager);
        mAdapter = new PostTopicAdapter(this, getDataCache(), R.layout.item_post_topic_rv);
        mMyRefreshRv.mRv.setAdapter(mAdapter);
        mAdapter.onAttachedToRecyclerView(mMyRefreshRv.mRv);
        mAdapter.setOnItemClickListener((view, viewType, position) -> {
            Intent intent = new Intent();
            // putExtra with a PostTopicBean compiles only because the bean is a type Intent
            // accepts as an extra.
            intent.putExtra("topic", mAdapter.getItem(position));
            setResult(RESULT_OK, intent);
            finish();
        });
        // Pull-to-refresh reruns getData, and its onComplete stops the animation.
        mSrl.setOnRefreshListener(refreshLayout -> getData());
    }

    public void onClickBack(View view) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHiddenTitleBar(true);
        setContentView(R.layout.aty_post_topic);
        QMUIStatusBarHelper.translucent(this);
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        // Views are set up before getData, so mAdapter already exists when results arrive.
        initViews();
        getData();
    }

    /**
     * Binds each topic's tagname into tv_topic of the item layout.
     */
    class PostTopicAdapter extends SuperAdapter<PostTopicBean> {

        PostTopicAdapter(
                Context context, List<PostTopicBean> datas, int layoutId) {
            super(context, datas, layoutId);
        }

        @Override
        public void onBind(
                SuperViewHolder viewHolder, int viewType, int layoutPosition, PostTopicBean item) {
            viewHolder.setText(R.id.tv_topic, item.getTagname());
        }
    }
}
