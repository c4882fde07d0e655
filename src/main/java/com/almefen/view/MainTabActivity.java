/*
 * Hosts the app's bottom-tab shell: a TabHost with four tabs (home feed, forum, messages,
 * profile), each running an embedded activity, switched by a RadioGroup whose buttons carry the
 * tab tags. onCreate registers receivers, asks for location permission, sets the red dots and adds
 * the tabs, then applies any "selectTab" extra; onNewIntent repeats that selection when an
 * existing instance gets a new intent. Taps on the buttons go through one listener. It keeps the
 * message and profile tabs behind login and turns a second tap on home or forum into scroll-to-top
 * or refresh. previousTab, scrollDy and maxHeight are shared by the click handler, the tab-change
 * animation and the home feed's scroll callbacks.
 */
package com.almefen.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.almefen.comet.message.MessageBNS;
import com.almefen.comet.message.MessageReceiver;
import com.almefen.comet.util.CometMessageDBUtil;
import com.almefen.service.ChannelForward;
import com.almefen.service.ToastHelper;
import com.almefen.service.UserManager;
import com.almefen.social.HYHYShare;
import com.almefen.social.sinawb.HYHYSinaWeibo;
import com.almefen.util.DensityUtils;
import com.almefen.util.FileUtil;
import com.almefen.util.ImageUtil;
import com.almefen.util.XmlUtil;
import com.almefen.view.base.IPermission;
import com.almefen.view.base.NightModeTabActivity;
import com.almefen.view.base.ZstjApp;
import com.almefen.view.rebuild.base.AnimCommon;
import com.almefen.view.rebuild.model.AppInfoBean;
import com.almefen.view.rebuild.model.HomePageTabBean;
import com.almefen.view.rebuild.model.PostDetailModel;
import com.almefen.view.rebuild.model.ShareImageModel;
import com.almefen.view.rebuild.model.UserModel;
import com.almefen.view.rebuild.model.beans.AdvertisementBean;
import com.almefen.view.rebuild.model.beans.DailyShareBean;
import com.almefen.view.rebuild.net.HMRetrofitTool;
import com.almefen.view.rebuild.net.ResultBack;
import com.almefen.view.rebuild.ui.adapters.BBSListAdapter;
import com.almefen.view.rebuild.ui.aty.BBSAty;
import com.almefen.view.rebuild.ui.aty.HomeAty;
import com.almefen.view.rebuild.ui.aty.MainADActivity;
import com.almefen.view.rebuild.ui.aty.MineActivity;
import com.almefen.view.rebuild.ui.fragments.PostMenuFragment;
import com.almefen.view.rebuild.ui.presenters.BasicLoginActivity;
import com.almefen.view.rebuild.ui.presenters.HMWebActivity;
import com.almefen.view.rebuild.ui.presenters.NewMessageActivity;
import com.almefen.view.rebuild.ui.presenters.SendPost510Activity;
import com.almefen.view.rebuild.utils.DateUtil;
import com.almefen.view.rebuild.utils.PermissionUtil;
import com.almefen.view.rebuild.utils.PopupTipUtils;
import com.almefen.view.rebuild.utils.StatusBarUtil;
import com.almefen.view.rebuild.utils.StringUtil;
import com.almefen.view.rebuild.utils.ToastUtils;
import com.almefen.view.rebuild.utils.Utils;
import com.almefen.view.rebuild.utils.ViewClickUtil;
import com.almefen.view.rebuild.widgets.video.AutoPlayUtils;
import com.almefen.view.weexview.WeexActivity_Main;
import com.almefen.widget.FaTiePopMenu;
import com.almefen.widget.ServerMaintenanceDialog;
import com.almefen.zstj.map.OnBDLocationCallback;
import com.almefen.zstj.map.SDKReceiver;
import com.almefen.zstj.map.ZBDMapUtils;
import com.mob.moblink.Scene;
import com.mob.moblink.SceneRestorable;

import app.http.BaseObserver;

import com.orhanobut.logger.Logger;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import io.github.douglasjunior.androidSimpleTooltip.SimpleTooltip;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends the night-mode tab activity so getTabHost() supplies the host. Implements
 * SceneRestorable so MobLink scene data reaches onReturnSceneData.
 */
public class MainTabActivity extends NightModeTabActivity implements CompoundButton.OnCheckedChangeListener, SceneRestorable {
    /**
     * Extra key set to true on the intents for embedded tab activities (home, forum, profile) so
     * they can see they run inside this shell.
     */
    public static String BELONG_TO_MAIN_TAB_KEY = "BELONG_TO_MAIN_TAB";
    /**
     * 发帖请求
     **/
    public static final int REQUEST_CODE_SEND_POST = 1002;
    /**
     * Tab tags. Each one is both a TabSpec tag and the tag of the matching RadioButton in
     * main_radio, so setSelectTab, selectTab and the click listener find buttons with
     * findViewWithTag and read tags back with getTag().
     */
    public static final String TAB_MAIN = "TAB_MAIN";
    public static final String TAB_ZIXUN = "TAB_ZIXUN";
    public static final String TAB_BBS = "TAB_BBS";
    public static final String TAB_USER = "TAB_USER";
    public static final String TAB_MSG = "TAB_MSG";
    public static final String TAB_FATIE = "TAB_FATIE";
    public static final String TAB_TEHUI = "TAB_TEHUI";
    public static final String TAB_WALLET = "TAB_WALLET";

    /**
     * Picks the transition onPause plays: Top plays the top-to-bottom animation once, and onPause
     * then sets the field back to left.
     */
    public enum PushAmin {
        Top, left;
    }

    /**
     * Four hours in milliseconds: 4 * 60 * 60 * 1000 = 14,400,000. The forum red dot shows again
     * only when at least this long has passed since it was last shown.
     */
    private long bbsTipTime = 4 * 60 * 60 * 1000;

    /**
     * 城市名
     */
    public static String city = "";
    /**
     * 区域名
     */
    public static String district = "";
    /**
     * 纬度
     */
    public static String latitude = "";
    /**
     * 经度
     */
    public static String longitude = "";
    /**
     * MobLink传值
     */
    public static String mobLinkAppUrl;
    /**
     * 街道名
     */
    public static String poiname = "";

    /**
     * Static so a caller can set Top before launching this activity; the next onPause uses it and
     * resets it.
     */
    public static PushAmin startActivityAnim;
    private UserManager userManager;
    private TextView bbsRedDot;
    /**
     * Last vertical offset and threshold reported by the home feed. setTabState stores them so
     * onResume, onNewIntent and the click listener can recompute the home button label later.
     */
    private int scrollDy = 0;
    private int maxHeight = 0;

