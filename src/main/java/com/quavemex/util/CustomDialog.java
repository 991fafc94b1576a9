/*
 * Dialog that builds one ImageView around the given bitmap when it is created. A tap on the image
 * dismisses the dialog.
 */
package com.quavemex.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

/**
 * 查看大图的对话框，点击图片关闭
 */
public class CustomDialog extends Dialog {

	private Bitmap bitmap;

	public CustomDialog(Context context, Bitmap bitmap) {
		super(context);
		this.bitmap = bitmap;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView below, or Android throws; it drops the title bar.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		ImageView imageView = new ImageView(getContext());
		// Lets the view resize to keep the bitmap's aspect ratio.
		imageView.setAdjustViewBounds(true);
		imageView.setImageBitmap(bitmap);
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		// The image view is the whole content, so any tap on the image closes the dialog.
		setContentView(imageView);
	}
}
