/*
 * Shows one user's profile: a collapsing header with a background image, avatar, counts and follow
 * and message buttons, above a pager holding the user's post list in a UserCenterFragment. start()
 * passes the "uid" and "uname" extras, which onCreate reads. The overridden initViews, initUi,
 * initEvents and getData hooks then bind views, build the pager, attach listeners and fetch the
 * profile. getUserInfo stores the fetched UserModel in userInfoDto, and setHeaderData paints the
 * header from it. isFocused is shared by setHeaderData, the follow task and setFocusState. App bar
 * scrolling and refresh-header dragging resize the parallax view through setZoom, and replyImage
 * animates it back; onActivityResult handles login, picking, cropping and uploading a background,
 * then passes results to the current fragment.
 */
package com.almefen.view.rebuild.ui.presenters;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.google.android.material.appbar.AppBarLayout;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.almefen.comet.message.chat.ConversationDto;
import com.almefen.service.BBSService;
import com.almefen.service.ChannelForward;
import com.almefen.service.DBService;
import com.almefen.service.UserManager;
import com.almefen.util.DensityUtils;
import com.almefen.util.FileUtil;
import com.almefen.util.ImageYaSuoUtils;
import com.almefen.view.NewBrowserViewActivity;
import com.almefen.view.PicPickerSecActivity;
import com.almefen.view.R;
import com.almefen.view.base.ZstjApp;
import com.almefen.view.forum.ChatActivity;
import com.almefen.view.rebuild.base.BasePostDetailActivity;
import com.almefen.view.rebuild.base.HMBaseFragmentPagerAdapter;
import com.almefen.view.rebuild.model.PostDetailModel;
import com.almefen.view.rebuild.model.UserModel;
import com.almefen.view.rebuild.net.ResultBack;
import com.almefen.view.rebuild.ui.adapters.BBSListAdapter;
import com.almefen.view.rebuild.ui.fragments.UserCenterFragment;
import com.almefen.view.rebuild.utils.HMImageLoader;
import com.almefen.view.rebuild.utils.HMPhotoUtil;
import com.almefen.view.rebuild.utils.ImagePickerUtils;
import com.almefen.view.rebuild.utils.StatusBarUtil;
import com.almefen.view.rebuild.utils.StatusBarUtil;
import com.almefen.view.rebuild.utils.Utils;
import com.almefen.view.rebuild.widgets.HMCustomViewPager;
import com.almefen.view.usercenter.AttentionAndFansListActivity;
import com.almefen.view.usercenter.BindMoBilePhoneActivity;
import com.almefen.view.usercenter.NewUserInfoDetailActivity;
import com.almefen.widget.CustomDialog;
import com.qmuiteam.qmui.util.QMUINotchHelper;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * 用户信息中心,可关注,可查看发帖
 */

public class UserInfoCenterActivity extends BasePostDetailActivity {

    /**
     * Request codes that onActivityResult tells apart; they must differ from each other and from
     * the literal 12 used for the detail screen, which has its own branch there.
     */
    private static final int REQUEST_LOGIN = 1001;
    private static final int REQUEST_BG_PICK = 1002;
    private static final int REQUEST_BG_CROP = 1003;

    private LinearLayout mTitleBar;
    private AppBarLayout mAppBarLayout;
    private SmartRefreshLayout mRefresh;
    private HMCustomViewPager mViewPager;
    /**
     * Indexed by both mCurrentIndex and the pager's current item; initUi fills it with a single
     * fragment, so only index 0 is valid.
     */
    private UserCenterFragment[] fragments;
    private final String[] TABS = new String[]{"发帖", "回帖"};
    private int mCurrentIndex;
    private TextView mAuthorizationTv;
    private TextView fansNumTv;
    private View focusBtn;
    private ImageView backgroundImageView;
    private View parallax;
    /**
     * The uid that setHeaderData and setTitleBarHint compare against; a match hides the counts,
     * level, avatar, badge and bottom bar, and titles the page with the username.
     */
    public static final String ID_CITY_NEWS = "439353";
    private View bgView;
    private TextView exchangeBtn;
    private ImageView smsBtn;
    private TextView followBtn;
    private UserModel userInfoDto;
    private String mUserId;
    private String mUsername;
    /**
     * Measured 100ms after setHeaderData runs; until both are positive, setZoom returns without
     * resizing anything.
     */
    private int mZoomViewWidth, mZoomViewHeight;
    /**
     * Follow tasks kept so onDestroy can cancel any that are still running.
     */
    private List<AsyncTask> tasks = new ArrayList<>();
    /**
     * True when the viewer follows this user, and also set for the viewer's own page; the follow
     * task reads it to pick add or minus, then flips it on success.
     */
    private boolean isFocused;

