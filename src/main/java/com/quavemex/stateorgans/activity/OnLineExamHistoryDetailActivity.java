/*
 * Shows the questions of one past exam result, grouped into single-choice, multiple-choice and
 * judgment lists. onCreate reads ExamResultID and PaperID from the launching intent and the stored
 * user id, fills onlineExamDetailSearch, and starts GetExamDetailtAsyn. That task posts the search
 * to /Exam/GetExamDetail off the UI thread, then splits the returned array by question type into
 * three lists, each backing its own adapter and NestedListView. Four MyTextView tabs and three
 * header rows (rl_01 to rl_03) switch which of the three lists is visible. findViewById() must run
 * before setListeners(), because the listeners use the views it assigns.
 */
package com.quavemex.stateorgans.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.quavemex.adapter.tool.HisToryDanXuanListAdapter;
import com.quavemex.adapter.tool.HisToryDuoXuanListAdapter;
import com.quavemex.adapter.tool.HisToryPanDuanListAdapter;
import com.quavemex.adapter.tool.MyTextView;
import com.quavemex.stateorgans.R;
import com.quavemex.stateorgans.activity.frame.BaseActivity;
import com.quavemex.stateorgans.datamanager.SharedConfiger;
import com.quavemex.stateorgans.entity.T_OnLineExamTiMu;
import com.quavemex.stateorgans.exchange.factory.HttpConstants;
import com.quavemex.stateorgans.table.OnLineExamSearch;
import com.quavemex.stateorgans.table.Resp;
import com.quavemex.util.CMCPSystemDialog;
import com.quavemex.util.NestedListView;
import com.quavemex.util.exception.ApplicationException;

import java.util.ArrayList;

//往期试题
public class OnLineExamHistoryDetailActivity extends BaseActivity {
	
	/**
	 * Holds this so the anonymous listeners and the inner AsyncTask can pass the activity as a
	 * Context, since this inside them refers to the inner object.
	 */
	private OnLineExamHistoryDetailActivity activity;
	ImageView im1,im2,im3;
	TextView tv1,tv2,tv3,tvv1,tvv2,tvv3;
	long userID;
	MyTextView type1,type2,type3,type4;
	RelativeLayout rl_01,rl_02,rl_03;
	String ExamResultID,PaperID;
	private NestedListView mListView_AllTiMuDanXuan;
	private NestedListView mListView_AllTiMuDuoXuan;
	private NestedListView mListView_AllTiMuPanDuan;
	private HisToryDanXuanListAdapter all_DanxuanTiMu_Adapter;
	private HisToryDuoXuanListAdapter all_DuoxuanTiMu_Adapter;
	private HisToryPanDuanListAdapter all_PanDuanTiMu_Adapter;
	private CMCPSystemDialog progresSystemDialog;
	private OnLineExamSearch  onlineExamDetailSearch=new OnLineExamSearch ();  //查询、
	private GetExamDetailtAsyn DetailAsynTask;
	private ScrollView myScrollView;
	/**
	 * Passed to the task to decide whether the progress dialog is shown; it is set to false once a
	 * non-empty question array has been grouped.
	 */
	boolean isFirstLoad=true;
	
