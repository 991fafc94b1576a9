/*
 * Runs the registered callback each time dismiss is called, after the window has closed. With no
 * callback set, dismiss behaves like a plain PopupWindow.
 */
package com.quavemex.util.widget;

import android.view.View;
import android.widget.PopupWindow;

/**
 * 关闭时回调的PopupWindow
 */
public class PopupWindowWithCallBack extends PopupWindow {

	private InterfaceCallBack dismissCallBack;

	public PopupWindowWithCallBack(View contentView, int width, int height) {
		super(contentView, width, height);
	}

	/**
	 * 设置关闭时的回调
	 */
	public void setDismissCallBack(InterfaceCallBack dismissCallBack) {
		this.dismissCallBack = dismissCallBack;
	}

	@Override
	public void dismiss() {
		super.dismiss();
		if (dismissCallBack != null) {
			dismissCallBack.CallBack();
		}
	}
}
