/*
 * Tests the flow list and the dispatch detail screen against documents that each test adds to the
 * shared server data under unique titles. list builds the list and waits for its first load.
 * detail opens one row of it. pick walks a file browser down a path and hands the result back.
 * file writes a UTF-8 file on external storage. Screens started for a result are built from the
 * captured intent, and their result is delivered by hand with receiveResult.
 */
package com.quavemex.stateorgans.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.quavemex.stateorgans.R;
import com.quavemex.stateorgans.activity.file.FileBrowserActivity;
import com.quavemex.stateorgans.entity.T_Attachment;
import com.quavemex.stateorgans.entity.T_Process;
import com.quavemex.stateorgans.table.NativeOperatorTable;
import com.quavemex.util.constants.DirsUtil;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

/** 待办/流程: the flow list, a dispatch step sent on or back, its history and attachments. */
public class FlowTest extends DocumentsTestBase {

	private MaterialListActivity list() {
		MaterialListActivity a = Robolectric.buildActivity(MaterialListActivity.class).setup().get();
		// The adapter is set once the list has loaded, so its presence marks the end of the first
		// load.
		waitFor(() -> ((ListView) a.findViewById(R.id.case_list_view)).getAdapter() != null);
		return a;
	}

	/** The dispatch screen as the flow list opens it for the row titled title. */
	private MaterialDetilActivity detail(String title) {
		MaterialListActivity a = list();
		ListView lv = a.findViewById(R.id.case_list_view);
		click(lv, find(lv, title));
		MaterialDetilActivity d = next(a, MaterialDetilActivity.class);
		// The title field sits inside material_title. Waiting for it to read the title shows the
		// detail has loaded.
		EditText t = d.findViewById(R.id.material_title).findViewById(R.id.case_tx);
		waitFor(() -> title.equals(t.getText().toString()));
		return d;
	}

	/** Picks path in the file browser that from started, handing the result back to from. */
	private static void pick(Activity from, File file) {
		// The intent is peeked, not consumed, because next consumes it and receiveResult needs it
		// to match the request.
		Intent browse = shadowOf(from).peekNextStartedActivity();
		FileBrowserActivity b = next(from, FileBrowserActivity.class);
		ListView lv = b.findViewById(R.id.file_list_view);
		String root = Environment.getExternalStorageDirectory().getPath();
		// Each path segment below the storage root is clicked in turn, for example 公文附件 and then
		// plan.txt. After the file itself is clicked, the browser is expected to be finishing.
		for (String name : file.getPath().substring(root.length() + 1).split("/"))
			for (int i = 0; i < lv.getAdapter().getCount(); i++)
				if (name.equals(text(item(lv, i), R.id.file_name))) {
					click(lv, i);
					break;
				}
		assertTrue(b.isFinishing());
		shadowOf(from).receiveResult(browse, shadowOf(b).getResultCode(), shadowOf(b).getResultIntent());
	}

	private static File file(String name, String text) throws Exception {
		File f = new File(Environment.getExternalStorageDirectory(), "公文附件/" + name);
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
		return f;
	}

	@Test
	public void listMarksUnreadFiltersByTypeAndDeletes() {
		String sent = unique("待办发文");
		String rec = unique("待办收文");
		dispatchFlow(sent, 1);
		String recFlow = receiptFlow(rec, true);
		MaterialListActivity a = list();
		ListView lv = a.findViewById(R.id.case_list_view);
		View row = item(lv, find(lv, sent));
		// The flow was added with IsRead '0', and its row is expected to show the case_state_read
		// marker.
		assertEquals(View.VISIBLE, row.findViewById(R.id.case_state_read).getVisibility());
		assertEquals("对外发文", text(row, R.id.case_content));
		assertEquals("李四", text(row, R.id.case_mainperson));

		a.findViewById(R.id.search_type).performClick();
		choose("收文");
		// The request count taken before the search lets the wait below tell the new load from the
		// first one.
		long before = count("/GetFlowList");
		a.findViewById(R.id.search).performClick();
		waitFor(() -> count("/GetFlowList") > before && find(lv, sent) < 0 && find(lv, rec) >= 0);
		// The last logged request is taken as the search, and it must carry the chosen type.
		assertEquals("收文", server.log.get(server.log.size() - 1).json().getAsJsonObject().get("FlowType").getAsString());
		int at = find(lv, rec);
		longClick(lv, at);
		Dialog ask = ShadowDialog.getLatestDialog();
		confirm();
		// Confirming closes the dialog at once, while the row's removal is waited for below.
		assertFalse(ask.isShowing());
		waitFor(() -> find(lv, rec) < 0);
		assertTrue(row("flows", "FlowCtrlID", recFlow).get("Deleted").getAsBoolean());
	}

