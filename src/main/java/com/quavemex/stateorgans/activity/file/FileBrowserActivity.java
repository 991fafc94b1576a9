/*
 * Lets the user pick a file from external storage. open() lists a directory into files, sorts it
 * and refreshes the adapter; tapping a folder opens it, and tapping a file returns its name, path
 * and size with RESULT_OK. current holds the directory shown, and the up button moves to its
 * parent but stops at the storage root.
 */
package com.quavemex.stateorgans.activity.file;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.quavemex.stateorgans.R;
import com.quavemex.stateorgans.activity.frame.BaseActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

/**
 * 选择附件：浏览存储卡上的目录，选中文件后以RESULT_OK返回"Name"、"Path"、"Size"
 */
public class FileBrowserActivity extends BaseActivity {

	/**
	 * Storage root path; up navigation stops when current has this exact path.
	 */
	private String root;
	private File current;
	private TextView file_path;
	/**
	 * Shared by open(), which refills it, and the adapter, which reads it by position.
	 */
	private ArrayList<FileInfo> files = new ArrayList<FileInfo>();
	private FileItemAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.file_browser_activity);
		root = Environment.getExternalStorageDirectory().getPath();
		file_path = (TextView) findViewById(R.id.file_path);
		ListView list = (ListView) findViewById(R.id.file_list_view);
		adapter = new FileItemAdapter();
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				FileInfo info = files.get(position);
				if (info.IsDirectory) {
					open(new File(info.Path));
				} else {
					Intent data = new Intent();
					data.putExtra("Name", info.Name);
					data.putExtra("Path", info.Path);
					// Size is the File.length() value in bytes.
					data.putExtra("Size", info.Size);
					setResult(RESULT_OK, data);
					finish();
				}
			}
		});
		findViewById(R.id.up).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 不越过存储卡根目录
				if (!root.equals(current.getPath())) {
					// The root is matched by path string, so the stop works only while paths keep
					// the form getPath gave at start.
					open(current.getParentFile());
				}
			}
		});
		findViewById(R.id.back_bt).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Must run after the adapter exists, because open calls notifyDataSetChanged.
		open(new File(root));
	}

	private void open(File dir) {
		current = dir;
		file_path.setText(dir.getPath());
		files.clear();
		// listFiles returns null for a directory that cannot be read, and the list is then shown
		// empty.
		File[] list = dir.listFiles();
		if (list != null) {
			for (File f : list) {
				// Hidden entries are never listed.
				if (f.isHidden()) {
					continue;
				}
				FileInfo info = new FileInfo();
				info.Name = f.getName();
				info.Path = f.getPath();
				info.IsDirectory = f.isDirectory();
				// Length is also taken for folders, but only files are returned to the caller.
				info.Size = f.length();
				files.add(info);
			}
		}
		// Order comes from FileComparator and is applied after every refill.
		Collections.sort(files, new FileComparator());
		adapter.notifyDataSetChanged();
	}

	class FileItemAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return files.size();
		}

		@Override
		public FileInfo getItem(int position) {
			return files.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled, so both the icon and the name are set on every call.
			if (convertView == null) {
				convertView = mLayoutInflater.inflate(R.layout.file_item, parent, false);
			}
			FileInfo info = getItem(position);
			((ImageView) convertView.findViewById(R.id.file_icon))
					.setImageResource(info.IsDirectory ? R.drawable.folder : R.drawable.doc);
			((TextView) convertView.findViewById(R.id.file_name)).setText(info.Name);
			return convertView;
		}
	}
}
