/*
 * Tests the QR scanning screen from scan to stored record. scan answers the scanner activity the
 * screen started, either typing a code and confirming or pressing Back, and delivers the outcome
 * with receiveResult. The screen's message in tishi is polled with waitFor because the server
 * check completes asynchronously. Codes are pipe-separated fields that begin with a type. The
 * tests cover a meeting sign-in, a course attendance, malformed codes that must not reach the
 * server, and a server that cannot be reached.
 */
package com.quavemex.stateorgans.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.quavemex.stateorgans.R;
import com.quavemex.stateorgans.StubTestBase;
import com.quavemex.stateorgans.activity.login.HomeActivity;
import com.quavemex.stateorgans.datamanager.SharedConfiger;
import com.quavemex.stub.StubServer;
import com.quavemex.util.constants.ComConstants;
import com.quavemex.util.zxing.view.ERWEIMAActivity;
import com.quavemex.util.zxing.view.MipcaActivityCapture;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

public class ERWEIMAActivityTest extends StubTestBase {

	@Before
	public void loggedIn() {
		// Stores the logged-in user id, which the sign-in record is expected to carry as User_ID.
		SharedConfiger.saveLongValue(app, "userId", 1);
	}

	private ERWEIMAActivity open() {
		return Robolectric.buildActivity(ERWEIMAActivity.class).setup().get();
	}

	/** Answers the scanner that a has opened: types code and taps OK, or presses Back when code is null. */
	private void scan(Activity a, String code) {
		IntentForResult req = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(MipcaActivityCapture.class.getName(), req.intent.getComponent().getClassName());
		MipcaActivityCapture cap = Robolectric.buildActivity(MipcaActivityCapture.class, req.intent).setup().get();
		if (code == null) {
			cap.onBackPressed();
		} else {
			((EditText) cap.findViewById(R.id.edit)).setText(code);
			cap.findViewById(R.id.return_scan_result).performClick();
		}
		// Both the OK path and the Back path finish the scanner, so its result code and intent are
		// final when handed back.
		assertTrue(cap.isFinishing());
		shadowOf(a).receiveResult(req.intent, shadowOf(cap).getResultCode(), shadowOf(cap).getResultIntent());
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static String shown(Activity a, String start) {
		// Waits on a message prefix, since the text only reads the result once the reply has been
		// handled.
		waitFor(() -> text(a, R.id.tishi).startsWith(start));
		return text(a, R.id.tishi);
	}

	@Test
	public void meetingSignInFromHomeIsRecordedOnce() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.findViewById(R.id.ll2).performClick();
		home.findViewById(R.id.kaoqin).performClick();
		Intent next = shadowOf(home).getNextStartedActivity();
		ERWEIMAActivity a = Robolectric.buildActivity(ERWEIMAActivity.class, next).setup().get();
		scan(a, "QRCodeType_Signin|7|七月党员大会");
		assertEquals("签到成功：七月党员大会", shown(a, "签到"));
		assertEquals("七月党员大会", text(a, R.id.name));
		assertEquals("QRCodeType_Signin|7|七月党员大会", text(a, R.id.results));
		// The first sign-in record is checked here, and the size check below shows that the rescan
		// added none.
		JsonObject rec = server.object("qr").getAsJsonArray("signins").get(0).getAsJsonObject();
		assertEquals("1", rec.get("User_ID").getAsString());
		assertEquals("7", rec.get("SigninQRCodeID").getAsString());

		// a rescan of the same code is refused with the server's message
		a.findViewById(R.id.button1).performClick();
		scan(a, "QRCodeType_Signin|7|七月党员大会");
		assertEquals("已签到", shown(a, "已"));
		assertEquals(1, server.object("qr").getAsJsonArray("signins").size());
	}

	@Test
	public void courseAttendanceStripsLeadingMarkFromPlanId() {
		ERWEIMAActivity a = open();
		// The leading U+FEFF mark before the plan id must be dropped; the record is expected to
		// hold "3".
		scan(a, "QRCodeType_Attendance|\uFEFF3|5|11|党史专题|x");
		assertEquals("签到成功：党史专题", shown(a, "签到"));
		assertEquals("党史专题", text(a, R.id.name));
		JsonObject rec = server.object("qr").getAsJsonArray("attendance").get(0).getAsJsonObject();
		assertEquals("3", rec.get("TrainingPlanID").getAsString());
		assertEquals("5", rec.get("TrainingClassID").getAsString());
		assertEquals("11", rec.get("TrainingClassCurriculumID").getAsString());
	}

	@Test
	public void foreignCodesAreRefusedWithoutRequestAndBackCloses() {
		ERWEIMAActivity a = open();
		int sent = server.log.size();
		String bad = "二维码格式不符合规范，请重新扫描或联系管理员!";
		// Covers an unknown type, and the two known types with the wrong number of fields. Each is
		// expected to get the same message.
		for (String code : new String[] { "hello", "QRCodeType_Attendance|3|会议", "QRCodeType_Signin|3|5|11|课|x",
				"QRCodeType_Signin|7|a|b" }) {
			a.findViewById(R.id.button1).performClick();
			scan(a, code);
			assertEquals(code, bad, text(a, R.id.tishi));
			assertEquals(View.GONE, a.findViewById(R.id.name).getVisibility());
		}
		// An unchanged request log size shows that no malformed code produced a request.
		assertEquals(sent, server.log.size());

		a.findViewById(R.id.button1).performClick();
		scan(a, null);
		assertTrue(a.isFinishing());
	}

	@Test
	public void unreachableServerAsksForRescan() {
		String ip = ComConstants.IPADDRESS;
		// Starting and then stopping a server yields a base address on which nothing listens.
		StubServer gone = StubServer.start(0);
		gone.stop();
		ComConstants.IPADDRESS = gone.base();
		try {
			ERWEIMAActivity a = open();
			scan(a, "QRCodeType_Signin|7|七月党员大会");
			assertEquals("数据获取失败，请重新扫描！", shown(a, "数据"));
		} finally {
			// Restores the shared static address so later tests reach the working server.
			ComConstants.IPADDRESS = ip;
		}
	}
}
