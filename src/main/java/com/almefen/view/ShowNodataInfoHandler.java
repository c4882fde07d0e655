/*
 * Shows a request-timeout toast for every message it receives, whatever its what code; the
 * activity holds one instance in showNodataInfoHandler.
 */
package com.almefen.view;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class ShowNodataInfoHandler extends Handler {
	final FocusSimpleTitleListActivity activity;

	ShowNodataInfoHandler(FocusSimpleTitleListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		Toast.makeText(activity, "请求超时 网络不给力哦", Toast.LENGTH_SHORT).show();
	}
}
