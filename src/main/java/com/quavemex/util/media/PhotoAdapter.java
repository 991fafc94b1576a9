/*
 * Fills a list view with one row per photo attachment, showing a thumbnail, name, description and
 * creation time. getView reuses or inflates the row, shows a loading image, then asks the
 * AsyncImageLoader for the thumbnail. Each image view is tagged with its file path, so a late
 * callback for a row since reused for another photo is dropped.
 */
package com.quavemex.util.media;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavemex.stateorgans.R;
import com.quavemex.stateorgans.entity.T_Attachment;

import java.util.ArrayList;
import java.util.List;

public class PhotoAdapter extends BaseAdapter {

	/**
	 * The constructor replaces this empty list with its argument, which may be null; getCount then
	 * reports 0.
	 */
	private List<T_Attachment> photoAttachmentList = new ArrayList<T_Attachment>();
	private AsyncImageLoader asyncImageLoader3 = new AsyncImageLoader();
	private int defaultImgResId;
	private Activity context;

	public PhotoAdapter(Activity context, List<T_Attachment> pictures,
			int defaultImgResId) {
		this.context = context;
		this.photoAttachmentList = pictures;
		this.defaultImgResId = defaultImgResId;
	}

	public int getCount() {
		return photoAttachmentList == null ? 0 : photoAttachmentList.size();
	}

	public Object getItem(int position) {
		return photoAttachmentList == null ? null : photoAttachmentList
				.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// Expects a non-null list; because getCount returns 0 for a null list, the list view does
		// not call this.
		final T_Attachment photoAttachment = photoAttachmentList.get(position);
		if (convertView == null)
			convertView = LayoutInflater.from(context).inflate(
					R.layout.photo_item_layout, null);
		final ImageView picture_source_iv = (ImageView) convertView
				.findViewById(R.id.picture_source_iv);
		TextView picture_name_tv = (TextView) convertView
				.findViewById(R.id.picture_name_tv);
		TextView picture_description_tv = (TextView) convertView
				.findViewById(R.id.picture_description_tv);
		TextView picture_shoot_time_tv = (TextView) convertView
				.findViewById(R.id.picture_shoot_time_tv);

		// Reset before loading, so a reused row does not keep showing the previous photo while the
		// new one decodes.
		picture_source_iv.setImageResource(R.drawable.loading);
		loadImage(photoAttachment.getMobileFilePath(), picture_source_iv);

		// A null name or description shows as empty text; the creation time is passed through as
		// it is.
		String name = photoAttachment.getDisplayName() == null ? ""
				: photoAttachment.getDisplayName();
		String s = photoAttachment.getFileDesc() == null ? "" : photoAttachment
				.getFileDesc();
		picture_name_tv.setText(name);
		picture_description_tv.setText(s);
		picture_shoot_time_tv.setText(photoAttachment.getCreateTime());
		return convertView;
	}

	private void loadImage(final String url, final ImageView imageView) {
		// The tag is set even for a null path, so a pending callback for the row's old path is
		// ignored.
		imageView.setTag(url);
		if (url != null) {
			Drawable cacheImage = asyncImageLoader3.loadDrawable(url,
					new AsyncImageLoader.ImageCallback() {

						@Override
						public void imageLoaded(Drawable imageDrawable) {
							// Drops results for a path this view no longer shows.
							if (!url.equals(imageView.getTag()))
								return;
							if (imageDrawable != null)
								imageView.setImageDrawable(imageDrawable);
							else{
								imageView.setImageResource(R.drawable.nophoto);
							}
						}
					}, context);

			// On a cache hit the loader returns the drawable at once and queues nothing, so no
			// callback follows.
			if (cacheImage != null) {
				imageView.setImageDrawable(cacheImage);
			}
		}
	}

}
