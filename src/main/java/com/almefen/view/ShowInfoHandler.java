/*
 * Turns status codes from the list handlers into toasts: 0 reports a network failure and 1 reports
 * that no more data exists. Any other code is ignored.
 */
package com.almefen.view;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class ShowInfoHandler extends Handler {
	final FocusSimpleTitleListActivity activity;

	ShowInfoHandler(FocusSimpleTitleListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		switch (msg.what) {
		case 0: // 网络异常 无法获得数据

			Toast.makeText(activity.getApplicationContext(), "网络异常，无法获得数据",
					Toast.LENGTH_SHORT).show();
			break;
		// 1 is REFRESH_DATA, which both list handlers send when a page comes back empty.
		case 1:
			Toast.makeText(activity.getApplicationContext(), "没有更多的数据了~",
					Toast.LENGTH_SHORT).show();
			break;

		default:
			break;
		}
	}
}
