/*
 * Shows the signed-in user's profile screen. It switches between a logged-in layout filled from a
 * UserInfoDto and a logged-out layout, and many entries ask the user to log in first. The user id
 * and the shown dto live in static fields, so they outlive a single instance and are visible to
 * any code that reads MyInfoActivity. On each resume the id is re-read from UserManager and cached
 * local info is shown at once; a network refresh then runs, and its callback posts to
 * MyInfoHandler, which re-reads the local info and redraws. Two receivers, registered in onResume
 * and unregistered in onPause, keep the private-message, prompt and recommendation red dots
 * current.
 */
package com.almefen.view.forum;

import com.almefen.view.R;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.almefen.comet.HYHYCometService;
import com.almefen.comet.message.MessageBNS;
import com.almefen.comet.message.MessageReceiver;
import com.almefen.comet.util.UnreadMessageUtil;
import com.almefen.dto.UserInfoDto;
import com.almefen.imageviewloader.ImageDownloadFinishListener;
import com.almefen.imageviewloader.ImageDownloadLocation;
import com.almefen.service.BBSService;
import com.almefen.service.ChannelForward.ForwardItem;
import com.almefen.service.ChannelForward.RedirectCallBack;
import com.almefen.service.DBService;
import com.almefen.service.DataAnalysis;
import com.almefen.service.DataService;
import com.almefen.service.MessageService;
import com.almefen.service.SignupHelper;
import com.almefen.service.SignupHelper.SignupListener;
import com.almefen.service.UserManager;
import com.almefen.service.UserManager.UserManagerCallBack;
import com.almefen.util.XmlUtil;
import com.almefen.jax.base.ui.qrcode.MyCaptureActivity;
import com.almefen.mod.user.ui.person.CollectionActivity;
import com.almefen.view.ConfigActivity;
import com.almefen.view.ContactUsActivity;
import com.almefen.view.LoginActivity;
import com.almefen.view.MainTabActivity;
import com.almefen.view.ModifyUserActivty;
import com.almefen.view.MyLotteryActivity;
import com.almefen.view.base.NightModeActivity;
import com.almefen.view.fragment.InfoMainTuijianFragment.InfoMainTuijianFragmentCallBack;
import com.almefen.view.fragment.InfoMainTuijianFragmentActivity;
import com.almefen.view.shop.ShopCollectionFragmentActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class MyInfoActivity extends NightModeActivity implements
		ImageDownloadFinishListener,
		InfoMainTuijianFragmentCallBack {

    /**
     * Null means no user is signed in, and the login-gated click handlers (other than
     * onClickMyPosts) test it. It is set from UserManager in onResume and onActivityResult and
     * cleared on logout.
     */
    public static String uid = null;
    /**
     * Profile drawn by setLayoutWhenUserHasLogin and built by toUserInfoDto from UserManager's
     * local info. refreshUserInfo and onClickEdit also read it, and logout sets it to null.
     */
    public static UserInfoDto mUserInfoDto;

    private Button btnReload;
    private FrameLayout llLogin;
    private LinearLayout innerllLogin;
    private TextView tvGold, tvName, tvTitle, tvSign;

    private ImageView ivAvatar, ivGroupIcon;

    private FrameLayout flUserInfo;
    private LinearLayout linearLayout_exchange, linearLayout_mingxi,
            linearLayout_qrcode, linearLayout_more, linearLayout_about;
    Handler mHandler;
    /**
     * Guard shared by all refreshUserInfo threads; inside refreshUserInfo it is only read and
     * written under the MyInfoActivity.class lock.
     */
    static boolean isRequesting;
    private ImageView ivPrivateMessageRedPoint, ivPromptRedPoint;
    ImageView ivTuijianRedPoint;
    private MyMessageReceiver receiver;
    private RedDotMessageReceiver dotMessageReceiver;
    UserManager userManager;

    /**
     * 签到
     */
    SignupHelper signupHelper;
    private LinearLayout llLogout;
    private Button btnSignup;

    /**
     * Handles refresh results on the thread that created it, which is the main thread because it
     * is built in onCreate, so it may touch views.
     */
    @SuppressLint("HandlerLeak")
    static class MyInfoHandler extends Handler {

        /**
         * Sent after a successful refresh. Any obj carried by the message is not read; the handler
         * re-reads UserManager's local info instead.
         */
        private final static int HANDLE_GET_USER_INFO = 100;
        /**
         * Sent when a refresh fails; it shows a network-error toast and dismisses the progress
         * dialog.
         */
        private final static int HANDLE_GET_USER_NET_ERROR = 110;

        final MyInfoActivity activity;

        public MyInfoHandler(MyInfoActivity activity1) {
            activity = activity1;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case HANDLE_GET_USER_INFO:

                    // The update is skipped while no dto is shown, for example after logout, so a
                    // refresh result arriving then does not bring back the logged-in layout.
                    if (mUserInfoDto != null) {
                        // A null local user keeps the previous dto and layout; only a non-null
                        // result replaces the static dto and redraws.
                        UserInfoDto tempUser = toUserInfoDto(activity.userManager
                                .getLocalUserInfo());

                        if (tempUser != null) {
                            mUserInfoDto = tempUser;
                            activity.setLayoutWhenUserHasLogin();
                        }
                        activity.mProgressDialog.dismiss();
                    }

                    break;

                case HANDLE_GET_USER_NET_ERROR:
                    Toast.makeText(activity, "网络异常，请稍后再试", Toast.LENGTH_SHORT)
                            .show();
                    activity.mProgressDialog.dismiss();
                    break;

                default:
                    break;
            }

        }

    }

    /**
     * Binds views and click listeners. It runs from onCreate before userManager is assigned, which
     * works because the listeners read userManager only when clicked.
     */
    private void findView() {
        View myInfoView = findViewById(R.id.title);
        tvTitle = (TextView) myInfoView.findViewById(R.id.nav_txt_title);
        tvTitle.setText("我");
        btnSignup = (Button) findViewById(R.id.btnSignup);
        btnSignup.setVisibility(View.VISIBLE);
        signupHelper = new SignupHelper(this);
        btnReload = (Button) myInfoView.findViewById(R.id.nav_btn_reload);

        ivAvatar = (ImageView) findViewById(R.id.iv_avatar);
        ivGroupIcon = (ImageView) findViewById(R.id.iv_group);
        tvName = (TextView) findViewById(R.id.tv_name);

        tvExp = (TextView) findViewById(R.id.tv_exp);
        tvGold = (TextView) findViewById(R.id.tv_gold);
        tvSign = (TextView) findViewById(R.id.tv_sign);
        llLogin = (FrameLayout) findViewById(R.id.ll_login);
        innerllLogin = (LinearLayout) findViewById(R.id.innerll_login);


        ivPrivateMessageRedPoint = (ImageView) findViewById(R.id.iv_private_message_red_point);
        ivPromptRedPoint = (ImageView) findViewById(R.id.iv_prompt_red_point);
        ivTuijianRedPoint = (ImageView) findViewById(R.id.iv_tuijian_red_point);

        flUserInfo = (FrameLayout) findViewById(R.id.ll_info);
        flUserInfo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onClickEdit(v);
            }
        });

        View myInfoView2 = findViewById(R.id.title);

        myInfoView2.findViewById(R.id.nav_txt_write).setVisibility(View.GONE);
        llLogout = (LinearLayout) findViewById(R.id.ll_logout);
        // Logout clears both static fields before finishing, so code reading them afterwards sees
        // the logged-out state. It then stops the comet service and reopens the main activity on
        // the user tab.
        llLogout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                userManager.logout();
                mUserInfoDto = null;
                uid = null;
                HYHYCometService.stopService(MyInfoActivity.this);
                MyInfoActivity.this.finish();
                MainTabActivity.startMainActivityAndCheckTag(
                        MyInfoActivity.this, "TAB_USER");

            }
        });
        // Settings, contact and scan entries open without any login check.
        linearLayout_more = (LinearLayout) findViewById(R.id.my_more);
        linearLayout_more.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                DataAnalysis.onEvent(MyInfoActivity.this,
                        "clickUserCenter", "设置");

                Intent intent = new Intent(MyInfoActivity.this,
                        ConfigActivity.class);
                startActivity(intent);

            }
        });


        linearLayout_about = (LinearLayout) findViewById(R.id.im_about);
        linearLayout_about.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent i = new Intent(MyInfoActivity.this,
                        ContactUsActivity.class);
                startActivity(i);
                DataAnalysis.onEvent(MyInfoActivity.this,
                        "clickUserCenter", "联系我们");
            }
        });

        linearLayout_exchange = (LinearLayout) findViewById(R.id.ll_exchange);
        // The exchange, coin-log, collection and shop-collection entries share one pattern: open
        // the target only when uid is set, otherwise ask to log in, and log the analytics event in
        // both cases.
        linearLayout_exchange.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (uid != null) {
                    exchange();
                } else {
                    toastToLogin();
                }
                DataAnalysis.onEvent(MyInfoActivity.this,
                        "clickUserCenter", "我的兑换码");
            }
        });

        linearLayout_mingxi = (LinearLayout) findViewById(R.id.ll_mingxi);
        linearLayout_mingxi.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (uid != null) {
                    // A new task is created on each click because an AsyncTask instance can be
                    // executed only once.
                    myCoinDetailTask = new MyCoinDetailTask();
                    myCoinDetailTask.execute();
                } else {
                    toastToLogin();
                }
                DataAnalysis.onEvent(MyInfoActivity.this,
                        "clickUserCenter", "我的任务");
            }
        });

        linearLayout_qrcode = (LinearLayout) findViewById(R.id.ll_qrcode);
        linearLayout_qrcode.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent i = new Intent(MyInfoActivity.this,
                        MyCaptureActivity.class);
                startActivity(i);
                DataAnalysis.onEvent(MyInfoActivity.this,
                        "clickUserCenter", "扫一扫");
            }
        });

        // 我的收藏
        View view = findViewById(R.id.ll_mycollection);
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (uid != null) {
                    Intent i = new Intent(MyInfoActivity.this,
                            CollectionActivity.class);
                    startActivity(i);
                } else {
                    toastToLogin();
                }
                DataAnalysis.onEvent(MyInfoActivity.this,
                        "clickUserCenter", "我的收藏");
            }
        });

        // 商品收藏
        View shopCollectionView = findViewById(R.id.ll_shopcollection);
        shopCollectionView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (uid != null) {
                    Intent i = new Intent(MyInfoActivity.this,
                            ShopCollectionFragmentActivity.class);
                    startActivity(i);
                } else {
                    toastToLogin();
                }
                DataAnalysis.onEvent(MyInfoActivity.this,
                        "clickUserCenter", "商品收藏");
            }
        });

    }

    protected MyCoinDetailTask myCoinDetailTask;

    /**
     * Fetches the current user's credit log off the main thread and opens MyCoinDetailsActivity
     * with it; a null result stands for a failed request.
     */
    protected class MyCoinDetailTask extends AsyncTask<String, Void, ArrayList> {

        /**
         * Runs on the main thread before doInBackground, so the dialog is visible while the
         * request runs.
         */
        @Override
        protected void onPreExecute() {
            mProgressDialog.show();
        }

        @Override
        protected ArrayList doInBackground(String... params) {
            ArrayList data = null;
            try {
                UserManager userManager = UserManager
                        .sharedUserManager(getApplicationContext());
                // The id comes from UserManager here, not from the static uid field that the click
                // handler checked.
                String uid = userManager.getUid();
                HashMap<String, String> receiveStringMap = new HashMap<String, String>();
                receiveStringMap.put("c", "credit");
                receiveStringMap.put("m", "creditLog");
                receiveStringMap.put("uid", uid);
                data = DataService.getCionDetail(receiveStringMap);
            } catch (Exception e) {
                // Any exception leaves data null, which onPostExecute reports as a network
                // problem.
                e.printStackTrace();
            }
            return data;
        }

        @Override
        protected void onPostExecute(ArrayList result) {
            mProgressDialog.dismiss();
            // There are three outcomes. Null shows the network toast, an empty list shows the
            // no-records toast, and one or more entries start the details screen.
            if (result != null) {
                if (result.size() == 0) {
                    Toast.makeText(MyInfoActivity.this, "近期暂无相关记录",
                            Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(MyInfoActivity.this,
                            MyCoinDetailsActivity.class);

                    // ArrayList is Serializable, so the Serializable extra overload is used; its
                    // entries must also be serializable for the intent to be delivered.
                    intent.putExtra("data", result);
                    MyInfoActivity.this.startActivity(intent);
                }
			} else {
                Toast.makeText(MyInfoActivity.this, "您的网络不给力，请稍后再试！",
                        Toast.LENGTH_SHORT).show();

            }
        }
    }

    /**
     * 展示未登录时的我的界面的样式
     */
    private void setLayoutWhenUserHasNotLogin() {
        // onResume sets the recommendation dot before checking the login, and this call hides it
        // again when no user is signed in.
        btnSignup.setVisibility(View.GONE);
        llLogin.setVisibility(View.VISIBLE);
        flUserInfo.setVisibility(View.GONE);
        btnReload.setVisibility(View.GONE);
        innerllLogin.setVisibility(View.VISIBLE);
        llLogout.setVisibility(View.GONE);
        ivPrivateMessageRedPoint.setVisibility(View.GONE);
        ivPromptRedPoint.setVisibility(View.GONE);
        ivTuijianRedPoint.setVisibility(View.GONE);
    }

    /**
     * 登录成功后
     */
    final void setLayoutWhenUserHasLogin() {

        // Precondition: mUserInfoDto must be non-null, because its getters are called without a
        // check.
        btnSignup.setVisibility(View.VISIBLE);

        llLogin.setVisibility(View.GONE);
        flUserInfo.setVisibility(View.VISIBLE);
        llLogout.setVisibility(View.VISIBLE);
        tvName.setText(mUserInfoDto.getUserName());
        setExpView();
        tvGold.setText(String.valueOf(mUserInfoDto.getGold()));

        String sign = mUserInfoDto.getSign();
        if (TextUtils.isEmpty(sign)) {
            tvSign.setText("太懒了~木有写签名");
        } else {
            tvSign.setText(sign);
        }
        // The group icon loads through imageDownloadLocation. The avatar uses imageDownloader, and
        // its entry is removed there before it is downloaded again.
        imageDownloadLocation.download(mUserInfoDto.getGroupIcon(), ivGroupIcon);

        imageDownloader.removePic(mUserInfoDto.getAvatar());
        imageDownloader.download(mUserInfoDto.getAvatar(), ivAvatar);
        // Ends by refreshing the private-message and prompt dots for the shown user.
        checkNewMessageAndUpdateRedPoint();

    }

    /**
     * This override and the others down to toastMsg have empty bodies, and
     * getImageDownloadLocation returns null, so calls to them change nothing on this screen.
     */
    @Override
    public void forwardTo(ForwardItem forwardItem, RedirectCallBack callBack) {
    }

    @Override
    public ImageDownloadLocation getImageDownloadLocation() {
        return null;
    }

    @Override
    public void showProgressDialog() {
    }

    @Override
    public void dismissProgressDialog() {
    }

    @Override
    public void toastMsg(String msg) {
    }

    /**
     * 检查是否有新消息，并刷新红点显示
     */
    final void checkNewMessageAndUpdateRedPoint() {
        // Both checks need the static uid as a number. A null or non-numeric uid makes
        // Integer.valueOf throw; the exception is swallowed and both dots keep their current
        // visibility.
        try {
            int uidValue = Integer.valueOf(uid);
            boolean hasNewPrivateMessage = UnreadMessageUtil.hasNewPm(this,
                    uidValue);
            setRedPointVisibility(hasNewPrivateMessage, ivPrivateMessageRedPoint);

            boolean hasNewPrompt = UnreadMessageUtil.hasNewPrompt(this, uidValue);
            setRedPointVisibility(hasNewPrompt, ivPromptRedPoint);
        } catch (Exception e) {
        }
    }

    /**
     * 根据布尔值设置是否显示红点
     *
     * @param show
     *            是否显示，true为显示，false为隐藏
     * @param redPoint
     *            红点视图
     */
    private void setRedPointVisibility(boolean show, View redPoint) {
        // GONE rather than INVISIBLE, so a hidden dot takes no layout space.
        if (show) {
            redPoint.setVisibility(View.VISIBLE);
        } else {
            redPoint.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        disableSlideBackAndEnableExitDialog();
        // setTheme comes before super.onCreate and setContentView so the layout is inflated with
        // that theme.
        setTheme(android.R.style.Theme_NoTitleBar);
        super.onCreate(savedInstanceState);
        mHandler = new MyInfoHandler(this);
        mDBService = DBService.getSharedDBService(MyInfoActivity.this);
        // The flag is static and keeps whatever an earlier instance left, so each new screen
        // starts with refreshes allowed.
        isRequesting = false;
        setContentView(R.layout.my_info);

        findView();

        // The receivers are created here but registered only in onResume and unregistered in
        // onPause, so they react only while the screen is in the foreground.
        receiver = new MyMessageReceiver();

        dotMessageReceiver = new RedDotMessageReceiver();
        userManager = UserManager.sharedUserManager(MyInfoActivity.this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the registrations in onResume; both receivers update views of this activity.
        receiver.unregist(this);
        dotMessageReceiver.unregist(this);
    }

    /**
     * 重新从网络加载个人信息
     *
     * @param view
     */
    public void onReloaddata(View view) {
        // MyInfoHandler dismisses this dialog when the refresh posts its success or error message.
        mProgressDialog.show();

        refreshUserInfo();
    }


    @Override
    protected void onResume() {
        super.onResume();

        receiver.regist(this, 0);
        dotMessageReceiver.regist(this, 0);


        // The recommendation dot follows the stored int "remotemessage". A value of 1 shows it;
        // any other value, including the default 0 when nothing is stored, hides it.
        boolean isRemotemessage = (XmlUtil.getInt(this,
                "remotemessage", "remotemessage", 0) == 1);
        if (isRemotemessage) {

            ivTuijianRedPoint.setVisibility(View.VISIBLE);
        } else {

            ivTuijianRedPoint.setVisibility(View.GONE);
        }

        // uid is re-read on every resume, so a login or logout done on another screen is reflected
        // on return.
        uid = userManager.getUid();
        if (uid != null) {
            // Cached local info is shown at once; the network refresh below updates it afterwards.
            mUserInfoDto = toUserInfoDto(userManager.getLocalUserInfo());
            setLayoutWhenUserHasLogin();


			/* 刷新我的界面 */
            userManager.refreshUserInfo(new UserManagerCallBack() {

                @Override
                public void onComplete(boolean success, String errorMsg) {
                    if (success) {
                        // The callback only posts messages, so the handling and its view updates
                        // run on mHandler's thread whichever thread calls onComplete.
                        mHandler.obtainMessage(MyInfoHandler.HANDLE_GET_USER_INFO)
                                .sendToTarget();

                    } else {
                        mHandler.obtainMessage(
                                MyInfoHandler.HANDLE_GET_USER_NET_ERROR)
                                .sendToTarget();
                    }

                }
            });


        } else {
            setLayoutWhenUserHasNotLogin();
        }
        // tv_exp_1 is hidden when a user name exists but getNormalUser returns null, or when
        // getNormalUser returns "true". For example, "false" with a user name leaves it untouched,
        // and nothing here makes it visible again.
        String mystation = userManager.getUserName();
        String nouser = userManager.getNormalUser();
        if (mystation != null && nouser == null) {
            findViewById(R.id.tv_exp_1).setVisibility(View.GONE);
        }
        if (nouser != null && nouser.equals("true")) {
            findViewById(R.id.tv_exp_1).setVisibility(View.GONE);
        }
    }

    /**
     * Mirrors onResume but refreshes through refreshUserInfo. onResume still runs after this when
     * the screen comes back, so one return can start both refresh paths.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        uid = userManager.getUid();
        if (uid != null) {
            mUserInfoDto = toUserInfoDto(userManager.getLocalUserInfo());
            setLayoutWhenUserHasLogin();
            refreshUserInfo();
        } else {
            setLayoutWhenUserHasNotLogin();
        }
        String mystation = userManager.getUserName();
        String nouser = userManager.getNormalUser();
        if (mystation != null && nouser == null) {
            findViewById(R.id.tv_exp_1).setVisibility(View.GONE);
        }
        if (nouser != null && nouser.equals("true")) {
            findViewById(R.id.tv_exp_1).setVisibility(View.GONE);
        }
    }

    /**
     * 打开登录页面
     *
     * @param view
     */
    public void userlogin(View view) {
        // Uses startActivity rather than startActivityForResult, so the login result is picked up
        // by onResume, not by onActivityResult.
        startActivity(new Intent(MyInfoActivity.this, LoginActivity.class));
    }

    /**
     * Controls the overlay in fl_mask, which holds a modify-user panel and a signup panel.
     * onClickSignup builds a new controller on each click, binding the same listeners again.
     */
    protected class MaskController implements View.OnClickListener {

        final MyInfoActivity activity;

        /**
         * 修改个人信息
         */
        private FrameLayout maskModifyuser;
        private Button btnMaskModifyuser;

        public MaskController(MyInfoActivity activity1) {
            activity = activity1;

            // These fields are declared below the constructor; declaration order does not matter
            // because field initializers run before the constructor body.
            mask = (FrameLayout) activity.findViewById(R.id.fl_mask);
            mask.setOnClickListener(this);

            maskModifyuser = (FrameLayout) activity
                    .findViewById(R.id.fl_mask_modifyuser);
            maskModifyuser.setOnClickListener(this);

            // The signup panel itself gets no listener; only its button does.
            maskSignup = (FrameLayout) activity
                    .findViewById(R.id.fl_mask_signup);

            btnMaskModifyuser = (Button) activity
                    .findViewById(R.id.btn_mask_modifyuser);
            btnMaskModifyuser.setOnClickListener(this);

            btnMaskSignup = activity.findViewById(R.id.btn_mask_signup);
            maskClose = activity.findViewById(R.id.btn_mask_close);
            maskClose.setOnClickListener(this);
            btnMaskSignup.setOnClickListener(this);
        }

        private FrameLayout mask;
        private FrameLayout maskSignup;
        private View btnMaskSignup;
        private View maskClose;


        /**
         * 显示修改个人信息界面
         */
        public void showModifyUserinfo() {
            mask.setVisibility(View.VISIBLE);
            maskModifyuser.setVisibility(View.VISIBLE);
        }

        /**
         * 显示未签到提示框
         */
        public void showSignup() {
            mask.setVisibility(View.VISIBLE);
            maskSignup.setVisibility(View.VISIBLE);
        }

        /**
         * Only the outer mask is hidden and the inner panels keep their visibility, so
         * showModifyUserinfo and showSignup each set both views.
         */
        public void hideMask() {
            mask.setVisibility(View.GONE);
        }

        @Override
        public void onClick(View v) {

            // One listener serves every overlay view, so dispatch is by id. fl_mask is registered
            // but has no case, so a click on the background falls to default and is consumed
            // without closing the overlay.
            int viewId = v.getId();
            switch (viewId) {
                //关闭修改界面
                case R.id.btn_mask_close:
                    hideMask();
                    break;
                case R.id.fl_mask_modifyuser:
                    hideMask();
                    break;
                // Signup is started and the mask is hidden in the same click, without waiting for
                // onSignupComplete.
                case R.id.btn_mask_signup:
                    //签到
                    activity.signupHelper.signup(new SignupListener() {

                        @Override
                        public void onSignupComplete(int totalAddCoin) {
                            switch (totalAddCoin) {
                                default:
                                    break;
                            }
                        }
                    });
                    //隐藏签到界面
                    hideMask();

                    break;
                case R.id.btn_mask_modifyuser:
                    //跳转至修改界面，进行相对应修改
                    Intent intent = new Intent(activity,
                            ModifyUserActivty.class);

                    activity.startActivity(intent);
                    hideMask();

                    break;

                default:
                    break;
            }
        }

    }

    /**
     * Filled by setExpView as "exp/limit".
     */
    private TextView tvExp;

    /**
     * Builds the exp value, a slash and the limit; for example, exp 120 and limit 200 give
     * "120/200". Does nothing while no dto is shown.
     */
    private void setExpView() {
        if (mUserInfoDto != null) {
            StringBuilder sbExp = new StringBuilder(
                    String.valueOf(mUserInfoDto.getExp()));
            sbExp.append("/").append(mUserInfoDto.getExpLimit());
            tvExp.setText(sbExp);
        }

    }

    /**
     * Called when an image download finishes. It makes the avatar background transparent and uses
     * FIT_XY, which stretches the image to fill the view regardless of aspect ratio.
     */
    @Override
    public void onFinish() {
        ivAvatar.setBackgroundResource(android.R.color.transparent);
        ivAvatar.setScaleType(ImageView.ScaleType.FIT_XY);
    }

    private class MyMessageReceiver extends MessageReceiver {

        @Override
        protected void getNewMessage(MessageBNS bns) {
            // Message classes 1, 2 and 3 trigger the dot check only when the message is unread;
            // other classes are ignored.
            int msgclass = bns.getData().getMessageClass();

            switch (msgclass) {
                case 1:
                case 3:
                case 2:
                    if (!bns.getData().isRead())
                        checkNewMessageAndUpdateRedPoint();
                    break;
                default:
                    break;
            }


        }

    }

    /**
     * Keeps the recommendation dot in step with the same "remotemessage" setting that onResume
     * reads.
     */
    private class RedDotMessageReceiver extends
            MessageService.TuiJianMessageReceiver {

        /**
         * 检测是否有新消息，在子线程中执行
         */
        @Override
        public void checkMessage() {

            // This runs off the main thread, so each visibility change is posted with
            // runOnUiThread, because views may only be touched on the main thread.
            boolean isRemotemessage = (XmlUtil.getInt(
                    MyInfoActivity.this, "remotemessage",
                    "remotemessage", 0) == 1);
            if (isRemotemessage) {
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        ivTuijianRedPoint.setVisibility(View.VISIBLE);
                    }
                });
            } else {
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        ivTuijianRedPoint.setVisibility(View.GONE);
                    }
                });
            }

        }

    }

    /**
     * 跳转到兑换页面页面
     */
    final void exchange() {
        Intent i = new Intent(MyInfoActivity.this, MyLotteryActivity.class);
        i.putExtra("publicName", "我的兑换码");
        startActivity(i);
    }

    /**
     * 从网络加载个人信息。
     */
    private void refreshUserInfo() {

        // BBSService.refreshUserInfo returns the response synchronously, so it runs on its own
        // thread and reports back through mHandler.
        new Thread() {
            @Override
            public void run() {

                boolean acquired;
                // Test-and-set under the class lock: only the thread that finds the flag false
                // goes on. A call made while another request is in flight exits without posting
                // anything, so tapping reload twice quickly sends one request.
                synchronized (MyInfoActivity.class) {
                    acquired = !isRequesting;
                    isRequesting = true;
                }
                if (acquired) {

                    HashMap<String, String> receiveStringMap = new HashMap<String, String>();
                    receiveStringMap.put("uid",
                            String.valueOf(mUserInfoDto.getUid()));
                    // mUserInfoDto is read on this thread and must be non-null when it runs.
                    String bufferString = BBSService.getInstance()
                            .refreshUserInfo(mUserInfoDto.getUid());
                    // A null response counts as a network error. Otherwise the string travels as
                    // the message's obj, which MyInfoHandler does not read.
                    if (bufferString != null) {

                        mHandler.obtainMessage(MyInfoHandler.HANDLE_GET_USER_INFO,
                                bufferString).sendToTarget();
                    } else {
                        mHandler.obtainMessage(
                                MyInfoHandler.HANDLE_GET_USER_NET_ERROR, bufferString)
                                .sendToTarget();
                    }

                    // Clears the flag so the next refresh can run; only the thread that set the
                    // flag clears it.
                    synchronized (MyInfoActivity.class) {
                        isRequesting = false;
                    }
                }

            }
        }.start();

    }

    /**
     * 编辑个人信息界面
     */
    public void onClickEdit(View view) {
        Intent intent = new Intent(MyInfoActivity.this,
                UserInfoDetailActivity.class);
        // Passes the static dto as currently shown to the detail screen under the key "dto".
        intent.putExtra("dto", mUserInfoDto);
        startActivity(intent);

    }

    /**
     * 签到
     */
    public void onClickSignup(View view) {
        // The controller is built on each click and binds its listeners to the overlay views
        // already in the layout.
        MaskController maskController = new MaskController(this);
        maskController.showSignup();
    }

    public void onClickModifyUserInfo(View view) {
        startActivity(new Intent(MyInfoActivity.this, ModifyUserActivty.class));
    }

    public void onClickPrivateMessage(View view) {

        DataAnalysis.onEvent(this, "clickUserCenter", "私信");

        if (uid == null) {
            toastToLogin();
        } else {
            startActivity(new Intent(MyInfoActivity.this,
                    ConversationActivity.class));
        }

    }

    public void onClickMore(View view) {
        startActivity(new Intent(MyInfoActivity.this, ConfigActivity.class));
    }

    public void onClickNotice(View view) {
        if (uid == null) {
            toastToLogin();
        } else {
            // Integer.parseInt needs uid to be a decimal number; a non-numeric value throws here,
            // unlike in checkNewMessageAndUpdateRedPoint, which swallows the error.
            NoticeListActivity.startActivity(this, Integer.parseInt(uid));
        }
    }


    public void onClickPrompt(View view) {
        if (uid == null) {
            toastToLogin();
        } else {

            PromptListActivity.startActivity(this, Integer.parseInt(uid));
        }
        // The prompt analytics event is logged whether or not a user is signed in.
        DataAnalysis.onEvent(this, "clickUserCenter",
                "提醒");
    }

    public void onClickRecommend(View view) {
        if (uid == null) {
            toastToLogin();
        } else {
            // The broadcast recommendation message is hidden first, and only on the logged-in
            // path.
            MessageService.TuiJianMessageReceiver
                    .hiddenBroadcastMessage(MyInfoActivity.this);
            startActivity(new Intent(MyInfoActivity.this,
                    InfoMainTuijianFragmentActivity.class));
        }

    }

    /**
     * Shows a confirm dialog, not a toast. "是" opens LoginActivity through userlogin, and "否" has
     * no listener, so it only closes the dialog.
     */
    final void toastToLogin() {


        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("请先登录").setMessage("您还没有登录，是否现在登录？");

        builder.setPositiveButton("是", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                userlogin(null);


            }

        }).setNegativeButton("否", null).show();
    }

    public void onClickMyPosts(View view) {
        // Reads the id from UserManager directly instead of the static uid, so it reflects the
        // current login even before onResume has refreshed uid.
        String mystation = UserManager.sharedUserManager(
                getApplicationContext()).getUid();
        if (mystation != null) {
            startPostListActivity(mystation);
        } else {
            toastToLogin();
        }
        DataAnalysis.onEvent(this, "clickMyPost");
    }

    /**
     * 打开“我的帖单页面”
     *
     * @param view
     */
    public void startPostListActivity(View view) {
        // Uses the static uid, which is null when no one is signed in; the String overload takes
        // the id as an argument instead.
        Intent intent = new Intent(this, UserForumInfoActivity.class);
        intent.putExtra("uid", uid);
        startActivity(intent);

    }

    /**
     * 打开“我的帖单页面”
     *
     * @param userid
     */
    public void startPostListActivity(String userid) {
        Intent intent = new Intent(this, UserForumInfoActivity.class);
        intent.putExtra("uid", userid);
        startActivity(intent);

    }


    /** The signed-in user as this screen shows it (exp is extcredits4, gold extcredits2); null stays null. */
    static UserInfoDto toUserInfoDto(com.almefen.view.rebuild.model.UserModel m) {
        if (m == null) {
            return null;
        }
        // uid, extcredits2 and extcredits4 go through toInt, so a missing or malformed value
        // becomes 0 instead of throwing. The other getters' values are passed as returned, and one
        // constructor argument is always null.
        return new UserInfoDto(toInt(m.getUid()), m.getUsername(), toInt(m.getExtcredits2()),
                toInt(m.getExtcredits4()), m.getExtcreditlimit(), m.getGroupname(), m.getRealavatar(),
                m.getRealavatar2(), m.getHomeimg(), m.getGroupicon(), m.getInfo(), m.getNormaluser(), null,
                m.getSalf(), m.getGender(), m.getResidedist(), m.getMobile(), m.getGroupLevel(), m.getGroupcolor());
    }

    /**
     * Lenient parse: null gives 0, and surrounding spaces are trimmed, so " 42 " gives 42. Any
     * text parseInt rejects gives 0, including values beyond int range such as "3000000000".
     */
    private static int toInt(String s) {
        try {
            return s == null ? 0 : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
