/*
 * Full-screen preview of one image: it reads the path list and index from the starting intent,
 * decodes that file reduced by powers of two until the long side is at most 1024 pixels, and
 * closes when the image is tapped.
 */
package com.quavemex.util.photostore;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.quavemex.stateorgans.R;

import java.util.ArrayList;

/**
 * 图片预览：显示"pathes"中第"index"张图片，点击图片关闭
 */
public class ImageSwitcher extends Activity {
	/** 预览图长边的最大像素 */
	private static final int MAX_SIZE = 1024;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.camera_image_swithcher);
		ArrayList<String> pathes = getIntent().getStringArrayListExtra("pathes");
		// The index defaults to 0 when the extra is absent.
		String path = pathes.get(getIntent().getIntExtra("index", 0));
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		opts.inSampleSize = 1;
		// e.g. 4000×3000: 2000 is still too large, 1000 fits, so sample 4 gives about 1000×750;
		// unreadable bounds leave sample 1 and the view gets a null bitmap.
		while (Math.max(opts.outWidth, opts.outHeight) / opts.inSampleSize > MAX_SIZE) {
			opts.inSampleSize *= 2;
		}
		opts.inJustDecodeBounds = false;
		ImageView imageView = (ImageView) findViewById(R.id.imageView);
		imageView.setImageBitmap(BitmapFactory.decodeFile(path, opts));
		imageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
