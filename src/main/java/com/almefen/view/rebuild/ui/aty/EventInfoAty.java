/*
 * Shows one event's detail page: a header with the event's text, images and up to three
 * participant avatars sits above a two-column staggered list of the event's posts, ending in a
 * footer. The presenter built in initView loads the header data and pages of posts, and reports
 * back through setTop, setBBSList, setNoData and finishLoad. Cached header data and posts from the
 * presenter are shown at once. A running scroll total decides which of the two tab underlines is
 * selected. Joining opens a post composer; when it returns, the list reloads and jumps to the
 * posts. An upload-progress view is hooked up on each resume when a pending upload belongs to this
 * event.
 */
package com.almefen.view.rebuild.ui.aty;

import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.almefen.service.ChannelForward;
import com.almefen.util.DensityUtils;
import com.almefen.util.XmlUtil;
import com.almefen.view.R;
import com.almefen.view.base.ZstjApp;
import com.almefen.view.rebuild.model.DraftItemBean;
import com.almefen.view.rebuild.model.EventBean;
import com.almefen.view.rebuild.model.PostDetailModel;
import com.almefen.view.rebuild.model.PostVideoParamsBean;
import com.almefen.view.rebuild.ui.adapters.EventBBSAdapter;
import com.almefen.view.rebuild.ui.presenters.BaseBBSListActivity;
import com.almefen.view.rebuild.ui.presenters.EventInfoAtyContract;
import com.almefen.view.rebuild.ui.presenters.EventInfoAtyPresenter;
import com.almefen.view.rebuild.ui.presenters.SendPost510Activity;
import com.almefen.view.rebuild.utils.HMImageLoader;
import com.almefen.view.rebuild.utils.StringUtil;
import com.almefen.view.rebuild.utils.ToastUtils;
import com.almefen.view.rebuild.utils.Utils;
import com.almefen.view.txrecord.UploadReceiver;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zzhoujay.richtext.RichText;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 活动详情页
 */

public class EventInfoAty extends BaseBBSListActivity implements EventInfoAtyContract.IView, OnLoadMoreListener, OnRefreshListener {
    @BindView(R.id.iv_title_back)
    ImageView mIvTitleBack;
    @BindView(R.id.tv_event)
    TextView mTvEvent;
    @BindView(R.id.v_line_event)
    View mVLineEvent;
    @BindView(R.id.tv_bbs)
    TextView mTvBbs;
    @BindView(R.id.v_line_bbs)
    View mVLineBbs;
    @BindView(R.id.ll_write_bbs)
    RelativeLayout mLlWriteBbs;
    @BindView(R.id.rv)
    RecyclerView mRvEventBBS;
    @BindView(R.id.page_loading_view)
    FrameLayout mLoadingView;
    @BindView(R.id.tv_write_bbs)
    TextView mTvWriteBbs;
    @BindView(R.id.srl)
    SmartRefreshLayout mSrl;

