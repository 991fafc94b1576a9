/*
 * Tests registration projects and training plans on OnLineBaoMingListActivity and the screens it
 * opens. login writes the user, department and admin flag that the screens read, and rows are
 * re-rendered from the adapter on each read, so a change in login shows up on the next read.
 * Project tests cover paging, closed and already-signed rows, and signing up with a request count.
 * Plan tests cover button states for admins and others, plan detail, and an admin picking members
 * in OnLineTrainBaoMingActivity with filters. They end with a non-admin choosing a class, where
 * each result screen's outcome is delivered back by hand before the plan list is checked.
 */
package com.quavemex.stateorgans.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.quavemex.stateorgans.R;
import com.quavemex.stateorgans.StubTestBase;
import com.quavemex.stateorgans.datamanager.SharedConfiger;
import com.google.gson.JsonElement;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Registration projects and training plans, as 张三 (dept 10, training admin) unless said otherwise. */
public class OnLineBaoMingTest extends StubTestBase {

	/** What login saves for the user. */
	static void login(long userId, long deptId, int manage) {
		// Writes the userId, DeptID and IsManage values that the screens read; call it before
		// building an activity, or before re-rendering rows that depend on it.
		Context c = RuntimeEnvironment.getApplication();
		SharedConfiger.saveLongValue(c, "userId", userId);
		SharedConfiger.saveLongValue(c, "DeptID", deptId);
		SharedConfiger.saveIntValue(c, "IsManage", manage);
	}

	static View row(ListView list, int i) {
		// A null convertView makes the adapter inflate a fresh view each time, so the row reflects
		// the current data and login.
		return list.getAdapter().getView(i, null, list);
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** The row whose case_name reads name. */
	static View find(ListView list, String name) {
		// Rows without a case_name view, such as a load-more footer, are skipped; if no row
		// matches, the test fails with an AssertionError naming the missing row.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View v = row(list, i);
			if (v.findViewById(R.id.case_name) != null && name.equals(text(v, R.id.case_name)))
				return v;
		}
		throw new AssertionError("no row " + name);
	}

	/** Presses 确定 on the confirm dialog just shown. */
	static void confirm() {
		// Must follow the action that showed the dialog, since it clicks secong_bt on the latest
		// dialog only.
		ShadowDialog.getLatestDialog().findViewById(R.id.secong_bt).performClick();
	}

	static int count(String path) {
		// Counts every logged request whose path ends with the given suffix, including those from
		// earlier in the test.
		return (int) server.log.stream().filter(r -> r.path.endsWith(path)).count();
	}

	private OnLineBaoMingListActivity projects() {
		OnLineBaoMingListActivity a = Robolectric.buildActivity(OnLineBaoMingListActivity.class).setup().get();
		ListView list = a.findViewById(R.id.case_list_view);
		waitFor(() -> list.getAdapter() != null);
		return a;
	}

	private ListView plans(OnLineBaoMingListActivity a) {
		ListView list = a.findViewById(R.id.listView_train);
		a.findViewById(R.id.textView_baoming_train).performClick();
		// The plan list is filled after the tab click, so this waits for both an adapter and the
		// list being visible.
		waitFor(() -> list.getAdapter() != null && list.getVisibility() == View.VISIBLE);
		return list;
	}

	private <T extends Activity> T next(Activity from, Class<T> cls) {
		Intent i = shadowOf(from).getNextStartedActivity();
		// The class is checked before building, and the activity is built from the same intent, so
		// its extras carry over.
		assertEquals(cls.getName(), i.getComponent().getClassName());
		return Robolectric.buildActivity(cls, i).setup().get();
	}

