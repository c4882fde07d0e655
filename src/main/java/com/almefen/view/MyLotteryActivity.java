/*
 * Lets a signed-in user redeem a lottery check code and open their redemption history. onCreate
 * wires three parts. A text watcher rewrites typed input into digits and upper-case letters. The
 * OK button sends the code with the user's uid and name in a background task, then routes the
 * reply to a toast or to LotteryExchangeActivity. The history button fetches the user's records in
 * the background before opening MyLotteryHistoryActivity, with the inherited progress dialog shown
 * around that fetch and dismissed again on pause and resume.
 */
package com.almefen.view;

import android.os.AsyncTask;
import android.os.Bundle;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.almefen.dto.LotteryCheckResultDto;
import com.almefen.service.DataAnalysis;
import com.almefen.service.DataService;
import com.almefen.service.ToastHelper;
import com.almefen.service.UserManager;
import com.almefen.view.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class MyLotteryActivity extends BaseActivity {
	EditText etLotteryCode;
	private String _publicName;
	private Button btnOK;
	private Button btnHistory;
	private InputMethodManager imm;

	/**
	 * Closes the soft keyboard through the code field's window token; HIDE_NOT_ALWAYS leaves it
	 * open if it was shown with SHOW_FORCED.
	 */
	final void hideIME() {
		imm.hideSoftInputFromWindow(etLotteryCode.getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Must run before setContentView, since window features cannot be requested once content
		// is added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.mylottery);
		// publicName is optional; when it is absent the layout's own subtitle text stays.
		_publicName = getIntent().getStringExtra("publicName");
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		TextView titleBar = (TextView) findViewById(R.id.subtitle);

		if (_publicName != null) {
			titleBar.setText(_publicName);
		}

		etLotteryCode = (EditText) findViewById(R.id.etLotteryCode);
		btnOK = (Button) findViewById(R.id.btnOk);
		btnHistory = (Button) findViewById(R.id.btnMyLotteryHistory);

		// 此回调仅支持数字，字母，0-9A-Z
		etLotteryCode.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			// Re-entry guard: the replace and delete calls below edit s, which fires
			// afterTextChanged again, and that nested call must return at once.
			private boolean filtering;

			@Override
			public void afterTextChanged(Editable s) {
				if (filtering) {
					return;
				}
				filtering = true;
				try {
					int length = s.toString().toCharArray().length;
					char[] chs = s.toString().toCharArray();
					// Walks from the end so a delete only shifts characters already handled.
					// Example: "a-1" keeps '1', deletes '-', then turns 'a' (97) into 'A' (65),
					// leaving "A1".
					for (int i = length - 1;i >= 0;i--) {
						int p = chs[i];
						// 完成数字和大写字母的过滤
						if (!((p >= 48 && p <= 57) || (p >= 65 && p <= 90))) {
							//将小写转大写
							if (p >= 97 && p <= 122){
								p-=32;
								s.replace(i, i+1, String.valueOf((char)p));
							}else{
								s.delete(i, i+1);
							}
						}
					}
				} catch (Exception e) {
				} finally {
					// Reset in finally so an exception cannot leave the watcher switched off for
					// good.
					filtering = false;
				}
				
			}
		});

		btnOK.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Read on the UI thread before the task starts, so the background work uses the
				// text as it was when OK was pressed.
				final String checkcode = etLotteryCode.getText().toString();
				hideIME();
				new AsyncTask<Void, Void, LotteryCheckResultDto>() {
					@Override
					protected LotteryCheckResultDto doInBackground(
							Void... params) {
						LotteryCheckResultDto lotteryCheckResultDto = null;
						try {
							// Any exception leaves the result null, which onPostExecute reports as
							// a network error.
							lotteryCheckResultDto = DataService
									.getLotteryResult(UserManager
											.sharedUserManager(
													MyLotteryActivity.this)
											.getUid(), UserManager
											.sharedUserManager(
													MyLotteryActivity.this)
											.getUserName(), checkcode);

						} catch (Exception e) {
						}
						return lotteryCheckResultDto;
					}

					protected void onPostExecute(
							LotteryCheckResultDto lotteryCheckResultDto) {

						ToastHelper helper = new ToastHelper(
								MyLotteryActivity.this);

						if (lotteryCheckResultDto == null) {
							helper.show("网络异常，请稍后再试");
						} else if (!"1".equals(lotteryCheckResultDto.getCode())) {
							String msg = "兑奖失败，请稍后再试!";
							try {
								// A non-numeric code throws NumberFormatException and, like
								// unlisted numbers, keeps the generic failure message.
								switch (Integer
										.valueOf(lotteryCheckResultDto.getCode())) {
								case 0:
									msg = "活动已经结束了，欢迎下次参与！";
									break;
								case 100:
									msg = "您输入的验证码无效！";
									break;
								case 101:
									msg = "您输入的验证码已经过期了";
									break;
								case 102:
									msg = "系统错误，兑换失败";
									break;
								case 103:
									msg = "您已经兑过奖了，不能重复参加";
									break;
								default:
									break;
								}
							} catch (NumberFormatException e) {
								e.printStackTrace();
							}
							helper.show(msg);
						} else {
							// 页面更新
							etLotteryCode.setText("");

							// Virtual prizes are confirmed here with a toast and an analytics
							// event; physical prizes instead pass the whole result to the exchange
							// screen.
							if (!lotteryCheckResultDto.isRealProduct()) {
								helper.showGolden("恭喜您成功兑换 "
										+ lotteryCheckResultDto.getPrizename());

								DataAnalysis
										.onEvent(
												MyLotteryActivity.this,
												"onLotteryExchangeWithCheckCode",
												lotteryCheckResultDto
														.getCheckcode());
							} else {
								// 实物类,跳转到填写个人信息页面
								Intent i = new Intent(MyLotteryActivity.this,
										LotteryExchangeActivity.class);
								i.putExtra("data", lotteryCheckResultDto);
								startActivity(i);
							}
						}
					}
				}.execute();

			}
		});
		btnHistory.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				new AsyncTask<Void, Void, List>() {

					@Override
					protected List doInBackground(Void... arg0) {
						return DataService.getLotteryHistory(UserManager
								.sharedUserManager(MyLotteryActivity.this)
								.getUid());
					}

					@Override
					protected void onPreExecute() {
						mProgressDialog.show(this);
					}

					@Override
					protected void onPostExecute(List result) {
						mProgressDialog.dismiss();
						// The dialog is dismissed first either way, but a cancelled task opens no
						// screen.
						if (!isCancelled()) {
							// A null list still opens the history screen, just without a dataList
							// extra.
							if (result != null) {
								Intent i = new Intent(MyLotteryActivity.this,
										MyLotteryHistoryActivity.class);
								i.putExtra("publicName", "我的兑换记录");
								// Copies the result into an ArrayList so it can be passed through
								// the Serializable extra.
								i.putExtra("dataList", new ArrayList(result));
								startActivity(i);
							} else {
								Intent i = new Intent(MyLotteryActivity.this,
										MyLotteryHistoryActivity.class);
								i.putExtra("publicName", "我的兑换记录");
								startActivity(i);
							}
						}
					}
				}.execute();
			}
		});

	}

	@Override
	public void onPause() {
		super.onPause();
		// Dismisses a dialog still up from a history fetch so it is not left showing while the
		// activity is paused.
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Same check on resume, so returning to this screen never shows a leftover progress
		// dialog.
		if (mProgressDialog != null && mProgressDialog.isShowing())
			mProgressDialog.dismiss();
	}

}
