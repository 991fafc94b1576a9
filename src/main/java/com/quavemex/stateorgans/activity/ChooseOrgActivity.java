/*
 * Lets the user pick organisations from the local OrgList table and submit the picks, together
 * with the EfmID extra from the intent, in a POST to /SendList/SendDoc. On creation the
 * "ASYNBASICDATA" handler runs the IHandle callbacks. Until the NEEDSHOW_ORG preference is saved,
 * those callbacks seed fixed rows and call the exchange's org update, and handleDone then starts
 * the first query. NativeSearchQueryAsyn appends 20-row pages to currOrg_al and advances
 * pageIndex, and FileAdapter shows those rows plus one footer row. The footer, or scrolling to the
 * end, loads the next page. The picks live in the adapter's orgMap, which SendSendDocAsyn turns
 * into the request body.
 */
package com.quavemex.stateorgans.activity;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quavemex.stateorgans.R;
import com.quavemex.stateorgans.activity.frame.BaseActivity;
import com.quavemex.stateorgans.app.QXTApp;
import com.quavemex.stateorgans.datamanager.SharedConfiger;
import com.quavemex.stateorgans.entity.OrgList;
import com.quavemex.stateorgans.exchange.factory.HttpConstants;
import com.quavemex.stateorgans.table.Resp;
import com.quavemex.stateorgans.table.SendDoc_FaSong;
import com.quavemex.util.CMCPSystemDialog;
import com.quavemex.util.DialogCategroy;
import com.quavemex.util.constants.ComConstants;
import com.quavemex.util.exception.ApplicationException;
import com.quavemex.util.handle.HandlerClass;
import com.quavemex.util.handle.IHandle;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 主管部门选择
 */
public class ChooseOrgActivity extends BaseActivity implements IHandle{
	/**
	 * Used as the Context by the anonymous listeners and inner tasks, where a bare this would mean
	 * the inner object.
	 */
	private ChooseOrgActivity thisActivity;
	/**
	 * Stays null until the first query finishes, so the send button and the check-all box both
	 * test for null.
	 */
	private FileAdapter adapter;
	private QXTApp qxtApp;
	private long user_id;
	private EditText search_keyvalue;
	/**
	 * Attached only after a full 20-row page and removed before each load, so one scroll to the
	 * bottom starts one task.
	 */
	private AbsListView.OnScrollListener listener;
	/**
	 * Rows of every page loaded so far; replaced by an empty list when a query starts at page 0.
	 */
	private ArrayList<OrgList> currOrg_al;
	Button send;
	private ListView org_list_view;
	NativeSearchQueryAsyn asyTask;
	/**
	 * Current keyword; an empty string means the query is unfiltered.
	 */
	String serKeyValue = "";
	/**
	 * Zero-based page number, reset to 0 by a search and incremented after each query that was not
	 * cancelled.
	 */
	private int pageIndex;
	private CheckBox all_cb;
	private boolean haveNext = false;
	/**
	 * Set when seeding throws, so NEEDSHOW_ORG is not saved and the next opening seeds again.
	 */
	private boolean orgSeedFailed = false;
	/**
	 * Shared by both tasks, so onDestroy can dismiss whichever progress dialog is still showing.
	 */
	CMCPSystemDialog progresSystemDialog;
	CMCPSystemDialog dialogForChoose;

	@Override
	protected void onDestroy() {
		// Dismisses any dialog still showing so none outlives the window being destroyed.
		if (null != progresSystemDialog && progresSystemDialog.isShowing()) {
			progresSystemDialog.dismiss();
		}
		if (null != dialogForChoose && dialogForChoose.isShowing()) {
			dialogForChoose.dismiss();
		}
		super.onDestroy();
	}

