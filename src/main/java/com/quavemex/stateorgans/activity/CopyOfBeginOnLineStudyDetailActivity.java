/*
 * Plays one online course video on a SurfaceView, follows how far the learner has got, and reports
 * learning progress and comments to the server. onCreate reads the course from the intent, wires
 * up the views and listeners, works out the resume position and stream URL in setData, and loads
 * the comment list in the background. Playback starts only after a confirmation dialog: for a
 * first-time learner, StartLearnAsyn first creates a learning record and calls playUrl once that
 * succeeds, and onPrepared then starts the video and seeks to the saved position. A one-second
 * timer feeds handleProgress, which copies the position into the seek bar and two seconds labels;
 * those label texts are what gets saved as the pause point and compared to detect the end. The
 * flags isNoStart, isComplete, isStudyAgain, playFlag and isPlayError are shared by clicks, player
 * callbacks and tasks, and decide whether a record is created, updated, completed or skipped.
 */
package com.quavemex.stateorgans.activity;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnBufferingUpdateListener;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnInfoListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RatingBar.OnRatingBarChangeListener;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.quavemex.stateorgans.R;
import com.quavemex.stateorgans.activity.frame.BaseActivity;
import com.quavemex.stateorgans.app.QXTApp;
import com.quavemex.stateorgans.datamanager.SharedConfiger;
import com.quavemex.stateorgans.entity.T_LEN_VideoCoursewareComments;
import com.quavemex.stateorgans.entity.T_MEM_Users;
import com.quavemex.stateorgans.entity.T_OnLineStudyMain;
import com.quavemex.stateorgans.entity.T_OnLineStudyRecord;
import com.quavemex.stateorgans.entity.T_UpdateStudyRecord;
import com.quavemex.stateorgans.table.Resp;
import com.quavemex.stateorgans.table.VideoCommentInsert;
import com.quavemex.util.CMCPSystemDialog;
import com.quavemex.util.DateUtils;
import com.quavemex.util.exception.ApplicationException;
import com.quavemex.util.log.FileLog;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements the player and surface callbacks itself, so surfaceCreated can register this activity
 * as the listener on every MediaPlayer it builds.
 */
