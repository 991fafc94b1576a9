/*
 * Exercises the contacts feature. It covers the home screen's choice between two contacts
 * activities and the first and incremental sync of staff and party contacts into the local
 * database. It also covers the pinyin-ordered staff list with its alphabet bar, the party list
 * grouped by department, search, dialing and texting, the contact picker used by other screens,
 * and the caller-ID overlay driven by phone-state broadcasts. open() sets the exchange user and
 * waits until the NEEDSHOW preference is true and the staff adapter exists, which marks the first
 * sync as done. Helpers render lists as joined strings, so one assertEquals checks both order and
 * content.
 */
package com.quavemex.stateorgans.activity.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quavemex.stateorgans.R;
import com.quavemex.stateorgans.StubTestBase;
import com.quavemex.stateorgans.activity.contacts.view.ContactAlphaSelectAdapter;
import com.quavemex.stateorgans.activity.contacts.view.ContactObject;
import com.quavemex.stateorgans.activity.contacts.view.ContactSelectExtras;
import com.quavemex.stateorgans.activity.login.HomeActivity;
import com.quavemex.stateorgans.datamanager.SharedConfiger;
import com.quavemex.stateorgans.entity.T_Department;
import com.quavemex.stateorgans.entity.T_MEM_Users;
import com.quavemex.stateorgans.entity.T_PTM_Contact;
import com.quavemex.stub.StubServer;
import com.quavemex.util.constants.ComConstants;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

public class ContactsTest extends StubTestBase {

	/**
	 * The 27 sections of the alphabet bar in top-to-bottom order: '#' first, then A to Z.
	 */
	private static final String LETTERS = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ";

	/** Opens the contacts as the logged-in user 1 and waits until the first sync has landed. */
	private MainContactActivity open() {
		// Set before setup(), because the activity starts its sync as it is created.
		app.qxtExchange.userId = 1;
		MainContactActivity a = Robolectric.buildActivity(MainContactActivity.class).setup().get();
		// NEEDSHOW turns true only after a successful first sync. The failing-sync test shows it
		// stays false otherwise.
		waitFor(() -> SharedConfiger.getBoolean(a, "NEEDSHOW") && staff(a).getAdapter() != null);
		return a;
	}

	private static ListView staff(Activity a) {
		return a.findViewById(R.id.contacts_list_view);
	}

