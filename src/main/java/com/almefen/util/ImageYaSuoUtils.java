package com.almefen.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.almefen.view.base.ZstjApp;

import java.io.File;
import java.io.FileOutputStream;

/** Shrinks a picture before upload into a temporary copy. */
public class ImageYaSuoUtils {

	private static final int MAX_SIDE = 1280;

	/** The path of a copy at most 1280 pixels on its longer side (the path itself when not needed). */
	public static String getResizePath(String path) {
		if (path == null || !new File(path).exists()) {
			return path;
		}
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, o);
		int side = Math.max(o.outWidth, o.outHeight);
		if (side <= MAX_SIDE) {
			return path;
		}
		o = new BitmapFactory.Options();
		int sample = 1;
		while ((side + sample - 1) / sample > MAX_SIDE) {
			sample *= 2;
		}
		o.inSampleSize = sample;
		Bitmap b = BitmapFactory.decodeFile(path, o);
		if (b == null) {
			return path;
		}
		File out = new File(ZstjApp.getInstance().getCacheDir(), "yasuo_" + System.currentTimeMillis() + ".jpg");
		try (FileOutputStream fos = new FileOutputStream(out)) {
			b.compress(Bitmap.CompressFormat.JPEG, 85, fos);
			return out.getAbsolutePath();
		} catch (Exception e) {
			return path;
		}
	}

	/** Deletes a temporary copy made by getResizePath (other files are kept). */
	public static void deleteTempFile(String path) {
		if (path != null && new File(path).getName().startsWith("yasuo_")) {
			new File(path).delete();
		}
	}
}
