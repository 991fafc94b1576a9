/*
 * gongwen seeds a remembered login, taps through HomeActivity and builds the activity it starts.
 * Each test then checks what that screen shows and which activities its entries start. The first
 * test counts unread flows from the server's seeded data and compares that count with the badge,
 * the saved OA user and the last login request. The second test starts with a wrong saved OA
 * password and answers the dialog that asks for it again.
 */
package com.quavemex.stateorgans.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.quavemex.stateorgans.R;
import com.quavemex.stateorgans.activity.contacts.MainContactActivity;
import com.quavemex.stateorgans.activity.login.HomeActivity;
import com.quavemex.stateorgans.datamanager.SharedConfiger;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** 公文 on the home page: the OA login, then the documents home with its entries. */
public class DocumentsHomeTest extends DocumentsTestBase {

	/** HomeActivity's 公文 entry, pressed after a login that remembered the password. */
	private HomeSecondActivity gongwen() {
		// userIdOa is reset to 0 after the base setup stored 1, so the screen has to perform the
		// OA login itself.
		SharedConfiger.saveLongValue(app, "userIdOa", 0);
		SharedConfiger.saveString(app, "loginNane", "zhangsan");
		SharedConfiger.saveString(app, "passWord", "123456");
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.findViewById(R.id.ll2).performClick();
		home.findViewById(R.id.gongwen).performClick();
		return next(home, HomeSecondActivity.class);
	}

	private static void opens(HomeSecondActivity h, View v, Class<?> cls) {
		v.performClick();
		assertEquals(cls.getName(), shadowOf(h).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void logsInToOaShowsUnreadFlowsAndOpensEachEntry() {
		int unread = 0;
		for (JsonElement e : docs().getAsJsonArray("flows")) {
			JsonObject f = e.getAsJsonObject();
			// Counts with the rule the badge is expected to follow: user 1's flows that are
			// unread, unhandled and not deleted.
			if ("1".equals(f.get("UserID").getAsString()) && "0".equals(f.get("IsRead").getAsString())
					&& "0".equals(f.get("HandleFlag").getAsString()) && !f.has("Deleted"))
				unread++;
		}
		HomeSecondActivity h = gongwen();
		TextView badge = h.findViewById(R.id.home_item_notice_count);
		// The badge is filled in by background work, so the main looper is run until it shows.
		waitFor(() -> badge.getVisibility() == View.VISIBLE);
		assertEquals(String.valueOf(unread), badge.getText().toString());
		assertEquals(1, SharedConfiger.getLongValue(app, "userIdOa", 0));
		assertEquals("zhangsan", SharedConfiger.getString(app, "loginNaneOa"));
		// reduce((a, b) -> b) keeps the last matching request, so earlier logins in the shared log
		// are ignored.
		assertEquals("zhangsan", server.log.stream().filter(r -> r.path.endsWith("/LoginApi/OAUserLogin")).reduce((a, b) -> b)
				.get().json().getAsJsonObject().get("User_Code").getAsString());

		opens(h, h.findViewById(R.id.chulitongzhi), MaterialListActivity.class);
		opens(h, h.findViewById(R.id.fawen), AddMaterialDetailActivity.class);
		opens(h, h.findViewById(R.id.fawenlist), SendDocListActivity.class);
		opens(h, h.findViewById(R.id.shouwenlist), RecDocListActivity.class);
		GridView grid = h.findViewById(R.id.gridview);
		String[] labels = new String[grid.getAdapter().getCount()];
		for (int i = 0; i < labels.length; i++)
			labels[i] = ((TextView) grid.getAdapter().getView(i, null, grid)).getText().toString();
		// Tiles are found by label, so the notice and law checks do not depend on tile order,
		// which is asserted separately below.
		int notices = java.util.Arrays.asList(labels).indexOf("通知公告");
		int laws = java.util.Arrays.asList(labels).indexOf("法律法规");
		grid.performItemClick(null, notices, notices);
		Intent i = shadowOf(h).getNextStartedActivity();
		assertEquals(MaterialLvActivity2.class.getName(), i.getComponent().getClassName());
		assertEquals(1, i.getIntExtra("PageType", 0));
		grid.performItemClick(null, laws, laws);
		assertEquals(2, shadowOf(h).getNextStartedActivity().getIntExtra("PageType", 0));
		// every tile has its icon and opens its screen
		assertEquals(java.util.List.of("公电收文", "通知公告", "法律法规", "通讯录"), java.util.Arrays.asList(labels));
		for (int k = 0; k < labels.length; k++)
			assertNotNull(((TextView) grid.getAdapter().getView(k, null, grid)).getCompoundDrawables()[1]);
		grid.performItemClick(null, 0, 0);
		// Tile 0 is expected to start its list with PageType equal to the isReceiveFileActivity0
		// constant.
		assertEquals(MaterialLvActivity2.isReceiveFileActivity0, shadowOf(h).getNextStartedActivity().getIntExtra("PageType", 0));
		grid.performItemClick(null, 3, 3);
		assertEquals(MainContactActivity.class.getName(), shadowOf(h).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aWrongOaPasswordIsAskedForAgain() {
		SharedConfiger.saveString(app, "loginNaneOa", "zhangsan");
		SharedConfiger.saveString(app, "passWordOa", "bad");
		HomeSecondActivity h = gongwen();
		// Waits for a dialog that has a password field, which distinguishes the prompt from any
		// other dialog shown.
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.password) != null);
		assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
		assertEquals(0, SharedConfiger.getLongValue(app, "userIdOa", 0));
		Dialog ask = ShadowDialog.getLatestDialog();
		((EditText) ask.findViewById(R.id.password)).setText("123456");
		ask.findViewById(R.id.secong_bt).performClick();
		waitFor(() -> SharedConfiger.getLongValue(app, "userIdOa", 0) == 1);
		assertEquals("123456", SharedConfiger.getString(app, "passWordOa"));
		// The screen stays open through the failed login and the successful retry.
		assertFalse(h.isFinishing());
	}
}
