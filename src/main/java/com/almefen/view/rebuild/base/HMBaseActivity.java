/*
 * Serves as a shared base for the app's screens, supplying a title bar, status bar styling, a
 * right-swipe back gesture, RxJava subscription cleanup, a main-thread message handler and helpers
 * for resources, navigation, number text and a locally saved account list. initInject fetches
 * shared services, reads the screen width used by the swipe gesture and creates the handler.
 * onCreate sets the activity_base layout and creates the progress indicator, disposable container
 * and toast helper. setBaseContentView then builds the title bar, inserts the subclass layout and
 * runs the setup hooks. onDestroy disposes subscriptions and unregisters the user listener.
 */
package com.almefen.view.rebuild.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.almefen.hyhyImageloading.HYHYImageDownloader;
import com.almefen.service.ChannelForward;
import com.almefen.service.DBService;
import com.almefen.service.ToastHelper;
import com.almefen.service.UMHelper;
import com.almefen.service.UserManager;
import com.almefen.util.DensityUtils;
import com.almefen.util.HttpQuery;
import com.almefen.util.VersionUtil;
import com.almefen.util.ViewSizeCalculator;
import com.almefen.util.XmlUtil;
import com.almefen.view.MainTabActivity;
import com.almefen.view.R;
import com.almefen.view.base.ZstjApp;
import com.almefen.view.rebuild.model.UserModel;
import com.almefen.view.rebuild.ui.presenters.BasicLoginActivity;
import com.almefen.view.rebuild.utils.HMStatusBarHelper;
import com.almefen.view.rebuild.utils.StringUtil;
import com.almefen.view.rebuild.utils.ViewClickUtil;
import com.almefen.widget.CustomDialog;
import com.almefen.widget.ProgressIndicator;
import com.qmuiteam.qmui.util.QMUIKeyboardHelper;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;

import com.google.common.base.Preconditions;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity 基类
 */
