/*
 * Robolectric tests for the personal centre, reached from the home screen's third tab, run against
 * the stub server of StubTestBase with helpers taken from OnLineBaoMingTest. They open the home
 * entries, show and edit personal info, and pick a photo through a fake gallery provider and
 * upload it. They also list and search the user's credits and activities, and send and list
 * feedback. An edit is checked in three places, the detail screen, the saved preferences and the
 * server's people records, and again after the screen is reopened. Photo tests write a real PNG to
 * external storage and point the gallery at it through a static path.
 */
package com.quavemex.stateorgans.activity;

import static com.quavemex.stateorgans.activity.OnLineBaoMingTest.confirm;
import static com.quavemex.stateorgans.activity.OnLineBaoMingTest.count;
import static com.quavemex.stateorgans.activity.OnLineBaoMingTest.login;
import static com.quavemex.stateorgans.activity.OnLineBaoMingTest.row;
import static com.quavemex.stateorgans.activity.OnLineBaoMingTest.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.quavemex.stateorgans.R;
import com.quavemex.stateorgans.StubTestBase;
import com.quavemex.stateorgans.activity.login.HomeActivity;
import com.quavemex.stateorgans.activity.personal.PersonalInfoDetailActivity;
import com.quavemex.stateorgans.activity.personal.PersonalInfoEditActivity;
import com.quavemex.stateorgans.datamanager.SharedConfiger;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.Base64;
import java.util.Random;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

/** The personal centre, reached from the home screen's third tab. */
public class PersonalCentreTest extends StubTestBase {

	/** The device's picture store: answers the path of any picked picture. */
	public static class Gallery extends ContentProvider {
		/**
		 * Shared by every query; it is set before the provider is registered, and it may be null
		 * to stand for a picture with no file.
		 */
		static String path;

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
			// Whatever the URI, the cursor has one row whose DATA column holds path.
			MatrixCursor c = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			c.addRow(new Object[] { path });
			return c;
		}

