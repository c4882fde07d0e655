/*
 * Replaces the SecVerify one-tap login page with a custom layout, while the SDK's own views do the
 * actual work behind it. onCreate first collects the default views from LoginAdapter and makes the
 * window draw under a transparent status bar. It then hides the default body and title, inflates
 * the custom layout into the default container and wires it up. The custom phone text copies the
 * SDK's masked number, the custom checkbox pushes its state into the SDK's checkbox, and the
 * custom login button clicks the SDK's login button. Agreement links open the SDK's AgreementPage,
 * and a muted background video loops until the page is destroyed.
 */
package com.almefen.view.rebuild.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import androidx.annotation.ColorRes;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.almefen.service.ToastHelper;
import com.almefen.jax.base.style.URLSpanNoUnderline;
import com.almefen.view.R;
import com.almefen.view.rebuild.utils.ViewClickUtil;
import com.almefen.view.rebuild.widgets.HMVideoView;
import com.mob.MobSDK;
import com.mob.secverify.SecVerify;
import com.mob.secverify.ui.AgreementPage;
import com.mob.secverify.ui.component.LoginAdapter;
import com.mob.tools.FakeActivity;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;

public class ZLoginAdapter extends LoginAdapter {
    /**
     * Default container from the SDK. setImmTheme turns off its fitsSystemWindows, and onCreate
     * adds contentView to it at MATCH_PARENT size.
     */
    private LinearLayout vgContainer;
    /**
     * Root of the inflated custom layout. It is null until onCreate inflates it, and initOwnView
     * finds every custom view inside it.
     */
    private View contentView;
    private Button btnLogin;
    private ViewGroup vgBody;
    private TextView tvSecurityPhone;
    private String operator;
    private Activity activity;
    /**
     * Written by buildSpanString with the terms page of the current carrier. It keeps its previous
     * value when the carrier type is not 1, 2 or 3.
     */
    private String url;
    private RelativeLayout rlTitle;
    private HMVideoView videoView;
    private CheckBox cbAgreement;
    /**
     * The SDK's own agreement checkbox, hidden along with the default body. The custom checkbox
     * copies its state into this one.
     */
    private CheckBox oriAgreeCkb;
    private TextView tvOwnPhone;
    private Button otherWayBtn;
    private TextView tvAgreement;
    private TextView telOpTv;

