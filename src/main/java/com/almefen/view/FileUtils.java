package com.almefen.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;

/** The file helpers of WebBrowserActivity's picture upload. */
class FileUtils {
	private static final int MAX_SIDE = 1280;

	static void delFile(String path) {
		if (path != null) {
			File f = new File(path);
			if (f.isFile()) {
				f.delete();
			}
		}
	}

	/**
	 * Writes the image at src, scaled down to at most 1280 px a side, as a JPEG to dst, and returns
	 * dst; the original file when it cannot be decoded or written.
	 */
	static File compressFile(String src, String dst) {
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(src, o);
		int sample = 1;
		while (Math.max(o.outWidth, o.outHeight) / sample > MAX_SIDE) {
			sample *= 2;
		}
		o = new BitmapFactory.Options();
		o.inSampleSize = sample;
		Bitmap bitmap = BitmapFactory.decodeFile(src, o);
		if (bitmap == null || dst == null) {
			return new File(src);
		}
		File out = new File(dst);
		if (out.getParentFile() != null) {
			out.getParentFile().mkdirs();
		}
		try (FileOutputStream fos = new FileOutputStream(out)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
			return out;
		} catch (Exception e) {
			e.printStackTrace();
			return new File(src);
		} finally {
			bitmap.recycle();
		}
	}
}
