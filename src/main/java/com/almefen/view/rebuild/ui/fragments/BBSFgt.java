/*
 * Shows the forum square as a paged post list, optionally topped by a header with an event banner
 * and two ranking strips of user avatars. BBSFgtPresenter loads posts, events and rankings and
 * hands them back through the setBBSList, setEvent, setTop and setRankForRP callbacks, which
 * update the adapter and header views. Cached posts and events from the presenter are shown first,
 * before any fresh load finishes. The header is built only when the isHasHeader argument is true,
 * and every header-related method checks that flag first. A bus subscription lets another screen
 * ask this list to scroll to the top and refresh.
 */
package com.almefen.view.rebuild.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.almefen.service.ChannelForward;
import com.almefen.util.DensityUtils;
import com.almefen.util.XmlUtil;
import com.almefen.view.R;
import com.almefen.view.base.GlideApp;
import com.almefen.view.rebuild.base.HMBaseActivity;
import com.almefen.view.rebuild.base.HMBaseListFragment;
import com.almefen.view.rebuild.model.BBSListModel;
import com.almefen.view.rebuild.model.EventBean;
import com.almefen.view.rebuild.model.PostDetailModel;
import com.almefen.view.rebuild.model.TopBean;
import com.almefen.view.rebuild.model.beans.ActivityBean;
import com.almefen.view.rebuild.ui.adapters.AnalysisDelegate;
import com.almefen.view.rebuild.ui.adapters.BBSListAdapter;
import com.almefen.view.rebuild.ui.aty.AddListCommentActivity;
import com.almefen.view.rebuild.ui.aty.EventAty;
import com.almefen.view.rebuild.ui.presenters.BBSFgtContract;
import com.almefen.view.rebuild.ui.presenters.BBSFgtPresenter;
import com.almefen.view.rebuild.utils.BitmapUtils;
import com.almefen.view.rebuild.utils.HMImageLoader;
import com.almefen.view.rebuild.utils.StringUtil;
import com.almefen.view.rebuild.utils.Utils;
import com.almefen.view.rebuild.utils.bus.EventMsg;
import com.almefen.view.rebuild.utils.bus.RxBus;

import com.bumptech.glide.request.RequestOptions;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * @description: 论坛广场
 */
public class BBSFgt extends HMBaseListFragment<PostDetailModel> implements BBSFgtContract.IView, View.OnClickListener {
    /**
     * Exists only when the header is built; otherwise it stays null, which the visibility callback
     * checks for.
     */
    BGABanner mBannerBbs; //广告轮播
    LinearLayout mLlEvent;
    RelativeLayout mLlBbsTop;
    LinearLayout mLlHeadpic, mRPUsersView;
    TextView mTvBbsTopicMore;
    BBSFgtPresenter mPresenter;
    /**
     * Shared by the scroll listener, result handling and the presenter callbacks, so each of them
     * null-checks it.
     */
    protected BBSListAdapter adapter;
    protected boolean mIsHasHeader;
    protected View uploadView;
    /**
     * Position of the item whose comment button was tapped; it is handed back to the adapter in
     * onActivityResult, and -1 means no item has been tapped yet.
     */
    protected int clickIndex = -1;
    private String postChannel = "";
    private Disposable mBusDisposable;
    private Integer[] resHeadNumPic = {R.mipmap.v62_ranking_num_1, R.mipmap.v62_ranking_num_2,
            R.mipmap.v62_ranking_num_3, R.mipmap.v62_ranking_num_4, R.mipmap.v62_ranking_num_5};
    private Integer[] resHeadTopPic = {R.mipmap.v62_ranking_1, R.mipmap.v62_ranking_2,
            R.mipmap.v62_ranking_3, R.mipmap.v62_ranking_4, R.mipmap.v62_ranking_4};
    private String[] resHeadPicColor = {"#F7D337", "#C0C0C0", "#EFC2A8", "#ffffff", "#ffffff"};

