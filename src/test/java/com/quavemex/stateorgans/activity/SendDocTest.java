/*
 * Tests the outgoing-document list, sending a finished document to chosen organisations, and
 * deleting. finished() seeds a done docs row with the given IsSend flag and returns its EfmID.
 * search() types a title, clicks search and waits for a new /GetSendList request and the closed
 * dialog. The send test checks the organisation chooser across a failed and a working opening,
 * then checks the IsSend flag and the incoming rows created on the server. The delete test checks
 * that the footer ignores long presses and that deletion only flags the row.
 */
package com.quavemex.stateorgans.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.quavemex.stateorgans.R;
import com.quavemex.stub.StubServer;
import com.quavemex.util.constants.ComConstants;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** 对外发文: the list of finished documents, sending one to organisations, deleting. */
public class SendDocTest extends DocumentsTestBase {

	/**
	 * IsSend "0" is unsent and "1" is sent. The title goes into Column.txtTitle, which the list's
	 * title search matches.
	 */
	private static String finished(String title, String isSend) {
		String id = unique("S");
		add("docs", "{EfmID:'" + id + "',Applicant:1,AppDate:'" + now() + "',Done:true,DoneDate:'" + now() + "',IsSend:'"
				+ isSend + "',Column:{txtTitle:'" + title + "',txtnumber:'机工发〔9〕号',txtSendOrgan:'工委'},History:[]}");
		return id;
	}

	private ListView search(SendDocListActivity a, String title) {
		ListView lv = a.findViewById(R.id.case_list_view);
		((EditText) a.findViewById(R.id.search_biaoti)).setText(title);
		// Counting before the click ties the wait to this search's own request.
		long before = count("/GetSendList");
		a.findViewById(R.id.search).performClick();
		waitFor(() -> count("/GetSendList") > before && !ShadowDialog.getLatestDialog().isShowing());
		return lv;
	}

	private SendDocListActivity list() {
		SendDocListActivity a = Robolectric.buildActivity(SendDocListActivity.class).setup().get();
		// The adapter is set only after the first load.
		waitFor(() -> ((ListView) a.findViewById(R.id.case_list_view)).getAdapter() != null);
		return a;
	}

	@Test
	public void openAFinishedDocumentAndSendItToChosenOrganisations() {
		String title = unique("待发公文");
		String efmId = finished(title, "0");
		SendDocListActivity a = list();
		ListView lv = search(a, title);
		// One row plus the footer.
		assertEquals(2, lv.getAdapter().getCount());
		assertEquals(" 未发文", text(item(lv, 0), R.id.case_state));
		click(lv, 0);
		MaterialDetilActivity detail = next(a, MaterialDetilActivity.class);
		assertEquals(efmId, detail.getIntent().getStringExtra("EfmID"));
		EditText t = detail.findViewById(R.id.material_title).findViewById(R.id.case_tx);
		waitFor(() -> title.equals(t.getText().toString()));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.send).getVisibility());
		detail.findViewById(R.id.send).performClick();
		// Peeked, not consumed, so the intent can open the chooser twice and later carry the
		// result back to the detail.
		Intent toOrgs = shadowOf(detail).peekNextStartedActivity();
		// an opening whose org sync fails leaves the built-in organisations; the next one lists them once
		StubServer gone = StubServer.start(0);
		gone.stop();
		ComConstants.IPADDRESSForOA = gone.base();
		open(ChooseOrgActivity.class, toOrgs);
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		// The address is restored before next() opens a second chooser from the same pending
		// intent.
		ComConstants.IPADDRESSForOA = server.base();
		ChooseOrgActivity choose = next(detail, ChooseOrgActivity.class);
		assertEquals(efmId, choose.getIntent().getStringExtra("EfmID"));

		// the 15 built-in organisations plus the ones synced from the server
		ListView orgs = choose.findViewById(R.id.person_list_view);
		// 19 is the 15 built-in organisations plus 4 from the server, each listed once despite the
		// earlier failed opening.
		waitFor(() -> orgs.getAdapter() != null && orgs.getAdapter().getCount() == 19);
		// Sending with nothing chosen only toasts.
		choose.findViewById(R.id.send).performClick();
		assertEquals("请先选择部门！", ShadowToast.getTextOfLatestToast());
		((EditText) choose.findViewById(R.id.search_keyvalue)).setText("团");
		choose.findViewById(R.id.search_btn).performClick();
		// Searching for 团 narrows the list to 5 entries.
		waitFor(() -> orgs.getAdapter().getCount() == 5);
		((CheckBox) choose.findViewById(R.id.all_cb)).setChecked(true);
		// Ticking all switches each row's choose marker to the choosed drawable, checked here on
		// position 3.
		assertEquals(R.drawable.choosed, shadowOf(item(orgs, 3).findViewById(R.id.case_choose).getBackground())
				.getCreatedFromResId());
		choose.findViewById(R.id.send).performClick();
		confirm();
		waitFor(choose::isFinishing);
		// 8888 is the success result. The document's IsSend becomes "1".
		assertEquals(8888, shadowOf(choose).getResultCode());
		assertEquals("公文发送成功！", ShadowToast.getTextOfLatestToast());
		assertEquals("1", row("docs", "EfmID", efmId).get("IsSend").getAsString());
		// Sending creates one incoming row per receiving organisation with this EfmID. The list
		// checks the OrgIDs in server order.
		List<String> to = new ArrayList<>();
		for (JsonElement e : docs().getAsJsonArray("incoming"))
			if (efmId.equals(e.getAsJsonObject().get("EfmID").getAsString()))
				to.add(e.getAsJsonObject().get("OrgID").getAsString());
		assertEquals(List.of("01", "0101", "0102", "0401"), to);

		// the document's screen closes on that result
		shadowOf(detail).receiveResult(toOrgs, 8888, null);
		assertTrue(detail.isFinishing());
	}

	@Test
	public void deleteAndFilterBySentState() {
		String title = unique("删发文");
		String unsent = finished(title, "0");
		finished(title, "1");
		SendDocListActivity a = list();
		ListView lv = search(a, title);
		// The default filter shows only the unsent row, plus the footer.
		assertEquals(2, lv.getAdapter().getCount());
		// a long press on the footer asks nothing
		Dialog last = ShadowDialog.getLatestDialog();
		longClick(lv, 1);
		assertEquals(last, ShadowDialog.getLatestDialog());

		longClick(lv, 0);
		Dialog ask = ShadowDialog.getLatestDialog();
		confirm();
		assertFalse(ask.isShowing());
		// Only the footer remains. The server row is kept with Deleted set to true, not removed.
		waitFor(() -> lv.getAdapter().getCount() == 1);
		JsonObject doc = row("docs", "EfmID", unsent);
		assertTrue(doc.get("Deleted").getAsBoolean());

		// Switching the filter to sent shows the other seeded row.
		a.findViewById(R.id.search_state).performClick();
		choose("已发文");
		search(a, title);
		assertEquals(2, lv.getAdapter().getCount());
		assertEquals(" 已发文", text(item(lv, 0), R.id.case_state));
	}
}
