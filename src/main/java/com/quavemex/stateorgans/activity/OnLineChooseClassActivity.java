/*
 * Shows a paged list of the training classes for one training plan and lets the user sign up for
 * one of them. onCreate fills a shared Condition and SignClassCon from the PlanInfo extra and the
 * stored user and department IDs. GetClassListAsyn then posts the Condition, appends each page to
 * dataList and hands that list to DataAdapter. Tapping an open row's confirm view asks for
 * confirmation and runs ConfirmChooseAsyn, which posts the SignClassCon whose class ID that tap
 * set. Both tasks share one progress dialog field, which onDestroy dismisses.
 */
package com.quavemex.stateorgans.activity;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.quavemex.stateorgans.R;
import com.quavemex.stateorgans.activity.frame.BaseActivity;
import com.quavemex.stateorgans.datamanager.SharedConfiger;
import com.quavemex.stateorgans.entity.ClassDetailInfo;
import com.quavemex.stateorgans.entity.Condition;
import com.quavemex.stateorgans.entity.PlanInfo;
import com.quavemex.stateorgans.entity.SignClassCon;
import com.quavemex.stateorgans.exchange.factory.HttpConstants;
import com.quavemex.stateorgans.table.Resp;
import com.quavemex.util.CMCPSystemDialog;
import com.quavemex.util.exception.ApplicationException;

import java.util.ArrayList;

