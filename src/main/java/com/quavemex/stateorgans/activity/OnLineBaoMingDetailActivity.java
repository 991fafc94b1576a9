/*
 * Shows one registration project passed in through the intent extra "T_OnLineBaoMingMain".
 * onCreate fills the text fields from that object: dates, sex and age limits, target group, head
 * count, plan flags and status. In parallel, GetNetWorkAppStore fetches the project's description
 * by its registration-project ID from "/RegProject/GetDescription". It decodes the description and
 * loads it into a WebView. Errors from the server appear as toasts.
 */
package com.quavemex.stateorgans.activity;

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
import com.quavemex.stateorgans.entity.T_OnLineBaoMingMain;
import com.quavemex.stateorgans.exchange.ComExchange;
import com.quavemex.stateorgans.table.Resp;
import com.quavemex.util.DateUtils;
import com.quavemex.util.constants.ComConstants;
import com.quavemex.util.exception.ApplicationException;
import com.quavemex.util.log.FileLog;

public class OnLineBaoMingDetailActivity extends BaseActivity {
	private Activity _this;
	Button backButton;
	T_OnLineBaoMingMain currentBaoMingBases;
	TextView baomingshijian;
	TextView xingbieyaoqiu;
	TextView nianlinyaoqiu;
	TextView huodongduixisng;
	TextView dqbmrenshu;
	TextView xuexi;
	TextView kaoshi;
	TextView state;
	MyTextView title;
	private WebView noticecontent_webview;
	private final String mimeType = "text/html";
	private final String encoding = "utf-8";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		_this = this;
		_this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.onlinebaoming_detil);
		// The project object comes entirely from the launching intent; all text fields and the
		// description request depend on it.
		currentBaoMingBases = (T_OnLineBaoMingMain) this.getIntent().getExtras()
				.get("T_OnLineBaoMingMain");
		// When the extra is missing, the method stops after setting the layout. The views stay
		// unbound and no request is sent.
		if(currentBaoMingBases == null){
			Toast.makeText(_this, "项目详情为空，请退出重试！", Toast.LENGTH_SHORT).show();
			return;
		}
		// The task starts before the views are bound. Its onPostExecute runs on the main thread
		// only after onCreate returns, so the WebView is assigned by the time it is used.
		new GetNetWorkAppStore().execute();
		findViewById();
		setData(currentBaoMingBases);
	}



	public void findViewById() {
		baomingshijian = (TextView) findViewById(R.id.baomingshijian);
		xingbieyaoqiu = (TextView) findViewById(R.id.xingbieyaoqiu);
		nianlinyaoqiu = (TextView) findViewById(R.id.nianlinyaoqiu);
		huodongduixisng = (TextView) findViewById(R.id.huodongduixisng);
		dqbmrenshu = (TextView) findViewById(R.id.dqbmrenshu);
		xuexi = (TextView) findViewById(R.id.xuexi);
		kaoshi = (TextView) findViewById(R.id.kaoshi);
		state = (TextView) findViewById(R.id.state);
		title = (MyTextView) findViewById(R.id.title);
		noticecontent_webview = (WebView) findViewById(R.id.noticecontent_webview);
		backButton = (Button) findViewById(R.id.btn_home);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				OnLineBaoMingDetailActivity.this.finish();
			}
		});
		
		// The decoded description is loaded into this view with JavaScript enabled.
		noticecontent_webview.getSettings().setJavaScriptEnabled(true);
	}

	@Override
	protected void onResume() {
		super.onResume();
		
	}

	/**
	 * Builds each line from the project's fields, and Html.fromHtml colours the values inside the
	 * labels.
	 */
	private void setData(T_OnLineBaoMingMain temp) {
		title.setText(temp.getProjectName());
		baomingshijian.setText(Html.fromHtml("报名时间：<font color=#5F7C9B>"
				+ DateUtils.Sub(temp.getBeginDate())
				+ "</font> 至：<font color=#5F7C9B>"
				+ DateUtils.Sub(temp.getEndDate()) + "</font>"));
		// Sex and target-group lines keep their layout text when the value is null, and target
		// group also when it is empty.
		if (temp.getReqSexName() != null)
			xingbieyaoqiu.setText("性别要求：" + temp.getReqSexName());
		nianlinyaoqiu.setText(Html.fromHtml("年龄要求：<font color=#000000>"
				+ temp.getReqMinAge()
				+ "</font> 至 <font color=#000000>"
				+ temp.getReqMaxAge() + "</font> 周岁"));
		if (temp.getReqPoliticalLandscape() != null && !"".equals(temp.getReqPoliticalLandscape()))
			huodongduixisng.setText("活动对象：" + temp.getReqPoliticalLandscape());
		
		dqbmrenshu.setText(Html.fromHtml("当前报名人数：<font color=#FF0000>"
				+ temp.getPersonCount()
				+ "</font> 人 上限：<font color=#000000>"
				+ temp.getMaxPersonnel()
				+ "</font> 人 下限：<font color=#000000>"
				+ temp.getMinPersonnel()+"</font> 人"));
		// Matching is case-insensitive, so "true" or "TRUE" also count as yes, and null or any
		// other value shows no.
		if("True".equalsIgnoreCase(temp.getIsLearningPlan()))
			xuexi.setText("是否有学习计划：有");
		else
			xuexi.setText("是否有学习计划：无");
		if("True".equalsIgnoreCase(temp.getIsExamPlan()))
			kaoshi.setText("是否有考试计划：有");
		else
			kaoshi.setText("是否有考试计划：无");
		state.setText(Html.fromHtml("当前状态：<font color=#FF0000>"
				+ temp.getIsEnd() + "</font>"));
	}
	
	private void loadNoticeDatawithString(WebView webView,
			String noticeData) {
		webView.loadDataWithBaseURL(null, noticeData, mimeType, encoding, null);
	}
	
	// The description arrives encoded and is decoded before display
	private void loadEncodedNoticeData(WebView webView, String noticeData) {
		try {
			// The server text is decoded with ComExchange.BaseDeCode before loading. Any exception
			// from decoding or loading is logged to file, and the WebView keeps its previous
			// content.
			webView.loadDataWithBaseURL("about:blank", "" + ComExchange.BaseDeCode(noticeData),
					"text/html", "utf-8", "");
		} catch (Exception e) {
			e.printStackTrace();
			FileLog.fLogException(e);
		}
	}
	class GetNetWorkAppStore extends AsyncTask<Integer, Void, Integer> {
		Resp<String> resp;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected Integer doInBackground(Integer... params) {

			try {
				// The project ID is turned into text and percent-encoded with Uri.encode, then
				// sent as a GET query parameter.
				resp = qxtApp.customQxtExchange.sendRequestObject(
						"regProjectID="
								+ Uri.encode(currentBaoMingBases
										.getRegProjectID() + ""),
						"/RegProject/GetDescription", "GET", String.class, ComConstants.IPADDRESS);
			} catch (ApplicationException e) {
				e.printStackTrace();
			}

			// The return value is not used. onPostExecute reads the response from resp.
			return 0;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			// A null response, from an exception or no reply, leaves the description empty and
			// shows a failure message.
			if (resp != null) {
				if (!resp.getState()) {
					if (resp.getErrorMessage() != null) {
						Toast.makeText(_this, resp.getErrorMessage(),
								Toast.LENGTH_SHORT).show();
					}
				} else {
					// On success the data field holds the still-encoded description.
					String data = resp.getData();
					loadEncodedNoticeData(noticecontent_webview,
							data);
				}
			} else {
				Toast.makeText(_this, "获取活动描述失败，请重试！", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
