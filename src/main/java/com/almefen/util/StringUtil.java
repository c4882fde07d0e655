package com.almefen.util;

import android.text.Html;
import android.text.TextUtils;

import java.util.regex.Pattern;

/** Text helpers of the old screens (html to text, cutting, null replacement). */
public class StringUtil {

	public static String replaceNull(String s) {
		return s == null || "null".equals(s) ? "" : s;
	}

	public static String html2Text(String html) {
		if (TextUtils.isEmpty(html)) {
			return "";
		}
		return Html.fromHtml(replaceStyleAndScriptTag(html)).toString().trim();
	}

	public static String replaceStyleAndScriptTag(String html) {
		if (html == null) {
			return "";
		}
		return Pattern.compile("<(script|style)[^>]*?>[\\s\\S]*?</\\1>", Pattern.CASE_INSENSITIVE)
				.matcher(html).replaceAll("");
	}

	public static String replaceImgTag(String html) {
		if (html == null) {
			return "";
		}
		return Pattern.compile("<img[^>]*>", Pattern.CASE_INSENSITIVE).matcher(html).replaceAll("");
	}

	/** Sets the width and height of every iframe of the html. */
	public static String reSizeIframe(int width, int height, String html) {
		if (html == null) {
			return "";
		}
		String s = html.replaceAll("(?i)(<iframe[^>]*?)\\swidth=\"?\\d+%?\"?", "$1")
				.replaceAll("(?i)(<iframe[^>]*?)\\sheight=\"?\\d+%?\"?", "$1");
		return s.replaceAll("(?i)<iframe", "<iframe width=\"" + width + "\" height=\"" + height + "\"");
	}

	/** Length with each non-ASCII character counted as two. */
	public static int chineseLength(String s) {
		if (s == null) {
			return 0;
		}
		int n = 0;
		for (int i = 0; i < s.length(); i++) {
			n += s.charAt(i) > 127 ? 2 : 1;
		}
		return n;
	}

	/** The text cut to at most len characters, with the tail appended when it was cut. */
	public static String subString(String s, int len, String tail) {
		if (s == null) {
			return "";
		}
		if (s.length() <= len) {
			return s;
		}
		return s.substring(0, len) + (tail == null ? "" : tail);
	}
}
