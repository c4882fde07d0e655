package com.almefen.view;

import android.webkit.WebSettings;

import java.util.Iterator;
import java.util.WeakHashMap;

/**
 * The reading font size shared by the old article screens: each screen adds its WebView's
 * settings, sets fontSize and calls update() to apply it to every settings still alive.
 */
public class BrowserSettings {

	public static int fontSize = 18;

	private static BrowserSettings instance;

	private final WeakHashMap<WebSettings, Boolean> observers = new WeakHashMap<WebSettings, Boolean>();

	public static synchronized BrowserSettings getInstance() {
		if (instance == null) {
			instance = new BrowserSettings();
		}
		return instance;
	}

	public synchronized void addObserver(WebSettings settings) {
		if (settings != null) {
			observers.put(settings, Boolean.TRUE);
			settings.setDefaultFontSize(fontSize);
		}
	}

	public synchronized void update() {
		Iterator<WebSettings> it = observers.keySet().iterator();
		while (it.hasNext()) {
			it.next().setDefaultFontSize(fontSize);
		}
	}
}
