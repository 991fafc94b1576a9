/*
 * Checks two screens. On HomeActivity, notices are listed two to a row, a row's second slot opens
 * SystemNoticeDetailActivity with that notice's InfoID, and the study and exam entries open their
 * list activities. On SystemNoticeDetailActivity, the title, intro line, HTML body and existing
 * comments are shown. An empty comment is refused with a toast and no request, and a confirmed
 * comment is appended to the list and stored with its text and the current user as author.
 */
package com.quavemex.stateorgans.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.quavemex.stateorgans.R;
import com.quavemex.stateorgans.activity.login.HomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class NoticeTest extends StudyTestBase {

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/**
	 * Returns the class name of the next started activity and consumes it, so consecutive calls
	 * see successive starts.
	 */
	private static String next(android.app.Activity a) {
		return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void homeListsNoticesAndOpensStudyAndExams() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		ListView notices = home.findViewById(R.id.mygallery);
		// The notice list loads asynchronously; two rows are expected here.
		waitFor(() -> notices.getAdapter().getCount() == 2);
		// A row holds up to two notices: row 0 shows one in News_Title and another in News_Title3,
		// while row 1's ll_02 slot is hidden.
		View first = row(notices, 0);
		assertEquals("关于开展党员学习周活动的通知", text(first, R.id.News_Title));
		assertEquals("2015-05-04", text(first, R.id.time));
		assertEquals("党建信息员培训安排", text(first, R.id.News_Title3));
		assertEquals(View.GONE, row(notices, 1).findViewById(R.id.ll_02).getVisibility());
		// Clicking row 0's second slot opens the detail for the notice with InfoID "2".
		row(notices, 0).findViewById(R.id.ll_02).performClick();
		Intent detail = shadowOf(home).getNextStartedActivity();
		assertEquals(SystemNoticeDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("2", detail.getStringExtra("InfoID"));

		// The ll2 click comes before the xuexi and kaoshi clicks; each of those is checked against
		// the activity it starts.
		home.findViewById(R.id.ll2).performClick();
		home.findViewById(R.id.xuexi).performClick();
		assertEquals(OnLineStudyListActivity.class.getName(), next(home));
		home.findViewById(R.id.kaoshi).performClick();
		assertEquals(OnLineExamListActivity.class.getName(), next(home));
	}

	@Test
	public void noticeShowsItsHtmlAndCommentsAndTakesANewComment() {
		SystemNoticeDetailActivity a = Robolectric.buildActivity(SystemNoticeDetailActivity.class,
				new Intent().putExtra("InfoID", "1")).setup().get();
		// The title stays empty until the notice loads, so all checks below wait for it.
		waitFor(() -> text(a.getWindow().getDecorView(), R.id.title).length() > 0);
		assertEquals("关于开展党员学习周活动的通知", text(a.getWindow().getDecorView(), R.id.title));
		// The intro line ends with the source and the click count.
		assertTrue(text(a.getWindow().getDecorView(), R.id.jianjie).endsWith("来源：机关工委 点击率：4"));
		WebView web = a.findViewById(R.id.noticecontent_webview);
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("<p>各支部：</p>"));
		ListView comments = a.findViewById(R.id.attachment_notice_lv);
		assertEquals("收到，按时参加", text(row(comments, 0), R.id.file_name));

		a.findViewById(R.id.startstudy).performClick();
		assertEquals("请先输入评论！", ShadowToast.getTextOfLatestToast());
		// Zero InsertWebComment requests proves the empty-comment check runs before anything is
		// sent.
		assertEquals(0, requests("/WebInfo/InsertWebComment"));

		((EditText) a.findViewById(R.id.mysugMsg)).setText("一定参加");
		a.findViewById(R.id.startstudy).performClick();
		// Sending needs the confirm dialog to be accepted.
		confirm();
		waitFor(() -> "提交成功，谢谢！".equals(ShadowToast.getTextOfLatestToast()));
		// After a successful send the new comment is appended, giving two rows.
		assertEquals(2, comments.getAdapter().getCount());
		// The server's stored notice comments should now hold the new text as their second entry,
		// with 张三 as CreateBy.
		assertEquals("一定参加", stored("noticeComments").get(1).getAsJsonObject().get("Contents").getAsString());
		assertEquals("张三", stored("noticeComments").get(1).getAsJsonObject().get("CreateBy").getAsString());
	}
}
