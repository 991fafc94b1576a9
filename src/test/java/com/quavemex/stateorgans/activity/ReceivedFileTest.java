/*
 * Covers the received-file list opened with PageType isReceiveFileActivity0, a file's detail with
 * attachment download, and the read screen that hands off to ContactSelectActivity. The logged-in
 * user is switched to id 2 first. The assertions then check that this user appears as signer and
 * is passed to the picker in the extras. The second test adds a materials row without the
 * attachment field and removes it in finally, so that later tests see the original data.
 */
package com.quavemex.stateorgans.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.quavemex.stateorgans.R;
import com.quavemex.stateorgans.activity.contacts.ContactSelectActivity;
import com.quavemex.stateorgans.activity.contacts.view.ContactObject;
import com.quavemex.stateorgans.activity.contacts.view.ContactSelectExtras;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/** 公电收文: the list (PageType 3), a received file (template GetReceiveFile) with its attachment, and its circulation. */
public class ReceivedFileTest extends DocumentsTestBase {

	@Test
	public void listDetailDownloadAndCirculationByTheUser() {
		// Set before any screen opens, so the read screen's signer and the picker's T_Data both
		// carry user 2.
		app.userInfo.setUser_ID(2L);
		app.userInfo.setUser_Name("李四");
		MaterialLvActivity2 a = open(MaterialLvActivity2.class,
				new Intent(app, MaterialLvActivity2.class).putExtra("PageType", MaterialLvActivity2.isReceiveFileActivity0));
		ListView lv = a.findViewById(R.id.material_lv);
		waitFor(() -> lv.getAdapter() != null);
		assertEquals(3, lv.getAdapter().getCount());
		assertEquals("关于报送党员统计数据的通知", text(item(lv, 0), R.id.material_list_item_title));
		assertEquals("市委组织部", text(item(lv, 0), R.id.material_list_item_content));
		// reduce((x, y) -> y) keeps the last matching logged request. That list request asked for
		// Typeid 5.
		assertEquals(5, server.log.stream().filter(r -> r.path.endsWith("/WebServices.ashx/GetLawLv")).reduce((x, y) -> y)
				.get().json().getAsJsonObject().get("Typeid").getAsInt());

		click(lv, 0);
		MaterialDetailForFileActivity d = next(a, MaterialDetailForFileActivity.class);
		TextView title = d.findViewById(R.id.title_tv);
		waitFor(() -> "关于报送党员统计数据的通知".equals(title.getText().toString()));
		downloadsAndOpens(d, d.findViewById(R.id.attachment_notice_lv), 0, "会议通知.txt");

		// button_tv leads from the detail to the read screen.
		d.findViewById(R.id.button_tv).performClick();
		MaterialReadForFileActivity r = next(d, MaterialReadForFileActivity.class);
		assertEquals("李四", ((TextView) r.findViewById(R.id.sign_tv)).getText().toString());
		// read_iv starts the contact picker for a result with request code 6 and passes the
		// current user id inside CONTACT_SELECTEXTRAS.
		r.findViewById(R.id.read_iv).performClick();
		IntentForResult pick = shadowOf(r).getNextStartedActivityForResult();
		assertEquals(6, pick.requestCode);
		assertEquals(ContactSelectActivity.class.getName(), pick.intent.getComponent().getClassName());
		assertEquals(2L, ((ContactObject) ((ContactSelectExtras<?>) pick.intent.getSerializableExtra("CONTACT_SELECTEXTRAS"))
				.getT_Data()).getUserId());

		ArrayList<ContactObject> chosen = new ArrayList<>();
		for (String name : new String[] { "张三", "王五" }) {
			ContactObject o = new ContactObject();
			o.setName(name);
			chosen.add(o);
		}
		// Feeding back two chosen contacts makes the read screen join their names with a
		// full-width comma, "张三，王五".
		shadowOf(r).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("SELECT_LIST", chosen));
		assertEquals("张三，王五", ((TextView) r.findViewById(R.id.read_tv)).getText().toString());
	}

	@Test
	public void aFileWhoseRecordLeavesOutTheAttachmentFlagIsListedWithoutTheIcon() {
		String title = unique("无附件标记");
		// The record has no attachment field at all. Typeid 5 matches the type the list asks for,
		// and with PublishTime now it shows at position 0.
		JsonObject m = add("materials", "{Material_id:90,Typeid:5,Title:'" + title + "',PublishTime:'" + now() + "',Department:'工委'}");
		try {
			MaterialLvActivity2 a = open(MaterialLvActivity2.class,
					new Intent(app, MaterialLvActivity2.class).putExtra("PageType", MaterialLvActivity2.isReceiveFileActivity0));
			ListView lv = a.findViewById(R.id.material_lv);
			waitFor(() -> lv.getAdapter() != null);
			assertEquals(title, text(item(lv, 0), R.id.material_list_item_title));
			assertEquals(View.GONE, item(lv, 0).findViewById(R.id.material_list_item_attachment).getVisibility());
		} finally {
			// Removing the added object in finally restores the shared materials array even if an
			// assertion fails.
			docs().getAsJsonArray("materials").remove(m);
		}
	}
}
