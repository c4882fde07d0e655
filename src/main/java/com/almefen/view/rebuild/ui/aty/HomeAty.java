package com.almefen.view.rebuild.ui.aty;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.almefen.comet.util.CometMessageDBUtil;
import com.almefen.comet.util.UnreadMessageUtil;
import com.almefen.dto.InfoMainListItemDto;
import com.almefen.service.ADService;
import com.almefen.service.UserManager;
import com.almefen.util.XmlUtil;
import com.almefen.view.R;
import com.almefen.view.base.ZstjApp;
import com.almefen.view.forum.UserSearchActivity;
import com.almefen.view.rebuild.base.AnimCommon;
import com.almefen.view.rebuild.base.BasePostDetailActivity;
import com.almefen.view.rebuild.base.HMBaseListFragment;
import com.almefen.view.rebuild.model.AppConfigBean;
import com.almefen.view.rebuild.model.HomePageTabBean;
import com.almefen.view.rebuild.model.PostDetailModel;
import com.almefen.view.rebuild.model.ShareImageModel;
import com.almefen.view.rebuild.model.UserModel;
import com.almefen.view.rebuild.model.WeatherBean;
import com.almefen.view.rebuild.net.ResultBack;
import com.almefen.view.rebuild.ui.fragments.HMPageListFragment;
import com.almefen.view.rebuild.ui.fragments.HMWebFragment;
import com.almefen.view.rebuild.ui.fragments.HomeChoicenessFgt;
import com.almefen.view.rebuild.ui.fragments.HomeFocusFragment;
import com.almefen.view.rebuild.ui.presenters.HomeContract;
import com.almefen.view.rebuild.ui.presenters.HomePresenter;
import com.almefen.view.rebuild.utils.HMImageLoader;
import com.almefen.view.rebuild.utils.PopupTipUtils;
import com.almefen.view.rebuild.utils.StringUtil;
import com.almefen.view.rebuild.utils.Utils;
import com.almefen.view.rebuild.widgets.HMViewPagerTitleIndicator;

import com.orhanobut.logger.Logger;

import io.github.douglasjunior.androidSimpleTooltip.SimpleTooltip;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 首页
 */

public class HomeAty extends BasePostDetailActivity<HomePresenter> implements HomeContract.IView {

    @BindView(R.id.home_vp)
    ViewPager mHomeVp;
    @BindView(R.id.iv_home_search)
    ImageView mIvHomeSearch;
    @BindView(R.id.iv_home_sign)
    ImageView mIvHomeSign;
    @BindView(R.id.iv_home_sign_red_dot)
    ImageView mSignRedDot;
    private WeatherBean mWeatherBean;
    private HomeVPAdapter adapter;
    private FragmentManager fm;
    private List<Fragment> fragments = new ArrayList<>();
    @Deprecated
    private String[] tabs = new String[]{"精选", "关注"};
    @BindView(R.id.home_page_indicator)
    HMViewPagerTitleIndicator mIndicator;

    private List<HomePageTabBean> mPageTabBeans = new ArrayList<>();

    /** 应用最后一次进入后台的时间 */
    private long mLastStopTime;
    /** 应用是否已进入后台 */
    private boolean isAppBroughtToBackground;

    private static final int PAGE_TYPE_RECOMMEND = -1;//推荐页
    private static final int PAGE_TYPE_FOLLOW = -2;//固定的关注
    private static final int PAGE_TYPE_LIST = 1;//列表类型页
    private static final int PAGE_TYPE_WEB = 2;//H5页

    private int default_position = 0;
    private long minTipInterval = 60 * 1000;
    private boolean isFirst = true;
    /** 应用在后台超过REFRESH_INTERVAL，回到前台时刷新 */
    private final long REFRESH_INTERVAL = 30 * 60 * 1000;
    private long exitTime = 0;

    private static final int MAX_TAB_COUNT = 4;

