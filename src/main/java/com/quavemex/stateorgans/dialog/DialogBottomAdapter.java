/*
 * Supplies the icon-and-title rows of a bottom dialog list, one row per title. Each row's icon
 * comes from one of two parallel drawable arrays, chosen by that row's flag in getFocused.
 * setSelected clears every flag, sets one, and calls notifyDataSetChanged so that getView redraws
 * the rows with the selected icon. Both image arrays must be at least as long as titles, since
 * getView indexes them by position.
 */
package com.quavemex.stateorgans.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavemex.stateorgans.R;

import java.util.ArrayList;

public class DialogBottomAdapter extends BaseAdapter {
	private String[] titles = null;//标题
	private int[] images_selected = null;//选中图片
	private int[] images_noselect = null;//未中图片
	private Context context;
	private DialogBottomAdapter adapter;
	/**
	 * One flag per title, parallel to titles; the constructor fills it with false, so no row
	 * starts selected.
	 */
	private ArrayList<Boolean> getFocused = null;
	public DialogBottomAdapter(Context context,String[] titles, int[] images_selected,int[] images_noselect) {
		this.context = context;
		adapter = this;

		this.titles = titles;
		this.images_selected = images_selected;
		this.images_noselect = images_noselect;
		
		getFocused = new ArrayList<Boolean>();
		for(int i = 0;i < titles.length;i++){
			getFocused.add(i,false);
		}

	}

	@Override
	public int getCount() {
		return titles.length;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		Hold hold = null;

		// Inflates a row and caches its views in a Hold tag only when no recycled view is given;
		// recycled rows reuse the cached views.
		if (convertView == null) {
			convertView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_bottom_item, null);
			
			hold = new Hold();
			hold.imageView = (ImageView) convertView.findViewById(R.id.imageView);
			hold.textView = (TextView) convertView.findViewById(R.id.textView);
			convertView.setTag(hold);
		}else {
			hold = (Hold) convertView.getTag();
		}
		
		// The flag picks which of the two drawable arrays supplies this row's icon.
		if(getFocused.get(position)){
			hold.imageView.setImageDrawable(context.getResources().getDrawable(images_selected[position]));
		}else{
			hold.imageView.setImageDrawable(context.getResources().getDrawable(images_noselect[position]));
		}

		hold.textView.setText(titles[position]);

		return convertView;
	}

	/**
	 * Builds a listener only when type equals the selected_all drawable id; any other type returns
	 * null.
	 */
	private View.OnClickListener getClickListener(int type,final int position) {
		View.OnClickListener listener = null;

		switch (type) {
		case R.drawable.selected_all:
			listener = new View.OnClickListener() {
				public void onClick(View v) {
					System.out.println("R.drawable.pop_close");
					setSelected(position);
				}
			};
			break;
		}
		return listener;
	}
	/**
	 * The remove-then-add at the same index replaces that entry with true and keeps the list as
	 * long as titles. E.g. with 3 rows, setSelected(1) gives [false, true, false]; an out-of-range
	 * position throws.
	 */
	private void setSelected(int position){
		for(int i = 0;i < titles.length;i++){
			getFocused.set(i,false);
		}
		getFocused.remove(position);
		getFocused.add(position, true);
		adapter.notifyDataSetChanged();
	}
	
	class Hold {
		ImageView imageView;//图标
		TextView textView;//标题
	}

}
