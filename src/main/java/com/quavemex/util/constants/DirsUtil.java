/*
 * Computes the app's local directories: a stateorgans folder on external storage when it was
 * mounted at class load, otherwise under the app's data files path, with downloads, photos and the
 * ip file inside it.
 */
package com.quavemex.util.constants;

import java.io.File;

import android.os.Environment;

/**
 * 本地目录：有SD卡时放在SD卡的stateorgans目录下，否则放在安装目录下
 */
public class DirsUtil {
	/** 是否有SD卡 */
	public static boolean hasSd = Environment.MEDIA_MOUNTED.equals(Environment
			.getExternalStorageState());
	/** 安装目录 */
	public static String AppFileDir = Environment.getDataDirectory()
			+ "/data/com.quavemex.stateorgans/files";

	public static String getSD_DIRS() {
		// hasSd is read once when the class loads, so storage mounted later does not change this
		// path.
		return (hasSd ? Environment.getExternalStorageDirectory().getPath()
				: AppFileDir) + File.separator + "stateorgans";
	}

	public static String getSD_DOWNLOADS() {
		// Unlike the other paths this ends with "/", so callers append a file name directly.
		return getSD_DIRS() + "/downloads/";
	}

	public static String getSD_PHOTOS() {
		return getSD_DIRS() + "/photos";
	}

	public static String getSD_FILEPATH_IP() {
		return getSD_DIRS() + File.separator + "ip_StateOrgans.txt";
	}
}
