/*
 * Shows one notice, found by the InfoID intent extra, and lets the user post a short comment on
 * it. onCreate binds the views, reads the user id and login name from SharedConfiger, then starts
 * GetNoticeAsyn. That task calls GetPicNewsDetailInfo off the UI thread and, on success, fills the
 * header texts, loads the Base64-decoded body into the WebView and gives the comment list to
 * FileAdapter. The submit button asks for confirmation and then runs SendSuggestAsyn, which posts
 * the comment and, on success, appends it to the same fileList the adapter holds and refreshes the
 * list.
 */
package com.quavemex.stateorgans.activity;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.quavemex.adapter.tool.MyTextView;
import com.quavemex.stateorgans.R;
import com.quavemex.stateorgans.activity.frame.BaseActivity;
import com.quavemex.stateorgans.datamanager.SharedConfiger;
import com.quavemex.stateorgans.entity.T_NoticeBase;
import com.quavemex.stateorgans.entity.T_NoticeCommentInfo;
import com.quavemex.stateorgans.entity.T_NoticeQuery;
import com.quavemex.stateorgans.exchange.ComExchange;
import com.quavemex.stateorgans.table.Resp;
import com.quavemex.util.CMCPSystemDialog;
import com.quavemex.util.DateUtils;
import com.quavemex.util.NestedListView;
import com.quavemex.util.exception.ApplicationException;
import com.quavemex.util.log.FileLog;

import java.util.LinkedList;

public class SystemNoticeDetailActivity extends BaseActivity {
	private Activity activity;
	/** 网页显示 **/
	private WebView noticecontent_webview;
	Button backButton;
	Button startstudy;
	NestedListView attachment_notice_lv;
	
	MyTextView title;
	TextView jianjie,tishi,noticeNoData,xx011;

	/** mime内容类型 **/
	private final String mimeType = "text/html";
	/** 编码 **/
	private final String encoding = "utf-8";
	EditText mysugMsg;
	
