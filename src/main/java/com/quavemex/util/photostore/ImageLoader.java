/*
 * Loads bitmaps into one shared memory cache, capped at an eighth of the maximum heap and measured
 * in bytes. For network images, loadImage returns a cached bitmap at once. Otherwise the first
 * request for a URL starts a download on a three-thread pool, later requests for that URL join its
 * waiting list, and every waiting callback is called on the main thread with the result.
 * loadImage1 and getLocalDrawable make square centre-cropped thumbnails of local files,
 * synchronously or on the pool, cached under "path#size". One lazily created instance is shared.
 */
package com.quavemex.util.photostore;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import com.quavemex.util.constants.ComConstants;
import com.quavemex.util.log.FileLog;

/**
 * 图片加载：网络图片在后台线程下载，本地图片在后台或当前线程解码；结果放入内存缓存（按占用字节的LRU）。
 */
public class ImageLoader {

	/** 解码后图片长边的最大像素 */
	private static final int MAX_SIZE = 800;

	private static ImageLoader instance;

	/**
	 * Keys are URLs for network images and "path#size" for thumbnails, so one file at two sizes
	 * takes two entries.
	 */
	private LruCache<String, Bitmap> memoryCache;
	/**
	 * At most three downloads or decodes run at once; further tasks wait in the pool's queue.
	 */
	private ExecutorService executor = Executors.newFixedThreadPool(3);
	private Handler mainHandler = new Handler(Looper.getMainLooper());
	/** 正在下载的地址及等待结果的控件与回调，同一地址只下载一次 */
	private Map<String, List<Object[]>> loading = new HashMap<String, List<Object[]>>();

