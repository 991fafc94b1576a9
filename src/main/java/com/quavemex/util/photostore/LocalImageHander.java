/*
 * Handler bound to the main looper, so posted runnables run on the UI thread.
 */
package com.quavemex.util.photostore;

import android.os.Handler;
import android.os.Looper;

/**
 * 把后台解码好的本地图片交回主线程显示（ImageLoader.getLocalDrawable）
 */
public class LocalImageHander extends Handler {

	public LocalImageHander() {
		super(Looper.getMainLooper());
	}
}
