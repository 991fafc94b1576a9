// Stand-in server module. Data layer calls. Sync of the local tables in the text format RowDeserializer reads: /ApiCommon/QueryBaseEntityList
// (contacts, by ModifyDate) and /ApiCommon/QueryBaseJIGUANGONGWEIList (org list, by version). The rows of table T are the
// top-level array T of data.json, each row keyed by the local column names (the first key is the upsert key), plus an
// optional "ModifyDate" (contacts) or "Version" int (OrgList) that is no column. T_PTM_Contact goes only to users with
// Dangqun. Chunks of a user the stand-in doesn't hold get the session timeout reply.
// Files (seed key "data": files [{AccID, ID, FileName, FileExtension, Data (base64)}], nextKey): the chunked upload
// /File/BreakPointTransmission, /File/DownloadFile (a path, served as /UploadFiles/<AccID><ext>), the legacy GET
// DownloadFile?<AccID> (the bytes) and GetIdentitys (a block of 100 primary keys).
package com.quavemex.stub;

import static com.quavemex.stub.StubServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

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
		registerFiles(s);
	}

	static void registerFiles(StubServer s) {
		JsonObject data = s.object("data");
		if (!data.has("files"))
			data.add("files", new JsonArray());
		JsonArray files = data.getAsJsonArray("files");
		for (JsonElement f : files)
			serve(s, f.getAsJsonObject());
		// one T_Attachment chunk per request, in order: CurrentPosition is where the chunk starts, except on the last
		// one, which carries the end (= its FileSize); a chunk of a user unknown here gets the session timeout
		Map<String, byte[]> parts = new ConcurrentHashMap<>();
		s.on("/File/BreakPointTransmission", r -> {
			JsonObject q = r.json().getAsJsonObject();
			if (!known(s, str(q, "CreateUserId")))
				throw new StubServer.Fail("登录超时，请重新登录!");
			String key = str(q, "CreateUserId") + "/" + str(q, "Attachment_ID");
			byte[] chunk = Base64.getDecoder().decode(str(q, "FileData"));
			int pos = q.get("CurrentPosition").getAsInt();
			boolean last = String.valueOf(pos).equals(str(q, "FileSize"));
			int start = last ? pos - chunk.length : pos;
			byte[] all = parts.getOrDefault(key, new byte[0]);
			all = Arrays.copyOf(all, Math.max(all.length, start + chunk.length));
			System.arraycopy(chunk, 0, all, start, chunk.length);
			JsonObject back = new JsonObject();
			back.addProperty("Attachment_ID", Integer.parseInt(str(q, "Attachment_ID")));
			back.addProperty("FileSize", all.length);
			if (!last) {
				parts.put(key, all);
				return back;
			}
			parts.remove(key);
			int id = 1;
			for (JsonElement f : files)
				id = Math.max(id, f.getAsJsonObject().get("AccID").getAsInt() + 1);
			JsonObject f = new JsonObject();
			f.addProperty("AccID", id);
			f.addProperty("ID", id);
			for (String k : new String[] { "Attachment_ID", "FileName", "FileExtension", "CreateUserId", "EfmID" })
				f.addProperty(k, str(q, k));
			f.addProperty("Data", Base64.getEncoder().encodeToString(all));
			files.add(f);
			serve(s, f);
			back.addProperty("AccID", id);
			return back;
		});
		// body {ID:'n'} (received documents) or {AccID:'n'}: the file's path on this server
		s.on("/File/DownloadFile", r -> {
			JsonObject q = r.json().getAsJsonObject();
			JsonObject f = find(files, q.has("ID") ? "ID" : "AccID", str(q, q.has("ID") ? "ID" : "AccID"));
			return "/UploadFiles/" + f.get("AccID").getAsString() + str(f, "FileExtension");
		});
		s.on("/DownloadFile", r -> new StubServer.Raw(Base64.getDecoder().decode(find(files, "AccID", r.query).get("Data")
				.getAsString()), "application/octet-stream"));
		s.on("/GetIdentitys", r -> {
			long start = data.has("nextKey") ? data.get("nextKey").getAsLong() : 1;
			data.addProperty("nextKey", start + 100);
			JsonObject keys = new JsonObject();
			keys.addProperty("usedKey", 0);
			keys.addProperty("startLongKey", start);
			keys.addProperty("endLongKey", start + 99);
			return keys;
		});
	}

	static void serve(StubServer s, JsonObject f) {
		s.on("/UploadFiles/" + f.get("AccID").getAsString() + str(f, "FileExtension"), r -> new StubServer.Raw(
				Base64.getDecoder().decode(f.get("Data").getAsString()), "application/octet-stream"));
	}

	static JsonObject find(JsonArray files, String key, String value) {
		for (JsonElement f : files)
			if (str(f.getAsJsonObject(), key).equals(value))
				return f.getAsJsonObject();
		throw new StubServer.Fail("附件不存在");
	}

	static boolean known(StubServer s, String userId) {
		for (JsonElement e : s.array("users"))
			if (e.getAsJsonObject().get("User_ID").getAsString().equals(userId))
				return true;
		return false;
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
	 * Appends one table block: need-update flag, version (or ModifyDate), "Table,N", header, rows; nothing for no rows.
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
		out.append("1\n").append(escape(version)).append('\n').append(escape(table)).append(',').append(rows.size()).append('\n');
		out.append(line(header, null)).append('\n');
		for (JsonObject row : rows)
			out.append(line(header, row)).append('\n');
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