	private ImageLoader() {
		// 缓存占用可用内存的1/8
		int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 8);
		memoryCache = new LruCache<String, Bitmap>(cacheSize) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				// Counts bytes to match the byte-based limit; an 800×600 ARGB_8888 bitmap counts
				// 1,920,000.
				return value.getByteCount();
			}
		};
	}

	/**
	 * The context is not used; synchronized so concurrent first calls create one instance.
	 */
	public static synchronized ImageLoader getInstance(Context context) {
		if (instance == null) {
			instance = new ImageLoader();
		}
		return instance;
	}

	/**
	 * @param type
	 *            调用方传0，不影响处理
	 */
	public static ImageLoader getInstance(Context context, int type) {
		return getInstance(context);
	}

	/**
	 * 加载网络图片：缓存中有则直接返回；否则返回null，在后台下载，完成后在主线程调用callBack.imageLoad(imageView, bitmap)（失败时bitmap为null）。
	 * 没有协议头的地址以服务器地址补全。
	 * 
	 * @param position
	 *            列表中的位置（仅作标识）
	 * @param isContact
	 *            通讯录图片为true，不影响处理
	 */
	public Bitmap loadImage(int position, final ImageView imageView,
			final String url, final ImageCallBack callBack, boolean isContact) {
		// A null or blank URL returns null and never calls the callback.
		if (url == null || "".equals(url.trim())) {
			return null;
		}
		Bitmap bitmap = memoryCache.get(url);
		// On a hit the bitmap is returned directly and the callback is not called.
		if (bitmap != null) {
			return bitmap;
		}
		// Check and insert happen under one lock, so two callers cannot both start a download for
		// the same URL.
		synchronized (loading) {
			List<Object[]> waiting = loading.get(url);
			if (waiting != null) {
				// Joins the running download; this callback is called when it finishes.
				waiting.add(new Object[] { imageView, callBack });
				return null;
			}
			waiting = new ArrayList<Object[]>();
			waiting.add(new Object[] { imageView, callBack });
			loading.put(url, waiting);
		}
		executor.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap result = download(url);
				if (result != null) {
					// Cached before the waiting list is removed, so a request arriving afterwards
					// finds the bitmap; a failed download is not cached, and a later request
					// retries it.
					memoryCache.put(url, result);
				}
				final List<Object[]> waiting;
				synchronized (loading) {
					waiting = loading.remove(url);
				}
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						// Every waiter gets the same bitmap, or null on failure.
						for (Object[] item : waiting) {
							((ImageCallBack) item[1]).imageLoad(
									(ImageView) item[0], result);
						}
					}
				});
			}
		});
		return null;
	}

	/**
	 * 同步取得本地图片的size×size缩略图，失败返回null
	 */
	public Bitmap loadImage1(String path, int size) {
		// Same key scheme as getLocalDrawable, so both share decoded thumbnails; decoding runs on
		// the calling thread.
		String key = path + "#" + size;
		Bitmap bitmap = memoryCache.get(key);
		if (bitmap == null) {
			bitmap = decodeThumbnail(path, size);
			if (bitmap != null) {
				memoryCache.put(key, bitmap);
			}
		}
		return bitmap;
	}

	/**
	 * 在后台解码本地图片为width×width的缩略图，通过handler在其线程中显示到imageView上
	 * 
	 * @param type
	 *            调用方传2（本地图片），不影响处理
	 * @param position
	 *            列表中的位置（仅作标识）
	 */
	public void getLocalDrawable(int type, final String path,
			final Handler handler, final int width, final ImageView imageView,
			int position) {
		final String key = path + "#" + width;
		Bitmap cached = memoryCache.get(key);
		if (cached != null) {
			// A cached thumbnail is set on the calling thread.
			imageView.setImageBitmap(cached);
			return;
		}
		executor.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = decodeThumbnail(path, width);
				if (bitmap == null) {
					// A failed decode leaves the ImageView unchanged.
					return;
				}
				memoryCache.put(key, bitmap);
				// Posted to the given handler, e.g. a LocalImageHander on the main looper, so the
				// view is updated on that handler's thread.
				handler.post(new Runnable() {
					@Override
					public void run() {
						imageView.setImageBitmap(bitmap);
					}
				});
			}
		});
	}

	/**
	 * 下载并解码网络图片，失败返回null
	 */
	private Bitmap download(String url) {
		if (!url.startsWith("http")) {
			// e.g. "/img/a.png" becomes IPADDRESS + "/img/a.png"; addresses starting with http,
			// including https, are kept.
			url = ComConstants.IPADDRESS + (url.startsWith("/") ? "" : "/")
					+ url;
		}
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			// A connect longer than 10 s or a read stall longer than 15 s throws and ends in null.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(15000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				// Any status other than 200 returns null; the finally still disconnects.
				return null;
			}
			InputStream is = conn.getInputStream();
			byte[] data;
			try {
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				byte[] buffer = new byte[8192];
				int len;
				while ((len = is.read(buffer)) != -1) {
					bos.write(buffer, 0, len);
				}
				// The whole body is buffered so it can be decoded twice, first for bounds and then
				// for pixels.
				data = bos.toByteArray();
			} finally {
				is.close();
			}
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = true;
			BitmapFactory.decodeByteArray(data, 0, data.length, opts);
			// sampleSize works on the short side; e.g. 3000×2000 with 800: 1000 passes, 500 fails,
			// so sample 2 decodes 1500×1000.
			opts.inSampleSize = sampleSize(opts, MAX_SIZE);
			opts.inJustDecodeBounds = false;
			return BitmapFactory.decodeByteArray(data, 0, data.length, opts);
		} catch (Exception e) {
			FileLog.fLogException(e);
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * 解码本地图片并居中裁成size×size的缩略图
	 */
	private Bitmap decodeThumbnail(String path, int size) {
		if (path == null || size <= 0) {
			return null;
		}
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		// Zero or negative bounds mean the file is missing or cannot be decoded.
		if (opts.outWidth <= 0 || opts.outHeight <= 0) {
			return null;
		}
		// e.g. size 100 on 4000×3000 picks sample 16, decoding about 250×188.
		opts.inSampleSize = sampleSize(opts, size);
		opts.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
		if (bitmap == null) {
			return null;
		}
		// Crops the centre and scales to size×size; OPTIONS_RECYCLE_INPUT recycles the
		// intermediate bitmap.
		return ThumbnailUtils.extractThumbnail(bitmap, size, size,
				ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
	}

	/**
	 * 使短边不小于size的最大2的幂缩小倍数
	 */
	private static int sampleSize(BitmapFactory.Options opts, int size) {
		int sample = 1;
		// Sampling alone never shrinks the short side below size; a source already smaller than
		// size keeps sample 1.
		while (Math.min(opts.outWidth, opts.outHeight) / (sample * 2) >= size) {
			sample *= 2;
		}
		return sample;
	}
}