    @BindView(R.id.rl_status_bar)
    RelativeLayout rlStatusBar;

    /**
     * Home image URL of the header, and the one it replaced; both setHeaderData and the crop
     * upload callback shift the old value into lastBackgroundImage before overwriting.
     */
    private String backgroundImage = "";
    private String lastBackgroundImage = "";
    /**
     * Header restore animation from replyImage; setHeaderData avoids reloading the image while it
     * is started or running.
     */
    private ValueAnimator animator;
    //动画执行状态
    private boolean isAnimatorEnd = true;


    /**
     * The extra keys "uid" and "uname" must match what onCreate reads.
     */
    public static void start(Context context, String userId, String username){
        Intent intent = new Intent(context, UserInfoCenterActivity.class);
        intent.putExtra("uid", userId);
        intent.putExtra("uname", username);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Extras are read before super.onCreate, so mUserId and mUsername are already set when
        // anything in the base onCreate runs.
        Intent intent = super.getIntent();
        mUserId =intent.getStringExtra("uid");
        mUsername= intent.getStringExtra("uname");
        //初始化系统栏 透明 沉浸
        setCustomStatus(true);
        super.onCreate(savedInstanceState);
        setHiddenTitleBar(true);
        setBaseContentView(R.layout.activity_user_info_center);


        //透明状态栏
        QMUIStatusBarHelper.translucent(this);
        //状态栏字体模式
        QMUIStatusBarHelper.setStatusBarLightMode(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // cancel(true) interrupts the background call, and a cancelled AsyncTask never reaches
        // onPostExecute, so no toast or view update lands on the destroyed screen.
        for (AsyncTask task : tasks) {
            if(!task.isCancelled()) task.cancel(true);
        }
        // Stops the restore animation so its update listener no longer calls setZoom on detached
        // views.
        if(animator != null && animator.isRunning()) {
            animator.cancel();
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        mTitleBar = findViewById(R.id.user_center_title_bar);
        exchangeBtn = (TextView) mTitleBar.findViewById(R.id.user_center_exchange);
        parallax = findViewById(R.id.parallax_view);

        bgView = findViewById(R.id.user_center_header_bg_view);
        mRefresh = (SmartRefreshLayout) findViewById(R.id.user_center_refresh);
        mAppBarLayout = (AppBarLayout) findViewById(R.id.user_center_appbar_layout);
        backgroundImageView = (ImageView) findViewById(R.id.user_center_bg_image);;
        mViewPager = (HMCustomViewPager) findViewById(R.id.user_center_view_pager);
        fansNumTv = (TextView) findViewById(R.id.center_header_fans_num_tv);
        focusBtn = findViewById(R.id.center_header_focus_btn);
        followBtn = (TextView) findViewById(R.id.user_center_follow_btn);
        smsBtn = (ImageView) findViewById(R.id.user_center_sms_btn);
        mAuthorizationTv = (TextView) findViewById(R.id.user_center_authorization_tv);

        // Posted so it runs after layout; the toolbar height becomes 45dp plus the status bar
        // height, e.g. 135px + 72px = 207px.
        final View toolbar = findViewById(R.id.toolbar);
        if(toolbar != null) {
            toolbar.post(new Runnable() {
                @Override
                public void run() {
                    ViewGroup.LayoutParams params = toolbar.getLayoutParams();
                    params.height = DensityUtils.dip2px(UserInfoCenterActivity.this, 45) + StatusBarUtil.getStatusBarHeight(UserInfoCenterActivity.this);
                }
            });
        }
    }

    @Override
    protected void initUi() {
        super.initUi();

        // Without an id the screen finishes with a toast, and the return skips building fragments,
        // so fragments stays null.
        if(TextUtils.isEmpty(mUserId)) {
            finish();
            showToast("此用户ID为空，无法查看");
            return;
        }

        UserCenterFragment fragment0 = UserCenterFragment.newInstance(mUserId, 0);
        // The clicked post is stored in mDetailModel before the share popup opens, so the base
        // share code acts on that post.
        fragment0.setShareDelegate(new BBSListAdapter.ShareDelegate() {
            @Override
            public void onShareClick(int index, PostDetailModel dto) {
                UserInfoCenterActivity.this.mDetailModel = dto;
                showSharePopupWindow(dto.getShareimg(), true);
            }
        });
        fragments = new UserCenterFragment[]{fragment0};

        if(QMUINotchHelper.hasNotch(this)) {
            QMUINotchHelper.getSafeInsetTop(this);
        }

        //沉浸栏,适配!
        rlStatusBar.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, StatusBarUtil.getStatusBarHeight(mContext())));

        // The adapter receives the fragments array, which holds only fragment0.
        HMBaseFragmentPagerAdapter<UserCenterFragment> adapter = new HMBaseFragmentPagerAdapter<>(getSupportFragmentManager(), Arrays.asList(fragments));
        mViewPager.setAdapter(adapter);
        mViewPager.setCurrentItem(mCurrentIndex);
        // select writes mCurrentIndex back and sets the pager item again, which keeps both indexes
        // in step.
        select(mCurrentIndex);
        // userInfoDto is still null here, so this call paints nothing; the header first fills when
        // getUserInfo succeeds.
        setHeaderData();
    }

