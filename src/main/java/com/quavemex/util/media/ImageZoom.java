/*
 * Shrinks an image so its long side is at most 1024 pixels and writes it as JPEG at quality 80.
 * Both public methods call zoom, which reads the bounds and stops when the file is not an image or
 * is already small and would overwrite itself. Otherwise it decodes with a power-of-two sample,
 * scales exactly to the limit and compresses to the target path.
 */
package com.quavemex.util.media;

import java.io.FileOutputStream;
import java.io.IOException;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.quavemex.util.log.FileLog;

/**
 * 图片压缩：长边缩到MAX_SIZE像素以内，按JPEG质量QUALITY写到目标路径（目标可与源相同）。
 * 源文件不是图片时不做任何处理并返回false。
 */
public class ImageZoom {

	/** 长边最大像素 */
	private static final int MAX_SIZE = 1024;
	/** JPEG压缩质量 */
	private static final int QUALITY = 80;

	/**
	 * 压缩图片，源与目标相同时为原地压缩（图片已足够小时不改写）
	 * 
	 * @return 目标文件已写好（或无需改写）返回true
	 */
	public boolean imageZoom(String srcPath, String dstPath) {
		return zoom(srcPath, dstPath);
	}

	/**
	 * 压缩图片到一个新文件
	 * 
	 * @return 新文件写好返回true
	 */
	public boolean imageZoomNew(String srcPath, String newPath) {
		return zoom(srcPath, newPath);
	}

	private boolean zoom(String srcPath, String dstPath) {
		if (srcPath == null || dstPath == null) {
			return false;
		}
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(srcPath, opts);
		int longSide = Math.max(opts.outWidth, opts.outHeight);
		if (opts.outWidth <= 0 || opts.outHeight <= 0) {
			return false;// 不是图片
		}
		// A small image with a different target is still re-encoded as JPEG to the new path.
		if (longSide <= MAX_SIZE && srcPath.equals(dstPath)) {
			return true;
		}
		// 先按2的幂缩小解码，再精确缩放
		int sample = 1;
		// Largest power of two that keeps the decoded long side at least 1024; e.g. 5000 px: 2500
		// and 1250 pass, 625 fails, so sample 4 decodes about 1250 px.
		while (longSide / (sample * 2) >= MAX_SIZE) {
			sample *= 2;
		}
		opts = new BitmapFactory.Options();
		opts.inSampleSize = sample;
		Bitmap bitmap = BitmapFactory.decodeFile(srcPath, opts);
		if (bitmap == null) {
			return false;
		}
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		if (Math.max(w, h) > MAX_SIZE) {
			// e.g. 1250×900 gets scale 1024/1250 = 0.8192, giving 1024×737.
			float scale = MAX_SIZE / (float) Math.max(w, h);
			Bitmap scaled = Bitmap.createScaledBitmap(bitmap,
					Math.round(w * scale), Math.round(h * scale), true);
			// createScaledBitmap can return its input, so the original is recycled only when a
			// copy was made.
			if (scaled != bitmap) {
				bitmap.recycle();
			}
			bitmap = scaled;
		}
		FileOutputStream fos = null;
		try {
			// When dst equals src the original is overwritten, which works because the bitmap is
			// fully decoded before the file is opened.
			fos = new FileOutputStream(dstPath);
			return bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, fos);
		} catch (IOException e) {
			FileLog.fLogException(e);
			return false;
		} finally {
			// The bitmap is recycled after every write attempt, successful or not.
			bitmap.recycle();
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					FileLog.fLogException(e);
				}
			}
		}
	}
}
