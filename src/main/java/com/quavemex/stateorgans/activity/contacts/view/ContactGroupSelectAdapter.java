/*
 * Shows departments as expandable groups with their contacts as checkable children. Selection
 * state lives in the isSelect flag of each ContactObject, not in the views. The checkbox listeners
 * change those flags and call notifyDataSetChanged, so each redraw works out the group and child
 * check marks again from the shared objects. getSlect_list then collects the flagged contacts.
 * When ContactSelectActivity.Contact_Select_Mode is 7, the group checkbox is disabled, and
 * checking a child first clears every other contact.
 */
package com.quavemex.stateorgans.activity.contacts.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.quavemex.stateorgans.R;
import com.quavemex.stateorgans.activity.contacts.ContactSelectActivity;
import com.quavemex.stateorgans.entity.T_Department;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ContactGroupSelectAdapter extends BaseExpandableListAdapter {
	private LayoutInflater mChildInflater;
	private LayoutInflater mGroupInflater;
	private Context context;
	List<T_Department> groups;
	/**
	 * Child lists are keyed by group position. Each index from 0 to groups.size() - 1 needs an
	 * entry, because every lookup here uses the result without a null check.
	 */
	HashMap<Integer, List<ContactObject>> childs;
	public ArrayList<ContactObject> slect_list;

	public ContactGroupSelectAdapter(Context context,
			List<T_Department> group,
			HashMap<Integer, List<ContactObject>> childs) {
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
	public View getGroupView(final int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		// A fresh row is inflated on each call and convertView is ignored. Each bind therefore
		// gets a new holder and a new listener, and no listener from an earlier bind is left on
		// the box.
		convertView = mGroupInflater.inflate(R.layout.contact_group_group_select, null);
		final ExpandableParentHolder holder = new ExpandableParentHolder();
		holder.item1 = (TextView) convertView.findViewById(R.id.item1_TV);
		holder.item2 = (TextView) convertView.findViewById(R.id.tv_count);
		holder.item3 = (ImageView) convertView.findViewById(R.id.expandItemGroupIndicoter);
		holder.item4 = (CheckBox) convertView.findViewById(R.id.ckb_select);
		convertView.setTag(holder);
		if (isExpanded) {
			holder.item3.setImageResource(R.drawable.expander_ic_maximized);
		} else {
			holder.item3.setImageResource(R.drawable.expander_ic_minimized);
		}
		if (groups != null && !TextUtils.isEmpty(groups.get(groupPosition).getDepartment_Name()))
			holder.item1.setText(groups.get(groupPosition).getDepartment_Name());
		else
			holder.item1.setText("");
		if (groups != null && !TextUtils.isEmpty(groups.get(groupPosition).getRemark())){
			holder.item2.setText(groups.get(groupPosition).getRemark());
		}else{
			holder.item2.setText("");
		}
		// The group box shows checked only if no child is unselected. Flags true, false, true give
		// false. A group with zero children leaves isSelect true, so its box shows checked.
		boolean isSelect = true;
		
		// 全选or全不选
		List<ContactObject> childs_list = childs.get(groupPosition);
		for (int i = 0; i < childs_list.size(); i++) {
			ContactObject obj = childs_list.get(i);
			if(!obj.getIsSelect()){
				isSelect = false;
			}
		}
		// The box is checked before the listener is attached, so this initial state does not
		// trigger a select-all on the children.
		holder.item4.setChecked(isSelect);
		holder.item4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				
				// This early return matters because the mode-7 block below calls setChecked(false)
				// after the listener is attached. Without it, that call would clear every child of
				// the group.
				if (ContactSelectActivity.Contact_Select_Mode == 7) {
					return;
				}
				System.err.println("position" + groupPosition + "  isChecked" + isChecked);
				List<ContactObject> childs_list = childs.get(groupPosition);
				// Copies the box's state onto every child of this group; notifyDataSetChanged then
				// redraws the children with their new marks.
				for (int i = 0; i < childs_list.size(); i++) {
					ContactObject obj = childs_list.get(i);
					obj.setSelect(isChecked);
				}
				notifyDataSetChanged();
				
			}
		});
		if (ContactSelectActivity.Contact_Select_Mode == 7) {
			holder.item4.setClickable(false);
			holder.item4.setChecked(false);
		}

		return convertView;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ExpandableChildHolder holder = new ExpandableChildHolder();
		convertView = mChildInflater.inflate(R.layout.contact_group_child_select, null);
		holder.name_tv = (TextView) convertView.findViewById(R.id.name_tv);
		holder.department_tv = (TextView) convertView.findViewById(R.id.department_tv);
		holder.phone_tv = (TextView) convertView.findViewById(R.id.phone_tv);
		holder.phone_iv = (ImageView) convertView.findViewById(R.id.phone_iv);
		holder.message_iv = (ImageView) convertView.findViewById(R.id.message_iv);
		holder.ckb_select = (CheckBox) convertView.findViewById(R.id.ckb_select);
		final ContactObject contactObject = childs.get(groupPosition).get(childPosition);
		if (contactObject != null) {
			holder.phone_iv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// getPhone never returns an empty list, so get(0) always exists. An empty
					// first number shows the toast instead of dialing.
					if (!TextUtils.isEmpty(contactObject.getPhone().get(0)))
						new CommMethod().dial((Activity) context,
								contactObject.getPhone().get(0));
					else {
						Toast.makeText(context, "手机号不存在", Toast.LENGTH_SHORT).show();
					}
				}
			});

			holder.message_iv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (!TextUtils.isEmpty(contactObject.getPhone().get(0))) {
						// The trimmed first number goes into an smsto: URI sent with
						// ACTION_SENDTO, which opens a messaging app addressed to that number.
						Uri uri = Uri.parse("smsto:"
								+ contactObject.getPhone().get(0).trim());
						Intent it = new Intent(Intent.ACTION_SENDTO, uri);
						context.startActivity(it);
					} else {
						Toast.makeText(context, "手机号不存在", Toast.LENGTH_SHORT).show();
					}
				}
			});

			if (!TextUtils.isEmpty(contactObject.getName()))
				holder.name_tv.setText(contactObject.getName());
			else
				holder.name_tv.setText("");
			if (!TextUtils.isEmpty(contactObject.getPhone().get(0)))
				holder.phone_tv.setText(contactObject.getPhone().get(0));
			else
				holder.phone_tv.setText("");

			if (!TextUtils.isEmpty(contactObject.getDepartmentName()))
				holder.department_tv.setText(contactObject.getDepartmentName());
			else
				holder.department_tv.setText("");
			// The box is set before its listener is attached, so binding does not write back to
			// the object.
			holder.ckb_select.setChecked(contactObject.getIsSelect());
			
			holder.ckb_select.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					// 单选模式下先清除所有已选中的联系人
					if (ContactSelectActivity.Contact_Select_Mode == 7) {
						// Clears the flag on every contact in every group. After the setSelect
						// call below, at most this one contact stays selected, and unchecking
						// leaves none selected.
						for (int i = 0; i < groups.size(); i++) {
							List<ContactObject> list_tmp = childs.get(i);
							for (int j = 0; j < list_tmp.size(); j++) {
								ContactObject obj = list_tmp.get(j);
								obj.setSelect(false);
							}
						}
						notifyDataSetChanged();
					}
					System.err.println("position : " + groupPosition+ " childPosition : " + childPosition + "  isChecked"+ isChecked);
					contactObject.setSelect(isChecked);
					notifyDataSetChanged();
				}
			});
			
		}
		
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	public ArrayList<ContactObject> getSlect_list() {
		// The list is rebuilt from the flags on every call, in group-then-child order, so it
		// ignores any list passed to setSlect_list. Example: group 0 [A selected, B] and group 1
		// [C selected] give [A, C].
		slect_list = new ArrayList<ContactObject>();
		for (int i = 0; i < groups.size(); i++) {
			List<ContactObject> list_tmp = childs.get(i);
			for (int j = 0; j < list_tmp.size(); j++) {
				ContactObject obj = list_tmp.get(j);
				if(obj.getIsSelect()){
					slect_list.add(obj);
				}
			}
		}
		return slect_list;
	}

	public void setSlect_list(ArrayList<ContactObject> slect_list) {
		this.slect_list = slect_list;
	}

	/**
	 * The holder is stored as the view tag, but because rows are inflated again on every bind it
	 * is never read back here.
	 */
	public class ExpandableParentHolder {
		public TextView item1;// 部门名称
		public TextView item2;// 信息
		public ImageView item3;// 展开小箭头
		public CheckBox item4;// 全选
	}

	public class ExpandableChildHolder {

		public TextView department_tv;// 公司或科室

		public TextView name_tv;// 姓名

		public TextView phone_tv;// 手机号
		public CheckBox ckb_select;// 选中状态
		
		public ImageView phone_iv;// 电话
		public ImageView message_iv;// 短信
	}
}
