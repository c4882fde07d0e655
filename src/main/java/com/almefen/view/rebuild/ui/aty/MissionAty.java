/*
 * Runs the task and sign-in page: a header with the user's name, avatar, level progress and coin
 * and diamond balances, a seven-day sign-in strip with a box on day seven, a banner, a task list
 * and a two-row scrolling feed of other users' activity. onCreate binds the views, sets up the
 * feed, creates MisssionAtyPresenter, builds the page in initViews and then fires every presenter
 * request; the overridden contract methods below render what comes back. A sign-in result plays a
 * reward popup and then flies reward icons from the popup to the balance views along a curved
 * path, refreshing balances as they land. Every AnimatorSet started here is kept in
 * mAnimatorSetList so onDestroy can cancel them, and refreshAwardView re-requests level and
 * welfare count after rewards or task actions.
 */
package com.almefen.view.rebuild.ui.aty;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.almefen.comet.util.CometMessageDBUtil;
import com.almefen.dto.InfoMainListItemDto;
import com.almefen.service.ChannelForward;
import com.almefen.util.DensityUtils;
import com.almefen.util.XmlUtil;
import com.almefen.view.R;
import com.almefen.view.base.BaseShareActivity;
import com.almefen.view.base.GlideApp;
import com.almefen.view.rebuild.base.HMBaseActivity;
import com.almefen.view.rebuild.model.MissionBean;
import com.almefen.view.rebuild.model.MissionDynamicStateBean;
import com.almefen.view.rebuild.model.SignInStatusBean;
import com.almefen.view.rebuild.model.UserModel;
import com.almefen.view.rebuild.ui.adapters.MissionAdapter;
import com.almefen.view.rebuild.ui.dialog.MissionRuleDialogAty;
import com.almefen.view.rebuild.ui.presenters.MissionAtyContract;
import com.almefen.view.rebuild.ui.presenters.MisssionAtyPresenter;
import com.almefen.view.rebuild.utils.DateUtil;
import com.almefen.view.rebuild.utils.HMImageLoader;
import com.almefen.view.rebuild.utils.SimpleThreadPool;
import com.almefen.view.rebuild.utils.StringUtil;
import com.almefen.view.rebuild.utils.Utils;
import com.almefen.view.rebuild.widgets.danmaku.DanmakuAdapter;
import com.jokin.cbarrage.cbarrage.CBarrageView;

import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Implements MissionAtyContract.IView, so the presenter created in onCreate drives this page
 * through the overridden view methods further down.
 */
public class MissionAty extends BaseShareActivity implements MissionAtyContract.IView {

    public static final String KEY_JUMP = "key_jump";

    /**
     * Lets onResume skip its refresh on the first resume, because onCreate has just sent the same
     * requests; every onResume clears it at the end.
     */
    private boolean isFirst = true;//是否第一次打开该页面

    /**
     * Set by setSign7BoxAward before its popup runs and read in the popup's end action to choose
     * the icon, the colours and the balance view that the reward flies to.
     */
    private boolean isSign7BoxDiamond = false;//第七天签到打开宝箱是否奖励为钻石
    private String sign7BoxAwardNum;//第七天签到打开宝箱奖励数量

    /**
     * 一般签到奖励
     */
    private String extcredits2 = "0";//奖励的津币
    /**
     * Overwritten from the sign-in result map in Signed_Succeed, and later used both for the
     * reward text and for the text of the flying icons.
     */
    private String extcredits4 = "0";//奖励的成长值
    /**
     * Parsed from "continuedays" in Signed_Succeed; the value 7 selects the day-seven box popup
     * instead of the normal reward popup.
     */
    private int continueDays;//连续签到

    /**
     * Built only when the sign-in result says the user has just signed in, and shown in
     * tvSignAward on the normal, non-day-seven path.
     */
    private SpannableString getArardSpa = null;//签到奖励富文本布局

    /**
     * Locally cached user, read in initViews so the header and level show before the presenter's
     * getLevel result arrives.
     */
    private UserModel mUserModel = null;

    private MissionAdapter mAdapter;

    /**
     * Created in onCreate before initViews, which needs it: initBanner reads the cached banners
     * from it, and the task and box click handlers call it.
     */
    private MisssionAtyPresenter mPresenter;

    /**
     * top
     */
    @BindView(R.id.nsv)
    NestedScrollView nsv;
    @BindView(R.id.rl_user_info)
    RelativeLayout rlUserInfo;
    @BindView(R.id.iv_user)
    ImageView mIvUser;
    @BindView(R.id.rl_user)
    RelativeLayout rlUser;
    @BindView(R.id.tv_name)
    TextView mTvName;
    @BindView(R.id.progress_bar)
    ProgressBar mProgressBar;
    @BindView(R.id.tv_progress)
    TextView mTvProgress;
    @BindView(R.id.tv_coin)
    TextView tvCoin;
    @BindView(R.id.tv_diamond)
    TextView tvDiamond;
    @BindView(R.id.tv_num_coin)
    TextView tvNumCoin;
    @BindView(R.id.tv_num_diamond)
    TextView tvNumDiamond;
    @BindView(R.id.ll_middle)
    LinearLayout llMiddle;

    @BindView(R.id.iv_user_authorization)
    ImageView mAuthorizatioView;


    @BindView(R.id.ll_wallet)
    LinearLayout llWallet;
    @BindView(R.id.ll_mission)
    LinearLayout llMission;
    @BindView(R.id.rl_bullet_screen)
    RelativeLayout rlBulletScreen;
    @BindView(R.id.rl_sign_list)
    RelativeLayout rlSignList;
    @BindView(R.id.mission_barrage_view)
    CBarrageView mBarrageView;

    @BindView(R.id.rl_root)
    RelativeLayout rlRoot;

    @BindView(R.id.ll_sign_7)
    LinearLayout mLlSign7;
    /**
     * 任务列表
     */
    @BindView(R.id.rv)
    RecyclerView mRv;

    //轮播图
    @BindView(R.id.banner)
    BGABanner mBanner;

    /**
     * Filled in initViews with one label per day, where index 0 is day 1 and index 6 is day 7;
     * Signed_Status and setSignList index into these, so the strip must be built first.
     */
    private List<TextView> mListSign = new ArrayList<>();
    /**
     * Growth-value labels, one per day, in the same order as mListSign; the day-seven label is
     * hidden and is used only as the landing point of the flying box.
     */
    private List<TextView> mListExp = new ArrayList<>();

