/*
 * Shows answering progress for one test as a numbered grid: cards up to the current index are
 * done, the next card is current, and later cards are locked. onCreate reads the name, pager id,
 * type, question count and current index from the intent. It builds TestOverviewAdapter from the
 * count and index and writes a header with the totals. Tapping an open card reopens
 * TestDetailActivity at that question.
 */
package com.quavemex.stateorgans.activity.onlinetest;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.quavemex.adapter.tool.MyTextView;
import com.quavemex.stateorgans.R;
import com.quavemex.stateorgans.activity.frame.BaseActivity;

/**
 * 功能介绍:
 * 
 * @1.答题进度（答对多少题）一览
 * @2.头部为总题目数及当前排到的题目数，第二部分为card阵列，如果做对了是绿色的，没做对之前是白色，如果当前卡在这道题是红色的
 * 
 */
public class TestOverviewActivity extends BaseActivity {
	private TestOverviewActivity activity;
	private MyTextView title;
	private GridView gridview;
	private int num;
	private TextView pageindex1;
	private int index;
	private String name;
	private int pagerid;
	private int type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.test_over);
		// Missing extras default to 0, so an intent without num gives an empty grid.
		num = getIntent().getIntExtra("num", 0);
		name = getIntent().getStringExtra("name");
		index = getIntent().getIntExtra("index", 0);
		pagerid = getIntent().getIntExtra("pagerid", 0);
		type = getIntent().getIntExtra("type", 0);
		// Type 1 sets index to the last card, so every card is green and every card can be opened.
		if (type == 1) {
			index = num - 1;
		}
		title = (MyTextView) findViewById(R.id.title);
		title.setText(name);
		findViewById(R.id.btn_home).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		gridview = (GridView) findViewById(R.id.gridview);

		gridview.setAdapter(new TestOverviewAdapter(num, index, activity));

		// The header shows the total count and a completed count of index + 1 in bold green; for
		// num 20 and index 4 it shows 5.
		@SuppressWarnings("deprecation")
		Spanned text = Html.fromHtml("共" + num + "题"
				+ "    您已经完成" + "<font color=#38CE39><b>" + (index + 1)
				+ "</b></font>" + "题");
		pageindex1 = (TextView) findViewById(R.id.pageindex1);
		pageindex1.setText(text);

		gridview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Cards up to and including the current one (index + 1) can be opened; for index
				// 4, positions 0 to 5 open and positions 6 onward show a toast.
				if (position <= index + 1) {
					Intent temp = new Intent();
					temp.setClass(activity, TestDetailActivity.class);
					temp.putExtra("name", name);
					temp.putExtra("pagerid", pagerid);
					temp.putExtra("type", type);
					temp.putExtra("pageNum", num);
					// showIndex tells the detail screen which question to show; the other extras
					// pass on what this screen received.
					temp.putExtra("showIndex", position);
					// CLEAR_TOP removes the activities above an existing TestDetailActivity in the
					// task, so jumping to a card does not stack another detail screen on top of
					// this overview.
					temp.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					activity.startActivity(temp);
				} else {
					Toast.makeText(activity, "还有问题没有答题哦！", Toast.LENGTH_LONG)
							.show();
				}
			}
		});

	}
}