    /**
     * Builds the consent text with two clickable, recolored, non-underlined labels, each opening
     * its page through gotoAgreementPage. Example: 6 lead-in characters come first, then " 用户协议 "
     * at 6..12, "和" at 12 and " 隐私政策 " at 13..19. Each span covers start to start + 6 because both
     * labels, spaces included, are 6 characters long.
     */
    public static SpannableString buildAgreementSpan(Context ctx, @ColorRes int copywriterColor) {
        // %1s and %2s set a minimum width of 1, not argument positions, so the labels are filled
        // in order and never padded. The label colors come from the spans set below.
        String agreementsStr = String.format("已阅读并同意%1s和%2s", " 用户协议 ", " 隐私政策 ");
        int mainColor = ctx.getResources().getColor(copywriterColor);
        int colorText = Color.parseColor("#728AB7");
        SpannableString spanStr = new SpannableString(agreementsStr);

        // 整体文案颜色
        ForegroundColorSpan fcsMain = new ForegroundColorSpan(mainColor);
        // Base color for the whole text. The two labels get their own color span below.
        spanStr.setSpan(fcsMain, 0, agreementsStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // 设置部分文字点击事件 - 用户协议
        if (!TextUtils.isEmpty(" 用户协议 ")) {
            int start = agreementsStr.indexOf(" 用户协议 ");
            ClickableSpan clickableSpan = new ClickableSpan() {

                @Override
                public void updateDrawState(TextPaint ds) {
                    // The override does not call super, so the default link color and underline
                    // are not applied. The label color comes only from the ForegroundColorSpan.
                    ds.setUnderlineText(false);
                }

                @Override
                public void onClick(View widget) {
                    String userAgreementUrl = "hyhy://www.host.example/forward?type=8&channelName=用户协议&url=http%3A%2F%2Fhtml.expand.host.example%2Fportal%2Findex.php%3Fm%3DApp%26a%3DuserAgreement";
                    gotoAgreementPage(userAgreementUrl, " 用户协议 ".trim());
                }
            };
            spanStr.setSpan(clickableSpan, start, start + 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ForegroundColorSpan fcs = new ForegroundColorSpan(colorText);
            spanStr.setSpan(fcs, start, start + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // 设置部分文字点击事件 - 隐私政策
        if (!TextUtils.isEmpty(" 隐私政策 ")) {
            // lastIndexOf finds the second label. With these fixed strings it is also the only
            // match.
            int start = agreementsStr.lastIndexOf(" 隐私政策 ");
            ClickableSpan clickableSpan = new ClickableSpan() {

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setUnderlineText(false);
                }

                @Override
                public void onClick(View widget) {
                    String userAgreementUrl = "hyhy://www.host.example/forward?type=8&channelName=隐私政策&url=http%3A%2F%2Fhtml.expand.host.example%2Fportal%2Findex.php%3Fm%3DApp%26a%3DprivacyPolicy";
                    gotoAgreementPage(userAgreementUrl, " 隐私政策 ".trim());
                }
            };
            spanStr.setSpan(clickableSpan, start, start + 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ForegroundColorSpan fcs = new ForegroundColorSpan(colorText);
            spanStr.setSpan(fcs, start, start + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return spanStr;
    }

    /**
     * Builds the agreement text for the custom page. The two fixed labels go on the first line.
     * When the carrier type is 1, 2 or 3, a second line adds that carrier's service-terms label.
     * Every label is a URLSpanNoUnderline carrying a forward link whose url parameter names the
     * page to show.
     */
    private SpannableString buildSpanString() {
        String operatorTemp = "";
        // The carrier type may be read up to three times here. Each branch sets both the terms url
        // and the label together.
        if (OperatorUtils.getCellularOperatorType() == 1) {
            url = "https://wap.cmpassport.com/resources/html/contract.html";
            operatorTemp = " 中国移动认证服务条款 ";
        } else if (OperatorUtils.getCellularOperatorType() == 2) {
            url = "https://ms.zzx9.cn/html/oauth/protocol2.html";
            operatorTemp = " 中国联通认证服务条款 ";
        } else if (OperatorUtils.getCellularOperatorType() == 3) {
            url = "https://e.189.cn/sdk/agreement/content.do?type=main&appKey=&hidetop=true&returnUrl=";
            operatorTemp = " 中国电信认证服务条款 ";
        }
        final String operator = operatorTemp;

        StringBuilder builder = new StringBuilder();
        builder.append("已阅读并同意").append(" 用户协议 ").append("和").append(" 隐私政策 ");
        if (!TextUtils.isEmpty(operator)) {
            builder.append("\n");
            builder.append("以及");
            builder.append(operator);
        }

        SpannableString spanStr = new SpannableString(builder);

        // 设置部分文字点击事件 - 联通/移动/电信
        int startTemp = builder.indexOf(operator);
        // The operator name is put into the link as it is; the url is percent-encoded, like the
        // fixed links below.
        String formatOperator = String.format("hyhy://www.host.example/forward?type=8&channelName=%1s&url=%2s", operator, Uri.encode(url));
        // Uri.encode percent-encodes the page url so its ":", "/", "?", "&" and "=" do not break
        // up the outer query string.
        ClickableSpan clickableSpan = new URLSpanNoUnderline(formatOperator, operator, null, R.color.white, "", true);
        spanStr.setSpan(clickableSpan, startTemp, startTemp + operator.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // 设置部分文字点击事件 - 用户协议
        if (!TextUtils.isEmpty(" 用户协议 ")) {
            String udVipProtocolUrl = "hyhy://www.host.example/forward?type=8&channelName=用户协议&url=http%3A%2F%2Fhtml.expand.host.example%2Fportal%2Findex.php%3Fm%3DApp%26a%3DuserAgreement";
            // builder and spanStr hold the same characters, so offsets found in builder are valid
            // in spanStr. 6 is the label length including its spaces.
            int start = builder.indexOf(" 用户协议 ");
            ClickableSpan clickableSpan2 = new URLSpanNoUnderline(udVipProtocolUrl, " 用户协议 ", null, R.color.white, "", true);
            spanStr.setSpan(clickableSpan2, start, start + 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // 设置部分文字点击事件 - 隐私政策
        if (!TextUtils.isEmpty(" 隐私政策 ")) {
            String udPrivacyPolicy = "hyhy://www.host.example/forward?type=8&channelName=隐私政策&url=http%3A%2F%2Fhtml.expand.host.example%2Fportal%2Findex.php%3Fm%3DApp%26a%3DprivacyPolicy";
            int start = builder.lastIndexOf(" 隐私政策 ");
            ClickableSpan clickableSpan3 = new URLSpanNoUnderline(udPrivacyPolicy, " 隐私政策 ", null, R.color.white, "", true);
            spanStr.setSpan(clickableSpan3, start, start + 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return spanStr;
    }

    /**
     * Opens the SDK's AgreementPage for the given link, with privacy passed under the "privacy"
     * key. An empty or null url does nothing, and an empty privacy leaves that extra out. It is
     * shown with the MobSDK context, not an activity, so the static spans from buildAgreementSpan
     * can call it.
     */
    public static void gotoAgreementPage(String url, String privacy) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        FakeActivity fakeActivity = new AgreementPage();
        Intent intent = new Intent();
        intent.putExtra("extra_agreement_url", url);
        if (!TextUtils.isEmpty(privacy)) {
            intent.putExtra("privacy", privacy);
        }
        fakeActivity.show(MobSDK.getContext(), intent);
    }

    /**
     * Caches the default views from LoginAdapter. onCreate runs it first because setImmTheme,
     * onCreate and initOwnView all read these fields.
     */
    private void init() {
        vgBody = getBodyView(); //默认正文
        vgContainer = (LinearLayout) getContainerView(); //默认容器
        activity = getActivity();
        rlTitle = getTitlelayout(); //默认标题
        btnLogin = getLoginBtn(); //默认登录按钮
        tvSecurityPhone = getSecurityPhoneText(); //默认掩码手机号
        oriAgreeCkb = getAgreementCheckbox(); //默认勾选框
        operator = getOperatorName(); //运营商名称
    }


    /**
     * Wires the custom layout to the SDK's default views. init must have run and contentView must
     * already be inflated.
     */
    private void initOwnView() {
        //设置状态栏文字颜色
        QMUIStatusBarHelper.setStatusBarDarkMode(activity);
        //将容器布局下移状态栏高度
        View vContainer = contentView.findViewById(R.id.container_view);
        // setImmTheme lets the layout draw under the status bar. Top padding equal to the status
        // bar height keeps the content below it.
        vContainer.setPadding(0, QMUIStatusBarHelper.getStatusbarHeight(activity), 0, 0);

        videoView = contentView.findViewById(R.id.one_key_login_video);
        if (videoView != null) {
            // Plays the raw resource login through an android.resource uri built from the package
            // name and the resource id.
            String uri = "android.resource://" + activity.getPackageName() + "/" + R.raw.login;
            videoView.setVideoURI(Uri.parse(uri));
            videoView.start();
            // Restarting on completion makes the video loop.
            videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    videoView.start();
                }
            });
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    // Mutes the video and crops it to fill the view. An exception here is printed
                    // and playback continues.
                    try {
                        mediaPlayer.setVolume(0.0f, 0.0f);
                        mediaPlayer.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        //同样根据用户自己的布局，设置手机号显示组件
        tvOwnPhone = contentView.findViewById(R.id.phoneNumTv);
        // Copies the masked number the SDK placed in its own text view. onResume copies it again.
        tvOwnPhone.setText(tvSecurityPhone.getText());

        //同样根据用户自己的布局，设置协议显示组件
        tvAgreement = contentView.findViewById(R.id.agreementTv);
        tvAgreement.setText(buildSpanString());
        // A transparent highlight hides the tap flash on links. LinkMovementMethod is what makes
        // the spans respond to taps.
        tvAgreement.setHighlightColor(activity.getResources().getColor(android.R.color.transparent));
        tvAgreement.setMovementMethod(LinkMovementMethod.getInstance());

        cbAgreement = contentView.findViewById(R.id.one_key_agree_ckb);
        cbAgreement.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Sync goes one way only: the hidden SDK checkbox follows the custom one, so the
                // SDK sees the consent given here.
                oriAgreeCkb.setChecked(isChecked);

            }
        });

        telOpTv = contentView.findViewById(R.id.telOpTv);
        String telOp = "";
        // Uses the same carrier type codes as buildSpanString. Any other value hides the provider
        // line.
        switch (OperatorUtils.getCellularOperatorType()) {
            case 1:
                telOp = "移动";
                break;
            case 2:
                telOp = "联通";
                break;
            case 3:
                telOp = "电信";
                break;
            default:
                break;
        }
        if (TextUtils.isEmpty(telOp)) {
            telOpTv.setVisibility(View.GONE);
        } else {
            String tipToSetting = String.format("认证服务由中国%s提供", telOp);
            telOpTv.setText(tipToSetting);
            telOpTv.setVisibility(View.VISIBLE);
        }


        otherWayBtn = contentView.findViewById(R.id.otherWayBtn);
        otherWayBtn.setOnClickListener((View v) -> {
            // A click that ViewClickUtil reports as a repeat within 1000 is ignored.
            if (ViewClickUtil.isDoubleClick(1000)) {
                return;
            }
            // Closes both the activity and the SDK's auth page. The close button below does the
            // same without the repeat-click check.
            activity.finish();
            SecVerify.finishOAuthPage();
        });

        //关闭按钮
        View ivCloseBtn = contentView.findViewById(R.id.closeBtn);
        ivCloseBtn.setOnClickListener((View v) -> {
            activity.finish();
            SecVerify.finishOAuthPage();
        });

        View ivOneKeyBtn = contentView.findViewById(R.id.oneKeyBtn);

        //同样根据用户自己的容器，设置登录按钮，需要执行登录按钮的点击操作
        ivOneKeyBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Login runs through the SDK's hidden button, and only once the custom checkbox is
                // ticked. Otherwise a toast asks the user to accept the terms.
                if (cbAgreement.isChecked()) {
                    btnLogin.performClick();
                } else {
                    String txt = "请阅读并同意使用协议和隐私政策";
                    ToastHelper.with(contentView.getContext())
                            .show(txt);

                }
            }
        });
    }

    private void requestOrientation() {
        // 设置横竖屏
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
    }

    /**
     * From Lollipop on, makes the window draw behind a transparent status bar. On Marshmallow and
     * later the flags are set again with the light status bar flag, which gives dark icons. The
     * container stops fitting system windows, so initOwnView's padding supplies the top inset.
     */
    private void setImmTheme() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                activity.getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
        }
        vgContainer.setFitsSystemWindows(false);
    }

    @Override
    public void onCreate() {
        // Order matters here. init fills the fields the later steps read, and initOwnView needs
        // contentView already inflated and added.
        super.onCreate();
        init(); //初始化默认组件
        setImmTheme(); //这里设置沉浸式状态栏
        requestOrientation(); //这里调整界面横竖屏

        //隐藏默认正文和标题，使用自定义布局
        vgBody.setVisibility(View.GONE);
        rlTitle.setVisibility(View.GONE);
        contentView = View.inflate(activity, R.layout.user_activity_login_onekey, null);
        LinearLayout.LayoutParams lyp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        vgContainer.addView(contentView, lyp);
        initOwnView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // videoView is null if the layout has no video view or initOwnView never ran.
        if (videoView != null) {
            videoView.stopPlayback();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The null check covers onResume running before initOwnView has set the field.
        if (tvOwnPhone != null) {
            tvOwnPhone.setText(tvSecurityPhone.getText());
        }

        if (videoView != null) {
            // Calls start and then resume so the video plays again when the page comes back.
            videoView.start();
            videoView.resume();
        }
    }
}