    private static boolean FIRST_START_LOAD_AD_THEN_UPDATE = true;

    /**
     * select tab
     *
     * @param context
     * @param tag
     */
    public static void startMainActivity(Context context, String tag) {
        // FLAG_ACTIVITY_CLEAR_TOP removes the activities stacked above an existing instance in the
        // task and brings the user back to the shell. The "selectTab" extra then picks the tab
        // through selectTab in onCreate or onNewIntent.
        Intent it = new Intent(context, MainTabActivity.class);
        it.putExtra("selectTab", tag);
        it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(it);
    }

    /**
     * select tab and check tag
     *
     * @param context
     * @param tag
     */
    public static void startMainActivityAndCheckTag(Context context, String tag) {
        // Adds no flags, unlike startMainActivity, so whether an existing instance is reused
        // depends on how the activity is declared.
        Intent it = new Intent(context, MainTabActivity.class);
        it.putExtra("selectTab", tag);
        context.startActivity(it);
    }

    /**
     * select tab and check tag
     *
     * @param context
     * @param tag
     * @param assign
     * @param position
     */
    public static void startMainActivityAndCheckTag(Context context, String tag, boolean assign, int position) {
        Intent it = new Intent(context, MainTabActivity.class);
        it.putExtra("selectTab", tag);
        // selectTab reads assign and position only when tag is TAB_BBS. With assign true, the
        // forum activity switches to the fragment at position (default 0).
        it.putExtra("assign", assign);
        it.putExtra("position", position);
        context.startActivity(it);
    }

    /**
     * select tab and check tag
     *
     * @param context
     * @param tag
     */
    public static void startMainActivityAndCheckTag(Context context, Intent intent, String tag) {
        // Reuses the caller's intent, so its target class and any other extras stay as the caller
        // set them; only "selectTab" is added.
        intent.putExtra("selectTab", tag);
        context.startActivity(intent);
    }

    /**
     * Registered in onResume and unregistered in onPause, so pushed messages update the message
     * dot only while the shell is in the foreground.
     */
    private MainMessageReceiver receiver;

    private class MainMessageReceiver extends MessageReceiver {
        @Override
        protected void getNewMessage(MessageBNS message) {
            int messageType = message.getData().getMessageClass();
            // Only message classes 1 and 3 that arrive unread trigger a recheck of the message
            // dot. Other classes and already-read messages are ignored.
            if ((messageType == 1 || messageType == 3) && !message.getData().isRead()) {
                checkForNewMessage();
            }
        }
    }

    /**
     * Boolean extra copied from the launch intent to the home tab content, default false.
     */
    public static final String EXTRA_KEY_FROM_MESSAGE = "fromMessageService";
    private TextView mineQuestTv;
    private TextView mineRedDot;
    public TabHost mth;
    public RadioGroup mainbtGroup;
    View fabu;

    private FaTiePopMenu mPopMenu;

    /**
     * Called from a background thread in onResume and from the UI thread elsewhere, so the
     * visibility change always goes through runOnUiThread. The cutoff is the "new_msg_status"
     * timestamp saved when the message tab is entered. If none is stored, the current time is
     * passed instead. Any exception is logged and leaves the dot as it was.
     */
    private void checkForNewMessage() {
        try {
            Long _lastorerStamp = userManager.getConfig("new_msg_status", System.currentTimeMillis());
            final boolean isNew = CometMessageDBUtil.getInstance(this).isHasNewMsg(this.userManager.getUid(),
                    _lastorerStamp);
            runOnUiThread(() -> msgRedDot.setVisibility(isNew ? View.VISIBLE : View.INVISIBLE));
        } catch (Exception e) {
            Log.e("checkForNewMessage", e.getMessage(), e);
        }
    }

    /**
     * The profile dot shows only for a logged-in user, and then only when an upgrade is pending,
     * the history dot flag is set or the server reported a new dot. Example: logged out with an
     * upgrade pending still gives INVISIBLE.
     */
    private void checkMineRedDot(boolean newRedDotStatus) {
        mineRedDot.setVisibility(isLogin() && (AppInfoBean.isUpgrade() || MineActivity.isHistoryRedDotShow() || newRedDotStatus) ? View.VISIBLE : View.INVISIBLE);
    }

