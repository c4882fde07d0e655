/*
 * Shows a paged list of posts fetched from a URL passed in the arguments, and keeps a local cache
 * of the first items. initAdapter fills the adapter from the cache stored under that URL, so rows
 * appear before any request. The first time the fragment becomes visible, it starts a refresh.
 * getData calls the URL, and on load-more it adds the pagedata cursor from the previous response
 * so the next page follows the last one. onRefreshFinished replaces or appends rows, ends paging
 * on an empty page, and writes the first twenty rows back to the cache.
 */
package com.almefen.view.rebuild.ui.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.almefen.util.XmlUtil;
import com.almefen.view.rebuild.base.HMBaseListFragment;
import com.almefen.view.rebuild.model.BBSListModel;
import com.almefen.view.rebuild.model.PostDetailModel;
import com.almefen.view.rebuild.net.HMRetrofitTool;
import com.almefen.view.rebuild.ui.adapters.BBSListAdapter;
import com.almefen.view.rebuild.ui.aty.AddListCommentActivity;
import com.almefen.view.rebuild.utils.StringUtil;

import com.orhanobut.logger.Logger;

import app.http.ApiResult;
import app.http.BaseObserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HMPageListFragment extends HMBaseListFragment<PostDetailModel> {


    public static final String KEY_REQUEST_URL = "request_url";
    public static final String KEY_DISABLE_ADD = "disable_add";
    /**
     * Passed to the adapter through setDisableAddToHistory.
     */
    private boolean disableAdd;

    public static HMPageListFragment newInstance(String requestUrl, boolean disableAddToHistory) {
        Bundle args = new Bundle();
        args.putString(KEY_REQUEST_URL, requestUrl);
        args.putBoolean(KEY_DISABLE_ADD, disableAddToHistory);
        HMPageListFragment fragment = new HMPageListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private String requestUrl;
    protected BBSListAdapter adapter;
    /**
     * Paging cursor from the last successful response; while it is empty, a load-more sends no
     * parameters, just like a refresh.
     */
    private String pageData = "";

    @Override
    protected void getCustomArguments() {
        if (getArguments() != null) {
            requestUrl = getArguments().getString(KEY_REQUEST_URL);
            disableAdd = getArguments().getBoolean(KEY_DISABLE_ADD, false);
        }
    }

    @Override
    protected View initHeader() {
        return headView;
    }

    @Override
    protected void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();
        getRefreshView().autoRefresh();
    }

    protected void getData(boolean isLoad) {
        // The map stays null on refresh and whenever no cursor is held yet, so the request carries
        // no pagedata.
        Map<String, String> map = null;
        if (isLoad) {
            if (!TextUtils.isEmpty(pageData)) {
                map = new HashMap<>();
                map.put("pagedata", pageData);
            }
        }
        HMRetrofitTool.GET(getContext(), requestUrl, map, bindToLifecycle(),
                new TypeReference<ApiResult<BBSListModel>>() {
                }.getType(),
                new BaseObserver<BBSListModel>() {

                    @Override
                    protected void onHandleSuccess(boolean isSuccess, int code, String msg, BBSListModel data) {
                        List<PostDetailModel> list = null;
                        // The cursor is updated on any successful response that has a body, even
                        // when that body has no post list.
                        if (isSuccess && data != null) {
                            if (data.getTlist() != null) {
                                list = data.getTlist();
                            }
                            pageData = data.getPagedata();
                        }
                        // A successful response with no post list counts as a failure here, so the
                        // adapter is left untouched.
                        onRefreshFinished(isLoad, isSuccess && data != null && list != null, list);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        Logger.e(e.getMessage());
                        onRefreshFinished(isLoad, false, null);
                    }

                    @Override
                    public void onComplete() {
                        // onComplete finishes the indicator a second time, without a success flag,
                        // after onRefreshFinished has already finished it.
                        super.onComplete();
                        if (getRefreshView() != null) {
                            if (isLoad) getRefreshView().finishLoadMore();
                            else getRefreshView().finishRefresh();
                        }
                    }
                });
    }

    @Override
    protected void onPageRefresh() {
        // Clears the no-more-data flag so that paging can resume after a refresh.
        setListNoMoreData(false);
        getData(false);
    }

    @Override
    protected void onPageLoad() {
        getData(true);
    }

    @Override
    protected void onRefreshFinished(boolean isLoadMore, boolean isSuccess, List<PostDetailModel> list) {
        if (isSuccess) {
            if (isLoadMore) {
                // An empty load-more page ends paging instead of appending nothing.
                if (list.size() == 0) {
                    setListNoMoreData(true);
                } else {
                    adapter.addAll(list);
                }
            } else {
                adapter.replaceAll(list);
            }
        }

        if (getRefreshView() != null) {
            if (isLoadMore) {
                getRefreshView().finishLoadMore(isSuccess);
            } else {
                getRefreshView().finishRefresh(isSuccess);
            }
        }

        if (adapter.getData().size() > 0) {
            // At most the first 20 rows are cached as JSON under home_page_tab_list_ plus the URL;
            // for example, 35 rows save rows 0 to 19.
            int size = Math.min(adapter.getData().size(), 20);
            XmlUtil.saveString("home_page_tab_list_" + requestUrl, JSON.toJSONString(adapter.getData().subList(0, size)));
            setPageNoData(false);
        } else setPageNoData(true);
    }

    @Override
    protected BBSListAdapter getListAdapter() {
        return adapter;
    }

    @Override
    protected BBSListAdapter initAdapter() {
        List<PostDetailModel> list = null;
        // Reads the same key that onRefreshFinished writes; a missing cache or one that parses to
        // null leaves the adapter starting empty.
        String cache = XmlUtil.getString("home_page_tab_list_" + requestUrl);
        if (!TextUtils.isEmpty(cache)) {
            list = StringUtil.JsonParseArray(cache, PostDetailModel.class);
        }
        if (list == null) list = new ArrayList<>();
        adapter = new BBSListAdapter(getContext(), list);
        adapter.deleteItemFromList(this);
        adapter.setOnPraiseClickListener((view, position, model, praiseState) -> {
            setPraiseAnimation(view, model.getPlist().getRealavatar(), praiseState);
        });

        // Records the tapped row in clickIndex and opens the comment screen with request code
        // 1342.
        adapter.setDelegate((index, listModel) -> {
            clickIndex = index;
            AddListCommentActivity.startForResult(getActivity(), 1342, listModel);
        });
        adapter.setDisableAddToHistory(disableAdd);
        return adapter;
    }

}
