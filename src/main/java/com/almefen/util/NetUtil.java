package com.almefen.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.widget.Toast;

import com.almefen.view.base.ZstjApp;

public class NetUtil {

	private static NetworkInfo active(Context context) {
		Context ctx = context != null ? context : ZstjApp.getInstance();
		ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm == null ? null : cm.getActiveNetworkInfo();
	}

	public static boolean isNetworking() {
		return isNetworking(null);
	}

	public static boolean isNetworking(Context context) {
		NetworkInfo info = active(context);
		return info != null && info.isConnected();
	}

	public static boolean isWIFI(Context context) {
		NetworkInfo info = active(context);
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	public static boolean isGprs(Context context) {
		NetworkInfo info = active(context);
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
	}

	/** Pictures are hidden on a mobile network when the user chose so ("showPic" = 1). */
	public static boolean isHiddenPic(Context context) {
		if (isWIFI(context)) {
			return false;
		}
		return "1".equals(XmlUtil.getString(context, "showPic"));
	}

	/** Tells the user when there is no connection; true when connected. */
	public static boolean checkNet(Context context) {
		boolean on = isNetworking(context);
		if (!on && context != null) {
			Toast.makeText(context, "网络不可用，请检查网络设置", Toast.LENGTH_SHORT).show();
		}
		return on;
	}

	/** A stable device id (the Android id; phone identifiers are not read). */
	public static String getIMEI(Context context) {
		Context ctx = context != null ? context : ZstjApp.getInstance();
		String id = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
		return id == null ? "" : id;
	}
}
