/*
 * Opens a local file in whichever installed app accepts it: openFile builds a view intent whose
 * data is the file's Uri and whose MIME type getMimeType derives from the extension, then starts
 * it from the held activity.
 */
package com.quavemex.util;

import java.io.File;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

/**
 * 用系统中已安装的程序打开本地文件（按扩展名确定类型）
 */
public class OpenFile {

	private Activity activity;

	public OpenFile(Activity activity) {
		this.activity = activity;
	}

	/**
	 * 打开文件。返回false表示没有能打开该格式文件的程序。
	 * 
	 * @param filePath
	 *            文件完整路径
	 * @param isDownFile
	 *            调用方均传true（打开刚下载或已下载的附件），不影响处理
	 */
	public boolean openFile(String filePath, boolean isDownFile) {
		File file = new File(filePath);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file), getMimeType(file.getName()));
		try {
			activity.startActivity(intent);
			return true;
		} catch (ActivityNotFoundException e) {
			return false;
		}
	}

	/**
	 * 由扩展名得到MIME类型，未知类型为"*\/*"
	 */
	private String getMimeType(String fileName) {
		int dot = fileName.lastIndexOf(".");
		String type = null;
		if (dot >= 0) {
			type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
					fileName.substring(dot + 1).toLowerCase());
		}
		return type == null ? "*/*" : type;
	}
}
