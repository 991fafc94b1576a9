/*
 * Callback that receives a loaded Bitmap together with the ImageView it targets.
 */
package com.quavemex.util.photostore;

import android.graphics.Bitmap;
import android.widget.ImageView;

public interface ImageCallBack {

	public void imageLoad(ImageView imageView,Bitmap bitmap);
	
}
