/*
 * Reads this app's own package data from PackageManager: version name, version code, package name
 * and data directory. Each lookup uses ctx.getPackageName() with flags 0. Lookup failures go to
 * FileLog; getVersionName then substitutes a fixed text and getPackagePath returns null.
 * createIpFile leaves an empty, private ip_StateOrgans.txt in the app files directory.
 */
package com.quavemex.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.quavemex.util.log.FileLog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * 获取当前软件的版本号,包名等
 */
public class PackageManagerInfo {

	/**
	 * 获取版本名
	 * 
	 * @param ctx
	 * @return
	 */
	public static String getVersionName(Context ctx) {
		String version;
		// 获取packagemanager的实例
		PackageManager packageManager = ctx.getPackageManager();
		// getPackageName()是你当前类的包名，0代表是获取版本信息
		try {
			PackageInfo packInfo = packageManager.getPackageInfo(
					ctx.getPackageName(), 0);
			version = packInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			version = "未能获取";
			FileLog.fLogException(e);
		}
		return version;
	}

	/***
	 * 获取版本号
	 * 
	 * @param ctx
	 * @return
	 */
	public static int getPackageVersion(Context ctx) {
		PackageManager packageManager = ctx.getPackageManager();
		PackageInfo packInfo = null;
		try {
			packInfo = packageManager.getPackageInfo(ctx.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			FileLog.fLogException(e);
		}
		// Returns the integer build code, as opposed to the display string that getVersionName
		// returns.
		return packInfo.versionCode;
	}

	/**
	 * 获取包名
	 * 
	 * @param ctx
	 * @return
	 */
	public static String getPackageName(Context ctx) {
		PackageManager packageManager = ctx.getPackageManager();
		PackageInfo packInfo = null;
		try {
			packInfo = packageManager.getPackageInfo(ctx.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			FileLog.fLogException(e);
		}
		System.out.println("packageName:" + packInfo.packageName);
		return packInfo.packageName;
	}

	/**
	 * 创造需要的IP文件
	 * 
	 * @param ctx
	 */
	public static void createIpFile(Context ctx) {
		String daraDir = ctx.getApplicationContext().getFilesDir().toString();
		File file = new File(daraDir + File.separator
				+ "ip_StateOrgans.txt");
		try {
			// openFileOutput with MODE_PRIVATE creates the file or truncates an existing one to
			// zero length. Closing it at once leaves an empty file that only this app can access.
			ctx.openFileOutput("ip_StateOrgans.txt", Context.MODE_PRIVATE)
					.close();
		} catch (FileNotFoundException e) {
			FileLog.fLogException(e);
		} catch (IOException e) {
			FileLog.fLogException(e);
		}

	}

	/**
	 * 获得路径
	 * 
	 * @param context
	 * @return
	 */
	public static String getPackagePath(Context context) {
		try {
			ApplicationInfo applicationInfo = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(), 0);
			if (applicationInfo != null) {
				return applicationInfo.dataDir;
			}
		} catch (PackageManager.NameNotFoundException e) {
			FileLog.fLogException(e);
		}
		// Reached only when the lookup throws.
		return null;
	}

}
