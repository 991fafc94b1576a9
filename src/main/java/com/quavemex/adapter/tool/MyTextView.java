/*
 * Plain TextView subclass used for titles, buttons and tabs in layouts; each of its three
 * constructors passes its arguments unchanged to TextView.
 */
package com.quavemex.adapter.tool;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 布局中使用的文字控件（用作标题、按钮、选项卡）
 */
public class MyTextView extends TextView {

	public MyTextView(Context context) {
		super(context);
	}

	public MyTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