public class OnLineChooseClassActivity extends BaseActivity {
	private OnLineChooseClassActivity activity;
	private DataAdapter zhuanti_Adapter;
	private CMCPSystemDialog progresSystemDialog;
	/**
	 * Passed as needShow to the first list request so that its progress dialog is shown; it
	 * becomes false once a page with rows arrives.
	 */
	private boolean isFirst = true;
	private ListView mListView_ZhuanTi;
	/**
	 * One-based page number sent with each list request. onPostExecute raises it after every
	 * non-null reply, so a value of 1 there means the first page has just come back.
	 */
	private int pageIndex = 1;
	/**
	 * Collects the rows of all loaded pages; the adapter is given this same list, and it is
	 * replaced by a new one when page 1 returns rows.
	 */
	private ArrayList<ClassDetailInfo> dataList = new ArrayList<ClassDetailInfo>();
	private Condition condition;
	private SignClassCon signClassCon;
	private long userID;
	private long deptID;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		signClassCon = new SignClassCon();
		condition = new Condition();
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.onlinechooseclass);
		// The plan ID is kept as text because Condition takes strings; it is parsed back to an int
		// for SignClassCon further down.
		String trainingPlanID = ((PlanInfo) getIntent().getExtras().get("PlanInfo")).getTrainingPlanID() + "";
		// Both IDs fall back to 0 when nothing is stored under these keys.
		userID = SharedConfiger.getLongValue(activity, "userId", 0);
		deptID = SharedConfiger.getLongValue(activity, "DeptID", 0);
		findViewById();
		condition.setUserID(userID + "");
		condition.setDeptID(deptID + "");
		// Page size 10 is what onPostExecute compares the row count with to decide whether more
		// pages may follow.
		condition.setPageSize("10");
		condition.setTrainingPlanID(trainingPlanID);
		// Loads page 1 with the progress dialog visible, since isFirst is still true here.
		new GetClassListAsyn(isFirst).execute();
		 signClassCon.setTrainingPlanID(Integer.valueOf(trainingPlanID));
		 signClassCon.setUserID((int)userID);
	}
	/**
	 * Wires the home button to return RESULT_OK and close, and keeps the list view that
	 * GetClassListAsyn fills.
	 */
	public void findViewById() {
		findViewById(R.id.btn_home)
				.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						setResult(RESULT_OK);
						finish();
					}
				});
		mListView_ZhuanTi = (ListView) this.findViewById(R.id.listView_chooseclass);
	}

	/**
	 * Renders class rows from the list it is given. count holds the size from the last non-null
	 * setData and stays 0 until then, because mData is still null in the constructor.
	 */
	class DataAdapter extends BaseAdapter {
		private Context mContext;
		private LayoutInflater mInflater;
		private ArrayList<ClassDetailInfo> mData;
		/**
		 * GetClassListAsyn sets this to true once a page comes back empty or with fewer than 10
		 * rows.
		 */
		public boolean isNoMore = false;
		private int count;

		public DataAdapter(Context context) {
			mContext = context;
			mInflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			if (mData != null) {
				count = mData.size();
			}
		}

		public void setData(ArrayList<ClassDetailInfo> data) {
			mData = data;
			if (mData != null) {
				count = mData.size();
			}
		}

		@Override
		public int getCount() {
			// For example, null or empty data gives 1, so the list still asks for position 0 and
			// getView draws the placeholder row.
			return mData != null && mData.size() > 0 ? mData.size() : 1;
		}

		@Override
		public ClassDetailInfo getItem(int position) {
			return mData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View tempconvertView;
			// Positions past the data occur only in that single placeholder case. Its text is set
			// only while count is 0, that is, before any non-null list has been set.
			if (mData == null || position >= mData.size()) {
				tempconvertView = mInflater.inflate(R.layout.fenye_no_date,
						null);
				if (count == 0) {
					((TextView) tempconvertView.findViewById(R.id.text))
							.setText("暂无数据");
				}
			} else {
				final ClassDetailInfo classDetailInfo = getItem(position);
				// A new row view is inflated on every call; convertView is never reused.
				tempconvertView = mInflater.inflate(R.layout.item_chooseclass,
						parent, false);
				TextView trainingClassNumber = (TextView) tempconvertView
						.findViewById(R.id.trainingClassNumber);
				TextView courseName = (TextView) tempconvertView
						.findViewById(R.id.courseName);
				TextView teacher = (TextView) tempconvertView
						.findViewById(R.id.teacher);
				TextView trainingStartDatetime = (TextView) tempconvertView
						.findViewById(R.id.trainingStartDatetime);
				TextView trainingTimeTo = (TextView) tempconvertView
						.findViewById(R.id.trainingTimeTo);
				TextView trainingEndDatetime = (TextView) tempconvertView
						.findViewById(R.id.trainingEndDatetime);
				TextView all = (TextView) tempconvertView.findViewById(R.id.all);
				TextView signCount = (TextView) tempconvertView.findViewById(R.id.signCount);
				TextView classConfirm= (TextView) tempconvertView.findViewById(R.id.classConfirm);
				String trainingClassNumberString = classDetailInfo.getTrainingClassNumber();
				if(trainingClassNumberString != null){
					trainingClassNumber.setText(trainingClassNumberString);
				}
				String courseNameString = classDetailInfo.getCurriculumnTitle();
				if(courseNameString != null){
					courseName.setText(courseNameString);
				}
				String teacherName = classDetailInfo.getTecherName();
				if(teacherName!=null){
					teacher.setText(teacherName);
				}
				String trainingStartDatetimeString = classDetailInfo.getTrainingStartDatetime();
				if(trainingStartDatetimeString!=null){
					trainingStartDatetime.setText(trainingStartDatetimeString);
				}
				String trainingEndDatetimeString = classDetailInfo.getTrainingEndDatetime();
				// When the end date is null or empty, the trainingTimeTo view is hidden and the
				// row shows only the start date.
				if(trainingEndDatetimeString!=null && !"".equals(trainingEndDatetimeString)){
					trainingEndDatetime.setText(trainingEndDatetimeString);
				}else{
					trainingTimeTo.setVisibility(View.GONE);
				}
				all.setText(classDetailInfo.getClassStudentNumber()+"");
				signCount.setText(classDetailInfo.getSignCount()+"");
				classConfirm.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// State 2 means already chosen and 1 means full; only state 0 opens the
						// confirm dialog. Any other value does nothing.
						if(2==classDetailInfo.getState()){
							Toast.makeText(mContext, "您已选择该课程！", Toast.LENGTH_SHORT).show();
						}else if(1==classDetailInfo.getState()){
							Toast.makeText(mContext, "该课程人数已满！", Toast.LENGTH_SHORT).show();
						}else if(0==classDetailInfo.getState()){// 选课
							// The class ID goes into the shared signClassCon before the dialog
							// opens, so the request sends the class of the last row tapped.
							signClassCon.setTrainingClassID(classDetailInfo.getTrainingClassID());
							final CMCPSystemDialog dialog=CMCPSystemDialog.getCMCPSystemDialog(activity,
									CMCPSystemDialog.DIALOG_STRING,false);
							dialog.setContent("是否确定选班？");
							dialog.setTitle_string("提示");
							dialog.setRightBtListenerAndValue("确定", new OnClickListener() {
								
								@Override
								public void onClick(View arg0) {
									dialog.dismiss();
									// Runs the sign-up request with its progress dialog shown.
									new ConfirmChooseAsyn(true)
										.execute();
									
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
					}
				});
			}

			return tempconvertView;
		}
	}

	/**
	 * Fetches page pageIndex. files and resp stay null unless doInBackground fills them, and
	 * onPostExecute branches on that.
	 */
	class GetClassListAsyn extends
			AsyncTask<Integer, Void, Integer> {
		private  ClassDetailInfo[] files;
		private Resp<ClassDetailInfo[]> resp;
		private boolean needShow;
		public GetClassListAsyn(boolean needShow) {
			this.needShow = needShow;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progresSystemDialog = CMCPSystemDialog.getCMCPSystemDialog(
					activity, CMCPSystemDialog.DIALOG_PROGRESS,true);
			progresSystemDialog.setContent(getResources().getString(
					R.string.hold_on));
			if (needShow) {
				progresSystemDialog.show();
			}
		}

		protected Integer doInBackground(Integer... params) {
			try {
				condition.setPageIndex(pageIndex + "");
				resp = qxtApp.customQxtExchange.sendRequestObject(condition,
						"/Training/GetClassList", "POST",ClassDetailInfo[].class);
				if (resp != null && resp.getState() && resp.getData() != null) {
					files = resp.getData();
				} else {
					// A failed or dataless reply steps the page back so that the increment in
					// onPostExecute leaves it unchanged and the same page is asked for again; for
					// example 3 becomes 2 here and 3 again afterwards. An ApplicationException
					// skips this step, but then resp stays null and the screen closes.
					pageIndex --;
				}
			} catch (ApplicationException e) {
				e.printStackTrace();
			}
			// The task result is the number of rows received, and 0 when there are none.
			return files != null ? files.length : 0;
		}

		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			if (progresSystemDialog != null && progresSystemDialog.isShowing()) {
				progresSystemDialog.dismiss();
			}
			if (resp != null) {
				// A reply whose state is false shows its error message and then, with files null,
				// goes on into the empty-page branch below.
				if (!resp.getState()) {
					Toast.makeText(activity, resp.getErrorMessage() + "",
							Toast.LENGTH_SHORT).show();
				}
				if (files != null && files.length != 0) {
					// When page 1 returns rows, a fresh list is started, so the earlier rows are
					// dropped.
					if (pageIndex == 1) {
						dataList = new ArrayList<ClassDetailInfo>();
						dataList.clear();
					} 
					isFirst = false;
					for (ClassDetailInfo fileOne : files) {
						dataList.add(fileOne);
					}
					if (zhuanti_Adapter == null) {
						zhuanti_Adapter = new DataAdapter( activity);
						mListView_ZhuanTi.setAdapter(zhuanti_Adapter);
					}
					zhuanti_Adapter.setData(dataList);
					zhuanti_Adapter.notifyDataSetChanged();
					// A full page of 10 rows leaves more pages possible; for example, 7 rows marks
					// the end and removes the scroll listener.
					if (result == 10) {
						zhuanti_Adapter.isNoMore = false;
					} else {
						zhuanti_Adapter.isNoMore = true;
						mListView_ZhuanTi.setOnScrollListener(null);
					}
				} else {
					// With no new rows, the first call creates the adapter so the placeholder row
					// appears; later calls keep the rows already loaded.
					if (zhuanti_Adapter == null) {
						zhuanti_Adapter = new DataAdapter( activity);
						mListView_ZhuanTi.setAdapter(zhuanti_Adapter);
					} else {
						zhuanti_Adapter.setData(dataList);
					}
					zhuanti_Adapter.notifyDataSetChanged();
					zhuanti_Adapter.isNoMore = true;
					mListView_ZhuanTi.setOnScrollListener(null);
				}
				// Raised after every non-null reply, including an empty one.
				pageIndex ++;
			} else {
				// resp is null after an exception or an empty reply, and the screen is then
				// closed.
				Toast.makeText(activity, HttpConstants.SOCKET_TIMEOUT_EXCEPTION,
						Toast.LENGTH_SHORT).show();
				finish();
			}
		}
	}
	/**
	 * Posts the shared signClassCon to /Training/SignClass. doInBackground always returns 0, and
	 * onPostExecute goes only by resp.
	 */
	class ConfirmChooseAsyn extends
			AsyncTask<Integer, Void,Integer> {
		private Resp<String> resp;
		private boolean needShow;
		public ConfirmChooseAsyn(boolean needShow) {
			this.needShow = needShow;
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progresSystemDialog = CMCPSystemDialog.getCMCPSystemDialog(
					activity, CMCPSystemDialog.DIALOG_PROGRESS,true);
			progresSystemDialog.setContent(getResources().getString(
					R.string.hold_on));
			if (needShow) {
				progresSystemDialog.show();
			}
		}
		@Override
		protected Integer doInBackground(Integer... arg0) {
			try {
				resp = qxtApp.customQxtExchange.sendRequestObject(signClassCon,
						"/Training/SignClass", "POST",String.class);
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
			// A successful sign-up returns RESULT_OK and closes the screen, while a server-side
			// failure keeps the screen open for another choice. A null reply closes it without
			// setting a result.
			if (resp!=null) {
				if (!resp.getState()) {
					Toast.makeText(activity, resp.getErrorMessage() + "", Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(activity, "选班成功！", Toast.LENGTH_SHORT).show();
					setResult(Activity.RESULT_OK);
					finish();
				}
			} else {
				Toast.makeText(activity, HttpConstants.SOCKET_TIMEOUT_EXCEPTION,
						Toast.LENGTH_SHORT).show();
				finish();
			}
		}
	}
	 @Override
	 protected void onDestroy() {
		if (progresSystemDialog != null && progresSystemDialog.isShowing()) {
			progresSystemDialog.dismiss();
		}
		super.onDestroy();
	 } 
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only a first, non-repeated back press returns RESULT_OK and closes the screen, like the
		// home button. super.onKeyDown is never called, and false is returned for every key.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			setResult(Activity.RESULT_OK);
			finish();
		}
		return false;
	}
 
}
