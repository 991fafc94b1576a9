package com.quavemex.stateorgans.activity;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quavemex.stateorgans.R;
import com.quavemex.stateorgans.StubTestBase;
import com.quavemex.stateorgans.datamanager.SharedConfiger;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Before;
import org.robolectric.shadows.ShadowDialog;

/** Study, exams and notices: fresh seed data of the stand-in and zhangsan logged in, before each test. */
public abstract class StudyTestBase extends StubTestBase {

	@Before
	public void freshStudyData() throws Exception {
		server.data.add("study", JsonParser.parseString(Files.readString(Paths.get("stubs/data.json"))).getAsJsonObject()
				.get("study"));
		SharedConfiger.saveLongValue(app, "userId", 1);
		SharedConfiger.saveString(app, "loginName", "张三");
	}

	protected static JsonArray stored(String key) {
		return server.data.getAsJsonObject("study").getAsJsonArray(key);
	}

	/** The credit granted last, in the personal centre's list. */
	protected static JsonObject lastCredit() {
		JsonArray credits = server.data.getAsJsonObject("training").getAsJsonArray("credits");
		return credits.get(credits.size() - 1).getAsJsonObject();
	}

	protected static int requests(String path) {
		return (int) server.log.stream().filter(r -> r.path.endsWith(path)).count();
	}

	/** Clicks the right-hand button (确定, 提交) of the dialog on top. */
	protected static void confirm() {
		ShadowDialog.getLatestDialog().findViewById(R.id.secong_bt).performClick();
	}

	/** The shown row of a list at position, scrolled into view. */
	protected static View row(ListView list, int position) {
		list.setSelection(position);
		shadowOf(Looper.getMainLooper()).idle();
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 800);
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}
}
