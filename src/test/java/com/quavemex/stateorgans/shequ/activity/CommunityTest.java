/*
 * Drives the community screens with Robolectric against the stub server's "community" data,
 * reseeded from stubs/data.json before every test. Covered paths are home to hub to contest intro,
 * the grouped, flat and own works lists, and a collection's detail with praise. The picture dialog
 * and the upload form are covered too, with gallery picking, camera capture, end-time closing and
 * input checks. open, started and next turn each started intent into a real activity. waitFor
 * covers asynchronous loads, and logStart, taken in setup, limits requests to this test's own
 * server calls.
 */
package com.quavemex.stateorgans.shequ.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quavemex.stateorgans.R;
import com.quavemex.stateorgans.StubTestBase;
import com.quavemex.stateorgans.activity.login.HomeActivity;
import com.quavemex.stateorgans.datamanager.SharedConfiger;
import com.quavemex.stateorgans.entity.T_Dept;
import com.quavemex.stateorgans.table.GetCollectionsListEntity;
import com.quavemex.util.CMCPSystemDialog;
import com.quavemex.util.CustomDialog;
import com.quavemex.util.constants.DirsUtil;
import com.quavemex.util.photostore.GalleryActivity;
import com.quavemex.util.photostore.GridImageViewActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Base64;
import java.util.Random;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The community: activity hub, works lists, a collection's detail with praise, and the upload of a collection. */
public class CommunityTest extends StubTestBase {
	/**
	 * The toast shown when the upload button is tapped after the end time.
	 */
	private static final String ENDED = "作品征集阶段已结束，感谢您的支持！";
	private int logStart;
	/**
	 * Keeps the static DirsUtil.hasSd so restoreSd can put it back for other tests.
	 */
	private boolean hadSd;