	@Test
	public void offlineTheListSaysSoFromTheMainThread() {
		// With no active network, the list must send no request.
		shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		int sent = server.log.size();
		list();
		// Two toasts are expected; the latest carries the network message. The unchanged log shows
		// nothing went out.
		waitFor(() -> ShadowToast.shownToastCount() == 2);
		assertEquals("网络不稳定，请稍后重试！", ShadowToast.getTextOfLatestToast());
		assertEquals(sent, server.log.size());
	}

	@Test
	public void editBodyAttachPickStepAndSend() throws Exception {
		String title = unique("申请件");
		// Step index 0 gives a flow that the detail sends on, labelled 送件到, with tuijian hidden.
		String flow = dispatchFlow(title, 0);
		MaterialDetilActivity d = detail(title);
		TextView next = d.findViewById(R.id.next);
		assertEquals("领导审批", next.getText().toString());
		assertEquals("送件到", ((TextView) d.findViewById(R.id.next_tx)).getText().toString());
		assertEquals(View.GONE, d.findViewById(R.id.tuijian).getVisibility());
		next.performClick();
		// Replaces the default next step 领导审批 with 负责人审核. The moved flow is later expected at
		// StepsID 732.
		choose("负责人审核");

		d.findViewById(R.id.material_text).performClick();
		Intent body = shadowOf(d).peekNextStartedActivity();
		MaterialContentActivity c = next(d, MaterialContentActivity.class);
		((EditText) c.findViewById(R.id.content)).setText("正文已修改");
		c.findViewById(R.id.my_btn).performClick();
		shadowOf(d).receiveResult(body, shadowOf(c).getResultCode(), shadowOf(c).getResultIntent());

		d.findViewById(R.id.case_more_iv).performClick();
		pick(d, file("plan.txt", "方案"));
		// one more on the attachment list screen
		d.findViewById(R.id.file_more).performClick();
		Intent more = shadowOf(d).peekNextStartedActivity();
		MaterialFileListActivity files = next(d, MaterialFileListActivity.class);
		ListView fl = files.findViewById(R.id.attachment_notice_lv);
		assertEquals("plan.txt", text(item(fl, 0), R.id.file_name));
		files.findViewById(R.id.add_attechment).performClick();
		pick(files, file("budget.txt", "预算表"));
		// The list screen shows both files: the one carried in from the detail and the one just
		// added.
		assertEquals(2, fl.getAdapter().getCount());
		files.findViewById(R.id.btn_home).performClick();
		shadowOf(d).receiveResult(more, shadowOf(files).getResultCode(), shadowOf(files).getResultIntent());
		// After receiving the list screen's result, the detail shows both attachments as well.
		assertEquals(2, ((ListView) d.findViewById(R.id.attachment_notice_lv)).getAdapter().getCount());

		// the title is required
		EditText t = d.findViewById(R.id.material_title).findViewById(R.id.case_tx);
		// A title of one space must be refused. The final count of sent + 1 proves the blank
		// attempt sent nothing.
		t.setText(" ");
		long sent = count("/ProcessingFlow");
		d.findViewById(R.id.songjian).performClick();
		assertEquals("公文标题不可为空！", ShadowToast.getTextOfLatestToast());
		t.setText(title + "（修改）");
		d.findViewById(R.id.songjian).performClick();
		// Sending asks for confirmation, and the detail finishes after the send succeeds.
		confirm();
		waitFor(d::isFinishing);
		assertEquals(sent + 1, count("/ProcessingFlow"));
		assertEquals("送件成功！", ShadowToast.getTextOfLatestToast());
		String efmId = row("flows", "FlowCtrlID", flow).get("EfmID").getAsString();
		JsonObject column = row("docs", "EfmID", efmId).getAsJsonObject("Column");
		assertEquals(title + "（修改）", column.get("txtTitle").getAsString());
		assertEquals("正文已修改", column.get("txtContent").getAsString());
		assertEquals("1", row("flows", "FlowCtrlID", flow).get("HandleFlag").getAsString());
		JsonObject moved = null;
		// The flow on the same document that is not the original is the one the send created.
		for (var e : docs().getAsJsonArray("flows"))
			if (efmId.equals(e.getAsJsonObject().get("EfmID").getAsString()) && !flow.equals(e.getAsJsonObject().get("FlowCtrlID").getAsString()))
				moved = e.getAsJsonObject();
		assertEquals("732", moved.get("StepsID").getAsString());

		// both attachments wait in the upload queue, stamped with the document
		waitFor(() -> app.dbHelper.getCount("NativeOperatorTable") >= 2);
		List<String> queued = new ArrayList<>();
		for (NativeOperatorTable row : app.dbHelper.queryForListBySql("select * from NativeOperatorTable", null,
				NativeOperatorTable.class)) {
			T_Attachment chunk = new Gson().fromJson(row.getOperatorContent(), T_Attachment.class);
			assertEquals(efmId, chunk.getEfmID());
			assertNotNull(chunk.getAttachment_ID());
			assertEquals("1", chunk.getCreateUserId());
			queued.add(chunk.getFileName());
		}
		// Queue order follows the order in which the files were added.
		assertEquals(List.of("plan.txt", "budget.txt"), queued);
	}

