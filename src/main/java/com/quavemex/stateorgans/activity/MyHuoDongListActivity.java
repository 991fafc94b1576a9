/*
 * Lists the logged-in user's projects 20 at a time, loading the next page when the user scrolls to
 * the bottom, and filters them by the search_biaoti and search_wenhao fields in a panel that the
 * search button shows or hides. onCreate fills the shared request object with the user id, page
 * size and page index and starts the first GetMyXuefenListAsyn. Each task posts the request in the
 * background, appends the rows to fileList and reattaches the scroll listener only after a full
 * page. Running a search resets the page and the list, stores the filters on the same request
 * object and starts a new task. Each row's status comes from comparing the current time with its
 * modifyBy time.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.quavemex.stateorgans.R;
import com.quavemex.stateorgans.activity.frame.BaseActivity;
import com.quavemex.stateorgans.datamanager.SharedConfiger;
import com.quavemex.stateorgans.entity.T_MyHuoDongMain;
import com.quavemex.stateorgans.exchange.factory.HttpConstants;
import com.quavemex.stateorgans.table.OnLineStudySearch;
import com.quavemex.stateorgans.table.Resp;
import com.quavemex.util.CMCPSystemDialog;
import com.quavemex.util.DateUtils;
import com.quavemex.util.exception.ApplicationException;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class MyHuoDongListActivity extends BaseActivity{
 
	private AbsListView.OnScrollListener listener;
	private GetMyXuefenListAsyn asyTask;
	private MyHuoDongListActivity _this;
	private ListView mListView;
	private FileAdapter adapter;
	private ArrayList<T_MyHuoDongMain> fileList = new ArrayList<T_MyHuoDongMain>();
	private OnLineStudySearch recdocSearch=new OnLineStudySearch();
	/**
	 * Next page to request, starting at 1 and reset to 1 by a search. Each non-null response adds
	 * one in onPostExecute, while a failed or empty response first subtracts one in
	 * doInBackground, so the same page is requested again.
	 */
	private int pageIndex = 1;
	private CMCPSystemDialog progresSystemDialog;
	private LinearLayout search_lin;
	long userID;
	private Button imbtn_search;
    private EditText search_wenhao,search_biaoti;
    private ImageView search;
    private TextView type;
   
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		_this =this;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.myhuodong_list);
		userID = SharedConfiger.getLongValue(_this, "userId", 0L);
		findViewById();

		recdocSearch.setUsersID(userID+"");
		// "20" must match the result == 20 check in onPostExecute that decides whether paging
		// continues.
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
				// Loads the next page once the footer row is visible. With 20 items plus the
				// footer, totalItemCount is 21, and a first row of 15 with 6 visible reaches it.
				// The listener is detached before the task starts so scrolling during the request
				// cannot start another.
				if(totalItemCount != 1&& firstVisibleItem + visibleItemCount == totalItemCount){
					mListView.setOnScrollListener(null);
					asyTask=new GetMyXuefenListAsyn();
					asyTask.execute();
				}
			}				
		};
		
		asyTask=new GetMyXuefenListAsyn();
		asyTask.execute();

	}
	
	@Override
	protected void onDestroy() {
		if(progresSystemDialog!=null&&progresSystemDialog.isShowing()) progresSystemDialog.dismiss();
		super.onDestroy();
	}
	
	public void findViewById() {
		
		findViewById(R.id.btn_home).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mListView = (ListView) findViewById(R.id.case_list_view);
		//过滤搜索
		search_lin=(LinearLayout) findViewById(R.id.search_lin);
		// Only toggles the filter panel between visible and gone; it does not start a search.
		imbtn_search=(Button) findViewById(R.id.imbtn_search);
		imbtn_search.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(search_lin.getVisibility()==View.VISIBLE){
					search_lin.setVisibility(View.GONE);
				}else{
					search_lin.setVisibility(View.VISIBLE);
				}
			}
		});
        //select title
	 	search_biaoti=(EditText) findViewById(R.id.search_biaoti);
	 	search_wenhao=(EditText) findViewById(R.id.search_wenhao);
	 	
	 	search=(ImageView) findViewById(R.id.search);
	 	search.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Restarts paging from page 1 and empties the shared list. The adapter receives
				// the empty list, so old rows vanish and count drops to 0 while the new request
				// runs.
				pageIndex=1;
				fileList.clear();
				if(adapter!=null){ adapter.setData(fileList); adapter.notifyDataSetChanged(); }
				search_lin.setVisibility(View.GONE);
				// Both filters are trimmed and stored on the shared request object, so later
				// scroll-triggered pages keep using them until the next search.
				recdocSearch.setTitle(search_biaoti.getText().toString().trim());
				recdocSearch.setWenHao(search_wenhao.getText().toString().trim());
				 
				// The task is held only in a local variable; asyTask still refers to the previous
				// load.
				GetMyXuefenListAsyn asys=new GetMyXuefenListAsyn();
				 asys.execute();
			}
		});
		
	}
	
	 
	
	class FileAdapter extends BaseAdapter {

		Context mContext;
		LayoutInflater mInflater;
		ArrayList<T_MyHuoDongMain> mData;
		public boolean isNoMore=false;
		int count;
		public FileAdapter(Context context) {
			mContext = context;
			mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			if (mData != null) {
				count = mData.size();
			}
		}

		public void setData(ArrayList<T_MyHuoDongMain> data) {
			mData = data;
			if (mData != null) {
				count = mData.size();
			}
		}

		/**
		 * Data size plus one footer row; with no data the footer is the only row.
		 */
		public int getCount() {
			if(mData!=null){
				return mData.size()+1;
			}else{
				return 1;
			} 
		}

		public T_MyHuoDongMain getItem(int position) {
			return mData.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		@SuppressLint({ "SimpleDateFormat", "ResourceAsColor" })
		public View getView(int position, View convertView, ViewGroup parent) {
			View tempconvertView;
			if (mData == null || position >= mData.size()) {
				tempconvertView = mInflater.inflate(R.layout.fenye_no_date, null);
				// count 0 shows the no-data text, otherwise isNoMore shows the finished text; if
				// neither holds, the layout's own text stays.
				if(count==0){
					((TextView)tempconvertView.findViewById(R.id.text)).setText("暂无数据");
				}else if(isNoMore){
					((TextView)tempconvertView.findViewById(R.id.text)).setText("检索完毕");
				}	
			} else {
				tempconvertView = mInflater.inflate(R.layout.myhuodong_list_item, null);
				TextView case_name = (TextView) tempconvertView
						.findViewById(R.id.case_name);
				TextView baomingbegin = (TextView) tempconvertView
						.findViewById(R.id.baomingbegin);
				TextView baomingend = (TextView) tempconvertView
						.findViewById(R.id.baomingend);
				 
				TextView case_state = (TextView) tempconvertView
						.findViewById(R.id.case_state);
				case_name.setText(getItem(position).getProjectName()+"");
				
				// Both values are turned into strings, so a null field shows as "null" in the row
				// and then fails the date parse below.
				String create = getItem(position).getCreateBy()+"";
				String modify = getItem(position).getModifyBy()+"";
				 
				baomingbegin.setText(create+"");
				baomingend.setText(modify+""); 
				//设置状态显示

				DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		        // Both calendars start at the current time; each is overwritten only if its string
		        // parses with the pattern yyyy-MM-dd HH:mm:ss.
		        Calendar c1 = Calendar.getInstance();
		        Calendar c2 = Calendar.getInstance();

		        try{
		            // 将字符串形式的时间转化为Date类型的时间
		            c1.setTime(df.parse(DateUtils.getNowDate()));
		            // Appending ":59" turns a minute-precision value ending in 14:30 into
		            // 14:30:59, so the row counts as running through the whole of that minute. A
		            // value that already carries seconds does not parse.
		            c2.setTime(df.parse(modify+":59"));
		             
		        }
		        catch (ParseException e)
		        {
		            // On a parse error the calendar keeps its getInstance time, and the comparison
		            // below still runs on it.
		            System.err.println("格式不正确");
		        }
		        // A positive result means the current time is past the modifyBy time, so the row
		        // gets the finished text and button2; equal or earlier gets the ongoing text and
		        // button1. Example: a modifyBy ending in 14:30 is ongoing through 14:30:59 and
		        // finished from 14:31:00.
		        int result = c1.compareTo(c2);
		        if (result > 0) {
		            System.out.println("c1小于c2");
		            case_state.setBackgroundDrawable(getResources().getDrawable(R.drawable.button2));
		            case_state.setText("已完成 ");
		        } else {
		            System.out.println("c1大于c2");
		            case_state.setBackgroundDrawable(getResources().getDrawable(R.drawable.button1));
		            case_state.setText("进行中");
		        }
			}
		
			return tempconvertView;
		}
	}
 
	
	@SuppressLint("SimpleDateFormat")
	class GetMyXuefenListAsyn extends AsyncTask<Integer, Void, Integer>{
		T_MyHuoDongMain[] files;
		Resp<T_MyHuoDongMain[]> resp;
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
				// When pageIndex is 0, a new empty list replaces fileList before the request.
				if(pageIndex==0){
					fileList = new ArrayList<T_MyHuoDongMain>();
					fileList.clear();
				}
				// Copied into the request on every run because scrolling and searching change
				// pageIndex between loads.
				recdocSearch.setPageIndex(pageIndex+"");
				resp = qxtApp.customQxtExchange.sendRequestObject(recdocSearch, "/PersonalCenter/GetProjectInfo", "POST", T_MyHuoDongMain[].class);
				// Only a successful response with data fills files; otherwise pageIndex is lowered
				// to offset the increment in onPostExecute.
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
			// A null resp means no response was obtained, so the activity shows the timeout text
			// and closes.
			if(resp!=null){
				if(!resp.getState()&&resp.getErrorMessage()!=null){
					Toast.makeText(_this,resp.getErrorMessage() , Toast.LENGTH_SHORT).show();
				}
				if(files != null && files.length != 0){
					for(T_MyHuoDongMain fileOne : files){
						fileList.add(fileOne);
					}
					
					if(adapter==null){
						adapter=new FileAdapter(_this);
						mListView.setAdapter(adapter);
					}
					
					adapter.setData(fileList);
					adapter.notifyDataSetChanged();
					
					
					// A full page of 20 keeps the listener; fewer rows mark the end. Example: 20
					// then 7 rows leave 27 items and the finished footer.
					if(result == 20){
						adapter.isNoMore=false;
						mListView.setOnScrollListener(listener);
					}else{
						adapter.isNoMore=true;
						mListView.setOnScrollListener(null);
					}
				}else{

					// After a search that returns nothing, the existing adapter receives the empty
					// fileList, count becomes 0 and the footer shows the no-data text; a newly
					// created adapter also has count 0.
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
