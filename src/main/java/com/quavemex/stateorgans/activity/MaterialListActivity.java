/*
 * Shows a paged, filterable list of entries for the stored user and lets the user open or delete
 * one. onCreate fills the shared FileSearch with defaults: a 90-day date range, page size 20 and
 * empty filters. Each onResume then starts GetNetWorkAppStoreList, which posts that query,
 * replaces or extends fileList and advances pageIndex. FileListAdapter renders fileList plus one
 * footer row, and the footer can trigger the next page. A long press saves the row's id and index,
 * which GetNetWorkAppStoreDelete reads to delete the entry on the server and drop it locally.
 */
package com.quavemex.stateorgans.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.quavemex.stateorgans.R;
import com.quavemex.stateorgans.activity.frame.BaseActivity;
import com.quavemex.stateorgans.datamanager.SharedConfiger;
import com.quavemex.stateorgans.entity.T_FileList;
import com.quavemex.stateorgans.exchange.factory.HttpConstants;
import com.quavemex.stateorgans.table.FileSearch;
import com.quavemex.stateorgans.table.Resp;
import com.quavemex.util.CMCPSystemDialog;
import com.quavemex.util.constants.ComConstants;
import com.quavemex.util.exception.ApplicationException;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class MaterialListActivity extends BaseActivity{

	private ListView mListView;
	/**
	 * Alias of the activity, used as the Context from inside the anonymous listeners and the inner
	 * tasks.
	 */
	private MaterialListActivity _this;
	private FileListAdapter adapter;
    private GetNetWorkAppStoreList asyTask;
    /**
     * Rows shown in the list; the list task replaces it on page 1 and appends on later pages, and
     * the adapter holds this same reference after setData.
     */
    private ArrayList<T_FileList> fileList = new ArrayList<T_FileList>();
    /**
     * Query sent by every list request; filters, dates and user id persist across pages, and only
     * the page number is rewritten before each request.
     */
    private FileSearch fileSearch = new FileSearch();
    private LinearLayout search_lin;
    private ImageView search;
    private Button imbtn_search;
    private TextView nocase;
    private TextView type;
    private TextView state;
    private TextView endDate;
    private TextView startDate;
	private String[] types;
	private String[] states;
	private CMCPSystemDialog dialog;
	/**
	 * Written by a long press and read by the delete task when it finishes: the server id of the
	 * row and its index in fileList.
	 */
	private String deleteId;
	private int position;
	/**
	 * Next page to request; reset to 1 for a fresh query, stepped back one on a failed request and
	 * forward one after each response.
	 */
	private int pageIndex = 1;
	private long user_id;
	private boolean haveNext = false;

    /**
     * Only prepares the default query; the first request is sent from onResume, which runs after
     * onCreate.
     */
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        _this = this;
        _this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Falls back to 0 when no user id has been stored.
        user_id = SharedConfiger.getLongValue(this, "userIdOa", 0L);
        setContentView(R.layout.case_list);
        findViewById();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Calendar ca = Calendar.getInstance();  
        ca.setTime(new Date());  
        // The default window starts 90 calendar days before today and ends today, both formatted
        // as yyyy-MM-dd.
        ca.add(Calendar.DATE, -90);
        Date lastMonth = ca.getTime();
        endDate.setText(formatter.format(new Date()));
        fileSearch.setEndDate(formatter.format(new Date()));
        // Empty type and status mean no filter, the same values the search click sends for the all
        // option.
        fileSearch.setFlowType("");
        fileSearch.setHandleStatus("");
        startDate.setText(formatter.format(lastMonth));
        fileSearch.setStartDate(formatter.format(lastMonth));
        fileSearch.setUserId(user_id);
        // Page size 20 is also the count the list task compares a page against to decide whether
        // more pages exist.
        fileSearch.setPageCount("20");
        fileSearch.setPageIndex(pageIndex);
	}
	
	/**
	 * Binds views and wires every listener; onCreate calls it after setContentView so lookups find
	 * the layout's views, and the one-argument findViewById calls inside still resolve to the
	 * framework lookup.
	 */
	public void findViewById() {
		
		this.findViewById(R.id.btn_home).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				MaterialListActivity.this.finish();
			}
		});
		
	    // Index 0 of both arrays is the all label, which the search click turns into an empty
	    // filter.
	    types = new String[]{
				getResources().getString(R.string.chulitongzhi_search_state_all),
				getResources().getString(R.string.chulitongzhi_search_typesend),
				getResources().getString(R.string.chulitongzhi_search_typereceive)
	    };
	    states = new String[]{
	    		getResources().getString(R.string.chulitongzhi_search_state_all),
	    		getResources().getString(R.string.chulitongzhi_search_state_noreadnodeal),
	    		getResources().getString(R.string.chulitongzhi_search_state_nodeal),
	    		getResources().getString(R.string.chulitongzhi_search_state_deal)
	    };
	    
	    search_lin = (LinearLayout) findViewById(R.id.search_lin);
		imbtn_search = (Button) findViewById(R.id.imbtn_search);
		imbtn_search.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				if (search_lin.getVisibility()==View.VISIBLE) {
					search_lin.setVisibility(View.GONE);
				}
				else{
					search_lin.setVisibility(View.VISIBLE);
				}
			}
			
		});
		type = (TextView) findViewById(R.id.search_type);
		type.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				showDialog(_this, "选择"+getString(R.string.chulitongzhi_search_type_title1), type, types);
			}
		});
		state = (TextView) findViewById(R.id.search_state);
		state.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				showDialog(_this, "选择"+getString(R.string.chulitongzhi_search_state_title1), state, states);
			}
		});
		
		endDate = (TextView) findViewById(R.id.search_enddate);
		endDate.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				showTime(_this, endDate);
			}
			
		});
		startDate = (TextView) findViewById(R.id.search_startdate);
		startDate.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {					
				showTime(_this, startDate);
			}
			
		}); 
		    
	    search = (ImageView) findViewById(R.id.search);
		search.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {	
				// A new search restarts at page 1 and empties the shared list first, so the
				// adapter shows no old rows while the request runs.
				pageIndex=1;
				fileList.clear();
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				search_lin.setVisibility(View.GONE);
				String typeStr = type.getText().toString();
				String stateStr = state.getText().toString();
				// The chosen label text itself is sent as the filter value, except the all label,
				// which becomes an empty string.
				if (_this.getString(R.string.chulitongzhi_search_state_all).equals(typeStr)) {
					fileSearch.setFlowType("");
				}else{
					fileSearch.setFlowType(typeStr);
				}
				if (_this.getString(R.string.chulitongzhi_search_state_all).equals(stateStr)) {
					fileSearch.setHandleStatus("");
				}else{
					fileSearch.setHandleStatus(stateStr);
				}
				
				fileSearch.setEndDate(endDate.getText().toString());
				fileSearch.setStartDate(startDate.getText().toString());
				new GetNetWorkAppStoreList().execute();
			}
			
		}); 
	    
		nocase = (TextView)findViewById(R.id.nocase);
        mListView = (ListView)findViewById(R.id.case_list_view);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int index, long arg3) {
				// The footer row has index fileList.size(), so this range check keeps it from
				// opening a detail screen.
				if (index>=0 && index<fileList.size() && fileList.get(index)!=null) {   	
	                Intent toDetil = new Intent();
					// Rows whose form name equals this literal open MaterialDetilActivity with a
					// from marker; every other row opens MaterialReceiveDetilActivity.
					if ("对外发文".equals(fileList.get(index).getEfmFormName())) {
		                toDetil.setClass(_this, MaterialDetilActivity.class);
		                toDetil.putExtra("from", "MaterialListActivity");
					}
					else{
						toDetil.setClass(_this, MaterialReceiveDetilActivity.class);
					}
	                toDetil.putExtra("fileId", fileList.get(index).getFlowCtrlID());
	                toDetil.putExtra("EfmID", fileList.get(index).getEfmID());
	                toDetil.putExtra("title", fileList.get(index).getEfmFormName());
	                toDetil.putExtra("isHandle", fileList.get(index).getIsHandle());
	                startActivity(toDetil);
				}
			}
		});
        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener(){

			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1,int index, long arg3) {
				// the footer row has no file behind it
				if (index < 0 || index >= fileList.size()) {
					return false;
				}
				// Kept in fields because the delete task reads them only after the confirm button
				// is pressed and the request returns.
				deleteId = fileList.get(index).getFlowCtrlID();
				position = index;
				dialog = CMCPSystemDialog.getCMCPSystemDialog(_this, CMCPSystemDialog.DIALOG_STRING, false);
				dialog.setContent(getString(R.string.chulitongzhi_delete));
				dialog.setTitle_string("提示");
				dialog.setRightBtListenerAndValue("确定", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						new GetNetWorkAppStoreDelete().execute();
					}
				});
				dialog.setLeftBtListenerAndValue("取消", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				dialog.show();	
				// Returning true consumes the event, so no item click follows
				// the long press.
				return true;
			}
        	
        });
	}
	
    @Override
    protected void onResume() {
    	// Every return to the foreground reloads from page 1, so changes made on a detail screen
    	// are refetched; the page-1 branch of the task replaces fileList rather than appending.
    	pageIndex = 1;
    	asyTask = new GetNetWorkAppStoreList();
    	asyTask.execute();
    	super.onResume();
    }
    

	/** 列表适配器 */
	class FileListAdapter extends BaseAdapter {

	    LayoutInflater mInflater;
	    Context mContext;
	    ArrayList<T_FileList> mData;
	    /**
	     * Set by the list task once a short or empty page arrives, turning the footer into the end
	     * text instead of a load-more link.
	     */
	    public boolean isNoMore = false;
	    /**
	     * Row count captured by setData; a value of 0 makes the footer show the empty-state text.
	     */
	    int count;
		public FileListAdapter(Context context) {
			mContext = context;
			mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		/**
		 * Keeps the caller's list reference, so adds and removes on fileList appear after
		 * notifyDataSetChanged.
		 */
		public void setData(ArrayList<T_FileList> listdata) {
			mData = listdata;
			if (mData!=null) {
				count = mData.size();
			}
		}

		@Override
		public int getCount() {
			// One extra row for the footer, e.g. 20 rows give a count of 21; with no data the
			// footer is the only row.
			return mData != null ? mData.size() + 1 : 1;
		}

		@Override
		public T_FileList getItem(int id) {
			// Valid only for data rows; getView calls it only when position is below mData.size().
			return mData.get(id);
		}

		@Override
		public long getItemId(int id) {
			return id;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View tempconvertView = null;
			// Positions inside the data use file_list_item; the last position falls through to the
			// footer layout.
			if (mData != null && position < mData.size()) {
				tempconvertView = mInflater.inflate(R.layout.file_list_item, null);
				TextView name = ((TextView) tempconvertView.findViewById(R.id.case_name));
				TextView content = ((TextView) tempconvertView.findViewById(R.id.case_content));
				TextView mainPerson = ((TextView) tempconvertView.findViewById(R.id.case_mainperson));
				TextView deadTime = ((TextView) tempconvertView.findViewById(R.id.case_time_tv));
				ImageView state = (ImageView) tempconvertView.findViewById(R.id.case_state);
				ImageView case_state_read = (ImageView) tempconvertView.findViewById(R.id.case_state_read);
				if (getItem(position).getTitle() != null) {
					name.setText(getItem(position).getTitle()+"");
				}
				if (getItem(position).getEfmFormName() != null) {
					content.setText(getItem(position).getEfmFormName()+"");
				}
				if (getItem(position).getUserName() != null) {
					mainPerson.setText(getItem(position).getUserName()+"");
				}
				if (getItem(position).getReceDate() != null) {
					deadTime.setText(getItem(position).getReceDate()+"");
				}
				// An IsRead value of "0" shows the unread marker; any other value, including null,
				// hides it.
				if ("0".equals(getItem(position).getIsRead())) {
					case_state_read.setVisibility(View.VISIBLE);
				}else {
					case_state_read.setVisibility(View.INVISIBLE);
				}
				// Only the exact handled-status string shows the processed icon; any other value
				// shows the unprocessed one.
				if ("已处理".equals(getItem(position).getIsHandle())) {
					state.setImageDrawable(mContext.getResources().getDrawable(R.drawable.processed));
				}
				else{
					state.setImageDrawable(mContext.getResources().getDrawable(R.drawable.unprocess));
				}
			} else {
				tempconvertView = mInflater.inflate(R.layout.fenye_no_date,null);
				// An empty list takes precedence over isNoMore; only when neither holds does the
				// footer become a load-more link.
				if (count == 0) {
					((TextView) tempconvertView.findViewById(R.id.text)).setText("暂无数据");
				} else if (isNoMore) {
					((TextView) tempconvertView.findViewById(R.id.text)).setText("检索完毕");
				} else {
					((TextView) tempconvertView.findViewById(R.id.text)).setText("点击加载更多");
					((TextView) tempconvertView.findViewById(R.id.text)).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Uses the current pageIndex, which the previous response already
							// advanced to the next page.
							asyTask = new GetNetWorkAppStoreList();
	                    	asyTask.execute();
						}
					});

				}
			}
			return tempconvertView;
		}
	}
	
	/**
	 * Deletes the entry saved by the long press on the server, then removes its row from fileList
	 * on success.
	 */
	class GetNetWorkAppStoreDelete extends AsyncTask<Integer, Void, Integer> {
		Resp<String> resp;
		
		CMCPSystemDialog progresSystemDialog;
	
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progresSystemDialog = CMCPSystemDialog.getCMCPSystemDialog(_this, CMCPSystemDialog.DIALOG_PROGRESS, true);
			progresSystemDialog.setContent(getResources().getString(R.string.hold_on));
			progresSystemDialog.show();
		}
	
		@Override
		protected Integer doInBackground(Integer... params) {
			try {
				// The id is URL-encoded into the query string; an ApplicationException leaves resp
				// null, which onPostExecute reports as a timeout.
				resp = qxtApp.customQxtExchange.sendRequestObject("flowCtrlID="+Uri.encode(deleteId+""), "/Dispatch/DeleteFlow", "GET", String.class,ComConstants.IPADDRESSForOA);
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
			// A null resp means no answer; a failed answer shows the server message when present,
			// and in both cases the list stays as it was.
			if (resp == null || resp.getState()!=true) {
				if (resp == null) {
					Toast.makeText(_this,HttpConstants.SOCKET_TIMEOUT_EXCEPTION,Toast.LENGTH_SHORT).show();
				} else if (resp.getErrorMessage()!=null) {
					Toast.makeText(_this,resp.getErrorMessage(),Toast.LENGTH_SHORT).show();
				}
			}else {
				if (resp.getData()!=null) {
					Toast.makeText(_this,resp.getData(),Toast.LENGTH_SHORT).show();
				}
				// Removes by the index saved at the long press, then redraws through the shared
				// list reference.
				fileList.remove(position);
				adapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Fetches one page for fileSearch and merges it into fileList; pageIndex bookkeeping is split
	 * between the background step and onPostExecute.
	 */
	class GetNetWorkAppStoreList extends AsyncTask<Integer, Void, Integer> {
		Resp<T_FileList[]> resp;
		T_FileList[] files;
		CMCPSystemDialog progresSystemDialog;
	
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progresSystemDialog = CMCPSystemDialog.getCMCPSystemDialog(_this, CMCPSystemDialog.DIALOG_PROGRESS, true);
			progresSystemDialog.setContent(getResources().getString(R.string.hold_on));
			progresSystemDialog.show();
		}
	
		@Override
		protected Integer doInBackground(Integer... params) {
			try {
				// The page number is copied into the query just before sending.
				fileSearch.setPageIndex(pageIndex);
				resp = qxtApp.customQxtExchange.sendRequestObject(fileSearch, "/Dispatch/GetFlowList", "POST", T_FileList[].class,ComConstants.IPADDRESSForOA);
				if (resp != null && resp.getState()==true && resp.getData()!=null) {
					files = resp.getData();
				}else {
					// Stepping back one lets the +1 in onPostExecute leave pageIndex unchanged: a
					// failed request for page 2 goes 2 to 1 to 2, so load-more retries page 2.
					pageIndex = pageIndex-1;
				}
			} catch (ApplicationException e) {
				e.printStackTrace();
				pageIndex = pageIndex-1;
			}
	
			// The result is the page's row count, or 0 on any failure.
			return files != null ? files.length : 0;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			if (progresSystemDialog != null && progresSystemDialog.isShowing()) {
				progresSystemDialog.dismiss();
			}
			// With no response the screen closes after the toast, and pageIndex is not advanced.
			if (resp == null) {
				Toast.makeText(_this,HttpConstants.SOCKET_TIMEOUT_EXCEPTION,Toast.LENGTH_SHORT).show();
				MaterialListActivity.this.finish();
			}else {
				if (resp.getState()!=true && resp.getErrorMessage()!=null) {
					Toast.makeText(_this,resp.getErrorMessage(),Toast.LENGTH_SHORT).show();
				}
				if (files != null && files.length != 0) {

					// Checked before the final +1, so pageIndex still names the page just fetched;
					// page 1 starts a fresh list so a reload or new search does not duplicate
					// rows.
					if (pageIndex==1) {
						fileList = new ArrayList<T_FileList>();
						fileList.clear();
					}
					nocase.setVisibility(View.GONE);
					mListView.setVisibility(View.VISIBLE);
					for (T_FileList caseOne : files) {
						fileList.add(caseOne);
					}
				    if (adapter == null) {
				    	adapter = new FileListAdapter(_this);
					    mListView.setAdapter(adapter);
					}
				    adapter.setData(fileList);
				    adapter.notifyDataSetChanged();
				    // A full page of 20 means more may follow: 20 rows keep the load-more footer,
				    // 7 rows mark the end; an exact multiple of 20 needs one more empty response
				    // to reach the end text.
				    if (result==20) {
	    				adapter.isNoMore = false;
					}else{
						adapter.isNoMore = true;
						mListView.setOnScrollListener(null);
					}
				}else {
					// An empty page keeps earlier rows; the no-data text replaces the list only
					// when nothing has been loaded.
					if (fileList.size()>0) {}
					else{
						nocase.setVisibility(View.VISIBLE);
						mListView.setVisibility(View.GONE);
					}
					// A newly created adapter has no data, so getCount is 1 and the footer shows
					// the empty-state text.
					if (adapter == null) {
				    	adapter = new FileListAdapter(_this);
					    mListView.setAdapter(adapter);
					}else {
						adapter.setData(fileList);
					}
				    adapter.notifyDataSetChanged();
				    adapter.isNoMore = true;
				    mListView.setOnScrollListener(null);
				}
				// Advances to the next page for load-more, pairing with the decrement on failure.
				pageIndex = pageIndex+1;
			}
		}
	}

}
