/*
 * Tests the upload queue. Rows in NativeOperatorTable each hold a serialised T_Attachment chunk.
 * startSubmitService or BreakPointTrains queues them, and SubmitService sends them to the stub
 * server, which stores each reassembled file in its "files" array. NativeOperatorId in
 * SharedConfiger holds the id of the last row counted as sent. Tests start the service from the
 * last intent the app sent, then wait for the queue to empty.
 */
package com.quavemex.stateorgans.exchange;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.EditText;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.quavemex.stateorgans.R;
import com.quavemex.stateorgans.StubTestBase;
import com.quavemex.stateorgans.activity.login.LoginActivity;
import com.quavemex.stateorgans.datamanager.SharedConfiger;
import com.quavemex.stateorgans.entity.T_Attachment;
import com.quavemex.stateorgans.table.NativeOperatorTable;
import com.quavemex.stub.StubServer;
import com.quavemex.util.breakpoint.BreakPointTrains;
import com.quavemex.util.submitservice.SubmitService;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Random;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

public class UploadQueueTest extends StubTestBase {
	/**
	 * Holds the what of each message that BreakPointTrains posts to handler on the main looper.
	 */
	private final List<Integer> done = new ArrayList<>();
	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			done.add(msg.what);
		}
	};

	/**
	 * The generator is seeded with n, so the same length always gives the same bytes. The
	 * assertions can therefore rebuild the expected content by calling bytes again.
	 */
	private static byte[] bytes(int n) {
		byte[] b = new byte[n];
		new Random(n).nextBytes(b);
		return b;
	}

	/** An attachment as the document screens make it, its file holding content. */
	private T_Attachment attachment(String id, String user, byte[] content) throws Exception {
		// The file goes in the cache directory, and both path fields point at it.
		File f = new File(app.getCacheDir(), id + ".bin");
		Files.write(f.toPath(), content);
		T_Attachment a = new T_Attachment();
		a.setAttachment_ID(id);
		a.setCreateUserId(user);
		a.setFileName(id + ".bin");
		a.setFileExtension(".bin");
		a.setMobileFilePath(f.getPath());
		a.setFilePath(f.getPath());
		a.setFileSize(content.length + "");
		return a;
	}

	/** A whole file in one chunk, queued as BreakPointTrains queues its chunks. */
	private NativeOperatorTable chunk(String id, String user, byte[] content) throws Exception {
		T_Attachment a = attachment(id, user, content);
		// A single chunk takes the full length as its position, since the last chunk carries the
		// end.
		a.setCurrentPosition(content.length);
		a.setFileData(Base64.getEncoder().encodeToString(content));
		// getNativeOperatorTable wraps the attachment as a queued operation for the
		// BreakPointTransmission call.
		return app.qxtExchange.getNativeOperatorTable(a, "T_Attachment", "BreakPointTransmission");
	}

	private List<NativeOperatorTable> queued() {
		return app.dbHelper.queryForListBySql("select * from NativeOperatorTable order by _id", null,
				NativeOperatorTable.class);
	}

	/** Starts the service as the app's last explicit intent asks; every intent sent must name SubmitService. */
	private SubmitService startedService() {
		Intent last = null;
		// Drains every started-service intent and checks that each names SubmitService. The last
		// one is kept, because last = i runs after each check.
		for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; last = i)
			assertEquals(SubmitService.class.getName(), i.getComponent().getClassName());
		assertNotNull(last);
		// Runs onStartCommand with flags 0 and start id 1.
		return Robolectric.buildService(SubmitService.class, last).create().startCommand(0, 1).get();
	}

	private byte[] stored(String attachmentId) {
		// Finds the file stored for the attachment id and decodes its Data. Returns null when that
		// attachment never arrived.
		for (JsonElement e : server.object("data").getAsJsonArray("files")) {
			JsonObject f = e.getAsJsonObject();
			if (attachmentId.equals(f.get("Attachment_ID").getAsString()))
				return Base64.getDecoder().decode(f.get("Data").getAsString());
		}
		return null;
	}

	private long requests(int from, String suffix) {
		// Counts logged requests from index from onward whose path ends with the suffix.
		return server.log.stream().skip(from).filter(r -> r.path.endsWith(suffix)).count();
	}

	@Test
	public void loginCountsUnsentRowsAndServiceSendsThem() throws Exception {
		List<NativeOperatorTable> rows = new ArrayList<>();
		rows.add(chunk("6001", "1", bytes(10)));
		rows.add(chunk("6002", "1", bytes(20)));
		app.qxtExchange.startSubmitService(app, rows);
		List<NativeOperatorTable> q = queued();
		assertEquals(2, q.size());
		// the first row counts as sent, so the login screen clears it; the other one is reported for the last user
		SharedConfiger.saveLongValue(app, "NativeOperatorId", q.get(0).get_id());
		SharedConfiger.saveString(app, "lastloginName", "lisi");
		int from = server.log.size();
		LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// Opening the login screen alone deletes the row counted as sent, leaving one.
		assertEquals(1, app.dbHelper.getCount("NativeOperatorTable"));
		((EditText) a.findViewById(R.id.loginUserName_et)).setText("zhangsan");
		((EditText) a.findViewById(R.id.loginPswd_et)).setText("123456");
		a.findViewById(R.id.login_btn).performClick();
		// The remaining unsent row is reported through LogError, which runs asynchronously, so the
		// test waits for exactly one such request.
		waitFor(() -> requests(from, "LogError") == 1);
		StubServer.Request report = server.log.stream().skip(from).filter(r -> r.path.endsWith("LogError")).findFirst().get();
		assertEquals("lisi", report.json().getAsJsonObject().get("User_Code").getAsString());
		assertEquals("1", report.json().getAsJsonObject().get("Version_Sdk_Int").getAsString());
		assertFalse(a.isFinishing());

		SubmitService s = startedService();
		// isThreadEnd is the service's own flag, read by reflection, showing that its worker has
		// ended.
		waitFor(() -> app.dbHelper.getCount("NativeOperatorTable") == 0 && ReflectionHelpers.<Boolean>getField(s, "isThreadEnd"));
		// After the run, NativeOperatorId holds the id of the last row sent.
		assertEquals(q.get(1).get_id(), SharedConfiger.getLongValue(app, "NativeOperatorId", 0));
		assertArrayEquals(bytes(20), stored("6002"));
		// 6001 was cleared at login and never sent.
		assertNull(stored("6001"));
	}

	@Test
	public void uploadCutsFileIntoChunksThatJoinToTheOriginal() throws Exception {
		byte[] content = bytes(450000);
		// With chunks of 204800 bytes, 450000 splits into 204800 + 204800 + 40400, giving three
		// queued rows.
		assertTrue(new BreakPointTrains(app, 204800, handler, null).UploadAllFile(attachment("6003", "1", content)));
		List<NativeOperatorTable> q = queued();
		assertEquals(3, q.size());
		T_Attachment second = new Gson().fromJson(q.get(1).getOperatorContent(), T_Attachment.class);
		T_Attachment last = new Gson().fromJson(q.get(2).getOperatorContent(), T_Attachment.class);
		// The second chunk's position is its start offset, 204800.
		assertEquals(204800, second.getCurrentPosition().intValue());
		// the last chunk carries the end, which is the size
		assertEquals(450000, last.getCurrentPosition().intValue());
		assertEquals("450000", last.getFileSize());
		// Runs pending main-looper messages so that handler receives the completion message, 0.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(List.of(0), done);

		startedService();
		waitFor(() -> app.dbHelper.getCount("NativeOperatorTable") == 0);
		assertArrayEquals(content, stored("6003"));
	}

	@Test
	public void fileOfWholeChunksEndsWithAnEmptyLastChunk() throws Exception {
		byte[] content = bytes(204800);
		// 204800 bytes fill exactly one chunk, so an empty chunk follows and makes two rows.
		new BreakPointTrains(app, handler).UploadAllFile(attachment("6004", "1", content));
		List<NativeOperatorTable> q = queued();
		assertEquals(2, q.size());
		T_Attachment last = new Gson().fromJson(q.get(1).getOperatorContent(), T_Attachment.class);
		assertEquals("", last.getFileData());
		assertEquals(204800, last.getCurrentPosition().intValue());

		startedService();
		waitFor(() -> app.dbHelper.getCount("NativeOperatorTable") == 0);
		assertArrayEquals(content, stored("6004"));
	}

	@Test
	public void sessionTimeoutEndsTheRunAndKeepsTheRow() throws Exception {
		// Under user "99" the run ends after one request. The row stays queued and
		// NativeOperatorId stays 0.
		app.qxtExchange.startSubmitService(app, chunk("6005", "99", bytes(10)));
		int from = server.log.size();
		SubmitService s = startedService();
		waitFor(() -> ReflectionHelpers.<Boolean>getField(s, "isThreadEnd"));
		assertEquals(1, requests(from, "/File/BreakPointTransmission"));
		assertEquals(1, app.dbHelper.getCount("NativeOperatorTable"));
		assertEquals(0, SharedConfiger.getLongValue(app, "NativeOperatorId", 0));
	}

	@Test
	public void serviceIsDeclaredAndReceiversStartIt() throws Exception {
		// getServiceInfo finds the service only if it is declared in the manifest.
		assertNotNull(app.getPackageManager().getServiceInfo(new ComponentName(app, SubmitService.class), 0));
		// A connectivity broadcast must start the service.
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
		startedService();

		// A battery level of 37 of 100 starts nothing, while 50 of 100 does.
		app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 37).putExtra("scale", 100));
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(app).getNextStartedService());
		app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 50).putExtra("scale", 100));
		shadowOf(Looper.getMainLooper()).idle();
		startedService();
	}
}
