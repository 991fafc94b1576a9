/*
 * List of the user's own photos, built on SheyinListActivity. It only changes the sort mode, the
 * title and the visibility of the "mine" button.
 */
package com.quavemex.stateorgans.shequ.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.quavemex.adapter.tool.MyTextView;
import com.quavemex.stateorgans.R;

/**
 * 我的摄影列表页面
 * @description：我的摄影列表页面
 */
public class MySheyinListActivity extends SheyinListActivity {
	/**标题*/
	private MyTextView mtv_title;
	/**我的摄影按钮*/
	private Button btn_mine;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The mode is set before super.onCreate, so it is already in place while the parent's
		// onCreate runs.
		setmSortOnPage(SORT_SELF_DATA);
		super.onCreate(savedInstanceState);
		initView();
		
	}
	/**
	 * Runs after super.onCreate, so the title and button views can be found in the parent's
	 * layout.
	 */
	private void initView() {
		mtv_title = (MyTextView) findViewById(R.id.mtv_title);
		mtv_title.setText("我的摄影相册");
		btn_mine = (Button) findViewById(R.id.btn_mine);
		btn_mine.setVisibility(View.GONE);
	}

}
