/*
 * Converts hex text to bytes and writes bytes to a file. Write or close failures are logged
 * through FileLog.
 */
package com.quavemex.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import com.quavemex.util.log.FileLog;

/**
 * 文件工具类
 */
public class FileUtils {

	/**
	 * 十六进制字符串转字节数组，如"0A1f"转为{0x0A,0x1F}；奇数长度时最后一个字符忽略
	 */
	public static byte[] HexString2Bytes(String hex) {
		// Integer division sets the length, so three hex characters give one byte.
		byte[] bytes = new byte[hex.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			// Parses two characters in base 16, so "FF" is 255 and casts to byte -1. A non-hex
			// pair throws NumberFormatException.
			bytes[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
		}
		return bytes;
	}

	/**
	 * 把字节数组写入指定路径的文件，返回该文件；写入失败返回null
	 */
	public static File getFileFromBytes(byte[] bytes, String path) {
		// Overwrites any existing file at the path. The parent directory must already exist, or
		// opening fails and null is returned.
		File file = new File(path);
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(file);
			fos.write(bytes);
			fos.flush();
		} catch (IOException e) {
			FileLog.fLogException(e);
			// The finally block still closes the stream before null is returned.
			return null;
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					// A close failure is only logged, and the file is still returned.
					FileLog.fLogException(e);
				}
			}
		}
		return file;
	}
}
