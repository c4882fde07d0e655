/*
 * First step of account and password recovery: the user enters a phone number, a background task
 * asks BBSService to send a code to it, and on success RetrievePasswordActivity2 opens with that
 * number while this screen finishes. If the server reports code 927, a hidden panel is shown whose
 * buttons either start a QQ chat or hide the panel again. A separate contact path,
 * onClickMySister, sends signed-in users to a private message through ChannelForward and everyone
 * else to a QQ chat when a QQ app is installed. The submit button stays disabled from a tap until
 * that attempt ends.
 */
package com.almefen.view.usercenter;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.almerex.util.ContentDecoder;
import com.almefen.service.BBSService;
import com.almefen.service.ChannelForward;
import com.almefen.service.UserManager;
import com.almefen.util.NetUtil;
import com.almefen.view.R;
import com.almefen.view.base.BaseActivity;
import com.almefen.view.rebuild.utils.StringUtil;
import com.tencent.connect.auth.QQAuth;
import com.tencent.open.wpa.WPA;

import app.http.ApiResult;

import java.util.HashMap;
import java.util.Map;

public class RetrievePasswordActivity extends BaseActivity {

    /**
     * Panel revealed for error code 927. It holds the confirm and cancel buttons that are wired in
     * GetNumberAsy.
     */
    RelativeLayout lianxixiaobian;
    TextView tv_connect;
    /**
     * Trimmed input, written on the main thread before GetNumberAsy runs and read by both its
     * background step and its result step.
     */
    String phone;
    RelativeLayout tijiao;
    TextView tvtitle;
    EditText et;
    private ChannelForward channelForward;

