/*
 * Lists the signed-in user's online-study videos in pages of 20 and opens a detail screen for a
 * tapped row. One search object holds the user ID, page size, page index and the title and
 * document-number filters. Each GetSendDocListAsyn run posts that object to /Video/VideoList on a
 * background thread, then on the UI thread appends the page to fileList and rebinds FileAdapter.
 * pageIndex is shared state: onResume and the search button reset it to 1, the task sends and
 * advances it, and the adapter's footer row starts the next load.
 */
package com.quavemex.stateorgans.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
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
import com.quavemex.stateorgans.datamanager.SharedConfiger;
import com.quavemex.stateorgans.entity.T_OnLineStudyMain;
import com.quavemex.stateorgans.exchange.factory.HttpConstants;
import com.quavemex.stateorgans.table.OnLineStudySearch;
import com.quavemex.stateorgans.table.Resp;
import com.quavemex.util.CMCPSystemDialog;
import com.quavemex.util.exception.ApplicationException;
import com.quavemex.util.log.FileLog;
import com.quavemex.util.photostore.ImageCallBack;
import com.quavemex.util.photostore.ImageLoader;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class OnLineStudyListActivity extends BaseActivity {
	private OnLineStudyListActivity _this;
	/**
	 * Read from shared preferences under "userId", with 0 when absent, and sent as text in every
	 * request.
	 */
	long userID;
	private FileAdapter adapter;
	private GetSendDocListAsyn asyTask;
	T_OnLineStudyMain currentStudyMain;

	private ListView mListView;
	private CMCPSystemDialog progresSystemDialog;
	/**
	 * Decides only whether onResume shows the progress dialog; it turns false once a page with at
	 * least one item arrives, so later resumes reload without the dialog.
	 */
	boolean isFirst=true;
	private int pageIndex =1;
	/**
	 * The same list object the adapter reads after setData; it is replaced by a new list when page
	 * 1 arrives with items.
	 */
	private ArrayList<T_OnLineStudyMain> fileList = new ArrayList<T_OnLineStudyMain>();
	private OnLineStudySearch onLineStudySearch =new OnLineStudySearch();
	private ImageView search;
	private LinearLayout search_lin;
	private EditText search_biaoti;
	private EditText search_wenhao;
	private TextView type;
	private Button imbtn_search;
	private String[] types;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		_this = this;
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.onlinestudy_list);
		userID=SharedConfiger.getLongValue(_this,"userId", 0L);
		findViewById();
		onLineStudySearch.setUsersID(userID+"");
		// The page size of 20 must match the check in onPostExecute, where a page of exactly 20
		// items means more may follow.
		onLineStudySearch.setPageSize("20");
		onLineStudySearch.setPageIndex(""+pageIndex);
	}

	@Override
	protected void onDestroy() {
		if (progresSystemDialog != null && progresSystemDialog.isShowing()) {
			progresSystemDialog.dismiss();
		}
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		// Each return to this screen reloads from page 1, and a page 1 with items replaces the
		// whole list.
		pageIndex =1;
		new GetSendDocListAsyn(isFirst).execute();
		super.onResume();
	}

	public void findViewById() {
		findViewById(R.id.btn_home).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		types=new String[]{"未发文","已发文"};

		mListView = (ListView) findViewById(R.id.case_list_view);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {

				// The footer row sits at position fileList.size(), so this check keeps taps on it
				// from opening the detail screen.
				if (position < 0 || position >= fileList.size()
						|| fileList.get(position) == null)
					return;
				currentStudyMain=fileList.get(position);
				Intent toDetail = new Intent(_this, OnLineStudyDetailActivity.class);
				toDetail.putExtra("T_OnLineStudyMain", currentStudyMain);
				startActivityForResult(toDetail,1);

			}
		});
		search_lin	 = (LinearLayout) findViewById(R.id.search_lin);

		imbtn_search = (Button) findViewById(R.id.imbtn_search);
		imbtn_search.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (search_lin.getVisibility() == View.VISIBLE)
					search_lin.setVisibility(View.GONE);
				else
					search_lin.setVisibility(View.VISIBLE);
			}
		});

		search_biaoti = (EditText) findViewById(R.id.search_biaoti);
		search_wenhao = (EditText) findViewById(R.id.search_wenhao);
		type = (TextView) findViewById(R.id.search_state);
		type.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				showDialog(_this, "选择发文状态", type, types);
			}
		});
		search = (ImageView) findViewById(R.id.search);
		search.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				pageIndex = 1;
				// The adapter holds this same list, so it is told that its rows are gone until the
				// new first page arrives.
				fileList.clear();
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				search_lin.setVisibility(View.GONE);
				// The filters stay in the shared search object, so later page loads and resumes
				// keep applying them.
				onLineStudySearch.setTitle(search_biaoti.getText().toString().trim());
				onLineStudySearch.setWenHao(search_wenhao.getText().toString().trim());
				new GetSendDocListAsyn(true).execute();
			}
		});
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 9 is handled, and its data must then carry the item under the same
		// extra key used to open the detail screen.
		if(resultCode==9){
			T_OnLineStudyMain temp= (T_OnLineStudyMain) data.getExtras().get("T_OnLineStudyMain");
			if(temp!=null&&fileList!=null){
				for (int i = 0; i < fileList.size(); i++) {
					T_OnLineStudyMain t = fileList.get(i);
					int id = t.getVideoCoursewareID();
					int newId = temp.getVideoCoursewareID();
					
					// Matches on courseware ID and replaces only the first match; a returned item
					// with no match leaves the list unchanged.
					if (id == newId) {
						fileList.set(i, temp);
						break;
					}
				}
				if(adapter!=null) adapter.notifyDataSetChanged();
			}

			
		}
	}
	/**
	 * Shows one row per item plus a trailing footer row, whose text depends on count and isNoMore
	 * and which, while more pages may exist, loads the next one on tap.
	 */
	class FileAdapter extends BaseAdapter {
		ArrayList<T_OnLineStudyMain> mData;
		Context mContext;
		LayoutInflater mInflater;
		/**
		 * Set by onPostExecute: true once a page comes back with fewer than 20 items or none.
		 */
		public boolean isNoMore = false;
		int count;

		public FileAdapter(Context context) {
			mContext = context;
			mInflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			if (mData != null) {
				count = mData.size();
			}
		}

		public void setData(ArrayList<T_OnLineStudyMain> mData) {
			this.mData = mData;
			if (mData != null) {
				count = mData.size();
			}
		}

		/**
		 * Shows the bitmap that loadImage returns at once, or else the default drawable. If the
		 * loader later delivers a bitmap through the callback, it is set on the view and the list
		 * is redrawn. A null or empty URL leaves the view untouched, and an OutOfMemoryError is
		 * logged instead of rethrown.
		 */
		public synchronized void proImg(String Url, ImageView iv,
				final int position, int defaultDrawable) {
			if (Url != null && !"".equals(Url))
				try {
					Bitmap bitmap = ImageLoader.getInstance(mContext)
							.loadImage(position, iv, Url, new ImageCallBack() {

								@Override
								public void imageLoad(ImageView view, Bitmap bt) {
									System.err.println("position" + position);
									if (bt != null) {
										view.setImageBitmap(bt);
										notifyDataSetChanged();
									}
								}
							}, false);

					if (bitmap != null) {
						System.out.println("position!=null" + position);
						iv.setImageBitmap(bitmap);
					} else {
						iv.setImageDrawable(mContext.getResources()
								.getDrawable(defaultDrawable));
					}
				} catch (OutOfMemoryError e) {

					e.printStackTrace();
					FileLog.fLogException(e + "");
				}
		}
		@Override
		public int getCount() {
			// One extra position for the footer row, so an empty or unset list still shows one
			// row.
			return mData != null ? mData.size() + 1 : 1;
		}
		/**
		 * Trims trailing zeros and then a trailing dot, but only when a dot appears after the
		 * first character: "5.50" becomes "5.5", "45.0" becomes "45", and "120" has no dot and
		 * stays as it is.
		 */
		public String subZeroAndDot(String s){
			if(s!=null&&s.indexOf(".")>0){
				s = s.replaceAll("0+?$", "");
				s = s.replaceAll("[.]$", "");
			}
			return s;
		}
		@Override
		public T_OnLineStudyMain getItem(int position) {
			return mData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("ViewHolder")
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			View tempconvertView;
			if (mData != null && position < mData.size()) {
				tempconvertView = mInflater.inflate(
						R.layout.onlinestudy_list_item, null);
				ImageView imageView_study=(ImageView) tempconvertView.findViewById(R.id.imageView_study);
				ImageView imageView_study_state=(ImageView) tempconvertView.findViewById(R.id.imageView_study_state);
				TextView name = (TextView) tempconvertView
						.findViewById(R.id.case_name);
				TextView content = (TextView) tempconvertView
						.findViewById(R.id.case_content);
				TextView shichang = (TextView) tempconvertView
						.findViewById(R.id.case_mainperson);
				TextView deadTime = (TextView) tempconvertView
						.findViewById(R.id.case_time_tv);
				
				String Url = com.quavemex.util.constants.ComConstants.IPADDRESS;
				//设置图片
				proImg(Url+getItem(position).getVideoImg(),imageView_study,position,R.drawable.pic_b);
				
				if(getItem(position).getCourseName()!=null){
					String s = String.valueOf(getItem(position).getCourseName());
					name.setText(s+"");
				}
				//课程来源  来源：机关工委
				content.setText("来源：机关工委");
				// Lengths under 60 are shown in seconds only. Longer ones split into whole minutes
				// and a remainder formatted to two decimals and trimmed: 125.5 gives min 2 and
				// resec 5.5, formatted "5.50" and trimmed to "5.5".
				double totalLen=getItem(position).getVideoTimeLength();
				if(totalLen<60){
					String s = String.valueOf( subZeroAndDot((totalLen)+""));
					shichang.setText(s+ " 秒");

				}else{
				int min=(int) (totalLen/60); 
				double resec=totalLen%60;
				DecimalFormat df=new DecimalFormat("0.00");
				String s = String.valueOf( subZeroAndDot(min+""));
				shichang.setText(s + " 分"+subZeroAndDot(df.format(resec))+" 秒");
				}
				T_OnLineStudyMain onLineStudyMain = mData.get(position);
//				学习状态：1,未开始。2,已完成。0，学习中
				if(2==onLineStudyMain.getLearningState()){
					deadTime.setTextColor(getResources().getColor(R.color.green));
					deadTime.setText("已完成 ");
					imageView_study_state.setVisibility(View.GONE);
				}else if(1==onLineStudyMain.getLearningState()){
					deadTime.setTextColor(getResources().getColor(R.color.red));
					deadTime.setText("未开始");
					imageView_study_state.setImageResource(R.drawable.study_new);
					imageView_study_state.setVisibility(View.VISIBLE);
				}else if(onLineStudyMain.getLearningState()==0){
					deadTime.setTextColor(getResources().getColor(R.color.red));
					deadTime.setText("学习中");
					imageView_study_state.setVisibility(View.GONE);
				}
			} else {
				tempconvertView = mInflater.inflate(R.layout.fenye_no_date,
						null);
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
							.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {

									// Requests the page in pageIndex, which onPostExecute has
									// already moved past the last loaded page.
									asyTask = new GetSendDocListAsyn(true);
									asyTask.execute();

								}
							});

				}
			}
			return tempconvertView;

		}

	}
	// 获取在线学习视频列表
	class GetSendDocListAsyn extends
			AsyncTask<Integer, Void, Integer> {

		/**
		 * Decides whether onPreExecute shows the progress dialog; the dialog is created on every
		 * run either way.
		 */
		boolean needShow;
		Resp<T_OnLineStudyMain[]> resp;
		T_OnLineStudyMain[] files;

		public GetSendDocListAsyn(boolean needShow) {
			this.needShow = needShow;
		}

		@Override
		protected void onPreExecute() {
			
			super.onPreExecute();
			// Replaces the shared dialog field on each run, so onPostExecute and onDestroy dismiss
			// the dialog from the latest run.
			progresSystemDialog = CMCPSystemDialog.getCMCPSystemDialog(_this, CMCPSystemDialog.DIALOG_PROGRESS,
					true);
			progresSystemDialog.setContent(getResources().getString(
					R.string.hold_on));
			if (needShow) {
				progresSystemDialog.show();
			}

		}

		@Override
		protected Integer doInBackground(Integer... params) {
			try {
				onLineStudySearch.setPageIndex(""+pageIndex);
				resp = qxtApp.customQxtExchange.sendRequestObject(
						onLineStudySearch, "/Video/VideoList", "POST",T_OnLineStudyMain[].class);
				if (resp != null && resp.getState() && resp.getData() != null) {
					files = resp.getData();
				} else {
					// Offsets the increment that onPostExecute applies to any non-null response,
					// so the same page is asked for again: page 3 failing drops to 2 here and
					// returns to 3 afterwards.
					pageIndex--;

				}
			} catch (ApplicationException e) {

				e.printStackTrace();
			}
			// The page's item count, or 0 when nothing arrived; onPostExecute compares it with the
			// page size of 20.
			return files != null ? files.length : 0;
		}

		@Override
		protected void onPostExecute(Integer result) {
			
			super.onPostExecute(result);
			if(progresSystemDialog!=null&&progresSystemDialog.isShowing()){
				progresSystemDialog.dismiss();
			}
			// A null resp, from an ApplicationException or a null reply, shows the timeout message
			// and closes the screen.
			if (resp != null) {
				if (!resp.getState() && resp.getErrorMessage() != null) {
					Toast.makeText(_this, resp.getErrorMessage(),
							Toast.LENGTH_SHORT).show();
				}
				if (files != null && files.length != 0) {
					// Page 1 starts a fresh list so that a reload or a new search does not append
					// to older rows.
					if (pageIndex == 1) {
						fileList = new ArrayList<T_OnLineStudyMain>();
						fileList.clear();
					}
					isFirst = false;
					for (T_OnLineStudyMain fileOne : files) {
						fileList.add(fileOne);
					}
					if (adapter == null) {
						adapter = new FileAdapter(_this);
						mListView.setAdapter(adapter);
					}
					adapter.setData(fileList);
					adapter.notifyDataSetChanged();
					// A full page of 20 means another page may exist; a shorter one marks the end,
					// and the footer stops offering more.
					if (result == 20) {
						adapter.isNoMore = false;
					} else {
						adapter.isNoMore = true;
						mListView.setOnScrollListener(null);
					}
				} else {

					// An empty page keeps the rows already loaded and only switches the footer to
					// its end or empty text.
					if (adapter == null) {
						adapter = new FileAdapter(_this);
						mListView.setAdapter(adapter);
					} else {
						adapter.setData(fileList);
					}
					adapter.notifyDataSetChanged();
					adapter.isNoMore = true;
					mListView.setOnScrollListener(null);
				}
				pageIndex++;
			} else {
				Toast.makeText(_this, HttpConstants.SOCKET_TIMEOUT_EXCEPTION,
						Toast.LENGTH_SHORT).show();
				finish();
			}

		}

	}

}
