/*
 * Shows the details of one online study course, received in the launching Intent under the extra
 * "T_OnLineStudyMain", as labelled rows of values. onCreate binds the views first and then fills
 * them through setData. The start button opens the study screen for result. When that screen
 * returns result code 999, its updated course replaces currentStudyMain and the rows are redrawn.
 * Both the back button and the hardware back key return that same current object with result code
 * 9. The Handler reacts to download progress, success and failure messages by showing or
 * dismissing the shared progress dialog.
 */
package com.quavemex.stateorgans.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.quavemex.stateorgans.R;
import com.quavemex.stateorgans.activity.frame.BaseActivity;
import com.quavemex.stateorgans.datamanager.SharedConfiger;
import com.quavemex.stateorgans.entity.T_OnLineStudyMain;
import com.quavemex.util.CMCPSystemDialog;
import com.quavemex.util.OpenFile;
import com.quavemex.util.log.FileLog;

import java.text.DecimalFormat;

public class OnLineStudyDetailActivity extends  BaseActivity

{

	Button backButton, startstudy;

	ImageView iv_state;

	private Activity activity;
	/**
	 * Course being shown; replaced by onActivityResult and handed back to the caller on exit, so
	 * the caller gets the latest copy.
	 */
	T_OnLineStudyMain currentStudyMain;

	private View name, joinperson, bianhao, timelong, studyfen, suggestfen, stoptime, starttime, endtime,myfen,mysuggestfen;

	private TextView name_Data, joinperson_Data, bianhao_Data, timelong_Data, studyfen_Data, suggestfen_Data,
			stoptime_Data, starttime_Data, endtime_Data,myfen_Data,mysuggestfen_Data;

	private CMCPSystemDialog progresSystemDialog1;

	private long user_id;