    @Override
    protected void initEvents() {
        super.initEvents();

        // The offset is 0 when the bar is expanded and negative as it collapses; a negative offset
        // shrinks the parallax by two thirds of it, so -300 gives setZoom(-200). A zero offset
        // leaves the height unchanged.
        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // The title bar fades in as the bar collapses.
                setTitleBarHint(verticalOffset);
                if(verticalOffset < 0) {
                    setZoom(verticalOffset * 2f/3f);
                }else if(verticalOffset > 0) {
                    setZoom(verticalOffset * 5f/4f);
                }

                // Once the bar is fully collapsed (|offset| at least the total scroll range), the
                // current fragment is told to start video autoplay.
                if(Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
                    fragments[mCurrentIndex].videoAutoPlay();
                }
            }
        });

        mRefresh.setOnMultiPurposeListener(new com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener(){

            @Override
            public void onHeaderMoving(com.scwang.smartrefresh.layout.api.RefreshHeader header, boolean isDragging, float percent, int offset, int headerHeight, int maxDragHeight) {
                // The header's pull distance is passed straight through: pulling 90px down makes
                // the parallax 90px taller than its resting height.
                setZoom(offset);
            }

            @Override
            public void onHeaderFinish(com.scwang.smartrefresh.layout.api.RefreshHeader header, boolean success) {
                // When the refresh header finishes, the stretched image eases back to its resting
                // height.
                replyImage();
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                // Load more only pages the current fragment's list; the header is left as it is.
                fragments[mCurrentIndex].onLoadData(refreshLayout);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // Pull-to-refresh reloads both the profile header and the current fragment's list.
                getData();
                fragments[mCurrentIndex].onRefreshData(refreshLayout);
            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps mCurrentIndex in step with the page the user swipes to.
                select(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void getData() {
        super.getData();
        // Each getData call fetches the profile again, including those from refresh, detail-screen
        // return and login.
        getUserInfo();
    }


    /**
     * 查找相关用户信息
     */
    private void getUserInfo() {
        // On failure the code and message are only logged, and the header keeps its last data.
        UserModel.getUserInfo(this, mUserId, new ResultBack<UserModel>() {
            @Override
            public void onFailure(int code, String message) {
                Logger.e(String.format("code=%1s, msg=%2s", code, message));
            }

            @Override
            public void onSuccess(UserModel dto) {
                // The model is stored before setHeaderData, which reads only the field.
                UserInfoCenterActivity.this.userInfoDto = dto;
                setHeaderData();
            }
        });
    }

    /**
     * Passes the current profile as "dto"; request code 12 makes onActivityResult reload the data
     * on return, whatever the result code.
     */
    public void toUserDetail(View view) {
        Intent intent = new Intent(this, NewUserInfoDetailActivity.class);
        intent.putExtra("dto", userInfoDto);
        startActivityForResult(intent, 12);
    }

    @Override
    public void onclickBack(View view) {
        super.onclickBack(view);
    }

    /**
     * Starts a single-image picker; the choice comes back to onActivityResult under
     * REQUEST_BG_PICK.
     */
    public void changeBackground(View view) {
        ImagePickerUtils.imagePicker(contextAty, REQUEST_BG_PICK, 1);
    }

    /**
     * 发送消息
     * @param view
     */
    public void sendMsg(View view) {
        // Both the viewer's uid and the target id are needed; if either is empty the login screen
        // opens under REQUEST_LOGIN, and a successful login reloads the data.
        String uid = getUserManager().getUid();
        if(TextUtils.isEmpty(uid) || TextUtils.isEmpty(mUserId)) {
            userLogin(null, REQUEST_LOGIN);
        }else{
            // A viewer without a verified phone gets a dialog: OK dismisses it and opens the
            // phone-binding screen, while cancel only dismisses it.
            if(!mUserManager.isVerifyPhone()) {
                CustomDialog dialog= CustomDialog.createTextWithUrl(this, new CustomDialog.DialogListener() {
                    @Override
                    public void clickCancel(CustomDialog dialog) {
                        if(dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }

                    @Override
                    public void cancel(CustomDialog dialog) {

                    }
                    @Override
                    public void clickOk(CustomDialog dialog) {
                        if(dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        goToActivity(BindMoBilePhoneActivity.class);
                    }
                    @Override
                    public void dismiss(CustomDialog dialog) {

                    }
                });
                dialog.show();
            }else{
                // Both ids are parsed as ints and the conversation is built with id -1; any
                // exception, such as a non-numeric id or a profile not yet loaded, is caught and
                // printed, and no chat opens.
                try {
                    //与对方聊天
                    ConversationDto conversationDto = new ConversationDto(-1, Integer.parseInt(uid), Integer.parseInt(mUserId), userInfoDto.getUsername(), userInfoDto.getRealavatar(), null, 0, 0);
                    // The target's badge image goes into the conversation only when the profile
                    // has authentication data.
                    UserModel.Authenticate authenticate = userInfoDto.getAuthenticate();
                    if(authenticate != null) {
                        conversationDto.setAuthenticate_img(authenticate.getImg());
                    }
                    ChatActivity.startActivity(this, conversationDto);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
    }

    /**
     * 关注
     * @param view
     */
    @Override
    public void focusAction(View view) {
        // The button is disabled first to block repeat taps; onPostExecute and onActivityResult
        // enable followBtn again.
        view.setEnabled(false);
        if(TextUtils.isEmpty(getUserManager().getUid())) {
            userLogin(null, REQUEST_LOGIN);
        }else {
            // Viewers never follow themselves, so no task starts on their own page.
            if(!isSelf(mUserId)) {
                AsyncTask task = new UserInfoJiaGuanZhuTask();
                task.execute();
                tasks.add(task);
            }
        }
    }

    /**
     * Sends the follow or unfollow request off the main thread and returns the server's integer
     * result, or null if building or sending the request threw.
     */
    private class UserInfoJiaGuanZhuTask extends AsyncTask<String, String, Integer> {

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected Integer doInBackground(String... params) {
            Integer result = null;
            try {
                HashMap<String, String> map = new HashMap<>();
                //取消关注
                if(isFocused) {
                    map.put("m", "minus");
                }else {
                    map.put("m", "add");
                }
                map.put("uid", getUserManager().getUid());
                map.put("guanzhuid", mUserId);
                map.put("salf", UserManager.sharedUserManager(getApplicationContext()).getSalf());
                result = BBSService.getInstance().queryUserInfoGuanZhu(map);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(Integer ret) {
            // A null result means the request threw and shows the network toast; 1 flips
            // isFocused, adjusts the fans count and shows a success toast; any other value shows a
            // failure toast and leaves the state as it was.
            if(ret != null) {
                if (1 == ret) {
                    isFocused = !isFocused;
                    setFocus();
                    showToast(isFocused ? "关注成功" : "取消关注成功");

                    // After a successful change, the local chat-limit record for this pair is
                    // added on follow and deleted on unfollow.
                    if(isFocused) {
                        DBService.getSharedDBService(mContext()).addChatLimit(getUserManager().getUid(), mUserId);
                    }else{
                        DBService.getSharedDBService(mContext()).deleteChatLimit(mUserId, getUserManager().getUid());
                    }


                }else {
                    showToast(isFocused ? "取消关注失败" : "关注失败");
                }
            }else{
                showToast("您的网络不给力，请稍后再试！");
            }
            // Enabled again in every branch, which ends the block set by focusAction.
            followBtn.setEnabled(true);
        }
    }

    /**
     * The target id is sent as an int, so a non-numeric mUserId throws here; type 1 is the focus
     * list and 2 the fans list, as setClickAction maps them.
     */
    private void contactsClickAction(int type) {
        Intent intent = new Intent(UserInfoCenterActivity.this, AttentionAndFansListActivity.class);
        intent.putExtra("uid", Integer.parseInt(mUserId));
        intent.putExtra("type", type);
        startActivity(intent);
    }

    /**
     * A single listener serves both views and dispatches on the clicked view's id.
     */
    private void setClickAction() {
        View focusView = findViewById(R.id.center_header_focus_btn);
        View fansView = findViewById(R.id.center_header_fans_btn);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(v.getId() == R.id.center_header_focus_btn) {
                    contactsClickAction(1);
                }else if(v.getId() == R.id.center_header_fans_btn) {
                    contactsClickAction(2);
                }
                // The owner check compares the logged-in uid with the profile's uid, so the wallet
                // and medal actions run only on the viewer's own page.
                if(Utils.getUserManager().isLogin() && Utils.getUserManager().getUid().equals(userInfoDto.getUid())) {
                    if(v.getId() == R.id.center_header_gold_btn) {
                        wealthClickAction(1);
                    }else if(v.getId() == R.id.center_header_medal_btn) {
                        onClickShowMedals();
                    }
                }
            }
        };
        focusView.setOnClickListener(listener);
        fansView.setOnClickListener(listener);
    }

    /**
     * Builds the medal page address from the viewer's uid, name, salf and device values plus the
     * target's uid and name; the two names are Uri-encoded with null replaced by an empty string,
     * and the rest are appended as they are.
     */
    public void onClickShowMedals() {
        String uid = UserManager.sharedUserManager(getApplicationContext()).getUid();
        String targetUid = mUserId;

        String username = UserManager.sharedUserManager(getApplicationContext()).getUserName();
        String targetUsername = mUsername;

        String salf = UserManager.sharedUserManager(getApplicationContext()).getSalf();
        String mac = ZstjApp.getMac();
        String imei = ZstjApp.getImei();
        int gsm = ZstjApp.getGSM();
        Intent intent = new Intent(UserInfoCenterActivity.this, NewBrowserViewActivity.class);
        // These extras set the browser page's title and hide its mask, menu, scan entry and bottom
        // bar.
        intent.putExtra("publicName", "徽章");
        intent.putExtra("hiddenmask", "true");
        intent.putExtra("hiddenmenu", "true");
        intent.putExtra("hiddensaoyisao", "true");
        intent.putExtra("ishiddenbottom", "1");
        intent.putExtra("URL", "https://html-expand.site.example/portal/index.php?m=Medal&a=index"+ "&uid=" + uid + "&username=" + Uri.encode(username != null ? username : "") + "&salf=" + salf + "&mac=" + mac + "&imei=" + imei + "&gsm=" + gsm + "&targetuid=" + targetUid + "&targetusername=" + Uri.encode(targetUsername != null ? targetUsername : "") );
        startActivity(intent);
    }

    /**
     * Type 1 selects "myjinbi" as the page action and any other value "myjinzuan"; the redirect
     * runs in the background, and errors are ignored.
     */
    private void wealthClickAction(int type) {
        String forward = type == 1 ? "myjinbi" : "myjinzuan";
        ChannelForward.SimpleForwardItem item = new ChannelForward.SimpleForwardItem();
        item.setForwardType("8");
        item.setForwardChannelName("钱包");
        item.setForwardIshiddenBottom(1);
        item.setForwardUrl("http://html.expand.site.example/portal/index.php?m=Medal&a=" + forward);
        channelForward.redirectByForwardItemInBackground(item, new ChannelForward.RedirectCallBack() {
            @Override
            public void onError() {
            }
            
        });
    }

    /**
     * 选中
     * @param index
     */
    private void select(int index) {
        // The only place mCurrentIndex changes, so it always matches the page last selected.
        mCurrentIndex = index;
        mViewPager.setCurrentItem(index);
    }

    /**
     * 设置标题栏渐隐显示
     * @param verticalOffset
     */
    private void setTitleBarHint(int verticalOffset) {
        // off is the distance over which the title bar fades: app bar height minus 45dp minus the
        // status bar. With off 600, an offset of -300 gives alpha 300*255/600 = 127, and -600 or
        // beyond gives 255.
        int off = mAppBarLayout.getMeasuredHeight() - DensityUtils.dip2px(45) - StatusBarUtil.getStatusBarHeight(mContext());
        int abs = Math.abs(verticalOffset);
        int alpha = Math.min(abs, off) * 255/off;
        // Alpha goes in the top byte and white's RGB in the low three bytes, giving a white that
        // grows opaque as the bar collapses.
        int bgColor = alpha << 24;
        mTitleBar.setBackgroundColor(bgColor | (0x00FFFFFF & ContextCompat.getColor(mContext(), R.color.white)));
        rlStatusBar.setBackgroundColor(bgColor | (0x00FFFFFF & ContextCompat.getColor(mContext(), R.color.white)));
        View back = mTitleBar.findViewById(R.id.user_center_back);
        TextView textView = (TextView) mTitleBar.findViewById(R.id.user_center_title);
        // Only when fully faded in does the bar switch to a light status bar, select the back icon
        // and show a title: the username for ID_CITY_NEWS, otherwise a generic heading.
        if(abs >= off) {
            setLightStatusBar(true);
            if(back != null) back.setSelected(true);
            if(userInfoDto != null && TextUtils.equals(userInfoDto.getUid(), ID_CITY_NEWS)) {
                textView.setText(userInfoDto.getUsername());
            }else {
                textView.setText("个人中心");
            }
        }else {
            setLightStatusBar(false);
            if(back != null) back.setSelected(false);
            textView.setText("");
        }
    }

    //设置头部数据以及各种显示
    private void setHeaderData() {
        if(userInfoDto != null) {

            // ret is true for every user except ID_CITY_NEWS, and gates the badge, counts and
            // hidden parts below.
            boolean ret = !TextUtils.equals(userInfoDto.getUid(), ID_CITY_NEWS);

            //头部
            if (animator == null || (!animator.isStarted() && !animator.isRunning())) {
                String homeimg = userInfoDto.getHomeimg();
                HMImageLoader.loadCenterCrop(homeimg, backgroundImageView, backgroundImageView.getDrawable(), R.drawable.psbanner);
            }
            lastBackgroundImage = backgroundImage;
            this.backgroundImage = userInfoDto.getHomeimg();
            String avatar = userInfoDto.getRealavatar();
            ImageView iconView = (ImageView) findViewById(R.id.user_center_icon);
            if (!TextUtils.isEmpty(avatar)) {
                HMImageLoader.loadCircle(avatar, iconView);
                // The click handler reads getRealavatar2 when tapped, so it previews the latest
                // loaded profile.
                iconView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        HMImageLoader.toPreviewImage(UserInfoCenterActivity.this, userInfoDto.getRealavatar2());
                    }
                });
            }
            TextView nicknameTv = (TextView) findViewById(R.id.user_center_nickname);
            nicknameTv.setText(userInfoDto.getUsername());
            TextView levelTv = (TextView) findViewById(R.id.user_center_level_tv);
            // The level label is "Lv" plus the group level, e.g. 5 gives "Lv5".
            setLevelText(levelTv, "Lv" + userInfoDto.getGroupLevel(), null);
            int gender = userInfoDto.getGender();
            // Gender maps to view states: 1 gives disabled and not selected, 2 gives disabled and
            // selected, anything else gives enabled and not selected.
            if(gender == 1) {
                nicknameTv.setEnabled(false);
                nicknameTv.setSelected(false);
            }else if(gender == 2) {
                nicknameTv.setEnabled(false);
                nicknameTv.setSelected(true);
            }else {
                nicknameTv.setEnabled(true);
                nicknameTv.setSelected(false);
            }
            final TextView signature = (TextView)findViewById(R.id.user_center_signature);
            String info = userInfoDto.getInfo();
            if (!TextUtils.isEmpty(info)) {
                signature.setVisibility(View.VISIBLE);
                signature.setText(info);
            } else {
                signature.setVisibility(View.GONE);
            }

            final UserModel.Authenticate authenticate = userInfoDto.getAuthenticate();
            final ImageView vipIv = (ImageView)findViewById(R.id.user_center_vip_iv);
            // The badge text appears only after its icon loads, with the icon bounded to a 14dp
            // square; an empty information string hides the text, and an empty img hides the badge
            // image.
            if (authenticate != null && ret) {
                if(!TextUtils.isEmpty(authenticate.getInformation())) {
                    //加载大V等级图片
                    HMImageLoader.loadTarget(authenticate.getIcon(), new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                            mAuthorizationTv.setVisibility(View.VISIBLE);
                            int dimensionPixelSize = dp2px(14);
                            resource.setBounds(0, 0, dimensionPixelSize, dimensionPixelSize);
                            mAuthorizationTv.setCompoundDrawables(resource, null, null, null);
                            mAuthorizationTv.setText(authenticate.getInformation());
                        }
                    });
                }else {
                    mAuthorizationTv.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(authenticate.getImg())) {
                    vipIv.setVisibility(View.VISIBLE);
                    HMImageLoader.load(authenticate.getImg(), vipIv);
                } else {
                    vipIv.setVisibility(View.GONE);
                }
            } else {
                mAuthorizationTv.setVisibility(View.GONE);
                vipIv.setVisibility(View.GONE);
            }

            // Counts go through setNumber, which formats them and skips empty values.
            if(ret) {
                setNumber(R.id.center_header_like_num_tv, userInfoDto.getExtcredits3() + "");
                setNumber(R.id.center_header_focus_num_tv, userInfoDto.getFollownum() + "");
                setNumber(R.id.center_header_fans_num_tv, userInfoDto.getBefollownum() + "");
            }
            // Without a logged-in viewer, isFocused and the follow button are left as they were;
            // the viewer's own page hides messaging and counts as followed, and other users count
            // as followed when the relation code is 907 or 909.
            final String uid = getUserManager().getUid();
            if(!TextUtils.isEmpty(uid)) {
                if(uid.equals(mUserId)) {
                    smsBtn.setVisibility(View.GONE);
                    isFocused = true;
                }else{
                    smsBtn.setVisibility(View.VISIBLE);
                    smsBtn.setOnClickListener(this::sendMsg);
                    isFocused = 907 == userInfoDto.getResRelat() || 909 == userInfoDto.getResRelat();
                }
                setFocusState();
            }
            // The click handler is attached whether or not anyone is logged in; focusAction itself
            // sends anonymous viewers to login.
            followBtn.setOnClickListener(UserInfoCenterActivity.this::focusAction);

            // The wait lets bgView finish layout before it is measured; the zoom height adds the
            // status bar height, e.g. 600 + 72 = 672. The image is reloaded here even if the
            // animation blocked the earlier load.
            bgView.postDelayed(() -> {
                mZoomViewWidth = bgView.getWidth();
                mZoomViewHeight = bgView.getHeight() + StatusBarUtil.getStatusBarHeight(UserInfoCenterActivity.this);

                ViewGroup.LayoutParams layoutParams = parallax.getLayoutParams();
                layoutParams.width = mZoomViewWidth;
                layoutParams.height = mZoomViewHeight;
                parallax.invalidate();


                if(userInfoDto != null) {
                    String homeimg = userInfoDto.getHomeimg();
                    HMImageLoader.loadCenterCrop(homeimg, backgroundImageView, backgroundImageView.getDrawable(), R.drawable.psbanner);
                }
            }, 100);


            // The ID_CITY_NEWS page hides the level, avatar block, bottom actions and message
            // button, gives the follow button another style, and titles the bar with the username.
            if(!ret) {
                levelTv.setVisibility(View.GONE);
                findViewById(R.id.user_center_icon_view).setVisibility(View.GONE);
                findViewById(R.id.bottom_action_view).setVisibility(View.GONE);
                smsBtn.setVisibility(View.GONE);
                nicknameTv.setEnabled(true);
                nicknameTv.setSelected(false);
                followBtn.setBackgroundResource(R.drawable.shape_4corners_bg_white_15dp);
                followBtn.setTextColor(Color.parseColor("#00BCFF"));
                ((TextView)mTitleBar.findViewById(R.id.user_center_title)).setText(userInfoDto.getUsername());
            }
        }
    }

    /**
     * Missing views and empty strings are skipped, so an old value stays on screen.
     */
    private void setNumber(@IdRes int resId, String num) {
        TextView valueTextView = (TextView)findViewById(resId);
        if(valueTextView != null && !TextUtils.isEmpty(num)) {
            valueTextView.setText(formatNum(num));
        }
    }


    private void setFocus() {
        // Reads the count back from the fans TextView, so Integer.parseInt throws if that text is
        // not a plain integer; "12" becomes 13 after a follow, and an unfollow never goes below 0.
        int fansNum = Integer.parseInt(fansNumTv.getText().toString());
        if(isFocused) {
            ++fansNum;
        }else {
            if(fansNum > 0) {
                --fansNum;
            }
        }
        setNumber(R.id.center_header_fans_num_tv, fansNum + "");
        setFocusState();
    }

    /**
     * 设置关注按钮状态
     */
    private void setFocusState() {
        // The follow button is hidden on the viewer's own page, and its selected state always
        // mirrors isFocused.
        if(followBtn != null) {
            if(!isSelf(mUserId)) {
                followBtn.setVisibility(View.VISIBLE);
                followBtn.setText(isFocused ? "已关注" : "关注");
            }else {
                followBtn.setVisibility(View.GONE);
            }
            followBtn.setSelected(isFocused);
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // Return from the detail screen reloads the profile whatever the result code.
        if(requestCode == 12) {
            getData();
        }

        // Runs after every result, e.g. returning from a login that focusAction started, so the
        // follow button is usable again.
        followBtn.setEnabled(true);

        // Any OK result other than login is handled as image work; the crop output is the temp
        // path on writable external storage, otherwise a file of the same name in the app cache,
        // and the same file is later uploaded.
        if(resultCode == RESULT_OK) {
            if(requestCode == REQUEST_LOGIN) {
                getData();
            }else {
                String path = FileUtil.isExternalStorageWriteable() ? HMPhotoUtil.TEMP_URI_PATH : new File(getApplicationContext().getCacheDir(), new File(HMPhotoUtil.TEMP_URI_PATH).getName()).getPath();
                Uri uri = Uri.fromFile(new File(path));

                if (requestCode == REQUEST_BG_PICK) {
                    //选择图片
                    List<String> pics = (ArrayList<String>)data.getSerializableExtra("picList");
                    // Exactly one picked image is required; it is compressed first, then cropped
                    // at a 4:3 aspect to an 800x600 output into uri, and the result returns under
                    // REQUEST_BG_CROP.
                    if(pics != null && pics.size() == 1) {
                        String path0 = pics.get(0);
                        //压缩图片
                        String resizePath = ImageYaSuoUtils.getResizePath(path0);
                        if(TextUtils.isEmpty(resizePath)) {
                            showToast("图片选择失败，请重试");
                            return;
                        }
                        HMPhotoUtil.cropImageUri(this, FileUtil.getUriForFile(this, resizePath), uri, 4, 3, 800, 600, REQUEST_BG_CROP);
                    }
                }else if(requestCode == REQUEST_BG_CROP) {
                    //裁剪图片后
                    PicPickerSecActivity.UpLoadPic imageCallback = new PicPickerSecActivity.UpLoadPic(this, new PicPickerSecActivity.PicUploadCallback() {
                        @Override
                        public void onCompleted(String url) {
                            HMImageLoader.loadCenterCrop(url, backgroundImageView, backgroundImageView.getDrawable(), R.drawable.psbanner);
                            lastBackgroundImage = backgroundImage;
                            backgroundImage = url;
                        }
                    });
                    imageCallback.execute(uri.getPath());
                }
            }
        }

        // Every result is also passed to the fragment at the pager's current item, which needs
        // fragments to have been built.
        fragments[mViewPager.getCurrentItem()].onActivityResult(requestCode, resultCode, data);
    }


    /**
     * 放大缩小图片
     * @param scale 放大缩小图片的的系数
     */
    private void setZoom(float scale) {
        // Sizes are unknown until the delayed measure in setHeaderData, so earlier scroll or drag
        // events are ignored.
        if(mZoomViewHeight <= 0 || mZoomViewWidth <= 0) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = parallax.getLayoutParams();
        // The height is the resting height plus scale: 672 + 90 gives 762px, and a negative scale
        // shrinks it.
        layoutParams.height = (int) (mZoomViewHeight + scale);
        parallax.setLayoutParams(layoutParams);
        parallax.invalidate();
    }

    /**
     * 恢复图片
     */
    private void replyImage() {
        // The extra height above rest. With 762 measured against 672, distance is 90.
        final float distance = parallax.getMeasuredHeight() - mZoomViewHeight;
        // Stored in the field so setHeaderData and onDestroy can check whether it is active and
        // cancel it.
        animator = ObjectAnimator.ofFloat(0, 1).setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                // Over 200ms the extra height goes from distance to 0: with 90, the height is 717
                // at the halfway point and 672 at the end.
                setZoom(distance - distance * value);
            }
        });
        animator.start();
    }

}
