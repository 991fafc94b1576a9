/*
 * Covers the notice list, its details and readers, and the law list with type filter and keyword
 * search, all on MaterialLvActivity2. PageType chooses the mode; each list load is a GetLawLv
 * request, and the notice page sends Typeid 2. A notice detail opens MaterialReaderDetailActivity,
 * which marks each reader as read or unread. An attachment that is not yet downloaded is fetched
 * and opened. On the law page, a type chosen from the popup narrows the list, and a keyword search
 * runs within that type and can end on a "暂无数据" placeholder row.
 */
package com.quavemex.stateorgans.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.quavemex.stateorgans.R;

import org.junit.Test;

/** 通知公告 and 法律法规 (MaterialLvActivity2 and its detail and readers), served as WebServices.ashx template calls. */
public class NoticesTest extends DocumentsTestBase {

	/**
	 * Opens the list in the given PageType mode and waits until its adapter is set, because the
	 * items arrive asynchronously.
	 */
	private MaterialLvActivity2 materials(int pageType) {
		MaterialLvActivity2 a = open(MaterialLvActivity2.class,
				new Intent(app, MaterialLvActivity2.class).putExtra("PageType", pageType));
		waitFor(() -> ((ListView) a.findViewById(R.id.material_lv)).getAdapter() != null);
		return a;
	}

	@Test
	public void noticeListDetailAndReaders() {
		MaterialLvActivity2 a = materials(MaterialLvActivity2.isNoticeListActivity);
		ListView lv = a.findViewById(R.id.material_lv);
		assertEquals("关于国庆节放假的通知", text(item(lv, 0), R.id.material_list_item_title));
		assertEquals("党员大会通知", text(item(lv, 1), R.id.material_list_item_title));
		// The notice page is loaded through GetLawLv with Typeid 2 in the request body.
		assertTrue(server.log.stream().anyMatch(r -> r.path.endsWith("/WebServices.ashx/GetLawLv")
				&& r.json().getAsJsonObject().get("Typeid").getAsInt() == 2));
		click(lv, 0);
		MaterialDetailActivity2 d = next(a, MaterialDetailActivity2.class);
		TextView title = d.findViewById(R.id.material_detail_title);
		// The detail fills its title after loading, so the other detail fields are read only once
		// the title matches.
		waitFor(() -> "关于国庆节放假的通知".equals(title.getText().toString()));
		assertEquals("张三", ((TextView) d.findViewById(R.id.material_detail_people)).getText().toString());
		assertEquals("无", ((TextView) d.findViewById(R.id.no_attachment_notice_tv)).getText().toString());

		// first_operator_im is visible on this notice and opens its reader list.
		assertEquals(View.VISIBLE, d.findViewById(R.id.first_operator_im).getVisibility());
		d.findViewById(R.id.first_operator_im).performClick();
		MaterialReaderDetailActivity r = next(d, MaterialReaderDetailActivity.class);
		ListView readers = r.findViewById(R.id.material_lv);
		// Three readers are expected; row 0 has read the notice, and row 1 shows the unread status
		// and hides the read time.
		waitFor(() -> readers.getAdapter() != null && readers.getAdapter().getCount() == 3);
		View zhang = item(readers, 0), li = item(readers, 1);
		assertEquals("张三", text(zhang, R.id.notice_reader_item_peopel_tv));
		assertEquals(View.VISIBLE, zhang.findViewById(R.id.notice_reader_item_status_tv).getVisibility());
		assertEquals(View.VISIBLE, li.findViewById(R.id.notice_unreader_item_status_tv).getVisibility());
		assertEquals(View.GONE, li.findViewById(R.id.notice_reader_item_time_tv).getVisibility());

		// an attachment not yet downloaded is fetched, then opened
		click(lv, 1);
		MaterialDetailActivity2 d2 = next(a, MaterialDetailActivity2.class);
		ListView files = d2.findViewById(R.id.attachment_notice_lv);
		waitFor(() -> files.getAdapter() != null && files.getAdapter().getCount() == 1);
		downloadsAndOpens(d2, files, 0, "会议通知.txt");
	}

	@Test
	public void lawListByTypeAndKeyword() {
		MaterialLvActivity2 a = materials(MaterialLvActivity2.isLawListActivity);
		ListView lv = a.findViewById(R.id.material_lv);
		// Unfiltered, the law list holds three items; row 0's content shows the type "法律".
		waitFor(() -> lv.getAdapter().getCount() == 3);
		assertEquals("法律", text(item(lv, 0), R.id.material_list_item_content));

		a.findViewById(R.id.first_operator_im).performClick();
		// Picking popup item 1 filters by a type, which reloads the list to two items.
		a.popup_lv.performItemClick(null, 1, 1);
		waitFor(() -> lv.getAdapter().getCount() == 2);
		assertEquals("中国共产党党员教育管理工作条例", text(item(lv, 0), R.id.material_list_item_title));

		// the keyword searches within the type chosen
		a.findViewById(R.id.add_case).performClick();
		assertEquals(View.VISIBLE, a.findViewById(R.id.search_lin).getVisibility());
		((EditText) a.findViewById(R.id.search_et)).setText("公务员");
		// The request count is taken before the search, so the wait cannot be met by an earlier
		// GetLawLv call; the search here returns only the placeholder row.
		long before = count("/GetLawLv");
		a.findViewById(R.id.search_bt).performClick();
		waitFor(() -> count("/GetLawLv") > before && lv.getAdapter().getCount() == 1
				&& "暂无数据".equals(text(item(lv, 0), R.id.empty)));
	}
}
