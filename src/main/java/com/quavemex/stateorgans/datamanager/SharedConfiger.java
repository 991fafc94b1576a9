/*
 * Static wrappers over one private SharedPreferences file. Each getter reads a key with a fixed or
 * caller-given default. Each saver opens an editor, puts one value and commits it. No state is
 * kept between calls, and every call looks the file up through the given Context.
 */
package com.quavemex.stateorgans.datamanager;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 程序配置：所有配置存在同一个SharedPreferences文件中
 */
public class SharedConfiger {
	/**
	 * Every key from every caller shares this one file, so key names must be unique across the
	 * app.
	 */
	private static final String NAME = "preferencesSelf";

	private static SharedPreferences get(Context context) {
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	public static String getString(Context context, String key) {
		// Returns null when the key was never saved.
		return get(context).getString(key, null);
	}

	/**
	 * commit writes synchronously on the calling thread; its boolean result is not returned.
	 */
	public static void saveString(Context context, String key, String value) {
		get(context).edit().putString(key, value).commit();
	}

	public static boolean getBoolean(Context context, String key) {
		// Returns false when the key was never saved.
		return get(context).getBoolean(key, false);
	}

	public static void saveBoolean(Context context, String key, boolean value) {
		get(context).edit().putBoolean(key, value).commit();
	}

	public static int getIntValue(Context context, String key, int defValue) {
		// Returns defValue when the key is absent; a key saved with another type throws
		// ClassCastException.
		return get(context).getInt(key, defValue);
	}

	public static void saveIntValue(Context context, String key, int value) {
		get(context).edit().putInt(key, value).commit();
	}

	public static long getLongValue(Context context, String key, long defValue) {
		return get(context).getLong(key, defValue);
	}

	public static void saveLongValue(Context context, String key, long value) {
		get(context).edit().putLong(key, value).commit();
	}
}
