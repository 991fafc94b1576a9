/*
 * Loads thumbnails of local image files off the main thread and hands them to a callback on the
 * thread that created the loader. loadDrawable returns a cached drawable at once if the
 * soft-reference cache still holds one. Otherwise it returns null and queues a decode on a
 * three-thread pool, which stores the result in the cache and posts the callback through a
 * Handler. The cache is static and shared by every loader, while each instance has its own pool.
 */
package com.quavemex.util.media;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.os.Handler;
import android.util.DisplayMetrics;

import com.quavemex.util.log.FileLog;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * @function 异步获取图像
 * */
public class AsyncImageLoader {

	/**
	 * Soft references let the system reclaim drawables under memory pressure; a key whose drawable
	 * was cleared stays in the map and is loaded again.
	 */
	public static Map<String, SoftReference<Drawable>> imageCache = Collections.synchronizedMap(new HashMap<String, SoftReference<Drawable>>());

	private ExecutorService executorService = Executors.newFixedThreadPool(3);

	/**
	 * Bound to the constructing thread's Looper, so the loader must be built on a thread that has
	 * one, usually the UI thread.
	 */
	private final Handler handler = new Handler();

	public interface ImageCallback {
		public void imageLoaded(Drawable imageDrawable);
	}

	public Drawable loadDrawable(final String imageUrl,
			final ImageCallback callback, final Activity act) {
		if (imageCache.containsKey(imageUrl)) {
			SoftReference<Drawable> softReference = imageCache.get(imageUrl);
			FileLog.fLogDebug("====缓存====缓存中取出图片，" + imageUrl);
			if (softReference.get() != null)
				return softReference.get();
		}

		executorService.submit(new Runnable() {
			@Override
			public void run() {
				try {
					final Drawable drawable = loadImageFromUrl(imageUrl, act);
					FileLog.fLogDebug("====缓存====sd卡中取出图片，" + imageUrl
							+ "\t drawable" + drawable);
					// A failed decode stores a reference to null, so later calls miss the cache
					// and decode again.
					imageCache.put(imageUrl, new SoftReference<Drawable>(
							drawable));
					handler.post(new Runnable() {
						@Override
						public void run() {
							callback.imageLoaded(drawable);
						}
					});
				} catch (Exception e) {
					// An exception thrown here ends up in the Future returned by submit, which is
					// discarded, and the callback is not called.
					throw new RuntimeException(e);
				}
			}
		});

		return null;
	}

	/**
	 * 从本地文件加载缩略图
	 * 
	 * @param imageUrl 图片文件路径
	 * */
	protected Drawable loadImageFromUrl(String imageUrl, Activity act) {

		Drawable drawable = null;
		try {
			Bitmap smallPhoto = getSmallBitmap(imageUrl, act);

			if (smallPhoto != null && !smallPhoto.isRecycled())
				drawable = new BitmapDrawable(smallPhoto);

		} catch (Exception e) {
			FileLog.fLogException(e);
		}

		return drawable;
	}

	private Bitmap getSmallBitmap(String filePath, Activity act) {
		Bitmap smallBitmap = null, bm = null;
		try {
			File file = new File(filePath);
			if (file.exists()) {

				DisplayMetrics dm = new DisplayMetrics();
				act.getWindowManager().getDefaultDisplay().getMetrics(dm);
				int widowWidth = dm.widthPixels;

				BitmapFactory.Options options = new BitmapFactory.Options();
				// Decodes at 1/8 size on screens at least 720 pixels wide and at 1/4 size
				// otherwise, before cropping.
				if (widowWidth >= 720)
					options.inSampleSize = 8;
				else
					options.inSampleSize = 4;
				bm = BitmapFactory.decodeFile(filePath, options);
				if (bm != null && !bm.isRecycled()) {
					int oldWidth = bm.getWidth();
					int oldHeight = bm.getHeight();
					// Example: a 1080-wide screen and a 500x375 decode give a ratio of 0.75 and a
					// centre-cropped thumbnail 540 wide by 405 high.
					float bili = oldHeight / (float) oldWidth;
					smallBitmap = ThumbnailUtils.extractThumbnail(bm,
							widowWidth / 2, (int) (widowWidth / 2 * bili),
							ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
				}

			}
		} catch (Exception e) {
			FileLog.fLogException(e);
		} finally {
			// Frees the full-size decode unless it is already recycled, for example by
			// extractThumbnail.
			if (bm != null && !bm.isRecycled())
				bm.recycle();
		}
		return smallBitmap;
	}
}
