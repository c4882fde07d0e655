/*
 * Opens a fresh phone dialog on each tap of the phone row and keeps its text field in phoneInput,
 * so PhoneInputConfirmListener can copy the entry into the activity's phoneText; cancel leaves the
 * view unchanged.
 */
package com.almerex.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.almefen.view.R;

class PhoneInputDialogListener implements View.OnClickListener {
	final InfoMainActivityAlmeRexSendPost activity;
	EditText phoneInput;

	PhoneInputDialogListener(InfoMainActivityAlmeRexSendPost c) {
		activity = c;
	}

	public void onClick(View v) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		View view = LayoutInflater.from(activity).inflate(
				R.layout.almerex_wopai_input, null);
		builder.setTitle("请输入手机号码");
		builder.setView(view);
		// Same layout and field id as the name dialog; only the title and the target view differ.
		phoneInput = (EditText) view.findViewById(R.id.etUserName);

		builder.setPositiveButton("确定", new PhoneInputConfirmListener(this));
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {

			}
		});

		builder.create().show();

	}
}
