/*
 * Shows an intro text taken from the first entry of a server activity list, fetched once when the
 * screen is created, plus a back button and a join button. onCreate binds the views in initView
 * before starting the GetActivityList task, so ids is ready when dataOk writes to it. The join
 * button opens SheyinList_NewActivity with a fixed mThemeId extra and closes this screen.
 */
package com.quavemex.stateorgans.shequ.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.quavemex.adapter.tool.MyAsyncTask;
import com.quavemex.adapter.tool.MyTextView;
import com.quavemex.stateorgans.R;
import com.quavemex.stateorgans.activity.common.CommonAcitity;
import com.quavemex.stateorgans.table.GetActivityListEntity;
import com.quavemex.util.exception.ApplicationException;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class SheYingMainPageActivity extends CommonAcitity implements
		View.OnClickListener {

	private Button btn_back;
	private MyTextView btn_join;
	private TextView ids;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires requestWindowFeature to run before setContentView; called later, it
		// throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.shequ_mainpage_activity);
		initView();
		new GetActivityList().execute();
	}

	private void initView() {
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		btn_join = (MyTextView) findViewById(R.id.btn_join);
		ids = (TextView) findViewById(R.id.ids);
		btn_join.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;

		case R.id.btn_join:
			Intent intent = new Intent(this,SheyinList_NewActivity.class);
			intent.putExtra("mThemeId", 999);
			startActivity(intent);
			// Finishing here removes this screen, so backing out of the list does not return to
			// it.
			finish();
			break;

		default:
			break;
		}
	}

	class GetActivityList extends MyAsyncTask<List<GetActivityListEntity>> {

		public GetActivityList() {
			super(_this);
		}

		@Override
		protected Void doInBackground(Void... args) {
			try {
				StringBuilder sb = new StringBuilder();
				// Only page 1 with up to ten entries is asked for, and dataOk reads just entry 0.
				sb.append("PageIndex=1&PageSize=10");
				resp = qxtApp.customQxtExchange.sendRequestObject(
						sb.toString(), "/Activity/GetActivityList", "GET",
						new TypeToken<List<GetActivityListEntity>>() {
						}.getType());
			} catch (ApplicationException e) {
				// A failed request is only logged, and resp is not assigned.
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void dataOk() {
			// With no activity the intro text stays empty.
			if (data.isEmpty()) {
				return;
			}
			// The first entry's contents become the intro text.
			GetActivityListEntity entity = data.get(0);
			ids.setText(entity.getContents());
		}
	}
}
