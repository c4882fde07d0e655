package com.almefen.util;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/** The web view client of the old content pages: pages open inside the web view. */
public class BaseWebViewClient extends WebViewClient {

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}
}
