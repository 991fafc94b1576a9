/*
 * Shows the signed-in user's credit records as a paged list, 20 per request, with an optional
 * search by title and WenHao. Each GetMyXuefenListAsyn run sends `recdocSearch` with the current
 * `pageIndex` to "/PersonalCenter/GetCreditsInfo". It then appends the returned records to
 * `fileList` and gives that list to `FileAdapter`. The scroll listener starts the next run once
 * the last row is visible. `onPostExecute` attaches that listener only after a full page, so
 * loading stops when a short or empty page arrives. A search resets the page to 1, clears the list
 * and starts over with the new filters.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.quavemex.stateorgans.R;
import com.quavemex.stateorgans.activity.frame.BaseActivity;
import com.quavemex.stateorgans.datamanager.SharedConfiger;
import com.quavemex.stateorgans.entity.T_MyXueFenMain;
import com.quavemex.stateorgans.exchange.factory.HttpConstants;
import com.quavemex.stateorgans.table.OnLineStudySearch;
import com.quavemex.stateorgans.table.Resp;
import com.quavemex.util.CMCPSystemDialog;
import com.quavemex.util.exception.ApplicationException;

import java.util.ArrayList;

public class MyXueFenListActivity extends BaseActivity {

	private GetMyXuefenListAsyn asyTask;
	private FileAdapter adapter;
	private MyXueFenListActivity _this;
	private ListView mListView; 
	/**
	 * Built once in onCreate and attached to or removed from the list view as paging allows; it
	 * never runs while detached.
	 */
	private AbsListView.OnScrollListener listener; 
	/**
	 * Holds every record loaded so far across pages; the adapter is given this same list object.
	 */
	private ArrayList<T_MyXueFenMain> fileList = new ArrayList<T_MyXueFenMain>();
	private OnLineStudySearch recdocSearch = new OnLineStudySearch();
	/**
	 * Number of the next page to request, starting at 1; it is advanced only in onPostExecute.
	 */
	private int pageIndex = 1;
	private TextView type;
	private CMCPSystemDialog progresSystemDialog;
	long userID;
	private LinearLayout search_lin;
	private Button imbtn_search;
	private EditText search_biaoti,search_wenhao;
	private ImageView search;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		_this = this;
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.myxuefen_list);
		// Falls back to 0 when no "userId" is stored; the value is sent as text in the request.
		userID = SharedConfiger.getLongValue(_this, "userId", 0L);
		findViewById();
		recdocSearch.setUsersID(userID+"");
		recdocSearch.setPageSize("20");
		recdocSearch.setPageIndex(pageIndex+"");
		// Loads the next page once the list is scrolled to its end
		listener = new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Paging has ended, so the listener removes itself and no further request is made.
				if(adapter != null && adapter.isNoMore){
					mListView.setOnScrollListener(null);
				}else if(totalItemCount != 1 && (firstVisibleItem + visibleItemCount) == totalItemCount){  
					mListView.setOnScrollListener(null);		
					asyTask = new GetMyXuefenListAsyn();  
			        asyTask.execute();  
				}
				
			}  
		};  
		// First page, using the pageIndex of 1 already set on the request.
		asyTask = new GetMyXuefenListAsyn();  
        asyTask.execute();  
	}

	@Override
	protected void onDestroy() {
		// Closes a dialog left open by a running task before the activity's window goes away.
		if (progresSystemDialog != null && progresSystemDialog.isShowing())
			progresSystemDialog.dismiss();
		super.onDestroy();
	}
	
	public void findViewById() {
		findViewById(R.id.btn_home).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						MyXueFenListActivity.this.finish();
					}
		});
		mListView = (ListView) findViewById(R.id.case_list_view);
		search_lin=(LinearLayout) findViewById(R.id.search_lin);
		imbtn_search=(Button) findViewById(R.id.imbtn_search);
		imbtn_search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(search_lin.getVisibility()==View.VISIBLE){
					search_lin.setVisibility(View.GONE);
				}else{
					search_lin.setVisibility(View.VISIBLE);
				}
			}
		});
		search_biaoti=(EditText) findViewById(R.id.search_biaoti);
		search_wenhao=(EditText) findViewById(R.id.search_wenhao);
		search=(ImageView) findViewById(R.id.search);
		search.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Restarts paging: the list is emptied and redrawn at once, so old rows vanish
				// before the filtered results arrive.
				pageIndex=1;
				fileList.clear();
				if(adapter != null){
					adapter.notifyDataSetChanged();
				}
				search_lin.setVisibility(View.GONE);
				String biaoti=search_biaoti.getText().toString().trim();
				String search_cyry=search_wenhao.getText().toString().trim();
				recdocSearch.setTitle(biaoti);
				recdocSearch.setWenHao(search_cyry);
				// The task sends the updated filters because it reads the same shared
				// `recdocSearch` object.
				new GetMyXuefenListAsyn().execute();  
			}
		});
	
	}
	
	class FileAdapter extends BaseAdapter {
        Context mContext;
        /**
         * Size of the data at the last setData call; the footer uses 0 here to show the empty-list
         * message.
         */
        int count;
        LayoutInflater mInflater;
        ArrayList<T_MyXueFenMain> mData;

        public boolean isNoMore = false;
        public FileAdapter(Context context) {
            mContext = context;
            mInflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if(mData != null){
            	count = mData.size();
            }
        }

        public void setData(ArrayList<T_MyXueFenMain> data) {
            mData = data;
            if(mData != null){
            	count = mData.size();
            }
        }

        // One extra row at the end for the status footer
        @Override
        public int getCount() {
            // The extra last position is the footer. For example, 20 records give 21 rows, and no
            // data gives 1 row.
            return mData != null ? (mData.size() + 1) : 1;
        }

        @Override
        public T_MyXueFenMain getItem(int position) {
            return mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
        	View tempconvertView;
            // Positions below the data size are records; the single remaining position is the
            // footer.
            if(mData != null && position < mData.size()){
            	T_MyXueFenMain temp = this.getItem(position);
            	tempconvertView = mInflater.inflate(R.layout.myxuefen_list_item, null); 
            	TextView laiyuan=(TextView) tempconvertView.findViewById(R.id.case_name);
            	TextView shijian=(TextView) tempconvertView.findViewById(R.id.case_content);
            	TextView xuefen=(TextView) tempconvertView.findViewById(R.id.case_mainperson);
            	TextView view=(TextView) tempconvertView.findViewById(R.id.case_time_tv);
            	// A space is put after each "》" in the remarks before they are shown.
            	String laiyuasn=temp.getCreditRemarks().replace("》", "》 ");
            	shijian.setText(temp.getModifyBy()+"");
            	laiyuan.setText(laiyuasn);
            	xuefen.setText(temp.getIsPublic()+" 分");
            }else{
            	tempconvertView = mInflater.inflate(R.layout.fenye_no_date, null); 
            	// The empty-list text takes precedence; the end-of-results text appears only when
            	// records exist and paging has stopped, otherwise the footer keeps its layout
            	// default.
            	if(count == 0){
            		((TextView)tempconvertView.findViewById(R.id.text)).setText("暂无数据");
            	}else if(isNoMore){
            		((TextView)tempconvertView.findViewById(R.id.text)).setText("检索完毕");
            	}
            }
            return tempconvertView;
        }
    }
	
	class GetMyXuefenListAsyn extends AsyncTask<Integer, Void, Integer>{
		Resp<T_MyXueFenMain[]> resp;
		T_MyXueFenMain[] files;
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progresSystemDialog = CMCPSystemDialog.getCMCPSystemDialog(_this,
					CMCPSystemDialog.DIALOG_PROGRESS, true);
			progresSystemDialog.setContent(getResources().getString(
					R.string.hold_on));
			progresSystemDialog.show();
		}

		@Override
		protected Integer doInBackground(Integer... params) {
			try {
				if(pageIndex == 0){
					fileList = new ArrayList<T_MyXueFenMain>();
					fileList.clear();
				}
				// The page number is written into the request just before sending, so scroll loads
				// and searches both send the current value.
				recdocSearch.setPageIndex(pageIndex + "");
				resp = qxtApp.customQxtExchange.sendRequestObject(recdocSearch, "/PersonalCenter/GetCreditsInfo", "POST", T_MyXueFenMain[].class);
				if(resp != null && resp.getState() && resp.getData() != null){
					files = resp.getData();
				}else{
					// A failed page is rolled back here and advanced again in onPostExecute, so
					// the next attempt asks for the same page. For example, page 3 becomes 2 here,
					// then 3 again after posting.
					pageIndex--;
				}
			} catch (ApplicationException e) {
				e.printStackTrace();
			}
			// A missing or failed response yields 0.
			return files != null ? files.length : 0;
		}
		
		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			if (progresSystemDialog != null && progresSystemDialog.isShowing())
				progresSystemDialog.dismiss();
			
			// A null response means the request threw or returned nothing; that case ends the
			// screen below.
			if(resp != null){
				if (!resp.getState()) {
					if (resp.getErrorMessage() != null) {
						Toast.makeText(_this, resp.getErrorMessage(),Toast.LENGTH_SHORT).show();
					}
				} 
				// A non-empty page is appended to the accumulated list, and the adapter is created
				// on first use.
				if(files != null && files.length != 0){
					for(T_MyXueFenMain fileOne : files){
						fileList.add(fileOne);
					}
					
					if(adapter == null){
						adapter = new FileAdapter(_this);
						mListView.setAdapter(adapter);
					}
					adapter.setData(fileList); 
					adapter.notifyDataSetChanged();
				
					// A full page means more data may follow
					if(result == 20){
						adapter.isNoMore = false;
						mListView.setOnScrollListener(listener);
					}else{
						adapter.isNoMore = true;
						mListView.setOnScrollListener(null);
					}
				}else{
					// An empty page ends paging. A new adapter has no data, and a search that
					// cleared the list gives a count of 0, so the footer reads as empty in both
					// cases.
					if(adapter == null){
						adapter = new FileAdapter(_this);
						mListView.setAdapter(adapter);
					}else{
						adapter.setData(fileList); 
					}
					adapter.notifyDataSetChanged();
					adapter.isNoMore = true;
					mListView.setOnScrollListener(null);
				}
				// Runs for every non-null response, success or not, pairing with the decrement in
				// doInBackground.
				pageIndex++;
			} else {
				// A null response shows the timeout message and closes the screen.
				Toast.makeText(_this, HttpConstants.SOCKET_TIMEOUT_EXCEPTION,Toast.LENGTH_SHORT).show();
				MyXueFenListActivity.this.finish();
			}
		}
	}
}
