/*
 * Shows text from a layout in a window near the bottom of the screen that takes neither focus nor
 * touches, and removes it after 2.5 seconds. makeText inflates and stores the view, show adds the
 * window and schedules mHide, and cancel1 runs mHide at once. Every window change is posted to a
 * main-thread handler, so the methods can be called from any thread.
 */
package com.quavemex.util.log;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.quavemex.stateorgans.R;

/**
 * 屏幕提示：在当前界面上方显示一段文字（布局on_screen_hint），一段时间后自动消失，也可用cancel1提前关闭。
 * context须为Activity。
 */
public class OnScreenHint {

	/** 显示时长（毫秒） */
	private static final int DURATION = 2500;

	private final WindowManager mWM;
	private final WindowManager.LayoutParams mParams = new WindowManager.LayoutParams();
	/**
	 * Bound to the main looper, so show and cancel1 work from background threads.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private View mView;

	private final Runnable mHide = new Runnable() {
		public void run() {
			handleHide();
		}
	};

	/**
	 * Instances come only from makeText, which also sets the mView that show needs.
	 */
	private OnScreenHint(Context context) {
		mWM = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		mParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		mParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		mParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
		mParams.format = PixelFormat.TRANSLUCENT;
		mParams.windowAnimations = R.style.Animation_OnScreenHint;
		mParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
		mParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
		// With BOTTOM gravity this lifts the window 100 pixels above the bottom edge.
		mParams.y = 100;
	}

	/**
	 * 生成一个显示text的提示
	 */
	public static OnScreenHint makeText(Context context, CharSequence text) {
		OnScreenHint result = new OnScreenHint(context);
		View v = LayoutInflater.from(context).inflate(R.layout.on_screen_hint,
				null);
		TextView tv = (TextView) v.findViewById(R.id.message);
		tv.setText(text);
		result.mView = v;
		return result;
	}

	/**
	 * 显示提示
	 */
	public void show() {
		mHandler.post(new Runnable() {
			public void run() {
				// A second show while visible does not re-add the view; the first scheduled hide
				// still fires, so the display time is not extended.
				if (mView.getParent() == null) {
					mWM.addView(mView, mParams);
				}
				mHandler.postDelayed(mHide, DURATION);
			}
		});
	}

	/**
	 * 关闭提示
	 */
	public void cancel1() {
		mHandler.post(mHide);
	}

	private void handleHide() {
		// Drops any other pending hide so a stale one cannot remove the view after it is shown
		// again.
		mHandler.removeCallbacks(mHide);
		// 所在界面已销毁时窗口已被系统移除
		if (mView != null && mView.getParent() != null) {
			mWM.removeView(mView);
		}
	}
}
