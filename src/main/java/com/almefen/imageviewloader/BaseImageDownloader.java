/*
 * Loads pictures for image views by address, checking a memory cache, then a file in a subfolder
 * of the app cache folder, then the network, with fetches run on a shared three-thread pool. load
 * records the address each view wants and serves a memory hit at once on the calling thread;
 * otherwise it queues downloadBitmap and posts show to the main thread. show sets a picture only
 * if the view still wants that address.
 */
package com.almefen.imageviewloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import com.almefen.util.ImageUtil;
import com.almefen.util.MD5;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The old picture loader: memory cache, then a file cache under the app's cache folder, then the
 * network. The picture is set on the main thread.
 */
public class BaseImageDownloader {

	/**
	 * Lets a caller set the picture itself; when one is given, show passes the bitmap to it and
	 * skips both setImageBitmap and corner rounding.
	 */
	public interface OnSetBitmapListener {
		void onSetBitmap(ImageView iv, Bitmap bmp);
	}

	/** Pictures kept in memory, by address. */
	public static class ImageCache {
		/**
		 * Android's LruCache counts entries by default, so this holds at most 64 pictures whatever
		 * their byte size and drops the least recently used beyond that.
		 */
		private final LruCache<String, Bitmap> cache = new LruCache<>(64);

		public Bitmap get(String url) {
			return cache.get(url);
		}

		public void put(String url, Bitmap b) {
			cache.put(url, b);
		}

		public void clearCache() {
			cache.evictAll();
		}
	}

	/** Pictures kept as files, by address. */
	public static class FileCache {
		private final File dir;

		FileCache(File dir) {
			this.dir = dir;
			dir.mkdirs();
		}

		/**
		 * Returns the file only if it exists, else null; the file name is MD5.md5s of the address,
		 * and a null address is hashed as the text "null".
		 */
		public File getFromFileCache(String url) {
			File f = new File(dir, MD5.md5s(String.valueOf(url)));
			return f.exists() ? f : null;
		}

		File fileFor(String url) {
			return new File(dir, MD5.md5s(String.valueOf(url)));
		}

		public void removeFromFileCache(String url) {
			File f = fileFor(url);
			if (f.exists()) {
				f.delete();
			}
		}

		public void clearCache() {
			File[] files = dir.listFiles();
			if (files != null) {
				for (File f : files) {
					f.delete();
				}
			}
		}
	}

	/**
	 * Because the pool is static, every loader instance shares these three threads; at most three
	 * downloads run at once and the rest wait in the queue.
	 */
	private static final ExecutorService pool = Executors.newFixedThreadPool(3);
	private final Handler main = new Handler(Looper.getMainLooper());
	private final ImageCache imageCache = new ImageCache();
	private final FileCache fileCache;
	/** The picture each view waits for, kept apart from the view's tag (the app's own). */
	private static final Map<ImageView, String> waiting = new WeakHashMap<>();

	protected BaseImageDownloader(Context context, String folder) {
		fileCache = new FileCache(new File(context.getCacheDir(), folder));
	}

	public FileCache getFileCache() {
		return fileCache;
	}

	/**
	 * Returns the same FileCache as getFileCache, so the two getters are interchangeable.
	 */
	public FileCache getFileLocationCache() {
		return fileCache;
	}

	public ImageCache getImageCache() {
		return imageCache;
	}

	public void download(String url, ImageView imageView) {
		load(url, imageView, null, null, 0);
	}

	public void download(String url, ImageView imageView, ImageDownloadFinishListener listener) {
		load(url, imageView, null, listener, 0);
	}

	public void download(String url, ImageView imageView, OnSetBitmapListener listener) {
		load(url, imageView, listener, null, 0);
	}

	public void download(String url, ImageView imageView, float cornersRadius) {
		load(url, imageView, null, null, cornersRadius);
	}

	public void download(String url, ImageView imageView, ImageDownloadFinishListener listener, float cornersRadius) {
		load(url, imageView, null, listener, cornersRadius);
	}

	/** Forgets a picture (memory and file), e.g. an avatar that was just replaced. */
	public void removePic(String url) {
		if (url == null) return;
		imageCache.cache.remove(url);
		fileCache.removeFromFileCache(url);
	}

	/** The picture, from the caches or fetched now (call off the main thread); null when it cannot be had. */
	public Bitmap downloadBitmap(String url) {
		if (url == null) return null;
		Bitmap b = imageCache.get(url);
		if (b != null) return b;
		File f = fileCache.fileFor(url);
		// Locks on the interned path string, so two threads asking for the same address share one
		// lock and the second finds the file already written; different addresses proceed in
		// parallel.
		synchronized (f.getAbsolutePath().intern()) {
			try {
				if (!f.exists()) {
					try (InputStream in = new URL(url).openStream(); FileOutputStream out = new FileOutputStream(f)) {
						byte[] buf = new byte[8192];
						int n;
						while ((n = in.read(buf)) > 0) {
							out.write(buf, 0, n);
						}
					}
				}
				// BitmapFactory.decodeFile returns null without throwing when the bytes do not
				// decode, so b stays null and nothing is cached.
				b = BitmapFactory.decodeFile(f.getAbsolutePath());
			} catch (Exception e) {
				// Any failure deletes the possibly partial file, so the next call fetches again
				// instead of decoding a cut-off copy; b remains null.
				fileCache.removeFromFileCache(url);
			}
		}
		if (b != null) imageCache.put(url, b);
		return b;
	}

	private void load(final String url, final ImageView iv, final OnSetBitmapListener setter,
			final ImageDownloadFinishListener finish, final float radius) {
		if (url == null || iv == null) {
			return;
		}
		// The wanted address is recorded before anything else, so if this view asked for A and now
		// asks for B, a late result for A is dropped in show; the shared map forgets a view once
		// it is garbage-collected.
		waiting.put(iv, url);
		Bitmap cached = imageCache.get(url);
		if (cached != null) {
			show(url, iv, cached, setter, finish, radius);
			return;
		}
		// When the download yields null nothing is posted, so neither the view nor the finish
		// listener hears of it.
		pool.execute(() -> {
			Bitmap b = downloadBitmap(url);
			if (b != null) {
				final Bitmap fb = b;
				main.post(() -> show(url, iv, fb, setter, finish, radius));
			}
		});
	}

	private void show(String url, ImageView iv, Bitmap b, OnSetBitmapListener setter,
			ImageDownloadFinishListener finish, float radius) {
		if (!url.equals(waiting.get(iv))) {
			return;
		}
		if (setter != null) {
			setter.onSetBitmap(iv, b);
		} else {
			// A radius above 0 rounds corners through ImageUtil on every show, memory hits
			// included, since the cache keeps the unrounded bitmap; 0, the value the shorter
			// overloads pass, shows the bitmap as is.
			iv.setImageBitmap(radius > 0 ? ImageUtil.getRoundedCornerBitmap(b, radius) : b);
		}
		// Runs after the picture is set: on the main thread for downloads, or on the caller's
		// thread for memory hits.
		if (finish != null) {
			finish.onFinish();
		}
	}
}