	@Test
	public void returnAStepAndShowTheProcess() {
		String title = unique("审核件");
		// Step index 1 gives a flow that the detail offers to return to 申请.
		String flow = dispatchFlow(title, 1);
		MaterialDetilActivity d = detail(title);
		assertEquals("退件到", ((TextView) d.findViewById(R.id.next_tx)).getText().toString());
		assertEquals("申请", ((TextView) d.findViewById(R.id.next)).getText().toString());
		// The detail lists one history entry, while the process screen receives four steps.
		assertEquals(1, ((ListView) d.findViewById(R.id.process_list_view)).getCount());

		d.findViewById(R.id.btn_process).performClick();
		Intent i = shadowOf(d).peekNextStartedActivity();
		// Steps are passed as a LENGTH count plus T_Process extras, starting at LIST0.
		assertEquals(4, i.getIntExtra("LENGTH", 0));
		assertTrue(i.getSerializableExtra("LIST0") instanceof T_Process);
		MaterialProcessActivity p = next(d, MaterialProcessActivity.class);
		ListView steps = p.findViewById(R.id.attachment_notice_lv);
		assertEquals("申请", text(item(steps, 0), R.id.process_name));
		assertEquals("李四  ", text(item(steps, 0), R.id.process_persons));
		assertEquals("张三", text(item(steps, 1), R.id.process_persons));
		// The last step shows no arrow after it.
		assertEquals(View.GONE, item(steps, 3).findViewById(R.id.process_arrow).getVisibility());

		d.findViewById(R.id.tuijian).performClick();
		confirm();
		waitFor(d::isFinishing);
		assertEquals("退件成功！", ShadowToast.getTextOfLatestToast());
		String efmId = row("flows", "FlowCtrlID", flow).get("EfmID").getAsString();
		JsonObject back = null;
		for (var e : docs().getAsJsonArray("flows"))
			if (efmId.equals(e.getAsJsonObject().get("EfmID").getAsString()) && !flow.equals(e.getAsJsonObject().get("FlowCtrlID").getAsString()))
				back = e.getAsJsonObject();
		// Returning creates a flow back to user 2 at step 731, and the document history gains a 退件
		// entry.
		assertEquals("731", back.get("StepsID").getAsString());
		assertEquals("2", back.get("UserID").getAsString());
		assertEquals("退件", history("docs", "EfmID", efmId).get(1).getAsJsonObject().get("ProStateName").getAsString());
	}

