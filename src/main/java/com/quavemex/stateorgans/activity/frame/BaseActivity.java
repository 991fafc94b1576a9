/*
 * Base Activity with shared UI helpers for subclasses. onCreate stores the application object and
 * an inflater, inflates one popup content view, and builds a confirm-leave dialog. A screen-off
 * broadcast receiver is registered in onStart and removed in onStop, and it forwards to the
 * overridable onScreenOff hook. The helper methods show a dropdown popup list, a date picker
 * dialog that writes its result into a TextView, and single-choice list dialogs that write the
 * chosen string into a TextView or EditText. Other helpers render an HTML fragment in a WebView
 * and show an on-screen hint that replaces the previous one.
 */
package com.quavemex.stateorgans.activity.frame;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.quavemex.stateorgans.R;
import com.quavemex.stateorgans.app.QXTApp;
import com.quavemex.util.CMCPSystemDialog;
import com.quavemex.util.log.FileLog;
import com.quavemex.util.log.OnScreenHint;
import com.quavemex.util.timepicker.ScreenInfo;
import com.quavemex.util.timepicker.WheelMain;
import com.quavemex.util.widget.PopupWindowWithCallBack;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

public class BaseActivity extends Activity {

	/**
	 * Built in onCreate. Its confirm button dismisses the dialog and finishes the activity, its
	 * cancel button only dismisses it, and onDestroy dismisses it if it is still showing.
	 */
	public CMCPSystemDialog dialog_Cancels;
	public LayoutInflater mLayoutInflater;
	
	/**
	 * Inflated once in onCreate and used as the content of mPopupWindow, so initPopupWindow reuses
	 * this view on every call.
	 */
	private View view;
	public PopupWindowWithCallBack mPopupWindow;
	public ListView popup_lv;
	/**
	 * Holds the most recent time dialog so its button listeners can dismiss it; each showTime call
	 * replaces it.
	 */
	private CMCPSystemDialog dialogForTime;
	/**
	 * Holds the most recent choice dialog and is read by the row-click listeners; each showDialog
	 * or showDialogEditText call replaces it.
	 */
	private CMCPSystemDialog dialogForChoose;
	/**
	 * Kept as a field because the confirm listener reads the picked time after showTime returns.
	 */
	private WheelMain wheelMain;
	public int Template_Id;
	public QXTApp qxtApp;
	/**
	 * The hint currently shown, kept so that getToast can cancel it before showing the next one.
	 */
	protected OnScreenHint mOnScreenHint;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The cast needs the application class to be QXTApp, otherwise it throws
		// ClassCastException.
		qxtApp = (QXTApp) getApplication();	
		mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = mLayoutInflater.inflate(R.layout.dialog_top_view, null);

