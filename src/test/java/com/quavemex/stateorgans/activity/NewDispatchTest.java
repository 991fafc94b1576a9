/*
 * Drives a dispatch application through AddMaterialDetailActivity from template load to the stored
 * document. It waits for the template's default step and checks the sender and step count. It then
 * fills the form and hits the empty-recipient check, picks a document number and attaches a file
 * through FileBrowserActivity before sending. Afterwards it reads the InsertDispatch request from
 * the server log and finds the new EfmID by the unique title. It runs the queued SubmitService
 * until NativeOperatorTable is empty, then checks the stored file and its listing in
 * MaterialDetilActivity, so the upload is only checked after the send.
 */
package com.quavemex.stateorgans.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.quavemex.stateorgans.R;
import com.quavemex.stateorgans.activity.file.FileBrowserActivity;
import com.quavemex.util.submitservice.SubmitService;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** 发文申请: the template's senders and steps, the form, attachments uploaded under the new EfmID. */
public class NewDispatchTest extends DocumentsTestBase {

	/**
	 * Each form row has its own case_tx, so the lookup goes through the row view with the given id
	 * first; a direct case_tx lookup on the activity would return only the first row's field.
	 */
	private static EditText field(AddMaterialDetailActivity a, int row) {
		return a.findViewById(row).findViewById(R.id.case_tx);
	}

	@Test
	public void applyWithAnAttachmentThatUploadsUnderTheNewDocument() throws Exception {
		AddMaterialDetailActivity a = Robolectric.buildActivity(AddMaterialDetailActivity.class).setup().get();
		TextView next = a.findViewById(R.id.next);
		// The next-step label is filled only once the template has loaded, so the sender and step
		// checks must wait for "领导审批".
		waitFor(() -> "领导审批".equals(next.getText().toString()));
		assertEquals("张三", ((TextView) a.findViewById(R.id.material_sender).findViewById(R.id.case_tx)).getText().toString());
		a.findViewById(R.id.btn_process).performClick();
		// btn_process starts an activity whose LENGTH extra carries the number of template steps,
		// expected to be 4 here.
		assertEquals(4, shadowOf(a).getNextStartedActivity().getIntExtra("LENGTH", 0));

		String title = unique("新发文");
		field(a, R.id.material_title).setText(title);
		field(a, R.id.material_titletext).setText("学习");
		a.findViewById(R.id.send).performClick();
		// Title and topic are set but the main recipient is still empty, so sending stops at this
		// toast before any request is made.
		assertEquals("公文主送机关不可为空！", ShadowToast.getTextOfLatestToast());
		field(a, R.id.material_sendtodepartment).setText("各支部");
		a.findViewById(R.id.material_textsize).performClick();
		// The number chosen from the list opened by material_textsize is checked later as
		// EfmColumn.txtnumber in the request body.
		choose("机工办发");
		// the default next step is sent in the form a picked one is: its Steps value

		File f = new File(Environment.getExternalStorageDirectory(), "新发文附件.txt");
		Files.write(f.toPath(), "附件内容".getBytes(StandardCharsets.UTF_8));
		a.findViewById(R.id.add_attechment).performClick();
		// The intent is only peeked so it can be handed to receiveResult; next() then builds the
		// browser from the same started intent.
		Intent browse = shadowOf(a).peekNextStartedActivity();
		FileBrowserActivity b = next(a, FileBrowserActivity.class);
		ListView files = b.findViewById(R.id.file_list_view);
		// Only the row whose file_name matches the written file is clicked; rows for any other
		// files in the directory are left alone.
		for (int i = 0; i < files.getAdapter().getCount(); i++)
			if (f.getName().equals(text(item(files, i), R.id.file_name)))
				click(files, i);
		// Robolectric does not pass results between activities, so the browser's result code and
		// intent are delivered back to the form by hand.
		shadowOf(a).receiveResult(browse, shadowOf(b).getResultCode(), shadowOf(b).getResultIntent());
		assertEquals(1, ((ListView) a.findViewById(R.id.attachment_notice_lv)).getAdapter().getCount());
		a.findViewById(R.id.file_more).performClick();
		MaterialFileListActivity all = next(a, MaterialFileListActivity.class);
		assertEquals(f.getName(), text(item(all.findViewById(R.id.attachment_notice_lv), 0), R.id.file_name));

		a.findViewById(R.id.send).performClick();
		confirm();
		waitFor(a::isFinishing);
		assertEquals("发文申请成功！", ShadowToast.getTextOfLatestToast());
		// reduce((x, y) -> y) keeps the last InsertDispatch request, so earlier sends in the same
		// log do not count.
		JsonObject sent = server.log.stream().filter(r -> r.path.endsWith("/Dispatch/InsertDispatch")).reduce((x, y) -> y).get()
				.json().getAsJsonObject();
		assertEquals("2", sent.get("NextStep").getAsString());
		assertEquals("机工办发", sent.getAsJsonObject("EfmColumn").get("txtnumber").getAsString());
		String efmId = null;
		// The title comes from unique(), so only the new document matches; with no match efmId
		// stays null and the later lookups fail.
		for (JsonElement e : docs().getAsJsonArray("docs"))
			if (title.equals(e.getAsJsonObject().getAsJsonObject("Column").get("txtTitle").getAsString()))
				efmId = e.getAsJsonObject().get("EfmID").getAsString();
		JsonObject flow = row("flows", "EfmID", efmId);
		// The flow row stores StepsID 733, while the request carried NextStep "2".
		assertEquals("733", flow.get("StepsID").getAsString());

		// the queue sends the file, which the document then lists
		waitFor(() -> app.dbHelper.getCount("NativeOperatorTable") == 1);
		Intent service = null;
		// Every started service is drained and the last one kept, because the queue's start is
		// what matters; Robolectric does not run it on its own.
		for (Intent i; (i = shadowOf(app).getNextStartedService()) != null;)
			service = i;
		assertEquals(SubmitService.class.getName(), service.getComponent().getClassName());
		// The service is built from the captured intent and given one start command, which should
		// send the queued upload.
		Robolectric.buildService(SubmitService.class, service).create().startCommand(0, 1);
		waitFor(() -> app.dbHelper.getCount("NativeOperatorTable") == 0);
		JsonObject stored = null;
		for (JsonElement e : server.object("data").getAsJsonArray("files"))
			if (e.getAsJsonObject().has("EfmID") && efmId.equals(e.getAsJsonObject().get("EfmID").getAsString()))
				stored = e.getAsJsonObject();
		assertNotNull(stored);
		// The stored Data is Base64 of the file bytes, so decoding it as UTF-8 must give back the
		// text written earlier.
		assertEquals("附件内容", new String(Base64.getDecoder().decode(stored.get("Data").getAsString()), StandardCharsets.UTF_8));

		// The detail screen is opened with the flow's FlowCtrlID as fileId and "未处理" as isHandle,
		// the extras it needs to load this document.
		MaterialDetilActivity d = open(MaterialDetilActivity.class, new Intent(app, MaterialDetilActivity.class)
				.putExtra("from", "MaterialListActivity").putExtra("fileId", flow.get("FlowCtrlID").getAsString())
				.putExtra("EfmID", efmId).putExtra("isHandle", "未处理"));
		ListView lv = d.findViewById(R.id.attachment_notice_lv);
		waitFor(() -> lv.getAdapter().getCount() == 1);
		assertEquals(f.getName(), text(item(lv, 0), R.id.file_name));
	}
}