	@After
	public void noCard() {
		// Clears the static card flag after each test; the base setup sets it again before the
		// next test.
		DirsUtil.hasSd = false;
	}

	@Test
	public void mainTextFirstDownloadThenOpenAndListScreen() throws Exception {
		// a device with a mounted card that has room
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		DirsUtil.hasSd = true;
		// Registers free space for the storage root so that the download's space check passes.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 1000, 1000);
		// Adds a handled flow on seeded document 1001. Its FlowCtrlID is read back from the last
		// flows row for the intent.
		add("flows", "{FlowCtrlID:'" + unique("H") + "',EfmID:'1001',Form:'对外发文',UserID:1,From:2,StepsID:'732',RecDate:'"
				+ now() + "',HandleFlag:'1',IsRead:'1'}");
		Intent i = new Intent(app, MaterialDetilActivity.class).putExtra("from", "MaterialListActivity")
				.putExtra("fileId", docs().getAsJsonArray("flows").get(docs().getAsJsonArray("flows").size() - 1)
						.getAsJsonObject().get("FlowCtrlID").getAsString())
				.putExtra("EfmID", "1001").putExtra("title", "对外发文").putExtra("isHandle", "已处理");
		MaterialDetilActivity d = open(MaterialDetilActivity.class, i);
		ListView lv = d.findViewById(R.id.attachment_notice_lv);
		waitFor(() -> lv.getAdapter().getCount() == 1);
		assertEquals("主题党日方案.txt", text(item(lv, 0), R.id.file_name));
		// The main text is listed as an attachment, marked by the (正文) suffix on its size.
		assertTrue(text(item(lv, 0), R.id.file_size).endsWith("(正文)"));

		File local = new File(DirsUtil.getSD_DOWNLOADS() + "主题党日方案.txt");
		local.delete();
		click(lv, 0);
		confirm();
		waitFor(() -> shadowOf(d).peekNextStartedActivity() != null);
		Intent view = shadowOf(d).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(local.getPath(), view.getData().getPath());
		// The saved file must hold exactly the served text, encoded in UTF-8.
		assertArrayEquals("主题党日活动方案：学习、讨论、志愿服务。".getBytes(StandardCharsets.UTF_8), Files.readAllBytes(local.toPath()));
		// downloaded once, it opens at once
		long asked = count("/File/DownloadFile");
		click(lv, 0);
		// Idling once is enough, since an already downloaded file opens without a request.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(Intent.ACTION_VIEW, shadowOf(d).getNextStartedActivity().getAction());
		assertEquals(asked, count("/File/DownloadFile"));

		d.findViewById(R.id.file_more).performClick();
		MaterialFileListActivity files = next(d, MaterialFileListActivity.class);
		// For a handled flow, the list screen hides the add button.
		assertEquals(View.GONE, files.findViewById(R.id.add_attechment).getVisibility());
		ListView fl = files.findViewById(R.id.attachment_notice_lv);
		assertEquals(1, fl.getAdapter().getCount());
		downloadsAndOpens(files, fl, 0, "主题党日方案.txt");
		// The open from the list screen is started by files, so the detail has nothing new
		// started.
		assertNull(shadowOf(d).getNextStartedActivity());
	}
}
