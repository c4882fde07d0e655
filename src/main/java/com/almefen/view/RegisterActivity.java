/*
 * Registers a new account from a username, password, phone number and SMS verification code.
 * Tapping the code button starts a 60-second countdown: a Timer feeds `handler`, and at the same
 * moment GetNumberAsy asks the server to send a code. The server's reply can stop the countdown
 * early. Tapping the register area validates the fields and calls UserManager.userRegister, whose
 * callback posts to `uihandler`, which either shows the error text or opens MainTabActivity on tab
 * "4". `flag` and `timer` are shared by the countdown, the phone text watcher and GetNumberAsy.
 * The agreement text runs GetXieYi to fetch and follow a forward link.
 */
package com.almefen.view;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.almerex.util.ContentDecoder;
import com.almefen.dto.CreditsDto;
import com.almefen.service.BBSService;
import com.almefen.service.ChannelForward;
import com.almefen.service.UserManager;
import com.almefen.util.HttpQuery;
import com.almefen.view.base.NightModeActivity;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;

public class RegisterActivity extends NightModeActivity {
    private EditText editTextuserName;
    private EditText editTextPwd;
    private EditText et_phone, et_yanzhengma;
    private RelativeLayout bt_register;
    private Button clicksendyanzhengma;//发送验证码
    private TextView titleName;
    private ImageView titleIcon;
    private TextView xieyi;
    private ChannelForward channelForward;

    /**
     * Builds a credit toast from the CreditsDto in msg.obj. When errorid is 1 and updatecredit is
     * set, the text is the rule name plus "成功", followed by each of extcredits2 and extcredits4
     * that parses to a non-zero int. For example, rule "注册" with "5" and "0" gives "注册成功  津币增加
     * +5". Any other result falls back to a plain "注册成功" toast.
     */
    Handler sendCreditsHandler = new Handler() {
        public void handleMessage(Message msg) {
            CreditsDto result = (CreditsDto) msg.obj;
            if (result.getErrorid() == 1 && result.isUpdatecredit()) {
                String resMess = result.getRulename() + "成功";
                // Integer.parseInt throws NumberFormatException for null or non-numeric credit
                // strings, and nothing in this handler catches it.
                if (0 != Integer.parseInt(result.getExtcredits2())) {
                    resMess += "  津币增加   +" + result.getExtcredits2();
                }
                if (0 != Integer.parseInt(result.getExtcredits4())) {
                    resMess += "  成长增加   +" + result.getExtcredits4();
                }
                LayoutInflater inflater = getLayoutInflater();
                // The layout is inflated without a parent and becomes the toast's whole view, so
                // its TextViewInfo child carries the message.
                View layout = inflater.inflate(R.layout.credit_toast, null);
                Toast t = new Toast(getApplicationContext());
                t.setView(layout);
                TextView text = (TextView) layout
                        .findViewById(R.id.TextViewInfo);
                text.setText(resMess);
                t.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
                t.show();
            } else {
                Toast.makeText(getApplicationContext(), "注册成功", Toast.LENGTH_SHORT)
                        .show();
            }

        }
    };

    @Deprecated
    public void sendCredits() {
    }

