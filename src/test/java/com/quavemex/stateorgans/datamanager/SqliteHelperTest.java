/*
 * Tests the app's SQLite helper on the database in app.dbHelper, shared with the app under test.
 * It checks the schema built from annotated entity fields, a full insert, query, update and delete
 * round trip, and index creation through IndexHelper. It also checks that logging in rebuilds a
 * table missing a column and resets the saved sync and queue settings.
 */
package com.quavemex.stateorgans.datamanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.widget.EditText;

import com.quavemex.stateorgans.R;
import com.quavemex.stateorgans.StubTestBase;
import com.quavemex.stateorgans.activity.login.LoginActivity;
import com.quavemex.stateorgans.entity.T_Attachment;
import com.quavemex.util.AnnotationColumns;

import java.lang.reflect.Field;
import java.util.Set;
import java.util.TreeSet;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SqliteHelperTest extends StubTestBase {

	@Test
	public void appCreatesEveryTableWithItsAnnotatedColumns() {
		// Each registered table class must have exactly the columns its annotated fields declare.
		// TreeSet makes the comparison ignore column order.
		for (Class<?> c : app.tableClassNameList) {
			Set<String> declared = new TreeSet<>(), made = new TreeSet<>();
			for (Field f : c.getDeclaredFields()) {
				AnnotationColumns col = f.getAnnotation(AnnotationColumns.class);
				// A column takes the annotation's name, or the field's own name when the
				// annotation leaves the name empty.
				if (col != null)
					declared.add(col.name().isEmpty() ? f.getName() : col.name());
			}
			Cursor cur = app.dbHelper.getSqliteDataBase().rawQuery("PRAGMA table_info(" + c.getSimpleName() + ")", null);
			while (cur.moveToNext())
				made.add(cur.getString(1));
			cur.close();
			assertEquals(c.getSimpleName(), declared, made);
		}
	}

	@Test
	public void crudReturnsWhatWasStored() {
		SqliteHelper h = app.dbHelper;
		T_Attachment a = new T_Attachment();
		a.setFileName("a.doc");
		a.setFileSize("12");
		a.setCurrentPosition(3);
		// insert returns the new row id, which is used below as the _id key.
		long id = h.insert("T_Attachment", a);
		// the first write to a table gives it a TableVersion row
		assertEquals(1, h.getCount("TableVersion", "where tableName='T_Attachment'"));

		T_Attachment got = h.queryByPrimary("T_Attachment", null, "_id", id, T_Attachment.class);
		assertEquals("a.doc", got.getFileName());
		assertEquals(3, got.getCurrentPosition().intValue());
		got.setFileName("b.doc");
		// update returns the number of rows it changed. Its where arguments are strings, so the
		// long id is turned into text by concatenation.
		assertEquals(1, h.update("T_Attachment", got, "_id=?", new String[] { "" + id }));
		// queryForList with a field, an operator and a value builds the filter FileSize = '12',
		// which finds the row just renamed.
		assertEquals("b.doc", h.queryForList("T_Attachment", "FileSize", "=", "12", T_Attachment.class).get(0).getFileName());

		// execSql runs raw SQL. The next query binds its where value through the string array.
		h.execSql("update T_Attachment set FileDesc='x'");
		assertEquals(1, h.queryForListBySql("select * from T_Attachment where FileDesc=?", new String[] { "x" },
				T_Attachment.class).size());
		assertEquals(1, h.delete("T_Attachment", "_id", "=", id));
		assertEquals(0, h.getCount("T_Attachment"));
		// Once the table is empty, queryForList returns null rather than an empty list.
		assertNull(h.queryForList("T_Attachment", T_Attachment.class));
	}

	@Test
	public void indexesAreCreatedOverTheirColumns() throws Exception {
		IndexHelper ih = IndexHelper.getInstance(app.dbHelper);
		ih.addSingleIndex("T_Attachment", "idx_att_name", "FileName");
		ih.addJoinIndex("T_Attachment", "idx_att_name_size", new String[] { "FileName", "FileSize" });
		// execIndexSql runs the statements the two add calls queued. Before it runs, neither index
		// exists.
		ih.execIndexSql();
		Cursor cur = app.dbHelper.getSqliteDataBase().rawQuery("PRAGMA index_info(idx_att_name)", null);
		assertEquals(1, cur.getCount());
		cur.close();
		cur = app.dbHelper.getSqliteDataBase().rawQuery("PRAGMA index_info(idx_att_name_size)", null);
		assertEquals(2, cur.getCount());
		cur.close();
	}

	@Test
	public void loginRebuildsTablesThatLackNewColumns() {
		SqliteHelper h = app.dbHelper;
		// T_PTM_Contact is recreated in a layout without SortNumber, so login has to detect the
		// missing column and rebuild the table.
		h.execSql("drop table T_PTM_Contact");
		h.execSql("create table T_PTM_Contact (_id INTEGER PRIMARY KEY AUTOINCREMENT, id INTEGER, UserName TEXT)");
		// A seeded OrgList row lets the test see that login empties the table.
		h.execSql("insert into OrgList(ID, DeptName) values('01', '机关团工委')");
		assertFalse(h.checkColumnExist("T_PTM_Contact", "SortNumber"));
		// These two settings are given values that login is expected to reset.
		SharedConfiger.saveLongValue(app, "NativeOperatorId", 7);
		SharedConfiger.saveBoolean(app, "NEEDSHOW_ORG", true);

		LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) a.findViewById(R.id.loginUserName_et)).setText("zhangsan");
		((EditText) a.findViewById(R.id.loginPswd_et)).setText("123456");
		a.findViewById(R.id.login_btn).performClick();
		// The login work is finished once the activity is finishing, so the assertions wait for
		// that first.
		waitFor(() -> a.isFinishing());
		assertTrue(h.checkColumnExist("T_PTM_Contact", "SortNumber"));
		assertEquals(0, h.getCount("OrgList"));
		// the upload queue's ids start again at 1, and the emptied org list syncs again
		assertEquals(0, SharedConfiger.getLongValue(app, "NativeOperatorId", -1));
		assertFalse(SharedConfiger.getBoolean(app, "NEEDSHOW_ORG"));
	}
}
