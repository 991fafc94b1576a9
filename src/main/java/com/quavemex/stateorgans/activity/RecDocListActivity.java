/*
 * Shows a paged list of incoming documents fetched from the OA server and lets the user filter it,
 * receive or register a document, open a finished one, or delete one. onCreate fills recdocSearch
 * with defaults (flag "0", page size "20", a date range ending today), and each onResume reloads
 * page 1 through GetRecDocListAsyn, which posts recdocSearch and merges the returned rows into
 * fileList for FileAdapter. The tasks and listeners share pageIndex, fileList, adapter and
 * currentDoc: a row tap stores currentDoc, which JiShouAsyn and the registration dialog then read,
 * and a long press stores deleteId and position, which GetNetWorkAppStoreDelete uses to remove
 * that row after the server confirms.
 */
package com.quavemex.stateorgans.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.quavemex.stateorgans.R;
import com.quavemex.stateorgans.activity.frame.BaseActivity;
import com.quavemex.stateorgans.entity.T_RecDocList;
import com.quavemex.stateorgans.exchange.factory.HttpConstants;
import com.quavemex.stateorgans.table.RecDocSearch;
import com.quavemex.stateorgans.table.RecDoc_Jieshou;
import com.quavemex.stateorgans.table.Resp;
import com.quavemex.util.CMCPSystemDialog;
import com.quavemex.util.DateUtils;
import com.quavemex.util.constants.ComConstants;
import com.quavemex.util.exception.ApplicationException;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 收文列表页
 */
public class RecDocListActivity extends BaseActivity {

	/**
	 * Most recent list task started from onResume or from the footer's load-more row.
	 */
	GetRecDocListAsyn asyTask;
	private ListView mListView;
	private RecDocListActivity _this;
	private CMCPSystemDialog progresSystemDialog;
	private ImageView search;
	String oldDate, nowDate;
	private CMCPSystemDialog dialog;
	/**
	 * One-based page number sent with the next list request; the list task moves it back on a
	 * failed request and forward after each handled response.
	 */
	private int pageIndex = 1;
	private boolean haveNext = false;
	/**
	 * Rows shown so far, in page order; replaced by a new list whenever page 1 is loaded.
	 */
	private ArrayList<T_RecDocList> fileList = new ArrayList<T_RecDocList>();
	private FileAdapter adapter;
	private TextView nocase;
	/**
	 * sysGuid and list index of the long-pressed row, read later by the delete task.
	 */
	private String deleteId;
	private int position;
	private String[] types;
	private String[] states;
	/**
	 * Search criteria sent by every list request; the search button and onCreate write into it,
	 * and the list task sets its page index.
	 */
	private RecDocSearch recdocSearch = new RecDocSearch();
	private TextView type;
	private TextView state;
	private Button imbtn_search;
	private TextView startDate;
	private TextView endDate;
	private EditText search_biaoti;
	private LinearLayout search_lin;
	private CMCPSystemDialog jieshouDialog = null;
	private CMCPSystemDialog dengjiDialog = null;

