/*
 * Reads an input stream fully into memory.
 */
package com.quavemex.util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * 图片工具类
 */
public class BitmapUtil {

	/**
	 * 读出输入流的全部字节，读完后关闭流
	 */
	public static byte[] readStream(InputStream inStream) throws Exception {
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		// Reads at most 1024 bytes per call and copies only the len bytes actually read.
		byte[] buffer = new byte[1024];
		int len;
		try {
			while ((len = inStream.read(buffer)) != -1) {
				outStream.write(buffer, 0, len);
			}
		} finally {
			// Closes the stream even when a read throws; the exception still reaches the caller.
			inStream.close();
		}
		return outStream.toByteArray();
	}
}
