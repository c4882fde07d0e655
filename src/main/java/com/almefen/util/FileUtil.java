/*
 * Static file helpers: checking that external storage is mounted, copying files, deleting a
 * directory tree, writing a string to external storage, and starting intents that install an APK
 * or open an address in a browser. Copying and writing print their exceptions and swallow them, so
 * callers get no signal that they failed.
 */
package com.almefen.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import androidx.core.content.FileProvider;

import com.almefen.jax.base.ZFileProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtil {

	/** Prefix of a file path taken from a content address. */
	public static final String URI_BASE_PATH = "";

	public static boolean isExternalStorageWriteable() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static Uri getUriForFile(Context context, String path) {
		return Uri.fromFile(new File(path));
	}

	public static void copyFile(String from, String to) {
		try (InputStream in = new FileInputStream(from)) {
			File dest = new File(to);
			// Creates any missing parent folders so that a copy into a new folder succeeds.
			if (dest.getParentFile() != null) {
				dest.getParentFile().mkdirs();
			}
			try (OutputStream out = new FileOutputStream(dest)) {
				byte[] buf = new byte[8192];
				int n;
				// read returns -1 at end of stream, which ends the loop.
				while ((n = in.read(buf)) > 0) {
					out.write(buf, 0, n);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void RecursionDeleteFile(File file) {
		if (file == null || !file.exists()) {
			return;
		}
		// Children are deleted first because File.delete removes only empty directories. listFiles
		// returns null on an I/O error, in which case the code goes straight to deleting the
		// directory itself.
		if (file.isDirectory()) {
			File[] children = file.listFiles();
			if (children != null) {
				for (File f : children) {
					RecursionDeleteFile(f);
				}
			}
		}
		file.delete();
	}

	public static void installApk(Context context, File apk) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// a content:// uri through the app's file provider: a file:// uri may not leave the app (Android 7 on)
		intent.setDataAndType(FileProvider.getUriForFile(context, ZFileProvider.getFileProviderName(context), apk), "application/vnd.android.package-archive");
		// NEW_TASK lets a context that is not an activity start the installer, and the read grant
		// lets the installer open the content uri.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
		context.startActivity(intent);
	}

	public static void openBrowserUpdate(Context context, String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public static void saveToSDCard(String fileName, String content) {
		try (FileOutputStream out = new FileOutputStream(
				new File(Environment.getExternalStorageDirectory(), fileName))) {
			out.write(content.getBytes("UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
