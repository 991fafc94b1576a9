/*
 * Feeds an array of prize rows to a list view. Each row is built from one LuckyListData by filling
 * four text views from its getters, and rows are reused when the list offers an old view.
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
 * 我的奖品列表适配器
 */
public class LuckyItemAdapter extends BaseAdapter {
	LayoutInflater mInflater;
	/**
	 * Must not be null, because getCount reads its length; its order is the row order.
	 */
	private LuckyListData[] content;

	public LuckyItemAdapter(Context mcontext, LuckyListData[] content) {
		this.content = content;
		mInflater = (LayoutInflater) mcontext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return content.length;
	}

	@Override
	public Object getItem(int position) {
		return content[position];
	}

	@Override
	public long getItemId(int position) {
		// The row id is simply the position, so it changes if the array is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflates a new row only when there is no view to recycle.
		View v = convertView != null ? convertView : mInflater.inflate(R.layout.lucy_item, null);
		// The int id is turned into text with +"" because setText(int) would look the number up as
		// a string resource.
		LuckyListData item = content[position];
		((TextView) v.findViewById(R.id.id)).setText(item.getId() + "");
		((TextView) v.findViewById(R.id.drawname)).setText(item.getDrawname());
		((TextView) v.findViewById(R.id.phone)).setText(item.getMobile());
		((TextView) v.findViewById(R.id.date)).setText(item.getDate());
		return v;
	}
}
