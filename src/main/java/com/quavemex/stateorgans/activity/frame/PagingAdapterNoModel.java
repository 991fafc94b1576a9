/*
 * Base adapter for paged lists that reports one extra row beyond the data to act as a footer.
 * getPageView builds that footer: a "no data" message when the list is empty and finished, hidden
 * when finished with data, and the default layout otherwise. Data rows and getView are left to
 * subclasses.
 */
package com.quavemex.stateorgans.activity.frame;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quavemex.stateorgans.R;

import java.util.List;

/***
 * 不带model的分页Adapter
 * **/
public class PagingAdapterNoModel extends BaseAdapter {
	public Context mContext;
	/**
	 * Cached by getCount and read by getPageView, so the footer reflects the data seen at the last
	 * getCount call.
	 */
	private int count;
	boolean isNoMore;
	public List<Object> adapterData;
	private LayoutInflater mLayoutInflater;

	public boolean isNoMore() {
		return isNoMore;
	}

	public void setNoMore(boolean isNoMore) {
		this.isNoMore = isNoMore;
	}

	public PagingAdapterNoModel(Context context, List<Object> activitys) {
		mContext = context;
		adapterData = activitys;
		mLayoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void setData(List<Object> data, boolean isNoMore) {
		adapterData = data;
		this.isNoMore = isNoMore;
	}

	@Override
	public int getCount() {

		if (adapterData == null) {
			count = 0;
			// Even without data, one row is reported so the footer can show.
			return 1;
		}
		count = adapterData.size();

		// Size plus one: 10 rows give a count of 11, with position 10 as the footer.
		return count + 1;
	}

	@Override
	public Object getItem(int position) {

		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		return null;
	}

	public View getPageView(int position, View convertView, ViewGroup parent) {
		View tempconvertView = null;
		// Returns null for data positions, so subclasses must build those rows themselves.
		if (adapterData == null || position >= adapterData.size()) {
			// 列表末尾的加载/无数据视图
			tempconvertView = mLayoutInflater.inflate(R.layout.comm_no_date,
					null);
			if (count == 0 && isNoMore) {
				TextView no_reslut = (TextView) tempconvertView
						.findViewById(R.id.empty);
				no_reslut.setText(mContext.getResources().getString(
						R.string.nodata));
			}else if(isNoMore){
				tempconvertView.setVisibility(View.GONE);
			}
		}
		return tempconvertView;
	}
	
	/**
	 * 加载第一页时调用，供子类override
	 *
	 */
	public void setselected() {
		
	}
}