    private void initPages() {
        //首页tab
        String tabs = XmlUtil.getString("home_page_top_tab");
        if (!tabs.isEmpty()) {
            AppConfigBean appConfigBean = StringUtil.JsonParseObject(tabs, AppConfigBean.class);
            if (appConfigBean != null)
                mPageTabBeans = appConfigBean.getTabdata();
        }
        //如果没回来 或 没设置，使用默认关注和推荐
        if (mPageTabBeans == null || mPageTabBeans.isEmpty()) {
            HomePageTabBean bean_f = new HomePageTabBean();
            bean_f.setName("关注");
            bean_f.setColor("#202020");
            bean_f.setSelect("#202020");
            bean_f.setType(-2);
            HomePageTabBean bean_all = new HomePageTabBean();
            bean_all.setName("推荐");
            bean_all.setColor("#202020");
            bean_all.setSelect("#202020");
            bean_all.setType(-1);
            if (mPageTabBeans == null) mPageTabBeans = new ArrayList<>();
            mPageTabBeans.add(bean_all);
            mPageTabBeans.add(bean_f);
        }
        //如果有推荐的
        for (int i = 0; i < mPageTabBeans.size(); i++) {
            if (mPageTabBeans.get(i).getType() == PAGE_TYPE_RECOMMEND) default_position = i;
        }
    }

