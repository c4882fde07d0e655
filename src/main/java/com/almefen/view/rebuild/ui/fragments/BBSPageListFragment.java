/*
 * Shows a paged list of forum posts loaded from the URL passed in the arguments, and seeds the
 * list from a cached JSON copy of up to its first 20 posts. Refresh requests the URL with no
 * parameters. Load-more adds the "pagedata" token from the last successful response. Every
 * response goes through onRefreshFinished, which updates the adapter, ends the refresh or load
 * indicator and rewrites the cache. A local broadcast receiver drives an upload progress view.
 * When an upload reports success, the list scrolls to the top and auto-refreshes 500 ms later.
 */
package com.almefen.view.rebuild.ui.fragments;

import android.content.IntentFilter;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.almefen.util.XmlUtil;
import com.almefen.view.R;
import com.almefen.view.base.ZstjApp;
import com.almefen.view.rebuild.model.BBSListModel;
import com.almefen.view.rebuild.model.PostDetailModel;
import com.almefen.view.rebuild.net.HMRetrofitTool;
import com.almefen.view.rebuild.ui.adapters.AnalysisDelegate;
import com.almefen.view.rebuild.ui.adapters.BBSListAdapter;
import com.almefen.view.rebuild.ui.aty.AddListCommentActivity;
import com.almefen.view.rebuild.utils.StringUtil;
import com.almefen.view.txrecord.UploadReceiver;

import com.orhanobut.logger.Logger;
import app.http.BaseObserver;
import app.http.ApiResult;

