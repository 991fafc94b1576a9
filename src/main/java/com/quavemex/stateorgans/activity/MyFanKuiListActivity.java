/*
 * Shows the logged-in user's feedback entries in a list that loads 20 at a time and fetches the
 * next page when the user scrolls to the bottom. onCreate fills the shared request object with the
 * user id, page size and page index, builds a scroll listener, and starts the first
 * GetMyXuefenListAsyn. Each task posts the request off the UI thread, appends the returned rows to
 * fileList and hands that list to the adapter. It reattaches the scroll listener only when a full
 * page came back. The adapter adds one footer row with empty or finished text, and a null response
 * shows a timeout toast and closes the screen.
 */
package com.quavemex.stateorgans.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.quavemex.stateorgans.R;
import com.quavemex.stateorgans.activity.frame.BaseActivity;
import com.quavemex.stateorgans.datamanager.SharedConfiger;
import com.quavemex.stateorgans.entity.T_FanKui;
import com.quavemex.stateorgans.exchange.factory.HttpConstants;
import com.quavemex.stateorgans.table.OnLineStudySearch;
import com.quavemex.stateorgans.table.Resp;
import com.quavemex.util.CMCPSystemDialog;
import com.quavemex.util.DateUtils;
import com.quavemex.util.exception.ApplicationException;

import java.util.ArrayList;

public class MyFanKuiListActivity extends BaseActivity{
 
	private AbsListView.OnScrollListener listener;
	private GetMyXuefenListAsyn asyTask;
	private MyFanKuiListActivity _this;
	private ListView mListView;
	private FileAdapter adapter;
	private ArrayList<T_FanKui> fileList = new ArrayList<T_FanKui>();
	private OnLineStudySearch recdocSearch=new OnLineStudySearch();
	/**
	 * Next page to request, starting at 1. Each non-null response raises it by one in
	 * onPostExecute, while a failed or data-less response first lowers it in doInBackground, so
	 * the same page is asked for again. Example: page 1 succeeds, giving 2; page 2 fails, dropping
	 * to 1 and then back to 2.
	 */
	private int pageIndex = 1;
	private CMCPSystemDialog progresSystemDialog;
	
