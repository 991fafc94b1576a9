/*
 * Runs one timed online exam. It loads the paper for the exam plan, paper and project IDs passed
 * in the Intent, sorts the questions into single-choice, multiple-choice and judgment lists, and
 * counts the remaining time down once per second through a main-thread Handler. Answers live in
 * static ordered maps keyed by paper item ID. These maps are seeded from the server's saved
 * answers and read back when the exam is sent. Submitting, pausing (also reached by Back and the
 * home button) and running out of time all go through SendExamResultAsyn, which joins the maps
 * into one answer string and, on success, finishes with result 999. onDestroy clears the static
 * maps, so the next exam starts empty.
 */
package com.quavemex.stateorgans.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.quavemex.adapter.tool.Examing_DanXuanListAdapter;
import com.quavemex.adapter.tool.Examing_DuoXuanListAdapter;
import com.quavemex.adapter.tool.Examing_PanDuanListAdapter;
import com.quavemex.adapter.tool.MyTextView;
import com.quavemex.stateorgans.R;
import com.quavemex.stateorgans.activity.frame.BaseActivity;
import com.quavemex.stateorgans.datamanager.SharedConfiger;
import com.quavemex.stateorgans.entity.T_OnLineExamTiJiao;
import com.quavemex.stateorgans.entity.T_OnLineExamTiMu;
import com.quavemex.stateorgans.entity.T_OnLineExamTiMuFull;
import com.quavemex.stateorgans.entity.T_OnLineExamZanTing;
import com.quavemex.stateorgans.exchange.factory.HttpConstants;
import com.quavemex.stateorgans.table.OnLineExamSearch;
import com.quavemex.stateorgans.table.Resp;
import com.quavemex.util.CMCPSystemDialog;
import com.quavemex.util.NestedListView;
import com.quavemex.util.exception.ApplicationException;
import com.quavemex.util.log.FileLog;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的在线学习---答题
 */

@SuppressLint("NewApi") public class OnLineExamingDetailActivity extends BaseActivity {
	/**
	 * Kept so the inner tasks, the handler and the listeners can use the activity as their
	 * Context.
	 */
	private OnLineExamingDetailActivity thisActivity;
	/**
	 * Read from the launching Intent's extras in onCreate; each is null when its extra is absent.
	 * They feed both the paper request and the submit and pause payloads.
	 */
	String ExamPlanID, PaperID, RegProjectID;
	/**
	 * Created on the first tick that finds no time left. The null check in the handler keeps later
	 * ticks from building or showing a second copy.
	 */
	CMCPSystemDialog daoshijianDialog;
	CMCPSystemDialog zanTingDialog;
	/**
	 * Rebuilt by each SendExamResultAsyn and dismissed in its onPostExecute, or in onDestroy if
	 * the activity goes first.
	 */
	CMCPSystemDialog subMitSystemDialog;

	// 存储答案
	public final static Map<String, String> danxuanAnswers = new LinkedHashMap<String, String>();
	/**
	 * Like the single-choice map above, keyed by PaperItemID with values of the form
	 * "<PaperItemID>^<answer>". Multiple-choice values also end in a comma when an answer is
	 * present, and that comma is stripped at submission. Because these are LinkedHashMaps, the
	 * answer string follows paper order. A duplicate PaperItemID overwrites the value but keeps
	 * the first position.
	 */
	public final static Map<String, String> duoxuanAnswers = new LinkedHashMap<String, String>();
	public final static Map<String, String> panDuanAnswers = new LinkedHashMap<String, String>();

	// 存放已经回答的题目
	public static final Map<String, String> yiDaTi = new LinkedHashMap<String, String>();
	/**
	 * One list per question type, all inside the same ScrollView; the section headers and the four
	 * type tabs decide which one is visible.
	 */
	private NestedListView mListView_AllTiMuDanXuan;
	private Examing_DanXuanListAdapter all_DanxuanTiMu_Adapter;
	private NestedListView mListView_AllTiMuDuoXuan;
	private Examing_DuoXuanListAdapter all_DuoxuanTiMu_Adapter;
	private NestedListView mListView_AllTiMuPanDuan;
	private Examing_PanDuanListAdapter all_PanDuanTiMu_Adapter;

	/**
	 * Set only by a paper request that succeeds and returns data; otherwise it stays null and no
	 * timer starts.
	 */
	private T_OnLineExamTiMuFull onLineExamTiMuFull;
	private CMCPSystemDialog progresSystemDialog;
	/**
	 * Seconds left. It starts at DoQuestionTime minutes × 60 (90 minutes gives 5400) and drops by
	 * one per tick.
	 */
	private int restoreMinutes2Miao;// 剩余多少秒
	/**
	 * Seconds counted since the timer started; converted to whole minutes when results are sent.
	 */
	private int alreatyMinutes2Miao;// 已进入多少秒
	T_OnLineExamTiMu currentTiMu;
	private GetExamDetailtAsyn DetailAsynTask;

