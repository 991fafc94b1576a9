/*
 * Shows, for one theme, entries grouped by department in an expandable list, fetched again from
 * /Activity/GetCollectionsList each time the screen resumes. onCreate reads the stored login and
 * end times and the theme id, then initView wires the list and the three buttons. GetSheyinList
 * posts the request off the UI thread, then on the UI thread rebuilds deptData and allDataMap,
 * which the adapter and the child-click handler both read. A child click opens one of two detail
 * screens depending on mSortOnPage; the new-entry button opens the submission screen unless the
 * period has ended.
 */
package com.quavemex.stateorgans.shequ.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.Toast;

import com.quavemex.adapter.tool.MyTextView;
import com.quavemex.stateorgans.R;
import com.quavemex.stateorgans.activity.common.CommonAcitity;
import com.quavemex.stateorgans.app.QXTApp;
import com.quavemex.stateorgans.datamanager.SharedConfiger;
import com.quavemex.stateorgans.entity.T_Dept;
import com.quavemex.stateorgans.entity.T_Dept_Collects;
import com.quavemex.stateorgans.table.GetCollectionsListEntity;
import com.quavemex.stateorgans.table.Resp;
import com.quavemex.util.CMCPSystemDialog;
import com.quavemex.util.DateUtils;
import com.quavemex.util.exception.ApplicationException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * 类描述：新 社音会列表
 */
public class SheyinList_NewActivity extends CommonAcitity implements View.OnClickListener
{
	private SheyinList_NewActivity _this;
	private Button btn_back;// 返回按钮
	private MyTextView btn_new;// 发布社音按钮
	private Button btn_mine;// 我的按钮
	private QXTApp qxtApp;
	private ExpandableListView lv_sheyin;
	/**
	 * Nothing in this class changes the index, so every request asks for page 1 with PAGE_SIZE
	 * entries.
	 */
	private int mPageIndex = 1; // 第几页的索引
	private final static int PAGE_SIZE = 10; // 每页有几个数据
	public final static int SORT_ALL_DATA = 0;
	public final static int SORT_SELF_DATA = 1;
	/**
	 * Only the setter changes this; at the default SORT_ALL_DATA, child clicks open
	 * SheyinDetailActivity, otherwise MySheyinDetailActivity.
	 */
	private int mSortOnPage = 0;
	private int mThemeId;
	private SheYinGroupAdapter mAdapter;
	private String loginTime, EndTime;

	public int getmSortOnPage() {
		return mSortOnPage;
	}

	public void setmSortOnPage(int mSortOnPage) {
		this.mSortOnPage = mSortOnPage;
	}

