/*
 * Renames the signed-in user. The submit handler checks the entered name locally, shows the
 * progress dialog and sends the change through UserModel.modifyUsername. Failure codes become
 * toasts, and a true result triggers a user-info refresh that closes the screen when it succeeds.
 */
package com.almefen.view;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.almefen.service.ToastHelper;
import com.almefen.service.UserManager;
import com.almefen.view.base.NightModeActivity;
import com.almefen.view.rebuild.model.UserModel;
import com.almefen.view.rebuild.net.ResultBack;

import com.orhanobut.logger.Logger;

public class ModifyUserActivty extends NightModeActivity {
	private Button  submit;
	private EditText editTextuserName;
	private ToastHelper toastHelper;
	/**
	 * Captured from UserManager just before each change request.
	 */
	private String oldUserName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.modifyuser);
		toastHelper = new ToastHelper(this);
		TextView tvItemTitle = (TextView) findViewById(R.id.tvItemTitle);
		tvItemTitle.setText("修改用户");
		submit = (Button) findViewById(R.id.submitbutton);
		editTextuserName = (EditText) findViewById(R.id.editText_userName);

		submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Only the emptiness check trims; the 2 to 16 length check counts the raw text, so
				// " ab " (length 4) passes.
				if (editTextuserName.getText().toString().trim().equals("")) {
					Toast.makeText(getApplicationContext(), "用户名不能为空", Toast.LENGTH_SHORT).show();
					editTextuserName.setFocusable(true);
				} else if (editTextuserName.getText().toString().length() < 2 || editTextuserName.getText().toString().length() > 16) {
					Toast.makeText(getApplicationContext(), "用户名长度为2--16位", Toast.LENGTH_SHORT).show();
					editTextuserName.setFocusable(true);
				}  else {
					if (ModifyUserActivty.this.mProgressDialog != null && !ModifyUserActivty.this.mProgressDialog.isShowing()) {
						ModifyUserActivty.this.mProgressDialog.show();
					}
					// The shared manager is fetched with the application context and kept final
					// for use in the success callback.
					final UserManager mUserManager = UserManager.sharedUserManager(getApplicationContext());
					oldUserName = mUserManager.getUserName();
					UserModel.modifyUsername(ModifyUserActivty.this, editTextuserName.getText().toString(), new ResultBack<Boolean>() {

						@Override
						public void onFailure(int what, String message) {

							ModifyUserActivty.this.mProgressDialog.dismiss();
							Logger.d(message);
							// Codes 103, 107 and 108 mean the name exists, is too short or is too
							// long; any other code gets the generic busy message.
							switch (what) {
							case 103:
								Toast.makeText(getApplicationContext(), "用户名已存在", Toast.LENGTH_SHORT).show();

								break;
							case 107:
								Toast.makeText(getApplicationContext(), "用户名过短", Toast.LENGTH_SHORT).show();

								break;
							case 108:
								Toast.makeText(getApplicationContext(), "用户名过长", Toast.LENGTH_SHORT).show();

								break;

							default:
								Toast.makeText(getApplicationContext(), "系统繁忙，请稍后再试", Toast.LENGTH_SHORT).show();
								break;
							}

						}

						@Override
						public void onSuccess(Boolean result) {

							ModifyUserActivty.this.mProgressDialog.dismiss();
							// A false result only closes the dialog: the screen stays open with no
							// message.
							if (result) {
								// The screen closes only after the refreshed user info arrives; a
								// failed refresh leaves it open silently.
								mUserManager.refreshUserInfo((success, message) -> {
									if (success) finish();
								});
							}
						}
					});

				}
			}
		});

	}

}