public class CopyOfBeginOnLineStudyDetailActivity extends BaseActivity implements OnBufferingUpdateListener,
		OnClickListener, SurfaceHolder.Callback, OnPreparedListener, OnCompletionListener, OnErrorListener,
		OnInfoListener {
	Button start, pause, backButton, submitSug_BT;
	/**
	 * jindu shows the total length and currentjindu the current position, both as seconds text
	 * from millisToS.
	 */
	TextView videoname, jindu, currentjindu, textView_remarkCredit, textView_createDate, textView_video_credit,
			suggest_cl;
	private SeekBar seekbar;
	EditText suggest;
	ListView pingjia_list_view;
	/** 设置评价等级 */
	RatingBar ratingBar;
	/**
	 * Rank sent with a comment. The rating listener maps 1 to 5 stars onto 20 to 100 in steps of
	 * 20, and the value stays 100 until the bar changes.
	 */
	String pingjiaNum = "100";
	private RelativeLayout _drawer;
	/**
	 * progresSystemDialog is replaced by each background task and progresSystemDialog1 is made
	 * once in onCreate. dialogForChoose and showErrorDialog hold the latest confirm and retry
	 * dialogs, so onDestroy can dismiss them.
	 */
	private CMCPSystemDialog progresSystemDialog, progresSystemDialog1, dialogForChoose, showErrorDialog;
	private View progressBar;
	/**
	 * isNoStart means there is no record with an entry time yet. isComplete means the course is
	 * recorded as finished. isStudyAgain means the learner chose to replay a finished course,
	 * which stops further record updates. isPlayError means the player reported an error, so an
	 * ending does not count as finishing.
	 */
	boolean isNoStart, isComplete, isStudyAgain,isPlayError;
	/**是否已经做好播放准备*/
	boolean isPrepared;
	/** 获取app全局实例 */
	QXTApp qxtApp;
	/**
	 * Course passed in through the intent. It is updated in place after successful server calls
	 * and is returned as the result extra with code 999 when the screen is left through back or
	 * after a save.
	 */
	T_OnLineStudyMain currentStudyMain;
	/** 当前应用的Activity实例 */
	private CopyOfBeginOnLineStudyDetailActivity activity;
	/** 音频、视频播放器 */
	private MediaPlayer mediaPlayer;
	/** 定义当前播放的位置 */
	private int postSize;

	/** 视频宽度 */
	private int videoWidth;
	/** 视频高度 */
	private int videoHeight;
	/** 系统用户 */
	private long user_id;
	/** 视频路径 */
	private String onLinePath = "";
	/** 是否开始播放 */
	private boolean playFlag = false;

	private SurfaceView surfaceView;
	private SurfaceHolder surfaceHolder;
	/**
	 * Last path segment of the video URL, set in setData.
	 */
	String videoSimpName = "";

	int videoID;

	/** 定时器 */
	private Timer mTimer = new Timer();

	/** 下载状态处理 */
	private Handler handler = new Handler() {
		// Handles download-status messages: what 1 reports success, what 2 shows the first element
		// of msg.obj as a toast, and what 5 shows the progress dialog.
		@Override
		public void handleMessage(Message msg) {
			if (progresSystemDialog1 != null && progresSystemDialog1.isShowing()) {
				progresSystemDialog1.dismiss();
			}
			progresSystemDialog1.setContent(getResources().getString(R.string.downing));
			switch (msg.what) {
			case 1:
				FileLog.fLogDebug("附件下载状态：ComConstants.FILEDOWNOK");
				if (progresSystemDialog1 != null && progresSystemDialog1.isShowing()) {
					progresSystemDialog1.dismiss();
				}
				Toast.makeText(activity, "下载成功！", Toast.LENGTH_SHORT).show();
				break;
			case 2:
				// msg.obj must be an Object[] whose first element is a String, or these casts
				// throw.
				String name = (String) ((Object[]) msg.obj)[0];
				Toast.makeText(activity, name, Toast.LENGTH_SHORT).show();
				if (progresSystemDialog1 != null && progresSystemDialog1.isShowing()) {
					progresSystemDialog1.dismiss();
				}
				break;
			case 5:
				progresSystemDialog1.setContent(getResources().getString(R.string.downing));
				progresSystemDialog1.show();
				break;
			}
		}
	};

	/** 刷新播放进度 */
	Handler handleProgress = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Runs on the main thread for each timer tick that found the player playing. If the
			// player has been released, it only clears playFlag.
			if (mediaPlayer == null) {
				playFlag = false;
			} else if (mediaPlayer != null && mediaPlayer.isPlaying()) {
				int position = mediaPlayer.getCurrentPosition();
				int duration = mediaPlayer.getDuration();
				if (duration > 0) {
					// Scales the position into the seek bar range. For example, max 100, position
					// 30000 ms and duration 120000 ms give 100*30000/120000 = 25. The duration
					// check avoids a division by zero while the length is still unknown.
					long pos = seekbar.getMax() * position / duration;
					seekbar.setProgress((int) pos);
				}
				// Both labels are seconds text, so 125500 ms shows as "125.5". pause(),
				// onCompletion and the update request compare or send these strings.
				jindu.setText(millisToS(duration));
				// playFlag marks active playback, and back navigation uses it to ask for a save
				// first.
				playFlag = true;
				currentjindu.setText(millisToS(position));
			}
		}
	};

	/** 每秒检查一次播放进度 */
	TimerTask mTimerTask = new TimerTask() {
		@Override
		public void run() {
			// Runs on the Timer's background thread every 1000 ms, so it only checks state and
			// posts to handleProgress instead of touching views. It skips ticks while the seek bar
			// is pressed. Exceptions from the player calls are caught so the Timer thread keeps
			// running.
			if (mediaPlayer != null) {
				try {
					if (mediaPlayer != null && mediaPlayer.isPlaying() && !seekbar.isPressed()) {
						handleProgress.sendEmptyMessage(0);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		qxtApp = (QXTApp) getApplication();
		// requestWindowFeature has to come before setContentView for the no-title request to take
		// effect.
		activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.beginonlinestudy_detil);
		// getExtras() must not be null. A missing course only shows a toast, and the steps below
		// still run.
		currentStudyMain = (T_OnLineStudyMain) getIntent().getExtras().get("T_OnLineStudyMain");
		if (currentStudyMain == null) {
			Toast.makeText(activity, "视频内容为空，请退出重试！", Toast.LENGTH_SHORT).show();
		}
		// init creates the first MediaPlayer, registers this activity as the surface callback and
		// starts the one-second progress timer.
		init();
		findViews();
		setListener();
		// Falls back to 0 when no user id is stored.
		user_id = SharedConfiger.getLongValue(this, "userId", 0); // 获取系统当前用户userID
		progresSystemDialog1 = CMCPSystemDialog
				.getCMCPSystemDialog(this.activity, CMCPSystemDialog.DIALOG_PROGRESS, false);
		setData(currentStudyMain);
		// Fills the comment list in the background; see GetNoticeAsyn.
		new GetNoticeAsyn("评论列表").execute();
	}

	private void init() {
		// This player has no listeners yet; surfaceCreated releases it and builds a replacement
		// once the surface exists.
		mediaPlayer = new MediaPlayer();
		backButton = (Button) findViewById(R.id.btn_home);
		seekbar = (SeekBar) findViewById(R.id.seekbar);
		// The seek bar only displays progress; it is disabled and moved by handleProgress.
		seekbar.setEnabled(false);
		surfaceView = (SurfaceView) findViewById(R.id.sv);
		surfaceHolder = surfaceView.getHolder();
		surfaceHolder.addCallback(this);
		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		surfaceHolder.setKeepScreenOn(true);
		// The first check runs at once, then every 1000 ms until onDestroy cancels the timer.
		mTimer.schedule(mTimerTask, 0, 1000);
		progressBar = findViewById(R.id.pb);
		// The loading indicator stays hidden until playUrl starts preparing. While it is visible,
		// the start and pause buttons only show a wait message.
		progressBar.setVisibility(View.GONE);

	}

	private void setListener() {
		backButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				// An open comment drawer is closed first, so one press only hides it.
				if (_drawer != null && _drawer.isShown()) {
					Log.d("====================", "=========View.GONE================");
					_drawer.setVisibility(View.GONE);
				} else {
					// While the video plays outside a replay, proFinish asks the learner to save
					// first. Otherwise the course is returned with result code 999.
					if (playFlag && !isStudyAgain) {
						proFinish();
					} else {
						Intent i = new Intent();
						i.putExtra("T_OnLineStudyMain", currentStudyMain);
						setResult(999, i);
						finish();
					}
				}
			}
		});
	}

	public void findViews() {

		start = (Button) findViewById(R.id.start);
		start.setOnClickListener(this);
		pause = (Button) findViewById(R.id.pause);
		pause.setOnClickListener(this);
		suggest = (EditText) findViewById(R.id.suggest);
		suggest.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Cuts input longer than 50 characters back to its first 50 and moves the cursor
				// to the end. setText fires this watcher again, which then finds exactly 50
				// characters and stops.
				if (s.length() > 50) {
					Toast.makeText(activity, "评价内容不得超过50个字符！", Toast.LENGTH_SHORT).show();
					suggest.setText(s.subSequence(0, 50));
					suggest.setSelection(suggest.getText().toString().length());
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		suggest_cl = (TextView) findViewById(R.id.suggest_cl);
		suggest_cl.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Tapping the comment prompt opens the drawer; back or a successful submit hides
				// it.
				_drawer.setVisibility(View.VISIBLE);
			}
		});

		submitSug_BT = (Button) findViewById(R.id.submitSug_BT);
		submitSug_BT.setOnClickListener(this);

		pingjia_list_view = (ListView) findViewById(R.id.pingjia_list_view);
		_drawer = (RelativeLayout) findViewById(R.id._drawer);
		videoname = (TextView) findViewById(R.id.videoname);
		jindu = (TextView) findViewById(R.id.jindu);
		currentjindu = (TextView) findViewById(R.id.currentjindu);
		textView_remarkCredit = (TextView) findViewById(R.id.textView_remarkCredit);
		textView_createDate = (TextView) findViewById(R.id.textView_createDate);
		textView_video_credit = (TextView) findViewById(R.id.textView_video_credit);
		ratingBar = (RatingBar) findViewById(R.id.ratingBar);
		// 设置监听事件
		ratingBar.setOnRatingBarChangeListener(new OnRatingBarChangeListener() {
			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
				// The int cast drops any fraction, so 3.5 stars gives 3 and rank "60". A rating of
				// 0 or outside 1 to 5 leaves pingjiaNum unchanged.
				switch ((int) rating) {
				case 1:
					pingjiaNum = "20";
					break;

				case 2:
					pingjiaNum = "40";
					break;

				case 3:
					pingjiaNum = "60";
					break;
				case 4:
					pingjiaNum = "80";
					break;
				case 5:
					pingjiaNum = "100";
					break;
				}
			}
		});

	}

	/**
	 * 播放视频
	 * @param videoUrl
	 */
	public void playUrl(String videoUrl) {
		try {
			// Loads onLinePath, which every caller also passes as videoUrl. If stop or
			// onCompletion released the player, surfaceCreated builds a new one with its
			// listeners.
			if (mediaPlayer == null) {
				surfaceCreated(surfaceHolder);
			}
			// reset returns a reused player to the idle state so that setDataSource is accepted
			// again.
			mediaPlayer.reset();
			mediaPlayer.setDataSource(onLinePath);// 设置数据源
			// prepareAsync returns at once, and onPrepared finishes the start and hides the
			// progress bar again.
			mediaPlayer.prepareAsync();
			progressBar.setVisibility(View.VISIBLE);
			Toast.makeText(activity, "正在创建视频连接,请稍候", Toast.LENGTH_SHORT).show();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			// Failures are only printed. If one happens before the progress bar is shown, no
			// loading state appears.
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		
		// The timer is stopped first so no more progress messages are posted while the player is
		// torn down.
		if (mTimerTask != null) {
			mTimerTask.cancel();
		}
		mTimer.cancel();
		if (progresSystemDialog1 != null && progresSystemDialog1.isShowing()) {
			progresSystemDialog1.dismiss();
		}
		if (dialogForChoose != null && dialogForChoose.isShowing()) {
			dialogForChoose.dismiss();
		}
		if (showErrorDialog != null && showErrorDialog.isShowing()) {
			showErrorDialog.dismiss();
		}
		// Player exceptions are caught so that super.onDestroy still runs.
		try {
			if (mediaPlayer != null) {
				mediaPlayer.stop();
				mediaPlayer.release();
				mediaPlayer = null;
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		super.onDestroy();
	}

	/**
	 * 显示课程信息并确定学习状态与续播位置
	 * 
	 * @param studyMain
	 */
	private void setData(T_OnLineStudyMain studyMain) {
		// 如果没有完成记录，则此处为空，所以要防止出现空指针错误
		if (currentStudyMain.getCrseLearningRecord() != null
				&& currentStudyMain.getCrseLearningRecord().getInLearningDatetime() != null) {
			// A record with an entry time means learning has started. Without one, the first play
			// must create a record before loading the video.
			isNoStart = false;
		} else {
			isNoStart = true;
		}
		if (currentStudyMain.getCrseLearningRecord() != null
				&& currentStudyMain.getCrseLearningRecord().getIsComplate() != null
				&& currentStudyMain.getCrseLearningRecord().getIsComplate()) {
			isComplete = true;
		}
		// The courseware id is also read from currentStudyMain when each request is built.
		videoID = studyMain.getVideoCoursewareID();
		// The saved pause time is a seconds string in the form millisToS writes. It becomes the
		// resume position in milliseconds, e.g. "12.5" gives 12500. Without a saved value playback
		// starts from 0.
		if (studyMain.getCrseLearningRecord() != null
				&& studyMain.getCrseLearningRecord().getPauseVideoPlayTime() != null
				&& !"".equals(studyMain.getCrseLearningRecord().getPauseVideoPlayTime())) {
			String nowStudyTime = studyMain.getCrseLearningRecord().getPauseVideoPlayTime();
			if (nowStudyTime != null) {
				double pauseTime = Double.parseDouble(nowStudyTime);
				postSize = (int) (pauseTime * 1000);
			} else {
				postSize = 0;
			}
			System.out.println("时间转化后的毫秒数为：" + postSize);
		} else {
			postSize = 0;
		}
		if (studyMain.getCourseName() != null) {
			videoname.setText(studyMain.getCourseName());
		}
		// Remark credit, credit and date come straight from the course object.
		textView_remarkCredit.setText(studyMain.getRemarkCredit() + "分");
		String createDate = studyMain.getCreateDate();
		// Keeps the text before the first space, which is the date part of a date-time string. The
		// string must contain a space, because otherwise indexOf returns -1 and subSequence
		// throws.
		textView_createDate.setText(createDate.subSequence(0, createDate.indexOf(" ")));
		textView_video_credit.setText("学分:" + studyMain.getCredit() + "分");

		String URL = studyMain.getVideoUrl();
		if (URL != null && !"".equals(URL)) {
			String[] ss = URL.split("/");
			if (ss != null && ss.length > 0) {
				videoSimpName = ss[ss.length - 1];
			}
			// The relative video path is appended to the server address. The last path segment is
			// kept as the short name.
			onLinePath = com.quavemex.util.constants.ComConstants.IPADDRESS + URL;
		} else {
			// When there is no URL, onLinePath keeps its empty default.
			Toast.makeText(activity, "服务器不存在该视频！", Toast.LENGTH_SHORT).show();
		}
	}

	/** 屏幕关闭时停止播放 */
	@Override
	protected void onScreenOff() {
		// Playback stops only if the player is playing; see stop.
		stop();
	}

	@Override
	protected void onStop() {
		// Leaving the screen stops playback and finishes the activity, so coming back rebuilds it
		// from the intent. No result is set on this path.
		stop();
		super.onStop();
		finish();
	}

	/**
	 * 暂停播放视频
	 */
	private void pause() {
		// The progress labels hold millisToS text. "0" means nothing has played yet, and equal
		// labels mean the position has reached the total length.
		if ("0".equals(currentjindu.getText().toString())) {
			// Both checks compare label texts: "0" means nothing has played, and equal labels mean
			// the end was reached, as onCompletion copies the total into currentjindu.
			Toast.makeText(activity, "请先学习视频！", Toast.LENGTH_SHORT).show();
		} else if (currentjindu.getText().toString().equals(jindu.getText().toString())) {
			Toast.makeText(activity, "已经完成视频学习！", Toast.LENGTH_SHORT).show();
		} else if (mediaPlayer == null) {
			Toast.makeText(activity, "视频加载出错，请退出重试！", Toast.LENGTH_SHORT).show();
		} else if ("保存进度".equals(pause.getText().toString().trim())
				&& mediaPlayer.isPlaying()) {
			// The pause branch keeps the position in postSize. For a started, unfinished course
			// that is not being replayed, it also sends the label text to the server.
			pause.setText("继续");
			mediaPlayer.pause();
			playFlag = false;
			postSize = mediaPlayer.getCurrentPosition();
			if (!isNoStart && !isComplete && !isStudyAgain) {
				new StartLearnAsyn("更新学习记录").execute();
			}
		} else {
			// 如果停止状态，则要修改为true
			if (!playFlag) {
				playFlag = true;
			}
			// The resume branch continues from the paused position and switches the button text
			// back.
			mediaPlayer.start();
			pause.setText("保存进度");
		}
	}

	/**
	 * 播放重复
	 */
	private void replay() {
		// Seeks only while the video is playing; a paused or released player is left as it is.
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			mediaPlayer.seekTo(0);
		}
	}

	/**
	 * 停止播放音频或视频
	 */
	private void stop() {
		try {
			// Only a playing player is released; a paused one is kept so it can resume. After
			// release, mediaPlayer is null and the next playUrl rebuilds it through
			// surfaceCreated.
			if (mediaPlayer != null && mediaPlayer.isPlaying()) {
				mediaPlayer.stop();
				mediaPlayer.release();
				mediaPlayer = null;
				// Start is enabled again so a new playback can be requested.
				start.setEnabled(true);
				playFlag = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 物理按键监听函数 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = true;
		// Because && binds tighter than ||, Back is handled on any press, while Home is handled
		// only when it is not repeating. Both close the drawer or run the same exit logic as the
		// back button, and other keys go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME
				&& event.getRepeatCount() == 0) {
			if (_drawer.isShown()) {
				_drawer.setVisibility(View.GONE);
			} else {
				if (playFlag && !isStudyAgain) {
					proFinish();
				} else {
					Intent i = new Intent();
					i.putExtra("T_OnLineStudyMain", currentStudyMain);
					setResult(999, i);
					finish();
				}
			}
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

	/**
	 * 确认后开始学习并播放在线视频
	 */
	@SuppressWarnings({ "deprecation" })
	public void showDownDialog(final long attachment_ID, final String attachment_DispalyName, final int fileSize) {
		// Offers the same confirm step as the start button's playback dialog.
		LayoutInflater factory = LayoutInflater.from(activity);
		View viewList = factory.inflate(R.layout.dialog_downvideo, null);
		dialogForChoose = CMCPSystemDialog
				.getCMCPSystemDialogForView(this.activity, true, viewList);
		Button sure = (Button) viewList.findViewById(R.id.first_BT);
		Button cancel = (Button) viewList.findViewById(R.id.secong_bt);
		// 确定
		sure.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dialogForChoose.dismiss();
				System.out.println("在线下载路径"+onLinePath);
				isPlayError = false;
				// A first-time learner gets a record created first, and playUrl runs when that
				// task succeeds. Otherwise the video loads directly.
				if (isNoStart && !isStudyAgain) {
					new StartLearnAsyn("新增学习记录").execute();
				} else {
					playUrl(onLinePath);
				}

			}
		});

		// 取消
		cancel.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dialogForChoose.dismiss();

			}
		});
		dialogForChoose.show();
	}

	/**
	 * Turns milliseconds into seconds with at most two decimals and no trailing zeros. For
	 * example, 125500 becomes "125.50" and then "125.5", 60000 becomes "60", and 0 becomes "0".
	 */
	public synchronized String millisToS(double millis) {
		double miao = millis / 1000;
		DecimalFormat   df=new DecimalFormat("0.00");   
		return subZeroAndDot(df.format(miao));
	}
	
	/**
	 * Changes only strings with a dot after the first character. The anchored pattern removes
	 * every trailing zero, and a dot left at the end is then removed, so "12.50" gives "12.5" and
	 * "3.00" gives "3." and then "3". A string with no dot, such as "100", keeps its zeros.
	 */
	public static String subZeroAndDot(String s){      
        if(s != null && s.indexOf(".") > 0){      
            s = s.replaceAll("0+?$", "");//去掉多余的0    
            s = s.replaceAll("[.]$", "");//如最后一位是.则去掉    
        }      
        return s;      
    }      


	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.start:
			// While the video is preparing, the start button only repeats the wait message.
			if (progressBar.isShown()) {
				Toast.makeText(activity, "正在创建视频连接,请稍候", Toast.LENGTH_SHORT).show();
			} else if (playFlag) {
				Toast.makeText(activity, "正在播放视频", Toast.LENGTH_SHORT).show();
			}else if ("继续".equals(pause.getText().toString().trim())) {
				// 如果停止状态，则要修改为true
				if (!playFlag) {
					playFlag = true;
				}
				// "继续" on the pause button means a paused player exists, so start resumes it
				// without preparing again.
				mediaPlayer.start();
				pause.setText("保存进度");

			} else {
				// A finished course asks before replaying. Confirming sets isStudyAgain, which
				// blocks further updates and completion, and restarts from 0.
				if (isComplete) {
					final CMCPSystemDialog dialog = CMCPSystemDialog
							.getCMCPSystemDialog(activity,
									CMCPSystemDialog.DIALOG_STRING, false);
					dialog.setContent("您已完成学习，是否需要再次学习？");
					dialog.setTitle_string("提示");
					dialog.setRightBtListenerAndValue("确定",
							new OnClickListener() {
								@Override
								public void onClick(View arg0) {
									dialog.dismiss();
									isStudyAgain = true;
									// postSize 0 stops onPrepared from seeking, so the replay
									// starts at the beginning.
									postSize = 0;
									playUrl(onLinePath);
								}
							});
					dialog.setLeftBtListenerAndValue("取消",
							new OnClickListener() {
								@Override
								public void onClick(View arg0) {
									dialog.dismiss();
								}
							});
					dialog.show();
				} else {
					final CMCPSystemDialog dialog_Tishi = CMCPSystemDialog
							.getCMCPSystemDialog(activity,
									CMCPSystemDialog.DIALOG_STRING, false);
					// A course that is not yet finished shows a network-size warning before
					// loading.
					dialog_Tishi.setContent("视频文件比较大，建议您使用WIFI环境学习，是否需要播放？");
					dialog_Tishi.setTitle_string("提示");
					dialog_Tishi.setRightBtListenerAndValue("确定",
							new OnClickListener() {
								@Override
								public void onClick(View arg0) {
									dialog_Tishi.dismiss();
									System.out.println("在线下载路径" + onLinePath);
									isPlayError = false;
									// The record is created before the video loads, as in
									// showDownDialog.
									if (isNoStart && !isStudyAgain) {
										new StartLearnAsyn("新增学习记录")
												.execute();
									} else {
										playUrl(onLinePath);
									}
								}
							});
					dialog_Tishi.setLeftBtListenerAndValue("取消",
							new OnClickListener() {
								@Override
								public void onClick(View arg0) {
									dialog_Tishi.dismiss();
								}
							});
					dialog_Tishi.show();
				}

			}
			break;
		case R.id.pause:
			// A finished course can be paused or resumed only during a replay.
			if (progressBar.isShown()) {
				Toast.makeText(activity, "正在创建视频连接,请稍候", Toast.LENGTH_SHORT).show();
			} else if (isComplete) {
				if (isStudyAgain) {
					pause();
				} else {
					Toast.makeText(activity, "视频已播放完毕！", Toast.LENGTH_SHORT).show();
				}
			} else {
				pause();
			}
			break;
		case R.id.submitSug_BT:
			// The 50-character check repeats the watcher's limit. The task reads the text field
			// again when it builds the request.
			String pingjia = suggest.getText().toString().trim();
			if ("".equals(pingjia)) {
				Toast.makeText(activity, "请输入评价内容！", Toast.LENGTH_SHORT).show();
			} else if (pingjia.length() > 50) {
				Toast.makeText(activity, "评价内容不得超过50个字符，请重新输入！",
						Toast.LENGTH_SHORT).show();
			} else {
				new StartLearnAsyn("提交评价").execute();
			}
			break;
		}
	}

	/** 异步访问——开始服务，更新服务，完成服务，提交评价 */
	class StartLearnAsyn extends AsyncTask<Integer, Void, Integer> {
		Resp<String> resp_Data;
		/**
		 * The type string selects the request: create record, update record, update record and
		 * leave (the "A" variant), complete record, or submit a comment.
		 */
		String TYPE;
		/**
		 * Set only by the create request; once that succeeds, it becomes the course's learning
		 * record.
		 */
		T_OnLineStudyRecord record;

		public StartLearnAsyn(String type) {
			this.TYPE = type;
		}

		protected void onPreExecute() {
			super.onPreExecute();
			// Each task replaces progresSystemDialog with a new dialog, whose text depends on the
			// type.
			progresSystemDialog = CMCPSystemDialog.getCMCPSystemDialog(activity,
					CMCPSystemDialog.DIALOG_PROGRESS, true);
			if ("新增学习记录".equals(TYPE)) {
				progresSystemDialog.setContent("新增学习记录中，请稍候");
			} else if ("更新学习记录".equals(TYPE) || "更新学习记录A".equals(TYPE)) {
				progresSystemDialog.setContent("提交学习记录中，请稍候");
			} else if ("完成学习记录".equals(TYPE)) {
				progresSystemDialog.setContent("提交学习记录中，请稍候");
			} else if ("提交评价".equals(TYPE)) {
				progresSystemDialog.setContent("提交评价中，请稍候");
			}
			progresSystemDialog.show();
		}

		@Override
		protected Integer doInBackground(Integer... params) {
			// Builds one request object for the type and posts it. An ApplicationException is
			// printed and leaves resp_Data null.
			try {
				if ("新增学习记录".equals(TYPE)) {
					// Opens the local database before looking up the user's row by user_id.
					qxtApp.qxtExchange.openSqlite();
					T_MEM_Users user = qxtApp.dbHelper.queryByPrimary("T_MEM_Users", null, "UserId", user_id,
							T_MEM_Users.class);
					record = new T_OnLineStudyRecord();
					// Without a local user row, the record carries only the id and login name, and
					// the department fields stay unset.
					if (user != null) {
						record.setUsersID(user_id + "");// 系统用户id，唯一标识
						record.setUserName(SharedConfiger.getString(activity, "loginName"));// 用户姓名
						record.setDeptID(user.get_DepartmentID() + "");// 用户系统中的部门ID
						record.setDeptName(user.get_DepartmentName());// 用户系统中的部门名称
					} else {
						record.setUsersID(user_id + "");// 系统用户id，唯一标识
						record.setUserName(SharedConfiger.getString(activity, "loginName"));// 用户姓名
					}
					record.setInLearningDatetime(DateUtils
							.getNowDate());// 进入学习时间
					record.setVideoCoursewareID(currentStudyMain.getVideoCoursewareID() + "");// 视频课程id
					record.setCourseName(currentStudyMain.getCourseName());// 课程名称
					resp_Data = qxtApp.customQxtExchange.sendRequestObject(record,
							"/Video/InsertVdoCrseLearningRecords", "POST", String.class);
				} else if ("更新学习记录".equals(TYPE) || "更新学习记录A".equals(TYPE)) {
					// The pause position sent is the current label text, in seconds as millisToS
					// writes it.
					T_UpdateStudyRecord update = new T_UpdateStudyRecord();
					update.setUsersID(user_id + "");// 系统用户id，唯一标识
					update.setPauseVideoPlayTime(currentjindu.getText()
							.toString());// 暂停时的播放进度
					update.setPauseLearningDatetime(DateUtils.getNowDate());
					update.setVideoCoursewareID(currentStudyMain.getVideoCoursewareID() + "");// 视频课程id
					resp_Data = qxtApp.customQxtExchange
							.sendRequestObject(update, "/Video/UpdateVdoCrseLearningRecords", "POST", String.class);
				} else if ("完成学习记录".equals(TYPE)) {
					// Completion is posted to the same update endpoint, and the server tells it
					// apart by the completion time, source and credit fields.
					T_UpdateStudyRecord update = new T_UpdateStudyRecord();
					update.setUsersID(user_id + "");// 系统用户id，唯一标识
					update.setCompleteLearningDatetime(DateUtils.getNowDate());
					update.setSource("VideoCource");
					update.setVideoCoursewareID(currentStudyMain.getVideoCoursewareID() + "");// 视频课程id
					update.setCreditRemarks("在Android平台设备完成学习");
					update.setCredit(currentStudyMain.getCredit() + "");
					resp_Data = qxtApp.customQxtExchange
							.sendRequestObject(update, "/Video/UpdateVdoCrseLearningRecords", "POST", String.class);
				} else if ("提交评价".equals(TYPE)) {
					// The credit field carries the course's remark credit, while the star-based
					// pingjiaNum goes into rank.
					VideoCommentInsert insert = new VideoCommentInsert();
					insert.setContents(suggest.getText().toString().trim());// 评论内容
					insert.setCourseName(currentStudyMain.getCourseName());// 课程名称
					insert.setCredit(currentStudyMain.getRemarkCredit() + "");// 获得分数（评论分数）
					insert.setCreditRemarks("来自Android平台设备的评价");// 获得分数备注
					insert.setSource("VideoCrseRemark");// 固定是VideoCrseRemark
					insert.setName(SharedConfiger.getString(activity, "loginName"));// 评论人名字
					insert.setRank(pingjiaNum);// 评论等级
					insert.setUsersID(user_id + "");// 系统用户id，唯一标识
					insert.setVideoCoursewareID(currentStudyMain.getVideoCoursewareID() + "");// 视频课程ID
					resp_Data = qxtApp.customQxtExchange.sendRequestObject(insert, "/Video/VideoCommentInsert", "POST",
							String.class);
				}
			} catch (ApplicationException e) {
				e.printStackTrace();
			}
			// The result is 0 in every case, so onPostExecute decides on resp_Data alone.
			return 0;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			if (progresSystemDialog != null && progresSystemDialog.isShowing()) {
				progresSystemDialog.dismiss();
			}
			// A reply with state false goes to proERROR, which lets the learner resend the same
			// type.
			if (resp_Data != null) {
				if (!resp_Data.getState()) {
					if (activity == null) {
						activity = CopyOfBeginOnLineStudyDetailActivity.this;
					}
					// activity and user_id are set again before the retry dialog is built.
					user_id = SharedConfiger.getLongValue(activity, "userId", 0);
					proERROR(TYPE, resp_Data.getErrorMessage());
				} else {
					if ("新增学习记录".equals(TYPE)) {
						// Once a record is created, it is marked not complete and attached to the
						// course. Clearing isNoStart lets later pauses send updates, and only then
						// does playback load.
						record.setIsComplate(false);
						currentStudyMain.setCrseLearningRecord(record);
						isNoStart = false;
						playUrl(onLinePath);
					} else if ("更新学习记录".equals(TYPE))
					{
						// Keeps the local record's pause time in line with the value that was
						// sent.
						currentStudyMain.getCrseLearningRecord().setPauseVideoPlayTime(currentjindu.getText()
								.toString());
						Toast.makeText(activity, "已为您保存学习记录！", Toast.LENGTH_SHORT).show();
					}else if (("更新学习记录A".equals(TYPE))) {
						currentStudyMain.getCrseLearningRecord().setPauseVideoPlayTime(currentjindu.getText()
								.toString());
						Toast.makeText(activity, "已为您保存学习记录！", Toast.LENGTH_LONG).show();
						// The "A" variant comes from proFinish and leaves the screen once the save
						// succeeds.
						Intent i = new Intent();
						i.putExtra("T_OnLineStudyMain", currentStudyMain);
						setResult(999, i);
						finish();
					}	
					else if ("完成学习记录".equals(TYPE)) {
						// Setting both flags stops any further updates. The finish is recorded
						// locally, postSize is cleared, and the course is returned with code 999.
						isComplete = true;
						isStudyAgain = true;
						currentStudyMain.getCrseLearningRecord().setCompleteLearningDatetime(DateUtils.getNowDate());
						currentStudyMain.getCrseLearningRecord().setIsComplate(true);
						Toast.makeText(activity, "已为您提交学习完成记录！", Toast.LENGTH_LONG).show();
						postSize = 0;
						Intent i = new Intent();
						i.putExtra("T_OnLineStudyMain", currentStudyMain);
						setResult(999, i);
						finish();
					} else if ("提交评价".equals(TYPE)) {
						// The new comment is placed at the top right away instead of reloading the
						// list, with only its text and time filled in.
						T_LEN_VideoCoursewareComments temp = new T_LEN_VideoCoursewareComments();
						temp.setContents(suggest.getText().toString().trim());// 评论内容
						temp.setDate(DateUtils.getNowDate());// 评论时间
						commList.add(0, temp);
						// adp is still null when the first load returned no comments, so an
						// adapter over commList is made here.
						if (adp != null) {
							adp.notifyDataSetChanged();
						} else {
							adp = new FileAdapter(activity);
							adp.setData(commList);
							pingjia_list_view.setAdapter(adp);
						}
						suggest.setText("");
						currentStudyMain.setCommentsRecourd(true);
						Toast.makeText(activity, "评论提交成功！", Toast.LENGTH_LONG).show();
						if (_drawer != null) {
							_drawer.setVisibility(View.GONE);
						}
					}

				}
			} else {
				// A null reply means the request threw or returned nothing, and it is offered for
				// retry like a server error.
				proERROR(TYPE, "网络连接不稳定");
			}
		}
	}

	/**
	 * 
	 * 出现错误的处理函数
	 * 
	 * @param errorTYPE
	 *            此处功能类型：新增、更新、完结、提交
	 * @param ErrorMessage
	 *            此处错误原因
	 */
	public void proERROR(final String errorTYPE, String ErrorMessage) {
		// Replaces the field so onDestroy can dismiss the dialog. Pressing submit starts a new
		// task of the same type.
		showErrorDialog = CMCPSystemDialog.getCMCPSystemDialog(activity,
				CMCPSystemDialog.DIALOG_STRING, false);
		showErrorDialog.setTitle_string("提示");
		showErrorDialog.setContent("很抱歉,因为：" + ErrorMessage + ",信息提交失败,是否需要重新提交？");
		showErrorDialog.setRightBtListenerAndValue("提交", new OnClickListener() {
			public void onClick(View arg0) {
				showErrorDialog.dismiss();
				if ("新增学习记录".equals(errorTYPE)) {
					new StartLearnAsyn("新增学习记录").execute();
				} else if ("更新学习记录".equals(errorTYPE)) {
					new StartLearnAsyn("更新学习记录").execute();
				} else if ("更新学习记录A".equals(errorTYPE)) {
					new StartLearnAsyn("更新学习记录A").execute();
				} else if ("完成学习记录".equals(errorTYPE)) {
					new StartLearnAsyn("完成学习记录").execute();
				} else if ("提交评价".equals(errorTYPE)) {
					new StartLearnAsyn("提交评价").execute();
				}
			}
		});

		showErrorDialog.setLeftBtListenerAndValue("取消", new OnClickListener() {
			public void onClick(View arg0) {
				showErrorDialog.dismiss();
			}
		});
		showErrorDialog.show();
	}

	/**
	 * 提交保存计录
	 */
	public void proFinish() {
		// This local dialog hides the showErrorDialog field, so onDestroy does not dismiss it.
		final CMCPSystemDialog showErrorDialog = CMCPSystemDialog
				.getCMCPSystemDialog(activity,
						CMCPSystemDialog.DIALOG_STRING, false);
		showErrorDialog.setTitle_string("提示");
		showErrorDialog.setContent("检测到视频正在播放中，尚未保存学习记录，请提交学习记录后再退出");
		showErrorDialog.setRightBtListenerAndValue("提交",
				new OnClickListener() {
					public void onClick(View arg0) {
						showErrorDialog.dismiss();
						// Pauses the same way as pause() before the save.
						pause.setText("继续");
						mediaPlayer.pause();
						playFlag = false;
						postSize = mediaPlayer.getCurrentPosition();
						// A started, unfinished course is saved with the "A" update, which leaves
						// after success; otherwise the activity exits at once. Callers reach this
						// only when isStudyAgain is false.
						if (!isNoStart && !isComplete) {
							new StartLearnAsyn("更新学习记录A").execute();
						} else {
							Intent i = new Intent();
							i.putExtra("T_OnLineStudyMain", currentStudyMain);
							setResult(999, i);
							finish();
						}
					}
				});

		showErrorDialog.setLeftBtListenerAndValue("取消",
				new OnClickListener() {
					public void onClick(View arg0) {
						showErrorDialog.dismiss();
					}
				});
		showErrorDialog.show();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		// Size changes are only logged; the player is not resized.
		Log.e("mediaPlayer", "surface changed");
	}

	/**
	 * surfaceview 创建
	 */
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			// Releases the player built in init() and replaces it with one shown on this surface.
			// The buffering, prepared, completion and error callbacks are registered on it.
			if (mediaPlayer != null) {
				mediaPlayer.release();
			}
			mediaPlayer = new MediaPlayer();
			// Uses the surfaceHolder field instead of the holder argument; both come from the same
			// SurfaceView.
			mediaPlayer.setDisplay(surfaceHolder);
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setOnBufferingUpdateListener(this);
			mediaPlayer.setOnPreparedListener(this);
			mediaPlayer.setOnCompletionListener(this);
			mediaPlayer.setOnErrorListener(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.d("mediaPlayer", "surface created");
	}

	/**
	 * surfaceview 销毁
	 */
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		Log.e("mediaPlayer", "surface destroyed");
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		Log.i("hck", "play");
		Log.i("hck", "post " + postSize);
		// A successful prepare clears any earlier error before playback.
		isPlayError = false;
		playFlag = true;
		progressBar.setVisibility(View.GONE);
		videoWidth = mediaPlayer.getVideoWidth();
		videoHeight = mediaPlayer.getVideoHeight();
		// Playback starts only when both video dimensions are non-zero.
		if (videoHeight != 0 && videoWidth != 0) {
			mp.start();
			// Seeks after starting to the resume point set by setData or a pause.
			if (postSize > 0) {
				Log.i("hck", "seekTo ");
				mp.seekTo(postSize);
			}
		}
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int bufferingProgress) {
		int currentProgress = 0;
		try {
			if (mediaPlayer != null && mediaPlayer.isPlaying()) {
				// Used only for the log line. For example, max 100, position 60000 and duration
				// 240000 give 25.
				currentProgress = seekbar.getMax() * mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.e(currentProgress + "% play", bufferingProgress + "% buffer");
	}

	/**
	 * 播放完毕事件
	 */
	@Override
	public void onCompletion(MediaPlayer mp) {
		Log.d("onCompletion", "---------播放完毕-----------");
		playFlag = false;
		//另一个前提，如果系统出错，进度也不为100% 
		if(isPlayError){
			Log.d("onCompletion", "---------播放完毕,play报错，返回-----------");
		}else if (seekbar.getProgress() > 95) {
			// Copying the total into the current label makes pause() report the course as
			// finished.
			currentjindu.setText(jindu.getText().toString().trim());
			// A replay never sends completion again.
			if(!isStudyAgain){
				new StartLearnAsyn("完成学习记录").execute();
			}
			try {
				mp.release();
				mediaPlayer = null;
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			// 进度未到结尾就结束，视为加载出错，停止播放
			isPlayError = true;
			playFlag = false;
			android.util.Log.d("视频加载出错", "---onCompletion---出错------");
			start.setEnabled(true);
			Toast.makeText(activity, "视频加载出错，请退出重试！", Toast.LENGTH_SHORT).show();
			try {
				if (mediaPlayer != null) {
					mediaPlayer.stop();
					mediaPlayer.release();
					mediaPlayer = null;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * 播放出错时记录错误并提示用户
	 */
	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		android.util.Log.d("视频加载出错", "出错信息what：" + what);
		android.util.Log.d("视频加载出错", "出错信息extra：" + extra);
		isPlayError = true;
		Toast.makeText(activity, "视频加载出错，请退出学习重试！", Toast.LENGTH_SHORT).show();
		// Returning false makes MediaPlayer call onCompletion next, where isPlayError stops the
		// ending from counting as completion.
		return false;
	}

	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		// No info events are handled.
		return false;
	}

	/**
	 * Comments shown in the list, with newly submitted ones added at the top. GetNoticeAsyn
	 * replaces this list when it loads.
	 */
	ArrayList<T_LEN_VideoCoursewareComments> commList = new ArrayList<T_LEN_VideoCoursewareComments>();
	/**
	 * Null until comments load or one is submitted.
	 */
	FileAdapter adp;

	/**
	 * 评论列表
	 */
	public class FileAdapter extends BaseAdapter {
		Context mContext;
		LayoutInflater mInflater;
		ArrayList<T_LEN_VideoCoursewareComments> mData;
		int count;

		public FileAdapter(Context context) {
			mContext = context;
			mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		public void setData(ArrayList<T_LEN_VideoCoursewareComments> _data) {
			// Keeps the caller's list object, so adding to commList and calling
			// notifyDataSetChanged updates the rows.
			mData = _data;
		}

		public int getCount() {
			return mData == null ? 0 : mData.size();
		}

		public T_LEN_VideoCoursewareComments getItem(int position) {
			return mData.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(final int position, View convertView, ViewGroup parent) {
			// Inflates a new row on every call. The time text comes from DateUtils.Sub applied to
			// the comment's date.
			View view = mInflater.inflate(R.layout.pingjia_item, null);
			TextView itemTime = (TextView) view.findViewById(R.id.file_time);
			TextView itemName = (TextView) view.findViewById(R.id.file_name);
			itemName.setText(getItem(position).getContents() + "");
			itemTime.setText(DateUtils.Sub(getItem(position).getDate()) + "");

			return view;
		}

	}

	/** 以异步方式获取评论列表 */
	class GetNoticeAsyn extends AsyncTask<Integer, Void, Integer> {
		String TYPE;
		Resp<T_LEN_VideoCoursewareComments[]> resp;
		T_OnLineStudyRecord record;
		ArrayList<T_LEN_VideoCoursewareComments> tempCommList = new ArrayList<T_LEN_VideoCoursewareComments>();

		public GetNoticeAsyn(String type) {
			this.TYPE = type;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog is created but not shown, so onPostExecute dismisses it only if something
			// else showed it.
			progresSystemDialog = CMCPSystemDialog.getCMCPSystemDialog(activity,
					CMCPSystemDialog.DIALOG_PROGRESS, true);
		}

		/**
		 * 请求数据
		 */
		@Override
		protected Integer doInBackground(Integer... params) {
			try {
				// Only the courseware id is set on the request object.
				T_OnLineStudyRecord update = new T_OnLineStudyRecord();
				update.setVideoCoursewareID(currentStudyMain
						.getVideoCoursewareID() + "");// 视频课程id
				resp = qxtApp.customQxtExchange.sendRequestObject(update, "/Video/VideoCommentList", "POST",
						T_LEN_VideoCoursewareComments[].class);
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
			if (resp != null) {// 有数据返回
				
				if (!resp.getState()) {
					if (resp.getErrorMessage() != null) {
						Toast.makeText(activity, resp.getErrorMessage(),
								Toast.LENGTH_SHORT).show();
					}
				} else {
					T_LEN_VideoCoursewareComments[] allData = resp.getData();
					// An empty reply leaves the current list and adapter unchanged.
					if (allData == null || allData.length == 0) {
					} else {
						for (T_LEN_VideoCoursewareComments tt : allData) {
							tempCommList.add(tt);
						}
						// The list is rebuilt from the reply and a new adapter is set over it.
						commList = new ArrayList<T_LEN_VideoCoursewareComments>();
						commList.addAll(tempCommList);
						adp = new FileAdapter(activity);
						adp.setData(commList);
						pingjia_list_view.setAdapter(adp);
					}
				}
			} else {// 返回数据为空
				// A null reply means the request threw or returned nothing.
				Toast.makeText(activity, "请重试！", Toast.LENGTH_LONG).show();
			}
		}
	}

}
