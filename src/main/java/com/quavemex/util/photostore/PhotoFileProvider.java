/*
 * Serves files in the photos directory through content Uris. getUri builds a Uri from the file's
 * name under the package name plus ".photos". openFile maps such a Uri back to that name inside
 * the directory and opens it in the requested mode. Every Uri reports image/jpeg, and query,
 * insert, delete and update change nothing.
 */
package com.quavemex.util.photostore;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.quavemex.util.constants.DirsUtil;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * 把照片目录（DirsUtil.getSD_PHOTOS()）中的文件以content://Uri交给相机写入：
 * Android 7起不能把file://Uri交给其他应用。相机得到的写权限由Intent自带（EXTRA_OUTPUT）。
 */
public class PhotoFileProvider extends ContentProvider {

	/** 照片目录中文件file对应的Uri */
	public static Uri getUri(Context context, File file) {
		return Uri.parse("content://" + context.getPackageName() + ".photos/"
				+ Uri.encode(file.getName()));
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode)
			throws FileNotFoundException {
		// getLastPathSegment decodes %20 back to a space, and only the final name component is
		// resolved inside the photos directory.
		File file = new File(DirsUtil.getSD_PHOTOS(),
				new File(uri.getLastPathSegment()).getName());
		// Creates the photos directory on demand so a write-mode open can create the file.
		file.getParentFile().mkdirs();
		// parseMode turns mode strings such as "r", "w" or "rw" into open flags.
		return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public String getType(Uri uri) {
		return "image/jpeg";
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		return 0;
	}
}
