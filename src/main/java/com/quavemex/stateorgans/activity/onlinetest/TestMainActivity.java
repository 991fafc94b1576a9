/*
 * Shows the list of online test activities that are currently open, and opens the answering screen
 * for the one tapped. onCreate wires the views, then starts GetTestPagerData. That task fetches
 * the list in the background into the shared data field, and its onPostExecute either binds the
 * list or shows a toast. The item click handler reads the same data field by list position, so
 * taps only work once a non-empty result has been bound.
 */
package com.quavemex.stateorgans.activity.onlinetest;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.Toast;

import com.quavemex.stateorgans.R;
import com.quavemex.stateorgans.activity.frame.BaseActivity;
import com.quavemex.stateorgans.table.Resp;
import com.quavemex.util.exception.ApplicationException;

/**
 * 功能介绍:答题考试主界面，显示当前进行中的活动
 * 
 * @1.列表显示当前可进行的活动，点击跳转到各个答题页面
 * 
 */
public class TestMainActivity extends BaseActivity {
	private TestMainActivity activity;
	private ListView contentList;
	/**
	 * Written on the background thread by doInBackground and read on the UI thread by
	 * onPostExecute and the click handler; it stays null until a request returns.
	 */
	Resp<TestInfo[]> data;
	private TestList tl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.test_main);
		contentList = (ListView) findViewById(R.id.content);
		findViewById(R.id.btn_home).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});

		contentList.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent temp = new Intent();
				temp.setClass(activity, TestDetailActivity.class);
				// The position indexes the same array the adapter was built from, so it matches
				// the tapped row; the null checks cover a missing response or a missing array
				// entry.
				if (null != data && data.getData() != null
						&& data.getData()[position] != null) {
					TestInfo item = data.getData()[position];
					// Only name and pager id are checked, while type and total are passed as they
					// are; these extra keys must match what TestDetailActivity reads.
					if (item.getName() != null && item.getPager_Id() != null) {
						temp.putExtra("name",
								data.getData()[position].getName());
						temp.putExtra("pagerid", data.getData()[position]
								.getPager_Id());
						temp.putExtra("type", data.getData()[position]
								.getType());
						temp.putExtra("pageNum", data.getData()[position]
								.getTotal());
						activity.startActivity(temp);
					} else {
						Toast.makeText(activity,
								"参数缺失，请退出重新登录！", Toast.LENGTH_LONG).show();
					}
				} else {
					Toast.makeText(activity, "参数缺失，请退出重新登录！",
							Toast.LENGTH_LONG).show();
				}
			}
		});
		new GetTestPagerData().execute();
	}

	class GetTestPagerData extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			try {
				// Sends a GET with no parameters and expects a response wrapping a TestInfo array;
				// on ApplicationException data stays null and onPostExecute shows the network
				// toast.
				data = qxtApp.ontestQxtExchange.sendRequestObject(null,
						"get_question.ashx", "GET", TestInfo[].class);

			} catch (ApplicationException e) {
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (null != data) {
				if (data.getState()) {
					TestInfo[] temp = data.getData();
					// An empty or missing list leaves the list view without an adapter and shows
					// no message, so there is nothing to tap.
					if (null == temp || temp.length == 0) {

					} else {
						TestListAdapter adapter = new TestListAdapter(temp,
								activity);
						contentList.setAdapter(adapter);
					}
				} else {
					// A failed state shows the server's message when there is one, otherwise a
					// generic retry prompt.
					if (data.getErrorMessage() != null) {
						Toast.makeText(activity, data.getErrorMessage(),
								Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(activity, "网络不稳定，请稍后重试！",
								Toast.LENGTH_SHORT).show();
					}
				}
			} else {
				Toast.makeText(activity, "网络不稳定，请稍后重试！",
						Toast.LENGTH_SHORT).show();
			}
		}

	}
}
