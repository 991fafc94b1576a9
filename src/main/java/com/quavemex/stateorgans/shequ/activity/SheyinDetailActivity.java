/*
 * Lists the works of one theme activity page by page, using a POST whose body carries theme id,
 * user id, page index, page size and collection id. Every onStart clears the loaded rows and
 * requests page 1 again. GetWorksList.dataOk appends each page to mAllData, creates
 * SheyinDetailAdapter and its load-more listener only once, and on later pages only updates the
 * request count and redraws. Leaving by key or button sets result 123 first when the adapter's
 * needRefresh is true. The new and mine buttons open VoteActivity and MySheyinListActivity with
 * the theme id.
 */
package com.quavemex.stateorgans.shequ.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;

import com.quavemex.adapter.tool.MyAsyncTask;
import com.quavemex.adapter.tool.MyTextView;
import com.quavemex.stateorgans.R;
import com.quavemex.stateorgans.activity.common.CommonAcitity;
import com.quavemex.stateorgans.table.GetWorksListEntity;
import com.quavemex.stateorgans.table.WorksDetail;
import com.quavemex.util.exception.ApplicationException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 社陪活动作品详情页界面
 * 
 */
public class SheyinDetailActivity extends CommonAcitity implements
		View.OnClickListener {
	private Button btn_back;
	/**
	 * Page number sent as PageIndex, starting at 1. onStart resets it, and only the footer
	 * listener advances it.
	 */
	private int mPageIndex = 1;
	/**
	 * Row count of the most recent page, or 0 when that page was null or empty.
	 */
	private int mLastPageSize = 0;
	private ListView lv_sheyin_detail;
	public static final int PAGE_SIZE = 10;
	/**重新设置mAdapter刷新列表*/
	private SheyinDetailAdapter mAdapter;
	/**
	 * Shared with the adapter by reference. dataOk appends to it and onStart clears it, so the
	 * adapter sees changes on its next redraw.
	 */
	public List<WorksDetail> mAllData = new ArrayList<WorksDetail>();
	public static final int SORT_ALL_DATA = 0;// 全部作品
	public static final int SORT_SELF_DATA = 1;// 我参与的
	private int mSortOnPage = SORT_ALL_DATA;
	private MyTextView btn_new;
	private Button btn_mine;
	/**
	 * mThemeId and mCollectionsID are read from intent extras in onCreate and default to 0 when
	 * absent.
	 */
	private int mThemeId;
	private int mCollectionsID;

	public int getmSortOnPage() {
		return mSortOnPage;
	}



	public void setmSortOnPage(int mSortOnPage) {
		this.mSortOnPage = mSortOnPage;
	}



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.sheyin_detail_activity);
		mThemeId = getIntent().getIntExtra("mThemeId", 0);
		mCollectionsID = 	getIntent().getIntExtra("mCollectionsID", 0);
		initView();
		
	}
	
	/**
	 * Runs on every return to the screen, for example after VoteActivity. It discards the loaded
	 * rows, resets mPageIndex and fetches again.
	 */
	@Override
	protected void onStart() {
		
		if (mAllData == null) {
			mAllData = new ArrayList<WorksDetail>();
		}else {
			mAllData.clear();
		}
		mPageIndex = 1;
		if (mSortOnPage == SORT_ALL_DATA) {
			new GetWorksList(SORT_ALL_DATA).execute();
		}else {
			new GetWorksList(SORT_SELF_DATA).execute();
		}
		
		super.onStart();
	}

	private void initView() {
		lv_sheyin_detail = (ListView) findViewById(R.id.lv_sheyin_detail);
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		btn_new = (MyTextView) findViewById(R.id.btn_new);
		btn_new.setOnClickListener(this);
		btn_mine = (Button) findViewById(R.id.btn_mine);
		btn_mine.setOnClickListener(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (mAdapter!=null&&mAdapter.needRefresh) {
				setResult(123);
				finish();
			}else {
				finish();
			}
			
		}
		// Returns false for every key, so no key event is marked as handled, including back, which
		// has already finished the screen.
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			if (mAdapter!=null&&mAdapter.needRefresh) {
				setResult(123);
				finish();
			}else {
				finish();
			}
			
			break;
		case R.id.btn_new:
			Intent intent = new Intent(this, VoteActivity.class);
			intent.putExtra("mThemeId", mThemeId);
			startActivity(intent);
			break;
		case R.id.btn_mine:
			Intent intent2 = new Intent(this,MySheyinListActivity.class);
			intent2.putExtra("mThemeId", mThemeId);
			startActivity(intent2);
			break;

		default:
			break;
		}
	}

	protected class GetWorksList extends MyAsyncTask<GetWorksListEntity> {

		/**是否获取我参与的社景作品 */
		private int isSelf;
		/**
		 * Starts at 0 in every new task, so a null or empty page records mLastPageSize as 0.
		 */
		private int size = 0;
		
		public GetWorksList(int isSelf){
			super(_this);
			this.isSelf = isSelf;
		}
		

		@Override
		protected Void doInBackground(Void... args) {
			try {
				StringBuilder params = new StringBuilder();
				int ThemeActivitiesID = mThemeId;
				String User_ID = String.valueOf(qxtApp.userInfo.getUser_ID());
				int PageIndex = mPageIndex;
				int PageSize = PAGE_SIZE;
				int CollectionsID = mCollectionsID;
				// For example, theme 7, user 42, page 2 and collection 0 give {'ThemeActivitiesID'
				// : 7 , 'User_ID' : 42 , 'PageIndex' : 2 , 'PageSize' : 10 , 'CollectionsID' : 0 }
				// .
				params.append("{");
				params.append("'ThemeActivitiesID' : ").append(ThemeActivitiesID).append(" , ");
				params.append("'User_ID' : ").append(User_ID).append(" , ");
				params.append("'PageIndex' : ").append(PageIndex).append(" , ");
				params.append("'PageSize' : ").append(PageSize).append(" , ");
				params.append("'CollectionsID' : ").append(CollectionsID).append(" } ");
				String contentText = params.toString();
				resp = qxtApp.customQxtExchange.sendRequestObject(contentText, 
						"/Works/GetWorksList", "POST", new TypeToken<GetWorksListEntity>() {}.getType());
			} catch (ApplicationException e) {
				// A failed request is only logged, and resp is not assigned.
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void dataOk() {
			
			if (data.getWorksDetail()!=null&&data.getWorksDetail().size()>0) {
				mAllData.addAll(data.getWorksDetail());
				size = data.getWorksDetail().size();
			}
			mLastPageSize = size;
			// The adapter is made only on the first load in this screen's life. Later reloads from
			// onStart reuse it with the cleared and refilled mAllData, and its flag follows
			// mSortOnPage as it was at creation.
			if (mAdapter == null) {
				if (mSortOnPage == SORT_ALL_DATA) {
					mAdapter = new SheyinDetailAdapter(qxtApp, _this,size, mAllData,false,data);
				}else {
					mAdapter = new SheyinDetailAdapter(qxtApp, _this,size, mAllData,true,data);
				}
				// This listener is set once, so it reads mLastPageSize, the count of the most
				// recent page. If that page was short, mPageIndex does not advance and the same
				// page is requested again.
				mAdapter.setmListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// a full page means there may be more, so move on to the next page
						if (mLastPageSize == PAGE_SIZE) {
							mPageIndex++;
						}
						new GetWorksList(mSortOnPage).execute();
					}
				});
				lv_sheyin_detail.setAdapter(mAdapter);
			} else {		
				// The rows are already in the shared mAllData, so only the new page's size is
				// passed before the redraw.
				mAdapter.setRequestCount(size);
				mAdapter.notifyDataSetChanged();
			}
			
		}
	}	
}
