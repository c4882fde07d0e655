/*
 * Opens a fresh name dialog on each tap of the name row and keeps its text field in nameInput, so
 * NameInputConfirmListener can copy the entry into the activity's nameText; cancel leaves the view
 * unchanged.
 */
package com.almerex.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.almefen.view.R;

class NameInputDialogListener implements View.OnClickListener {
	final InfoMainActivityAlmeRexSendPost activity;
	EditText nameInput;

	NameInputDialogListener(InfoMainActivityAlmeRexSendPost c) {
		activity = c;
	}

	public void onClick(View v) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		View view = LayoutInflater.from(activity).inflate(
				R.layout.almerex_wopai_input, null);
		builder.setTitle("请输入姓名");
		builder.setView(view);
		// Reassigned on every open; the confirm listener reads this field when pressed.
		nameInput = (EditText) view.findViewById(R.id.etUserName);

		builder.setPositiveButton("确定", new NameInputConfirmListener(this));
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {

			}
		});

		builder.create().show();
	}
}
