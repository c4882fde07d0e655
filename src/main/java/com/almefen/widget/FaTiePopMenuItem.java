package com.almefen.widget;

import android.graphics.drawable.Drawable;

/** One entry of the post-type menu: an icon and a title. */
public class FaTiePopMenuItem {

	private final Drawable drawable;
	private final String title;

	public FaTiePopMenuItem(Drawable drawable, String title) {
		this.drawable = drawable;
		this.title = title;
	}

	public Drawable getDrawable() {
		return drawable;
	}

	public String getTitle() {
		return title;
	}
}
