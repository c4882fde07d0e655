/*
 * Second recovery step: the user types the SMS code sent to the phone handed over by the first
 * step, and onClickNext verifies it through BBSService. On success it opens
 * RetrievePasswordActivity3 with the uid, user name, phone and code. A one-second Timer counts
 * jishi down and posts each value to handler, which shows the remaining seconds on the resend
 * button and re-enables the button at zero. Pressing resend restarts the countdown and asks for a
 * new code, and onDestroy cancels the timer.
 */
package com.almefen.view.usercenter;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.almerex.util.ContentDecoder;
import com.almefen.service.BBSService;
import com.almefen.view.R;
import com.almefen.view.base.BaseActivity;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class RetrievePasswordActivity2 extends BaseActivity {

	@Override

	public void onDestroy() {

		// Cancelling stops the timer thread, so it no longer posts countdown messages to handler
		// after the screen is gone.
		if (timer != null) {
			timer.cancel();
		}
		super.onDestroy();
	}

	TextView tv, tvtitle;
	Intent intent;
	Button btgetyanzheng;
	String getphone = "";
	EditText et;
	private Timer timer;

	String phone1 = "";

	/**
	 * Seconds left before resend is allowed. The timer thread decrements it, and the main thread
	 * resets it to 60.
	 */
	int jishi = 60;

	public void onClickNext(View view) {
		new GetYanZhengResult().execute(new String[0]);

	}

	class GetYanZhengResult extends AsyncTask<String, Void, String> {
		/**
		 * Field initialisers run when onClickNext creates the task, so the code is read from the
		 * EditText on the main thread before the background step starts.
		 */
		String ycodetxt = et.getText().toString().trim();
		String uid = "";
		String username = "";

		protected String doInBackground(String... params) {
			Map maps = new HashMap<String, String>();
			try {
				maps.put("ycodetxt", ContentDecoder.encode(this.ycodetxt));
				maps.put("phone", ContentDecoder.encode(getphone));
			} catch (Exception e1) {
				e1.printStackTrace();
			}

			String mUserYanZheng = "";
			try {
				mUserYanZheng = BBSService.getInstance().queryYanZheng1(maps);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return mUserYanZheng;
		}

		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			// A null result shows nothing. An empty string, or JSON without a readable code,
			// leaves erroe at 0 and ends in the generic failure toast. If the code parses but data
			// is missing, that code is kept, and uid and username stay empty.
			if (result != null) {
				int erroe = 0;

				if (!result.equals("")) {
					try {
						JSONObject obj = new JSONObject(result);
						erroe = obj.getInt("code");
						JSONObject jsn = obj.getJSONObject("data");
						if (!jsn.equals("")) {
							uid = jsn.optString("uid");
							username = jsn.optString("username");
						}

					} catch (Exception e) {
						e.printStackTrace();
					}

				}
				// Code 1 moves on to the next step. Codes 915 and 916 each have their own toast,
				// and every other value gets the generic one.
				if (erroe == 1) {

					Intent intent = new Intent(RetrievePasswordActivity2.this,
							RetrievePasswordActivity3.class);
					intent.putExtra("username", username);
					intent.putExtra("phone", getphone);
					intent.putExtra("ycodetext", et.getText().toString().trim());
					intent.putExtra("uid", uid);
					startActivity(intent);

				} else if (erroe == 915) {
					Toast.makeText(RetrievePasswordActivity2.this, "验证码已过期",
							Toast.LENGTH_SHORT).show();
				} else if (erroe == 916) {
					Toast.makeText(RetrievePasswordActivity2.this, "验证码错误",
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(RetrievePasswordActivity2.this, "验证失败!请重新验证。",
							Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	class GetNumberAsy extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {
			Map maps = new HashMap<String, String>();
			try {
				maps.put("phone", ContentDecoder.encode(getphone));
			} catch (Exception e) {
				e.printStackTrace();
			}

			String result = BBSService.getInstance().getBindMobileCode(maps);
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

		}

	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.retrievepassword1);

		tvtitle = (TextView) findViewById(R.id.tvItemTitle);
		tvtitle.setText("找回账号密码");

		btgetyanzheng = (Button) findViewById(R.id.bindphone_getyanzhengma);

		intent = getIntent();
		getphone = intent.getStringExtra("phone");

		et = (EditText) findViewById(R.id.et_writewords);

		tv = (TextView) findViewById(R.id.tv);

		// substring(0, 3) needs at least three characters. The first step only forwards an
		// 11-character number, so the text shows its first three digits followed by asterisks.
		if (!getphone.equals(""))
			phone1 = getphone.substring(0, 3);

		tv.setText("我们已经给" + phone1
				+ "********发了一个短信，里面包含了一个6位数的验证码，请填写到上面的输入框中");

		jishi = 60;
		btgetyanzheng.setEnabled(false);
		timer = new Timer();
		// A delay of 0 with a period of 1000 sends 60 at once, then 59, 58 and so on each second.
		// The value 0 therefore arrives about 60 seconds later, and handler stops the timer.
		timer.schedule(new TimerTask() {

			@Override
			public void run() {
				handler.sendEmptyMessage(jishi--);
			}
		}, 0, 1000);

		et.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				String password = et.getText().toString().trim();
				if (password.length() > 0) {
					et.setEnabled(true);

				}

			}
		});

		btgetyanzheng.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				jishi = 60;
				btgetyanzheng.setEnabled(false);
				timer = new Timer();
				timer.schedule(new TimerTask() {

					@Override
					public void run() {
						handler.sendEmptyMessage(jishi--);

					}
				}, 0, 1000);
				new GetNumberAsy().execute();

			}
		});

	}

	/**
	 * Created on the main thread, so messages from the timer thread are handled there and may
	 * safely update the button; msg.what carries the seconds left.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 0) {

				btgetyanzheng.setEnabled(true);
				btgetyanzheng.setText("重发验证码");

				timer.cancel();
			} else {
				btgetyanzheng.setText(msg.what + "秒");
				btgetyanzheng.setEnabled(false);

			}
		}
	};
}
