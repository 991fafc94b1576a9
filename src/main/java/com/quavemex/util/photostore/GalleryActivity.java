/*
 * Lists folders on external storage that contain images and returns a chosen picture. onCreate
 * installs an empty adapter and starts a background scan through HandlerClass with this activity
 * as the IHandle. doHandle walks the storage tree, and handleDone adds each folder found to the
 * adapter on the main thread. A result arriving with GalleryAdpter.ACTIVITYFORRESULT updates the
 * selection and, on RESULT_OK with at least one path, finishes with the first path as a file Uri.
 */
package com.quavemex.util.photostore;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ListView;

import com.quavemex.stateorgans.R;
import com.quavemex.util.exception.ApplicationException;
import com.quavemex.util.handle.HandlerClass;
import com.quavemex.util.handle.IHandle;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * 本地图片选择：列出存储卡上含图片的文件夹，点开文件夹在GridImageViewActivity中多选。
 * 在文件夹中按“确定”后，把所选的第一张图片以文件Uri（Intent.getData()）返回。
 */
public class GalleryActivity extends Activity implements IHandle {
	private ListView data_listview;
	private GalleryAdpter adpter;
	/** 已选的图片路径 */
	private ArrayList<String> result = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.camera_list_view);
		data_listview = (ListView) findViewById(R.id.data_listview);
		adpter = new GalleryAdpter(this,
				new ArrayList<Constant.ImageFolderInfo>(), data_listview);
		data_listview.setAdapter(adpter);
		// 在后台查找图片文件夹
		new HandlerClass().doHandle(this);
	}

	/**
	 * Returns the current list reference; onActivityResult replaces it, so a list obtained earlier
	 * does not see later selections.
	 */
	public ArrayList<String> getResult() {
		return result;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == GalleryAdpter.ACTIVITYFORRESULT && data != null) {
			// Replaces the earlier selection rather than merging with it.
			result = data.getStringArrayListExtra("selectedpath");
			// RESULT_OK_NOClose（返回键）保留选择，继续选其他文件夹
			if (resultCode == RESULT_OK && result.size() > 0) {
				// Only the first selected path is returned, as the intent's data.
				setResult(RESULT_OK,
						new Intent().setData(Uri.fromFile(new File(result.get(0)))));
				finish();
			}
		}
	}

	@Override
	public void doHandlePrepare(String handleAction) {
	}

	@Override
	public Object doHandle(String handleAction) throws ApplicationException {
		ArrayList<Constant.ImageFolderInfo> folders = new ArrayList<Constant.ImageFolderInfo>();
		scan(Environment.getExternalStorageDirectory(), folders);
		return folders;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void handleDone(String handleAction, Object obj)
			throws ApplicationException {
		// obj is the list built by doHandle; folders keep the order in which scan added them.
		for (Constant.ImageFolderInfo info : (ArrayList<Constant.ImageFolderInfo>) obj) {
			adpter.addData(info);
		}
	}

	@Override
	public void handleException(String handleAction, ApplicationException e) {
	}

	/** 把dir及其子文件夹（隐藏的除外）中含有图片的文件夹加入folders */
	private void scan(File dir, ArrayList<Constant.ImageFolderInfo> folders) {
		File[] files = dir.listFiles();
		// listFiles returns null for an unreadable or non-directory path, which ends this branch.
		if (files == null) {
			return;
		}
		// Sorting by path keeps the order stable; each folder is added after everything nested
		// below it, because the add follows the recursion.
		Arrays.sort(files);
		Constant.ImageFolderInfo info = new Constant.ImageFolderInfo();
		info.path = dir.getPath();
		for (File file : files) {
			String name = file.getName().toLowerCase();
			// Hidden names are skipped for files and folders, so nothing under a hidden folder is
			// listed.
			if (name.startsWith(".")) {
				continue;
			}
			if (file.isDirectory()) {
				scan(file, folders);
			} else if (name.endsWith(".jpg") || name.endsWith(".jpeg")
					|| name.endsWith(".png")) {
				info.filePathes.add(file.getPath());
			}
		}
		info.pisNum = info.filePathes.size();
		// A folder with no images of its own is left out, even when its subfolders contain some.
		if (info.pisNum > 0) {
			folders.add(info);
		}
	}
}
