/*
 * Shows a paged list of posts loaded by POSTing to a URL given at creation, with the entries of an
 * extra bundle sent as request parameters. newInstance() stores the URL, the refresh and load
 * flags and the extra bundle in the arguments, and getCustomArguments() reads them back into
 * fields. Every paging callback calls getData(), whose response ends in onRefreshFinished(). The
 * pageData cursor from each successful response is kept between calls and sent as "pagedata" on
 * the next load-more.
 */
package com.almefen.view.rebuild.ui.fragments;

import android.graphics.Color;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.almefen.util.XmlUtil;
import com.almefen.view.rebuild.model.BBSListModel;
import com.almefen.view.rebuild.model.PostDetailModel;
import com.almefen.view.rebuild.net.HMRetrofitTool;
import com.almefen.view.rebuild.utils.BitmapUtils;

import com.orhanobut.logger.Logger;
import app.http.BaseObserver;
import app.http.ApiResult;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ExtraNewsListFragment extends HMPageListFragment {

    private String requestUrl;
    private String pageData;
    private Bundle mExtraBundle;

    public static final String KEY_EXTRA = "key_extra";

    public static final String KEY_REFRESH = "key_refresh";

    public static final String KEY_LOAD = "key_load";

    private boolean refreshEnable = true;
    private boolean loadEnable = true;

    public static ExtraNewsListFragment newInstance(String url, @Nullable Bundle extraBundle) {
        Bundle bundle = new Bundle();
        ExtraNewsListFragment fragment = new ExtraNewsListFragment();
        bundle.putString("requestUrl", url);
        bundle.putBoolean("isHasHeader", false);
        if (extraBundle != null) {

            // Both flags default to true when the caller's bundle lacks them. With a null
            // extraBundle no flag is stored, and getCustomArguments() also falls back to true.
            bundle.putBoolean(KEY_REFRESH, extraBundle.getBoolean(KEY_REFRESH, true));
            bundle.putBoolean(KEY_LOAD, extraBundle.getBoolean(KEY_LOAD, true));

            bundle.putBundle(KEY_EXTRA, extraBundle);

            // The flags are removed after the bundle is stored, so they leave the caller's bundle
            // that holds the request parameters.
            extraBundle.remove(KEY_REFRESH);
            extraBundle.remove(KEY_LOAD);
        }

        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void getCustomArguments() {
        super.getCustomArguments();

        if (getArguments() != null) {
            requestUrl = getArguments().getString("requestUrl");
            refreshEnable = getArguments().getBoolean(KEY_REFRESH, true);
            loadEnable = getArguments().getBoolean(KEY_LOAD, true);
            mExtraBundle = getArguments().getBundle(KEY_EXTRA);
        }
    }

    @Override
    protected void getData(final boolean isLoad) {

        // A refresh starts again from the first page, so a no-more-data state left by an earlier
        // load-more is cleared.
        if (!isLoad) {
            setListNoMoreData(false);
        }

        Map<String, Object> map = new HashMap<>();
        // Only load-more sends the cursor. A load-more before any successful response, while
        // pageData is still null, sends no cursor either.
        if (isLoad && !TextUtils.isEmpty(pageData)) {
            map.put("pagedata", pageData);
        }

        // Extra entries are added after the cursor, so an extra key named pagedata would replace
        // it. For CityNewsListActivity a first load sends {seaword} and a later load-more sends
        // {pagedata, seaword}. Null values are skipped.
        if (mExtraBundle != null) {
            Iterator<String> iterator = mExtraBundle.keySet().iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                Object value = mExtraBundle.get(key);
                if (value != null) {
                    try {
                        map.put(key, value);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        // The mixed-type map is written to JSON text and read back through StringUtil as a
        // Map<String, String>, the parameter type that POST is given.
        Map<String, String> params = (Map<String, String>) com.almefen.view.rebuild.utils.StringUtil.JsonParseObject(com.almefen.view.rebuild.utils.StringUtil.toJSONString(map), new TypeReference<Map<String, String>>() {
        }.getType());

        HMRetrofitTool.POST(getContext(), requestUrl, params, bindToLifecycle(), new TypeReference<ApiResult<BBSListModel>>() {
        }.getType(), new BaseObserver<BBSListModel>() {

            @Override
            public void onComplete() {
                // Stops both the refresh and the load-more indicators, whichever kind of request
                // ran.
                super.onComplete();
                if (getRefreshView() != null) {
                    getRefreshView().finishRefresh();
                    getRefreshView().finishLoadMore();
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                Logger.e(e.getMessage());
                // An error counts as a failed page with no items, and onRefreshFinished() does not
                // read the list when success is false.
                onRefreshFinished(isLoad, false, null);
            }

            @Override
            protected void onHandleSuccess(boolean success, int code, String msg, BBSListModel result) {
                // Posts come from tlist when it is present, else from list. The cursor is stored
                // only for a successful, non-null result, so after a failed call the previous
                // cursor stays in place.
                List<PostDetailModel> postList = null;
                if (success && result != null) {
                    if (result.getTlist() != null) {
                        postList = result.getTlist();
                    }
                    if (postList == null) {
                        postList = result.getList();
                    }

                    pageData = result.getPagedata();
                } else {
                    Logger.e("code=" + code + "," + "msg=" + msg);
                }

                // Success needs a success flag, a body and a non-null list. An empty list still
                // counts as success.
                onRefreshFinished(isLoad, success && result != null && postList != null, postList);
            }
        });
    }

    @Override
    protected View initHeader() {
        TextView view = new TextView(getContext());
        view.setText("搜索结果");
        view.setTextColor(Color.parseColor("#999999"));
        view.setTextSize(14);
        view.setPadding(BitmapUtils.dp2px(15), BitmapUtils.dp2px(10), BitmapUtils.dp2px(15), BitmapUtils.dp2px(10));
        // headView is assigned before super.initHeader() runs, and the base method's result is
        // what this method returns.
        headView = view;
        return super.initHeader();
    }

    @Override
    public boolean isLoadEnable() {
        return loadEnable;
    }

    @Override
    public boolean isRefreshEnable() {
        return refreshEnable;
    }

    @Override
    protected void onFragmentFirstVisible() {
        getData(false);
    }

    @Override
    protected void onPageLoad() {
        getData(true);
    }

    @Override
    protected void onPageRefresh() {
        getData(false);
    }

    @Override
    protected void onRefreshFinished(boolean isLoad, boolean success, List<PostDetailModel> result) {
        // On success a load-more appends, but an empty page marks the end of the list instead. A
        // refresh replaces the whole list, even with an empty one. A failed result leaves the
        // adapter unchanged.
        if (success) {
            if (isLoad) {
                if (result.size() == 0) {
                    setListNoMoreData(true);
                } else {
                    adapter.addAll(result);
                }
            } else {

                adapter.replaceAll(result);
            }
        }
        if (getRefreshView() != null) {

            if (isLoad) {
                getRefreshView().finishLoadMore(success);
            } else {
                getRefreshView().finishRefresh(success);
            }
        }

        // cache the first items of the list for this request url
        if (adapter.getData().size() > 0) {
            // At most 20 items are saved: with 35 loaded items the first 20 are stored, with 7 all
            // of them. Nothing is written when the list is empty, so an earlier entry stays.
            int minPos = Math.min(adapter.getData().size(), 20);
            XmlUtil.saveString("home_page_tab_list_" + requestUrl, JSON.toJSONString(adapter.getData().subList(0, minPos)));
        }
        // The no-data state follows the adapter contents, so a failed load-more over a filled list
        // does not show it.
        setPageNoData(adapter.getData().isEmpty());
    }
}