    //第七天打开宝箱
    private ObjectAnimator rotationBox;

    //根布局在窗口中的坐标
    private int[] parentLocation = new int[2];

    //签到相关
    @BindView(R.id.rl_sign_dialog)
    RelativeLayout rlSignDialog;
    @BindView(R.id.ll_sign_award_animation)
    LinearLayout llSignAwardAnimation;
    @BindView(R.id.rl_sign7_dialog)
    RelativeLayout rlSign7Dialog;
    @BindView(R.id.rl_sign7_open_box_dialog)
    RelativeLayout rlSign7OpenBoxDialog;
    @BindView(R.id.rl_sign7_award_animation)
    RelativeLayout rlSign7AwardAnimation;

    @BindView(R.id.tv_award_coin)
    TextView tvAwardCoin;
    @BindView(R.id.tv_award_growth)
    TextView tvAwardGrowth;
    @BindView(R.id.tv_sign_award)
    TextView tvSignAward;
    @BindView(R.id.tv_sign_info)
    TextView tvSignInfo;
    @BindView(R.id.tv_sign_total_info)
    TextView tvSignTotalInfo;
    @BindView(R.id.tv_sign7_award_coin)
    TextView tvSign7AwardCoin;
    @BindView(R.id.tv_sign7_box_award)
    TextView tvSign7BoxAward;

    //商城福利中心
    @BindView(R.id.rl_welfare_center)
    RelativeLayout rlWelfareCenter;
    @BindView(R.id.iv_welfare_center)
    ImageView ivWelfareCenter;
    @BindView(R.id.rl_shop)
    RelativeLayout rlShop;
    @BindView(R.id.iv_shop)
    ImageView ivShop;

    @BindView(R.id.tv_rule)
    TextView tvRule;


    @BindView(R.id.progress_bar_sign)
    ProgressBar mProgressBarSign;
    @BindView(R.id.iv_sign7_box)
    ImageView ivSign7Box;
    /**
     * Box image in the day-seven cell. It starts disabled and is enabled only when Signed_Succeed
     * reports a closed box the user has not yet opened today, or after getSignAward7 finishes.
     */
    private ImageView mIvBox;

    @BindView(R.id.tv_welfare)
    TextView tvWelfare;


    //弹幕
    private List<MissionDynamicStateBean> barrages = new ArrayList<>();

    /**
     * Set in initDanmaku; addDanmaku does nothing while it or mBarrageView is null.
     */
    private DanmakuAdapter mBarrageAdapter;

    /**
     * Every AnimatorSet started on this page is added here so onDestroy can cancel them all; the
     * copy-on-write list allows iterating while new sets are added.
     */
    private CopyOnWriteArrayList<AnimatorSet> mAnimatorSetList = new CopyOnWriteArrayList<>();


    /**
     * Called from onCreate after ButterKnife.bind and after the presenter exists. It fills the
     * header from cached data, sets up the banner and task list, and builds the seven sign-in
     * cells.
     */
    @Override
    protected void initViews() {
        super.initViews();
        //获取该view的父view在窗口的坐上角坐标
        rlRoot.getLocationInWindow(parentLocation);
        //APP是否上架中
        String status = XmlUtil.getString("androidupdatestatus");
        // llMiddle is made visible only when the stored value is exactly "0"; for any other value,
        // or none, it keeps the visibility set in the layout.
        if (!TextUtils.isEmpty(status) && TextUtils.equals(status, "0")) {
            llMiddle.setVisibility(View.VISIBLE);
        }
        mUserModel = getUserManager().getLocalUserInfo();
        // setLevel is also a presenter callback; calling it here with cached data fills the
        // progress and balances before fresh data arrives.
        setTop(mUserModel);
        setLevel(mUserModel);

        initBanner();

        // Turning off nested scrolling makes the list scroll as part of the outer NestedScrollView
        // instead of on its own.
        mRv.setNestedScrollingEnabled(false);
        //关闭更新动画,防止闪烁
        Utils.closeDefaultAnimator(mRv);

        // The adapter starts with no data; setMissionList fills it. When an item reports an action
        // through the delegate, the activity feed and the balances are reloaded.
        mAdapter = new MissionAdapter(this, null, R.layout.item_mission);
        mAdapter.setDelegate((missionBean, position) -> {
            mPresenter.getMissionDynamicStateList();
            refreshAwardView();
        });
        mRv.setAdapter(mAdapter);

        // Splits the screen width, less 48dp of margins, into seven equal cells. If dip2px(48)
        // returns 144 on a 1080-pixel-wide screen, each cell gets (1080-144)/7 = 133 pixels, and
        // integer division drops the remainder.
        int width = (getScreenWidth() - DensityUtils.dip2px(48)) / 7;//每一天的宽度
        for (int i = 0; i < 7; i++) {

            View view = View.inflate(this, R.layout.item_sign7, null);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
            view.setLayoutParams(params);

            TextView tvSignDays = view.findViewById(R.id.tv_sign);
            // i runs 0 to 6, so the labels read day 1 to day 7.
            tvSignDays.setText(String.format("第%s天", (i + 1)));

            TextView tvExp = view.findViewById(R.id.tv_exp);

            mListSign.add(tvSignDays);
            mListExp.add(tvExp);

            mLlSign7.addView(view);

            // The last cell holds the box instead of a growth value. Its click handler disables
            // the box at once, so repeated taps do not send more box requests while one is
            // pending.
            if (i == 6) {
                mIvBox = view.findViewById(R.id.iv_box);
                mIvBox.setVisibility(View.VISIBLE);
                mIvBox.setEnabled(false);
                mIvBox.setOnClickListener(v -> {
                    mIvBox.setEnabled(false);
                    mPresenter.getSign7BoxAward(mIvBox);
                });
                tvExp.setVisibility(View.INVISIBLE);
            }
        }

        HMImageLoader.loadGifTarget(R.drawable.v63_aty_mission_welfare_center, ivWelfareCenter);
        HMImageLoader.loadGifTarget(R.drawable.v63_aty_mission_shop, ivShop);
    }

