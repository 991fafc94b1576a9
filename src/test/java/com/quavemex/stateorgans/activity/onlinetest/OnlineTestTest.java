/*
 * Covers the online quiz flow under Robolectric: hub and intro screens, paper list, question
 * screen, progress overview, submission with prize draw, prize list and draw result screens. Each
 * test reloads the quiz section of the stub data and reseeds the draw's generator, so results and
 * wins from one test never reach the next. The helpers open the question screen with the extras a
 * list row would pass, wait until a question is shown, and answer by tapping option rows whose
 * text starts with given letters. Several tests edit the server's quiz data before opening a
 * screen to force a case such as a blank answer key or no ongoing paper.
 */
package com.quavemex.stateorgans.activity.onlinetest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.animation.RotateAnimation;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quavemex.stateorgans.R;
import com.quavemex.stateorgans.StubTestBase;
import com.quavemex.stub.OnlineTestApi;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Random;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class OnlineTestTest extends StubTestBase {
	/**
	 * Must equal the first seeded paper's name, since titles and list rows are compared with it.
	 */
	static final String NAME = "《准则》和《条例》在线学习";

	/** Each test starts from the seed: papers, prize stock, no results or wins; the draw's generator seeded 9. */
	@Before
	public void seed() throws Exception {
		// Only the onlinetest section is replaced, which discards papers, results and wins changed
		// by a previous test.
		JsonObject all = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/data.json")),
				StandardCharsets.UTF_8)).getAsJsonObject();
		server.data.add("onlinetest", all.get("onlinetest"));
		// A fixed seed makes the draw's outcome repeatable; with 9 a full correct submission draws
		// code 2.
		OnlineTestApi.random = new Random(9);
	}

	/** The question screen as the list's ongoing row starts it, once its questions are shown. */
	private TestDetailActivity detail(int type) {
		// pagerid 1 is the ongoing seeded paper with three questions; type 0 lets answers be
		// entered, type 1 opens a finished paper read-only.
		Intent i = new Intent(app, TestDetailActivity.class).putExtra("name", NAME).putExtra("pagerid", 1)
				.putExtra("type", type).putExtra("pageNum", 3);
		return shown(Robolectric.buildActivity(TestDetailActivity.class, i).setup().get());
	}

	private static TestDetailActivity shown(TestDetailActivity a) {
		// The page number stays empty until the questions arrive from the server, so a non-empty
		// value means the first question is on screen.
		waitFor(() -> text(a, R.id.pagenum).length() > 0);
		return a;
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Lays the view out as the screen would, so list rows exist. */
	private static void layout(View v) {
		// Without a measure and layout pass under Robolectric the ListView creates no child rows,
		// so clicks would find nothing to tap.
		v.measure(MeasureSpec.makeMeasureSpec(480, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(1600, MeasureSpec.EXACTLY));
		v.layout(0, 0, 480, 1600);
	}

	/** Taps the options whose text starts with each letter, then "next". */
	private static void answer(TestDetailActivity a, String letters) {
		// Rows are re-laid out for each letter because a click can rebuild the list; an empty
		// string just presses next with the current selection.
		ListView options = a.findViewById(R.id.options);
		for (char c : letters.toCharArray()) {
			layout(options);
			for (int i = 0; i < options.getChildCount(); i++) {
				View row = options.getChildAt(i);
				// Rows are matched by the first character of their text, so every option must
				// start with its letter.
				if (((TextView) row.findViewById(R.id.content)).getText().charAt(0) == c)
					row.performClick();
			}
		}
		layout(options);
		a.findViewById(R.id.after).performClick();
	}

	/**
	 * Pops the next started intent and fails if none was started or it targets another activity.
	 */
	private static Intent next(Activity a, Class<?> expected) {
		Intent i = shadowOf(a).getNextStartedActivity();
		assertNotNull(i);
		assertEquals(expected.getName(), i.getComponent().getClassName());
		return i;
	}

	@Test
	public void hubOpensTheIntroAndTheListAndTheIntroStartsTheTest() {
		Activity hub = Robolectric.buildActivity(com.quavemex.stateorgans.shequ.activity.HuoDongMainPageActivity.class)
				.setup().get();
		hub.findViewById(R.id.rb).performClick();
		next(hub, TestMainActivity.class);
		hub.findViewById(R.id.huodong1).performClick();
		TestMainPageActivity a = Robolectric.buildActivity(TestMainPageActivity.class, next(hub, TestMainPageActivity.class))
				.setup().get();
		Spanned how = (Spanned) ((TextView) a.findViewById(R.id.ids)).getText();
		// Characters 6 to 10 of the instructions hold the highlighted phrase, and exactly one bold
		// or italic span must cover it.
		assertEquals("手机客户端", how.toString().substring(6, 11));
		assertEquals(1, how.getSpans(0, how.length(), StyleSpan.class).length);
		assertTrue(text(a, R.id.id).contains("电脑客户端"));
		a.findViewById(R.id.btn_join).performClick();
		next(a, TestDetailActivity.class);
		a.findViewById(R.id.btn_back).performClick();
		assertTrue(a.isFinishing());
	}

	@Test
	public void listShowsOngoingAndFinishedPapersAndOpensOne() {
		TestMainActivity a = Robolectric.buildActivity(TestMainActivity.class).setup().get();
		ListView list = a.findViewById(R.id.content);
		waitFor(() -> list.getAdapter() != null);
		// The seed holds two papers: the ongoing one first, then a finished one.
		assertEquals(2, list.getAdapter().getCount());
		View open = list.getAdapter().getView(0, null, list), done = list.getAdapter().getView(1, null, list);
		assertEquals(NAME, ((TextView) open.findViewById(R.id.testname)).getText().toString());
		assertEquals("2030-12-31 23:59:59", ((TextView) open.findViewById(R.id.data)).getText().toString());
		assertEquals("进入考试", ((TextView) open.findViewById(R.id.kaoshi)).getText().toString());
		assertEquals("查看详情", ((TextView) done.findViewById(R.id.kaoshi)).getText().toString());
		// The finished row passes type 1 and pageNum 1, so the detail screen opens it read-only.
		list.performItemClick(done, 1, 0);
		Intent i = next(a, TestDetailActivity.class);
		assertEquals("2015年党章知识测试", i.getStringExtra("name"));
		assertEquals(2, i.getIntExtra("pagerid", 0));
		assertEquals(1, i.getIntExtra("type", 0));
		assertEquals(1, i.getIntExtra("pageNum", 0));
	}

	@Test
	public void wrongAnswersCountThreeRevealAndPrevNextMove() {
		TestDetailActivity a = detail(0);
		assertEquals(NAME, text(a, R.id.title));
		assertTrue(text(a, R.id.question).endsWith("1.《准则》适用于哪些人？"));
		assertEquals("/3", text(a, R.id.pageindexzong));
		// Question 1's answer is A: the first wrong pick warns, the second warns it is the last
		// try, the third reveals A, and only the right pick moves on and hides the reveal.
		answer(a, "B");
		assertEquals("输错三次给予正确答案！", ShadowToast.getTextOfLatestToast());
		answer(a, "C");
		assertEquals("再错一次将显示正确答案！", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, a.findViewById(R.id.answertv).getVisibility());
		answer(a, "B");
		assertEquals("正确答案:A", text(a, R.id.answertv));
		assertEquals(View.VISIBLE, a.findViewById(R.id.answertv).getVisibility());
		answer(a, "A");
		assertEquals("2", text(a, R.id.pagenum));
		assertEquals(View.GONE, a.findViewById(R.id.answertv).getVisibility());

		// multiple choice: every right option and no other
		answer(a, "AB");
		assertEquals("输错三次给予正确答案！", ShadowToast.getTextOfLatestToast());
		assertEquals("2", text(a, R.id.pagenum));
		a.findViewById(R.id.before).performClick();
		assertEquals("1", text(a, R.id.pagenum));
		a.findViewById(R.id.before).performClick();
		assertEquals("当前为第一题", ShadowToast.getTextOfLatestToast());
		// an answered question comes back with its answer marked, so "next" moves on
		answer(a, "");
		assertEquals("2", text(a, R.id.pagenum));
		// The full set is right, so question 3 is shown and two questions count as done.
		answer(a, "ABD");
		assertTrue(text(a, R.id.question).endsWith("3.《条例》是党的纪律处分规定。"));
		assertTrue(text(a, R.id.pageindex1).contains("您已经完成2题"));
	}

	@Test
	public void overviewShowsProgressAndReturnsToAQuestion() {
		TestDetailActivity a = detail(0);
		answer(a, "A");
		// Tapping the progress line opens the overview with the question count and the paper id.
		a.findViewById(R.id.pageindex1).performClick();
		Intent i = next(a, TestOverviewActivity.class);
		assertEquals(3, i.getIntExtra("num", 0));
		assertEquals(0, i.getIntExtra("index", -1));
		assertEquals(1, i.getIntExtra("pagerid", 0));

		TestOverviewActivity o = Robolectric.buildActivity(TestOverviewActivity.class, i).setup().get();
		assertEquals(NAME, text(o, R.id.title));
		assertEquals("共3题 您已经完成1题", text(o, R.id.pageindex1));
		GridView grid = o.findViewById(R.id.gridview);
		int[] colors = new int[3];
		for (int p = 0; p < 3; p++)
			colors[p] = ((ColorDrawable) grid.getAdapter().getView(p, null, grid).getBackground()).getColor();
		// Question 1 is answered, question 2 is the open one and question 3 is not reached; each
		// position gets its own colour.
		assertEquals(o.getResources().getColor(R.color.greenbg), colors[0]);
		assertEquals(o.getResources().getColor(R.color.redbg), colors[1]);
		assertEquals(o.getResources().getColor(R.color.white), colors[2]);
		// Question 3 is refused while question 2 is unanswered; question 2 is allowed.
		grid.performItemClick(null, 2, 0);
		assertEquals("还有问题没有答题哦！", ShadowToast.getTextOfLatestToast());
		grid.performItemClick(null, 1, 0);
		Intent back = next(o, TestDetailActivity.class);
		assertEquals(1, back.getIntExtra("showIndex", -1));
		// CLEAR_TOP brings back the existing question screen, and showIndex 1 selects question 2.
		assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		TestDetailActivity again = shown(Robolectric.buildActivity(TestDetailActivity.class, back).setup().get());
		assertEquals("2", text(again, R.id.pagenum));
		// A new instance still counts one answered question, so progress is kept outside the
		// activity.
		assertTrue(text(again, R.id.pageindex1).contains("您已经完成1题"));
	}

	@Test
	public void submitSignsDrawsOnceAndShowsTheResult() {
		TestDetailActivity a = detail(0);
		answer(a, "A");
		answer(a, "ABD");
		answer(a, "A");
		waitFor(a::isFinishing);
		Intent i = next(a, LuckyDrawActivity.class);
		assertEquals(2, i.getIntExtra("code", 0));
		assertEquals(1, i.getIntExtra("pagerid", 0));
		// The submission sends the user id and each question id joined by an underscore to its
		// chosen letters, separated by commas, with a bar after every question.
		assertTrue(server.log.stream().anyMatch(r -> r.path.endsWith("/TestPager/Encrypt")
				&& "1".equals(r.param("userid")) && "101_A|102_A,B,D|103_A|".equals(r.param("data"))));

		LuckyDrawActivity d = Robolectric.buildActivity(LuckyDrawActivity.class, i).setup().get();
		assertEquals("恭喜您抽中二等奖：笔记本", text(d, R.id.msg));
		assertEquals(View.VISIBLE, d.findViewById(R.id.state).getVisibility());

		// the stand-in keeps the result: the same user's next paper is not drawn again
		TestDetailActivity b = detail(0);
		answer(b, "A");
		answer(b, "ABD");
		answer(b, "A");
		waitFor(() -> "您已提交过答卷，每人只能抽奖一次".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(b.isFinishing());
		assertEquals(1, server.object("onlinetest").getAsJsonArray("wins").size());
	}

	@Test
	public void aLastQuestionWithoutAnswerIsSkippedAndThePaperSubmitted() {
		// Clearing the third question's answer key makes it unanswerable: next warns, skips it and
		// submits the paper.
		server.object("onlinetest").getAsJsonArray("papers").get(0).getAsJsonObject().getAsJsonArray("questions")
				.get(2).getAsJsonObject().addProperty("correctanswers", "");
		TestDetailActivity a = detail(0);
		answer(a, "A");
		answer(a, "ABD");
		answer(a, "");
		assertEquals("这题没有答案", ShadowToast.getTextOfLatestToast());
		waitFor(a::isFinishing);
		assertEquals(2, next(a, LuckyDrawActivity.class).getIntExtra("code", 0));
	}

	@Test
	public void myPrizesListsTheUsersWinsOrShowsEmpty() {
		// A win for user 1, the logged-in user, so the prize list shows one row from it.
		JsonObject win = new JsonObject();
		win.addProperty("usersid", "1");
		win.addProperty("examresultid", 1);
		win.addProperty("prizeid", 1);
		win.addProperty("prizename", "一等奖：党建读本");
		win.addProperty("prizephone", "13800000001");
		win.addProperty("prizedatetime", "2016-06-01 10:00:00");
		// The object is wrapped in an array through its JSON text because the wins field holds an
		// array.
		JsonElement wins = JsonParser.parseString("[" + win + "]");
		server.object("onlinetest").add("wins", wins);

		TestDetailActivity a = detail(0);
		a.findViewById(R.id.imbtn_search).performClick();
		LuckyListActivity l = Robolectric.buildActivity(LuckyListActivity.class, next(a, LuckyListActivity.class))
				.setup().get();
		ListView list = l.findViewById(R.id.case_list_view1);
		waitFor(() -> list.getAdapter() != null);
		assertEquals(1, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("一等奖：党建读本", ((TextView) row.findViewById(R.id.drawname)).getText().toString());
		assertEquals("13800000001", ((TextView) row.findViewById(R.id.phone)).getText().toString());
		assertEquals("2016-06-01 10:00:00", ((TextView) row.findViewById(R.id.date)).getText().toString());

		// With user 2, no win matches, so the empty view replaces the list.
		app.userInfo.setUser_ID(2L);
		LuckyListActivity none = Robolectric.buildActivity(LuckyListActivity.class).setup().get();
		waitFor(() -> none.findViewById(R.id.empty).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, none.findViewById(R.id.case_list_view1).getVisibility());
	}

	@Test
	public void blankDrawResultOpensTheSpinningWheel() {
		// Code 0 stands for no prize, so the prize-state view stays hidden and tapping the
		// background opens the wheel.
		Intent i = new Intent(app, LuckyDrawActivity.class).putExtra("code", 0).putExtra("msg", "很遗憾，您没有中奖")
				.putExtra("pagerid", 1);
		LuckyDrawActivity d = Robolectric.buildActivity(LuckyDrawActivity.class, i).setup().get();
		assertEquals(View.GONE, d.findViewById(R.id.state).getVisibility());
		d.findViewById(R.id.bg).performClick();
		Intent w = next(d, LuckyResultActivity.class);
		assertEquals(1, w.getIntExtra("pagerid", 0));
		LuckyResultActivity wheel = Robolectric.buildActivity(LuckyResultActivity.class, w).setup().get();
		View bg = wheel.findViewById(R.id.bg);
		// The wheel only gets its rotation once its button is pressed.
		assertEquals(null, bg.getAnimation());
		wheel.findViewById(R.id.bt).performClick();
		assertTrue(bg.getAnimation() instanceof RotateAnimation);
	}

	@Test
	public void finishedPaperIsShownWithItsAnswers() {
		TestDetailActivity a = detail(1);
		ListView options = a.findViewById(R.id.options);
		layout(options);
		OptionsItemAdapter adapter = (OptionsItemAdapter) options.getAdapter();
		// A finished paper preselects the stored answer A, and tapping another row leaves the
		// selection unchanged.
		assertEquals("[A]", adapter.getSelectArray().toString());
		options.getChildAt(1).performClick();
		assertEquals("[A]", adapter.getSelectArray().toString());
		answer(a, "");
		assertEquals("2", text(a, R.id.pagenum));
	}

	@Test
	public void noOngoingPaperHidesTheQuestionNavigation() {
		// Moving every end time into the past leaves no ongoing paper; opened with no extras, the
		// screen warns and hides both navigation buttons.
		for (JsonElement p : server.object("onlinetest").getAsJsonArray("papers"))
			p.getAsJsonObject().addProperty("Endtime", "2015-01-01 00:00:00");
		TestDetailActivity a = Robolectric.buildActivity(TestDetailActivity.class).setup().get();
		waitFor(() -> a.findViewById(R.id.after).getVisibility() == View.GONE);
		assertEquals("当前没有进行中的答题活动", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, a.findViewById(R.id.before).getVisibility());
	}
}