	@Test
	public void projectsPageAndSignMeUp() {
		login(1, 10, 1);
		ListView list = projects().findViewById(R.id.case_list_view);
		// Ten projects fit the first page, and row 10 is the footer offering to load more; after
		// it is clicked, eleven projects and a "检索完毕" footer remain.
		assertEquals(11, list.getAdapter().getCount());
		TextView more = row(list, 10).findViewById(R.id.text);
		assertEquals("点击加载更多", more.getText().toString());
		more.performClick();
		waitFor(() -> list.getAdapter().getCount() == 12);
		assertEquals("检索完毕", text(row(list, 11), R.id.text));

		// closed: no dialog; already signed up: a notice and no request
		View ended = find(list, "植树节义务劳动");
		assertEquals("已结束", text(ended, R.id.case_state));
		assertEquals("已报名", text(ended, R.id.type_exam));
		// Comparing the dialog count before and after the click shows that no dialog opened for
		// the already-signed project.
		int dialogs = ShadowDialog.getShownDialogs().size();
		ended.findViewById(R.id.type_exam).performClick();
		assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
		assertEquals("您已报名该项目！", ShadowToast.getTextOfLatestToast());

		View open = find(list, "社区志愿服务");
		assertEquals("报名中", text(open, R.id.case_state));
		assertEquals("我要报名", text(open, R.id.type_exam));
		// The baseline count lets the test prove that exactly one SignUpProject request is sent.
		int sent = count("/RegProject/SignUpProject");
		open.findViewById(R.id.type_exam).performClick();
		confirm();
		// After signing up, the list reloads to its first page, 11 rows again, and the project now
		// reads "已报名".
		waitFor(() -> list.getAdapter().getCount() == 11 && "已报名".equals(text(find(list, "社区志愿服务"), R.id.type_exam)));
		assertEquals(sent + 1, count("/RegProject/SignUpProject"));
	}

	@Test
	public void projectDetailShowsItsDescription() {
		login(1, 10, 1);
		OnLineBaoMingListActivity a = projects();
		find(a.findViewById(R.id.case_list_view), "党史知识竞赛").findViewById(R.id.case_name).performClick();
		OnLineBaoMingDetailActivity d = next(a, OnLineBaoMingDetailActivity.class);
		assertEquals("党史知识竞赛", text(d.getWindow().getDecorView(), R.id.title));
		assertEquals("是否有学习计划：有", text(d.getWindow().getDecorView(), R.id.xuexi));
		// Only the start of the count line is checked.
		assertTrue(text(d.getWindow().getDecorView(), R.id.dqbmrenshu).startsWith("当前报名人数：1 人"));
		WebView web = d.findViewById(R.id.noticecontent_webview);
		waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
		assertEquals("<p>学习党史，知识竞赛。</p>", shadowOf(web).getLastLoadDataWithBaseURL().data);
	}

	@Test
	public void signedUpPeopleButtonListsThem() {
		login(1, 10, 1);
		OnLineBaoMingListActivity a = projects();
		find(a.findViewById(R.id.case_list_view), "党史知识竞赛").findViewById(R.id.type_check).performClick();
		OnLineBaoMingRenYuanListActivity p = next(a, OnLineBaoMingRenYuanListActivity.class);
		ListView list = p.findViewById(R.id.case_list_view);
		waitFor(() -> list.getAdapter() != null);
		// Two signed-up people are expected; row 0 shows name, department, phone and sex.
		assertEquals(2, list.getAdapter().getCount());
		View r = row(list, 0);
		assertEquals("李四", text(r, R.id.case_name));
		assertEquals("组织部", text(r, R.id.dept_name));
		assertEquals("13900000002", text(r, R.id.phone));
		assertEquals("男", text(r, R.id.sex));
	}

