/*
 * Drives the incoming-document screens under Robolectric against the test server inherited from
 * DocumentsTestBase. Each test seeds rows, works the UI, then checks both what the screens show
 * and what the server stored. list() builds the list activity and waits for its first adapter.
 * search() types a title, clicks search and waits until the server has logged one more
 * /GetInComingList request and the latest dialog is closed. Because server data is shared between
 * tests, each test seeds rows under a unique() title and filters on it.
 */
package com.quavemex.stateorgans.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.quavemex.stateorgans.R;
import com.quavemex.stateorgans.entity.T_RecDocList;
import com.quavemex.stateorgans.table.RecDoc_Jieshou;
import com.quavemex.stub.StubServer;
import com.quavemex.util.constants.ComConstants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** 收文: the incoming list, signing for, registering, deleting. */
public class RecDocTest extends DocumentsTestBase {

	/**
	 * The adapter is set only after the first load completes, so reading it straight after setup()
	 * could give null.
	 */
	private RecDocListActivity list() {
		RecDocListActivity a = Robolectric.buildActivity(RecDocListActivity.class).setup().get();
		ListView lv = a.findViewById(R.id.case_list_view);
		waitFor(() -> lv.getAdapter() != null);
		return a;
	}

	private ListView search(RecDocListActivity a, String title) {
		ListView lv = a.findViewById(R.id.case_list_view);
		((EditText) a.findViewById(R.id.search_biaoti)).setText(title);
		// Taking the request count before the click makes the wait below depend on this search's
		// own request, not on an earlier one.
		long before = count("/GetInComingList");
		a.findViewById(R.id.search).performClick();
		// Both conditions are needed: the request reaching the server, and the loading dialog
		// being dismissed after the list is refilled.
		waitFor(() -> count("/GetInComingList") > before && !ShadowDialog.getLatestDialog().isShowing());
		return lv;
	}

	/**
	 * The last adapter position is the footer row, whose R.id.text holds the paging or status text
	 * rather than a document.
	 */
	private static String footer(ListView lv) {
		return text(item(lv, lv.getAdapter().getCount() - 1), R.id.text);
	}

	@Test
	public void listPagesAndFiltersByStateTitleAndDate() {
		// 21 rows is one more than a first page: the first search shows 21 adapter entries, which
		// are 20 rows plus the footer.
		String title = unique("分页收文");
		for (int i = 0; i < 21; i++)
			incoming(title, "0");
		String old = incoming(title + "旧", "0");
		// Backdating this 22nd row to 2000 keeps it outside the default date window, so the
		// searches below see only the 21 current rows.
		row("incoming", "SysGuid", old).addProperty("SendTime", "2000-01-01 08:00:00");
		RecDocListActivity a = list();
		ListView lv = search(a, title);
		// 20 rows plus the footer, which offers to load more.
		assertEquals(21, lv.getAdapter().getCount());
		assertEquals("点击加载更多", footer(lv));
		// The leading space is part of the rendered state text. Seeded state "0" shows as not yet
		// received.
		assertEquals(" 未收文", text(item(lv, 0), R.id.case_state));
		// Position 20 is the footer. Clicking its text fetches the next page, giving 21 rows plus
		// the footer, 22 entries, and the footer then reports the search as finished.
		item(lv, 20).findViewById(R.id.text).performClick();
		waitFor(() -> lv.getAdapter().getCount() == 22);
		assertEquals("检索完毕", footer(lv));

		// the older one shows once the window starts before it
		((TextView) a.findViewById(R.id.search_startdate)).setText("1999-12-31");
		// The start date stays at 1999-12-31, and the title now matches only the backdated row, so
		// the list holds 1 row plus the footer.
		search(a, title + "旧");
		assertEquals(2, lv.getAdapter().getCount());

		// With the state picker set to received, none of the seeded rows (all state "0") match, so
		// only the empty footer remains.
		a.findViewById(R.id.search_state).performClick();
		choose("已收文");
		search(a, title);
		assertEquals("暂无数据", footer(lv));
		// The last logged request is that search, and its JSON body carries Flag "1" for the
		// chosen state.
		assertEquals("1", server.log.get(server.log.size() - 1).json().getAsJsonObject().get("Flag").getAsString());
	}

