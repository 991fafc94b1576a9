/*
 * Shows two server-backed, paged lists on one screen: activity sign-up projects and training
 * plans, switched by two tab buttons that swap which ListView is visible. Each list is loaded by
 * its own AsyncTask, which posts a search object carrying page index and page size 10, appends the
 * reply to a list field and rebinds an adapter whose extra last row acts as the "load more" or
 * end-of-list footer. Page counters and "first load" flags are shared between the tab handlers,
 * the tasks, the footers and onActivityResult, and every task reuses the one progress dialog
 * field. Signing up for an activity goes through a confirm dialog and BaoMingAsyn, which reloads
 * activity page 1 on success. Training sign-up and class choice open other screens for a result,
 * and RESULT_OK reloads training page 1.
 */
package com.quavemex.stateorgans.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quavemex.adapter.tool.MyTextView;
import com.quavemex.stateorgans.R;
import com.quavemex.stateorgans.activity.frame.BaseActivity;
import com.quavemex.stateorgans.datamanager.SharedConfiger;
import com.quavemex.stateorgans.entity.Condition;
import com.quavemex.stateorgans.entity.PlanInfo;
import com.quavemex.stateorgans.entity.T_OnLineBaoMingMain;
import com.quavemex.stateorgans.exchange.factory.HttpConstants;
import com.quavemex.stateorgans.table.OnLineBaoMingRenYuanSearch;
import com.quavemex.stateorgans.table.OnLineBaoMingSearch;
import com.quavemex.stateorgans.table.Resp;
import com.quavemex.util.CMCPSystemDialog;
import com.quavemex.util.DateUtils;
import com.quavemex.util.exception.ApplicationException;

import java.util.ArrayList;

/**
 * 我要报名列表
 */
public class OnLineBaoMingListActivity extends BaseActivity{
	/**
	 * Anonymous listeners and inner tasks use this reference, because inside them `this` would
	 * mean the inner object.
	 */
	private OnLineBaoMingListActivity _this;//上下文
	/**
	 * Read once in onCreate from saved config with 0 as the default, then copied as strings into
	 * both search objects and into every sign-up request.
	 */
	private long userID,deptID;
	
	/**
	 * Shared by all three task types: each onPreExecute overwrites it, and each onPostExecute
	 * dismisses whatever dialog the field holds at that moment.
	 */
	private CMCPSystemDialog progresSystemDialog;// 进度条对话框
	private ListView mListView_ZhuanTi;
	private ListView listView_train;

