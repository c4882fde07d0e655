package com.almefen.service;

import android.content.Context;

import com.almefen.util.HYHYDataAnalysis;

/** The app's own event counter: each event goes to the app's statistics through HYHYDataAnalysis. */
public class HYHYAgent {

	public static void onEvent(Context context, String eventId) {
		onEvent(context, eventId, "", "");
	}

	public static void onEvent(Context context, String eventId, String label) {
		onEvent(context, eventId, label, "");
	}

	public static void onEvent(Context context, String eventId, String key, String value) {
		HYHYDataAnalysis.getInstance().dataAnalysis(eventId, "event", "", key, value, "", "");
	}
}
