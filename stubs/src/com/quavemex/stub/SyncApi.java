// Sync of the local tables in the text format RowDeserializer reads: /ApiCommon/QueryBaseEntityList (contacts, by
// ModifyDate) and /ApiCommon/QueryBaseJIGUANGONGWEIList (org list, by version). The rows of table T are the top-level
// array T of data.json, each row keyed by the local column names (the first key is the upsert key), plus an optional
// "ModifyDate" (contacts) or "Version" int (OrgList) that is no column.
package com.quavemex.stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

public class SyncApi {
	public static void register(StubServer s) {
		s.on("/ApiCommon/QueryBaseEntityList", r -> {
			StringBuilder out = new StringBuilder();
			for (JsonElement e : r.json().getAsJsonArray()) {
				JsonObject q = e.getAsJsonObject();
				String table = q.get("TableName").getAsString();
				String since = q.has("ModifyDate") && !q.get("ModifyDate").isJsonNull() ? q.get("ModifyDate").getAsString() : "";
				JsonObject ctx = q.getAsJsonObject("QueryContext");
				if ("T_PTM_Contact".equals(table) && !dangqun(s, ctx.get("LoginUserID").getAsLong()))
					continue;
				List<JsonObject> rows = new ArrayList<>();
				String newest = "";
				for (JsonElement re : s.array(table)) {
					JsonObject row = re.getAsJsonObject();
					String d = row.has("ModifyDate") ? row.get("ModifyDate").getAsString() : "";
					if (since.isEmpty() || d.compareTo(since) > 0) {
						rows.add(row);
						newest = d.compareTo(newest) > 0 ? d : newest;
					}
				}
				block(out, table, newest.isEmpty() ? LoginApi.now() : newest, rows, "ModifyDate");
			}
			return new StubServer.Raw(out.toString());
		});
		s.on("/ApiCommon/QueryBaseJIGUANGONGWEIList", r -> {
			StringBuilder out = new StringBuilder();
			for (JsonElement e : r.json().getAsJsonArray()) {
				JsonObject q = e.getAsJsonObject();
				String table = q.get("TableName").getAsString();
				JsonObject ctx = q.getAsJsonObject("QueryContext");
				int since = ctx.has("TableVersion") ? ctx.get("TableVersion").getAsInt() : 0;
				List<JsonObject> rows = new ArrayList<>();
				int max = since;
				for (JsonElement re : s.array(table)) {
					JsonObject row = re.getAsJsonObject();
					int v = row.has("Version") ? row.get("Version").getAsInt() : 1;
					if (v > since) {
						rows.add(row);
						max = Math.max(max, v);
					}
				}
				block(out, table, String.valueOf(max), rows, "Version");
			}
			return new StubServer.Raw(out.toString());
		});
	}

	/** Whether the user may see the party contacts (data.users[].Dangqun). */
	static boolean dangqun(StubServer s, long userId) {
		for (JsonElement e : s.array("users")) {
			JsonObject u = e.getAsJsonObject();
			if (u.get("User_ID").getAsLong() == userId)
				return u.has("Dangqun") && u.get("Dangqun").getAsBoolean();
		}
		return false;
	}

	/**
	 * Appends one table block: need-update flag, version (or ModifyDate), "Table,N", header, rows. Nothing for no rows
	 * (the parser would take the next tables as this one's rows). The parser drops an empty last field, so the last
	 * header column is one every row fills.
	 */
	static void block(StringBuilder out, String table, String version, List<JsonObject> rows, String skip) {
		if (rows.isEmpty())
			return;
		LinkedHashSet<String> cols = new LinkedHashSet<>();
		for (JsonObject row : rows)
			for (Map.Entry<String, JsonElement> c : row.entrySet())
				if (!c.getKey().equals(skip))
					cols.add(c.getKey());
		List<String> header = new ArrayList<>(cols);
		if (!filled(rows, header.get(header.size() - 1)))
			for (int i = header.size() - 2; i > 0; i--)
				if (filled(rows, header.get(i))) {
					header.add(header.remove(i));
					break;
				}
		out.append("1\n").append(escape(version)).append('\n').append(escape(table)).append(',').append(rows.size()).append('\n');
		out.append(line(header, null)).append('\n');
		for (JsonObject row : rows)
			out.append(line(header, row)).append('\n');
	}

	static boolean filled(List<JsonObject> rows, String col) {
		return rows.stream().allMatch(row -> !value(row, col).isEmpty());
	}

	static String line(List<String> header, JsonObject row) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < header.size(); i++)
			sb.append(i == 0 ? "" : ",").append(escape(row == null ? header.get(i) : value(row, header.get(i))));
		return sb.toString();
	}

	static String value(JsonObject row, String col) {
		JsonElement v = row.get(col);
		return v == null || v.isJsonNull() ? "" : v.getAsString().replace("\r", "");
	}

	/** The parser's escapes: \\ for a backslash, \, for a comma, \n for a newline. */
	static String escape(String v) {
		return v.replace("\\", "\\\\").replace(",", "\\,").replace("\n", "\\n");
	}
}
