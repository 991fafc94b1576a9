/*
 * Shows the draw result passed in the launching Intent: the msg extra as text, and the state view
 * only when the code extra is above zero. The home button closes the screen, and tapping the bg
 * view opens LuckyResultActivity with the same pagerid.
 */
package com.quavemex.stateorgans.activity.onlinetest;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.quavemex.stateorgans.R;
import com.quavemex.stateorgans.activity.frame.BaseActivity;

/**
 * 抽奖结果：提交答卷后显示抽奖的提示（code为奖品编号，未中奖为0），点转盘看抽奖转盘
 */
public class LuckyDrawActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, or Android throws; it removes the title bar.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.luckyresult);
		((TextView) findViewById(R.id.msg)).setText(getIntent().getStringExtra("msg"));
		// A missing code extra reads as 0, so the state view is hidden unless a positive prize
		// code arrives.
		findViewById(R.id.state).setVisibility(getIntent().getIntExtra("code", 0) > 0 ? View.VISIBLE : View.GONE);
		findViewById(R.id.btn_home).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Closes this screen and returns to whatever screen launched it.
				finish();
			}
		});
		findViewById(R.id.bg).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(LuckyDrawActivity.this, LuckyResultActivity.class);
				// Passes the incoming pagerid on unchanged; if none was given, 0 is sent.
				intent.putExtra("pagerid", getIntent().getIntExtra("pagerid", 0));
				startActivity(intent);
			}
		});
	}
}
