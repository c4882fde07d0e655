/*
 * Builds a home feed screen: a header holding a banner carousel, a five-column menu grid and a
 * two-column topic grid sits above a paged post list inside a pull-to-refresh layout. In init the
 * presenter is created before initView, because the header widgets and list are first filled from
 * the presenter's caches and from the "homeList_v64" preference; autoRefresh then triggers fresh
 * requests. The presenter answers through setBanner, setMenus, setTalking, setList and
 * onCompleted, and reads the page counter back through getPage. A scroll listener keeps a running
 * offset that drives an outside OnScrollListener, a guide popup, load-more and video autoplay. The
 * page, offset and flags are saved in the instance state and restored in onCreate.
 */
package com.almefen.view.rebuild.ui.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.almefen.dto.HotKeywordsDto;
import com.almefen.dto.InfoMainListItemDto;
import com.almefen.util.DensityUtils;
import com.almefen.util.HYHYDataAnalysis;
import com.almefen.util.HttpQuery;
import com.almefen.util.XmlUtil;
import com.almefen.view.R;
import com.almefen.view.base.GlideApp;
import com.almefen.view.base.ZstjApp;
import com.almefen.view.rebuild.base.HMBaseActivity;
import com.almefen.view.rebuild.model.PostDetailModel;
import com.almefen.view.rebuild.ui.adapters.AnalysisDelegate;
import com.almefen.view.rebuild.ui.adapters.BBSListAdapter;
import com.almefen.view.rebuild.ui.aty.AddListCommentActivity;
import com.almefen.view.rebuild.ui.aty.FlashSaleActivity;
import com.almefen.view.rebuild.ui.presenters.BasicLoginActivity;
import com.almefen.view.rebuild.ui.presenters.HomeFgtContract;
import com.almefen.view.rebuild.ui.presenters.HomeFgtPresenter;
import com.almefen.view.rebuild.utils.HMImageLoader;
import com.almefen.view.rebuild.utils.SimpleThreadPool;
import com.almefen.view.rebuild.utils.StringUtil;
import com.almefen.view.rebuild.utils.Utils;
import com.almefen.view.rebuild.widgets.video.AutoPlayUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener;

