package com.quavemex.stateorgans.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.quavemex.stateorgans.R;
import com.quavemex.stateorgans.StubTestBase;
import com.quavemex.stateorgans.datamanager.SharedConfiger;
import com.quavemex.stateorgans.entity.T_User;
import com.quavemex.util.constants.DirsUtil;

import java.io.File;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

/**
 * 张三 (User 1) logged in to the OA side. Tests that change the stand-in's documents work on rows they add
 * themselves, as the stand-in is shared.
 */
public abstract class DocumentsTestBase extends StubTestBase {
	private static int seq;

	@Before
	public void loginOa() {
		T_User u = new T_User();
		u.setUser_ID(1L);
		u.setUser_Name("张三");
		app.userInfo = u;
		SharedConfiger.saveLongValue(app, "userIdOa", 1);
	}

	static JsonObject docs() {
		return server.object("documents");
	}

	static JsonObject row(String key, String field, String value) {
		for (JsonElement e : docs().getAsJsonArray(key))
			if (value.equals(e.getAsJsonObject().get(field).getAsString()))
				return e.getAsJsonObject();
		return null;
	}

	static String unique(String title) {
		return title + "-" + (++seq) + "-" + System.nanoTime() % 100000;
	}

	static JsonObject add(String key, String json) {
		JsonObject o = com.google.gson.JsonParser.parseString(json).getAsJsonObject();
		docs().getAsJsonArray(key).add(o);
		return o;
	}

	/** A dispatch document titled title applied for by 李四, with user 1's open flow at step index at; its FlowCtrlID. */
	static String dispatchFlow(String title, int at) {
		String id = unique("T");
		String step = docs().getAsJsonArray("steps").get(at).getAsJsonObject().get("StepsID").getAsString();
		add("docs", "{EfmID:'" + id + "',Applicant:2,AppDate:'" + now() + "',Column:{txtTitle:'" + title
				+ "',txtMainOrgan:'各支部',txtMainWord:'词'},History:[{Steps:'731',UserID:2,ProDate:'" + now()
				+ "',ProStateName:'申请'}]}");
		add("flows", "{FlowCtrlID:'F" + id + "',EfmID:'" + id + "',Form:'对外发文',UserID:1,From:2,StepsID:'" + step
				+ "',RecDate:'" + now() + "',HandleFlag:'0',IsRead:'0'}");
		return "F" + id;
	}

	/** An incoming document with RecFlag flag made from the seeded document 1004; its SysGuid. */
	static String incoming(String title, String flag) {
		String id = unique("IN");
		add("incoming", "{SysGuid:'" + id + "',EfmID:'1004',ArchiveID_Send:'机工组发〔2〕号',Title:'" + title
				+ "',SendDeptName:'工委',SendTime:'" + now() + "',RecFlag:'" + flag + "'}");
		return id;
	}

	/** A registered incoming document and user 1's 收文阅办 flow on it (read: only 已阅 left); its FlowCtrlID. */
	static String receiptFlow(String title, boolean read) {
		String guid = incoming(title, "2");
		add("receipts", "{SysGuid:'" + guid + "',Column:{txtTitle:'" + title + "',txtLWJG:'工委'},History:[{Steps:'741',UserID:2,ProDate:'"
				+ now() + "',ProStateName:'登记'}]}");
		add("flows", "{FlowCtrlID:'F" + guid + "',EfmID:'" + guid + "',Form:'收文阅办',UserID:1,From:2,StepsID:'741',"
				+ "RecDate:'" + now() + "',HandleFlag:'0',IsRead:'0'" + (read ? ",Read:true" : "") + "}");
		return "F" + guid;
	}

	static String now() {
		return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
	}

	static JsonArray history(String key, String field, String id) {
		return row(key, field, id).getAsJsonArray("History");
	}

	static View item(ListView list, int i) {
		return list.getAdapter().getView(i, null, list);
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** The position of the row whose case_name reads name, or -1. */
	static int find(ListView list, String name) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View v = item(list, i);
			if (v.findViewById(R.id.case_name) != null && name.equals(text(v, R.id.case_name)))
				return i;
		}
		return -1;
	}

	static void click(ListView list, int i) {
		list.performItemClick(item(list, i), i, i);
	}

	static void longClick(ListView list, int i) {
		list.getOnItemLongClickListener().onItemLongClick(list, item(list, i), i, i);
	}

	/** Presses 确定 on the confirm dialog shown last. */
	static void confirm() {
		ShadowDialog.getLatestDialog().findViewById(R.id.secong_bt).performClick();
	}

	/** Picks the row reading choice in the list dialog shown last. */
	static void choose(String choice) {
		Dialog d = ShadowDialog.getLatestDialog();
		ListView list = d.findViewById(R.id.listView);
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			if (choice.equals(text(item(list, i), R.id.table_TV))) {
				click(list, i);
				return;
			}
		throw new AssertionError("no choice " + choice);
	}

	/** Taps row i of list in a, whose file name is not downloaded yet: confirmed, it is fetched (the card has room) and opened. */
	static void downloadsAndOpens(Activity a, ListView list, int i, String name) {
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 1000, 1000);
		File local = new File(DirsUtil.getSD_DOWNLOADS() + name);
		local.delete();
		click(list, i);
		confirm();
		waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		Intent view = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(local.getPath(), view.getData().getPath());
		assertTrue(local.length() > 0);
	}

	static long count(String path) {
		return server.log.stream().filter(r -> r.path.endsWith(path)).count();
	}

	static <T extends Activity> T open(Class<T> cls, Intent i) {
		return Robolectric.buildActivity(cls, i).setup().get();
	}

	/** The activity from started next, of class cls, built from its intent. */
	static <T extends Activity> T next(Activity from, Class<T> cls) {
		Intent i = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), i.getComponent().getClassName());
		return open(cls, i);
	}
}
