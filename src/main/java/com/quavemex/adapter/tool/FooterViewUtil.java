/*
 * Builds a list footer whose text depends on how many rows the last page returned. A cnt of 0
 * shows "暂无数据"; fewer than pageSize shows "检索完毕", and that footer is hidden when canHide is set;
 * otherwise it shows "点击加载更多" with startSearch as the click handler. For example, with pageSize
 * 10, cnt 4 gives the finished text and cnt 10 gives the load-more text.
 */
package com.quavemex.adapter.tool;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.quavemex.stateorgans.R;

public class FooterViewUtil {

	public static View getFooterView(Context mContext, int cnt,
			int pageSize, View.OnClickListener startSearch, boolean canHide) {
		View tempconvertView = View.inflate(mContext, R.layout.fenye_no_date, null);
		// The empty and finished states clear the click listener, so tapping the text loads
		// nothing.
		if (cnt == 0) {
			((TextView) tempconvertView.findViewById(R.id.text)).setText("暂无数据");
			((TextView) tempconvertView.findViewById(R.id.text)).setOnClickListener(null);
		} else if (cnt < pageSize) {
		//如果请求条数少于每页显示条数，表示已经全部获取完毕，设置"完毕"
			if(canHide){
				tempconvertView.setVisibility(View.GONE);
			}
			((TextView) tempconvertView.findViewById(R.id.text)).setText("检索完毕");
			((TextView) tempconvertView.findViewById(R.id.text)).setOnClickListener(null);
		} else {
			((TextView) tempconvertView.findViewById(R.id.text)).setText("点击加载更多");
			// A null startSearch leaves the load-more text without a click handler.
			if (startSearch != null) {
				((TextView) tempconvertView.findViewById(R.id.text)).setOnClickListener(startSearch);
			}
		}
		return tempconvertView;
	}

}
