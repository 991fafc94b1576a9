/*
 * Shows a paged list of outgoing documents that can be filtered by title, document number and sent
 * or unsent status. onResume resets to the first page and starts GetSendDocListAsyn, which posts
 * the shared recdocSearch filter for the page in pageIndex. When it finishes it appends the rows
 * to fileList and advances pageIndex. FileAdapter draws fileList plus one footer row, and tapping
 * the footer loads the next page. A tap on a row opens the detail screen, and a long press asks
 * for confirmation and then runs GetNetWorkAppStoreDelete. That task removes the row at the stored
 * position once the server accepts the delete.
 */
package com.quavemex.stateorgans.activity;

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
import com.quavemex.stateorgans.entity.T_SendDocList;
import com.quavemex.stateorgans.exchange.factory.HttpConstants;
import com.quavemex.stateorgans.table.Resp;
import com.quavemex.stateorgans.table.SendDocSearch;
import com.quavemex.util.CMCPSystemDialog;
import com.quavemex.util.constants.ComConstants;
import com.quavemex.util.exception.ApplicationException;

import java.util.ArrayList;

/**
 * 对外发文列表
 * 
 */
public class SendDocListActivity extends BaseActivity {

	private SendDocListActivity _this;

	private ImageView search;

	/**
	 * One-based page number of the next page to request. A failed request decrements it and a
	 * finished response increments it again.
	 */
	private int pageIndex = 1;
	private ListView mListView;
	private FileAdapter adapter;
	/**
	 * Last list task started from onResume or from the footer row.
	 */
	SendDocListActivity.GetSendDocListAsyn asyTask;
	/**
	 * Must be true, together with the last visible row reaching the end of fileList, before a
	 * scroll gesture loads another page.
	 */
	private boolean haveNext = false;

	private ArrayList<T_SendDocList> fileList = new ArrayList<T_SendDocList>();
	private CMCPSystemDialog progresSystemDialog;

	/**
	 * Request body shared by every list request. The search button and onCreate fill in its
	 * fields, and each task sets only the page index.
	 */
	private SendDocSearch recdocSearch = new SendDocSearch();

	T_SendDocList currentDoc;

	private TextView nocase;

	private LinearLayout search_lin;
	private EditText search_biaoti;
	private EditText search_wenhao;

	private TextView type;

