/*
 * Shows one notice on its own screen. The static startActivity puts a NoticeMessageBNS under the
 * "notice" extra, and initResource reads it back and places the view built by its showNotice
 * inside the scroll view, under a "通知" title.
 */
package com.almefen.view.forum;

import com.almefen.view.R;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.almefen.comet.message.notice.NoticeMessageBNS;
import com.almefen.view.base.NightModeActivity;

public class NoticeActivity extends NightModeActivity {
	
	private static final String EXTRA_NOTICE_MESSAGE_BNS = "notice";
	
	private NoticeMessageBNS notice;
	
	
	
	public static void startActivity(Context context, NoticeMessageBNS noticeMessageBns) {
		Intent intent = new Intent(context, NoticeActivity.class);
		intent.putExtra(EXTRA_NOTICE_MESSAGE_BNS, noticeMessageBns);
		
		context.startActivity(intent);
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The theme is set before super.onCreate so it is in place before setContentView.
		setTheme(android.R.style.Theme_NoTitleBar);
		
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_notice);
		
		initResource();

	}
	
	
	
	/**
	 * 初始化控件，和变量参数
	 */
	private void initResource() {
		View titleView = findViewById(R.id.title_bar);
		((TextView)titleView.findViewById(R.id.tv_title)).setText("通知");
		
		// The extra must be present, since showNotice is called on it directly.
		notice = (NoticeMessageBNS) getIntent().getSerializableExtra(EXTRA_NOTICE_MESSAGE_BNS);
		
		((ScrollView)findViewById(R.id.noticeSv)).addView(notice.showNotice(this));
		
	}
}
