/*
 * Shows a short toast with the given text in the given context.
 */
package com.quavemex.util;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示信息
 */
public class PromptMessage {

	/**
	 * 短时间显示一条Toast提示
	 */
	public static void showToast(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}
}
