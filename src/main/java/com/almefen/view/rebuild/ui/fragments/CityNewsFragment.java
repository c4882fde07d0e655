/*
 * Shows one user's posts in a list under a collapsing header, with pull-to-refresh and paged
 * load-more. init sets up the list, the refresh listener, the app bar offset listener and the back
 * button, then starts the first load as a refresh. getListData sends the user id and a paging
 * cursor; a refresh also fetches the user's info for the header. The response callback stores the
 * new cursor, replaces or appends posts, ends the refresh or load animation, and switches between
 * the empty view and the list. mUid and pageData carry state from one request to the next.
 */
package com.almefen.view.rebuild.ui.fragments;

import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.almefen.view.R;
import com.almefen.view.rebuild.base.HMBaseFragment;
import com.almefen.view.rebuild.model.NewsTJBean;
import com.almefen.view.rebuild.model.PostModel;
import com.almefen.view.rebuild.model.UserModel;
import com.almefen.view.rebuild.net.ResultBack;
import com.almefen.view.rebuild.ui.adapters.BBSListAdapter;
import com.almefen.view.rebuild.utils.HMImageLoader;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import com.orhanobut.logger.Logger;

import java.util.HashMap;
import java.util.Map;

public class CityNewsFragment extends HMBaseFragment {

    private static final String ARG_PARAM2 = "param2";
    /**
     * Bundle key that getCustomArguments reads the user id from.
     */
    public static final String ARG_UID = "arg_uid";

