/*
 * Runs the login flow as a stack of fragments in one container, over a looping, muted background
 * video. onCreate picks the first page from an intent extra, removes any fragments the manager
 * already holds and adds that page. Pages then ask for navigation through onForward and onBack,
 * which hide, show or remove fragments and switch the footer so it is visible only above a
 * LoginFragment. The WeChat, QQ and Sina Weibo logins run only after the agreement button is
 * selected. On success they either return RESULT_OK to the caller or push the phone-binding page
 * when the user manager reports no verified phone. Keyboard changes and page switches call
 * scrollToPosition, which slides the container up clear of the keyboard and back down when it
 * closes, then updates the header when the slide ends.
 */
package com.almefen.view.rebuild.ui.presenters;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.almefen.social.HYHYShare;
import com.almefen.social.qq.HYHYQQ;
import com.almefen.social.sinawb.HYHYSinaWeibo;
import com.almefen.social.weixin.HYHYWeixin;
import com.almefen.util.DensityUtils;
import com.almefen.view.R;
import com.almefen.view.rebuild.base.AnimCommon;
import com.almefen.view.rebuild.base.HMBaseActivity;
import com.almefen.view.rebuild.base.HMBaseFragment;
import com.almefen.view.rebuild.ui.fragments.BindMobileFragment;
import com.almefen.view.rebuild.ui.fragments.IdentifyingCodeFragment;
import com.almefen.view.rebuild.ui.fragments.LoginFragment;
import com.almefen.view.rebuild.ui.fragments.PasswordRetrieveFragment;
import com.almefen.view.rebuild.ui.fragments.UploadIconFragment;
import com.almefen.view.rebuild.widgets.HMVideoView;
import com.qmuiteam.qmui.util.QMUIKeyboardHelper;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 天津人登录
 */
public class BasicLoginActivity extends HMBaseActivity implements HMBaseFragment.OnChangePageListener {

    /**
     * Intent extra key holding a PageType value; onCreate reads it and uses PAGE_TYPE_LOGIN when
     * it is absent.
     */
    private static final String KEY_FRAGMENT = "fragment";
    /**
     * Request code used by both start overloads, so callers can match it in their own
     * onActivityResult.
     */
    public static final int REQUEST_LOGIN = 9527;
    @BindView(R.id.sys_video_view) HMVideoView mSysVideoView;
    @BindView(R.id.login_container) View mContainer;
    @BindView(R.id.login_header_view) View mHeaderView;
    @BindView(R.id.page_title_tv) TextView mTitleTv;
    @BindView(R.id.page_des_tv) TextView mDescriptionTv;
    @BindView(R.id.login_footer_view) View mFooterView;
    @BindView(R.id.user_agreement) View mAgreementView;
    @BindView(R.id.user_agreement_tv) TextView mAgreementTv;
    @BindView(R.id.user_agreement_check_btn) Button mCheckBtn;
    @BindString(R.string.app_name) String mPageTitle;
    /**
     * Fallback description that setHeaderVisible shows when the current page sets no mDesText;
     * mPageTitle is the matching fallback for the title.
     */
    String mPageDes = "天津人的温暖社区，最熟悉的陌生人";

    private FragmentManager manager;
    /**
     * Sums each upward shift that scrollToPosition applies; this class only ever adds to it.
     */
    private int mOffset;

