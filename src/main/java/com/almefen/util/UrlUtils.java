package com.almefen.util;

import android.net.Uri;

public class UrlUtils {

	/** The value of a query parameter of the address, or "" when absent. */
	public static String getValueByName(String url, String name) {
		if (url == null) {
			return "";
		}
		try {
			String v = Uri.parse(url).getQueryParameter(name);
			return v == null ? "" : v;
		} catch (Exception e) {
			return "";
		}
	}

	/** Whether the address is on one of the app's own hosts (the *.example names its servers carry), the pages its web bridges serve. */
	public static boolean isAppHost(String url) {
		String host = url == null ? null : Uri.parse(url).getHost();
		return host != null && host.endsWith(".example");
	}
}
