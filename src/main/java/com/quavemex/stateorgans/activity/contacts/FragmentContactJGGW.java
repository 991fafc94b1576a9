/*
 * Shows a contacts screen that switches between a personal list and a grouped department view,
 * loading rows from the app's local database on background threads. The outer fragment owns the
 * top bar and the search box. It puts either a FragmentList or a FragmentGroup into
 * R.id.list_fragment, based on the static CONTACT_TYPE and CONTACT_MODE. Each keystroke becomes an
 * SQL "and(...)" clause that is passed to that child's init, which starts an AsyncTask. The static
 * isExuSerch flag is shared by every task in both children: it is false from a task's onPreExecute
 * until its onPostExecute. The nested fragments reach the outer search views, the activity and
 * idList through static fields, so the outer view must be created before either child runs
 * onResume.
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
import com.quavemex.stateorgans.app.QXTApp;
import com.quavemex.stateorgans.entity.T_Address_Mobile;
import com.quavemex.stateorgans.entity.T_Department;
import com.quavemex.stateorgans.entity.T_MEM_Users;
import com.quavemex.stateorgans.entity.T_PTM_Contact;
import com.quavemex.stateorgans.table.ContactExpandObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Host fragment: CONTACT_TYPE and CONTACT_MODE are static, so every instance and both nested
 * fragments read and change the same pair of values.
 */
public class FragmentContactJGGW extends FragmentTemplate {

