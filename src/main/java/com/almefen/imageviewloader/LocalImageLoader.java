package com.almefen.imageviewloader;

import android.content.Context;

/** Thumbnail loader of the picture pickers, for thumbnails at most size pixels on a side. */
public class LocalImageLoader {

	private final Context context;
	private final int size;

	public LocalImageLoader(Context context, int size) {
		this.context = context;
		this.size = size;
	}
}