    View headerView, footerView;
    LinearLayout mLlHeader, mLlJoin;
    ImageView mIvTop;
    TextView mTvTitle, mTvDate, mTvView, mTvJoin, mTvGetAward, mTvJoinPath, mTvAwardInfo;
    ImageView mIvIcon0, mIvIcon1, mIvIcon2, mIvGetAward;
    LinearLayout mLlGetAward, mLlEventBBS;
    EventBBSAdapter mAdapter;
    private String id;
    private String eventTitle;
    EventInfoAtyPresenter mPresenter;
    /**
     * Request code for the post composer started by JoinEvent; onActivityResult matches on it to
     * reload the list after posting.
     */
    private int EventInfoAtyCode = 10086;
    private StaggeredGridLayoutManager manager;
    /**
     * Set after a post is made or a new intent arrives; the next cleared page in setBBSList
     * consumes it to scroll to the posts.
     */
    private boolean jion = false;//是否刚参与的活动 自动滚动到帖子列表
    /**
     * Index 0 is the event-tab underline and index 1 the posts-tab underline; switchTitle relies
     * on this order.
     */
    private View[] vLines;
    TextView tv_no_more_data;
    /**
     * Footer texts: index 0 when the event has no posts, index 1 when the last page has been
     * reached.
     */
    private String[] footStr = new String[]{"暂无动态，快发帖参与吧~", "已经到底啦~"};
    /**
     * Holds exactly the three avatar views, in order; setJoinHeadPic indexes it by list position,
     * so at most three members can be shown.
     */
    private List<ImageView> mImageViewList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_event_info);
        // With no id the page stays on its bare layout: no presenter, adapter or header is
        // created, and registerReceiver later returns at once because uploadView is still null.
        id = ChannelForward.getKey(getIntent(), "id");
        if (TextUtils.isEmpty(id)) {
            return;
        }
        // initView must run first because it creates mPresenter, which initHeaderView reads for
        // the cached list and header data.
        initView();
        initHeaderView();
        // Cached header data means there is something to show, so the loading overlay is dropped
        // before the network answers.
        if (mPresenter.getCacheTopData() != null) {
            mLoadingView.setVisibility(View.GONE);
        }
        // Load-more stays off until setBBSList has received a first page and turns it back on.
        mSrl.setEnableLoadMore(false);
        initData();
    }

    /**
     * Requests the header and the first page of posts together; used both at creation and on
     * pull-to-refresh.
     */
    private void initData() {
        if (mPresenter != null) {
            mPresenter.getTop();//请求活动头部数据
            mPresenter.getBBSList(true);//请求活动帖子数据
        }
    }

    /**
     * 初始化view
     */
    private void initView() {
        mSrl.setOnRefreshListener(this);
        mSrl.setOnLoadMoreListener(this);
        mPresenter = new EventInfoAtyPresenter(this, id);
        mPresenter.injectLifecycleProvider(this);
        // Two columns, stacked vertically.
        manager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mRvEventBBS.setLayoutManager(manager);
        vLines = new View[]{mVLineEvent, mVLineBbs};
        // Starts with the event tab underlined.
        switchTitle(true);
        mRvEventBBS.addItemDecoration(new RvItemDecoration());
        mRvEventBBS.addOnScrollListener(mOnScrollListener);
        Utils.closeDefaultAnimator(mRvEventBBS);
    }

    private View uploadView;
    private String activity_id = "";

    @Override
    public void initHeaderView() {//header中元素初始化
        // The upload-progress view belongs to the activity layout, not to the header.
        uploadView = $(R.id.upload_progress_parent);
        // Header and footer are inflated without a parent because the adapter attaches them
        // itself.
        headerView = getLayoutInflater().inflate(R.layout.aty_event_info_header, null);
        footerView = getLayoutInflater().inflate(R.layout.layout_footer_no_more_data, null);
        tv_no_more_data = (TextView) $(footerView, R.id.tv_no_more_data);
        mIvTop = (ImageView) $(headerView, R.id.iv_top);
        mIvIcon0 = (ImageView) $(headerView, R.id.iv_icon_0);
        mIvIcon1 = (ImageView) $(headerView, R.id.iv_icon_1);
        mIvIcon2 = (ImageView) $(headerView, R.id.iv_icon_2);
        mIvGetAward = (ImageView) $(headerView, R.id.iv_get_award);
        mTvTitle = (TextView) $(headerView, R.id.tv_title);
        mTvDate = (TextView) $(headerView, R.id.tv_date);
        mTvView = (TextView) $(headerView, R.id.tv_view);
        mTvJoin = (TextView) $(headerView, R.id.tv_join);
        mTvJoinPath = (TextView) $(headerView, R.id.tv_join_path);
        mTvGetAward = (TextView) $(headerView, R.id.tv_get_award);
        mTvAwardInfo = (TextView) $(headerView, R.id.tv_award_info);
        mLlGetAward = (LinearLayout) $(headerView, R.id.ll_get_award);
        mLlEventBBS = (LinearLayout) $(headerView, R.id.ll_event_bbs);
        mLlHeader = (LinearLayout) $(headerView, R.id.ll_header);
        mLlJoin = (LinearLayout) $(headerView, R.id.ll_join);

        mImageViewList.add(mIvIcon0);
        mImageViewList.add(mIvIcon1);
        mImageViewList.add(mIvIcon2);

        // The adapter starts with the presenter's cached posts, so earlier data is visible before
        // any request finishes.
        mAdapter = new EventBBSAdapter(contextAty, mPresenter.getCacheList(), R.layout.item_event_info_bbs_pic);
        mRvEventBBS.setAdapter(mAdapter);
        mAdapter.onAttachedToRecyclerView(mRvEventBBS);
        // The header occupies adapter position 0; the item decoration and the scroll-to-posts
        // calls (position 1) depend on this.
        mAdapter.addHeaderView(headerView);
        setTop(mPresenter.getCacheTopData());
        // With cached posts the presenter's page counter is restored so the next load-more
        // continues after them; otherwise the footer shows the empty-list text.
        if (mPresenter.getCacheList() != null && mPresenter.getCacheList().size() > 0) {
            mPresenter.setPageData(mPresenter.getCachePage());
            showFooterView(false);
        } else {
            tv_no_more_data.setText(footStr[0]);
            showFooterView(true);
        }
    }

    /**
     * Chooses how the upload-progress view is driven: hidden when logged out; a live receiver when
     * the saved activity_id equals this event; an error receiver when the cached video-post
     * parameters name this event; hidden otherwise.
     */
    private void registerReceiver() {
        if (uploadView == null) return;
        if (!Utils.getUserManager().isLogin()) {
            uploadView.setVisibility(View.GONE);
            return;
        }
        // This key is written by onNewIntent, which runs before the matching onResume.
        activity_id = XmlUtil.getString("activity_id");
        if (!TextUtils.isEmpty(activity_id) && TextUtils.equals(activity_id, id)) {
            UploadReceiver.registerUploadReceiver(uploadView, mRvEventBBS, mSrl);
        } else {
            String mDataString = StringUtil.getDataFromCache("PostVideoParams");
            PostVideoParamsBean mPostVideoParamsBean = StringUtil.JsonParseObject(mDataString, PostVideoParamsBean.class);
            if (mPostVideoParamsBean != null) {
                Map<String, String> map = mPostVideoParamsBean.getMap();
                // activity_id is overwritten here, and onDestroy later compares against it. A
                // missing key gives null, which TextUtils.equals treats as no match, so the view
                // is hidden.
                activity_id = map.get("activity_id");
                if (TextUtils.equals(activity_id, id)) {
                    UploadReceiver.registerUploadReceiverError(mPostVideoParamsBean, uploadView, mRvEventBBS, mSrl);
                } else {
                    uploadView.setVisibility(View.GONE);
                }
            } else {
                uploadView.setVisibility(View.GONE);
            }
        }
    }

    @OnClick({R.id.iv_title_back, R.id.tv_event, R.id.tv_bbs, R.id.tv_write_bbs})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_title_back://返回
                finish();
                break;
            case R.id.tv_event://切换显示活动简介
                switchTitle(true);
                // Going back to the top resets the tracked scroll total to 0 so the scroll
                // listener keeps the event tab selected.
                lastScrollY = 0;
                if (manager != null) {
                    manager.scrollToPositionWithOffset(0, lastScrollY);
                }
                break;
            case R.id.tv_bbs://显示全部动态
                switchTitle(false);
                if (mLlHeader != null && mLlEventBBS != null && manager != null) {
                    // Setting the tracked total to header height minus posts-section height makes
                    // the listener's lastScrollY < offset test false, keeping the posts tab
                    // selected. Example: header 1200 px, section 150 px gives offset 1050. The
                    // first post (position 1) is then placed 150 px from the top, leaving a strip
                    // of that height above it.
                    int offset = mLlHeader.getHeight() - mLlEventBBS.getHeight();
                    lastScrollY = offset;
                    manager.scrollToPositionWithOffset(1, mLlEventBBS.getHeight());
                }
                break;
            case R.id.tv_write_bbs://参与活动
                JoinEvent();
                break;
        }
    }

    /**
     * 参与活动
     */
    private void JoinEvent() {
        if (!Utils.getUserManager().isLogin()) {
            //去登陆
            Utils.goLoginAty(this);
            return;
        }
        if (!getUserManager().isVerifyPhone()) {
            // The bind-phone screen is opened in its day style.
            boolean isNight = false;
            ChannelForward.navigator2BindPhone(isNight);
            return;
        }
        if (ZstjApp.getInstance().isUploading()) {
            ToastUtils.showShort("视频上传中，请稍后");
            return;
        }

        Intent intent = new Intent(contextAty, SendPost510Activity.class);
        intent.putExtra("activity_id", id);
        intent.putExtra("eventTitle", eventTitle);
        intent.putExtra("postChannel", "event");
        startActivityForResult(intent, EventInfoAtyCode);
        // The composer slides in from the bottom; no exit animation is used for this page.
        overridePendingTransition(R.anim.slide_bottom_in, 0);
    }

    /**
     * 帖子列表滚动监听器
     */
    RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            int offset = mLlHeader.getHeight() - mLlEventBBS.getHeight();
            lastScrollY += dy;
            switchTitle(lastScrollY < offset);
        }
    };
    private int lastScrollY;

    /**
     * true underlines the event tab, false the posts tab. The null and length checks let it run
     * before vLines exists.
     */
    private void switchTitle(boolean showFirst) {
        if (vLines != null && vLines.length > 0) {
            vLines[0].setSelected(showFirst);
        }
        if (vLines != null && vLines.length > 1) {
            vLines[1].setSelected(!showFirst);
        }
    }

    @Override
    public void hideLoading() {
        if (mLoadingView != null)
            mLoadingView.setVisibility(View.GONE);
    }

    /**
     * The hasFooterView checks make repeated calls harmless: the footer is never added twice or
     * removed when absent.
     */
    public void showFooterView(boolean show) {
        if (show) {
            if (!mAdapter.hasFooterView()) {
                mAdapter.addFooterView(footerView);
            }
        } else {
            if (mAdapter.hasFooterView()) {
                mAdapter.removeFooterView();
            }
        }
    }

    @Override
    public void setTop(Map<String, Object> datas) {
        // The presenter's map carries the event under "data"; it is re-serialized with fastjson
        // and parsed into EventBean.
        if (datas == null) return;
        EventBean eventBean = StringUtil.JsonParseObject(JSON.toJSONString(datas.get("data")), EventBean.class);
        if (eventBean == null) return;
        // Kept so JoinEvent can pass the title to the composer.
        eventTitle = eventBean.getTitle();

        mTvTitle.setText(eventBean.getTitle());
        mTvDate.setText(eventBean.getDateText());
        mTvView.setText(eventBean.getView());
        mTvJoin.setText(eventBean.getPartakeText());
        RichText.from(eventBean.getWinning_info()).into(mTvGetAward);
        RichText.from(eventBean.getParticipation_info()).into(mTvJoinPath);
        RichText.from(eventBean.getPrize_info()).into(mTvAwardInfo);

        //中奖名单不展示 就隐藏
        mLlGetAward.setVisibility(TextUtils.isEmpty(eventBean.getWinning_info()) ? View.GONE : View.VISIBLE);
        //是否参与 未参与就 隐藏
        boolean joined = !TextUtils.isEmpty(eventBean.getPartake()) && !eventBean.getPartake().equals("0");
        mLlJoin.setVisibility(joined ? View.VISIBLE : View.GONE);
        //是否已结束
        mTvWriteBbs.setSelected(eventBean.getStatus().equals("1"));
        mTvWriteBbs.setEnabled(eventBean.getStatus().equals("1"));
        mTvWriteBbs.setText(eventBean.getStatus().equals("1") ? "立即参与" : "已结束");

        //加载顶部图片
        HMImageLoader.loadTarget(eventBean.getImage(), R.color.colorBackground, new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                int drawableWidth = resource.getIntrinsicWidth();
                int drawableHeight = resource.getIntrinsicHeight();
                ViewGroup.LayoutParams params = mIvTop.getLayoutParams();
                // Scales the height to the screen width while keeping the image's aspect ratio.
                // Example: 1080 px screen with a 750×400 image gives 1080*400/750 = 576. The int
                // product is converted to float before dividing, and the cast truncates.
                params.height = (int) (getScreenWidth() * drawableHeight * 1f / drawableWidth);
                mIvTop.setLayoutParams(params);
                mIvTop.setImageDrawable(resource);
            }
        });
        //加载奖品图片
        HMImageLoader.loadTarget(eventBean.getPrize_image(), R.color.colorBackground, new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                int drawableWidth = resource.getIntrinsicWidth();
                int drawableHeight = resource.getIntrinsicHeight();
                ViewGroup.LayoutParams params = mIvGetAward.getLayoutParams();
                // Pure integer math on the screen width minus dip2px(32). Example: if dip2px(32)
                // is 96 on a 1080 px screen, a 600×300 image gives 984*300/600 = 492.
                params.height = (Utils.getScreenWidth() - DensityUtils.dip2px(32)) * drawableHeight / drawableWidth;
                mIvGetAward.setLayoutParams(params);
                mIvGetAward.setImageDrawable(resource);
            }
        });

        List<EventBean.PartakeMemberBean> partakeUsers = eventBean.getPartake_member();
        if (partakeUsers != null && partakeUsers.size() > 0) {
            // Capped at three because only three avatar views exist.
            if (partakeUsers.size() > 3) {
                setJoinHeadPic(partakeUsers.subList(0, 3));
            } else {
                setJoinHeadPic(partakeUsers);
            }
        }
    }

    private void setJoinHeadPic(List<EventBean.PartakeMemberBean> partakeUsers) {
        for (int i = 0; i < partakeUsers.size(); i++) {//设置头像
            HMImageLoader.loadCircle(partakeUsers.get(i).getRealavatar(), mImageViewList.get(i));
        }
    }

    @Override
    public void setBBSList(List list, boolean clear) {//设置活动帖子
        showFooterView(false);
        mSrl.setEnableLoadMore(true);
        if (clear) {//清空
            mAdapter.replaceAll(list);
            // The same scroll as tapping the posts tab, done once after joining; resetting jion
            // stops later refreshes from jumping.
            if (jion) {
                switchTitle(false);
                //参与活动成功，滚动去活动帖子
                manager.scrollToPositionWithOffset(1, mLlEventBBS.getHeight());
                lastScrollY = mLlHeader.getHeight() - mLlEventBBS.getHeight();
                jion = false;
            }
        } else {//加载后面的数据
            mAdapter.addAll(list);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (data != null && requestCode == 20) {
                PostDetailModel model = (PostDetailModel) data.getSerializableExtra("model");
                if (model != null && mAdapter != null) {
                    for (int i = 0; i < mAdapter.getData().size(); i++) {
                        // Posts are matched by the tid inside getPlist(); a deleted post is
                        // removed, any other result replaces the stored item.
                        if (model.getPlist() != null && mAdapter.getData().get(i) != null
                                && ((PostDetailModel) mAdapter.getData().get(i)).getPlist() != null
                                && TextUtils.equals(model.getPlist().getTid(), ((PostDetailModel) mAdapter.getData().get(i)).getPlist().getTid())) {
                            if (model.isDeleted()) {
                                mAdapter.remove(i);
                            } else {
                                mAdapter.set(i, model);
                            }
                        }
                    }
                }
            } else if (requestCode == EventInfoAtyCode) {
                // Flags the refresh so the cleared page in setBBSList scrolls to the posts.
                jion = true;
                mPresenter.getBBSList(true);
            }
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        initData();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // false asks the presenter for the next page, to be appended.
        mPresenter.getBBSList(false);
    }

    @Override
    public void finishLoad(boolean success) {
        if (success) {
            mSrl.finishRefresh();
        } else {
            mSrl.finishLoadMore();
        }
    }

    @Override
    public void setNoData(boolean showNoData) {
        // true clears the list and shows the empty-list text; false keeps the posts and shows the
        // end-of-list text. Both cases show the footer and disable load-more.
        if (showNoData) {//No data
            mAdapter.replaceAll(null);
            tv_no_more_data.setText(footStr[0]);
        } else {
            tv_no_more_data.setText(footStr[1]);
        }
        showFooterView(true);
        mSrl.setEnableLoadMore(false);
    }


    /**
     * Gives post cells a gutter: the outer side of each column gets dip2px(16), the inner side
     * dip2px(6), and every cell a bottom gap of dip2px(16).
     */
    public class RvItemDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // The header at position 0 gets no offsets.
            if (parent.getChildAdapterPosition(view) == 0) return;
            // The footer is taken to sit at getCount() + 1, one past the header and the posts, and
            // is left without offsets.
            if (mAdapter.hasFooterView() && parent.getChildAdapterPosition(view) == mAdapter.getCount() + 1) {
                return;
            }
            if (((StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex() == 0) {//左边
                outRect.left = DensityUtils.dip2px(16);
                outRect.right = DensityUtils.dip2px(6);
            } else {
                outRect.left = DensityUtils.dip2px(6);
                outRect.right = DensityUtils.dip2px(16);
            }
            outRect.bottom = DensityUtils.dip2px(16);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        XmlUtil.saveString(this, "activity_id", intent.getStringExtra("activity_id"));
        jion = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        registerReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (!TextUtils.isEmpty(activity_id) && TextUtils.equals(activity_id, id)) {
            UploadReceiver.unregisterUploadReceiver();
        }
        DraftItemBean bean = SendPost510Activity.getPostCacheData(0);
        if (bean == null || bean.getPostBean() == null) return;
        PostVideoParamsBean paramsBean = bean.getPostBean();
        if (paramsBean.getMap() == null) return;
        Map<String, String> map = paramsBean.getMap();
        if (map.containsKey("activity_id") && TextUtils.equals(map.get("activity_id"), activity_id)) {
            SendPost510Activity.saveCacheData(0, null);
        }
    }
}