	/** 个人:0，单位:1 */
	private static int CONTACT_TYPE = 0;
	public static final int CONTACT_TYPE_PERSONAL = 0;
	public static final int CONTACT_TYPE_COMPANY = 1;
	/** 分组:2，收藏:3，列表:4，选择联系人:5，自定义:9 */
	static int CONTACT_MODE = 4;
	public static final int CONTACT_MODE_GROUNP = 2;
	public static final int CONTACT_MODE_COLLECTION = 3;
	public static final int CONTACT_MODE_LIST = 4;
	public static final int CONTACT_MODE_SELECT = 5;
	public static final int CONTACT_MODE_CUSTOM = 9;
	/** 防止多次搜索重复添加数据 */
	private static boolean isExuSerch = true;
	/**
	 * Static so that the nested fragments can clear search_et and hide search_lin from their own
	 * onResume without holding a reference to this fragment.
	 */
	private static RelativeLayout search_lin;
	private static ProgressDialog waitDialog;
	private Button btn_home, btn_list;
	Fragment mFragment;
	private View view;
	private static EditText search_et;
	private ImageButton imbtn_search;
	private TextView title;
	private ImageView clear_search_iv;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
	}
	private static QXTApp qxtApp;

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Each new view starts in personal list mode, whatever the statics were left at by an
		// earlier instance.
		CONTACT_TYPE = CONTACT_TYPE_PERSONAL;
		CONTACT_MODE = CONTACT_MODE_LIST;
		// _this is static and is used as the Context by the nested fragments' adapters and click
		// handlers, so it has to be set before changeContactType creates a child.
		_this = getActivity();
		qxtApp = (QXTApp) _this.getApplication();
		// These 27 ids are appended to the shared static idList each time a view is created.
		// ContacCustomUser moves users with these ids to the top of the personal list, in this
		// order.
		idList.add(Long.valueOf("3038"));	
		idList.add(Long.valueOf("114"));	
		idList.add(Long.valueOf("1032"));	
		idList.add(Long.valueOf("35973"));	
		idList.add(Long.valueOf("8092"));	
		idList.add(Long.valueOf("4823"));	
		idList.add(Long.valueOf("4819"));	
		idList.add(Long.valueOf("8093"));	
		idList.add(Long.valueOf("4822"));	
		idList.add(Long.valueOf("4820"));	
		idList.add(Long.valueOf("4967"));	
		idList.add(Long.valueOf("810"));	
		idList.add(Long.valueOf("32152"));	
		idList.add(Long.valueOf("836"));	
		idList.add(Long.valueOf("454"));	
		idList.add(Long.valueOf("2567"));	
		idList.add(Long.valueOf("2569"));	
		idList.add(Long.valueOf("30003"));	
		idList.add(Long.valueOf("30800"));	
		idList.add(Long.valueOf("970"));	
		idList.add(Long.valueOf("4884"));	
		idList.add(Long.valueOf("244"));	
		idList.add(Long.valueOf("30732"));	
		idList.add(Long.valueOf("3670"));	
		idList.add(Long.valueOf("5736"));	
		idList.add(Long.valueOf("32158"));	
		idList.add(Long.valueOf("25559"));	
		// With no container, nothing is inflated and findViewId never runs, so btn_list, title and
		// the static search views are left unset for this instance.
		if (container == null) {
			return null;
		} else {
			view = inflater.inflate(R.layout.contact_controljggw, null);
			findViewId(view);
			changeContactType();
		}

		return view;
	}

	public void changeFragment() {
		// Looks up whatever child currently sits in the list slot, so that a FragmentList already
		// in place can be reused instead of replaced.
		Fragment details = _this.getSupportFragmentManager().findFragmentById(R.id.list_fragment);
		switch (CONTACT_MODE) {
		// Group and custom modes always get a fresh FragmentGroup. Its init then branches on
		// CONTACT_MODE, not on the index passed here.
		case CONTACT_MODE_GROUNP:
		case CONTACT_MODE_CUSTOM:
			details = FragmentGroup.newInstance(CONTACT_MODE_GROUNP);
			break;
		default:
			// An existing FragmentList is refreshed in place with no filter, and the method
			// returns before any transaction is made.
			if (details != null && (details instanceof FragmentList)) {
				((FragmentList) (details)).init(null);
				return;
			}
			details = FragmentList.newInstance(1);
			break;
		}
		FragmentTransaction ft = _this.getSupportFragmentManager().beginTransaction();
		ft.replace(R.id.list_fragment, details);
		ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		// Allowing state loss lets the swap go through even when it runs after the activity has
		// saved its state.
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
		// waitDialog is static, so this cancels a dialog shown by any instance and clears the
		// shared reference.
		if (waitDialog != null && waitDialog.isShowing()) {
			waitDialog.cancel();
			waitDialog = null;
		}
		// A list load still running ends in setAdapter, which needs _this, so then they stay.
		if (view != null && search_et == view.findViewById(R.id.search_et) && isExuSerch) {
			// The identity check leaves the statics alone when a newer instance has already
			// assigned its own search_et, because those fields now belong to that newer view.
			_this = null;
			search_et = null;
			search_lin = null;
		}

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
		clear_search_iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing the text runs the TextWatcher below, which reloads the current child
				// with a filter that has no search term.
				search_et.setText("");
			}
		});
		search_et = (EditText) view.findViewById(R.id.search_et);
		search_et.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The clear icon is shown only while the box has text.
				if (!TextUtils.isEmpty(s.toString())) {
					clear_search_iv.setVisibility(View.VISIBLE);
				} else {
					clear_search_iv.setVisibility(View.GONE);
				}
				// This assumes a child is already in R.id.list_fragment. changeContactType puts
				// one there when the view is created.
				Fragment details = _this.getSupportFragmentManager().findFragmentById(R.id.list_fragment);
				// 转义单引号，避免拼接SQL出错
				String keyword = s.toString().replace("'", "''");
				StringBuilder where_company = new StringBuilder();
				/** 单位搜索条件 */
				if (CONTACT_TYPE == CONTACT_TYPE_COMPANY) {					
				// Company search also matches the department name. For example, typing O'Li gives
				// " and(UserName like '%O''Li%' or Spell like '%O''Li%'  or DepartmentName like
				// '%O''Li%' )". An empty box gives like '%%', which matches any non-null value.
				where_company.append(" ").append("and(").append("UserName").append(" like '%").append(keyword)
							.append("%'").append(" or ").append("Spell").append(" like '%").append(keyword).append("%' ")
							.append(" or ").append("DepartmentName").append(" like '%").append(keyword).append("%' ")
							.append(")");}
				else
				{
					where_company.append(" ").append("and(").append("UserName").append(" like '%").append(keyword)
					.append("%'").append(" or ").append("Spell").append(" like '%").append(keyword).append("%' ")
					.append(")");	
				}	

				// The casts rely on changeFragment having placed the matching child: FragmentList
				// for personal and for company list or collection mode, and FragmentGroup for
				// company group or custom mode. A mismatch throws ClassCastException.
				switch (CONTACT_TYPE) {
				case CONTACT_TYPE_PERSONAL:
					((FragmentList) details).init(where_company.toString());
					break;
				case CONTACT_TYPE_COMPANY: {
					switch (CONTACT_MODE) {
					case CONTACT_MODE_GROUNP: {
						String where_group_c = ""+where_company.toString();
						((FragmentGroup) details).init(where_group_c);
						break;
					}
					case CONTACT_MODE_LIST: {
						String where_list_c = ""+where_company.toString();
						((FragmentList) details).init(where_list_c);
						break;
					}
					case CONTACT_MODE_COLLECTION: {
						String where_clloction_c = ""+where_company.toString();
						((FragmentList) details).init(where_clloction_c);
						break;
					}
					case CONTACT_MODE_CUSTOM: {
						String where_custom_c = ""+where_company.toString();
						((FragmentGroup) details).init(where_custom_c);
					}
					default:
						break;
					}
				}

				default:
					break;
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

	}

	/**
	 * Packs index under "index" in the arguments, the same way as the nested fragments' factories.
	 */
	public static FragmentTemplate newInstance(int index) {
		FragmentContactJGGW details = new FragmentContactJGGW();
		Bundle args = new Bundle();
		args.putInt("index", index);
		details.setArguments(args);
		return details;
	}

	public void changeTopbarBtnState() {
		// All four listed modes set the same pressed drawable. Any other mode leaves the button's
		// background unchanged.
		if (CONTACT_MODE == CONTACT_MODE_LIST) {
			btn_list.setBackgroundResource(R.drawable.menu_list_icon_pressed);
		} else if (CONTACT_MODE == CONTACT_MODE_GROUNP) {
			btn_list.setBackgroundResource(R.drawable.menu_list_icon_pressed);

		} else if (CONTACT_MODE == CONTACT_MODE_COLLECTION) {
			btn_list.setBackgroundResource(R.drawable.menu_list_icon_pressed);

		} else if (CONTACT_MODE == CONTACT_MODE_CUSTOM) {
			btn_list.setBackgroundResource(R.drawable.menu_list_icon_pressed);

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_home:
			// Home closes the whole hosting activity, not only this fragment.
			_this.finish();
			break;
		case R.id.imbtn_search:
			// The search icon only toggles the search bar's visibility. It does not clear or rerun
			// the query.
			if (search_lin.getVisibility() == View.VISIBLE) {
				search_lin.setVisibility(View.GONE);
			} else {
				search_lin.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.btn_list:
			switch (CONTACT_TYPE) {
			case CONTACT_TYPE_PERSONAL:
				// The box is cleared before CONTACT_TYPE changes, so the watcher's reload runs
				// against the old type and the child that is still shown. changeContactType then
				// swaps the child for the new type.
				search_et.setText("");
				CONTACT_TYPE = CONTACT_TYPE_COMPANY;
				title.setText("党群"+getString(R.string.tongxun));
				break;
			case CONTACT_TYPE_COMPANY:
				search_et.setText("");
				CONTACT_TYPE = CONTACT_TYPE_PERSONAL;
				title.setText("部门通讯录");
				break;
			default:
				break;
			}
			changeContactType();
			break;
		default:
			break;
		}
		// FragmentTemplate also receives every click, after the switch above has handled it.
		super.onClick(v);
	}

	/** 切换通讯录类型 个人 单位 */
	public void changeContactType() {
		// Mode is reset to list first. The personal type keeps list mode and gets a FragmentList,
		// while the company type moves to custom mode and gets a FragmentGroup.
		CONTACT_MODE = CONTACT_MODE_LIST;
		switch (CONTACT_TYPE) {
		case CONTACT_TYPE_PERSONAL:
			btn_list.setVisibility(View.VISIBLE);
			break;
		case CONTACT_TYPE_COMPANY:
			btn_list.setVisibility(View.VISIBLE);
			CONTACT_MODE = CONTACT_MODE_CUSTOM;
			break;		
		default:
			break;
		}
		changeTopbarBtnState();
		// The button state must be set before changeFragment, since changeFragment reads the
		// CONTACT_MODE fixed here.
		changeFragment();
	}

	/**
	 * 个人通讯录
	 * */
	public static class FragmentList extends Fragment {
		/**
		 * Flat list of T_MEM_Users rows, used for the personal type and for company list or
		 * collection mode. Each refresh goes through init and one of two AsyncTasks, which end in
		 * setAdapter.
		 */
		private ListView personList;
		private TextView tv_emptyview;
		private View view;
		/**
		 * Holds the newest personal load so init can cancel it. Both task classes here check this
		 * field's cancel state, not their own.
		 */
		private ContacCustomUser ContactListAynsc;
		private ProgressDialog waitDialog;
		ContactAlphaAdapter adapter;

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
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			if (container == null) {
				return null;
			} else {
				view = inflater.inflate(R.layout.contact_listjggw, null);
				findViewId(view);
			}

			return view;
		}

		@Override
		public void onResume() {
			System.err.println("fragmentList____onResume");
			// The list is reloaded unfiltered, then the shared search box is cleared. Clearing
			// fires the outer watcher, which calls init again with an empty-term filter while the
			// load just started is still marked as running.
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

		private void findViewId(View view) {
			tv_emptyview = (TextView) view.findViewById(R.id.tv_emptyview);
			personList = (ListView) view.findViewById(R.id.contacts_list_view);
			personList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// The row comes from the adapter's current list, so positions match what
					// setAdapter last installed.
					T_MEM_Users temp = adapter.getList().get(position);
					// The detail screen shows _Job, so the administrative duties are copied into
					// it before the object is serialized into the intent.
					temp.set_Job(temp.getAdministrativeDuties());
					Intent intent = new Intent(_this, ContactDetailActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("CONTACT_TYPE", "T_MEM_Users");
					bundle.putSerializable("ContactObject", temp);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			});

		}

		/**
		 * where is either null or an " and(...)" clause from the outer watcher, appended straight
		 * after the fixed conditions.
		 */
		private void init(String where) {
			
			System.err.println("where____________   "+where);

			
			// This loading text stays until setAdapter replaces it. The list uses it as its empty
			// view.
			tv_emptyview.setText("正在加载中...");
			switch (CONTACT_TYPE) {
			case CONTACT_TYPE_PERSONAL:  //根据联系机构个人查询显示全量个人

				// Only users whose IsOffice contains "Yes" and whose state is 0 or NULL are
				// listed, sorted by Spell. ContacCustomUser then reorders this result.
				String sql_collection = "select  * from   T_MEM_Users"+" "+" where    IsOffice like '%Yes%'"+
						    "     and   (state = 0 or state isnull) "
							+ (where == null ? "" : where) + " order by Spell ASC ";
				Log.d("sql_collection", sql_collection);
				// When no load is running a task is simply started. Otherwise the running personal
				// task is cancelled first and replaced, so the newest filter wins.
				if (FragmentContactJGGW.isExuSerch) {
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
				// Company loads are only started when nothing is running. A request made during a
				// load is dropped, not queued.
				if (FragmentContactJGGW.isExuSerch) {
					// 从数据库查问条件
					where = (where == null ? "" : where);
					// Selects distinct department names from T_PTM_Contact. They are mapped into
					// T_MEM_Users, so ContactUser copies mainly the department name onto each row.
					String sql = "select  distinct DepartmentName from  " + T_PTM_Contact.class.getSimpleName()
							+ " where  (state = 0 or state isnull) " + (where) + " order by OrderSort ASC ";
					new ContactUser(sql).execute();
				}
				break;			
			default:
				break;
			}
		}

		private void setAdapter(List<T_MEM_Users> list) {
			System.err.println("setAdapter-----"+list.size());
			// The adapter is reused only when it was built for the current type and mode.
			// Otherwise a new ContactAlphaAdapter is made with the static _this as its context.
			if (adapter != null && adapter.getContactType() == CONTACT_TYPE && adapter.getContact_Mode() == CONTACT_MODE) {
				adapter.setList(list);
				adapter.notifyDataSetChanged();
				tv_emptyview.setText("暂无数据");
			} else {
				adapter = new ContactAlphaAdapter(_this, list, null, CONTACT_TYPE, CONTACT_MODE);
				personList.setAdapter(adapter);
				personList.setEmptyView(tv_emptyview);
				// Once loading is done, the empty view's text changes from the loading message to
				// the no-data message.
				tv_emptyview.setText("暂无数据");
				adapter.notifyDataSetChanged();
			}

		}

		/**
		 * Loads personal users off the main thread and pins the users listed in idList to the top.
		 */
		class ContacCustomUser extends AsyncTask<Void, Void, ArrayList<T_MEM_Users>> {
			public String sql;

			public ContacCustomUser(String sql) {
				this.sql = sql;
			}

			@Override
			protected void onPreExecute() {
				// onPreExecute runs on the calling thread inside execute(), so the shared flag is
				// already false when init returns.
				isExuSerch = false;
				super.onPreExecute();
			}

			@Override
			protected ArrayList<T_MEM_Users> doInBackground(Void... params) {
				ArrayList<T_MEM_Users> list = new ArrayList<T_MEM_Users>();
				// Cancellation is checked only once, before the query. A task cancelled during the
				// query still builds its list, which onPostExecute then skips.
				if (!ContactListAynsc.isCancelled()) {
					System.err.println("sql" + sql);
					List<T_MEM_Users> AddressList = qxtApp.dbHelper.queryForListBySql(sql, null, T_MEM_Users.class);
					if (AddressList != null && AddressList.size() != 0) {
						// For each id in idList order, the first user with that id is moved into
						// the result. For example, with idList [3038, 114] and query rows A(114),
						// B(500), C(3038), the pinned part is C then A.
						for (int j = 0; j < idList.size(); j++) {
							long id = idList.get(j);
							for (int i = 0; i < AddressList.size(); i++) {
								T_MEM_Users address = AddressList.get(i);
								if (id == address.get_UserId()) {
									list.add(address);
									AddressList.remove(i);
									break;
								}
							}
						}
						// Users that were not pinned follow in the query's Spell order, so the
						// example ends C, A, B.
						list.addAll(AddressList);
						return list;
					} else {
						return list;
					}

				}
				return list;
			}

			@Override
			protected void onPostExecute(ArrayList<T_MEM_Users> list) {
				super.onPostExecute(list);
				// Only a task that was not cancelled updates the list and sets the shared flag
				// back to true.
				if (!ContactListAynsc.isCancelled()) {

					setAdapter(list);
					if (waitDialog != null && waitDialog.isShowing()) {
						waitDialog.cancel();
					}
					isExuSerch = true;
					System.err.println("onPostExecuteisExuSerch == true");
				}
			}
		}

		/**
		 * Company list load: each query row is rebuilt into a new T_MEM_Users through
		 * newContactObj.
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
				// This checks the personal task field ContactListAynsc rather than this task
				// itself.
				if (!ContactListAynsc.isCancelled()) {
					System.err.println("sql" + sql);
					List<T_MEM_Users> AddressList = qxtApp.dbHelper.queryForListBySql(sql, null, T_MEM_Users.class);
					if (AddressList != null && AddressList.size() != 0) {
						for (int i = 0; i < AddressList.size(); i++) {
							T_MEM_Users address = AddressList.get(i);
							// The row's _Job value goes into newContactObj's departmentdetilname
							// parameter, which sets _Job again.
							T_MEM_Users person = newContactObj(address.get_UserName(), address.get_DepartmentID(), address.get_UserId(),
									address.getSpell(), address.get_DepartmentName(), address.get_Job(), address.get_TelePhone(),
									address.get_DefaultFax(), address.get_DefaultMail(), address.get_DefaultPhone(), address.get_DefaultQQ(),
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

					setAdapter(list);
					if (waitDialog != null && waitDialog.isShowing()) {
						waitDialog.cancel();
					}
					isExuSerch = true;
					System.err.println("onPostExecuteisExuSerch == true");
				}
			}
		}

	}

	/**
	 * Expandable list of contacts grouped by department, used for company group and custom modes.
	 * Group mode keeps its data in shared fields, while custom mode passes its data back through a
	 * ContactExpandObject and reads children from the adapter.
	 */
	public static class FragmentGroup extends Fragment {
		private ContactGroupCustom ContactGroupAynsc;
		private ExpandableListView expdlist_contact;
		private List<T_PTM_Contact> mChilds;
		private List<T_Department> mGroups;
		/**
		 * The keys are group positions 0..n-1, not department ids, so a child can be looked up
		 * directly from onChildClick's groupPosition.
		 */
		HashMap<Integer, List<T_PTM_Contact>> mGroupsToChild;
		ContactGroupAdapter adapter;
		private TextView tv_emptyview;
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
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			if (container == null) {
				return null;
			} else {
				view = inflater.inflate(R.layout.contact_group, null);
				findView(view);
			}
			return view;
		}

		public void findView(View view) {
			tv_emptyview = (TextView) view.findViewById(R.id.tv_emptyview);

			expdlist_contact = (ExpandableListView) view.findViewById(R.id.expdlist_contact);
			expdlist_contact.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
				@Override
				public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
					Intent intent = new Intent(_this, ContactDetailActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("CONTACT_TYPE", "T_PTM_Contact");
					T_PTM_Contact contactObj = null;
					// Group mode reads children from mGroupsToChild, and custom mode reads them
					// from the adapter. In any other mode contactObj stays null.
					switch (CONTACT_MODE) {
					case CONTACT_MODE_GROUNP:
						if (mGroupsToChild.get(groupPosition) != null)
							contactObj = mGroupsToChild.get(groupPosition).get(childPosition);
						break;
					case CONTACT_MODE_CUSTOM:
						if (adapter.getChilds().get(groupPosition) != null)
							contactObj = adapter.getChilds().get(groupPosition).get(childPosition);
						break;
					default:
						break;

					}
					// The detail screen receives a T_MEM_Users built from the contact, with party
					// duties placed in _Job. The type string tells the detail screen the source
					// was T_PTM_Contact.
					T_MEM_Users uu = new T_MEM_Users();
					uu.set_UserName(contactObj.get_UserName());
					uu.set_DepartmentName(contactObj.get_DepartmentName());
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
					// Returning false leaves the click unconsumed, so the list's default
					// child-click handling still runs.
					return false;
				}
			});
		}

		@Override
		public void onResume() {
			// As in FragmentList, this reloads unfiltered and then clears the shared search box,
			// which fires the watcher again.
			init(null);
			search_et.setText("");
			if (search_lin.getVisibility() == View.VISIBLE) {
				search_lin.setVisibility(View.GONE);
			}
			super.onResume();
		}

		public void init(String where) {
			System.err.println("FragmentGroup" + where);
			// Empty or null becomes "", so the SQL below always appends a String rather than the
			// text "null".
			if (TextUtils.isEmpty(where)) {
				System.err.println("nulll" + where);
				where = "";
			}
			switch (CONTACT_MODE) {
			case CONTACT_MODE_GROUNP:
				// Group mode drops a request while another load is running. Custom mode cancels
				// the running custom task and starts a new one.
				if (FragmentContactJGGW.isExuSerch) {
					tv_emptyview.setText("正在加载中...");
					new ContactUser(where).execute();
				}
				break;
			case CONTACT_MODE_CUSTOM: {
				tv_emptyview.setText("正在加载中...");
				if (FragmentContactJGGW.isExuSerch) {
					ContactGroupAynsc = new ContactGroupCustom(where);
					ContactGroupAynsc.execute();
				} else {
					if (ContactGroupAynsc != null)
						ContactGroupAynsc.cancel(true);
					ContactGroupAynsc = new ContactGroupCustom(where);
					ContactGroupAynsc.execute();
				}
			}
			default:
				break;
			}
		}

		@Override
		public void onViewCreated(View view, Bundle savedInstanceState) {
			super.onViewCreated(view, savedInstanceState);
		}

		@Override
		public void onActivityCreated(Bundle savedInstanceState) {
			super.onActivityCreated(savedInstanceState);
		}

		public void setAdapter(List<T_Department> mGroups, HashMap<Integer, List<T_PTM_Contact>> mGroupsToChild) {
			// The group adapter is rebuilt only when type or mode has changed. Otherwise its
			// groups and children are swapped and the adapter is notified.
			if (adapter != null && adapter.getContactType() == CONTACT_TYPE && adapter.getContact_Mode() == CONTACT_MODE) {
				adapter.setChilds(mGroupsToChild);
				adapter.setGroups(mGroups);
				adapter.notifyDataSetChanged();
				tv_emptyview.setText("暂无数据");
			} else {
				adapter = new ContactGroupAdapter(_this, mGroups, mGroupsToChild, CONTACT_TYPE, CONTACT_MODE);
				expdlist_contact.setAdapter(adapter);
				expdlist_contact.setEmptyView(tv_emptyview);
				tv_emptyview.setText("暂无数据");
			}
		}

		/**
		 * Group-mode load from T_Address_Mobile. It writes mChilds, mGroups and mGroupsToChild
		 * from the background thread and returns a null Cursor, so onPostExecute reads the results
		 * from those fields.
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
				// A new map is made on every run, so groups from an earlier load never linger.
				mGroupsToChild = new HashMap<Integer, List<T_PTM_Contact>>();
				String sql = "select  *" + " from  " + T_Address_Mobile.class.getSimpleName()
						+ " where  (state = 0 or state isnull) " + where;
				mChilds = qxtApp.dbHelper.queryForListBySql(sql, null, T_PTM_Contact.class);
				String sql_department = "select  distinct (DepartmentID) as Department_ID,DepartmentName as Department_Name" + " from  "
						+ T_Address_Mobile.class.getSimpleName() + " where  (state = 0 or state isnull) " + where;
				mGroups = qxtApp.dbHelper.queryForListBySql(sql_department, null, T_Department.class);
				// Each department is matched against every contact, so the cost is groups times
				// contacts.
				if (mGroups != null && mGroups.size() > 0) {
					for (int i = 0; i < mGroups.size(); i++) {
						List<T_PTM_Contact> list_tmp = new ArrayList<T_PTM_Contact>();
						long departmentId = mGroups.get(i).getDepartment_ID();
						for (int j = 0; j < mChilds.size(); j++) {
							T_PTM_Contact addressmodel = mChilds.get(j);
							if (addressmodel.get_DepartmentID() == departmentId) {
								list_tmp.add(addressmodel);
							}
						}
						// The group remark is its child count followed by "人", for example "3人"
						// for three contacts.
						mGroups.get(i).setRemark(list_tmp.size() + "人");
						mGroupsToChild.put(i, list_tmp);
					}

				}
				return null;
			}

			@Override
			protected void onPostExecute(Cursor cursor) {
				super.onPostExecute(cursor);
				// A failed or empty department query still yields an empty, non-null group list
				// for the adapter.
				if (mGroups == null)
					mGroups = new ArrayList<T_Department>();
				setAdapter(mGroups, mGroupsToChild);
				if (waitDialog != null && waitDialog.isShowing()) {
					waitDialog.cancel();
				}
				isExuSerch = true;

			}
		}

		/**
		 * Custom-mode load from T_PTM_Contact. It builds its results in local variables and
		 * returns them in a ContactExpandObject, so the fragment's fields are only touched on the
		 * main thread.
		 */
		class ContactGroupCustom extends AsyncTask<Void, Void, ContactExpandObject> {
			private String where;

			public ContactGroupCustom(String where) {
				this.where = where;
			}

			@Override
			protected void onPreExecute() {
				isExuSerch = false;
				super.onPreExecute();
			}

			@Override
			protected ContactExpandObject doInBackground(Void... params) {
				ContactExpandObject obj_tmp = new ContactExpandObject();
				// If this task is already cancelled before the query, the returned object is left
				// with its groups and map unset.
				if (!ContactGroupAynsc.isCancelled()) {
					List<T_PTM_Contact> mChildsForCustom;
					List<T_Department> mGroupsForCustom;
					HashMap<Integer, List<T_PTM_Contact>> mGroupsToChildForCustom;
					// Children are ordered by SortNumber descending and departments by OrderSort
					// ascending, so both group and child order follow those columns.
					String sql = "select  *" + " from  " + T_PTM_Contact.class.getSimpleName()
							+ "  where  (state = 0 or state isnull) " + where + " order by SortNumber desc";
					mChildsForCustom = qxtApp.dbHelper.queryForListBySql(sql, null, T_PTM_Contact.class);
					String sql_department = "select   distinct(DepartmentID) as Department_ID,DepartmentName as Department_Name" + " from  "
							+ T_PTM_Contact.class.getSimpleName() + " where  (state = 0 or state isnull) " + where
							+ " order by OrderSort  ASC";
					mGroupsForCustom = qxtApp.dbHelper.queryForListBySql(sql_department, null, T_Department.class);
					mGroupsToChildForCustom = new HashMap<Integer, List<T_PTM_Contact>>();
					if (mGroupsForCustom != null && mGroupsForCustom.size() > 0) {
						for (int i = 0; i < mGroupsForCustom.size(); i++) {
							List<T_PTM_Contact> list_tmp = new ArrayList<T_PTM_Contact>();
							long departmentId = mGroupsForCustom.get(i).getDepartment_ID();
							for (int j = 0; j < mChildsForCustom.size(); j++) {
								T_PTM_Contact addressmodel = mChildsForCustom.get(j);
								if (addressmodel.get_DepartmentID() == departmentId) {
									list_tmp.add(addressmodel);
								}
							}
							mGroupsForCustom.get(i).setRemark(list_tmp.size() + "人");
							mGroupsToChildForCustom.put(i, list_tmp);
						}

					}
					obj_tmp.setmGroups_tmp(mGroupsForCustom);
					obj_tmp.setmGroupsToChild_tmp(mGroupsToChildForCustom);

				}
				return obj_tmp;
			}

			@Override
			protected void onPostExecute(ContactExpandObject obj_tmp) {
				super.onPostExecute(obj_tmp);
				// This checks the field ContactGroupAynsc, which points at the newest custom task.
				if (!ContactGroupAynsc.isCancelled()) {
					setAdapter(obj_tmp.getmGroups_tmp(), obj_tmp.getmGroupsToChild_tmp());
					if (waitDialog != null && waitDialog.isShowing()) {
						waitDialog.cancel();
					}
					isExuSerch = true;
					System.err.println("onPostExecute  isExuSerch=true");
					// Groups are collapsed after each refresh, so a new result always starts with
					// every department closed.
					for (int i = 0; i < expdlist_contact.getCount(); i++) {
						expdlist_contact.collapseGroup(i);
					}
				}
			}
		}

	}
	/**
	 * The hosting activity, shared through this static field by both nested fragments and their
	 * tasks as a Context. Outer onDestroy clears it.
	 */
	static FragmentActivity _this;
	public static final int CONTACT_SELECT_RESULT_CODE = 6;
	/**
	 * Order of pinned user ids. It is read by ContacCustomUser in a background thread and appended
	 * to in onCreateView.
	 */
	static ArrayList<Long> idList = new ArrayList<Long>();
	public static final int CONTACT_PERSONAL_TOKEN = 9;

	/**
	 * departmentdetilname is stored as the user's _Job. All other arguments map one-to-one onto
	 * the matching setters.
	 */
	public static T_MEM_Users newContactObj(String name, Integer DepartmentID, long userId, String spell, String departmentname,
			String departmentdetilname, String telephone, String fax, String mail, String phone, String qq, String URL) {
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
