/*
 * Detail page for the user's own photo, built on SheyinDetailActivity. After the parent's onCreate
 * it retitles the page, hides the "mine" button and switches the sort mode to SORT_SELF_DATA.
 */
package com.quavemex.stateorgans.shequ.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.quavemex.adapter.tool.MyTextView;
import com.quavemex.stateorgans.R;

/**我的摄影详情*/
public class MySheyinDetailActivity extends SheyinDetailActivity{
	/**标题*/
	private MyTextView mtv_title;
	/**我的摄影按钮*/
	private Button btn_mine;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title and button lookups rely on the layout already being in place once
		// super.onCreate returns.
		initView();
		// The mode is set after super.onCreate, so the parent's onCreate runs with the mode it had
		// before.
		setmSortOnPage(SORT_SELF_DATA);
	}
	private void initView() {
		mtv_title = (MyTextView) findViewById(R.id.mtv_title);
		mtv_title.setText("摄影详情");
		btn_mine = (Button) findViewById(R.id.btn_mine);
		btn_mine.setVisibility(View.GONE);
	}

}