	/**
	 * Comments listed under the notice. GetNoticeAsyn replaces this with a copy of the server
	 * list, or with a new empty list, and hands that same list to the adapter, so the appends made
	 * by SendSuggestAsyn show up after notifyDataSetChanged.
	 */
	private LinkedList<T_NoticeCommentInfo> fileList = new LinkedList<T_NoticeCommentInfo>();
	T_NoticeBase currentNoticeBases;
	private FileAdapter adapter;
	String userName;
	/**
	 * Notice id, used both as the query parameter when loading and as the target notice of a
	 * posted comment.
	 */
	private String InfoID;
	private long user_id;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.sysnotice_detil);
		InfoID = (String) getIntent().getExtras().get("InfoID");
		// A missing or empty id only raises a toast; the views are still bound and loading still
		// starts below.
		if(InfoID==null||"".equals(InfoID)){
			Toast.makeText(activity, "新闻详情为空，请退出重试！", Toast.LENGTH_SHORT).show();
		}
		
		findViewById();
		// Falls back to 0 when no user id is stored; it is later sent as a string in createAccId.
		user_id = SharedConfiger.getLongValue(this, "userId", 0);
		userName=  SharedConfiger.getString(activity, "loginName");
		new GetNoticeAsyn().execute();
	}
	
	

	


	/**
	 * 定义组件
	 */
	public void findViewById() {
		title = (MyTextView) findViewById(R.id.title);
		jianjie = (TextView) findViewById(R.id.jianjie);
		tishi = (TextView) findViewById(R.id.tishi);
		attachment_notice_lv = (NestedListView) findViewById(R.id.attachment_notice_lv);
		noticeNoData=(TextView)findViewById(R.id.noticeNoData);
		xx011=(TextView)findViewById(R.id.xx011);
		mysugMsg = (EditText) findViewById(R.id.mysugMsg);
		mysugMsg.addTextChangedListener(new TextWatcher() {
			
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Caps the comment at 50 characters: pasting 60 characters cuts the text to the
				// first 50 and moves the cursor to the end. The setText call runs this listener
				// again, which then sees length 50 and does nothing.
				if(s.length()>50){
					Toast.makeText(activity, "评价内容不得超过50个字符！", Toast.LENGTH_SHORT).show();
					mysugMsg.setText(s.subSequence(0, 50));
					mysugMsg.setSelection(mysugMsg.getText().toString().length());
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

		noticecontent_webview = (WebView) findViewById(R.id.noticecontent_webview);
		backButton = (Button) findViewById(R.id.btn_home);

		backButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		startstudy=(Button)findViewById(R.id.startstudy);
		startstudy.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Trimming means whitespace-only input counts as empty and gets the
				// enter-a-comment toast instead of the dialog.
				final String data = mysugMsg.getText().toString().trim();
				if("".equals(data)){
					Toast.makeText(activity, "请先输入评论！", Toast.LENGTH_SHORT).show();
				}else{
					 final CMCPSystemDialog dialog = CMCPSystemDialog.getCMCPSystemDialog(activity, CMCPSystemDialog.DIALOG_STRING, false);
				      dialog.setContent("是否确定提交？");
				      dialog.setTitle_string("提示");
				      // Confirm closes the dialog and then starts the upload; the cancel button
				      // below only closes it.
				      dialog.setRightBtListenerAndValue("确定",new OnClickListener() {
				       @Override
				       public void onClick(View v) {
				       dialog.dismiss();
				       new SendSuggestAsyn().execute();
				      }
				     });
				     dialog.setLeftBtListenerAndValue("取消",new OnClickListener() {
				      @Override
				      public void onClick(View v) {
				       dialog.dismiss();
				      }
				     });
				     dialog.show();	
					
				}
				
				
			}
		});

		// Returning false lets this WebView load clicked links itself rather than passing them to
		// another app.
		noticecontent_webview.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return false;
			}

		});

		/* 设置支持JavaScript脚本 */
		WebSettings webSettings = noticecontent_webview.getSettings();
		webSettings.setJavaScriptEnabled(true);
		
		WebSettings.TextSize[] sizes = { WebSettings.TextSize.SMALLEST,
				WebSettings.TextSize.SMALLER, WebSettings.TextSize.NORMAL,
				WebSettings.TextSize.LARGER, WebSettings.TextSize.LARGEST };
		Integer.valueOf(getResources().getString(R.string.webview_textsize)).intValue();
		
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Fills the header as one line of date, source and click count. The core-info line falls back
	 * to a no-content text when the value is null or empty.
	 */
	private void setData(T_NoticeBase fileOne){
		String data = fileOne.getContent();
		loadEncodedNoticeData(noticecontent_webview, data);
		
		title.setText(fileOne.getTitle());
		String time=DateUtils.Sub(fileOne.getCreateDate());
		String laiyuan=fileOne.getSource();
		String click=fileOne.getClicked();
		
		jianjie.setText(time+" 来源："+laiyuan+" 点击率："+click);
		if(fileOne.getCoreInfo()!=null&&!"".equals(fileOne.getCoreInfo())){
			tishi.setText("核心提示： "+fileOne.getCoreInfo());
		}else{
			tishi.setText("核心提示： 无");
		}
		
		
	}
	/**
	 * @category 用WebView以HTML格式载入新闻内容
	 * @param webView
	 * @param noticeData
	 */
	private void loadNoticeDatawithString(WebView webView, String noticeData) {
		// Loads the HTML as given, with a null base URL and the activity's mime type and encoding,
		// and without decoding.
		webView.loadDataWithBaseURL(null, noticeData, mimeType, encoding, null);
	}
	
	/**
	 * @category 用WebView以HTML格式载入新闻内容（内容先经Base64解码）
	 * @param webView
	 * @param noticeData
	 */
	private void loadEncodedNoticeData(WebView webView, String noticeData) {
		
		/* 图片宽度设为100%，避免超出显示范围 */
		try {
			// Wraps the decoded body in an HTML shell whose CSS indents paragraphs by 2em. Images
			// are set to full width with a -2em margin to undo that indent. Any decode or load
			// exception is printed and written to the file log, and the WebView keeps its previous
			// content.
			webView.loadDataWithBaseURL("about:blank",
					"<html> <head> <title></title> <style type=\"text/css\"> p  { text-indent:2em; padding:3px,0; } img{ width:100%;margin-left:-2em; }</style> </head><body>"
					+ComExchange.BaseDeCode(noticeData)+"</body></html>", "text/html", "utf-8", "");
			
		} catch (Exception e1) {
			e1.printStackTrace();
			FileLog.fLogException(e1);
		}	
		
	}
	/**
	 * Lists comments as text plus a day-level date. It keeps a reference to the list given to
	 * setData, not a copy.
	 */
	class FileAdapter extends BaseAdapter {
		LayoutInflater mInflater;
		Context mContext;
		LinkedList<T_NoticeCommentInfo> mData;
		int count;

		public FileAdapter(Context context) {
			mContext = context;
			mInflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		public void setData(LinkedList<T_NoticeCommentInfo> mData) {
			this.mData = mData;
		}

		@Override
		public int getCount() {
			// A null list counts as empty, so the adapter can be attached before data arrives.
			return mData == null ? 0 : mData.size();
		}

		@Override
		public T_NoticeCommentInfo getItem(int position) {
			return mData.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row id is simply the position.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			T_NoticeCommentInfo temp = getItem(position);
			// A fresh row is inflated on every call; convertView is not reused.
			View item = mInflater.inflate(R.layout.pingjia_item, null);
			TextView itemTime = (TextView) item.findViewById(R.id.file_time);
			TextView itemName = (TextView) item.findViewById(R.id.file_name);
			if(temp!=null){
				// Concatenating with "" turns null contents into the literal text null.
				itemName.setText(temp.getContents() + "");
			}
			itemTime.setText(DateUtils.SubToDay(temp.getDate()) + "");
			return item;
		}
	}
	
	class GetNoticeAsyn extends AsyncTask<Integer, Void, Integer>{

		CMCPSystemDialog progresSystemDialog;
		Resp<T_NoticeBase> resp_notice;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progresSystemDialog = CMCPSystemDialog
					.getCMCPSystemDialog(activity, CMCPSystemDialog.DIALOG_PROGRESS, true);
			progresSystemDialog.setContent(activity.getResources().getString(R.string.hold_on));
			progresSystemDialog.show();

		}

		@Override
		protected Integer doInBackground(Integer... params) {
			T_NoticeQuery noticeQuery = new T_NoticeQuery();
			noticeQuery.setInfoID(InfoID);

			try {
				// An ApplicationException leaves resp_notice null, which onPostExecute reports as
				// a network error.
				resp_notice =
						qxtApp.customQxtExchange.sendRequestObject(
								"infoID="+InfoID, 
								"/WebInfo/GetPicNewsDetailInfo",
								"GET", T_NoticeBase.class);
			} catch (ApplicationException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			// Closed first, so the progress dialog disappears whatever the outcome below.
			if (progresSystemDialog != null && progresSystemDialog.isShowing()) {
				progresSystemDialog.dismiss();
			}
			
			if(resp_notice!=null){
				if(resp_notice.getState()){
					currentNoticeBases =  resp_notice.getData();
					setData(currentNoticeBases);
					// Copies the server's comment list into a new LinkedList, or yields null when
					// the server sent none.
					fileList=currentNoticeBases.getCommentInfo()==null?null:new LinkedList<T_NoticeCommentInfo>(currentNoticeBases.getCommentInfo());
					
					// With no comments, an empty list is swapped in so later posts have something
					// to append to. The empty-state texts are shown and the list is hidden.
					if(fileList==null||fileList.size()==0){
						fileList=new LinkedList<T_NoticeCommentInfo>();
						noticeNoData.setVisibility(View.VISIBLE);
						xx011.setVisibility(View.VISIBLE);
						attachment_notice_lv.setVisibility(View.GONE);
					}
					// The adapter is created even when there are no comments, so SendSuggestAsyn
					// finds it after any successful load.
					adapter=  new FileAdapter(activity);
					
					adapter.setData(fileList);
					attachment_notice_lv.setAdapter(adapter);
				}else{
					// A failed state with a null message shows no toast.
					if(resp_notice.getErrorMessage()!=null){
						Toast.makeText(activity, resp_notice.getErrorMessage(), Toast.LENGTH_SHORT).show();
					}
				}
			}else{
				Toast.makeText(activity, "联网异常，请重试！", Toast.LENGTH_SHORT).show();
			}
			
		}
		
	}
	
	
	class SendSuggestAsyn extends AsyncTask<Integer, Void, Integer>{
		
		CMCPSystemDialog progresSystemDialog;
		Resp<String> resp;
		T_NoticeCommentInfo fankui;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progresSystemDialog = CMCPSystemDialog
					.getCMCPSystemDialog(activity, CMCPSystemDialog.DIALOG_PROGRESS, true);
			progresSystemDialog.setContent(activity.getResources().getString(R.string.hold_on));
			progresSystemDialog.show();
		}

		@Override
		protected Integer doInBackground(Integer... params) {
			// Builds the comment from the stored user id and name, the trimmed input and the
			// current date. It is always marked public and tied to InfoID.
			fankui=new T_NoticeCommentInfo();
			
			fankui.setCreateAccId(""+user_id);
			fankui.setCreateBy(userName);
			fankui.setContents(mysugMsg.getText().toString().trim());
			fankui.setCreateDate(DateUtils.getNowDate());
			fankui.setIsPublic("Yes");
			fankui.setInfoID(InfoID);
			 
			try {
				resp=qxtApp.customQxtExchange.sendRequestObject(fankui,
						"/WebInfo/InsertWebComment", "POST", String.class);
			} catch (ApplicationException e) {
				e.printStackTrace();
			}
			return 0;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			if (progresSystemDialog != null&& progresSystemDialog.isShowing()) {
				progresSystemDialog.dismiss();
			}
			
			if(resp!=null){
				if(resp.getState()){
					Toast.makeText(activity, "提交成功，谢谢！", Toast.LENGTH_SHORT).show();
					mysugMsg.setText("");
					// Appends the local object instead of reloading from the server. Its date is
					// copied from createDate because FileAdapter displays getDate.
					fileList.add(fankui);
					fankui.setDate(fankui.getCreateDate());
					// Undoes the empty state set by GetNoticeAsyn, so the first comment becomes
					// visible.
					noticeNoData.setVisibility(View.GONE);
					xx011.setVisibility(View.GONE);
					attachment_notice_lv.setVisibility(View.VISIBLE);
					// The adapter is null when the notice never loaded successfully; the comment
					// is then only added to fileList.
					if(adapter!=null){
						adapter.setData(fileList);
						adapter.notifyDataSetChanged();
					}
				}else{
					// Concatenating with "" shows a null error message as the text null.
					Toast.makeText(activity, resp.getErrorMessage()+"", Toast.LENGTH_SHORT).show();
				}
			}else{
				Toast.makeText(activity, "提交失败，请重试！", Toast.LENGTH_SHORT).show();
			}
		}
		
	}
	
}
