/*
 * Shows one training plan passed in the intent extra "PlanInfo", putting its name, signup window,
 * plan window and status into text views. The plan's description is fetched from
 * /Training/GetDescription with a GET request, decoded by ComExchange.BaseDeCode and loaded into a
 * WebView. When the extra holds no plan, a toast is shown, and no views are bound and no request
 * is sent. The background task keeps the reply in a field that onPostExecute reads on the UI
 * thread.
 */
package com.quavemex.stateorgans.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.quavemex.adapter.tool.MyTextView;
import com.quavemex.stateorgans.R;
import com.quavemex.stateorgans.activity.frame.BaseActivity;
import com.quavemex.stateorgans.entity.PlanInfo;
import com.quavemex.stateorgans.exchange.ComExchange;
import com.quavemex.stateorgans.table.Resp;
import com.quavemex.util.DateUtils;
import com.quavemex.util.constants.ComConstants;
import com.quavemex.util.exception.ApplicationException;
import com.quavemex.util.log.FileLog;

/**
 * 培训通知详情的Activity
 */
public class OnLineTrainBaomingDetailActivity extends BaseActivity{

	private Activity _this;
	private Button backButton;// 上一步
	private MyTextView textView_trainName;
	private TextView textView_submitTime;
	private TextView textView_planTime;
	private TextView textView_trainPlanStatus;
	private WebView content_webview;
	private PlanInfo planInfo;
	private final String mimeType = "text/html";
	private final String encoding = "utf-8";


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		_this = this;
		_this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.onlinetrainbaomingdetail);
		// The caller must set the plan under the key "PlanInfo". Views are looked up only on the
		// non-null path, and setData and the task run after findViewById because both use those
		// views.
		planInfo = (PlanInfo) getIntent().getExtras().get("PlanInfo");
		if (null==planInfo) {
			Toast.makeText(_this, "项目详情为空，请退出重试！", Toast.LENGTH_SHORT).show();
		}else {
			findViewById();			
			setData(planInfo);
			new GetNetWorkAppStore().execute();
		}
	}
	
	
	@SuppressLint("SetJavaScriptEnabled")
	public void findViewById() {
		textView_trainName = (MyTextView) findViewById(R.id.textView_trainName);
		textView_submitTime=(TextView)findViewById(R.id.textView_submitTime);
		textView_planTime=(TextView)findViewById(R.id.textView_planTime);
		textView_trainPlanStatus=(TextView)findViewById(R.id.textView_trainPlanStatus);
		content_webview = (WebView) findViewById(R.id.content_webview);
		backButton = (Button) findViewById(R.id.btn_home);
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		// JavaScript is enabled so that scripts in the decoded description HTML can run.
		content_webview
				.getSettings().setJavaScriptEnabled(true);
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	/**
	 * Each date goes through DateUtils.Sub and is wrapped in colored font tags that Html.fromHtml
	 * renders. The status line is set only when a status name exists; otherwise the layout's text
	 * stays.
	 */
	private void setData(PlanInfo temp) {
	
		textView_trainName.setText(temp.getTrainingName());
		textView_submitTime.setText(Html
				.fromHtml("报名时间：<font color=#5F7C9B>"+ DateUtils.Sub(temp.getSubmitStartDatetime())+"</font> "
						+ "至 <font color=#5F7C9B>"+ DateUtils.Sub(temp.getSubmitDeadlineDatetime())+"</font>"));	
	textView_planTime.setText(Html
			.fromHtml("计划时间：<font color=#5F7C9B>"+ DateUtils.Sub(temp.getPlanStartDatetime())+"</font> "
					+ "至 <font color=#5F7C9B>"+ DateUtils.Sub(temp.getPlanEndDatetime())+"</font>"));	
		if(temp.getTrainingPlanStatusName() != null)
			textView_trainPlanStatus.setText("当前状态："+temp.getTrainingPlanStatusName());
	}

	/**
	 * The description arrives encoded and is decoded here, then loaded with an about:blank base
	 * URL. Any exception while decoding or loading is printed and logged, and the WebView keeps
	 * its previous content.
	 */
	private void loadEncodedNoticeData(WebView webView, String noticeData) {

		try {
			webView.loadDataWithBaseURL("about:blank", ""+ ComExchange.BaseDeCode(noticeData), "text/html", "utf-8", "");
		} catch (Exception e) {
			
			e.printStackTrace();
			FileLog.fLogException(e);
		}

	}
	
	class GetNetWorkAppStore extends
			AsyncTask<Integer, Void, Integer> {


		Resp<String> resp;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Integer doInBackground(Integer... params) {
			try {
				// The plan ID is URI-encoded into the query string. An ApplicationException leaves
				// resp null, which onPostExecute reports with a toast.
				resp = qxtApp.customQxtExchange
						.sendRequestObject("trainingPlanID="+Uri.encode(planInfo.getTrainingPlanID()+""),
								"/Training/GetDescription", "GET",
								String.class,ComConstants.IPADDRESS);
				
			} catch (ApplicationException e) {
				e.printStackTrace();
			}
			// The return value is unused, and the result travels in the resp field instead.
			return 0;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			// A null response shows a failure message. A failed state shows the server message, if any, and
			// loads nothing.
			if (resp != null) {
				if (!resp.getState()) {
					if (resp.getErrorMessage() != null)
						Toast.makeText(_this, resp.getErrorMessage(), Toast.LENGTH_SHORT).show();
					return;
				}
			}else{
				Toast.makeText(_this, "获取培训描述失败，请重试！", Toast.LENGTH_SHORT).show();
				return;
			}
			// Reached only for a non-null response whose state is true.
			String data=resp.getData();
			loadEncodedNoticeData(content_webview, data);
		}

	}

}
