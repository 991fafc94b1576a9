/*
 * Shows a contact directory with a title bar, a button that toggles between two contact sets, and
 * a search box, and places a child fragment in R.id.list_fragment to show the results:
 * FragmentList for a flat list with an alphabet bar, FragmentGroup for contacts folded under
 * departments. The outer fragment and both nested fragments share static state: CONTACT_TYPE,
 * CONTACT_MODE, the host activity in _this, the application object whose dbHelper runs the SQL,
 * the search views and the isExuSerch busy flag. Typing in the search box turns the keyword into
 * an extra SQL condition and hands it to the visible child fragment's init. That init queries the
 * local database on an AsyncTask and rebinds its adapter in onPostExecute. Tapping a row copies
 * the contact into a T_MEM_Users and opens ContactDetailActivity. onCreateView must run first,
 * since it sets _this and qxtApp, which the child fragments and tasks read.
 */
package com.quavemex.stateorgans.activity.contacts;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavemex.stateorgans.R;
import com.quavemex.stateorgans.activity.contacts.view.ContactAlphaAdapter;
import com.quavemex.stateorgans.activity.contacts.view.ContactGroupAdapter;
import com.quavemex.stateorgans.activity.contacts.view.FragmentTemplate;
import com.quavemex.stateorgans.activity.contacts.view.QuickAlphabeticBar;
import com.quavemex.stateorgans.app.QXTApp;
import com.quavemex.stateorgans.entity.T_Address_Mobile;
import com.quavemex.stateorgans.entity.T_Department;
import com.quavemex.stateorgans.entity.T_MEM_Users;
import com.quavemex.stateorgans.entity.T_PTM_Contact;
import com.quavemex.stateorgans.table.ContactExpandObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FragmentContact extends FragmentTemplate {

	private View view;

	/**
	 * Type values pick which contact set is shown; mode values pick the child fragment and the
	 * query path inside it. In changeFragment, GROUNP and CUSTOM lead to FragmentGroup and any
	 * other mode leads to FragmentList.
	 */
	public static final int CONTACT_TYPE_PERSONAL = 0, CONTACT_TYPE_COMPANY = 1,
			CONTACT_MODE_GROUNP = 2, CONTACT_MODE_COLLECTION = 3,
			CONTACT_MODE_LIST = 4;

	/**
	 * Shares the value 9 with CONTACT_PERSONAL_TOKEN, so a test against either constant matches
	 * the same mode.
	 */
	public static final int CONTACT_MODE_CUSTOM = 9;

	public static final int CONTACT_MODE_SELECT = 5;

	public static final int CONTACT_SELECT_RESULT_CODE = 6; // 联系人 选择的 resultCode

	public static final int CONTACT_SELECT_TYPE_ONE = 7;// 联系人 选择的接收人数 一 个

	public static final int CONTACT_SELECT_TYPE_MORE = 8;// 联系人 选择的接收人数 多个 个

	/**
	 * Static so the nested fragments and their tasks read the same type that the outer fragment
	 * toggles; onCreateView resets it to personal.
	 */
	private static int CONTACT_TYPE = CONTACT_TYPE_PERSONAL;

	private Button btn_home, btn_list;

	/**
	 * Static so the child fragments can reach the search bar and box from their onResume;
	 * onDestroy clears them once no load is running.
	 */
	private static RelativeLayout search_lin;

	private ImageButton imbtn_search;

	private static QXTApp qxtApp;// 自定义的应用程序类

	/**
	 * Built lazily by showDialog and cancelled by the outer load tasks when they finish; the outer
	 * onDestroy drops it.
	 */
	private static ProgressDialog waitDialog;

	private static EditText search_et;

	private ImageView clear_search_iv;

	/**
	 * Host activity, set in onCreateView; used as the Context for dialogs, adapters and intents,
	 * and to reach the fragment manager.
	 */
	static FragmentActivity _this;

	Fragment mFragment;

	private TextView title;

	/**
	 * Current display mode; changeContactType sets it to LIST for the personal set and to CUSTOM
	 * for the company set.
	 */
	static int CONTACT_MODE = CONTACT_MODE_LIST;

	// true while no loading task is running
	private static boolean isExuSerch = true;

	public static final int CONTACT_PERSONAL_TOKEN = 9;

	public FragmentContact() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setHasOptionsMenu(true);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		System.err.println("FragmentContact---onCreateView");
		// Each new view starts from the personal list, whatever the static fields held from an
		// earlier instance.
		CONTACT_TYPE = CONTACT_TYPE_PERSONAL;
		CONTACT_MODE = CONTACT_MODE_LIST;
		_this = getActivity();
		qxtApp = (QXTApp) _this.getApplication();
		// Without a parent container nothing is shown, so no view is built and none of the static
		// views are set.
		if (container == null) {
			return null;
		} else {
			view = inflater.inflate(R.layout.contact_control, null);

			findViewId(view);

			// Must come after findViewId, since it touches btn_list and then places the first
			// child fragment.
			changeContactType();

			return view;
		}
	}

	/**
	 * Puts the child fragment that matches CONTACT_MODE into R.id.list_fragment. A FragmentGroup
	 * is always created new. A FragmentList already in place is reused and only reloaded with no
	 * filter, and in that case no transaction is made.
	 */
	public void changeFragment() {
		Fragment details = _this.getSupportFragmentManager()
				.findFragmentById(R.id.list_fragment);

		switch (CONTACT_MODE) {
		case CONTACT_MODE_GROUNP:
		case CONTACT_MODE_CUSTOM:
			details = FragmentGroup.newInstance(2);
			break;
		default:
			if (details == null || !(details instanceof FragmentList)) {
				details = FragmentList.newInstance(1);
			} else {
				((FragmentList) details).init(null);
				return;
			}
			break;
		}

		FragmentTransaction ft = _this.getSupportFragmentManager()
				.beginTransaction();
		ft.replace(R.id.list_fragment, details);
		ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		// Allowing state loss lets the swap go through even after the activity has saved its
		// state; the swap is then not kept on restore.
		ft.commitAllowingStateLoss();

	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The dialog is static, so it is cancelled here before the reference is dropped; otherwise
		// it could stay on screen after the fragment is gone.
		if (waitDialog != null && waitDialog.isShowing()) {
			waitDialog.cancel();
		}
		waitDialog = null;
		// A list load still running ends in setAdapter, which needs _this, so then they stay.
		if (_this == getActivity() && isExuSerch) {
			_this = null;
			search_lin = null;
			search_et = null;
		}
	}

	/**
	 * Creates the shared spinner dialog once, with _this as its Context, and on later calls only
	 * changes the message. The user cannot dismiss it; the load tasks cancel it.
	 */
	private static void showDialog(String contnet) {
		if (waitDialog == null) {
			waitDialog = new ProgressDialog(_this);
			waitDialog.setTitle("提示");
			waitDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			waitDialog.setCancelable(false);
		}
		waitDialog.setMessage(contnet);
		waitDialog.show();
	}

	private void findViewId(View view) {

		btn_home = (Button) view.findViewById(R.id.btn_home);
		btn_home.setOnClickListener(this);

		search_lin = (RelativeLayout) view.findViewById(R.id.search_lin);
		imbtn_search = (ImageButton) view.findViewById(R.id.imbtn_search);
		imbtn_search.setOnClickListener(this);
		btn_list = (Button) view.findViewById(R.id.btn_list);

		title = (TextView) view.findViewById(R.id.titletext);

		btn_list.setOnClickListener(this);

		clear_search_iv = (ImageView) view.findViewById(R.id.clear_search_iv);

		// Clearing the text runs the watcher below, which reloads the child fragment with an empty
		// keyword.
		clear_search_iv.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				search_et.setText("");
			}
		});

		search_et = (EditText) view.findViewById(R.id.search_et);
		search_et.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// The clear icon shows only while there is text to clear.
				if (!TextUtils.isEmpty(s.toString())) {
					clear_search_iv.setVisibility(View.VISIBLE);
				} else {
					clear_search_iv.setVisibility(View.GONE);
				}

				// Looked up on every change because the child fragment is replaced whenever the
				// contact type flips.
				Fragment details = _this.getSupportFragmentManager()
						.findFragmentById(R.id.list_fragment);

				// escape quotes so the search text stays inside the SQL literal
				String keyword = s.toString().replace("'", "''");

				// The clause starts with "and" because each query appends it after its fixed state
				// condition. For the keyword ab in company mode it reads, spacing aside,
				// and(UserName like '%ab%' or Spell like '%ab%' or DepartmentName like '%ab%').
				// With an empty keyword each like '%%' matches any non-null value.
				StringBuilder where_company = new StringBuilder();

				// Only the company set also searches DepartmentName.
				if (CONTACT_TYPE == CONTACT_TYPE_COMPANY) {
					where_company.append(" ").append("and(")
							.append("UserName")
							.append(" like '%")
							.append(keyword)
							.append("%'")
							.append(" or ")
							.append("Spell")
							.append(" like '%")
							.append(keyword)
							.append("%' ")
							.append(" or ")
							.append("DepartmentName")
							.append(" like '%")
							.append(keyword)
							.append("%' ").append(")");
				} else {
					where_company.append(" ").append("and(")
							.append("UserName")
							.append(" like '%")
							.append(keyword)
							.append("%'")
							.append(" or ")
							.append("Spell")
							.append(" like '%")
							.append(keyword)
							.append("%' ").append(")");
				}

				// Each cast must match the fragment that changeFragment placed for the same mode:
				// FragmentList for the personal type and for the company LIST and COLLECTION
				// modes, FragmentGroup for GROUNP and CUSTOM.
				switch (CONTACT_TYPE) {
				case CONTACT_TYPE_PERSONAL:
					((FragmentList) details).init(where_company.toString());
					break;

				case CONTACT_TYPE_COMPANY:
					// changeContactType leaves company mode at CUSTOM, so the FragmentGroup branch
					// is the one that branch setting leads to.
					switch (CONTACT_MODE) {
					case CONTACT_MODE_GROUNP:
						String where_group_c = "";
						where_group_c += where_company.toString();
						((FragmentGroup) details).init(where_group_c);
						break;
					case CONTACT_MODE_COLLECTION:
						String where_clloction_c = "";
						where_clloction_c += where_company.toString();
						((FragmentList) details).init(where_clloction_c);
						break;
					case CONTACT_MODE_LIST:
						String where_list_c = "";
						where_list_c += where_company.toString();
						((FragmentList) details).init(where_list_c);
						break;
					case CONTACT_MODE_CUSTOM:
						String where_custom_c = "";
						where_custom_c += where_company.toString();
						((FragmentGroup) details).init(where_custom_c);
						break;
					}
					break;
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	/**
	 * Stores index in the arguments bundle, as the nested newInstance methods do.
	 */
	public static FragmentTemplate newInstance(int index) {
		FragmentContact details = new FragmentContact();
		Bundle args = new Bundle();
		args.putInt("index", index);
		details.setArguments(args);
		return details;
	}

	/**
	 * Every branch sets the same pressed drawable. Because CONTACT_PERSONAL_TOKEN and
	 * CONTACT_MODE_CUSTOM are both 9, both modes that changeContactType can set, LIST and CUSTOM,
	 * reach a branch.
	 */
	public void changeTopbarBtnState() {
		if (CONTACT_MODE == CONTACT_MODE_LIST) {
			btn_list.setBackgroundResource(R.drawable.menu_list_icon_pressed);
		} else if (CONTACT_MODE == CONTACT_MODE_GROUNP) {
			btn_list.setBackgroundResource(R.drawable.menu_list_icon_pressed);
		} else if (CONTACT_MODE == CONTACT_MODE_COLLECTION) {
			btn_list.setBackgroundResource(R.drawable.menu_list_icon_pressed);
		} else if (CONTACT_MODE == CONTACT_PERSONAL_TOKEN) {
			btn_list.setBackgroundResource(R.drawable.menu_list_icon_pressed);
		}

	}

	/**
	 * Handles the title-bar buttons registered in findViewId, then passes the click on to
	 * FragmentTemplate.
	 */
	@Override
	public void onClick(View v) {

		_this.getSupportFragmentManager()
				.findFragmentById(R.id.list_fragment);

		switch (v.getId()) {
		case R.id.btn_home:
			// Home closes the whole host activity, not only this fragment.
			_this.finish();
			break;
		case R.id.imbtn_search:
			// The search icon only toggles the bar's visibility; the text in the box is kept.
			if (search_lin.getVisibility() == View.VISIBLE) {
				search_lin.setVisibility(View.GONE);
			} else {
				search_lin.setVisibility(View.VISIBLE);
			}

			break;
		case R.id.btn_list:
			// Flips between the two contact sets. The box is emptied before CONTACT_TYPE changes,
			// so the reload the watcher starts still goes to the child fragment of the old type,
			// which changeContactType then replaces.
			switch (CONTACT_TYPE) {
			case CONTACT_TYPE_PERSONAL:
				search_et.setText("");
				CONTACT_TYPE = CONTACT_TYPE_COMPANY;
				title.setText("党群" + getString(R.string.tongxun));
				break;
			case CONTACT_TYPE_COMPANY:
				search_et.setText("");
				CONTACT_TYPE = CONTACT_TYPE_PERSONAL;
				title.setText("部门通讯录");
				break;
			}
			changeContactType();
			break;
		}
		super.onClick(v);
	}

	/**
	 * Derives CONTACT_MODE from CONTACT_TYPE, then refreshes the button and swaps the child
	 * fragment. Example: after a tap switches to company, the mode becomes 9 and changeFragment
	 * installs a new FragmentGroup.
	 */
	public void changeContactType() {
		CONTACT_MODE = CONTACT_MODE_LIST;
		switch (CONTACT_TYPE) {
		case CONTACT_TYPE_PERSONAL:
			btn_list.setVisibility(View.VISIBLE);

			break;
		case CONTACT_TYPE_COMPANY:
			btn_list.setVisibility(View.VISIBLE);
			CONTACT_MODE = CONTACT_MODE_CUSTOM;
			break;
		}

		changeTopbarBtnState();
		changeFragment();
	}

	/**
	 * Shows contacts grouped under their departments in an expandable list. init picks one of two
	 * AsyncTasks by CONTACT_MODE; both group contacts by department and end in setAdapter.
	 */
	public static class FragmentGroup extends Fragment {

		private ExpandableListView expdlist_contact;

		/**
		 * Keyed by the group's position in mGroups, not by department ID; filled by ContactUser
		 * and read on child clicks in GROUNP mode.
		 */
		HashMap<Integer, List<T_PTM_Contact>> mGroupsToChild;

		private List<T_Department> mGroups;

		private List<T_PTM_Contact> mChilds;

		ContactGroupAdapter adapter;

		private TextView contact_count_tv, tv_emptyview;

		private View view;

		public static FragmentGroup newInstance(int index) {
			FragmentGroup details = new FragmentGroup();
			Bundle args = new Bundle();
			args.putInt("index", index);
			details.setArguments(args);
			return details;
		}

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);

			setHasOptionsMenu(true);
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {

			if (container == null) {
				return null;
			} else {
				view = inflater.inflate(R.layout.contact_group, null);
				findView(view);
				return view;
			}

		}

		public void findView(View view) {
			tv_emptyview = (TextView) view.findViewById(R.id.tv_emptyview);
			expdlist_contact = (ExpandableListView) view
					.findViewById(R.id.expdlist_contact);
			expdlist_contact
					.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

						@Override
						public boolean onChildClick(ExpandableListView parent,
								View v, int groupPosition, int childPosition,
								long id) {

							Intent intent = new Intent(_this,
									ContactDetailActivity.class);

							Bundle bundle = new Bundle();
							bundle.putString("CONTACT_TYPE", "T_PTM_Contact");

							T_PTM_Contact contactObj = null;
							// In GROUNP mode the children come from the map that ContactUser
							// filled; in CUSTOM mode they come from the map last handed to the
							// adapter.
							switch (CONTACT_MODE) {
							case CONTACT_MODE_GROUNP:
								if (mGroupsToChild.get(groupPosition) != null) {
									contactObj = mGroupsToChild.get(
											groupPosition).get(childPosition);
								}
								break;
							case CONTACT_MODE_CUSTOM:
								if (adapter.getChilds().get(groupPosition) != null) {
									contactObj = adapter.getChilds()
											.get(groupPosition)
											.get(childPosition);
								}
								break;

							}
							// Only the fields copied here reach the detail screen, with the party
							// duties shown as the job.
							T_MEM_Users uu = new T_MEM_Users();
							uu.set_UserName(contactObj.get_UserName());
							uu.set_DepartmentName(contactObj
									.get_DepartmentName());
							uu.set_Job(contactObj.getPartyDuties());
							uu.set_TelePhone(contactObj.get_TelePhone());
							uu.set_DefaultPhone(contactObj.get_DefaultPhone());
							uu.set_DefaultQQ(contactObj.get_DefaultQQ());
							uu.set_DefaultFax(contactObj.get_DefaultFax());
							uu.set_DefaultMail(contactObj.get_DefaultMail());
							uu.set_PhotoUrl(contactObj.get_PhotoUrl());

							bundle.putSerializable("ContactObject", uu);

							intent.putExtras(bundle);
							startActivity(intent);
							// Returning false reports the click as not consumed.
							return false;
						}
					});

			contact_count_tv = (TextView) view
					.findViewById(R.id.contact_count_tv);

		}

		/**
		 * Reloads with no filter, then empties and hides the search bar. Emptying the box runs the
		 * outer watcher, which calls init again with the empty-keyword clause. In CUSTOM mode that
		 * second call finds the first task running, cancels it and starts another.
		 */
		@Override
		public void onResume() {
			init(null);
			search_et.setText("");
			if (search_lin.getVisibility() == View.VISIBLE) {
				search_lin.setVisibility(View.GONE);
			}
			super.onResume();
		}

		/**
		 * A null or empty where becomes an empty string so it can be joined into the SQL. GROUNP
		 * mode skips the load while another task runs. CUSTOM mode always loads, first cancelling
		 * the task it started last if that task is still running.
		 */
		public void init(String where) {
			System.err.println("FragmentGroup" + where);
			if (TextUtils.isEmpty(where)) {
				where = "";
			}

			switch (CONTACT_MODE) {
			case CONTACT_MODE_GROUNP:
				if (isExuSerch) {
					tv_emptyview.setText("正在加载中...");
					new ContactUser(where).execute();
				}
				break;
			case CONTACT_MODE_CUSTOM:
				tv_emptyview.setText("正在加载中...");
				if (isExuSerch) {
					ContactGroupAynsc = new ContactGroupCustom(where);
					ContactGroupAynsc.execute();
				} else {
					if (ContactGroupAynsc != null)
						ContactGroupAynsc.cancel(true);
					ContactGroupAynsc = new ContactGroupCustom(where);
					ContactGroupAynsc.execute();
				}
				break;
			}

		}

		/**
		 * Most recent CUSTOM-mode task; init cancels it before starting a replacement, and the
		 * task reads it to check for cancellation.
		 */
		private ContactGroupCustom ContactGroupAynsc;

		class ContactGroupCustom extends
				AsyncTask<Void, Void, ContactExpandObject> {

			private String where;

			public ContactGroupCustom(String where) {
				this.where = where;
			}

			@Override
			protected void onPreExecute() {
				// Set in onPreExecute, which runs on the calling thread, so the flag is already
				// false when execute returns.
				isExuSerch = false;
				super.onPreExecute();
			}

			@Override
			protected ContactExpandObject doInBackground(Void... params) {
				ContactExpandObject obj_tmp = new ContactExpandObject();

				if (!ContactGroupAynsc.isCancelled()) {
					// Active contacts (state 0 or null) that match the search clause, highest
					// SortNumber first.
					String sql = "select " + " * from " + " "
							+ T_PTM_Contact.class.getSimpleName() + " "
							+ " where" + " " + " "
							+ "  (state = 0 or state isnull)" + " " + " "
							+ where + " order by " + " " + " " + "SortNumber "
							+ " " + " desc";

					List<T_PTM_Contact> mChildsForCustom = qxtApp.dbHelper
							.queryForListBySql(sql, null, T_PTM_Contact.class);

					// One row per department among the matching contacts, aliased to
					// T_Department's column names and sorted by OrderSort. Groups therefore follow
					// OrderSort while the members inside them follow SortNumber.
					String sql_department = "select " + " "
							+ " distinct(DepartmentID) as Department_ID,"
							+ "DepartmentName as Department_Name" + " " + " "
							+ " from " + " "
							+ T_PTM_Contact.class.getSimpleName() + " " + " "
							+ "where " + " "
							+ " (state = 0 or state isnull) " + " " + " "
							+ where + " " + " "
							+ "order by OrderSort  ASC";
					List<T_Department> mGroupsForCustom = qxtApp.dbHelper
							.queryForListBySql(sql_department, null,
									T_Department.class);

					HashMap<Integer, List<T_PTM_Contact>> mGroupsToChildForCustom = new HashMap<Integer, List<T_PTM_Contact>>();

					// Example: departments with IDs 3 and 5 and contacts in 3, 5 and 3 give key 0
					// two contacts with remark 2人 and key 1 one contact with remark 1人. A contact
					// whose department is not in the list lands in no group.
					if (mGroupsForCustom != null && mGroupsForCustom.size() > 0) {
						for (int i = 0; i < mGroupsForCustom.size(); i++) {
							List<T_PTM_Contact> list_tmp = new ArrayList<T_PTM_Contact>();
							long departmentId = mGroupsForCustom.get(i)
									.getDepartment_ID();

							for (int j = 0; j < mChildsForCustom.size(); j++) {
								T_PTM_Contact addressmodel = mChildsForCustom
										.get(j);
								if (addressmodel.get_DepartmentID().intValue() == departmentId) {
									list_tmp.add(addressmodel);
								}
							}
							mGroupsForCustom.get(i).setRemark(
									new StringBuilder(String.valueOf(list_tmp
											.size())).append("人").toString());
							mGroupsToChildForCustom.put(i, list_tmp);
						}
					}
					obj_tmp.setmGroups_tmp(mGroupsForCustom);
					obj_tmp.setmGroupsToChild_tmp(mGroupsToChildForCustom);

				}
				// If the task was cancelled before it ran, the object comes back with no groups or
				// children set.
				return obj_tmp;
			}

			@Override
			protected void onPostExecute(ContactExpandObject obj_tmp) {
				super.onPostExecute(obj_tmp);
				// A cancelled task leaves the view, the dialog and the busy flag to the task that
				// replaced it.
				if (!ContactGroupAynsc.isCancelled()) {
					setAdapter(obj_tmp.getmGroups_tmp(),
							obj_tmp.getmGroupsToChild_tmp());
					if (waitDialog != null && waitDialog.isShowing()) {
						waitDialog.cancel();
					}
					isExuSerch = true;
					System.err.println("onPostExecute  isExuSerch=true");
					// Collapses the groups so the new result shows folded.
					for (int i = 0; i < expdlist_contact.getCount(); i++) {
						expdlist_contact.collapseGroup(i);
					}

				}
			}
		}

		/**
		 * GROUNP-mode load. It reads T_Address_Mobile rows as T_PTM_Contact objects and writes the
		 * results straight into this fragment's mGroups, mChilds and mGroupsToChild fields, so
		 * doInBackground returns null.
		 */
		class ContactUser extends AsyncTask<Void, Void, Cursor> {

			private String where;

			public ContactUser(String where) {
				this.where = where;
			}

			@Override
			protected void onPreExecute() {
				isExuSerch = false;
				super.onPreExecute();
			}

			@Override
			protected Cursor doInBackground(Void... params) {
				// Replaced with a new map on each run rather than cleared.
				mGroupsToChild = new HashMap<Integer, List<T_PTM_Contact>>();

				// Neither query here has an order by clause, unlike the custom path.
				String sql = "select " + " * from " + " "
						+ T_Address_Mobile.class.getSimpleName() + " " + " "
						+ "where  (state = 0 or state isnull)" + " " + where;

				mChilds = qxtApp.dbHelper.queryForListBySql(sql, null,
						T_PTM_Contact.class);

				String sql_department = "select " + " "
						+ "distinct (DepartmentID) as Department_ID,"
						+ "DepartmentName as Department_Name" + " " + " "
						+ "from " + " "
						+ T_Address_Mobile.class.getSimpleName() + " "
						+ " where " + " "
						+ "(state = 0 or state isnull) " + " " + where;
				mGroups = qxtApp.dbHelper.queryForListBySql(sql_department,
						null, T_Department.class);

				// Same grouping as ContactGroupCustom: keys are group positions, and each
				// department gets a count remark.
				if (mGroups != null && mGroups.size() > 0) {
					for (int i = 0; i < mGroups.size(); i++) {
						List<T_PTM_Contact> list_tmp = new ArrayList<T_PTM_Contact>();
						long departmentId = mGroups.get(i).getDepartment_ID();

						for (int j = 0; j < mChilds.size(); j++) {
							T_PTM_Contact addressmodel = mChilds.get(j);
							if (addressmodel.get_DepartmentID().intValue() == departmentId) {
								list_tmp.add(addressmodel);
							}
						}
						mGroups.get(i).setRemark(
								new StringBuilder(String.valueOf(list_tmp
										.size())).append("人").toString());
						mGroupsToChild.put(i, list_tmp);
					}
				}
				return null;
			}

			@Override
			protected void onPostExecute(Cursor result) {
				super.onPostExecute(result);

				// A null department result is replaced with an empty list before binding.
				if (mGroups == null) {
					mGroups = new ArrayList<T_Department>();
				}

				setAdapter(mGroups, mGroupsToChild);
				if (waitDialog != null && waitDialog.isShowing()) {
					waitDialog.cancel();
				}
				isExuSerch = true;
			}
		}

		/**
		 * Reuses the adapter only while it was built for the current type and mode, swapping in
		 * the new data; otherwise it binds a new adapter and attaches the empty view. In both
		 * cases the empty text changes from the loading message to the no-data message.
		 */
		public void setAdapter(List<T_Department> mGroups,
				HashMap<Integer, List<T_PTM_Contact>> mGroupsToChild) {

			if (adapter != null
					&& (adapter.getContactType() == CONTACT_TYPE && adapter
							.getContact_Mode() == CONTACT_MODE)) {
				adapter.setChilds(mGroupsToChild);
				adapter.setGroups(mGroups);
				adapter.notifyDataSetChanged();
				tv_emptyview.setText("暂无数据");
			} else {
				adapter = new ContactGroupAdapter(_this, mGroups,
						mGroupsToChild, CONTACT_TYPE, CONTACT_MODE);
				expdlist_contact.setAdapter(adapter);
				expdlist_contact.setEmptyView(tv_emptyview);
				tv_emptyview.setText("暂无数据");
			}

		}

	}

	/**
	 * Flat contact list with an alphabet index bar. Personal loads go through ContacCustomUser and
	 * company loads through ContactUser, and both finish in setAdapter.
	 */
	public static class FragmentList extends Fragment {

		ContactAlphaAdapter adapter;

		private TextView contact_count_tv, tv_emptyview;
		private ListView personList;

		private QuickAlphabeticBar alpha;

		/**
		 * Separate from the outer static dialog; the load tasks and onDestroy of this fragment act
		 * on this one.
		 */
		private ProgressDialog waitDialog;

		private View view;

		public static FragmentList newInstance(int index) {
			FragmentList details = new FragmentList();
			Bundle args = new Bundle();
			args.putInt("index", index);
			details.setArguments(args);
			return details;
		}

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);

			setHasOptionsMenu(true);
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {

			System.err.println("FragmentList---onCreateView");

			if (container == null) {
				return null;
			}

			view = inflater.inflate(R.layout.contact_list, null);

			findViewId(view);

			return view;

		}

		/**
		 * Same pattern as FragmentGroup: an unfiltered load, then clearing the box, whose watcher
		 * reloads with the empty-keyword clause. For the personal set that second call cancels the
		 * first task and starts a new one.
		 */
		@Override
		public void onResume() {
			System.err.println("fragmentList____onResume");
			init(null);
			search_et.setText("");
			if (search_lin.getVisibility() == View.VISIBLE) {
				search_lin.setVisibility(View.GONE);
			}

			super.onResume();
		}

		@Override
		public void onViewCreated(View view, Bundle savedInstanceState) {
			super.onViewCreated(view, savedInstanceState);
		}

		@Override
		public void onActivityCreated(Bundle savedInstanceState) {
			super.onActivityCreated(savedInstanceState);
		}

		@Override
		public void onDestroy() {
			System.err.println("FragmentList _onDestroy  ");
			super.onDestroy();

			if (waitDialog != null && waitDialog.isShowing()) {
				waitDialog.cancel();
				waitDialog = null;
			}

		}

		private void showDialog(String contnet) {
			if (waitDialog == null) {
				waitDialog = new ProgressDialog(_this);
				waitDialog.setTitle("提示");
				waitDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				waitDialog.setCancelable(false);
			}
			waitDialog.setMessage(contnet);
			waitDialog.show();
		}

		private void findViewId(View view) {

			tv_emptyview = (TextView) view.findViewById(R.id.tv_emptyview);
			contact_count_tv = (TextView) view
					.findViewById(R.id.contact_count_tv);

			alpha = (QuickAlphabeticBar) view
					.findViewById(R.id.alphabetButton);

			personList = (ListView) view.findViewById(R.id.contacts_list_view);

			personList
					.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent,
								View clickedView, int position, long id) {

							// position indexes the list the adapter holds. The item's job is
							// overwritten in place with the administrative duties before it is
							// sent, so the change stays on the adapter's object.
							T_MEM_Users temp = adapter.getList().get(position);

							temp.set_Job(temp.getAdministrativeDuties());
							Intent intent = new Intent(_this,
									ContactDetailActivity.class);

							Bundle bundle = new Bundle();
							bundle.putString("CONTACT_TYPE", "T_MEM_Users");
							bundle.putSerializable("ContactObject", temp);
							intent.putExtras(bundle);

							startActivity(intent);
						}
					});
		}

		/**
		 * Builds the full query and passes it to a task. Personal: office users (IsOffice contains
		 * Yes) that are active and match the search clause, sorted by Spell; a running load is
		 * cancelled and replaced. Company: loads only when no task is running, and otherwise the
		 * request is dropped.
		 */
		private void init(String where) {
			System.err.println("where____________   " + where);
			tv_emptyview.setText("正在加载中...");
			switch (CONTACT_TYPE) {
			case CONTACT_TYPE_PERSONAL:
				String sql_collection = "select" + " " + " " + "*" + " "
						+ "from" + " " + " "
						+ T_MEM_Users.class.getSimpleName() + " " + " "
						+ "where" + "	" + " " + "IsOffice like '%Yes%'" + " "
						+ " " + "	and 	"
						+ "  (state = 0 or state isnull)" + " " + " "
						+ (where == null ? "" : where) + " " + " "
						+ "order by Spell ASC ";
				Log.d("sql_collection", sql_collection);
				if (isExuSerch) {
					ContactListAynsc = new ContacCustomUser(sql_collection);
					ContactListAynsc.execute();
				} else {
					if (ContactListAynsc != null)
						ContactListAynsc.cancel(true);
					ContactListAynsc = new ContacCustomUser(sql_collection);
					ContactListAynsc.execute();
				}
				break;
			case CONTACT_TYPE_COMPANY:
				if (isExuSerch) {
					String W = (where == null ? "" : where);
					// Selects only distinct DepartmentName values, one row per department name
					// among the active contacts.
					String sql = "select" + " " + " distinct DepartmentName "
							+ " " + "from" + " " + " "
							+ T_PTM_Contact.class.getSimpleName() + " " + " "
							+ "where" + " " + " "
							+ "  (state = 0 or state isnull) " + W + " " + " "
							+ "order by OrderSort ASC ";
					new ContactUser(sql).execute();
				}

				break;
			}
		}

		/**
		 * Latest personal-set task; init cancels it before starting a replacement, and both task
		 * classes read it for cancellation.
		 */
		private ContacCustomUser ContactListAynsc;

		class ContacCustomUser extends
				AsyncTask<Void, Void, ArrayList<T_MEM_Users>> {

			public ContacCustomUser(String sql) {
				this.sql = sql;
			}

			public String sql = "";

			@Override
			protected void onPreExecute() {
				isExuSerch = false;
				super.onPreExecute();
			}

			@Override
			protected ArrayList<T_MEM_Users> doInBackground(Void... params) {

				ArrayList<T_MEM_Users> list = new ArrayList<T_MEM_Users>();

				// Skips the query when the task held in ContactListAynsc has been cancelled.
				if (!ContactListAynsc.isCancelled()) {
					System.err.println("sql" + sql);
					List<T_MEM_Users> AddressList = qxtApp.dbHelper
							.queryForListBySql(sql, null, T_MEM_Users.class);

					// Rows are copied into the list created above, so a null query result still
					// gives an empty list, not null.
					if (AddressList != null && AddressList.size() != 0) {
						for (int i = 0; i < AddressList.size(); i++) {
							T_MEM_Users address = AddressList.get(i);
							list.add(address);
						}
					}
				}
				return list;
			}

			@Override
			protected void onPostExecute(ArrayList<T_MEM_Users> list) {
				super.onPostExecute(list);
				if (!ContactListAynsc.isCancelled()) {
					if (list.size() >= 0) {
						setAdapter(list);
					}
					if (waitDialog != null && waitDialog.isShowing()) {
						waitDialog.cancel();
					}
					// The busy flag clears only after binding, so until the result is on screen
					// init keeps cancelling and restarting.
					isExuSerch = true;
					System.err.println("onPostExecuteisExuSerch == true");
				}
			}
		}

		/**
		 * Company-set load. Each row is rebuilt through newContactObj, so only the twelve values
		 * passed there are copied into the new objects.
		 */
		class ContactUser extends AsyncTask<Void, Void, ArrayList<T_MEM_Users>> {

			public String sql;

			public ContactUser(String sql) {
				this.sql = sql;
			}

			@Override
			protected void onPreExecute() {
				isExuSerch = false;
				super.onPreExecute();
			}

			@Override
			protected ArrayList<T_MEM_Users> doInBackground(Void... params) {

				ArrayList<T_MEM_Users> list = new ArrayList<T_MEM_Users>();

				if (!ContactListAynsc.isCancelled()) {
					System.err.println("sql" + sql);
					List<T_MEM_Users> AddressList = qxtApp.dbHelper
							.queryForListBySql(sql, null, T_MEM_Users.class);
					if (AddressList != null && AddressList.size() != 0) {
						for (int i = 0; i < AddressList.size(); i++) {
							T_MEM_Users address = AddressList.get(i);

							T_MEM_Users person = newContactObj(
									address.get_UserName(),
									address.get_DepartmentID(),
									address.get_UserId(), address.getSpell(),
									address.get_DepartmentName(),
									address.get_Job(), address.get_TelePhone(),
									address.get_DefaultFax(),
									address.get_DefaultMail(),
									address.get_DefaultPhone(),
									address.get_DefaultQQ(),
									address.get_PhotoUrl());

							list.add(person);
						}
					}
				}

				return list;
			}

			@Override
			protected void onPostExecute(ArrayList<T_MEM_Users> list) {
				super.onPostExecute(list);
				if (!ContactListAynsc.isCancelled()) {
					if (list.size() >= 0) {
						setAdapter(list);
					}
					if (waitDialog != null && waitDialog.isShowing()) {
						waitDialog.cancel();
					}
					isExuSerch = true;
					System.err.println("onPostExecuteisExuSerch == true");
				}
			}
		}

		/**
		 * Reuses the adapter for the same type and mode, refreshing its list and rebuilding the
		 * alphabet index. Otherwise it creates a new adapter and sets up the alphabet bar against
		 * the root view, the ListView and the bar's current height.
		 */
		private void setAdapter(List<T_MEM_Users> list) {
			System.err.println("setAdapter-----" + list.size());
			if (adapter != null
					&& (adapter.getContactType() == CONTACT_TYPE && adapter
							.getContact_Mode() == CONTACT_MODE)) {
				adapter.setList(list);
				adapter.initAlphaIndexer(alpha, list);

				adapter.notifyDataSetChanged();
				tv_emptyview.setText("暂无数据");
			} else {
				adapter = new ContactAlphaAdapter(_this, list,
						alpha, CONTACT_TYPE, CONTACT_MODE);
				personList.setAdapter(adapter);
				alpha.init(view,_this);
				alpha.setListView(personList);
				// getHeight gives the laid-out height, which is 0 if the bar has not been measured
				// yet.
				alpha.setHight(alpha.getHeight());
				alpha.setVisibility(View.VISIBLE);
				personList.setEmptyView(tv_emptyview);
				tv_emptyview.setText("暂无数据");
				adapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Builds a T_MEM_Users from separate values in parameter order. The departmentdetilname
	 * argument becomes the Job field; ContactUser passes the row's job there, so the job is kept.
	 */
	public static T_MEM_Users newContactObj(String name, Integer DepartmentID,
			long userId, String spell, String departmentname,
			String departmentdetilname, String telephone, String fax,
			String mail, String phone, String qq, String URL) {

		T_MEM_Users person = new T_MEM_Users();
		person.set_UserName(name);
		person.set_DepartmentID(DepartmentID);
		person.set_UserId(userId);
		person.setSpell(spell);
		person.set_DepartmentName(departmentname);
		person.set_Job(departmentdetilname);
		person.set_TelePhone(telephone);
		person.set_DefaultFax(fax);
		person.set_DefaultMail(mail);
		person.set_DefaultPhone(phone);
		person.set_DefaultQQ(qq);
		person.set_PhotoUrl(URL);

		return person;
	}

}
