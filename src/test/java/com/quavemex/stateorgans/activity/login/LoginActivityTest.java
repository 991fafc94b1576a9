/*
 * Drives the login screen under Robolectric against the stub server from the shared base: schema
 * created at start, a successful login, wrong and empty input, and moving requests to a second
 * server. Successful logins are checked through the values written to SharedConfiger and the
 * intent started next. The server-switch test starts its own server and stops it in a finally
 * block.
 */
package com.quavemex.stateorgans.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.quavemex.stateorgans.R;
import com.quavemex.stateorgans.StubTestBase;
import com.quavemex.stateorgans.datamanager.SharedConfiger;
import com.quavemex.stub.StubServer;
import com.quavemex.util.constants.ComConstants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class LoginActivityTest extends StubTestBase {

	/**
	 * Every call builds a fresh activity, so state carried between two instances comes only from
	 * stored settings.
	 */
	private LoginActivity open() {
		return Robolectric.buildActivity(LoginActivity.class).setup().get();
	}

	/**
	 * Fills both fields without submitting; an empty string is used to test each required field.
	 */
	private void type(LoginActivity a, String name, String pwd) {
		((EditText) a.findViewById(R.id.loginUserName_et)).setText(name);
		((EditText) a.findViewById(R.id.loginPswd_et)).setText(pwd);
	}

	@Test
	public void startCreatesTablesAndShowsLogin() {
		// These checks run before any screen is opened, so the tables and columns must already
		// exist once the application has started.
		assertTrue(app.dbHelper.checkColumnExist("T_PTM_Contact", "SortNumber"));
		assertTrue(app.dbHelper.checkColumnExist("TableVersion", "ModifyDate"));
		assertFalse(app.dbHelper.checkColumnExist("TableVersion", "_id"));
		assertNotNull(open().findViewById(R.id.login_btn));
	}

	@Test
	public void loginOpensHomeAndRemembersPassword() {
		LoginActivity a = open();
		// Ticking the remember box before submitting is what lets a later instance refill both
		// fields.
		type(a, "zhangsan", "123456");
		((CheckBox) a.findViewById(R.id.loginRemb)).setChecked(true);
		a.findViewById(R.id.login_btn).performClick();
		// Login is answered asynchronously, so the test waits until the screen finishes before
		// reading the started intent.
		waitFor(() -> a.isFinishing());
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
		// Each stored value comes from the server's login reply for this user, so changing the
		// seed data changes these expectations.
		assertEquals(1L, SharedConfiger.getLongValue(a, "userId", 0));
		assertEquals(10L, SharedConfiger.getLongValue(a, "DeptID", 0));
		assertEquals("张三", SharedConfiger.getString(a, "loginName"));
		assertEquals(1, SharedConfiger.getIntValue(a, "isLogin", 0));
		assertEquals("13800000001", SharedConfiger.getString(a, "Phone"));

		// the next start brings the name and password back, also after a second resume
		org.robolectric.android.controller.ActivityController<LoginActivity> c = Robolectric
				.buildActivity(LoginActivity.class).setup();
		// Pausing and resuming checks that resume does not overwrite the restored fields with
		// blanks.
		c.pause().resume();
		assertEquals("zhangsan", ((EditText) c.get().findViewById(R.id.loginUserName_et)).getText().toString());
		assertEquals("123456", ((EditText) c.get().findViewById(R.id.loginPswd_et)).getText().toString());
	}

	@Test
	public void wrongPasswordToastsAndClearsFields() {
		LoginActivity a = open();
		type(a, "zhangsan", "bad");
		a.findViewById(R.id.login_btn).performClick();
		// The failure toast only appears after the reply, hence the wait on any toast before its
		// text is compared.
		waitFor(() -> ShadowToast.getLatestToast() != null);
		assertEquals("用户名密码错误,请联系贵单位党建信息员确认！", ShadowToast.getTextOfLatestToast());
		// A failed login empties the name field and keeps the screen open.
		assertEquals("", ((EditText) a.findViewById(R.id.loginUserName_et)).getText().toString());
		assertFalse(a.isFinishing());
	}

	@Test
	public void emptyFieldsAreRefusedWithoutRequest() {
		LoginActivity a = open();
		// The request log size is recorded first; if it is unchanged at the end, neither refused
		// attempt reached the server.
		int sent = server.log.size();
		type(a, "", "123456");
		a.findViewById(R.id.login_btn).performClick();
		// Both refusals are checked right after the click with no wait, since validation happens
		// before any request.
		assertEquals("用户名不能为空！", ShadowToast.getTextOfLatestToast());
		type(a, "zhangsan", "");
		a.findViewById(R.id.login_btn).performClick();
		assertEquals("密码不能为空！", ShadowToast.getTextOfLatestToast());
		assertEquals(sent, server.log.size());
	}

	@Test
	public void serverFieldMovesLaterRequests() {
		StubServer other = StubServer.start(0);
		try {
			LoginActivity a = open();
			((EditText) a.findViewById(R.id.temp)).setText(other.base().substring("http://".length()));
			a.findViewById(R.id.temp_sub).performClick();
			assertEquals(other.base(), ComConstants.IPADDRESS);
			// the older WebServices.ashx calls follow too
			assertTrue(app.qxtExchange.logError("zhangsan", 0));
			assertTrue(other.log.stream().anyMatch(r -> r.path.endsWith("LogError")));
			type(a, "zhangsan", "123456");
			a.findViewById(R.id.login_btn).performClick();
			waitFor(() -> a.isFinishing());
			// The login must land on the second server, not the default one, for this to pass.
			assertTrue(other.log.stream().anyMatch(r -> r.path.endsWith("/LoginApi/UserLogin")));
		} finally {
			// Stopping in finally frees the second server even when an assertion fails.
			other.stop();
		}
	}
}
