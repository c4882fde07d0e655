/*
 * Lists post topics for selection, showing the list cached under "PostTopicAty" first and then
 * replacing it with the network result. A successful fetch replaces the adapter contents and
 * writes the same JSON back under that key, so the next open starts from it. Tapping a row hands
 * its bean to onResultDelegate. Load-more is off, and pull-to-refresh fetches again.
 */
package com.almefen.view.rebuild.ui.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.almefen.util.XmlUtil;
import com.almefen.view.R;
import com.almefen.view.rebuild.base.HMBaseListFragment;
import com.almefen.view.rebuild.base.ObjectObserver;
import com.almefen.view.rebuild.model.PostTopicBean;
import com.almefen.view.rebuild.net.DataService;
import com.almefen.view.rebuild.net.HMRetrofitTool;
import com.almefen.view.rebuild.utils.StringUtil;

import app.netcheck.NetworkUtils;

import org.byteam.superadapter.SuperAdapter;
import org.byteam.superadapter.SuperViewHolder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PostTopicFgt extends HMBaseListFragment<PostTopicBean>
{
    private PostTopicAdapter mAdapter;
    private Activity mActivity;

    /**
     * Reads and parses the cached JSON on every call; the result may be null or empty.
     */
    private List<PostTopicBean> getDataCache()
    {
        String str = StringUtil.getDataFromCache("PostTopicAty");
        List<PostTopicBean> tempList = StringUtil.JsonParseArray(str, PostTopicBean.class);
        return tempList;
    }

    @Override
    protected SuperAdapter<PostTopicBean> initAdapter()
    {
        // Loading is hidden early only when the cache has items; with an empty cache the indicator
        // stays until the fetch completes.
        if ((getDataCache() != null && getDataCache().size() > 0))
        {
            hideLoading();
        }
        // The adapter starts from the cached list, which may be null.
        mAdapter = new PostTopicAdapter(getContext(), getDataCache(), R.layout.item_post_topic_rv);
        mAdapter.setOnItemClickListener((view, viewType, position) -> {
            if (onResultDelegate != null)
            {
                // position indexes the adapter's current data, which replaceAll may have swapped
                // after the fetch.
                onResultDelegate.onResult(mAdapter.getData().get(position));
            }
        });
        return mAdapter;
    }

    @Override
    protected void onPageRefresh()
    {
        getData();
    }

    @Override
    protected void onPageLoad()
    {

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // The cast requires the host context to be an Activity.
        mActivity = (Activity) getContext();
        // The topic list is a single page, so only refresh is enabled.
        getRefreshView().setEnableLoadMore(false);
        getRecyclerView().setBackgroundColor(getResources().getColor(R.color.text_color_white));
        getData();
    }

    protected void getData()
    {
        Map<String, String> params = new HashMap<>();
        params.put("c", "forum");
        params.put("m", "post_taglist");
        // The request is wrapped by networkCheck and bindToLifecycle, which ends the stream with
        // the fragment's lifecycle.
        HMRetrofitTool.getInstance()
                .create(DataService.class, "https://bbs.portal.example/")
                .getBBS(params)
                .compose(NetworkUtils.networkCheck(getContext(),bindToLifecycle()))
                .subscribe(new ObjectObserver<Map<String, Object>>()
                {
                    @Override
                    public void onComplete()
                    {
                        // The loading and refresh indicators are cleared here, on completion.
                        super.onComplete();
                        hideLoading();
                        getRefreshView().finishRefresh();
                    }

                    @Override
                    protected void next(Map<String, Object> o)
                    {
                        if (o.containsKey("data"))
                        {
                            // The "data" value is serialized back to JSON so it is parsed the same
                            // way as the cache. The cache is written only when parsing succeeds,
                            // so a bad response keeps the old copy.
                            String json = JSON.toJSONString(o.get("data"));
                            if (!TextUtils.isEmpty(json))
                            {
                                List<PostTopicBean> tempDistrictList = StringUtil.JsonParseArray(json, PostTopicBean.class);
                                if (tempDistrictList != null)
                                {
                                    mAdapter.replaceAll(tempDistrictList);
                                    XmlUtil.saveString(getContext(), "PostTopicAty", json);
                                }
                            }
                        }
                    }
                });
    }

    class PostTopicAdapter extends SuperAdapter<PostTopicBean>
    {
        PostTopicAdapter(Context context, List<PostTopicBean> list, @LayoutRes int layoutId)
        {
            super(context, list, layoutId);
        }

        @Override
        public void onBind(SuperViewHolder viewHolder, int viewType, int layoutPosition, PostTopicBean item)
        {
            // Each row shows only the tag name.
            viewHolder.setText(R.id.tv_topic, item.getTagname());
        }
    }

    @Override
    protected void onRefreshFinished(boolean empty, boolean hasLoadData, List<PostTopicBean> temp)
    {
    }
}
