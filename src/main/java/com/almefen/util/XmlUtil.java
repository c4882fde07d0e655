/*
 * Reads and writes single preference values by key, resolving each call to a named
 * SharedPreferences file of the given or the application Context. The shorter overloads fill in
 * DEFAULT_FILE and a null Context and pass to the full form, so every call ends in sp.
 */
package com.almefen.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.almefen.view.base.ZstjApp;

/**
 * SharedPreferences helper. Calls without a file name use the default file; calls without a
 * Context use the application.
 */
public class XmlUtil {

	/**
	 * File name used by every overload without a file argument; values saved under another file
	 * are not seen by those overloads.
	 */
	public static final String DEFAULT_FILE = "zstj_config";

	private static SharedPreferences sp(Context context, String file) {
		// A null Context falls back to the application instance.
		Context ctx = context != null ? context : ZstjApp.getInstance();
		return ctx.getSharedPreferences(file, Context.MODE_PRIVATE);
	}

	public static String getString(String key) {
		return getString(null, DEFAULT_FILE, key);
	}

	public static String getString(Context context, String key) {
		return getString(context, DEFAULT_FILE, key);
	}

	public static String getString(Context context, String file, String key) {
		// An absent key gives an empty string, so a missing value and a saved empty value look
		// alike.
		return sp(context, file).getString(key, "");
	}

	public static void saveString(String key, String value) {
		saveString(null, DEFAULT_FILE, key, value);
	}

	public static void saveString(Context context, String key, String value) {
		saveString(context, DEFAULT_FILE, key, value);
	}

	public static void saveString(Context context, String file, String key, String value) {
		// apply writes to disk in the background, while later reads in this process see the new
		// value at once.
		sp(context, file).edit().putString(key, value).apply();
	}

	public static boolean getBoolean(String key, boolean defValue) {
		return getBoolean(null, DEFAULT_FILE, key, defValue);
	}

	public static boolean getBoolean(Context context, String key, boolean defValue) {
		return getBoolean(context, DEFAULT_FILE, key, defValue);
	}

	public static boolean getBoolean(Context context, String file, String key) {
		// Defaults to false when the key is absent.
		return getBoolean(context, file, key, false);
	}

	public static boolean getBoolean(Context context, String file, String key, boolean defValue) {
		return sp(context, file).getBoolean(key, defValue);
	}

	public static void saveBoolean(String key, boolean value) {
		saveBoolean(null, DEFAULT_FILE, key, value);
	}

	public static void saveBoolean(Context context, String key, boolean value) {
		saveBoolean(context, DEFAULT_FILE, key, value);
	}

	public static void saveBoolean(Context context, String file, String key, boolean value) {
		sp(context, file).edit().putBoolean(key, value).apply();
	}

	public static int getInt(Context context, String key, int defValue) {
		return getInt(context, DEFAULT_FILE, key, defValue);
	}

	public static int getInt(Context context, String file, String key, int defValue) {
		// A key saved under another type makes the SharedPreferences getter throw
		// ClassCastException.
		return sp(context, file).getInt(key, defValue);
	}

	public static void saveInt(Context context, String key, int value) {
		saveInt(context, DEFAULT_FILE, key, value);
	}

	public static void saveInt(Context context, String file, String key, int value) {
		sp(context, file).edit().putInt(key, value).apply();
	}

	public static long getLong(Context context, String key, long defValue) {
		return getLong(context, DEFAULT_FILE, key, defValue);
	}

	public static long getLong(Context context, String file, String key, long defValue) {
		return sp(context, file).getLong(key, defValue);
	}

	public static void saveLong(Context context, String key, long value) {
		saveLong(context, DEFAULT_FILE, key, value);
	}

	public static void saveLong(Context context, String file, String key, long value) {
		sp(context, file).edit().putLong(key, value).apply();
	}

	public static void removeKey(Context context, String file, String key) {
		// Removing a key that is absent changes nothing.
		sp(context, file).edit().remove(key).apply();
	}
}