    private ToastHelper mToastHelper;

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    }


    private class MyBCR extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            boolean isread = XmlUtil.getBoolean(MainTabActivity.this, "noticeaa", "isread");// 参数true的值，是已读
            if (intent.getAction().equals("com.almefen.view.MSG_RECOMMEND")) {
                Bundle bundle = intent.getExtras();
                if (bundle == null) {
                    return;
                }
                String state = bundle.getString("msg");
                String title = bundle.getString("title");
                String url = bundle.getString("url");
                String content = bundle.getString("content");
                if (state != null && state.equals("0") && !isread) {
                    if (!TextUtils.isEmpty(url)) {
                        ChannelForward.UriForwardItem uriForwardItem = ChannelForward.returnUriForwardAdapterParams(url);
                        if (uriForwardItem != null) {
                            String typeStr = uriForwardItem.getParamsValue("type");
                            Number number = StringUtil.str2Num(typeStr);
                            if (number != null) {
                                int type = number.intValue();
                            }
                        }
                    }
                }
            }
        }

    }

    private MyBCR smsBroadCastReceiver = new MyBCR();
    private boolean mReceiverTag = false;
    RelativeLayout hidden;
    /**
     * Tag of the tab the user was last on. It starts at TAB_MAIN to match the default selection.
     * It decides repeat-tap handling, login rollback and which button the deselect animation
     * shrinks.
     */
    private String previousTab = TAB_MAIN;
    /**
     * Time of the last login prompt opened by the click listener. It starts at 0, so the first
     * prompt is never throttled.
     */
    private long lastTime;

    /**
     * 增加消息管理
     */
    private void addMessageTab() {
        // The messages tab uses the maintab_tabshop button. Its content is NewMessageActivity with
        // "isHiddenBack" set to true.
        rbShop = (RadioButton) findViewById(R.id.maintab_tabshop);
        rbShop.setOnCheckedChangeListener(this);
        // The indicator text is just the tag. Switching happens through setCurrentTabByTag, called
        // from the radio button paths.
        TabHost.TabSpec ts = mth.newTabSpec(TAB_MSG).setIndicator(TAB_MSG);
        Intent in = new Intent(this, NewMessageActivity.class);
        in.putExtra("isHiddenBack", true);
        ts.setContent(in);
        mth.addTab(ts);

        rbShop.setOnClickListener(clickListener);
    }

    /**
     * 增加tab_main
     */
    private void addTabMain() {
        // The home tab hosts HomeAty. When the launch intent has extras, messageType, sectionType
        // and articleId are copied onto the content intent together with the belong-to-main-tab
        // flag.
        rbMain = (RadioButton) findViewById(R.id.maintab_tabmain);
        rbMain.setOnCheckedChangeListener(this);
        TabHost.TabSpec ts = mth.newTabSpec(TAB_MAIN).setIndicator(TAB_MAIN);
        Intent in = new Intent(this, HomeAty.class);
        in.putExtra(EXTRA_KEY_FROM_MESSAGE, getIntent().getBooleanExtra(EXTRA_KEY_FROM_MESSAGE, false));
        if (getIntent().getExtras() != null) {
            Bundle bundle1 = in.getExtras();
            if (bundle1 != null)
                bundle1.clear();
            // Bundle.getInt and getString give 0 and null when the launch intent lacks these keys,
            // so those defaults are forwarded.
            in.putExtra("messageType", getIntent().getExtras().getInt("messageType"));
            in.putExtra("sectionType", getIntent().getExtras().getString("sectionType"));
            in.putExtra("articleId", getIntent().getExtras().getString("articleId"));
            in.putExtra(BELONG_TO_MAIN_TAB_KEY, true);
        }
        ts.setContent(in);
        mth.addTab(ts);
        rbMain.setOnClickListener(clickListener);
        // The delegate is installed only if ZstjApp.findActivity finds a HomeAty instance at this
        // point. With null, guide, back-key and scroll callbacks from the home feed never reach
        // this shell.
        HomeAty homeAty = ZstjApp.findActivity(HomeAty.class);
        if (null != homeAty) {
            homeAty.addDelegate(new HomeAty.Delegate() {
                @Override
                public void onGuideShow(RecyclerView recyclerView, PostDetailModel postDetailModel) {
                    addGuideView(recyclerView, postDetailModel);
                }

                @Override
                public boolean onKeyDown(int keyCode, KeyEvent event) {
                    // Back first closes the first tooltip that is still showing, then hides the
                    // guide overlay. Returning true consumes the key, so one press does at most
                    // one of these steps.
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        for (SimpleTooltip tooltip : tooltips) {
                            if (tooltip.isShowing()) {
                                tooltip.dismiss();
                                return true;
                            }
                        }
                        if (mGuideView != null && mGuideView.getVisibility() == View.VISIBLE) {
                            mGuideView.setVisibility(View.GONE);
                            return true;
                        }
                    }
                    return false;
                }

                @Override
                public void onPageChanged(int position, Fragment fragment, int scrollDy, int maxHeight) {
                    // Both page switches and vertical scrolls go to setTabState, which turns the
                    // home button into a refresh button once the feed is scrolled far enough.
                    setTabState(scrollDy, maxHeight);
                }

                @Override
                public void onPageScrolledY(int scrollDy, int maxHeight) {
                    setTabState(scrollDy, maxHeight);
                }
            });
        }

    }

    private RadioButton rbMe;
    private RadioButton rbMain;
    private RadioButton rbShop;
    private RadioButton rbNews;
    private RadioButton rbBBS;
    private ChannelForward channelForward;

    /**
     * 增加"商业区"
     */
    private void addTabShop() {
        rbShop = (RadioButton) findViewById(R.id.maintab_tabshop);
        rbShop.setOnCheckedChangeListener(this);

        TabHost.TabSpec ts = mth.newTabSpec(TAB_MSG).setIndicator(TAB_MSG);
        Intent in = new Intent(this, HMWebActivity.class);
        in.putExtra("URL", "http://web.portal.example/portal/index.php?m=Circle&a=index&version=" + ZstjApp.appVersion
                + "&client=android&salf=" + userManager.getSalf() + "&mac=" + ZstjApp.getMac() + "&imei="
                + ZstjApp.getImei() + "&gsm=" + ZstjApp.getGSM() + "&uid=" + userManager.getUid());
        in.putExtra("hiddensaoyisao", "false");
        in.putExtra("ishiddenbottom", "1");
        in.putExtra("hiddenback", "hidden");
        in.putExtra("publicName", "商业区");
        ts.setContent(in);
        mth.addTab(ts);

        rbShop.setOnClickListener(clickListener);
    }

    /**
     * 按传入的参数跳转tab
     */
    private void selectTab() {
        // Reads "selectTab" from the current intent; onNewIntent calls setIntent first so the
        // newest one is used. An empty tag, or a tag with no matching button, leaves the current
        // tab unchanged.
        String tag = getIntent().getStringExtra("selectTab");
        if (!TextUtils.isEmpty(tag)) {
            final RadioButton rbButton = ((RadioButton) mainbtGroup.findViewWithTag(tag));
            if (rbButton != null) {
                // Both the radio button and the TabHost are switched so the bar and the content
                // stay in step.
                rbButton.setChecked(true);
                mth.setCurrentTabByTag(tag);

                if (tag.equals(MainTabActivity.TAB_BBS)) {
                    if (getIntent().getBooleanExtra("assign", false)) {
                        int pos = getIntent().getIntExtra("position", 0);
                        // The fragment switch happens only when a BBSAty instance already exists;
                        // otherwise the position is dropped.
                        BBSAty bbsAty = ZstjApp.findActivity(BBSAty.class);
                        if (bbsAty != null) {
                            bbsAty.switchBBSFgt(pos);
                        }
                    }
                } else {
                    // For the home tab with "isCityNews", the home page list is searched by the
                    // name "津城事". If several match, the last index wins. With no match
                    // selectPosition stays -1 and nothing switches.
                    if (TextUtils.equals(tag, MainTabActivity.TAB_MAIN)
                            && getIntent().getBooleanExtra("isCityNews", false)) {
                        List<HomePageTabBean> homePageTabBeans = ZstjApp.getHomeTabData();
                        int selectPosition = -1;
                        for (int i = 0; i < homePageTabBeans.size(); i++) {
                            HomePageTabBean homePageTabBean = homePageTabBeans.get(i);
                            if (TextUtils.equals(homePageTabBean.getName(), "津城事"))
                                selectPosition = i;
                        }
                        if (selectPosition > -1) {
                            HomeAty homeAty = ZstjApp.findActivity(HomeAty.class);
                            if (homeAty != null)
                                homeAty.switchHomeFgt(selectPosition, true);
                        }
                    }
                }
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.maintabs);

        // isPermission sets up third-party SDKs before asking for location permission;
        // initLocation runs only from the granted callback.
        isPermission(PermissionUtil.get().location);
        ZstjApp.getInstance().initWebSocket();
        hyhySinaWeibo = HYHYShare.createShareSinaWBFactory(this);
        StatusBarUtil.setTranslucent(this, false);
        mToastHelper = new ToastHelper(this);
        mDBService.delIsread_zixun();// 程序启动时先删除本地已读数据
        userManager = UserManager.sharedUserManager(this);
        channelForward = new ChannelForward(this);
        hidden = (RelativeLayout) findViewById(R.id.hidden);

        receiver = new MainMessageReceiver();

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.almefen.view.MSG_RECOMMEND");
        // MSG_RECOMMEND broadcasts go to MyBCR. This registration is matched by the unregister in
        // onDestroy, as is the SDKReceiver below.
        registerReceiver(smsBroadCastReceiver, filter);
        // 注册广播
        IntentFilter iFilter = new IntentFilter();
        iFilter.addAction("permission check ok");
        iFilter.addAction("permission check error");
        iFilter.addAction("network error");

        mReceiver = new SDKReceiver();
        registerReceiver(mReceiver, iFilter);
        // state is kept in a field because the splash-ad redirect callback checks it again. When
        // the stored state is "1", the maintenance dialog shows here and the activity finishes
        // once that redirect completes.
        state = XmlUtil.getString(this, "servermaintenance", "state");
        String message = XmlUtil.getString(this, "servermaintenance", "message");
        if (state != null && state.equals("1")) {
            ServerMaintenanceDialog dialog = new ServerMaintenanceDialog.Builder(
                    MainTabActivity.this).setMessage(message).setActivity(MainTabActivity.this)
                    .create();
            dialog.show();
        }
        mth = getTabHost();
        mainbtGroup = (RadioGroup) findViewById(R.id.main_radio);
        mainbtGroup.setOnCheckedChangeListener((arg0, arg1) -> {
        });
        fabu = findViewById(R.id.img_fatie);
        fabu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ViewClickUtil.shakeClick(v, 1500L);

                ZstjApp.getInstance().setmPagename("");
                // Posting needs, in order, a login, a verified phone and no upload in progress.
                // Each failed check sends the user to login, to phone binding or shows a toast
                // instead of opening the post screen.
                if (!Utils.getUserManager().isLogin()) {
                    Utils.goLoginAty(MainTabActivity.this);
                } else {
                    if (!ZstjApp.getUserManager().isVerifyPhone()) {
                        ChannelForward.navigator2BindPhone(true);
                    } else {
                        if (ZstjApp.getInstance().isUploading()) {
                            ToastUtils.showShort("有任务正在进行中，请稍候");
                        } else {
                            showBottomMenu();
                        }
                    }
                }


            }
        });
        msgRedDot = findViewById(R.id.msg_red_dot);
        mineQuestTv = (TextView) findViewById(R.id.main_mine_quest_tv);
        mineRedDot = (TextView) findViewById(R.id.main_mine_red_dot_tv);
        bbsRedDot = (TextView) findViewById(R.id.bbs_red_dot);
        // Example: last shown 3 hours ago is below 14,400,000 ms, so the dot stays hidden; at 4
        // hours or more it shows and the stored time becomes now. With no stored time the default
        // 0 makes the difference huge, so the first run shows it.
        long bbsTipLastTime = XmlUtil.getLong(this, "bbs_new_tip_time", 0L);
        if (System.currentTimeMillis() - bbsTipLastTime >= bbsTipTime) {
            bbsRedDot.setVisibility(View.VISIBLE);
            XmlUtil.saveLong(this, "bbs_new_tip_time", System.currentTimeMillis());
        } else {
            bbsRedDot.setVisibility(View.INVISIBLE);
        }
        // 增加tab
        addTabMain();
        // Tabs are added home, forum, messages, profile. addTabMain must read the launch extras
        // before addTabBBS retargets getIntent() itself. setSelectTab and selectTab run before
        // changeTab installs the listener, so the first selection plays no scale animation.
        addTabBBS();
        addMessageTab();
        addTabUser_v56();
        // 默认选中首页
        setSelectTab(TAB_MAIN);
        // 按传入的参数跳转tab
        selectTab();
        // tab改变事件
        changeTab();
        // 图片大小设置
        int child = mainbtGroup.getChildCount();
        // Each radio button keeps only its top drawable, set to a 27 dp square; any left, right or
        // bottom drawables are removed.
        for (int i = 0; i < child; i++) {
            View view = mainbtGroup.getChildAt(i);
            if (view instanceof RadioButton) {
                RadioButton radioButton = (RadioButton) view;
                Drawable[] drawables = radioButton.getCompoundDrawables();
                drawables[1].setBounds(0, 0,
                        (DensityUtils.dip2px(MainTabActivity.this, 27)),
                        (DensityUtils.dip2px(MainTabActivity.this, 27)));
                radioButton.setCompoundDrawables(null, drawables[1], null, null);
            }
        }

        // 启动页广告被点击过时，跳转到广告对应的页面
        boolean clickadvloadingflag = XmlUtil.getBoolean(this, "clickadvloadingflag", "flag");
        // When the splash ad was tapped, its stored app URL is resolved and opened in the
        // background. The flag is cleared only in onComplete, so a redirect that ends in onError
        // is tried again on the next start.
        if (clickadvloadingflag) {
            ChannelForward.UriForwardItem uriForwardItem = ChannelForward.returnUriForwardAdapterParams(XmlUtil.getString(this,
                    "loadingappurl", "appurl"));
            channelForward.redirectByForwardItemInBackground(uriForwardItem, new ChannelForward.RedirectCallBack() {

                @Override
                public void onComplete() {
                    super.onComplete();
                    XmlUtil.saveBoolean(MainTabActivity.this, "clickadvloadingflag", "flag", false);
                    if (state != null && state.equals("1")) {
                        finish();
                    }
                }

                @Override
                public void onError() {
                }
            });
        }


        // mobLinkAppUrl is a static handoff. After 1500 ms it is opened once and set to null so a
        // later onCreate does not replay it.
        mth.postDelayed(() -> {
            if (!TextUtils.isEmpty(mobLinkAppUrl)){
                mobLinkCallback(mobLinkAppUrl);
                mobLinkAppUrl = null;
            }
        }, 1500);

        ZstjApp.getInstance().checkUpgrade();
    }

    String state = null;

    private View mGuideView;

    /**
     * Shows a one-item copy of the given post in the guide overlay and walks three tooltips over
     * its more, praise and comment views. The feed's scrolling is stopped first. Any exception is
     * printed and swallowed, leaving the overlay as it was.
     */
    protected void addGuideView(RecyclerView recyclerView, PostDetailModel postDetailModel) {
        try {
            if (recyclerView != null) {
                recyclerView.stopNestedScroll();
                recyclerView.stopScroll();
            }
            if (mGuideView == null) {
                mGuideView = findViewById(R.id.main_guide_view);
            }
            mGuideView.setVisibility(View.VISIBLE);
            RecyclerView mRecyclerView = (RecyclerView) mGuideView.findViewById(R.id.home_guide_recycler_view);
            List<PostDetailModel> postList = new ArrayList<>();
            postList.add(postDetailModel);
            RecyclerView.LayoutManager layoutmanager = new LinearLayoutManager(this);
            mRecyclerView.setLayoutManager(layoutmanager);

            BBSListAdapter bbsListAdapter = new BBSListAdapter(this, postList);
            bbsListAdapter.setGuide(true);
            bbsListAdapter.deleteItemFromList(this);
            bbsListAdapter.onAttachedToRecyclerView(mRecyclerView);
            mRecyclerView.setAdapter(bbsListAdapter);
            // Posted so the adapter has laid out row 0 before findViewByPosition. If that row is
            // still missing, no tips show and the guide flag is not saved.
            mRecyclerView.post(() -> {
                View viewByPosition = layoutmanager.findViewByPosition(0);
                if (viewByPosition != null) {
                    View moreView = viewByPosition.findViewById(R.id.iv_more_function);
                    View praiseTextView = viewByPosition.findViewById(R.id.main_guide_praise);
                    View commentView = viewByPosition.findViewById(R.id.main_guide_comment);
                    // 依次显示三个提示，前一个关闭后显示下一个
                    createTipView(moreView, Gravity.TOP, "这里有关注、私信、分享等操作哦", moreTip -> {
                        createTipView(praiseTextView, Gravity.BOTTOM, "这里可以直接点赞喔~", praiseTip -> {
                            createTipView(commentView, Gravity.TOP, "这里可以直接评论啦~", commentTip -> {
                                mGuideView.postDelayed(() -> {
                                    if (mGuideView != null) {
                                        mGuideView.setVisibility(View.GONE);
                                    }
                                }, 300);

                            });

                        });
                    });

                    // Saved as soon as the chain starts, not when it ends, so the guide counts as
                    // seen even if the user leaves partway through.
                    XmlUtil.saveBoolean(this, "home_list_guide", false);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Every tooltip created is appended and none is removed. The back-key delegate scans this list
     * for one that is still showing.
     */
    private List<SimpleTooltip> tooltips = new ArrayList<SimpleTooltip>();

    /**
     * Gravity.TOP selects PopupTipUtils.createTooltipAsTop; any other value, not only BOTTOM,
     * selects createTooltipAsBottom. Tips close on a touch inside or outside and are non-modal. A
     * null listener simply leaves the next step out.
     */
    private void createTipView(View view, int gravity, String message, SimpleTooltip.OnDismissListener listener) {
        SimpleTooltip.Builder builder;
        if (gravity == Gravity.TOP) {
            builder = PopupTipUtils.createTooltipAsTop(view, message);
        } else {
            builder = PopupTipUtils.createTooltipAsBottom(view, message);
        }
        builder.dismissOnOutsideTouch(true);
        builder.modal(false);
        builder.dismissOnInsideTouch(true);
        if (listener != null) {
            builder.onDismissListener(listener);
        }
        SimpleTooltip tips = builder.build();
        tips.show();
        tooltips.add(tips);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Each receiver is set to null after unregistering, so this block does not unregister the
        // same receiver twice.
        if (smsBroadCastReceiver != null) {
            unregisterReceiver(smsBroadCastReceiver);
            smsBroadCastReceiver = null;
        }
        if (mReceiver != null) {
                unregisterReceiver(mReceiver);
                mReceiver = null;
        }
        // On teardown, null is saved as SendPost510Activity cache data for index 0, all video
        // players are released and the autoplay position is reset to -1.
        SendPost510Activity.saveCacheData(0, null);
        JCVideoPlayer.releaseAllVideos();
        AutoPlayUtils.positionInList = -1;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the ACTION_DOWN of back is intercepted, and only while the post menu fragment is
        // attached; everything else goes to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (postMenuFragment != null && postMenuFragment.isAdded()) {
                removeFragment();
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent must come before selectTab, which reads getIntent(); without it the old launch
        // intent's tab would be selected again.
        setIntent(intent);
        selectTab();
        if (Utils.getUserManager().isLogin()) {
            final String user_head_path = XmlUtil.getString("normal");

            // When logged in and the stored "normal" string equals "normal", the profile tab is
            // selected, overriding what selectTab just chose.
            if (!TextUtils.isEmpty(user_head_path) && user_head_path.equals("normal")) {
                setSelectTab(TAB_USER);
            }
        }
        // previousTab is synced from the TabHost because selectTab and setSelectTab bypass the
        // click listener that normally updates it.
        previousTab = mth.getCurrentTabTag();
        setTabState(scrollDy, maxHeight);
        if (intent != null) {
            // 其他应用拉起新的主页面。
            final String appUrl = intent.getStringExtra("appurl");
            // An "appurl" extra sent by another app is forwarded through ChannelForward;
            // mobLinkCallback ignores null or empty values.
            mobLinkCallback(appUrl);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Matches the regist call in onResume.
        receiver.unregist(this);
        // When a caller set Top, the top-to-bottom transition replaces the default. The field is
        // then reset to left so the override applies only once.
        if (startActivityAnim == PushAmin.Top) {
            overridePendingTransition(R.anim.top_to_bottom_in,
                    R.anim.top_to_bottom_wait);
        }
        startActivityAnim = PushAmin.left;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionUtil.get().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // checkForNewMessage queries the message database, so it runs off the UI thread here and
        // posts its view change back inside.
        new Thread() {
            public void run() {
                checkForNewMessage();
            }
        }.start();
        receiver.regist(this, 0);
        // bindToLifecycle() ties the config request to this activity.
        UserModel.updateConfig(this, bindToLifecycle());

        // A failed red-dot request still recomputes the dot, treating the server flag as false, so
        // the upgrade and history flags still count.
        UserModel.getRedDotStatus(new ResultBack<Boolean>() {
            @Override
            public void onFailure(int code, String message) {
                checkMineRedDot(false);
            }

            @Override
            public void onSuccess(Boolean per) {

                checkMineRedDot(per);
            }
        });

        // Applies the saved scroll values again so the home label is right after returning.
        setTabState(scrollDy, maxHeight);


    }

    @Override
    public void onReturnSceneData(Scene scene) {
        // Scene data is only logged as JSON.
        Logger.d(JSON.toJSONString(scene));
    }


    private void backToTop() {
        // Forwarded to HomeAty when it exists; the click listener calls this on a second tap on
        // home.
        HomeAty home = ZstjApp.findActivity(HomeAty.class);
        if (home != null) {
            home.backToTop();
        }
    }

    public void refreshMsgCount() {
        checkForNewMessage();
    }

    public void setSelectTab(String tag) {
        // An empty tag is ignored. The radio button is checked first, then the TabHost content is
        // switched, which fires the tab-change listener when the tab actually changes.
        if (TextUtils.isEmpty(tag)) {
            return;
        }
        ((RadioButton) mainbtGroup.findViewWithTag(tag)).setChecked(true);
        mth.setCurrentTabByTag(tag);
    }

    private void changeTab() {
        // Switching to the forum hides its red dot. The new tab's button scales up and the
        // previous one's scales back down. previousTab still holds the old tag here because the
        // click listener updates it only after setSelectTab.
        mth.setOnTabChangedListener(tabId -> {
            final String  title= XmlUtil.getString(MainTabActivity.this, "noticeaa", "title");
            final String  content = XmlUtil.getString(MainTabActivity.this, "noticeaa", "content");
            final String  url =  XmlUtil.getString(MainTabActivity.this, "noticeaa", "url");
            switch (tabId) {
                case MainTabActivity.TAB_BBS:
                    bbsRedDot.setVisibility(View.INVISIBLE);
                    break;
                case MainTabActivity.TAB_MAIN:
                    break;
                default:
                    break;
            }
            View currentTabTagView = mainbtGroup.findViewWithTag(tabId);
            if (currentTabTagView != null) {
                startAnimate(currentTabTagView, true);
                View preTabTagView = mainbtGroup.findViewWithTag(previousTab);
                startAnimate(preTabTagView, false);
            }
        });

    }

    /**
     * Selected runs 0.5, 1, 1.1 and leaves the button enlarged at 1.1; deselected runs 1.1 to 1
     * back to normal size. Both axes play together over 200 ms.
     */
    private void startAnimate(View currentTabTagView, boolean selected) {
        ObjectAnimator scaleX = null;
        ObjectAnimator scaleY = null;
        if (selected) {
            scaleX = ObjectAnimator
                    .ofFloat(currentTabTagView, "scaleX", 0.5f, 1f, 1.1f);
            scaleY = ObjectAnimator
                    .ofFloat(currentTabTagView, "scaleY", 0.5f, 1f, 1.1f);
        } else {
            scaleX = ObjectAnimator.ofFloat(currentTabTagView, "scaleX", 1.1f, 1f);
            scaleY = ObjectAnimator.ofFloat(currentTabTagView, "scaleY", 1.1f, 1f);
        }
        AnimatorSet set = new AnimatorSet();
        set.playTogether(scaleX, scaleY);
        set.setDuration(200);
        set.start();
    }

    /**
     * 打开发帖页面
     */
    protected void showBottomMenu() {
        // Opens the post editor for a result. onActivityResult handles REQUEST_CODE_SEND_POST by
        // moving to the forum tab.
        SendPost510Activity.startForResult(this, 0, REQUEST_CODE_SEND_POST);
    }

    private void addTabUser_v56() {
        // The profile tab hosts MineActivity with "hiddenTop" and the belong-to-main-tab flag set.
        rbMe = (RadioButton) findViewById(R.id.maintab_tabme);
        rbMe.setOnCheckedChangeListener(this);
        TabHost.TabSpec ts = mth.newTabSpec(TAB_USER).setIndicator(TAB_USER);
        Intent in = new Intent(this, MineActivity.class);
        in.putExtra("hiddenTop", true);
        in.putExtra(BELONG_TO_MAIN_TAB_KEY, true);
        ts.setContent(in);
        mth.addTab(ts);
        rbMe.setOnClickListener(clickListener);
    }

    private void addTabUser() {
        rbMe = (RadioButton) findViewById(R.id.maintab_tabme);
        rbMe.setOnCheckedChangeListener(this);
        TabHost.TabSpec ts = mth.newTabSpec(TAB_USER).setIndicator(TAB_USER);
        Intent in = new Intent(this, WeexActivity_Main.class);
        in.putExtra("hiddenTop", true);
        in.putExtra(BELONG_TO_MAIN_TAB_KEY, true);
        ts.setContent(in);
        mth.addTab(ts);
        rbMe.setOnClickListener(clickListener);
    }

    private void addTabBBS() {
        // Reuses this activity's own intent, retargeted to BBSAty, so the forum tab receives every
        // launch extra. This changes getIntent() itself, which is why addTabMain runs first.
        // selectTab still reads the same extras afterwards.
        rbBBS = (RadioButton) findViewById(R.id.maintab_tabbbs);
        rbBBS.setOnCheckedChangeListener(this);
        TabHost.TabSpec ts = mth.newTabSpec(TAB_BBS).setIndicator(TAB_BBS);
        Intent in = getIntent();
        in.setClass(this, BBSAty.class);
        in.putExtra(BELONG_TO_MAIN_TAB_KEY, true);
        ts.setContent(in);
        mth.addTab(ts);
        rbBBS.setOnClickListener(clickListener);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Handles taps on all tab buttons. The checks below run before the tab switch, while
            // previousTab still names the tab being left.
            String tag = (String) v.getTag();
            // Entering the message tab from another tab saves now as the new "new_msg_status"
            // cutoff and recomputes the dot against it.
            if (TextUtils.equals(tag, MainTabActivity.TAB_MSG)
                    && !TextUtils.equals(tag, previousTab)) {
                userManager.addConfigItem("new_msg_status", System.currentTimeMillis());
                checkForNewMessage();
            }

            if (TextUtils.equals(tag, MainTabActivity.TAB_USER)
                    && !TextUtils.equals(tag, previousTab)) {
                checkMineRedDot(false);
            }


            // Message and profile tabs need a login. A logged-out tap checks previousTab again,
            // undoing the radio change, and opens login at most once per 2000 ms. Example: taps at
            // 0 ms and 1500 ms open it once; a tap at 2500 ms opens it again.
            if ((TextUtils.equals(tag, MainTabActivity.TAB_MSG) || TextUtils.equals(tag, MainTabActivity.TAB_USER))
                    && !TextUtils.equals(previousTab, tag)) {
                if (!isLogin()) {
                    if (System.currentTimeMillis() - lastTime > 2000) {
                        userLogin();
                        lastTime = System.currentTimeMillis();
                    }

                    setSelectTab(previousTab);
                    return;
                }
            }

            // Comparing with previousTab separates a second tap from a switch. A second tap on
            // home scrolls the feed to the top; a second tap on forum triggers its
            // scroll-to-refresh.
            if (TextUtils.equals(tag, MainTabActivity.TAB_MAIN)
                    && previousTab.equals(MainTabActivity.TAB_MAIN)) {
                backToTop();
            } else if (TextUtils.equals(tag, MainTabActivity.TAB_BBS)
                    && previousTab.equals(MainTabActivity.TAB_BBS)) {
                BBSAty aty = ZstjApp.findActivity(BBSAty.class);
                if (aty != null) {
                    aty.scrollToRefresh(true, true);
                }
            }

            setSelectTab(tag);
            previousTab = tag;

            // On any tab other than home the label goes back to "首页". On home it becomes "刷新" only
            // when scrollDy is strictly greater than maxHeight.
            if (TextUtils.equals(mth.getCurrentTabTag(), TAB_MAIN) && scrollDy > maxHeight) {
                rbMain.setText("刷新");
            } else {
                rbMain.setText("首页");
            }
        }
    };

    protected void setTabState(int scrollDy, int maxHeight) {
        // Stores the latest scroll values even when home is not checked, so they can be used again
        // later. On home, the button is selected and labelled "刷新" when scrollDy > 0 and scrollDy
        // >= maxHeight. With scrollDy 0 it is always "首页", even when maxHeight is 0.
        this.scrollDy = scrollDy;
        this.maxHeight = maxHeight;

        if (rbMain.isChecked()) {
            rbMain.setSelected(scrollDy > 0 && scrollDy >= maxHeight);
            rbMain.setText(scrollDy > 0 && scrollDy >= maxHeight ? "刷新" : "首页");
        }
    }

    public void userLogin() {
        // Sets the slide-from-bottom animation through AnimCommon before the login screen starts.
        AnimCommon.set(R.anim.slide_bottom_in, 0);
        BasicLoginActivity.start(this, 0);
    }

    public void userLogin(int REQUEST_CODE_LOGIN_PSW, String tag) {
        // Variant that starts login for a result under the caller's request code and passes tag as
        // the "tag" extra.
        Intent userLoginIntent = new Intent(this, BasicLoginActivity.class);
        userLoginIntent.putExtra("tag", tag);
        AnimCommon.set(R.anim.slide_bottom_in, 0);
        startActivityForResult(userLoginIntent, REQUEST_CODE_LOGIN_PSW);
    }

    private void addFragment() {
        getFragmentManager().beginTransaction().add(android.R.id.content, postMenuFragment).addToBackStack(null)
                .commitAllowingStateLoss();

    }

    private void removeFragment() {
        // The removal is also put on the back stack and committed allowing state loss, so it can
        // run after the state has been saved.
        getFragmentManager().beginTransaction().remove(postMenuFragment).addToBackStack(null).commitAllowingStateLoss();
    }

    private PostMenuFragment postMenuFragment;

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return super.dispatchTouchEvent(event);
    }

    public int getSelectTab() {
        // Returns the TabHost's index, not a tag: by the onCreate order, 0 home, 1 forum, 2
        // messages, 3 profile.
        return mth.getCurrentTab();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (data != null) {
            final Bundle bundle = data.getExtras();
            // Weibo share responses are recognised by a non-empty "_weibo_resp_errstr" extra. They
            // go to the share helper before any request-code checks.
            if (bundle != null && !TextUtils.isEmpty(bundle.getString("_weibo_resp_errstr"))) {
                hyhySinaWeibo.doResultIntent(data);
            }
        }

        // 发帖界面
        if (requestCode == REQUEST_CODE_SEND_POST) {
            // A successful post switches to the forum tab and shows upload progress there. Any
            // result for this code returns early.
            if (resultCode == RESULT_OK) {
                setSelectTab(TAB_BBS);
                BBSAty aty = ZstjApp.findActivity(BBSAty.class);
                if (aty != null) {
                    aty.showUploadProgress(false, true);
                }
            }
            return;
        }
        // Request code 9527 is handled only with RESULT_OK. A positive "type" in the
        // "intent_bundle_extras" bundle becomes a forward URL that is opened. Example: type 3
        // opens the URL ending in type=3; a missing type stays -1 and skips the redirect. Missions
        // are synced on every OK result.
        if (requestCode == 9527) {
            if (resultCode != RESULT_OK) {
                return;
            }
            //任务完成回调
            int type = -1;
            if (null != data) {
                Bundle taskBundle = data.getBundleExtra("intent_bundle_extras");
                if (null != taskBundle) {
                    type = taskBundle.getInt("type", -1);
                }
            }
            if (type > 0) {
                String url = "hyhy://www.forward.example/forward?type=" + type;
                mobLinkCallback(url);

            }
            UserModel.syncMission(MainTabActivity.this, bindToLifecycle());
        }
    }

    /**
     * Static so other screens can reach the Weibo share helper through getHyhySinaWeibo; each
     * onCreate replaces it.
     */
    private static HYHYSinaWeibo hyhySinaWeibo;

    public static HYHYSinaWeibo getHyhySinaWeibo() {
        return hyhySinaWeibo;
    }

    private View msgRedDot;

    private void getDailyData() {
        if (!TextUtils.equals(XmlUtil.getString("key_agreement"), "1")) {
            return;
        }

        long lastUpdateTime = ZstjApp.getUserManager().getConfig("user_daily_share_status", 0L);
        if (DateUtil.isSameDay(lastUpdateTime, System.currentTimeMillis())) {
            getMainAdData();
            return;
        }
        HMRetrofitTool.getInstance().get("https://forum.portal.example/v730/mapi.php?c=rec&m=lifedata",
                DailyShareBean.class, null, true).subscribe(new BaseObserver<DailyShareBean>() {
            @Override
            protected void onHandleSuccess(boolean isOkCode, int code, String message, @Nullable DailyShareBean bean) {
                if (isOkCode) {
                    if (bean == null) {
                        getMainAdData();
                    } else {
                        showMainAd(bean);
                        ZstjApp.getUserManager().addConfigItem("user_daily_share_status", System.currentTimeMillis());
                    }

                } else {
                    Logger.e(String.format("code=%1s, msg=%2s", code, message));
                    getMainAdData();
                }
            }
        });
    }

    private void getMainAdData() {
        HMRetrofitTool.getInstance().get("https://news.portal.example/api/android/6.9/zstj_archives.php?action=globalAd",
                AdvertisementBean.class, null, false).subscribe(new BaseObserver<AdvertisementBean>() {
            @Override
            protected void onHandleSuccess(boolean isOkCode, int code, String message, @Nullable AdvertisementBean bean) {
                if (isOkCode && bean != null) {
                    MainADActivity.start(MainTabActivity.this, bean);
                }
            }
        });
    }

    private void showMainAd(DailyShareBean dailyShareBean) {
        ShareImageModel.getInstance().createShareImageNoTip(this, dailyShareBean.getApp_data(), new ResultBack<Bitmap>() {

            @Override
            public void onSuccess(Bitmap bitmap) {
                if (FileUtil.isExternalStorageWriteable() && getExternalCacheDir() != null) {
                    String fileName = getExternalCacheDir().getPath() + "/dailyShareImage_" + System.currentTimeMillis() + ".jpg";
                    ImageUtil.saveMyBitmap(fileName, bitmap);
                    dailyShareBean.setImagePath(fileName);
                    AdvertisementBean advertisementBean = new AdvertisementBean();
                    advertisementBean.setObject(dailyShareBean);
                    MainADActivity.start(MainTabActivity.this, advertisementBean);

                } else {
                    Logger.e("检查存储卡写入权限");
                }

            }

            @Override
            public void onFailure(int i, String message) {

            }
        });
    }

    private boolean isLogin() {
        // Login here means a non-empty user name, while the post button checks
        // Utils.getUserManager().isLogin().
        return !TextUtils.isEmpty(userManager.getUserName());
    }

    private SDKReceiver mReceiver;

    private int getAssignmentCount() {
        return CometMessageDBUtil.getInstance(this).hasAssignmentUnreadCount();
    }

    /**
     * 初始化定位
     */
    private void initLocation() {
        // Location works in two steps. onLocationResult stores latitude and longitude in the
        // static fields and asks for a reverse geocode. onGeocodeSearchResult then fills city,
        // district and poiname and saves them with the coordinates. A null ZBDMapUtils skips
        // location entirely.
        final ZBDMapUtils mBDMapUtils = ZBDMapUtils.Companion.with(this);
        if (mBDMapUtils != null) {
            mBDMapUtils.setOnLocationCallback(new OnBDLocationCallback() {
                @Override
                public void onGeocodeSearchResult(boolean isSuccess, @Nullable ReverseGeoCodeResult geoCodeResult, @Nullable GeoCodeResult geocodeResult2) {
                    super.onGeocodeSearchResult(isSuccess, geoCodeResult, geocodeResult2);
                    String poinane = "";

                    if (isSuccess && geoCodeResult != null) {
                        ReverseGeoCodeResult.AddressComponent address = geoCodeResult.getAddressDetail();
                        if (address != null) {
                            // A null or empty city or district is stored as an empty string. A
                            // failed geocode leaves the earlier static values in place.
                            city = !TextUtils.isEmpty(city = address.city) ? city : "";
                            district = !TextUtils.isEmpty(district = address.district) ? district : "";
                        }
                        List<PoiInfo> poiList = geoCodeResult.getPoiList();
                        if (poiList != null && poiList.size() > 0) {
                            poinane = poiList.get(0).name;
                            // Only the first POI's name is used; an empty list keeps the previous
                            // poiname.
                            poiname = !TextUtils.isEmpty(poiname = poinane) ? poiname : "";
                        }
                    }
                    // lat, lon and poiname are saved on every callback, failed ones too. city and
                    // district are saved only when non-empty, so an earlier good value is not
                    // overwritten with an empty one.
                    UserManager.sharedUserManager(MainTabActivity.this).addConfigItem("lat", latitude);
                    UserManager.sharedUserManager(MainTabActivity.this).addConfigItem("lon", longitude);
                    if (!TextUtils.isEmpty(city))
                        UserManager.sharedUserManager(MainTabActivity.this).addConfigItem("city", city);
                    if (!TextUtils.isEmpty(district))
                        UserManager.sharedUserManager(MainTabActivity.this).addConfigItem("district", district);
                    UserManager.sharedUserManager(MainTabActivity.this).addConfigItem("poiname", poiname);


                }

                @Override
                public void onLocationResult(boolean isSuccess, @Nullable BDLocation bdLocation) {
                    super.onLocationResult(isSuccess, bdLocation);
                    if (isSuccess && bdLocation != null) {
                        latitude = bdLocation.getLatitude() + "";
                        longitude = bdLocation.getLongitude() + "";
                        mBDMapUtils.doReverseGeoCodeResult(new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude()), 5000);
                    }
                }
            }).startLocation();
        }
    }

    private void isPermission(String[] locationPermissionsGroup) {
        // Sets up third-party SDKs first, then asks for the given permissions. Granted starts
        // initLocation; denied shows the permission tips for the denied list.
        ZstjApp.getInstance().initThirdSDK();
        PermissionUtil.get().requestRunTimePermission(this, locationPermissionsGroup, new IPermission() {
            @Override
            public void onGranted() {
                initLocation();
            }

            @Override
            public void onDenied(List<String> deniedPermissions) {
                PermissionUtil.get().showMaybeTips(MainTabActivity.this, deniedPermissions);
            }
        });
    }

    /**
     * 按传入的应用内地址跳转
     */
    private void mobLinkCallback(String appUrl) {
        //其他应用互动
        if (!TextUtils.isEmpty(appUrl)) {
            // Turns the URL into a forward item and opens it in the background; redirect errors
            // are ignored.
            final ChannelForward.UriForwardItem uriForwardItem = ChannelForward.returnUriForwardAdapterParams(appUrl);

            channelForward.redirectByForwardItemInBackground(uriForwardItem, new ChannelForward.RedirectCallBack() {
                @Override
                public void onError() {

                }
            });
        }
    }
}
