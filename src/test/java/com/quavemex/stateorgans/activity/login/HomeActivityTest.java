/*
 * Drives the home screen under Robolectric against the stub server from the shared test base, with
 * a login name stored first. One test switches tabs, one walks the back-key and logout dialogs,
 * and one has the server advertise a newer version so the download path runs. The update test
 * changes the shared server state and puts it back in a finally block.
 */
package com.quavemex.stateorgans.activity.login;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.KeyEvent;
import android.widget.TextView;

import com.quavemex.stateorgans.R;
import com.quavemex.stateorgans.StubTestBase;
import com.quavemex.stateorgans.datamanager.SharedConfiger;
import com.quavemex.util.constants.ComConstants;

import java.io.File;
import java.nio.file.Files;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class HomeActivityTest extends StubTestBase {

	/**
	 * The name is saved before the activity is built because setup() runs its creation, which
	 * reads it for the greeting and profile tab.
	 */
	private HomeActivity open() {
		SharedConfiger.saveString(app, "loginName", "张三");
		return Robolectric.buildActivity(HomeActivity.class).setup().get();
	}

	/**
	 * Update and exit prompts show their message in the dialog's tv1 view, so this reads the text
	 * of whichever dialog is shown.
	 */
	private static String dialogText(Dialog d) {
		return ((TextView) d.findViewById(R.id.tv1)).getText().toString();
	}

	@Test
	public void tabsSwitchAndShowTheUser() {
		HomeActivity a = open();
		assertTrue(((TextView) a.findViewById(R.id.huanyin1)).getText().toString().contains("张三"));
		// Each click below swaps the tab content, so the next view lookup only finds views the new
		// tab has put in place.
		a.findViewById(R.id.ll2).performClick();
		assertNotNull(a.findViewById(R.id.xuexi));
		a.findViewById(R.id.ll3).performClick();
		assertEquals("张三", ((TextView) a.findViewById(R.id.tv_thirdname)).getText().toString());
		assertTrue(a.findViewById(R.id.ll3).isSelected());
	}

	@Test
	public void exitAsksThenReturnsToLogin() {
		HomeActivity a = open();
		// The back key does not finish the screen; it only opens the exit prompt.
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertFalse(a.isFinishing());
		// The third_BT button closes the prompt without leaving, so the activity stays open.
		ShadowDialog.getLatestDialog().findViewById(R.id.third_BT).performClick();
		assertFalse(a.isFinishing());

		a.findViewById(R.id.ll3).performClick();
		a.findViewById(R.id.logout).performClick();
		// Confirming logout clears the stored login flag, starts the login screen and finishes
		// this one, as the three checks after it show.
		ShadowDialog.getLatestDialog().findViewById(R.id.secong_bt).performClick();
		assertEquals(0, SharedConfiger.getIntValue(a, "isLogin", 1));
		assertEquals(LoginActivity.class.getName(),
				shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertTrue(a.isFinishing());
	}

	@Test
	public void versionUpdateOffersAndDownloadsTheNewerPackage() throws Exception {
		HomeActivity a = open();
		a.findViewById(R.id.ll3).performClick();
		a.findViewById(R.id.rl_bbgx).performClick();
		// The version check runs after a server reply, so the toast is awaited instead of asserted
		// right away.
		waitFor(() -> "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast()));

		// With the seeded value of 1 the app reports no update; raising it to 2 makes the server
		// offer a newer package.
		server.object("update").addProperty("versionCode", 2);
		try {
			File apk = new File(ComConstants.SD_DIRS + "/stateorgans.apk");
			// The old file is removed so the byte comparison below can only pass on a file this
			// download wrote.
			apk.delete();
			a.findViewById(R.id.rl_bbgx).performClick();
			waitFor(() -> dialogText(ShadowDialog.getLatestDialog()).equals("发现新版本，请更新！"));
			ShadowDialog.getLatestDialog().findViewById(R.id.secong_bt).performClick();
			// the stand-in's package carries no signature, so the app's own check refuses to install it
			waitFor(() -> "安装包校验失败".equals(ShadowToast.getTextOfLatestToast()));
			// The saved file must match the server's package byte for byte, even though installing
			// it was refused.
			assertArrayEquals(fetch(server.base() + "/stateorgans.zip"), Files.readAllBytes(apk.toPath()));
		} finally {
			// Resetting to 1 keeps later tests on the no-update path.
			server.object("update").addProperty("versionCode", 1);
		}
	}

	/**
	 * Reads the whole response into memory so it can be compared with the downloaded file.
	 */
	private static byte[] fetch(String url) throws Exception {
		try (InputStream in = new URL(url).openStream()) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			in.transferTo(out);
			return out.toByteArray();
		}
	}
}
