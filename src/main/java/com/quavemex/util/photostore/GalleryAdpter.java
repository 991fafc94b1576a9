/*
 * List adapter that shows one row per image folder, with a thumbnail of the folder's first file,
 * the folder name, its full path and its picture count. Thumbnails are decoded at reduced size and
 * kept in a map of soft references keyed by file path. Because the garbage collector may clear
 * those references, getView decodes the image again when a reference has been cleared. Tapping a
 * row starts GridImageViewActivity for a result, passing the folder's paths and the current
 * selection taken from the hosting GalleryActivity, which the context must be. addData appends a
 * folder and refreshes the list.
 */
package com.quavemex.util.photostore;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.quavemex.stateorgans.R;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;

public class GalleryAdpter extends BaseAdapter {

	private ArrayList<Constant.ImageFolderInfo> imageInfos;
	private Context context;
	/**
	 * The request code the hosting activity receives in onActivityResult when the grid screen
	 * returns.
	 */
	public static final int ACTIVITYFORRESULT = 241;
	public static byte[] object = {1};
	private HashMap<String, SoftReference<Bitmap>> imageCacheForZoom;

	public GalleryAdpter(Context context,
			ArrayList<Constant.ImageFolderInfo> imageInfos,ListView data_listview) {
		this.imageInfos = imageInfos;
		this.context = context;
		imageCacheForZoom = new HashMap<String, SoftReference<Bitmap>>();

	}

	@Override
	public int getCount() {

		return imageInfos.size();
	}

	@Override
	public Object getItem(int position) {

		return imageInfos.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		System.out.println("======getView" + position);
		final Constant.ImageFolderInfo info = imageInfos.get(position);
		// A new row view is inflated on every call, and convertView is not reused.
		convertView = LayoutInflater.from(context).inflate(
				R.layout.camera_list_item, null);
		ImageView icon = (ImageView) convertView.findViewById(R.id.icon);
		TextView name = (TextView) convertView.findViewById(R.id.name);
		TextView path = (TextView) convertView.findViewById(R.id.path);
		path.setTextColor(context.getResources().getColor(R.color.black));
		TextView picturecount = (TextView) convertView
				.findViewById(R.id.picturecount);
		picturecount.setTextColor(context.getResources().getColor(R.color.black));
		// Each folder needs at least one file path, because the first path is the thumbnail
		// source.
		String imagePath = info.filePathes.get(0);
		Bitmap bm = null;
		if (imageCacheForZoom.containsKey(imagePath)) {
			System.out.println("====从缓存里面获取");
			SoftReference<Bitmap> reference = imageCacheForZoom.get(imagePath);
			bm = reference.get();
		}
		if (bm == null) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// The first pass reads only the dimensions, so the sample size can be chosen before
			// any pixels are allocated.
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(imagePath, options);
			int w = options.outHeight > options.outWidth ? options.outWidth
					: options.outHeight;
			// The sample size is the shorter side divided by 80: a 1600x1200 image gives 15, and
			// images under 80 px give 0, which BitmapFactory treats as 1.
			float s = (float) w / (float) 80;
			options.inSampleSize = (int) s;
			options.inJustDecodeBounds = false;
			bm = BitmapFactory.decodeFile(imagePath, options);
			imageCacheForZoom.put(imagePath, new SoftReference<Bitmap>(bm));
		}
		icon.setImageDrawable(new BitmapDrawable(bm));
		File file = new File(info.path);
		name.setText(file.getName());
		path.setText(info.path);
		picturecount.setText(info.pisNum + "");
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(context,
						GridImageViewActivity.class);
				intent.putStringArrayListExtra("data", imageInfos.get(position).filePathes);
				// Passes along the selection gathered so far, so the grid screen can merge it into
				// the list it returns.
				intent.putStringArrayListExtra("result", ((GalleryActivity) context).getResult());
				for(int i=0;i<imageInfos.get(position).filePathes.size();i++){
					System.out.println(imageInfos.get(position).filePathes.get(i));
				}
				((Activity) context).startActivityForResult(intent, ACTIVITYFORRESULT);
			}
		});

		return convertView;
	}

	public void addData(Constant.ImageFolderInfo imageInfo) {
		this.imageInfos.add(imageInfo);
		this.notifyDataSetChanged();
	}
}