	@Before
	public void seedCommunity() throws Exception {
		// every test starts from the seeded community data, with a mounted card
		server.data.add("community", JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/data.json")),
				StandardCharsets.UTF_8)).getAsJsonObject().get("community"));
		// Photos, their compressed copies and the gallery all live on external storage, so it is
		// reported mounted and hasSd is forced true.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		hadSd = DirsUtil.hasSd;
		DirsUtil.hasSd = true;
		// User 1 is the one whose praises and uploads the tests check.
		SharedConfiger.saveLongValue(app, "userId", 1);
		logStart = server.log.size();
	}

	@After
	public void restoreSd() {
		DirsUtil.hasSd = hadSd;
	}

	@Test
	public void homeOpensHubAndContestIntroWithActivityList() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		// ll2 and then weishequ lead from the home screen to the activity hub.
		home.findViewById(R.id.ll2).performClick();
		home.findViewById(R.id.weishequ).performClick();
		HuoDongMainPageActivity hub = next(home);
		assertTrue(text(hub.getWindow().getDecorView(), R.id.mtv_name).contains("手机微摄影"));
		hub.findViewById(R.id.mtv_content).performClick();
		SheYingMainPageActivity intro = next(hub);
		// The intro receives theme 999, the theme of the seeded activity.
		assertEquals(999, intro.getIntent().getIntExtra("mThemeId", 0));
		// The intro text arrives asynchronously from GetActivityList, requested as page 1 with a
		// size of 10.
		waitFor(() -> text(intro.getWindow().getDecorView(), R.id.ids).startsWith("以手机拍摄"));
		assertTrue(server.log.stream().anyMatch(r -> r.path.endsWith("/Activity/GetActivityList")
				&& "1".equals(r.param("PageIndex")) && "10".equals(r.param("PageSize"))));
		intro.findViewById(R.id.btn_join).performClick();
		assertEquals(SheyinList_NewActivity.class.getName(), started(intro).getComponent().getClassName());
		// Joining opens the grouped list and closes the intro.
		assertTrue(intro.isFinishing());
	}

	@Test
	public void contestIntroWithNoActivityStaysOpenWithoutText() {
		// With no activity served, the loading dialog closes and the text stays empty instead of
		// the screen closing.
		server.data.getAsJsonObject("community").add("activities", new JsonArray());
		SheYingMainPageActivity intro = open(new Intent(app, SheYingMainPageActivity.class));
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals("", text(intro.getWindow().getDecorView(), R.id.ids));
	}

	@Test
	public void groupedListShowsEachDepartmentOnceWithItsApprovedCollections() {
		SheyinList_NewActivity a = open(new Intent(app, SheyinList_NewActivity.class).putExtra("mThemeId", 999));
		ExpandableListView lv = (ExpandableListView) a.findViewById(R.id.lv_sheyin);
		waitFor(() -> lv.getExpandableListAdapter() != null);
		ExpandableListAdapter ad = lv.getExpandableListAdapter();
		// the reply has one row per collection; 办公室 comes twice and is shown once
		assertEquals(2, ad.getGroupCount());
		assertEquals("办公室", ((T_Dept) ad.getGroup(0)).getDeptName());
		// The group header shows the number of its children.
		assertEquals("2 条", text(ad.getGroupView(0, false, null, lv), R.id.tv_count));
		assertEquals(2, ad.getChildrenCount(0));
		// 组织部: the collection under review is not shown to others
		assertEquals(1, ad.getChildrenCount(1));
		View child = ad.getChildView(1, 0, true, null, lv);
		assertEquals("李四", text(child, R.id.mtv_username));
		assertEquals("社区志愿服务", text(child, R.id.mtv_detail));
		// Group 0 is expanded so that flat position 1 is its first child, since position 0 is the
		// group header.
		lv.expandGroup(0);
		lv.performItemClick(null, 1, 0);
		Intent detail = started(a);
		assertEquals(SheyinDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(((GetCollectionsListEntity) ad.getChild(0, 0)).getCollectionsID(),
				detail.getIntExtra("mCollectionsID", 0));
		// The detail receives that child's CollectionsID, which is 3 in the seeded data.
		assertEquals(3, detail.getIntExtra("mCollectionsID", 0));
	}

	@Test
	public void hubOpensFlatListThatPagesWithItsFooter() {
		JsonArray cols = community("collections");
		// Ten extra approved collections push the list past one page.
		for (int i = 10; i < 20; i++)
			cols.add(JsonParser.parseString("{CollectionsID:" + i + ",ThemeActivitiesID:999,UsersID:2,Introduction:'作品集" + i
					+ "',CreateDate:'2016-06-01 10:00:00',Status:'通过'}"));
		HuoDongMainPageActivity hub = open(new Intent(app, HuoDongMainPageActivity.class));
		hub.findViewById(R.id.btn_join).performClick();
		SheyinListActivity list = next(hub);
		ListView lv = (ListView) list.findViewById(R.id.lv_sheyin);
		waitFor(() -> lv.getAdapter() != null);
		ListAdapter ad = lv.getAdapter();
		// 11 is the 10 rows of the first page plus the footer row at index 10.
		assertEquals(11, ad.getCount());
		assertEquals("清晨的机关大院", text(ad.getView(1, null, lv), R.id.mtv_detail));
		assertEquals("1", text(ad.getView(1, null, lv), R.id.tv_good_num));
		View footer = ad.getView(10, null, lv).findViewById(R.id.text);
		assertEquals("点击加载更多", ((TextView) footer).getText().toString());
		footer.performClick();
		// Page 2 adds 3 rows, so 14 is 13 rows plus the footer, which now reads as finished. The
		// page number goes in the JSON body.
		waitFor(() -> ad.getCount() == 14);
		assertEquals("检索完毕", text(ad.getView(13, null, lv), R.id.text));
		assertTrue(server.log.stream().anyMatch(r -> r.path.endsWith("/Activity/GetCollectionsList")
				&& r.json().getAsJsonObject().get("PageIndex").getAsInt() == 2));
		// Row 12 is collection 2.
		lv.performItemClick(null, 12, 0);
		Intent detail = started(list);
		assertEquals(2, detail.getIntExtra("mCollectionsID", 0));
		// back from the detail after a praise, everyone's works load again from the first page
		shadowOf(list).receiveResult(detail, 123, null);
		waitFor(() -> ad.getCount() == 11);
	}

	@Test
	public void myWorksListTheUsersOwnCollectionsAlsoUnderReview() {
		// User 2's own list includes the collection still under review, and the button leading to
		// own works is hidden on this screen.
		app.userInfo.setUser_ID(2L);
		MySheyinListActivity mine = open(new Intent(app, MySheyinListActivity.class).putExtra("mThemeId", 999));
		assertEquals("我的摄影相册", text(mine.getWindow().getDecorView(), R.id.mtv_title));
		assertEquals(View.GONE, mine.findViewById(R.id.btn_mine).getVisibility());
		ListView lv = (ListView) mine.findViewById(R.id.lv_sheyin);
		waitFor(() -> lv.getAdapter() != null);
		assertEquals(3, lv.getAdapter().getCount());
		// The collection under review comes first.
		assertEquals("待审核的作品", text(lv.getAdapter().getView(0, null, lv), R.id.mtv_detail));
		lv.performItemClick(null, 0, 0);
		MySheyinDetailActivity detail = next(mine);
		assertEquals("摄影详情", text(detail.getWindow().getDecorView(), R.id.mtv_title));
		ListView dl = (ListView) detail.findViewById(R.id.lv_sheyin_detail);
		waitFor(() -> dl.getAdapter() != null);
		assertEquals("待审核的作品", text(dl.getAdapter().getView(0, null, dl), R.id.mtv_detail));
	}

	@Test
	public void detailPraiseCountsOnceAndIsStored() {
		SheyinDetailActivity d = detail(1);
		ListView lv = (ListView) d.findViewById(R.id.lv_sheyin_detail);
		// Row 0 is the collection's header with author, date and praise count. The works follow
		// from row 1.
		View head = lv.getAdapter().getView(0, null, lv);
		assertEquals("张三", text(head, R.id.mtv_username));
		assertEquals("2016-05-03", text(head, R.id.mtv_date));
		assertEquals("1", text(head, R.id.tv_good_num));
		View row = lv.getAdapter().getView(1, null, lv);
		assertEquals("0", text(row, R.id.tv_good_num));
		row.findViewById(R.id.iv_good).performClick();
		// The count rises only after the server accepts the praise, and the icon switches to the
		// pressed drawable.
		waitFor(() -> "1".equals(text(row, R.id.tv_good_num)));
		assertEquals(R.drawable.praise_press, drawableRes(row));
		// a redraw of the list keeps the praise
		View redrawn = lv.getAdapter().getView(1, null, lv);
		assertEquals("1", text(redrawn, R.id.tv_good_num));
		assertEquals(R.drawable.praise_press, drawableRes(redrawn));
		// The stub stored the praise as user 1 on work 2.
		assertTrue(community("praises").contains(JsonParser.parseString("{UsersID:1,WorksID:2}")));
		// a second praise of the same work is refused
		row.findViewById(R.id.iv_good).performClick();
		waitFor(() -> "您已经赞过该作品了".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("1", text(row, R.id.tv_good_num));
		// an upload from here is for the same theme
		d.findViewById(R.id.btn_new).performClick();
		// The upload screen opened from here receives theme 999.
		assertEquals(999, started(d).getIntExtra("mThemeId", 0));
		d.findViewById(R.id.btn_back).performClick();
		// Back sets result 123, which the flat list uses as its cue to reload.
		assertEquals(123, shadowOf(d).getResultCode());
		// the next load shows the stored praise
		ListView again = (ListView) detail(1).findViewById(R.id.lv_sheyin_detail);
		View row2 = again.getAdapter().getView(1, null, again);
		assertEquals("1", text(row2, R.id.tv_good_num));
		assertEquals(R.drawable.praise_press, drawableRes(row2));
	}

	@Test
	public void tappedWorkOpensFullSizeInDialog() {
		SheyinDetailActivity d = detail(2);
		ListView lv = (ListView) d.findViewById(R.id.lv_sheyin_detail);
		ImageView pic = (ImageView) lv.getAdapter().getView(0, null, lv).findViewById(R.id.iv_contentpic);
		// The picture loads asynchronously, so the test waits for its 40-pixel-wide bitmap before
		// tapping it.
		waitFor(() -> pic.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) pic.getDrawable()).getBitmap().getWidth() == 40);
		pic.performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof CustomDialog && dialog.isShowing());
		// The dialog's content holds the ImageView as its first child, showing the bitmap at 40 by
		// 30.
		ImageView big = (ImageView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
		Bitmap shown = ((BitmapDrawable) big.getDrawable()).getBitmap();
		assertEquals(40, shown.getWidth());
		assertEquals(30, shown.getHeight());
	}

	@Test
	public void uploadPicksPhotosFromFoldersAndSendsThemInChunks() throws Exception {
		// A 700 by 700 noise image at quality 100 stays above 204800 bytes even compressed, so it
		// needs several chunks. The small solid image fits in one.
		File big = photo("DCIM/Camera/big.jpg", 700, 700, true);
		photo("DCIM/Camera/small.jpg", 64, 48, false);
		SheyinList_NewActivity list = open(new Intent(app, SheyinList_NewActivity.class).putExtra("mThemeId", 999));
		list.findViewById(R.id.btn_new).performClick();
		VoteActivity vote = next(list);
		// Each call picks one photo of the Camera folder, the first and then the second.
		pickFromGallery(vote, 0);
		pickFromGallery(vote, 1);
		GridView photos = (GridView) vote.findViewById(R.id.ntgv_photo);
		assertEquals(2, photos.getAdapter().getCount());
		// a picked photo opens full size
		photos.getAdapter().getView(0, null, photos).findViewById(R.id.im_photo).performClick();
		assertTrue(ShadowDialog.getLatestDialog() instanceof CustomDialog);
		ShadowDialog.getLatestDialog().dismiss();
		((EditText) vote.findViewById(R.id.edtv_description)).setText("机关里的一天");
		vote.findViewById(R.id.btn_sumbit).performClick();
		// secong_bt is the confirm button of the confirmation dialog.
		dialog("确定要提交吗？").findViewById(R.id.secong_bt).performClick();
		CMCPSystemDialog done = dialog("您上传照片已成功");

		// The newest collection row is the one this submit created.
		JsonObject col = last(community("collections"));
		assertEquals("机关里的一天", col.get("Introduction").getAsString());
		assertEquals(1, col.get("UsersID").getAsInt());
		assertEquals(999, col.get("ThemeActivitiesID").getAsInt());
		JsonArray works = community("works");
		// each work holds the whole picture that was sent (the compressed copy), the big one in several chunks
		byte[] sent = Files.readAllBytes(Paths.get(smallCopy(big)));
		assertTrue(sent.length > 204800);
		// The second-to-last work is the big photo's, and the last one is the small photo's.
		int bigWork = works.get(works.size() - 2).getAsJsonObject().get("WorksID").getAsInt();
		assertEquals(col.get("CollectionsID"), works.get(works.size() - 2).getAsJsonObject().get("CollectionsID"));
		assertTrue(java.util.Arrays.equals(sent,
				Base64.getDecoder().decode(works.get(works.size() - 2).getAsJsonObject().get("Img").getAsString())));
		// Requests for the big work equal its length divided by 204800, rounded up by adding
		// 204799. For example, 300000 bytes gives 2.
		assertEquals((sent.length + 204799) / 204800, server.log.stream().filter(r -> r.path.endsWith("/Photography/UploadImg")
				&& r.json().getAsJsonObject().get("OwnerObjectId").getAsInt() == bigWork).count());
		assertTrue(last(works).has("Img"));

		// the new collection shows first in my works
		done.findViewById(R.id.first_BT).performClick();
		MySheyinListActivity mine = next(vote);
		ListView lv = (ListView) mine.findViewById(R.id.lv_sheyin);
		waitFor(() -> lv.getAdapter() != null);
		assertEquals("机关里的一天", text(lv.getAdapter().getView(0, null, lv), R.id.mtv_detail));
	}

	@Test
	public void cameraWritesThroughContentUriAndThePhotoIsAdded() throws Exception {
		VoteActivity vote = open(new Intent(app, VoteActivity.class).putExtra("mThemeId", 999));
		vote.findViewById(R.id.btn_camera).performClick();
		// The camera button starts ACTION_IMAGE_CAPTURE for a result, with a content Uri as
		// EXTRA_OUTPUT.
		ShadowActivity.IntentForResult camera = shadowOf(vote).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		Uri out = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		assertEquals("content", out.getScheme());
		// the camera writes its picture through the Uri
		Bitmap shot = Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888);
		shot.eraseColor(Color.BLUE);
		// Writes a JPEG through the Uri, as a camera app would.
		ParcelFileDescriptor pfd = app.getContentResolver().openFileDescriptor(out, "w");
		try (FileOutputStream os = new FileOutputStream(pfd.getFileDescriptor())) {
			shot.compress(Bitmap.CompressFormat.JPEG, 90, os);
		}
		// RESULT_OK adds the photo. Its file is in SD_PHOTOS, named after the Uri's last segment,
		// and the grid item holds that path.
		shadowOf(vote).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
		GridView photos = (GridView) vote.findViewById(R.id.ntgv_photo);
		assertEquals(1, photos.getAdapter().getCount());
		File file = new File(DirsUtil.getSD_PHOTOS(), out.getLastPathSegment());
		assertTrue(file.length() > 0);
		assertEquals(file.getPath(), ((com.quavemex.stateorgans.entity.T_Attachment) photos.getAdapter().getItem(0))
				.getMobileFilePath());
	}

	@Test
	public void uploadIsClosedAfterEndTimeOnBothLists() {
		// Both lists compare the saved LoginTime with EndTime, and a LoginTime after it closes the
		// upload.
		SharedConfiger.saveString(app, "LoginTime", "2031-01-02 08:00:00");
		SharedConfiger.saveString(app, "EndTime", "2030-12-31 23:59:59");
		SheyinList_NewActivity grouped = open(new Intent(app, SheyinList_NewActivity.class).putExtra("mThemeId", 999));
		grouped.findViewById(R.id.btn_new).performClick();
		assertEquals(ENDED, ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(grouped).getNextStartedActivity());
		SheyinListActivity flat = open(new Intent(app, SheyinListActivity.class).putExtra("mThemeId", 999));
		// Clears the grouped list's toast, so the check below sees the flat list's own toast.
		ShadowToast.reset();
		flat.findViewById(R.id.btn_new).performClick();
		assertEquals(ENDED, ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(flat).getNextStartedActivity());
		// before the end both open the upload
		SharedConfiger.saveString(app, "LoginTime", "2030-12-31 23:58:00");
		SheyinList_NewActivity open = open(new Intent(app, SheyinList_NewActivity.class).putExtra("mThemeId", 999));
		open.findViewById(R.id.btn_new).performClick();
		assertEquals(VoteActivity.class.getName(), started(open).getComponent().getClassName());
	}

	@Test
	public void uploadFormNeedsAPhotoADescriptionAndAtMostFive() throws Exception {
		File f = photo("Pictures/p.jpg", 64, 48, false);
		VoteActivity vote = open(new Intent(app, VoteActivity.class).putExtra("mThemeId", 999));
		// The form runs without a title bar.
		assertTrue(vote.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
		// Submitting with no photo is refused first.
		vote.findViewById(R.id.btn_sumbit).performClick();
		assertEquals("作品集中上传至少一张作品！", ShadowToast.getTextOfLatestToast());
		// Five picks of the same file, each returned as the gallery's result, reach the limit.
		for (int i = 0; i < 5; i++) {
			vote.findViewById(R.id.btn_native).performClick();
			ShadowActivity.IntentForResult pick = shadowOf(vote).getNextStartedActivityForResult();
			assertEquals(GalleryActivity.class.getName(), pick.intent.getComponent().getClassName());
			shadowOf(vote).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
		}
		// A sixth tap only shows a toast and starts no gallery.
		vote.findViewById(R.id.btn_native).performClick();
		assertEquals("作品集上传不能超过5张", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(vote).getNextStartedActivityForResult());
		((EditText) vote.findViewById(R.id.edtv_description)).setText("  ");
		vote.findViewById(R.id.btn_sumbit).performClick();
		assertEquals("请填写作品描述！", ShadowToast.getTextOfLatestToast());
		// None of these refusals sent a submit request.
		assertEquals(0, requests("/Photography/SubmitBasicInfo"));
	}

	@Test
	public void refusedSubmissionIsReported() throws Exception {
		// An end time in the past makes the stub refuse the submit, so no image is uploaded.
		community("activities").get(0).getAsJsonObject().addProperty("EndTime", "2016-06-30 23:59:59");
		File f = photo("Pictures/p.jpg", 64, 48, false);
		VoteActivity vote = open(new Intent(app, VoteActivity.class).putExtra("mThemeId", 999));
		vote.findViewById(R.id.btn_native).performClick();
		shadowOf(vote).receiveResult(shadowOf(vote).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(f)));
		((EditText) vote.findViewById(R.id.edtv_description)).setText("迟到的作品");
		vote.findViewById(R.id.btn_sumbit).performClick();
		dialog("确定要提交吗？").findViewById(R.id.secong_bt).performClick();
		dialog("提交失败，作品征集阶段已结束");
		assertEquals(1, requests("/Photography/SubmitBasicInfo"));
		assertEquals(0, requests("/Photography/UploadImg"));
	}

	/** Picks the n-th photo of the first folder: VoteActivity → GalleryActivity → GridImageViewActivity → back. */
	private static void pickFromGallery(VoteActivity vote, int n) {
		vote.findViewById(R.id.btn_native).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(vote).getNextStartedActivityForResult();
		// The gallery is opened from the pick intent, and its folder list fills asynchronously.
		GalleryActivity gallery = open(pick.intent);
		ListView folders = (ListView) gallery.findViewById(R.id.data_listview);
		waitFor(() -> folders.getChildCount() > 0);
		assertEquals("Camera", text(folders.getChildAt(0), R.id.name));
		folders.getChildAt(0).performClick();
		ShadowActivity.IntentForResult grid = shadowOf(gallery).getNextStartedActivityForResult();
		GridImageViewActivity g = open(grid.intent);
		GridView gv = (GridView) g.findViewById(R.id.gridview);
		waitFor(() -> gv.getChildCount() > n);
		// Tapping item n selects it, and the button then shows a count of 1.
		gv.performItemClick(gv.getChildAt(n), n, n);
		assertEquals("确定（1）", ((TextView) g.findViewById(R.id.button)).getText().toString());
		g.findViewById(R.id.button).performClick();
		// Results are handed back by hand: the grid's result goes to the gallery, which finishes,
		// then the gallery's result goes to the upload form.
		shadowOf(gallery).receiveResult(grid.intent, shadowOf(g).getResultCode(), shadowOf(g).getResultIntent());
		assertTrue(gallery.isFinishing());
		shadowOf(vote).receiveResult(pick.intent, shadowOf(gallery).getResultCode(), shadowOf(gallery).getResultIntent());
	}

	/** A picture file under the external storage, solid or noise (which compresses badly). */
	private static File photo(String path, int w, int h, boolean noise) throws Exception {
		File f = new File(Environment.getExternalStorageDirectory(), path);
		f.getParentFile().mkdirs();
		// The base colour is solid. With noise every pixel is overwritten.
		Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		b.eraseColor(Color.rgb(200, 80, 40));
		if (noise) {
			int[] px = new int[w * h];
			Random r = new Random(7);
			for (int i = 0; i < px.length; i++)
				px[i] = 0xFF000000 | r.nextInt(0x1000000);
			b.setPixels(px, 0, w, 0, 0, w, h);
		}
		try (FileOutputStream out = new FileOutputStream(f)) {
			b.compress(Bitmap.CompressFormat.JPEG, 100, out);
		}
		return f;
	}

	/** The compressed copy of a picked photo that the upload sends. */
	private static String smallCopy(File picked) {
		// Prefers the copy in the SD_PHOTOS directory and otherwise uses the one beside the picked
		// file.
		File inPhotos = new File(DirsUtil.getSD_PHOTOS(), picked.getName() + "_Small");
		return inPhotos.exists() ? inPhotos.getPath() : picked.getPath() + "_Small";
	}

	private SheyinDetailActivity detail(int collection) {
		// Opens a collection's detail for theme 999 and waits until its list has an adapter.
		SheyinDetailActivity d = open(new Intent(app, SheyinDetailActivity.class).putExtra("mThemeId", 999)
				.putExtra("mCollectionsID", collection));
		ListView lv = (ListView) d.findViewById(R.id.lv_sheyin_detail);
		waitFor(() -> lv.getAdapter() != null);
		return d;
	}

	@SuppressWarnings("unchecked")
	private static <T extends Activity> T open(Intent intent) {
		try {
			// Builds the activity named by the intent's component and passes the intent in. An
			// unknown class fails the test.
			return Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent)
					.setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	private static Intent started(Activity a) {
		// Takes the next started intent, so each call consumes one, and fails if there is none.
		Intent i = shadowOf(a).getNextStartedActivity();
		assertNotNull(i);
		return i;
	}

	private static <T extends Activity> T next(Activity a) {
		return open(started(a));
	}

	/** The showing CMCPSystemDialog whose text contains s, waiting for it. */
	private static CMCPSystemDialog dialog(String s) {
		// A one-element array lets the lambda store its result. The last matching showing dialog
		// wins.
		CMCPSystemDialog[] found = new CMCPSystemDialog[1];
		waitFor(() -> {
			for (Dialog d : ShadowDialog.getShownDialogs())
				if (d.isShowing() && d instanceof CMCPSystemDialog && ((CMCPSystemDialog) d).tv1 != null
						&& ((CMCPSystemDialog) d).tv1.getText().toString().contains(s))
					found[0] = (CMCPSystemDialog) d;
			return found[0] != null;
		});
		return found[0];
	}

	private long requests(String path) {
		// Counts only the requests logged since setup.
		return server.log.subList(logStart, server.log.size()).stream().filter(r -> r.path.endsWith(path)).count();
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private static int drawableRes(View row) {
		// Reads the resource id the praise icon's drawable was created from, telling pressed and
		// plain icons apart.
		return shadowOf(((ImageView) row.findViewById(R.id.iv_good)).getDrawable()).getCreatedFromResId();
	}

	private static JsonArray community(String key) {
		return server.data.getAsJsonObject("community").getAsJsonArray(key);
	}

	private static JsonObject last(JsonArray rows) {
		// Returns the last row of the array. An empty array makes the index -1 and throws.
		JsonElement e = rows.get(rows.size() - 1);
		return e.getAsJsonObject();
	}
}
