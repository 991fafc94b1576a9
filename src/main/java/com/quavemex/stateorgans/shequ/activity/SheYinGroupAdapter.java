/*
 * Expandable-list adapter that groups photo entries by department. Groups come from a T_Dept list,
 * and children come from a map keyed by group position. Group rows show the department name, an
 * entry count and an expand indicator. Each child row shows the author, the introduction, a head
 * image, a count, a date and up to three work pictures. Images load through ImageLoader: a bitmap
 * it returns at once is shown directly, and a callback that arrives later sets the bitmap and
 * calls notifyDataSetChanged. The setters only replace references; they do not notify the list.
 */
package com.quavemex.stateorgans.shequ.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.quavemex.stateorgans.R;
import com.quavemex.stateorgans.entity.T_Dept;
import com.quavemex.stateorgans.table.GetCollectionsListEntity;
import com.quavemex.stateorgans.table.WorksURL;
import com.quavemex.util.photostore.ImageCallBack;
import com.quavemex.util.photostore.ImageLoader;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 *摄影列表适配器
 * @description：摄影列表适配器
 */
public class SheYinGroupAdapter extends BaseExpandableListAdapter {
	private ImageLoader imageLoader;
	private RequestQueue queue;
	private Context context;

	List<T_Dept> groups;

	/**
	 * Keys are group positions, so every index from 0 to groups.size()-1 needs an entry, or
	 * getChildrenCount and getChild throw a NullPointerException.
	 */
	LinkedHashMap<Integer, List<GetCollectionsListEntity>> childs;

	private LayoutInflater mGroupInflater;
	private LayoutInflater mChildInflater;
	/***作品的默认图片*/
	 private static final int PIC_DEFAULT =  R.drawable.no_pic;
	 /***头像的默认图片*/
	 private static final int HEADICON_DEFAULT =  R.drawable.contact_member_pic;

	public List<T_Dept> getGroups() {
		return groups;
	}

	public void setGroups(List<T_Dept> groups) {
		this.groups = groups;
	}

	/**
	 * Returns the same map object that was stored, typed as HashMap.
	 */
	public HashMap<Integer, List<GetCollectionsListEntity>> getChilds() {
		return childs;
	}

	public void setChilds(
			LinkedHashMap<Integer, List<GetCollectionsListEntity>> childs) {
		this.childs = childs;
	}

	/**
	 * Replaces groups and children together so the group count and the child keys match; the
	 * caller still has to call notifyDataSetChanged.
	 */
	public void setGroupChild(
			LinkedHashMap<Integer, List<GetCollectionsListEntity>> childs,
			List<T_Dept> groups) {
		this.childs = childs;
		this.groups = groups;
	}

