/*
 * Feeds an ExpandableListView with departments as groups and their contacts as children. Groups
 * come from a list of T_Department, and children are looked up in a map whose Integer key is the
 * group's index in that list, so the two structures must stay aligned when either is replaced
 * through the setters. Group rows show the department name, its remark and an expanded/collapsed
 * icon. Child rows show the name, the decoded phone number, the department and the party duties,
 * load a photo through ImageLoader, and wire the call and SMS buttons to the decoded number. Both
 * row types reuse convertView through holder objects kept in the view tag.
 */
package com.quavemex.stateorgans.activity.contacts.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.quavemex.stateorgans.R;
import com.quavemex.stateorgans.entity.T_Department;
import com.quavemex.stateorgans.entity.T_PTM_Contact;
import com.quavemex.stateorgans.exchange.ComExchange;
import com.quavemex.util.photostore.ImageCallBack;
import com.quavemex.util.photostore.ImageLoader;

import java.util.HashMap;
import java.util.List;

/**
 * 联系人数据按照部门分组的适配器
 * 
 */
public class ContactGroupAdapter extends BaseExpandableListAdapter {

	/**
	 * A department's index in this list is the key used for it in childs.
	 */
	List<T_Department> groups;
	
	/**
	 * item1 holds the department name, item2 the remark and item3 the expand indicator.
	 */
	public class ExpandableParentHolder {
		public TextView item1;
		public TextView item2;
		public ImageView item3;
	}
	
	public class ExpandableChildHolder {
		public TextView name_tv;
		public TextView department_tv;
		public TextView departmentdetil_tv;
		public TextView phone_tv;
		public ImageView phone_iv;
		public ImageView message_iv;
		public ImageView im_photo;
	}
	
	HashMap<Integer, List<T_PTM_Contact>> childs;//存放联系人列表的map，key为groups的索引值
	private LayoutInflater mChildInflater;
	private LayoutInflater mGroupInflater;
	private Context context;

	/**
	 * Set and read through the accessors only; neither row-binding method reads ContactType or
	 * Contact_Mode.
	 */
	private int ContactType;
	private int Contact_Mode;
	
	public int getContactType() {
		return ContactType;
	}

	public void setContactType(int contactType) {
		ContactType = contactType;
	}

	public int getContact_Mode() {
		return Contact_Mode;
	}

	public void setContact_Mode(int contact_Mode) {
		Contact_Mode = contact_Mode;
	}

