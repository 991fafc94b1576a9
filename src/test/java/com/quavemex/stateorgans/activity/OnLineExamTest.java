/*
 * Robolectric tests for the online exam screens: the exam list with its two tabs, taking a paper,
 * pausing and resuming it, submitting it, and viewing a past attempt. Each test checks what the
 * screens show, the intents they start, and the records the test server holds afterwards, read
 * through stored(...). The exam screen keeps the given answers in static collections on
 * OnLineExamingDetailActivity that outlive any one screen, so every test starts by emptying them.
 * Before reading rows, the helpers wait with waitFor until a list has an adapter, because the rows
 * are not ready when setup returns.
 */
package com.quavemex.stateorgans.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.quavemex.stateorgans.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class OnLineExamTest extends StudyTestBase {

	@Before
	public void noExamInProgress() {
		// The answer collections are static, so answers from an earlier test would otherwise add
		// to the answered count and to the next submission.
		OnLineExamingDetailActivity.danxuanAnswers.clear();
		OnLineExamingDetailActivity.duoxuanAnswers.clear();
		OnLineExamingDetailActivity.panDuanAnswers.clear();
		OnLineExamingDetailActivity.yiDaTi.clear();
	}

	/**
	 * Opens the exam screen for a paper and waits for the single-choice list to get its adapter.
	 * It returns the controller rather than the activity so that a caller such as the pause test
	 * can destroy the screen and open the same paper again.
	 */
	private static ActivityController<OnLineExamingDetailActivity> exam(String paperId) {
		ActivityController<OnLineExamingDetailActivity> c = Robolectric.buildActivity(OnLineExamingDetailActivity.class,
				new Intent().putExtra("PaperID", paperId)).setup();
		ListView single = c.get().findViewById(R.id.danxuan_list_view);
		waitFor(() -> single.getAdapter() != null);
		return c;
	}

	/** The option (radio button or check box) of a question row in one of the three lists. */
	private static CompoundButton option(View screen, int list, int position, int option) {
		ListView l = screen.findViewById(list);
		// The cast is to CompoundButton because the option id can name a radio button or a check
		// box, depending on which list the row is in.
		return (CompoundButton) row(l, position).findViewById(option);
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	@Test
	public void examListShowsBothTabsWithPastAttempts() {
		OnLineExamListActivity a = Robolectric.buildActivity(OnLineExamListActivity.class).setup().get();
		ListView special = a.findViewById(R.id.case_list_view);
		waitFor(() -> special.getAdapter() != null);
		// The first tab lists special exams; this paper has not been taken yet.
		assertEquals("党章知识测试", text(row(special, 0), R.id.case_name));
		assertEquals("待考试", text(row(special, 0), R.id.case_state));

		// type2 switches to the training exams, which use their own list, case_list_view1, while
		// the special list is hidden.
		a.findViewById(R.id.type2).performClick();
		ListView train = a.findViewById(R.id.case_list_view1);
		waitFor(() -> train.getAdapter() != null);
		assertEquals(View.GONE, special.getVisibility());
		View exam = row(train, 0);
		assertEquals("培训结业考试", text(exam, R.id.case_name));
		assertEquals("已考试", text(exam, R.id.case_state));
		// type_check expands the paper's past attempts into ll_info, and the first child is the
		// single seeded attempt.
		exam.findViewById(R.id.type_check).performClick();
		View attempt = ((android.view.ViewGroup) exam.findViewById(R.id.ll_info)).getChildAt(0);
		assertEquals("我的成绩：10 分", text(attempt, R.id.wodechengji));
		// Opening an attempt must pass both the result id and the paper id to the history screen.
		attempt.findViewById(R.id.jinrulishi).performClick();
		Intent history = shadowOf(a).getNextStartedActivity();
		assertEquals(OnLineExamHistoryDetailActivity.class.getName(), history.getComponent().getClassName());
		assertEquals("1", history.getStringExtra("ExamResultID"));
		assertEquals("2", history.getStringExtra("PaperID"));

		row(train, 0).findViewById(R.id.type_exam).performClick();
		// Taking an exam asks for confirmation first; only after confirm() does the exam screen
		// start, carrying the paper, plan and project ids.
		confirm();
		Intent take = shadowOf(a).getNextStartedActivity();
		assertEquals(OnLineExamingDetailActivity.class.getName(), take.getComponent().getClassName());
		assertEquals("2", take.getStringExtra("PaperID"));
		assertEquals("7", take.getStringExtra("ExamPlanID"));
		assertEquals("5", take.getStringExtra("RegProjectID"));
	}

	@Test
	public void takeAnExamAndSubmitShowsTheScore() {
		OnLineExamingDetailActivity a = exam("1").get();
		View s = a.getWindow().getDecorView();
		// Paper 1 has four questions: two single-choice, one multiple-choice and one true/false,
		// all answered below.
		assertEquals("共 4 题", text(s, R.id.tiMushuLiang));
		option(s, R.id.danxuan_list_view, 0, R.id.radiobutton1).performClick();
		option(s, R.id.danxuan_list_view, 1, R.id.radiobutton2).performClick();
		a.findViewById(R.id.type3).performClick();
		// multiple choice in click order C, then A and B
		option(s, R.id.duoxuan_list_view, 0, R.id.checkbox3).performClick();
		option(s, R.id.duoxuan_list_view, 0, R.id.checkbox1).performClick();
		option(s, R.id.duoxuan_list_view, 0, R.id.checkbox2).performClick();
		a.findViewById(R.id.type4).performClick();
		option(s, R.id.panduan_list_view, 0, R.id.radiobutton2).performClick();
		// The answered count arrives after the clicks, so the test waits until it shows 4, that is
		// 2 single + 1 multiple + 1 judged.
		waitFor(() -> text(s, R.id.yiwancheng).contains("4"));
		// back on the first tab the answers given are still shown
		a.findViewById(R.id.type1).performClick();
		assertTrue(option(s, R.id.danxuan_list_view, 0, R.id.radiobutton1).isChecked());
		assertTrue(option(s, R.id.danxuan_list_view, 1, R.id.radiobutton2).isChecked());

		// Submitting asks for confirmation, and the screen finishes once the server has replied.
		a.findViewById(R.id.sub).performClick();
		confirm();
		waitFor(a::isFinishing);
		assertEquals("考卷提交成功，您的得分为: 20！", ShadowToast.getTextOfLatestToast());
		// A result code of 999 is what the screen returns after a successful submission.
		assertEquals(999, shadowOf(a).getResultCode());
		JsonObject result = stored("results").get(1).getAsJsonObject();
		assertEquals("3", result.get("CorrectNum").getAsString());
		// The check boxes were ticked C, A, B, yet the stored answer for question 13 reads A,B,C,
		// so the choices are sent in option order, not in click order.
		assertEquals("A,B,C", result.getAsJsonObject("answers").get("13").getAsString());
	}

	@Test
	public void pauseAndResumeKeepTheAnswersAndTheTime() {
		ActivityController<OnLineExamingDetailActivity> c = exam("1");
		View s = c.get().getWindow().getDecorView();
		// restoreTime starts at 30 for this paper and must read one less after the
		// pause-and-resume cycle below.
		assertEquals("30", text(s, R.id.restoreTime));
		option(s, R.id.danxuan_list_view, 0, R.id.radiobutton2).performClick();
		c.get().findViewById(R.id.pausebutton).performClick();
		confirm();
		waitFor(c.get()::isFinishing);
		assertEquals("暂停考试成功！", ShadowToast.getTextOfLatestToast());
		// The paused screen is destroyed before the same paper is opened again, so the resumed
		// answers and time must come back from the saved session and not from the first screen.
		c.destroy();

		OnLineExamingDetailActivity a = exam("1").get();
		View r = a.getWindow().getDecorView();
		assertEquals("29", text(r, R.id.restoreTime));
		assertTrue(option(r, R.id.danxuan_list_view, 0, R.id.radiobutton2).isChecked());
		// a changed answer survives redrawing the lists
		option(r, R.id.danxuan_list_view, 0, R.id.radiobutton1).performClick();
		// Two tab clicks redraw the lists before the single-choice row is read again.
		a.findViewById(R.id.type3).performClick();
		a.findViewById(R.id.type2).performClick();
		assertTrue(option(r, R.id.danxuan_list_view, 0, R.id.radiobutton1).isChecked());
		a.findViewById(R.id.sub).performClick();
		confirm();
		waitFor(() -> ShadowToast.getTextOfLatestToast().startsWith("考卷提交成功"));
		// Only the changed single-choice answer is right, which gives a score of 5, compared with
		// 20 in the full run above.
		assertEquals("考卷提交成功，您的得分为: 5！", ShadowToast.getTextOfLatestToast());
		// Submitting a resumed exam leaves no saved session behind.
		assertEquals(0, stored("sessions").size());
	}

	@Test
	public void answeredCountReceiverTakesOnlyTheAppsBroadcastsUnderTarget34() {
		// With target SDK 34 and this property set, Robolectric checks that receivers are
		// registered with an exported flag, so creating the screen would throw if the
		// answered-count receiver lacked one. The property is cleared in finally so that other
		// tests are not checked this way.
		app.getApplicationInfo().targetSdkVersion = 34;
		System.setProperty("robolectric.validateReceiverExportFlags", "true");
		OnLineExamingDetailActivity a;
		try {
			a = Robolectric.buildActivity(OnLineExamingDetailActivity.class, new Intent().putExtra("PaperID", "1"))
					.create().get();
		} finally {
			System.clearProperty("robolectric.validateReceiverExportFlags");
		}
		// One answered question is recorded directly; the broadcast then asks the screen to
		// recount, and idling the main looper delivers it.
		OnLineExamingDetailActivity.yiDaTi.put("11", "11");
		a.sendBroadcast(new Intent("getTiMuData"));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(text(a.getWindow().getDecorView(), R.id.yiwancheng).startsWith("您已完成 1"));
	}

	@Test
	public void refusedPaperClosesTheExamWithTheReason() {
		// Setting Repetition to 1 on this seeded exam makes opening paper 2 be refused with the
		// toast below.
		stored("exams").get(1).getAsJsonObject().addProperty("Repetition", "1");
		OnLineExamingDetailActivity a = Robolectric.buildActivity(OnLineExamingDetailActivity.class,
				new Intent().putExtra("PaperID", "2")).setup().get();
		waitFor(a::isFinishing);
		assertEquals("已达到允许的考试次数", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void historyMarksTheUsersAndTheRightAnswers() {
		OnLineExamHistoryDetailActivity a = Robolectric.buildActivity(OnLineExamHistoryDetailActivity.class,
				new Intent().putExtra("ExamResultID", "1").putExtra("PaperID", "2")).setup().get();
		ListView single = a.findViewById(R.id.danxuan_list_view);
		waitFor(() -> single.getAdapter() != null);
		// In the history, blue marks the right option and a red question name marks a wrong
		// answer.
		int blue = a.getResources().getColor(R.color.lightFBlue), red = a.getResources().getColor(R.color.lightFRed);
		View right = row(single, 0);
		// In single-choice row 0 the user's choice, option 2, is also the right one, so it is both
		// checked and blue, and the question name is not red.
		assertTrue(((CompoundButton) right.findViewById(R.id.radiobutton2)).isChecked());
		assertEquals(blue, ((TextView) right.findViewById(R.id.radiobutton2)).getCurrentTextColor());
		assertTrue(red != ((TextView) right.findViewById(R.id.case_name)).getCurrentTextColor());

		a.findViewById(R.id.type4).performClick();
		View wrong = row((ListView) a.findViewById(R.id.panduan_list_view), 0);
		assertTrue(((CompoundButton) wrong.findViewById(R.id.radiobutton2)).isChecked());
		// In the judged row the user picked option 2 while option 1 is right, so option 1 is blue
		// and the question name is red.
		assertEquals(blue, ((TextView) wrong.findViewById(R.id.radiobutton1)).getCurrentTextColor());
		assertEquals(red, ((TextView) wrong.findViewById(R.id.case_name)).getCurrentTextColor());
	}

	@Test
	public void historyWithoutTheRightAnswersStillShowsTheUsers() {
		// With every CorrectAnswers removed from paper 2, the history must still load and check
		// the user's own choices.
		for (JsonElement i : stored("exams").get(1).getAsJsonObject().getAsJsonArray("items"))
			i.getAsJsonObject().remove("CorrectAnswers");
		OnLineExamHistoryDetailActivity a = Robolectric.buildActivity(OnLineExamHistoryDetailActivity.class,
				new Intent().putExtra("ExamResultID", "1").putExtra("PaperID", "2")).setup().get();
		ListView single = a.findViewById(R.id.danxuan_list_view);
		waitFor(() -> single.getAdapter() != null);
		assertTrue(((CompoundButton) row(single, 0).findViewById(R.id.radiobutton2)).isChecked());
		a.findViewById(R.id.type4).performClick();
		View judged = row((ListView) a.findViewById(R.id.panduan_list_view), 0);
		assertTrue(((CompoundButton) judged.findViewById(R.id.radiobutton2)).isChecked());
	}
}
