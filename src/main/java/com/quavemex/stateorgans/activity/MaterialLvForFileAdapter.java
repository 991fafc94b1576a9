/*
 * Builds list rows for the received-file mode of MaterialLvActivity2 from the same
 * material_list_item layout. getView returns the inherited getPageView result whenever it is
 * non-null. Otherwise it inflates or reuses a row tagged with a ViewHolder and fills the
 * department, title, type name, creation time and attachment icon from the Material at that
 * position.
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

public class MaterialLvForFileAdapter extends PagingAdapterNoModel {
	LayoutInflater mInflater;
	/**
	 * Reassigned on each getView to the holder of the row being filled.
	 */
	ViewHolder holder;

	public MaterialLvForFileAdapter(Context context,
			List<Object> activitys) {
		super(context, activitys);
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {

		return super.getCount();
	}

	/**
	 * Returns the position, not the Material; the activity reads its own data list for the clicked
	 * row.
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

			// Untagged recycled views are inflated afresh, so the holder cast only sees rows built
			// here.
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
				holder.material_list_item_time = (TextView) convertView
						.findViewById(R.id.material_list_item_time);
				holder.material_list_item_attachment = (ImageView) convertView
						.findViewById(R.id.material_list_item_attachment);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			Material mData = (Material) adapterData.get(position);
			// A null Material leaves the recycled row's text and icon unchanged.
			if (null != mData) {
				// Here the content line shows the department, unlike in the notice and law rows.
				holder.material_list_item_content.setText(mData.getDepartment() == null ? "" : mData.getDepartment());
				holder.material_list_item_title.setText(mData.getTitle() == null ? "" : mData.getTitle());
				holder.material_list_item_TypeName.setText(mData.getTypeName() == null ? "" : mData.getTypeName());
				holder.material_list_item_time.setText(mData.getCreateTime() == null ? "" : mData.getCreateTime());
				// Boolean.TRUE.equals treats a null flag as no attachment without unboxing it.
				if(Boolean.TRUE.equals(mData.getHasAttachment())){
					holder.material_list_item_attachment.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.attachment_icon));
					
					holder.material_list_item_attachment.setVisibility(View.VISIBLE);
					System.out.println("====有attachment");
				}else{
					holder.material_list_item_attachment.setVisibility(View.GONE);
					System.out.println("====无attachment");
				}
				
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
		public ImageView material_list_item_attachment;
	}

}
