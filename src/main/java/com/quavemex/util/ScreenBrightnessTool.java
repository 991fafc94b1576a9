/*
 * Reads and writes system brightness settings through a ContentResolver. isAutoBrightness checks
 * the mode, stopAutoBrightness switches it to manual, and saveBrightness writes a level. Both
 * writers go through put, which catches a SecurityException and only prints it, so a refused write
 * changes nothing.
 */
package com.quavemex.util;

import android.content.ContentResolver;
import android.net.Uri;
import android.provider.Settings;

/**
 * 屏幕亮度设置（需要WRITE_SETTINGS权限）
 */
public class ScreenBrightnessTool {

	/**
	 * 是否开启了自动亮度调节
	 */
	public static boolean isAutoBrightness(ContentResolver resolver) {
		try {
			return Settings.System.getInt(resolver,
					Settings.System.SCREEN_BRIGHTNESS_MODE) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
		} catch (Settings.SettingNotFoundException e) {
			// A missing mode setting counts as not automatic.
			return false;
		}
	}

	/**
	 * 关闭自动亮度调节
	 */
	public static void stopAutoBrightness(ContentResolver resolver) {
		put(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE,
				Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
	}

	/**
	 * 保存系统亮度（0-255）
	 */
	public static void saveBrightness(ContentResolver resolver, int brightness) {
		Uri uri = Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS);
		put(resolver, Settings.System.SCREEN_BRIGHTNESS, brightness);
		// Lets observers registered on the brightness setting's Uri see the new value.
		resolver.notifyChange(uri, null);
	}

	/** 用户未允许本程序修改系统设置时（Android 6.0起）不修改 */
	private static void put(ContentResolver resolver, String name, int value) {
		try {
			Settings.System.putInt(resolver, name, value);
		} catch (SecurityException e) {
			e.printStackTrace();
		}
	}
}
