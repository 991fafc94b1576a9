/*
 * Tests the download side of sync. UpdateTablesData and UpdateORGData pull tables from the stub
 * server into SQLite and record each table's progress in TableVersion. RowDeserializer parses the
 * line-based text those tables arrive in. The two sync tests edit the stub's shared arrays, so
 * each keeps a deep copy and puts it back in finally for later tests.
 */
package com.quavemex.stateorgans.exchange;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.quavemex.stateorgans.StubTestBase;
import com.quavemex.stateorgans.datamanager.SqliteHelper;
import com.quavemex.stateorgans.entity.OrgList;
import com.quavemex.stateorgans.entity.T_MEM_Users;
import com.quavemex.stateorgans.entity.T_PTM_Contact;
import com.quavemex.stateorgans.table.TableVersion;
import com.quavemex.util.ExchangeParameter;
import com.quavemex.util.RowDeserializer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.List;

import org.junit.Test;

public class SyncTest extends StubTestBase {

	/**
	 * TableVersion is keyed by table name and holds the ModifyDate or version number the last sync
	 * stored.
	 */
	private TableVersion version(String table) {
		return app.dbHelper.queryByPrimary("TableVersion", null, "tableName", table, TableVersion.class);
	}

	private T_MEM_Users user(long id) {
		return app.dbHelper.queryByPrimary("T_MEM_Users", null, "id", id, T_MEM_Users.class);
	}

	@Test
	public void contactSyncStoresRowsThenOnlyChangedOnesByKey() throws Exception {
		SqliteHelper h = app.dbHelper;
		JsonArray saved = server.array("T_MEM_Users").deepCopy();
		try {
			app.qxtExchange.userId = 1;
			int users = saved.size(), party = server.array("T_PTM_Contact").size();
			String newest = "";
			// Finds the newest served ModifyDate by string comparison, which orders fixed-width
			// date-time strings correctly. Rows without the field are skipped.
			for (int i = 0; i < users; i++)
				if (saved.get(i).getAsJsonObject().has("ModifyDate")
						&& saved.get(i).getAsJsonObject().get("ModifyDate").getAsString().compareTo(newest) > 0)
					newest = saved.get(i).getAsJsonObject().get("ModifyDate").getAsString();
			app.qxtExchange.UpdateTablesData();
			assertEquals(users, h.getCount("T_MEM_Users"));
			assertEquals(party, h.getCount("T_PTM_Contact"));
			// After a full sync the stored ModifyDate is that newest value, and the next sync
			// sends it.
			assertEquals(newest, version("T_MEM_Users").getModifyDate());
			// Phone numbers are stored encoded, so they are read back through BaseDeCode.
			assertEquals("13700000003", ComExchange.BaseDeCode(user(3).get_TelePhone()));
			assertEquals(0, user(3).getState().intValue());

			// the server changes row 2 and adds row 4; row 3 changed only here stays as it is
			JsonObject changed = server.array("T_MEM_Users").get(1).getAsJsonObject();
			changed.addProperty("Job", "科长");
			changed.addProperty("ModifyDate", "2015-06-01 08:00:00");
			JsonObject added = changed.deepCopy();
			added.addProperty("id", 4);
			added.addProperty("UserName", "周八");
			server.array("T_MEM_Users").add(added);
			h.execSql("update T_MEM_Users set Job='本地' where id=3");
			// Marks where this sync's requests begin in the log, so its first request can be
			// inspected.
			int from = server.log.size();
			app.qxtExchange.UpdateTablesData();
			// The second sync sends the stored ModifyDate, so the server returns only rows changed
			// after it.
			assertTrue(server.log.get(from).body.contains("\"ModifyDate\":\"" + newest + "\""));
			assertEquals(users + 1, h.getCount("T_MEM_Users"));
			assertEquals("科长", user(2).get_Job());
			assertEquals("周八", user(4).get_UserName());
			// Row 3 was not resent, so its local edit survives. Rows are merged by id, not
			// replaced as a table.
			assertEquals("本地", user(3).get_Job());
			assertEquals("2015-06-01 08:00:00", version("T_MEM_Users").getModifyDate());
			assertEquals(party, h.getCount("T_PTM_Contact"));
		} finally {
			// Puts the original array back, undoing the rows changed and added above.
			server.data.add("T_MEM_Users", saved);
		}
	}

