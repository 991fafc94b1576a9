/*
 * Scans a QR code through MipcaActivityCapture and posts a sign-in or attendance record for the
 * stored user. onCreate opens the scanner at once, and button1 opens it again. onActivityResult
 * splits the returned text on '|' and picks a branch by field count and type marker. It builds a
 * T_ErWeiMa_Meeting or a T_ErWeiMa and starts the matching AsyncTask. Each task shows a progress
 * dialog, posts its entity on a background thread, then on the UI thread dismisses the dialog and
 * writes the server's reply into tishi. A cancelled scan closes the activity.
 */
package com.quavemex.util.zxing.view;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.quavemex.stateorgans.R;
import com.quavemex.stateorgans.activity.frame.BaseActivity;
import com.quavemex.stateorgans.datamanager.SharedConfiger;
import com.quavemex.stateorgans.entity.T_ErWeiMa;
import com.quavemex.stateorgans.entity.T_ErWeiMaBack;
import com.quavemex.stateorgans.entity.T_ErWeiMa_Meeting;
import com.quavemex.stateorgans.table.Resp;
import com.quavemex.util.CMCPSystemDialog;
import com.quavemex.util.exception.ApplicationException;

/**
 * 扫描二维码
 */
public class ERWEIMAActivity extends BaseActivity {

    /**
     * Kept so the inner AsyncTasks can pass this activity as the context for their progress
     * dialogs.
     */
    private ERWEIMAActivity _this;