	String EfmID;
	private ImageView search;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		thisActivity = this;
		// Window features must be requested before setContentView.
		thisActivity.requestWindowFeature(Window.FEATURE_NO_TITLE);
		EfmID = getIntent().getStringExtra("EfmID");
		setContentView(R.layout.chooseorg);
		this.currOrg_al = new ArrayList<OrgList>();
		// Must follow setContentView because it looks up views in the inflated layout.
		findViewById();
		// Falls back to 0 when no "userIdOa" is stored; the value is sent as the user ID on
		// submit.
		user_id = SharedConfiger.getLongValue(this, "userIdOa", 0L);
		qxtApp = (QXTApp) getApplication();
		// Starts the basic-data step through the doHandlePrepare, doHandle and handleDone
		// callbacks below.
		new HandlerClass("ASYNBASICDATA").doHandle(this);
		listener = new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// A total of 1 is only the footer row, so nothing loads. Otherwise, with 20 rows
				// plus the footer (21 items), showing items 12 to 20 gives 12 + 9 = 21 and
				// requests the next page.
				if(adapter != null && adapter.isNoMore){
					org_list_view.setOnScrollListener(null);
				}else{
					if (totalItemCount == 1) {
					} else {// 保证了第一次加载不会分页
						if (firstVisibleItem + visibleItemCount == totalItemCount) {
							org_list_view.setOnScrollListener(null);
							asyTask = new NativeSearchQueryAsyn();
							asyTask.execute(serKeyValue);
						}
					}
				}
			}
		};

	}

	public void findViewById() {
		findViewById(R.id.btn_home).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		send = (Button) this.findViewById(R.id.send);
		search_keyvalue = (EditText) findViewById(R.id.search_keyvalue);
		all_cb = (CheckBox) findViewById(R.id.all_cb);
		search = (ImageView)findViewById(R.id.search_btn);
		org_list_view = (ListView) findViewById(R.id.person_list_view);
		send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Submitting requires at least one selected organisation.
				if (adapter == null || adapter.getSelectedUser() == null || adapter.getSelectedUser().size() == 0) {
					Toast.makeText(thisActivity, "请先选择部门！", Toast.LENGTH_SHORT).show();
				} else {
					final CMCPSystemDialog dialog = CMCPSystemDialog.getCMCPSystemDialog(thisActivity, CMCPSystemDialog.DIALOG_STRING, false);
					dialog.setContent("是否确定提交？");
					dialog.setTitle_string("提示");
					

					dialog.setRightBtListenerAndValue("确定", new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							dialog.dismiss();
							// Runs the submission only after the user confirms.
							new SendSendDocAsyn().execute();
						}
					});
					dialog.setLeftBtListenerAndValue("取消", new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							dialog.dismiss();
						}
					});
					dialog.show();
				}

			}

			
		});
		
		search.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Unchecking the box also clears the selection through its listener, when an
				// adapter exists.
				all_cb.setChecked(false);
				serKeyValue = search_keyvalue.getText().toString().trim();
				// Page 0 makes doInBackground start a fresh list, so results of the old keyword
				// are dropped.
				pageIndex = 0;
				new NativeSearchQueryAsyn().execute(serKeyValue);
			}
		});

		all_cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Checking selects only the rows loaded so far, replacing the earlier picks;
				// unchecking clears every pick.
				if (isChecked) {
					if (null != adapter) {
						ArrayList<OrgList> llist = adapter.getData();
						adapter.getSelectedUser().clear();
						adapter.setSelectedUser(llist);
						adapter.notifyDataSetChanged();
					}
				} else if (null != adapter) {
					adapter.getSelectedUser().clear();
					adapter.notifyDataSetChanged();
				}
			}
		});

	}

	@Override
	public void doHandlePrepare(String handleAction) {
		// The download dialog appears only while NEEDSHOW_ORG is unsaved, that is on first use or
		// after a failed seed.
		if ("ASYNBASICDATA".equals(handleAction) && !SharedConfiger.getBoolean(this, "NEEDSHOW_ORG")) {
			DialogCategroy.getInstance(1, this).start("下载数据中，请稍候");
		}
	}

	@Override
	public Object doHandle(String handleAction) throws ApplicationException {
		// Seeds the fixed rows first, then opens the database and asks the exchange to update org
		// data.
		if ("ASYNBASICDATA".equals(handleAction) && !SharedConfiger.getBoolean(this, "NEEDSHOW_ORG")) {
			setOrgDepData();
			qxtApp.qxtExchange.openSqlite();
			qxtApp.qxtExchange.UpdateORGData();
		}
		return null;
	}

	@Override
	public void handleDone(String handleAction, Object result) throws ApplicationException {
		if ("ASYNBASICDATA".equals(handleAction)) {
			// The flag is read before it is saved below, so the dialog opened in doHandlePrepare
			// is closed on this same run.
			if (!SharedConfiger.getBoolean(this, "NEEDSHOW_ORG")) {
				DialogCategroy.getInstance(1, this).success();
			}
			if (!orgSeedFailed) {
				SharedConfiger.saveBoolean(this, "NEEDSHOW_ORG", true);
			}
			// Loads page 0 with the current keyword, which is empty at this point.
			asyTask = new NativeSearchQueryAsyn();
			asyTask.execute(serKeyValue);
		}
	}

	@Override
	public void handleException(String handleAction, ApplicationException e) {
		// The download dialog is cancelled on any error. Only "unSubmitRecord" shows the message
		// and reloads the list.
		if (!SharedConfiger.getBoolean(this, "NEEDSHOW_ORG")) {
			DialogCategroy.getInstance(1, this).cancel();
		}
		if ("unSubmitRecord".equals(handleAction)) {
			Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
			asyTask = new NativeSearchQueryAsyn();
			asyTask.execute(serKeyValue);
		}
	}

	/**
	 * Builds 15 fixed rows, each flagged "XXX", with DeptGuid equal to "88" plus the ID (ID "17"
	 * gives "8817"). They are written in one transaction.
	 */
	public void setOrgDepData() {

		ArrayList<OrgList> orgList = new ArrayList<OrgList>();
		OrgList temp = new OrgList();
		temp.setDeptFlag("XXX");
		temp.setID("01");
		temp.setDeptGuid("8801");
		temp.setDeptName("机关团工委");
		orgList.add(temp);
		OrgList temp1 = new OrgList();
		temp1.setDeptFlag("XXX");
		temp1.setID("02");
		temp1.setDeptGuid("8802");
		temp1.setDeptName("外系统协管单位（含海关）");
		orgList.add(temp1);
		OrgList temp2 = new OrgList();
		temp2.setDeptFlag("XXX");
		temp2.setID("03");
		temp2.setDeptGuid("8803");
		temp2.setDeptName("办公室（市级机关基层党组织）");
		orgList.add(temp2);
		OrgList temp3 = new OrgList();
		temp3.setDeptFlag("XXX");
		temp3.setID("04");
		temp3.setDeptGuid("8804");
		temp3.setDeptName("县市区");
		orgList.add(temp3);
		OrgList temp4 = new OrgList();
		temp4.setDeptFlag("XXX");
		temp4.setID("05");
		temp4.setDeptGuid("8805");
		temp4.setDeptName("机关工会");
		orgList.add(temp4);
		OrgList temp5 = new OrgList();
		temp5.setDeptFlag("XXX");
		temp5.setID("06");
		temp5.setDeptGuid("8806");
		temp5.setDeptName("机关作风建设");
		orgList.add(temp5);
		OrgList temp6 = new OrgList();
		temp6.setDeptFlag("XXX");
		temp6.setID("08");
		temp6.setDeptGuid("8808");
		temp6.setDeptName("机关工委直属党委");
		orgList.add(temp6);
		OrgList temp7 = new OrgList();
		temp7.setDeptFlag("XXX");
		temp7.setID("09");
		temp7.setDeptGuid("8809");
		temp7.setDeptName("机关工委直属总支");
		orgList.add(temp7);
		OrgList temp8 = new OrgList();
		temp8.setDeptFlag("XXX");
		temp8.setID("10");
		temp8.setDeptGuid("8810");
		temp8.setDeptName("机关工委直属支部");
		orgList.add(temp8);
		OrgList temp9 = new OrgList();
		temp9.setDeptFlag("XXX");
		temp9.setID("11");
		temp9.setDeptGuid("8811");
		temp9.setDeptName("大院所在单位及检察院、计生委");
		orgList.add(temp9);
		OrgList temp10 = new OrgList();
		temp10.setDeptFlag("XXX");
		temp10.setID("12");
		temp10.setDeptGuid("8812");
		temp10.setDeptName("路长制单位（外系统）");
		orgList.add(temp10);
		OrgList temp11 = new OrgList();
		temp11.setDeptFlag("XXX");
		temp11.setID("17");
		temp11.setDeptGuid("8817");
		temp11.setDeptName("临时");
		orgList.add(temp11);
		OrgList temp12 = new OrgList();
		temp12.setDeptFlag("XXX");
		temp12.setID("18");
		temp12.setDeptGuid("8818");
		temp12.setDeptName("作风建设外系统单位");
		orgList.add(temp12);
		OrgList temp13 = new OrgList();
		temp13.setDeptFlag("XXX");
		temp13.setID("19");
		temp13.setDeptGuid("8819");
		temp13.setDeptName("市委直属党组织（不含协管单位）");
		orgList.add(temp13);
		OrgList temp14 = new OrgList();
		temp14.setDeptFlag("XXX");
		temp14.setID("21");
		temp14.setDeptGuid("8821");
		temp14.setDeptName("双千服务联络组单位（92家）");
		orgList.add(temp14);

		try {
			// The database is opened before the transaction begins.
			qxtApp.qxtExchange.openSqlite();

			qxtApp.dbHelper.beginTransaction();
			// rows left by an earlier opening whose sync failed would otherwise be listed twice
			qxtApp.dbHelper.delete("OrgList", "DeptFlag", "=", "XXX");
			for (OrgList t : orgList) {
				qxtApp.dbHelper.insert("OrgList", t);
			}
			// Reached only when the delete and every insert returned without throwing;
			// endTransaction runs in finally on both paths.
			qxtApp.dbHelper.setTransactionSuccessful();
		} catch (Exception e) {
			orgSeedFailed = true;
			e.printStackTrace();
		} finally {
			qxtApp.dbHelper.endTransaction();
		}
	}

	/**
	 * Shows the loaded rows followed by one footer row. Each view is inflated anew, and
	 * convertView is not reused.
	 */
	class FileAdapter extends BaseAdapter {
		/**
		 * Size of the last non-null list given to setData; the footer uses it to tell "no data"
		 * from "all loaded".
		 */
		int count;
		ArrayList<OrgList> mData;
		Context mContext;
		LayoutInflater mInflater;
		public boolean isNoMore = false;
		/**
		 * Selection keyed by the ID string and mapped to DeptFlag; insertion order is kept and
		 * becomes the order sent.
		 */
		LinkedHashMap<String, String> orgMap = new LinkedHashMap<String, String>();

		public FileAdapter(Context context) {
			mContext = context;
			mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			if (mData != null) {
				count = mData.size();
			}
		}

		public void setData(ArrayList<OrgList> mData) {
			this.mData = mData;
			if (mData != null) {
				count = mData.size();
			}
		}

		public ArrayList<OrgList> getData() {
			return this.mData;
		}

		public LinkedHashMap<String, String> getSelectedUser() {
			return orgMap;
		}

		/**
		 * Replaces the whole selection; rows sharing an ID collapse into one entry.
		 */
		public void setSelectedUser(ArrayList<OrgList> orgs) {
			if (orgs == null) {
				orgMap.clear();
			} else {
				orgMap.clear();
				for (OrgList cp : orgs) {
					orgMap.put(cp.getID() + "", cp.getDeptFlag());
				}
			}

		}


		@Override
		public int getCount() {
			// The extra slot is the footer, so 35 rows give 36 items, and no data gives 1.
			return mData != null ? mData.size() + 1 : 1;
		}

		@Override
		public OrgList getItem(int position) {
			// Valid only for positions below mData.size(); getView routes the footer position away
			// from this call.
			return mData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (mData == null || position >= mData.size()) {
				convertView = mInflater.inflate(R.layout.fenye_no_date, null);
				// With zero rows the footer reads "暂无数据". When loading is done it reads "检索完毕".
				// Otherwise its click loads the next page.
				if (count == 0) {
					((TextView) convertView.findViewById(R.id.text)).setText("暂无数据");
					((TextView) convertView.findViewById(R.id.text)).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
						}
					});
				} else {
					if (isNoMore) {
						((TextView) convertView.findViewById(R.id.text)).setText("检索完毕");
						((TextView) convertView.findViewById(R.id.text)).setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
							}
						});
					} else {
						((TextView) convertView.findViewById(R.id.text)).setText("点击加载更多");
						((TextView) convertView.findViewById(R.id.text)).setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								asyTask = new NativeSearchQueryAsyn();
								asyTask.execute(serKeyValue);
							}
						});
					}
				}
			} else {
				final OrgList curOrg = getItem(position);
				convertView = mInflater.inflate(R.layout.chooseper_list_item, null);
				RelativeLayout rell = (RelativeLayout) convertView.findViewById(R.id.rell);
				TextView name = (TextView) convertView.findViewById(R.id.case_name);
				final ImageView case_choose = (ImageView) convertView.findViewById(R.id.case_choose);
				// Rows flagged "XXX", which is the flag the seeded rows carry, get a light grey
				// background.
				if (("XXX").equals(getItem(position).getDeptFlag())) {
					rell.setBackgroundColor(getResources().getColor(R.color.lightGrey));
				}
				if (getItem(position).getDeptName() != null) {
					name.setText(curOrg.getDeptName() + "");
				}
				// The icon state is read from orgMap, so selections survive scrolling and
				// reloading.
				if (orgMap.containsKey(curOrg.getID() + "")) {
					case_choose.setBackgroundResource(R.drawable.choosed);
				} else {
					case_choose.setBackgroundResource(R.drawable.tochoose);
				}
				case_choose.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Toggles the pick and swaps the icon directly, without notifying the
						// adapter or changing the check-all box.
						String ID = curOrg.getID() + "";
						if (orgMap.containsKey(ID)) {
							orgMap.remove(ID);
							case_choose.setBackgroundResource(R.drawable.tochoose);
						} else {
							orgMap.put(ID, curOrg.getDeptFlag());
							case_choose.setBackgroundResource(R.drawable.choosed);
						}
					}
				});

			}
			return convertView;
		}
	}

	/**
	 * Takes the keyword as its single argument and returns the number of rows fetched for the
	 * page.
	 */
	class NativeSearchQueryAsyn extends AsyncTask<String, Void, Integer> {
		ArrayList<OrgList> temp;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progresSystemDialog = CMCPSystemDialog.getCMCPSystemDialog(thisActivity, CMCPSystemDialog.DIALOG_PROGRESS, false);
			progresSystemDialog.setContent(getResources().getString(R.string.hold_on));
			progresSystemDialog.show();
		}

		@Override
		protected Integer doInBackground(String... params) {

			if (pageIndex == 0) {
				currOrg_al = new ArrayList<OrgList>();
			}

			if ("".equals(params[0])) {
				// LIMIT offset,20 takes one page; with pageIndex 2 it reads "LIMIT 40 , 20", rows
				// 41 to 60 in ID order.
				temp = (ArrayList<OrgList>) qxtApp.dbHelper.queryForListBySql("select * from  OrgList"
						+ " order by ID asc  LIMIT " + pageIndex * 20 + " , 20", null, OrgList.class);
			} else {
				// escape single quotes so the keyword stays inside the SQL literal
				temp = (ArrayList<OrgList>) qxtApp.dbHelper.queryForListBySql("select * from  OrgList " + " where "
						+ " DeptName like " + " '%" + params[0].replace("'", "''") + "%'" + "   order by ID asc  LIMIT " + pageIndex * 20
						+ " , 20", null, OrgList.class);
			}

			// Stays 0 when the page is empty or the task was cancelled.
			int pagecount = 0;
			if (!isCancelled()) {
				if (temp != null && temp.size() > 0) {
					// Copies before appending, so the list the adapter currently holds is not
					// changed off the UI thread; the adapter gets the copy in onPostExecute.
					currOrg_al = new ArrayList<OrgList>(currOrg_al);
					currOrg_al.addAll(temp);
					pagecount = temp.size();
				}
			} else {
				if (pageIndex > 0) {
					pageIndex--;
				}
			}
			return pagecount;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			if (progresSystemDialog != null && progresSystemDialog.isShowing()) {
				progresSystemDialog.dismiss();
			}
			if (!isCancelled()) {
				if (result != 0) {
					if (adapter != null) {
						adapter.setData(currOrg_al);
					} else {
						adapter = new FileAdapter(thisActivity);
						adapter.setData(currOrg_al);
						org_list_view.setAdapter(adapter);
					}
					adapter.notifyDataSetChanged();
					// A full page of 20 means more rows may follow. With the 15 seeded rows and no
					// keyword, page 0 returns 15, so isNoMore is set and the footer reads "检索完毕".
					if (result == 20) {
						adapter.isNoMore = false;
						org_list_view.setOnScrollListener(listener);
					} else {
						adapter.isNoMore = true;
						org_list_view.setOnScrollListener(null);
					}
				} else {
					// A new adapter has no data, so its footer shows "暂无数据". An existing one gets
					// currOrg_al, which is empty after a new search and shows the same text, or
					// holds earlier pages and shows "检索完毕".
					if (adapter == null) {
						adapter = new FileAdapter(thisActivity);
						org_list_view.setAdapter(adapter);
					} else {
						adapter.setData(currOrg_al);
					}
					adapter.notifyDataSetChanged();
					adapter.isNoMore = true;
					org_list_view.setOnScrollListener(null);
				}
				// Advances even after an empty page; a new search resets it to 0.
				pageIndex++;
			}
		}
	}

	/**
	 * Sends the selected organisations for the document in EfmID. It always returns 0, and the
	 * outcome is read from resp.
	 */
	class SendSendDocAsyn extends AsyncTask<Integer, Void, Integer> {
		Resp<String> resp;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progresSystemDialog = CMCPSystemDialog.getCMCPSystemDialog(thisActivity, CMCPSystemDialog.DIALOG_PROGRESS, true);
			progresSystemDialog.setContent(getResources().getString(R.string.hold_on));
			progresSystemDialog.show();
		}

		@Override
		protected Integer doInBackground(Integer... params) {
			try {
				List<OrgList> personList = new ArrayList<OrgList>();
				// The adapter is non-null here because the send button requires a selection before
				// this task starts.
				LinkedHashMap<String, String> map = adapter.getSelectedUser();
				Iterator<String> i = map.keySet().iterator();
				while (i.hasNext()) {
					String Id = i.next();
					// Each request entry carries only the ID and the DeptFlag stored in the
					// selection.
					OrgList temp = new OrgList();
					temp.setID(Id);
					temp.setDeptFlag(map.get(Id));
					personList.add(temp);
				}

				SendDoc_FaSong recdocSongjian = new SendDoc_FaSong();
				recdocSongjian.setEfmID(EfmID);
				recdocSongjian.setUserID(user_id + "");
				recdocSongjian.setOrgs(personList);
				// Any exception is caught and leaves resp null, which onPostExecute reports as a
				// socket timeout.
				resp = qxtApp.customQxtExchange.sendRequestObject(recdocSongjian, "/SendList/SendDoc", "POST", String.class,
						ComConstants.IPADDRESSForOA);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return 0;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			if (progresSystemDialog != null && progresSystemDialog.isShowing()) {
				progresSystemDialog.dismiss();
			}

			// resp stays null when the request throws, and that case is reported as a timeout.
			if (null != resp) {
				// A failed response shows its error message only when one is present. Success
				// shows a toast, returns result code 8888 and closes the screen.
				if (!resp.getState()) {
					if (null != resp.getErrorMessage()) {
						getToast(thisActivity, resp.getErrorMessage());
					}
				} else {
					Toast.makeText(thisActivity, "公文发送成功！", Toast.LENGTH_SHORT).show();
					setResult(8888);
					finish();
				}
			} else {
				getToast(thisActivity, HttpConstants.SOCKET_TIMEOUT_EXCEPTION);
			}
		}

	}
}
