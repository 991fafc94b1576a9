/*
 * Lets a user pick department members for a training plan and submit them as registrants. onCreate
 * builds a shared Condition and starts GetEmpAsyn, which posts it to /Training/GetSignInfo and
 * fills deptUsers and, on the initial load, registeredUsers. Checking a row in the department list
 * copies that person into registeredUsers and records the row position in checkedPos. Tapping a
 * row in the registered list undoes both. Search and "load more" reuse the same Condition with the
 * registered flag set to "1", so only the department list is replaced or extended. Confirming the
 * sign-up runs FinishBaoMingAsyn, which posts the registered user IDs to /Training/SignPlan.
 */
package com.quavemex.stateorgans.activity;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.quavemex.stateorgans.R;
import com.quavemex.stateorgans.activity.frame.BaseActivity;
import com.quavemex.stateorgans.datamanager.SharedConfiger;
import com.quavemex.stateorgans.entity.Condition;
import com.quavemex.stateorgans.entity.PlanInfo;
import com.quavemex.stateorgans.entity.SignCon;
import com.quavemex.stateorgans.entity.SignInfo;
import com.quavemex.stateorgans.entity.TrainingUserInfo;
import com.quavemex.stateorgans.exchange.ComExchange;
import com.quavemex.stateorgans.exchange.factory.HttpConstants;
import com.quavemex.stateorgans.table.Resp;
import com.quavemex.util.CMCPSystemDialog;
import com.quavemex.util.exception.ApplicationException;

import java.util.ArrayList;
import java.util.List;

/**
 *在线培训报名界面
 */
public class OnLineTrainBaoMingActivity extends BaseActivity {
	/**
	 * Held so that inner listeners and tasks can use the activity as their Context.
	 */
	private OnLineTrainBaoMingActivity context;
	private ListView listView_trainbaoming_from;//部门人员列表

	private ListView listView_trainbaoming_to;//已报名人员列表
	private GetEmpAsyn getEmpAsyn;
	private DeptAdapter adapter;
	private RegisteredAdapter registeredAdapter;
	/**
	 * Pages are appended in order, so page n occupies indexes (n-1)*10 onward.
	 */
	private List<TrainingUserInfo> deptUsers;//部门动态从后台拿下来的人员列表
	/**
	 * Starts as the server's list from a registered="0" load, then is edited locally by the
	 * checkboxes and by taps on the registered list.
	 */
	private List<TrainingUserInfo> registeredUsers;//已报名的人员列表

	private PlanInfo planInfo;
	private Button imbtn_search;
	private LinearLayout search_lin;
	private ImageView search;
	private EditText search_name;
	private TextView type;
	/**
	 * Copied from the PlanInfo extra and sent with both the query and the submit request.
	 */
	private int trainingPlanID;
	private long userID;
	/**
	 * Used as needShow for the first query, so that load shows the progress dialog. It is cleared
	 * after any load that returns data.
	 */
	boolean isFirst=true;
	private long deptID;
	/**
	 * The page the next GetEmpAsyn will request. It is reset to 1 by a search and advanced after
	 * each response.
	 */
	private int pageIndex=1;
	private CMCPSystemDialog progresSystemDialog;
	/**
	 * Labels for the sex filter. The search handler maps anything other than the last two labels
	 * to an empty filter.
	 */
	private String[] types={"全部","男","女"};
	private Condition condition = new Condition();
	/**
	 * Rebuilt from registeredUsers just before submitting. Taps on the registered list also remove
	 * IDs from it.
	 */
	private List<Integer> studentIds = new ArrayList<Integer>();//用来提交报名时 保存已报名学员id
	private SignCon signCon = new SignCon();
	
