/*
 * Lets a signed-in user write a suggestion of at most 50 characters and submit it. onCreate sets
 * up the views and reads the user's ID and login name from SharedConfiger. The send button checks
 * the trimmed text and asks for confirmation, and only the confirm button starts SendSuggestAsyn.
 * That task shows a progress dialog, posts a T_FanKui built from the user fields and the text,
 * then reports success, the server's error message or a generic failure in a toast. Another button
 * opens the user's own feedback list.
 */
package com.quavemex.stateorgans.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.quavemex.stateorgans.R;
import com.quavemex.stateorgans.activity.frame.BaseActivity;
import com.quavemex.stateorgans.datamanager.SharedConfiger;
import com.quavemex.stateorgans.entity.T_FanKui;
import com.quavemex.stateorgans.table.Resp;
import com.quavemex.util.CMCPSystemDialog;
import com.quavemex.util.exception.ApplicationException;

public class AddFKActivity extends BaseActivity{
	private AddFKActivity activity;
	Button send;
	EditText sugMsg;
	long userID;
	String userName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		
		super.onCreate(savedInstanceState);
		activity =this;
		activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.addfkdetail_activity);
		// Must follow setContentView, because the setup method looks up views in that layout.
		findViewById();
		// A missing userId falls back to 0, which is then sent as the text "0".
		userID = SharedConfiger.getLongValue(activity, "userId", 0L);
		userName = SharedConfiger.getString(activity, "loginName");
	}
	//查找控件
	public void findViewById(){
		findViewById(R.id.btn_home).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.my_btn).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i=new Intent(activity,MyFanKuiListActivity.class);
				startActivity(i);
			}
		});
		sugMsg = (EditText) findViewById(R.id.sugMsg);
		sugMsg.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Longer input is cut back to its first 50 characters, so pasting 60 keeps 50. The
				// setText call runs this listener again with 50 characters, which passes the
				// check, and the cursor is then moved to the end.
				if(s.length()>50){
					Toast.makeText(activity, "内容不得超过50个字符！", Toast.LENGTH_SHORT).show();
					sugMsg.setText(s.subSequence(0, 50));
					sugMsg.setSelection(sugMsg.getText().toString().length());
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
		send = (Button) findViewById(R.id.send);
		send.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The text is trimmed before the checks, so whitespace-only input counts as empty
				// and surrounding spaces do not count toward the limit.
				String data=sugMsg.getText().toString().trim();
				if("".equals(data)){
					Toast.makeText(activity, "请先输入内容！", Toast.LENGTH_SHORT).show();
					
				}else if(data.length()>50){
					Toast.makeText(activity, "输入内容不得超过50个字符，请重新输入！", Toast.LENGTH_SHORT).show();
				}else{
					// Nothing is sent until the right-hand confirm button is pressed; the cancel
					// button only closes the dialog.
					final CMCPSystemDialog dialog = CMCPSystemDialog.getCMCPSystemDialog(activity, CMCPSystemDialog.DIALOG_STRING, false);
					dialog.setContent("是否确定提交？");
					dialog.setTitle_string("提示");
					dialog.setRightBtListenerAndValue("确定", new View.OnClickListener() {
						public void onClick(View v) {
							dialog.dismiss();
							new SendSuggestAsyn().execute();
						}
					});
					dialog.setLeftBtListenerAndValue("取消", new View.OnClickListener() {
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
					dialog.show();
				}
			
			}
		});
		
	}
	
	class SendSuggestAsyn extends AsyncTask<Integer, Void, Integer>{
		CMCPSystemDialog progresSystemDialog;
		Resp<String> resp ;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// This dialog stays up until onPostExecute dismisses it.
			progresSystemDialog = CMCPSystemDialog.getCMCPSystemDialog(activity, CMCPSystemDialog.DIALOG_PROGRESS, true);
			progresSystemDialog.setContent(getResources().getString(R.string.hold_on));
			progresSystemDialog.show();
		}
		@Override
		protected Integer doInBackground(Integer... params) {
			T_FanKui fankui = new T_FanKui();
			fankui.setUsersID(userID + "");
			fankui.setName(userName);
			// The text is read from the box here instead of being passed in, so it is whatever the
			// box holds when the task runs.
			fankui.setContents(sugMsg.getText().toString().trim());
			try {
				 // If an ApplicationException is thrown, resp stays null and onPostExecute shows
				 // the generic failure toast.
				 resp = qxtApp.customQxtExchange.sendRequestObject(fankui, "/SuggestionToSystem/InsertSuggestionToSystem", "POST", String.class);
			} catch (ApplicationException e) {
				e.printStackTrace();
			}
			
			// The returned value is not used; the outcome is carried in resp.
			return 0;
		}
		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			if(progresSystemDialog!=null&&progresSystemDialog.isShowing()){
				progresSystemDialog.dismiss();
			}
			if(resp!=null){
				// A false state means the server refused the suggestion, and its error message is
				// shown. On success the input box is cleared.
				if(!resp.getState()){
					Toast.makeText(activity,resp.getErrorMessage()+"",Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(activity, "已收到您的建议，谢谢！", Toast.LENGTH_SHORT).show();
					sugMsg.setText("");
				}
					
			}else{
				Toast.makeText(activity, "提交失败，请重试！", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