	/**
	 * Each message first resets the dialog text; cases 1 and 2 expect msg.obj to be an Object[]
	 * whose first element is a String.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			progresSystemDialog1.setContent(getResources().getString(R.string.downing));
			switch (msg.what) {
			// Element 0 is the local path of the downloaded file; openFile returns false when no
			// app can open its type.
			case 1:// 附件下载成功
				FileLog.fLogDebug("附件下载状态：ComConstants.FILEDOWNOK");
				if (progresSystemDialog1 != null) {
					if (progresSystemDialog1.isShowing()) {
						progresSystemDialog1.dismiss();
					}
				}
				OpenFile openFile = new OpenFile(activity);
				// 打开下载到本地的附件
				boolean tag = openFile.openFile((String) ((Object[]) msg.obj)[0], true);
				if (!tag) {
					Toast.makeText(OnLineStudyDetailActivity.this, "系统中未找到打开该格式文件的软件,请下载！", Toast.LENGTH_SHORT).show();
				}
				break;
			// Failure case: element 0 of msg.obj is the message shown to the user.
			case 2:
				Toast.makeText(activity, (String) ((Object[]) msg.obj)[0], Toast.LENGTH_SHORT).show();
				if (progresSystemDialog1 != null) {
					if (progresSystemDialog1.isShowing()) {
						progresSystemDialog1.dismiss();
					}
				}

				break;
			case 5:// 显示下载进度对话框
				progresSystemDialog1.setContent(activity.getResources().getString(R.string.downing));
				progresSystemDialog1.show();
				break;
			case 7:
				Toast.makeText(activity, "定位失败！", Toast.LENGTH_SHORT).show();
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Kept so that listeners and the Handler can reach the Activity without qualified this.
		activity = this;
		// The title feature must be requested before setContentView, or Android rejects the
		// request.
		activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.onlinestudy_detil);
		currentStudyMain = (T_OnLineStudyMain) getIntent().getExtras().get("T_OnLineStudyMain");
		if (currentStudyMain == null) {
			Toast.makeText(activity, "视频详情为空，请退出重试！", Toast.LENGTH_SHORT).show();
		}
		// Must run before setData, which writes into the TextViews bound here.
		findViewById();
		// Falls back to 0 when no "userId" has been stored.
		user_id = SharedConfiger.getLongValue(this, "userId", 0);
		progresSystemDialog1 = CMCPSystemDialog.getCMCPSystemDialog(activity, CMCPSystemDialog.DIALOG_PROGRESS, false);
		if (currentStudyMain != null) {
			setData(currentStudyMain);
		}
	}

	/**
	 * Each row is the same included layout: case_text1 holds the fixed label and case_tx1 holds
	 * the value.
	 */
	public void findViewById() {
		backButton = (Button) findViewById(R.id.btn_home);
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent();
				i.putExtra("T_OnLineStudyMain", currentStudyMain);
				// Same result code and extra as the back-key path in onKeyDown, so the caller
				// handles both exits alike.
				setResult(9, i);
				finish();
			}
		});

		iv_state = (ImageView) findViewById(R.id.iv_state);
		startstudy = (Button) findViewById(R.id.startstudy);
		startstudy.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {

				Intent toDetail = new Intent(activity, CopyOfBeginOnLineStudyDetailActivity.class);
				toDetail.putExtra("T_OnLineStudyMain", currentStudyMain);
				// Request code 1; only the result code is checked in onActivityResult.
				startActivityForResult(toDetail, 1);

			}
		});

		name = findViewById(R.id.name);
		joinperson = findViewById(R.id.joinperson);
		bianhao = findViewById(R.id.bianhao);
		timelong = findViewById(R.id.timelong);
		studyfen = findViewById(R.id.studyfen);
		suggestfen = findViewById(R.id.suggestfen);
		stoptime = findViewById(R.id.stoptime);
		starttime = findViewById(R.id.starttime);
		endtime = findViewById(R.id.endtime);
		myfen = findViewById(R.id.myfen);
		mysuggestfen = findViewById(R.id.mysuggestfen);

		name_Data = (TextView) name.findViewById(R.id.case_tx1);
		bianhao_Data = (TextView) bianhao.findViewById(R.id.case_tx1);
		joinperson_Data = (TextView) joinperson.findViewById(R.id.case_tx1);
		timelong_Data = (TextView) timelong.findViewById(R.id.case_tx1);
		studyfen_Data = (TextView) studyfen.findViewById(R.id.case_tx1);
		suggestfen_Data = (TextView) suggestfen.findViewById(R.id.case_tx1);
		stoptime_Data = (TextView) stoptime.findViewById(R.id.case_tx1);
		starttime_Data = (TextView) starttime.findViewById(R.id.case_tx1);
		endtime_Data = (TextView) endtime.findViewById(R.id.case_tx1);
		myfen_Data = (TextView) myfen.findViewById(R.id.case_tx1);
		mysuggestfen_Data = (TextView) mysuggestfen.findViewById(R.id.case_tx1);

		((TextView) name.findViewById(R.id.case_text1)).setText("名称：");
		((TextView) joinperson.findViewById(R.id.case_text1)).setText("已参加学习人数：");
		((TextView) bianhao.findViewById(R.id.case_text1)).setText("编号：");
		((TextView) timelong.findViewById(R.id.case_text1)).setText("视频课件时长：");
		((TextView) studyfen.findViewById(R.id.case_text1)).setText("完成学习可获学分：");
		((TextView) suggestfen.findViewById(R.id.case_text1)).setText("完成评价可获学分：");
		((TextView) stoptime.findViewById(R.id.case_text1)).setText("截止时间：");
		((TextView) starttime.findViewById(R.id.case_text1)).setText("学习开始时间：");
		((TextView) endtime.findViewById(R.id.case_text1)).setText("学习完成时间：");
		((TextView) myfen.findViewById(R.id.case_text1)).setText("已获学习学分：");
		((TextView) mysuggestfen.findViewById(R.id.case_text1)).setText("已获评价学分：");
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A repeat count of 0 reacts only to the first key event, so holding the key does not call
		// finish repeatedly.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			Intent i = new Intent();
			i.putExtra("T_OnLineStudyMain", currentStudyMain);
			setResult(9, i);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void setData(T_OnLineStudyMain fileOne) {
		// isComplate is a nullable Boolean, so it is null-checked before unboxing; null counts as
		// not complete.
		if(fileOne.getCrseLearningRecord()!=null&&fileOne.getCrseLearningRecord().getIsComplate()!=null&&fileOne.getCrseLearningRecord().getIsComplate()){
			iv_state.setBackgroundDrawable(getResources().getDrawable(R.drawable.complete_small));
		}else{
			iv_state.setBackgroundDrawable(getResources().getDrawable(R.drawable.tocomplete_small));
		}

		if (fileOne.getCourseName() != null)
			name_Data.setText(fileOne.getCourseName());
		if (fileOne.getCourseNumber() != null)
			bianhao_Data.setText(fileOne.getCourseNumber());
		if (fileOne.getTotalCount() != null)
			joinperson_Data.setText(fileOne.getTotalCount() + "");
		double totalLen = fileOne.getVideoTimeLength();
		// Under a minute, the seconds are printed with trailing zeros trimmed, e.g. 45.0 becomes
		// "45 秒".
		if (totalLen < 60) {//小于60秒，单位是秒
			timelong_Data.setText(String.valueOf(subZeroAndDot(totalLen + "")) + " 秒");
		} else {

			// Example: 125.5 gives min 2 and resec 5.5, formatted as "5.50" and trimmed to "5.5",
			// so the text is "2 分5.5 秒".
			int min = (int) (totalLen / 60);
			double resec = totalLen % 60;
			DecimalFormat df = new DecimalFormat("0.00");
			timelong_Data.setText(String.valueOf(subZeroAndDot(min + "")) + " 分" + String.valueOf(subZeroAndDot(df.format(resec)))
					+ " 秒");
		}
		studyfen_Data.setText(fileOne.getCredit() + " 分");
		suggestfen_Data.setText(fileOne.getRemarkCredit() + " 分");
		// Start time is checked only for null, while the end time below also treats an empty
		// string as missing.
		if(fileOne.getCrseLearningRecord() != null&& fileOne.getCrseLearningRecord().getInLearningDatetime()!= null){
			starttime_Data.setText(fileOne.getCrseLearningRecord().getInLearningDatetime());
		}else{
			starttime_Data.setText("暂无");
		}
		
		if(fileOne.getCrseLearningRecord() != null&& fileOne.getCrseLearningRecord().getCompleteLearningDatetime() != null&& !"".equals( fileOne.getCrseLearningRecord().getCompleteLearningDatetime())){
			endtime_Data.setText(fileOne.getCrseLearningRecord().getCompleteLearningDatetime());
		}else{
			endtime_Data.setText("暂无");
		}
		

		// Earned learning credit is the full course credit, shown only once the record says
		// complete.
		if (fileOne.getCrseLearningRecord() != null&&fileOne.getCrseLearningRecord().getIsComplate()!=null&&fileOne.getCrseLearningRecord().getIsComplate()){
			myfen_Data.setText(fileOne.getCredit() + " 分");
		} else {
			myfen_Data.setText("暂无");
		}

		if (fileOne.isCommentsRecourd()) {
			mysuggestfen_Data.setText(fileOne.getRemarkCredit() + " 分");
		} else {
			mysuggestfen_Data.setText("暂无");
		}
	}

	/**
	 * Removes trailing zeros and then a trailing dot, but only when the string has a dot after its
	 * first character. Example: "30.50" becomes "30.5", while "100" has no dot and keeps its
	 * zeros.
	 */
	public String subZeroAndDot(String s) {
		if (s != null && s.indexOf(".") > 0) {
			s = s.replaceAll("0+?$", "");//去掉多余的0
			s = s.replaceAll("[.]$", "");//如最后一位是.则去掉
		}
		return s;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only this result code carries an updated course; a null extra leaves the current one in
		// place.
		if (resultCode == 999) {

			T_OnLineStudyMain temp = (T_OnLineStudyMain) data.getExtras().get("T_OnLineStudyMain");
			if (temp != null) {
				currentStudyMain = temp;
				setData(currentStudyMain);
			}
		}

	}
}
