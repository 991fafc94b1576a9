/*
 * Shows one paged list of materials from the server, set up in onCreate by the PageType extra,
 * which picks the request template, the title bar and a fixed Typeid. Each list load runs
 * GetNetWorkAppStore. It builds a request string from KeyString, PageCount, pageIndex and state on
 * a background thread and keeps the rows in tempdata. On the UI thread it appends them to the
 * inherited data list and, for page 0, attaches a fresh adapter. onResume, the search button and a
 * type pick each start such a load; the last two first clear data and reset pageIndex to 0. In law
 * mode GetNetWorkAppStoreType also fetches the type names that fill the type popup.
 */
package com.quavemex.stateorgans.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavemex.stateorgans.R;
import com.quavemex.stateorgans.activity.frame.PagingActivityNoModel;
import com.quavemex.stateorgans.app.QXTApp;
import com.quavemex.stateorgans.entity.Material;
import com.quavemex.stateorgans.table.Resp;
import com.quavemex.stateorgans.table.Type;
import com.quavemex.util.CMCPSystemDialog;
import com.quavemex.util.exception.ApplicationException;
import com.quavemex.util.log.FileLog;
import com.quavemex.util.theme.CustomTitle;
import com.quavemex.util.timepicker.WheelMain;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.List;

/**
 * Paged list of materials whose mode comes from the "PageType" extra. Mode 1 is the notice list,
 * which uses Template_Id 4 and a fixed state. Mode 2 is the law list, which uses Template_Id 5,
 * filters by type and offers a search bar. Mode 3 lists received files (Template_Id 13, a fixed
 * state), whose rows open MaterialDetailForFileActivity.
 */
