/*
 * Tests the receipt screen reached from MaterialListActivity. A read-only copy is marked read, and
 * a circulation copy is passed to persons picked in ChoosePersonActivity. receipt() opens the flow
 * list, clicks the row with the given title and waits until the detail has loaded that title.
 * search() clicks search in the person chooser and waits until the dialog is gone and the list
 * holds exactly the expected count. Outcomes are checked in the server's flows, receipts and sms
 * arrays.
 */
package com.quavemex.stateorgans.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.quavemex.stateorgans.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** 收文阅办: mark read, or circulate to persons chosen by department, group and name. */
public class ReceiptTest extends DocumentsTestBase {

	/** The receipt screen as the flow list opens it for the row titled title. */
	private MaterialReceiveDetilActivity receipt(String title) {
		// The list adapter appears only after the flow list loads, so the row lookup waits for it.
		MaterialListActivity a = Robolectric.buildActivity(MaterialListActivity.class).setup().get();
		ListView lv = a.findViewById(R.id.case_list_view);
		waitFor(() -> lv.getAdapter() != null);
		click(lv, find(lv, title));
		MaterialReceiveDetilActivity r = next(a, MaterialReceiveDetilActivity.class);
		TextView t = r.findViewById(R.id.WenJianBiaoTi).findViewById(R.id.case_tx);
		// The detail fills its fields asynchronously. Waiting for the title ensures the buttons
		// and lists below reflect the loaded flow.
		waitFor(() -> title.equals(t.getText().toString()));
		return r;
	}

	private static ListView search(ChoosePersonActivity c, int expected) {
		ListView lv = c.findViewById(R.id.person_list_view);
		c.findViewById(R.id.search_btn).performClick();
		// The wait ends only when the count matches, so a filter that returns the wrong rows makes
		// waitFor time out.
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing() && lv.getAdapter().getCount() == expected);
		return lv;
	}

	@Test
	public void readCopyIsMarkedRead() {
		String title = unique("阅件");
		// With true the flow is a read copy, whose send button reads "已  阅" and marks the flow
		// read instead of circulating it.
		String flow = receiptFlow(title, true);
		MaterialReceiveDetilActivity r = receipt(title);
		assertEquals("已  阅", ((TextView) r.findViewById(R.id.send)).getText().toString());
		r.findViewById(R.id.send).performClick();
		confirm();
		waitFor(r::isFinishing);
		assertEquals("已阅", ShadowToast.getTextOfLatestToast());
		// Marking read sets HandleFlag "1". The second history entry of the receipt records the
		// read state.
		assertEquals("1", row("flows", "FlowCtrlID", flow).get("HandleFlag").getAsString());
		String guid = row("flows", "FlowCtrlID", flow).get("EfmID").getAsString();
		assertEquals("已阅", history("receipts", "SysGuid", guid).get(1).getAsJsonObject().get("ProStateName").getAsString());
	}

	@Test
	public void circulateToPersonsChosenByDepartmentGroupAndName() {
		String title = unique("传阅件");
		// With false, pressing send opens the person chooser for circulation.
		String flow = receiptFlow(title, false);
		MaterialReceiveDetilActivity r = receipt(title);
		ListView files = r.findViewById(R.id.attachment_notice_lv);
		assertEquals("党员信息表.txt(附件)", text(item(files, 0), R.id.file_name));
		assertEquals(1, ((ListView) r.findViewById(R.id.process_list_view)).getCount());
		r.findViewById(R.id.case_more).performClick();
		MaterialFileListActivity all = next(r, MaterialFileListActivity.class);
		downloadsAndOpens(all, all.findViewById(R.id.attachment_notice_lv), 0, "党员信息表.txt");
		r.findViewById(R.id.send).performClick();
		// The intent is peeked, not consumed, so next() can still build the chooser and the same
		// intent can carry the result back later.
		Intent toChoose = shadowOf(r).peekNextStartedActivity();
		ChoosePersonActivity c = next(r, ChoosePersonActivity.class);
		assertEquals(flow, c.getIntent().getStringExtra("FlowCtrlID"));
		ListView lv = c.findViewById(R.id.person_list_view);
		// Unfiltered, the chooser lists two persons.
		waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 2);
		// Sending with nobody ticked only toasts and stays on the screen.
		c.findViewById(R.id.send).performClick();
		assertEquals("请先选择传阅人！", ShadowToast.getTextOfLatestToast());

		// The department, group and keyword filters combine. 组织部 alone gives 李四, adding 宣传组 keeps
		// one, and adding the keyword 张 leaves none.
		c.findViewById(R.id.search_dept).performClick();
		choose("组织部");
		assertEquals("李四", text(item(search(c, 1), 0), R.id.case_name));
		c.findViewById(R.id.search_qunzu).performClick();
		choose("宣传组");
		search(c, 1);
		((EditText) c.findViewById(R.id.search_keyvalue)).setText("张");
		search(c, 0);
		((EditText) c.findViewById(R.id.search_keyvalue)).setText("");
		// The keyword is cleared and the department is reset to 所有, so only the group 党组 filters,
		// giving both persons.
		c.findViewById(R.id.search_dept).performClick();
		choose("所有");
		c.findViewById(R.id.search_qunzu).performClick();
		choose("党组");
		search(c, 2);
		((CheckBox) c.findViewById(R.id.all_cb)).setChecked(true);
		((CheckBox) c.findViewById(R.id.sms_cb)).setChecked(true);
		int sms = docs().getAsJsonArray("sms").size();
		c.findViewById(R.id.send).performClick();
		confirm();
		waitFor(c::isFinishing);
		// The chooser returns result code 888 on success.
		assertEquals(888, shadowOf(c).getResultCode());
		assertEquals("已传阅给2人", ShadowToast.getTextOfLatestToast());
		assertEquals("1", row("flows", "FlowCtrlID", flow).get("HandleFlag").getAsString());
		String guid = row("flows", "FlowCtrlID", flow).get("EfmID").getAsString();
		List<String> copies = new ArrayList<>();
		// Circulated copies are the flows of the same document that carry a Read field. Here there
		// is one per chosen user, in the order "1", "2".
		for (JsonElement e : docs().getAsJsonArray("flows")) {
			JsonObject f = e.getAsJsonObject();
			if (guid.equals(f.get("EfmID").getAsString()) && f.has("Read"))
				copies.add(f.get("UserID").getAsString());
		}
		assertEquals(List.of("1", "2"), copies);
		assertEquals(sms + 2, docs().getAsJsonArray("sms").size());

		// Delivering 888 to the receipt screen through the saved intent closes it too.
		shadowOf(r).receiveResult(toChoose, 888, null);
		assertTrue(r.isFinishing());
	}
}