    /**
     * Called from onCreate before initViews. Once the view is prepared it is set to two centred
     * rows and started; whenever it becomes idle, it is handed the whole barrages list as a loop
     * queue so the feed keeps cycling through what has been received.
     */
    private void initDanmaku() {
        mBarrageAdapter = new DanmakuAdapter(this);
        mBarrageView.setAdapter(mBarrageAdapter);
        mBarrageView.setListener(new CBarrageView.BarrageListener() {
            @Override
            public void onPrepared(CBarrageView view) {
                view.setItemGap(10);
                view.setRowNum(2);
                view.setItemGravity(Gravity.CENTER);
                view.setRowHeight(40);
                view.setRowSpeed(8000);
                view.setMode(0);
                view.start();
            }

            @Override
            public void onIdle(long position, CBarrageView view) {
                view.setLoopQueue(barrages);
            }
        });
    }


    /**
     * Order matters: the content view and ButterKnife.bind must run before anything touches bound
     * views, and the presenter must exist before initViews because initBanner reads from it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_mission);

        ButterKnife.bind(this);

        initDanmaku();

        mPresenter = new MisssionAtyPresenter(this);
        mPresenter.injectLifecycleProvider(this);
        initViews();
        // These requests run only once here; onResume repeats the task, feed and balance requests
        // on later returns to the page.
        mPresenter.SignedIn();
        mPresenter.getLevel();
        mPresenter.getBanner();
        mPresenter.getMissionList();
        mPresenter.getMissionDynamicStateList();
        mPresenter.getWelfarePlaynum();

        // Also called after every task list and in onDestroy, so the related stored messages are
        // marked read on a worker thread each time.
        readMessage();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mBarrageView != null) {
            mBarrageView.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On later resumes, for example coming back from a page opened through nextWeexAty, tasks,
        // feed and balances are reloaded because they may have changed elsewhere.
        if (!isFirst) {
            mPresenter.getMissionList();
            mPresenter.getMissionDynamicStateList();
            refreshAwardView();
        }
        // Resumes the feed only if onPause paused it; after onBackPressed the field is null and
        // this is skipped.
        if (mBarrageView != null && mBarrageView.isPaused()) {
            mBarrageView.resume();
        }
        isFirst = false;
    }

    /**
     * Destroys the feed and nulls the field after the default back handling, so onPause, onResume,
     * onDestroy and addDanmaku all skip it afterwards and it is not destroyed twice.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();

        if (mBarrageView != null) {
            mBarrageView.destroy();
            mBarrageView = null;
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling the stored sets and the wobble stops animations that would otherwise keep
        // touching views of a finished page.
        super.onDestroy();
        readMessage();

        if (mBarrageView != null) {
            mBarrageView.destroy();
        }
        if (mAnimatorSetList != null && mAnimatorSetList.size() > 0) {
            for (AnimatorSet set : mAnimatorSetList) {
                if (set != null) {
                    // AnimatorSet.cancel also delivers onAnimationEnd to listeners, so the end
                    // handlers below still run here; the day-seven handler checks isDestroyed for
                    // this reason.
                    set.cancel();
                }
            }
        }
        if (rotationBox != null) {
            rotationBox.cancel();
        }
    }

    @OnClick({R.id.fl_back, R.id.ll_wallet, R.id.rl_shop, R.id.rl_welfare_center, R.id.tv_rule})
    public void onViewClicked(View view) {
        // Back finishes the page; wallet, shop and welfare open in-app forward URIs; the rule link
        // opens a dialog-style activity with custom enter and exit animations.
        switch (view.getId()) {
            case R.id.fl_back:
                finish();
                break;
            case R.id.ll_wallet:
                nextWeexAty("hyhy://www.forward.example/forward?type=52&channelName=%E9%92%B1%E5%8C%85&url=http%3A%2F%2Fhtml-expand.portal.example%2Fweb%2Fmainapp%2Fwallet%2Findex.js");
                break;
            case R.id.rl_shop:
                nextWeexAty("hyhy://www.forward.example/forward?type=8&isnoneedrefresh=1&ishiddenBottom=1&channelName=津币商城&url=%68%74%74%70%3A%2F%2F%68%74%6D%6C%2E%65%78%70%61%6E%64%2E%7A%61%69%74%69%61%6E%6A%69%6E%2E%6E%65%74%2F%53%68%6F%70%2F%69%6E%64%65%78%2E%70%68%70%3F%6D%3D%53%68%6F%70");
                break;
            case R.id.rl_welfare_center:
                nextWeexAty("hyhy://www.forward.example/forward?type=8&ishiddenBottom=1&isnoneedrefresh=1&channelName=福利中心&url=%68%74%74%70%3A%2F%2F%68%74%6D%6C%2E%65%78%70%61%6E%64%2E%7A%61%69%74%69%61%6E%6A%69%6E%2E%6E%65%74%2F%7A%61%69%74%69%61%6E%6A%69%6E%2F%69%6E%64%65%78%2E%70%68%70%3F%6D%3D%48%6F%72%73%65%6C%61%6D%70");
                break;
            case R.id.tv_rule:
                goToActivity(MissionRuleDialogAty.class);
                // Must follow the activity start so that start uses these dialog animations
                // instead of the default transition.
                overridePendingTransition(R.anim.dialog_in_anim, R.anim.dialog_out_anim);
                break;
        }
    }

    /**
     * Turns a forward URI into the parameters ChannelForward expects and lets channelForward
     * perform the redirect in the background.
     */
    private void nextWeexAty(String url) {
        channelForward.redirectByForwardItemInBackground(ChannelForward.returnUriForwardAdapterParams(url),
                new ChannelForward.RedirectCallBack() {
                    @Override
                    public void onError() {
                    }
                });
    }


    /**
     * interface
     **/

    @Override
    public void setBanner(List result) {
        // A null or empty list hides the banner and leaves its old data in place; one item is
        // shown without auto-play.
        boolean flag = result != null && result.size() > 0;
        mBanner.setVisibility(flag ? View.VISIBLE : View.GONE);
        if (flag) {
            mBanner.setAutoPlayAble(!(result.size() <= 1));
            mBanner.setData(result, new ArrayList<>());
        }
    }

    @Override
    public void setMissionList(List<MissionBean> result) {
        // A null or empty result keeps the items already shown rather than clearing the list.
        if (result != null && result.size() > 0) {
            mAdapter.replaceAll(result);
        }

        readMessage();
    }