    /**
     * Created up front so the first countdown can use it directly. After any cancel it is set to
     * null, because a cancelled java.util.Timer rejects new schedules with IllegalStateException;
     * the click handler then creates a fresh one.
     */
    private Timer timer = new Timer();
    /**
     * 计数。
     */
    int jishi = 0;
    /**
     * 控制按钮。
     */
    boolean flag = true;
    /**
     * Gets one message per second whose what field is the remaining seconds. For example, 60, 59 …
     * 1 show "60秒" down to "1秒" with the button disabled. The 0 message restores the button, sets
     * flag back to true and cancels the timer, which ends the cycle.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                flag = true;
                clicksendyanzhengma.setEnabled(true);
                clicksendyanzhengma.setText("获取验证码");
                clicksendyanzhengma.setBackgroundResource(R.drawable.yanzhengshouji);
                if (timer != null) {
                    timer.cancel();
                    timer.purge();
                    timer = null;
                }
            } else {
                clicksendyanzhengma.setEnabled(false);
                clicksendyanzhengma.setText(msg.what + "秒");
            }
        }
    };

    private String faceIconFilePath = "";
    /**
     * Created in a field initializer without a Looper, so it runs on the thread that builds the
     * activity; this lets the registration callback hand UI work back to that thread. For what 1,
     * it dismisses the progress dialog, toasts success, opens MainTabActivity with selectTab "4"
     * and deletes the file at faceIconFilePath if that file exists.
     */
    private final Handler uihandler = new Handler() {
        private static final int STATE = 1;

        @SuppressWarnings("unchecked")
        public void handleMessage(Message msg) {
            Log.i("uiHandler", "" + msg.what);
            switch (msg.what) {
                case STATE:
                    if (mProgressDialog != null && mProgressDialog.isShowing()) {
                        mProgressDialog.dismiss();
                    }
                    Toast.makeText(getApplicationContext(), "注册成功",
                            Toast.LENGTH_SHORT).show();
                    Intent intent=new Intent(RegisterActivity.this, MainTabActivity.class);
                    intent.putExtra("selectTab","4");
                    startActivity(intent);
                    finish();
                    File file = new File(faceIconFilePath);
                    if (file.exists()) {
                        file.delete();
                    }
                    finish();
                    break;
                // Failure path: the String in obj is the message text, already defaulted by the
                // register callback when the server sent none.
                case 2:
                    if (mProgressDialog != null && mProgressDialog.isShowing()) {
                        mProgressDialog.dismiss();
                    }
                    Toast.makeText(RegisterActivity.this, (String) msg.obj,
                            Toast.LENGTH_SHORT).show();
                    break;
                // Success path posted by the register callback: it calls sendCredits, then opens
                // the main screen on tab "4" and closes registration.
                case 3:
                    sendCredits();
                    Intent in = new Intent(RegisterActivity.this, MainTabActivity.class);
                    in.putExtra("selectTab","4");
                    startActivity(in);
                    RegisterActivity.this.finish();
                    break;
                // Any unlisted code just opens the main tab and finishes, without touching the
                // dialog.
                default:
                    Intent intent2=new Intent(RegisterActivity.this, MainTabActivity.class);
                    intent2.putExtra("selectTab","4");
                    startActivity(intent2);
                    finish();
                    break;
            }
        }
    };
    String mobile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.register);
        channelForward = new ChannelForward(this);
        editTextuserName = (EditText) this.findViewById(R.id.editText_userName);
        editTextPwd = (EditText) this.findViewById(R.id.editText_pwd);

        et_phone = (EditText) findViewById(R.id.bindphone_et);
        et_yanzhengma = (EditText) findViewById(R.id.ly_yanzhengphone_et);
        clicksendyanzhengma = (Button) findViewById(R.id.bindphone_getyanzhengma);
        // The code button starts disabled with the light background until the phone field receives
        // text.
        clicksendyanzhengma.setEnabled(false);
        clicksendyanzhengma.setBackgroundResource(R.drawable.yanzhengshouji_lightblue);


        titleName = (TextView) findViewById(R.id.tvItemTitle);
        titleName.setText("注册");
        titleIcon = (ImageView) findViewById(R.id.imageView_icon);
        titleIcon.setVisibility(View.GONE);
        xieyi = (TextView) findViewById(R.id.tv_xieyi);
        xieyi.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                new GetXieYi().execute();
            }
        });
        bt_register = (RelativeLayout) findViewById(R.id.ly_next);
        et_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Enables the code button once the trimmed phone is non-empty, but only when no
                // countdown has set flag to false. Clearing the field does not disable the button
                // again.
                if (flag && et_phone.getText().toString().trim().length() > 0) {

                    clicksendyanzhengma.setEnabled(true);
                    clicksendyanzhengma.setBackgroundResource(R.drawable.yanzhengshouji_blue);
                }
            }
        });
        clicksendyanzhengma.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(final View v) {
                String phone = et_phone.getText().toString().trim();
                if (phone == null || "".equals(phone)) {
                    Toast.makeText(RegisterActivity.this, "请输入正确手机号！", Toast.LENGTH_SHORT)
                            .show();
                    return;
                } else {
                    // The countdown starts before the server request is sent. The task runs at
                    // once and then every 1000 ms, so the first message shows "60秒" and the 0
                    // message arrives about 60 seconds later.
                    jishi = 60;
                    flag = false;
                    v.setEnabled(false);
                    v.setBackgroundResource(R.drawable.yanzhengshouji_lightblue);
                    if (timer != null) {
                        timer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                handler.sendEmptyMessage(jishi--);
                            }
                        }, 0, 1000);
                    } else {
                        timer = new Timer();
                        timer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                handler.sendEmptyMessage(jishi--);
                            }
                        }, 0, 1000);
                    }
                    // The code request runs alongside the countdown, and its result may cancel the
                    // countdown.
                    new GetNumberAsy().execute();
                }

            }
        });
        bt_register.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in this order: phone, code, username, password. The first empty field
                // stops the process with a toast. Phone and code are not trimmed here, so
                // whitespace-only values pass, while username and password are trimmed for the
                // check.
                String phone = et_phone.getText().toString();
                String yanzhengma = et_yanzhengma.getText().toString();
                if (phone.isEmpty()) {
                    Toast.makeText(RegisterActivity.this, "手机号不能为空！", Toast.LENGTH_SHORT).show();
                    return;
                } else if (yanzhengma.isEmpty()) {
                    Toast.makeText(RegisterActivity.this, "验证码不能为空！", Toast.LENGTH_SHORT).show();
                    return;
                } else if (editTextuserName.getText().toString().trim().equals("")) {
                    Toast.makeText(getApplicationContext(), "用户名不能为空",
                            Toast.LENGTH_SHORT).show();
                    editTextuserName.setFocusable(true);
                    return;
                } else if (editTextPwd.getText().toString().trim().equals("")
                        || editTextPwd.getText().toString().trim().equals("")) {
                    Toast.makeText(getApplicationContext(), "密码不能为空",
                            Toast.LENGTH_SHORT).show();
                    editTextPwd.setFocusable(true);
                    return;
                }
                // The progress dialog is shown only when it exists and is not already visible; the
                // failure path dismisses it again.
                if (mProgressDialog != null && !mProgressDialog.isShowing()) {
                    mProgressDialog.show();
                }
                // The untrimmed username and password are sent along with the phone and code.
                // Success posts what 3, and failure posts what 2 with the server message, or
                // "注册失败" when that message is empty.
                UserManager.sharedUserManager(getApplicationContext()).userRegister(editTextuserName.getText().toString(), editTextPwd.getText().toString(), phone, yanzhengma, new UserManager.UserManagerCallBack() {
                    @Override
                    public void onComplete(boolean isSuccess, String message) {
                        if (isSuccess) {
                            uihandler.obtainMessage(3).sendToTarget();
                        } else {
                            if (TextUtils.isEmpty(message)) {
                                message = "注册失败";
                            }
                            uihandler.obtainMessage(2, message).sendToTarget();
                            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                                mProgressDialog.dismiss();
                            }
                        }
                    }

                });
            }
        });

    }

    @Override
    public void onDestroy() {
        // Cancelling here stops the timer thread from posting countdown messages after the
        // activity is destroyed.
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }

    }

    /**
     * 校验新用户获取手机号码的异步类
     */
    class GetNumberAsy extends AsyncTask<String, Void, Integer> {
        /**
         * Read when the task object is constructed, which is at click time, not when
         * doInBackground runs.
         */
        String phone = et_phone.getText().toString().trim();

        @Override
        protected Integer doInBackground(String... params) {
            // Sends m=regsendycode with the phone passed through ContentDecoder.encode. An
            // encoding failure or a JSONException from queryBindMobile returns null, and
            // onPostExecute treats null as a failed request.
            Map<String, String> baseMap = new HashMap<String, String>();
            baseMap.put("m", "regsendycode");
            try {
                baseMap.put("phone", ContentDecoder.encode(phone));
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            int result = 0;
            try {
                result = BBSService.getInstance().queryBindMobile(baseMap);
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
            return result;
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            // Null resets the countdown state: flag is set to true, the button gets its normal
            // text and background back, the timer is cancelled and a failure toast appears. A
            // result of 1, or any code other than 913, leaves the countdown running.
            if (result == null) {
                flag = true;
                clicksendyanzhengma.setEnabled(true);
                clicksendyanzhengma.setText("获取验证码");
                clicksendyanzhengma
                        .setBackgroundResource(R.drawable.yanzhengshouji);
                if (timer != null) {
                    timer.cancel();
                    timer.purge();
                    timer = null;
                }
                Toast.makeText(RegisterActivity.this, "获取验证码失败", Toast.LENGTH_SHORT).show();
            } else if (result == 1) {
            } else if (result == 913) {
                // Code 913 resets the button and timer and tells the user that this phone number
                // is already registered.
                clicksendyanzhengma.setEnabled(true);
                clicksendyanzhengma.setText("获取验证码");
                clicksendyanzhengma
                        .setBackgroundResource(R.drawable.yanzhengshouji);
                if (timer != null) {
                    timer.cancel();
                    timer.purge();
                    timer = null;
                }
                Toast.makeText(RegisterActivity.this, "该手机号已经被注册", Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Fetches the agreement response with m=Api and a=index through HttpQuery.httpGetQuery, then
     * hands the link it contains to ChannelForward on the main thread.
     */
    class GetXieYi extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            Map<String, String> baseMap = new HashMap<String, String>();
            baseMap.put("m", "Api");
            baseMap.put("a", "index");
            String queryUrl = "html-expand.city-portal.example/portal";
            String path = "index.php";
            String result = HttpQuery.httpGetQuery(queryUrl, path, baseMap);
            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (s != null) {
                // the response carries the forward link starting at its "hyhy://" scheme
                int index = s.indexOf("hyhy://");
                // A null response or one without the scheme does nothing, so the tap then has no
                // visible effect.
                if (index < 0) {
                    return;
                }
                String url = s.substring(index, s.length());
                ChannelForward.UriForwardItem item = ChannelForward.returnUriForwardAdapterParams(url);
                channelForward.redirectByForwardItemInBackground(item, new ChannelForward.RedirectCallBack() {
                    @Override
                    public void onError() {

                    }
                });
            }

        }
    }


}
