/*
 * Robolectric tests for online study: the paged and searchable course list, the course detail
 * screen, and the video player screen. They cover pausing and resuming at the saved position,
 * completion with its credit, and rating and commenting a course. ShadowMediaPlayer is given a
 * duration and a picture size for each course's video URL, so the player screen can play without a
 * real stream. Every player controller built here is remembered and torn down after the test,
 * which stops its once-a-second ticks.
 */
package com.quavemex.stateorgans.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.quavemex.stateorgans.R;
import com.quavemex.stateorgans.entity.T_OnLineStudyMain;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

public class OnLineStudyTest extends StudyTestBase {
	/**
	 * Filled by player(); closePlayers drives each of these controllers to destroy.
	 */
	private final List<ActivityController<?>> players = new ArrayList<>();

	@Before
	public void videos() {
		// the host's player stands in: each course's video is known to it, with a picture size
		for (int id = 1; id <= 3; id++)
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.base() + "/Video/VideoFile?id=" + id),
					new MediaInfo(id == 2 ? 45000 : 100000, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> {
			// Every created player reports a 320×240 picture, set through reflection on the
			// shadow's fields.
			ReflectionHelpers.setField(shadow, "videoWidth", 320);
			ReflectionHelpers.setField(shadow, "videoHeight", 240);
		});
	}

	/** Ends the players' once-a-second ticks. */
	@After
	public void closePlayers() {
		for (ActivityController<?> c : players)
			c.pause().stop().destroy();
	}

	private OnLineStudyListActivity list() {
		OnLineStudyListActivity a = Robolectric.buildActivity(OnLineStudyListActivity.class).setup().get();
		ListView l = a.findViewById(R.id.case_list_view);
		// Waiting for more than one row matters because the list also holds a footer row, so a
		// count of 1 would mean no course has arrived yet.
		waitFor(() -> l.getAdapter() != null && l.getAdapter().getCount() > 1);
		return a;
	}

	private static T_OnLineStudyMain item(OnLineStudyListActivity a, int position) {
		return (T_OnLineStudyMain) ((ListView) a.findViewById(R.id.case_list_view)).getAdapter().getItem(position);
	}

	/** The player screen for a course, its surface created as the host would. */
	private ActivityController<CopyOfBeginOnLineStudyDetailActivity> player(T_OnLineStudyMain course) {
		ActivityController<CopyOfBeginOnLineStudyDetailActivity> c = Robolectric.buildActivity(
				CopyOfBeginOnLineStudyDetailActivity.class,
				new Intent().putExtra("T_OnLineStudyMain", course)).setup();
		players.add(c);
		SurfaceView sv = c.get().findViewById(R.id.sv);
		// Each callback registered on the fake surface holder gets surfaceCreated, so the screen's
		// player can attach to the surface.
		for (SurfaceHolder.Callback cb : shadowOf(sv).getFakeSurfaceHolder().getCallbacks())
			cb.surfaceCreated(sv.getHolder());
		return c;
	}

	/** Start, confirm the WiFi hint, and wait until the video plays. */
	private static void play(CopyOfBeginOnLineStudyDetailActivity a) {
		a.findViewById(R.id.start).performClick();
		confirm();
		// mediaPlayer is a private field of the screen and is read by reflection to see whether
		// playback has begun.
		waitFor(() -> ((MediaPlayer) ReflectionHelpers.getField(a, "mediaPlayer")).isPlaying());
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** Advances the clock by seconds and waits for the player's once-a-second tick to show at least the position at. */
	private static String playFor(CopyOfBeginOnLineStudyDetailActivity a, int seconds, double at) {
		// Idling the main looper for the given seconds runs the posted ticks. currentjindu is then
		// parsed as a number until it reaches at; with seconds 0 this only waits.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
		TextView shown = a.findViewById(R.id.currentjindu);
		waitFor(() -> Double.parseDouble(shown.getText().toString()) >= at);
		return shown.getText().toString();
	}

	@Test
	public void courseListIsPagedWithTheUsersState() {
		for (int i = 1; i <= 20; i++) {
			JsonObject c = stored("courses").get(0).getAsJsonObject().deepCopy();
			c.addProperty("VideoCoursewareID", 100 + i);
			// Each copy gets its own id and a creation date from the 11th to the 30th, so the list
			// holds 3 seeded plus 20 added, 23 courses in all.
			c.addProperty("CreateDate", "2014-01-" + (10 + i) + " 09:00:00");
			stored("courses").add(c);
		}
		OnLineStudyListActivity a = list();
		ListView l = a.findViewById(R.id.case_list_view);
		// The first page shows 20 courses and the footer row: 21.
		assertEquals(21, l.getAdapter().getCount());
		View first = row(l, 0);
		assertEquals("群众路线解读", text(first, R.id.case_name));
		assertEquals("学习中", text(first, R.id.case_time_tv));
		// The seeded course in progress shows its studied time as minutes and seconds.
		assertEquals("15 分0 秒", text(first, R.id.case_mainperson));
		assertEquals("未开始", text(row(l, 1), R.id.case_time_tv));
		// the picture comes from the server address
		waitFor(() -> requests("/Video/VideoImg") > 0);

		View footer = row(l, 20);
		assertEquals("点击加载更多", text(footer, R.id.text));
		footer.findViewById(R.id.text).performClick();
		// Loading more brings the remaining 3 courses; 23 courses plus the footer make 24, and the
		// footer now reads as finished.
		waitFor(() -> l.getAdapter().getCount() == 24);
		assertEquals("检索完毕", text(row(l, 23), R.id.text));
	}

	@Test
	public void searchListsTheCoursesOfTheNameAndNumber() {
		OnLineStudyListActivity a = list();
		ListView l = a.findViewById(R.id.case_list_view);
		((EditText) a.findViewById(R.id.search_biaoti)).setText("廉政");
		a.findViewById(R.id.search).performClick();
		waitFor(() -> l.getAdapter().getCount() > 1);
		// One matching course plus the footer gives 2.
		assertEquals(2, l.getAdapter().getCount());
		assertEquals("廉政教育", item(a, 0).getCourseName());
		((EditText) a.findViewById(R.id.search_biaoti)).setText("");
		((EditText) a.findViewById(R.id.search_wenhao)).setText("KC003");
		a.findViewById(R.id.search).performClick();
		waitFor(() -> l.getAdapter().getCount() > 1);
		assertEquals(2, l.getAdapter().getCount());
		assertEquals("群众路线解读", item(a, 0).getCourseName());
	}

	@Test
	public void aTouchOnTheListWhileASearchLoadsKeepsTheScreen() {
		OnLineStudyListActivity a = list();
		ListView l = a.findViewById(R.id.case_list_view);
		row(l, 0);
		// The paused executor holds the search's AsyncTask, so its reply is still pending while
		// the touch arrives. runAll then delivers it, and the list must end with 4 rows rather
		// than break.
		PausedExecutorService reply = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(reply);
		a.findViewById(R.id.search).performClick();
		long t = SystemClock.uptimeMillis();
		// A touch down inside the list, sent while the search is still loading.
		l.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 20, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		reply.runAll();
		waitFor(() -> l.getAdapter().getCount() == 4);
	}

	@Test
	public void detailShowsTheCourseAndStartsStudy() {
		OnLineStudyListActivity a = list();
		ListView l = a.findViewById(R.id.case_list_view);
		l.performItemClick(row(l, 0), 0, 0);
		Intent toDetail = shadowOf(a).getNextStartedActivity();
		OnLineStudyDetailActivity d = Robolectric.buildActivity(OnLineStudyDetailActivity.class, toDetail).setup().get();
		assertEquals("群众路线解读", text(d.findViewById(R.id.name), R.id.case_tx1));
		assertEquals("1", text(d.findViewById(R.id.joinperson), R.id.case_tx1));
		assertEquals("2015-04-01 10:00:00", text(d.findViewById(R.id.starttime), R.id.case_tx1));
		assertEquals("暂无", text(d.findViewById(R.id.endtime), R.id.case_tx1));
		assertEquals("暂无", text(d.findViewById(R.id.myfen), R.id.case_tx1));

		d.findViewById(R.id.startstudy).performClick();
		Intent toPlayer = shadowOf(d).getNextStartedActivity();
		assertEquals(CopyOfBeginOnLineStudyDetailActivity.class.getName(), toPlayer.getComponent().getClassName());
		// Row 0 is course 3, and that course is handed to the player as a serializable extra.
		assertEquals(3, ((T_OnLineStudyMain) toPlayer.getSerializableExtra("T_OnLineStudyMain")).getVideoCoursewareID()
				.intValue());
	}

	@Test
	public void pauseSavesThePositionAndReplayResumesFromIt() {
		CopyOfBeginOnLineStudyDetailActivity a = player(item(list(), 2)).get();
		play(a);
		// the first play created the study record
		JsonObject rec = stored("records").get(2).getAsJsonObject();
		// Row 2 of the list is course 1; the new record is at index 2, after the two seeded ones.
		assertEquals("1", rec.get("VideoCoursewareID").getAsString());
		assertEquals("1", rec.get("UsersID").getAsString());

		String at = playFor(a, 30, 30);
		a.findViewById(R.id.pause).performClick();
		waitFor(() -> "已为您保存学习记录！".equals(ShadowToast.getTextOfLatestToast()));
		// The position saved on pause is exactly what the tick last showed.
		assertEquals(at, rec.get("PauseVideoPlayTime").getAsString());
		assertEquals("继续", ((TextView) a.findViewById(R.id.pause)).getText().toString());

		// the list now shows the course in progress, and playing it again starts where it was saved
		OnLineStudyListActivity l = list();
		assertEquals(0, item(l, 2).getLearningState());
		CopyOfBeginOnLineStudyDetailActivity again = player(item(l, 2)).get();
		play(again);
		// The replay must start at the saved position, between 30 and 31 s, and must reuse the
		// record rather than add one, so there are still 3 records.
		assertTrue(Double.parseDouble(playFor(again, 0, 30)) < 31);
		assertEquals(3, stored("records").size());
	}

	@Test
	public void completionGrantsTheCredit() {
		CopyOfBeginOnLineStudyDetailActivity a = player(item(list(), 1)).get();
		play(a);
		// Row 1 is the 45 s video; after 44 s the seek bar is past 95 percent (44 of 45 is about
		// 97.8), and two more seconds play it to the end.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(44));
		SeekBar seek = a.findViewById(R.id.seekbar);
		waitFor(() -> seek.getProgress() > 95);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		waitFor(a::isFinishing);

		// On completion the screen finishes with 999 and returns the course, whose record is now
		// marked complete.
		assertEquals(999, shadowOf(a).getResultCode());
		T_OnLineStudyMain back = (T_OnLineStudyMain) shadowOf(a).getResultIntent().getSerializableExtra("T_OnLineStudyMain");
		assertTrue(back.getCrseLearningRecord().getIsComplate());
		JsonObject rec = stored("records").get(2).getAsJsonObject();
		assertTrue(rec.get("IsComplate").getAsBoolean());
		JsonObject credit = lastCredit();
		assertEquals("VideoCource", credit.get("Source").getAsString());
		// Completing this course grants 1.0 credit with the source VideoCource.
		assertEquals("1.0", credit.get("Credit").getAsString());
		// and the course reads as done
		assertEquals(2, item(list(), 1).getLearningState());
	}

	@Test
	public void rateAndCommentACourse() {
		CopyOfBeginOnLineStudyDetailActivity a = player(item(list(), 1)).get();
		ListView comments = a.findViewById(R.id.pingjia_list_view);
		waitFor(() -> comments.getAdapter() != null);
		assertEquals("讲得很清楚", text(row(comments, 0), R.id.file_name));

		a.findViewById(R.id.suggest_cl).performClick();
		assertEquals(View.VISIBLE, a.findViewById(R.id._drawer).getVisibility());
		// With no text, submitting is refused on the device and sends no request.
		a.findViewById(R.id.submitSug_BT).performClick();
		assertEquals("请输入评价内容！", ShadowToast.getTextOfLatestToast());
		assertEquals(0, requests("/Video/VideoCommentInsert"));

		((RatingBar) a.findViewById(R.id.ratingBar)).setRating(3);
		((EditText) a.findViewById(R.id.suggest)).setText("很有收获");
		a.findViewById(R.id.submitSug_BT).performClick();
		waitFor(() -> "评论提交成功！".equals(ShadowToast.getTextOfLatestToast()));
		JsonObject stored = stored("comments").get(1).getAsJsonObject();
		// A 3-star rating is stored as Rank 60.
		assertEquals("60", stored.get("Rank").getAsString());
		assertEquals("很有收获", stored.get("Contents").getAsString());
		assertEquals("VideoCrseRemark", lastCredit().get("Source").getAsString());
		assertEquals(View.GONE, a.findViewById(R.id._drawer).getVisibility());
		assertEquals("很有收获", text(row(comments, 0), R.id.file_name));
		// The new comment is listed first, next to the seeded one.
		assertEquals(2, comments.getAdapter().getCount());
		// the list now marks the course as commented by this user
		assertTrue(item(list(), 1).isCommentsRecourd());
		assertFalse(item(list(), 0).isCommentsRecourd());
	}
}