    @Override
    public void setLevel(UserModel result) {
        // Used both with the cached user from initViews and with the presenter's level result; the
        // balances are updated only when their text actually changes.
        String extcredits2 = result.getExtcredits2();
        String extcredits5 = result.getExtcredits5();
        String nextexp = result.getNextextcredits();
        String nextpercent = result.getNextLevelval();

        if (!TextUtils.isEmpty(nextexp)) {
            mTvProgress.setText(String.format(" %s ", nextexp));
        }
        if (!TextUtils.isEmpty(nextpercent)) {
            int number = 0;
            try {
                // Accepts "45%" or "45", and either sets the bar to 45. A value that does not
                // parse logs its stack trace and sets the bar to 0.
                number = nextpercent.contains("%") ? Integer.parseInt(nextpercent.replace("%", "")) : Integer.parseInt(nextpercent);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            mProgressBar.setProgress(number);
        }
        if (!TextUtils.equals(extcredits2, tvNumCoin.getText().toString())) {
            tvNumCoin.setText(extcredits2);
        }
        if (!TextUtils.equals(extcredits5, tvNumDiamond.getText().toString())) {
            tvNumDiamond.setText(extcredits5);
        }
    }

    @Override
    public void Signed_Status(List<SignInStatusBean.SigndataBean> list) {
        if (list != null && list.size() > 0) {

            // Only the first seven entries are used, one per day cell; a shorter list fills only
            // the first cells.
            List<SignInStatusBean.SigndataBean> data = list.size() > 7 ? list.subList(0, 7) : list;

            for (int i = 0; i < data.size(); i++) {
                int extcredits4 = data.get(i).getExtcredits4();
                if (!TextUtils.isEmpty("" + extcredits4)) {
                    mListExp.get(i).setText("" + extcredits4);
                }
            }
        }

        // The strip is shown even when the list is null or empty, so the day labels still appear.
        rlSignList.setVisibility(View.VISIBLE);
    }

    @Override
    public void Signed_Succeed(Map<String, Object> map) {

        // Every value is cast to String, and a missing key gives null. "sign_statue" equal to "1"
        // means the user has just signed in, which is the only case that plays a reward popup.
        String sign_status = (String) map.get("sign_statue");
        extcredits2 = (String) map.get("extcredits2");
        extcredits4 = (String) map.get("extcredits4");

        String continuedays = (String) map.get("continuedays");
        String distance_num = (String) map.get("distance_num");
        String all_days = (String) map.get("all_days");
        String play_num = (String) map.get("play_num");
        String box_statue = (String) map.get("box_statue");


        // A missing day count counts as 0, which leaves every cell unselected and puts the bar at
        // 0.
        setSignList(TextUtils.isEmpty(continuedays) ? "0" : continuedays);
        if (!TextUtils.isEmpty(play_num)) {
            setWelfarePlaynum(play_num);
        }
        continueDays = Integer.parseInt(TextUtils.isEmpty(continuedays) ? "0" : continuedays);
        setSignInfo(distance_num, all_days);
        // "1" is a closed box: grey and disabled if the user has just signed in, otherwise red,
        // enabled and wobbling. "2" shows it open, any other value shows it grey and disabled, and
        // an empty value leaves the box as it was.
        if (!TextUtils.isEmpty(box_statue)) {
            switch (box_statue) {
                case "1":
                    if (!TextUtils.isEmpty(sign_status) && TextUtils.equals(sign_status, "1")) {
                        mIvBox.setEnabled(false);
                        mIvBox.setImageResource(R.mipmap.v63_sign7box_close_grey);
                    } else {
                        mIvBox.setEnabled(true);
                        mIvBox.setImageResource(R.mipmap.v63_sign7box_close_red);
                        // Wobbles 0, 12, 0, -12, 0 degrees every 250 ms. An INFINITE repeat count
                        // repeats forever, until setSign7BoxAward limits it or onDestroy cancels
                        // it.
                        rotationBox = ObjectAnimator.ofFloat(mIvBox, "rotation", 0, 12, 0, -12, 0);
                        rotationBox.setDuration(250).setRepeatCount(ValueAnimator.INFINITE);
                        rotationBox.start();
                    }
                    break;
                case "2":
                    mIvBox.setEnabled(false);
                    mIvBox.setImageResource(R.mipmap.v63_sign7box_open);
                    break;
                default:
                    mIvBox.setEnabled(false);
                    mIvBox.setImageResource(R.mipmap.v63_sign7box_close_grey);
                    break;
            }
        }

        if (!TextUtils.isEmpty(sign_status) && TextUtils.equals(sign_status, "1")) {
            getArardSpa = getSignAward(extcredits2, extcredits4);
            // Day-seven example: continuedays "7", box_statue "1", sign_statue "1". The box turns
            // grey, the day-seven dialog bounces for 1 s, then a box icon flies from ivSign7Box to
            // the day-seven cell in 800 ms, after which the box turns red, wobbles and becomes
            // tappable.
            if (continueDays == 7) {
                refreshAwardView();
                rlSign7Dialog.setVisibility(View.VISIBLE);
                ObjectAnimator objectAnimator1 = ObjectAnimator.ofFloat(rlSign7Dialog, "scaleX", 1, 1.1f, 0.8f, 1).setDuration(1000);
                ObjectAnimator objectAnimator2 = ObjectAnimator.ofFloat(rlSign7Dialog, "scaleY", 1, 1.1f, 0.8f, 1).setDuration(1000);
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.setInterpolator(new LinearInterpolator());
                animatorSet.play(objectAnimator1).with(objectAnimator2);
                animatorSet.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Cancelling the set in onDestroy still delivers this callback, so the
                        // check keeps the fly animation from starting on a destroyed page.
                        if (isDestroyed()) {
                            return;
                        }
                        getSignAward7(ivSign7Box, mListExp.get(6), R.mipmap.v63_sign7box_close_red, 800);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                });
                animatorSet.start();
                mAnimatorSetList.add(animatorSet);
            } else {
                // Normal day, for example continuedays "3": the reward text is shown, the dialog
                // fades in, bounces and fades out, and then the coin and growth values fly to the
                // coin balance and the level progress text.
                llSignAwardAnimation.setVisibility(View.VISIBLE);

                tvSignAward.setText(getArardSpa);
                signAward7(rlSignDialog, () -> {
                    View coinView = getSignMoveView(extcredits2, "#feed79", "#f9a00e", R.mipmap.v63_sign7box_coin);
                    View growthView = getSignMoveView(extcredits4, "#b7cbff", "#507ce0", R.mipmap.v63_sign7box_exp);

                    getBoxAwardCart(tvAwardCoin, tvNumCoin, coinView, 900);
                    getBoxAwardCart(tvAwardGrowth, mTvProgress, growthView, 900);
                });

            }
        }

    }


    @Override
    public void setMissionDynamicStateList(List<MissionDynamicStateBean> result) {
        // The first non-empty batch fills the list and is queued normally. Later batches are
        // filtered with contains, which uses MissionDynamicStateBean's equals, and only unseen
        // items are put at the front of barrages and queued as priority items; a batch of only
        // known items adds nothing.
        if (result != null && result.size() > 0) {
            if (barrages.size() == 0) {
                barrages.addAll(result);
                addDanmaku(barrages, false);
            } else {
                try {
                    List<MissionDynamicStateBean> list = new ArrayList<>();
                    for (MissionDynamicStateBean bean : result) {
                        if (!barrages.contains(bean)) {
                            list.add(bean);
                        }
                    }
                    barrages.addAll(0, list);
                    addDanmaku(list, true);
                    Logger.d("list.size=" + list.size() + '\n' + JSON.toJSONString(list));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void setSign7BoxAward(Map<String, Object> map) {
        // Both values are cast to Integer when present. If both keys are present, diamonds win and
        // the coin value is ignored.
        String box_jinzuan = map.containsKey("jin_diamond") ? "" + ((Integer) map.get("jin_diamond")).intValue() : "";
        String box_coin = map.containsKey("jin_currency") ? "" + ((Integer) map.get("jin_currency")).intValue() : "";

        SpannableString spannable = null;
        sign7BoxAwardNum = "0";
        // With neither key present, the box is only shown open; there is no popup and the wobble
        // is not limited.
        if (TextUtils.isEmpty(box_jinzuan) && TextUtils.isEmpty(box_coin)) {
            mIvBox.setImageResource(R.mipmap.v63_sign7box_open);
            return;
        }
        if (!TextUtils.isEmpty(box_jinzuan)) {
            spannable = setRichText(String.format("+%s津钻", box_jinzuan), "津钻", "#ffffffff");
            sign7BoxAwardNum = box_jinzuan;
            isSign7BoxDiamond = true;
        } else if (!TextUtils.isEmpty(box_coin)) {
            spannable = setRichText(String.format("+%s津币", box_coin), "津币", "#ffffffff");
            sign7BoxAwardNum = box_coin;
            isSign7BoxDiamond = false;
        }
        // Limits the infinite wobble started in Signed_Succeed or getSignAward7, so the box stops
        // moving once a reward has been granted.
        if (rotationBox != null) {
            rotationBox.setRepeatCount(1);
        }

        tvSign7BoxAward.setText(spannable);
        rlSign7OpenBoxDialog.setVisibility(View.VISIBLE);
        rlSign7AwardAnimation.setVisibility(View.VISIBLE);
        // After the popup's 1.8 s fade in, bounce and fade out, the amount flies to the diamond or
        // coin balance, matching isSign7BoxDiamond.
        signAward7(rlSign7OpenBoxDialog, () -> {
            rlSign7AwardAnimation.setVisibility(View.VISIBLE);
            //津钻
            int res = isSign7BoxDiamond ? R.mipmap.v63_sign7box_diamond : R.mipmap.v63_sign7box_coin;
            String color1 = isSign7BoxDiamond ? "#ecbeff" : "#feed79";
            String color2 = isSign7BoxDiamond ? "#c333ff" : "#f9a00e";
            View view = getSignMoveView(sign7BoxAwardNum, color1, color2, res);
            getBoxAwardCart(tvSign7AwardCoin, isSign7BoxDiamond ? tvNumDiamond : tvNumCoin, view, 900);

            mIvBox.setImageResource(R.mipmap.v63_sign7box_open);
        });

    }

    @Override
    public void setWelfarePlaynum(String result) {
        // A null or empty count is shown as "0"; the padding spaces match the format used for the
        // level progress text.
        result = TextUtils.isEmpty(result) ? "0" : result;
        tvWelfare.setText(String.format(" %s ", result));
    }

    @Override
    protected void completeWeixinSuccess(boolean isSingle, int type) {

    }

    @Override
    protected void completeWeixinFriendsSuccess(boolean isSingle, int type) {

    }

    @Override
    protected void completeSinaWeiBoSuccess(boolean isSingle, int type) {

    }


    private void addBarrage(MissionDynamicStateBean bean, boolean jumpQueue) {
    }

    public void addImageDanmaku(MissionDynamicStateBean bean, boolean isFront, long position) {
    }

    /**
     * 添加弹幕
     *
     * @param isFront 是否优先插入
     */
    private void addDanmaku(List<MissionDynamicStateBean> barrage1, boolean isFront) {
        // Returns early once onBackPressed has destroyed and nulled the feed view.
        if (mBarrageView == null || mBarrageAdapter == null) {
            return;
        }
        for (int i = 0; i < barrage1.size(); i++) {
            MissionDynamicStateBean barrage = barrage1.get(i);
            if (isFront) {
                // Priority items come from later feed batches so fresh activity shows before the
                // looping backlog.
                mBarrageAdapter.addPriorityBarrage(barrage);
            } else {
                mBarrageAdapter.addBarrage(barrage);
            }
        }
    }

    public void sendDanmaku(View view) {
        test();
    }

    private void test() {
        Random rand = new Random();
        int r = rand.nextInt(20);

        List<MissionDynamicStateBean> list = new ArrayList<>();
        for (int i = 0; i < r; i++) {
            MissionDynamicStateBean bean = new MissionDynamicStateBean();
            bean.setRealavatar(getUserManager().getAvatar());
            bean.setUid(getUserManager().getUid());
            bean.setUsername(getUserManager().getUserName());

            MissionDynamicStateBean.Content1Bean content1 = new MissionDynamicStateBean.Content1Bean();
            content1.setContent("这是本机测试弹幕" + i);
            content1.setColor("#FFF9F6");
            bean.setContent1(content1);

            MissionDynamicStateBean.Content2Bean content2 = new MissionDynamicStateBean.Content2Bean();
            content2.setContent(DateUtil.getCurrentTimeHHMMSS());
            content2.setColor("#D43606");
            bean.setContent2(content2);

            list.add(bean);
        }
        addDanmaku(list, false);

    }


    /**
     * Runs on a SimpleThreadPool thread so the message store is not touched on the UI thread; if
     * the stored uid is not numeric, str2Num gives null and nothing is marked.
     */
    private void readMessage() {
        SimpleThreadPool.newInstance().execute(new Runnable() {
            @Override
            public void run() {
                Number uid = StringUtil.str2Num(Utils.getUid());
                if (uid == null) {
                    return;
                }
                CometMessageDBUtil.getInstance(contextAty).readMessage(uid.intValue(), 419151);
            }
        });

    }


    /**
     * Builds "+coin津币 +growth成长" and colours the plus signs and unit words white, leaving the
     * numbers in the view's own colour. For "10" and "5" the text is "+10津币 +5成长": the span covers
     * 0 to 1 ("+"), 3 to 7 ("津币 +") and 8 to 10 ("成长").
     */
    private SpannableString getSignAward(String extcredits2, String extcredits4) {
        String getArardStr = "+" + extcredits2 + "津币" + " " + "+" + extcredits4 + "成长";
        if (TextUtils.isEmpty(getArardStr)) {
            getArardStr = "";
        }

        SpannableString spannableString = new SpannableString(getArardStr);
        String str = getArardStr;
        if (!TextUtils.isEmpty(str)) {
            if (str.contains("+")) {
                int indexNumber = str.indexOf("+");
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#ffffff")), indexNumber, indexNumber + "+".length(),
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            if (str.contains("津币 +")) {
                int indexNumber = str.indexOf("津币 +");
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#ffffff")), indexNumber, indexNumber + "津币 +".length(),
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            if (str.contains("成长")) {
                int indexExp = str.indexOf("成长");
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#ffffff")), indexExp, indexExp + "成长".length(),
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }
        return spannableString;
    }

    /**
     * 创建签到奖励飞行动画用的文字图标
     */
    private TextView getSignMoveView(String text, String textColor, String shadowColor, int bgRes) {
        // RelativeLayout params are used because getBoxAwardCart adds this view to rlRoot; it
        // shows the reward amount in 30sp fake-bold text with a coloured shadow on the given
        // background.
        TextView view = new TextView(contextAty);
        view.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        view.setBackgroundResource(bgRes);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.parseColor(textColor));
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
        view.getPaint().setFakeBoldText(true);
        view.setShadowLayer(10, 2, 2, Color.parseColor(shadowColor));
        view.setText(text);
        return view;
    }

    /**
     * 给文本中的关键字设置颜色
     */
    public SpannableString setRichText(String fulltext, String subText, String color) {
        // Colours only the first occurrence of subText, and null text becomes an empty span. For
        // example setSignInfo("3", "20") gives "再签到 3 天获得神秘宝箱" with index 4 to 5, the "3", in red.
        fulltext = TextUtils.isEmpty(fulltext) ? "" : fulltext;
        SpannableString spannableString = new SpannableString(fulltext);
        if (!TextUtils.isEmpty(fulltext) && fulltext.contains(subText)) {
            int start = fulltext.indexOf(subText);
            int end = subText.length() + start;

            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor(color)),
                    start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    private void setSignInfo(String distance_num, String all_days) {
        // The numbers come straight from the sign-in result map and are inserted between spaces,
        // so setRichText finds and colours the number itself.
        SpannableString tvSignInfoSpall = setRichText("再签到 " + distance_num + " 天获得神秘宝箱", distance_num, "#FE2C33");
        SpannableString tvSignTotalSpall = setRichText("累计签到 " + all_days + " 天", all_days, "#FE2C33");
        tvSignInfo.setText(tvSignInfoSpall);
        tvSignTotalInfo.setText(tvSignTotalSpall);
        tvSignInfo.setVisibility(View.VISIBLE);
        tvSignTotalInfo.setVisibility(View.VISIBLE);

    }


    /**
     * 根据连续签到天数设置签到列表和进度
     */
    private void setSignList(String continueDays) {
        // A day count that does not parse counts as 0 instead of failing the whole sign-in update.
        int days;
        try {
            days = Integer.parseInt(continueDays);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            days = 0;
        }

        for (int i = 0; i < mListSign.size(); i++) {
            // Cells 0 to 5 are selected when their index is less than days, so 3 days selects the
            // first three cells; the day-seven cell is never selected because its box image shows
            // its state.
            if (i == 6) {
                mListExp.get(i).setSelected(false);
            } else {
                mListExp.get(i).setSelected(i < days);
            }
        }

        // The bar moves 100 per day, clamped to 0 to 600: days 3 gives 200, days 0 gives 0 and
        // days 9 gives 600.
        int number = days - 1;
        int position = number < 0 ? 0 : number > 6 ? 6 : number;
        mProgressBarSign.setProgress(position * 100);
    }


    /**
     * 设置头部用户信息显示
     *
     * @param userModel 用户信息model
     */
    private void setTop(UserModel userModel) {
        mTvName.setText(userModel.getUsername());
        String realavatar = userModel.getRealavatar();
        // A null avatar is replaced by an empty string before loading, so the loader gets a
        // non-null value; the badge is loaded only when authentication data is present.
        realavatar = TextUtils.isEmpty(realavatar) ? "" : realavatar;
        HMImageLoader.loadCircle(realavatar, mIvUser, R.drawable.imagefaceo);
        UserModel.Authenticate authenticate = userModel.getAuthenticate();
        if (authenticate != null) {
            HMImageLoader.load(authenticate.getImg(), mAuthorizatioView);
        }
    }

    /**
     * 签到得奖励动画
     */
    private void signAward7(View v, Runnable endAction) {
        // Plays fade-in for 400 ms, then a 1000 ms bounce in X and Y together, then a 400 ms
        // fade-out, 1.8 s in all. At the end it hides v and runs endAction; because cancel also
        // delivers onAnimationEnd, endAction runs when the set is cancelled too.
        v.setVisibility(View.VISIBLE);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(v, "alpha", 0, 1).setDuration(400);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(v, "scaleX", 1f, 1.1f, .8f, 1).setDuration(1000);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(v, "scaleY", 1f, 1.1f, .8f, 1).setDuration(1000);
        ObjectAnimator alphaHide = ObjectAnimator.ofFloat(v, "alpha", 1, 0).setDuration(400);

        final AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setInterpolator(new LinearInterpolator());
        // Chaining alpha before scaleX, scaleX before alphaHide, and scaleY with scaleX gives the
        // strict fade, bounce, fade order.
        animatorSet.play(alpha).before(scaleX);
        animatorSet.play(scaleX).before(alphaHide);
        animatorSet.play(scaleX).with(scaleY);

        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                v.setVisibility(View.GONE);
                if (endAction != null) {
                    endAction.run();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animatorSet.start();
        mAnimatorSetList.add(animatorSet);
    }


    /**
     * value -  动画过来的图片数值
     * <p>
     * tvNum - 填充源
     * <p>
     * iconId -  动画过来的图标
     */
    public void addCart(View value, View tvNum, int iconId, int duration, int offset) {
        //动态创建要移动的图标
        ImageView ball = new ImageView(contextAty);
        ball.setImageResource(iconId);

        //设置图标宽高
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ball.setLayoutParams(layoutParams);
        //将图标添加进父布局
        rlRoot.addView(ball);

        //获取该布局起始原点与父窗口的位置
        final int[] rvGroupLoacation = new int[2];
        rlRoot.getLocationInWindow(rvGroupLoacation);

        int[] fromLoacation = new int[2];
        value.getLocationInWindow(fromLoacation);

        int[] toLoacation = new int[2];
        tvNum.getLocationInWindow(toLoacation);

        // Window coordinates minus rlRoot's window position give coordinates inside rlRoot;
        // subtracting value's height starts the icon one view-height above value.
        float startX = fromLoacation[0] - rvGroupLoacation[0] + DensityUtils.dip2px(offset);
        float startY = fromLoacation[1] - rvGroupLoacation[1] - value.getHeight();
        float endX = toLoacation[0] - rvGroupLoacation[0];
        float endY = toLoacation[1] - rvGroupLoacation[1];

        ValueAnimator valueAnimator = getCurveAnimation(ball, duration, startX, startY, endX, endY);

        ObjectAnimator showIcon = ObjectAnimator.ofFloat(ball, "alpha", 0, 1).setDuration(500);
        ObjectAnimator hideIcon = ObjectAnimator.ofFloat(ball, "alpha", 1f, 0f).setDuration(500);

        final AnimatorSet set = new AnimatorSet();
        set.play(showIcon).before(valueAnimator);
        set.play(valueAnimator).before(hideIcon);
        hideIcon.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                rlRoot.removeView(ball);
                llSignAwardAnimation.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        set.start();
        mAnimatorSetList.add(set);
    }

    /**
     * @param iconTranslation 要抛线的view
     * @param duration        动画时长
     * @param startX          贝塞尔曲线起始坐标
     * @param startY
     * @param endX            贝塞尔曲线终点坐标
     * @param endY
     * @return ValueAnimator
     */
    private ValueAnimator getCurveAnimation(final View iconTranslation, int duration, float startX, float startY, float endX, float endY) {
        //设置其实位置
        iconTranslation.setTranslationX(startX);
        iconTranslation.setTranslationY(startY);

        Path path = new Path();
        path.moveTo(startX, startY);
        // A quadratic curve whose control point lies halfway across and 100 px above the start, so
        // the icon rises before it falls. For a start of (100, 800) and an end of (500, 200), the
        // control point is (300, 700).
        path.quadTo((startX + endX) / 2, startY - 100, endX, endY);

        final PathMeasure mPathMeasure = new PathMeasure(path, false);

        // Animates distance along the path rather than x and y, and getPosTan turns each distance
        // into a point, so the icon follows the curve at a speed shaped by the interpolator.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, mPathMeasure.getLength());
        valueAnimator.setDuration(duration);
        valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());

        final float[] mCurrentPosition = new float[2];
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                mPathMeasure.getPosTan(value, mCurrentPosition, null);
                iconTranslation.setTranslationX(mCurrentPosition[0]);
                iconTranslation.setTranslationY(mCurrentPosition[1]);
            }
        });
        return valueAnimator;
    }


    /**
     * tvAward -  动画起点
     * <p>
     * tvNum - 填充源
     * <p>
     * iconTv -  动画过来的图标
     */
    public void getBoxAwardCart(View tvAward, View tvNum, View iconTv, int duration) {
        //将图标添加进父布局
        rlRoot.addView(iconTv);

        int[] fromLoacation = new int[2];
        tvAward.getLocationInWindow(fromLoacation);

        int[] toLoacation = new int[2];
        tvNum.getLocationInWindow(toLoacation);

        // Uses parentLocation, refreshed here with rlRoot's position at call time, as the origin,
        // as addCart and getSignAward7 do.
        rlRoot.getLocationInWindow(parentLocation);
        float startX = fromLoacation[0] - parentLocation[0];
        float startY = fromLoacation[1] - parentLocation[1];
        // Aims the shrinking icon near the centre of tvNum. With tvNum at window (900, 100),
        // 200x60 pixels, tvAward 160x80 pixels and rlRoot at the window origin, endX = 900 - 80 +
        // 100 = 920 and endY = 100 - 60 + 30 = 70.
        float endX = toLoacation[0] - parentLocation[0] - tvAward.getWidth() * 4 / 8 + tvNum.getWidth() * 1 / 2;
        float endY = toLoacation[1] - parentLocation[1] - tvAward.getHeight() * 6 / 8 + tvNum.getHeight() * 1 / 2;

        ValueAnimator valueAnimator = getCurveAnimation(iconTv, duration, startX, startY, endX, endY);
        ObjectAnimator showIcon = ObjectAnimator.ofFloat(iconTv, "alpha", 0, 1).setDuration(300);
        //缩放
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(iconTv, "scaleX", 1f, 0.16f).setDuration(duration);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(iconTv, "scaleY", 1f, 0.16f).setDuration(duration);
        ObjectAnimator hideIcon = ObjectAnimator.ofFloat(iconTv, "alpha", 1f, 0f).setDuration(300);

        final AnimatorSet set = new AnimatorSet();
        set.play(showIcon).before(valueAnimator);
        // After a 300 ms fade-in, the curve and the shrink to 16% run together for duration ms,
        // and then a 300 ms fade-out follows.
        set.playTogether(valueAnimator, scaleX, scaleY);
        set.play(valueAnimator).before(hideIcon);
        hideIcon.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Reloads level and welfare count as the icon arrives, so the balance it flew to
                // updates at about that moment.
                refreshAwardView();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                rlRoot.removeView(iconTv);
                // Runs for both the normal and the day-7 reward, so it hides both award layers.
                rlSign7AwardAnimation.setVisibility(View.GONE);
                llSignAwardAnimation.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        set.start();
        mAnimatorSetList.add(set);
    }


    /**
     * value -  动画过来的图片数值
     * <p>
     * tvNum - 填充源
     * <p>
     * iconId -  动画过来的图标
     */
    public void getSignAward7(View value, View tvNum, int iconId, int duration) {

        //动态创建要移动的图标
        ImageView ball = new ImageView(contextAty);
        ball.setImageResource(iconId);

        //设置图标宽高
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DensityUtils.dip2px(60), DensityUtils.dip2px(60));
        ball.setLayoutParams(layoutParams);
        //将图标添加进父布局
        rlRoot.addView(ball);

        //获取该布局起始原点与父窗口的位置
        final int[] rvGroupLoacation = new int[2];
        rlRoot.getLocationInWindow(rvGroupLoacation);

        int[] fromLoacation = new int[2];
        value.getLocationInWindow(fromLoacation);

        int[] toLoacation = new int[2];
        tvNum.getLocationInWindow(toLoacation);

        float startX = fromLoacation[0] - rvGroupLoacation[0];
        float startY = fromLoacation[1] - rvGroupLoacation[1];
        ball.setTranslationX(startX);
        ball.setTranslationY(startY);

        // Offsets by half of each view's size to land the copy's centre near tvNum's centre. With
        // value 120x120 and tvNum 40x40 at (1000, 600), endX = 1000 - 60 + 20 = 960.
        float endX = toLoacation[0] - rvGroupLoacation[0] - value.getWidth() * 1 / 2 + tvNum.getWidth() * 1 / 2;
        float endY = toLoacation[1] - rvGroupLoacation[1] - value.getHeight() * 1 / 2 + tvNum.getHeight() * 1 / 2;

        ObjectAnimator alpha = ObjectAnimator.ofFloat(rlSign7Dialog, "alpha", 1, 0).setDuration(500);
        ObjectAnimator translationX = ObjectAnimator.ofFloat(ball, "translationX", startX, endX).setDuration(duration);
        ObjectAnimator translationY = ObjectAnimator.ofFloat(ball, "translationY", startY, endY).setDuration(duration);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(ball, "scaleX", 1f, 0.4f).setDuration(duration);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(ball, "scaleY", 1f, 0.4f).setDuration(duration);

        final AnimatorSet set = new AnimatorSet();
        set.play(alpha).before(translationX);
        set.playTogether(translationX, translationY, scaleX, scaleY);
        set.start();
        mAnimatorSetList.add(set);
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                rlSign7Dialog.setVisibility(View.GONE);

                rlRoot.removeView(ball);
                if (mIvBox != null) {
                    mIvBox.setImageResource(R.mipmap.v63_sign7box_close_red);


                    // Starts a new infinite wobble and stores it in rotationBox, so
                    // setSign7BoxAward and onDestroy act on this one.
                    rotationBox = ObjectAnimator.ofFloat(mIvBox, "rotation", 0, 12, 0, -12, 0);
                    rotationBox.setDuration(250).setRepeatCount(ValueAnimator.INFINITE);
                    rotationBox.start();

                    mIvBox.setEnabled(true);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
    }


    /**
     * Skipped on a destroyed page and while the presenter does not exist yet. Otherwise it reloads
     * level and welfare count, whose results come back through setLevel and setWelfarePlaynum.
     */
    private void refreshAwardView() {
        if (isDestroyed()) {
            return;
        }
        if (mPresenter != null) {
            mPresenter.getLevel();
            mPresenter.getWelfarePlaynum();
        }
    }


    /**
     * 初始化轮播图
     */
    private void initBanner() {
        int screenWidth = Utils.getScreenWidth();//屏幕宽度
        // The banner height is 3/8 of the screen width, so a 1080-pixel-wide screen gets a
        // 405-pixel-high banner.
        int itemHeight = screenWidth * 3 / 8;
        mBanner.setGravity(Gravity.CENTER_VERTICAL);
        mBanner.getLayoutParams().height = itemHeight;
        mBanner.setAdapter(new BGABanner.Adapter<ImageView, InfoMainListItemDto>() {
            @Override
            public void fillBannerItem(BGABanner banner, ImageView itemView, @Nullable InfoMainListItemDto model, int position) {
                itemView.setScaleType(ImageView.ScaleType.FIT_XY);
                // Horizontal padding insets each image by 16dp, and the Glide transform rounds its
                // corners by 10dp; a failed or pending load shows the grey rounded shape.
                itemView.setPadding(DensityUtils.dip2px(16), 0, DensityUtils.dip2px(16), 0);
                RequestOptions options = new RequestOptions()
                        .bitmapTransform(
                                new RoundedCorners(DensityUtils.dip2px(contextAty, 10))
                        );
                GlideApp.with(mContext())
                        .load(model.getPic())
                        .placeholder(R.drawable.shape_4corners_gray_light_2)
                        .error(R.drawable.shape_4corners_gray_light_2)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .apply(options)
                        .into(itemView);
            }
        });
        mBanner.setDelegate(new BGABanner.Delegate<ImageView, InfoMainListItemDto>() {
            @Override
            public void onBannerItemClick(BGABanner banner, ImageView itemView, @Nullable InfoMainListItemDto model, int position) {
                // A tap opens the item's app URL through HMBaseActivity, which this page's context
                // is cast to.
                if (model != null) {
                    ((HMBaseActivity) mContext()).jumpToActivity(model.getAppUrl());
                }
            }
        });
        // Shows cached banners straight away. Null counts as empty and hides the banner until
        // setBanner delivers fresh data.
        List<InfoMainListItemDto> bannerList = mPresenter.getCacheBannerList();
        if (bannerList == null) {
            bannerList = new ArrayList<>();
        }
        mBanner.setVisibility(bannerList.size() > 0 ? View.VISIBLE : View.GONE);
        mBanner.setAutoPlayAble(!(bannerList.size() <= 1));
        mBanner.setData(bannerList, new ArrayList<>());
    }

    /**
     * Returns the presenter created in onCreate, which is null before that.
     */
    @Override
    public MisssionAtyPresenter getPresenter() {
        return mPresenter;
    }

    /**
     * Exposes the balance, progress and welfare views as landing targets or update points for code
     * outside this class.
     */
    public TextView getTvNumCoin() {
        return tvNumCoin;
    }

    public TextView getTvNumDiamond() {
        return tvNumDiamond;
    }

    public TextView getTvProgress() {
        return mTvProgress;
    }

    public TextView getTvWelfare() {
        return tvWelfare;
    }
}