	long userID;
 

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		_this =this;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.myfankui_list);
		userID = SharedConfiger.getLongValue(_this, "userId", 0L);
		findViewById();

		recdocSearch.setUsersID(userID+"");
		// Kept as "20" so it matches the result == 20 test in onPostExecute that decides whether
		// another page may exist.
		recdocSearch.setPageSize("20");
		recdocSearch.setPageIndex(pageIndex+"");
		
		listener = new AbsListView.OnScrollListener(){
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				if(adapter!=null&&adapter.isNoMore){
					mListView.setOnScrollListener(null);
					return;
				}
				// Fires when the last row, the footer, is visible. Example: 20 items plus the
				// footer give totalItemCount 21, and a first row of 15 with 6 visible reaches 21,
				// so the next page loads. A total of 1 means only the footer exists. The listener
				// is removed before the task starts so scrolling during the request starts no
				// second task; onPostExecute reattaches it.
				if(totalItemCount != 1&& firstVisibleItem + visibleItemCount == totalItemCount){
					mListView.setOnScrollListener(null);
					asyTask=new GetMyXuefenListAsyn();
					asyTask.execute();
				}
			}				
		};
		
		// The first page loads without any scroll; the listener is attached only after this task
		// returns a full page.
		asyTask=new GetMyXuefenListAsyn();
		asyTask.execute();

	}
	
	@Override
	protected void onDestroy() {
		// Dismisses a dialog still showing so it is not left attached to a destroyed activity.
		if(progresSystemDialog!=null&&progresSystemDialog.isShowing()) progresSystemDialog.dismiss();
		super.onDestroy();
	}
	
	/**
	 * Overload without arguments, distinct from Activity.findViewById(int); must run after
	 * setContentView so the ids resolve.
	 */
	public void findViewById() {
		
		findViewById(R.id.btn_home).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mListView = (ListView) findViewById(R.id.case_list_view);
	}
	class FileAdapter extends BaseAdapter {

		Context mContext;
		LayoutInflater mInflater;
		ArrayList<T_FanKui> mData;
		public boolean isNoMore=false;
		/**
		 * Size seen by the last setData call with a non-null list; it stays 0 until then and
		 * selects the no-data footer text.
		 */
		int count;
		public FileAdapter(Context context) {
			mContext = context;
			mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			if (mData != null) {
				count = mData.size();
			}
		}

		public void setData(ArrayList<T_FanKui> data) {
			mData = data;
			if (mData != null) {
				count = mData.size();
			}
		}

		/**
		 * One more than the data size, so a footer row follows the items; with no data the footer
		 * is the only row.
		 */
		public int getCount() {
			if(mData!=null){
				return mData.size()+1;
			}else{
				return 1;
			} 
		}

		public T_FanKui getItem(int position) {
			return mData.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Inflates a fresh view on each call without using convertView; any position at or past
		 * mData.size() is the footer.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			View tempconvertView;
			if (mData == null || position >= mData.size()) {
				tempconvertView = mInflater.inflate(R.layout.fenye_no_date, null);
				if(count==0){
					((TextView)tempconvertView.findViewById(R.id.text)).setText("暂无数据");
				}else if(isNoMore){
					((TextView)tempconvertView.findViewById(R.id.text)).setText("检索完毕");
				}	
			} else {
				tempconvertView = mInflater.inflate(R.layout.myfankui_list_item, null);
				TextView case_name = (TextView) tempconvertView
						.findViewById(R.id.case_name);
				TextView baomingbegin = (TextView) tempconvertView
						.findViewById(R.id.baomingbegin);
				TextView time = (TextView) tempconvertView
						.findViewById(R.id.case_namebase);
				TextView case_state = (TextView) tempconvertView
						.findViewById(R.id.case_state);
				 
				case_name.setText(getItem(position).getContents()+"");
				time.setText(DateUtils.Sub(getItem(position).getCreateBy())+"");
				String state=getItem(position).getState();
				// State "0" shows the new badge with empty reply text; any other number, or a null
				// state, shows the reply contents and the read badge. A non-numeric state makes
				// Integer.parseInt throw.
				if(state!=null&&Integer.parseInt(getItem(position).getState())==0){
					case_state.setBackgroundDrawable(getResources().getDrawable(R.drawable.button1));
					baomingbegin.setText("");
					case_state.setText("新建");
				}else{
					baomingbegin.setText(getItem(position).getReplayContents()+"");
					case_state.setBackgroundDrawable(getResources().getDrawable(R.drawable.button2));
					case_state.setText("已阅");
				}
				 
			}

			return tempconvertView;
		}
	}
 
	
	@SuppressLint("SimpleDateFormat")
	class GetMyXuefenListAsyn extends AsyncTask<Integer, Void, Integer>{
		T_FanKui[] files;
		Resp<T_FanKui[]> resp;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progresSystemDialog = CMCPSystemDialog.getCMCPSystemDialog(_this, CMCPSystemDialog.DIALOG_PROGRESS, true);
			progresSystemDialog.setContent(getResources().getString(R.string.hold_on));
			progresSystemDialog.show();

		}

		@Override
		protected Integer doInBackground(Integer... params) {
			// Do Http Request and parse data.
			try {
				if(pageIndex==0){
					fileList = new ArrayList<T_FanKui>();
					fileList.clear();
				}
				recdocSearch.setPageIndex(pageIndex+"");
				resp = qxtApp.customQxtExchange.sendRequestObject(recdocSearch, "/SuggestionToSystem/GetSuggestionToSystem", "POST", T_FanKui[].class);
				// files is set only when the server reports success with data; otherwise pageIndex
				// is lowered to cancel the later increment.
				if(resp!=null&&resp.getState()&&resp.getData() != null){
                    files=resp.getData();
				}else{
					pageIndex--;
				}
			} catch (ApplicationException e) {
				e.printStackTrace();
			}
			return files!=null?files.length:0;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			if(progresSystemDialog!=null && progresSystemDialog.isShowing()) progresSystemDialog.dismiss();
			if(resp!=null){
				// After the server's error message is shown, files is null, so the empty branch
				// below ends paging.
				if(!resp.getState()&&resp.getErrorMessage()!=null){
					Toast.makeText(_this,resp.getErrorMessage() , Toast.LENGTH_SHORT).show();
				}
				if(files != null && files.length != 0){
					for(T_FanKui fileOne : files){
						fileList.add(fileOne);
					}
					
					if(adapter==null){
						adapter=new FileAdapter(_this);
						mListView.setAdapter(adapter);
					}
					
					adapter.setData(fileList);
					adapter.notifyDataSetChanged();
					
					
					// Exactly 20 rows means another page may exist. Example: pages of 20 then 7
					// rows; after the second, isNoMore is true and the footer shows the finished
					// text. With exactly 40 rows the third request returns none and the empty
					// branch ends paging.
					if(result == 20){
						adapter.isNoMore=false;
						mListView.setOnScrollListener(listener);
					}else{
						adapter.isNoMore=true;
						mListView.setOnScrollListener(null);
					}
				}else{

					// A new adapter here gets no data, so count is 0 and the footer shows the
					// no-data text; an existing adapter keeps its accumulated rows.
					if(adapter==null){
						adapter=new FileAdapter(_this);
						mListView.setAdapter(adapter);
					}else{
						adapter.setData(fileList);	
					}
					adapter.notifyDataSetChanged();
					adapter.isNoMore=true;
					mListView.setOnScrollListener(null);
				}
				pageIndex++;
			}else{
				Toast.makeText(_this, HttpConstants.SOCKET_TIMEOUT_EXCEPTION, Toast.LENGTH_SHORT).show();
				finish();
			}
		}

	}
 	

}
