/*
 * Links WebBrowserActivity's WebView to the activity. Page progress drives the activity's progress
 * bar, and a geolocation request opens a yes/no dialog. A file chooser request is stored in the
 * activity's mUploadMessage as a single-Uri callback that answers the WebView's Uri-array
 * callback.
 */
package com.almefen.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * WebBrowserActivity's chrome client: shows the load progress and answers a page's file input by
 * asking for a picture (camera or gallery); the activity passes the picked Uri back in
 * onActivityResult through mUploadMessage.
 */
class DownLoadWebChromeClient extends WebChromeClient {
	private final WebBrowserActivity activity;

	DownLoadWebChromeClient(WebBrowserActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		if (activity.progressBar != null) {
			activity.progressBar.setProgress(newProgress);
			// At 40 the bar shows 40% and stays visible; at 100 it is hidden.
			activity.progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
		}
		super.onProgressChanged(view, newProgress);
	}

	@Override
	public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
		final String requestOrigin = origin;
		final GeolocationPermissions.Callback requestCallback = callback;
		// The dialog cannot be cancelled, so the user must pick a button and the callback is
		// always answered.
		new AlertDialog.Builder(activity)
				.setMessage(requestOrigin + " 请求获取您的位置信息")
				.setCancelable(false)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// retain false makes the grant last only for this request; it is not
						// stored for the origin.
						requestCallback.invoke(requestOrigin, true, false);
					}
				})
				.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						requestCallback.invoke(requestOrigin, false, false);
					}
				})
				.show();
	}

	@Override
	public boolean onShowFileChooser(WebView webView, final ValueCallback<Uri[]> filePathCallback,
			FileChooserParams fileChooserParams) {
		// Replaces any callback still waiting. A null Uri, as from a cancelled pick, passes null;
		// any other Uri is passed as a one-element array.
		activity.mUploadMessage = new ValueCallback<Uri>() {
			@Override
			public void onReceiveValue(Uri value) {
				filePathCallback.onReceiveValue(value == null ? null : new Uri[]{value});
			}
		};
		activity.selectImage();
		// Returning true tells the WebView that the app will answer filePathCallback.
		return true;
	}
}
