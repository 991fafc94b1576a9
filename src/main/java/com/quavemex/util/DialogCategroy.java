/*
 * Keeps one static instance, replaced whenever getInstance sees a different type or Activity.
 * start builds and shows a new CMCPSystemDialog, and success and cancel both dismiss it the same
 * way.
 */
package com.quavemex.util;

import android.app.Activity;

/**
 * 后台任务的等待对话框：start显示提示，任务成功调用success，失败调用cancel，两者都关闭对话框。
 * 同一界面、同一类型共用一个实例。
 */
public class DialogCategroy {

	/**
	 * Holds the last Activity passed in until a call with another type or Activity replaces it.
	 */
	private static DialogCategroy instance;

	/** 对话框类型，对应CMCPSystemDialog的样式（1为进度框） */
	private int type;
	private Activity activity;
	private CMCPSystemDialog dialog;

	private DialogCategroy(int type, Activity activity) {
		this.type = type;
		this.activity = activity;
	}

	public static DialogCategroy getInstance(int type, Activity activity) {
		// The same type and the same Activity object return the existing instance, so a dialog
		// started earlier can be closed through a later getInstance call.
		if (instance == null || instance.type != type
				|| instance.activity != activity) {
			instance = new DialogCategroy(type, activity);
		}
		return instance;
	}

	/**
	 * 显示等待对话框
	 */
	public void start(String message) {
		// Each start builds a new dialog and overwrites the field, so call success or cancel
		// before starting again to close the previous one.
		dialog = CMCPSystemDialog.getCMCPSystemDialog(activity, type, false);
		dialog.setContent(message);
		dialog.show();
	}

	/**
	 * 任务完成，关闭对话框
	 */
	public void success() {
		dismiss();
	}

	/**
	 * 任务失败，关闭对话框
	 */
	public void cancel() {
		dismiss();
	}

	private void dismiss() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		// Cleared so that a second success or cancel does nothing.
		dialog = null;
	}
}
