/*
 * Draws answer options as rows with a selected or unselected mark and tracks which options are
 * chosen. Each option is keyed by its first character, so "B. text" is keyed "B". selecthm marks
 * the chosen keys and selectArray lists them in the order they were picked. Taps change the
 * selection only while isSelect is true; types 0 and 2 replace the selection, and any other type
 * toggles the tapped key. Every change calls notifyDataSetChanged, so getView redraws the marks
 * from selecthm.
 */
package com.quavemex.stateorgans.activity.onlinetest;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavemex.stateorgans.R;

import java.util.ArrayList;
import java.util.HashMap;

public class OptionsItemAdapter extends BaseAdapter {
	LayoutInflater mInflater;
	private String[] options;
	private Context mcontext;
	/**
	 * Question_Item maps 0 to Single, 1 to Multiple and 2 to Judgment; here 0 and 2 allow one
	 * choice and any other value allows several.
	 */
	private int type;
	private HashMap<String, Boolean> selecthm = new HashMap<String, Boolean>();
	private ArrayList<String> selectArray = new ArrayList<String>();
	/**
	 * Defaults to false, so taps change nothing until the caller sets it.
	 */
	public boolean isSelect;

	public ArrayList<String> getSelectArray() {
		return selectArray;
	}

	public void setSelectArray(ArrayList<String> selectArray) {
		this.selectArray = selectArray;
	}

	public OptionsItemAdapter(Context mcontext,int type,String[] options) {
		this.mcontext = mcontext;
		this.type = type;
		this.options = options;
		selecthm = new HashMap<String, Boolean>();
		mInflater = (LayoutInflater) this.mcontext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		// A null or empty options array gives zero rows.
		return options != null && options.length != 0 ? options.length : 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	public HashMap<String, Boolean> getSelect() {
		System.out.println("getSelect====" + selecthm);
		return selecthm;
	}

	/**
	 * Replaces the map that getView and the click handler read. selectArray is not changed here,
	 * but drawing a row whose key is marked true adds that key to it.
	 */
	public void setSelect(HashMap<String, Boolean> select) {
		this.selecthm = select;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call, so each redraw also sets a new click listener.
		View view = mInflater.inflate(R.layout.optionsitem, null);
		View view1 = view.findViewById(R.id.itemid);
		TextView content = (TextView) view.findViewById(R.id.content);
		content.setText(options[position] + "");
		ImageView select = (ImageView) view.findViewById(R.id.selectiv);
		if (select != null) {
			// get returns null for keys never chosen, so it is checked before being unboxed.
			// Drawing a marked row adds its key to selectArray if that key is missing.
			if (selecthm.get(options[position].substring(0,1)) != null
					&& selecthm.get(options[position].substring(0,1))) {
				select.setBackgroundResource(R.drawable.test);
				if (!selectArray.contains(options[position].substring(0,1))) {
					selectArray.add(options[position].substring(0,1));
				}
			} else {
				select.setBackgroundResource(R.drawable.untest);
			}
		}
		view1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isSelect) {
					System.out.println("position----" + position);
					if (type == 0 || type == 2) {
						if (selecthm.get(options[position].substring(0,1)) == null
								|| !selecthm.get(options[position].substring(0,1))) {
							// Builds a new map rather than clearing the old one. A map handed out
							// earlier by getSelect keeps the old selection. For example, with A
							// chosen, tapping C leaves only "C" in both collections, and tapping A
							// again changes nothing.
							selecthm = new HashMap<String, Boolean>();
							selecthm.put(options[position].substring(0,1), true);
							selectArray = new ArrayList<String>();
							selectArray.add(options[position].substring(0,1));
							notifyDataSetChanged();
						}
						notifyDataSetChanged();
					} else {
						// Toggles the tapped key. With A and C chosen, tapping A leaves C; tapping
						// B after that gives C then B in selectArray.
						if (selecthm.get(options[position].substring(0,1)) != null
								&& selecthm.get(options[position].substring(0,1) )) {
							selecthm.remove(options[position].substring(0,1));
							selectArray.remove(options[position].substring(0,1));
						} else {
							selectArray.add(options[position].substring(0,1));
							selecthm.put(options[position].substring(0,1), true);
						}
						notifyDataSetChanged();
					}
					System.out.println("selecthm====" + selecthm);
				}
			}
		});

		return view;
	}
}
