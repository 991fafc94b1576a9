/*
 * Builds list rows for the notice and law modes of MaterialLvActivity2 over the list the activity
 * shares with it. getView first asks the inherited getPageView for a view and returns it unchanged
 * when it is non-null. Otherwise it inflates or reuses a material_list_item row, keeps the row's
 * child views in a ViewHolder tag, and fills them from the Material at that position according to
 * PageType. In both modes the attachment icon is set the same way.
 */
package com.quavemex.stateorgans.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavemex.stateorgans.R;
import com.quavemex.stateorgans.activity.frame.PagingAdapterNoModel;
import com.quavemex.stateorgans.entity.Material;

import java.util.List;

public class MaterialLvAdapter extends PagingAdapterNoModel {
	/**
	 * These values must match the activity's isNoticeListActivity and isLawListActivity, because
	 * PageType is passed straight from it.
	 */
	public static final int isNoticeListActivity = 1;
	public static final int isLawListActivity = 2;
	LayoutInflater mInflater;
	/**
	 * Shared scratch field, reassigned on each getView to the holder of the row being filled.
	 */
	ViewHolder holder;
	int PageType;

	public MaterialLvAdapter(Context context,
			List<Object> activitys, int PageType) {
		super(context, activitys);
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.PageType = PageType;
	}

	public int getCount() {

		return super.getCount();
	}

	/**
	 * Returns the position, not the Material; callers that need the row object read the list
	 * directly, as the activity does with data.
	 */
	public Object getItem(int position) {

		return position;
	}

	public long getItemId(int position) {

		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View temp;
		temp = getPageView(position, convertView, parent);
		if (temp == null) {

			// A recycled view without a ViewHolder tag is replaced by a fresh inflation, so the
			// cast below only meets tagged rows.
			if (convertView == null || convertView.getTag() == null) {
				convertView = mInflater.inflate(R.layout.material_list_item,
						null);
				holder = new ViewHolder();
				holder.material_list_item_content = (TextView) convertView
						.findViewById(R.id.material_list_item_content);
				holder.material_list_item_title = (TextView) convertView
						.findViewById(R.id.material_list_item_title);
				holder.material_list_item_TypeName = (TextView) convertView
						.findViewById(R.id.material_list_item_TypeName);
				holder.material_list_item_time_view = convertView.findViewById(R.id.material_list_item_time_view);
				holder.material_list_item_time = (TextView) convertView
						.findViewById(R.id.material_list_item_time);
				holder.material_list_item_attachment = (ImageView) convertView
						.findViewById(R.id.material_list_item_attachment);
				holder.material_list_item_state = (ImageView) convertView
						.findViewById(R.id.material_list_item_read);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			Material mData = (Material) adapterData.get(position);
			if (null != mData) {
				// A PageType other than 1 or 2 sets no text, so a recycled row keeps what it
				// showed before.
				switch (PageType) {
				case isNoticeListActivity:
					holder.material_list_item_title.setText(mData.getTitle() == null ? "" : mData.getTitle());
					holder.material_list_item_state.setVisibility(View.VISIBLE);
					// States 0 and 1 both clear the icon background; any other state leaves the
					// recycled row's background in place.
					if (mData.getState() == 0) {
						holder.material_list_item_state.setBackgroundDrawable(null);
					} else if (mData.getState() == 1) {
						holder.material_list_item_state.setBackgroundDrawable(null);
					}
					holder.material_list_item_content.setText(mData.getContents() == null ? "" : mData.getContents());
					holder.material_list_item_time.setText(mData.getPublishTime() == null ? "" : mData.getPublishTime());
					holder.material_list_item_time_view.setVisibility(View.VISIBLE);
					break;
				case isLawListActivity:
					// In law mode the content line shows the type name, and the state icon and the
					// time row are hidden.
					holder.material_list_item_content.setText(mData.getTypeName() == null ? "" : mData.getTypeName());
					holder.material_list_item_title.setText(mData.getTitle() == null ? "" : mData.getTitle());
					holder.material_list_item_state.setVisibility(View.GONE);
					holder.material_list_item_time_view.setVisibility(View.GONE);
					break;
				
				
				}
			}
			
			// 处理有没有附件
			if (mData != null && mData.getHasAttachment() != null && mData.getHasAttachment()) {
				holder.material_list_item_attachment.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.attachment_icon));
				System.out.println("====有attachment");
				holder.material_list_item_attachment.setVisibility(View.VISIBLE);
			} else {
				holder.material_list_item_attachment.setVisibility(View.GONE);
				System.out.println("====无attachment");
				holder.material_list_item_attachment.setVisibility(View.GONE);
			}
			return convertView;
		}
		return temp;
	}

	class ViewHolder {
		public TextView material_list_item_title;
		public TextView material_list_item_TypeName;
		public TextView material_list_item_content;
		public TextView material_list_item_time;
		public ImageView material_list_item_state;
		public ImageView material_list_item_attachment;
		public View material_list_item_time_view;
	}

	
	
}
