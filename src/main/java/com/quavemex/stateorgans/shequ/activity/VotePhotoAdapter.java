/*
 * Shows a list of T_Attachment items as rows, each with one photo and a close button. getView
 * inflates a new row on every call and loads the photo from the attachment's mobile file path
 * through ImageLoader. The close button asks for confirmation, then removes that item from the
 * backing list and refreshes. Tapping a loaded photo copies it to a bitmap with drawableToBitmap
 * and shows it in a CustomDialog. The list is kept by reference, so removals also change the
 * caller's list.
 */
package com.quavemex.stateorgans.shequ.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.quavemex.stateorgans.R;
import com.quavemex.stateorgans.entity.T_Attachment;
import com.quavemex.util.CMCPSystemDialog;
import com.quavemex.util.CustomDialog;
import com.quavemex.util.photostore.ImageLoader;

import java.util.List;

class VotePhotoAdapter extends BaseAdapter
{

	private Context mContext;

	private List<T_Attachment> mData;
	
	/**
	 * Holds the most recently built delete dialog. The dialog's button listeners read this field,
	 * so they dismiss whichever dialog was created last.
	 */
	private CMCPSystemDialog askDialog;

	public VotePhotoAdapter(Context context, List<T_Attachment> mData)
	{
		this.mData = mData;
		mContext = context;
	}

	public List<T_Attachment> getmData()
	{
		return mData;
	}

	public void setmData(List<T_Attachment> mData)
	{
		this.mData = mData;
	}

	public int getCount()
	{
		// A null list counts as empty, so no rows are shown instead of failing.
		return mData == null ? 0 : mData.size();
	}

	public T_Attachment getItem(int position)
	{
		return mData.get(position);
	}

	public long getItemId(int position)
	{
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent)
	{
		final T_Attachment photoAttachment = getItem(position);
		final ViewHolder holder = new ViewHolder();

		convertView = View.inflate(mContext, R.layout.vote_photo_item, null);
		holder.im_photo = (ImageView) convertView.findViewById(R.id.im_photo);
		holder.imbtn_close = (ImageButton) convertView
				.findViewById(R.id.imbtn_close);

		convertView.setTag(holder);
		holder.imbtn_close.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				askDialog = CMCPSystemDialog.getCMCPSystemDialog(mContext,
						CMCPSystemDialog.DIALOG_STRING, false);
				askDialog.setTitle_string("提示");
				askDialog.setContent("确定要删除作品吗？");
				askDialog.setRightBtListenerAndValue("确定",
						new OnClickListener()
						{

							@Override
							public void onClick(View arg0)
							{
								askDialog.dismiss();
								// Uses the position captured when this row was bound.
								// notifyDataSetChanged then rebuilds every row, so the rows after
								// it get new, shifted positions.
								mData.remove(position);
								notifyDataSetChanged();

							}
						});
				askDialog.setLeftBtListenerAndValue("取消",
						new OnClickListener()
						{

							@Override
							public void onClick(View arg0)
							{
								askDialog.dismiss();

							}
						});
				askDialog.show();

			}
		});

		// With no path, nothing is assigned to im_photo, so the layout's default shows and the
		// photo has no tap handler.
		if (photoAttachment.getMobileFilePath() != null)
		{
			Bitmap bitmap = ImageLoader.getInstance(mContext).loadImage1(
					photoAttachment.getMobileFilePath(), 90);

			if (bitmap != null)
			{
				holder.im_photo.setImageBitmap(bitmap);
				holder.im_photo.setOnClickListener(new OnClickListener()
				{

					@Override
					public void onClick(View arg0)
					{
						Bitmap bt=drawableToBitmap(holder.im_photo.getDrawable());
						CustomDialog confirmDialog=new CustomDialog(mContext, bt);
						confirmDialog.show();

					}
				});

			}
			else
			{
				// A failed load shows the no_pic placeholder and attaches no tap-to-enlarge
				// listener.
				holder.im_photo.setImageDrawable(mContext.getResources()
						.getDrawable(R.drawable.no_pic));
			}
		}

		return convertView;
	}

	public Bitmap drawableToBitmap(Drawable drawable)
	{
		// A null drawable falls back to the no_pic resource, so there is always something to draw.
		if(drawable==null)
		{
			drawable=mContext.getResources().getDrawable(R.drawable.no_pic);
		}
		int w = drawable.getIntrinsicWidth();
		int h = drawable.getIntrinsicHeight();
		// Opaque drawables get RGB_565, with no alpha and two bytes per pixel. Others keep their
		// transparency with ARGB_8888 at four bytes per pixel. An opaque 100 by 80 image therefore
		// takes 16,000 bytes rather than 32,000.
		Bitmap bitmap = Bitmap
				.createBitmap(
						w,
						h,
						drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
								: Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(bitmap);
		// Drawables paint into their bounds, so the bounds are set to the full bitmap size before
		// drawing.
		drawable.setBounds(0, 0, w, h);
		drawable.draw(canvas);
		return bitmap;
	}

	class ViewHolder
	{
		public ImageView im_photo;
		public ImageButton imbtn_close;
	}

}