public class HMBaseActivity<T extends RxPresenter> extends MvpBaseActivity
        implements ViewSizeCalculator, View.OnClickListener, UserManager.UserChangedListener {
    public static final String EXTRA_BOOLEAN_IS_FROM_NOTIFICATION = "fromNotification";
    public static String TAG = "HMBaseActivity";
    /**
     * Delegate behind getScreenWidth, getScreenHeight and dp2px; it is created in initInject, so
     * those methods need initInject to have run first.
     */
    private ViewSizeCalculator viewSizeCalculator;
    public Context contextAty = this;
    /**
     * Holds the animation set from the latest createAlertToastAnim call; each call replaces it.
     */
    private AnimationSet set;
    /**
     * Created by initHandler on the main looper; messages sent to it reach handleMessage.
     */
    public UIHandler mUIHandler;
    //头部区域
    private LinearLayout mTitleBar;
    private TextView mTitleView;
    private ViewGroup mLeftView;
    private TextView mLeftButton;
    private ImageView mLeftImg;
    private ViewGroup mRightView;
    private TextView mRightButton;
    private ImageView mRightRedDot;
    private ImageView mRightImg;
    private ViewGroup mRightExtraView;
    /**
     * Read by initTitleBar; setting it before that call keeps the title bar gone and leaves the
     * title bar child view fields unset.
     */
    private boolean isHiddenTitleBar;

    @Override
    public Context mContext() {
        return this;
    }

    @Override
    public void onUserChanged(UserModel userInfo) {
    }

    @Override
    public void onUserLogin(UserModel userInfo) {

    }

    @Override
    public void onUserLogout() {
    }

    /**
     * Swipe-back state: canBack is set true on each ACTION_DOWN and cleared during the gesture
     * once it turns too slow or too vertical. begX, begY and begTime record where and when the
     * gesture went down.
     */
    private boolean canBack;
    private float begX;
    private float begY;
    private long begTime;
    /**
     * Cancels the swipe check for the current gesture only; the next ACTION_DOWN resets it to
     * false.
     */
    private boolean disableBackOneTime;
    /**
     * Width in pixels of the default display, read in initInject; a fifth of it, by integer
     * division, is every distance limit of the swipe-back gesture.
     */
    private int screenWidth;
    protected boolean enableSlideBack = true;// 开启向右滑动返回
    protected boolean enableExitDialog = false;// 是否开启退出应用提示对话框
    public DBService mDBService; //数据库
    protected UserManager mUserManager; //用户信息
    private boolean isCustomStatus; //是否自定义状态栏
    /**
     * Holds whatever setTitleTint last received, a color resource id by default; getTitleTint
     * returns it as stored, not as a resolved color.
     */
    private int mTitleTint = R.color.mblue; //标题栏背景

    protected HYHYImageDownloader frescoDownloader; //图片加载
    /**
     * Time in milliseconds of the last back press that showed the exit hint; starting at zero
     * means the first press always shows the hint.
     */
    private long lastBack;//退出应用标志
    protected boolean isOverridePendingTransitionOn = true;
    protected ChannelForward channelForward;  //网址跳转
    private LinearLayout mContentLayout; //内容布局
    /**
     * Collects subscriptions through addDisposable; created in onCreate and disposed in onDestroy,
     * so anything added before onCreate is not tracked.
     */
    private CompositeDisposable mCompositeDisposable;
    protected ToastHelper mToastHelper;//Toast
    public ProgressIndicator mProgressDialog; //加载动画

    /**
     * Screen width is read once here and used for the swipe-back limits. The activity also
     * registers itself for user changes, until onDestroy.
     */
    @Override
    protected void initInject() {
        channelForward = new ChannelForward(this);
        viewSizeCalculator = new ViewSizeCalculator.ContextCalculator(this);
        // An intent carrying the fromNotification flag as true records an event through UMHelper,
        // tagged with the app's version code.
        if (getIntent().getBooleanExtra(EXTRA_BOOLEAN_IS_FROM_NOTIFICATION, false)) {
            UMHelper.onEvent(this, "Version:" + VersionUtil.getVerCode(this) + "__notification");
        }
        mDBService = ((ZstjApp) getApplication()).getDBService();
        mUserManager = UserManager.sharedUserManager(this);
        // Registration here is matched by the unregister call in onDestroy; subclasses receive the
        // changes through the onUser methods above.
        mUserManager.registerUserChangedListener(this);
        frescoDownloader = ((ZstjApp) getApplication()).getHYHYImageDownloader();
        // The width is taken once here; nothing else in this class updates screenWidth afterwards.
        DisplayMetrics outMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        screenWidth = outMetrics.widthPixels;
        initHandler();
    }

    /**
     * Hook run last by setBaseContentView, after the view, UI and event hooks; empty here.
     */
    protected void getData() {
    }

    //返回处理
    private void performBack() {
        // With the exit prompt on, back needs two presses less than 3000 ms apart: a press at
        // 10000 stores lastBack and shows the hint, and a press at 11500 gives 1500 < 3000, so the
        // activity finishes.
        if (enableExitDialog) {
            long currentTime = System.currentTimeMillis();
            if (currentTime - lastBack < 3000) {
                finish();
            } else {
                lastBack = currentTime;
                showToast("再次按下返回键退出应用");
            }
        } else {
            // A task root first starts MainTabActivity and then runs the default back handling, so
            // leaving a root screen opens the main tabs.
            if (super.isTaskRoot()) {
                startActivity(new Intent(this, MainTabActivity.class));
            }
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks arrive from the three title bar views whose listeners are set in initTitleBar;
        // each id goes to an overridable action, and the left one goes back by default.
        ViewClickUtil.shakeClick(v, 1500);
        int i = v.getId();
        if (i == R.id.title_bar_left_view) {
            leftAction(v);
        } else if (i == R.id.title_bar_right_view) {
            rightAction(v);
        } else if (i == R.id.title_bar_title) {
            titleAction(v);
        }
    }

    public void leftAction(View v) {
        onclickBack(v);
    }

    public void rightAction(View v) {

    }

    public void titleAction(View v) {

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // activity_base supplies the title_bar_self and base_content views that initTitleBar and
        // setBaseContentView look up; the overridden setContentView also binds ButterKnife.
        // Exceptions here are printed and swallowed.
        try {
            setContentView(R.layout.activity_base);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mProgressDialog = new ProgressIndicator(this);
        // Skipped when setCustomStatus(true) was called before this point; the same styling is
        // applied again on every window focus gain below.
        if (!isCustomStatus) {
            HMStatusBarHelper.setStatusTranslucent(this, R.color.white);
            QMUIStatusBarHelper.setStatusBarLightMode(this);
        }
        mCompositeDisposable = new CompositeDisposable();
        mToastHelper = new ToastHelper(this);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Each time the window gains focus the white translucent, light-mode status bar is
        // reapplied unless custom status is set, so a subclass that styles its own bar must call
        // setCustomStatus(true) or its styling is overwritten here.
        if (hasFocus) {
            if (!isCustomStatus) {
                HMStatusBarHelper.setStatusTranslucent(this, R.color.white);
                QMUIStatusBarHelper.setStatusBarLightMode(this);
            }
        }
    }

    @Override
    protected void onDestroy() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
        if (mCompositeDisposable != null) {
            mCompositeDisposable.dispose();
        }
        // Pairs with the registration in initInject so the user manager no longer holds this
        // activity as a listener once it is destroyed.
        mUserManager.unRegisterUserChangedListener(this);
        super.onDestroy();
    }

    /**
     * 关闭RecyclerView局部刷新时的默认动画
     *
     * @param recyclerView
     */
    public void closeDefaultAnimator(RecyclerView recyclerView) {
        // Zero durations for add, change, remove and move, plus turning off change animations,
        // make partial updates redraw without animation. The view must have an item animator, and
        // it must be a SimpleItemAnimator, or these calls throw.
        recyclerView.getItemAnimator().setAddDuration(0);
        recyclerView.getItemAnimator().setChangeDuration(0);
        recyclerView.getItemAnimator().setRemoveDuration(0);
        recyclerView.getItemAnimator().setMoveDuration(0);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page start and resume here, page end and pause in onPause, are reported to UMHelper in
        // matching pairs.
        UMHelper.onPageStart(this);
        UMHelper.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        UMHelper.onPageEnd(this);
        UMHelper.onPause(this);
    }

    /**
     * Turns off both the swipe gesture and the double-press exit prompt; the two methods below
     * differ only in what they do to the exit prompt.
     */
    protected void disableSlideBack() {
        this.enableSlideBack = false;
        this.enableExitDialog = false;
    }

    /**
     * Must be set before onCreate applies its styling to keep the default white status bar from
     * being applied at creation.
     */
    public void setCustomStatus(boolean isCustomStatus) {
        this.isCustomStatus = isCustomStatus;
    }

    protected void disableSlideBackAndEnableExitDialog() {
        this.enableSlideBack = false;
        this.enableExitDialog = true;
    }

    protected void disableSlideBackOnly() {
        this.enableSlideBack = false;
    }

    /**
     * Call during a gesture, after its ACTION_DOWN, so that gesture's ACTION_UP passes through
     * without triggering back.
     */
    public void disableSlideBackOneTime() {
        disableBackOneTime = true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Events keep reaching the views through super, except an ACTION_UP that completes a
        // swipe-back.
        if (enableSlideBack) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    begX = ev.getX();
                    begY = ev.getY();
                    canBack = true;
                    begTime = System.currentTimeMillis();
                    disableBackOneTime = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Upward or downward drift is measured, against the same width-based limit. A
                    // slow or mostly vertical drag stops counting as a back swipe.
                    if (System.currentTimeMillis() - begTime > 500
                            || Math.abs(ev.getY() - begY) > screenWidth / 5) {
                        canBack = false;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (disableBackOneTime) {
                        return super.dispatchTouchEvent(ev);
                    }
                    // A back swipe must start in the left fifth and travel right more than a fifth
                    // of the width. With screenWidth 1080 the limit is 216 px: a down at x=100 and
                    // an up at x=400 give 300 > 216, so back runs if canBack survived the moves.
                    if (canBack && begX < screenWidth / 5
                            && ev.getX() - begX > screenWidth / 5) {
                        performBack();
                        overridePendingTransition(R.anim.left_right_in,
                                R.anim.left_right_out);
                        // Returning false without calling super keeps this ACTION_UP from reaching
                        // the views under the finger.
                        return false;
                    }
                    break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onBackPressed() {
        performBack();
    }

    /**
     * Builds a new Gson on each call that writes null fields, leaves HTML characters unescaped and
     * indents its output.
     */
    public Gson Gson() {
        GsonBuilder builder = new GsonBuilder();
        builder.serializeNulls();
        builder.disableHtmlEscaping();
        builder.setPrettyPrinting();
        return builder.create();
    }

    /**
     * Reports the top stack frame's method name followed by (); a null trace gives an empty
     * string.
     */
    public static String getMethodName(Exception ex) {
        StackTraceElement[] stackTrace = ex.getStackTrace();
        if (stackTrace == null) {
            return "";
        }
        StackTraceElement ste = stackTrace[0];
        return ste.getMethodName() + "()";
    }

    /**
     * Line number of the same top frame, or -1 when the trace is null or empty.
     */
    public static int getLineNumber(Exception ex) {
        StackTraceElement[] stackTrace = ex.getStackTrace();
        if (stackTrace == null || stackTrace.length == 0) {
            return -1;
        }
        StackTraceElement ste = stackTrace[0];
        return ste.getLineNumber();
    }

    public void setTitleBar(LinearLayout mTitleBar) {
        this.mTitleBar = mTitleBar;
    }

    /**
     * The argument is stored as given but passed to color(), so it must be a color resource id;
     * mTitleBar must already be set by initTitleBar or setTitleBar.
     */
    public void setTitleTint(int color) {
        this.mTitleTint = color;
        mTitleBar.setBackgroundColor(color(color));
    }

    /**
     * Like setLeftImage and setLeftText below, this has no null check, so it needs initTitleBar to
     * have run with the title bar shown.
     */
    public void setTitleText(String title) {
        mTitleView.setText(title);
    }

    @Override
    public int getScreenWidth() {
        return viewSizeCalculator.getScreenWidth();
    }

    @Override
    public int getScreenHeight() {
        return viewSizeCalculator.getScreenHeight();
    }

    public int getTitleTint() {
        return mTitleTint;
    }

    public LinearLayout getTitleBar() {
        return mTitleBar;
    }

    public TextView getTitleView() {
        return mTitleView;
    }

    public ViewGroup getLeftButton() {
        return mLeftView;
    }

    public ImageView getLeftImg() {
        return mLeftImg;
    }

    public ViewGroup getRightButton() {
        return mRightView;
    }

    public ImageView getRightImg() {
        return mRightImg;
    }

    public ViewGroup getRightExtraView() {
        return mRightExtraView;
    }

    /**
     * Unchecked cast of the presenter set in initPresenter; a mismatch surfaces only where the
     * caller uses the result as T.
     */
    @SuppressWarnings("unchecked")
    public T getPresenter() {
        return (T) mPresenter;
    }

    public void setLeftImage(int icon) {
        mLeftImg.setImageDrawable(drawable(icon));
    }

    public void setLeftText(String text) {
        mLeftButton.setText(text);
    }

    /**
     * Unlike the left-side setters, the right-side setters skip silently when the view is absent
     * and make the view visible when it is present.
     */
    public void setRightImage(int icon) {
        if (mRightImg != null) {
            mRightImg.setVisibility(View.VISIBLE);
            mRightImg.setImageDrawable(drawable(icon));
        }
    }

    public void setRightText(String text) {
        if (mRightButton != null) {
            mRightButton.setVisibility(View.VISIBLE);
            mRightButton.setText(text);
        }
    }

    /**
     * 判断 是否大于一万，显示成xxw
     */
    public String formatNumW(String num) {
        // The text is parsed with the default locale's number format; a parse failure counts as 0
        // and so returns the text unchanged.
        double n;
        try {
            n = NumberFormat.getInstance().parse(num).doubleValue();
        } catch (ParseException e) {
            e.printStackTrace();
            n = 0;
        }
        // Only values strictly above 10000 are shortened: "12345" becomes 1.2345, printed with one
        // decimal as "1.2w", while "10000" comes back as is.
        if (n > 10000.0) {
            return String.format(Locale.CHINA, "%1.1fw", n / 10000.0);
        } else {
            return num;
        }
    }

    /**
     * 判断 是否大于一万，显示成xx万
     */
    public String formatNum(String num) {
        double n;
        try {
            n = NumberFormat.getInstance().parse(num).doubleValue();
        } catch (ParseException e) {
            e.printStackTrace();
            n = 0;
        }
        // Same rule as formatNumW with a different suffix: "25000" gives 2.5 and prints "2.5万".
        if (n > 10000.0) {
            return String.format(Locale.CHINA, "%1.1f万", n / 10000.0);
        } else {
            return num;
        }
    }

    /**
     * Empty or null text leaves the view's current text in place rather than clearing it.
     */
    public void setTextWithNoNull(TextView et, String text) {
        if (!TextUtils.isEmpty(text)) {
            et.setText(text);
        }
    }

    @Override
    public UserManager getUserManager() {
        return mUserManager;
    }

    @ColorInt
    public int color(@ColorRes int color) {
        // Both branches resolve a color resource id to an ARGB value; ContextCompat is used from
        // API 23 on, the older Resources call below it.
        int result = 0x0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            result = ContextCompat.getColor(this, color);
        } else {
            result = getResources().getColor(color);
        }
        return result;
    }

    /**
     * 加载图片的接口
     *
     * @param drawable
     * @return
     */
    public Drawable drawable(@DrawableRes int drawable) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return ContextCompat.getDrawable(this, drawable);
        }
        return getResources().getDrawable(drawable);
    }

    /**
     * 获取字符串资源
     *
     * @param txt
     * @return
     */
    public String string(@StringRes int txt) {
        return getResources().getString(txt);
    }

    /**
     * The return type is inferred from the assignment target, so a wrong target type fails with
     * ClassCastException at the call site.
     */
    public <E extends View> E $(int viewId) {
        return findViewById(viewId);
    }

    /**
     * Searches only inside parent when one is given; a null parent falls back to a lookup over the
     * whole activity.
     */
    @SuppressWarnings("unchecked")
    public <E extends View> E $(View parent, int viewId) {
        if (parent != null) {
            return parent.findViewById(viewId);
        }
        return $(viewId);
    }

    /**
     * Subscriptions added here are disposed in onDestroy; before onCreate the container is null
     * and the subscription is not tracked.
     */
    protected void addDisposable(Disposable disposable) {
        if (mCompositeDisposable != null) {
            mCompositeDisposable.add(disposable);
        }
    }

    /**
     * clear disposes the current subscriptions but keeps the container usable for later additions,
     * unlike dispose in onDestroy.
     */
    protected void clearDisposables() {
        if (mCompositeDisposable != null) {
            mCompositeDisposable.clear();
        }
    }

    /**
     * On each keyboard show, mView's layout height is set to the reported overlay height minus the
     * status bar and navigation bar heights; hiding the keyboard leaves the height as last set.
     */
    protected void addKeyboardListener(Activity mact, View mView) {
        QMUIKeyboardHelper.setVisibilityEventListener(mact, new QMUIKeyboardHelper.KeyboardVisibilityEventListener() {
            @Override
            public boolean onVisibilityChanged(boolean keyboardVisible, int overlayHeight) {
                if (keyboardVisible) {
                    mView.getLayoutParams().height = overlayHeight - QMUIStatusBarHelper.getStatusbarHeight(mact) - HMStatusBarHelper.getNavigationBarHeight(mact);
                }
                return false;
            }
        });
    }

    public void setLightStatusBar(boolean b) {
        if (b) {
            QMUIStatusBarHelper.setStatusBarLightMode(this);
        } else {
            QMUIStatusBarHelper.setStatusBarDarkMode(this);
        }
    }

    /**
     * 判断是否登录
     *
     * @return 布尔
     */
    public boolean isLogin() {
        // Uses the shared user manager and treats any non-empty user name as logged in, while
        // checkPermission asks mUserManager.isLogin instead.
        return !TextUtils.isEmpty(UserManager.sharedUserManager(this).getUserName());
    }


    /**
     * Gates an action on two checks in order: not logged in navigates to login, and logged in
     * without a verified phone navigates to phone binding. Either case returns false, and
     * showDialog is passed on to the navigator.
     */
    public boolean checkPermission(boolean showDialog) {
        if (!mUserManager.isLogin()) {
            ChannelForward.navigator2Login(showDialog);
            return false;
        }
        return checkPhoneIsExist(showDialog);
    }

    public boolean checkPhoneIsExist(boolean showDialog) {
        if (!mUserManager.isVerifyPhone()) {
            ChannelForward.navigator2BindPhone(showDialog);
            return false;
        }
        return true;
    }

    public void userLogin(@Nullable Bundle opts, int requestcode) {
        // Starts login from the app's top activity rather than this one, so any result arrives
        // there; a requestcode of -1 starts it without expecting a result.
        Activity mAM = ZstjApp.getInstance().getTopActivity();
        AnimCommon.set(R.anim.slide_bottom_in, 0);
        Intent intent = new Intent(mAM, BasicLoginActivity.class);
        if (opts != null) {
            intent.putExtras(opts);
        }
        if (requestcode != -1) {
            mAM.startActivityForResult(intent, requestcode);
        } else {
            mAM.startActivity(intent);
        }
        mAM.overridePendingTransition(R.anim.slide_bottom_in, 0);
    }

    public void userLogin() {
        AnimCommon.set(R.anim.slide_bottom_in, 0);
        BasicLoginActivity.start(this, 0);
    }

    /**
     * Reads the saved account list, stored as JSON under user_list, and keeps the first entry for
     * each uid. For uids a, b, a, c, b the pass for index 0 drops the second a, giving a, b, c, b,
     * and the pass for index 1 drops the last b, giving a, b, c. Returns null when nothing is
     * stored.
     */
    public List<UserModel> getUserList() {
        String userJson = XmlUtil.getString(this, "user_list");
        List<UserModel> list = null;
        if (!TextUtils.isEmpty(userJson)) {
            try {
                list = StringUtil.JsonParseArray(userJson, UserModel.class);
                if (list != null) {
                    for (int i = 0; i < list.size() - 1; i++) {
                        // Scanning j from the end down keeps indices below j valid after a
                        // removal, and the entries after j were already checked.
                        for (int j = list.size() - 1; j > i; j--) {
                            if (list.get(j).getUid().equals(list.get(i).getUid())) {
                                list.remove(j);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    /**
     * Moves or adds the account to the end of the saved list. Because getUserList leaves at most
     * one entry per uid, at most one existing entry matches and is removed before the append. A
     * null model or an empty uid saves nothing.
     */
    public void addUserInfo(UserModel userModel) {
        List<UserModel> list = getUserList();
        if (list == null) {
            list = new ArrayList<>();
        }
        if (userModel == null) {
            return;
        }
        if (!TextUtils.isEmpty(userModel.getUid())) {
            if (list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).getUid().equals(userModel.getUid())) {
                        list.remove(i);
                    }
                }
            }
            list.add(userModel);
            XmlUtil.saveString(this, "user_list", JSON.toJSONString(list));
        }
    }

    /**
     * Matches by username, not uid; username must not be null because equals is called on it. An
     * empty stored list is left untouched, while a list emptied by this removal also logs the user
     * out before it is saved.
     */
    public void removeUserInfo(String username) {
        List<UserModel> list = getUserList();
        if (list == null) {
            return;
        }
        if (list.size() == 0) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            if (username.equals(list.get(i).getUsername())) {
                list.remove(i);
            }
        }
        if (list.size() == 0) {
            mUserManager.logout();
        }
        XmlUtil.saveString(this, "user_list", JSON.toJSONString(list));
    }

    /**
     * 是否已关注某人
     */
    public boolean isFocused(String focusObjId) {
        // Looks up the local database through selectIsChatLimit with the current uid and the given
        // id.
        return mDBService.selectIsChatLimit(mUserManager.getUid(), focusObjId);
    }

    /**
     * 自己的判断
     */
    public boolean isSelf(String theUid) {
        // An empty current uid never matches, even when theUid is empty too.
        return !TextUtils.isEmpty(mUserManager.getUid()) && mUserManager.getUid().equals(theUid);
    }

    public boolean isPraised(String TCid, String Type) {
        // The lookup key joins uid, TCid and Type with underscores: uid 42, TCid 7 and Type 1 give
        // 42_7_1.
        return mDBService.selectIszan_Liebiao(mUserManager.getUid() + "_" + TCid + "_" + Type);
    }

    @Deprecated
    protected void showWinGold(LinearLayout ly, TextView tv) {
    }

    /**
     * Fetches a notice in the background and, back on the main thread, shows it in the given bar
     * at most once per notice id.
     */
    public class NoticeAsynTask extends AsyncTask<String, String, String> {
        private LinearLayout lypopwingold;
        private TextView congratulationsonwinning;

        public NoticeAsynTask(LinearLayout ly, TextView tv) {
            this.lypopwingold = ly;
            this.congratulationsonwinning = tv;
        }

        /**
         * Runs off the main thread as a GET with m=Api and a=notice; the raw response string goes
         * to onPostExecute.
         */
        @Override
        protected String doInBackground(String... params) {
            Map<String, String> map = new HashMap<>();
            map.put("m", "Api");
            map.put("a", "notice");
            return HttpQuery.httpGetQuery("html-expand.service.example/Dzp", "index.php", map);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (result != null) {
                try {
                    JSONObject obj = new JSONObject(result);
                    String id = obj.optString("id");
                    String text = obj.optString("text");
                    String appurl = obj.optString("appurl");
                    int num = obj.optInt("num");
                    // num is saved before the id check, so it updates even when the notice was
                    // already shown.
                    XmlUtil.saveInt(HMBaseActivity.this, "wingold", "num", num);
                    String oldid = XmlUtil.getString(HMBaseActivity.this, "wingold", "id");
                    // A notice whose id matches the stored one was shown before and is skipped; a
                    // new id is stored only after its banner starts.
                    if (id.equals(oldid)) {
                        return;
                    }
                    congratulationsonwinning.setText(text);
                    createAlertToastAnim(lypopwingold, appurl);
                    XmlUtil.saveString(HMBaseActivity.this, "wingold", "id", id);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Records the display time under wingold/savetime, then runs one set on views: a slide down
     * from above over 0–3000 ms, full opacity held from 3000 to 6000 ms, and a slide back up from
     * 5000 to 8000 ms, after which views is hidden and made unclickable.
     */
    protected void createAlertToastAnim(final View views, final String url) {
        XmlUtil.saveLong(this, "wingold", "savetime", System.currentTimeMillis());
        set = new AnimationSet(true);
        // 60 dp in pixels; the entry slide starts 10 px further up than the exit slide ends.
        int height = DensityUtils.dip2px(this, 60.0F);

        Animation from2to = new TranslateAnimation(0, 0, -height - 10, 0);
        from2to.setDuration(3000);
        from2to.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                views.setVisibility(View.VISIBLE);
                views.setClickable(true);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }
        });
        from2to.setFillAfter(true);
        set.addAnimation(from2to);
        //透明的动画
        Animation from2alpha = new AlphaAnimation(1f, 1);
        from2alpha.setDuration(3000);
        from2alpha.setStartOffset(3000);
        from2alpha.setFillAfter(true);
        set.addAnimation(from2alpha);
        //向上移出的动画
        Animation myAnimation_Translate2 = new TranslateAnimation(0, 0, 0, -height);
        myAnimation_Translate2.setDuration(3000);
        myAnimation_Translate2.setStartOffset(5000);
        myAnimation_Translate2.setFillAfter(true);
        myAnimation_Translate2.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                views.setClickable(false);
                views.setVisibility(View.GONE);
            }
        });
        set.addAnimation(myAnimation_Translate2);
        // Tapping stops the animation, forwards the url through channelForward and sets views
        // invisible.
        views.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                views.clearAnimation();
                ChannelForward.UriForwardItem item = ChannelForward.returnUriForwardAdapterParams(url);
                channelForward.redirectByForwardItemInBackground(item, new ChannelForward.RedirectCallBack() {
                    @Override
                    public void onError() {
                    }
                });
                views.setVisibility(View.INVISIBLE);
                views.clearAnimation();
            }
        });
        views.startAnimation(set);
    }

    public void goToActivity(Class<?> cls) {
        Intent intent = new Intent(this, cls);
        startActivity(intent);
    }

    /**
     * Each map entry becomes a string extra; a null map starts the activity with no extras. The
     * result comes back to onActivityResult with requestCode.
     */
    public void goToActivityForResult(int requestCode, Class<?> cls,
                                      Map<String, String> listData) {
        Intent intent = new Intent(this, cls);
        if (listData != null) {
            Set<String> keySet = listData.keySet();
            String[] keys = keySet.toArray(new String[0]);
            for (String key : keys) {
                intent.putExtra(key, listData.get(key));
            }
        }
        startActivityForResult(intent, requestCode);
    }

    /**
     * keys和values应长度一致,不一致时只添加两者中较短长度的部分
     *
     * @param cls
     * @param keys
     * @param values
     */
    public void goToActivity(Class<?> cls, String[] keys, String[] values) {
        Intent intent = new Intent(this, cls);
        // Both arrays must be non-null; if either is empty no extras are added at all, and a
        // length mismatch is logged through Logger before the shorter length is used.
        if (keys.length > 0 && values.length > 0) {
            if (keys.length != values.length) {
                com.orhanobut.logger.Logger.e("keys.length != values.length");
            }
            int array_length = Math.min(keys.length, values.length);
            for (int i = 0; i < array_length; i++) {
                intent.putExtra(keys[i], values[i]);
            }
        }
        startActivity(intent);
    }

    /**
     * 启动 App 跳转的 方法
     */
    public void jumpToActivity(String url) {
        goTo(url);
    }

    /**
     * An item without a forward url is redirected as it is; one with a url is rebuilt from that
     * url through goTo. A null item does nothing.
     */
    public void jumpToActivity(ChannelForward.ForwardItem params) {
        if (params == null) {
            return;
        }
        String url = params.getForwardUrl();
        if (TextUtils.isEmpty(url)) {
            channelForward.redirectByForwardItemInBackground(params,
                    new ChannelForward.RedirectCallBack() {

                        @Override
                        public void onError() {
                        }
                    });
        } else {
            goTo(url);
        }
    }

    /**
     * Parses the url into a forward item and redirects in the background; an empty url is ignored,
     * and the callbacks add no handling of their own.
     */
    private void goTo(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        ChannelForward.UriForwardItem item = ChannelForward.returnUriForwardAdapterParams(url);
        channelForward.redirectByForwardItemInBackground(item, new ChannelForward.RedirectCallBack() {
            @Override
            public void onComplete() {
                super.onComplete();
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onError() {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only an OK result for request code 9527. The tab type comes from the
        // intent_bundle_extras bundle: a type of 3 builds the forward url ending in type=3 and
        // jumps to it, while a missing or non-positive type skips the jump.
        if (resultCode == RESULT_OK && requestCode == 9527) {
            int typeTab = -1;
            if (data != null) {
                Bundle bundle = data.getBundleExtra("intent_bundle_extras");
                if (bundle != null) {
                    typeTab = bundle.getInt("type", -1);
                }
            }
            if (typeTab > 0) {
                String jumpUrl = "hyhy://www.forward.example/forward?type=" + typeTab;
                jumpToActivity(jumpUrl);
            }
            // Mission sync runs for every OK result with this request code, whether or not a jump
            // happened, and is bound to this activity's lifecycle.
            UserModel.syncMission(this, bindToLifecycle());
        }
    }

    @Override
    protected void createPresenter() {
        //具体交给子类去实现
    }

    /**
     * 注入presenter
     *
     * @param presenter
     */
    @Override
    public void initPresenter(RxPresenter presenter) {
        // A null presenter throws NullPointerException with this message; otherwise the presenter
        // receives this activity as its lifecycle provider.
        Preconditions.checkNotNull(presenter, "presenter not null");
        mPresenter = presenter;
        mPresenter.injectLifecycleProvider(this);
    }

    /**
     * Returns false when no tvItemTitle view is found or it is not a TextView; otherwise shows it
     * for non-empty text, hides it for empty text, and sets the text either way.
     */
    protected boolean setTitle(String str) {
        TextView tv = null;
        try {
            tv = findViewById(R.id.tvItemTitle);
        } catch (ClassCastException e) {
        }
        if (tv != null) {
            if (TextUtils.isEmpty(str)) {
                tv.setVisibility(View.GONE);
            } else {
                tv.setVisibility(View.VISIBLE);
            }
            tv.setText(str);
        } else {
            return false;
        }
        return true;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initUi() {

    }

    @Override
    protected void initEvents() {

    }

    /**
     * Takes effect at once when the title bar exists; before initTitleBar it only records the
     * choice for that call.
     */
    public void setHiddenTitleBar(boolean isHideTitleBar) {
        this.isHiddenTitleBar = isHideTitleBar;
        if (mTitleBar != null) {
            mTitleBar.setVisibility(isHideTitleBar ? View.GONE : View.VISIBLE);
        }
    }

    public boolean isHiddenTitleBar() {
        return isHiddenTitleBar;
    }

    public void onclickBack(View widget) {
        onBackPressed();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        ButterKnife.bind(this);
    }

    /**
     * Must be called after onCreate has set activity_base, since base_content comes from it.
     * Builds the title bar, inflates the layout with base_content as parent for its layout params
     * without attaching, adds it, binds views, then runs initViews, initUi, initEvents and getData
     * in that order.
     */
    public void setBaseContentView(int layoutResID) {
        initTitleBar();
        mContentLayout = (LinearLayout) $(R.id.base_content);
        View inflate = LayoutInflater.from(this).inflate(layoutResID, mContentLayout, false);
        mContentLayout.addView(inflate);
        ButterKnife.bind(this);
        initViews();
        initUi();
        initEvents();
        getData();
    }

    /**
     * When hidden, only visibility is set and no child views are looked up or given click
     * listeners, so the title, left and right fields stay null.
     */
    protected void initTitleBar() {
        mTitleBar = $(R.id.title_bar_self);
        if (isHiddenTitleBar) {
            mTitleBar.setVisibility(View.GONE);
        } else {
            mTitleBar.setVisibility(View.VISIBLE);
            mTitleView = $(mTitleBar, R.id.title_bar_title);
            mLeftView = $(mTitleBar, R.id.title_bar_left_view);
            mLeftButton = $(mTitleBar, R.id.title_bar_left_btn);
            mLeftImg = $(mTitleBar, R.id.title_bar_left_iv);
            mRightView = $(mTitleBar, R.id.title_bar_right_view);
            mRightButton = $(mTitleBar, R.id.title_bar_right_btn);
            mRightRedDot = $(mTitleBar, R.id.title_bar_right_dot);
            mRightImg = $(mTitleBar, R.id.title_bar_right_iv);
            mRightExtraView = $(mTitleBar, R.id.title_bar_right_extra_view);
            mLeftView.setOnClickListener(this);
            mTitleView.setOnClickListener(this);
            mRightView.setOnClickListener(this);
        }
    }


    /**
     * Empty str hides the view; any other value shows it with str as its text.
     */
    protected void setLevelText(TextView tv, String str, String content) {
        if (TextUtils.isEmpty(str)) {
            tv.setVisibility(View.GONE);
        } else {
            tv.setVisibility(View.VISIBLE);
            tv.setText(str);
        }
    }

    /**
     * Shows a two-button prompt: ok and cancel dismiss it and then run their runnable if non-null,
     * while dismissing or cancelling the dialog any other way runs neither.
     */
    public void showWifiDialog(final Runnable okRun, final Runnable cancelRun) {
        final CustomDialog dialog = CustomDialog.create(CustomDialog.CustomDialogType.TEXT, this, "温馨提示", "当前处于非wifi模式，继续播放将消耗流量，是否继续？", "继续", "停止", new CustomDialog.DialogListener() {

            @Override
            public void dismiss(CustomDialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void clickOk(CustomDialog dialog) {
                dialog.dismiss();
                if (okRun != null) {
                    okRun.run();
                }

            }

            @Override
            public void clickCancel(CustomDialog dialog) {
                dialog.dismiss();
                if (cancelRun != null) {
                    cancelRun.run();
                }
            }

            @Override
            public void cancel(CustomDialog dialog) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public int dp2px(int dp) {
        return viewSizeCalculator.dp2px(dp);
    }

    /**
     * Called from initInject; the handler runs on the main looper and forwards each message to
     * handleMessage, which subclasses override.
     */
    public void initHandler() {
        mUIHandler = new UIHandler(getMainLooper(), new UIHandler.IHandler() {

            @Override
            public void handleMessage(Message msg) {
                HMBaseActivity.this.handleMessage(msg);
            }

        });
    }

    /**
     * Empty hook receiving each message from mUIHandler on the main thread.
     */
    public void handleMessage(Message msg) {

    }
}
