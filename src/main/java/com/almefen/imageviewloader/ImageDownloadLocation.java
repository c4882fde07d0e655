/*
 * A single BaseImageDownloader whose files go under the "imglocation" cache subfolder, plus a
 * pass-through to ImageUtil's corner rounding.
 */
package com.almefen.imageviewloader;

import android.content.Context;
import android.graphics.Bitmap;

import com.almefen.util.ImageUtil;

/** The picture loader whose files stay (avatars, shop pictures; cache folder "imglocation"). */
public class ImageDownloadLocation extends BaseImageDownloader {

	private static ImageDownloadLocation instance;

	private ImageDownloadLocation(Context context) {
		super(context, "imglocation");
	}

	/**
	 * Synchronized so that concurrent first calls create only one instance, which keeps the
	 * application context rather than the context passed in.
	 */
	public static synchronized ImageDownloadLocation getInstance(Context context) {
		if (instance == null) {
			instance = new ImageDownloadLocation(context.getApplicationContext());
		}
		return instance;
	}

	public static Bitmap getRoundCornerBitmap(Bitmap bitmap, int pixels) {
		return ImageUtil.getRoundedCornerBitmap(bitmap, pixels);
	}
}