	/**
	 * Builds the two confirmation dialogs once, after _this is set, so row taps only have to show
	 * them.
	 */
	private void dialogInit() {
		jieshouDialog = CMCPSystemDialog.getCMCPSystemDialog(_this, CMCPSystemDialog.DIALOG_STRING, false);
		jieshouDialog.setContent("是否收取该公文？");
		jieshouDialog.setTitle_string("提示");
		jieshouDialog.setRightBtListenerAndValue("确定", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				jieshouDialog.dismiss();
				// A new task per confirmation, because an AsyncTask instance can run only once.
				new JiShouAsyn().execute();
			}
		});
		jieshouDialog.setLeftBtListenerAndValue("取消", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				jieshouDialog.dismiss();
			}
		});
		dengjiDialog = CMCPSystemDialog.getCMCPSystemDialog(_this, CMCPSystemDialog.DIALOG_STRING, false);
		dengjiDialog.setContent("是否登记该公文？");
		dengjiDialog.setTitle_string("提示");
		dengjiDialog.setRightBtListenerAndValue("确定", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dengjiDialog.dismiss();
				// The registration screen receives a RecDoc_Jieshou carrying only the sysGuid of
				// the document last tapped.
				RecDoc_Jieshou zhuban = new RecDoc_Jieshou();
				zhuban.setSysGuid(currentDoc.getSysGuid());
				Intent i = new Intent(RecDocListActivity.this,
						AddShouWenDengJiDetailActivity.class);
				i.putExtra("RecDoc_Jieshou", zhuban);
				startActivity(i);
			}
		});
		dengjiDialog.setLeftBtListenerAndValue("取消", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dengjiDialog.dismiss();
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		_this = this;
		// Window features must be requested before setContentView, so this call has to come first.
		_this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.recdoc_list);
		nowDate = DateUtils.proDay(DateUtils.getNowDay());
		// Default start date, derived from the current time and 90 through DateUtils.toDayBefore,
		// then formatted the same way as nowDate.
		oldDate = DateUtils.proDay(DateUtils.toDateFormat(DateUtils.toDayBefore(
				Calendar.getInstance().getTime(), 90)));
		// Runs after both dates are computed, because it writes oldDate and nowDate into the date
		// fields.
		findViewById();
		recdocSearch.setEndDate(nowDate);
		recdocSearch.setBeginDate(oldDate);
		recdocSearch.setDeptName("所有部门");
		recdocSearch.setWenHao("");
		// Flag "0" matches the first entry of types, so the first load lists documents that are
		// not yet received.
		recdocSearch.setFlag("0");
		recdocSearch.setTitle("");
		// Page size of 20; the list task compares each page's row count with 20 to decide whether
		// more pages exist.
		recdocSearch.setPageCount("20");
		dialogInit();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Every return to this screen, for example after registering a document, reloads from page
		// 1 so the list reflects changes made elsewhere.
		pageIndex = 1;
		asyTask = new GetRecDocListAsyn();
		asyTask.execute();
	}

	@Override
	protected void onDestroy() {
		// Dismissing any open dialog before destruction keeps no dialog window attached to a
		// finished activity.
		if (dengjiDialog != null && dengjiDialog.isShowing()) {
			dengjiDialog.dismiss();
		}
		if (jieshouDialog != null && jieshouDialog.isShowing()) {
			jieshouDialog.dismiss();
		}
		if (progresSystemDialog != null && progresSystemDialog.isShowing()) {
			progresSystemDialog.dismiss();
		}
		super.onDestroy();
	}

	public void findViewById() {
		findViewById(R.id.btn_home).setOnClickListener(
				new android.view.View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
		// Order matters only for display; the search button maps these labels to flags "0" to "3"
		// by text.
		types = new String[] { "未收文", "已收文" ,"已登记","已归档" };
		states = new String[] {
				getResources().getString(R.string.chulitongzhi_search_state_all),
				getResources().getString(
						R.string.chulitongzhi_search_state_noreadnodeal),
				getResources().getString(
						R.string.chulitongzhi_search_state_nodeal),
				getResources().getString(R.string.chulitongzhi_search_state_deal) };
		nocase = (TextView) findViewById(R.id.nocase);
		mListView = (ListView) findViewById(R.id.case_list_view);
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			int lastItem = 0;

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Index just past the last visible row, including the footer row the adapter
				// appends.
				lastItem = firstVisibleItem + visibleItemCount;
			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
						|| scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
					// Loads the next page only when haveNext is true and the last visible index
					// equals the number of loaded documents.
					if (lastItem == fileList.size() && haveNext) {
						System.out
								.println("GetNetWorkAppStoreList:   onScroll");
						new GetRecDocListAsyn().execute();
					}
				}
			}
		});
		search_lin = (LinearLayout) findViewById(R.id.search_lin);
		imbtn_search = (Button) findViewById(R.id.imbtn_search);
		imbtn_search.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (search_lin.getVisibility() == View.VISIBLE) {
					search_lin.setVisibility(View.GONE);
				} else {
					search_lin.setVisibility(View.VISIBLE);
				}

			}
		});
		search_biaoti = (EditText) findViewById(R.id.search_biaoti);
		type = (TextView) findViewById(R.id.search_state);
		type.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDialog(_this, "选择收文标志", type, types);

			}
		});
		state = (TextView) findViewById(R.id.search_bumen);
		state.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showDialog(_this, "选择 部门", state, states);
			}
		});
		endDate = (TextView) findViewById(R.id.search_enddate);
		endDate.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {

				showTime(_this, endDate);
			}
		});
		startDate = (TextView) findViewById(R.id.search_startdate);
		startDate.setText(oldDate);
		endDate.setText(nowDate);
		startDate.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showTime(_this, startDate);
			}
		});
		search = (ImageView) findViewById(R.id.search);
		search.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A new search starts again at page 1 and empties the visible list at once, before
				// the request returns.
				pageIndex = 1;
				fileList.clear();
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				search_lin.setVisibility(View.GONE);
				String typeStr = type.getText().toString();
				// Label to flag: "已登记" gives "2"; any text not among the four labels falls back to
				// "0".
				if (typeStr.equals("未收文")) {
					recdocSearch.setFlag("0");
				} else if (typeStr.equals("已收文")) {
					recdocSearch.setFlag("1");
				}else if (typeStr.equals("已登记")) {
					recdocSearch.setFlag("2");
				}else if (typeStr.equals("已归档")) {
					recdocSearch.setFlag("3");
				} else {
					recdocSearch.setFlag("0");
				}
				String title = search_biaoti.getText().toString().trim();

				recdocSearch.setTitle(title);
				recdocSearch.setEndDate(DateUtils.proDay(endDate.getText()
						.toString()));
				recdocSearch.setBeginDate(DateUtils.proDay(startDate.getText()
						.toString()));
				// Uses pageIndex 1 set above, so the results replace rather than extend the list.
				new GetRecDocListAsyn().execute();

			}
		});

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Rejects the footer row, whose position equals fileList.size(), and any
				// out-of-range index.
				if (position >= 0 && position < fileList.size()) {
					if (fileList.get(position) != null) {
						// Remembered for the receive task and the registration dialog, which both
						// read it after the dialog is confirmed.
						currentDoc = fileList.get(position);
						String flag = currentDoc.getRecFlag();
						if (flag != null) {
							// "0" offers receiving and "1" offers registration. "2" and "3" open the
							// document read-only.
							if ("0".equals(flag)) {
								jieshouDialog.show();
							} else if ("1".equals(flag)) {
								dengjiDialog.show();
							} else if ("2".equals(flag) || "3".equals(flag)) {
								Intent toDetil = new Intent(_this,
										MaterialDetilActivity.class);
								toDetil.putExtra("fileId", fileList.get(position)
										.getSysGuid());
								toDetil.putExtra("title", fileList.get(position)
										.getTitle());
								toDetil.putExtra("isHandle", "已处理");
								startActivity(toDetil);
							}
						}
					}
				}
			}
		});
		nocase = (TextView) findViewById(R.id.nocase);
		/** 长按监听数据管理 */
		mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int clickedPosition, long id) {
				if (clickedPosition >= 0 && clickedPosition < fileList.size()) {
					if (fileList.get(clickedPosition) != null) {
						// Saved for GetNetWorkAppStoreDelete, which runs only after the user
						// confirms the dialog below.
						deleteId = fileList.get(clickedPosition).getSysGuid();
						position = clickedPosition;
						dialog = CMCPSystemDialog.getCMCPSystemDialog(_this,
								CMCPSystemDialog.DIALOG_STRING,
								false);
						dialog.setContent(getString(R.string.chulitongzhi_delete));
						dialog.setTitle_string("提示");
						dialog.setRightBtListenerAndValue("确定",
								new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										dialog.dismiss();
										new GetNetWorkAppStoreDelete()
												.execute();
									}
								});
						dialog.setLeftBtListenerAndValue("取消",
								new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										dialog.dismiss();
									}
								});
						dialog.show();
					}
				}
				// The long press is consumed, so the list does not also treat the touch as a
				// normal click.
				return true;
			}

		});

	}

	T_RecDocList currentDoc;

	class GetRecDocListAsyn extends
			AsyncTask<Integer, Void, Integer> {
		/**
		 * Server reply, read on the UI thread after the request ends; stays null when the request
		 * throws.
		 */
		Resp<T_RecDocList[]> resp;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progresSystemDialog = CMCPSystemDialog.getCMCPSystemDialog(_this,
					CMCPSystemDialog.DIALOG_PROGRESS, true);
			progresSystemDialog.setContent(getResources().getString(
					R.string.hold_on));
			progresSystemDialog.show();

		}

		T_RecDocList[] files;

		/**
		 * Captured when the task is constructed, before doInBackground may decrement pageIndex, so
		 * onPostExecute still knows whether page 1 was requested.
		 */
		final int requestedPage = pageIndex;

		@Override
		protected Integer doInBackground(Integer... params) {
			recdocSearch.setPageIndex("" + pageIndex);
			try {
				resp = qxtApp.customQxtExchange.sendRequestObject(
						recdocSearch, "/SendList/GetInComingList", "POST",
						T_RecDocList[].class, ComConstants.IPADDRESSForOA);
				// On a failed or empty reply pageIndex is moved back one; onPostExecute then moves
				// it forward again in the case that keeps the screen, so the same page is
				// requested next time. Example: requesting page 2 and failing leaves pageIndex 1,
				// then 2 after onPostExecute.
				if (resp == null || !resp.getState() || resp.getData() == null) {
					pageIndex--;
				} else {
					files = resp.getData();
				}
			} catch (ApplicationException e) {
				pageIndex--;
				e.printStackTrace();
			}
			// Row count of this page, 0 on failure; onPostExecute compares it with the page size.
			return files != null ? files.length : 0;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			if (progresSystemDialog != null && progresSystemDialog.isShowing()) {
				progresSystemDialog.dismiss();
			}
			if (resp != null) {
				// A rejected request with a message shows that message and closes the screen.
				if (resp.getState() == false
						&& resp.getErrorMessage() != null) {
					Toast.makeText(_this, resp.getErrorMessage(),
							Toast.LENGTH_SHORT).show();
					finish();
				} else {
					// Page 1 replaces the list object, so the adapter must be handed the new list
					// again through setData before notifying.
					if (requestedPage == 1) {
						fileList = new ArrayList<T_RecDocList>();
						fileList.clear();
					}
					if (files == null || files.length == 0) {
						// With no rows and no adapter yet, the adapter is created without data, so
						// it shows just the footer with its no-data text.
						if (adapter == null) {
							adapter = new FileAdapter(_this);
							mListView.setAdapter(adapter);
						} else {
							adapter.setData(fileList);
						}
						adapter.notifyDataSetChanged();
						adapter.isNoMore = true;
						// Nothing more to fetch, so scrolling stops triggering requests.
						mListView.setOnScrollListener(null);
					} else {
						for (T_RecDocList fileOne : files) {
							fileList.add(fileOne);
						}

						if (adapter == null) {
							adapter = new FileAdapter(_this);
							mListView.setAdapter(adapter);
						}
						adapter.setData(fileList);
						adapter.notifyDataSetChanged();
						// A full page of 20 may have more behind it; a shorter page is the last,
						// so the footer shows the finished text and scroll loading stops.
						if (result == 20) {
							adapter.isNoMore = false;
						} else {
							adapter.isNoMore = true;
							mListView.setOnScrollListener(null);
						}
					}
					// Also runs after a rejected request without an error message, which undoes
					// the decrement in doInBackground.
					pageIndex++;
				}
			} else {
				// A null reply, including one left null by an exception, is reported as a timeout
				// and closes the screen.
				Toast.makeText(_this,
						HttpConstants.SOCKET_TIMEOUT_EXCEPTION,
						Toast.LENGTH_SHORT).show();
				finish();
			}
		}
	}

	@SuppressLint("InflateParams")
	class FileAdapter extends BaseAdapter {
		/**
		 * Same list object as the activity's fileList after setData, so adding to fileList and
		 * notifying is enough to show new rows.
		 */
		ArrayList<T_RecDocList> mData;
		/**
		 * Row count recorded at the last setData with non-null data; 0 makes the footer show the
		 * no-data text.
		 */
		int count;
		/**
		 * Set by the list task; true makes the footer report that retrieval is complete instead of
		 * offering another page.
		 */
		public boolean isNoMore = false;
		Context mContext;
		LayoutInflater mInflater;

		public FileAdapter(Context context) {
			mContext = context;
			mInflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		public void setData(ArrayList<T_RecDocList> data) {
			mData = data;
			if (mData != null) {
				count = mData.size();
			}
		}

		@Override
		public int getCount() {
			// One extra row beyond the documents serves as the footer; with no data the footer is
			// the only row.
			return mData != null ? mData.size() + 1 : 1;
		}

		@Override
		public T_RecDocList getItem(int position) {
			// Valid only for document positions; getView checks the position before calling it, so
			// the footer never reaches here.
			return mData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			if (mData != null && position < mData.size()) {

				// A new row view is inflated on every call and the recycled convertView is not
				// reused.
				convertView = mInflater.inflate(R.layout.recdoc_list_item, null);
				TextView name = (TextView) convertView
						.findViewById(R.id.case_name);
				TextView content = (TextView) convertView
						.findViewById(R.id.case_content);
				TextView mainPerson = (TextView) convertView
						.findViewById(R.id.case_mainperson);
				TextView deadTime = (TextView) convertView
						.findViewById(R.id.case_time_tv);
				ImageView caseFile = (ImageView) convertView
						.findViewById(R.id.case_isfile);
				TextView state = (TextView) convertView
						.findViewById(R.id.case_state);
				if (getItem(position).getTitle() != null) {
					name.setText(getItem(position).getTitle() + "");
				}
				if (getItem(position).getArchiveID_Send() != null) {
					content.setText(getItem(position).getArchiveID_Send() + "");
				}
				if (getItem(position).getSendDeptName() != null) {
					mainPerson.setText(getItem(position).getSendDeptName() + "");
				}
				if (getItem(position).getSendTime() != null) {
					deadTime.setText(getItem(position).getSendTime() + "");
				}
				caseFile.setVisibility(View.INVISIBLE);
				// Flags "3", "2" and "1" get the first badge style with their status label; any
				// other value, null included, shows as not received with the second style.
				if ("3".equals(getItem(position).getRecFlag())) {
					state.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.button1));
					state.setText(" 已归档");
				} else if ("2".equals(getItem(position).getRecFlag())) {
					state.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.button1));
					state.setText(" 已登记");
				} else if ("1".equals(getItem(position).getRecFlag())) {
					state.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.button1));
					state.setText(" 已收文");
				} else {
					state.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.button2));
					state.setText(" 未收文");
				}
			} else {
				// Footer row: no-data text when nothing was loaded, the finished text when
				// isNoMore is set, otherwise a load-more link.
				convertView = mInflater.inflate(R.layout.fenye_no_date, null);
				if (count == 0) {
					((TextView) convertView.findViewById(R.id.text))
							.setText("暂无数据");
				} else {
					if (isNoMore) {
						((TextView) convertView.findViewById(R.id.text))
								.setText("检索完毕");
					} else {
						((TextView) convertView.findViewById(R.id.text))
								.setText("点击加载更多");
						((TextView) convertView.findViewById(R.id.text))
								.setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										// Fetches the page in pageIndex, which the previous list
										// task has already advanced past the last loaded page.
										asyTask = new GetRecDocListAsyn();
										asyTask.execute();
									}
								});
					}
				}
			}
			return convertView;
		}
	}

	class GetNetWorkAppStoreDelete extends AsyncTask<Integer, Void, Integer> {
		CMCPSystemDialog progresSystemDialog;
		Resp<String> resp;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progresSystemDialog = CMCPSystemDialog.getCMCPSystemDialog(_this,
					CMCPSystemDialog.DIALOG_PROGRESS, true);
			progresSystemDialog.setContent(getResources().getString(
					R.string.hold_on));
			progresSystemDialog.show();
		}

		@Override
		protected Integer doInBackground(Integer... params) {
			try {
				StringBuilder sb = new StringBuilder();
				sb.append("sysGuid");
				sb.append("=");
				// The sysGuid is percent-encoded into a query string sent with a GET request.
				sb.append(Uri.encode(deleteId + ""));
				resp = qxtApp.customQxtExchange
						.sendRequestObject(sb.toString(),
								"/Receipt/DeleteRecList", "GET", String.class,
								ComConstants.IPADDRESSForOA);
			} catch (ApplicationException e) {
				e.printStackTrace();
			}
			// The return value is not used; onPostExecute decides everything from resp.
			return 0;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			if (progresSystemDialog != null && progresSystemDialog.isShowing()) {
				progresSystemDialog.dismiss();
			}
			// A null reply shows the timeout message; a rejected reply shows the server's message
			// when it has one and otherwise shows nothing.
			if (resp == null || resp.getState() == false) {
				if (resp != null && resp.getErrorMessage() != null) {
					Toast.makeText(_this, resp.getErrorMessage(),
							Toast.LENGTH_SHORT).show();
				} else if (resp == null) {
					Toast.makeText(_this,
							HttpConstants.SOCKET_TIMEOUT_EXCEPTION,
							Toast.LENGTH_SHORT).show();
				}
			} else {
				if (resp.getData() != null) {
					Toast.makeText(_this, resp.getData(), Toast.LENGTH_SHORT)
							.show();
				}
				// Removes by the index saved at long-press time; the server's reply text, if any,
				// was shown just above.
				fileList.remove(position);
				adapter.notifyDataSetChanged();
			}
		}
	}

	class JiShouAsyn extends AsyncTask<Integer, Void, Integer> {
		CMCPSystemDialog progresSystemDialog;
		T_RecDocList backRecDoc;
		Resp<T_RecDocList> resp_docAcc;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progresSystemDialog = CMCPSystemDialog.getCMCPSystemDialog(_this,
					CMCPSystemDialog.DIALOG_PROGRESS, true);
			progresSystemDialog.setContent(getResources().getString(
					R.string.hold_on));
			progresSystemDialog.show();
		}

		@Override
		protected Integer doInBackground(Integer... params) {
			try {

				RecDoc_Jieshou zhuban = new RecDoc_Jieshou();

				// currentDoc is the row tapped before the receive dialog was confirmed.
				zhuban.setSysGuid(currentDoc.getSysGuid());
				resp_docAcc = qxtApp.customQxtExchange.sendRequestObject(
						zhuban, "/sendlist/ChangeInComingType", "POST",
						T_RecDocList.class, ComConstants.IPADDRESSForOA);
				if (resp_docAcc != null && resp_docAcc.getState()
						&& resp_docAcc.getData() != null) {
					backRecDoc = resp_docAcc.getData();
				}
			} catch (ApplicationException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			if (progresSystemDialog != null && progresSystemDialog.isShowing()) {
				progresSystemDialog.dismiss();
			}
			if (backRecDoc != null) {
			
				// The row is updated locally to received, so its badge changes and a later tap
				// offers registration, without reloading the list.
				currentDoc.setRecFlag("1");
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
			} else {
				// Any failure, including a thrown request that leaves the reply null, ends here:
				// the server's message if present, otherwise the timeout text.
				if (resp_docAcc != null && resp_docAcc.getErrorMessage() != null) {
					Toast.makeText(_this, resp_docAcc.getErrorMessage(),
							Toast.LENGTH_SHORT).show();

				} else {
					Toast.makeText(_this,
							HttpConstants.SOCKET_TIMEOUT_EXCEPTION,
							Toast.LENGTH_SHORT).show();
				}
			}

		}
	}

}