    @BindView(R.id.city_news_appbar_layout)
    AppBarLayout mAppbar;
    @BindView(R.id.city_news_collapsing_toolbar)
    CollapsingToolbarLayout mCollapsingToolbarLayout;
    @BindView(R.id.city_news_follow_btn)
    Button mFollowBtn;
    @BindView(R.id.city_news_des_tv)
    TextView mDesTv;
    @BindView(R.id.city_news_refresh)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.city_news_recycler)
    RecyclerView mRecyclerView;
    @BindView(R.id.city_news_empty)
    View mEmptyView;
    @BindView(R.id.city_news_toolbar)
    Toolbar mToolbar;
    @BindView(R.id.city_news_header_bg)
    ImageView mBgImageView;

    private BBSListAdapter mListAdapter;
    View mFooterView;

    /**
     * User id sent with both the post-list and user-info requests; null if no arguments bundle was
     * set.
     */
    private String mUid;
    /**
     * Paging cursor from the last successful response, sent with load-more requests; it is only
     * replaced by a non-empty value.
     */
    private String pageData;

    /**
     * No arguments bundle is attached here, so mUid is filled only if the caller sets arguments
     * containing ARG_UID.
     */
    public static CityNewsFragment newInstance() {
        CityNewsFragment fragment = new CityNewsFragment();
        return fragment;
    }

    @Override
    protected View createView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_city_news,container,false);
    }

    @Override
    protected void getCustomArguments() {
        if (getArguments() != null) {
            mUid = getArguments().getString(ARG_UID);
        }
    }

    @Override
    protected void init() {
        // End-of-list footer, added to the adapter once a load-more returns an empty page;
        // inflated with no parent so the adapter can attach it.
        mFooterView = View.inflate(getContext(), R.layout.layout_footer_no_more_data, null);

        mEmptyView.setBackgroundResource(R.color.transparent);

        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(manager);
        mListAdapter = new BBSListAdapter(getContext());
        mRecyclerView.setAdapter(mListAdapter);

        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                getListData(false);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A refresh restarts paging, so load-more is turned back on and the end-of-list
                // footer is removed before page one is fetched.
                mRefreshLayout.setEnableLoadMore(true);
                mListAdapter.removeFooterView();
                getListData(true);
            }
        });

        mAppbar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                // i is the app bar offset: 0 when expanded and more negative as it collapses. With
                // a scroll range of 300, i = -300 takes the collapsed branch (dark back icon,
                // light status bar) and i = -299 takes the expanded branch (white icon, dark
                // status bar).
                if (Math.abs(i) >= appBarLayout.getTotalScrollRange()) {
                    mToolbar.setNavigationIcon(R.mipmap.ic_toolbar_back_black);
                    mCollapsingToolbarLayout.setTitleEnabled(false);
                    QMUIStatusBarHelper.setStatusBarLightMode(getActivity());
                } else {
                    mToolbar.setNavigationIcon(R.mipmap.ic_toolbar_back_white);
                    mCollapsingToolbarLayout.setTitleEnabled(true);
                    QMUIStatusBarHelper.setStatusBarDarkMode(getActivity());
                }
            }
        });

        mToolbar.post(() -> {

        });

        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getActivity returns null once the fragment is detached, so finish is guarded.
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        });

        // The first load runs as a refresh, so the header info and page one load together.
        getListData(true);
    }

    /**
     * 获取帖子列表
     */
    private void getListData(boolean isRefresh) {

        // Header info is reloaded only on refresh, not for each page.
        if (isRefresh) getUserInfo();

        Map<String, String> map = new HashMap<>();
        map.put("uid", mUid);

        // A refresh sends an empty cursor even if pageData still holds an older one, so the server
        // starts again from page one; a load-more before any cursor exists also sends an empty
        // cursor.
        if (!isRefresh && pageData != null) {
            map.put("pagedata", pageData);
        } else {
            map.put("pagedata", "");
        }

        UserModel.getUserPostList(getContext(), map, null, new ResultBack<PostModel.ListBean>() {

            @Override
            public void onSuccess(PostModel.ListBean data) {
                setResult(true, data);
            }

            @Override
            public void onFailure(int code, String msg) {
                setResult(false, null);
            }

            // Shared by both outcomes: enable is false on failure, which skips the data handling
            // but still ends the animation and updates the empty view. data is read only when
            // enable is true.
            private void setResult(boolean enable, PostModel.ListBean data) {
                if (enable) {
                    String pagedata = data.getPageData();
                    if (!TextUtils.isEmpty(pagedata)) {
                        pageData = pagedata;
                    }
                    if (data.getList() != null) {
                        if (isRefresh) {
                            mListAdapter.replaceAll(data.getList());
                        } else {
                            // An empty page on load-more marks the end: the footer is added and
                            // load-more stays off until the next refresh turns it back on. On
                            // refresh, an empty list is passed to replaceAll instead.
                            if (data.getList().isEmpty()) {
                                mListAdapter.addFooterView(mFooterView);
                                mRefreshLayout.setEnableLoadMore(false);
                            } else {
                                mListAdapter.addAll(data.getList());
                            }
                        }
                    }
                }
                // The bindings can be cleared before the response arrives, which leaves
                // mRefreshLayout null.
                if (mRefreshLayout != null) {
                    if (isRefresh) {
                        mRefreshLayout.finishRefresh(enable);
                    } else {
                        mRefreshLayout.finishLoadMore(enable);
                    }
                }

                // Visibility follows everything in the adapter, not just this page, so a failed
                // load-more keeps the earlier posts on screen.
                if (mListAdapter.getData().isEmpty()) {
                    mEmptyView.setVisibility(View.VISIBLE);
                    mRecyclerView.setVisibility(View.GONE);
                } else {
                    mEmptyView.setVisibility(View.GONE);
                    mRecyclerView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void getUserInfo() {
        UserModel.getUserInfo(getActivity(), mUid, new ResultBack<UserModel>() {
            @Override
            public void onFailure(int code, String msg) {
                // Failures are only logged; the header keeps whatever it showed before.
                Logger.d(String.format("code=%1s, msg=%2s", code, msg));
            }

            @Override
            public void onSuccess(UserModel data) {
                if (data != null) {
                    mCollapsingToolbarLayout.setTitle(data.getUsername());
                    mToolbar.setTitle(data.getUsername());
                    mDesTv.setText(data.getInfo());
                    HMImageLoader.loadCenterCrop(data.getHomeimg(), mBgImageView);
                }
            }
        });
    }

    /**
     * Follows the same flow as setResult, but for NewsTJBean responses, whose items come from
     * getData().getTlist(); an empty load-more page just adds nothing and does not add the footer
     * or turn off load-more.
     */
    private void setData(boolean enable, NewsTJBean data, boolean isRefresh) {
        if (enable) {
            String pagedata = data.getData().getPagedata();
            if (!TextUtils.isEmpty(pagedata)) {
                this.pageData = pagedata;
            }
            if (data.getData() != null) {
                if (data.getData().getTlist() != null) {
                    if (isRefresh) {
                        mListAdapter.replaceAll(data.getData().getTlist());
                    } else {
                        mListAdapter.addAll(data.getData().getTlist());
                    }
                }
            }
        }
        if (mRefreshLayout != null) {
            if (isRefresh) {
                mRefreshLayout.finishRefresh(enable);
            } else {
                mRefreshLayout.finishLoadMore(enable);
            }
        }

        if (mListAdapter.getData().isEmpty()) {
            mEmptyView.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        } else {
            mEmptyView.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
        }
    }
}
