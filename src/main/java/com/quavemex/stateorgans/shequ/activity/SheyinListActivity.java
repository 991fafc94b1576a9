/*
 * Shows a paged list of photo collections for one theme, taking the theme ID from the launching
 * intent. GetSheyinList posts the theme, user, page index, page size and an IsSelf flag to
 * /Activity/GetCollectionsList. dataOk then appends each returned page to mAllData, clearing it
 * first when isFirst is set. The footer listener fetches further pages, onActivityResult reloads
 * from page 1, and tapping an entry opens its detail screen for a result.
 */
package com.quavemex.stateorgans.shequ.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.quavemex.adapter.tool.MyAsyncTask;
import com.quavemex.adapter.tool.MyTextView;
import com.quavemex.stateorgans.R;
import com.quavemex.stateorgans.activity.common.CommonAcitity;
import com.quavemex.stateorgans.app.QXTApp;
import com.quavemex.stateorgans.datamanager.SharedConfiger;
import com.quavemex.stateorgans.table.GetCollectionsListEntity;
import com.quavemex.util.DateUtils;
import com.quavemex.util.exception.ApplicationException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class SheyinListActivity extends CommonAcitity implements
		View.OnClickListener {
	/**
	 * Sent with each request, and compared with the size of the last page to decide whether
	 * mPageIndex advances.
	 */
	private static final int PAGE_SIZE = 10;
	public static final int SORT_ALL_DATA = 0;
	public static final int SORT_SELF_DATA = 1;
	private ListView lv_sheyin;
	private Button btn_back;
	private SheyinListActivity _this;
	private Button btn_mine;
	private MyTextView btn_new;
	private QXTApp qxtApp;
	private SheyinAdapter mAdapter;
	/**
	 * When true, the next dataOk replaces mAllData instead of appending to it; onCreate and
	 * onActivityResult set it and dataOk clears it.
	 */
	boolean isFirst = false;
	/**
	 * Page index sent to the server, starting at 1; only the footer listener increments it, and
	 * onActivityResult resets it to 1.
	 */
	private int mPageIndex = 1;
	/**
	 * Decides both the IsSelf value sent in requests and which detail screen an item click opens;
	 * only setmSortOnPage changes it.
	 */
	private int mSortOnPage = SORT_ALL_DATA;
	private List<GetCollectionsListEntity> mAllData = new ArrayList<GetCollectionsListEntity>();
	private int mThemeId;
	private String EndTime;
	private String loginTime;

	public int getmSortOnPage() {
		return mSortOnPage;
	}

	public void setmSortOnPage(int mSortOnPage) {
		this.mSortOnPage = mSortOnPage;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 去除标题
		setContentView(R.layout.sheyin_list_activity);
		qxtApp = (QXTApp) getApplication();
		_this = this;
		mThemeId = getIntent().getIntExtra("mThemeId", 0);
		initView();
		isFirst = true;
		// LoginTime and EndTime are read once here and are used only by the new-work button.
		loginTime = SharedConfiger.getString(_this, "LoginTime");
		EndTime = SharedConfiger.getString(_this, "EndTime");
		if (mSortOnPage == SORT_ALL_DATA) {
			new GetSheyinList(SORT_ALL_DATA).execute();
		} else {
			new GetSheyinList(SORT_SELF_DATA).execute();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		Log.d("onStop", "onStop");
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void initView() {
		lv_sheyin = (ListView) findViewById(R.id.lv_sheyin);
		lv_sheyin.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				intent.putExtra("mThemeId", mThemeId);
				// A click at index mAllData.size() opens nothing, because it lies past the last
				// loaded entry.
				if (mAllData != null && position != mAllData.size()) {
					System.out.println("position" + position);
					intent.putExtra("mCollectionsID", mAllData
							.get(position).getCollectionsID());
					if (mSortOnPage == SORT_ALL_DATA) {
						intent.setClass(_this, SheyinDetailActivity.class);
					} else {
						intent.setClass(_this, MySheyinDetailActivity.class);
					}
					startActivityForResult(intent, 99);
				}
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
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 123 reloads; the request code is not checked. The reload keeps the
		// list's sort, starts again at page 1, and sets isFirst so dataOk drops the old entries.
		if (resultCode == 123) {
			isFirst = true;
			mPageIndex = 1;
			new GetSheyinList(mSortOnPage).execute();
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_new:
			// The toast appears only when loginTime is non-null and compare_date returns 0 or
			// more; otherwise VoteActivity opens with from set to 1.
			int compare = DateUtils.compare_date(loginTime, EndTime);
			if (loginTime != null && compare >= 0) {
				Toast.makeText(_this, "作品征集阶段已结束，感谢您的支持！", Toast.LENGTH_LONG)
						.show();
			} else {
				Intent intent = new Intent(this, VoteActivity.class);
				intent.putExtra("mThemeId", mThemeId);
				intent.putExtra("from", 1);
				startActivityForResult(intent, 99);
			}
			break;
		case R.id.btn_mine:
			// Started without a result, so returning from the user's own list does not reload this
			// one.
			Intent intent2 = new Intent(this, MySheyinListActivity.class);
			intent2.putExtra("mThemeId", mThemeId);
			startActivity(intent2);
			break;
		default:

			break;
		}
	}

	protected class GetSheyinList extends
			MyAsyncTask<List<GetCollectionsListEntity>> {
		/**
		 * Sent as IsSelf: SORT_ALL_DATA (0) or SORT_SELF_DATA (1).
		 */
		private int isSelf;

		public GetSheyinList(int isSelf) {
			super(_this);
			this.isSelf = isSelf;
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				// The body is a JSON-style string with single-quoted keys built by concatenation;
				// for example, theme 5 on page 2 sends ThemeActivitiesID 5, PageIndex 2 and
				// PageSize 10. On ApplicationException the stack trace is printed and resp is not
				// assigned by this call.
				resp = qxtApp.customQxtExchange
						.sendRequestObject(
								"{\'ThemeActivitiesID\' : " + mThemeId
										+ " , \'User_ID\' : " + qxtApp.userInfo.getUser_ID()
										+ " , \'PageIndex\' : " + mPageIndex
										+ " , \'PageSize\' : " + PAGE_SIZE + " , \'IsSelf\' : "
										+ isSelf + " } ",
								"/Activity/GetCollectionsList", "POST",
								new TypeToken<List<GetCollectionsListEntity>>() {
								}.getType());
			} catch (ApplicationException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void dataOk() {
			if (isFirst) {
				mAllData.clear();
			}
			isFirst = false;
			mAllData.addAll(data);
			// The adapter is created once, from the first page, with that page's size as its
			// request count. Later pages only update the count and redraw.
			if (mAdapter == null) {
				mAdapter = new SheyinAdapter(_this, data.size(), mAllData);
				mAdapter.setmListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The adapter holds the size of the latest page. The index advances only
						// if that page was full, so a shorter page leads to the same index being
						// requested again.
						if (mAdapter.getRequestCount() == PAGE_SIZE) {
							mPageIndex++;
						}
						new GetSheyinList(mSortOnPage).execute();
					}
				});
				lv_sheyin.setAdapter(mAdapter);
			} else {
				// After a reload triggered by onActivityResult the adapter already exists, so this
				// branch redraws it with the cleared and refilled list.
				mAdapter.setRequestCount(data.size());
				mAdapter.notifyDataSetChanged();
			}
		}
	}
}