	public SheYinGroupAdapter(Context context, List<T_Dept> group,
			LinkedHashMap<Integer, List<GetCollectionsListEntity>> childs) {
		this.context = context;
		this.groups = group;
		this.childs = childs;
		mChildInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mGroupInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getGroupCount() {
		// groups must not be null here, because the list asks for this count before it builds any
		// row.
		return groups.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A group whose key maps to an empty list shows no children; a missing key throws.
		return childs.get(groupPosition).size();
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return childs.get(groupPosition).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		ExpandableParentHolder holder;

		// Recycled group rows reuse the holder stored in their tag, so only new rows pay for the
		// findViewById lookups.
		if (convertView == null) {
			convertView = mGroupInflater.inflate(R.layout.sheyin_group_group,
					null);
			holder = new ExpandableParentHolder();

			holder.item1 = (TextView) convertView.findViewById(R.id.item1_TV);

			holder.item2 = (TextView) convertView.findViewById(R.id.tv_count);
			holder.item3 = (ImageView) convertView
					.findViewById(R.id.expandItemGroupIndicoter);
			convertView.setTag(holder);
		} else {
			holder = (ExpandableParentHolder) convertView.getTag();
		}

		if (isExpanded)
			holder.item3.setImageResource(R.drawable.expander_ic_maximized);
		else
			holder.item3.setImageResource(R.drawable.expander_ic_minimized);
		/**设置部门名称*/
		if (groups == null
				|| TextUtils.isEmpty(groups.get(groupPosition).getDeptName())) {
			holder.item1.setText("");
		} else {
			holder.item1.setText(groups.get(groupPosition).getDeptName());
		}
		/**设置条数*/
		if (groups == null
				|| TextUtils.isEmpty(groups.get(groupPosition).getCount())) {
			holder.item2.setText("");
		} else {
			// A count of "5" is shown as "5 条"; a null or empty count gives empty text.
			holder.item2.setText(groups.get(groupPosition).getCount() + " 条");
		}

		return convertView;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent) {
		// convertView is not reused here; each call inflates a new child row and builds a new
		// holder.
		ExpandableChildHolder holder = new ExpandableChildHolder();
		
			View childView = mChildInflater.inflate(
					R.layout.sheyin_group_child, null);
			holder.iv_userhead = (ImageView) childView
					.findViewById(R.id.iv_userhead);
			holder.mtv_username = (TextView) childView
					.findViewById(R.id.mtv_username);
			holder.mtv_detail = (TextView) childView
					.findViewById(R.id.mtv_detail);
			holder.iv_contentpic1 = (ImageView) childView
					.findViewById(R.id.iv_contentpic1);
			 holder.tv_good_num = (TextView)
			 childView.findViewById(R.id.tv_good_num);
			holder.mtv_date = (TextView) childView.findViewById(R.id.mtv_date);
			holder.iv_contentpic2 = (ImageView) childView
					.findViewById(R.id.iv_contentpic2);
			holder.iv_contentpic3 = (ImageView) childView
					.findViewById(R.id.iv_contentpic3);

			holder.ll_contentpic1 = (LinearLayout) childView
					.findViewById(R.id.ll_contentpic1);
			holder.ll_contentpic2 = (LinearLayout) childView
					.findViewById(R.id.ll_contentpic2);
			holder.ll_contentpic3 = (LinearLayout) childView
					.findViewById(R.id.ll_contentpic3);

			childView.setTag(holder);

		GetCollectionsListEntity item = childs.get(groupPosition).get(
				childPosition);

		holder.mtv_username.setText(item.getAuthor());
		holder.mtv_detail.setText(item.getIntroduction());
		 
		// A non-empty head URL is loaded with the child position as its key; an empty one falls
		// back to the default contact picture, set as the background.
		if (!TextUtils.isEmpty(item.getUser_Head())) {
			Bitmap headBitmap =ImageLoader.getInstance(context).loadImage(childPosition, holder.iv_userhead,item.getUser_Head(), new ImageCallBack(){
				public void imageLoad(ImageView iv, Bitmap bitmap) {
					System.err.println("position"+childPosition);
					 if(bitmap != null){
						 iv.setImageBitmap(bitmap);
						   // notifyDataSetChanged makes the list rebuild its visible rows, which
						   // calls getChildView again for them.
						   SheYinGroupAdapter.this.notifyDataSetChanged();
					 }
				}
			},false);
			if (headBitmap != null) {
				holder.iv_userhead.setImageBitmap(headBitmap);
			}
		} else {
			holder.iv_userhead.setBackgroundDrawable(context.getResources()
					.getDrawable(R.drawable.contact_member_pic));
		}

		
			// A null count or date is replaced by empty text, so the row never shows stale or null
			// content.
			if (item.getCount() != null) {
				holder.tv_good_num.setText(item.getCount());
			} else {
				holder.tv_good_num.setText("");
			}
		
		
			if (item.getDate() != null) {
				holder.mtv_date.setText(item.getDate());
			} else {
				holder.mtv_date.setText("");
			}
		

		// When the picture list is null, the three frames keep the visibility given in the layout.
		if (item.getWorksURL() != null) {

			List<WorksURL> picList = item.getWorksURL();
			if (picList != null && picList.size() > 0) {
				// The count is capped at three, so five pictures give size 3 and only items 0 to 2
				// are loaded; the cases cover each size from 1 to 3.
				int size = Math.min(picList.size(), 3);
				
				
				// Up to three pictures are shown: the first N frames show and the rest are
				// INVISIBLE, keeping their space. E.g. two pictures show frames 1 and 2 and load
				// items 0 and 1.
				switch (size) {
				case 1:
					holder.ll_contentpic1.setVisibility(View.VISIBLE);
					holder.ll_contentpic2.setVisibility(View.INVISIBLE);
					holder.ll_contentpic3.setVisibility(View.INVISIBLE);
					Bitmap pic1Bitmap = ImageLoader.getInstance(context).loadImage(childPosition, holder.iv_contentpic1,picList.get(0).getWorksUrl(), new ImageCallBack(){
						public void imageLoad(ImageView iv, Bitmap bitmap) {
							System.err.println("position"+childPosition);
							 if(bitmap != null){
								 iv.setImageBitmap(bitmap);
								   SheYinGroupAdapter.this.notifyDataSetChanged();
							 }
						}
					},false);
					if (pic1Bitmap != null) {
						holder.iv_contentpic1.setImageBitmap(pic1Bitmap);
					}
					break;
				case 2:
					holder.ll_contentpic1.setVisibility(View.VISIBLE);
					holder.ll_contentpic2.setVisibility(View.VISIBLE);
					holder.ll_contentpic3.setVisibility(View.INVISIBLE);
					Bitmap pica1Bitmap = ImageLoader.getInstance(context).loadImage(childPosition, holder.iv_contentpic1,picList.get(0).getWorksUrl(), new ImageCallBack(){
						public void imageLoad(ImageView iv, Bitmap bitmap) {
							System.err.println("position"+childPosition);
							 if(bitmap != null){
								 iv.setImageBitmap(bitmap);
								   SheYinGroupAdapter.this.notifyDataSetChanged();
							 }
						}
					},false);
					if (pica1Bitmap != null) {
						holder.iv_contentpic1.setImageBitmap(pica1Bitmap);
					}
					Bitmap pica2Bitmap = ImageLoader.getInstance(context).loadImage(childPosition, holder.iv_contentpic2,picList.get(1).getWorksUrl(), new ImageCallBack(){
						public void imageLoad(ImageView iv, Bitmap bitmap) {
							System.err.println("position"+childPosition);
							 if(bitmap != null){
								 iv.setImageBitmap(bitmap);
								   SheYinGroupAdapter.this.notifyDataSetChanged();
							 }
						}
					},false);
					if (pica2Bitmap != null) {
						holder.iv_contentpic2.setImageBitmap(pica2Bitmap);
					}
					break;
				case 3:
					holder.ll_contentpic1.setVisibility(View.VISIBLE);
					holder.ll_contentpic2.setVisibility(View.VISIBLE);
					holder.ll_contentpic3.setVisibility(View.VISIBLE);
					Bitmap pic1aBitmap = ImageLoader.getInstance(context).loadImage(childPosition, holder.iv_contentpic1,picList.get(0).getWorksUrl(), new ImageCallBack(){
						public void imageLoad(ImageView iv, Bitmap bitmap) {
							System.err.println("position"+childPosition);
							 if(bitmap != null){
								 iv.setImageBitmap(bitmap);
								   SheYinGroupAdapter.this.notifyDataSetChanged();
							 }
						}
					},false);
					if (pic1aBitmap != null) {
						holder.iv_contentpic1.setImageBitmap(pic1aBitmap);
					}
					Bitmap pic2aBitmap = ImageLoader.getInstance(context).loadImage(childPosition, holder.iv_contentpic2,picList.get(1).getWorksUrl(), new ImageCallBack(){
						public void imageLoad(ImageView iv, Bitmap bitmap) {
							System.err.println("position"+childPosition);
							 if(bitmap != null){
								 iv.setImageBitmap(bitmap);
								   SheYinGroupAdapter.this.notifyDataSetChanged();
							 }
						}
					},false);
					if (pic2aBitmap != null) {
						holder.iv_contentpic2.setImageBitmap(pic2aBitmap);
					}
					Bitmap pic3aBitmap = ImageLoader.getInstance(context).loadImage(childPosition, holder.iv_contentpic3,picList.get(2).getWorksUrl(), new ImageCallBack(){
						public void imageLoad(ImageView iv, Bitmap bitmap) {
							System.err.println("position"+childPosition);
							 if(bitmap != null){
								 iv.setImageBitmap(bitmap);
								   SheYinGroupAdapter.this.notifyDataSetChanged();
							 }
						}
					},false);
					if (pic3aBitmap != null) {
						holder.iv_contentpic3.setImageBitmap(pic3aBitmap);
					}
					break;
				default:
					break;
				}
			} else {
				// An empty list hides all three frames with INVISIBLE, so the row keeps their
				// space.
				holder.ll_contentpic1.setVisibility(View.INVISIBLE);
				holder.ll_contentpic2.setVisibility(View.INVISIBLE);
				holder.ll_contentpic3.setVisibility(View.INVISIBLE);

			}
		}

		return childView;
	}

	/**
	 * Cached views of a group row: item1 is the department name, item2 the count text and item3
	 * the expand indicator.
	 */
	public class ExpandableParentHolder {

		public TextView item1;
		public TextView item2;
		public ImageView item3;
	}

	/**
	 * Views of one child row: the head image, the texts, and the three picture frames with the
	 * image inside each.
	 */
	public class ExpandableChildHolder {
		ImageView iv_userhead;
		TextView mtv_username;
		TextView mtv_detail;
		ImageView iv_contentpic1;
		TextView tv_good_num;
		LinearLayout ll_contentpic1;
		LinearLayout ll_contentpic2;
		LinearLayout ll_contentpic3;
		TextView mtv_date;
		ImageView iv_contentpic2;
		ImageView iv_contentpic3;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Returning true lets clicks on child rows reach the list's child-click handling.
		return true;
	}

}
