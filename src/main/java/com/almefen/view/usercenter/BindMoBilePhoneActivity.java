/*
 * Lets the user bind a phone number, or replace one already bound, by SMS code. onCreate picks the
 * texts from the stored mobile and keeps the get-code button disabled until the number field has
 * text. A get-code click checks the number against REGEX_MOBILE, starts a 60-second Timer that
 * posts the seconds left to handler, and sends the encrypted number in GetNumberAsy. Next checks
 * the network and both fields, then GetYanZhengResult verifies the code. On success it refreshes
 * user info on a new thread and returns the number to the caller. The fields jishi, flag and timer
 * are shared by the click handlers, handler, both tasks and onDestroy.
 */
package com.almefen.view.usercenter;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.almerex.util.ContentDecoder;
import com.almefen.dto.CreditsDto;
import com.almefen.service.BBSService;
import com.almefen.service.UserManager;
import com.almefen.util.NetUtil;
import com.almefen.view.R;
import com.almefen.view.base.NightModeActivity;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Pattern;

import org.json.JSONException;

public class BindMoBilePhoneActivity extends NightModeActivity {

	private TextView tv;
	private TextView tv1;
	String mobile;
	private EditText et_getnumber;
	private EditText et_writenumber;

	private Handler sendCreditsHandler;
	private Button bt_huoquayanzheng;
	/**
	 * Seconds left in the countdown, reset to 60 on each get-code click and decremented on the
	 * Timer thread after each send, so handler sees 60, 59, down to 0.
	 */
	int jishi = 60;
	/**
	 * False while a countdown runs; the text watcher re-enables the button only when it is true,
	 * and handler sets it back to true at 0.
	 */
	boolean flag = true;

	/**
	 * Set to null whenever the countdown stops. A cancelled Timer cannot schedule again, so
	 * onClickGetNumber creates a new one when this is null.
	 */
	private Timer timer = new Timer();// 计时器
	// 验证手机号的正则表达式
	public static final String REGEX_MOBILE = "^1[0-9]\\d{9}$";
	
	/**
	 * 负责手机号验证
	 */
	public static boolean isMobile(String mobile) {

		// Null and empty input are rejected before the regex runs.
		if (TextUtils.isEmpty(mobile))
			return false;

		return Pattern.matches(REGEX_MOBILE, mobile);
	}

