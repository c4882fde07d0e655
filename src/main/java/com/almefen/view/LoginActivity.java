/*
 * Signs the user in by username and password through the inherited mUserManager, or through QQ,
 * WeChat or Sina Weibo, whose tokens are then exchanged for an app login. Each successful path
 * ends in one of two ways. Either the screen finishes with RESULT_OK, or, when the account has no
 * verified phone, the phone binding screen opens under request code 1111 and onActivityResult
 * finishes once it returns. onActivityResult also hands every result to the QQ and Weibo helpers
 * so their sign-in flows can complete.
 */
package com.almefen.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.almefen.service.ToastHelper;
import com.almefen.service.UserManager;
import com.almefen.social.HYHYShare;
import com.almefen.social.qq.HYHYQQ;
import com.almefen.social.sinawb.HYHYSinaWeibo;
import com.almefen.social.weixin.HYHYWeixin;
import com.almefen.util.XmlUtil;
import com.almefen.view.base.NightModeActivity;
import com.almefen.view.base.ZstjApp;
import com.almefen.view.rebuild.utils.SimpleThreadPool;
import com.almefen.view.usercenter.BindMoBilePhoneActivity;
import com.almefen.view.usercenter.RetrievePasswordActivity;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends NightModeActivity {
	private ImageView userName, pwd;
	private TextView ly_retrievepassword, btnRegister;
	private Button btnSubmit;
	private EditText editTextNameOrEmail, editTextPwd;
	private ImageView titleIcon;
	private TextView tvItemTitle;
	private View titleView;
	/**
	 * Created in onCreate and shared by weiBoAuthorize, which reads its access token, and by
	 * onActivityResult, which forwards results to it.
	 */
	HYHYSinaWeibo sinaWeibo;
	HYHYWeixin weixin;

	private ToastHelper toastHelper;
	/**
	 * Uses plain startActivity, so RESULT_OK set by this screen reaches no caller; callers that
	 * need the outcome must start it for a result.
	 */
	public static void start(Context context){
		Intent intent = new Intent(context, LoginActivity.class);
		context.startActivity(intent);
	}


	
	/**
	 * Request code 1111 is the one onActivityResult matches to close this screen after binding, so
	 * the two must change together.
	 */
	private void toBindMobilePhone() {

		goToActivityForResult(1111, BindMoBilePhoneActivity.class, null);
	}

	public void addListener() {
		/* 注册按钮监听 */
		this.btnRegister.setOnClickListener(new View.OnClickListener() {
			@SuppressWarnings("unchecked")
			public void onClick(View v) {
				Intent intent = new Intent(LoginActivity.this, RegisterActivity.class);
				startActivity(intent);
			}
		});

		// Shows the progress dialog, then sends the raw field text with no local checks;
		// commonLoginCallback dismisses the dialog when the reply arrives.
		this.btnSubmit.setOnClickListener(new View.OnClickListener() {
			@SuppressWarnings({ "unchecked", "unused" })
			public void onClick(View v) {
				Map map = new HashMap();
				map.put("username", editTextNameOrEmail.getText().toString());
				map.put("password", editTextPwd.getText().toString());
				if (mProgressDialog != null && !mProgressDialog.isShowing()) {
					mProgressDialog.show();
				}

				mUserManager.userLogin(editTextNameOrEmail.getText().toString(), editTextPwd.getText().toString(), commonLoginCallback);
			}
		});

		ly_retrievepassword.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(LoginActivity.this, RetrievePasswordActivity.class);
				startActivity(intent);
			}
		});
	}

	private UserManager.UserManagerCallBack commonLoginCallback = new UserManager.UserManagerCallBack() {

		@Override
		public void onComplete(boolean success, String errMsg) {
			if (mProgressDialog != null && mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}
			if (success) {
				toastHelper.show("登录成功");

				// Friend sync runs on the thread pool so it does not hold up this callback or the
				// screen closing right after it.
				SimpleThreadPool.newInstance().execute(new Runnable() {

					@Override
					public void run() {
						ZstjApp.getInstance().syncFocusFriends();
					}
				});
				// With no verified phone the screen stays open, and onActivityResult finishes it
				// after the bind screen returns.
				if (mUserManager.isVerifyPhone()) {
					setResult(RESULT_OK, getIntent());
					finish();
				} else {
					toBindMobilePhone();

				}

			} else {
				// TextUtils.isEmpty treats null and "" alike, so both fall back to the generic
				// failure text.
				errMsg = TextUtils.isEmpty(errMsg) ? "登录失败" : errMsg;
				toastHelper.show(errMsg);
			}
		}

	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Both helpers receive every result first, whatever its request code, so their sign-in
		// flows finish even when this screen then closes.
		HYHYQQ.getInstance(this).onActivityResultData(requestCode, resultCode, data);
		sinaWeibo.onActivityResult(requestCode, resultCode, data);

		// When launched with type "WebBrowser_js_Load", the bind screen's return closes the screen
		// with RESULT_OK. A sign-in screen's return does not: its token login finishes the screen.
		if (requestCode == 1111 && "WebBrowser_js_Load".equals(getIntent().getStringExtra("type"))) {
			setResult(RESULT_OK, getIntent());
			finish();
			return;
		}

		/* 处理返回。 */
		if (requestCode == 1111) {
			setResult(RESULT_OK, getIntent());
			finish();
		}
	}

	@Override
	public void onBackPressed() {
		// The result is set before super.onBackPressed finishes the activity, so a caller sees
		// RESULT_CANCELED.
		setResult(RESULT_CANCELED);
		super.onBackPressed();

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		sinaWeibo = HYHYShare.createShareSinaWBFactory(this);
		weixin = HYHYWeixin.getInstance(this);
		this.userName = (ImageView) findViewById(R.id.userName_faceIcon);
		this.pwd = (ImageView) findViewById(R.id.pwd_faceIcon);
		this.ly_retrievepassword = (TextView) findViewById(R.id.ly_retrievepassword);
		this.editTextNameOrEmail = (EditText) findViewById(R.id.editText_nameOrEmail);
		this.editTextPwd = (EditText) findViewById(R.id.editText_pwd);

		this.btnRegister = (TextView) findViewById(R.id.login_regbutton);
		this.btnSubmit = (Button) findViewById(R.id.login_loginbutton);
		titleIcon = (ImageView) findViewById(R.id.imageView_icon);
		titleIcon.setVisibility(View.GONE);
		tvItemTitle = (TextView) findViewById(R.id.tvItemTitle);
		tvItemTitle.setText("登录");
		toastHelper = new ToastHelper(this);
		// addListener dereferences btnRegister, btnSubmit and ly_retrievepassword, so it must run
		// after they are found.
		addListener();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected
	void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replacing the intent keeps later getIntent reads current, such as the type extra in
		// onActivityResult and the intent returned with RESULT_OK.
		setIntent(intent);
	}

	public String mAccessToken;
	public String mOpenId;


	/**
	 * Starts QQ sign-in; the View argument is not read. The listener exchanges the returned access
	 * token for an app login through mUserManager.
	 */
	public void qqlogin(View view) {

		final Context context = this;

		final HYHYQQ instance = HYHYShare.createShareQQFactory(this);

		IUiListener listener = new IUiListener() {

			@Override
			public void onError(UiError e) {
				// Shows the SDK's error detail; cancelling shows nothing.
				toastHelper.show("onError: " + e.errorDetail);
			}

			@Override
			public void onComplete(Object response) {

				doComplete((JSONObject) response);

			}

			@Override
			public void onCancel() {


			}

			// A response without access_token throws JSONException, which is only printed, so st
			// stays null and the flow stops with no message.
			private void doComplete(JSONObject values) {
				String st = null;
					try {
						st = values.getString("access_token");
					} catch (JSONException e) {
						e.printStackTrace();
					}

				if (st != null) {
					mAccessToken = st;

					mUserManager.userLoginWithQQToken(mAccessToken, new UserManager.UserManagerCallBack() {

						@Override
						public void onComplete(boolean success, String errMsg) {

							// When the stored "shifouxiugainicheng" flag is true, success closes
							// the screen at once without the toast or phone check, and failure is
							// silent. The same branching is repeated in wechatlogin and
							// weiBoAuthorize.
							final boolean shuxin = XmlUtil.getBoolean(context, "shifouxiugainicheng", "flag");
							if (success) {
								if (!shuxin) {
									Toast.makeText(context, "登录成功！", Toast.LENGTH_SHORT).show();
									if (!mUserManager.isVerifyPhone()) {
										toBindMobilePhone();
									} else {
										// Reports RESULT_OK to a caller waiting for a result.
										setResult(RESULT_OK, getIntent());
										finish();
									}

								} else {
									setResult(RESULT_OK, getIntent());
									finish();

								}
							} else {
								if (!shuxin) {
									Toast.makeText(context, "登录失败，请稍后再试！", Toast.LENGTH_SHORT).show();
								}
							}
						}

					}, LoginActivity.this);

				}

			}

		};
		instance.login(this, listener);

	}

	public void sinalogin(View view) {
		weiBoAuthorize();

	}

	/**
	 * WeChat reports success straight through the callback, with no token exchange here; the
	 * success branches match the QQ flow.
	 */
	public void wechatlogin(final View view) {
		final Context context = this;
		HYHYShare.HYHYShareCallBack callBack = new HYHYShare.HYHYShareCallBack() {

			@Override
			public void onComplete(boolean success, int errCode) {
				final boolean shuxin = XmlUtil.getBoolean(context, "shifouxiugainicheng", "flag");
				if (success) {
					if (!shuxin) {
						Toast.makeText(context, "登录成功！", Toast.LENGTH_SHORT).show();
						if (!mUserManager.isVerifyPhone()) {
							toBindMobilePhone();
						} else {
							setResult(RESULT_OK, getIntent());
							finish();
						}

					} else {
						setResult(RESULT_OK, getIntent());
						finish();

					}
				} else {
					if (!shuxin) {
						Toast.makeText(context, "登录失败，请稍后再试！", Toast.LENGTH_SHORT).show();
					}
				}
			}
		};

		weixin.login(callBack, this);

	}

	/**
	 * 新浪微博SSO授权登录
	 */
	public void weiBoAuthorize() {
		// Two steps: the SSO callback reports authorization, then the stored token is exchanged
		// for an app login. An SSO failure ends the flow with no message.
		final Context context = this;

		HYHYShare.HYHYShareCallBack callBack = new HYHYShare.HYHYShareCallBack() {

			@Override
			public void onComplete(boolean success, int errCode) {
				if (success) {

					// The token is taken from the helper, because the callback carries only a
					// success flag and errCode.
					String accessToken = sinaWeibo.getAccessToken();

					mUserManager.userLoginWithSinaToken(accessToken, new UserManager.UserManagerCallBack() {

						@Override
						public void onComplete(boolean success, String errMsg) {
							final boolean shuxin = XmlUtil.getBoolean(context, "shifouxiugainicheng", "flag");
							if (success) {
								if (!shuxin) {
									Toast.makeText(context, "登录成功！", Toast.LENGTH_SHORT).show();
									if (!mUserManager.isVerifyPhone()) {
										toBindMobilePhone();
									} else {
										setResult(RESULT_OK, getIntent());
										finish();
									}

								} else {
									setResult(RESULT_OK, getIntent());
									finish();

								}
							} else {
								if (!shuxin) {
									Toast.makeText(context, "登录失败，请稍后再试！", Toast.LENGTH_SHORT).show();
								}
							}
						}

					}, LoginActivity.this);

				}
			}
		};
		sinaWeibo.ssoLogin(callBack);
	}

	@SuppressLint("HandlerLeak")
	Handler uiHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			try {
				if (msg.what == 1) {
					Toast.makeText(LoginActivity.this, msg.obj + "登录成功,欢迎回来", Toast.LENGTH_SHORT).show();
				} else if (msg.what == 2) {
					Toast.makeText(LoginActivity.this, msg.obj + "", Toast.LENGTH_SHORT).show();
				} else {
					super.handleMessage(msg);
				}
			} catch (Exception e) {
			}
		}
	};
}
