/*
 * Lets the user edit a profile text of at most 50 characters and hands it back to the launching
 * screen. onCreate reads the current text from the "sign" extra and builds the views in findView.
 * A TextWatcher keeps a remaining-character counter and a mark icon in step with the field. submit
 * checks the same limit and then returns the trimmed text with RESULT_OK.
 */
package com.almefen.view.forum;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.almefen.view.R;
import com.almefen.view.base.NightModeActivity;

/**
 * 个人基本信息-编辑个人简介页面
 * 
 */
public class EditUserSignActivity extends NightModeActivity {
	private TextView tvTitle;
	private RelativeLayout btnSubmit;
	private EditText etSign;
	private TextView tvSpace;
	private Intent mIntent;
	private ImageView ivCheck;
	/**
	 * True while the mark icon shows the over-limit image, so the image is swapped only when the
	 * count crosses the limit, not on every keystroke.
	 */
	private boolean isOverflow;
	/* 传递的数据 */
	private String sign;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The theme is set before super.onCreate so it applies when the window is created.
		setTheme(android.R.style.Theme_NoTitleBar);
		super.onCreate(savedInstanceState);
		mIntent = getIntent();
		// If the extra is absent this is null, and the field starts empty.
		sign = mIntent.getStringExtra("sign");
		isOverflow = false;
		setContentView(R.layout.edit_user_sign_activity);
		findView();
	}

	private void findView() {
		View headView;

		headView = findViewById(R.id.include_title);
		tvTitle = (TextView) headView.findViewById(R.id.tvItemTitle);
		tvTitle.setText("编辑简介");
		btnSubmit = (RelativeLayout) findViewById(R.id.ly_fabu);
		tvSpace = (TextView) findViewById(R.id.textView_space);
		etSign = (EditText) findViewById(R.id.editText_sign);
		ivCheck = (ImageView) findViewById(R.id.imageView_check);

		etSign.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			public void afterTextChanged(Editable s) {
				// Only the trimmed length is counted. For example, "  hi " counts as 2 and leaves
				// 48, while 55 characters leave -5, which is shown as "-5".
				String temp = s.toString().trim();
				int leftSpace = 50 - temp.length();
				tvSpace.setText(String.valueOf(leftSpace));
				if (leftSpace < 0 && !isOverflow) {
					ivCheck.setImageResource(R.drawable.edit_sign_mark_false);
					isOverflow = true;
				} else if (leftSpace >= 0 && isOverflow) {
					// The valid mark is set only after an overflow has been seen; until then the
					// icon keeps the image the layout gives it.
					ivCheck.setImageResource(R.drawable.edit_sign_mark_true);
					isOverflow = false;
				}
			}
		});

		// The text is set after the watcher is attached, so the counter and icon already reflect
		// the prefilled text.
		etSign.setText(sign);
		etSign.requestFocus();

		btnSubmit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				submit();
			}
		});
	}

	private void submit() {
		sign = etSign.getText().toString().trim();
		// The same trimmed length as the counter is checked here, so a negative counter always
		// means the submit is refused.
		if (sign.length() > 50) {
			Toast.makeText(this, "输入的信息不能超过50字", Toast.LENGTH_SHORT).show();
		} else {
			// The launching intent is reused as the result, so any other extras it carried go back
			// to the caller unchanged.
			mIntent.putExtra("sign", sign);
			setResult(RESULT_OK, mIntent);
			finish();
		}
	}
}