import org.byteam.superadapter.SuperAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BBSPageListFragment extends BBSFgt {
    /**
     * Endpoint for every request, and also part of the cache key "home_page_tab_list_" +
     * requestUrl, so each URL keeps its own cached list.
     */
    private String requestUrl;
    /**
     * Paging token from the last successful response. It is null until then and is sent only on
     * load-more.
     */
    private String pageData;

    private UploadReceiver mBBSUploadReceiver;

    public BBSPageListFragment() {

    }

    /**
     * Stores the URL and a false "isHasHeader" flag. getCustomArguments reads "requestUrl" back.
     */
    public static BBSPageListFragment newInstance(String url) {
        Bundle bundle = new Bundle();
        bundle.putString("requestUrl", url);
        bundle.putBoolean("isHasHeader", false);
        BBSPageListFragment fragment = new BBSPageListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void getCustomArguments() {
        super.getCustomArguments();
        // With no arguments, requestUrl stays null, and both the cache key and the request use
        // null.
        if (getArguments() != null)
            requestUrl = getArguments().getString("requestUrl");
    }

    @Override
    protected SuperAdapter<PostDetailModel> initAdapter() {
        // The adapter starts with the cached posts, so rows show before the network answers. The
        // cache key depends on requestUrl, so the arguments must already have been read.
        adapter = new BBSListAdapter(getContext(), getCacheList());
        adapter.deleteItemFromList(this);
        adapter.setOnPraiseClickListener((view, position, vm, source) -> {
            setPraiseAnimation(view, vm.getPlist().getRealavatar(), source);
        });
        adapter.setDelegate((position, model) -> {
            // Keeps the tapped row's position, then opens the comment screen for a result with
            // request code 1342.
            clickIndex = position;
            AddListCommentActivity.startForResult(getActivity(), 1342, model);

        });
        // Supplies fixed location and type strings that the adapter attaches to clicks, tags and
        // views in this list.
        adapter.setAnalysisDelegate(new AnalysisDelegate() {
            @Override
            public String getClickLocation() {
                return "bbs_index_list_click";
            }

            @Override
            public String getType() {
                return "bbs_index_list";
            }

            @Override
            public String getTagLocation() {
                return "bbs_index_list_tag";
            }

            @Override
            public String getViewLocation() {
                return "bbs_index_list_view";
            }
        });
        return adapter;
    }

    /**
     * Never returns null. A missing or empty cache entry, or a parse that yields null, gives a new
     * empty list.
     */
    private List<PostDetailModel> getCacheList() {
        String jsonStr = XmlUtil.getString("home_page_tab_list_" + requestUrl);
        List<PostDetailModel> searchResultList = null;
        if (!TextUtils.isEmpty(jsonStr)) {
            searchResultList = StringUtil.JsonParseArray(jsonStr, PostDetailModel.class);
        }
        if (searchResultList == null) {
            searchResultList = new ArrayList<>();
        }
        return searchResultList;
    }

    @Override
    protected void init() {
        super.init();
    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Builds a container holding the upload progress layout and stores it in uploadView. The
        // fragment's own view still comes from super.onCreateView at the end.
        FrameLayout pv = new FrameLayout(getContext());
        // The upload progress bar spans the width and wraps its height.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        View uploadProgress = View.inflate(getActivity(), R.layout.video_upload_progress, null);
        pv.addView(uploadProgress, lp);
        uploadView = pv;
        // When the view is created again, the old receiver is unregistered first, so only the
        // newest one listens for upload broadcasts.
        if (mBBSUploadReceiver != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mBBSUploadReceiver);
        }
        mBBSUploadReceiver = new UploadReceiver(uploadView);
        // Must run after the receiver exists, because registerUpload does nothing while
        // mBBSUploadReceiver is null.
        registerUpload();
        mBBSUploadReceiver.setOnUploadListener(result -> {
            // Every upload result ends any running refresh or load-more indicator.
            if (getRefreshView() != null) {
                getRefreshView().finishRefresh();
                getRefreshView().finishLoadMore();
            }
            // On success, the no-more-data flag is cleared and the list jumps to the top. The
            // refresh is started 500 ms later inside a posted runnable.
            if (result) {
                setListNoMoreData(false);
                if (getLayoutManager() instanceof LinearLayoutManager) {
                    //跳转置顶
                    ((LinearLayoutManager) getLayoutManager()).scrollToPositionWithOffset(0, 0);
                }
                if (getRefreshView() != null) {
                    uploadView.postDelayed(() -> {
                        getRefreshView().finishRefresh();
                        getRefreshView().finishLoadMore();
                        getRefreshView().autoRefresh();
                    }, 500);

                }
            }
        });
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void registerUpload() {
        // Listens only for the upload action string, through the app-local broadcast manager.
        if (mBBSUploadReceiver != null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.almefen.view.rxrecord.upload");
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mBBSUploadReceiver, filter);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the registration made in onCreateView.
        if (mBBSUploadReceiver != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mBBSUploadReceiver);
        }
    }

    @Override
    protected void onFragmentFirstVisible() {
        Logger.d("~~~~onFragmentFirstVisible~~~~");
        // Runs only when the app allows auto-refresh. It scrolls to the top and starts a refresh
        // after 500 ms.
        if (ZstjApp.getInstance().isCanAutoRefresh()) {
            mRootView.postDelayed(() -> {
                if (getLayoutManager() instanceof LinearLayoutManager) {
                    //跳转置顶
                    ((LinearLayoutManager) getLayoutManager()).scrollToPositionWithOffset(0, 0);
                }
                getRefreshView().autoRefresh();

            }, 500);
        }
    }


    @Override
    protected void onPageRefresh() {
        // A refresh clears the no-more-data flag and never sends the paging token.
        setListNoMoreData(false);
        getData(false);
    }

    @Override
    protected void onPageLoad() {
        getData(true);
    }

    private void getData(final boolean isLoad) {
        Map<String, String> param = null;
        // Example: on the first refresh pageData is null, so param stays null. If that response
        // carries pagedata "X", the next load-more sends pagedata=X. A later refresh still sends
        // no parameters.
        if (isLoad && !TextUtils.isEmpty(pageData)) {
            param = new HashMap<>();
            param.put("pagedata", pageData);
        }
        HMRetrofitTool.GET(getContext(), requestUrl, param, bindToLifecycle(), new TypeReference<ApiResult<BBSListModel>>() {
        }.getType(), new BaseObserver<BBSListModel>() {

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                Logger.e(e.getMessage());
                // A network error is reported as a failed request with no list, so only the
                // indicator is finished.
                onRefreshFinished(isLoad, false, null);
            }

            @Override
            protected void onHandleSuccess(boolean success, int code, String msg, BBSListModel obj) {
                // Success needs the success flag, a non-null body and a non-null tlist. pageData
                // is updated whenever the body is present, even if tlist is null.
                List<PostDetailModel> list = null;
                if (success && obj != null) {
                    if (obj.getTlist() != null)
                        list = obj.getTlist();
                    pageData = obj.getPagedata();
                }
                onRefreshFinished(isLoad,
                        success && obj != null && list != null, list);
            }

        });
    }

    @Override
    protected void onRefreshFinished(boolean isLoadMore, boolean isSuccess, List<PostDetailModel> list) {
        // Refresh replaces the rows. Load-more appends them, and an empty page marks the list as
        // having no more data.
        if (isSuccess) {
            if (isLoadMore) {
                if (list.size() == 0) {
                    setListNoMoreData(true);
                } else {
                    adapter.addAll(list);
                }
            } else {
                adapter.replaceAll(list);
            }
        }

        // The indicator that matches the request type is finished with the success flag.
        if (getRefreshView() != null) {
            if (isLoadMore) {
                getRefreshView().finishLoadMore(isSuccess);
            } else {
                getRefreshView().finishRefresh(isSuccess);
            }
        }


        // Caches at most the first 20 rows. With 35 rows, min(35, 20) keeps 20; with 8 rows, all 8
        // are kept. An empty adapter saves nothing, so the previous cache stays.
        if (adapter.getData().size() > 0) {
            int max = adapter.getData().size();
            max = Math.min(max, 20);
            List<PostDetailModel> list2 = adapter.getData().subList(0, max);
            XmlUtil.saveString("home_page_tab_list_" + requestUrl, JSON.toJSONString(list2));
        }
    }

}
