/*
 * Lets a user set a new password after phone verification and then signs them in with it. onCreate
 * reads the username, uid, phone and verification code from the launching Intent. onClickSub
 * checks the password field and starts GetYanZhengResult, which sends the encoded values plus uid
 * to the server. A reply code of 1 starts a login with the new password, and its callback opens
 * the main tabs; any other code shows a toast.
 */
package com.almefen.view.usercenter;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.almerex.util.ContentDecoder;
import com.almefen.service.BBSService;
import com.almefen.service.ToastHelper;
import com.almefen.service.UserManager;
import com.almefen.view.MainTabActivity;
import com.almefen.view.R;
import com.almefen.view.base.BaseActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RetrievePasswordActivity3 extends BaseActivity {

    EditText et;
    TextView tv;
    TextView tvtitle;
    Intent intent;
    String username = "";
    String uid = "";
    String phone = "";
    String ycodetext="";
    private ToastHelper toastHelper;
    private UserManager userManager;

    public void onClickSub(View v) {
        // Trimming makes a whitespace-only entry count as empty, so no request is sent for it.
        if (et.getText().toString().trim().equals("")) {
            Toast.makeText(getApplicationContext(), "密码不能为空",
                    Toast.LENGTH_SHORT).show();
            et.setFocusable(true);
            return;
        }
            new GetYanZhengResult().execute();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.retrievepassword2);
        tvtitle=(TextView)findViewById(R.id.tvItemTitle);
        tvtitle.setText("找回账号密码");
        tv=(TextView)findViewById(R.id.tvtishi);
        et=(EditText)findViewById(R.id.ly_retrievepassword_et);
        // These extras are read once here and reused by every request GetYanZhengResult sends.
        intent=getIntent();
        username=intent.getStringExtra("username");
        uid=intent.getStringExtra("uid");
        phone=intent.getStringExtra("phone");
        ycodetext=intent.getStringExtra("ycodetext");
        tv.setText("本手机号绑定的用户名是\""+username+"\",重置密码后可自动登录");
        userManager = UserManager.sharedUserManager(getApplicationContext());
        toastHelper = new ToastHelper(this);
    }

    class GetYanZhengResult extends AsyncTask<String, Void, String> {
        /**
         * Read when the task is constructed on the UI thread in onClickSub, because doInBackground
         * runs off that thread and must not touch the EditText.
         */
        String psw = et.getText().toString().trim();
        @Override
        protected String doInBackground(String... arg0) {
            String result = "";
            Map<String, String> params = new HashMap<String, String>();
            // If any encode throws, the rest of this block is skipped and the request goes out
            // without those params. uid is still added.
            try {
                params.put("ycodetxt", ContentDecoder.encode(ycodetext));
                params.put("phone", ContentDecoder.encode(phone));
                params.put("password", ContentDecoder.encode(psw));
            }catch (Exception e) {
                e.printStackTrace();
            }
            params.put("uid",uid);
            try {
                // A JSONException leaves result as the empty string, which onPostExecute handles
                // the same as code 0.
                result = BBSService.getInstance().queryYanZheng2(params);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (result == null) {
                return;
            }
            // code stays 0 for an empty reply or one that fails to parse, which lands in the final
            // failure branch. Because code is assigned before the data lookup, a reply like
            // {"code":916} with no data object still reaches the 916 branch.
            int code = 0;
            if (!result.equals("")) {
                JSONObject json = null;
                try {
                    json = new JSONObject(result);
                    code = json.getInt("code");
                    JSONObject data = json.getJSONObject("data");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The login re-reads the field instead of using psw; the progress dialog shown here is
            // dismissed in commonLoginCallback.
            if (code ==1) {
                if (mProgressDialog != null && !mProgressDialog.isShowing()) {
                    mProgressDialog.show();
                }
                userManager.userLogin(username, et.getText().toString().trim(), commonLoginCallback);
            }
            else if(code==915)
            {
                Toast.makeText(RetrievePasswordActivity3.this, "验证码已过期",
                        Toast.LENGTH_SHORT).show();
            }
            else if(code==916)
            {
                Toast.makeText(RetrievePasswordActivity3.this, "验证码错误",
                        Toast.LENGTH_SHORT).show();
            }else if(code==109){
                Toast.makeText(RetrievePasswordActivity3.this, "密码能含有特殊字符",
                        Toast.LENGTH_SHORT).show();
            }
            else
            {
                Toast.makeText(RetrievePasswordActivity3.this, "验证失败!请重新验证。",
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Receives the outcome of userLogin. On success it opens MainTabActivity with selectTab "3"
     * and closes this screen; on failure it keeps the server message or falls back to a default.
     * The toast and the dialog dismissal run in both cases.
     */
    private UserManager.UserManagerCallBack commonLoginCallback = new UserManager.UserManagerCallBack() {
        @Override
        public void onComplete(boolean isSuccess, String message) {
            if (isSuccess) {
                message = "登录成功";
                Intent intent = new Intent(RetrievePasswordActivity3.this, MainTabActivity.class);
                intent.putExtra("selectTab", "3");
                startActivity(intent);
                finish();
            } else if (TextUtils.isEmpty(message)) {
                message = "登录失败";
            }
            toastHelper.show(message);
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
        }
    };
}