import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeChoicenessFgt extends PraiseAnimateFragment implements HomeFgtContract.IView {
    /**
     * Request code passed when the list delegate opens AddListCommentActivity; it evaluates to
     * 1342.
     */
    public static final int  REQUEST_ADD_COMMENT = 1340 + 2;
    /**
     * Compared in onActivityResult; it evaluates to 2212.
     */
    public static final int   REQUEST_RUSH_SALE_LOGIN = 2210 + 2;//秒杀 未登录跳转

    // 参数
    private int    mTag       = 0;  // 标识
    /**
     * Set by initBanner to three eighths of the screen width.
     */
    private int    bannerHeight;    // banner的高度
    /**
     * Reset to 1 on refresh, raised by loadData before a load-more request, and lowered again by
     * setList when a load-more fails.
     */
    private int    page       = 1;  // 页数
    /**
     * Running sum of vertical scroll deltas, reset to 0 whenever the list is at its top.
     */
    private int    lastScrollY = 0; // 记录滚动值
    /**
     * Threshold offset for the header, taken from the top of mVLine on every scroll event.
     */
    private int    scrollHeight;    // 滚动的高度
    /**
     * Lets onMultiWindowModeChanged copy the header height into scrollHeight only once.
     */
    private boolean isFirst = true;
    private boolean isPopupShow;    //是否显示引导
    /**
     * While false, setHeaderView does nothing, so the "new content" strip text is only updated
     * after a top jump has turned it on.
     */
    private boolean isTopTipOn;     //是否显示新内容提示
    /**
     * Adapter index recorded when a post's comment screen is opened.
     */
    private int     clickIndex = -1;

    // 控件
    BGABanner              mBannerHome;
    /**
     * These header widgets live in the separately inflated header layout, so initHeaderView looks
     * them up by hand rather than through ButterKnife.
     */
    RecyclerView           mRvHomeMenu;
    RecyclerView           mRvHomeHotTopic;
    View                   mVLine;
    private View           headerView;
    private HeaderTopicAdapter mHeaderTopicAdapter;

    /**
     * ButterKnife fills these in createView and clears them in onDestroyView, which is why several
     * methods null-check them.
     */
    @BindView(R.id.rv_home_choiceness_bbs)
    RecyclerView mRvHomeChoicenessBbs;
    @BindView(R.id.home_no_data_view)
    View mNoDataView;
    @BindView(R.id.srl)
    SmartRefreshLayout mSrl;
    @BindView(R.id.home_header_title)
    TextView mHomeHeaderTitle;
    @BindView(R.id.home_header_progress)
    ProgressBar mHomeHeaderProgress;
    @BindView(R.id.home_header_refresh_view)
    FrameLayout mHomeHeaderRefreshView;
    Unbinder unbinder;

    // 辅助
    private HomeFgtPresenter  mPresenter;
    /**
     * Filled on a pool thread in setList with the non-ad posts of the latest response before they
     * are written to the cache.
     */
    private List<PostDetailModel> mCacheList = new ArrayList<>();
    private BBSListAdapter    listAdapter;      // 适配器

    /*****************************
     *
     * 方法
     *
     *****************************/
    private void updateChannels() {
        // The request and the preference write run on a new background thread. Any exception,
        // including one from the query, is only logged, and it skips the timestamp save, so the
        // timestamp only records fully completed updates.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("c", "shop");
                    params.put("m", "channel");
                    String ret = HttpQuery.httpGetQuery("bbs.example/v730", "mapi.php", params);
                    updateChannelsToDb(ret);
                    long tm = System.currentTimeMillis();
                    XmlUtil.saveString(ZstjApp.getInstance(), "updateChannelsTimestamp", String.valueOf(tm));
                } catch (Exception e) {
                    Log.w("updateChannels", e.getMessage(), e);
                }
            }
        }).start();
    }

    private void updateChannelsToDb(String res) {
    }

    /**
     * Triggered by onLoadMore and by the scroll listener's autoLoadMore. The page is raised before
     * the request, so the presenter reads the new value through getPage. The second argument is 1
     * here, while initData and scroll pass 0.
     */
    private void loadData() {
        page += 1;
        mPresenter.getList(mTag, 1, false);
    }

    /**
     * Triggered by pull-to-refresh. It resets the page and clears any "no more data" state left by
     * an earlier finishLoadMore, so load-more works again after a refresh.
     */
    private void refreshData() {
        page = 1;
        isTopTipOn = false;
        mSrl.setNoMoreData(false);
        // 请求banner 和 主体数据
        initData();
    }
    /**
     * Sends four independent presenter requests. Each answer arrives through its own callback:
     * setBanner, setMenus, setTalking or setList.
     */
    private void initData() {
        // 请求banner 数据
        mPresenter.getBanner();
        // 请求 menus
        mPresenter.getMenus();
        // 请求 topic
        mPresenter.getTopic();
        // 请求首页-- 主体列表
        mPresenter.getList(mTag, 0, true);
    }

    @Override
    protected void getCustomArguments() {
    }
    //==================================================================================================================================================

    /**
     * 获取首页数据缓存
     */
    public List<PostDetailModel> getHomeListDataFromCache() {
        String json = XmlUtil.getString(mContext, "homeList_v64");
        List<PostDetailModel> list = null;
        try {
            list = StringUtil.JsonParseArray(json, PostDetailModel.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(list == null) list = new ArrayList<>();
        return list;
    }

    @Override
    public List<PostDetailModel> getListDataFromCache() {
        return getHomeListDataFromCache();
    }

    @Override
    public int getPage() {
        return page;
    }

    /**
     * Updates the top strip only while isTopTipOn is set. The text comes from txt, show toggles
     * the spinner, and next hides the strip one second later and clears the flag. For example, a
     * successful refresh with 8 posts shows "为您推荐8条新内容" with no spinner, then hides after 1000 ms.
     */
    private void setHeaderView(boolean show, String txt, boolean next) {
        if (!isTopTipOn)
            return;
        if (mHomeHeaderTitle != null) mHomeHeaderTitle.setText(txt);
        if (mHomeHeaderProgress != null) {
            if (show) {
                mHomeHeaderProgress.setVisibility(View.VISIBLE);
            } else {
                mHomeHeaderProgress.setVisibility(View.GONE);
            }
        }
        if (next && null != mHomeHeaderRefreshView) {
            // By the time the delayed hide runs the view may have been unbound, hence the second
            // null check.
            mHomeHeaderRefreshView.postDelayed(() -> {
                if (null != mHomeHeaderRefreshView)
                    mHomeHeaderRefreshView.setVisibility(View.GONE);
                isTopTipOn = false;
            }, 1000);
        }
    }

    /**
     * Inflated with no parent because initBbs attaches it to the list through addHeaderView. It
     * must run before initBanner, initTopic, initBbs and initMenu, which all use the fields set
     * here.
     */
    private void initHeaderView() {
        headerView = getLayoutInflater().inflate(R.layout.fgt_home_choiceness_header, null);
        mBannerHome = (BGABanner) $(headerView, R.id.banner_home);
        mRvHomeMenu = (RecyclerView) $(headerView, R.id.rv_home_menu);
        mRvHomeHotTopic = (RecyclerView) $(headerView, R.id.rv_home_hot_topic);
        mVLine = $(headerView, R.id.v_line);
    }

    private void initRefresh() {
        // Pull-to-refresh restarts at page 1 through refreshData, and pull-up appends the next
        // page through loadData.
        mSrl.setOnMultiPurposeListener(new SimpleMultiPurposeListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                refreshData();
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                loadData();
            }
        });
    }

    /**
     * The banner height is derived from the width: on a 1080 px wide screen it is 1080 * 3 / 8 =
     * 405 px. Each item gets 16 dp side padding and 10 dp rounded corners. The cached banner list
     * is shown at once; the banner is hidden when that list is empty and auto-plays only with two
     * or more items.
     */
    private void initBanner() {
        int screenWidth = mActivity.getScreenWidth();
        int bannerHeight = screenWidth * 3 / 8;
        this.bannerHeight = bannerHeight;
        mBannerHome.setGravity(Gravity.CENTER_VERTICAL);
        mBannerHome.getLayoutParams().height = this.bannerHeight;
        mBannerHome.setAdapter(new BGABanner.Adapter<ImageView, InfoMainListItemDto>() {
            @Override
            public void fillBannerItem(BGABanner banner, ImageView itemView, @Nullable InfoMainListItemDto dto, int position) {
                itemView.setScaleType(ImageView.ScaleType.FIT_XY);
                int padding = DensityUtils.dip2px(getContext(), 16);
                itemView.setPadding(padding, 0, padding, 0);
                RequestOptions options = new RequestOptions().bitmapTransform(new RoundedCorners(DensityUtils.dip2px(getContext(), 10)));
                GlideApp.with(mContext())
                        .load(dto.getPic())
                        .placeholder(R.drawable.shape_4corners_gray_light_2)
                        .error(R.drawable.shape_4corners_gray_light_2)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .apply(options)
                        .into(itemView);
            }
        });
        mBannerHome.setDelegate(new BGABanner.Delegate<ImageView, InfoMainListItemDto>() {
            @Override
            public void onBannerItemClick(BGABanner banner, ImageView itemView, @Nullable InfoMainListItemDto dto, int position) {
                // A click on an item with no data is ignored; otherwise the host activity opens
                // the item's app URL.
                if (dto != null)((HMBaseActivity) mContext()).jumpToActivity(dto.getAppUrl());
            }
        });
        List<InfoMainListItemDto> list = mPresenter.getBannerFromCache();
        if(list == null) list = new ArrayList<>();
        int visibility = list.size() > 0 ? View.VISIBLE : View.GONE;
        mBannerHome.setVisibility(visibility);
        mBannerHome.setAutoPlayAble(list.size() > 1 ? true : false);
        mBannerHome.setData(list, new ArrayList<String>());
    }

    /**
     * A null list is replaced by an empty one so the adapter can be built. The adapter is kept in
     * mMenuAdapter so setMenus can swap its contents later, which means this must run before
     * setMenus.
     */
    public void initMenu(List<InfoMainListItemDto> mList) {
        List<InfoMainListItemDto> list = new ArrayList<>();
        if (mList == null) mList = list;
        mRvHomeMenu.setVerticalScrollBarEnabled(false);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext(),5,RecyclerView.VERTICAL,false);
        mRvHomeMenu.setLayoutManager(gridLayoutManager);
        mMenuAdapter = new GridViewAdapter(getContext(), mList, R.layout.shouyerukou_grid_item);
        mRvHomeMenu.setAdapter(mMenuAdapter);
    }

    /**
     * Two topics per row, first filled from the presenter's topic cache; setTalking replaces them
     * later.
     */
    private void initTopic() {
        GridLayoutManager layoutManager = new GridLayoutManager(mContext(), 2, RecyclerView.VERTICAL, false);
        mRvHomeHotTopic.setLayoutManager(layoutManager);
        mHeaderTopicAdapter = new HeaderTopicAdapter(mContext(), mPresenter.getTopicFromCache(), R.layout.item_home_hot_topic);
        mRvHomeHotTopic.setAdapter(mHeaderTopicAdapter);
    }

    private void initBbs() {
        // firstVisible and lastVisible live in this listener object and are shared between
        // onScrolled and onScrollStateChanged.
        mRvHomeChoicenessBbs.addOnScrollListener(new RecyclerView.OnScrollListener(){
            int firstVisible;
            int lastVisible;
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastScrollY += dy;
                // Resetting at the top cancels drift in the summed deltas, so the offset is
                // exactly 0 whenever the list cannot scroll up.
                if (!recyclerView.canScrollVertically(-1))
                    lastScrollY = 0;
                scrollHeight = mVLine.getTop();
                if (onScrollListener != null)
                    onScrollListener.onScrolled(lastScrollY, scrollHeight);
                // 未滚过头部时隐藏新内容提示
                if (lastScrollY < scrollHeight) {
                    mHomeHeaderRefreshView.setVisibility(View.GONE);
                    isTopTipOn = false;
                }
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager lm = (LinearLayoutManager) recyclerView.getLayoutManager();
                    // While the "home_list_guide" preference is true (the default when unset),
                    // this guide branch runs on every scroll instead of the load-more branch
                    // below.
                    isPopupShow = com.almefen.util.XmlUtil
                            .getBoolean(getActivity(), "home_list_guide",
                                    true);
                    if (isPopupShow) {
                        // The header view occupies adapter position 0, so the post under the first
                        // visible row is looked up at position minus one; header positions return
                        // early.
                        int firstVisibleItemPosition = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
                        if (firstVisibleItemPosition < 1) {
                            return;
                        }
                        PostDetailModel o = null;
                        try {
                            o = (PostDetailModel) listAdapter.getItem(firstVisibleItemPosition - 1);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (null != o) {
                            int showType = o.getShowType();
                            // Only non-ad posts with a show type below 12 or exactly 16 stop the
                            // fling and raise the guide; for example, type 5 qualifies and type 12
                            // does not.
                            if (!o.isAd()//非广告
                                    && (showType < 12 || showType == 16) // 限制内容
                                    && onScrollListener != null) {
                                //停止滚动
                                recyclerView.stopScroll();
                                onScrollListener.onGuideShow(recyclerView, o);
                            }
                        }
                    } else {
                        // The work below runs only when the first visible row changes. For
                        // example, with 20 loaded posts, a last visible position of 17 or more
                        // starts load-more with no delay.
                        int first = lm.findFirstVisibleItemPosition();
                        int last = lm.findLastVisibleItemPosition();
                        if (firstVisible == first) {
                            return;
                        }
                        firstVisible = first;
                        lastVisible = last;
                        if (null != listAdapter) {
                            if (last >= listAdapter.getData().size() - 3) {
                                    mSrl.autoLoadMore(0, 0, 1f, false);
                            }
                        }
                    }
                    // Runs on every scroll event in the linear-layout case, whether or not the
                    // guide branch ran.
                    if (null != listAdapter) {
                        listAdapter.analysisCheck(recyclerView);
                    }
                    // Uses the visible range last recorded by the load-more branch.
                    if (dy != 0 && lm != null) {
                        AutoPlayUtils.onScrollReleaseAllVideos(firstVisible, lastVisible, 0.2f);
                    }
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // A state of 0 is RecyclerView's idle state: once scrolling stops, the view time
                // is stamped and autoplay is tried over the last recorded visible range.
                if (newState == 0) {
                    if (null != listAdapter) {
                        listAdapter.setViewTime(System.currentTimeMillis());
                        listAdapter.autoPlayVideo(recyclerView, firstVisible, lastVisible);
                    }
                }
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRvHomeChoicenessBbs.setLayoutManager(linearLayoutManager);
        // The list starts from the cached posts, so content shows before the first network answer.
        listAdapter = new BBSListAdapter(getActivity(), getListDataFromCache());
        listAdapter.setHome(true);
        listAdapter.deleteItemFromList(this);
        mRvHomeChoicenessBbs.setAdapter(listAdapter);
        // The adapter's refresh button turns the top strip on, jumps to the first post and fetches
        // page 1 again.
        listAdapter.setOnRefreshButtonClick(v -> {
            // 点击了  刷新标签
            setTopTipOn(true);
            scroll(false, 1, true);
        });
        // The index is stored before the comment screen opens with REQUEST_ADD_COMMENT.
        listAdapter.setDelegate((index, p) -> {
            clickIndex = index;
            AddListCommentActivity.startForResult(getActivity(), REQUEST_ADD_COMMENT, p);
        });
        // The praise animation needs the post's plist for the avatar, so posts without one get no
        // animation.
        listAdapter.setOnPraiseClickListener((view, position, post, extra) -> {
            if (post.getPlist() != null)
                setPraiseAnimation(view, post.getPlist().getRealavatar(), extra);
        });
        // Supplies the fixed location keys that the adapter uses for its analytics on this screen.
        listAdapter.setAnalysisDelegate(new AnalysisDelegate() {
            @Override
            public String getType() {
                return "home_index_list";
            }

            @Override
            public String getTagLocation() {
                return "home_index_list_tag";
            }

            @Override
            public String getClickLocation() {
                return "home_index_list_click";
            }

            @Override
            public String getViewLocation() {
                return "home_index_list_view";
            }
        });
        listAdapter.onAttachedToRecyclerView(mRvHomeChoicenessBbs);
        Utils.closeDefaultAnimator(mRvHomeChoicenessBbs);
        // The header is added after the adapter is set up, so it takes position 0 ahead of every
        // post.
        listAdapter.addHeaderView(headerView);
    }

    /**
     * Runs once from init. Header lookup comes first because the banner, topic, list and menu
     * setup all use its widgets. The channel update runs in the background and does not block the
     * remaining steps.
     */
    private void initView() {

        // The saved offset is replayed as a relative scroll once the list has its adapter and
        // layout; onScrolled then rebuilds lastScrollY from zero.
        final int savedScrollY = lastScrollY;
        lastScrollY = 0;
        final RecyclerView rv = mRvHomeChoicenessBbs;
        //====================================================================================== init header

        initHeaderView();
        // ========================= update bbs channels
        updateChannels();
        // ===================================================================== 1.init banner广告位
        initBanner();
        // ====================================================================== 2.init topic 推荐区
        initTopic();
        // ============================================================================== init body
        // ======================================================================= 推荐标签listview
        initBbs();
        // The refresh listener is installed here but first fires from the autoRefresh call at the
        // end of init.
        initRefresh();
        rv.post(() -> rv.scrollBy(0, savedScrollY));

        //====================================================================================== menu
        initMenu(mPresenter.getMenusFromCache());
    }

    // ================================================================================================================= adapter

    /**
     * @description 内联适配器
     */
    class GridViewAdapter extends org.byteam.superadapter.SuperAdapter<InfoMainListItemDto> {

        /**
         * Binds each menu entry's name, animated icon and click action.
         */
        public GridViewAdapter(Context context, List<InfoMainListItemDto> datas, int layoutId) {
            super(context, datas, layoutId);
        }

        @Override
        public void onBind(final org.byteam.superadapter.SuperViewHolder viewholder, int position, int type, final InfoMainListItemDto item) {
            viewholder.setText(R.id.forum_name, item.getChannelName());
            ImageView view = (ImageView)viewholder.findViewById(R.id.forum_icon);
            HMImageLoader.loadGif(item.getPic(), view);

            viewholder.setOnClickListener(R.id.bbs_menu_linear, new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    // Only the entry named exactly "签到" needs a login. Without a stored uid it
                    // opens the login screen and skips both navigation and analytics.
                    if ("签到".equals(item.getChannelName())) {
                        if (!isLogin()) {
                            userLogin();
                            return;
                        }
                    }
                    String appUrl = item.getAppUrl();
                    ((HMBaseActivity)mActivity).jumpToActivity(appUrl);
                    //数据统计
                    String id = TextUtils.isEmpty(item.getType()) ? "0" : item.getType();
                    // The type string goes through a double so values such as "3.0" become 3; an
                    // empty type counts as 0.
                    HYHYDataAnalysis.getInstance().dataAanlysis(item.getArticleId(), (int) Double.parseDouble(id),
                            item.getChannelId(), item.getChannelName(), item.getDatatime(), "main_button");
                }
            });
        }
    }
    

    /**
     * Binds each hot topic: hashtag title, view count, rounded image and a link.
     */
    class HeaderTopicAdapter extends org.byteam.superadapter.SuperAdapter<HotKeywordsDto> {

        public HeaderTopicAdapter(Context context, List<HotKeywordsDto> datas, int layoutId) {
            super(context, datas, layoutId);
        }

        @Override
        public void onBind(org.byteam.superadapter.SuperViewHolder viewholder, int position, int type, final HotKeywordsDto item) {
            // 设置 标题
            TextView topicTitle = (TextView) viewholder.findViewById(R.id.tv_home_hot_topic_title);
            String tag = item.getTag();
            // A tag "abc" is shown as "#abc#"; an empty or null tag shows nothing.
            String tagTitle = TextUtils.isEmpty(tag) ? "" : "#" + tag + "#";
            topicTitle.setText(tagTitle);
            topicTitle.setSelected(true);
            // The title is enabled only when neworhot equals "2", which lets the layout style
            // those topics through the enabled state.
            topicTitle.setEnabled(TextUtils.equals(item.getNeworhot(), "2"));

            // 设置 副标题
            TextView topicDesc = (TextView) viewholder.findViewById(R.id.tv_home_hot_topic_desc);
            String views = item.getViews();
            // A non-empty view count is formatted by the host activity and suffixed with "围观"; an
            // empty count leaves the subtitle blank.
            views = TextUtils.isEmpty(views) ? "" : ((HMBaseActivity)mContext()).formatNum(views) + "围观";
            topicDesc.setText(views);
            topicDesc.setSelected(true);

            //设置 图片
            ImageView topicIv = (ImageView) viewholder.findViewById(R.id.iv_home_hot_topic);
            topicIv.setScaleType(ImageView.ScaleType.FIT_XY);
            // This radius is 10 raw pixels, while the banner converts its radius from dp.
            RequestOptions options = new RequestOptions().bitmapTransform(new RoundedCorners(10));
            GlideApp.with(HomeChoicenessFgt.this.mContext())
                    .load(item.getTagpic())
                    .transition(new DrawableTransitionOptions().crossFade())
                    .apply(options)
                    .into(topicIv);
            // 设置打开
            viewholder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((HMBaseActivity) mContext()).jumpToActivity(item.getAppurl());
                }
            });
        }

        @Override
        public org.byteam.superadapter.SuperViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return super.onCreateViewHolder(parent, viewType);
        }
    }
    // ================================================
    private GridViewAdapter mMenuAdapter;

    /**
     * A null or empty answer hides the banner but leaves its previous data in place.
     */
    @Override
    public void setBanner(List<InfoMainListItemDto> banner) {
        boolean hasBanner = banner != null && banner.size() > 0;
        mBannerHome.setVisibility(hasBanner ? View.VISIBLE : View.GONE);
        if (hasBanner) {
            mBannerHome.setAutoPlayAble(banner.size() > 1 ? true : false);
            mBannerHome.setData(banner, new ArrayList<String>());
        }
    }

    /**
     * At most five menus are shown, one row of the five-column grid; with 8 menus only the first 5
     * are kept, as a sublist view of the given list.
     */
    @Override
    public void setMenus(List<InfoMainListItemDto> menus) {
        List<InfoMainListItemDto> stMenus = menus;
        if (menus.size() > 5) {
            stMenus = menus.subList(0, 5);
        }
        mMenuAdapter.replaceAll(stMenus);
    }

    //===================================================================================================================
    @Override
    public void setList(boolean isSucceed, int tag, List<PostDetailModel> list, Map<Integer, PostDetailModel> listConcentrate) {
        // A tag of 0 ends a refresh and replaces the list; any other tag ends a load-more and
        // appends. A successful non-empty answer is cached and announced in the top strip. An
        // empty or failed answer shows the no-content message instead.
        hideDialog(); // 停止等待弹窗
        if (mSrl != null) {
            if (tag == 0) { // 刷新完成
                mSrl.finishRefresh(isSucceed);
            } else { // 加载完成
                mSrl.finishLoadMore(isSucceed);
            }
        }
        // 设置 数据适配器
        if (isSucceed) {
            if (list != null && !list.isEmpty()) {
                // 填充到 列表中
                if (tag == 0) {
                    listAdapter.replaceAll(list);
                } else {
                    listAdapter.addAll(list);
                    // Passes the index of the new batch's last post, for example 9 for a batch of
                    // 10.
                    listAdapter.setRefreshEnablePosition(list.size() - 1);
                }

                //保存主界面数据
                SimpleThreadPool.newInstance().execute(() -> {
                    mCacheList.clear();
                    for (PostDetailModel m : list) {
                        if (!m.isAd()) mCacheList.add(m);   // 缓存除了广告的帖子
                    }
                    saveListCache(new ArrayList<>(mCacheList));
                });
                setHeaderView(false, "为您推荐" + list.size() + "条新内容", true);
            } else {
                setHeaderView(false, "暂无推荐内容，请前往社区互动一下吧~", true);
            }
        } else {
            setHeaderView(false, "暂无推荐内容，请前往社区互动一下吧~", true);
        }

        // The empty view and the list swap visibility according to the adapter's data after the
        // update.
        if (listAdapter.getData().isEmpty()) {
            mNoDataView.setVisibility(View.VISIBLE);
            mRvHomeChoicenessBbs.setVisibility(View.GONE);
        } else {
            mNoDataView.setVisibility(View.GONE);
            mRvHomeChoicenessBbs.setVisibility(View.VISIBLE);
        }
        // A failed load-more takes the page back, so the next attempt asks for the same page; for
        // example, a failure on page 3 returns to page 2. A failed refresh at page 1 leaves it
        // unchanged.
        if (!isSucceed && page > 1) {
            page--;
            setPage(page);
        }
    }

    /**
     * An empty list returns early, so an empty answer never overwrites the stored posts. If
     * serialization throws, the error is printed and the initial value is still written.
     */
    private void saveListCache(List<PostDetailModel> list) {
        if (list == null || list.isEmpty())
            return;
        // 缓存
        SimpleThreadPool.newInstance().execute(() -> {
            String json = "";
            try {
                json = JSON.toJSONString(list);
            } catch (Exception e) {
                e.printStackTrace();
            }
            XmlUtil.saveString(mContext, "homeList_v64", json);
        });
    }

    @Override
    public void setTalking(List<HotKeywordsDto> talking) {
        // A null or empty answer keeps the topics already shown.
        if (talking != null && talking.size() > 0) {
            mHeaderTopicAdapter.replaceAll(talking);
        }
    }

    @Override
    public void setGuess(List list, boolean b) {

    }

    @Override
    public void setMoreLink(int tag, String url) {

    }

    // ==================================================================================================================================================
    // life
    // ========================================================================================= 绑定值
    private Context          mContext;
    /**
     * Both fields are set in init from mContext(); initBanner and userLogin rely on them being set
     * first.
     */
    private HMBaseActivity     mActivity;

    @Override
    protected View createView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The unbinder is kept so onDestroyView can release the bound views.
        View view = inflater.inflate(R.layout.fgt_home_choiceness, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void init() {
        // The presenter must exist before initView, which reads its caches. autoRefresh at the end
        // fires onRefresh, which leads to refreshData and initData.
        mContext = mContext();
        mActivity = (HMBaseActivity) mContext();
        mPresenter = new HomeFgtPresenter(this);
        mPresenter.injectLifecycleProvider(this);

        initView();
        mSrl.autoRefresh();
    }

    public interface OnScrollListener {
        /**
         * onScrolled receives the running offset and the header threshold; onGuideShow receives
         * the post under the first visible row when the guide applies.
         */
        void onScrolled(int lastScrollY, int scrollHeight);

        void onGuideShow(RecyclerView recyclerView, PostDetailModel o);
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        // Only one listener is kept; a later call replaces the earlier one.
        this.onScrollListener = onScrollListener;
    }

    private OnScrollListener onScrollListener;

    // ================================================================================================================================================== destroy

    @Override
    public void onResume() {
        super.onResume();
        // Forwards the lifecycle to the adapter, which handles its own playback state.
        if (listAdapter != null)
            listAdapter.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (listAdapter != null)
            listAdapter.onPause();
    }

    // ================================================================================================================================================== ui

    @Override
    public void onCompleted() {
        // The page counter decides which gesture ends: page 1 ends a refresh, any later page ends
        // a load-more.
        if(mSrl == null) return;
        if (page == 1) {
            mSrl.finishRefresh();
        } else {
            mSrl.finishLoadMore();
        }
    }

    public boolean isTopTipOn() {
        return isTopTipOn;
    }

    public void setTopTipOn(boolean topTipOn) {
        // Stopping scrolling here keeps a running fling from overriding the jump that callers make
        // next.
        isTopTipOn = topTipOn;
        if (mRvHomeChoicenessBbs == null)
            return;
        mRvHomeChoicenessBbs.stopScroll();
        mRvHomeChoicenessBbs.stopNestedScroll();
    }

    //滚回最上面并加载
    public void backToTop() {
        // Ignored while the top strip is already on, so repeated calls during an update send no
        // extra requests.
        if (isTopTipOn)
            return;
        setTopTipOn(true);
        scroll(false, 1, true);
    }

    //滚动到默认位置(特殊处理)
    public void refresh(boolean isAuto) {
        // Jumps to position 0 and tells the listener the offset equals the header threshold. Any
        // exception, such as a non-linear layout manager, is only printed.
        if (mRvHomeChoicenessBbs == null) return;
        try {
            LinearLayoutManager lm = (LinearLayoutManager) mRvHomeChoicenessBbs.getLayoutManager();
            lm.scrollToPositionWithOffset(0, 0);
            if (onScrollListener != null) {
                lastScrollY  = scrollHeight;
                onScrollListener.onScrolled(lastScrollY, scrollHeight);
            }
            if (isAuto) {
                mSrl.autoRefresh();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //滚到指定位置
    public void scroll(boolean pullDownToRefresh, int positionOfTopic, boolean autoRefresh) {
        // Position 1 is the first post after the header. With autoRefresh, page 1 is fetched again
        // with the strip showing "正在更新内容..." when the flag is on. Unlike refreshData, the banner,
        // menus and topics are not requested.
        if (mRvHomeChoicenessBbs == null) return;
        try {
            LinearLayoutManager lm = (LinearLayoutManager) mRvHomeChoicenessBbs.getLayoutManager();
            lm.scrollToPositionWithOffset(positionOfTopic, 0);
            if (onScrollListener != null) {
                // The offset is set to the header threshold so the outside listener treats the
                // header as scrolled past.
                lastScrollY  = scrollHeight;
                onScrollListener.onScrolled(lastScrollY, scrollHeight);
            }
            if (autoRefresh) {
                //UI刷新内容提示
                if (isTopTipOn()) {
                    mHomeHeaderRefreshView.setVisibility(View.VISIBLE);
                    setHeaderView(true, "正在更新内容...", false);
                } else {
                    mHomeHeaderRefreshView.setVisibility(View.GONE);
                    isTopTipOn = false;
                }
                //拉取最新数据
                page = 1;
                mSrl.setNoMoreData(false);
                // The second argument 0 matches the refresh case in setList, so the response
                // replaces the list.
                mPresenter.getList(mTag, 0, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //----------------------------
    @Override
    public BBSListAdapter getListAdapter() {
        return listAdapter;
    }

    @Override
    public void setPage(int page) {
        // Called by the presenter and by setList's rollback, so the page read by getPage stays in
        // step with the list.
        this.page = page;
    }

    /**
     * A user counts as logged in when the user manager holds a non-empty uid.
     */
    public boolean isLogin() {
        String uid = getUserManager().getUid();
        return !TextUtils.isEmpty(uid);
    }

    public void userLogin() {
        // Opens the login screen with a slide-in-from-bottom transition.
        BasicLoginActivity.start(mActivity, 0);
        mActivity.overridePendingTransition(R.anim.slide_bottom_in, 0);
    }

    // on_create
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Restored values fall back to the field defaults; lastScrollY is then replayed as a
            // scroll in initView, and scrollHeight defaults to 0.
            lastScrollY = savedInstanceState.getInt("lastScrollY", 0);
            mTag = savedInstanceState.getInt("mTag", 0);
            scrollHeight = savedInstanceState.getInt("scrollHeight");
            isFirst = savedInstanceState.getBoolean("isFirst", true);
            page = savedInstanceState.getInt("page", 1);
            isTopTipOn = savedInstanceState.getBoolean("isTopTipOn", isTopTipOn);
        }
    }

    // 保存saveInstance
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Every value restored in onCreate is written here under the same key.
        outState.putInt("lastScrollY", lastScrollY);
        outState.putInt("mTag", mTag);
        outState.putInt("scrollHeight", scrollHeight);
        outState.putInt("page", page);
        outState.putBoolean("isFirst", isFirst);
        outState.putBoolean("isTopTipOn", isTopTipOn);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding clears the ButterKnife fields, which is why later callbacks null-check mSrl
        // and the list.
        unbinder.unbind();
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
        // On the first entry into multi-window mode the threshold is set to the header height; the
        // next scroll event replaces it with the top of mVLine.
        if (isInMultiWindowMode && isFirst) {
            isFirst = false;
            scrollHeight = headerView.getHeight();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result with this request code opens the flash sale screen, whatever the result code.
        if (requestCode == REQUEST_RUSH_SALE_LOGIN) {
            FlashSaleActivity.start(getActivity());
        }
    }
}
