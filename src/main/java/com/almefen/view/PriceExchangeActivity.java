/*
 * Runs a prize-redemption screen for the logged-in user. `init` reads the prize title, id and
 * price from the launching intent and pre-fills name, phone and address from stored config items.
 * Tapping a frame opens an edit dialog that validates and saves one field. `submit` checks that
 * every field is filled, turns the price into a number string and shows a confirm dialog.
 * Confirming refreshes the user's gold in the background, checks that the balance covers the
 * price, and sends a signed request whose result code comes back to `sendCreditsHandler` as a
 * toast.
 */
package com.almefen.view;

import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.almefen.dto.UserInfoDto;
import com.almefen.service.BBSService;
import com.almefen.service.DataAnalysis;
import com.almefen.service.DataService;
import com.almefen.service.UserManager;
import com.almefen.util.MD5;
import com.almefen.view.base.NightModeActivity;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/***
 * 功能：兑换奖品
 */
public class PriceExchangeActivity extends NightModeActivity {

	/**
	 * `uid` and `uname` come from `UserManager` in `init`, and the form values and `moneynum` are
	 * set in `submit`; they go to the background task in the same order that `args[0..7]` are
	 * read.
	 */
	String uid, uname, truename, phone, address, moneynum, prizeid,
			extcredits2;
	String prizetitle;
	/**
	 * Gold left after paying for the prize; it is computed on the background thread and stored by
	 * the handler only when the server returns code 1.
	 */
	int rextcredits2;

	private LinearLayout pchange_name_frame, pchange_phone_frame,
			pchange_address_frame;
	private TextView pchange_name_value, pchange_name_right,
			pchange_phone_value, pchange_phone_right, pchange_address_value;

	Dialog mAlertDialog, mEditTextDialog;
	EditText dialogEditText;
	private Button dialogBtnOK;

