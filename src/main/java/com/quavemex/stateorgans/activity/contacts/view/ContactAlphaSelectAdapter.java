/*
 * Binds a list of ContactObject entries to contact rows, using one of two row layouts chosen by
 * ContactType; in mode 5 each row becomes a checkbox selector whose state is written back onto the
 * entry itself. The constructor takes an uppercase first letter, or "#", from each sort key with
 * getAlpha, records the first list position for each letter and hands that map to the
 * QuickAlphabeticBar. getView builds a row, wires the call and SMS buttons to the contact's first
 * phone number, and fills in name, department and number. getSlect_list later collects the entries
 * whose select flag is set, so the selection lives in the list entries and not in the views.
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
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quavemex.stateorgans.R;
import com.quavemex.stateorgans.activity.contacts.ContactSelectActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * 联系人数据适配器
 */
public class ContactAlphaSelectAdapter extends BaseAdapter {

	/**
	 * Assigned directly from the constructor argument, so remove() and the selection flags change
	 * the same list the caller passed in.
	 */
	private List<ContactObject> list;// 全部的联系人列表

	private Context context;// 上下文
	private LayoutInflater inflater;// 布局加载器
	/**
	 * Key is a letter from getAlpha and value is the position of the first entry with that letter;
	 * for a list sorted by sort key, this is where each letter's block starts.
	 */
	private HashMap<String, Integer> alphaIndexer;// 存放存在的汉语拼音首字母和与之对应的列表位置
	private String[] sections;// 存放存在的汉语拼音首字母

	public ArrayList<ContactObject> slect_list;

	private int ContactType;// 列表项布局类型 0：个人联系人 1：通讯录联系人
	/**
	 * Mode value: 2 keeps the layout's own left margin for type 1 rows, and 5 switches rows into
	 * checkbox selection with the call and SMS buttons hidden.
	 */
	private int Contact_Mode;

	/**
	 * Rebuilds slect_list on every call by scanning all entries for the select flag, in list
	 * order, so a list given to setSlect_list is replaced here. Returns an empty list when nothing
	 * is selected.
	 */
	public ArrayList<ContactObject> getSlect_list() {
		slect_list = new ArrayList<ContactObject>();
		for (int i = 0; i < list.size(); i++) {
			ContactObject obj = list.get(i);
			if (list.get(i).getIsSelect()) {
				slect_list.add(obj);
			}
		}
		return slect_list;
	}

	public void setSlect_list(ArrayList<ContactObject> slect_list) {
		this.slect_list = slect_list;
	}

