/*
 * Feeds an array of TestInfo into a list, one test_item row per test showing its name and end
 * time. Type 0 is styled as open to take, and any other type as view details.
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

public class TestListAdapter extends BaseAdapter{
	LayoutInflater mInflater;
	private TestInfo[] content;
	private Context mcontext;
	public TestListAdapter(TestInfo[] content,Context mcontext){
		this.content = content;
		this.mcontext=mcontext;
		mInflater = (LayoutInflater)mcontext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	@Override
	public int getCount() {
		// A null or empty array gives zero rows.
		if(content!=null&&content.length!=0){
			return content.length;
		}
		return 0;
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
		// A new row is inflated on every call and convertView is ignored, so rows are never
		// reused.
		View v=mInflater.inflate(R.layout.test_item, null);
		TestInfo item=content[position];
		TextView tv=(TextView)v.findViewById(R.id.testname);
		tv.setText(item.getName());
		TextView data=(TextView)v.findViewById(R.id.data);
		data.setText(item.getEndtime());
		TextView kaoshi=(TextView)v.findViewById(R.id.kaoshi);
		ImageView bt=(ImageView)v.findViewById(R.id.bt);
		ImageView im= (ImageView)v.findViewById(R.id.state);
		// Type 0 gets the dxx state icon, "进入考试" and a red arrow. Every other type gets yxx,
		// "查看详情" and a blue arrow.
		if(item.getType()==0){
			im.setBackgroundResource(R.drawable.dxx);
			kaoshi.setText("进入考试");
			kaoshi.setTextColor(mcontext.getResources().getColor(R.color.text_dai));
			bt.setBackgroundResource(R.drawable.red_arrow);
		}else{
			im.setBackgroundResource(R.drawable.yxx);
			kaoshi.setText("查看详情");
			kaoshi.setTextColor(mcontext.getResources().getColor(R.color.text_yi));
			bt.setBackgroundResource(R.drawable.blue_arrow);
		}
		return v;
	}

}
