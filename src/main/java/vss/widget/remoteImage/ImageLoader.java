/*
 * A single shared loader that runs each image load as a task on three daemon workers. A task
 * checks the memory cache, then fetches the body with HttpURLConnection, decodes it (into a
 * reusable bitmap when the cache offers one), stores it wrapped in a RecyclableBitmapDrawable, and
 * posts the bitmap to the main looper. getCached answers synchronously, so a caller can show a hit
 * without queueing. Every failure ends the task quietly, and the listener is never called.
 */
package vss.widget.remoteImage;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Fetches images over http on a small worker pool, decodes and caches them, and hands the bitmap
 * back on the main looper. One shared instance.
 */
public class ImageLoader {

	/**
	 * Memory cache of decoded images, implemented by BitmapMemoryCache.
	 */
	public interface ImageCache {
		BitmapDrawable getBitmap(String url);

		void putBitmap(String url, BitmapDrawable bitmap);

		/**
		 * Given options that already hold the decoded bounds, returns a cached drawable whose
		 * bitmap may be decoded into, or null.
		 */
		BitmapDrawable getReusableBitmap(BitmapFactory.Options options);
	}

	/**
	 * Called on the main thread, only when a bitmap was loaded.
	 */
	interface Listener {
		void onImageLoaded(String url, Bitmap bitmap);
	}

	/**
	 * Three downloads run at once; more loads wait in the pool's queue.
	 */
	private static final int WORKERS = 3;
	/**
	 * Up to 10 s to connect and 20 s between reads, in milliseconds.
	 */
	private static final int CONNECT_TIMEOUT = 10000;
	private static final int READ_TIMEOUT = 20000;

	/**
	 * Built lazily by getInstance under the class lock.
	 */
	private static ImageLoader sInstance;

	private final ImageCache mCache = new BitmapMemoryCache();
	private final ExecutorService mWorkers = Executors.newFixedThreadPool(WORKERS, new ThreadFactory() {
		// Guarded because newThread is synchronized.
		private int mCount;

		@Override
		public synchronized Thread newThread(Runnable r) {
			Thread t = new Thread(r, "ImageLoader-" + (++mCount));
			// Never keeps the process alive.
			t.setDaemon(true);
			return t;
		}
	});

	private ImageLoader() {
	}

	/**
	 * synchronized, so concurrent first calls still share one instance.
	 */
	static synchronized ImageLoader getInstance() {
		if (sInstance == null)
			sInstance = new ImageLoader();
		return sInstance;
	}

	/**
	 * Cached bitmap for url, or null.
	 */
	Bitmap getCached(String url) {
		BitmapDrawable cached = mCache.getBitmap(url);
		return cached == null ? null : cached.getBitmap();
	}

	/**
	 * Loads url off the main thread. Failures are dropped, so the listener only hears of success.
	 */
	void load(final String url, final Resources res, final Listener listener) {
		mWorkers.execute(new Runnable() {
			@Override
			public void run() {
				// Checked again on the worker, because an earlier load of the same URL may have
				// filled the cache since the caller looked. Two loads started together may still
				// both fetch.
				Bitmap bitmap = getCached(url);
				if (bitmap == null) {
					bitmap = decode(fetch(url));
					// A failed fetch or decode ends the task; nothing is cached or posted.
					if (bitmap == null)
						return;
					// Stored with the Resources the caller passed in.
					mCache.putBitmap(url, new RecyclableBitmapDrawable(res, bitmap));
				}
				final Bitmap result = bitmap;
				// A handler per delivery, so a reset main looper (tests) is still reached.
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						listener.onImageLoaded(url, result);
					}
				});
			}
		});
	}

	/**
	 * Body of a 200 response, or null.
	 */
	private static byte[] fetch(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(CONNECT_TIMEOUT);
			conn.setReadTimeout(READ_TIMEOUT);
			// Any status other than 200 counts as a failure; for example, 404 gives null.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
				return null;
			InputStream in = conn.getInputStream();
			try {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				// The whole body is buffered in memory, 8 KB per read.
				byte[] buf = new byte[8192];
				int n;
				while ((n = in.read(buf)) != -1)
					out.write(buf, 0, n);
				return out.toByteArray();
			} finally {
				// The stream is closed before the outer finally disconnects.
				in.close();
			}
		} catch (Exception e) {
			// Bad URL, non-http scheme or network error: keep the default image.
			return null;
		} finally {
			// conn is null when URL parsing or openConnection threw.
			if (conn != null)
				conn.disconnect();
		}
	}

	/**
	 * Decodes at full size, into a reusable bitmap when the cache offers one.
	 */
	private Bitmap decode(byte[] data) {
		// An empty or missing body is never decoded.
		if (data == null || data.length == 0)
			return null;
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// Bounds first: the reuse check reads outWidth/outHeight and divides by inSampleSize.
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeByteArray(data, 0, data.length, options);
			options.inJustDecodeBounds = false;
			// 1 means no downsampling: every image is decoded at full size.
			options.inSampleSize = 1;
			BitmapDrawable reusable = mCache.getReusableBitmap(options);
			// Decoded bitmaps stay immutable, so a bitmap still on screen is never offered back.
			if (reusable != null) {
				options.inBitmap = reusable.getBitmap();
				try {
					// Decodes into the candidate's pixel memory instead of allocating new memory.
					return BitmapFactory.decodeByteArray(data, 0, data.length, options);
				} catch (IllegalArgumentException e) {
					// The candidate did not fit after all: decode into a new bitmap.
					options.inBitmap = null;
				}
			}
			// Reached when there is no candidate, or when decoding into it failed.
			return BitmapFactory.decodeByteArray(data, 0, data.length, options);
		} catch (OutOfMemoryError e) {
			return null;
		} catch (RuntimeException e) {
			return null;
		}
	}
}
