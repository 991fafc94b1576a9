/*
 * Loads and lists the prizes won by the current user. onCreate wires the home button to finish and
 * then starts SendLuckyList. That task shows a progress dialog, posts the user ID to
 * "get_my_prize.ashx" on a background thread and stores the parsed reply in the shared data field.
 * Back on the UI thread it closes the dialog and either shows the empty view or copies each result
 * into a LuckyListData row for LuckyItemAdapter.
 */
package com.quavemex.stateorgans.activity.onlinetest;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.quavemex.stateorgans.R;
import com.quavemex.stateorgans.activity.frame.BaseActivity;
import com.quavemex.stateorgans.activity.onlinetest.exchange.RespTest;
import com.quavemex.util.CMCPSystemDialog;
import com.quavemex.util.exception.ApplicationException;

import java.util.ArrayList;

public class LuckyListActivity extends BaseActivity {

	private LuckyListActivity _this;
	private ListView case_list_view1;
	/**
	 * Written by doInBackground and read by onPostExecute; if the exchange throws on the first run
	 * it stays null, which selects the network-error toast.
	 */
	private V_LuckyList data;
	private TextView empty;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		_this = this;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.lucky_list);
		empty = (TextView) findViewById(R.id.empty);
		findViewById(R.id.btn_home).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		case_list_view1 = (ListView) findViewById(R.id.case_list_view1);
		// Started only after empty and case_list_view1 are found, because onPostExecute uses both
		// views.
		new SendLuckyList().execute();
	}

	/**
	 * Created in onPreExecute, then cancelled and set to null in onPostExecute.
	 */
	private CMCPSystemDialog loginDialog;

	class SendLuckyList extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			loginDialog = CMCPSystemDialog.getCMCPSystemDialog(_this, CMCPSystemDialog.DIALOG_PROGRESS,
					false);
			loginDialog.setContent("获取中奖情况");
			loginDialog.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				ArrayList<String> temp = new ArrayList<String>();
				// The only request parameter is the prefix joined to the user ID, so user ID 42
				// gives "usersiddrision42".
				temp.add("usersiddrision" + qxtApp.userInfo.getUser_ID());
				RespTest data1 = qxtApp.ontestQxtExchange
						.exchangeTPost(temp, "get_my_prize.ashx", "POST",
								V_LuckyList.class);
				data = (V_LuckyList) data1.data;
			} catch (ApplicationException e) {
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (loginDialog != null) {
				loginDialog.cancel();
				loginDialog = null;
			}
			if (data != null) {

				// A false status, a missing list or an empty list all show the empty view; the
				// server's message is toasted only when one is present.
				if (!data.isStatus() || data.getResult_list() == null
						|| data.getResult_list().length == 0) {
					if (data.getMsg() != null)
						Toast.makeText(_this, data.getMsg(), Toast.LENGTH_LONG)
								.show();
					empty.setVisibility(View.VISIBLE);
					case_list_view1.setVisibility(View.GONE);
				} else {
					LuckyListData[] temp = new LuckyListData[data
							.getResult_list().length];
					// Each result is copied field by field: prize date-time to date, phone to
					// mobile, prize name to drawname and prize ID to id.
					for (int i = 0; i < data.getResult_list().length; i++) {
						LuckyListData item = new LuckyListData();
						item.setDate(data.getResult_list()[i]
								.getPrizedatetime());
						item.setMobile(data.getResult_list()[i]
								.getPrizephone());
						item.setDrawname(data.getResult_list()[i]
								.getPrizename());
						item.setId(data.getResult_list()[i]
								.getPrizeid());
						temp[i] = item;
					}
					case_list_view1.setAdapter(new LuckyItemAdapter(_this, temp));
				}
			} else {
				Toast.makeText(_this, "网络不稳定，请稍后重试！", Toast.LENGTH_LONG).show();
			}
		}
	}

}
