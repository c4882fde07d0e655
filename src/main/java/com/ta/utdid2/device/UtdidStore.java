/*
 * Lazily creates one store on a preferences file, and returns the saved id or, on first read,
 * makes, saves and returns a new one.
 */
package com.ta.utdid2.device;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/** Keeps this device's id in the app's preferences, made once at random (24 hex digits). */
public class UtdidStore {

	private static UtdidStore instance;
	private final SharedPreferences prefs;

	private UtdidStore(Context context) {
		// Keeps the application context, so the singleton holds no activity.
		prefs = context.getApplicationContext().getSharedPreferences("utdid", Context.MODE_PRIVATE);
	}

	public static synchronized UtdidStore getInstance(Context context) {
		if (instance == null) {
			instance = new UtdidStore(context);
		}
		return instance;
	}

	public synchronized String getUtdid() {
		String id = prefs.getString("utdid", null);
		if (id == null) {
			// A UUID without its four hyphens has 32 hex digits; the first 24 are kept.
			id = UUID.randomUUID().toString().replace("-", "").substring(0, 24);
			prefs.edit().putString("utdid", id).apply();
		}
		return id;
	}
}