		dialog_Cancels = CMCPSystemDialog.getCMCPSystemDialog(this, CMCPSystemDialog.DIALOG_STRING, false);
		dialog_Cancels.setContent("页面数据未提交，是否退出该页面？");
		dialog_Cancels.setTitle_string("提示");
		dialog_Cancels.setRightBtListenerAndValue("确定",
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog_Cancels.dismiss();
						finish();
					}
				});
		dialog_Cancels.setLeftBtListenerAndValue("取消",
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog_Cancels.dismiss();
					}
				});
	}

		/**
		 * Cancels any previous hint first so hints do not stack. Concatenating with "" turns a
		 * null toastText into the text "null". Exceptions are logged and swallowed.
		 */
		public void getToast(Context context, CharSequence toastText) { 
				try {
				    if (mOnScreenHint != null)
				    	mOnScreenHint.cancel1();
					mOnScreenHint = OnScreenHint.makeText(context, "" + toastText);
					mOnScreenHint.show();
				} catch (Exception e) {
					FileLog.fLogException("CommonActionAc 121" + e);
					e.printStackTrace();
				}
		}
	/**
	 * Registered in onStart and unregistered in onStop, so onScreenOff runs only while the
	 * activity is started.
	 */
	private BroadcastReceiver mScreenOffListener = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            onScreenOff();
        }
    };

    @Override
    protected void onStart()
    {
        super.onStart();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        registerReceiver(mScreenOffListener, filter);
    }

    @Override
    protected void onStop()
    {
        // Must pair with the registerReceiver in onStart, because unregistering a receiver that is
        // not registered throws IllegalArgumentException.
        unregisterReceiver(mScreenOffListener);
        super.onStop();
    }

    protected void onDestroy() {
		if (dialog_Cancels != null)
			if (dialog_Cancels.isShowing())
				dialog_Cancels.dismiss();
		super.onDestroy();
	}
    
    /**
     * Empty by default; subclasses override it to react to the screen turning off.
     */
    protected void onScreenOff()
    {
    	
    };

	/**
	 * 功能：PopupWindow v:parent显示的View
	 * */
	public void initPopupWindow(View _anchorView, String[] types,
			Activity _this, int width) {
		// With a null or empty list, nothing is shown and the popup is not created.
		if (types == null || types.length <= 0) {
			return;
		}
		// The popup is created only once, so the width from the first call is kept and later width
		// arguments are ignored.
		if (mPopupWindow == null) {
			mPopupWindow = new PopupWindowWithCallBack(view, width,
					
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		mPopupWindow.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.title_bg_blue));
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
		mPopupWindow.update();
		mPopupWindow.setTouchable(true);
		mPopupWindow.setFocusable(true);
		// Shows the popup only if it is not already visible; the list rows below are rebuilt
		// either way.
		if (!mPopupWindow.isShowing()) {
			mPopupWindow.showAsDropDown(_anchorView);
		}
		// Each row is a map whose "title" key binds to table_TV in dialog_top_item, in the same
		// order as the types array.
		popup_lv = (ListView) view.findViewById(R.id.listView);
		ArrayList<HashMap<String, String>> areaItem = new ArrayList<HashMap<String, String>>();
		for (int i = 0; i < types.length; i++) {
			HashMap<String, String> item = new HashMap<String, String>();
			item.put("title", types[i]);
			areaItem.add(item);
		}
		SimpleAdapter simpleAdapter = new SimpleAdapter(_this, areaItem,
				R.layout.dialog_top_item, new String[] { "title" },
				new int[] { R.id.table_TV });
		popup_lv.setAdapter(simpleAdapter);
	}
	
	public void loadNoticeData(WebView webView, String message) {
		try {
			// The message is inserted as-is inside the body, so any markup it contains is
			// rendered; the base URL is about:blank.
			webView.loadDataWithBaseURL("about:blank", "<html>"
					+ " <body>" + message + "</body></html>", "text/html",
					"utf-8", "");
		} catch (Exception e) {
			FileLog.fLogException(e);
		}
	}
	/**
	 * 功能：弹出时间选择控件 参数：materialTime:控件对应的textview
	 **/
	public void showTime(Activity _this, final TextView materialTime) {

		// A new picker view and WheelMain are created on each call, so no wheel state carries
		// over.
		View timepickerview = LayoutInflater.from(_this).inflate(
				R.layout.timepicker, null);
		ScreenInfo screenInfo = new ScreenInfo(_this);

		wheelMain = new WheelMain(timepickerview, false);

		wheelMain.screenheight = screenInfo.getHeight();

		/* 当前系统时间 */
		Calendar calendar = Calendar.getInstance();
		// Calendar.MONTH is zero-based (March gives 2), and the value is passed to
		// initDateTimePicker unchanged, so the picker starts at today's date.
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DATE);

		/* 时间数据初始化 */
		wheelMain.initDateTimePicker(year, month, day);
		dialogForTime = CMCPSystemDialog.getCMCPSystemDialogForView(_this,
				true, timepickerview);
		dialogForTime.setTitle("选择时间");
		dialogForTime.setLeftBtListenerAndValue("取消",
				new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {

						dialogForTime.dismiss();
					}
				});
		dialogForTime.setRightBtListenerAndValue("确定",
				new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// Copies the wheel selection into the target TextView before closing the
						// dialog.
						materialTime.setText(wheelMain.getTime());
						dialogForTime.dismiss();
					}
				});
		dialogForTime.show();

	}

	/**
	 * 功能：显示单击弹窗，并且选择相应数据
	 * 参数：title:单击输入框的title内容;textView:显示数据的TextView;strins：需要显示的数据
	 **/
	public void showDialog(Activity _this, String title,
			final TextView textView, final String[] strins) {

		// With a null or empty array, the method returns without showing a dialog.
		if (strins == null || strins.length <= 0) {
			return;
		}
		// Unlike initPopupWindow, each call inflates its own list view, and popup_lv is pointed at
		// this dialog's list.
		View viewList = LayoutInflater.from(_this).inflate(
				R.layout.dialog_top_view, null);

		popup_lv = (ListView) viewList.findViewById(R.id.listView);
		ArrayList<HashMap<String, String>> areaItem = new ArrayList<HashMap<String, String>>();
		for (int i = 0; i < strins.length; i++) {
			HashMap<String, String> item = new HashMap<String, String>();
			item.put("title", strins[i]);
			areaItem.add(item);
		}
		SimpleAdapter simpleAdapter = new SimpleAdapter(_this, areaItem,
				R.layout.dialog_top_item, new String[] { "title" },
				new int[] { R.id.table_TV });

		popup_lv.setAdapter(simpleAdapter);

		popup_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Rows match the array order one to one, so position indexes strins directly;
				// tapping the third row sets strins[2].
				textView.setText(strins[position]);

				// dialogForChoose is assigned below, but it is read only when a row is tapped, by
				// which time it holds this dialog, or a newer one if showDialog was called again.
				dialogForChoose.dismiss();
			}
		});
		dialogForChoose = CMCPSystemDialog.getCMCPSystemDialogForView(_this,
				true, viewList);
		dialogForChoose.setTitle_string(title);
		dialogForChoose.show();

	}

	/**
	 * 功能：显示单击弹窗，并且选择相应数据 参数：title:单击输入框的title内容;textView:显示数据的EditTextView;strins：需要显示的数据
	 **/
	public void showDialogEditText(Activity _this, String title,
			final EditText textView, final String[] strins) {

		// Same flow as showDialog, except that the chosen string goes into an EditText.
		if (strins == null || strins.length <= 0) {
			return;
		}
		View viewList = LayoutInflater.from(_this).inflate(
				R.layout.dialog_top_view, null);

		popup_lv = (ListView) viewList.findViewById(R.id.listView);
		ArrayList<HashMap<String, String>> areaItem = new ArrayList<HashMap<String, String>>();
		for (int i = 0; i < strins.length; i++) {
			HashMap<String, String> item = new HashMap<String, String>();
			item.put("title", strins[i]);
			areaItem.add(item);
		}
		SimpleAdapter simpleAdapter = new SimpleAdapter(_this, areaItem,
				R.layout.dialog_top_item, new String[] { "title" },
				new int[] { R.id.table_TV });

		popup_lv.setAdapter(simpleAdapter);

		popup_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				textView.setText(strins[position]);

				dialogForChoose.dismiss();
			}
		});
		dialogForChoose = CMCPSystemDialog.getCMCPSystemDialogForView(_this,
				true, viewList);
		dialogForChoose.setTitle_string(title);
		dialogForChoose.show();

	}
}
