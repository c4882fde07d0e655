/*
 * Bitmap helpers for downloading, scaling, JPEG recompression, rounded corners, EXIF-based
 * turning, saving and media-store lookup. Path-taking overloads decode the file and pass the
 * result to the Bitmap overload. The scaling, rounding and turning methods hand a null input
 * straight back as null. The EXIF methods get their angle from exifDegree and turn the picture
 * through rotate.
 */
package com.almefen.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

public class ImageUtil {

	public static Drawable getDrawableFromUrl(String url) {
		// Runs the download on the calling thread. Any failure is caught and gives null, including
		// a malformed address, a network error or the platform's ban on network calls from the
		// main thread.
		try (InputStream is = new URL(url).openStream()) {
			Bitmap b = BitmapFactory.decodeStream(is);
			return b == null ? null : new BitmapDrawable(b);
		} catch (Exception e) {
			return null;
		}
	}

	/** A copy at most 150x150, the size of a WeChat share thumbnail. */
	public static Bitmap weixinScale(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		int w = bitmap.getWidth(), h = bitmap.getHeight();
		// The scale factor is capped at 1, so small pictures are never enlarged; e.g. 600x300
		// gives s = 0.25 and a 150x75 copy.
		float s = Math.min(1f, 150f / Math.max(w, h));
		return Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (w * s)), Math.max(1, (int) (h * s)), true);
	}

	public static Bitmap zoomBitmap(Bitmap bitmap, int width, int height) {
		if (bitmap == null) {
			return null;
		}
		Matrix m = new Matrix();
		// Width and height scale separately, so the aspect ratio is not kept; e.g. 200x100 into
		// 100x100 scales by 0.5 and 1.
		m.postScale((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
	}

	public static Bitmap zoomBitmap(String path, int width, int height) {
		return zoomBitmap(BitmapFactory.decodeFile(path), width, height);
	}

	/** Scaled to fit within width x height, then compressed as JPEG at the given quality. */
	public static Bitmap zoomCompressBitmap(Bitmap bitmap, int width, int height, int quality) {
		if (bitmap == null) {
			return null;
		}
		// Fits the picture inside the box without enlarging it; e.g. 1000x500 into 400x400 gives s
		// = min(0.4, 0.8) = 0.4, so 400x200, and each side stays at least one pixel.
		float s = Math.min(1f, Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight()));
		Bitmap b = Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * s)),
				Math.max(1, (int) (bitmap.getHeight() * s)), true);
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		b.compress(Bitmap.CompressFormat.JPEG, quality, out);
		byte[] bytes = out.toByteArray();
		// Decoding the JPEG bytes back carries the quality loss and drops any transparency; if
		// decoding fails, the scaled but uncompressed copy is returned.
		Bitmap r = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		return r != null ? r : b;
	}

	public static Bitmap zoomCompressBitmap(String path, int width, int height, int quality) {
		return zoomCompressBitmap(BitmapFactory.decodeFile(path), width, height, quality);
	}

	public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, float roundPx) {
		if (bitmap == null) {
			return null;
		}
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		canvas.drawRoundRect(new RectF(rect), roundPx, roundPx, paint);
		// The rounded rectangle is drawn first as a mask; with SRC_IN the picture then keeps only
		// the pixels where the mask is, leaving the corners transparent.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}

	public static Bitmap toRoundCorner(Bitmap bitmap, int pixels) {
		return getRoundedCornerBitmap(bitmap, pixels);
	}

	private static int exifDegree(String path) {
		try {
			int o = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			switch (o) {
				case ExifInterface.ORIENTATION_ROTATE_90: return 90;
				case ExifInterface.ORIENTATION_ROTATE_180: return 180;
				case ExifInterface.ORIENTATION_ROTATE_270: return 270;
				// Mirrored and transposed orientations, a missing tag and read errors all give 0,
				// so no turn.
				default: return 0;
			}
		} catch (Exception e) {
			return 0;
		}
	}

	public static boolean isNeedexifBitMap(String path) {
		return exifDegree(path) != 0;
	}

	/** The picture turned upright as its EXIF orientation says. */
	public static Bitmap exifBitMap(String path) {
		return rotate(BitmapFactory.decodeFile(path), exifDegree(path));
	}

	public static Bitmap exifZoomBitMap(String path, int width, int height) {
		// Width and height bound the picture before it is turned, so a 90 or 270 degree photo ends
		// with its sides swapped against them.
		return rotate(zoomCompressBitmap(path, width, height, 100), exifDegree(path));
	}

	private static Bitmap rotate(Bitmap b, int degree) {
		if (b == null || degree == 0) {
			return b;
		}
		Matrix m = new Matrix();
		m.postRotate(degree);
		return Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), m, true);
	}

	public static void saveMyBitmap(String path, Bitmap bitmap) {
		try {
			File f = new File(path);
			if (f.getParentFile() != null) {
				f.getParentFile().mkdirs();
			}
			try (FileOutputStream out = new FileOutputStream(f)) {
				// Only a path ending in lower-case .png is written as PNG, and all others as JPEG,
				// both at quality 100. Any failure, including a null bitmap, is only printed.
				bitmap.compress(path.endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, out);
				out.flush();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** Adds the picture file to the gallery and returns its address there. */
	public static Uri addImageGallery(Context context, String path) {
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.DATA, path);
		values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
		try {
			return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		} catch (Exception e) {
			// When the insert throws, a file Uri of the path is returned instead of a media-store
			// one.
			return Uri.fromFile(new File(path));
		}
	}

	public static String getFilePathFromUri(Context context, Uri uri) {
		if (uri == null) {
			return null;
		}
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		// Non-file Uris are looked up through the media-store DATA column; no row or a failed
		// query falls back to the Uri's own path.
		try (Cursor c = context.getContentResolver().query(uri,
				new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
			if (c != null && c.moveToFirst()) {
				return c.getString(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return uri.getPath();
	}
}