	private String[] types;
	private Button imbtn_search;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		_this = this;
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.senddoc_list);

		findViewById();

		// 初始化start
		recdocSearch.setIsSend("0");
		recdocSearch.setWenHao("");
		recdocSearch.setTitle("");
		// Page size of 20, which matches the check in onPostExecute that treats a full page of 20
		// rows as a sign that more may follow.
		recdocSearch.setPageCount("20");
		recdocSearch.setPageIndex("" + pageIndex);

		// 初始化end
		dialogInit();

	}

	@Override
	protected void onResume() {
		// Every return to the screen, including the first after onCreate, reloads from page 1, so
		// the list is fresh after coming back from the detail screen.
		pageIndex = 1;
		asyTask = new SendDocListActivity.GetSendDocListAsyn();
		asyTask.execute();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// 状态改变dialog
		if (dengjiDialog != null && dengjiDialog.isShowing()) {
			// Showing dialogs are dismissed here so their windows do not outlive the destroyed
			// activity.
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

	/**
	 * Confirmation dialogs are built once in dialogInit and only shown later.
	 */
	private CMCPSystemDialog jieshouDialog = null;
	private CMCPSystemDialog dengjiDialog = null;

	private void dialogInit() {
		// 初始化start
		jieshouDialog = CMCPSystemDialog.getCMCPSystemDialog(_this,
				CMCPSystemDialog.DIALOG_STRING, false);
		jieshouDialog.setContent("是否收取该公文？");
		jieshouDialog.setTitle_string("提示");
		jieshouDialog.setRightBtListenerAndValue("确定",
				new android.view.View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						jieshouDialog.dismiss();
						// Confirming starts ToFaSongAsyn.
						new ToFaSongAsyn().execute();
					}
				});
		jieshouDialog.setLeftBtListenerAndValue("取消",
				new android.view.View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						jieshouDialog.dismiss();
					}
				});

		dengjiDialog = CMCPSystemDialog.getCMCPSystemDialog(_this,
				CMCPSystemDialog.DIALOG_STRING, false);
		dengjiDialog.setContent("是否登记该公文？");
		dengjiDialog.setTitle_string("提示");
		dengjiDialog.setRightBtListenerAndValue("确定",
				new android.view.View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						dengjiDialog.dismiss();

					}
				});
		dengjiDialog.setLeftBtListenerAndValue("取消",
				new android.view.View.OnClickListener() {

					@Override
					public void onClick(View arg0) {

						dengjiDialog.dismiss();
					}
				});
		// 初始化end

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// The footer row's index equals fileList.size(), so this bounds check keeps a tap
				// on the footer from opening a detail screen.
				if (arg2 < 0 || arg2 >= fileList.size()
						|| fileList.get(arg2) == null)
					return;
				Intent toDetil = new Intent();
				toDetil.setClass(_this, MaterialDetilActivity.class);
				toDetil.putExtra("from", "SendDocListActivity");
				toDetil.putExtra("TYPE", "SENDOUT");
				// The same document id is passed under two extra keys, fileId and EfmID.
				toDetil.putExtra("fileId", fileList.get(arg2).getEfmID());
				toDetil.putExtra("EfmID", fileList.get(arg2).getEfmID());
				toDetil.putExtra("title", "对外发文");
				toDetil.putExtra("isHandle", "已处理");
				startActivity(toDetil);
			}
		});

		mListView
				.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

					@Override
					public boolean onItemLongClick(AdapterView<?> parent,
							View view, int position, long id) {
						// the footer row has no document behind it
						if (position >= fileList.size()) {
							// Returning false leaves the footer's long press unhandled, so no
							// delete is offered for it.
							return false;
						}
						// The id and row index are stored in activity fields because the delete
						// task reads them later instead of taking them as parameters.
						deleteId = fileList.get(position).getEfmID();
						SendDocListActivity.this.position = position;

						dialog = CMCPSystemDialog.getCMCPSystemDialog(_this,
								CMCPSystemDialog.DIALOG_STRING, false);
						dialog.setContent(getString(R.string.chulitongzhi_delete));
						dialog.setTitle_string("提示");
						dialog.setRightBtListenerAndValue("确定",
								new android.view.View.OnClickListener() {

									@Override
									public void onClick(View arg0) {
										dialog.dismiss();
										new GetNetWorkAppStoreDelete()
												.execute();

									}
								});
						dialog.setLeftBtListenerAndValue("取消",
								new android.view.View.OnClickListener() {

									@Override
									public void onClick(View arg0) {

										dialog.dismiss();
									}
								});
						dialog.show();
						return true;
					}
				});

	}

	/**
	 * Row index removed from fileList after a successful delete.
	 */
	private int position;
	private String deleteId;
	private CMCPSystemDialog dialog;

	/**
	 * Deletes the document in deleteId through a GET request. On success it shows the server's
	 * message and drops the row at position from the list.
	 */
	class GetNetWorkAppStoreDelete extends AsyncTask<Integer, Void, Integer> {

		/**
		 * This progress dialog belongs to the task and is separate from the activity field of the
		 * same name.
		 */
		CMCPSystemDialog progresSystemDialog;

		@Override
		protected void onPreExecute() {

			super.onPreExecute();
			progresSystemDialog = CMCPSystemDialog.getCMCPSystemDialog(_this,
					CMCPSystemDialog.DIALOG_PROGRESS, true);
			progresSystemDialog
					.setContent(getResources().getString(R.string.hold_on));
			progresSystemDialog.show();
		}

		Resp<String> resp;

		@Override
		protected Integer doInBackground(Integer... arg0) {
			try {
				// The id is URL-encoded into the query string, and a null id is sent as the text
				// "null".
				String re = "efmID=" + Uri.encode(deleteId + "");

				resp = qxtApp.customQxtExchange.sendRequestObject(re,
						"/Dispatch/DeleteSendList", "GET", String.class,
						ComConstants.IPADDRESSForOA);
			} catch (ApplicationException e) {
				e.printStackTrace();
			}

			return 0;
		}

		@Override
		protected void onPostExecute(Integer result) {

			super.onPostExecute(result);
			if (progresSystemDialog != null && progresSystemDialog.isShowing()) {
				progresSystemDialog.dismiss();
			}

			// A null response is treated as a network timeout and the user sees the timeout
			// message.
			if (resp == null) {
				Toast.makeText(_this, HttpConstants.SOCKET_TIMEOUT_EXCEPTION,
						Toast.LENGTH_SHORT).show();
			}
			if (resp != null && !resp.getState()) {
				if (resp.getErrorMessage() != null) {
					Toast.makeText(_this, resp.getErrorMessage(),
							Toast.LENGTH_SHORT).show();
				}
			} else if (resp != null) {
				if (resp.getData() != null) {
					Toast.makeText(_this, resp.getData(), Toast.LENGTH_SHORT)
							.show();
				}

				// The row is removed only when the server reports success.
				fileList.remove(position);
				adapter.notifyDataSetChanged();

			}
		}

	}

	/**
	 * Looks up the views and wires their listeners. It must run before dialogInit, which registers
	 * click listeners on mListView.
	 */
	public void findViewById() {
		findViewById(R.id.btn_home).setOnClickListener(
				new android.view.View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});

		// Labels offered by the status picker. The search button maps the first one to isSend "0"
		// and the second to "1".
		types = new String[] { "未发文", "已发文" };
		nocase = (TextView) findViewById(R.id.nocase);
		mListView = (ListView) findViewById(R.id.case_list_view);
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			int lastItem = 0;

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Counts one past the last visible row. For example, if rows 10 through 19 are on
				// screen, lastItem is 20.
				lastItem = firstVisibleItem + visibleItemCount;
			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
						|| scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
					// A load is triggered when the last visible position equals the number of
					// loaded documents and haveNext is set.
					if (lastItem == fileList.size() && haveNext) {
						System.out
								.println("GetNetWorkAppStoreList:   onScroll");
						new GetSendDocListAsyn().execute();
					}
				}
			}
		});

		search_lin = (LinearLayout) findViewById(R.id.search_lin);

		imbtn_search = (Button) findViewById(R.id.imbtn_search);
		imbtn_search.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (search_lin.getVisibility() == View.VISIBLE) {
					search_lin.setVisibility(View.GONE);
				} else {
					// Opening the search panel hides the no-data message so the two do not
					// overlap.
					nocase.setVisibility(View.GONE);
					search_lin.setVisibility(View.VISIBLE);
				}
			}
		});

		search_biaoti = (EditText) findViewById(R.id.search_biaoti);
		search_wenhao = (EditText) findViewById(R.id.search_wenhao);
		type = (TextView) findViewById(R.id.search_state);
		type.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showDialog(_this, "选择发文状态", type, types);
			}
		});
		search = (ImageView) findViewById(R.id.search);
		search.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// A new search starts from page 1 and clears the loaded rows first.
				pageIndex = 1;
				fileList.clear();
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				search_lin.setVisibility(View.GONE);

				// Any text other than the two labels, such as an unchosen picker, falls back to
				// unsent ("0").
				String typeStr = type.getText().toString();
				if (typeStr.equals("未发文")) {
					recdocSearch.setIsSend("0");
				} else if (typeStr.equals("已发文")) {
					recdocSearch.setIsSend("1");
				} else {
					recdocSearch.setIsSend("0");
				}
				String title = search_biaoti.getText().toString().trim();
				String wenhao = search_wenhao.getText().toString().trim();
				recdocSearch.setTitle(title);
				recdocSearch.setWenHao(wenhao);
				new GetSendDocListAsyn().execute();
			}
		});
	}

	/**
	 * 获取发文列表
	 * 
	 */
	class GetSendDocListAsyn extends AsyncTask<Integer, Void, Integer> {

		@Override
		protected void onPreExecute() {

			super.onPreExecute();
			progresSystemDialog = CMCPSystemDialog.getCMCPSystemDialog(_this,
					CMCPSystemDialog.DIALOG_PROGRESS, true);
			progresSystemDialog
					.setContent(getResources().getString(R.string.hold_on));
			progresSystemDialog.show();
		}

		/**
		 * Initialised when the task is created on the UI thread, before doInBackground touches
		 * pageIndex. It records which page this task asked for, so page 1 can replace the list
		 * while later pages append to it.
		 */
		final int requestedPage = pageIndex;

		/**
		 * Null after doInBackground if the exchange call threw or returned nothing.
		 */
		Resp<T_SendDocList[]> resp;

		T_SendDocList[] files;

		@Override
		protected Integer doInBackground(Integer... arg0) {
			try {
				// The page number is copied into the shared filter just before sending.
				recdocSearch.setPageIndex(pageIndex + "");

				resp = qxtApp.customQxtExchange.sendRequestObject(recdocSearch,
						"/SendList/GetSendList", "POST", T_SendDocList[].class,
						ComConstants.IPADDRESSForOA);
				// If the request fails or returns no data, pageIndex is decremented. The increment
				// at the end of onPostExecute then restores it, so the same page is requested
				// again next time.
				if (resp == null || !resp.getState() || resp.getData() == null) {
					pageIndex--;
				} else {
					files = resp.getData();
				}
			} catch (ApplicationException e) {
				e.printStackTrace();
				pageIndex--;
			}

			// The row count becomes the result. For example, 20 rows give 20 and a failure gives
			// 0.
			return files == null ? 0 : files.length;
		}

		@Override
		protected void onPostExecute(Integer result) {

			super.onPostExecute(result);
			if (progresSystemDialog != null && progresSystemDialog.isShowing()) {
				progresSystemDialog.dismiss();
			}

			// A missing response or a server error that carries a message closes the screen after
			// the toast.
			if (resp == null) {
				Toast.makeText(_this, HttpConstants.SOCKET_TIMEOUT_EXCEPTION,
						Toast.LENGTH_SHORT).show();
				finish();
			} else {
				// A failed state without an error message falls through to the normal branch and
				// is shown as an empty page.
				if (!resp.getState() && resp.getErrorMessage() != null) {
					Toast.makeText(_this, resp.getErrorMessage(),
							Toast.LENGTH_SHORT).show();
					finish();
				} else {

					// A first-page load swaps in a new list, so results from an earlier search are
					// dropped.
					if (requestedPage == 1) {
						fileList = new ArrayList<T_SendDocList>();
					}
					// An empty page shows the no-data view only when nothing is loaded at all. It
					// then marks the list complete and stops loading on scroll.
					if (files == null || files.length == 0) {
						if (fileList.size() <= 0) {
							nocase.setVisibility(View.VISIBLE);
							mListView.setVisibility(View.GONE);
						}
						// A newly created adapter has no data, so it shows only the footer, with
						// the "no data" text because its count is 0.
						if (adapter == null) {
							adapter = new FileAdapter(_this);
							mListView.setAdapter(adapter);
						} else {
							adapter.setData(fileList);
						}
						adapter.notifyDataSetChanged();
						adapter.isNoMore = true;
						mListView.setOnScrollListener(null);
					} else {

						// New rows are appended in server order after those already loaded.
						for (T_SendDocList fileOne : files) {
							fileList.add(fileOne);
						}

						if (adapter == null) {
							adapter = new FileAdapter(_this);
							mListView.setAdapter(adapter);
						}
						// setData is called every time because fileList may have been replaced
						// with a new list for page 1.
						adapter.setData(fileList);

						mListView.setVisibility(View.VISIBLE);

						adapter.notifyDataSetChanged();

						// Exactly 20 rows, the page size, means another page may exist. For
						// example, 20 rows keep the footer clickable, while 7 rows mark the end
						// and detach the scroll listener.
						if (result == 20) {
							adapter.isNoMore = false;
						} else {
							adapter.isNoMore = true;
							mListView.setOnScrollListener(null);
						}

					}

					// This runs after every non-closing response, even an empty one, so pageIndex
					// always points at the next page to request.
					pageIndex++;

				}
			}
		}
	}

	/**
	 * Lists the loaded documents and always adds one footer row after them.
	 */
	class FileAdapter extends BaseAdapter {

		ArrayList<T_SendDocList> mData;
		/**
		 * Snapshot of the list size taken in setData. The footer uses it to choose between "no
		 * data" and the other texts.
		 */
		int count;
		/**
		 * Set by the loading task. When true, the footer reports that loading is complete instead
		 * of offering to load more.
		 */
		public boolean isNoMore = false;

		Context mContext;
		LayoutInflater mInflater;

		public FileAdapter(Context context) {
			mContext = context;
			mInflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// mData is always null in the constructor, so count stays 0 until setData runs.
			if (mData != null)
				count = mData.size();
		}

		public void setData(ArrayList<T_SendDocList> data) {
			mData = data;
			if (mData != null) {
				count = mData.size();
			}
		}

		/**
		 * One more than the number of documents, for the footer. With no data it returns 1, so the
		 * footer is still shown.
		 */
		public int getCount() {
			return mData == null ? 1 : mData.size() + 1;
		}

		/**
		 * Only valid below mData.size(), because the last position is the footer.
		 */
		public T_SendDocList getItem(int position) {
			return mData.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Inflates a new view for each call instead of reusing convertView. The footer and
		 * document rows use different layouts.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View tempconvertView;
			// A null list or a position equal to the list size means the footer row.
			if (mData == null || position >= mData.size()) {
				tempconvertView = mInflater.inflate(R.layout.fenye_no_date,
						null);
				// The footer text is chosen in order: no data when count is 0, otherwise
				// "finished" when isNoMore is set, otherwise a clickable "load more".
				if (count == 0) {
					((TextView) tempconvertView.findViewById(R.id.text))
							.setText("暂无数据");
				} else if (isNoMore) {
					((TextView) tempconvertView.findViewById(R.id.text))
							.setText("检索完毕");
				} else {
					((TextView) tempconvertView.findViewById(R.id.text))
							.setText("点击加载更多");
					((TextView) tempconvertView.findViewById(R.id.text))
							.setOnClickListener(new android.view.View.OnClickListener() {

								@Override
								public void onClick(View v) {
									// Loads the page currently held in pageIndex and replaces
									// asyTask with the new task.
									asyTask = new SendDocListActivity.GetSendDocListAsyn();
									asyTask.execute();

								}
							});
				}
				return tempconvertView;
			}
			tempconvertView = mInflater.inflate(R.layout.senddoc_list_item,
					null);

			TextView name = (TextView) tempconvertView
					.findViewById(R.id.case_name);

			TextView content = (TextView) tempconvertView
					.findViewById(R.id.case_content);

			TextView maintext = (TextView) tempconvertView
					.findViewById(R.id.case_mainperson);

			TextView deadTime = (TextView) tempconvertView
					.findViewById(R.id.case_time_tv);

			ImageView caseFile = (ImageView) tempconvertView
					.findViewById(R.id.case_isfile);

			TextView state = (TextView) tempconvertView
					.findViewById(R.id.case_state);

			// Title, number and send time are set only when present, so a null field leaves the
			// layout's default text in place.
			if (getItem(position).getTitle() != null)
				name.setText(getItem(position).getTitle() + "");

			if (getItem(position).getWenHao() != null)
				content.setText(getItem(position).getWenHao() + "");

			if (getItem(position).getSendTime() != null)
				deadTime.setText(getItem(position).getSendTime() + "");

			// The attachment icon is always hidden in this list.
			caseFile.setVisibility(View.GONE);

			// An isSend value of "1" shows the sent badge. Any other value, including null, shows
			// the unsent badge.
			if ("1".equals(getItem(position).getIsSend())) {
				state.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.button1));
				state.setText(" 已发文");
			} else {
				state.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.button2));
				state.setText(" 未发文");
			}

			return tempconvertView;
		}
	}

	class ToFaSongAsyn extends AsyncTask<Integer, Void, Integer> {

		CMCPSystemDialog progresSystemDialog;

		@Override
		protected void onPreExecute() {

			super.onPreExecute();
			progresSystemDialog = CMCPSystemDialog.getCMCPSystemDialog(_this,
					CMCPSystemDialog.DIALOG_PROGRESS, true);
			progresSystemDialog
					.setContent(getResources().getString(R.string.hold_on));
			progresSystemDialog.show();
		}

		@Override
		protected Integer doInBackground(Integer... params) {
			return null;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			if (progresSystemDialog != null && progresSystemDialog.isShowing()) {
				progresSystemDialog.dismiss();
			}

		}
	}
}