	// 地址请求的参数
	private OnLineExamSearch onlineExamDetailSearch = new OnLineExamSearch();
	/**
	 * Gates both the timer's start at load and its once-per-second re-posting. Cleared when time
	 * runs out and in onDestroy.
	 */
	public boolean isNeedSend = true;

	// 界面控件
	TextView restoreTime, tiMushuLiang;
	TextView yiwancheng, tv1, tv2, tv3, tvv1, tvv2, tvv3;
	ImageView im1, im2, im3;
	RelativeLayout rl_01, rl_02, rl_03;
	MyTextView type1, type2, type3, type4;
	private ScrollView myScrollView;
	long userID;

	/**
	 * Passed to the first GetExamDetailtAsyn so its progress dialog shows. Set false after a
	 * successful load, but this file reads it only in onCreate, before that change.
	 */
	boolean isFirstLoad = true;
	private List<T_OnLineExamTiMu> allTiMuList = new ArrayList<T_OnLineExamTiMu>();// 试题数组
	// 各类型的题目
	private ArrayList<T_OnLineExamTiMu> danXuanTiMuList = new ArrayList<T_OnLineExamTiMu>();
	private ArrayList<T_OnLineExamTiMu> duoXuanTiMuList = new ArrayList<T_OnLineExamTiMu>();
	private ArrayList<T_OnLineExamTiMu> panDuanTiMuList = new ArrayList<T_OnLineExamTiMu>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		thisActivity = this;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.myonlineexaming);
		zanTingDialog = CMCPSystemDialog.getCMCPSystemDialog(thisActivity, CMCPSystemDialog.DIALOG_STRING, false);
		// The launching Intent must carry an extras Bundle; a missing key here only yields null.
		ExamPlanID = getIntent().getExtras().getString("ExamPlanID");
		PaperID = getIntent().getExtras().getString("PaperID");
		RegProjectID = getIntent().getExtras().getString("RegProjectID");

		// Falls back to 0 when no user ID has been stored.
		userID = SharedConfiger.getLongValue(thisActivity, "userId", 0L);

		findViewById();
		setListeners();
		onlineExamDetailSearch.setPaperID(PaperID);
		onlineExamDetailSearch.setExamPlanID(ExamPlanID);
		onlineExamDetailSearch.setUserID(userID + "");
		onlineExamDetailSearch.setExamUserID(userID + "");

		onlineExamDetailSearch.setRegProjectID(RegProjectID);
		registerBroadcastReceiver();
		// 请求网络
		new GetExamDetailtAsyn(isFirstLoad).execute();
	}

	/**
	 * Countdown driven by delayed empty messages on the main thread, so it can update views
	 * directly. Each message moves one second from remaining to elapsed, then re-posts itself 1000
	 * ms later while isNeedSend is true.
	 */
	@SuppressLint("HandlerLeak") final Handler hToUpdateMill = new Handler() {
		@Override public void handleMessage(Message msg) {
			try {
				if (restoreMinutes2Miao > 0) {
					restoreMinutes2Miao--;
					alreatyMinutes2Miao++;

					if (restoreMinutes2Miao > 0) {
						// Formats mm:ss, for example 125 seconds gives "02:05". Minutes are not
						// clamped to two digits, so 6000 seconds gives "100:00".
						long m = restoreMinutes2Miao / 60;
						long s = restoreMinutes2Miao % 60;
						StringBuilder sb = new StringBuilder();
						if (m < 10) {
							sb.append("0");
						}
						sb.append(m).append(":");

						if (s < 10) {
							sb.append("0");
						}
						sb.append(s);
						restoreTime.setText(sb.toString());
					} else {
						// The last second has passed. Rescheduling stops, the clock shows 00:00,
						// and the user is told the paper will be sent. Sending happens only when
						// the dialog's button is pressed.
						isNeedSend = false;
						restoreTime.setText("00:00");

						if (daoshijianDialog == null) {
							daoshijianDialog = CMCPSystemDialog.getCMCPSystemDialog(thisActivity, CMCPSystemDialog.DIALOG_STRING, false);
							daoshijianDialog.setContent("考试时间已到，将为您提交考卷！");
							daoshijianDialog.setTitle_string("提示");
							daoshijianDialog.setRightBtListenerAndValue("确定", new OnClickListener() {
								@Override public void onClick(View v) {
									daoshijianDialog.dismiss();
									new SendExamResultAsyn("到时提交").execute();
								}
							});
							daoshijianDialog.show();
						}
					}
				} else {
					// Reached when a message arrives with the counter already at zero or below;
					// treated the same as time running out.
					isNeedSend = false;
					restoreTime.setText("00:00");

					if (daoshijianDialog == null) {
						daoshijianDialog = CMCPSystemDialog.getCMCPSystemDialog(thisActivity, CMCPSystemDialog.DIALOG_STRING, false);
						daoshijianDialog.setContent("考试时间已到，将为您提交考卷！");
						daoshijianDialog.setTitle_string("提示");
						daoshijianDialog.setRightBtListenerAndValue("确定", new OnClickListener() {
							@Override public void onClick(View v) {
								daoshijianDialog.dismiss();
								new SendExamResultAsyn("到时提交").execute();
							}
						});
						daoshijianDialog.show();
					}

				}
			} catch (Exception e) {
				// Exceptions are logged and swallowed, so the rescheduling below still runs.
				FileLog.fLogException("OnLineExamingDetailActivity 240 " + e.toString());
				e.printStackTrace();
			}
			if (isNeedSend) {
				hToUpdateMill.sendEmptyMessageDelayed(1, 1000);
			}
		};
	};

	/** 点击暂停按钮 */
	public void pause(View view) {
		// Asks for confirmation first. On confirm it sends the current answers through the "更新"
		// path, which saves them with the pause flag. Back and the home button call this with a
		// null view, which the method never reads.
		final CMCPSystemDialog dialog = CMCPSystemDialog.getCMCPSystemDialog(thisActivity, CMCPSystemDialog.DIALOG_STRING, false);
		dialog.setContent("是否确定暂停考试？");
		dialog.setTitle_string("提示");
		dialog.setRightBtListenerAndValue("确定", new OnClickListener() {
			@Override public void onClick(View v) {
				dialog.dismiss();
				new SendExamResultAsyn("更新").execute();
			}
		});
		dialog.setLeftBtListenerAndValue("取消", new OnClickListener() {
			@Override public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/** 点击提交按钮 */
	public void sub(View view) {
		// Same confirmation pattern as pause, but it sends with "提交". On success that path shows
		// the score the server returns.
		final CMCPSystemDialog dialog = CMCPSystemDialog.getCMCPSystemDialog(thisActivity, CMCPSystemDialog.DIALOG_STRING, false);
		dialog.setContent("是否确定提交？");
		dialog.setTitle_string("提示");
		dialog.setRightBtListenerAndValue("确定", new OnClickListener() {
			@Override public void onClick(View v) {
				dialog.dismiss();
				new SendExamResultAsyn("提交").execute();
			}
		});
		dialog.setLeftBtListenerAndValue("取消", new OnClickListener() {
			@Override public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/************ 本地显示题 *********************/
	public void allData(MyTextView v) {
		// "All" tab. It highlights the tapped tab, greys the other three, and shows all three
		// section headers. Only the single-choice list is expanded, and the view scrolls back to
		// the top.
		v.setTextColor(getResources().getColor(R.color.white));
		v.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_blue));
		type2.setTextColor(getResources().getColor(R.color.black));
		type2.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_grey));
		type3.setTextColor(getResources().getColor(R.color.black));
		type3.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_grey));
		type4.setTextColor(getResources().getColor(R.color.black));
		type4.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_grey));

		rl_01.setVisibility(View.VISIBLE);
		rl_02.setVisibility(View.VISIBLE);
		rl_03.setVisibility(View.VISIBLE);

		mListView_AllTiMuDanXuan.setVisibility(View.VISIBLE);
		mListView_AllTiMuDuoXuan.setVisibility(View.GONE);
		mListView_AllTiMuPanDuan.setVisibility(View.GONE);
		myScrollView.scrollTo(0, 0);

	}

	/**
	 * Single-choice tab. The section headers are hidden, so only this list shows and it cannot be
	 * collapsed from here.
	 */
	public void danxuanData(MyTextView v) {
		v.setTextColor(getResources().getColor(R.color.white));
		v.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_blue));
		type1.setTextColor(getResources().getColor(R.color.black));
		type1.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_grey));
		type3.setTextColor(getResources().getColor(R.color.black));
		type3.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_grey));
		type4.setTextColor(getResources().getColor(R.color.black));
		type4.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_grey));

		rl_01.setVisibility(View.GONE);
		rl_02.setVisibility(View.GONE);
		rl_03.setVisibility(View.GONE);

		mListView_AllTiMuDanXuan.setVisibility(View.VISIBLE);
		mListView_AllTiMuDuoXuan.setVisibility(View.GONE);
		mListView_AllTiMuPanDuan.setVisibility(View.GONE);
		myScrollView.scrollTo(0, 0);
	}

	/**
	 * Multiple-choice tab; same pattern, showing only the multiple-choice list.
	 */
	public void duoxuanData(MyTextView v) {
		v.setTextColor(getResources().getColor(R.color.white));
		v.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_blue));
		type1.setTextColor(getResources().getColor(R.color.black));
		type1.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_grey));
		type2.setTextColor(getResources().getColor(R.color.black));
		type2.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_grey));
		type4.setTextColor(getResources().getColor(R.color.black));
		type4.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_grey));

		rl_01.setVisibility(View.GONE);
		rl_02.setVisibility(View.GONE);
		rl_03.setVisibility(View.GONE);

		mListView_AllTiMuDanXuan.setVisibility(View.GONE);
		mListView_AllTiMuDuoXuan.setVisibility(View.VISIBLE);
		mListView_AllTiMuPanDuan.setVisibility(View.GONE);
		myScrollView.scrollTo(0, 0);

	}

	/**
	 * Judgment tab; same pattern, showing only the judgment list.
	 */
	public void panduanData(MyTextView v) {
		v.setTextColor(getResources().getColor(R.color.white));
		v.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_blue));
		type1.setTextColor(getResources().getColor(R.color.black));
		type1.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_grey));
		type2.setTextColor(getResources().getColor(R.color.black));
		type2.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_grey));
		type3.setTextColor(getResources().getColor(R.color.black));
		type3.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_grey));

		rl_01.setVisibility(View.GONE);
		rl_02.setVisibility(View.GONE);
		rl_03.setVisibility(View.GONE);

		mListView_AllTiMuDanXuan.setVisibility(View.GONE);
		mListView_AllTiMuDuoXuan.setVisibility(View.GONE);
		mListView_AllTiMuPanDuan.setVisibility(View.VISIBLE);
		myScrollView.scrollTo(0, 0);
	}

	/**
	 * Refreshes the completed count on each "getTiMuData" broadcast. The count is the size of
	 * yiDaTi, which this file only clears. For example, 3 entries shows "您已完成 3 题。" with the
	 * number in green.
	 */
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("getTiMuData")) {
				int size = yiDaTi.size();
				yiwancheng.setText(Html.fromHtml("您已完成 <font color=#00FF00>" + size + "</font>  题。"));
			}
		}
	};

	@Override protected void onDestroy() {
		// Stops the timer from re-posting before anything else is torn down. The receiver is
		// unregistered to pair with its registration in onCreate. Open dialogs are dismissed so
		// none outlives the activity's window.
		isNeedSend = false;
		unregisterReceiver(mBroadcastReceiver);
		if (progresSystemDialog != null && progresSystemDialog.isShowing()) {
			progresSystemDialog.dismiss();
		}
		if (subMitSystemDialog != null && subMitSystemDialog.isShowing()) {
			subMitSystemDialog.dismiss();
		}
		if (zanTingDialog != null && zanTingDialog.isShowing()) {
			zanTingDialog.dismiss();
		}
		// 清空所有静态
		danxuanAnswers.clear();
		duoxuanAnswers.clear();
		panDuanAnswers.clear();
		yiDaTi.clear();
		super.onDestroy();
	}

	@Override protected void onResume() {
		super.onResume();
	}

	@Override public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first press (repeat count 0) is consumed and turned into the pause prompt, so
		// Back never closes the exam directly. Repeats from a held key fall through to the base
		// class.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			pause(null);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/** 获取考试详情 */
	class GetExamDetailtAsyn extends AsyncTask<Integer, Void, Integer> {
		/**
		 * Null only if the exchange returns null without throwing. An ApplicationException is
		 * turned into a failed Resp.
		 */
		Resp<T_OnLineExamTiMuFull> resp;
		boolean needShow;

		public GetExamDetailtAsyn(boolean needShow) {
			this.needShow = needShow;
		}

		@Override protected void onPreExecute() {
			super.onPreExecute();
			// The dialog is always created, so the dismiss checks later have an object, but it is
			// shown only when needShow is true.
			progresSystemDialog = CMCPSystemDialog.getCMCPSystemDialog(thisActivity, CMCPSystemDialog.DIALOG_PROGRESS, false);
			progresSystemDialog.setContent(getResources().getString(R.string.hold_on));
			if (needShow) {
				progresSystemDialog.show();
			}
		}

		@Override protected Integer doInBackground(Integer... params) {
			try {
				// Runs off the main thread and touches no views. The paper is stored into the
				// activity field only when the call succeeds and returns data.
				resp = qxtApp.customQxtExchange.sendRequestObject(onlineExamDetailSearch, "/Exam/GetPaper", "POST",
						T_OnLineExamTiMuFull.class);
				if (resp != null && resp.getState()) {
					if (resp.getData() != null) {
						onLineExamTiMuFull = resp.getData();
					}
				}
			} catch (ApplicationException e) {
				// Any ApplicationException is reported to the UI as a socket timeout.
				resp = new Resp<T_OnLineExamTiMuFull>();
				resp.setState(false);
				resp.setErrorMessage(HttpConstants.SOCKET_TIMEOUT_EXCEPTION);
				e.printStackTrace();
			}
			return 0;
		}

		/**
		 * There are three outcomes. A null resp or a failed state shows a toast and closes the
		 * screen. Success with data fills the lists and starts the timer. Success without data
		 * binds empty adapters.
		 */
		@SuppressLint("ShowToast") @Override protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			if (resp != null) {
				if (!resp.getState()) {
					if (progresSystemDialog != null && progresSystemDialog.isShowing()) {
						progresSystemDialog.dismiss();
					}
					// 如果返回错误画面销毁 弹出上一个画面
					Toast.makeText(thisActivity, "" + resp.getErrorMessage(), Toast.LENGTH_SHORT).show();
					finish();
				} else {
					if (onLineExamTiMuFull != null) {
						// For example, 45 minutes gives 2700 seconds. Zero never starts the timer,
						// so the clock then stays static.
						restoreMinutes2Miao = onLineExamTiMuFull.getDoQuestionTime() * 60;
						if (isNeedSend) {
							if (restoreMinutes2Miao != 0)
								hToUpdateMill.sendEmptyMessageDelayed(1, 1000);
						}
						allTiMuList = onLineExamTiMuFull.getPaperData();
						// Shows the raw minute count, such as "45", until the first tick one
						// second later replaces it with "44:59".
						restoreTime.setText(onLineExamTiMuFull.getDoQuestionTime() + "");
						tiMushuLiang.setText("共 " + onLineExamTiMuFull.getPaperItemCount() + " 题");
						isFirstLoad = false;
						if (allTiMuList != null) {
							// The type lists are appended to, never reset, so this fill is meant
							// to run once per activity.
							for (T_OnLineExamTiMu fileOne : allTiMuList) {
								if ("Single".equals(fileOne.getQuestionType())) {
									danXuanTiMuList.add(fileOne);
									// Every question is seeded with "<PaperItemID>^" and its saved
									// answer, so unanswered questions still appear in the submitted
									// answer string, in paper order within their type, and the lists
									// show the answers from these maps. Question types other than
									// Single, Multiple and Judgment are neither listed nor submitted.
									danxuanAnswers.put(fileOne.getPaperItemID(), fileOne.getPaperItemID() + "^" + (fileOne.getQuestionAnswer() == null ? "" : fileOne.getQuestionAnswer()));
								} else if ("Multiple".equals(fileOne.getQuestionType())) {
									duoXuanTiMuList.add(fileOne);
									// An answer "A,C" for item 12 is stored as "12^A,C,". A null
									// or empty answer gives "12^" with no comma, which the submit
									// loop then leaves untouched.
									duoxuanAnswers.put(fileOne.getPaperItemID(), fileOne.getPaperItemID() + "^" + (fileOne.getQuestionAnswer() == null || "".equals(fileOne.getQuestionAnswer()) ? "" : fileOne.getQuestionAnswer() + ","));
								} else if ("Judgment".equals(fileOne.getQuestionType())) {
									panDuanTiMuList.add(fileOne);
									panDuanAnswers.put(fileOne.getPaperItemID(), fileOne.getPaperItemID() + "^" + (fileOne.getQuestionAnswer() == null ? "" : fileOne.getQuestionAnswer()));
								}
							}
						}
						// The section headers show how many questions of each type were found,
						// which can be fewer than PaperItemCount if other types appear.
						tvv1.setText("单选题(" + danXuanTiMuList.size() + "题)");
						tvv2.setText("多选题(" + duoXuanTiMuList.size() + "题)");
						tvv3.setText("判断题(" + panDuanTiMuList.size() + "题)");
						// 单选部分
						all_DanxuanTiMu_Adapter = new Examing_DanXuanListAdapter(thisActivity);
						all_DanxuanTiMu_Adapter.setData(danXuanTiMuList);
						mListView_AllTiMuDanXuan.setAdapter(all_DanxuanTiMu_Adapter);
						// 多选部分
						all_DuoxuanTiMu_Adapter = new Examing_DuoXuanListAdapter(thisActivity);
						all_DuoxuanTiMu_Adapter.setData(duoXuanTiMuList);
						mListView_AllTiMuDuoXuan.setAdapter(all_DuoxuanTiMu_Adapter);
						// 判断部分
						all_PanDuanTiMu_Adapter = new Examing_PanDuanListAdapter(thisActivity);
						all_PanDuanTiMu_Adapter.setData(panDuanTiMuList);
						mListView_AllTiMuPanDuan.setAdapter(all_PanDuanTiMu_Adapter);
					} else {
						// 单选部分
						all_DanxuanTiMu_Adapter = new Examing_DanXuanListAdapter(thisActivity);
						// No paper data came back, so every list is still empty and each section
						// renders with no rows.
						all_DanxuanTiMu_Adapter.setData(danXuanTiMuList);
						mListView_AllTiMuDanXuan.setAdapter(all_DanxuanTiMu_Adapter);
						// 多选部分
						all_DuoxuanTiMu_Adapter = new Examing_DuoXuanListAdapter(thisActivity);
						all_DuoxuanTiMu_Adapter.setData(duoXuanTiMuList);
						mListView_AllTiMuDuoXuan.setAdapter(all_DuoxuanTiMu_Adapter);
						// 判断部分
						all_PanDuanTiMu_Adapter = new Examing_PanDuanListAdapter(thisActivity);
						all_PanDuanTiMu_Adapter.setData(panDuanTiMuList);
						mListView_AllTiMuPanDuan.setAdapter(all_PanDuanTiMu_Adapter);
					}

					// The dialog is dismissed only after the adapters are bound.
					if (progresSystemDialog != null && progresSystemDialog.isShowing()) {
						progresSystemDialog.dismiss();
					}
				}
			} else {
				// Reached only when the exchange returned null without an exception; handled like
				// a timeout.
				if (progresSystemDialog != null && progresSystemDialog.isShowing()) {
					progresSystemDialog.dismiss();
				}
				Toast.makeText(thisActivity, HttpConstants.SOCKET_TIMEOUT_EXCEPTION, Toast.LENGTH_SHORT).show();
				finish();
			}
		}
	}

	/**
	 * The type selects the action. "到时提交" is the timed submit, "提交" is the user's submit, and "更新"
	 * is a pause. Any other string builds the answer but sends nothing, leaving resp null.
	 */
	class SendExamResultAsyn extends AsyncTask<Integer, Void, Integer> {
		Resp<String> resp;
		String type;

		public SendExamResultAsyn(String type) {
			this.type = type;
		}

		@Override protected void onPreExecute() {
			super.onPreExecute();
			subMitSystemDialog = CMCPSystemDialog.getCMCPSystemDialog(thisActivity, CMCPSystemDialog.DIALOG_PROGRESS, false);
			// The progress text matches the action, and anything other than the two submit types
			// is described as pausing.
			if ("到时提交".equals(type))
				subMitSystemDialog.setContent("考试时间已到，正在为您提交考卷");
			else if ("提交".equals(type))
				subMitSystemDialog.setContent("正在为您提交考卷");
			else
				subMitSystemDialog.setContent("正在为您暂停考试");
			subMitSystemDialog.show();
		}

		@Override protected Integer doInBackground(Integer... params) {
			try {
				// Entries are joined with "|", in the order single, multiple, judgment. For
				// example, {"7^B"}, {"9^A,C,"} and {"11^"} become "7^B|9^A,C|11^" after trimming.
				StringBuilder answer = new StringBuilder();
				for (String key : OnLineExamingDetailActivity.danxuanAnswers.keySet()) {
					answer.append(OnLineExamingDetailActivity.danxuanAnswers.get(key) + "|");
				}
				for (String key : OnLineExamingDetailActivity.duoxuanAnswers.keySet()) {
					String duoXuanAnswer = OnLineExamingDetailActivity.duoxuanAnswers.get(key);
					// Drops the trailing comma added at load, so "9^A,C," becomes "9^A,C".
					if (duoXuanAnswer.contains(",")) {
						duoXuanAnswer = duoXuanAnswer.substring(0, duoXuanAnswer.length() - 1);
					}
					answer.append((duoXuanAnswer) + "|");
				}
				for (String key : OnLineExamingDetailActivity.panDuanAnswers.keySet()) {
					answer.append(OnLineExamingDetailActivity.panDuanAnswers.get(key) + "|");
				}
				// Elapsed time is sent in whole minutes, rounded down, with a floor of one. For
				// example, 59 s gives 0, which becomes 1, and 150 s gives 2.
				int timeFenzhong = alreatyMinutes2Miao / 60;
				if (timeFenzhong == 0) {
					timeFenzhong = 1;
				}
				// Both submit types share this endpoint and payload. A null plan or project ID is
				// sent as "0".
				if ("提交".equals(type) || "到时提交".equals(type)) {
					T_OnLineExamTiJiao tijiao = new T_OnLineExamTiJiao();
					tijiao.setUserId(userID + "");
					tijiao.setPaperId(PaperID);
					tijiao.setTime(timeFenzhong + "");
					if (RegProjectID != null) {
						tijiao.setRegProjectID(RegProjectID);
					} else {
						tijiao.setRegProjectID("0");
					}
					if (ExamPlanID != null) {
						tijiao.setExamPlanID(ExamPlanID);
					} else {
						tijiao.setExamPlanID("0");
					}
					// Removes the final "|". The string is empty only when all three maps are
					// empty.
					tijiao.setAnswer(answer.length() > 0 ? answer.substring(0, answer.length() - 1) : "");
					resp = qxtApp.customQxtExchange.sendRequestObject(tijiao, "/Exam/SubmitPaper", "POST", String.class);
				} else if ("更新".equals(type)) {
					T_OnLineExamZanTing zanting = new T_OnLineExamZanTing();
					zanting.setDoQuestionAnswer(answer.length() > 0 ? answer.substring(0, answer.length() - 1) : "");
					zanting.setIsPause("1"); // 1代表暂停
					zanting.setPaperId(PaperID);
					// Unlike the submit payload, the project ID is passed through here without a
					// "0" default.
					zanting.setRegProjectID(RegProjectID);
					zanting.setUserId(userID + "");
					zanting.setDoQuestionTime(timeFenzhong + "");
					resp = qxtApp.customQxtExchange.sendRequestObject(zanting, "/Exam/UpdateExamSession", "POST", String.class);
				}
			} catch (ApplicationException e) {
				// A failed call leaves resp null, which onPostExecute reports as a failure.
				e.printStackTrace();
			}
			return 0;
		}

		/**
		 * The progress dialog is dismissed first. A failed state shows the server message and
		 * keeps the exam open for a retry. Success finishes with result 999, with a toast only for
		 * "提交" and "更新"; the timed submit closes without one.
		 */
		@SuppressLint("ShowToast") @Override protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			if (subMitSystemDialog != null && subMitSystemDialog.isShowing()) {
				subMitSystemDialog.dismiss();
			}
			if (resp != null) {
				if (!resp.getState()) {
					Toast.makeText(thisActivity, resp.getErrorMessage() + ",请重试！", Toast.LENGTH_SHORT).show();
				} else {
					if ("提交".equals(type)) {
						Toast.makeText(thisActivity, "考卷提交成功，您的得分为: " + resp.getData() + "！", Toast.LENGTH_SHORT).show();
					} else if ("更新".equals(type)) {
						Toast.makeText(thisActivity, "暂停考试成功！", Toast.LENGTH_SHORT).show();
					}
					// Result code 999 tells the caller that the paper was submitted or paused.
					setResult(999);
					finish();
				}
			} else {
				if ("提交".equals(type)) {
					Toast.makeText(thisActivity, "提交失败，请重试！", Toast.LENGTH_SHORT).show();
				} else if ("更新".equals(type)) {
					Toast.makeText(thisActivity, "保存失败，请重试！", Toast.LENGTH_SHORT).show();
				}

			}

		}
	}

	/**
	 * A no-argument overload beside Activity.findViewById(int). It must run before setListeners,
	 * because it assigns the headers, icons, labels, lists and scroll view used there.
	 */
	public void findViewById() {
		rl_01 = (RelativeLayout) findViewById(R.id.rl_01);
		tv1 = (TextView) findViewById(R.id.tv1);
		restoreTime = (TextView) findViewById(R.id.restoreTime);
		tiMushuLiang = (TextView) findViewById(R.id.tiMushuLiang);
		yiwancheng = (TextView) findViewById(R.id.yiwancheng);
		// Starts the completed count at zero until the first broadcast arrives.
		yiwancheng.setText(Html.fromHtml("您已完成 <font color=#00FF00>0</font>  题。"));
		im1 = (ImageView) findViewById(R.id.im1);
		tvv1 = (TextView) findViewById(R.id.tvv1);
		rl_02 = (RelativeLayout) findViewById(R.id.rl_02);
		tv2 = (TextView) findViewById(R.id.tv2);
		im2 = (ImageView) findViewById(R.id.im2);
		tvv2 = (TextView) findViewById(R.id.tvv2);
		rl_03 = (RelativeLayout) findViewById(R.id.rl_03);
		tv3 = (TextView) findViewById(R.id.tv3);
		im3 = (ImageView) findViewById(R.id.im3);
		tvv3 = (TextView) findViewById(R.id.tvv3);

		type1 = (MyTextView) findViewById(R.id.type1);
		type1.setOnClickListener(new OnClickListener() {
			@Override public void onClick(View v) {
				allData(type1);
			}
		});
		type2 = (MyTextView) findViewById(R.id.type2);
		type2.setOnClickListener(new OnClickListener() {
			@Override public void onClick(View v) {
				danxuanData(type2);
			}
		});
		type3 = (MyTextView) findViewById(R.id.type3);
		type3.setOnClickListener(new OnClickListener() {
			@Override public void onClick(View v) {
				duoxuanData(type3);
			}
		});
		type4 = (MyTextView) findViewById(R.id.type4);
		type4.setOnClickListener(new OnClickListener() {
			@Override public void onClick(View v) {
				panduanData(type4);
			}
		});

		// The home button leads to the same pause prompt as Back.
		findViewById(R.id.btn_home).setOnClickListener(new OnClickListener() {
			@Override public void onClick(View v) {
				pause(null);
			}
		});

		mListView_AllTiMuDanXuan = (NestedListView) findViewById(R.id.danxuan_list_view);
		mListView_AllTiMuDuoXuan = (NestedListView) findViewById(R.id.duoxuan_list_view);
		mListView_AllTiMuPanDuan = (NestedListView) findViewById(R.id.panduan_list_view);

		myScrollView = (ScrollView) findViewById(R.id.scrollview);

		mListView_AllTiMuDanXuan.setOnItemClickListener(new OnItemClickListener() {
			@Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (position >= 0 && position < danXuanTiMuList.size()) {
					if (danXuanTiMuList.get(position) != null) {
						currentTiMu = danXuanTiMuList.get(position);
						Intent toDetail = new Intent(thisActivity, OnLineStudyDetailActivity.class);
						toDetail.putExtra("T_OnLineStudyMain", currentTiMu);
					}
				}
			}
		});
	}

	public void setListeners() {
		// The three section headers act as an accordion. Tapping an open section collapses it.
		// Tapping a closed one opens it and collapses the other two, resetting their icons and
		// labels.
		rl_01.setOnClickListener(new OnClickListener() {
			@Override public void onClick(View v) {
				// isShown is true only when the view and all its ancestors are visible.
				if (mListView_AllTiMuDanXuan.isShown()) {
					mListView_AllTiMuDanXuan.setVisibility(View.GONE);
					im1.setBackgroundDrawable(getResources().getDrawable(R.drawable.expander_ic_minimized));
					tv1.setText("展开");
					myScrollView.scrollTo(0, 0);
				} else {
					mListView_AllTiMuDanXuan.setVisibility(View.VISIBLE);
					mListView_AllTiMuDuoXuan.setVisibility(View.GONE);
					mListView_AllTiMuPanDuan.setVisibility(View.GONE);
					im1.setBackgroundDrawable(getResources().getDrawable(R.drawable.expander_ic_maximized));
					tv1.setText("收起");
					im2.setBackgroundDrawable(getResources().getDrawable(R.drawable.expander_ic_minimized));
					tv2.setText("展开");
					im3.setBackgroundDrawable(getResources().getDrawable(R.drawable.expander_ic_minimized));
					tv3.setText("展开");
					myScrollView.scrollTo(0, 0);
				}
			}
		});

		rl_02.setOnClickListener(new OnClickListener() {
			@Override public void onClick(View v) {
				if (mListView_AllTiMuDuoXuan.isShown()) {
					mListView_AllTiMuDuoXuan.setVisibility(View.GONE);
					im2.setBackgroundDrawable(getResources().getDrawable(R.drawable.expander_ic_minimized));
					tv2.setText("展开");
					myScrollView.scrollTo(0, 0);
				} else {
					mListView_AllTiMuDanXuan.setVisibility(View.GONE);
					mListView_AllTiMuDuoXuan.setVisibility(View.VISIBLE);
					mListView_AllTiMuPanDuan.setVisibility(View.GONE);
					im1.setBackgroundDrawable(getResources().getDrawable(R.drawable.expander_ic_minimized));
					tv1.setText("展开");
					im2.setBackgroundDrawable(getResources().getDrawable(R.drawable.expander_ic_maximized));
					tv2.setText("收起");
					im3.setBackgroundDrawable(getResources().getDrawable(R.drawable.expander_ic_minimized));
					tv3.setText("展开");
					myScrollView.scrollTo(0, 0);
				}
			}
		});

		rl_03.setOnClickListener(new OnClickListener() {
			@Override public void onClick(View v) {
				if (mListView_AllTiMuPanDuan.isShown()) {
					mListView_AllTiMuPanDuan.setVisibility(View.GONE);
					im3.setBackgroundDrawable(getResources().getDrawable(R.drawable.expander_ic_minimized));
					tv3.setText("展开");
					myScrollView.scrollTo(0, 0);
				} else {
					mListView_AllTiMuDanXuan.setVisibility(View.GONE);
					mListView_AllTiMuDuoXuan.setVisibility(View.GONE);
					mListView_AllTiMuPanDuan.setVisibility(View.VISIBLE);
					im1.setBackgroundDrawable(getResources().getDrawable(R.drawable.expander_ic_minimized));
					tv1.setText("展开");
					im2.setBackgroundDrawable(getResources().getDrawable(R.drawable.expander_ic_minimized));
					tv2.setText("展开");
					im3.setBackgroundDrawable(getResources().getDrawable(R.drawable.expander_ic_maximized));
					tv3.setText("收起");
					myScrollView.scrollTo(0, 0);
				}
			}
		});
	}

	public void registerBroadcastReceiver() {
		// Registered once in onCreate and unregistered in onDestroy; unregistering a receiver that
		// was never registered throws IllegalArgumentException.
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("getTiMuData");
		// 注册广播（只收本应用发出的）
		if (android.os.Build.VERSION.SDK_INT >= 33) {
			registerReceiver(mBroadcastReceiver, myIntentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(mBroadcastReceiver, myIntentFilter);
		}
	}

	/**
	 * Passes through to the base class; no request code is handled here.
	 */
	@Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

}