    /**
     * @param isHasHeader 是否带头部视图
     * @return BBSFgt
     */
    public static BBSFgt newInstance(boolean isHasHeader) {
        // The flag travels in the arguments Bundle so it survives fragment re-creation;
        // getCustomArguments reads it back.
        Bundle args = new Bundle();
        args.putBoolean("isHasHeader", isHasHeader);

        BBSFgt fragment = new BBSFgt();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void getCustomArguments() {
        super.getCustomArguments();
        // With no arguments, mIsHasHeader keeps its default of false, so no header is built.
        if (getArguments() != null)
            mIsHasHeader = getArguments().getBoolean("isHasHeader", false);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Wraps the upload progress layout in a full-width frame and keeps it in uploadView; it is
        // not attached here, and the base class still builds the returned view.
        FrameLayout uploadFl = new FrameLayout(getContext());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        View view = View.inflate(getActivity(), R.layout.video_upload_progress, null);
        uploadFl.addView(view, params);
        uploadView = uploadFl;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is created in onCreate, before onCreateView, initAdapter and initHeader
        // use it.
        mPresenter = new BBSFgtPresenter(this);
        mPresenter.injectLifecycleProvider(this);

        setOnListScrollListener(new OnListScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // An idle scroll resets the adapter's view-time stamp, so the stamp marks when the
                // list last came to rest.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && adapter != null) {
                    adapter.setViewTime(System.currentTimeMillis());
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (adapter != null) {
                    // Runs on every scroll step so the adapter can check which rows are on screen
                    // for analytics.
                    adapter.analysisCheck(recyclerView);
                }
            }
        });
    }

    @Override
    protected void onPageLoad() {
        // A false argument asks the presenter for the next page, as opposed to the first page.
        mPresenter.getBBSList(false);
    }

    @Override
    protected void onPageRefresh() {
        initData();
    }

    @Override
    protected void onRefreshFinished(boolean isLoadMore, boolean isLoadSuccess, List<PostDetailModel> mIList) {

    }

    @Override
    protected void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();
        // Starts an automatic refresh with a 200 argument only the first time the fragment becomes
        // visible.
        getRefreshView().autoRefresh(200);
    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        // With no header, the banner was never inflated, so there is nothing to start or stop.
        if (mBannerBbs == null) {
            return;
        }
        if (isVisible) {
            mBannerBbs.startAutoPlay();
        } else {
            mBannerBbs.stopAutoPlay();
        }
    }

    protected void initData() {
        // Subscribes only when there is no live subscription, so repeated refreshes do not stack
        // listeners.
        if (mBusDisposable == null || mBusDisposable.isDisposed())
        mBusDisposable = RxBus.getInstance().toObservable(this, EventMsg.class).map(msg -> msg)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(msg -> {
                    // Only this exact message text reacts; it scrolls to the first item and then
                    // triggers a refresh.
                    if (msg != null && msg.getMsg().equals("任务界面刷新社区页面") && getRecyclerView() != null) {
                        getRecyclerView().scrollToPosition(0);
                        if (getRefreshView() != null) {
                            getRefreshView().autoRefresh();
                        }
                    }
                });
        // Without a header, a refresh fetches nothing here; only paging in onPageLoad requests
        // posts.
        if (mIsHasHeader) {
            mPresenter.getEvent();
            mPresenter.getBBSList(true);
        }

    }

    @Override
    protected org.byteam.superadapter.SuperAdapter<PostDetailModel> initAdapter() {
        // A non-null cache shows stored posts at once and restores the stored page number, so the
        // next page load continues from there.
        List<PostDetailModel> cacheList = mPresenter.getCacheList();
        if (cacheList != null) {
            hideLoading();
            mPresenter.setPageData(mPresenter.getCachePage());
            // An empty but non-null cache still hides the loading view but leaves the no-data
            // state as it is.
            if (!cacheList.isEmpty()) {
                setPageNoData(false);
            }
        }

        // cacheList may be null here when nothing is cached; the adapter then starts without
        // cached data.
        adapter = new BBSListAdapter(getContext(), cacheList);
        adapter.deleteItemFromList(this);
        // The praise animation uses the avatar from the model's plist.
        adapter.setOnPraiseClickListener((v, position, model, isPraise) -> setPraiseAnimation(v, model.getPlist().getRealavatar(), isPraise));
        adapter.setDelegate((position, model) -> {
            // Stores the tapped position before starting the comment screen with request code
            // 1342, so the result can be matched to that row.
            clickIndex = position;
            AddListCommentActivity.startForResult(getActivity(), 1342, model);
        });
        // Supplies fixed analytics labels for this list's type, view, click and tag events.
        adapter.setAnalysisDelegate(new AnalysisDelegate() {
            @Override
            public String getType() {
                return "bbs_index_list";
            }

            @Override
            public String getViewLocation() {
                return "bbs_index_list_view";
            }

            @Override
            public String getClickLocation() {
                return "bbs_index_list_click";
            }

            @Override
            public String getTagLocation() {
                return "bbs_index_list_tag";
            }
        });
        return adapter;
    }


    @Override
    protected View initHeader() {
        // Returning null tells the base list there is no header view.
        if (!mIsHasHeader) {
            return null;
        }
        headView = getLayoutInflater().inflate(R.layout.fgt_bbs_header, null);

        mLlBbsTop = (RelativeLayout) $(headView, R.id.ll_bbs_top);//排行榜
        mLlHeadpic = (LinearLayout) $(headView, R.id.ll_headpic);
        mRPUsersView = headView.findViewById(R.id.bbs_rank_red_users);
        mTvBbsTopicMore = (TextView) $(headView, R.id.tv_bbs_topic_more);//更多话题
        mBannerBbs = (BGABanner) $(headView, R.id.banner_bbs);//Banner
        mLlEvent = (LinearLayout) $(headView, R.id.ll_event);//Banner
        // The earnings-ranking view and the more-activities view are optional in the layout, so
        // they are wired only when found.
        View mRpView = headView.findViewById(R.id.bbs_rank_rp_view);
        if (mRpView != null)
            mRpView.setOnClickListener(this);

        mLlBbsTop.setOnClickListener(this);
        mRPUsersView.setOnClickListener(this);
        mTvBbsTopicMore.setOnClickListener(this);
        moreView = headView.findViewById(R.id.bbs_header_more_activities);
        if (moreView != null)
            moreView.setOnClickListener(this);
        initBanner();
        // Turns off nested scrolling on the list once the header is in place.
        getRecyclerView().setNestedScrollingEnabled(false);
        return headView;
    }

    /**
     * 显示排行用户头像，最多5个
     */

    protected void addRankUserIcons(ViewGroup mPraisePortraitLayout, List<TopBean> mList) {
        // Clears earlier icons first, so repeated ranking results replace the strip rather than
        // add to it.
        mPraisePortraitLayout.removeAllViews();
        int mSize = BitmapUtils.dp2px(14);
        int h = BitmapUtils.dp2px(14);
        // Every icon after the first gets a negative 2dp left margin, so the 14dp avatars overlap
        // slightly.
        int margin = -BitmapUtils.dp2px(2);
        if (mList.size() > 0) {
            // Trims the list to its first five entries; for example, eight users give five icons.
            if (mList.size() >= 5) {
                mList = mList.subList(0, 5);
            }
            for (int i = 0; i < mList.size(); i++) {
                ImageView portraitView = new ImageView(getContext());
                portraitView.setBackgroundResource(R.drawable.shape_4corners_bg_white_15dp);
                LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(mSize, h);
                if (i > 0)
                    imageParams.leftMargin = margin;

                portraitView.setLayoutParams(imageParams);
                portraitView.setPadding(BitmapUtils.dp2px(1), BitmapUtils.dp2px(1), BitmapUtils.dp2px(1), BitmapUtils.dp2px(1));
                HMImageLoader.loadCircle(mList.get(i).getRealavatar(), portraitView);

                mPraisePortraitLayout.addView(portraitView);
            }
            mPraisePortraitLayout.setVisibility(View.VISIBLE);
        } else {
            // An empty list hides the whole strip.
            mPraisePortraitLayout.setVisibility(View.GONE);
        }
    }

    protected void registerUpload() {
    }


    @Override
    protected void syncCache(int position, PostDetailModel model) {
        super.syncCache(position, model);
        // Keeps the presenter's cached post list in step with the on-screen list after the base
        // class has handled the item.
        BBSListModel cacheModel = mPresenter.getCacheModel();
        if (cacheModel == null) {
            return;
        }
        List<PostDetailModel> tList = cacheModel.getTlist();
        if (tList == null || tList.isEmpty()) {
            return;
        }
        // The cache is changed only when it holds more entries than the position. The model is
        // then removed by equality, and the whole cache is re-serialized and saved.
        if (tList.size() > position) {
            tList.remove(model);
            cacheModel.setTlist(tList);
            mPresenter.saveCacheData(StringUtil.toJSONString(cacheModel));
        }
    }

    @Override
    protected BBSListAdapter getListAdapter() {
        return adapter;
    }

    private View moreView;

    @Override
    public void setEvent(ActivityBean bean) {
        // Without a header none of the banner views exist, so the result is ignored.
        if (!mIsHasHeader) {
            return;
        }
        // A null result hides the event area and skips caching.
        if (bean == null) {
            mLlEvent.setVisibility(View.GONE);
            return;
        }
        List<EventBean> list = bean.getActivity_data();
        if (list != null && list.size() > 0) {
            mLlEvent.setVisibility(View.VISIBLE);
            // Auto-play is on only when there are at least two events; a single banner stays
            // still.
            mBannerBbs.setAutoPlayAble(list.size() > 1);
            mBannerBbs.setData(list, new ArrayList());
        } else {
            mLlEvent.setVisibility(View.GONE);
        }
        // The more-activities entry shows only when the bean's icon flag is set.
        moreView.setVisibility(bean.isIcon() ? View.VISIBLE : View.GONE);
        // Caches the event list, including a null or empty one, so the next initBanner shows the
        // same state.
        mPresenter.saveCacheEventData(list);
    }

    @Override
    public void setEvent(List list) {
        if (!mIsHasHeader) {
            return;
        }
        if (list != null && list.size() > 0) {
            mLlEvent.setVisibility(View.VISIBLE);
            mBannerBbs.setAutoPlayAble(list.size() > 1);
            mBannerBbs.setData(list, new ArrayList());
        } else {
            mLlEvent.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化banner广告
     */
    private void initBanner() {
        if (!mIsHasHeader) {
            return;
        }
        mBannerBbs.setGravity(Gravity.CENTER_VERTICAL);
        ViewGroup.LayoutParams layoutParams = mBannerBbs.getLayoutParams();
        // Height is half the screen width minus two 16dp margins; for example, a 1080px screen
        // with 16dp equal to 48px gives (1080 − 96) × 0.5 = 492px.
        layoutParams.height = (int) ((Utils.getScreenWidth() - DensityUtils.dip2px(16) * 2) * 0.5);
        // 为BGABanner设置适配器
        mBannerBbs.setAdapter(new BGABanner.Adapter<ImageView, EventBean>() {

            @Override
            public void fillBannerItem(BGABanner banner, ImageView itemView, @Nullable EventBean model, int position) {
                // A null model leaves the page empty.
                if (model == null) {
                    return;
                }
                int padding = DensityUtils.dip2px(16);
                itemView.setPadding(padding, 0, padding, 0);

                // Loads the event image with 6dp rounded corners, a grey placeholder on load and
                // on error, and full disk caching.
                GlideApp.with(mContext())
                        .load(model.getImage())
                        .placeholder(R.drawable.shape_4corners_gray_6dp)
                        .error(R.drawable.shape_4corners_gray_6dp)
                        .apply(RequestOptions.bitmapTransform(new RoundedCorners(DensityUtils.dip2px(getContext(), 6))))
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(itemView);
            }
        });

        mBannerBbs.setDelegate(new BGABanner.Delegate<View, EventBean>() {

            @Override
            public void onBannerItemClick(BGABanner banner, View itemView, @Nullable EventBean model, int position) {
                // Casts the context to HMBaseActivity to open the event's app URL.
                if (model != null) {
                    ((HMBaseActivity) mContext()).jumpToActivity(model.getAppurl());
                }
            }
        });

        // 加载轮播数据
        setEvent(mPresenter.getCacheEventList());
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        // A new ChannelForward is created for each click.
        ChannelForward channelForward = new ChannelForward(getActivity());

        switch (view.getId()) {
            // Opening the ranking clears the stored red-dot flag, so that flag stays false from
            // then on.
            case R.id.ll_bbs_top:
                //点击按钮之后，更新点，之后设为false
                XmlUtil.saveBoolean(getActivity(), "bbs_ranking_list_dot", false);
                String url = "hyhy://www.forward.example/forward?type=52&channelName=%E6%8E%A8%E8%8D%90%E6%A6%9C&url=https%3A%2F%2Fhtml-expand.portal.example%2Fweb%2Fapp%2Fpaihang%2Findex64.js";
                // Hands the encoded forward URL to ChannelForward to open the ranking page in the
                // background.
                channelForward.redirectByForwardItemInBackground(ChannelForward.returnUriForwardAdapterParams(url), null);

                break;
            case R.id.bbs_header_more_activities:
                // Opens the full event list screen.
                Utils.nextAty(getContext(), EventAty.class);
                break;
            case R.id.bbs_rank_rp_view:
                String rpRankingUrl = "hyhy://www.forward.example/forward?type=52&channelName=%E6%94%B6%E7%9B%8A%E6%A6%9C&url=https%3A%2F%2Fhtml-expand.portal.example%2Fweb%2Fapp%2Fshouyipaihang%2Findex.js";
                channelForward.redirectByForwardItemInBackground(ChannelForward.returnUriForwardAdapterParams(rpRankingUrl), null);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        PostDetailModel model = null;
        // Only request code 20 carries an updated post in the "model" extra; for any other code
        // the list loop below is skipped.
        if (data != null && requestCode == 20) {
            model = (PostDetailModel) data.getSerializableExtra("model");
        }
        if (model != null && adapter != null) {
            // Finds the first row with the same tid. A deleted post is removed, and any other post
            // replaces the row; the loop stops at the first match either way.
            for (int is = 0; is < adapter.getData().size(); is++) {
                if (model.getPlist() != null
                        && adapter.getData().get(is) != null
                        && adapter.getData().get(is).getPlist() != null
                        && TextUtils.equals(model.getPlist().getTid(), adapter.getData().get(is).getPlist().getTid())) {
                    if (model.isDeleted()) {
                        adapter.remove(is);
                        break;
                    } else {
                        adapter.set(is, model);
                        break;
                    }
                }
            }
        }
        if (adapter != null) {
            // Every result, including the 1342 comment result, is then passed to the adapter
            // together with the stored click position.
            adapter.onActivityResult(requestCode, resultCode, data, clickIndex);
        }
    }

    /********
     * ViewContract接口相关代码
     ********/
    @Override
    public void setBBSList(boolean isOk, List<PostDetailModel> dataList, boolean isInitData) {
        if (isOk && dataList != null) {
            // Passes the inverse of isInitData to addListData, so first-page and next-page results
            // are told apart.
            addListData(dataList, !isInitData);
        }
        if (adapter != null) {
            // The no-data state follows the adapter's full list after the merge, not just this
            // batch.
            setPageNoData(adapter.getData().isEmpty());
        }
        // First-page results close the pull-to-refresh; page loads close the load-more state.
        if (isInitData) {
            finishRefresh(true, isOk);
        } else {
            finishLoad(isOk);
        }
    }

    @Override
    public void finishLoad(boolean isLoadSuccess) {
        // Forwards to the base class finishSrl with the success flag.
        finishSrl(isLoadSuccess);
    }

    @Override
    public void setTop(Map<String, Object> contentMap) {
        List mList = null;
        // Reads data.thisWeekIndexRecommend, turns it back into JSON text and parses it into
        // TopBean objects for the recommendation ranking strip.
        if (contentMap.containsKey("data") && mIsHasHeader) {
            String thisWeekIndexRecommend = JSON
                    .toJSONString(((Map) contentMap.get("data")).get("thisWeekIndexRecommend"));
            mList = StringUtil.JsonParseArray(thisWeekIndexRecommend, TopBean.class);
            addRankUserIcons(mLlHeadpic, mList);
        }
    }

    @Override
    public void setRankForRP(List<TopBean> list) {
        // A null list leaves the earnings strip as it was.
        if (list != null) {
            addRankUserIcons(mRPUsersView, list);
        }
    }

}
