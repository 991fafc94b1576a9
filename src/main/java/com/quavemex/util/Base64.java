/*
 * Delegates to android.util.Base64 with NO_WRAP, so the output has no line breaks, and returns it
 * as a char array.
 */
package com.quavemex.util;

/**
 * Base64编码（不换行），用于上传文件分段数据
 */
public class Base64 {

	/**
	 * 编码为Base64字符
	 */
	public static char[] encode(byte[] data) {
		return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP).toCharArray();
	}
}
