package com.quavemex.stateorgans.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.quavemex.stateorgans.R;
import com.quavemex.stateorgans.activity.contacts.ContactSelectActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/** The received file (template GetReceiveFile) and its circulation screen, up to the contact picker. */
public class ReceivedFileTest extends DocumentsTestBase {

	@Test
	public void detailThenCirculationOpensTheContactPicker() {
		MaterialDetailForFileActivity d = open(MaterialDetailForFileActivity.class,
				new Intent(app, MaterialDetailForFileActivity.class).putExtra("Material_id", 2L));
		TextView title = d.findViewById(R.id.title_tv);
		waitFor(() -> "党员大会通知".equals(title.getText().toString()));
		assertEquals("组织部", ((TextView) d.findViewById(R.id.department_tv)).getText().toString());
		assertEquals(2, server.log.stream().filter(r -> r.path.endsWith("/WebServices.ashx/GetReceiveFile")).reduce((a, b) -> b)
				.get().json().getAsJsonObject().get("Material_id").getAsInt());
		d.findViewById(R.id.button_tv).performClick();
		MaterialReadForFileActivity r = next(d, MaterialReadForFileActivity.class);
		assertEquals("张三", ((TextView) r.findViewById(R.id.sign_tv)).getText().toString());
		r.findViewById(R.id.read_iv).performClick();
		IntentForResult pick = shadowOf(r).getNextStartedActivityForResult();
		assertEquals(6, pick.requestCode);
		assertEquals(ContactSelectActivity.class.getName(), pick.intent.getComponent().getClassName());
	}
}
