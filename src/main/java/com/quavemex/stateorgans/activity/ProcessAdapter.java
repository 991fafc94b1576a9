/*
 * Adapts an array of process records into list rows, where only records whose state equals the
 * process_ok string resource show their person, state, content and date. Every other record
 * becomes an empty View. setData must be called before the list asks for any item.
 */
package com.quavemex.stateorgans.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quavemex.stateorgans.R;
import com.quavemex.stateorgans.table.T_ProcessDetail;

public class ProcessAdapter extends BaseAdapter {

	Context mContext;

	LayoutInflater mInflater;

	/**
	 * Null until setData runs, in which case getCount reports zero rows.
	 */
	T_ProcessDetail[] mData;
	int count;

	public ProcessAdapter(Context context) {
		mContext = context;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void setData(T_ProcessDetail[] data) {
		mData = data;
	}

	public int getCount() {
		return mData == null ? 0 : mData.length;
	}

	public T_ProcessDetail getItem(int position) {
		return mData[position];
	}

	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and convertView is not reused.
		View tempconvertView = mInflater.inflate(R.layout.process_list_item,
				null);

		TextView time = (TextView) tempconvertView.findViewById(R.id.time);

		TextView person = (TextView) tempconvertView.findViewById(R.id.person);

		TextView state = (TextView) tempconvertView.findViewById(R.id.state);

		TextView content = (TextView) tempconvertView
				.findViewById(R.id.content);

		// The state is compared with the localized process_ok string, so a record whose state
		// differs, including a null state, is replaced by a bare View with no text.
		if (!mContext.getResources().getString(R.string.process_ok)
				.equals(getItem(position).getProState())) {
			tempconvertView = new View(mContext);
			return tempconvertView;
		}

		T_ProcessDetail processOne = getItem(position);

		// Concatenating with an empty string shows a null field as the text "null".
		person.setText(processOne.getProPerson() + "");

		state.setText(processOne.getProState() + "");

		content.setText(processOne.getProStateName() + "");

		time.setText(processOne.getProDate() + "");

		return tempconvertView;
	}
}
