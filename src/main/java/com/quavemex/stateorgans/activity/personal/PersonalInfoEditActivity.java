/*
 * Lets the user edit one field of the current user's profile (name, office phone, mobile number or
 * QQ), picked by the "TYPE" intent extra, and then posts the whole user object to the server.
 * onCreate reads the user object and TYPE from the intent extras, binds the views, and calls
 * setData. setData fills the input and wires the save button to one shared confirm dialog.
 * Confirming writes the input into currUserInfo and starts SendSuggestAsyn, which sends it in the
 * background. On success the task hands the updated object back to the caller with a result code
 * per field and finishes.
 */
package com.quavemex.stateorgans.activity.personal;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.quavemex.adapter.tool.MyTextView;
import com.quavemex.stateorgans.R;
import com.quavemex.stateorgans.activity.frame.BaseActivity;
import com.quavemex.stateorgans.datamanager.SharedConfiger;
import com.quavemex.stateorgans.entity.T_UserBase;
import com.quavemex.stateorgans.exchange.ComExchange;
import com.quavemex.stateorgans.table.Resp;
import com.quavemex.util.CMCPSystemDialog;
import com.quavemex.util.exception.ApplicationException;

/**
 * 个人信息修改页面
 */

public class PersonalInfoEditActivity extends BaseActivity {

