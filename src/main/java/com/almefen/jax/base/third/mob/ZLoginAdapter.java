/*
 * Replaces the SecVerify SDK's one-key login page with a custom layout while still using the SDK's
 * own controls for the actual login. onCreate calls init, which reads the SDK's views and
 * registers a loading view, then hides the SDK body and title, adds a custom content view to the
 * SDK container and wires it up in initOwnView. The custom phone label, agreement checkbox and
 * one-key button mirror or forward to the SDK's hidden phone text, checkbox and login button. A
 * muted looping background video runs while the page is shown, and onResume and onDestroy refresh
 * and tear down that state.
 */
package com.almefen.jax.base.third.mob;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.text.Spannable;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;

import com.almefen.jax.base.R;
import com.almefen.jax.base.common.extension.CommonExKt;
import com.almefen.jax.base.style.URLSpanNoUnderline;
import com.almefen.view.rebuild.widgets.HMVideoView;
import com.almefen.jax.base.utils.ZScreenUtilsKt;
import com.mob.MobSDK;
import com.mob.secverify.CustomUIRegister;
import com.mob.secverify.SecVerify;
import com.mob.secverify.ui.AgreementPage;
import com.mob.secverify.ui.component.LoginAdapter;

import com.qmuiteam.qmui.util.QMUIStatusBarHelper;

import java.net.URLEncoder;

/**
 * Login adapter plugged into the SDK; the SDK calls onCreate, onResume and onDestroy, and the
 * getters used in init are only meaningful once super.onCreate has run.
 */
public class ZLoginAdapter extends LoginAdapter {
    /**
     * SDK container view; the custom layout is added here and it must be a LinearLayout or the
     * cast in init fails.
     */
    private LinearLayout vgContainer;

    private ViewGroup vgBody;
    private RelativeLayout rlTitle;
    /**
     * SDK's own login button, hidden with the body; the custom one-key button triggers it via
     * performClick.
     */
    private Button btnLogin;
    private TextView tvSecurityPhone;
    /**
     * SDK's agreement checkbox, kept in step with cbAgreement so the SDK sees the user's consent.
     */
    private CheckBox oriAgreeCkb;
    private String operator;

    private Activity activity;
    private View contentView;
    private HMVideoView videoView;
    private TextView tvOwnPhone;
    private TextView tvAgreement;
    private CheckBox cbAgreement;
    private TextView telOpTv;
    private Button otherWayBtn;
    /**
     * Holds the operator terms URL between the operator check and the encoding step in
     * buildSpanString; it keeps the last value across calls.
     */
    private String url;