	@Test
	public void trainingPlansShowMyStateAndAdminButton() {
		login(1, 10, 1);
		ListView list = plans(projects());
		// Four plans are expected, each checked in a different state below.
		assertEquals(4, list.getAdapter().getCount());
		View signed = find(list, "2015年党务干部培训");
		assertEquals("填报中", text(signed, R.id.case_state));
		assertEquals("已报名", text(signed, R.id.type_exam));
		// A signed-up plan keeps type_check enabled, while an open plan not yet joined has it
		// disabled and its sign-up button enabled.
		assertTrue(signed.findViewById(R.id.type_check).isEnabled());
		View open = find(list, "新党员入党培训");
		assertEquals("报名", text(open, R.id.type_exam));
		assertTrue(open.findViewById(R.id.type_exam).isEnabled());
		assertFalse(open.findViewById(R.id.type_check).isEnabled());
		View closed = find(list, "2014年支部书记培训");
		assertEquals("已结束", text(closed, R.id.case_state));
		// A closed plan has its sign-up button disabled.
		assertFalse(closed.findViewById(R.id.type_exam).isEnabled());
		// only a training admin may sign people up
		login(1, 10, 0);
		// find re-renders the row after the new login, so the sign-up button is disabled once
		// IsManage is 0.
		assertFalse(find(list, "新党员入党培训").findViewById(R.id.type_exam).isEnabled());
	}

	@Test
	public void trainingPlanDetailShowsItsDescription() {
		login(1, 10, 1);
		OnLineBaoMingListActivity a = projects();
		find(plans(a), "2015年党务干部培训").findViewById(R.id.case_name).performClick();
		OnLineTrainBaomingDetailActivity d = next(a, OnLineTrainBaomingDetailActivity.class);
		assertEquals("当前状态：填报中", text(d.getWindow().getDecorView(), R.id.textView_trainPlanStatus));
		assertEquals("报名时间：2015-05-01 08:00 至 2030-12-31 18:00",
				text(d.getWindow().getDecorView(), R.id.textView_submitTime));
		WebView web = d.findViewById(R.id.content_webview);
		waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
		assertEquals("<p>党务干部集中培训。</p>", shadowOf(web).getLastLoadDataWithBaseURL().data);
	}

	@Test
	public void adminSignsUpDepartmentMembers() {
		login(1, 10, 1);
		OnLineBaoMingListActivity a = projects();
		ListView plans = plans(a);
		find(plans, "新党员入党培训").findViewById(R.id.type_exam).performClick();
		// The sign-up screen is started for a result, so its intent is kept for receiveResult at
		// the end.
		IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
		OnLineTrainBaoMingActivity s = Robolectric.buildActivity(OnLineTrainBaoMingActivity.class, started.intent).setup().get();
		ListView from = s.findViewById(R.id.listView_trainbaoming_from), to = s.findViewById(R.id.listView_trainbaoming_to);
		waitFor(() -> from.getAdapter() != null);
		// Five department members are candidates and nobody is registered yet.
		assertEquals(5, from.getAdapter().getCount());
		assertEquals(0, to.getAdapter().getCount());
		// Phone numbers are shown masked.
		assertEquals("1370000****", text(row(from, 1), R.id.textView_trainbaoming_phone));
		// no phone: cannot be picked
		assertEquals(View.INVISIBLE, row(from, 3).findViewById(R.id.checkBox_trainbaoming).getVisibility());

		// women, then 赵丽
		s.findViewById(R.id.imbtn_search).performClick();
		s.findViewById(R.id.search_state).performClick();
		ListView sexes = ShadowDialog.getLatestDialog().findViewById(R.id.listView);
		// Item 2 of the sex dialog is "女", as the label check on the next line confirms.
		sexes.performItemClick(null, 2, 2);
		assertEquals("女", text(s.getWindow().getDecorView(), R.id.search_state));
		s.findViewById(R.id.search).performClick();
		// The sex filter leaves three candidates, with 赵丽 first.
		waitFor(() -> from.getAdapter().getCount() == 3);
		assertEquals("赵丽", text(row(from, 0), R.id.textView_trainbaoming_username));
		((CheckBox) row(from, 0).findViewById(R.id.checkBox_trainbaoming)).setChecked(true);
		// Ticking a candidate adds them to the registered list at once.
		assertEquals(1, to.getAdapter().getCount());

		// by name: 王五 takes the first row, which is not ticked for him
		((TextView) s.findViewById(R.id.search_state)).setText("全部");
		((EditText) s.findViewById(R.id.search_name)).setText("王");
		s.findViewById(R.id.search).performClick();
		waitFor(() -> from.getAdapter().getCount() == 2);
		CheckBox wang = row(from, 0).findViewById(R.id.checkBox_trainbaoming);
		// A new search does not carry the tick over to the new first row, but 赵丽 stays registered.
		assertFalse(wang.isChecked());
		assertEquals(1, to.getAdapter().getCount());
		wang.setChecked(true);
		// 王五 is appended after 赵丽, as row 1 of the registered list.
		assertEquals("王五", text(row(to, 1), R.id.textView_trainbaoming_username));
		// a tap on the registered list takes him out again, and he can be ticked back
		to.performItemClick(null, 1, 1);
		// Removing him from the registered list leaves only 赵丽, and the test ticks him again in
		// the candidate list.
		assertEquals(1, to.getAdapter().getCount());
		((CheckBox) row(from, 0).findViewById(R.id.checkBox_trainbaoming)).setChecked(true);
		assertEquals(2, to.getAdapter().getCount());

		s.findViewById(R.id.button_trainbaoming_ok).performClick();
		confirm();
		waitFor(() -> s.isFinishing());
		assertEquals("报名成功!", ShadowToast.getTextOfLatestToast());
		// The sign-up screen finishes with RESULT_OK, which is then handed back to the list by
		// hand so it reloads the plan.
		assertEquals(Activity.RESULT_OK, shadowOf(s).getResultCode());
		shadowOf(a).receiveResult(started.intent, Activity.RESULT_OK, null);
		// The reloaded row shows two sign-ups for the plan.
		waitFor(() -> "2".equals(text(find(plans, "新党员入党培训"), R.id.textView_signCount)));
		StringBuilder ids = new StringBuilder();
		// Collects, in stored order, the UserID of each signup for plan 2; the expected string
		// keeps a trailing space after each id.
		for (JsonElement e : server.data.getAsJsonObject("training").getAsJsonArray("planSignups"))
			if ("2".equals(e.getAsJsonObject().get("TrainingPlanID").getAsString()))
				ids.append(e.getAsJsonObject().get("UserID").getAsString()).append(' ');
		assertEquals("4 3 ", ids.toString());
	}

