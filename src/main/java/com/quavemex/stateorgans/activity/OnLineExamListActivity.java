/*
 * Shows two paged lists of the signed-in user's online exams on one screen: one for the
 * "PaperCategory_Special" category and one for "PaperCategory_Public", switched by two tab views.
 * Each list has its own AsyncTask. The task POSTs the list's search object, carrying the current
 * page index, to "/Exam/GetExamHistoryList", appends the returned rows to that list's ArrayList
 * and rebinds a BaseAdapter whose extra last row shows an empty, finished or load-more footer. The
 * tasks, adapters and listeners share activity state: the page indices, the first-load flags, the
 * shared progress dialog and the current field that records the active tab. Starting an exam uses
 * startActivityForResult, and result code 999 reloads the tab stored in current from page 1.
 */
package com.quavemex.stateorgans.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quavemex.adapter.tool.MyTextView;
import com.quavemex.stateorgans.R;
import com.quavemex.stateorgans.activity.frame.BaseActivity;
import com.quavemex.stateorgans.datamanager.SharedConfiger;
import com.quavemex.stateorgans.entity.T_OnLineExamInfo;
import com.quavemex.stateorgans.entity.T_OnLineExamMain;
import com.quavemex.stateorgans.exchange.factory.HttpConstants;
import com.quavemex.stateorgans.table.OnLineExamSearch;
import com.quavemex.stateorgans.table.Resp;
import com.quavemex.util.CMCPSystemDialog;
import com.quavemex.util.DateUtils;
import com.quavemex.util.exception.ApplicationException;

import java.util.ArrayList;
import java.util.List;

public class OnLineExamListActivity extends BaseActivity {
	/**
	 * Activity reference used as the Context inside anonymous listeners and the inner task and
	 * adapter classes, where plain this would name the inner object.
	 */
	private OnLineExamListActivity _this;

	// 当前Tab
	public int current = 0;
	// 专题

	boolean isFirst_ZhuangTi = true;
	/**
	 * Each first-load flag stays true until a reply for its tab brings at least one row. While it
	 * is true, clicking the tab sends a new request instead of only swapping visibility. The flag
	 * is also passed as needShow, so the progress dialog appears only for loads made before the
	 * tab has any rows.
	 */
	boolean isFirst_PeiXun = true;

	private ListView mListView_ZhuanTi;// zhuanti maindate
	/**
	 * Page number of the next request. It starts at 1, goes up by one after every non-null reply
	 * and is set back to 1 before a reload.
	 */
	private int pageIndex_ZhuanTi = 1;
	/**
	 * Rows collected across all loaded pages. When page 1 comes back, a new list replaces it, and
	 * the adapter receives the new reference through setData.
	 */
	private ArrayList<T_OnLineExamMain> zhuanTiFileList = new ArrayList<T_OnLineExamMain>();
	private ZhuanTiListAdapter zhuanti_Adapter;
	/**
	 * Holds only the task started from the footer's load-more row. Other loads create tasks
	 * without keeping a reference.
	 */
	private GetZhuanTiListAsyn zhuanTiAsynTask;
	/**
	 * Request body for this tab. onCreate fills in the user id, the page size and the category,
	 * and the task rewrites the page index just before each send.
	 */
	private OnLineExamSearch onlineExamSearch_Zhuanti = new OnLineExamSearch();

	private ListView mListView_peixun;// peixun maindate
	private int pageIndex_peixun = 1;
	private ArrayList<T_OnLineExamMain> peixunFileList = new ArrayList<T_OnLineExamMain>();
	private PeiXunListAdapter peixun_Adapter;
	private GetPeiXunListAsyn peixunAsynTask;
	private OnLineExamSearch onlineExamSearch_peixun = new OnLineExamSearch();

	/**
	 * One progress dialog shared by both tasks. Each task's onPreExecute replaces it, so a dismiss
	 * always targets the dialog of the most recently started task.
	 */
	private CMCPSystemDialog progresSystemDialog;
	/**
	 * Read from SharedConfiger under "userId" with default 0, then sent to the server as a decimal
	 * string.
	 */
	long userID;

