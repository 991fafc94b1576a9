/*
 * Lets the user pick one or more contacts and returns them to the caller as a parcelable list
 * under SELECT_LIST. onCreate reads a ContactSelectExtras from the intent, then QuestAsyn sends a
 * server request whose response decides which users may be shown. initViewData then loads those
 * users from the local T_MEM_Users table, either grouped by department in an expandable list or as
 * one alphabetical list, each in its own AsyncTask. The confirm button checks the selection count
 * against the select mode before setting RESULT_OK; cancel just finishes.
 */
package com.quavemex.stateorgans.activity.contacts;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quavemex.stateorgans.R;
import com.quavemex.stateorgans.activity.contacts.view.ContactAlphaSelectAdapter;
import com.quavemex.stateorgans.activity.contacts.view.ContactGroupSelectAdapter;
import com.quavemex.stateorgans.activity.contacts.view.ContactObject;
import com.quavemex.stateorgans.activity.contacts.view.ContactSelectExtras;
import com.quavemex.stateorgans.activity.contacts.view.QuickAlphabeticBar;
import com.quavemex.stateorgans.app.QXTApp;
import com.quavemex.stateorgans.entity.RespContactSelect;
import com.quavemex.stateorgans.entity.T_Department;
import com.quavemex.stateorgans.entity.T_MEM_Users;
import com.quavemex.stateorgans.exchange.ComExchange;
import com.quavemex.stateorgans.table.Resp;
import com.quavemex.util.exception.ApplicationException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 联系人公用此界面，通过设置来改变状态
 * 
 */
public class ContactSelectActivity extends Activity implements View.OnClickListener
{

	/**
	 * Static and overwritten from the extras in every onCreate, so the value is shared by all
	 * instances and reflects the latest launch.
	 */
	public static int Contact_Select_Mode = 8;
	/**
	 * 单选
	 */
	public final static int Contact_Select_Single_Mode = 7;
	/**
	 * Also static and reset in onCreate; it chooses the group or list layout in initViewData and
	 * which adapter onClick reads.
	 */
	public static int Contact_Mode = 2;
	/**
	 * 为分组
	 */
	public final static int Contact_Group_Mode = 2;
	/**
	 * 列表形式
	 */
	public final static int Contact_List_Mode = 4;

	private QuickAlphabeticBar alpha;
	private ListView personList;

	// 所有联系人列表数据缓存
	private List<ContactObject> list;
	private ProgressDialog waitDialog;

	private TextView tv_title;

	private QXTApp qxtApp;
	private ContactSelectActivity _this;

	private Button btn_sure;
	private Button btn_cancle;

	private RelativeLayout rl_list;
	private ContactAlphaSelectAdapter listAdapter;

	private RelativeLayout rl_group;
	private ExpandableListView expdlist_contact;
	private List<T_Department> mGroups;
	private List<T_MEM_Users> mChilds;
	/**
	 * Keyed by each department's position in mGroups, not by its department ID.
	 */
	private HashMap<Integer, List<ContactObject>> mGroupsToChild;
	ContactGroupSelectAdapter groupAdapter;

