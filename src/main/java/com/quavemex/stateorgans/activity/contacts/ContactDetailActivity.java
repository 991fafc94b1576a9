/*
 * Shows one contact passed in the intent as a T_MEM_Users: name, department and job go into fixed
 * views, then rows for mobile, office phone, fax, mail and QQ are appended in that order to
 * ll_info. The sms argument of addRow decides whether a row can dial and text, only dial, or only
 * display. The photo comes from ImageLoader, which either returns a bitmap at once, set directly
 * here, or hands one to the callback later.
 */
package com.quavemex.stateorgans.activity.contacts;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quavemex.stateorgans.R;
import com.quavemex.stateorgans.activity.common.CommonAcitity;
import com.quavemex.stateorgans.activity.contacts.view.CommMethod;
import com.quavemex.stateorgans.entity.T_MEM_Users;
import com.quavemex.stateorgans.exchange.ComExchange;
import com.quavemex.util.photostore.ImageCallBack;
import com.quavemex.util.photostore.ImageLoader;

/**
 * 联系人详情：extras "CONTACT_TYPE"（T_MEM_Users或T_PTM_Contact）、"ContactObject"（T_MEM_Users，TelePhone未解码）。
 * 手机号一行可拨打、发短信，办公电话一行可拨打
 */
public class ContactDetailActivity extends CommonAcitity {

	/**
	 * Container the info rows are appended to; it must be set before the first addRow call.
	 */
	private LinearLayout ll_info;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.contact_detail_activity);
		// Assumes this extra is present; CONTACT_TYPE is not read in this class.
		T_MEM_Users user = (T_MEM_Users) getIntent().getSerializableExtra("ContactObject");
		((TextView) findViewById(R.id.user_name_tv)).setText(user.get_UserName());
		((TextView) findViewById(R.id.department_tv)).setText(user.get_DepartmentName());
		((TextView) findViewById(R.id.user_post_tv)).setText(user.get_Job());
		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		ll_info = (LinearLayout) findViewById(R.id.ll_info);
		// The stored mobile number is trimmed and passed through ComExchange.BaseDeCode; a null
		// number becomes an empty row that shows a toast when tapped.
		String phone = user.get_TelePhone() == null ? "" : ComExchange.BaseDeCode(user.get_TelePhone().trim());
		// true: tapping the row dials and the right icon sends SMS; false: it only dials and the
		// icon is hidden; null: display only, with the operation area hidden.
		addRow(R.drawable.contact_detail_phone, getString(R.string.contact_detail_mobilephone), phone, true);
		addRow(R.drawable.contact_detail_phone, getString(R.string.contact_detail_workphone), user.get_DefaultPhone(), false);
		addRow(R.drawable.contact_detail_fax, getString(R.string.contact_detail_fax), user.get_DefaultFax(), null);
		addRow(R.drawable.contact_detail_mail, getString(R.string.contact_detail_mail), user.get_DefaultMail(), null);
		addRow(R.drawable.contact_detail_qq, "QQ", user.get_DefaultQQ(), null);

		final ImageView imbtn_photo = (ImageView) findViewById(R.id.imbtn_photo);
		Bitmap bitmap = ImageLoader.getInstance(_this).loadImage(0, imbtn_photo, user.get_PhotoUrl(), new ImageCallBack() {
			@Override
			public void imageLoad(ImageView view, Bitmap bt) {
				if (bt != null)
					view.setImageBitmap(bt);
			}
		}, true);
		// A bitmap returned directly is shown now; otherwise the callback sets one when loading
		// finishes.
		if (bitmap != null)
			imbtn_photo.setImageBitmap(bitmap);
	}

	/**
	 * 一行信息；sms为null时只显示，否则点击行拨打，sms为true时右侧图标发短信
	 */
	private void addRow(int icon, String label, final String value, Boolean sms) {
		// Inflated against ll_info for its layout params but not attached; addView at the end
		// attaches it.
		View row = getLayoutInflater().inflate(R.layout.example_include_contactdetail, ll_info, false);
		((ImageView) row.findViewById(R.id.im_left)).setImageResource(icon);
		((TextView) row.findViewById(R.id.top_tv)).setText(value);
		((TextView) row.findViewById(R.id.bottom_tv)).setText(label);
		if (sms == null) {
			row.findViewById(R.id.ll_right_operate).setVisibility(View.GONE);
		} else {
			row.findViewById(R.id.ll_phone).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// An empty or null number shows a toast instead of dialing.
					if (!TextUtils.isEmpty(value))
						new CommMethod().dial(_this, value);
					else
						Toast.makeText(_this, "手机号不存在", Toast.LENGTH_SHORT).show();
				}
			});
			// sms cannot be null here, since null took the first branch.
			if (sms) {
				row.findViewById(R.id.im_right).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (!TextUtils.isEmpty(value))
							startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + value.trim())));
						else
							Toast.makeText(_this, "手机号不存在", Toast.LENGTH_SHORT).show();
					}
				});
			} else {
				row.findViewById(R.id.im_right).setVisibility(View.GONE);
			}
		}
		ll_info.addView(row);
	}
}