		@Override
		public String getType(Uri uri) {
			return "image/png";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** What login saves, then the home screen's third tab. */
	private HomeActivity home(long userId, String name, String phone) {
		// Saves the name and phone the way login does, then opens the home screen and switches to
		// its third tab.
		login(userId, 10, 0);
		SharedConfiger.saveString(app, "loginName", name);
		SharedConfiger.saveString(app, "Phone", phone);
		HomeActivity h = Robolectric.buildActivity(HomeActivity.class).setup().get();
		h.findViewById(R.id.ll3).performClick();
		return h;
	}

	private PersonalInfoDetailActivity personalInfo(long userId, String name, String phone) {
		HomeActivity h = home(userId, name, phone);
		// Earlier starts are cleared, so the next started activity is the one this click opens,
		// which may come only after a wait.
		shadowOf(h).clearNextStartedActivities();
		h.findViewById(R.id.rl_userInfo).performClick();
		waitFor(() -> shadowOf(h).peekNextStartedActivity() != null);
		Intent i = shadowOf(h).getNextStartedActivity();
		assertEquals(PersonalInfoDetailActivity.class.getName(), i.getComponent().getClassName());
		return Robolectric.buildActivity(PersonalInfoDetailActivity.class, i).setup().get();
	}

	private static JsonObject person(String id) {
		// Looks the user up in the server's training people by UserID and fails with that id if
		// there is none.
		for (var e : server.data.getAsJsonObject("training").getAsJsonArray("people"))
			if (id.equals(e.getAsJsonObject().get("UserID").getAsString()))
				return e.getAsJsonObject();
		throw new AssertionError(id);
	}

	@Test
	public void homeEntriesOpenTheirScreens() {
		HomeActivity h = home(1, "张三", "13800000001");
		// The ids and the expected screens are paired by index.
		int[] ids = { R.id.rl_wdxf, R.id.rl_wdhd, R.id.rl_yhfk };
		Class<?>[] screens = { MyXueFenListActivity.class, MyHuoDongListActivity.class, AddFKActivity.class };
		for (int i = 0; i < ids.length; i++) {
			h.findViewById(ids[i]).performClick();
			assertEquals(screens[i].getName(), shadowOf(h).getNextStartedActivity().getComponent().getClassName());
		}
		// The sign-up entry is on the second tab.
		h.findViewById(R.id.ll2).performClick();
		h.findViewById(R.id.baoming).performClick();
		assertEquals(OnLineBaoMingListActivity.class.getName(),
				shadowOf(h).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void personalInfoShowsTheLoggedInUser() {
		PersonalInfoDetailActivity d = personalInfo(1, "张三", "13800000001");
		View v = d.getWindow().getDecorView();
		assertEquals("张三", text(v, R.id.userName));
		assertEquals("13800000001", text(v, R.id.userMobil));
		// Empty fields show the add-placeholder.
		assertEquals("暂无(点击添加)", text(v, R.id.userPhone));
		assertEquals("暂无(点击添加)", text(v, R.id.userQQ));
	}

	/**
	 * Edits one field: it opens the edit screen for result, saves the value, confirms, and hands
	 * the edit screen's result back to the detail screen, as the system would.
	 */
	private void edit(PersonalInfoDetailActivity d, int row, String value) {
		d.findViewById(row).performClick();
		IntentForResult started = shadowOf(d).getNextStartedActivityForResult();
		PersonalInfoEditActivity e = Robolectric.buildActivity(PersonalInfoEditActivity.class, started.intent).setup().get();
		((EditText) e.findViewById(R.id.inputData)).setText(value);
		e.findViewById(R.id.save_btn).performClick();
		confirm();
		waitFor(() -> e.isFinishing());
		assertEquals("更新成功", ShadowToast.getTextOfLatestToast());
		shadowOf(d).receiveResult(started.intent, shadowOf(e).getResultCode(), shadowOf(e).getResultIntent());
	}

	@Test
	public void editedFieldsComeBackOnDetailPrefsServerAndReopening() {
		// This test changes the contact rows, so a copy is put back in finally to keep other tests
		// unaffected.
		JsonArray contacts = server.array("T_MEM_Users").deepCopy();
		try {
			// what login does not return comes from the user's synced contact row
			PersonalInfoDetailActivity d = personalInfo(6, "周明", "");
			View v = d.getWindow().getDecorView();
			assertEquals("13300000006", text(v, R.id.userMobil));
			assertEquals("100006", text(v, R.id.userQQ));
			edit(d, R.id.rl_userMobil, "13511112222");
			assertEquals("13511112222", text(v, R.id.userMobil));
			// A changed mobile number is also saved to preferences as Phone.
			assertEquals("13511112222", SharedConfiger.getString(app, "Phone"));
			edit(d, R.id.rl_Phone, "010-66668888");
			assertEquals("010-66668888", text(v, R.id.userPhone));
			edit(d, R.id.rl_userName, "周明远");
			assertEquals("周明远", text(v, R.id.userName));
			assertEquals("周明远", SharedConfiger.getString(app, "loginName"));
			JsonObject p = person("6");
			assertEquals("13511112222", p.get("Phone").getAsString());
			assertEquals("010-66668888", p.get("OfficeTel").getAsString());
			assertEquals("周明远", p.get("UserName").getAsString());

			// reopened, the screen shows what was saved, and the next edit keeps it
			PersonalInfoDetailActivity again = personalInfo(6, "周明远", "13511112222");
			assertEquals("010-66668888", text(again.getWindow().getDecorView(), R.id.userPhone));
			edit(again, R.id.rl_QQ, "66668888");
			// Editing QQ afterwards must keep the office phone and the mobile number saved
			// earlier.
			assertEquals("010-66668888", p.get("OfficeTel").getAsString());
			assertEquals("13511112222", p.get("Phone").getAsString());
		} finally {
			server.data.add("T_MEM_Users", contacts);
		}
	}

	@Test
	public void photoFromAPictureIsUploadedInChunks() throws Exception {
		BufferedImage img = new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB);
		Random random = new Random(7);
		// Random pixels from a fixed seed make a PNG that compresses poorly, so the file is over
		// 204800 bytes; it is expected to go up as two UploadImg requests.
		for (int x = 0; x < 400; x++)
			for (int y = 0; y < 300; y++)
				img.setRGB(x, y, random.nextInt());
		File pic = new File(Environment.getExternalStorageDirectory(), "DCIM/head.png");
		pic.getParentFile().mkdirs();
		ImageIO.write(img, "png", pic);
		byte[] bytes = Files.readAllBytes(pic.toPath());
		assertTrue(bytes.length > 2 * 100 * 1024);
		Gallery.path = pic.getPath();
		// Registered under the media authority, the fake gallery answers queries for MediaStore
		// image URIs.
		Robolectric.setupContentProvider(Gallery.class, "media");

		PersonalInfoDetailActivity d = personalInfo(4, "赵丽", "13600000004");
		View drawer = d.findViewById(R.id._drawer);
		// submitSug_BT opens the photo drawer, and BT2 starts the gallery pick.
		d.findViewById(R.id.submitSug_BT).performClick();
		assertEquals(View.VISIBLE, drawer.getVisibility());
		d.findViewById(R.id.BT2).performClick();
		IntentForResult pick = shadowOf(d).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		int sent = count("/PersonalCenter/UploadImg");
		shadowOf(d).receiveResult(pick.intent, Activity.RESULT_OK,
				new Intent().setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "7")));
		waitFor(() -> "上传成功！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.GONE, drawer.getVisibility());
		// the screen shows the picture itself
		assertEquals(pic.getPath(), shadowOf(((BitmapDrawable) ((ImageView) d.findViewById(R.id.imbtn_photo)).getDrawable())
				.getBitmap()).getCreatedFromPath());
		assertEquals(sent + 2, count("/PersonalCenter/UploadImg"));
		// The server must hold exactly the file's bytes, so the chunks join back into the
		// original.
		assertArrayEquals(bytes, Base64.getDecoder().decode(
				server.data.getAsJsonObject("training").getAsJsonObject("photos").get("4").getAsString()));
		assertTrue(person("4").get("PhotoUrl").getAsString().startsWith(server.base() + "/PersonalCenter/Photo?UserID=4"));
	}

	@Test
	public void aBigPictureIsSentWithoutRewritingTheUsersFile() throws Exception {
		File pic = new File(Environment.getExternalStorageDirectory(), "DCIM/big.png");
		pic.getParentFile().mkdirs();
		// A 2048×1536 picture; afterwards the user's file must be byte-for-byte unchanged.
		ImageIO.write(new BufferedImage(2048, 1536, BufferedImage.TYPE_INT_RGB), "png", pic);
		byte[] bytes = Files.readAllBytes(pic.toPath());
		pickPhoto(pic.getPath(), "8");
		waitFor(() -> "上传成功！".equals(ShadowToast.getTextOfLatestToast()));
		assertArrayEquals(bytes, Files.readAllBytes(pic.toPath()));
	}

	@Test
	public void aPictureWithoutAPathIsRefused() {
		// A null path gives a cursor row without a file, and the pick is refused with the toast.
		pickPhoto(null, "9");
		assertEquals("该文件已被删除，请重新选择！", ShadowToast.getTextOfLatestToast());
	}

	/** Opens 我的 → personal info as user 4 and picks the gallery's picture at path as the photo. */
	private void pickPhoto(String path, String id) {
		Gallery.path = path;
		Robolectric.setupContentProvider(Gallery.class, "media");
		PersonalInfoDetailActivity d = personalInfo(4, "赵丽", "13600000004");
		d.findViewById(R.id.submitSug_BT).performClick();
		d.findViewById(R.id.BT2).performClick();
		// The id only forms a distinct image URI; the gallery returns the same path for any id.
		shadowOf(d).receiveResult(shadowOf(d).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id)));
	}

	@Test
	public void myCredits() {
		login(1, 10, 0);
		MyXueFenListActivity a = Robolectric.buildActivity(MyXueFenListActivity.class).setup().get();
		ListView list = a.findViewById(R.id.case_list_view);
		waitFor(() -> list.getAdapter() != null);
		// the seeded credits and those that study and comments have earned in this run
		int mine = 0;
		for (com.google.gson.JsonElement c : server.data.getAsJsonObject("training").getAsJsonArray("credits"))
			if ("1".equals(c.getAsJsonObject().get("UsersID").getAsString()))
				mine++;
		// The user's credits plus the footer row, which sits at index mine.
		assertEquals(mine + 1, list.getAdapter().getCount());
		View r = row(list, 0);
		assertEquals("学习《中国共产党章程》 ", text(r, R.id.case_name));
		assertEquals("2 分", text(r, R.id.case_mainperson));
		assertEquals("2015-05-06 10:00:00", text(r, R.id.case_content));
		assertEquals("检索完毕", text(row(list, mine), R.id.text));
	}

	@Test
	public void myActivitiesShowRunningAndDone() {
		// Switches to user 2, whose two activities are one still running and one finished.
		login(2, 20, 0);
		MyHuoDongListActivity a = Robolectric.buildActivity(MyHuoDongListActivity.class).setup().get();
		ListView list = a.findViewById(R.id.case_list_view);
		waitFor(() -> list.getAdapter() != null);
		assertEquals(3, list.getAdapter().getCount());
		View running = row(list, 0), done = row(list, 1);
		assertEquals("党史知识竞赛", text(running, R.id.case_name));
		assertEquals("2030-12-31 18:00", text(running, R.id.baomingend));
		assertEquals("进行中", text(running, R.id.case_state));
		assertEquals("植树节义务劳动", text(done, R.id.case_name));
		// The finished state text carries a trailing space.
		assertEquals("已完成 ", text(done, R.id.case_state));
	}

	@Test
	public void creditsAndActivitiesSearchListsOnlyTheMatches() {
		login(1, 10, 0);
		MyXueFenListActivity c = Robolectric.buildActivity(MyXueFenListActivity.class).setup().get();
		// One matching credit plus the footer gives 2.
		assertEquals(2, search(c, R.id.search_biaoti, "章程"));
		assertEquals("学习《中国共产党章程》 ", text(row(c.findViewById(R.id.case_list_view), 0), R.id.case_name));
		login(2, 20, 0);
		MyHuoDongListActivity h = Robolectric.buildActivity(MyHuoDongListActivity.class).setup().get();
		assertEquals(2, search(h, R.id.search_wenhao, "植树"));
		assertEquals("植树节义务劳动", text(row(h.findViewById(R.id.case_list_view), 0), R.id.case_name));
	}

	/** Types term into the search field and searches; the list's row count with its footer. */
	private static int search(Activity a, int field, String term) {
		ListView list = a.findViewById(R.id.case_list_view);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
		((EditText) a.findViewById(field)).setText(term);
		a.findViewById(R.id.search).performClick();
		waitFor(() -> list.getAdapter().getCount() > 1);
		return list.getAdapter().getCount();
	}

	@Test
	public void feedbackIsSentAndListedWithReplies() {
		login(1, 10, 0);
		SharedConfiger.saveString(RuntimeEnvironment.getApplication(), "loginName", "张三");
		AddFKActivity a = Robolectric.buildActivity(AddFKActivity.class).setup().get();
		EditText msg = a.findViewById(R.id.sugMsg);
		int sent = count("/SuggestionToSystem/InsertSuggestionToSystem");
		// Whitespace-only feedback is refused with a toast.
		msg.setText("   ");
		a.findViewById(R.id.send).performClick();
		assertEquals("请先输入内容！", ShadowToast.getTextOfLatestToast());
		msg.setText("希望开通在线留言");
		a.findViewById(R.id.send).performClick();
		confirm();
		waitFor(() -> "已收到您的建议，谢谢！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("", msg.getText().toString());
		// Only one insert is sent, the non-blank message, and the field is cleared afterwards.
		assertEquals(sent + 1, count("/SuggestionToSystem/InsertSuggestionToSystem"));

		a.findViewById(R.id.my_btn).performClick();
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(MyFanKuiListActivity.class.getName(), i.getComponent().getClassName());
		ListView list = Robolectric.buildActivity(MyFanKuiListActivity.class, i).setup().get().findViewById(R.id.case_list_view);
		waitFor(() -> list.getAdapter() != null);
		// The new feedback, listed first as new, plus the two seeded ones, one of which has a
		// reply and is marked read.
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("希望开通在线留言", text(row(list, 0), R.id.case_name));
		assertEquals("新建", text(row(list, 0), R.id.case_state));
		assertEquals("已安排，谢谢建议", text(row(list, 1), R.id.baomingbegin));
		assertEquals("已阅", text(row(list, 1), R.id.case_state));
		assertEquals("2015-05-05 09:00", text(row(list, 1), R.id.case_namebase));
	}
}