	private ContactSelectExtras<?> mSelectExtras;
	/**
	 * IDs of contacts to show as already selected; toContact reads it for every row, so it must be
	 * non-null.
	 */
	private ArrayList<Long> selected_list;
	private String title_str;
	private static boolean isExuSerch = true;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.contact_select_activity);
		// The launching intent must carry CONTACT_SELECTEXTRAS, or the next line fails on a null
		// object.
		mSelectExtras = (ContactSelectExtras<?>) getIntent().getSerializableExtra("CONTACT_SELECTEXTRAS");
		Contact_Mode = mSelectExtras.getT_Contact_Mode();
		Contact_Select_Mode = mSelectExtras.getT_Contact_Select_Mode();
		title_str = mSelectExtras.getT_title();
		selected_list = mSelectExtras.getSelected_list();
		_this = this;
		qxtApp = (QXTApp) getApplication();
		findViews();
		// All data loading starts here; the wait dialog shown by QuestAsyn stays up until a later
		// task closes it.
		new QuestAsyn().execute();

	}
	public void initViewData(String where)
	{
		// where must begin with " where", since it is appended right after the table name and
		// followed by an and clause; with " where 1=1 " the list query becomes select * from
		// T_MEM_Users where 1=1 and (state = 0 or state isnull) order by Spell ASC.
		switch (Contact_Mode)
		{
			case Contact_Group_Mode:
				rl_group.setVisibility(View.VISIBLE);
				new ContactUserGroup(where).execute();
				break;
			case Contact_List_Mode:
				rl_list.setVisibility(View.VISIBLE);
				String sql =
						"select  * from  " + T_MEM_Users.class.getSimpleName() + where + " and  (state = 0 or state isnull) "
								+ " order by Spell ASC ";
				new ContactUserList(sql).execute();
				break;
			default:
				break;
		}
	}
	private void setAdapter(List<ContactObject> list)
	{
		listAdapter = new ContactAlphaSelectAdapter(this, list, alpha, 1, 5);
		personList.setAdapter(listAdapter);
		alpha.init(rl_list, this);
		alpha.setListView(personList);
		alpha.setHight(alpha.getHeight());
		alpha.setVisibility(View.VISIBLE);
	}

	private void findViews()
	{
		tv_title = (TextView) _this.findViewById(R.id.tv_title);
		if (!TextUtils.isEmpty(title_str))
			tv_title.setText(title_str);
		btn_sure = (Button) _this.findViewById(R.id.btn_sure);
		btn_sure.setOnClickListener(_this);
		btn_cancle = (Button) _this.findViewById(R.id.btn_cancle);
		btn_cancle.setOnClickListener(_this);

		// 列表模式
		personList = (ListView) _this.findViewById(R.id.contacts_list_view);
		alpha = (QuickAlphabeticBar) _this.findViewById(R.id.alphabetButton);

		rl_list = (RelativeLayout) _this.findViewById(R.id.rl_list);

		rl_group = (RelativeLayout) _this.findViewById(R.id.rl_group);
		expdlist_contact = (ExpandableListView) _this.findViewById(R.id.expdlist_contact);

	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.btn_cancle:
				finish();
				break;

			case R.id.btn_sure:
				Intent intent_result = new Intent();
				// Inside this switch, break leads on to setResult and finish, while return leaves
				// the screen open when validation fails; any other mode returns RESULT_OK with no
				// SELECT_LIST extra.
				switch (Contact_Mode)
				{
					case Contact_Group_Mode:

						if (groupAdapter != null && checkSelectTypeOutIndex(groupAdapter.getSlect_list().size()))
						{
							intent_result.putParcelableArrayListExtra("SELECT_LIST", groupAdapter.getSlect_list());
							ArrayList<ContactObject> contact_list = groupAdapter.getSlect_list();

							for (int i = 0; i < contact_list.size(); i++)
							{
								ContactObject obj = contact_list.get(i);
								System.err.println(obj.getUserId());
								System.err.println(obj.getName());
								System.err.println(obj.getDepartmentName());
								// Index 0 exists for contacts built by toContact, which always
								// adds one phone entry, an empty string when none is stored.
								System.err.println(obj.getPhone().get(0));
							}
							break;
						}
						else
							return;
					case Contact_List_Mode:
						if (listAdapter != null && checkSelectTypeOutIndex(listAdapter.getSlect_list().size()))
						{
							intent_result.putParcelableArrayListExtra("SELECT_LIST", listAdapter.getSlect_list());
							ArrayList<ContactObject> contact_list = listAdapter.getSlect_list();
							for (int i = 0; i < contact_list.size(); i++)
							{
								ContactObject obj = contact_list.get(i);
								System.err.println(obj.getUserId());
								System.err.println(obj.getName());
								System.err.println(obj.getDepartmentName());
								System.err.println(obj.getPhone().get(0));
							}
							break;
						}
						else
							return;
				}
				_this.setResult(RESULT_OK, intent_result);
				_this.finish();
				break;
		}

	}

	private void showDialog(String content)
	{
		// One dialog is created and reused; it is not cancelable, so it stays until a task's
		// onPostExecute or QuestAsyn's failure path dismisses it.
		if (waitDialog == null)
		{
			waitDialog = new ProgressDialog(_this);
			waitDialog.setTitle("提示");
			waitDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			waitDialog.setCancelable(false);
		}

		waitDialog.setMessage(content);
		waitDialog.show();
	}

	public void newDialog(Context act, String message)
	{
		Toast.makeText(act, message, Toast.LENGTH_LONG).show();
	}

	public boolean checkSelectTypeOutIndex(int list_cout)
	{
		// Returns true only for a non-empty selection the mode allows, showing a toast otherwise.
		// In single mode a count of 1 skips the if and falls through into default, giving true,
		// while a count of 3 shows the single-select message and returns false; other modes accept
		// any count from 1 up.
		boolean z = false;
		if (list_cout == 0)
			newDialog(_this, _this.getResources().getString(R.string.contact_dialogmessage_noselected));
		else
		{
			switch (Contact_Select_Mode)
			{
				case Contact_Select_Single_Mode:
					if (list_cout > 1)
					{
						newDialog(_this, _this.getResources().getString(R.string.contact_dialogmessage_singleselect));
						break;
					}

				default:
					z = true;
					break;
			}

		}
		return z;
	}

	class ContactUserList extends AsyncTask<Void, Void, Cursor>
	{
		public String sql;

		public ContactUserList(String sql)
		{
			this.sql = sql;
		}

		@Override
		protected void onPreExecute()
		{
			isExuSerch = false;
			super.onPreExecute();
		}

		@Override
		protected Cursor doInBackground(Void... params)
		{
			// The list field is rebuilt on the background thread and read in onPostExecute.
			list = new ArrayList<ContactObject>();
			System.err.println("sql" + sql);
			List<T_MEM_Users> AddressList = qxtApp.dbHelper.queryForListBySql(sql, null, T_MEM_Users.class);
			if (AddressList != null && AddressList.size() != 0)
			{
				for (int i = 0; i < AddressList.size(); i++)
				{
					T_MEM_Users user = AddressList.get(i);
					list.add(toContact(user));
				}

			}
			return null;
		}

		@Override
		protected void onPostExecute(Cursor cursor)
		{
			super.onPostExecute(cursor);
			// An empty result still sets an adapter with no rows.
			if (list.size() >= 0)
			{
				setAdapter(list);
			}
			isExuSerch = true;
			if (waitDialog != null && waitDialog.isShowing())
				waitDialog.cancel();

		}

	}

	class ContactUserGroup extends AsyncTask<Void, Void, Cursor>
	{
		private String where;

		public ContactUserGroup(String where)
		{
			this.where = where;
		}

		@Override
		protected void onPreExecute()
		{
			isExuSerch = false;
			super.onPreExecute();
		}

		@Override
		protected Cursor doInBackground(Void... params)
		{
			mGroupsToChild = new HashMap<Integer, List<ContactObject>>();
			String sql =
					"select  * from  " + T_MEM_Users.class.getSimpleName() + where + " and  (state = 0 or state isnull) "
							+ " order by Spell ASC ";
			mChilds = qxtApp.dbHelper.queryForListBySql(sql, null, T_MEM_Users.class);
			// Distinct department pairs are aliased to Department_ID and Department_Name so the
			// same filtered users can fill T_Department rows.
			String sql_department =
					"select  distinct (DepartmentID) as Department_ID,DepartmentName as Department_Name from  "
							+ T_MEM_Users.class.getSimpleName() + where + " and  (state = 0 or state isnull) ";
			mGroups = qxtApp.dbHelper.queryForListBySql(sql_department, null, T_Department.class);
			if (mGroups != null && mGroups.size() > 0)
			{
				// Each department scans every user and compares DepartmentID with the group's ID;
				// a department with 3 matching users gets the remark 3人, and its list is stored
				// under its index i.
				for (int i = 0; i < mGroups.size(); i++)
				{
					List<ContactObject> list_tmp = new ArrayList<ContactObject>();
					long groupid = mGroups.get(i).getDepartment_ID();
					for (int j = 0; j < mChilds.size(); j++)
					{
						T_MEM_Users user = mChilds.get(j);
						if (user.get_DepartmentID().intValue() == groupid)
							list_tmp.add(toContact(user));
					}
					mGroups.get(i).setRemark(list_tmp.size() + "人");
					mGroupsToChild.put(i, list_tmp);
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Cursor cursor)
		{
			super.onPostExecute(cursor);
			// A null result becomes an empty list so the adapter always receives a non-null group
			// list; mGroupsToChild is then the empty map created in doInBackground.
			if (mGroups == null)
			{
				mGroups = new ArrayList<T_Department>();
			}
			groupAdapter = new ContactGroupSelectAdapter(_this, mGroups, mGroupsToChild);
			expdlist_contact.setAdapter(groupAdapter);
			isExuSerch = true;
			if (waitDialog != null && waitDialog.isShowing())
				waitDialog.cancel();
		}
	}

	/** 联系人行转为选择列表的对象，号码解码，已选的userId预先选中 */
	private ContactObject toContact(T_MEM_Users user)
	{
		ContactObject person = new ContactObject();
		person.setName(user.get_UserName());
		// Stored numbers are trimmed and decoded with BaseDeCode; a null number becomes an empty
		// string, so each contact always has one phone entry.
		person.addPhone(user.get_TelePhone() == null ? "" : ComExchange.BaseDeCode(user.get_TelePhone().trim()));
		person.setDepartmentName(user.get_DepartmentName());
		person.setUserId(user.get_UserId());
		person.setSortKey(user.getSpell());
		// Rows whose user ID is in selected_list start checked, so IDs passed in by the caller
		// appear pre-selected.
		person.setSelect(selected_list.contains(user.get_UserId()));
		return person;
	}

	class QuestAsyn extends AsyncTask<Void, Void, Void>
	{
		Resp<RespContactSelect> resp_select;

		@Override
		protected void onPreExecute()
		{
			showDialog("正在搜索联系人,请稍候...");
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params)
		{
			try
			{
				// Request data, template ID and function name all come from the extras; an
				// ApplicationException is only printed and leaves resp_select null, which
				// onPostExecute treats as failure.
				resp_select =
						qxtApp.customQxtExchange.sendRequestObject(mSelectExtras.getT_Data(),
								mSelectExtras.getT_TemplateId(), mSelectExtras.getT_FunctionName(),
								RespContactSelect.class, _this);
			}
			catch (ApplicationException e)
			{
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result)
		{
			// When isShowAll is true, every active user qualifies through where 1=1; otherwise the
			// response's data string is placed as-is into an IN list over UserId.
			String where = " where 1=1 ";
			if (resp_select != null && resp_select.getState())
			{
				RespContactSelect contact_select = resp_select.getData();
				if (!contact_select.getIsShowAll())
				{
					where = " where UserId in ( " + contact_select.getData_str() + " ) ";
				}
				System.err.println("ContactSelectData========：" + where);
				initViewData(where);
			}
			else
			{
				if (waitDialog != null && waitDialog.isShowing())
					waitDialog.cancel();
			}

			super.onPostExecute(result);
		}

	}

}
