/*
 * Grid adapter that draws one numbered cell per question and colours it by progress, using only a
 * count and the current index. Items carry no data, so getItem returns null and getItemId returns
 * 0, and callers work from the position.
 */
package com.quavemex.stateorgans.activity.onlinetest;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quavemex.stateorgans.R;

/**
 * 功能介绍：gridview适配器
 */
public class TestOverviewAdapter extends BaseAdapter {
	private int count;
	private int index;
	private Context mcontext;

	/**
	 * count sets how many cells exist, and index is the position of the last completed question.
	 */
	public TestOverviewAdapter(int count, int index, Context mcontext) {
		this.count = count;
		this.index = index;
		this.mcontext = mcontext;
		mInflater = (LayoutInflater) this.mcontext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	LayoutInflater mInflater;

	@Override
	public int getCount() {
		return count;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = mInflater.inflate(R.layout.overviewitem, null);
		TextView view1 = (TextView) view.findViewById(R.id.itemid);
		// With count 20 and index 4, cells 0 to 4 (labelled 1 to 5) are green, cell 5 is red as
		// the current question, and cells 6 to 19 are white with black text.
		if (position <= index) {
			view1.setBackgroundColor(mcontext.getResources().getColor(
					R.color.greenbg));
			view1.setTextColor(mcontext.getResources().getColor(
					R.color.white));
		} else {
			// When index is the last position, no later cell exists, so no cell is red.
			if (position == index + 1 && position != count) {
				view1.setBackgroundColor(mcontext.getResources().getColor(
						R.color.redbg));
				view1.setTextColor(mcontext.getResources().getColor(
						R.color.white));
			} else {
				view1.setBackgroundColor(mcontext.getResources().getColor(
						R.color.white));
				view1.setTextColor(mcontext.getResources().getColor(
						R.color.black));
			}
		}
		// Labels are one-based, so position 0 shows 1.
		view1.setText((position + 1) + "");
		return view;
	}
}
