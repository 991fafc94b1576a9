/*
 * Static instruction screen for joining the online test, showing the phone and computer steps with
 * their leading labels in bold. It also has a join button that opens TestDetailActivity and a back
 * button that closes the screen. The back button goes through the activity's own onClick, while
 * the join button has its own listener.
 */
package com.quavemex.stateorgans.activity.onlinetest;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.quavemex.adapter.tool.MyTextView;
import com.quavemex.stateorgans.R;
import com.quavemex.stateorgans.activity.common.CommonAcitity;

public class TestMainPageActivity extends CommonAcitity implements
		OnClickListener {
	private TextView ids;
	private TextView id;
	private Button btn_back;
	private MyTextView btn_join;
	private WebView webview;
	/**
	 * Each text begins with six spaces and then its five-character label, and the bold span
	 * offsets in initView depend on that layout.
	 */
	String idsString="      手机客户端：在“学习平台”网站下载“学习平台”App（扫描网页上的二维码即可下载安卓版或iOS版，建议使用QQ扫码下载）→在智能手机上安装“学习平台”手机App客户端并注册（用户名和密码均为本人身份证号）→ 登录→ 进入“主题活动”→示例市《准则》和《条例》在线学习活动→答题互动→逐题回答（每次随机抽取20道题，答错须再答，直至答对才能进入下一题）→全部答题结束提交。";
	String idString="      电脑客户端：使用浏览器打开机关电子党务平台首页http://www.portal.example，点击进入“示例市《准则》和《条例》在线学习活动”→答题互动→登录（用户名和密码均为本人身份证号）→逐题回答（每次随机抽取20道题，答错须再答，直至答对才能进入下一题）→全部答题结束提交。";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.test_mainpage_activity);
		initView();
	}

	private void initView() {
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		btn_join = (MyTextView) findViewById(R.id.btn_join);
		ids = (TextView) findViewById(R.id.ids);
		id = (TextView) findViewById(R.id.id);
		// 前缀“手机客户端”/“电脑客户端”加粗
		StyleSpan imageSpan = new StyleSpan(Typeface.BOLD); 
		SpannableString spannableString = new SpannableString(idsString); 
		// Offsets 6 to 11 skip the leading spaces and cover exactly the label, and
		// SPAN_EXCLUSIVE_EXCLUSIVE keeps the bold from spreading to text inserted at either edge;
		// changing the leading text means changing these numbers.
		spannableString.setSpan(imageSpan, 6, 11, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); 
		ids.setText(spannableString); 
		StyleSpan imageSpan1 = new StyleSpan(Typeface.BOLD); 
		SpannableString spannableString1 = new SpannableString(idString); 
		spannableString1.setSpan(imageSpan1, 6, 11, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); 
		id.setText(spannableString1); 
		btn_join.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Starts the detail screen with no extras, unlike the list and overview screens,
				// which pass name, pagerid, type and pageNum.
				Intent intent = new Intent(_this, TestDetailActivity.class);
				startActivity(intent);
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Only the back button is registered with this listener, and any other id falls to default
		// and does nothing.
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		default:
			break;
		}
	}

}