public class MaterialLvActivity2 extends PagingActivityNoModel {
	public TextView title_text_tv;
	/**
	 * Sent as Typeid in every list request. It is fixed per mode in onCreate, or in law mode taken
	 * from the picked type, and stays at its default 0 until a type is picked.
	 */
	public int state;
	public String title;
	Long userid;
	WheelMain wheelMain;
	DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd  HH:mm");
	private QXTApp mApp;
	CMCPSystemDialog dialogForTop = null;
    /**
     * Defaults to the notice list when the activity is started without extras.
     */
    public int PageType = isNoticeListActivity;   //当前页面类别   1 我的公告   2 法律法规列表   3 公电收文
	/**
	 * Search keyword sent with every list request; it is empty until a search is run and cleared
	 * again whenever the search bar is hidden.
	 */
	public String KeyString = "";
	private Activity _this;
	private ImageView first_operator_im;
	private Button search_bt;
	/**
	 * 搜索条
	 */
	private RelativeLayout search_lin;
	private EditText search_et;
	private ImageView clear_search_iv;
	private AdapterView.OnItemClickListener om;
	private String[] typeStrings;
	/**
	 * Filled together with typeStrings by GetNetWorkAppStoreType; typeStrings[i] is the name of
	 * types[i], so one popup position indexes both arrays.
	 */
	private Type[] types;
	/**
	 * Carries the rows of one response from doInBackground to onPostExecute.
	 */
	private List<Material> tempdata = null;
	public static final int isNoticeListActivity = 1;
	public static final int isLawListActivity = 2;
	public static final int isReceiveFileActivity0 = 3;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		_this = this;
		// 得到全局变量
		mApp = (QXTApp) getApplication();
		userid =mApp.userInfo.getUser_ID();
		// The extra is read only when extras exist; otherwise PageType keeps its default.
		if(getIntent()!=null&&getIntent().getExtras()!=null){
    	PageType = getIntent().getIntExtra("PageType", isNoticeListActivity);
		}
		View.OnClickListener typeClick = new View.OnClickListener() {
			public void onClick(View v) {
				if (PageType == isLawListActivity) {
					initPopupWindow(v, MaterialLvActivity2.this.typeStrings,
							MaterialLvActivity2.this._this,
							(int) getResources().getDimension(
									R.dimen.area_pop_width_law));
				} else {
					initPopupWindow(v, MaterialLvActivity2.this.typeStrings,
							MaterialLvActivity2.this._this,
							(int) getResources().getDimension(
									R.dimen.area_pop_width_case));
				}
				// The item listener is attached after initPopupWindow, again on each opening of
				// the popup.
				popup_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent ,View view,
							int position, long id) {
						mPopupWindow.dismiss();
						// Going back to page 0 makes onPostExecute build and attach a new adapter
						// for the filtered rows.
						pageIndex = 0;
						// In law mode the popup position is mapped to the server type id through
						// types; otherwise the position itself becomes the Typeid.
						if (PageType == isLawListActivity) {
							state=MaterialLvActivity2.this.types[position].getTypeId();
						} else {
							state=position;
						}
						data.clear();
						adapter.notifyDataSetChanged();
						new GetNetWorkAppStore().execute();
					}
				});
			}
		};
		//搜索按钮点击事件
		View.OnClickListener searchClick = new View.OnClickListener() {
			public void onClick(View v) {
				// Hiding the bar clears the keyword but does not reload, so the rows already shown
				// keep their old filter until the next load.
				if(search_lin.getVisibility()==View.VISIBLE){
					KeyString = "";
					search_lin.setVisibility(View.GONE);
				}else{
					search_lin.setVisibility(View.VISIBLE);
				}
				 
			}
		};
		
		// Each mode sets Template_Id, the title and, outside law mode, a fixed state, and it hands
		// material_lv_activity to CustomTitle before the views below are looked up.
		switch (PageType) {
		case isNoticeListActivity:
			Template_Id = 4;
			title = "我的公告";
			state = 2;
			new CustomTitle(_this, R.layout.material_lv_activity, true,
					true, null,-1, null,-1, null, title,true);
			break;
		case isLawListActivity:
			Template_Id = 5;
			title = "法律法规列表";
			new CustomTitle(_this, R.layout.material_lv_activity, true, true,
					typeClick, 0,
					searchClick, 0,
						null, title,true);
			ImageView add_case = (ImageView) findViewById(R.id.add_case);
			add_case.setBackgroundDrawable(getResources().getDrawable(R.drawable.title_search_btn));
			//初始化查询
			new GetNetWorkAppStoreType().execute();
			break;
		case isReceiveFileActivity0:
			Template_Id = 13;
			title = "公电收文";
			state = 5;
			new CustomTitle(_this, R.layout.material_lv_activity, true,
					true, null,-1, null,-1, null, title,true);
			break;
		}
		title_text_tv = (TextView) findViewById(R.id.title_text_tv);

		// Ten rows per request, sent as PageCount.
		PageCount = 10;
		mListView = (ListView) findViewById(R.id.material_lv);
		search_lin = (RelativeLayout) findViewById(R.id.search_lin);
		search_bt = (Button) findViewById(R.id.search_bt);
		
		clear_search_iv = (ImageView) findViewById(R.id.clear_search_iv);
		clear_search_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	search_et.setText("");
            }
        });
		search_et = (EditText) findViewById(R.id.search_et);
		// Typing only toggles the clear icon; no search runs until the button is pressed.
		search_et.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(s.toString())) {
                    clear_search_iv.setVisibility(View.VISIBLE);
                } else {
                    clear_search_iv.setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
		search_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	String s = search_et.getText().toString();
            	// Example: a box holding '  law ' sends KeyString 'law' after the trim; an empty
            	// or blank box sends ''.
            	if (!TextUtils.isEmpty(s.toString())) {
                    clear_search_iv.setVisibility(View.VISIBLE);
                } else {
                    clear_search_iv.setVisibility(View.GONE);
                    s = "";
                }
            	// Restarting from page 0 with an empty data list makes the next onPostExecute
            	// attach a new adapter that holds only the search results.
            	pageIndex = 0;
				data.clear();
				adapter.setNoMore(false);
				adapter.notifyDataSetChanged();
				KeyString = s.toString().trim();
				creatTskAsy();
            }
        });
		
		addListener();
	}

	/**
	 * 返回按键
	 */
	@Override
	public void onBackPressed() {
		// While the search bar is open, back closes it and clears the keyword without reloading;
		// only the following back leaves the activity.
		if(search_lin!=null){
			if(search_lin.getVisibility()==View.VISIBLE){
				KeyString = "";
				search_lin.setVisibility(View.GONE);
			}else{
				super.onBackPressed();
			}
		}else{
			super.onBackPressed();
		}
	}
	
	
	
	protected void onResume() {
		super.onResume();
		// This also runs on the first start, so the initial page is loaded from here rather than
		// from onCreate. Each later resume requests the current pageIndex again and appends its
		// rows.
		creatTskAsy();
	}
	
	private void setViewsAndListeners() {
		// In received-file mode a row opens MaterialDetailForFileActivity, and in other modes
		// MaterialDetailActivity2; either way the row's Material_id and PageType are passed.
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent ,View view,
					int position, long id) {
				Intent intent = new Intent();
				intent.putExtra("Material_id", ((Material) data.get(position)).getMaterial_id());
				intent.putExtra("PageType", PageType);
				intent.setClass(_this, PageType == isReceiveFileActivity0 ? MaterialDetailForFileActivity.class
						: MaterialDetailActivity2.class);
				startActivity(intent);
			}
		});
	}
	
	// 初始化服务器连接
		class GetNetWorkAppStore extends AsyncTask<Integer, Void, Integer> {
			Resp<Material[]> resp;
			CMCPSystemDialog progresSystemDialog;

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				progresSystemDialog = CMCPSystemDialog.getCMCPSystemDialog(
						_this, CMCPSystemDialog.DIALOG_PROGRESS, false);
				progresSystemDialog.setContent(getResources().getString(
						R.string.hold_on));
				progresSystemDialog.show();

			}

			protected Integer doInBackground(Integer... params) {
				// Cleared first so that a failed or empty response cannot re-append the previous
				// page's rows in onPostExecute.
				tempdata = null;
				try {
					// 转义关键字中的反斜杠和单引号，避免破坏请求串
					String safeKey = KeyString.replace("\\", "\\\\").replace("'", "\\'");
					// Example: KeyString a'b on page 0 with state 2 gives
					// {KeyString:'a\'b',PageCount:10,PageIndex:0,Typeid:2}.
					String strJson = String
							.format("{KeyString:'%s',PageCount:%d,PageIndex:%d,Typeid:%d}", safeKey, PageCount,
									pageIndex, state);
					System.out.println("strJson=" + strJson);
					resp = mApp.customQxtExchange.sendRequestObject(strJson,
							Template_Id, "GetLawLv",Material[].class, _this);
					System.out.println("调用分页方法");
					// tempdata is set only when the response carries data; otherwise it stays null.
					if (null != resp && null != resp.getData()) {
						tempdata = Arrays.asList(resp.getData());
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
				// Returns the number of rows received, 0 after an exception or a response without
				// data; onPostExecute passes it on to showPostExecute.
				return tempdata == null ? 0 : tempdata.size();
			}

			protected void onPostExecute(Integer result) {
				super.onPostExecute(result);
				FileLog.fLogDebug("长度：" + result);
				// The row click listener is set again after every load.
				setViewsAndListeners();
				if (progresSystemDialog != null && progresSystemDialog.isShowing()) {
					progresSystemDialog.dismiss();
				}
				if (null != tempdata && tempdata.size() > 0) {
					data.addAll(tempdata);
				}
				FileLog.fLogDebug("长度：" + result);
				// Only page 0 gets a new adapter over data, the file adapter in received-file mode
				// and MaterialLvAdapter otherwise; later pages keep the adapter and just notify
				// it.
				if (pageIndex == 0) {
					adapter = PageType == isReceiveFileActivity0 ? new MaterialLvForFileAdapter(_this, data)
							: new MaterialLvAdapter(_this, data, PageType);
					mListView.setAdapter(adapter);
				}
				adapter.notifyDataSetChanged();
				showPostExecute(result);
			}
		}
		
		// 初始化服务器连接
		class GetNetWorkAppStoreType extends AsyncTask<Integer, Void, Integer> {
			private Resp<Type[]> resp;
			CMCPSystemDialog progresSystemDialog;

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				progresSystemDialog = CMCPSystemDialog.getCMCPSystemDialog(
						_this, CMCPSystemDialog.DIALOG_PROGRESS, true);
				progresSystemDialog.setContent(getResources().getString(
						R.string.hold_on));
				progresSystemDialog.show();

			}

			protected Integer doInBackground(Integer... params) {
				try {
					// This request sends an empty string as its body.
					String strjson = "";
					resp = mApp.customQxtExchange.sendRequestObject(strjson,
							Template_Id,
							"getMaterialLvTypes", Type[].class, _this);
					// types and typeStrings are replaced only when the response reports success
					// and carries data; otherwise they keep earlier values, which are null before
					// the first success.
					if (null != resp && resp.getState() && null != resp.getData()) {
						types = resp.getData();
						typeStrings = new String[types.length];
						for (int i = 0; i < MaterialLvActivity2.this.types.length; i++) {
							typeStrings[i] = MaterialLvActivity2.this.types[i].getTypeName();
						}
					}

				} catch (ApplicationException e) {
					e.printStackTrace();
				}
				// The result is the number of types known after the call; onPostExecute ignores it
				// and only closes the dialog.
				return types == null ? 0 : types.length;
			}

			protected void onPostExecute(Integer result) {
				super.onPostExecute(result);
				if (progresSystemDialog != null && progresSystemDialog.isShowing()) {
					progresSystemDialog.dismiss();
				}
			}
		}

	@Override
	public void creatTskAsy() {
		new GetNetWorkAppStore().execute();
	}
}
