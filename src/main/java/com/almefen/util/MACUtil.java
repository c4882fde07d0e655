package com.almefen.util;

import android.content.Context;

/** The device address sent with requests: a stable per-device id (hardware addresses are not readable). */
public class MACUtil {

	public static String getLocalMacAddress(Context context) {
		String id = NetUtil.getIMEI(context);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < 12; i++) {
			char c = i < id.length() ? id.charAt(i) : '0';
			if (i > 0 && i % 2 == 0) {
				sb.append(':');
			}
			sb.append(Character.toUpperCase(c));
		}
		return sb.toString();
	}
}