    /**
     * Sixty seconds in milliseconds (1000 * 60).
     */
    public static long COUNT_DOWN = 1000 * 60;
    public static final String KEY_INTENT_EXTRAS = "intent_bundle_extras";
    private HYHYSinaWeibo mSina;
    private String mOpenId;
    private String mAccessToken;
    /**
     * Given to every LoginFragment, both in onCreate and again in addFragment. Through it the page
     * can ask for a rescroll and can check that the agreement was accepted before a login.
     */
    private LoginFragment.OnLayoutChangeListener listener = new LoginFragment.OnLayoutChangeListener() {
        @Override
        public void onLayoutChanged(int hiddenDistance) {
            scrollToPosition();
        }

        @Override
        public boolean isChecked() {
            return checkState();
        }
    };
    /**
     * The check button's selected state is the acceptance flag, toggled by onCheckClicked. When
     * the button is unselected this shows a toast and returns false, and every social login stops
     * there.
     */
    private boolean checkState() {
        if (!mCheckBtn.isSelected()) {
            showToast("请先阅读并同意《用户协议》和《隐私政策》");
            return false;
        }
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setCustomStatus(true);
        super.onCreate(savedInstanceState);
        setHiddenTitleBar(true);
        disableSlideBack();
        // Cleared here; the entry animation is set by the start helpers and the exit animation by
        // finish.
        isOverridePendingTransitionOn = false;
        QMUIStatusBarHelper.translucent(this);
        QMUIStatusBarHelper.setStatusBarDarkMode(this);
        setBaseContentView(R.layout.activity_basic_login);
        ButterKnife.bind(this);
        // Every time the keyboard shows or hides, the container is rescrolled so it stays above
        // the keyboard.
        QMUIKeyboardHelper.setVisibilityEventListener(BasicLoginActivity.this,
                new QMUIKeyboardHelper.KeyboardVisibilityEventListener() {
                    @Override
                    public boolean onVisibilityChanged(boolean keyboardVisible, int height) {
                        scrollToPosition();
                        return false;
                    }
                });
        // Kept in a field because onActivityResult forwards results to it and sinaLogin starts its
        // sign-on through it.
        mSina = HYHYShare.createShareSinaWBFactory(BasicLoginActivity.this);
        HMBaseFragment fragment;
        // Only PAGE_TYPE_BIND opens the phone-binding page, with the footer gone. Any other value,
        // including a missing extra, opens the login page.
        if (getIntent().getIntExtra(KEY_FRAGMENT, PageType.PAGE_TYPE_LOGIN) == PageType.PAGE_TYPE_BIND) {
            fragment = new BindMobileFragment();
            mFooterView.setVisibility(View.GONE);
        } else {
            LoginFragment loginFragment = new LoginFragment();
            fragment = loginFragment;
            loginFragment.setOnLayoutChangeListener(listener);
            mFooterView.setVisibility(View.VISIBLE);
        }
        fragment.setOnChangePageListener(this);
        manager = getSupportFragmentManager();
        // Fragments already held by the manager, such as ones restored with a recreated activity,
        // are removed so the newly chosen page is the only one added.
        if (manager.getFragments().size() != 0) {
            for (int i = 0; i < manager.getFragments().size(); i++) {
                getTransaction(false).remove(manager.getFragments().get(i)).commitAllowingStateLoss();
            }
        }
        // The first page has no from page and no animation; addFragment sets the footer state
        // again for it.
        addFragment(null, fragment, false);
        String s1 = "同意掌上天津";
        // Each agreement link is an anchor inside a white font tag. It is joined to the leading
        // text and a separator to form one HTML string.
        String uesrAgreement = String.format("<font color=#ffffff>《<a href='%1s'>用户协议</a>》</font>", "hyhy://www.portal.example/forward?type=8&channelName=用户协议&url=http%3A%2F%2Fhtml.portal.example%2Fsite%2Findex.php%3Fm%3DApp%26a%3DuserAgreement");
        String s2 = "、";
        String privacyPolicy = String.format("<font color=#ffffff>《<a href='%1s'>隐私政策</a>》</font>", "hyhy://www.portal.example/forward?type=8&channelName=隐私政策&url=http%3A%2F%2Fhtml.portal.example%2Fsite%2Findex.php%3Fm%3DApp%26a%3DprivacyPolicy");
        s1 = s1 + uesrAgreement + s2 + privacyPolicy;
        // The image getter reads an img source as a drawable resource id and sizes it to 14sp
        // square. The built string has no img tag, so the getter is not used for this text.
        Spanned result = Html.fromHtml(s1, source -> {
            int resId = Integer.parseInt(source);
            Drawable drawable = getResources().getDrawable(resId);
            if (drawable != null) {
                drawable.setBounds(0, 0, DensityUtils.sp2px(this, 14), DensityUtils.sp2px(this, 14));
            }
            return drawable;
        }, null);
        mAgreementTv.setText(result);
        // LinkMovementMethod makes the anchors respond to taps; without it the links would show
        // but do nothing when tapped.
        mAgreementTv.setMovementMethod(LinkMovementMethod.getInstance());

        initPlayer();
    }

