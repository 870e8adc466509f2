/*
 * Shows images from URLs in ImageViews without blocking the main thread, keeping decoded bitmaps
 * in a memory cache limited by byte count and raw downloads as files in a folder under the app's
 * cache directory. DisplayImage records the URL each view wants and shows a memory hit at once;
 * otherwise it hands the work to a three-thread pool. On a pool thread, getBitmap reads the file
 * or downloads it, and the decoded bitmap is posted back to the main thread. There it is shown
 * only if the view still wants that URL, and clearCache empties both caches.
 */
package com.garvevex.extraforall;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Lazy_ImageLoader {

	// at most an eighth of the memory the app may use
	private LruCache<String, Bitmap> memoryCache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
		@Override
		protected int sizeOf(String url, Bitmap bitmap) {
			// Counting bytes makes the limit above a byte budget rather than an entry count.
			return bitmap.getByteCount();
		}
	};
	// the url each view was asked for last
	private Map<ImageView, String> imageViews = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
	private File cacheDir;
	/**
	 * getBitmap is synchronized, so these threads take turns inside it even though three can be
	 * queued and running.
	 */
	private ExecutorService executorService = Executors.newFixedThreadPool(3);
	private Handler handler = new Handler(Looper.getMainLooper());

	public Lazy_ImageLoader(Context context) {
		cacheDir = new File(context.getCacheDir(), "Lazy_ImageLoader");
		// The folder must exist before getBitmap opens a FileOutputStream in it; if it already
		// exists, mkdirs just returns false.
		cacheDir.mkdirs();
	}

	public void DisplayImage(final String url, final ImageView imageView) {
		// Recorded before the cache check, so a fetch still running for an earlier URL on this
		// view sees that it has been superseded when its result arrives.
		imageViews.put(imageView, url);
		Bitmap bitmap = memoryCache.get(url);
		if (bitmap != null) {
			showImage(imageView, bitmap);
			return;
		}
		// fetch and decode off the main thread, show it on the main thread
		executorService.submit(new Runnable() {
			@Override
			public void run() {
				final Bitmap b = getBitmap(url);
				// A failed fetch caches nothing and leaves the view as it was, so the next
				// DisplayImage for this URL tries again.
				if (b == null) {
					return;
				}
				// Cached before posting, so a DisplayImage for the same URL that runs before the
				// post is handled is served from memory.
				memoryCache.put(url, b);
				handler.post(new Runnable() {
					@Override
					public void run() {
						// For example, a view asked for "numbers" and then "colours" holds
						// "colours" here, so the late "numbers" bitmap is dropped.
						if (url.equals(imageViews.get(imageView))) {
							showImage(imageView, b);
						}
					}
				});
			}
		});
	}

	private void showImage(ImageView imageView, Bitmap bitmap) {
		imageView.setImageBitmap(bitmap);
		imageView.setVisibility(View.VISIBLE);
	}

	// one at a time, so that no thread reads or writes a cache file that another is still writing
	private synchronized Bitmap getBitmap(String url) {
		// The file name is the URL's hashCode in decimal, so a file placed under that name is read
		// without any network access.
		File f = new File(cacheDir, String.valueOf(url.hashCode()));
		if (f.exists()) {
			// decodeFile returns null for a file it cannot decode, and DisplayImage then shows
			// nothing.
			return BitmapFactory.decodeFile(f.getPath());
		}
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			// Both streams are closed when this block ends, so the file is complete before it is
			// decoded below.
			try (InputStream is = connection.getInputStream(); OutputStream os = new FileOutputStream(f)) {
				byte[] buffer = new byte[1024];
				int length;
				while ((length = is.read(buffer)) > 0) {
					os.write(buffer, 0, length);
				}
			} finally {
				connection.disconnect();
			}
			return BitmapFactory.decodeFile(f.getPath());
		} catch (Exception e) {
			e.printStackTrace();
			// Removing the partial file stops a later call from finding it and decoding a
			// truncated download.
			f.delete();
			return null;
		}
	}

	public void clearCache() {
		memoryCache.evictAll();
		// listFiles returns null when the folder is missing or unreadable, hence the check.
		File[] files = cacheDir.listFiles();
		if (files != null) {
			for (File f : files) {
				f.delete();
			}
		}
	}
}