	@Test
	public void orgSyncKeepsVersionAndUpdatesByKey() throws Exception {
		SqliteHelper h = app.dbHelper;
		JsonArray saved = server.array("OrgList").deepCopy();
		try {
			// as ChooseOrgActivity: its fixed rows first, then the sync
			OrgList fixed = new OrgList();
			fixed.setID("01");
			fixed.setDeptName("机关团工委");
			fixed.setDeptFlag("XXX");
			// The fixed row is stored before the sync, as the org chooser does, and the sync must
			// keep it.
			h.insert("OrgList", fixed);
			app.qxtExchange.UpdateORGData();
			// After the first sync the stored version is 2, taken from the served rows.
			assertEquals(2, version("OrgList").getTableVersion().intValue());
			List<OrgList> rows = h.queryForListBySql("select * from OrgList order by ID", null, OrgList.class);
			// Four rows are the fixed row plus the three served ones. Ordering by ID puts the
			// fixed row "01" first.
			assertEquals(4, rows.size());
			assertEquals("01", rows.get(0).getID());
			assertEquals("市委办公室团支部", rows.get(1).getDeptName());

			JsonObject renamed = server.array("OrgList").get(0).getAsJsonObject();
			renamed.addProperty("DeptName", "市委办公室团委");
			renamed.addProperty("Version", 3);
			int from = server.log.size();
			app.qxtExchange.UpdateORGData();
			// The second sync sends version 2. The renamed row, now version 3, raises the stored
			// version and updates its row in place, so the count stays 4.
			assertTrue(server.log.get(from).body.contains("\"TableVersion\":2"));
			assertEquals(3, version("OrgList").getTableVersion().intValue());
			assertEquals(4, h.getCount("OrgList"));
			assertEquals("市委办公室团委", h.queryByPrimary("OrgList", null, "ID", "0101", OrgList.class).getDeptName());
		} finally {
			server.data.add("OrgList", saved);
		}
	}

	@Test
	public void parserReadsEscapesEmptyFieldsAndSkipsEmptyTables() {
		// Each table block is a line, a date, the table name with its row count, a header of
		// column names, then that many rows. In a row, \, keeps a comma inside a field, \n is a
		// newline and \\ is a backslash.
		String text = "1\n2015-07-01 00:00:00\nT_MEM_Users,0\nid,UserName\n"
				+ "1\n2015-07-01 00:00:00\nT_PTM_Contact,2\nid,UserName,Job,DepartmentName\n"
				+ "21,王\\,小二,书记\\n委员,a\\\\b\n"
				+ "22,赵六,委员,\n";
		ExchangeParameter p = new ExchangeParameter();
		p.sqliteHelper = app.dbHelper;
		new RowDeserializer().Deserializertxl(new BufferedReader(new StringReader(text)), p);
		// A table announced with 0 rows gets no rows.
		assertEquals(0, app.dbHelper.getCount("T_MEM_Users"));
		// The block's date line becomes the table's stored ModifyDate.
		assertEquals("2015-07-01 00:00:00", version("T_PTM_Contact").getModifyDate());
		T_PTM_Contact c = app.dbHelper.queryByPrimary("T_PTM_Contact", null, "id", 21L, T_PTM_Contact.class);
		assertEquals("王,小二", c.get_UserName());
		assertEquals("书记\n委员", c.get_Job());
		assertEquals("a\\b", c.get_DepartmentName());
		// The trailing comma gives an empty string, not null.
		assertEquals("", app.dbHelper.queryByPrimary("T_PTM_Contact", null, "id", 22L, T_PTM_Contact.class)
				.get_DepartmentName());
	}

	@Test
	public void aSyncCutOffMidwayIsReportedToTheCaller() {
		ExchangeParameter p = new ExchangeParameter();
		p.sqliteHelper = app.dbHelper;
		// the connection drops after the first of two rows
		BufferedReader cut = new BufferedReader(new StringReader("1\n2015-07-01 00:00:00\nT_PTM_Contact,2\nid,UserName\n21,王五\n")) {
			@Override
			public String readLine() throws IOException {
				String line = super.readLine();
				if (line == null)
					throw new IOException("connection reset");
				return line;
			}
		};
		try {
			// The parser must raise a RuntimeException rather than return as if the table were
			// complete.
			new RowDeserializer().Deserializertxl(cut, p);
			fail("a sync cut off midway passed for done");
		} catch (RuntimeException expected) {
		}
		// Zero rows means the row read before the failure was not kept.
		assertEquals(0, app.dbHelper.getCount("T_PTM_Contact"));
	}
}