    private void initPlayer() {
        // An android.resource URI that points at the bundled raw video, so playback reads from the
        // app package.
        String playUrl = "android.resource://" + getPackageName() + "/" + R.raw.login_video;
        mSysVideoView.setVideoURI(Uri.parse(playUrl));
        mSysVideoView.start();
        // Starting again on completion makes the video loop.
        mSysVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                // reset progress
                mSysVideoView.start();
            }
        });
        // reset volume to silent
        mSysVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                // Mutes the video as soon as the player is prepared, before any sound is heard.
                mediaPlayer.setVolume(0, 0);
            }
        });
    }

    /**
     * 添加 & 切换 fragment
     */
    private void addFragment(HMBaseFragment from, HMBaseFragment to, boolean anim) {
        // Hides the current page instead of removing it, so going back can show it again with its
        // state. The target page is shown only if it is both added and found under its class-name
        // tag; otherwise it is added with that tag. Each change goes on the back stack and commits
        // allowing state loss.
        FragmentTransaction transaction = getTransaction(anim);
        if (from != null) {
            transaction.hide(from);
        }
        if (to.isAdded() && manager.findFragmentByTag(to.getClass().getName()) != null) {
            transaction.show(to);
        } else {
            transaction.add(R.id.login_container, to, to.getClass().getName());
        }
        transaction.addToBackStack(null).commitAllowingStateLoss();
        // The footer and listener follow the destination page; only the login page keeps the
        // social-login footer.
        if (to instanceof LoginFragment) {
            mFooterView.setVisibility(View.VISIBLE);
            ((LoginFragment) to).setOnLayoutChangeListener(listener);
        } else {
            mFooterView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 移除 fragment
     */
    private void removeFragment(Fragment fragment, boolean anim) {
        // The second-to-last fragment is the page that will be on top once the given one is
        // removed. With fewer than two fragments nothing happens. The footer is set from that page
        // before the removal is committed.
        int index = manager.getFragments().size() - 2;
        if (index < 0) {
            return;
        }
        Fragment fg = manager.getFragments().get(index);
        if (fg instanceof LoginFragment) {
            mFooterView.setVisibility(View.VISIBLE);
        } else {
            mFooterView.setVisibility(View.INVISIBLE);
        }
        FragmentTransaction transaction = getTransaction(anim);
        transaction.remove(fragment).addToBackStack(null).commitAllowingStateLoss();
    }

    /**
     * 显示前一个 fragment
     */
    private void showTopFragment(boolean anim) {
        FragmentTransaction transaction = getTransaction(anim);
        // onBack calls this right after removeFragment. commitAllowingStateLoss only schedules
        // that removal, so the list still holds the removed page and index size - 2 still points
        // at the page beneath it.
        Fragment fragment = manager.getFragments().get(manager.getFragments().size() - 2);
        transaction.show(fragment).commitAllowingStateLoss();
        if (fragment instanceof LoginFragment) {
            mFooterView.setVisibility(View.VISIBLE);
        } else {
            mFooterView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * get transaction
     */
    private FragmentTransaction getTransaction(boolean anim) {
        // Fade animations are added only when anim is true. The first page and removals pass
        // false.
        FragmentTransaction transaction = manager.beginTransaction();
        if (anim) {
            transaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
        }
        return transaction;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The QQ and Sina helpers get every result first, since their sign-on flows return through
        // this callback.
        HYHYQQ.getInstance(BasicLoginActivity.this).onActivityResultData(requestCode, resultCode, data);
        mSina.onActivityResult(requestCode, resultCode, data);
        // When the launching intent carries type WebBrowser_js_Load, any returning result closes
        // this screen with RESULT_OK and that same intent.
        String type = getIntent().getStringExtra("type");
        if ("WebBrowser_js_Load".equals(type)) {
            setResult(Activity.RESULT_OK, getIntent());
            finish();
        }
        // The top fragment also receives the result; any exception it throws is printed and then
        // ignored.
        if (getCurrentFragment() != null) {
            try {
                getCurrentFragment().onActivityResult(requestCode, resultCode, data);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Clears the shared animation set by the start helpers and plays the slide-down exit.
        AnimCommon.clear();
        overridePendingTransition(0, R.anim.slide_bottom_out);
    }

    /**
     * Treats the last fragment in the manager's list as the visible page and casts it to
     * HMBaseFragment; the list must not be empty.
     */
    protected HMBaseFragment getCurrentFragment() {
        List<Fragment> fragments = manager.getFragments();
        return (HMBaseFragment) fragments.get(fragments.size() - 1);
    }

    @Override
    public void onForward(HMBaseFragment fragment) {
        fragment.setOnChangePageListener(this);
        addFragment(getCurrentFragment(), fragment, true);
        scrollToPosition();
    }

    @Override
    public void onBack() {
        // Backing out of the phone-binding or avatar-upload page logs the current user out before
        // navigating.
        if ((getCurrentFragment() instanceof BindMobileFragment) || (getCurrentFragment() instanceof UploadIconFragment)) {// 退出登录
            mUserManager.logout();
        }
        // With more than one page, the top page is removed and the one beneath is shown with a
        // fade. With only one page, the activity closes.
        if (manager.getFragments().size() > 1) {
            QMUIKeyboardHelper.hideKeyboard(mContainer);
            removeFragment(getCurrentFragment(), false);
            showTopFragment(true);
            scrollToPosition();
        } else {
            finish();
        }
    }

    /**
     * The visible frame is captured now, but the check runs 200 ms later. With the keyboard up,
     * the container's bottom is compared with the frame's bottom. For example, a bottom at 1800 px
     * against a visible bottom of 1200 px gives a difference of 600, so the container moves up 600
     * more. If it already fits, nothing moves. With the keyboard down, it animates back to zero.
     */
    private void scrollToPosition() {
        final Rect rect = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        mContainer.postDelayed(new Runnable() {
            @Override
            public void run() {
                boolean isVisible = QMUIKeyboardHelper.isKeyboardVisible(BasicLoginActivity.this);
                // Header threshold: the header stays visible only while the container's shift is
                // at most 35dp.
                int targetY = dp2px(35);
                if (isVisible) {
                    int[] location = new int[2];
                    mContainer.getLocationInWindow(location);
                    int containerBottom = (location[1] + mContainer.getHeight());
                    int visibleWindowY = rect.bottom;
                    if (containerBottom <= visibleWindowY) {
                        return;
                    }
                    int difference = containerBottom - visibleWindowY;
                    mOffset += difference;
                    startAnimator(mContainer, -difference, targetY, false);
                } else {
                    startAnimator(mContainer, 0, targetY, true);
                }
            }
        }, 200);
    }

    /**
     * Animates with a 100 ms delay and a 200 ms duration. An upward scroll is relative
     * (translationYBy), so repeated calls add up, while a scroll back goes to an absolute 0. When
     * the animation ends, the header shows if scrolling back or if the shift is within targetY.
     * For example, a 600 px shift with targetY of 105 px hides the header.
     */
    private void startAnimator(final View view, int offset, final int targetY, final boolean scrollBack) {
        view.clearAnimation();
        view.animate().setStartDelay(100)
                .setDuration(200)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        view.invalidate();
                        setHeaderVisible(Math.abs(view.getTranslationY()) <= targetY || scrollBack);
                    }
                });
        if (scrollBack) {
            view.animate().translationY(0);
        } else {
            view.animate().translationYBy(offset);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key goes through onBack, so it pops a page instead of closing the
        // screen, and the event is consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mSysVideoView.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // start runs before resume so playback picks up again after onPause paused it.
        mSysVideoView.start();
        mSysVideoView.resume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Clears the shared animation setting, and after the base class teardown stops the video.
        AnimCommon.clear();
        super.onDestroy();
        mSysVideoView.stopPlayback();
    }

    @OnClick(R.id.user_agreement_check_btn)
    void onCheckClicked() {
        // Toggles acceptance; checkState reads this selected flag.
        mCheckBtn.setSelected(!mCheckBtn.isSelected());
    }

    @OnClick({R.id.login_back, R.id.login_wechat_btn, R.id.login_qq_btn, R.id.login_sina_btn})
    public void onViewClicked(View view) {
        // Back always works; each of the three social logins runs only if checkState passes.
        switch (view.getId()) {
            case R.id.login_back:
                onBack();
                break;
            case R.id.login_wechat_btn:
                if (checkState()) {
                    wechatLogin(view);
                }
                break;
            case R.id.login_qq_btn:
                if (checkState()) {
                    qqLogin(view);
                }
                break;
            case R.id.login_sina_btn:
                if (checkState()) {
                    sinaLogin(view);
                }
                break;
            default:
                break;
        }
    }

    private void setFooterVisible(boolean visible) {
        // The footer becomes visible only when both visible is requested and the current page is
        // the login page.
        if (visible && getCurrentFragment() instanceof LoginFragment) {
            mFooterView.setVisibility(View.VISIBLE);
        } else {
            mFooterView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * @param visible whether the header is shown on the pages that have one
     */
    private void setHeaderVisible(boolean visible) {
        // Only the login, code-entry, phone-binding and password-retrieval pages can show the
        // header; any other page always hides it. The title and description come from the current
        // page when it sets them, and otherwise fall back to the app name and the default
        // description.
        if (getCurrentFragment() instanceof LoginFragment ||
                getCurrentFragment() instanceof IdentifyingCodeFragment ||
                getCurrentFragment() instanceof BindMobileFragment ||
                getCurrentFragment() instanceof PasswordRetrieveFragment) {
            mHeaderView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        } else {
            mHeaderView.setVisibility(View.INVISIBLE);
        }
        if (getCurrentFragment().mTitleText != null) {
            mTitleTv.setText(getCurrentFragment().mTitleText);
        } else {
            mTitleTv.setText(mPageTitle);
        }
        if (getCurrentFragment().mDesText != null) {
            mDescriptionTv.setText(getCurrentFragment().mDesText);
        } else {
            mDescriptionTv.setText(mPageDes);
        }
    }

    /**
     * wechat login
     *
     * @param view
     */
    private void wechatLogin(View view) {
        // On success, a user without a verified phone is sent to the binding page; otherwise the
        // caller gets RESULT_OK and the screen closes. On failure a retry toast is shown.
        HYHYWeixin.getInstance(BasicLoginActivity.this).login((b, s) -> {
            if (b) {
                if (!mUserManager.isVerifyPhone()) {
                    toBindMobilePhone();
                } else {
                    setResult(Activity.RESULT_OK, getIntent());
                    finish();
                }
            } else {
                showToast("登录失败，请稍候重试");
            }
        }, BasicLoginActivity.this);
    }

    protected void qqLogin(View v) {
        HYHYShare.createShareQQFactory(BasicLoginActivity.this).login(BasicLoginActivity.this, new IUiListener() {
            @Override
            public void onComplete(Object response) {
                // QQ's response is cast to JSONObject, and its access_token is then sent to the
                // user manager.
                doComplete((JSONObject) response);
            }

            protected void doComplete(JSONObject values) {
                // A missing access_token is printed and leaves token null. In that case nothing
                // further happens and no toast is shown.
                String token = null;
                try {
                    token = values.getString("access_token");
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }
                if (token != null) {
                    mAccessToken = token;
                    // Same outcomes as the WeChat login: phone binding, RESULT_OK with finish, or
                    // a retry toast.
                    mUserManager.userLoginWithQQToken(mAccessToken, (b, s) -> {
                                if (b) {
                                    if (!mUserManager.isVerifyPhone()) {
                                        toBindMobilePhone();
                                    } else {
                                        setResult(Activity.RESULT_OK, getIntent());
                                        finish();
                                    }
                                } else {
                                    showToast("登录失败，请稍候重试");
                                }
                            }
                            , BasicLoginActivity.this);
                }
            }

            @Override
            public void onError(UiError e) {
                // Shows the error detail reported by the QQ SDK.
                showToast(e.errorDetail);
            }

            @Override
            public void onCancel() {

            }
        });
    }

    protected void sinaLogin(View v) {
        // Only a successful sign-on goes on. Its access token is exchanged with the user manager
        // for a login, handled the same way as the other providers.
        mSina.ssoLogin((b, s) -> {
            if (b) {
                String token = mSina.getAccessToken();
                mUserManager.userLoginWithSinaToken(token, (b1, s1) -> {
                            if (b1) {
                                if (!mUserManager.isVerifyPhone()) {
                                    toBindMobilePhone();
                                } else {
                                    setResult(Activity.RESULT_OK, getIntent());
                                    finish();
                                }
                            } else {
                                showToast("登录失败，请稍候重试");
                            }
                        }
                        , BasicLoginActivity.this);
            }
        });
    }

    /**
     * Goes through onForward so the binding page gets the change-page listener and a fade
     * transition.
     */
    protected void toBindMobilePhone() {
        BindMobileFragment fragment = new BindMobileFragment();
        onForward(fragment);
    }

    /**
     * Sets the shared slide-in animation, launches with REQUEST_LOGIN and applies the same
     * slide-in on the caller.
     */
    public static void start(Activity activity, int pageType) {
        AnimCommon.set(R.anim.slide_bottom_in, 0);
        Intent intent = new Intent(activity, BasicLoginActivity.class);
        intent.putExtra(KEY_FRAGMENT, pageType);
        activity.startActivityForResult(intent, REQUEST_LOGIN);
        activity.overridePendingTransition(R.anim.slide_bottom_in, 0);
    }

    public static void start(Activity activity, int pageType, Bundle extras) {
        AnimCommon.set(R.anim.slide_bottom_in, 0);
        Intent intent = new Intent(activity, BasicLoginActivity.class);
        intent.putExtra(KEY_FRAGMENT, pageType);
        // The extras bundle is attached under KEY_INTENT_EXTRAS only when it is non-null.
        if (extras != null) {
            intent.putExtra(KEY_INTENT_EXTRAS, extras);
        }
        activity.startActivityForResult(intent, REQUEST_LOGIN);
        activity.overridePendingTransition(R.anim.slide_bottom_in, 0);
    }

    /**
     * Same as start, but uses the caller's request code.
     */
    public static void startForResult(Activity activity, int pageType, int requestCode) {
        AnimCommon.set(R.anim.slide_bottom_in, 0);
        Intent intent = new Intent(activity, BasicLoginActivity.class);
        intent.putExtra(KEY_FRAGMENT, pageType);
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(R.anim.slide_bottom_in, 0);
    }

    /**
     * Launching from a fragment sends the result back to that fragment, while the transition runs
     * on its host activity.
     */
    public static void startForResult(Fragment fragment, int pageType, int requestCode) {
        AnimCommon.set(R.anim.slide_bottom_in, 0);
        Intent intent = new Intent(fragment.getContext(), BasicLoginActivity.class);
        intent.putExtra(KEY_FRAGMENT, pageType);
        fragment.startActivityForResult(intent, requestCode);
        fragment.getActivity().overridePendingTransition(R.anim.slide_bottom_in, 0);
    }

    /**
     * Values for the KEY_FRAGMENT extra; onCreate compares only against PAGE_TYPE_BIND.
     */
    public interface PageType {
        int PAGE_TYPE_LOGIN = 0;
        int PAGE_TYPE_BIND = 1;
    }
}
