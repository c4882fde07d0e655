package com.almefen.util;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/** The web view client of the old content pages: it handles no address itself, so its callers' own handling (or the web view) takes each page. */
public class BaseWebViewClient extends WebViewClient {

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		return false;
	}
}
