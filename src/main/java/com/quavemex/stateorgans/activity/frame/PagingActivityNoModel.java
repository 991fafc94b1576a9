/*
 * Base Activity for lists that load one page at a time. The subclass sets mListView, calls
 * addListener, and overrides creatAdapter and creatTskAsy; creatTskAsy is the hook that loads the
 * next page into data. showPostExecute receives the number of rows just loaded, creates or
 * refreshes the adapter, and either reattaches the scroll listener or removes it once no more rows
 * are expected. onResume restarts paging from page 0 with a fresh data list. It also offers the
 * same dropdown popup list helper as BaseActivity.
 */
package com.quavemex.stateorgans.activity.frame;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.quavemex.stateorgans.R;
import com.quavemex.util.widget.PopupWindowWithCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 分页加载ListView的Activity
 * **/

public class PagingActivityNoModel extends Activity {

	/**
	 * Page size. A load that returns exactly this many rows means more may follow.
	 */
	public int PageCount = 10;
	public PagingAdapterNoModel adapter;
	public List<Object> data = new ArrayList<Object>();
	public int pageIndex = 0;
	private AbsListView.OnScrollListener listener;
	public ListView mListView;
	
	private View view;
	public LayoutInflater mLayoutInflater;

	public PopupWindowWithCallBack mPopupWindow;
	public ListView popup_lv;

	public int Template_Id;

	@Override
	protected void onResume() {
		super.onResume();
		// Every resume restarts at page 0 with a new empty list; the adapter keeps its old list
		// until the next setData.
		pageIndex = 0;
		data = new ArrayList<Object>();
		mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (view == null) {
			// Inflated only once. initPopupWindow relies on it, so onResume must have run before
			// that method is called.
			view = mLayoutInflater.inflate(R.layout.dialog_top_view, null);
		}
	}

	/***
	 * 创建自动翻页的滚动监听，滚动到底部时调用creatTskAsy
	 * **/
	public void addListener() {
		listener = new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// The adapter adds one footer row, so totalItemCount of 1 means there are no data
				// rows yet. The bottom is reached when first plus visible equals total, for
				// example 5 + 6 = 11 with 10 rows plus the footer.
				if (adapter != null && adapter.isNoMore() == true) {
					// 数据全部加载完毕，移除加载更多的触发
					mListView.setOnScrollListener(null);
				} else if (totalItemCount == 1) {
					// 未初始化数据，直接跳出
					return;
				} else if (firstVisibleItem + visibleItemCount == totalItemCount) {
					// 防止重复请求更新
					mListView.setOnScrollListener(null);
					// 到达底部，请求更新数据

					creatTskAsy();

				}
			}
		};
	}

	/**
	 * 该函数需要override
	 **/
	public void creatTskAsy() {

	}

	/**
	 * Subclasses must return a non-null adapter, because showPostExecute uses the result right
	 * away.
	 */
	public PagingAdapterNoModel creatAdapter() {
		return null;
	}

	/**
	 * _data:本次加载的数据量，等于PageCount时表示还有更多数据
	 **/
	public void showPostExecute(int _data) {

		// A nonzero count updates the list and advances pageIndex; zero means nothing new arrived,
		// so paging stops.
		if (_data != 0) {
			boolean isnoMore = false;
			if (adapter != null) {

				// When a full page comes back, more rows may exist; a short page, for example 7 of
				// 10, marks the end.
				if (_data == PageCount) {
					adapter.setData(data, isnoMore);
				} else {
					// 数据全部加载完毕
					isnoMore = true;
					adapter.setData(data, isnoMore);
				}
			} else {
				// When the adapter is first created, isnoMore stays false, so the scroll listener
				// is attached whatever the row count.
				adapter = creatAdapter();
				mListView.setAdapter(adapter);
			}
			if(pageIndex == 0) {
				adapter.setselected();
			}
			adapter.notifyDataSetChanged();
			// Removing the listener stops further loads; otherwise it is reattached after onScroll
			// removed it to prevent duplicate requests.
			if (isnoMore) {
				// 数据全部加载完毕，不在需要加载更多数据
				mListView.setOnScrollListener(null);
			} else {
				// 为翻页添加响应事件
				mListView.setOnScrollListener(listener);
			}
			pageIndex++;
		} else {
			if (adapter == null) {
				adapter = creatAdapter();
				mListView.setAdapter(adapter);
			} else {
				// 数据全部加载完毕,没有数据
				adapter.setData(data, true);
			}
			adapter.notifyDataSetChanged();
			mListView.setOnScrollListener(null);
		}
		
	}

	/**
	 * 功能：PopupWindow v:parent显示的View
	 * */
	public void initPopupWindow(View _anchorView, String[] types,
			Activity _this, int width) {
		if (types == null || types.length <= 0) {
			return;
		}
		if (mPopupWindow == null) {
			mPopupWindow = new PopupWindowWithCallBack(view, width,
			
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		mPopupWindow.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.title_bg_blue));
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
		mPopupWindow.update();
		mPopupWindow.setTouchable(true);
		mPopupWindow.setFocusable(true);
		if (!mPopupWindow.isShowing()) {
			mPopupWindow.showAsDropDown(_anchorView, 0, 0);
		}
		popup_lv = (ListView) view.findViewById(R.id.listView);
		ArrayList<HashMap<String, String>> areaItem = new ArrayList<HashMap<String, String>>();
		for (int i = 0; i < types.length; i++) {
			HashMap<String, String> item = new HashMap<String, String>();
			item.put("title", types[i]);
			areaItem.add(item);
		}
		SimpleAdapter simpleAdapter = new SimpleAdapter(_this, areaItem,
				R.layout.dialog_top_item, new String[] { "title" },
				new int[] { R.id.table_TV });
		popup_lv.setAdapter(simpleAdapter);
	}
}