	/**
	 * 发送手机验证码并判断手机号是否已经被注册, 点击获取验证码时执行的动作
	 * 
	 * @param v
	 */
	public void onClickGetNumber(View v) {

		
		// Trimmed, so spaces around the number do not fail the regex.
		String text = et_getnumber.getText().toString().trim();//获取输入的手机号

		if (!isMobile(text)) {
			showToast("请输入正确手机号");
			return;
		}
		
		if (!TextUtils.isEmpty(text)) {
			jishi = 60;
			flag = false;
			// The clicked view is disabled at once, so it cannot start a second timer or request
			// during the countdown.
			v.setEnabled(false);
			v.setBackgroundResource(R.drawable.yanzhengshouji_lightblue);

			if (timer != null) {
				// A delay of 0 and a period of 1000 ms post 60 at once and then one lower value
				// each second.
				timer.schedule(new TimerTask() {

					@Override
					public void run() {
						// The current value is posted and then decremented, so a message carrying
						// 0 is the one that ends the countdown in handler.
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

			// 启动异步任务
			new GetNumberAsy().execute();
		} else {
			Toast.makeText(this, "请输入正确手机号！", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 设置下一步提交按钮的事件
	 * 
	 * @param view
	 */
	public void onClickNext(View view) {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean wifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI) != null
				&& connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnectedOrConnecting();
		boolean internet = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null
				&& connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).isConnectedOrConnecting();
		Boolean isNet = false;
		// Only NetUtil's answer decides whether to go on.
		isNet = NetUtil.isNetworking(view.getContext());

		if (isNet) {
			// These values are not trimmed, so a field holding only spaces passes the empty checks
			// here, while the task trims its own copies.
			String number = et_getnumber.getText().toString();
			String yanzhengstring = et_writenumber.getText().toString();

			if (number.isEmpty()) {
				Toast.makeText(this, "手机号不能为空！", Toast.LENGTH_SHORT).show();
				return;
			} else if (yanzhengstring.isEmpty()) {
				Toast.makeText(this, "验证码不能为空！", Toast.LENGTH_SHORT).show();
				return;
			} else {
				// 启动异步任务
				new GetYanZhengResult().execute();
			}
		} else {
			// 网络没有连接
			Toast.makeText(getApplicationContext(), "抱歉，网络连接失败，请检查网络！", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Receives the seconds left as msg.what. At 0 it restores the button and stops the timer; any
	 * other value shows that count on the disabled button.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				flag = true;
				bt_huoquayanzheng.setEnabled(true);
				bt_huoquayanzheng.setText("获取验证码");
				bt_huoquayanzheng.setBackgroundResource(R.drawable.yanzhengshouji);
				// The timer may already be null, for example when GetNumberAsy failed and stopped
				// it while messages were still queued.
				if (timer != null) {
					timer.cancel();

					timer.purge();
					timer = null;
				}
			} else {
				bt_huoquayanzheng.setEnabled(false);
				// For example, msg.what 45 shows "45秒".
				bt_huoquayanzheng.setText(msg.what + "秒");
			}

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_bindmobilephone);

		// A non-empty stored mobile selects the change-number texts and title; null or empty
		// selects the first-binding texts.
		mobile = UserManager.sharedUserManager(this).getMobile();
		View titleBar = findViewById(R.id.title);
		TextView tvTitle = (TextView) titleBar.findViewById(R.id.tvItemTitle);

		tv = (TextView) findViewById(R.id.bindmobilephone_huayu);
		tv1 = (TextView) findViewById(R.id.bindmobilephone_huayu1);
		et_getnumber = (EditText) findViewById(R.id.bindphone_et);
		et_writenumber = (EditText) findViewById(R.id.ly_yanzhengphone_et);
		sendCreditsHandler = new CredistsHandler();

		bt_huoquayanzheng = (Button) findViewById(R.id.bindphone_getyanzhengma);

		if (mobile != null && !mobile.equals("")) {
			tv.setText("您已绑定手机号" + mobile);
			tv1.setText("更换手机请重新绑定");
			// Both branches start with the button disabled; only the text watcher below enables
			// it.
			bt_huoquayanzheng.setEnabled(false);

			bt_huoquayanzheng.setBackgroundResource(R.drawable.yanzhengshouji_lightblue);
			tvTitle.setText("更换手机号");
		} else {

			bt_huoquayanzheng.setEnabled(false);

			bt_huoquayanzheng.setBackgroundResource(R.drawable.yanzhengshouji_lightblue);
			tv.setText("绑定账号后，账号更安全");
			tvTitle.setText("绑定手机号");
		}
		et_getnumber.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

				// The watcher only ever enables the button: clearing the field afterwards leaves
				// it enabled, and isMobile catches bad input on click.
				if (flag && et_getnumber.getText().toString().trim().length() > 0) {
					bt_huoquayanzheng.setEnabled(true);
					bt_huoquayanzheng.setBackgroundResource(R.drawable.yanzhengshouji_blue);
				}

			}
		});

	}

	/**
	 * 
	 * 发送验证码异步任务
	 * 
	 */
	class GetNumberAsy extends AsyncTask<String, Void, Integer> {
		/**
		 * Captured when the task is constructed on the UI thread, so doInBackground never reads
		 * the EditText.
		 */
		String phone = et_getnumber.getText().toString().trim();

		@Override
		protected Integer doInBackground(String... params) {
			String uid = UserManager.sharedUserManager(BindMoBilePhoneActivity.this).getUid();
			Map<String, String> datamap = new HashMap<String, String>();
			datamap.put("m", "sendycode");
			datamap.put("uid", uid);
			try {
				// If encryption throws, the request is still sent, but without a "phone" entry.
				datamap.put("phone", ContentDecoder.encrypt(phone));
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Stays 0 when the service throws JSONException, which lands in the request-failed
			// branch.
			int rm = 0;
			try {

				rm = BBSService.getInstance().queryBindMobile(datamap);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			return rm;

		}

		@Override
		protected void onPostExecute(Integer rm) {
			super.onPostExecute(rm);
			// Code 1 leaves the countdown running. 913 (number already registered) and every other
			// code re-enable the button, stop the timer and show a toast.
			if (rm == 1) {
				// 获取验证码成功

			} else if (rm == 913) {
				bt_huoquayanzheng.setEnabled(true);
				bt_huoquayanzheng.setText("获取验证码");
				bt_huoquayanzheng.setBackgroundResource(R.drawable.yanzhengshouji);
				if (timer != null) {
					timer.cancel();

					timer.purge();
					timer = null;
				}
				Toast.makeText(BindMoBilePhoneActivity.this, "该手机号已经被注册", Toast.LENGTH_SHORT).show();
			} else {// 请求失败
				bt_huoquayanzheng.setEnabled(true);
				bt_huoquayanzheng.setText("获取验证码");
				bt_huoquayanzheng.setBackgroundResource(R.drawable.yanzhengshouji);
				if (timer != null) {
					timer.cancel();

					timer.purge();
					timer = null;
				}
				Toast.makeText(BindMoBilePhoneActivity.this, "网络异常，请稍后再试", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * 
	 * 验证验证码异步任务
	 * 
	 */
	class GetYanZhengResult extends AsyncTask<String, Void, Integer> {

		/**
		 * Both inputs are read and trimmed at construction on the UI thread, before the background
		 * work starts.
		 */
		String ycodetxt = et_writenumber.getText().toString().trim();
		String phone = et_getnumber.getText().toString().trim();

		@Override
		protected Integer doInBackground(String... params) {
			String uid = UserManager.sharedUserManager(BindMoBilePhoneActivity.this).getUid();
			Map<String, String> datamap = new HashMap<String, String>();
			datamap.put("uid", uid);
			try {
				datamap.put("ycodetxt", ContentDecoder.encrypt(ycodetxt));
				datamap.put("phone", ContentDecoder.encrypt(phone));
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			int rm = 0;
			try {
				rm = BBSService.getInstance().queryYanZheng(datamap);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return rm;

		}

		@Override
		protected void onPostExecute(Integer rm) {
			super.onPostExecute(rm);
			if (rm == 1) {
				// 返回验证码正确,刷新用户信息
				new Thread() {
					@Override
					public void run() {
						super.run();
						Context mContext = BindMoBilePhoneActivity.this.getApplicationContext();
						UserManager userM = UserManager.sharedUserManager(mContext);
						String muid = userM.getUid();
						if (muid == null) {
							return;
						}
						mUserManager.refreshUserInfo(new UserManager.UserManagerCallBack() {
							@Override
							public void onComplete(boolean isSuccess, String message) {
							}
						});
					}
				}.start();
				// The activity finishes without waiting for the refresh and returns the trimmed
				// number under "number" with RESULT_OK.
				Intent in = new Intent();
				in.putExtra("number", phone);
				setResult(RESULT_OK, in);
				finish();
			} else {

				String errorString = "";
				// Server codes are mapped to messages here; any code not listed, including 0 from
				// a JSON error, gets the generic failure text.
				switch (rm) {
				case 914:
					errorString = "短信服务器出错了，请稍候重试。";
					break;
				case 115:
					errorString = "请勿重复绑定";
					break;
				case 916:
					errorString = "请输入正确的验证码";
					break;
				case 915: // 验证码过期
					errorString = "验证码已过期，请重新发送。";
					break;
				default:
					errorString = "验证失败!请重新验证。";
				}

				Toast.makeText(BindMoBilePhoneActivity.this, errorString, Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Expects msg.obj to be a CreditsDto, and shows a custom centered toast only when errorid is 1
	 * and updatecredit is true.
	 */
	class CredistsHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			CreditsDto dto = (CreditsDto) msg.obj;
			// 仅在成功获得积分时，才显示
			if (dto.getErrorid() == 1 && dto.isUpdatecredit()) {
				String m = dto.getRulename();
				m += "成功";
				// Integer.parseInt throws on a non-numeric value. For rule name "X" and
				// extcredits2 "5", the message becomes "X成功  津币增加   +5".
				if (Integer.parseInt(dto.getExtcredits2()) != 0) {
					m += "  " + "津币增加  " + " +" + dto.getExtcredits2();
				}

				LayoutInflater inflater = getLayoutInflater();
				View layout = inflater.inflate(R.layout.credit_toast, null);

				Toast mToast = new Toast(getApplicationContext());
				mToast.setView(layout);

				TextView mTextView = (TextView) layout.findViewById(R.id.TextViewInfo);
				mTextView.setText(m);
				mToast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
				mToast.show();
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancelling here stops the Timer thread, so it posts no more countdown messages after the
		// activity is destroyed.
		if (timer != null) {
			timer.cancel();
			timer.purge();
			timer = null;
		}
	}
}