	/**
	 * The typed lists below hold subsets of this one by QuestionType; a question whose type is
	 * none of the three strings is kept only here. The lists are appended to and never cleared, so
	 * a second load would add to them rather than replace them.
	 */
	private ArrayList<T_OnLineExamTiMu> allTiMuList=new ArrayList<T_OnLineExamTiMu>();  //所有试题
	private ArrayList<T_OnLineExamTiMu> danXuanTiMuList=new ArrayList<T_OnLineExamTiMu>(); //单选题
	private ArrayList<T_OnLineExamTiMu> duoXuanTiMuList=new ArrayList<T_OnLineExamTiMu>();  //多选题
	private ArrayList<T_OnLineExamTiMu> panDuanTiMuList=new ArrayList<T_OnLineExamTiMu>(); //判断题
	/**
	 * Set when a row of the single-choice list is clicked.
	 */
	T_OnLineExamTiMu currentTiMu;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity=this;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.myhistryonlineexam); //试题
		// The launching intent must carry extras with both keys; getExtras() is dereferenced
		// directly.
		ExamResultID=getIntent().getExtras().getString("ExamResultID");
		PaperID=getIntent().getExtras().getString("PaperID");
		// Falls back to 0 when nothing is stored under "userId", and is sent as its decimal
		// string, so the fallback goes out as "0".
		userID = SharedConfiger.getLongValue(activity, "userId", 0L);
		findViewById();
		setListeners();
		onlineExamDetailSearch.setPaperID(PaperID);
		onlineExamDetailSearch.setUsersID(userID+"");
		onlineExamDetailSearch.setExamResultID(ExamResultID);
		// Started last, because doInBackground reads the search fields set just above and
		// onPostExecute writes into the views that findViewById() assigned.
		new GetExamDetailtAsyn(isFirstLoad).execute();
	}

	/**
	 * Handler for the first tab: highlights t, greys type2 to type4, shows all three header rows
	 * and opens only the single-choice list. Only type2 to type4 are greyed, so t is expected to
	 * be type1.
	 */
	public void allData(MyTextView t){
		 t.setTextColor(getResources().getColor(R.color.white));
		 t.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_blue));
		 type2.setTextColor(getResources().getColor(R.color.black));
		 type2.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_grey));
		 type3.setTextColor(getResources().getColor(R.color.black));
		 type3.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_grey));
		 type4.setTextColor(getResources().getColor(R.color.black));
		 type4.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_grey));
		rl_01.setVisibility(View.VISIBLE);
		rl_02.setVisibility(View.VISIBLE);
		rl_03.setVisibility(View.VISIBLE);
		mListView_AllTiMuDanXuan.setVisibility(View.VISIBLE);
		mListView_AllTiMuDuoXuan.setVisibility(View.GONE);
		mListView_AllTiMuPanDuan.setVisibility(View.GONE);
		// Resets the outer scroll so the newly shown list starts at its top; the other tab
		// handlers end the same way.
		myScrollView.scrollTo(0, 0);
	}
	
	/**
	 * Handler for the second tab. It hides the three header rows so only the single-choice list
	 * remains, with no expand or collapse row above it. It greys type1, type3 and type4 around the
	 * highlighted t.
	 */
	public void danxuanData(MyTextView t){
		 t.setTextColor(getResources().getColor(R.color.white));
		 t.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_blue));
		 type1.setTextColor(getResources().getColor(R.color.black));
		 type1.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_grey));
		 type3.setTextColor(getResources().getColor(R.color.black));
		 type3.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_grey));
		 type4.setTextColor(getResources().getColor(R.color.black));
		 type4.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_grey));
		rl_01.setVisibility(View.GONE);
		rl_02.setVisibility(View.GONE);
		rl_03.setVisibility(View.GONE);
		mListView_AllTiMuDanXuan.setVisibility(View.VISIBLE);
		mListView_AllTiMuDuoXuan.setVisibility(View.GONE);
		mListView_AllTiMuPanDuan.setVisibility(View.GONE);
		myScrollView.scrollTo(0, 0);
	}
	
	/**
	 * Same pattern as danxuanData, leaving only the multiple-choice list visible and greying
	 * type1, type2 and type4.
	 */
	public void duoxuanData(MyTextView t){
		 t.setTextColor(getResources().getColor(R.color.white));
		 t.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_blue));
		 type1.setTextColor(getResources().getColor(R.color.black));
		 type1.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_grey));
		 type2.setTextColor(getResources().getColor(R.color.black));
		 type2.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_grey));
		 type4.setTextColor(getResources().getColor(R.color.black));
		 type4.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_grey));
		rl_01.setVisibility(View.GONE);
		rl_02.setVisibility(View.GONE);
		rl_03.setVisibility(View.GONE);
		mListView_AllTiMuDanXuan.setVisibility(View.GONE);
		mListView_AllTiMuDuoXuan.setVisibility(View.VISIBLE);
		mListView_AllTiMuPanDuan.setVisibility(View.GONE);
		myScrollView.scrollTo(0, 0);
	}
	
	/**
	 * Same pattern, leaving only the judgment list visible and greying type1 to type3.
	 */
	public void panduanData(MyTextView t){
		 t.setTextColor(getResources().getColor(R.color.white));
		 t.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_blue));
		 type1.setTextColor(getResources().getColor(R.color.black));
		 type1.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_grey));
		 type2.setTextColor(getResources().getColor(R.color.black));
		 type2.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_grey));
		 type3.setTextColor(getResources().getColor(R.color.black));
		 type3.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_grey));
		rl_01.setVisibility(View.GONE);
		rl_02.setVisibility(View.GONE);
		rl_03.setVisibility(View.GONE);
		mListView_AllTiMuDanXuan.setVisibility(View.GONE);
		mListView_AllTiMuDuoXuan.setVisibility(View.GONE);
		mListView_AllTiMuPanDuan.setVisibility(View.VISIBLE);
		myScrollView.scrollTo(0, 0);
	}
	
	@Override
	protected void onDestroy() {
		// Dismisses a dialog that is still showing, for example when the activity closes while the
		// request is running, so it is not left attached to a destroyed window.
		if (progresSystemDialog != null && progresSystemDialog.isShowing()) {
			progresSystemDialog.dismiss();
		}
		
		super.onDestroy();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	/**
	 * Takes no arguments, so the calls inside resolve to Activity.findViewById(int). Besides
	 * assigning fields, it wires the four tabs to their handlers and the home button to finish().
	 */
	public void findViewById(){
		rl_01=(RelativeLayout)findViewById(R.id.rl_01);
		tv1=(TextView)findViewById(R.id.tv1);
		im1=(ImageView)findViewById(R.id.im1);
		tvv1=(TextView)findViewById(R.id.tvv1);
		
		rl_02=(RelativeLayout)findViewById(R.id.rl_02);
		tv2=(TextView)findViewById(R.id.tv2);
		im2=(ImageView)findViewById(R.id.im2);
		tvv2=(TextView)findViewById(R.id.tvv2);
		
		rl_03=(RelativeLayout)findViewById(R.id.rl_03);
		tv3=(TextView)findViewById(R.id.tv3);
		im3=(ImageView)findViewById(R.id.im3);
		tvv3=(TextView)findViewById(R.id.tvv3);
		
		
		type1=(MyTextView)findViewById(R.id.type1);
		type1.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				allData(type1);
			}});
		type2=(MyTextView)findViewById(R.id.type2);
		type2.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				danxuanData(type2);
			}});
		type3=(MyTextView)findViewById(R.id.type3);
		type3.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				duoxuanData(type3);
			}});
		type4=(MyTextView)findViewById(R.id.type4);
		type4.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				panduanData(type4);
			}});
			
		
		findViewById(R.id.btn_home).setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						finish();
					}
				});
		
		mListView_AllTiMuDanXuan=(NestedListView)findViewById(R.id.danxuan_list_view);
		mListView_AllTiMuDuoXuan=(NestedListView)findViewById(R.id.duoxuan_list_view);
		mListView_AllTiMuPanDuan=(NestedListView)findViewById(R.id.panduan_list_view);
		myScrollView=(ScrollView)findViewById(R.id.scrollview);
		
		// The bounds and null check keeps get() from throwing when the clicked position falls
		// outside danXuanTiMuList, for instance before the data has loaded.
		mListView_AllTiMuDanXuan.setOnItemClickListener(new OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
						if (position >= 0 && position < danXuanTiMuList.size()&& danXuanTiMuList.get(position) != null) {
							currentTiMu = danXuanTiMuList.get(position);
							 Intent toDetail=new Intent(activity,OnLineStudyDetailActivity.class);  //学习详情
							 toDetail.putExtra("T_OnLineStudyMain", currentTiMu);
						}
					}
				});
		
	}
	/**
	 * Makes each header row toggle its own list. If that list is on screen, it is hidden and its
	 * row is marked "展开". Otherwise it becomes the only visible list: its row is marked "收起" and
	 * the other two rows "展开".
	 */
	public void setListeners(){
		rl_01.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				 // isShown() is true only when the view and all its ancestors are visible, so a
				 // list inside a hidden parent counts as not shown and takes the expand branch.
				 if(mListView_AllTiMuDanXuan.isShown()){
					 mListView_AllTiMuDanXuan.setVisibility(View.GONE);
					 im1.setBackgroundDrawable(getResources().getDrawable(R.drawable.expander_ic_minimized));
					 tv1.setText("展开");
					 myScrollView.scrollTo(0, 0);
				 }else{
					  mListView_AllTiMuDanXuan.setVisibility(View.VISIBLE);
					  mListView_AllTiMuDuoXuan.setVisibility(View.GONE);
					  mListView_AllTiMuPanDuan.setVisibility(View.GONE);
					  im1.setBackgroundDrawable(getResources().getDrawable(R.drawable.expander_ic_maximized));
					  tv1.setText("收起");
					  im2.setBackgroundDrawable(getResources().getDrawable(R.drawable.expander_ic_minimized));
					  tv2.setText("展开");
					  im3.setBackgroundDrawable(getResources().getDrawable(R.drawable.expander_ic_minimized));
					  tv3.setText("展开");
					  myScrollView.scrollTo(0, 0);
				 }
				}});
		
		
		rl_02.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				 if(mListView_AllTiMuDuoXuan.isShown()){
					 mListView_AllTiMuDuoXuan.setVisibility(View.GONE);
					 im2.setBackgroundDrawable(getResources().getDrawable(R.drawable.expander_ic_minimized));
					 tv2.setText("展开");
					 myScrollView.scrollTo(0, 0);
				 }else{
					  mListView_AllTiMuDanXuan.setVisibility(View.GONE);
					  mListView_AllTiMuDuoXuan.setVisibility(View.VISIBLE);
					  mListView_AllTiMuPanDuan.setVisibility(View.GONE);
					  im1.setBackgroundDrawable(getResources().getDrawable(R.drawable.expander_ic_minimized));
					  tv1.setText("展开");
					  im2.setBackgroundDrawable(getResources().getDrawable(R.drawable.expander_ic_maximized));
					  tv2.setText("收起");
					  im3.setBackgroundDrawable(getResources().getDrawable(R.drawable.expander_ic_minimized));
					  tv3.setText("展开");
					  myScrollView.scrollTo(0, 0);
				 }
				}});
		
	rl_03.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				 if(mListView_AllTiMuPanDuan.isShown()){
					 mListView_AllTiMuPanDuan.setVisibility(View.GONE);
					 im3.setBackgroundDrawable(getResources().getDrawable(R.drawable.expander_ic_minimized));
					 tv3.setText("展开");
					 myScrollView.scrollTo(0, 0);
				 }else{
					 mListView_AllTiMuDanXuan.setVisibility(View.GONE);
					  mListView_AllTiMuDuoXuan.setVisibility(View.GONE);
					  mListView_AllTiMuPanDuan.setVisibility(View.VISIBLE);
					  im1.setBackgroundDrawable(getResources().getDrawable(R.drawable.expander_ic_minimized));
					  tv1.setText("展开");
					  im2.setBackgroundDrawable(getResources().getDrawable(R.drawable.expander_ic_minimized));
					  tv2.setText("展开");
					  im3.setBackgroundDrawable(getResources().getDrawable(R.drawable.expander_ic_maximized));
					  tv3.setText("收起");
					  myScrollView.scrollTo(0, 0);
				 }
				}});
	}

	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
	}

	/**
	 * The Integer parameters are unused. The result is the number of questions returned, or 0 when
	 * the request fails or returns nothing.
	 */
	class GetExamDetailtAsyn extends AsyncTask<Integer, Void, Integer> {
		private boolean needShow;
		public GetExamDetailtAsyn(boolean needShow) {
			super();
			this.needShow = needShow;
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog is created on every run, so progresSystemDialog is non-null from here on;
			// it is only shown when needShow is true.
			progresSystemDialog = CMCPSystemDialog.getCMCPSystemDialog(activity, CMCPSystemDialog.DIALOG_PROGRESS, true);
			progresSystemDialog.setContent(getResources().getString(R.string.hold_on));
			if(needShow){
			progresSystemDialog.show();
			}
		}
		/**
		 * A non-null resp means the server answered, even if its state is false. A null resp means
		 * no response or an ApplicationException.
		 */
		Resp<T_OnLineExamTiMu[]> resp;
		/**
		 * resp and files are written in doInBackground and read in onPostExecute, which AsyncTask
		 * runs on the UI thread after doInBackground returns.
		 */
		T_OnLineExamTiMu[] files;

		@Override
		protected Integer doInBackground(Integer... arg0) {
			try {
				resp = qxtApp.customQxtExchange
						.sendRequestObject(onlineExamDetailSearch,"/Exam/GetExamDetail","POST",T_OnLineExamTiMu[].class);
				// files is set only when the server reports success with data; otherwise it stays
				// null and the task returns 0. An ApplicationException is printed and leaves resp
				// null.
				if (resp != null && resp.getState() && resp.getData() != null) {
					files = resp.getData();
				}
			} catch (ApplicationException e) {
				e.printStackTrace();
			}
			// For example, a response holding 12 questions yields 12, and a failed state yields 0.
			return files != null ? files.length : 0;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			// Three outcomes follow. If resp is null, a timeout message is shown and the activity
			// finishes. If the state is false, the error is shown and the code falls through to
			// attach adapters over the still-empty lists. If data came back, it is grouped and
			// shown.
			if (resp != null) {
				if (!resp.getState()) {
					if (progresSystemDialog != null && progresSystemDialog.isShowing()) {
						progresSystemDialog.dismiss();
					}
					// The "" + concatenation always produces a String, so a null error message is
					// shown as "null" instead of throwing.
					Toast.makeText(activity, ""+resp.getErrorMessage(), Toast.LENGTH_SHORT).show();
				}
				if (files != null && files.length != 0) {
					isFirstLoad=false;
				for(T_OnLineExamTiMu file:files){
					allTiMuList.add(file);
					// The literal is compared against the type, so a null QuestionType matches
					// none of the branches instead of throwing.
					if("Single".equals(file.getQuestionType())){  //根据习题类型来分组
						danXuanTiMuList.add(file);
					}else if("Multiple".equals(file.getQuestionType())){
						duoXuanTiMuList.add(file);
					}else if("Judgment".equals(file.getQuestionType())){
						panDuanTiMuList.add(file);
					}
				}
				
				// The headers show the group sizes; for example, five single-choice questions give
				// "单选题(5题)".
				tvv1.setText("单选题"+"("+danXuanTiMuList.size()+"题)"); 
				tvv2.setText("多选题"+"("+duoXuanTiMuList.size()+"题)"); 
				tvv3.setText("判断题"+"("+panDuanTiMuList.size()+"题)"); 
				all_DanxuanTiMu_Adapter = new HisToryDanXuanListAdapter(activity);
				all_DanxuanTiMu_Adapter.setData(danXuanTiMuList);
				mListView_AllTiMuDanXuan.setAdapter(all_DanxuanTiMu_Adapter);
				
				all_DuoxuanTiMu_Adapter = new HisToryDuoXuanListAdapter(activity);
				all_DuoxuanTiMu_Adapter.setData(duoXuanTiMuList);
				mListView_AllTiMuDuoXuan.setAdapter(all_DuoxuanTiMu_Adapter);		
				
				all_PanDuanTiMu_Adapter = new HisToryPanDuanListAdapter(activity);
				all_PanDuanTiMu_Adapter.setData(panDuanTiMuList);
				mListView_AllTiMuPanDuan.setAdapter(all_PanDuanTiMu_Adapter);
				}else{
					  // When no questions came back, adapters are still attached over the
					  // (possibly empty) lists, so each list view has an adapter either way.
					  all_DanxuanTiMu_Adapter = new HisToryDanXuanListAdapter(activity);
					  all_DanxuanTiMu_Adapter.setData(danXuanTiMuList);
					  mListView_AllTiMuDanXuan.setAdapter(all_DanxuanTiMu_Adapter);
						
					  all_DuoxuanTiMu_Adapter = new HisToryDuoXuanListAdapter(activity);
					  all_DuoxuanTiMu_Adapter.setData(duoXuanTiMuList);
					  mListView_AllTiMuDuoXuan.setAdapter(all_DuoxuanTiMu_Adapter);		
						
					  all_PanDuanTiMu_Adapter = new HisToryPanDuanListAdapter(activity);
					  all_PanDuanTiMu_Adapter.setData(panDuanTiMuList);
					  mListView_AllTiMuPanDuan.setAdapter(all_PanDuanTiMu_Adapter);
				}
				// Dismissed here for both the grouped and the empty case; the failed-state branch
				// above may already have dismissed it, which the isShowing() check tolerates.
				if (progresSystemDialog != null && progresSystemDialog.isShowing()) {
					progresSystemDialog.dismiss();
				}
				myScrollView.scrollTo(0, 0);
			} else {
				if (progresSystemDialog != null && progresSystemDialog.isShowing()) {
					progresSystemDialog.dismiss();
				}
				Toast.makeText(activity, HttpConstants.SOCKET_TIMEOUT_EXCEPTION, Toast.LENGTH_SHORT).show();

				// Closes the screen when there was no response at all, since there is nothing to
				// show.
				finish();
			}
		}

	}
	
	
}