    private void initTabView() {
        mIndicator.setVisibleCount(mPageTabBeans.size())
                .setViewPager(mHomeVp, default_position)
                .setDelegate(new HMViewPagerTitleIndicator.Delegate<HomePageTabBean>() {
                    @Override
                    public void addViews(@NonNull HMViewPagerTitleIndicator viewPagerTitleIndicator, @NonNull View view, @Nullable HomePageTabBean item, int index) {
                        if (null != item && view instanceof TextView) {
                            TextView textView = (TextView) view;
                            textView.setText(item.getName());
                            textView.setTextColor(Color.parseColor(item.getColor()));
                            viewPagerTitleIndicator.setTextNormalColor(item.getColor(), index)
                                    .setSelectedColor(item.getSelect(), index);
                        }
                    }

                    @Override
                    public void onItemClicked(@NonNull HMViewPagerTitleIndicator viewPagerTitleIndicator, @NonNull View view, @Nullable HomePageTabBean item, int position) {
                    }
                })
                .setOnPageChangeListener(new HMViewPagerTitleIndicator.PageChangeListener() {
                    @Override
                    public void onPageSelected(int position) {
                        switchHomeFgt(position);
                    }

                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                    }
                })
                .setTitleList(mPageTabBeans);
    }

    private void initView() {
        for (int i = 0; i < mPageTabBeans.size(); i++) {
            HomePageTabBean bean = mPageTabBeans.get(i);
            int finalI = i;
            if (bean.getType() == PAGE_TYPE_FOLLOW) {
                HomeFocusFragment homeFocusFragment = HomeFocusFragment.newInstance();
                homeFocusFragment.setDelegate(new HomeFocusFragment.Delegate() {
                    @Override
                    public void onPageScrollY(int scrollY, int max) {
                        mScrollY[finalI] = scrollY;
                        maxHeight[finalI] = max;
                        if (mDelegate != null)
                            mDelegate.onPageScrolledY(scrollY, max);
                    }

                    @Override
                    public void onShareClick(int position, PostDetailModel detailModel) {
                        mDetailModel = detailModel;
                        showSharePopupWindow(detailModel.getShareimg(), true);

                    }

                    @Override
                    public void onLookingFor() {
                        for (int i = 0; i < fragments.size(); i++) {
                            if (fragments.get(i) instanceof HomeChoicenessFgt)
                                switchHomeFgt(i);
                        }
                    }
                });

                fragments.add(homeFocusFragment);
            } else if (bean.getType() == PAGE_TYPE_RECOMMEND) {
                HomeChoicenessFgt homeChoicenessFgt = new HomeChoicenessFgt();
                homeChoicenessFgt.setOnScrollListener(new HomeChoicenessFgt.OnScrollListener() {
                    @Override
                    public void onGuideShow(RecyclerView recyclerView, PostDetailModel postDetailModel) {
                        if (mDelegate != null)
                            mDelegate.onGuideShow(recyclerView, postDetailModel);
                    }

                    @Override
                    public void onScrolled(int scrollY, int max) {
                        mScrollY[finalI] = scrollY;
                        maxHeight[finalI] = max;
                        if (mDelegate != null)
                            mDelegate.onPageScrolledY(scrollY, max);
                    }
                });
                fragments.add(homeChoicenessFgt);
            } else if (bean.getType() == PAGE_TYPE_LIST) {
                HMBaseListFragment fragment = HMPageListFragment.newInstance(bean.getUrl(), true);
                fragment.setOnListScrollListener(new HMBaseListFragment.OnListScrollListener() {
                    int maxH = dp2px(500);
                    int totalDy = 0;

                    @Override
                    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                        totalDy += dy;
                        if (!recyclerView.canScrollVertically(-1)) totalDy = 0;
                        mScrollY[finalI] = dy;
                        maxHeight[finalI] = maxH;
                        if (mDelegate != null)
                            mDelegate.onPageScrolledY(totalDy, maxH);
                    }

                    @Override
                    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    }
                });
                fragments.add(fragment);
            } else if (bean.getType() == PAGE_TYPE_WEB) {
                Bundle params = new Bundle();
                Uri uri = Uri.parse(bean.getUrl());
                for (String key : uri.getQueryParameterNames()) {
                    params.putString(key, uri.getQueryParameter(key));
                }
                params.putString("URL", uri.toString());
                HMWebFragment webFragment = HMWebFragment.newInstance(params);
                webFragment.setOnScrollListener(new HMWebFragment.OnScrollListener() {
                    @Override
                    public void onScrolled(int position, int scrolledY, int max) {
                        mScrollY[finalI] = scrolledY;
                        maxHeight[finalI] = max;
                        if (mDelegate != null)
                            mDelegate.onPageScrolledY(scrolledY, max);
                    }
                });
                fragments.add(webFragment);
            }
        }
        mScrollY = new int[mPageTabBeans.size()];
        maxHeight = new int[mPageTabBeans.size()];
        fm = getSupportFragmentManager();
        adapter = new HomeVPAdapter(fm);
        mHomeVp.setAdapter(adapter);
        mHomeVp.setOffscreenPageLimit(fragments.size());
        switchHomeFgt(default_position);
    }

    @Override
    protected void initInject() {
        super.initInject();
        initHandler();
        setMainTab(true);
    }

    @Override
    protected void createPresenter() {
        super.createPresenter();
        mPresenter = new HomePresenter(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        fragments.get(mHomeVp.getCurrentItem()).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_home);
        ButterKnife.bind(this);
        disableSlideBackAndEnableExitDialog();
        initPages();
        initView();
        initTabView();
        runLoadingImgInBackground();
        //显示签到指引
        if (XmlUtil.getBoolean(HomeAty.this, "home_sign_guide", true)) {
            mIvHomeSign.postDelayed(() -> {
                SimpleTooltip.Builder tooltip = PopupTipUtils.createTooltipAsBottom(mIvHomeSign, "任务系统上线，快去看看吧");
                tooltip.dismissOnInsideTouch(true);
                tooltip.dismissOnOutsideTouch(true);
                tooltip.modal(true);
                tooltip.build().show();
                XmlUtil.saveBoolean(HomeAty.this, "home_sign_guide", false);
            }, 1000);
        }

        HMImageLoader.loadGifTarget(R.drawable.v63_home_sign, mIvHomeSign);
    }

    private void test() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ShareImageModel.getInstance().clear();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (mPageTabBeans != null && mPageTabBeans.size() > 0 && mPageTabBeans.get(mHomeVp.getCurrentItem()).getType() == PAGE_TYPE_WEB) {
                Fragment fragment = fragments.get(mHomeVp.getCurrentItem());
                if (fragment instanceof HMWebFragment) {
                    return ((HMWebFragment) fragment).onKeyDown(keyCode, event);
                }
            }
            if (mDelegate != null) {
                return mDelegate.onKeyDown(keyCode, event);
            }
            if ((System.currentTimeMillis() - exitTime) > 3000) {
                showToast("再次按下返回键退出应用");
                exitTime = System.currentTimeMillis();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private class HomeVPAdapter extends FragmentPagerAdapter implements ViewPager.OnPageChangeListener {

        public HomeVPAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int i) {
            return fragments.get(i);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            switchHomeFgt(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        isAppBroughtToBackground = ZstjApp.isBackground(this);
        if (isAppBroughtToBackground) {
            mLastStopTime = System.currentTimeMillis();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (isLogin()) {
            checkSignState();
            if (UnreadMessageUtil.hasNewFriendPrompt(this, Integer.parseInt(UserManager.sharedUserManager(this).getUid()))) {
                if (mPageTabBeans.get(mHomeVp.getCurrentItem()).getType() != PAGE_TYPE_FOLLOW) {
                    for (int i = 0; i < mPageTabBeans.size(); i++) {
                        if (mPageTabBeans.get(i).getType() == PAGE_TYPE_FOLLOW)
                            mIndicator.setBadge(i, -1);
                    }
                } else {
                    readFollowMsg();
                }
            } else {
                mIndicator.setBadge(-1, 0);
            }
        } else {
            mSignRedDot.setVisibility(View.GONE);
            HMImageLoader.loadGifTarget(R.drawable.v63_home_sign, mIvHomeSign);
        }
        if (mDelegate != null) {
            int current = mHomeVp.getCurrentItem();
            mDelegate.onPageScrolledY(mScrollY[current], maxHeight[current]);
        }


        boolean toRefresh = System.currentTimeMillis() - mLastStopTime > REFRESH_INTERVAL;
        if (isAppBroughtToBackground && toRefresh) {
            Logger.d("App is brought back to Foreground.Refreshing start.");
            refresh(true);
            mLastStopTime = System.currentTimeMillis();
        }

        isFirst = false;
    }

    private void readFollowMsg() {
        mIndicator.setBadge(-1, 0);
        CometMessageDBUtil.getInstance(HomeAty.this).readMessage(Integer.parseInt(UserManager.sharedUserManager(this).getUid()), 307570);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }


    private int[] mScrollY;
    private int[] maxHeight;
    private Delegate mDelegate;

    public void addDelegate(Delegate delegate) {
        mDelegate = delegate;
    }

    public interface Delegate {

        /**
         * 切换指定Fgt
         *
         * @param index
         * @param fgt
         * @param scrollY
         * @param maxHeight
         */
        void onPageChanged(int index, Fragment fgt, int scrollY, int maxHeight);//切换指定Fgt

        /**
         * 滑动监听
         *
         * @param scrollY
         * @param maxHeight
         */
        void onPageScrolledY(int scrollY, int maxHeight);

        /**
         * 按键监听
         *
         * @param keyCode
         * @param event
         * @return
         */
        boolean onKeyDown(int keyCode, KeyEvent event);

        void onGuideShow(RecyclerView recyclerView, PostDetailModel postDetailModel);

    }

    /**
     * 切换首页tab
     *
     * @param position
     */
    public void switchHomeFgt(int position) {
        switchHomeFgt(position, false);
    }

    /**
     * 切换首页tab
     *
     * @param currentItem 选中页码
     * @param showOut     是否回到顶部
     */
    public void switchHomeFgt(int currentItem, boolean showOut) {
        if (currentItem < 0) {
            currentItem = 0;
        }
        mHomeVp.setCurrentItem(currentItem, true);
        try {
            if (isLogin()) {
                if (UnreadMessageUtil.hasNewFriendPrompt(this, Integer.parseInt(UserManager.sharedUserManager(this).getUid()))) {
                    if (mPageTabBeans.get(currentItem).getType() == PAGE_TYPE_FOLLOW) {
                        readFollowMsg();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mDelegate != null)
            mDelegate.onPageChanged(currentItem, fragments.get(currentItem), mScrollY[currentItem], maxHeight[currentItem]);
        if (showOut) backToTop();
    }

    @Override
    public void setWeatherInfo(WeatherBean weather) {

    }

    @OnClick({R.id.iv_home_search, R.id.iv_home_sign})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_home_search:
                goToActivity(UserSearchActivity.class);
                break;
            case R.id.iv_home_sign:
                // 判断用户是否登录
                if (!isLogin()) {
                    AnimCommon.set(R.anim.slide_bottom_in, 0);
                    userLogin(null, REQUEST_LOGIN);
                    return;
                }
                goToActivity(MissionAty.class);
                break;

            default:
                break;
        }
    }

    @Override
    public void onUserChanged(@NonNull UserModel userModel) {
        super.onUserChanged(userModel);
        if (!TextUtils.equals(userModel.getUid(), mLastUid)) {
            mLastUid = userModel.getUid();
            refreshPageData(true, true);
        }
    }

    @Override
    public void onUserLogin(@NonNull UserModel userModel) {
        super.onUserLogin(userModel);
        refreshPageData(true, true);
    }

    @Override
    public void onUserLogout() {
        super.onUserLogout();
        refreshPageData(false, false);
    }

    private void refreshPageData(boolean isLogin, boolean forceRefresh) {
        runOnUiThread(() -> {
            for (Fragment fragment : fragments) {
                if (fragment instanceof HomeFocusFragment)
                    ((HomeFocusFragment) fragment).onLoginStateChanged(isLogin, forceRefresh);
            }
        });
    }

    private String mLastUid;

    public void refresh(boolean force) {
        Fragment fragment = fragments.get(mHomeVp.getCurrentItem());
        if (fragment instanceof HomeChoicenessFgt) {
            ((HomeChoicenessFgt) fragment).refresh(force);
        } else if (fragment instanceof HomeFocusFragment) {
            ((HomeFocusFragment) fragment).refresh(force);
        } else if (fragment instanceof HMPageListFragment) {
            ((HMPageListFragment) fragment).scrollToRefresh(true, force);
        } else if (fragment instanceof HMWebFragment) {
            ((HMWebFragment) fragment).refresh();
        }
    }

    public void backToTop() {
        Fragment fragment = fragments.get(mHomeVp.getCurrentItem());
        if (fragment instanceof HomeChoicenessFgt) {
            ((HomeChoicenessFgt) fragment).backToTop();
        } else if (fragment instanceof HomeFocusFragment) {
            ((HomeFocusFragment) fragment).backToTop();
        } else if (fragment instanceof HMPageListFragment) {
            ((HMPageListFragment) fragment).backToTop(false);
        } else if (fragment instanceof HMWebFragment) {
            ((HMWebFragment) fragment).backToTop();
        }
    }

    private static final int REQUEST_LOGIN = 9900;

    private void runLoadingImgInBackground() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    List<InfoMainListItemDto> ADJsonList = ADService.getADJsonData(0, "", "", "");
                    for (InfoMainListItemDto d : ADJsonList) {
                        try {
                            Uri uri = Uri.parse(d.getPic());
                            ImageRequest imageRequest = ImageRequestBuilder
                                    .newBuilderWithSource(uri)
                                    .setAutoRotateEnabled(true)                                     //auto rotate
                                    .setLocalThumbnailPreviewsEnabled(true)
                                    .setLowestPermittedRequestLevel(ImageRequest.RequestLevel.FULL_FETCH)
                                    .setProgressiveRenderingEnabled(false)
                                    .build();
                            Fresco.getImagePipeline().prefetchToDiskCache(imageRequest, null);  //缓存到硬盘
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * 首页精选fragment
     *
     * @return
     */
    public HomeChoicenessFgt getHomeChoicenessFgt() {
        return (HomeChoicenessFgt) fragments.get(0);
    }

    /**
     * 刷新签到状态
     */
    public void checkSignState() {
        mLastUid = getUserManager().getUid();
        UserModel.checkSignState(this, Utils.getUid(), bindToLifecycle(), new ResultBack<Boolean>() {
            @Override
            public void onFailure(int code, String error) {
                Logger.e(String.format("code=%1s, error=%2s", code, error));
            }

            @Override
            public void onSuccess(Boolean data) {
                if (data)
                    mSignRedDot.setVisibility(View.GONE);
                else
                    mSignRedDot.setVisibility(View.VISIBLE);
                if (data) {
                    mIvHomeSign.setImageResource(R.mipmap.v63_home_signed);
                } else {
                    HMImageLoader.loadGifTarget(R.drawable.v63_home_sign, mIvHomeSign);
                }
            }
        });
    }

}