    /**
     * Checks installation by asking PackageManager for the package's ApplicationInfo; a
     * NameNotFoundException means false. GET_UNINSTALLED_PACKAGES also counts packages that were
     * removed but whose data was kept.
     */
    public static final boolean isApkInstalled(Context context,
                                               String packageName) {
        try {
            context.getPackageManager().getApplicationInfo(packageName,
                    PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Hides whichever view was clicked.
     */
    public void onClickLianXi(View view) {
        view.setVisibility(View.GONE);
    }

    /**
     * 点击联系小编
     */
    public void onClickMySister(View view) {
        // A non-null, non-empty user name is treated as signed in. Such users get the in-app
        // message path, and everyone else gets the QQ path.
        if (UserManager
                .sharedUserManager(getApplicationContext()).getUserName() != null
                && !UserManager
                .sharedUserManager(getApplicationContext()).getUserName()
                .equals("")) {
            ChannelForward.UriForwardItem uriForwardItem = ChannelForward
                    .returnUriForwardAdapterParams("hyhy://www.forward.example/forward?type=36&touid=100001&touname=support_staff");
            // The forward runs in the background and the error callback is empty, so a failed
            // redirect gives the user no feedback.
            channelForward.redirectByForwardItemInBackground(uriForwardItem,
                    new ChannelForward.RedirectCallBack() {
                        @Override
                        public void onError() {
                        }

                    });
        } else {
            boolean isInstalledQQ = false, isInstalledQQLite = false;
            boolean isInstalledQQInternational = false;
            isInstalledQQ = isApkInstalled(RetrievePasswordActivity.this,
                    "com.tencent.mobileqq");
            isInstalledQQLite = isApkInstalled(RetrievePasswordActivity.this,
                    "com.tencent.qqlite");
            isInstalledQQInternational = isApkInstalled(
                    RetrievePasswordActivity.this, "com.tencent.mobileqqi");
            // Any one of the three QQ package names is enough to try a chat.
            if (isInstalledQQ || isInstalledQQLite
                    || isInstalledQQInternational) {
                QQAuth mQQAuth = QQAuth.createInstance("YOUR_QQ_APP_ID",
                        RetrievePasswordActivity.this);
                WPA wpa = new WPA(this, mQQAuth.getQQToken());
                int ret = wpa.startWPAConversation(this, "1000000000",
                        "您好,我忘记账号密码了");
                // Any non-zero return is treated as failure, and its value is appended to the
                // toast.
                if (ret != 0) {
                    Toast.makeText(getApplicationContext(),
                            "抱歉，联系客服出现了错误~. error:" + ret, Toast.LENGTH_LONG)
                            .show();
                }
            } else {
                Toast.makeText(getApplicationContext(), "抱歉，您的手机未安装QQ,请安装后重试",
                        Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.retrievepassword);

        lianxixiaobian = (RelativeLayout) findViewById(R.id.part2);
        tvtitle = (TextView) findViewById(R.id.tvItemTitle);
        tvtitle.setText("找回账号密码");
        channelForward = new ChannelForward(this);

        et = (EditText) findViewById(R.id.ly_retrievepassword_et);

        tijiao = (RelativeLayout) findViewById(R.id.ly_tijiao);

        tv_connect = (TextView) findViewById(R.id.tv_connectxiaobian);
        // setFlags replaces the paint's whole flag set with the underline flag alone, rather than
        // adding it to the existing flags.
        tv_connect.getPaint().setFlags(
                Paint.UNDERLINE_TEXT_FLAG);
        // Uses the same signed-in test as onClickMySister, so the hint text matches the branch
        // that method takes.
        if (UserManager
                .sharedUserManager(getApplicationContext()).getUserName() != null
                && !UserManager
                .sharedUserManager(getApplicationContext()).getUserName()
                .equals("")) {
            tv_connect.setText("未绑定手机号请私信联系小编 ");
        } else {
            tv_connect.setText("未绑定手机号请QQ联系小编");
        }
        tijiao.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Disabling first keeps a second tap from starting a parallel request. Every
                // branch that does not start GetNumberAsy falls through to the re-enable below.
                view.setEnabled(false);
                if (NetUtil.isNetworking(view.getContext())) {
                    phone = et.getText().toString().trim();
                    if (!phone.isEmpty()) { // 判断手机号是否为空
                        // Only an exact length of 11 after trimming passes; for example, a
                        // 10-character entry gets the format toast and the button is re-enabled.
                        // The characters themselves are not checked.
                        if (phone.length() == 11) {
                            // the button is re-enabled when the request finishes
                            new GetNumberAsy().execute();
                            return;

                        } else {
                            Toast.makeText(RetrievePasswordActivity.this,
                                    "请输入正确的手机号！", Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        Toast.makeText(RetrievePasswordActivity.this, "手机号不能为空！",
                                Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(RetrievePasswordActivity.this
                                    .getApplicationContext(), "抱歉，网络连接失败，请检查网络！",
                            Toast.LENGTH_LONG).show();
                }
                view.setEnabled(true);
            }
        });
    }

    class GetNumberAsy extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            // A raw Map with String entries holds the request parameters. If encoding throws, the
            // trace is logged, the phone key is left out and the request is still sent.
            Map maps = new HashMap<String, String>();
            try {
                maps.put("phone", ContentDecoder.encode(phone));
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Runs on the AsyncTask worker thread, which keeps the network call off the main
            // thread; the raw response string goes to onPostExecute.
            String result = BBSService.getInstance().getBindMobileCode(maps);
            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // For a null or empty response, show the generic error and re-enable submit here,
            // because this branch skips the re-enable at the end.
            if (TextUtils.isEmpty(s)) {
                Toast.makeText(RetrievePasswordActivity.this, "未知错误，请联系相关人员处理",
                        Toast.LENGTH_SHORT).show();
                tijiao.setEnabled(true);
            } else {
                // A null parse result falls through to the generic error toast below.
                ApiResult apiResult = StringUtil.JsonParseObject(s,
                        ApiResult.class);
                if (null != apiResult) {
                    if (apiResult.isSuccess()) {
                        Intent intent = new Intent(RetrievePasswordActivity.this,
                                RetrievePasswordActivity2.class);
                        intent.putExtra("phone", phone);
                        // Success passes the same phone to the next step and finishes this screen.
                        // It returns before the re-enable because the activity is closing.
                        startActivity(intent);
                        finish();
                        return;
                    } else {
                        int errcode = apiResult.getCode();// 获取错误码
                        if (errcode == 927) {// 还没有绑定手机号
                            // Listeners are reattached each time 927 arrives. setOnClickListener
                            // replaces the previous listener, so repeated failures do not stack
                            // handlers.
                            lianxixiaobian.setVisibility(View.VISIBLE);
                            TextView queding = (TextView) lianxixiaobian
                                    .findViewById(R.id.queding);
                            TextView quxiao = (TextView) lianxixiaobian
                                    .findViewById(R.id.quxiao);
                            queding.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    lianxixiaobian.setVisibility(View.VISIBLE);

                                    boolean isInstalledQQ = false;
                                    // Unlike onClickMySister, only the main QQ package is checked
                                    // here, so users with only the lite or international variant
                                    // get the not-installed toast.
                                    isInstalledQQ = isApkInstalled(
                                            RetrievePasswordActivity.this,
                                            "com.tencent.mobileqq");
                                    if (!isInstalledQQ) {
                                        Toast.makeText(
                                                getApplicationContext(),
                                                "抱歉，您的手机未安装QQ,请安装后重试",
                                                Toast.LENGTH_LONG).show();
                                    } else {
                                        QQAuth mQQAuth = QQAuth
                                                .createInstance(
                                                        "YOUR_QQ_APP_ID",
                                                        RetrievePasswordActivity.this);
                                        WPA wpa = new WPA(
                                                RetrievePasswordActivity.this,
                                                mQQAuth.getQQToken());
                                        int ret = wpa
                                                .startWPAConversation(
                                                        RetrievePasswordActivity.this,
                                                        "1000000000",
                                                        "您好,我忘记账号密码了");
                                        if (ret != 0) {
                                            Toast.makeText(
                                                    getApplicationContext(),
                                                    "抱歉，联系小编出现了错误~. error:"
                                                            + ret, Toast.LENGTH_LONG)
                                                    .show();
                                        }
                                    }

                                }

                                ;
                            });
                            quxiao
                                    .setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            // Cancel only hides the panel; submit has already been
                                            // re-enabled at the end of onPostExecute.
                                            lianxixiaobian.setVisibility(View.GONE);
                                        }

                                        ;
                                    });
                        } else {
                            String msg = "验证码获取失败，请稍候重试";
                            // A non-empty codemsg from the server replaces the default text.
                            if (!TextUtils
                                    .isEmpty(apiResult.getCodemsg())) {
                                msg = apiResult.getCodemsg();
                            }
                            Toast.makeText(RetrievePasswordActivity.this,
                                    msg, Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    Toast.makeText(RetrievePasswordActivity.this, "未知错误，请联系相关人员处理",
                            Toast.LENGTH_SHORT).show();
                }
                // Shared re-enable for the 927 case, the other-error case and the unparsable case.
                tijiao.setEnabled(true);
            }
        }
    }
}