	/**
	 * Confirmation dialog for starting an exam. An adapter creates a new one on each click, and
	 * onDestroy dismisses it if it is still showing.
	 */
	private CMCPSystemDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout must be set before findViewById() runs, because that method looks up and
		// wires every view used later by the tasks.
		super.onCreate(savedInstanceState);
		_this = OnLineExamListActivity.this;
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.onlineexam_list);

		// The user id is read before the search objects are built, because both of them carry it.
		userID = SharedConfiger.getLongValue(_this, "userId", 0L);
		findViewById();
		onlineExamSearch_Zhuanti.setUsersID(userID + "");
		// Page size "10" is the same number the tasks compare the row count against: a full page
		// of 10 means another page may exist.
		onlineExamSearch_Zhuanti.setPageSize("10");
		onlineExamSearch_Zhuanti.setPageIndex(pageIndex_ZhuanTi + "");
		onlineExamSearch_Zhuanti
				.setPaperCategory("PaperCategory_Special");

		onlineExamSearch_peixun.setUsersID(userID + "");
		onlineExamSearch_peixun.setPageSize("10");
		onlineExamSearch_peixun.setPageIndex(pageIndex_peixun + "");
		onlineExamSearch_peixun.setPaperCategory("PaperCategory_Public");

		// Only the special-category list is requested at start. The other list is fetched the
		// first time its tab is clicked.
		pageIndex_ZhuanTi = 1;
		pageIndex_peixun = 1;
		// 数据请求
		new GetZhuanTiListAsyn(isFirst_ZhuangTi).execute();
	}

	/**
	 * Tab views, assigned in findViewById(). Each tab's click handler greys out the other one.
	 */
	MyTextView type1;
	MyTextView type2;

	/**
	 * 专题Tab
	 */
	public void zhuanti(MyTextView view) {
		// Marks the clicked tab white-on-blue and the other tab black-on-grey before deciding
		// whether to fetch or just switch lists.
		view.setTextColor(getResources().getColor(R.color.white));
		view.setBackgroundDrawable(getResources()
				.getDrawable(R.drawable.btn_blue));
		type2.setTextColor(getResources().getColor(R.color.black));
		type2.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.btn_grey));
		// Until this tab has received rows, a click repeats the request and the task's
		// onPostExecute makes the list visible. After that, the click only swaps visibility and
		// keeps the rows already loaded.
		if (isFirst_ZhuangTi) {
			/**
			 * 第一次加载，数据请求，获取专题的考试列表
			 */
			new GetZhuanTiListAsyn(isFirst_ZhuangTi).execute();
		} else {
			mListView_peixun.setVisibility(View.GONE);
			mListView_ZhuanTi.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * 培训Tab
	 */
	public void peixun(MyTextView view) {
		view.setTextColor(getResources().getColor(R.color.white));
		view.setBackgroundDrawable(getResources()
				.getDrawable(R.drawable.btn_blue));
		type1.setTextColor(getResources().getColor(R.color.black));
		type1.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.btn_grey));
		// Same rule as the other tab: a request until rows have arrived, a plain visibility swap
		// afterwards.
		if (isFirst_PeiXun) {
			/**
			 * 第一次加载，数据请求，获取培训的考试列表
			 */
			new GetPeiXunListAsyn(isFirst_PeiXun).execute();
		} else {
			mListView_ZhuanTi.setVisibility(View.GONE);
			mListView_peixun.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onDestroy() {
		// Both dialogs are dismissed before super.onDestroy so that no dialog stays attached to
		// the window of the finished activity.
		if (progresSystemDialog != null && progresSystemDialog.isShowing()) {
			progresSystemDialog.dismiss();
		}
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * 查询条件区域控件
	 */
	private LinearLayout search_lin;
	private Button imbtn_search;
	private EditText search_biaoti;
	private EditText search_wenhao;
	private TextView type;
	private ImageView search;
	/**
	 * The two status labels offered by the status picker opened from the search_state view.
	 */
	private String[] types;

	@SuppressWarnings("deprecation")
	public void findViewById() {
		type1 = (MyTextView) findViewById(R.id.type1);
		type1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				zhuanti(type1);
			}
		});
		type2 = (MyTextView) findViewById(R.id.type2);
		type2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				peixun(type2);
			}
		});
		findViewById(R.id.btn_home).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				OnLineExamListActivity.this.finish();
			}
		});
		// Both labels are handed to showDialog together with the TextView that displays the chosen
		// one.
		types = new String[] { "未发文", "已发文" };
		mListView_ZhuanTi = (ListView) findViewById(R.id.case_list_view);
		/**
		 * 专题考试 的条目点击详情
		 */
		mListView_ZhuanTi
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(
							AdapterView<?> parent,
							View view,
							int position,
							long id) {
						// The footer row sits at position size(), one past the last entry, so this
						// check makes a click on it, or on a null entry, do nothing.
						if (position < 0 || position >= zhuanTiFileList.size()
								|| zhuanTiFileList.get(position) == null) {
							return;
						}
						 // Records the tab and the clicked row in current and currentExamMain,
						 // which are the activity state that onActivityResult and the adapters
						 // read.
						 current = 0;
						currentExamMain = zhuanTiFileList.get(position);
						Intent toDetail = new Intent(_this,
								OnLineStudyDetailActivity.class);
						toDetail.putExtra("T_OnLineStudyMain", currentExamMain);
					}
				});

		mListView_peixun = (ListView) findViewById(R.id.case_list_view1);
		/**
		 * 培训考试 的条目点击详情
		 */
		mListView_peixun
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(
							AdapterView<?> parent,
							View view,
							int position,
							long id) {
						if (position < 0 || position >= peixunFileList.size()
								|| peixunFileList.get(position) == null) {
							return;
						}
						currentExamMain = peixunFileList.get(position);
						current = 1;
						Intent toDetail = new Intent(_this,
								OnLineStudyDetailActivity.class);
						toDetail.putExtra("T_OnLineStudyMain", currentExamMain);
					}
				});

		search_lin = (LinearLayout) findViewById(R.id.search_lin);

		imbtn_search = (Button) findViewById(R.id.imbtn_search);
		imbtn_search.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A single button toggles the search panel between shown and gone.
				if (search_lin.getVisibility() == View.VISIBLE) {
					search_lin.setVisibility(View.GONE);
				} else {
					search_lin.setVisibility(View.VISIBLE);
				}
			}
		});

		search_biaoti = (EditText) findViewById(R.id.search_biaoti);
		search_wenhao = (EditText) findViewById(R.id.search_wenhao);

		type = (TextView) findViewById(R.id.search_state);
		type.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showDialog(_this, "选择发文状态", type, types);
			}
		});

		search = (ImageView) findViewById(R.id.search);

	}

	/**
	 * 结束回调跟新
	 */
	@Override
	protected void onActivityResult(
			int requestCode,
			int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 999 triggers a reload, whatever the request code. The tab reloaded is
		// the one that current names, which the exam and row click handlers set before leaving
		// this screen.
		if (resultCode == 999) {
			if (current == 0) {
				pageIndex_ZhuanTi = 1;
				// Once a tab has rows its first-load flag is false, so a reload after returning
				// from an exam runs without a visible progress dialog.
				new GetZhuanTiListAsyn(isFirst_ZhuangTi).execute();
			} else {
				pageIndex_peixun = 1;
				new GetPeiXunListAsyn(isFirst_PeiXun).execute();
			}
		}
	}

	/***
	 * 专题数据加载任务
	 * 
	 */
	class GetZhuanTiListAsyn extends AsyncTask<Integer, Void, Integer> {

		/**
		 * Set on the worker thread in doInBackground and read in onPostExecute, which AsyncTask
		 * runs afterwards on the UI thread.
		 */
		Resp<T_OnLineExamMain[]> resp;
		T_OnLineExamMain[] files;
		/**
		 * Whether onPreExecute shows the progress dialog. The dialog is created either way, so
		 * onPostExecute can dismiss it.
		 */
		boolean needShow;

		public GetZhuanTiListAsyn(boolean needShow) {
			this.needShow = needShow;
		}

		/**
		 * A new dialog object is stored in the shared field even when it is not shown, replacing
		 * the reference to any earlier dialog.
		 */
		protected void onPreExecute() {
			super.onPreExecute();
			progresSystemDialog = CMCPSystemDialog.getCMCPSystemDialog(_this,
					CMCPSystemDialog.DIALOG_PROGRESS, true);
			progresSystemDialog.setContent(getResources().getString(
					R.string.hold_on));
			if (needShow) {
				progresSystemDialog.show();
			}

		}

		@Override
		protected Integer doInBackground(Integer... params) {
			try {
				// The index is copied into the request right before sending, because onPostExecute
				// and onActivityResult change the field between calls.
				onlineExamSearch_Zhuanti.setPageIndex(pageIndex_ZhuanTi + "");
				resp = qxtApp.customQxtExchange.sendRequestObject(
						onlineExamSearch_Zhuanti, "/Exam/GetExamHistoryList",
						"POST",
						T_OnLineExamMain[].class);
				// A failed reply (null, a false state or null data) lowers the index by one.
				// onPostExecute then raises it for any non-null reply, so the net change is zero
				// and the same page is asked for again. Example: page 3 fails, the index goes to 2
				// and then back to 3.
				if (resp != null && resp.getState() && resp.getData() != null) {
					files = resp.getData();
				} else {
					pageIndex_ZhuanTi -= 1;
				}
			} catch (ApplicationException e) {
				// If the exception comes before the response is assigned, resp stays null, and
				// onPostExecute then takes the timeout path and closes the screen.
				e.printStackTrace();
			}
			// Rows received, or 0 when nothing came back. onPostExecute compares this count with
			// the page size 10.
			return files != null ? files.length : 0;
		}

		@Override
		protected void onPostExecute(Integer result) {

			super.onPostExecute(result);
			if (resp != null) {
				if (!resp.getState() && resp.getErrorMessage() != null) {
					Toast.makeText(_this, resp.getErrorMessage(),
							Toast.LENGTH_SHORT).show();
				}
				// On page 1 the list is replaced whenever a result array arrived, so a reload that
				// returns an empty page leaves the list empty.
				if (pageIndex_ZhuanTi == 1 && files != null) {
					// A fresh list is created rather than the old one being cleared, so the
					// adapter keeps its previous reference until setData hands it this one.
					zhuanTiFileList = new ArrayList<T_OnLineExamMain>();
						zhuanTiFileList.clear();
				}
				// No rows. A newly created adapter never gets setData, so mData stays null,
				// getCount returns 1 and the only row is the footer, which shows "暂无数据" because
				// count is 0.
				if (files == null || files.length == 0) {// 无数据
					if (zhuanti_Adapter == null) {
						zhuanti_Adapter = new ZhuanTiListAdapter(_this);
						mListView_ZhuanTi.setAdapter(zhuanti_Adapter);
					} else {
						zhuanti_Adapter.setData(zhuanTiFileList);
					}
					zhuanti_Adapter.notifyDataSetChanged();
					zhuanti_Adapter.isNoMore = true;// 取消加载更多
					mListView_ZhuanTi.setOnScrollListener(null);
					mListView_peixun.setVisibility(View.GONE);
					mListView_ZhuanTi.setVisibility(View.VISIBLE);
				} else {// 有数据
					// The first-load flag is cleared only here, once at least one row has arrived.
					isFirst_ZhuangTi = false;
					for (T_OnLineExamMain fileOne : files) {
						zhuanTiFileList.add(fileOne);
					}

					if (zhuanti_Adapter == null) {// 没有适配器，直接添加
						zhuanti_Adapter = new ZhuanTiListAdapter(_this);
						mListView_ZhuanTi.setAdapter(zhuanti_Adapter);
					}
					zhuanti_Adapter.setData(zhuanTiFileList);
					zhuanti_Adapter.notifyDataSetChanged();
					// A full page of 10 rows keeps "点击加载更多" in the footer, while 7 rows would show
					// "检索完毕". If the last page has exactly 10 rows, the next click returns 0 rows
					// and the empty branch marks the list finished.
					if (result == 10) {
						zhuanti_Adapter.isNoMore = false;// 下一次继续加载
					} else {
						zhuanti_Adapter.isNoMore = true;
						mListView_ZhuanTi.setOnScrollListener(null);
					}
					// 切换显示试图
					mListView_peixun.setVisibility(View.GONE);
					mListView_ZhuanTi.setVisibility(View.VISIBLE);
				}
				if (progresSystemDialog != null
						&& progresSystemDialog.isShowing()) {
					progresSystemDialog.dismiss();
				}
				// Advances to the next page for every non-null reply, balancing the decrement made
				// in doInBackground on failure.
				pageIndex_ZhuanTi = pageIndex_ZhuanTi + 1;
			} else {
				if (progresSystemDialog != null
						&& progresSystemDialog.isShowing()) {
					progresSystemDialog.dismiss();
				}
				Toast.makeText(_this,
						HttpConstants.SOCKET_TIMEOUT_EXCEPTION,
						Toast.LENGTH_SHORT).show();
				// A null reply means the request threw. The timeout text is shown and the whole
				// screen is closed.
				finish();
			}
		}
	}

	/**
	 * 查询培训发文类列表
	 */
	class GetPeiXunListAsyn extends AsyncTask<Integer, Void, Integer> {

		Resp<T_OnLineExamMain[]> resp;
		T_OnLineExamMain[] files;
		boolean needShow;

		public GetPeiXunListAsyn(boolean needShow) {
			this.needShow = needShow;
		}

		protected void onPreExecute() {
			super.onPreExecute();
			progresSystemDialog = CMCPSystemDialog.getCMCPSystemDialog(_this,
					CMCPSystemDialog.DIALOG_PROGRESS, true);
			progresSystemDialog.setContent(getResources().getString(
					R.string.hold_on));
			if (needShow) {
				progresSystemDialog.show();
			}

		}

		@Override
		protected Integer doInBackground(Integer... params) {
			try {
				onlineExamSearch_peixun.setPageIndex(pageIndex_peixun + "");
				resp = qxtApp.customQxtExchange.sendRequestObject(
						onlineExamSearch_peixun, "/Exam/GetExamHistoryList",
						"POST",
						T_OnLineExamMain[].class);
				if (resp != null && resp.getState() && resp.getData() != null) {
					files = resp.getData();
				} else {
					// Same balancing as the other task: this decrement and the increment at the
					// end of onPostExecute leave the page unchanged after a failed reply.
					pageIndex_peixun -= 1;
				}
			} catch (ApplicationException e) {
				// If the exception comes before the response is assigned, resp stays null, and
				// onPostExecute then shows the timeout toast and closes the screen.
				e.printStackTrace();
			}
			return files != null ? files.length : 0;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			// The dialog is dismissed before branching, so both the reply path and the null path
			// close it.
			if (progresSystemDialog != null && progresSystemDialog.isShowing()) {
				progresSystemDialog.dismiss();
			}
			if (resp != null) {
				if (!resp.getState() && resp.getErrorMessage() != null) {
					Toast.makeText(_this, resp.getErrorMessage(),
							Toast.LENGTH_SHORT).show();
				}

				// Unlike the other task, this one replaces the list on page 1 only when rows
				// arrive. An empty page-1 reply therefore rebinds the rows already held.
				if (files == null || files.length == 0) {// 无数据
					if (peixun_Adapter == null) {// 没有适配器，直接添加
						peixun_Adapter = new PeiXunListAdapter(_this);
						mListView_peixun.setAdapter(peixun_Adapter);
					} else {
						peixun_Adapter.setData(peixunFileList);
					}
					peixun_Adapter.notifyDataSetChanged();
					peixun_Adapter.isNoMore = true;// 取消加载更多
					mListView_peixun.setOnScrollListener(null);

					mListView_peixun.setVisibility(View.VISIBLE);
					mListView_ZhuanTi.setVisibility(View.GONE);
				} else {// 有数据
					// Page 1 starts a fresh list, so a reload does not append to the previous
					// rows.
					if (pageIndex_peixun == 1) {
						peixunFileList = new ArrayList<T_OnLineExamMain>();
						peixunFileList.clear();
					}
					isFirst_PeiXun = false;
					for (T_OnLineExamMain fileOne : files) {
						peixunFileList.add(fileOne);
					}

					if (peixun_Adapter == null) {// 没有适配器，直接添加
						peixun_Adapter = new PeiXunListAdapter(_this);
						mListView_peixun.setAdapter(peixun_Adapter);
					}
					peixun_Adapter.setData(peixunFileList);
					peixun_Adapter.notifyDataSetChanged();
					if (result == 10) {
						peixun_Adapter.isNoMore = false;// 下一次继续加载
					} else {
						peixun_Adapter.isNoMore = true;
						mListView_peixun.setOnScrollListener(null);
					}
					// 切换显示试图
					mListView_peixun.setVisibility(View.VISIBLE);
					mListView_ZhuanTi.setVisibility(View.GONE);
				}
				// Runs for every non-null reply, including an empty one, so the index still moves
				// on after a page with no rows.
				pageIndex_peixun = pageIndex_peixun + 1;
			} else {
				Toast.makeText(_this,
						HttpConstants.SOCKET_TIMEOUT_EXCEPTION,
						Toast.LENGTH_SHORT).show();
				finish();
			}
		}
	}

	T_OnLineExamMain currentExamMain;

	/**
	 * 适配器
	 * 
	 * 
	 */
	class ZhuanTiListAdapter extends BaseAdapter {

		LayoutInflater mInflater;
		ArrayList<T_OnLineExamMain> mData;
		Context mContext;
		/**
		 * Read only by getView when it draws the footer. The tasks set it after each reply.
		 */
		public boolean isNoMore = false;
		/**
		 * Size of the list at the last setData, used only to choose the footer text. It stays 0
		 * until setData receives a non-null list.
		 */
		int count;

		public ZhuanTiListAdapter(Context context) {
			this.mContext = context;
			this.mInflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			if (mData != null) {
				count = mData.size();
			}

		}

		public void setData(ArrayList<T_OnLineExamMain> mData) {
			this.mData = mData;
			if (mData != null) {
				count = mData.size();
			}
		}

		@Override
		public int getCount() {
			// One extra position for the footer row. Example: 10 rows give 11 positions, and
			// position 10 is the footer. A null list gives the footer alone.
			return mData == null ? 1 : (mData.size() + 1);
		}

		/**
		 * Trims trailing zeros and then a trailing dot, but only when a dot appears after the
		 * first character. Example: "12.50" becomes "12.5", "3.00" becomes "3." and then "3", and
		 * "100" is left unchanged because it has no dot.
		 */
		public String subZeroAndDot(String s) {
			if (s != null && s.indexOf(".") > 0) {
				s = s.replaceAll("0+?$", "");// 去掉多余的0
				s = s.replaceAll("[.]$", "");// 如最后一位是.则去掉
			}
			return s;
		}

		@Override
		public T_OnLineExamMain getItem(int position) {
			// Valid only for positions below the list size. getView checks this before calling it,
			// so the footer position never reaches it.
			return mData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Adds one inflated row per past attempt to the container, numbered from 1. Each row's
		 * button opens the history detail screen with that attempt's result id and the paper id of
		 * the parent exam.
		 */
		public void proHistoryLayout(LinearLayout ll_info,
				final List<T_OnLineExamInfo> tempList,
				final String PaperID) {
			for (int i = 0; i < tempList.size(); i++) {

				final T_OnLineExamInfo curr = tempList.get(i);

				View view = mInflater
						.inflate(R.layout.onlineexamsimpleitem, null);
				TextView xuhao = (TextView) view.findViewById(R.id.xuhao);
				xuhao.setText("序号：" + (i + 1));

				TextView kaoshishijain = (TextView) view
						.findViewById(R.id.kaoshishijain);
				kaoshishijain.setText("考试时间："
						+ DateUtils.Sub(curr.getAssignmentOfTime()));
				TextView shijuanfenshu = (TextView) view
						.findViewById(R.id.shijuanfenshu);
				shijuanfenshu.setText("试卷分数：" + curr.getPaperScores() + " 分");
				TextView wodechengji = (TextView) view
						.findViewById(R.id.wodechengji);
				wodechengji.setText("我的成绩：" + curr.getUserScores() + " 分");

				TextView jigelv = (TextView) view.findViewById(R.id.jigelv);
				jigelv.setText("及格率：" + curr.getPercent());

				TextView daduitishu = (TextView) view
						.findViewById(R.id.daduitishu);
				daduitishu.setText("答对题数：" + curr.getCorrectNum() + " 题");

				TextView zhengquelv = (TextView) view
						.findViewById(R.id.zhengquelv);
				zhengquelv.setText("正确率：" + curr.getPercent());
				MyTextView jinrulishi = (MyTextView) view
						.findViewById(R.id.jinrulishi);
				jinrulishi.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent i = new Intent(_this,
								OnLineExamHistoryDetailActivity.class);
						// Marks the special tab before the history screen opens. That screen is
						// started with startActivity, so no result comes back from it.
						current=0;
						i.putExtra("ExamResultID",
								curr.getExamResultID());
						i.putExtra("PaperID", PaperID);
						_this.startActivity(i);
					}
				});

				ll_info.addView(view);
			}
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// convertView is ignored and a fresh row is inflated on every call. As a result, the
			// history rows that proHistoryLayout adds are never added a second time to a reused
			// container.
			View tempconvertView = null;
			if (mData != null && position < mData.size()) {
				final T_OnLineExamMain temp = getItem(position);
				tempconvertView = mInflater.inflate(
						R.layout.onlineexam_list_item,
						null);

				TextView examName = (TextView) tempconvertView
						.findViewById(R.id.case_name);

				TextView exambegin = (TextView) tempconvertView
						.findViewById(R.id.baomingbegin);
				TextView examend = (TextView) tempconvertView
						.findViewById(R.id.baomingend);
				RelativeLayout rl_begin = (RelativeLayout) tempconvertView.findViewById(R.id.rl_begin);
				RelativeLayout rl_end = (RelativeLayout) tempconvertView.findViewById(R.id.rl_end);
				MyTextView type_check = (MyTextView) tempconvertView
						.findViewById(R.id.type_check);
				MyTextView type_exam = (MyTextView) tempconvertView
						.findViewById(R.id.type_exam);

				final LinearLayout ll_info = (LinearLayout) tempconvertView
						.findViewById(R.id.ll_info);

				TextView case_state = (TextView) tempconvertView
						.findViewById(R.id.case_state);

				List<T_OnLineExamInfo> tempList = temp.getExamInfos();

				// With past attempts, the check view toggles the attempt list. Without any, it
				// only shows a toast.
				if (tempList != null && tempList.size() > 0) {

					proHistoryLayout(ll_info, tempList, temp.getPaperID());

					type_check.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							if (ll_info.isShown()) {
								ll_info.setVisibility(View.GONE);
							} else {
								ll_info.setVisibility(View.VISIBLE);
							}
						}
					});
				} else {
					type_check.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							Toast.makeText(mContext, "您没有参加过该考试！",
									Toast.LENGTH_SHORT).show();
						}
					});
				}
				if (temp.getPaperName() != null) {
					examName.setText(temp.getPaperName() + "");
				}
				// A missing begin or end date hides that whole row instead of leaving an empty
				// label.
				if (temp.getBeginDate() != null) {
					exambegin.setText(DateUtils.SubToDay(temp
							.getBeginDate()));
				}else{
					rl_begin.setVisibility(View.GONE);
				}
				if (temp.getEndDate() != null) {
					examend.setText(DateUtils.SubToDay(
							temp.getEndDate()));
				}else{
					rl_end.setVisibility(View.GONE);
				}

				// The status label depends only on whether the exam has past attempts.
				if (tempList != null && tempList.size() > 0) {
					case_state.setText("已考试");
					case_state.setBackgroundResource(R.drawable.button1);
				} else {
					case_state.setText("待考试");
					case_state.setBackgroundResource(R.drawable.button2);
				}

				type_exam.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						current = 0;
						// An isFinish value of "1" blocks starting the exam. Any other value,
						// including null, opens the confirmation dialog.
						if ("1".equals(temp.getIsFinish())) {
							Toast.makeText(mContext, "系统已关闭该考试！", Toast.LENGTH_SHORT).show();
						} else {
							dialog = CMCPSystemDialog.getCMCPSystemDialog(_this,
									CMCPSystemDialog.DIALOG_STRING, false);
							dialog.setContent("是否确定参加考试？");
							dialog.setTitle_string("提示");
							dialog.setRightBtListenerAndValue(
									"确定",
									new OnClickListener() {
										@Override
										public void onClick(View v) {
											dialog.dismiss();
											Intent i = new Intent(mContext,
													OnLineExamingDetailActivity.class);
											i.putExtra("PaperID",
													temp.getPaperID());
											i.putExtra("ExamPlanID",
													temp.getExamPlanID());
											i.putExtra("RegProjectID",
													temp.getRegProjectID());
											// Request code 12 is passed, but onActivityResult
											// looks only at the result code.
											startActivityForResult(i, 12);
										}
									});
							dialog.setLeftBtListenerAndValue("取消",
									new OnClickListener() {
										@Override
										public void onClick(View v) {
											dialog.dismiss();
										}
									});
							dialog.show();
						}
					}
				});
			} else {
				tempconvertView = mInflater.inflate(R.layout.fenye_no_date,
						null);
				// Footer text: "暂无数据" when count is 0, "检索完毕" when isNoMore is set, and otherwise
				// a clickable "点击加载更多".
				if (count == 0) {
					((TextView) tempconvertView.findViewById(R.id.text))
							.setText("暂无数据");
				} else {
					if (isNoMore) {
						((TextView) tempconvertView.findViewById(R.id.text))
								.setText("检索完毕");
					} else {
						((TextView) tempconvertView.findViewById(R.id.text))
								.setText("点击加载更多");
						((TextView) tempconvertView.findViewById(R.id.text))
								.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View v) {
										// The new task reads pageIndex_ZhuanTi, which was already
										// advanced after the last reply, so it fetches the
										// following page. It shows the progress dialog because it
										// is created with needShow set to true.
										zhuanTiAsynTask = new GetZhuanTiListAsyn(
												true);
										zhuanTiAsynTask.execute();
									}
								});
					}
				}
			}
			return tempconvertView;
		}

		class ViewHolder {

			TextView examName;

			TextView exambegin;
			TextView examend;
			RelativeLayout rl_begin;
			RelativeLayout rl_end;

			// 查看详情标识
			MyTextView type_check;
			// 参加考试标识
			MyTextView type_exam;
			// 考试列表详细信息
			LinearLayout ll_info;
		}

		class ChildViewHolder {
			TextView xuhao;
			TextView kaoshishijain;
			TextView shijuanfenshu;
			TextView wodechengji;
			TextView jigelv;
			TextView daduitishu;
			TextView zhengquelv;
			MyTextView jinrulishi;
		}
	}

	/**
	 * 适配器
	 * 
	 * 
	 */
	class PeiXunListAdapter extends BaseAdapter {

		LayoutInflater mInflater;
		ArrayList<T_OnLineExamMain> mData;
		Context mContext;
		public boolean isNoMore = false;
		int count;

		public PeiXunListAdapter(Context context) {
			this.mContext = context;
			this.mInflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			if (mData != null) {
				count = mData.size();
			}

		}

		public void setData(ArrayList<T_OnLineExamMain> mData) {
			this.mData = mData;
			if (mData != null) {
				count = mData.size();
			}
		}

		@Override
		public int getCount() {
			// Same footer rule as the other adapter: the data size plus one, or 1 when no list has
			// been set.
			return mData != null ? mData.size() + 1 : 1;
		}

		public String subZeroAndDot(String s) {
			if (s != null && s.indexOf(".") > 0) {
				s = s.replaceAll("0+?$", "");// 去掉多余的0
				s = s.replaceAll("[.]$", "");// 如最后一位是.则去掉
			}
			return s;
		}

		@Override
		public T_OnLineExamMain getItem(int position) {
			return mData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		public void proHistoryLayout(LinearLayout ll_info,
				final List<T_OnLineExamInfo> tempList,
				final String PaperID) {
			for (int i = 0; i < tempList.size(); i++) {

				final T_OnLineExamInfo curr = tempList.get(i);

				View view = mInflater
						.inflate(R.layout.onlineexamsimpleitem, null);
				TextView xuhao = (TextView) view.findViewById(R.id.xuhao);
				xuhao.setText("序号：" + (i + 1));

				TextView kaoshishijain = (TextView) view
						.findViewById(R.id.kaoshishijain);
				kaoshishijain.setText("考试时间："
						+ DateUtils.Sub(curr.getAssignmentOfTime()));
				TextView shijuanfenshu = (TextView) view
						.findViewById(R.id.shijuanfenshu);
				shijuanfenshu.setText("试卷分数：" + curr.getPaperScores() + " 分");
				TextView wodechengji = (TextView) view
						.findViewById(R.id.wodechengji);
				wodechengji.setText("我的成绩：" + curr.getUserScores() + " 分");

				TextView jigelv = (TextView) view.findViewById(R.id.jigelv);
				jigelv.setText("及格率：" + curr.getPercent());

				TextView daduitishu = (TextView) view
						.findViewById(R.id.daduitishu);
				daduitishu.setText("答对题数：" + curr.getCorrectNum() + " 题");

				TextView zhengquelv = (TextView) view
						.findViewById(R.id.zhengquelv);
				zhengquelv.setText("正确率：" + curr.getPercent());
				MyTextView jinrulishi = (MyTextView) view
						.findViewById(R.id.jinrulishi);
				jinrulishi.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent i = new Intent(_this,
								OnLineExamHistoryDetailActivity.class);
						// Marks the public tab before the history screen opens.
						current = 1;
						i.putExtra("ExamResultID",
								curr.getExamResultID());
						i.putExtra("PaperID", PaperID);
						_this.startActivity(i);
					}
				});

				ll_info.addView(view);
			}
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View tempconvertView = null;
			if (mData != null && position < mData.size()) {
				// This local shadows the activity field of the same name, and the click listeners
				// below capture this row rather than the field.
				final T_OnLineExamMain currentExamMain = getItem(position);
				tempconvertView = mInflater.inflate(
						R.layout.onlineexam_list_item,
						null);

				TextView examName = (TextView) tempconvertView
						.findViewById(R.id.case_name);

				TextView exambegin = (TextView) tempconvertView
						.findViewById(R.id.baomingbegin);
				TextView examend = (TextView) tempconvertView
						.findViewById(R.id.baomingend);
				RelativeLayout rl_begin = (RelativeLayout) tempconvertView.findViewById(R.id.rl_begin);
				RelativeLayout rl_end = (RelativeLayout) tempconvertView.findViewById(R.id.rl_end);
				MyTextView type_check = (MyTextView) tempconvertView
						.findViewById(R.id.type_check);
				MyTextView type_exam = (MyTextView) tempconvertView
						.findViewById(R.id.type_exam);

				final LinearLayout ll_info = (LinearLayout) tempconvertView
						.findViewById(R.id.ll_info);

				TextView case_state = (TextView) tempconvertView
						.findViewById(R.id.case_state);
				List<T_OnLineExamInfo> tempList = currentExamMain.getExamInfos();

				if (tempList != null && tempList.size() > 0) {

					proHistoryLayout(ll_info, tempList, currentExamMain.getPaperID());

					type_check.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							if (ll_info.isShown()) {
								ll_info.setVisibility(View.GONE);
							} else {
								ll_info.setVisibility(View.VISIBLE);
							}
						}
					});
				} else {
					type_check.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							Toast.makeText(mContext, "您没有参加过该考试！",
									Toast.LENGTH_SHORT).show();
						}
					});

				}
				if (currentExamMain.getPaperName() != null) {
					examName.setText(currentExamMain.getPaperName() + "");
				}
				if (currentExamMain.getBeginDate() != null) {
					exambegin.setText(DateUtils
							.SubToDay(currentExamMain.getBeginDate()));
				}else{
					rl_begin.setVisibility(View.GONE);
				}
				if (currentExamMain.getEndDate() != null) {
					examend.setText(DateUtils.SubToDay(currentExamMain
							.getEndDate()));
				}else{
					rl_end.setVisibility(View.GONE);
				}

				if (tempList != null && tempList.size() > 0) {
					case_state.setText("已考试");
					case_state.setBackgroundResource(R.drawable.button1);
				} else {
					case_state.setText("待考试");
					case_state.setBackgroundResource(R.drawable.button2);
				}

				type_exam.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						current = 1;
						if ("1".equals(currentExamMain.getIsFinish())) {
							Toast.makeText(mContext, "系统已关闭该考试！", Toast.LENGTH_SHORT).show();
						} else {
							dialog = CMCPSystemDialog.getCMCPSystemDialog(_this,
									CMCPSystemDialog.DIALOG_STRING, false);
							dialog.setContent("是否确定参加考试？");
							dialog.setTitle_string("提示");
							dialog.setRightBtListenerAndValue(
									"确定",
									new OnClickListener() {
										@Override
										public void onClick(View v) {
											dialog.dismiss();
											Intent i = new Intent(mContext,
													OnLineExamingDetailActivity.class);
											i.putExtra("PaperID",
													currentExamMain.getPaperID());
											i.putExtra("ExamPlanID",
													currentExamMain.getExamPlanID());
											i.putExtra("RegProjectID",
													currentExamMain.getRegProjectID());
											// Unlike the other adapter, this one also passes the
											// exam's question count under "tiMuZongShu".
											i.putExtra("tiMuZongShu", currentExamMain.getExamCount());
											startActivityForResult(i, 12);
										}
									});
							dialog.setLeftBtListenerAndValue("取消",
									new OnClickListener() {
										@Override
										public void onClick(View v) {
											dialog.dismiss();
										}
									});
							dialog.show();
						}
					}
				});
			} else {
				tempconvertView = mInflater.inflate(R.layout.fenye_no_date,
						null);
				if (count == 0) {//列表数据为0
					((TextView) tempconvertView.findViewById(R.id.text))
							.setText("暂无数据");
				} else {
					if (isNoMore) {//isNoMore为true则不再加载更多
						((TextView) tempconvertView.findViewById(R.id.text))
								.setText("检索完毕");
					} else {
						((TextView) tempconvertView.findViewById(R.id.text))
								.setText("点击加载更多");
						((TextView) tempconvertView.findViewById(R.id.text))
								.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View v) {
										// Loads the page after the last one received, using the
										// current pageIndex_peixun and showing the progress
										// dialog.
										peixunAsynTask = new GetPeiXunListAsyn(
												true);
										peixunAsynTask.execute();
									}
								});
					}
				}
			}
			return tempconvertView;
		}

		class ViewHolder {
			TextView examName;

			TextView exambegin;
			TextView examend;
			RelativeLayout rl_begin;
			RelativeLayout rl_end;
			// 查看详情标识
			MyTextView type_check;
			// 参加考试标识
			MyTextView type_exam;
			// 考试列表详细信息
			LinearLayout ll_info;
		}

		class ChildViewHolder {
			TextView xuhao;
			TextView kaoshishijain;
			TextView shijuanfenshu;
			TextView wodechengji;
			TextView jigelv;
			TextView daduitishu;
			TextView zhengquelv;
			MyTextView jinrulishi;
		}
	}
}
