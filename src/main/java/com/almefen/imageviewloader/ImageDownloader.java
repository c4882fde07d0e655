package com.almefen.imageviewloader;

import android.content.Context;

/** The picture loader of the old lists (cache folder "imgcache"). */
public class ImageDownloader extends BaseImageDownloader {

	private static ImageDownloader instance;

	private ImageDownloader(Context context) {
		super(context, "imgcache");
	}

	public static synchronized ImageDownloader getInstance(Context context) {
		if (instance == null) {
			instance = new ImageDownloader(context.getApplicationContext());
		}
		return instance;
	}
}