	/**
	 * 扫描跳转Activity RequestCode
	 */
	private static final int SCANNING_REQUEST_CODE = 1;
	/**
	 * Read once in onCreate from the "userId" shared setting, defaulting to 0 when absent, and
	 * sent as a string in both kinds of request.
	 */
	long userID;
	/**
	 * Raw text of the last successful scan, overwritten on each new result.
	 */
	String erweimaData;
	/**
	 * 显示扫描结果
	 */
	private TextView mTextView;
	private TextView name;
	/**
	 * Status line that receives either the format-error message or the server's reply.
	 */
	private TextView tishi;
	private TextView title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_erweima);
		_this=this;
		userID = SharedConfiger.getLongValue(_this, "userId", 0);
		mTextView = (TextView) findViewById(R.id.result);
		tishi = (TextView) findViewById(R.id.tishi);
		name = (TextView) findViewById(R.id.name);
		title = (TextView) findViewById(R.id.title);
		// The home button only closes the activity and sends nothing.
		findViewById(R.id.btn_home).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		Button mButton = (Button) findViewById(R.id.button1);
		// Lets the user scan again after a result; the answer comes back through onActivityResult
		// under the same request code.
		mButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(ERWEIMAActivity.this, MipcaActivityCapture.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivityForResult(intent, ERWEIMAActivity.SCANNING_REQUEST_CODE);
			}
		});

		// 页面一加载就打开二维码扫描
		Intent intent = new Intent();
		// FLAG_ACTIVITY_CLEAR_TOP means that if a capture activity already runs in this task, the
		// activities above it are cleared instead of a second one being stacked.
		intent.setClass(this, MipcaActivityCapture.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivityForResult(intent, SCANNING_REQUEST_CODE);
	}

	/**
	 * 处理扫描结果
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only SCANNING_REQUEST_CODE is handled; other request codes are ignored here.
		switch (requestCode) {
		case SCANNING_REQUEST_CODE:
			// Any result other than RESULT_OK, such as backing out of the scanner, finishes this
			// activity as well.
			if (resultCode == RESULT_OK) {
				// Name and title are shown up front and hidden again by each format-error branch
				// below.
				name.setVisibility(View.VISIBLE);
				title.setVisibility(View.VISIBLE);
				Bundle bundle = data.getExtras();
				// 显示扫描到的内容
				erweimaData = bundle.getString("result");
				mTextView.setText(erweimaData);
				TextView results = (TextView) findViewById(R.id.results);
				results.setText(erweimaData);
				// The pipe is escaped because split takes a regex, and trailing empty fields are
				// dropped, so "A|1|" yields 2 parts and fails the length check.
				String[] datas = erweimaData.split("\\|");// 判断是否符合规范
				if(datas!=null && datas.length>=3){
					// Exactly three fields marks a sign-in code: type, QR code ID and display
					// name; "QRCodeType_Signin|42|Hall" shows Hall and sends ID 42.
					if(datas!=null && datas.length==3){
						//判断是否为签到二维码
						if(datas[0]!=null && datas[0].contains("QRCodeType_Signin")){
							name.setText(""+datas[2]);
							T_ErWeiMa_Meeting fankui = new T_ErWeiMa_Meeting();
							fankui.setUsersID(userID+"");
							String planID = datas[1].toString().trim();//签到二维码ID
							try{
								// The parse only checks the ID; the trimmed string, not the parsed
								// number, is what gets sent.
								Integer.valueOf(planID);
								fankui.setSigninQRCodeID(planID+"");
							}catch(Exception e){
								// When the ID is not an integer, its first character is dropped,
								// so "x42" becomes "42", and a one-character ID becomes "-1"; the
								// result is sent without being parsed again.
								Log.d("SigninQRCodeID length ???", "=-->" + planID.length() );
								//过滤不可见字符的逻辑
								if(planID.length() > 1) planID = planID.substring(1, planID.length());
								else planID = "-1";
								Log.d("SigninQRCodeID == 1???", "=-->" + ("1".equals(planID)?"YES":"NO") );
								fankui.setSigninQRCodeID(planID+"");
								e.printStackTrace();
							}
							// Runs the request off the UI thread; its outcome is written into
							// tishi.
							new SendMeetingErWeiMaAsyn(fankui).execute();
						}else{
							name.setVisibility(View.GONE);
							title.setVisibility(View.GONE);
							name.setText("暂无数据");
							tishi.setText("二维码格式不符合规范，请重新扫描或联系管理员!");
						}
					}else if(datas!=null && (datas.length==6)){
						//判断是否为考勤二维码
						if(datas[0]!=null && datas[0].contains("QRCodeType_Attendance")){
							// Six fields marks a course attendance code: type, training plan ID,
							// class ID, curriculum ID, and at index 4 the name shown here.
							name.setText(""+datas[4]);
							T_ErWeiMa fankui = new T_ErWeiMa();
							fankui.setStudentID(userID+"");
							String planID = datas[1].toString().trim();//培训计划ID
							try{
								Integer.valueOf(planID);
								fankui.setTrainingPlanID(planID+"");
							}catch(Exception e){
								// The plan ID gets the same first-character stripping as the
								// sign-in ID.
								Log.d("planID length ???", "=-->" + planID.length() );
								//过滤不可见字符的逻辑
								if(planID.length() > 1) planID = planID.substring(1, planID.length());
								else planID = "-1";
								Log.d("planID == 1???", "=-->" + ("1".equals(planID)?"YES":"NO") );
								fankui.setTrainingPlanID(planID+"");
								Log.d("planID",  "=-->"+planID+"<--" );
								e.printStackTrace();
							}

							// Class and curriculum IDs are taken verbatim, with no trimming or
							// number check.
							fankui.setTrainingClassCurriculumID(datas[3]);

							fankui.setTrainingClassID(datas[2]);
							new SendErWeiMaAsyn(fankui).execute();

						}else{
							name.setVisibility(View.GONE);
							title.setVisibility(View.GONE);
							name.setText("暂无数据");
							tishi.setText("二维码格式不符合规范，请重新扫描或联系管理员!");
						}
					}else {
						// Reached for four, five or more than six fields.
						name.setVisibility(View.GONE);
						title.setVisibility(View.GONE);
						name.setText("暂无数据");
						tishi.setText("二维码格式不符合规范，请重新扫描或联系管理员!");
					}
				}else{
					// Reached for fewer than three fields, including text with no pipe at all.
					name.setVisibility(View.GONE);
					title.setVisibility(View.GONE);
					name.setText("暂无数据");
					tishi.setText("二维码格式不符合规范，请重新扫描或联系管理员!");
				}
			} else {
				finish();
			}
			break;
		}
	}

	/**
	 * 发送信息到服务器
	 *
	 */
	class SendMeetingErWeiMaAsyn extends AsyncTask<Integer, Void, Integer> {

		/**
		 * Request body built by onActivityResult; the task only sends it.
		 */
		T_ErWeiMa_Meeting meeting;
		CMCPSystemDialog progresSystemDialog;
		public SendMeetingErWeiMaAsyn(T_ErWeiMa_Meeting meeting) {
			this.meeting = meeting;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Created on the UI thread before the request starts so the user sees a wait dialog;
			// onPostExecute dismisses it.
			progresSystemDialog = CMCPSystemDialog.getCMCPSystemDialog(
					_this, CMCPSystemDialog.DIALOG_PROGRESS, true);
			progresSystemDialog.setContent(getResources().getString(R.string.hold_on));
			progresSystemDialog.show();
		}

		/**
		 * Written in doInBackground and read in onPostExecute; AsyncTask runs these one after the
		 * other, so the UI thread sees the value set in the background.
		 */
		Resp<T_ErWeiMaBack> resp;

		@Override
		protected Integer doInBackground(Integer... params) {
			try {
				// An ApplicationException leaves resp null, which onPostExecute reports as a fetch
				// failure; the returned 0 is never read.
				resp = qxtApp.customQxtExchange
						.sendRequestObject(meeting,
								"/ApiCommon/QRCodeAttendance", "POST",
								T_ErWeiMaBack.class);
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
			// Three outcomes: a failed response state shows the error message plus a rescan hint;
			// a data status equal to the string "false" shows the server message; otherwise the
			// message is shown, or nothing when it is null.
			if(null != resp){
				if(!resp.getState()){
					tishi.setText(resp.getErrorMessage()+",请重新扫描！");
				}else if("false".equals(resp.getData().getStatus())){
					tishi.setText(""+resp.getData().getMsg());
				}else{
					tishi.setText(""+(null==resp.getData().getMsg()?"":resp.getData().getMsg()));
				}
			}else{
				tishi.setText("数据获取失败，请重新扫描！");
			}
		}
	}

    /**
     * Follows the same flow as SendMeetingErWeiMaAsyn, but posts the course attendance entity to
     * /ApiCommon/CourseAttendance.
     */
    class SendErWeiMaAsyn extends AsyncTask<Integer, Void, Integer> {

        T_ErWeiMa fankui;
        CMCPSystemDialog progresSystemDialog;
        public SendErWeiMaAsyn(T_ErWeiMa fankui) {
            this.fankui = fankui;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progresSystemDialog = CMCPSystemDialog.getCMCPSystemDialog(
                    _this, CMCPSystemDialog.DIALOG_PROGRESS, true);
            progresSystemDialog.setContent(getResources().getString(R.string.hold_on));
            progresSystemDialog.show();
        }

        Resp<T_ErWeiMaBack> resp;

        @Override
        protected Integer doInBackground(Integer... params) {
            try {
                // An ApplicationException leaves resp null, which onPostExecute reports as a fetch
                // failure.
                resp = qxtApp.customQxtExchange
                        .sendRequestObject(fankui,
                                "/ApiCommon/CourseAttendance", "POST",
                                T_ErWeiMaBack.class);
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
            // Mirrors the meeting task: failed state, an explicit "false" status, or the plain
            // message.
            if(null != resp){
                if(!resp.getState()){
                    tishi.setText(resp.getErrorMessage()+",请重新扫描！");
                }else if("false".equals(resp.getData().getStatus())){
                    tishi.setText(""+resp.getData().getMsg());
                }else{
                    tishi.setText(""+(null==resp.getData().getMsg()?"":resp.getData().getMsg()));
                }
            }else{
                tishi.setText("数据获取失败，请重新扫描！");
            }
        }
    }
}