	private MyTextView textView_baoming_activity;
	private MyTextView textView_baoming_train;
	/**
	 * Request codes that onActivityResult uses to tell the training sign-up screen from the
	 * class-choice screen; a RESULT_OK from either reloads the training list.
	 */
	private static final int BAOMING_REQUEST_CODE = 0;
	private static final int CHOOSE_REQUEST_CODE = 2;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		_this = this;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.onlinebaoming_list);
		userID = SharedConfiger.getLongValue(_this, "userId", 0L);
		deptID = SharedConfiger.getLongValue(_this, "DeptID", 0L);
		// Must run before the first task starts, because the task's onPostExecute writes to both
		// list views.
		findViewById();
		onlineSearch.setUserID(userID+"");
		// The page size "10" here is what the `result == 10` checks in both onPostExecute methods
		// rely on.
		onlineSearch.setPageSize("10");
		onlineSearch.setPageIndex(pageIndex+"");
		onlineSearch.setDeptID(deptID+"");
		
		condition.setUserID(userID+"");
		condition.setDeptID(deptID+"");
		condition.setPageIndex(tPageIndex+"");
		condition.setPageSize("10");
		
		// Only the activity list is fetched at start, with the progress dialog shown because
		// isFirst is still true; the training list waits until its tab is tapped.
		new GetDataListAsyn(isFirst).execute();
	}
	
	@Override
	protected void onDestroy() {
		// Dismisses the dialog so a task that is still running does not leave it attached to a
		// destroyed window.
		if (null != progresSystemDialog && progresSystemDialog.isShowing()) {
			progresSystemDialog.dismiss();
		}
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	/**
	 * Wires the home button, looks up both lists and both tab buttons, and gives each tab its
	 * click handler.
	 */
	public void findViewById(){
		findViewById(R.id.btn_home).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mListView_ZhuanTi=(ListView) findViewById(R.id.case_list_view);
		listView_train = (ListView) findViewById(R.id.listView_train);
		textView_baoming_activity = (MyTextView) findViewById(R.id.textView_baoming_activity);
		textView_baoming_train = (MyTextView) findViewById(R.id.textView_baoming_train);
		
		textView_baoming_activity.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				activity(textView_baoming_activity);
			}
		});
		
		textView_baoming_train.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				train(textView_baoming_train);
			}
		});
		
	}
	
	/**
	 * Highlights the activity tab and greys the training tab. The activity fetch's onPostExecute
	 * makes the activity list visible itself, so only the branch without a fetch swaps visibility
	 * here.
	 */
	public void activity(MyTextView view){
		view.setTextColor(getResources().getColor(R.color.white));
		view.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_blue));
		textView_baoming_train.setTextColor(getResources().getColor(R.color.black));
		textView_baoming_train.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_grey));
		// isFirst stays true until a non-empty activity page arrives, so tapping the tab fetches
		// again until then and otherwise shows the list already loaded.
		if(isFirst){
			new GetDataListAsyn(isFirst).execute();
		}else{
			listView_train.setVisibility(View.GONE);
			mListView_ZhuanTi.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Mirror of activity() for the training tab, driven by tIsFirst and GetTrainListAsyn.
	 */
	public void train(MyTextView view){
		view.setTextColor(getResources().getColor(R.color.white));
		view.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_blue));
		textView_baoming_activity.setTextColor(getResources().getColor(R.color.black));
		textView_baoming_activity.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_grey));
		if(tIsFirst){
			new GetTrainListAsyn(tIsFirst).execute();
		}else{
			mListView_ZhuanTi.setVisibility(View.GONE);
			listView_train.setVisibility(View.VISIBLE);
		}
		
	}
	
	/********************************************培训*********************************************************/
	private boolean tIsFirst = true;
	/**
	 * Number of the next training page to request: it starts at 1, onPostExecute raises it after
	 * each reply, and onActivityResult resets it to 1.
	 */
	private int     tPageIndex = 1;
	private TrainAdapter trainAdapter;
	/**
	 * Collects training pages in order; a page-1 reply replaces it with a new list.
	 */
	private ArrayList<PlanInfo> trainList = new ArrayList<PlanInfo>();
	private Condition condition = new Condition();
	/**
	 * Fetches one page of training plans, appends it to trainList and sets the adapter's footer
	 * state; a null reply closes the activity.
	 */
	class GetTrainListAsyn extends AsyncTask<Integer, Void, Integer> {
		private PlanInfo[] files;
		private Resp<PlanInfo[]> resp;
		private boolean needShow;
		public GetTrainListAsyn(boolean needShow){
			this.needShow = needShow;
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progresSystemDialog = CMCPSystemDialog.getCMCPSystemDialog(
					_this, CMCPSystemDialog.DIALOG_PROGRESS, true);
			progresSystemDialog.setContent(getResources().getString(
					R.string.hold_on));
			// needShow is false, for example, on reloads from onActivityResult after a first page
			// has arrived, since tIsFirst is reset to true only just before such a call.
			if(needShow){
				progresSystemDialog.show();
			}
		}

		@Override
		protected Integer doInBackground(Integer... params) {
            try {
            	// The index is set when the task runs, so a "load more" tap picks up the increment
            	// made by the previous reply.
            	condition.setPageIndex(tPageIndex+"");
				resp = qxtApp.customQxtExchange.sendRequestObject(condition,"/Training/GetPlanList", "POST",PlanInfo[].class);
				if (resp!=null && resp.getState()&& resp.getData() != null) {
					files = resp.getData();
				} else {
					// Paired with the increment in onPostExecute: on a refused reply, e.g.
					// tPageIndex 3 becomes 2 here and 3 again afterwards, so the next request asks
					// for the same page.
					tPageIndex--;
				}
			} catch (ApplicationException e) {
				e.printStackTrace();
			}
			// The item count returned here reaches onPostExecute as result.
			return files != null ? files.length : 0;
		}

		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			if (null != progresSystemDialog && progresSystemDialog.isShowing()) {
				progresSystemDialog.dismiss();
			}
			// Switching visibility here lets a fetch started from the training tab also bring that
			// list to the front.
			mListView_ZhuanTi.setVisibility(View.GONE);
			listView_train.setVisibility(View.VISIBLE);
			if (resp != null) {
				if (!resp.getState()) {
					Toast.makeText(_this, "" + resp.getErrorMessage(),Toast.LENGTH_SHORT).show();
				}
				// An empty reply keeps the current list. A new adapter made here has no data, so
				// its count is 0 and its only row shows "暂无数据"; an existing adapter is rebound and
				// its footer shows "检索完毕" once count > 0.
				if (files == null || files.length == 0) {
					if (trainAdapter == null) {
						trainAdapter = new TrainAdapter(_this);
						listView_train.setAdapter(trainAdapter);
					}else{
						trainAdapter.setData(trainList);
					}
					trainAdapter.notifyDataSetChanged();
					trainAdapter.isNoMore = true;
					listView_train.setOnScrollListener(null);
				} else {
					// A page-1 reply starts a fresh list, so a reload after signing up does not
					// repeat rows already shown.
					if (tPageIndex == 1) {
	    				trainList = new ArrayList<PlanInfo>();
						trainList.clear();
    				}
					// Cleared only once real data arrives, which is what lets train() skip the
					// fetch on later tab taps.
					tIsFirst = false;
					for (PlanInfo fileOne:files ) {
						trainList.add(fileOne);
					}
					if (trainAdapter== null) {
						trainAdapter = new TrainAdapter(_this);
						listView_train.setAdapter(trainAdapter);
					}
					trainAdapter.setData(trainList);
					trainAdapter.notifyDataSetChanged();
					// 10 is the page size: a full page means another page may exist, so the footer
					// offers "点击加载更多"; a 7-item page sets isNoMore and the footer shows "检索完毕".
					if (result == 10) {
						trainAdapter.isNoMore = false;
					} else {
						trainAdapter.isNoMore = true;
						listView_train.setOnScrollListener(null);
					}
				}
				// Runs for every non-null reply, including refused ones, which the earlier
				// decrement balances.
				tPageIndex++;
			}else{
				// resp is null when the request threw or returned nothing; the screen shows the
				// timeout message and closes.
				Toast.makeText(_this, HttpConstants.SOCKET_TIMEOUT_EXCEPTION, Toast.LENGTH_SHORT).show();
				finish();
			}
		}
	}

	/**
	 * Shows one row per training plan plus one trailing footer row whose text depends on count and
	 * isNoMore.
	 */
	class TrainAdapter extends BaseAdapter {
		private Context mContext;
		private LayoutInflater mInflater;
		private ArrayList<PlanInfo>  mData;
		/**
		 * Size of the list at the last setData call; 0 selects the "暂无数据" footer.
		 */
		private int count;
		/**
		 * Set by GetTrainListAsyn after each page; true hides the "load more" action.
		 */
		public boolean isNoMore = false;
		public TrainAdapter(Context context) {
			mContext = context;
			mInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			if (mData != null) {
				count = mData.size();
			}
		}

		public void setData(ArrayList<PlanInfo> mData) {
			this.mData = mData;
			if(mData!=null){
				count = mData.size();
			}
		}

		@Override
		public int getCount() {
			// The +1 is the footer: e.g. 10 plans give 11 rows, and position 10 is the footer.
			// With no data, the single row is the footer.
			return mData != null ? mData.size() + 1 : 1;
		}

		@Override
		public PlanInfo getItem(int position) {
			// getView calls this only for positions below mData.size(), so the footer position
			// never reaches it.
			return mData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position,View convertView,ViewGroup parent){
			View tempconvertView;
			// Any position at or past the data size, or any position while mData is null, renders
			// the footer layout.
			if (mData != null && position < mData.size()) {
				final PlanInfo temp = getItem(position);
				tempconvertView = mInflater.inflate(R.layout.item_train_baoming, null);
				TextView trainName = (TextView) tempconvertView.findViewById(R.id.case_name);
				TextView trainBegin = (TextView) tempconvertView.findViewById(R.id.baomingbegin);
				TextView trainEnd = (TextView) tempconvertView.findViewById(R.id.baomingend);
				RelativeLayout rl_begin = (RelativeLayout) tempconvertView.findViewById(R.id.rl_begin);
				RelativeLayout rl_end = (RelativeLayout) tempconvertView.findViewById(R.id.rl_end);
				MyTextView chooseClass = (MyTextView) tempconvertView.findViewById(R.id.type_check);
				MyTextView baoming = (MyTextView) tempconvertView.findViewById(R.id.type_exam);
				TextView case_state = (TextView) tempconvertView.findViewById(R.id.case_state);
				TextView textView_signCount = (TextView) tempconvertView.findViewById(R.id.textView_signCount);
				
				String trainingName = temp.getTrainingName();
				if(null!=trainingName){trainName.setText(trainingName);}
				// Tapping the plan name opens the detail screen with the whole PlanInfo as an
				// extra.
				trainName.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent i = new Intent(mContext, OnLineTrainBaomingDetailActivity.class);
						i.putExtra("PlanInfo", temp);
						startActivity(i);
					}
				});
				String submitStartTime = temp.getSubmitStartDatetime();
				// A plan with no start or deadline time hides that row instead of showing an empty
				// value.
				if(null!=submitStartTime){trainBegin.setText(DateUtils.Sub(submitStartTime));}else{rl_begin.setVisibility(View.GONE);}
				String submitDeadlineTime = temp.getSubmitDeadlineDatetime();
				if(null!=submitDeadlineTime){trainEnd.setText(DateUtils.Sub(submitDeadlineTime));}else{rl_end.setVisibility(View.GONE);}
				
				int signCount = temp.getSignCount();
				// Negative sign counts are shown as 0.
				if(signCount>=0){
					textView_signCount.setText(signCount+"");
				}else{
					textView_signCount.setText("0");
				}
				
				// Only the status "填报中" makes the sign-up button active; every other status
				// renders both buttons greyed and disabled.
				if("填报中".equals(temp.getTrainingPlanStatusName())){
					case_state.setBackgroundDrawable(getResources().getDrawable(R.drawable.button1));
					case_state.setText(temp.getTrainingPlanStatusName());
					baoming.setEnabled(true);
					baoming.setTextColor(getResources().getColor(R.color.trainBaoMing));
					baoming.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent();
							intent.setClass(_this, OnLineTrainBaoMingActivity.class);
							intent.putExtra("PlanInfo",temp);
							startActivityForResult(intent, BAOMING_REQUEST_CODE);
						}
					});
					// A plan whose class is already chosen shows "已选班" and a disabled class
					// button.
					if(1==temp.getIsSignClass()){
						chooseClass.setText("已选班");
						chooseClass.setTextColor(getResources().getColor(R.color.grey));
						chooseClass.setEnabled(false);
					}
					// The class button becomes tappable only after sign-up and before a class has
					// been chosen; its result comes back under CHOOSE_REQUEST_CODE.
					if(1==temp.getIsSign()){
						baoming.setText("已报名");
						if(temp.getIsSignClass()==0){
							chooseClass.setTextColor(getResources().getColor(R.color.chooseClass));
							chooseClass.setEnabled(true);
							chooseClass.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									Intent intent = new Intent(mContext, OnLineChooseClassActivity.class);
									intent.putExtra("PlanInfo",temp);
									startActivityForResult(intent, CHOOSE_REQUEST_CODE);
								}
							});
						}
					}else{
						baoming.setText("报名");
						chooseClass.setTextColor(getResources().getColor(R.color.grey));
						chooseClass.setEnabled(false);
						chooseClass.setText("选班");
					}
					// With IsManage 0, including when the value is missing, the sign-up button is
					// disabled even though its listener and colour were set above.
					if(SharedConfiger.getIntValue(mContext, "IsManage", 0) == 0){//判断是否为培训管理员
						baoming.setEnabled(false);
					}
					
				}else{
					case_state.setBackgroundDrawable(getResources().getDrawable(R.drawable.button2));
					case_state.setText(temp.getTrainingPlanStatusName());
					baoming.setEnabled(false);
					baoming.setTextColor(getResources().getColor(R.color.grey));
					chooseClass.setEnabled(false);
					chooseClass.setTextColor(getResources().getColor(R.color.grey));
					
					if(1==temp.getIsSignClass()){
						chooseClass.setText("已选班");
					}else{
						chooseClass.setText("选班");
					}
					// When not signed up, the class button reads "选班" even if IsSignClass is 1.
					if(1==temp.getIsSign()){
						baoming.setText("已报名");
					}else{
						baoming.setText("报名");
						chooseClass.setText("选班");
					}
				}
			} else {
				// Footer row: "暂无数据" when count is 0, "检索完毕" when isNoMore, otherwise a tappable
				// "点击加载更多".
				tempconvertView = mInflater.inflate(R.layout.fenye_no_date, null);
				if (count == 0) {
					((TextView) tempconvertView.findViewById(R.id.text)).setText("暂无数据");
				} else if (isNoMore) {
					((TextView) tempconvertView.findViewById(R.id.text)).setText("检索完毕");
				} else {
					((TextView) tempconvertView.findViewById(R.id.text)).setText("点击加载更多");
					((TextView) tempconvertView.findViewById(R.id.text)).setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// Requests the page numbered by the current tPageIndex and shows the
							// dialog.
							new GetTrainListAsyn(true).execute();
						}
					});
				}
			}
			return tempconvertView;
		}
	}
	
	/********************************************活动*******************************************************/
	private DataAdapter zhuanti_Adapter;
	private GetDataListAsyn queryAsynTask;
	/**
	 * True until the first non-empty activity page; it is also passed as needShow, so later
	 * reloads run without a visible dialog.
	 */
	private boolean isFirst = true;
	private int pageIndex = 1;
	private ArrayList<T_OnLineBaoMingMain> dataList = new ArrayList<T_OnLineBaoMingMain>();
	// 搜索信息
	private OnLineBaoMingSearch onlineSearch = new OnLineBaoMingSearch();
	/**
	 * Same paging flow as GetTrainListAsyn, applied to the activity list, pageIndex, isFirst and
	 * dataList.
	 */
	class GetDataListAsyn extends AsyncTask<Integer, Void, Integer> {
		private T_OnLineBaoMingMain[] files;
		private Resp<T_OnLineBaoMingMain[]> resp;
		private boolean needShow;
		public GetDataListAsyn(boolean needShow){
			this.needShow = needShow;
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progresSystemDialog = CMCPSystemDialog.getCMCPSystemDialog(
					_this, CMCPSystemDialog.DIALOG_PROGRESS, true);
			progresSystemDialog.setContent(getResources().getString(
					R.string.hold_on));
			if(needShow){
				progresSystemDialog.show();
			}
		}

		@Override
		protected Integer doInBackground(Integer... params) {
            try {
            	// Set at run time so that "load more" and the post-sign-up reset to 1 take effect.
            	onlineSearch.setPageIndex(pageIndex+"");
				resp = qxtApp.customQxtExchange.sendRequestObject(onlineSearch,"/RegProject/GetProjectInfo", "POST",T_OnLineBaoMingMain[].class);
				if (resp!=null && resp.getState()&& resp.getData() != null) {
					files = resp.getData();
				} else {
					// Balanced by the pageIndex++ in onPostExecute when resp is not null, so a
					// refused page is asked for again.
					pageIndex--;
				}
			} catch (ApplicationException e) {
				e.printStackTrace();
			}
			return files != null ? files.length : 0;
		}

		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			if (null != progresSystemDialog && progresSystemDialog.isShowing()) {
				progresSystemDialog.dismiss();
			}
			listView_train.setVisibility(View.GONE);
			mListView_ZhuanTi.setVisibility(View.VISIBLE);
			if (resp != null) {
				if (!resp.getState()) {
					Toast.makeText(_this, "" + resp.getErrorMessage(),Toast.LENGTH_SHORT).show();
				}
				if (files == null || files.length == 0) {
					if (zhuanti_Adapter == null) {
						zhuanti_Adapter = new DataAdapter(_this);
						mListView_ZhuanTi.setAdapter(zhuanti_Adapter);
					}else{
						zhuanti_Adapter.setData(dataList);
					}
					zhuanti_Adapter.notifyDataSetChanged();
					zhuanti_Adapter.isNoMore = true;
					mListView_ZhuanTi.setOnScrollListener(null);
				} else {
					// A page-1 reply, including the reload after signing up, replaces the list
					// instead of appending to it.
					if (pageIndex == 1) {
	    				dataList = new ArrayList<T_OnLineBaoMingMain>();
						dataList.clear();
    				}
					isFirst = false;
					for (T_OnLineBaoMingMain fileOne:files ) {
						dataList.add(fileOne);
					}
					if (zhuanti_Adapter== null) {
						zhuanti_Adapter = new DataAdapter(_this);
						mListView_ZhuanTi.setAdapter(zhuanti_Adapter);
					}
					zhuanti_Adapter.setData(dataList);
					zhuanti_Adapter.notifyDataSetChanged();
					// A full page of 10 keeps "load more" available; fewer items mark the list as
					// complete.
					if (result == 10) {
						zhuanti_Adapter.isNoMore = false;
					} else {
						zhuanti_Adapter.isNoMore = true;
						mListView_ZhuanTi.setOnScrollListener(null);
					}
				}
				pageIndex++;
			}else{
				Toast.makeText(_this, HttpConstants.SOCKET_TIMEOUT_EXCEPTION, Toast.LENGTH_SHORT).show();
				finish();
			}
		}
	}
	
	/**
	 * Activity-project rows plus the same footer logic as TrainAdapter.
	 */
	class DataAdapter extends BaseAdapter {
		private Context mContext;
		private LayoutInflater mInflater;
		private ArrayList<T_OnLineBaoMingMain>  mData;
		private int count;
		public boolean isNoMore = false;
		public DataAdapter(Context context) {
			mContext = context;
			mInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			if (mData != null) {
				count = mData.size();
			}
		}

		public void setData(ArrayList<T_OnLineBaoMingMain> mData) {
			this.mData = mData;
			if(mData!=null){
				count = mData.size();
			}
		}

		@Override
		public int getCount() {
			return mData != null ? mData.size() + 1 : 1;
		}

		@Override
		public T_OnLineBaoMingMain getItem(int position) {
			return mData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position,View convertView,ViewGroup parent){
			View tempconvertView;
			if (mData != null && position < mData.size()) {
				final T_OnLineBaoMingMain temp = getItem(position);
				tempconvertView = mInflater.inflate(R.layout.onlinebaoming_list_item, null);
				TextView examName = (TextView) tempconvertView.findViewById(R.id.case_name);
				TextView exambegin = (TextView) tempconvertView.findViewById(R.id.baomingbegin);
				TextView examend = (TextView) tempconvertView.findViewById(R.id.baomingend);
				RelativeLayout rl_begin = (RelativeLayout) tempconvertView.findViewById(R.id.rl_begin);
				RelativeLayout rl_end = (RelativeLayout) tempconvertView.findViewById(R.id.rl_end);
				MyTextView yibaomingrenyuan = (MyTextView) tempconvertView.findViewById(R.id.type_check);
				TextView baoming = (MyTextView) tempconvertView.findViewById(R.id.type_exam);
				
				TextView case_state = (TextView) tempconvertView.findViewById(R.id.case_state);
				
				TextView sex = (TextView) tempconvertView.findViewById(R.id.sex);
				TextView age = (TextView) tempconvertView.findViewById(R.id.age);
				TextView huodongduixiang = (TextView) tempconvertView.findViewById(R.id.huodongduixiang);
				
				if(null!=temp.getProjectName()){examName.setText(temp.getProjectName()+"");}
				examName.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent i = new Intent(mContext, OnLineBaoMingDetailActivity.class);
						i.putExtra("T_OnLineBaoMingMain", temp);
						startActivity(i);
					}
				});
				if(null!=temp.getReqSexName()){sex.setText(temp.getReqSexName()+"");}
				// The age range is shown only when a minimum age is present.
				if(null!=temp.getReqMinAge()){age.setText(temp.getReqMinAge()+" 至    "+temp.getReqMaxAge()+" 周岁");}
				// An empty political requirement is skipped as well as a null one.
				if(null!=temp.getReqPoliticalLandscape()&&!"".equals(temp.getReqPoliticalLandscape())){huodongduixiang.setText(temp.getReqPoliticalLandscape());}
				if(null!=temp.getBeginDate()){exambegin.setText(DateUtils.Sub(temp.getBeginDate()));}else{rl_begin.setVisibility(View.GONE);}
				if(null!=temp.getEndDate()){examend.setText(DateUtils.Sub(temp.getEndDate()));}else{rl_end.setVisibility(View.GONE);}
				// An ended project shows a greyed "我要报名" whose listener does nothing.
				if("已结束".equals(temp.getIsEnd())){
					case_state.setBackgroundDrawable(getResources().getDrawable(R.drawable.button2));
					case_state.setText("已结束");
					baoming.setText("我要报名");
					baoming.setTextColor(getResources().getColor(R.color.grey));
					baoming.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
						}
					});
				}else{
					case_state.setBackgroundDrawable(getResources().getDrawable(R.drawable.button1));
					// For projects that have not ended, the status text comes straight from
					// getIsEnd.
					case_state.setText(temp.getIsEnd());
					
					baoming.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// Sign-up runs only after the user confirms in this dialog; cancel
							// just dismisses it.
							final CMCPSystemDialog dialog = CMCPSystemDialog.getCMCPSystemDialog(_this, CMCPSystemDialog.DIALOG_STRING, false);
							dialog.setContent("是否确定报名？");
							dialog.setTitle_string("提示");
							dialog.setRightBtListenerAndValue("确定", new OnClickListener() {
								@Override
								public void onClick(View arg0) {
									dialog.dismiss();
									new BaoMingAsyn(temp.getRegProjectID()).execute();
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
				// Placed after the ended/open branch so that an existing sign-up replaces both the
				// button text and its listener in either case.
				if(1==temp.getState()){
					baoming.setText("已报名");
					baoming.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							Toast.makeText(mContext, "您已报名该项目！", Toast.LENGTH_SHORT).show();
						}
					});
				}
				
				
				// Opens the list of people who signed up for this project, keyed by RegProjectID.
				yibaomingrenyuan.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent i = new Intent(mContext, OnLineBaoMingRenYuanListActivity.class);
						i.putExtra("RegProjectID", temp.getRegProjectID());
						startActivity(i);
					}
				});
			} else {
				tempconvertView = mInflater.inflate(R.layout.fenye_no_date, null);
				if (count == 0) {
					((TextView) tempconvertView.findViewById(R.id.text)).setText("暂无数据");
				} else if (isNoMore) {
					((TextView) tempconvertView.findViewById(R.id.text)).setText("检索完毕");
				} else {
					((TextView) tempconvertView.findViewById(R.id.text)).setText("点击加载更多");
					((TextView) tempconvertView.findViewById(R.id.text)).setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// The task is kept in queryAsynTask and requests the current pageIndex
							// with the dialog shown.
							queryAsynTask = new GetDataListAsyn(true);
							queryAsynTask.execute();
						}
					});
				}
			}
			return tempconvertView;
		}
	}
	
	/**
	 * Posts one sign-up for the given project with the stored user and dept, then reports the
	 * server's answer.
	 */
	class BaoMingAsyn extends AsyncTask<Integer, Void, Integer> {
		private Resp<String> resp;
		private OnLineBaoMingRenYuanSearch online = new OnLineBaoMingRenYuanSearch();
		public BaoMingAsyn(String RegProjectID){
			online.setRegProjectID(RegProjectID);
			online.setUserID(userID+"");
			online.setDeptID(deptID+"");
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progresSystemDialog = CMCPSystemDialog.getCMCPSystemDialog(
					_this, CMCPSystemDialog.DIALOG_PROGRESS, true);
			progresSystemDialog.setContent(getResources().getString(
					R.string.hold_on));
			// The dialog is always shown here, unlike the list tasks, which show it only when
			// needShow is true.
			progresSystemDialog.show();
		}
		
		@Override
		protected Integer doInBackground(Integer... params) {
            try {
				resp = qxtApp.customQxtExchange.sendRequestObject(online,"/RegProject/SignUpProject", "POST",String.class);
			} catch (ApplicationException e) {
				e.printStackTrace();
			}
			// onPostExecute reads resp, not this returned number.
			return 0;
		}

		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			if (null != progresSystemDialog && progresSystemDialog.isShowing()) {
				progresSystemDialog.dismiss();
			}
			if(resp != null){
				if(resp.getState()){
	    			// On success, the activity list is reset to page 1 and fetched again so the
	    			// row shows "已报名". The toast shows the data string the server returned.
	    			pageIndex=1;
	    			new GetDataListAsyn(isFirst).execute();
	    			getToast(_this, resp.getData());
				}else{
					getToast(_this, resp.getErrorMessage());
				}
	    	}else{
	    		getToast(_this,HttpConstants.SOCKET_TIMEOUT_EXCEPTION);
	    	}
		}

	}
	
	/**
	 * Reloads training page 1, with the dialog, when either training screen returns RESULT_OK.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case BAOMING_REQUEST_CODE://报名
				if(resultCode == RESULT_OK){
					tPageIndex=1;
					tIsFirst = true;
					new GetTrainListAsyn(tIsFirst).execute();
				}
				break;
			case CHOOSE_REQUEST_CODE://选班
				if(resultCode == RESULT_OK){
					tPageIndex=1;
					tIsFirst = true;
					new GetTrainListAsyn(tIsFirst).execute();
				}
				break;
	    	default:
	    		break;
		}
		
	    // Checked for every request code: a 999 result reloads activity page 1, without the dialog
	    // once isFirst is false.
	    if(resultCode==999){
	    	pageIndex=1;
	    	new GetDataListAsyn(isFirst).execute();
	    }
	}
}
