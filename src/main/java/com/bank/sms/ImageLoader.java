package com.bank.sms;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageButton;
import android.widget.ImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;

/**
 * Loads bitmaps for image views in two cache layers: the shared AppConstants.cache map keyed by URL,
 * and files in cacheDir named by the URL's hashCode. Misses are queued for the background loader
 * thread.
 */
public class ImageLoader {
	private File cacheDir;
	final int placeholderResId = R.drawable.icon;

	BitmapRequestQueue queue = new BitmapRequestQueue(this);
	BitmapLoaderThread loaderThread = new BitmapLoaderThread(this);

	Context context;
	public ImageLoader(Context context) {
		this.context = context;
		// One step below normal priority, so decoding and downloading yield to the UI thread.
		loaderThread.setPriority(Thread.NORM_PRIORITY - 1);

		// Find the dir to save cached images
		String sdState = android.os.Environment.getExternalStorageState();

		// External storage is used only while it is mounted. Otherwise the app's private cache
		// directory is used.
		if (sdState.equals(android.os.Environment.MEDIA_MOUNTED)) {
			File sdDir = android.os.Environment.getExternalStorageDirectory();
			cacheDir = new File(sdDir, "BankSMS_Cache");
		} else
			cacheDir = context.getCacheDir();

		if (!cacheDir.exists())
			cacheDir.mkdirs();
	}

	/**
	 * Decodes in two passes. The first reads only the bounds; the second decodes with the sample
	 * size found from them. A missing file returns null.
	 */
	private Bitmap decodeFile(File f) {
		try {
			// decode image size
			int targetSize = 70;
			BitmapFactory.Options o = new BitmapFactory.Options();
			o.inJustDecodeBounds = true;
			try (FileInputStream in = new FileInputStream(f)) {
				BitmapFactory.decodeStream(in, null, o);
			}

			// Find the sample size by halving until the target size is reached.
			int scale = 1;
			int width_tmp = o.outWidth, height_tmp = o.outHeight;
			while (true) {
				// Stops as soon as either side would drop below targetSize. For a 400x300 image:
				// 200x150 gives scale 2, 100x75 gives scale 4, then 50 < 70 stops, so inSampleSize
				// is 4. A side under 140 keeps scale at 1.
				if (width_tmp / 2 < targetSize || height_tmp / 2 < targetSize) {
					break;
				}
				width_tmp /= 2;
				height_tmp /= 2;
				scale *= 2;
			}
			// decode with inSampleSize
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = scale;
			try (FileInputStream in = new FileInputStream(f)) {
				return BitmapFactory.decodeStream(in, null, options);
			}
		} catch (IOException e) {
		}
		return null;
	}

	Bitmap loadBitmap(String url) {
		Bitmap bitmap = null;
		// The same URL always maps to the same cache file, so a later call finds it on disk.
		File file = new File(cacheDir, String.valueOf(url.hashCode()));

		bitmap = decodeFile(file);
		if (bitmap != null)
			return bitmap;

		// Download the image from the web
		try {
			// The download goes to the cache file first and is decoded from there, so the same
			// sampling applies as for a cache hit.
			try (InputStream is = new URL(url).openStream(); OutputStream os = new FileOutputStream(file)) {
				StreamUtils.copyStream(is, os);
			}

			bitmap = decodeFile(file);

		} catch (MalformedURLException ex) {
			// Only a malformed URL falls back to the app icon. Any other failure returns whatever
			// bitmap is already set, possibly null.
			bitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.icon);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return bitmap;
	}

	private void enqueueLoad(String url, Activity caller, ImageView imageView) {
		// Earlier requests for this view are dropped first, so a reused view ends up with only its
		// latest URL.
		queue.removeRequestsFor(imageView);
		BitmapRequest item = new BitmapRequest(this, url, imageView);

		// Push and notify happen under the queue's lock, so a loader thread waiting on it wakes up
		// for the new item.
		synchronized (queue.requests) {
			queue.requests.push(item);
			queue.requests.notifyAll();
		}

		// start() is called only while the thread is NEW, because starting a thread twice throws.
		if (loaderThread.getState() == Thread.State.NEW)
			loaderThread.start();
	}

	public void clearCache() {
		try {
			if (AppConstants.cache == null)
				AppConstants.cache = new HashMap<String, Bitmap>();
			else
				AppConstants.cache.clear();

			// listFiles returns null when the directory is unreadable or gone; the catch below
			// then ends the method quietly.
			File[] cachedFiles = cacheDir.listFiles();
			for (File file : cachedFiles)
				file.delete();

		} catch (Exception e) {
		}
	}

	public void showImage(String url, Activity caller, ImageButton imageView) {
		// The shared map may still be null here and is created on first use.
		if (AppConstants.cache == null)
			AppConstants.cache = new HashMap<String, Bitmap>();

		if (AppConstants.cache.containsKey(url))
			imageView.setImageBitmap((Bitmap) AppConstants.cache.get(url));
		else {
			// On a miss the placeholder is shown right away; the loader later replaces it.
			enqueueLoad(url, caller, imageView);
			imageView.setImageResource(placeholderResId);
		}
	}

	public void showImage(String url, Activity caller, ImageView imageView) {
		if (AppConstants.cache == null)
			AppConstants.cache = new HashMap<String, Bitmap>();

		if (AppConstants.cache.containsKey(url))
			imageView.setImageBitmap((Bitmap) AppConstants.cache.get(url));
		else {
			enqueueLoad(url, caller, imageView);
			imageView.setImageResource(placeholderResId);
		}
	}

	/**
	 * The thread is never NEW again after its first start, so later requests do not restart it.
	 */
	public void stop() {
		loaderThread.interrupt();
	}
}