	private List<GetCollectionsListEntity> mAllData = new ArrayList<GetCollectionsListEntity>();
	private ArrayList<T_Dept> deptData =new ArrayList<T_Dept>();
	/**
	 * Keys are group positions 0, 1, 2 in the order departments were added, not department IDs, so
	 * key n must match deptData index n for the click handler to find the right children.
	 */
	private LinkedHashMap<Integer, List<GetCollectionsListEntity>> allDataMap = new LinkedHashMap<Integer, List<GetCollectionsListEntity>>();
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.sheyin_list_group_activity);
		qxtApp = (QXTApp) getApplication();
		_this = this;
		loginTime = SharedConfiger.getString(_this, "LoginTime");
		EndTime = SharedConfiger.getString(_this, "EndTime");
		// If the caller put no theme id in the intent, 999 is sent to the server and passed on to
		// every screen opened from here.
		mThemeId = getIntent().getIntExtra("mThemeId", 999);
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
			// A new task runs on every resume, including the return from a detail or submission
			// screen, so the list reflects the latest server data each time.
			new GetSheyinList().execute();
	}

	private void initView(){
		lv_sheyin = (ExpandableListView) findViewById(R.id.lv_sheyin);
		lv_sheyin.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				Intent intent = new Intent();
				intent.putExtra("mThemeId", mThemeId);
				// Groups with no map entry are ignored; childPosition is assumed to be within that
				// group's list.
				if(allDataMap.get(groupPosition)!=null){
					intent.putExtra("mCollectionsID",allDataMap.get(groupPosition).get(childPosition).getCollectionsID());
					if (mSortOnPage == SORT_ALL_DATA)
						intent.setClass(_this, SheyinDetailActivity.class);
					else
						intent.setClass(_this, MySheyinDetailActivity.class);
					startActivity(intent);
				}
				// Returning false reports the click as not consumed even when a screen was
				// started.
				return false;
			}
		});
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		btn_new = (MyTextView) findViewById(R.id.btn_new);
		btn_new.setOnClickListener(this);
		btn_mine = (Button) findViewById(R.id.btn_mine);
		btn_mine.setOnClickListener(this);
	}
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.btn_back:
				finish();
				break;
			case R.id.btn_mine:{
				Intent intent = new Intent(this, MySheyinListActivity.class);
				intent.putExtra("mThemeId", mThemeId);
				startActivity(intent);
				break;
			}
			case R.id.btn_new:
				// A result of zero or more, with a non-null loginTime, is treated as the
				// collection period having ended and blocks the submission screen.
				int compare = DateUtils.compare_date(loginTime, EndTime);
				if (loginTime != null && compare >= 0) {
					Toast.makeText(_this, "作品征集阶段已结束，感谢您的支持！",
							Toast.LENGTH_LONG).show();
				}else{
					Intent intent = new Intent(this, VoteActivity.class);
					intent.putExtra("mThemeId", mThemeId);
					startActivity(intent);
				}
				break;
			default:
				break;
		}
	}

	/**
	 * 
	 * 类描述：获取社音列表
	 */
	protected class GetSheyinList extends AsyncTask<Integer, Void, Integer>
	{
		private CMCPSystemDialog cmcpDialog;
		private Resp<List<T_Dept_Collects>> resp;
		private List<T_Dept> dpList = new ArrayList<T_Dept>();
		private Map<Integer, List<GetCollectionsListEntity>> childs = new LinkedHashMap<Integer, List<GetCollectionsListEntity>>();
		List<T_Dept_Collects> dept_collLists = new ArrayList<T_Dept_Collects>();
		private List<Integer> deptIDs = new ArrayList<Integer>();
		/**
		 * Never assigned here, so the request always sends IsSelf as 0.
		 */
		private int isSelf;
		@Override
		protected void onPreExecute()
		{
			cmcpDialog = CMCPSystemDialog.getCMCPSystemDialog(_this, CMCPSystemDialog.DIALOG_PROGRESS, true);
			cmcpDialog.setContent(getResources().getString(R.string.hold_on));
			cmcpDialog.show();
		}

		@Override
		protected Integer doInBackground(Integer... params)
		{
			try
			{
				// The body is built by string concatenation with single-quoted keys, and the reply
				// is parsed by Gson into a list of T_Dept_Collects.
				resp = qxtApp.customQxtExchange.sendRequestObject(
						"{'ThemeActivitiesID' : " + mThemeId + " , 'User_ID' : " + qxtApp.userInfo.getUser_ID() + " , 'PageIndex' : " + mPageIndex 
						+ " , 'PageSize' : " + PAGE_SIZE + " , 'IsSelf' : " +isSelf + " } ",
							"/Activity/GetCollectionsList",
							"POST", new TypeToken<List<T_Dept_Collects>>()
							{}.getType());
			} catch (ApplicationException e)
			{
				e.printStackTrace();
			}
			// The result is always null; onPostExecute reads the resp field instead. If
			// sendRequestObject throws, resp stays null and onPostExecute shows a failure toast.
			return null;
		}

		@Override
		protected void onPostExecute(Integer result)
		{
			super.onPostExecute(result);
			// The progress dialog is closed before any outcome is handled, so it never stays up
			// after an error.
			if (cmcpDialog != null && cmcpDialog.isShowing())
				cmcpDialog.dismiss();
			if (resp != null)
			{
				if (resp.getState())
				{
					dept_collLists = resp.getData();
					if (dept_collLists != null)
					{
						// index advances only when a department is kept, so it equals that
						// department's position in dpList. Example: IDs 5, 7, 5 give dpList [5, 7]
						// and childs {0: children of 5, 1: children of 7}; the second 5 is
						// skipped, along with its children.
						int index = 0;
						for (T_Dept_Collects dc : dept_collLists) {
							T_Dept dp = new T_Dept();
							dp.setDeptName(dc.getDeptName());
							dp.setCount(dc.getCount());
							dp.setDeptID(dc.getDeptID());
							List<GetCollectionsListEntity> crList = dc.getCollectionsReturn();
							if(!deptIDs.contains(dc.getDeptID())){
								deptIDs.add(dc.getDeptID());
								dpList.add(dp);
								childs.put(index, crList);
								index++;
							}
						}
						// The shared list and map are cleared and refilled in place, so an adapter
						// built on the same references sees the new data after
						// notifyDataSetChanged.
						deptData.clear();
						allDataMap.clear();
						deptData.addAll(dpList);
						allDataMap.putAll(childs);
						if (mAdapter == null) {
							mAdapter = new SheYinGroupAdapter(_this, deptData, allDataMap);
							lv_sheyin.setAdapter(mAdapter);
						} else {
							mAdapter.setGroupChild(allDataMap, deptData);
							mAdapter.notifyDataSetChanged();
						}
					}
				} else
				{
					// A server-reported failure shows its message; the empty-string concatenation
					// turns a null message into the text "null" rather than failing.
					Toast.makeText(_this, "" + resp.getErrorMessage(),Toast.LENGTH_SHORT).show();
				}
			} else
			{
				// A null resp means the request threw or returned nothing, and the existing list
				// is left as it was.
				Toast.makeText(_this, "获取数据失败，请稍后重试", Toast.LENGTH_SHORT).show();
			}

		}
	}
}