    /**
     * Builds the agreement text for the custom page, with white no-underline link spans over the
     * user agreement, privacy policy and, when the operator is known, the operator's terms label.
     */
    private SpannableString buildSpanString() {
        StringBuilder stringBuilder;
        String springStr = "";
        // Operator types 1, 2 and 3 each choose a terms URL and a label; any other value leaves
        // springStr empty so no third agreement line is appended.
        if (OperatorUtils.getCellularOperatorType() == 1) {
            url = "https://wap.cmpassport.com/resources/html/contract.html";
            springStr = " 中国移动认证服务条款 ";
        } else if (OperatorUtils.getCellularOperatorType() == 2) {
            url = "https://ms.zzx9.cn/html/oauth/protocol2.html";
            springStr = " 中国联通认证服务条款 ";
        } else if (OperatorUtils.getCellularOperatorType() == 3) {
            url = "https://e.189.cn/sdk/agreement/content.do?type=main&appKey=&hidetop=true&returnUrl=";
            springStr = " 中国电信认证服务条款 ";

        }
        try {
            // The URL is encoded so it can ride as the url query value of the forward link;
            // encoding failures are only printed and the unencoded value is kept.
            url = URLEncoder.encode(url, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        stringBuilder = new StringBuilder("已阅读并同意 用户协议 和 隐私政策 ");
        if (!TextUtils.isEmpty(springStr)) {
            // Example: for operator type 2 the text becomes the base sentence plus a new line, the
            // joining word and the padded operator label, and the span below covers exactly that
            // label.
            stringBuilder.append("\n以及").append(springStr);
        }
        SpannableString string = new SpannableString(stringBuilder);

        int phoneIndex = stringBuilder.indexOf(springStr);
        // The forward link carries the label as channelName and the encoded terms URL as url.
        string.setSpan(new URLSpanNoUnderline(String.format("hyhy://www.citynews.example/forward?type=8&channelName=%1s&url=%2s", springStr, url), springStr
                , "", activity.getColor(R.color.white), "", true), phoneIndex, phoneIndex + springStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (!TextUtils.isEmpty(" 用户协议 ")) {
            int userProtocolIndex = stringBuilder.indexOf(" 用户协议 ");
            int endIndex = userProtocolIndex + " 用户协议 ".length();
            string.setSpan(new URLSpanNoUnderline("hyhy://www.citynews.example/forward?type=8&channelName=用户协议&url=http%3A%2F%2Fhtml.citynews.example%2Fcitynews%2Findex.php%3Fm%3DApp%26a%3DuserAgreement"
                    , " 用户协议 ", "", activity.getColor(R.color.white), "", true), userProtocolIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (!TextUtils.isEmpty(" 隐私政策 ")) {
            // lastIndexOf is used for the privacy label, the last of the two fixed labels in the
            // sentence.
            int privacyPolicyIndex = stringBuilder.lastIndexOf(" 隐私政策 ");
            int endIndex = privacyPolicyIndex + " 隐私政策 ".length();
            string.setSpan(new URLSpanNoUnderline("hyhy://www.citynews.example/forward?type=8&channelName=隐私政策&url=http%3A%2F%2Fhtml.citynews.example%2Fcitynews%2Findex.php%3Fm%3DApp%26a%3DprivacyPolicy"
                    , " 隐私政策 ", "", activity.getColor(R.color.white), "", true), privacyPolicyIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return string;
    }

    /**
     * Opens the SDK agreement page for a URL; does nothing on an empty URL and adds the privacy
     * title extra only when it is non-empty.
     */
    public static void gotoAgreementPage(String agreementUrl, String privacy) {
        if (TextUtils.isEmpty(agreementUrl)) return;
        AgreementPage agreementPage = new AgreementPage();
        Intent intentData = new Intent();
        intentData.putExtra("extra_agreement_url", agreementUrl);
        if (!TextUtils.isEmpty(privacy)) {
            intentData.putExtra("privacy", privacy);
        }
        // Uses the SDK's stored context rather than an activity, so this static helper can be
        // called from span click handlers.
        agreementPage.show(MobSDK.getContext(), intentData);
    }

    private void init() {
        // Registers a centred waiting dialog layout as the SDK loading view; onDestroy clears this
        // registration again.
        View loginView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_waiting, null);
        RelativeLayout.LayoutParams loadingViewParams = new RelativeLayout.LayoutParams
                (ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        loadingViewParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        loginView.setLayoutParams(loadingViewParams);
        CustomUIRegister.setCustomizeLoadingView(loginView);
        // Caches the SDK views and operator name that the rest of the class reads; it must run
        // before setImmTheme and initOwnView, which use activity, vgContainer, tvSecurityPhone,
        // oriAgreeCkb and btnLogin.
        vgBody = getBodyView();
        vgContainer = (LinearLayout) getContainerView();
        activity = getActivity();
        rlTitle = getTitlelayout();
        btnLogin = getLoginBtn();
        tvSecurityPhone = getSecurityPhoneText();
        oriAgreeCkb = getAgreementCheckbox();
        operator = getOperatorName();

    }

    private void initOwnView() {
        QMUIStatusBarHelper.setStatusBarDarkMode(activity);
        // Pads the custom layout's top by the status-bar height because setImmTheme lays the
        // window out under the status bar.
        contentView.findViewById(R.id.container_view).setPadding(0, ZScreenUtilsKt.STATUS_BAR_HEIGHT(activity), 0, 0);

        videoView = (HMVideoView) contentView.findViewById(R.id.one_key_login_video);
        if (videoView != null) {
            // Plays the bundled background video from the app's raw resources.
            String uri = "android.resource://" + activity.getPackageName() + "/" + R.raw.video_login_bg;
            //设置视频路径
            videoView.setVideoURI(Uri.parse(uri));
            //开始播放视频
            videoView.start();
            //播放完回调
            videoView.setOnCompletionListener((MediaPlayer mp) ->
                    //设置重新播放
                    videoView.start());
            // The player is only available once prepared, so muting and crop scaling are applied
            // here.
            videoView.setOnPreparedListener(mp -> {
                // 配置视频播放器
                configurePlayer(mp);
            });
        }
        //手机号码显示
        tvOwnPhone = (TextView) contentView.findViewById(R.id.phoneNumTv);
        // Copies the SDK's masked phone number into the custom label; onResume copies it again.
        tvOwnPhone.setText(tvSecurityPhone.getText());
        //用户协议显示
        tvAgreement = (TextView) contentView.findViewById(R.id.agreementTv);
        tvAgreement.setText(buildSpanString());
        // A transparent highlight stops the link tap from painting a background, and
        // LinkMovementMethod makes the spans clickable.
        tvAgreement.setHighlightColor(activity.getResources().getColor(android.R.color.transparent));
        tvAgreement.setMovementMethod(LinkMovementMethod.getInstance());
        cbAgreement = (CheckBox) contentView.findViewById(R.id.one_key_agree_ckb);
        //同步SDK自带协议勾选框
        cbAgreement.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // One-way sync: only changes made on the custom checkbox reach the SDK checkbox.
                oriAgreeCkb.setChecked(isChecked);
            }
        });
        //认证服务提供方
        telOpTv = contentView.findViewById(R.id.telOpTv);
        //判断运营商
        int operate = OperatorUtils.getCellularOperatorType();
        String telOp = "";
        // Same operator codes as buildSpanString; an unknown code leaves telOp empty and hides the
        // provider line.
        switch (operate) {
            case 1:
                telOp = "移动";
                break;
            case 2:
                telOp = "联通";
                break;
            case 3:
                telOp = "电信";
                break;
        }
        if (TextUtils.isEmpty(telOp)) {
            telOpTv.setVisibility(View.GONE);
        } else {
            //根据运营商的字段进行设置显示
            String tip = String.format("认证服务由中国%s提供", telOp);
            telOpTv.setText(tip);
            telOpTv.setVisibility(View.VISIBLE);
        }
        //其他登录方式
        otherWayBtn = (Button) contentView.findViewById(R.id.otherWayBtn);
        // Other-login goes through the debounced handler, while close uses the undebounced one.
        otherWayBtn.setOnClickListener(this::handleBackClick);
        //关闭
        View closeBtn = contentView.findViewById(R.id.closeBtn);
        closeBtn.setOnClickListener(this::handleCloseClick);
        //一键登录
        View oneKeyBtn = contentView.findViewById(R.id.oneKeyBtn);
        oneKeyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Login proceeds only when the custom checkbox is ticked; the SDK button then runs
                // the real verification, with its own checkbox already synced to true.
                if (cbAgreement.isChecked()) {
                    btnLogin.performClick();
                } else {
                    CommonExKt.showToast(this, "请阅读并同意使用协议和隐私政策", true, 1, 17);
                }
            }
        });


    }

    /**
     * Static, so the debounce window is shared by every instance and caller of isDoubleClick.
     */
    private static long mLastClick;
    /**
     * Returns true when called within timeInterval ms of the last accepted call; only accepted
     * calls update mLastClick. Example with 1000: calls at 0 ms, 600 ms and 1200 ms give false,
     * true and false, since 1200 minus 0 exceeds 1000.
     */
    public static boolean isDoubleClick(long timeInterval) {
        if (System.currentTimeMillis() - mLastClick <= timeInterval) {
            return true;
        }
        mLastClick = System.currentTimeMillis();
        return false;
    }

    // 配置视频播放器：静音并按裁剪方式缩放
    private static void configurePlayer(MediaPlayer mediaPlayer) {
        // Errors from the player, such as calls in a wrong state, are printed and ignored so video
        // setup cannot break the page.
        try {
            // 设置音量为0
            mediaPlayer.setVolume(0f, 0f);

            // 设置视频缩放模式为裁剪填充
            mediaPlayer.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void handleCloseClick(View view) {
        // Finishes the activity and then asks the SDK to close its authorization page.
        activity.finish();
        SecVerify.finishOAuthPage();
    }

    private void handleBackClick(View view) {
        // 防抖动处理
        if (ZLoginAdapter.isDoubleClick(1000)) {
            return;
        }
        activity.finish();
        SecVerify.finishOAuthPage();
    }


    @SuppressLint("SourceLockedOrientationActivity")
    private void requestOrientation() {
        // On Android 8.0 (API 26) the requested orientation is left unchanged; on every other
        // version the page is locked to portrait.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    private void setImmTheme() {
        // The later setSystemUiVisibility call replaces these flags, so the flags in effect are
        // light status bar plus full-screen layout.
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        // Lets content draw under the status bar; initOwnView adds the matching top padding.
        vgContainer.setFitsSystemWindows(false);
    }

    /**
     * Builds an agreement sentence for callers outside this page: the whole text in the given
     * color, with the two labels in a fixed link color and clickable without underline.
     */
    public static SpannableString buildAgreementSpan(Context context, @ColorRes int color) {
        String backFormat = "<font color=\"#728AB7\">%1s</font>";
        String beforeStr = "已阅读并同意";
        String middleStr = " 用户协议 ";
        String lastStr = " 隐私政策 ";
        // Html.fromHtml(...).toString() drops the font tags, so the link colors come only from the
        // ForegroundColorSpans added below.
        String formatUserAgreementText = Html.fromHtml(beforeStr + String.format(backFormat, middleStr) + "和" + String.format(backFormat, lastStr)).toString();
        int backColor = context.getResources().getColor(color);
        int middleColor = Color.parseColor("#728AB7");
        SpannableString userAgreementText = new SpannableString(formatUserAgreementText);
        // Base color over the whole text; the per-label color spans added afterwards are layered
        // over it for their ranges.
        userAgreementText.setSpan(new ForegroundColorSpan(backColor), 0, formatUserAgreementText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (!TextUtils.isEmpty(middleStr)) {
            int userProtocolIndex = formatUserAgreementText.indexOf(middleStr);
            int endIndex = userProtocolIndex + middleStr.length();
            ClickableSpan userSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    String url = "hyhy://www.citynews.example/forward?type=8&channelName=用户协议&url=http%3A%2F%2Fhtml.citynews.example%2Fcitynews%2Findex.php%3Fm%3DApp%26a%3DuserAgreement";
                    // Opens the SDK agreement page with the forward link and the trimmed label as
                    // its title.
                    gotoAgreementPage(url, middleStr.trim());
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setUnderlineText(false);
                }
            };
            userAgreementText.setSpan(userSpan, userProtocolIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            userAgreementText.setSpan(new ForegroundColorSpan(middleColor), userProtocolIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        if (!TextUtils.isEmpty(lastStr)) {
            int privacyPolicyIndex = formatUserAgreementText.lastIndexOf(lastStr);
            int endIndex = privacyPolicyIndex + lastStr.length();
            ClickableSpan privacySpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    String url = "hyhy://www.citynews.example/forward?type=8&channelName=隐私政策&url=http%3A%2F%2Fhtml.citynews.example%2Fcitynews%2Findex.php%3Fm%3DApp%26a%3DprivacyPolicy";
                    gotoAgreementPage(url, lastStr.trim());
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setUnderlineText(false);
                }
            };
            userAgreementText.setSpan(privacySpan, privacyPolicyIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            userAgreementText.setSpan(new ForegroundColorSpan(middleColor), privacyPolicyIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return userAgreementText;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        init();
        setImmTheme();
        requestOrientation();
        // The SDK body and title are hidden rather than removed because btnLogin, the phone text
        // and the checkbox inside them are still driven from the custom view.
        vgBody.setVisibility(View.GONE);
        rlTitle.setVisibility(View.GONE);
        // contentView must be inflated before initOwnView, which looks up every custom control in
        // it.
        contentView = View.inflate(activity, R.layout.user_activity_login_onekey, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        vgContainer.addView(contentView, params);

        initOwnView();
    }

    @Override
    public void onDestroy() {
        // Clears the static loading-view registration from init so the next login page does not
        // reuse this page's view.
        CustomUIRegister.setCustomizeLoadingView(null);
        MobHelper.finishOAuthPage();
        super.onDestroy();
        // Stops the looping video; its completion listener would otherwise restart it.
        if (videoView != null) {
            videoView.stopPlayback();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Null check covers onResume arriving before initOwnView has set the label; the SDK phone
        // text is copied again on each resume.
        if (tvOwnPhone != null) {
            tvOwnPhone.setText(tvSecurityPhone.getText());
        }

        if (videoView != null) {
            // Restarts the background video after the page returns to the foreground.
            videoView.start();
            videoView.resume();
        }
    }
}