	@Test
	public void chooseAClassForMyPlan() {
		// User 3 is not an admin and is already signed up for the 2015 plan, so type_check offers
		// a class choice.
		login(3, 10, 0);
		OnLineBaoMingListActivity a = projects();
		ListView plans = plans(a);
		View plan = find(plans, "2015年党务干部培训");
		assertEquals("已报名", text(plan, R.id.type_exam));
		plan.findViewById(R.id.type_check).performClick();
		IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
		OnLineChooseClassActivity c = Robolectric.buildActivity(OnLineChooseClassActivity.class, started.intent).setup().get();
		ListView list = c.findViewById(R.id.listView_chooseclass);
		waitFor(() -> list.getAdapter() != null);
		assertEquals(2, list.getAdapter().getCount());
		// Row 1's class already shows one sign-up; choosing it gives the full toast.
		View full = row(list, 1);
		assertEquals("1", text(full, R.id.signCount));
		full.findViewById(R.id.classConfirm).performClick();
		assertEquals("该课程人数已满！", ShadowToast.getTextOfLatestToast());
		// Row 0 is accepted, which needs the confirm dialog before the choice is sent.
		row(list, 0).findViewById(R.id.classConfirm).performClick();
		confirm();
		waitFor(() -> c.isFinishing());
		assertEquals("选班成功！", ShadowToast.getTextOfLatestToast());
		shadowOf(a).receiveResult(started.intent, shadowOf(c).getResultCode(), null);
		// After the result is delivered, the plan shows "已选班", and its type_check button is
		// disabled.
		waitFor(() -> "已选班".equals(text(find(plans, "2015年党务干部培训"), R.id.type_check)));
		assertFalse(find(plans, "2015年党务干部培训").findViewById(R.id.type_check).isEnabled());
	}
}