	/**
	 * Holds indexes into deptUsers, not user IDs. It is cleared whenever page 1 is reloaded,
	 * because the indexes then refer to new rows.
	 */
	public List<Integer> checkedPos=new ArrayList<Integer>();//保存checked了的position
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.onlinetrainbaoming);
		// Requires a "PlanInfo" extra. A missing bundle or key would fail here before any view is
		// set up.
		planInfo=(PlanInfo) getIntent().getExtras().get("PlanInfo");
		trainingPlanID=planInfo.getTrainingPlanID();
		// Both IDs default to 0 when they are absent from the stored configuration.
		userID = SharedConfiger.getLongValue(context, "userId", 0L);
		deptID = SharedConfiger.getLongValue(context, "DeptID", 0L);

		findViewById();
		condition.setUserID(userID+"");
		condition.setDeptID(deptID+"");
		// The page size of 10 must match the "result == 10" full-page check and the
		// (pageIndex-1)*10 insert offset in GetEmpAsyn.
		condition.setPageSize("10");
		condition.setPageIndex(""+pageIndex);
		// "0" marks the initial load, the only kind that replaces registeredUsers and creates the
		// registered-list adapter.
		condition.setRegistered("0");
		condition.setTrainingPlanID(trainingPlanID+"");
		new GetEmpAsyn(isFirst).execute();
	}
	@Override
	protected void onDestroy() {
		// Dismissing here keeps the progress dialog from staying attached to the window of a
		// destroyed activity.
		if (progresSystemDialog != null && progresSystemDialog.isShowing()) {
			progresSystemDialog.dismiss();
		}
		super.onDestroy();
	}

	public void findViewById() {
		findViewById(R.id.btn_home).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(RESULT_OK);
				finish();
			}
		});
		listView_trainbaoming_from=(ListView) findViewById(R.id.listView_trainbaoming_from);
		listView_trainbaoming_to=(ListView) findViewById(R.id.listView_trainbaoming_to);
		deptUsers=new ArrayList<TrainingUserInfo>();
		registeredUsers =new ArrayList<TrainingUserInfo>();
		listView_trainbaoming_to.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The bounds check ignores taps that do not map to an entry in registeredUsers.
				if(registeredUsers.size()>0 && position<registeredUsers.size()){
					//点击已报名列表 判断该个人所处于列表的位置 置部门列表checkbox false
					//在移除list中的该条数据 并更新部门列表和已报名列表
					TrainingUserInfo trainingUserInfo=registeredUsers.get(position);
					int registeredUserID=trainingUserInfo.getUserID();
					int i=0;
					for(int j=deptUsers.size();i<j;i++){
						if(registeredUserID==deptUsers.get(i).getUserID()){
							// The cast to Integer makes this remove the value i from checkedPos,
							// not the element at index i. This unchecks the matching department
							// row on its next redraw.
							checkedPos.remove((Integer)i);
							studentIds.remove((Integer)registeredUserID);
							adapter.notifyDataSetChanged();
							break;
						}
					}
					// Removal happens even when the person is not in the loaded department pages,
					// for example someone registered earlier on a page not yet fetched.
					registeredUsers.remove(position);
					registeredAdapter.notifyDataSetChanged();
				}
			}
		});
		search_lin=(LinearLayout) findViewById(R.id.search_lin);
		imbtn_search=(Button) findViewById(R.id.imbtn_search);
		imbtn_search.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(search_lin.getVisibility()==View.VISIBLE){
					search_lin.setVisibility(View.GONE);
				}else
					search_lin.setVisibility(View.VISIBLE);
			}
		});
		search_name=(EditText) findViewById(R.id.search_name);
		type = (TextView) findViewById(R.id.search_state);
		type.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(final View v) {
				showDialog(context, "选择性别", type,types);
			}
		});
		search=(ImageView) findViewById(R.id.search);
		search.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A search restarts paging. GetEmpAsyn then clears deptUsers and checkedPos
				// because pageIndex is 1.
				pageIndex=1;
				search_lin.setVisibility(View.GONE);
				String s_name = search_name.getText().toString().trim();
				String s_sex = type.getText().toString().trim();
				if ("男".equals(s_sex)) {
					s_sex = "Male";
				} else if ("女".equals(s_sex)) {
					s_sex = "Female";
				} else {
					s_sex = "";
				}
				condition.setSex(s_sex);
				condition.setUserName(s_name);
				// Setting "1" keeps the current registeredUsers and their adapter untouched while
				// the department list is replaced by the search results.
				condition.setRegistered("1");	
				new GetEmpAsyn(true).execute();
			}
		});

		//报名按钮
		findViewById(R.id.button_trainbaoming_ok).setOnClickListener(new OnClickListener() {
		
			@Override
			public void onClick(View v) {
				final CMCPSystemDialog dialog =CMCPSystemDialog.getCMCPSystemDialog(context,  CMCPSystemDialog.DIALOG_STRING,false);
				dialog.setContent("是否确定报名？");
				dialog.setTitle_string("提示");
				dialog.setRightBtListenerAndValue("确定", new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						dialog.dismiss();
						// The progress dialog is shown because needShow is true.
						new FinishBaoMingAsyn(true).execute();
					}
				});
				dialog.setLeftBtListenerAndValue("取消", new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						dialog.dismiss();
					}
				});
				dialog.show();
			}
		});
	}
	/**
	 * Submits the current registered list. On success, or when no response is received, it closes
	 * the activity. On a server error it stays open so the user can retry.
	 */
	class FinishBaoMingAsyn extends AsyncTask<Integer, Void, Integer>{
		private Resp<String> resp;
		private boolean needShow = false;
		public FinishBaoMingAsyn(boolean needShow) {
			this.needShow=needShow;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progresSystemDialog = CMCPSystemDialog.getCMCPSystemDialog(context,CMCPSystemDialog.DIALOG_PROGRESS,true);
			progresSystemDialog.setContent(getResources().getString(R.string.hold_on));
			if (needShow)
				progresSystemDialog.show();
		}
		@Override
		protected Integer doInBackground(Integer... params) {
			try {
				// The list is rebuilt from scratch each time, so the order of IDs follows
				// registeredUsers.
				studentIds.clear();
				for(int i=0;i<registeredUsers.size();i++){
					studentIds.add(registeredUsers.get(i).getUserID());
				}
				signCon.setDeptID((int) deptID);
				signCon.setStudentIDs(studentIds);
				signCon.setTrainingPlanID(trainingPlanID);
				resp=qxtApp.customQxtExchange.sendRequestObject(signCon, "/Training/SignPlan", "POST", String.class);
			} catch (ApplicationException e) {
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
			if (resp != null) {
				if (resp.getState()) {
					Toast.makeText(context, "报名成功!", Toast.LENGTH_SHORT).show();
					setResult(RESULT_OK);
					finish();
				}else{
					Toast.makeText(context, resp.getErrorMessage(), Toast.LENGTH_SHORT).show();
				}
			} else {
				// A null resp covers both a network failure and an ApplicationException in
				// doInBackground.
				Toast.makeText(context, HttpConstants.SOCKET_TIMEOUT_EXCEPTION,
						Toast.LENGTH_SHORT).show();
				finish();
			}
		}
	}
	/**
	 * Fetches one page of department users for the shared Condition. It also fetches the
	 * registered list, which is used only on registered="0" loads.
	 */
	class GetEmpAsyn extends AsyncTask<Integer, Void, Integer>{
		private SignInfo files;
		private Resp<SignInfo> resp;
		private boolean needShow = false;
		
		public GetEmpAsyn(boolean needShow) {
			this.needShow=needShow;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Each task creates its own dialog into the shared field, so onDestroy and
			// onPostExecute dismiss the most recent one.
			progresSystemDialog = CMCPSystemDialog.getCMCPSystemDialog(context,CMCPSystemDialog.DIALOG_PROGRESS,true);
			progresSystemDialog.setContent(getResources().getString(R.string.hold_on));
			if (needShow)
				progresSystemDialog.show();
		}
		@Override
		protected Integer doInBackground(Integer... params) {
			try {
				condition.setPageIndex(""+pageIndex+"");
				resp=qxtApp.customQxtExchange.sendRequestObject(condition, "/Training/GetSignInfo", "POST",SignInfo.class);
				if (resp != null && resp.getState() &&  resp.getData() != null) {
					files=resp.getData();
				} else {
					// A failed page is undone here and redone by the pageIndex++ in onPostExecute.
					// For example, a failed request for page 2 sets this to 1, then back to 2, so
					// the next "load more" asks for page 2 again.
					pageIndex--;
				}
			} catch (ApplicationException e) {
				e.printStackTrace();
			}
			// The page size returned here decides in onPostExecute whether more pages may exist.
			return files!=null ? files.getDeptUsers().size() : 0;
		}
		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			if (progresSystemDialog != null && progresSystemDialog.isShowing()) {
				progresSystemDialog.dismiss();
			}
			if (resp != null) {
				if (!resp.getState()) {
					if(resp.getErrorMessage()!=null)
						Toast.makeText(context, resp.getErrorMessage(), Toast.LENGTH_SHORT).show();
				}
				if (files!=null) {//有数据 判断当前条件显示当前条件的数据 并设置listview的滑动监听
					//分页刷新或者查询都需要判断当前页数是不是第一页 是就清空当前list集合
					if(pageIndex==1){
						deptUsers.clear();
						checkedPos.clear();
					}
					// The insert index must not exceed the current list size. Page 1 inserts at 0
					// after clearing, and page 2 inserts at 10 after a full first page.
					deptUsers.addAll((pageIndex-1)*10, files.getDeptUsers());
					//条件1分页刷新部门人员 2全局刷新部门人员 3查询部门人员   条件:当前页数=1 查找 非高级查找
					if(pageIndex==1 && "0".equals(condition.getRegistered())){
						// This replaces the list object. The registered adapter is then given this
						// new list below, and the old one is no longer shown.
						registeredUsers = files.getRegisteredUsers();
					}
					
					//条件1.部门人员和已报名人员适配器都等于空  条件2:只有部门人员适配器等于空
					//非高级查询 创建两个适配器 设置两个数据源 高级查询只有创建部门人员适配器 只给部门人员设置数据源
					if(adapter==null){
						adapter= new DeptAdapter(context);
						listView_trainbaoming_from.setAdapter(adapter);
					}
					if("0".equals(condition.getRegistered()) && registeredAdapter == null){
						registeredAdapter=new RegisteredAdapter(context);
						listView_trainbaoming_to.setAdapter(registeredAdapter);
					}
			
					adapter.setData(deptUsers);
					adapter.notifyDataSetChanged();
					if("0".equals(condition.getRegistered())){
						registeredAdapter.setData(registeredUsers);
						registeredAdapter.notifyDataSetChanged();
					}
					//设置listview的滑动监听
					if (result == 10) {
						adapter.isNoMore = false;
					} else {
						adapter.isNoMore = true;
						listView_trainbaoming_from.setOnScrollListener(null);
					}
					isFirst = false;
				} else {//没数据 判断当前条件显示当前条件的数据  设置listview的滑动监听
					//需要判断有无data数据时是否创建适配器 或适配器是否设置数据源 设置监听
					if(adapter==null){
						adapter= new DeptAdapter(context);
						listView_trainbaoming_from.setAdapter(adapter);
					}else{
						adapter.setData(deptUsers);
					}
					adapter.notifyDataSetChanged();
					adapter.isNoMore = true;
					listView_trainbaoming_from.setOnScrollListener(null);
					if("0".equals(condition.getRegistered())){
						if(registeredAdapter==null){
							registeredAdapter=new RegisteredAdapter(context);
							listView_trainbaoming_to.setAdapter(registeredAdapter);
						}else{
							registeredAdapter.setData(registeredUsers);
						}
						registeredAdapter.notifyDataSetChanged();
						registeredAdapter.isNoMore = true;
						listView_trainbaoming_to.setOnScrollListener(null);
					}
				}
				// Runs after both the data and no-data branches. Together with the decrement in
				// doInBackground, this keeps a failed page as the next one to request.
				pageIndex++;
			} else {
				Toast.makeText(context, HttpConstants.SOCKET_TIMEOUT_EXCEPTION,Toast.LENGTH_SHORT).show();
				// With no response at all, the screen is closed rather than left empty.
				finish();
			}
		}
	}
	
	//部门人员列表适配器
	class DeptAdapter extends BaseAdapter {
		private Context mContext;
		private LayoutInflater mInflater;
		private List<TrainingUserInfo> mData;
		/**
		 * The size at the last setData. The footer reads it to choose between the no-data text and
		 * the paging texts.
		 */
		private int count;
		public boolean isNoMore = false;
		public DeptAdapter(Context context) {
			this.mContext = context;
			mInflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			if (mData != null) {
				count = mData.size();
			}
		}

		public void setData(List<TrainingUserInfo> mData) {
			this.mData = mData;
			if (mData != null) {
				count = mData.size();
			}
		}

		public int getCount() {
			// The extra row is the footer, so an empty or unset list still shows one row.
			return mData == null ? 1 : mData.size() + 1;// 尾页加1
		}

		public TrainingUserInfo getItem(int position) {
			return mData.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Every row is inflated anew, so convertView is never reused and each checkbox starts
		 * unchecked before the checkedPos sync below.
		 */
		public View getView(final int position, View convertView,ViewGroup parent) {
			View tempconvertView = convertView;
			// Any position at or past the data size is the footer.
			if (mData == null || position >= mData.size()) {
				tempconvertView = mInflater.inflate(R.layout.fenye_no_date,null);
				if (count == 0) {
					((TextView) tempconvertView.findViewById(R.id.text))
							.setText("暂无数据");
				} else {
					if (isNoMore) {
						((TextView) tempconvertView.findViewById(R.id.text))
								.setText("检索完毕");
					} else {
						((TextView) tempconvertView.findViewById(R.id.text))
								.setText("点击加载更多");
						((TextView) tempconvertView.findViewById(R.id.text))
								.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View v) {
										// Load-more must not replace registeredUsers, so the flag
										// is forced to "1" before fetching the next page.
										condition.setRegistered("1");
										getEmpAsyn=new GetEmpAsyn(true);
										getEmpAsyn.execute();
									}
								});
					}
				}
			} else {
				tempconvertView = mInflater.inflate(
						R.layout.item_trainbaoming_from, null);
				final CheckBox checkBox_trainbaoming=(CheckBox) tempconvertView.findViewById(R.id.checkBox_trainbaoming);
				TextView textView_trainbaoming_username = (TextView) tempconvertView.findViewById(R.id.textView_trainbaoming_username);
				TextView textView_trainbaoming_phone = (TextView) tempconvertView.findViewById(R.id.textView_trainbaoming_phone);
				String userName=getItem(position).getUserName();
				if(userName!=null)
				textView_trainbaoming_username.setText(userName);
				String phone=ComExchange.BaseDeCode(getItem(position).getPhone());
				
				// A person without a decodable phone gets a hidden checkbox, so they cannot be
				// selected from this list.
				if(phone==null || "".equals(phone)){
					textView_trainbaoming_phone.setText("");
					checkBox_trainbaoming.setVisibility(View.INVISIBLE);
				}else{
					// This masks the last four characters. A decoded phone shorter than four
					// characters is shown as "****".
					phone=phone.substring(0, Math.max(0, phone.length()-4))+"****";
					textView_trainbaoming_phone.setText(phone);
				}
					
				checkBox_trainbaoming.setOnCheckedChangeListener(new OnCheckedChangeListener() {
					
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						// Relies on registeredAdapter, which exists once a registered="0" load has
						// completed.
						if(isChecked){
							//1选中状态 判断已报列表是否已有数据 然后判读当前数据 已排除选择重复性数据 条件：1点击更新数据不为已有数据  2之前已报名过的 3列表为空时
							if (registeredUsers.size()!=0) {
								int count=registeredUsers.size();//已报名人数
								int deptUserID=deptUsers.get(position).getUserID();
								for(int i=0,j=registeredUsers.size();i<j;i++){
									// count starts at the registered size and drops once per
									// non-matching entry. The row is added only when the last
									// entry has also failed to match. For example, with 3
									// registered users and no match, count goes 2, 1, 0, and the
									// user is added at the third entry.
									if(deptUserID!=registeredUsers.get(i).getUserID()){//判断当前选项是不是已报名的人员
										count--;//不同就数量减一
										if(count==0){//如果数量为0说明当前不存在已报列表里 可加入
											registeredUsers.add(getItem(position));
											registeredAdapter.setData(registeredUsers);
											if(!checkedPos.contains(position))
												checkedPos.add(position);
											registeredAdapter.notifyDataSetChanged();
										}
										continue;
									}
									//相同则跳出
									if(!checkedPos.contains(position))
										checkedPos.add(position);
									break;
								}
							}else{
								registeredUsers.add(getItem(position));
								registeredAdapter.setData(registeredUsers);
								if(!checkedPos.contains(position))
									checkedPos.add(position);
								registeredAdapter.notifyDataSetChanged();
							}
						}else{
							// Unchecking is undone immediately. A person is removed only by
							// tapping them in the registered list.
							buttonView.setChecked(true);
						}
					}
				});	
				
				//当数据源刷新 判断当前条目是否被移除 其他条目不变
				int j=checkedPos.size();
				// Each pass applies the same check, so the loop only matters in that an empty
				// checkedPos leaves the fresh unchecked box as is.
				for(int i=0;i<j;i++){
					if(checkedPos.contains(position)){
						if(!checkBox_trainbaoming.isChecked()){
							checkBox_trainbaoming.setChecked(true);
						}
					}else{
						if(checkBox_trainbaoming.isChecked()){
							checkBox_trainbaoming.setChecked(false);
						}
					}
				}
					
			}

			return tempconvertView;
		}
	}
	
	//已报名列表适配器
	class RegisteredAdapter extends BaseAdapter {
		private Context mContext;
		private LayoutInflater mInflater;
		private List<TrainingUserInfo> mData;
		public boolean isNoMore = false;
		public RegisteredAdapter(Context context) {
			this.mContext = context;
			mInflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		public void setData(List<TrainingUserInfo> mData) {
			this.mData = mData;
		}

		/**
		 * Unlike DeptAdapter, this list has no footer row, so the count is exactly the data size.
		 */
		public int getCount() {
			return mData == null ? 0 : mData.size();
		}

		public TrainingUserInfo getItem(int position) {
			return mData.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(final int position, View convertView,ViewGroup parent) {
			View tempconvertView = convertView;
				if(mData!=null && position<mData.size()){
					tempconvertView = mInflater.inflate(
							R.layout.item_trainbaoming_to, null);
					TextView textView_trainbaoming_username = (TextView) tempconvertView.findViewById(R.id.textView_trainbaoming_username);
					String userName=getItem(position).getUserName();
					if(userName!=null)
						textView_trainbaoming_username.setText(userName);		
				}
			return tempconvertView;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first press counts. Repeats from a held key are ignored.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {		
			setResult(RESULT_OK);
			finish();
		}
		// The key event is always reported as unhandled, including after finish has been called.
		return false;
	}
	
}
