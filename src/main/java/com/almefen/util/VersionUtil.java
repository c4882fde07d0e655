/*
 * Gives the app's own version code as text, or "0" when the package lookup fails.
 */
package com.almefen.util;

import android.content.Context;

public class VersionUtil {

	public static String getVerCode(Context context) {
		try {
			return String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
		} catch (Exception e) {
			return "0";
		}
	}
}
