package com.quavemex.util;

import android.content.Intent;

/**
 * 实现媒体的回调
 */
public interface MediaDateInterface {
	/**
	 * 拍照的回调
	 * 
	 * @param data
	 */
	void getPhotDate(byte[] data);

	/**
	 * 获得其他信息的回调
	 * 
	 * @param intent
	 * @return
	 */
	Intent getIntentDate(Intent intent);

}
