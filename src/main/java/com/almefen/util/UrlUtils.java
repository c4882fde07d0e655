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
}