	/**
	 * 构造方法
	 * 
	 * @param context
	 * @param list
	 * @param alpha
	 * @param ContactType
	 * @param Contact_Mode
	 */
	public ContactAlphaSelectAdapter(Context context,
			List<ContactObject> list, QuickAlphabeticBar alpha,
			int ContactType, int Contact_Mode) {
		this.context = context;

		inflater = LayoutInflater.from(context);

		this.list = list;
		alphaIndexer = new HashMap<String, Integer>();
		sections = new String[list.size()];

		this.ContactType = ContactType;
		this.Contact_Mode = Contact_Mode;

		// 查询联系人列表中存在的汉语拼音首字母
		for (int i = 0; i < list.size(); i++) {
			// 得到首字母
			String name = getAlpha(list.get(i).getSortKey());

			// Only the first occurrence of each letter is kept. Example: sort keys "wang", "Wu",
			// "9li" give W→0 and #→2, because "Wu" hits the existing W key and a non-letter first
			// character maps to #.
			if (!alphaIndexer.containsKey(name)) {

				alphaIndexer.put(name, i);

			}

		}

		Set<String> sectionLetters = alphaIndexer.keySet();

		// sort the sections
		ArrayList<String> sectionList = new ArrayList<String>(sectionLetters);
		Collections.sort(sectionList);
		// Distinct letters in sorted order; "#" (char 35) sorts before "A" (char 65).
		sections = new String[sectionList.size()];

		sectionList.toArray(sections);

		// Hands the alphabet bar the same map object that this adapter holds.
		alpha.setAlphaIndexer(alphaIndexer);
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Removes the entry from the shared list only; the caller must call notifyDataSetChanged for
	 * the list to redraw.
	 */
	public void remove(int position) {
		list.remove(position);
	}

	public class ViewHolder {
		LinearLayout alpha;// 首字母布局
		TextView name;// 联系人姓名
		TextView number;// 联系人的号码
		ImageView phone_iv;// 打电话的按钮
		TextView department_tv;// 联系人的所属部门
		ImageView message_iv;// 发短信的按钮
		CheckBox ckb_select;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ContactObject cb = list.get(position);
		// Only the first phone number is used for calling, texting and display; the value is null
		// when the contact has none.
		final String phone = cb.getPhone() != null && cb.getPhone().size() > 0
				? cb.getPhone().get(0) : null;

		final ViewHolder holder = new ViewHolder();
		switch (ContactType) {
		case 0:
			convertView = inflater.inflate(
					R.layout.contact_personallist_item, null);
			break;
		case 1:
			convertView = inflater.inflate(R.layout.contact_list_item, null);

			if (Contact_Mode != 2) {
				RelativeLayout rl = (RelativeLayout) convertView
						.findViewById(R.id.rl_content);
				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) rl
						.getLayoutParams();
				lp.leftMargin = (int) context.getResources().getDimension(
						R.dimen.contact_company_group_leftmargin);
				rl.setLayoutParams(lp);
			}
			break;
		default:
			break;
		}

		holder.alpha = (LinearLayout) convertView
				.findViewById(R.id.sort_key_layout);
		holder.name = (TextView) convertView.findViewById(R.id.name_tv);
		holder.number = (TextView) convertView.findViewById(R.id.phone_tv);
		holder.phone_iv = (ImageView) convertView.findViewById(R.id.phone_iv);
		holder.department_tv = (TextView) convertView
				.findViewById(R.id.department_tv);
		holder.message_iv = (ImageView) convertView
				.findViewById(R.id.message_iv);

		// Both button listeners capture phone at bind time; a null or empty number only shows a
		// toast.
		holder.phone_iv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!TextUtils.isEmpty(phone)) {
					new CommMethod().dial((Activity) ContactAlphaSelectAdapter.this.context, phone);
				} else {
					Toast.makeText(ContactAlphaSelectAdapter.this.context,
							"手机号不存在", Toast.LENGTH_LONG).show();
				}
			}
		});
		holder.message_iv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!TextUtils.isEmpty(phone)) {

					// The smsto: URI with ACTION_SENDTO opens a messaging app addressed to the
					// trimmed number.
					Uri uri = Uri.parse("smsto:" + phone.trim());
					Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
					ContactAlphaSelectAdapter.this.context.startActivity(intent);
				} else {
					Toast.makeText(ContactAlphaSelectAdapter.this.context,
							"手机号不存在", Toast.LENGTH_LONG).show();
				}
			}
		});

		if (Contact_Mode == 5) {
			((LinearLayout)(convertView.findViewById(R.id.ll_operator))).setVisibility(View.GONE);
			holder.ckb_select = (CheckBox) convertView
					.findViewById(R.id.ckb_select);
			holder.ckb_select.setVisibility(View.VISIBLE);
			// The checked state is set before the listener is attached, so binding never writes
			// back to the entry; only a user tap does.
			holder.ckb_select.setChecked(cb.getIsSelect());
			// The tag carries the entry, so the listener updates the model object directly instead
			// of looking it up by position.
			holder.ckb_select.setTag(cb);
			holder.ckb_select
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

						@Override
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {
							// 选择模式 7 下先清除所有已选中的联系人
							if(ContactSelectActivity.Contact_Select_Mode == 7){
								// Clearing happens before this entry is set below, so in mode 7 at
								// most one entry stays selected: the one just tapped, or none if
								// it was unchecked.
								for(int i = 0;i<list.size();i++){
									list.get(i).setSelect(false);
								}
								// Redraws the list so other visible checkboxes lose their tick.
								ContactAlphaSelectAdapter.this.notifyDataSetChanged();
							}
							ContactObject cb = (ContactObject) buttonView
									.getTag();
							System.err
									.println("position" + position
											+ "  isChecked" + isChecked);
							System.err.println("USERID  " + cb.getUserId());
							cb.setSelect(isChecked);
						}
					});

			System.err
					.println("USERID" + list.get(position).getUserId());
			System.err.println("getIsSelect" + cb.getIsSelect());

		}

		// Missing department, name or number values show as empty text.
		if (cb != null && !TextUtils.isEmpty(cb.getDepartmentName())) {

			holder.department_tv.setText(cb.getDepartmentName());

		} else {
			holder.department_tv.setText("");
		}

		if (cb != null && !TextUtils.isEmpty(cb.getName())) {
			holder.name.setText(cb.getName());

		} else {
			holder.name.setText("");
		}

		if (cb != null) {
			if (cb.getPhone() != null && cb.getPhone().size() > 0) {
				if (!TextUtils.isEmpty((CharSequence) cb.getPhone().get(0))) {
					holder.number.setText((CharSequence) cb.getPhone().get(0));
				} else {
					holder.number.setText("");
				}
			} else {
				holder.number.setText("");
			}
		} else {
			holder.number.setText("");
		}

		// 得到当前位置的首字母且的为大写字母A-Z
		String currentStr = getAlpha(cb.getSortKey());
		// 得到前一个位置的首字母
		String previewStr = (position - 1) >= 0 ? getAlpha(list
				.get(position - 1).getSortKey()) : " ";

		previewStr.equals(currentStr);

		return convertView;
	}

	/**
	 * Returns the uppercase first non-blank character when it is an ASCII letter, and "#"
	 * otherwise. Examples: "  li" gives "L", "9li" gives "#", and null or "   " gives "#".
	 */
	private String getAlpha(String str) {
		String sortStr = "#";

		if (str == null) {
			return sortStr;
		} else if (str.trim().length() == 0) {
			return sortStr;
		}

		char c = str.trim().substring(0, 1).charAt(0);

		Pattern pattern = Pattern.compile("^[A-Za-z]+$");

		if (pattern.matcher(c + "").matches()) {

			sortStr = (c + "").toUpperCase();

		}

		return sortStr;
	}

}