	/**
	 * Kept so the anonymous listeners and the inner task can use this activity as their Context.
	 */
	private PersonalInfoEditActivity activity;
	private EditText inputData;
	private TextView inputType;
	private MyTextView title;
	private MyTextView save_btn;
	/**
	 * Edited in place before the submit, so after a failed submit this object still holds the new
	 * value while the screen stays open.
	 */
	private T_UserBase currUserInfo = null;
	long userID;
	/**
	 * Drives both the field setData shows and the result code onPostExecute sets; a value matching
	 * none of the four leaves the save button with no listener.
	 */
	private String TYPE;
	private CMCPSystemDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.personalinfoedit_activity);
		// Precondition: the launching intent must carry both "currUserInfo" and "TYPE" extras,
		// since getExtras() is dereferenced directly.
		currUserInfo = (T_UserBase) getIntent().getExtras().get("currUserInfo");
		TYPE = (String) getIntent().getExtras().get("TYPE");
		// Must run before setData, which writes into these views.
		findViewById();
		setData();
		userID = SharedConfiger.getLongValue(activity, "userId", 0);
		// Built once and reused for every save; only the cancel button is fixed here, and the
		// confirm button is set per save click in setData.
		dialog = CMCPSystemDialog.getCMCPSystemDialog(activity, CMCPSystemDialog.DIALOG_STRING, false);
		dialog.setContent("是否确定提交？");
		dialog.setTitle_string("提示");
		dialog.setLeftBtListenerAndValue("取消", new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
	}

	@Override
	protected void onDestroy() {
		// A dialog still showing when the activity is destroyed would leak its window, so it is
		// closed first.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		super.onDestroy();
	}

	/**
	 * Takes no arguments, so it does not override the platform lookup; the calls inside with an id
	 * still resolve to Activity's findViewById(int).
	 */
	public void findViewById() {
		inputType = (TextView) findViewById(R.id.inputType);
		inputData = (EditText) findViewById(R.id.inputData);
		title = (MyTextView) findViewById(R.id.title);
		save_btn = (MyTextView) findViewById(R.id.save_btn);
		findViewById(R.id.btn_home).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	public void setData() {
		if ("姓名".equals(TYPE)) {
			title.setText("姓名修改");
			inputType.setText("姓名：");
			inputData.setText(currUserInfo.getUserName());
			// Puts the cursor after the prefilled text.
			inputData.setSelection(inputData.getText().toString().length());
			save_btn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The confirm listener is replaced on each save click, so confirming always
					// reads the input as it is at that moment.
					dialog.setRightBtListenerAndValue("确定", new OnClickListener() {

						@Override
						public void onClick(View v) {
							// The name is trimmed and stored as typed, while the other three
							// fields pass through ComExchange.BaseEncode before storing.
							currUserInfo.setUserName(inputData.getText().toString().trim());
							dialog.dismiss();
							new SendSuggestAsyn().execute();
						}

					});
					dialog.show();
				}
			});
		} else if ("办公电话".equals(TYPE)) {
			title.setText("办公电话修改");
			inputType.setText("办公电话：");

			// The stored office phone is decoded for display and re-encoded on save, so the field
			// always holds plain text.
			inputData.setText(ComExchange.BaseDeCode(currUserInfo.getOfficeTel()));
			inputData.setSelection(inputData.getText().toString().length());
			save_btn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.setRightBtListenerAndValue("确定", new OnClickListener() {

						@Override
						public void onClick(View v) {
							currUserInfo.setOfficeTel(ComExchange.BaseEncode(inputData.getText().toString().trim()));
							dialog.dismiss();
							new SendSuggestAsyn().execute();
						}

					});
					dialog.show();
				}
			});
		} else if ("手机号".equals(TYPE)) {
			title.setText("手机号修改");
			inputType.setText("手机号：");
			inputData.setText(ComExchange.BaseDeCode(currUserInfo.getPhone()));
			// DigitsKeyListener(false, true) allows digits and a decimal point but no sign.
			inputData.setKeyListener(new DigitsKeyListener(false, true));
			inputData.setSelection(inputData.getText().toString().length());
			save_btn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.setRightBtListenerAndValue("确定", new OnClickListener() {

						@Override
						public void onClick(View v) {
							// Unlike office phone and name, the mobile and QQ inputs are not
							// trimmed before encoding.
							currUserInfo.setPhone(ComExchange.BaseEncode(inputData.getText().toString()));
							dialog.dismiss();
							new SendSuggestAsyn().execute();
						}

					});
					dialog.show();
				}
			});
		} else if ("QQ".equals(TYPE)) {
			title.setText("QQ修改");
			inputType.setText("QQ：");
			inputData.setText(ComExchange.BaseDeCode(currUserInfo.getQQ()));
			inputData.setSelection(inputData.getText().toString().length());
			save_btn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.setRightBtListenerAndValue("确定", new OnClickListener() {

						@Override
						public void onClick(View v) {
							currUserInfo.setQQ(ComExchange.BaseEncode(inputData.getText().toString()));
							dialog.dismiss();
							new SendSuggestAsyn().execute();
						}

					});
					dialog.show();
				}
			});
		}
	}

	/**
	 * Shows a progress dialog, posts currUserInfo off the UI thread, then reports one of three
	 * outcomes on the UI thread.
	 */
	class SendSuggestAsyn extends AsyncTask<Integer, Void, Integer> {

		Resp<String> resp;
		CMCPSystemDialog progresSystemDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progresSystemDialog = CMCPSystemDialog.getCMCPSystemDialog(activity, CMCPSystemDialog.DIALOG_PROGRESS, true);
			progresSystemDialog.setContent(getResources().getString(R.string.hold_on));
			progresSystemDialog.show();
		}

		@Override
		protected Integer doInBackground(Integer... params) {
			try {
				// resp stays null when the request throws, which onPostExecute reports as a failed
				// submit.
				resp = qxtApp.customQxtExchange.sendRequestObject(currUserInfo, "/PersonalCenter/UpdateUserInfo", "POST",
						String.class);
			} catch (ApplicationException e) {
				e.printStackTrace();
			}
			// The return value is ignored; the outcome travels in resp.
			return 0;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			if (progresSystemDialog != null && progresSystemDialog.isShowing()) {
				progresSystemDialog.dismiss();
			}
			// Outcomes: null resp gives a generic failure toast, a false state shows the server's
			// message, and a true state returns the result and closes.
			if (resp != null) {
				if (resp.getState()) {
					Toast.makeText(activity, "更新成功", Toast.LENGTH_SHORT).show();
					Intent i = new Intent();
					i.putExtra("T_UserBase", currUserInfo);

					// Result codes per TYPE: name gives 91 and also saves the new name under
					// "loginName", office phone 92, mobile 93 (plus the decoded number under
					// "Phone"), QQ 94.
					if ("姓名".equals(TYPE)) {
						SharedConfiger.saveString(activity, "loginName", currUserInfo.getUserName());
						setResult(91, i);
					} else if ("办公电话".equals(TYPE)) {
						setResult(92, i);
					} else if ("手机号".equals(TYPE)) {
						setResult(93, i);
						SharedConfiger.saveString(activity, "Phone", ComExchange.BaseDeCode(currUserInfo.getPhone()));
					} else if ("QQ".equals(TYPE)) {
						setResult(94, i);
					}
					finish();
				} else {
					// Appending "" turns a null message into the text "null" instead of passing
					// null to the toast.
					Toast.makeText(activity, resp.getErrorMessage() + "", Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(activity, "提交失败，请重试！", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
