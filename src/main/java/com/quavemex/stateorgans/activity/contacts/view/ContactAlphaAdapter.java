/*
 * Binds a list of T_MEM_Users to contact rows and builds an alphabet index for a
 * QuickAlphabeticBar. The constructor and initAlphaIndexer map each uppercased first character of
 * a user's spell to the first position holding it, and pass that map to the bar. getView reuses
 * rows through ViewHolder, fills department, duties, name and a decoded phone number, wires dial
 * and SMS buttons, and loads the photo through ImageLoader, whose callback calls
 * notifyDataSetChanged so the list rebinds.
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
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quavemex.stateorgans.R;
import com.quavemex.stateorgans.entity.T_MEM_Users;
import com.quavemex.stateorgans.exchange.ComExchange;
import com.quavemex.util.photostore.ImageCallBack;
import com.quavemex.util.photostore.ImageLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

public class ContactAlphaAdapter extends BaseAdapter{
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Key is the uppercased first character of getSpell, value the first list position with that
	 * key; the same map object is given to the bar.
	 */
	private HashMap<String, Integer> alphaIndexer;
	/**
	 * Distinct keys of alphaIndexer in sorted order, rebuilt whenever the map is.
	 */
	private String[] sections;
	private List<T_MEM_Users> list;

	private int ContactType;

	private int Contact_Mode;

	public List<T_MEM_Users> getList() {
		return list;
	}

	public void setList(List<T_MEM_Users> list) {
		this.list = list;
	}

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

	/**
	 * Needs a non-null list whose entries each have a non-empty spell, because charAt(0) is read
	 * for every user. For spells "li", "liu", "wang" the map becomes {L=0, W=2} and sections
	 * ["L","W"]; a value marks the start of a group only when equal keys sit together in the list.
	 */
	public ContactAlphaAdapter(Context context, List<T_MEM_Users> list, QuickAlphabeticBar alpha, int ContactType,
			int Contact_Mode) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.list = list;
		alphaIndexer = new HashMap<String, Integer>();
		sections = new String[list.size()];
		this.ContactType = ContactType;
		this.Contact_Mode = Contact_Mode;
		for (int i = 0; i < list.size(); i++) {
			// 当前姓名的首字母
			String currentStr = new StringBuilder(String.valueOf(list.get(i).getSpell().charAt(0))).toString()
					.toUpperCase();
			if (!alphaIndexer.containsKey(currentStr)) {
				// 首字母对应的位置
				alphaIndexer.put(currentStr, i);
			}
		}
		// 不重复的字母集合
		Set<String> sectionLetters = alphaIndexer.keySet();
		// 不重复的字母List
		ArrayList<String> sectionList = new ArrayList<String>(sectionLetters);
		// Natural String order, so digit keys sort before letters.
		Collections.sort(sectionList);
		// 不重复的字母数组
		sections = new String[sectionList.size()];
		sectionList.toArray(sections);
		// With a null bar the index is still built but not passed on.
		if (alpha != null) {
			alpha.setAlphaIndexer(alphaIndexer);
		}
	}
	
	
	
	/**
	 * Replaces the list and rebuilds the index from it. alpha must be non-null here.
	 */
	public void initAlphaIndexer(QuickAlphabeticBar alpha,List<T_MEM_Users> list) {
		this.list=list;
		// Clearing and refilling the same map keeps a bar that already holds it in step; the new
		// list becomes the backing data by reference.
		alphaIndexer.clear();
		for (int i = 0; i < list.size(); i++) {
			// 当前姓名的首字母
			String currentStr = new StringBuilder(String.valueOf(list.get(i).getSpell().charAt(0))).toString()
					.toUpperCase();
			if (!alphaIndexer.containsKey(currentStr)) {
				// 首字母对应的位置
				alphaIndexer.put(currentStr, i);
			}
		}
		// 不重复的字母集合
		Set<String> sectionLetters = alphaIndexer.keySet();
		// 不重复的字母List
		ArrayList<String> sectionList = new ArrayList<String>(sectionLetters);
		Collections.sort(sectionList);
		// 不重复的字母数组
		sections = new String[sectionList.size()];
		sectionList.toArray(sections);
		alpha.setAlphaIndexer(alphaIndexer);
	}

	@Override
	public int getCount() {
		 return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Removes from the backing list itself, the one the caller passed in; alphaIndexer and
	 * sections keep their old positions until initAlphaIndexer runs again, and no change
	 * notification is sent here.
	 */
	public void remove(int position) {
		list.remove(position);
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		T_MEM_Users cb = list.get(position);
		// The stored number is encoded and goes through ComExchange.BaseDeCode before display,
		// dialing or messaging; it is final so the listeners below use this row's number.
		final String phone = cb.get_TelePhone();
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.contact_list_item, null);
			holder = new ViewHolder();
			// 字母索引
			holder.alpha = (LinearLayout) convertView.findViewById(R.id.sort_key_layout);
			// 姓名
			holder.name = (TextView) convertView.findViewById(R.id.name_tv);
			// 电话
			holder.number = (TextView) convertView.findViewById(R.id.phone_tv);
			// 电话
			holder.phone_iv = (ImageView) convertView.findViewById(R.id.phone_iv);
			holder.department_tv=(TextView) convertView.findViewById(R.id.department_tv);
			holder.departmentdetil_tv=(TextView) convertView.findViewById(R.id.departmentdetil_tv);
			// 短信
			holder.message_iv = (ImageView) convertView.findViewById(R.id.message_iv);
			holder.photo_iv = (ImageView) convertView.findViewById(R.id.im_photo);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Applies the group left margin from resources on every bind; the cast needs rl_content to
		// sit in a LinearLayout.
		if (true) {
			RelativeLayout rl = (RelativeLayout) convertView.findViewById(R.id.rl_content);
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) rl.getLayoutParams();
			lp.leftMargin = (int) context.getResources().getDimension(R.dimen.contact_company_group_leftmargin);
			rl.setLayoutParams(lp);
		}
		// Listeners are set anew on each bind, so a recycled row acts on its current user's
		// number; a number that is null or decodes to empty after trimming shows a toast instead.
		holder.phone_iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 电话
				if (phone != null && !TextUtils.isEmpty(ComExchange.BaseDeCode(phone.trim()))) {
					new CommMethod().dial((Activity) context, ComExchange.BaseDeCode(phone.trim()));
				} else {
					Toast.makeText(context, "手机号不存在", Toast.LENGTH_SHORT).show();
				}
			}
		});
		holder.message_iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 短信
				if (phone != null && !TextUtils.isEmpty(ComExchange.BaseDeCode(phone.trim()))) {
					Uri uri = Uri.parse("smsto:" + ComExchange.BaseDeCode(phone.trim()));
					Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
					context.startActivity(intent);
				} else {
					Toast.makeText(context, "手机号不存在", Toast.LENGTH_SHORT).show();
				}
			}
		});

	  
		// Each text field is cleared when its value is empty, so a recycled row does not keep text
		// from a previous user.
		if (cb!=null&&!TextUtils.isEmpty(cb.get_DepartmentName())) {
			holder.department_tv.setText(cb.get_DepartmentName());	
		}else {
			
			holder.department_tv.setText("");
		}

		if (cb!=null&&!TextUtils.isEmpty(cb.getAdministrativeDuties())) {
			holder.departmentdetil_tv.setText(cb.getAdministrativeDuties());	
		}else {
			
			holder.departmentdetil_tv.setText("");
		}

		if (cb!=null&&!TextUtils.isEmpty(cb.get_UserName())) {
			holder.name.setText(cb.get_UserName());

		}else {
			holder.name.setText("");
		
		
	
		}
	    if (cb!=null) {
	    	//手机号
			if (phone!=null&&!TextUtils.isEmpty(phone)) {
				holder.number.setText(ComExchange.BaseDeCode(phone));
			}else {
				holder.number.setText("");
			}
		}else {
			holder.number.setText("");
		}
	   
		// A non-null return is shown at once; otherwise the placeholder drawable is set below so a
		// recycled row drops its previous photo. A bitmap delivered later through the callback is
		// set on the passed view, and notifyDataSetChanged makes the list bind its rows again.
		Bitmap  bitmap = ImageLoader.getInstance(context).loadImage(position, holder.photo_iv,cb.get_PhotoUrl(), new ImageCallBack() {
																				
			@Override
			public void imageLoad(ImageView view, Bitmap bt) {
				System.err.println("position"+position);
				if (bt!=null) {
					view.setImageBitmap(bt);
					ContactAlphaAdapter.this.notifyDataSetChanged();
				}
				

			}

			
			
		}, true);

		
		if (bitmap!=null) {
			
			System.out.println("position!=null"+position);
			holder.photo_iv.setImageBitmap(bitmap);
		}else {
			holder.photo_iv.setImageDrawable(context.getResources().getDrawable(R.drawable.contact_member_pic));
		}
		
		
	
		// 当前姓名
		String currentStr = getAlpha(cb.getSortKey());
		// 前面一个姓名
		String previewStr = null;
		if (position - 1 >= 0) {
			previewStr = getAlpha(list.get(position - 1).getSortKey());
		} else {
			previewStr = " ";
		}

		if (previewStr.equals(currentStr)) {
			
			
		} else {
			
		}
		return convertView;
	}

	/**
	 * Holds the child views looked up once per inflated row; stored as the row's tag and read back
	 * when the row is reused.
	 */
	public class ViewHolder {

		ImageView phone_iv;
		TextView name;
		TextView number;// phone
		ImageView message_iv;
		ImageView photo_iv;
		LinearLayout alpha;
		TextView department_tv;
		TextView departmentdetil_tv;

	}

	/**
	 * Returns the uppercased first character of the trimmed string when it is an ASCII letter, and
	 * "#" otherwise, including null or blank input; " zhang" gives "Z" and "3com" gives "#".
	 */
	private String getAlpha(String str) {
		if (str == null) {
			return "#";
		}

		if (str.trim().length() == 0) {
			return "#";
		}
		char c = str.trim().substring(0, 1).charAt(0);
		Pattern pattern = Pattern.compile("^[A-Za-z]+$");
		if (pattern.matcher(c + "").matches()) {
			return (c + "").toUpperCase();
		} else {
			return "#";
		}
	}

}