	/**
	 * The no-argument `Handler` binds to the looper of the thread building the activity, so
	 * messages and posted runnables run on the UI thread; it gets result messages carrying an int
	 * "code" and also shows toasts for the background task.
	 */
	Handler sendCreditsHandler = new Handler() {

		public void handleMessage(Message msg) {
			int code = msg.getData().getInt("code");
			String text = null;
			switch (code) {
			// Code 1 means success: the new balance is cached under "extcredits2" and an analytics
			// event is logged with the prize title and id.
			case 1:
				text = tipsServerValidate[0];
				mDBService.addConfigItem("extcredits2",
						String.valueOf(rextcredits2));
				DataAnalysis.onEvent(PriceExchangeActivity.this,
						"pirceExchangeWithTitleAndId", prizetitle, prizeid);
				break;
			case 4001:
				text = tipsServerValidate[2];
				break;
			case 4002:
				text = tipsServerValidate[3];
				break;
			case 4003:
				text = tipsServerValidate[4];
				break;
			case 4004:
				text = tipsServerValidate[5];
				break;
			case 4005:
				text = tipsServerValidate[6];
				break;
			// Each code maps to a fixed index in `tipsServerValidate`, for example 9000 to index
			// 11 and 404 to index 1, so that string array must keep at least 13 entries in this
			// order.
			case 9000:
				text = tipsServerValidate[11];
				break;
			case 9001:
				text = tipsServerValidate[12];
				break;
			case 404:
				text = tipsServerValidate[1];
				break;
			case 5001:
				text = tipsServerValidate[7];
				break;
			case 5002:
				text = tipsServerValidate[8];
				break;
			case 5003:
				text = tipsServerValidate[9];
				break;
			case 5004:
				text = tipsServerValidate[10];
				break;
			// An unknown code leaves `text` null, so no toast appears and the screen stays open.
			default:
				break;
			}
			if (text != null) {
				LayoutInflater inflater = getLayoutInflater();
				View layout = inflater.inflate(R.layout.toast_layout, null);
				Toast toast = new Toast(getApplicationContext());
				toast.setView(layout);
				((TextView) layout.findViewById(R.id.text)).setText(text);
				toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 150);
				toast.show();
				// Only success closes the screen; after any error code the form stays open for
				// another try.
				if (code == 1) {
					finish();
				}
			}
		}
	};
	private String money;
	String[] tipsArgsValidate;
	String[] tipsServerValidate;

	/**
	 * Shows the confirm dialog; only its OK button starts the exchange.
	 */
	private void alertPopupWindow() {
		mAlertDialog = new Dialog(this, R.style.MenuDialogStyle);
		mAlertDialog.setContentView(R.layout.popup_dialog_alert);
		mAlertDialog.setCancelable(true);
		mAlertDialog.findViewById(R.id.dialogAlertOKBtn).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						// The network calls run off the UI thread, and the field values are passed
						// as execute arguments as they stand at the moment of the click.
						new AsyncTask<String, Void, Object>() {
							@Override
							protected Object doInBackground(String... args) {
								String result = BBSService.getInstance()
										.refreshUserInfo(Integer.valueOf(uid));
								UserInfoDto userInfoDto = BBSService
										.getInstance().getUserInfoDto(result);
								if (userInfoDto != null) {
									mDBService.addUserInfo(result);
								}
								// Any exception here, such as a null `userInfoDto` or a gold or
								// price that won't parse, returns early and sends no request.
								try {
									extcredits2 = userInfoDto.getGold() + "";
									// Example: gold 500 and `moneynum` "300" give 200, so the
									// request goes ahead; with `moneynum` "600` the result is
									// -100, so the user gets a toast and nothing is sent.
									rextcredits2 = Integer.parseInt(extcredits2)
											- Integer.parseInt(moneynum);
									if (rextcredits2 < 0) {
										// A toast must be shown on the UI thread, so it is posted
										// through the handler.
										sendCreditsHandler.post(new Runnable() {
											@Override
											public void run() {
												Toast.makeText(PriceExchangeActivity.this, tipsArgsValidate[7], Toast.LENGTH_SHORT).show();
											}
										});
										return null;
									}
								} catch (Exception e) {
									e.printStackTrace();
									return null;
								}
								HashMap<String, String> data = new HashMap<String, String>();
								data.put("uid", args[0]);
								data.put("uname", args[1]);
								data.put("truename", args[2]);
								data.put("phone", args[3]);
								data.put("address", args[4]);
								data.put("prizeid", args[5]);
								data.put("prizetitle", args[6]);
								data.put("money", args[7]);
								String timestamp = Long.toString(System
										.currentTimeMillis());
								data.put("timestamp", timestamp);
								// The signature is the MD5 of a fixed prefix, the eight argument
								// values in order and the timestamp, joined with no separators;
								// changing the order or the fields changes the sign.
								String code = "SIGN_SALT_PLACEHOLDER" + args[0] + args[1]
										+ args[2] + args[3] + args[4] + args[5]
										+ args[6] + args[7] + timestamp;
								data.put("sign", MD5.md5s(code));
								// The outcome reaches `sendCreditsHandler` as a message, not as a
								// return value.
								DataService.priceExChange(sendCreditsHandler, data);
								return null;
							}
						}.execute(uid, uname, truename, phone, address,
								prizeid, prizetitle, moneynum);
						// The dialog closes as soon as the task starts, without waiting for a
						// result.
						mAlertDialog.dismiss();
					}
				});
		mAlertDialog.findViewById(R.id.dialogCancelBtn).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						mAlertDialog.dismiss();
					}
				});
		mAlertDialog.show();
	}

	/**
	 * Must run after `setContentView`, because it looks up views; it also loads the tip arrays
	 * that every later validation toast indexes into.
	 */
	private void init() {
		this.tipsArgsValidate = getResources().getStringArray(R.array.tips_args_validate);
		this.tipsServerValidate = getResources().getStringArray(R.array.tips_server_validate);
		((TextView) findViewById(R.id.title_name)).setText("兑换奖品");
		prizetitle = getIntent().getStringExtra("pchange_title");
		((TextView) findViewById(R.id.pchange_title)).setText(prizetitle);
		prizeid = getIntent().getStringExtra("pchange_prizeid");
		// `money` is display text; `submit` later turns it into the numeric `moneynum`.
		money = getIntent().getStringExtra("pchange_prize");
		((TextView) findViewById(R.id.pchange_prize)).setText(money);
		pchange_name_value = (TextView) findViewById(R.id.pchange_name_value);
		pchange_name_frame = (LinearLayout) findViewById(R.id.pchange_name_frame);
		pchange_name_right = (TextView) findViewById(R.id.pchange_name_right);

		pchange_phone_value = (TextView) findViewById(R.id.pchange_phone_value);
		pchange_phone_frame = (LinearLayout) findViewById(R.id.pchange_phone_frame);
		pchange_phone_right = (TextView) findViewById(R.id.pchange_phone_right);

		pchange_address_value = (TextView) findViewById(R.id.pchange_address_value);
		pchange_address_frame = (LinearLayout) findViewById(R.id.pchange_address_frame);

		uid = UserManager.sharedUserManager(getApplicationContext())
				.getUid();
		uname = UserManager.sharedUserManager(getApplicationContext())
				.getUserName();
		String c_truename = mDBService.getConfigItem("c_truename");
		String c_address = mDBService.getConfigItem("c_address");
		String c_phone = mDBService.getConfigItem("c_phone");
		String chang = "";
		// A stored value may be the literal string "null", which is treated the same as an absent
		// one.
		if (!isNull(c_truename) && !"null".equals(c_truename)) {
			pchange_name_value.setText(c_truename);
			// Replaces the first two characters of the label with "更改", so the label text must be
			// at least two characters long or `substring` throws.
			chang = "更改"
					+ pchange_name_right.getText().toString().substring(2);
			pchange_name_right.setText(chang);
		}
		if (!isNull(c_phone) && !"null".equals(c_phone)) {
			pchange_phone_value.setText(c_phone);
			chang = "更改"
					+ pchange_phone_right.getText().toString().substring(2);
			pchange_phone_right.setText(chang);
		}
		if (!isNull(c_address) && !"null".equals(c_address)) {
			pchange_address_value.setText(c_address);
		}
	}

	/**
	 * Returns true only for null or "", not for whitespace, which is why `submit` trims before
	 * checking.
	 */
	private boolean isNull(String string) {
		return string == null || string.equals("");
	}

	/**
	 * The `title` decides both the validation rule and the config key that is written; `right`, if
	 * given, is the label whose prefix switches between "填写" and "更改".
	 */
	private void showEditTextPopupWindow(final View target, final String title,
			final TextView right) {
		mEditTextDialog = new Dialog(this, R.style.MenuDialogStyle);
		mEditTextDialog.setContentView(R.layout.popup_dialog_edittext);
		mEditTextDialog.setCancelable(true);

		((TextView) mEditTextDialog.findViewById(R.id.dialogTitleView))
				.setText(title);

		dialogEditText = (EditText) mEditTextDialog
				.findViewById(R.id.dialogEditText);
		dialogBtnOK = (Button) mEditTextDialog.findViewById(R.id.dialogBtnOK);
		if (target instanceof TextView) {
			String old = ((TextView) target).getText().toString();
			dialogEditText.setText(old);
		} else if (target instanceof EditText) {
			String old = ((EditText) target).getText().toString();
			dialogEditText.setText(old);
		}
		// The phone field gets a numeric keypad.
		if ("手机号码".equals(title)) {
			dialogEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
		}
		mEditTextDialog.findViewById(R.id.dialogBtnCancel).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						mEditTextDialog.dismiss();
					}
				});
		dialogBtnOK.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String string = dialogEditText.getText().toString();
				// A phone number must be exactly 11 characters, and it is saved to config as soon
				// as OK is pressed, before any submit.
				if ("手机号码".equals(title)) {
					if (string.length() != 11) {
						Toast.makeText(PriceExchangeActivity.this, tipsArgsValidate[0], Toast.LENGTH_SHORT).show();
						return;
					}
					mDBService.addConfigItem("c_phone", string);
				} else if ("姓名".equals(title)) {
					Pattern p = Pattern.compile("^[\u4e00-\u9fa5]+$");
					Matcher m = p.matcher(string);
					if (!m.matches()) {
						Toast.makeText(PriceExchangeActivity.this, tipsArgsValidate[1], Toast.LENGTH_SHORT).show();
						return;
					}
					mDBService.addConfigItem("c_truename", string);
				} else if ("地址".equals(title)) {
					// An address must be at least 10 characters long.
					if (string.length() < 10) {
						Toast.makeText(PriceExchangeActivity.this, tipsArgsValidate[2], Toast.LENGTH_SHORT).show();
						return;
					}
					mDBService.addConfigItem("c_address", string);
				}
				if (target instanceof TextView) {
					((TextView) target).setText(string);
					mEditTextDialog.dismiss();
					// An empty value restores the "填写" prefix and anything else sets "更改", again
					// by replacing the first two characters.
					if (right != null) {
						String chang = "";
						if ("".equals(string)) {
							chang = "填写"
									+ right.getText().toString().substring(2);
							right.setText(chang);
						} else {
							chang = "更改"
									+ right.getText().toString().substring(2);
							right.setText(chang);
						}
					}
				} else if (target instanceof EditText) {
					((EditText) target).setText(string);
					mEditTextDialog.dismiss();
				}
			}
		});
		mEditTextDialog.show();
	}

	/**
	 * Dispatches on the id of the tapped frame; the address frame has no side label, so it passes
	 * null.
	 */
	public void onClickFrame(View v) {
		switch (v.getId()) {
		case R.id.pchange_name_frame:
			showEditTextPopupWindow(pchange_name_value, "姓名",
					pchange_name_right);
			break;
		case R.id.pchange_phone_frame:
			showEditTextPopupWindow(pchange_phone_value, "手机号码",
					pchange_phone_right);
			break;
		case R.id.pchange_address_frame:
			showEditTextPopupWindow(pchange_address_value, "地址", null);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_price_exchange);
		init();
	}

	/**
	 * The raw view text is saved before cleaning: newlines are removed, carriage returns become
	 * spaces, and the result is trimmed.
	 */
	public void submit(View v) {
		truename = pchange_name_value.getText().toString();
		phone = pchange_phone_value.getText().toString();
		address = pchange_address_value.getText().toString();
		mDBService.addConfigItem("c_truename", truename);
		mDBService.addConfigItem("c_address", address);
		mDBService.addConfigItem("c_phone", phone);
		truename = truename.replace("\n", "").replace("\r", " ").trim();
		phone = phone.replace("\n", "").replace("\r", " ").trim();
		address = address.replace("\n", "").replace("\r", " ").trim();
		// Checks run in order uid, name, phone, address, and only the first empty one shows its
		// tip.
		if (isNull(uid)) {
			Toast.makeText(this, tipsArgsValidate[3], Toast.LENGTH_SHORT).show();
		} else if (isNull(truename)) {
			Toast.makeText(this, tipsArgsValidate[4], Toast.LENGTH_SHORT).show();
		} else if (isNull(phone)) {
			Toast.makeText(this, tipsArgsValidate[5], Toast.LENGTH_SHORT).show();
		} else if (isNull(address)) {
			Toast.makeText(this, tipsArgsValidate[6], Toast.LENGTH_SHORT).show();
		} else {
			// Example: "300津币" becomes "300", which the background task then parses as an integer.
			moneynum = money.replace("津币", "");
			alertPopupWindow();
		}
	}
}