	@Test
	public void signForThenRegisterWithSms() {
		String title = unique("签收收文");
		// State "0" means the row is not yet signed for, so the first click asks to sign.
		String guid = incoming(title, "0");
		RecDocListActivity a = list();
		ListView lv = search(a, title);
		// Confirming the sign-for prompt updates the row state in place and sets RecFlag to "1" on
		// the server.
		click(lv, 0);
		confirm();
		waitFor(() -> " 已收文".equals(text(item(lv, 0), R.id.case_state)));
		assertEquals("1", row("incoming", "SysGuid", guid).get("RecFlag").getAsString());

		// A click on a signed row asks to register instead and opens the registration screen with
		// the row as a RecDoc_Jieshou extra.
		click(lv, 0);
		confirm();
		AddShouWenDengJiDetailActivity reg = next(a, AddShouWenDengJiDetailActivity.class);
		assertEquals(guid, ((RecDoc_Jieshou) reg.getIntent().getSerializableExtra("RecDoc_Jieshou")).getSysGuid());
		TextView titleTx = reg.findViewById(R.id.WenJianBiaoTi).findViewById(R.id.case_tx);
		// The form's fields are filled after an asynchronous load, so the title is waited for
		// before anything else is read.
		waitFor(() -> title.equals(titleTx.getText().toString()));
		assertEquals("工委", ((TextView) reg.findViewById(R.id.LaiWenJiGuan).findViewById(R.id.case_tx)).getText().toString());
		// The full attachment list opened from registration hides its add button.
		reg.findViewById(R.id.case_more).performClick();
		MaterialFileListActivity all = next(reg, MaterialFileListActivity.class);
		assertEquals(View.GONE, all.findViewById(R.id.add_attechment).getVisibility());
		downloadsAndOpens(all, all.findViewById(R.id.attachment_notice_lv), 0, "党员信息表.txt");
		// Taking the sms count first lets the check below require exactly one new message.
		int sms = docs().getAsJsonArray("sms").size();
		((CheckBox) reg.findViewById(R.id.sms_cb)).setChecked(true);
		reg.findViewById(R.id.send).performClick();
		confirm();
		// The screen finishes only after a successful registration.
		waitFor(reg::isFinishing);
		assertEquals("登记成功！", ShadowToast.getTextOfLatestToast());
		// Registration moves RecFlag to "2" and creates a flow row keyed by the document guid,
		// with user "1" and a receipt row holding the title.
		assertEquals("2", row("incoming", "SysGuid", guid).get("RecFlag").getAsString());
		JsonObject flow = row("flows", "EfmID", guid);
		assertEquals("收文阅办", flow.get("Form").getAsString());
		assertEquals("1", flow.get("UserID").getAsString());
		assertEquals(sms + 1, docs().getAsJsonArray("sms").size());
		assertEquals(title, row("receipts", "SysGuid", guid).getAsJsonObject("Column").get("txtTitle").getAsString());
	}

	@Test
	public void deleteClosesTheDialogAndRegisteredOpensReadOnly() {
		String title = unique("删除收文");
		// State "2" rows are registered ones. Two are seeded so that one remains after the delete.
		String gone = incoming(title, "2");
		incoming(title, "2");
		RecDocListActivity a = list();
		((TextView) a.findViewById(R.id.search_state)).setText("已登记");
		ListView lv = search(a, title);
		// Two rows plus the footer.
		assertEquals(3, lv.getAdapter().getCount());
		// indexOf finds the row by guid, so the test does not depend on the list order.
		longClick(lv, indexOf(lv, gone));
		// The prompt is captured before confirming so that the test can check it was dismissed.
		Dialog ask = ShadowDialog.getLatestDialog();
		confirm();
		assertFalse(ask.isShowing());
		// One row plus the footer is left, and the server row is removed outright.
		waitFor(() -> lv.getAdapter().getCount() == 2);
		assertNull(row("incoming", "SysGuid", gone));
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());

		// a registered one opens as its document, read-only
		click(lv, 0);
		// A registered row opens the document detail marked "已处理", with the processing button
		// hidden.
		MaterialDetilActivity detail = next(a, MaterialDetilActivity.class);
		assertEquals("已处理", detail.getIntent().getStringExtra("isHandle"));
		EditText t = detail.findViewById(R.id.material_title).findViewById(R.id.case_tx);
		waitFor(() -> "关于报送党员信息的通知".equals(t.getText().toString()));
		assertEquals(View.GONE, detail.findViewById(R.id.chuli).getVisibility());
		// The detail's last request uses a query that contains efmID=IN.
		assertTrue(server.log.get(server.log.size() - 1).query.contains("efmID=IN"));
		assertNotNull(detail.findViewById(R.id.attachment_notice_lv));
	}

	@Test
	public void registeringWhenTheFormDidNotLoadSaysSoAndStays() {
		RecDoc_Jieshou doc = new RecDoc_Jieshou();
		// State "1" is a signed row, the state from which registration is offered.
		doc.setSysGuid(incoming(unique("未载入收文"), "1"));
		// Starting a server on port 0 and stopping it at once yields a base URL with nothing
		// listening, so the form load fails.
		StubServer gone = StubServer.start(0);
		gone.stop();
		ComConstants.IPADDRESSForOA = gone.base();
		AddShouWenDengJiDetailActivity reg = open(AddShouWenDengJiDetailActivity.class,
				new Intent(app, AddShouWenDengJiDetailActivity.class).putExtra("RecDoc_Jieshou", doc));
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		// The address is restored before sending. Even so, the send shows the network-error toast
		// and the screen stays open.
		ComConstants.IPADDRESSForOA = server.base();
		// Counting toasts first lets the wait fire on a new toast rather than an earlier one.
		int toasts = ShadowToast.shownToastCount();
		reg.findViewById(R.id.send).performClick();
		confirm();
		waitFor(() -> ShadowToast.shownToastCount() > toasts && !ShadowDialog.getLatestDialog().isShowing());
		assertEquals("联网异常，请重试！", ShadowToast.getTextOfLatestToast());
		assertFalse(reg.isFinishing());
	}

	/**
	 * The loop stops before the last position because that is the footer. A missing guid fails the
	 * test with that guid in the message.
	 */
	private static int indexOf(ListView lv, String guid) {
		for (int i = 0; i < lv.getAdapter().getCount() - 1; i++)
			if (guid.equals(((T_RecDocList) lv.getAdapter().getItem(i)).getSysGuid()))
				return i;
		throw new AssertionError("no row " + guid);
	}
}
