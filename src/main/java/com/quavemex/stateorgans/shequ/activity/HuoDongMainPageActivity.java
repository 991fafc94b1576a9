/*
 * Activity home page with two entries and a back button. onCreate inflates the layout, binds the
 * views through initView and then fills the first entry's title and summary. Clicking huodong1
 * goes through begintest to TestMainPageActivity, and clicking rb opens TestMainActivity. The back
 * button finishes the page, while btn_join opens SheyinListActivity. beginHuoDong and toDetail
 * also pass the mThemeId set in onCreate to the photo pages under the extra key "mThemeId".
 */
package com.quavemex.stateorgans.shequ.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.quavemex.adapter.tool.MyTextView;
import com.quavemex.stateorgans.R;
import com.quavemex.stateorgans.activity.common.CommonAcitity;
import com.quavemex.stateorgans.activity.onlinetest.TestMainActivity;
import com.quavemex.stateorgans.activity.onlinetest.TestMainPageActivity;

/**
 * 活动主页面
 * @description：活动主页面
 */
public class HuoDongMainPageActivity extends CommonAcitity implements View.OnClickListener{
	/**返回按钮*/
	private Button btn_back;
	/**活动标题*/
	private MyTextView mtv_name;
	/**活动内容简介*/
	private TextView mtv_content;
	/**活动标题*/
	private MyTextView mtv_name1;
	/**活动内容简介*/
	private TextView mtv_content1;
	/**活动参加对应的类型ID*/
	private int mThemeId;
	/**跳转的主题学习页面*/
	private View huodong1;
	
	/**答题页面*/
	private View rb;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	
		super.onCreate(savedInstanceState);
		// The no-title feature has to be requested before setContentView, because Android refuses
		// window features once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.huodong_mainpage_activity);
		// initView must run after setContentView so findViewById can find the inflated views, and
		// before the setText calls below, which use the fields it assigns.
		initView();
		mtv_name.setText("\"勤廉公仆•幸福家庭\" 手机微摄影");	
		mtv_content.setText("随手拍,传递正能量\n"+
				"市级机关\"勤廉公仆•幸福家庭\" 手机微摄影大赛。查看详情>");
		
		//被摄影的ID
		mThemeId = 999;
		
	}
	private void initView() {
		btn_back = (Button) findViewById(R.id.btn_back);
		// The back button goes to this activity's onClick switch, while rb and huodong1 get their
		// own anonymous listeners below.
		btn_back.setOnClickListener(this);
		mtv_name = (MyTextView) findViewById(R.id.mtv_name);
		mtv_content = (TextView) findViewById(R.id.mtv_content);
		mtv_name1 = (MyTextView) findViewById(R.id.mtv_name1);
		mtv_content1 = (TextView) findViewById(R.id.mtv_content1);
		mtv_content1.setText("2016年苏州市\"新准则和条例\"在线学习活动");
		huodong1 = findViewById(R.id.huodong1);
		rb = findViewById(R.id.rb);
		
		// huodong1 opens the test intro, rb (答题页面) the list of papers.
		rb.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
					
				startActivity(new Intent(_this, TestMainActivity.class));

			}
		});
		
		huodong1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
					
				begintest(v);

			}
		});
		
	}
	/**
	 * 考试模块
	 * @param view
	 */
	public void begintest (View view)
	{
		Intent intent=new Intent(_this,TestMainPageActivity.class);
		startActivity(intent);
		
	}


	/**
	 * 跳转到摄影列表页面
	 * @param view
	 */
	public void beginHuoDong (View view)
	{

		Intent intent = new Intent(this,SheyinList_NewActivity.class);
		 intent.putExtra("mThemeId", mThemeId);
		 startActivity(intent);
		 // Finishing here takes this page off the back stack, so leaving the photo list does not
		 // return to it; toDetail does not finish, so this page stays underneath.
		 finish();

	}
	public void toDetail (View view)
	{
		Log.d("toDetail", "toDetail");
		Intent intent  = new Intent(this, SheYingMainPageActivity.class);

		// The same "mThemeId" key is used by every launch from this page, so each target reads the
		// theme id under one name.
		intent.putExtra("mThemeId", mThemeId);
		startActivity(intent);

	}
	@Override
	public void onClick(View v) {
		 Intent intent;
		switch (v.getId()) {
		//返回按钮
		case R.id.btn_back:
			finish();
			 break;
		// Opens the photo list for the current theme and closes this page, in the same way as
		// beginHuoDong but with SheyinListActivity.
		case R.id.btn_join:
			intent = new Intent(this,SheyinListActivity.class);
			 intent.putExtra("mThemeId", mThemeId);
			 startActivity(intent);
			 finish();
			break;

		default:
			break;
		}
	}
	
}