	/**
	 * Reads the adapter's items in order, so the result reflects both filtering and sorting.
	 */
	private static String names(ListView l) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < l.getAdapter().getCount(); i++)
			sb.append(i == 0 ? "" : ",").append(((T_MEM_Users) l.getAdapter().getItem(i)).get_UserName());
		return sb.toString();
	}

	/** "group:child,child;group:..." of the party contacts shown. */
	private static String groups(ExpandableListView v) {
		// Each group is written as the department name followed by its remark (a head count such
		// as "2人"), a colon, then its children's names.
		ExpandableListAdapter ad = v.getExpandableListAdapter();
		StringBuilder sb = new StringBuilder();
		for (int g = 0; g < ad.getGroupCount(); g++) {
			T_Department d = (T_Department) ad.getGroup(g);
			sb.append(g == 0 ? "" : ";").append(d.getDepartment_Name()).append(d.getRemark()).append(':');
			for (int c = 0; c < ad.getChildrenCount(g); c++)
				sb.append(c == 0 ? "" : ",").append(((T_PTM_Contact) ad.getChild(g, c)).get_UserName());
		}
		return sb.toString();
	}

	/**
	 * Aims at the middle of the letter's slot. For 'W' at index 23 of 27 the y value is height ×
	 * 23.5 / 27.
	 */
	private static void touchLetter(View bar, char letter, int action) {
		float y = bar.getHeight() * (LETTERS.indexOf(letter) + 0.5f) / LETTERS.length();
		// MotionEvent.obtain takes downTime, eventTime, action, x, y and metaState. x = 5 lies
		// inside the bar.
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 5, y, 0));
	}

	/**
	 * Typing filters the list without a search click, so the caller passes the condition that
	 * shows the filter has been applied.
	 */
	private void search(Activity a, String text, java.util.function.BooleanSupplier shown) {
		((EditText) a.findViewById(R.id.search_et)).setText(text);
		waitFor(shown);
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	@Test
	public void homeOpensContactsScreenChosenByIsJGGW() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		// ll3 is clicked before rl_txl is used.
		home.findViewById(R.id.ll3).performClick();
		home.findViewById(R.id.rl_txl).performClick();
		// With IsJGGW unset, the home screen opens MainContactActivity. After IsJGGW is saved as
		// true, the same click opens MainContactJGGWActivity.
		assertEquals(MainContactActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		SharedConfiger.saveBoolean(home, "IsJGGW", true);
		home.findViewById(R.id.rl_txl).performClick();
		assertEquals(MainContactJGGWActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

		// the JGGW staff list puts its listed leaders (UserId 114) first
		app.qxtExchange.userId = 1;
		MainContactJGGWActivity j = Robolectric.buildActivity(MainContactJGGWActivity.class).setup().get();
		waitFor(() -> staff(j).getAdapter() != null && staff(j).getAdapter().getCount() == 6);
		assertEquals("马丽,安娜,陈明,刘洋,王五,张三", names(staff(j)));
	}

	@Test
	public void openSyncsThenListsStaffByPinyinWithAlphabetBar() {
		MainContactActivity a = open();
		// the loading dialog was shown for the first sync and is gone now
		assertEquals(1, ShadowDialog.getShownDialogs().size());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// All 8 users and 4 party contacts reach the database, though only 6 users are listed
		// below.
		assertEquals(8, app.dbHelper.queryForListBySql("select * from T_MEM_Users", null, T_MEM_Users.class).size());
		assertEquals(4, app.dbHelper.queryForListBySql("select * from T_PTM_Contact", null, T_PTM_Contact.class).size());

		// office staff only (李四 is not), deleted ones (周八) hidden, by Spell; the row shows the decoded number
		ListView l = staff(a);
		// childCount > 1 waits until rows are laid out, so getChildAt(1) is a real row.
		waitFor(() -> l.getAdapter().getCount() == 6 && l.getChildCount() > 1);
		assertEquals("安娜,陈明,刘洋,马丽,王五,张三", names(l));
		View row = l.getChildAt(1);
		assertEquals("陈明", text(row, R.id.name_tv));
		assertEquals("13300000006", text(row, R.id.phone_tv));
		assertEquals("组织部", text(row, R.id.department_tv));
		assertEquals("科长", text(row, R.id.departmentdetil_tv));

		View bar = a.findViewById(R.id.alphabetButton);
		// Pressing 'W' shows the letter in the section toast and selects position 4 (王五). Moving
		// to 'M' selects 3 (马丽). Lifting hides the toast.
		touchLetter(bar, 'W', MotionEvent.ACTION_DOWN);
		assertEquals("W", text(a.findViewById(R.id.details), R.id.section_toast_text));
		assertEquals(View.VISIBLE, a.findViewById(R.id.section_toast_layout).getVisibility());
		assertEquals(4, l.getSelectedItemPosition());
		touchLetter(bar, 'M', MotionEvent.ACTION_MOVE);
		assertEquals(3, l.getSelectedItemPosition());
		touchLetter(bar, 'M', MotionEvent.ACTION_UP);
		assertEquals(View.GONE, a.findViewById(R.id.section_toast_layout).getVisibility());
	}

	@Test
	public void laterOpenSyncsOnlyChangesWithoutDialog() {
		open();
		// ModifyDate in 2030 makes the row newer than anything synced before.
		JsonObject added = JsonParser.parseString("{\"id\": 30, \"UserId\": 30, \"UserName\": \"黄河\", \"DepartmentID\": 10, "
				+ "\"DepartmentName\": \"办公室\", \"IsOffice\": \"Yes\", \"TelePhone\": \"\", \"Spell\": \"HH\", \"State\": 0, "
				+ "\"ModifyDate\": \"2030-01-01 00:00:00\"}").getAsJsonObject();
		// Added to the shared server table and removed in finally, so other tests keep 6 staff.
		server.array("T_MEM_Users").add(added);
		try {
			int dialogs = ShadowDialog.getShownDialogs().size();
			MainContactActivity b = Robolectric.buildActivity(MainContactActivity.class).setup().get();
			ListView l = staff(b);
			waitFor(() -> l.getAdapter() != null && l.getAdapter().getCount() == 7);
			// No new dialog: a later opening syncs quietly.
			assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
			StubServer.Request last = server.log.get(server.log.size() - 1);
			// last.body is the assertion message, so a failure prints the request. The body
			// carries ModifyDate "2015-05-02 10:30:00".
			assertTrue(last.body, last.body.contains("\"ModifyDate\":\"2015-05-02 10:30:00\""));
			// 黄河, spelled HH, sorts between 陈明 and 刘洋.
			assertEquals("安娜,陈明,黄河,刘洋,马丽,王五,张三", names(l));
		} finally {
			server.array("T_MEM_Users").remove(added);
		}
	}

	@Test
	public void failedFirstSyncClosesDialogAndTriesAgainNextTime() {
		// Port 1 on loopback has nothing listening, so the first sync fails.
		ComConstants.IPADDRESS = "http://127.0.0.1:1";
		app.qxtExchange.userId = 1;
		MainContactActivity a = Robolectric.buildActivity(MainContactActivity.class).setup().get();
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing() && staff(a).getAdapter() != null);
		// NEEDSHOW stays false, so the next opening runs the first sync again with its dialog. The
		// list is empty and shows "暂无数据".
		assertFalse(SharedConfiger.getBoolean(a, "NEEDSHOW"));
		assertEquals(0, staff(a).getAdapter().getCount());
		assertEquals("暂无数据", text(a.findViewById(R.id.details), R.id.tv_emptyview));
	}

	@Test
	public void partyContactsGroupedByDepartmentToggleWithList() {
		MainContactActivity a = open();
		// btn_list toggles between the department list and the party list. The title text shows
		// which one is active.
		a.findViewById(R.id.btn_list).performClick();
		assertEquals("党群通讯录", text(a.findViewById(R.id.details), R.id.titletext));
		waitFor(() -> a.findViewById(R.id.expdlist_contact) != null
				&& ((ExpandableListView) a.findViewById(R.id.expdlist_contact)).getExpandableListAdapter() != null);
		ExpandableListView ex = a.findViewById(R.id.expdlist_contact);
		waitFor(() -> ex.getExpandableListAdapter().getGroupCount() == 2);
		// departments by OrderSort, people by SortNumber descending
		assertEquals("机关党委2人:张三,赵六;纪检组2人:孙七,钱九", groups(ex));

		// a party contact opens the detail with the party duty as job
		ex.expandGroup(0);
		// Children are laid out only after the group expands. The header is child view 0, so view
		// 2 is the group's second person, 赵六.
		waitFor(() -> ex.getChildCount() >= 3);
		ex.performItemClick(ex.getChildAt(2), 2, 0);
		Intent detail = shadowOf(a).getNextStartedActivity();
		assertEquals("T_PTM_Contact", detail.getStringExtra("CONTACT_TYPE"));
		T_MEM_Users obj = (T_MEM_Users) detail.getSerializableExtra("ContactObject");
		assertEquals("赵六", obj.get_UserName());
		// A party contact opens as T_PTM_Contact, with the party duty "委员" as its job.
		assertEquals("委员", obj.get_Job());

		a.findViewById(R.id.btn_list).performClick();
		assertEquals("部门通讯录", text(a.findViewById(R.id.details), R.id.titletext));
		// Toggling back restores the staff list with all 6 rows.
		waitFor(() -> staff(a) != null && staff(a).getAdapter() != null && staff(a).getAdapter().getCount() == 6);
	}

	@Test
	public void searchByNameOrPinyinInBothLists() {
		MainContactActivity a = open();
		View searchBar = a.findViewById(R.id.search_lin);
		a.findViewById(R.id.imbtn_search).performClick();
		assertEquals(View.VISIBLE, searchBar.getVisibility());
		ListView l = staff(a);
		// Search matches pinyin initials (cm gives 陈明) as well as characters in names.
		search(a, "cm", () -> "陈明".equals(names(l)));
		search(a, "刘", () -> "刘洋".equals(names(l)));
		// the letter bar follows the rows shown
		search(a, "l", () -> "刘洋,马丽".equals(names(l)));
		touchLetter(a.findViewById(R.id.alphabetButton), 'M', MotionEvent.ACTION_DOWN);
		assertEquals(1, l.getSelectedItemPosition());
		// With no match the empty view shows "暂无数据".
		search(a, "xyz", () -> l.getAdapter().getCount() == 0);
		TextView empty = a.findViewById(R.id.tv_emptyview);
		assertEquals("暂无数据", empty.getText().toString());
		assertEquals(View.VISIBLE, empty.getVisibility());

		a.findViewById(R.id.btn_list).performClick();
		waitFor(() -> a.findViewById(R.id.expdlist_contact) != null
				&& ((ExpandableListView) a.findViewById(R.id.expdlist_contact)).getExpandableListAdapter() != null);
		ExpandableListView ex = a.findViewById(R.id.expdlist_contact);
		a.findViewById(R.id.imbtn_search).performClick();
		// In the party list the department head count follows the filter, so "sq" gives 纪检组 with
		// 1人. A department name such as 纪检 keeps all of its members.
		search(a, "sq", () -> "纪检组1人:孙七".equals(groups(ex)));
		search(a, "纪检", () -> "纪检组2人:孙七,钱九".equals(groups(ex)));
		search(a, "xyz", () -> ex.getExpandableListAdapter().getGroupCount() == 0);
		assertEquals(View.VISIBLE, a.findViewById(R.id.tv_emptyview).getVisibility());
	}

	@Test
	public void detailAndRowsCallAndTextTheDecodedNumber() {
		MainContactActivity a = open();
		ListView l = staff(a);
		waitFor(() -> l.getChildCount() > 1);
		// a row without number toasts, one with a number dials and texts it
		l.getChildAt(0).findViewById(R.id.phone_iv).performClick();
		assertEquals("手机号不存在", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(a).getNextStartedActivity());
		l.getChildAt(1).findViewById(R.id.phone_iv).performClick();
		Intent dial = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:13300000006", dial.getDataString());
		l.getChildAt(1).findViewById(R.id.message_iv).performClick();
		assertEquals("smsto:13300000006", shadowOf(a).getNextStartedActivity().getDataString());

		l.performItemClick(l.getChildAt(1), 1, 1);
		Intent open = shadowOf(a).getNextStartedActivity();
		assertEquals("T_MEM_Users", open.getStringExtra("CONTACT_TYPE"));
		// The detail is built from the captured intent, because Robolectric does not start it on
		// its own.
		ContactDetailActivity d = Robolectric.buildActivity(ContactDetailActivity.class, open).setup().get();
		assertEquals("陈明", text(d.getWindow().getDecorView(), R.id.user_name_tv));
		assertEquals("组织部", text(d.getWindow().getDecorView(), R.id.department_tv));
		assertEquals("科长", text(d.getWindow().getDecorView(), R.id.user_post_tv));
		ViewGroupRows rows = new ViewGroupRows(d.findViewById(R.id.ll_info));
		// The e-mail row is present with an empty value.
		assertEquals("13300000006|手机;0931-8800006|办公电话;0931-8800106|传真;|邮箱;100006|QQ", rows.toString());
		// With CALL_PHONE granted, the detail's mobile row calls directly with ACTION_CALL,
		// whereas the list row used ACTION_DIAL.
		shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
		rows.row(0).performClick();
		dial = shadowOf(d).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, dial.getAction());
		assertEquals("tel:13300000006", dial.getDataString());
		rows.row(0).findViewById(R.id.im_right).performClick();
		Intent sms = shadowOf(d).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("smsto:13300000006", sms.getDataString());
		rows.row(1).performClick();
		assertEquals("tel:0931-8800006", shadowOf(d).getNextStartedActivity().getDataString());
		// The office-phone row dials but hides its text icon.
		assertEquals(View.GONE, rows.row(1).findViewById(R.id.im_right).getVisibility());

		// 安娜 has no number: the detail toasts instead of dialing
		l.performItemClick(l.getChildAt(0), 0, 0);
		ContactDetailActivity none = Robolectric.buildActivity(ContactDetailActivity.class, shadowOf(a).getNextStartedActivity())
				.setup().get();
		new ViewGroupRows(none.findViewById(R.id.ll_info)).row(0).findViewById(R.id.im_right).performClick();
		assertEquals("手机号不存在", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(none).getNextStartedActivity());
	}

	/** The detail rows: "value|label;..." */
	private static class ViewGroupRows {
		/**
		 * The detail's info container. Each child is a row with a value (top_tv) and a label
		 * (bottom_tv).
		 */
		final android.view.ViewGroup g;

		ViewGroupRows(android.view.ViewGroup g) {
			this.g = g;
		}

		View row(int i) {
			return g.getChildAt(i);
		}

		/**
		 * Renders "value|label" per row joined by ";" for a single order-sensitive comparison.
		 */
		@Override
		public String toString() {
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < g.getChildCount(); i++)
				sb.append(i == 0 ? "" : ";").append(text(row(i), R.id.top_tv)).append('|').append(text(row(i), R.id.bottom_tv));
			return sb.toString();
		}
	}

	/** The extras MaterialReadForFileActivity passes, for the given asking user. */
	private Intent selectIntent(int mode, int selectMode, long userId, ArrayList<Long> selected) throws Exception {
		// The user is set and the tables are filled before the picker is built, so it finds local
		// data to show.
		app.qxtExchange.userId = 1;
		app.qxtExchange.UpdateTablesData();
		ContactSelectExtras<ContactObject> extras = new ContactSelectExtras<ContactObject>();
		extras.setT_Contact_Mode(mode);
		extras.setT_Contact_Select_Mode(selectMode);
		// The function name becomes the request path; the selection test sees GET
		// /WebServices.ashx/setSponsor.
		extras.setT_FunctionName("setSponsor");
		extras.setT_TemplateId(8);
		extras.setSelected_list(selected);
		ContactObject ob = new ContactObject();
		// The asking user's id is sent as userId in that request. User 99 leaves the screen unable
		// to confirm.
		ob.setUserId(userId);
		extras.setT_Data(ob);
		return new Intent(app, ContactSelectActivity.class).putExtra("CONTACT_SELECTEXTRAS", extras);
	}

	/**
	 * Renders id, name and first phone number per contact. The rendering fails on a contact whose
	 * phone list is empty.
	 */
	private static String picked(List<ContactObject> list) {
		StringBuilder sb = new StringBuilder();
		for (ContactObject o : list)
			sb.append(sb.length() == 0 ? "" : ",").append(o.getUserId()).append(o.getName()).append(o.getPhone().get(0));
		return sb.toString();
	}

	@Test
	public void selectContactsByDepartmentForTheCaller() throws Exception {
		// a manager may choose anyone ("show all"): every department of the staff table, numbers decoded
		ContactSelectActivity s = Robolectric.buildActivity(ContactSelectActivity.class,
				selectIntent(2, 8, 1, new ArrayList<Long>())).setup().get();
		ExpandableListView ex = s.findViewById(R.id.expdlist_contact);
		waitFor(() -> ex.getExpandableListAdapter() != null);
		StubServer.Request req = server.log.get(server.log.size() - 1);
		assertEquals("GET /WebServices.ashx/setSponsor", req.method + " " + req.path);
		assertEquals(1, req.json().getAsJsonObject().get("userId").getAsInt());
		assertEquals(View.VISIBLE, s.findViewById(R.id.rl_group).getVisibility());
		ExpandableListAdapter ad = ex.getExpandableListAdapter();
		assertEquals(2, ad.getGroupCount());
		assertEquals("组织部", ((T_Department) ad.getGroup(1)).getDepartment_Name());
		assertEquals("3人", ((T_Department) ad.getGroup(1)).getRemark());
		assertEquals("4人", ((T_Department) ad.getGroup(0)).getRemark());

		// the department box selects all its people, one more is ticked by hand
		ad.getGroupView(1, false, null, ex).findViewById(R.id.ckb_select).performClick();
		ex.expandGroup(0);
		ad.getChildView(0, 1, false, null, ex).findViewById(R.id.ckb_select).performClick();
		s.findViewById(R.id.btn_sure).performClick();
		assertTrue(s.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(s).getResultCode());
		ArrayList<ContactObject> list = shadowOf(s).getResultIntent().getParcelableArrayListExtra("SELECT_LIST");
		// The result lists 马丽 first, then the department's three, each with a decoded number.
		assertEquals("114马丽13400000114,6陈明13300000006,2李四13900000002,9刘洋13100000009", picked(list));
	}

	@Test
	public void confirmAfterTheChoiceWasRefusedKeepsTheScreen() throws Exception {
		ContactSelectActivity s = Robolectric.buildActivity(ContactSelectActivity.class,
				selectIntent(2, 8, 99, new ArrayList<Long>())).setup().get();
		// After the request for user 99 the loading dialog closes, and confirming leaves the
		// screen open.
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		s.findViewById(R.id.btn_sure).performClick();
		assertFalse(s.isFinishing());
	}

	@Test
	public void selectOneFromListOfOwnDepartment() throws Exception {
		ArrayList<Long> preset = new ArrayList<Long>();
		preset.add(6L);
		// Mode 4 with select mode 7 for user 2 lists only that user's department, 3 people. Preset
		// id 6 comes back ticked.
		ContactSelectActivity s = Robolectric.buildActivity(ContactSelectActivity.class, selectIntent(4, 7, 2, preset))
				.setup().get();
		ListView l = s.findViewById(R.id.contacts_list_view);
		waitFor(() -> l.getAdapter() != null && l.getChildCount() == 3);
		ContactAlphaSelectAdapter ad = (ContactAlphaSelectAdapter) l.getAdapter();
		// a non-manager gets the staff of his department only; the preset one comes checked
		assertEquals("6陈明13300000006", picked(ad.getSlect_list()));
		assertEquals(3, ad.getCount());

		// single select: ticking another one unticks the first
		l.getChildAt(2).findViewById(R.id.ckb_select).performClick();
		assertEquals("9刘洋13100000009", picked(ad.getSlect_list()));
		l.getChildAt(2).findViewById(R.id.ckb_select).performClick();
		s.findViewById(R.id.btn_sure).performClick();
		assertEquals("请选择联系人", ShadowToast.getTextOfLatestToast());
		assertFalse(s.isFinishing());
		// The rows are redrawn after the toast, so the test waits for three children before
		// touching one.
		waitFor(() -> l.getChildCount() == 3);
		l.getChildAt(1).findViewById(R.id.ckb_select).performClick();
		s.findViewById(R.id.btn_sure).performClick();
		assertEquals("2李四13900000002",
				picked(shadowOf(s).getResultIntent().<ContactObject>getParcelableArrayListExtra("SELECT_LIST")));
	}

	@Test
	public void callerIdShowsTheContactOfARingingNumber() throws Exception {
		app.qxtExchange.userId = 1;
		app.qxtExchange.UpdateTablesData();
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CALL_LOG);
		// Cleared so the wait below sees the manager that the receiver registers on this
		// broadcast.
		CallPhoneReceiver.manager = null;
		app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
				.putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING));
		waitFor(() -> CallPhoneReceiver.manager != null);
		// The shadow window manager exposes the overlay views that the receiver adds.
		ShadowWindowManagerImpl wm = Shadow.extract(app.getSystemService(WindowManager.class));

		// a party contact's number
		shadowOf(CallPhoneReceiver.manager).setCallState(TelephonyManager.CALL_STATE_RINGING, "13600000004");
		waitFor(() -> wm.getViews().size() == 1);
		View shown = wm.getViews().get(0);
		assertEquals("赵六|机关党委|委员|13600000004", text(shown, R.id.name) + "|" + text(shown, R.id.bumen) + "|"
				+ text(shown, R.id.zhiwei) + "|" + text(shown, R.id.number));
		assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
				((WindowManager.LayoutParams) shown.getLayoutParams()).type);
		shadowOf(CallPhoneReceiver.manager).setCallState(TelephonyManager.CALL_STATE_IDLE, null);
		assertEquals(0, wm.getViews().size());

		// an outgoing call to her shows her while the line is off the hook
		app.sendBroadcast(new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, "13600000004"));
		// Idling the main looper delivers the outgoing-call broadcast before the off-hook state is
		// set.
		shadowOf(Looper.getMainLooper()).idle();
		shadowOf(CallPhoneReceiver.manager).setCallState(TelephonyManager.CALL_STATE_OFFHOOK, null);
		waitFor(() -> wm.getViews().size() == 1);
		assertEquals("赵六", text(wm.getViews().get(0), R.id.name));
		shadowOf(CallPhoneReceiver.manager).setCallState(TelephonyManager.CALL_STATE_IDLE, null);
		assertEquals(0, wm.getViews().size());

		// an unknown number shows nothing; a staff member's number (ringing after it) shows him
		shadowOf(CallPhoneReceiver.manager).setCallState(TelephonyManager.CALL_STATE_RINGING, "13012345678");
		shadowOf(CallPhoneReceiver.manager).setCallState(TelephonyManager.CALL_STATE_RINGING, "13300000006");
		waitFor(() -> wm.getViews().size() == 1);
		assertEquals("陈明|科长", text(wm.getViews().get(0), R.id.name) + "|" + text(wm.getViews().get(0), R.id.zhiwei));
		wm.getViews().get(0).findViewById(R.id.cancel).performClick();
		assertEquals(0, wm.getViews().size());
	}
}