	public ContactGroupAdapter(Context context, List<T_Department> group,
			HashMap<Integer, List<T_PTM_Contact>> childs, int ContactType, int Contact_Mode) {
		this.context = context;
		this.groups = group;
		this.childs = childs;
		this.ContactType = ContactType;
		this.Contact_Mode = Contact_Mode;
		// Both inflaters come from the same system service; group rows and child rows simply keep
		// separate references.
		mChildInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mGroupInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public List<T_Department> getGroups() {
		return groups;
	}

	public void setGroups(List<T_Department> groups) {
		this.groups = groups;
	}

	public HashMap<Integer, List<T_PTM_Contact>> getChilds() {
		return childs;
	}

	public void setChilds(HashMap<Integer, List<T_PTM_Contact>> childs) {
		this.childs = childs;
	}

	@Override
	public int getGroupCount() {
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
		// Requires a list in childs for every group index; a missing key makes this call throw a
		// NullPointerException.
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
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		ExpandableParentHolder holder = null;
		// On first use the row is inflated and its views are cached in a holder on the tag; a
		// recycled row skips the lookups.
		if (convertView == null) {
			convertView = mGroupInflater.inflate(R.layout.contact_group_group,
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
		// The icon is set on every bind because a recycled row may come from a group in the other
		// state.
		if (isExpanded) {
			holder.item3.setImageResource(R.drawable.expander_ic_maximized);
		} else {
			holder.item3.setImageResource(R.drawable.expander_ic_minimized);
		}

		if (groups != null
				&& !TextUtils.isEmpty(groups.get(groupPosition)
						.getDepartment_Name())) {
			holder.item1.setText(groups.get(groupPosition).getDepartment_Name());

		} else {
			holder.item1.setText("");
		}

		// The remark is shown in the tv_count view.
		if (groups != null
				&& !TextUtils.isEmpty(groups.get(groupPosition)
						.getRemark())) {
			holder.item2.setText(groups.get(groupPosition).getRemark());

		} else {
			holder.item2.setText("");
		}

		return convertView;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ExpandableChildHolder holder;
		// Same reuse pattern as the group row, using a holder for the child row's views.
		if (convertView == null) {
			convertView = mChildInflater.inflate(R.layout.contact_list_item,
					null);
			holder = new ExpandableChildHolder();
			holder.name_tv = (TextView) convertView.findViewById(R.id.name_tv);
			holder.department_tv = (TextView) convertView.findViewById(R.id.department_tv);
			holder.departmentdetil_tv = (TextView) convertView.findViewById(R.id.departmentdetil_tv);
			holder.phone_tv = (TextView) convertView.findViewById(R.id.phone_tv);
			holder.phone_iv = (ImageView) convertView
					.findViewById(R.id.phone_iv);
			holder.message_iv = (ImageView) convertView
					.findViewById(R.id.message_iv);
			holder.im_photo = (ImageView) convertView.findViewById(R.id.im_photo);

			convertView.setTag(holder);
		} else {
			holder = (ExpandableChildHolder) convertView.getTag();
		}

		// When the entry is null, none of the binding below runs, so a recycled row keeps the
		// texts, photo and listeners of the contact it showed before.
		final T_PTM_Contact contactObject = childs.get(groupPosition).get(
				childPosition);

		if(contactObject != null){
			// Listeners are replaced on every bind, so a recycled row always acts on the contact
			// now at this position.
			holder.phone_iv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The stored number is trimmed and then decoded with ComExchange.BaseDeCode;
					// dialing happens only when the decoded result is non-empty.
					if (contactObject.get_TelePhone() != null
							&& !TextUtils.isEmpty(ComExchange.BaseDeCode(contactObject
							.get_TelePhone().trim()))) {
						new CommMethod().dial((Activity) context, ComExchange.BaseDeCode(contactObject.get_TelePhone().trim()));
					} else {
						Toast.makeText(context, "手机号不存在", Toast.LENGTH_SHORT).show();
					}
				}
			});
			// loadImage receives the child position, the target view, the photo URL and a
			// callback; a non-null return is shown at once, and otherwise the default contact
			// picture stays until the callback delivers a bitmap.
			Bitmap bitmap = ImageLoader.getInstance(context).loadImage(childPosition,
						holder.im_photo, contactObject.get_PhotoUrl(),
						new ImageCallBack() {
							@Override
							public void imageLoad(ImageView view, Bitmap bt) {
								System.err.println("position" + childPosition);
								if (bt != null) {
									view.setImageBitmap(bt);
									// Notifying the adapter makes the list rebind its visible rows
									// after a late image arrives.
									ContactGroupAdapter.this.notifyDataSetChanged();
								}
							}
						}, true);
				
				if (bitmap != null) {
					System.out.println("position!=null" + childPosition);
					holder.im_photo.setImageBitmap(bitmap);
				} else {
					holder.im_photo.setImageDrawable(context
							.getResources().getDrawable(
									R.drawable.contact_member_pic));
				}
				
				holder.message_iv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (contactObject.get_TelePhone() != null
								&& !TextUtils.isEmpty(ComExchange
								.BaseDeCode(contactObject.get_TelePhone().trim()))) {
							Uri uri = Uri.parse("smsto:"
									+ ComExchange.BaseDeCode(contactObject.get_TelePhone()
											.trim()));
							Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
							context.startActivity(intent);
						} else {
							Toast.makeText(context, "手机号不存在", Toast.LENGTH_SHORT).show();
						}
					}
				});
	
				if (!TextUtils.isEmpty(contactObject.get_UserName())) {
					holder.name_tv.setText(contactObject.get_UserName());
				} else {
					holder.name_tv.setText("");
				}
	
				// The display decodes the untrimmed number, while the click handlers trim before
				// decoding.
				if (!TextUtils.isEmpty(contactObject.get_TelePhone())) {
					holder.phone_tv.setText(ComExchange.BaseDeCode(contactObject.get_TelePhone()));
				} else {
					holder.phone_tv.setText("");
				}
	
				if (!TextUtils.isEmpty(contactObject.get_DepartmentName())) {
					holder.department_tv.setText(contactObject.get_DepartmentName());
				} else {
					holder.department_tv.setText("");
				}
	
				// Party duties go in departmentdetil_tv; an empty value clears it.
				if (!TextUtils.isEmpty(contactObject.getPartyDuties())) {
					holder.departmentdetil_tv.setText(contactObject.getPartyDuties());
				} else {
					holder.departmentdetil_tv.setText("");
				}
		}

		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
