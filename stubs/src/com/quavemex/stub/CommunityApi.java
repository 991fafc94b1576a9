// Stand-in server module. Community (微社区) endpoints: theme activities, photo collections and their works, praise, and the upload of a
// collection (basic info, then each photo in Base64 chunks). Seed key "community": depts (id -> name), activities
// (with EndTime), collections (Status "通过" = approved; others are seen by their owner only), works (Img = Base64
// of the picture, Ext its extension), praises ({UsersID, WorksID}). Authors come from the seed key "users".
package com.quavemex.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommunityApi {
	static final String APPROVED = "通过";
	static final int CHUNK = 204800;

	public static void register(StubServer s) {
		// chunks received so far, per work and attachment
		Map<String, ByteArrayOutputStream> uploads = new HashMap<>();

		// GET ?PageIndex=&PageSize=
		s.on("/Activity/GetActivityList", r -> page(array(s.object("community"), "activities"),
				intParam(r.param("PageIndex")), intParam(r.param("PageSize"))));

		// POST {ThemeActivitiesID, User_ID, PageIndex, PageSize, IsSelf}: IsSelf 1 = the user's own collections (any
		// status), 0 = the approved ones. Each row is a collection and carries its department (DeptID, DeptName,
		// DeptCount) with that department's collections (CollectionsReturn), so the list can be read flat or by
		// department; rows are ordered by department, newest first within one.
		s.on("/Activity/GetCollectionsList", r -> {
			JsonObject c = s.object("community");
			JsonObject q = r.json().getAsJsonObject();
			long user = q.get("User_ID").getAsLong();
			boolean self = q.get("IsSelf").getAsInt() == 1;
			List<JsonObject> shown = new ArrayList<>();
			for (JsonElement e : array(c, "collections")) {
				JsonObject col = e.getAsJsonObject();
				if (col.get("ThemeActivitiesID").getAsInt() == q.get("ThemeActivitiesID").getAsInt()
						&& (self ? col.get("UsersID").getAsLong() == user
								: APPROVED.equals(col.get("Status").getAsString())))
					shown.add(col);
			}
			Comparator<JsonObject> newest = Comparator.comparingInt(o -> -o.get("CollectionsID").getAsInt());
			shown.sort(self ? newest : Comparator.<JsonObject>comparingLong(o -> deptOf(s, o)).thenComparing(newest));
			JsonArray rows = new JsonArray();
			for (JsonObject col : shown) {
				JsonObject row = row(s, c, col);
				JsonArray dept = new JsonArray();
				for (JsonObject other : shown)
					if (deptOf(s, other) == deptOf(s, col))
						dept.add(row(s, c, other));
				row.addProperty("DeptID", deptOf(s, col));
				row.addProperty("DeptName", c.getAsJsonObject("depts").get(String.valueOf(deptOf(s, col))).getAsString());
				row.addProperty("DeptCount", String.valueOf(dept.size()));
				row.add("CollectionsReturn", dept);
				rows.add(row);
			}
			return page(rows, q.get("PageIndex").getAsInt(), q.get("PageSize").getAsInt());
		});

		// POST {ThemeActivitiesID, User_ID, PageIndex, PageSize, CollectionsID}: the collection and a page of its works
		s.on("/Works/GetWorksList", r -> {
			JsonObject c = s.object("community");
			JsonObject q = r.json().getAsJsonObject();
			long user = q.get("User_ID").getAsLong();
			JsonObject col = visible(c, q.get("CollectionsID").getAsInt(), user);
			JsonArray works = new JsonArray();
			for (JsonObject w : works(c, col)) {
				JsonObject d = new JsonObject();
				d.addProperty("WorksID", w.get("WorksID").getAsInt());
				d.addProperty("IsPraised", praised(c, w, user) ? 1 : 0);
				d.addProperty("PraiseCount", praises(c, w));
				d.addProperty("WorksUrl", url(w));
				works.add(d);
			}
			JsonObject out = new JsonObject();
			JsonObject author = user(s, col.get("UsersID").getAsLong());
			out.addProperty("Date", col.get("CreateDate").getAsString().substring(0, 10));
			out.addProperty("UsersID", col.get("UsersID").getAsLong());
			out.addProperty("CollectionsID", col.get("CollectionsID").getAsInt());
			out.addProperty("User_Head", "");
			out.addProperty("Author", author.get("UserName").getAsString());
			out.addProperty("Introduction", col.get("Introduction").getAsString());
			out.addProperty("CreateDate", col.get("CreateDate").getAsString());
			out.add("WorksDetail", page(works, q.get("PageIndex").getAsInt(), q.get("PageSize").getAsInt()));
			return out;
		});

		// GET ?collID=&workID=&userID=&PraiseOrNot=1: one praise per user and work
		s.on("/Works/GivePraise", r -> {
			JsonObject c = s.object("community");
			long user = Long.parseLong(r.param("userID"));
			JsonObject col = visible(c, intParam(r.param("collID")), user);
			JsonObject work = null;
			for (JsonObject w : works(c, col))
				if (w.get("WorksID").getAsInt() == intParam(r.param("workID")))
					work = w;
			if (work == null || !"1".equals(r.param("PraiseOrNot")))
				throw new StubServer.Fail("作品不存在");
			if (praised(c, work, user))
				throw new StubServer.Fail("您已经赞过该作品了");
			JsonObject p = new JsonObject();
			p.addProperty("UsersID", user);
			p.addProperty("WorksID", work.get("WorksID").getAsInt());
			array(c, "praises").add(p);
			return "ok";
		});

		// POST {t_Collections:{UsersID, ThemeActivitiesID, Introduction}, t_WorksList:[{UsersID, ThemeActivitiesID}...]}:
		// a new collection waiting for approval with one empty work per entry; replies the work ids in order
		s.on("/Photography/SubmitBasicInfo", r -> {
			JsonObject c = s.object("community");
			JsonObject q = r.json().getAsJsonObject();
			JsonObject t = q.getAsJsonObject("t_Collections");
			JsonObject activity = null;
			for (JsonElement e : array(c, "activities"))
				if (e.getAsJsonObject().get("ThemeActivitiesID").getAsInt() == t.get("ThemeActivitiesID").getAsInt())
					activity = e.getAsJsonObject();
			if (activity == null)
				throw new StubServer.Fail("活动不存在");
			if (LoginApi.now().compareTo(activity.get("EndTime").getAsString()) > 0)
				throw new StubServer.Fail("作品征集阶段已结束");
			user(s, t.get("UsersID").getAsLong());
			String intro = t.has("Introduction") ? t.get("Introduction").getAsString().trim() : "";
			JsonArray list = q.getAsJsonArray("t_WorksList");
			if (intro.isEmpty() || list == null || list.size() == 0)
				throw new StubServer.Fail("作品集信息不完整");
			JsonObject col = new JsonObject();
			col.addProperty("CollectionsID", nextId(array(c, "collections"), "CollectionsID"));
			col.add("ThemeActivitiesID", t.get("ThemeActivitiesID"));
			col.add("UsersID", t.get("UsersID"));
			col.addProperty("Introduction", intro);
			col.addProperty("CreateDate", LoginApi.now());
			col.addProperty("Status", "审核中");
			array(c, "collections").add(col);
			List<Integer> ids = new ArrayList<>();
			for (int i = 0; i < list.size(); i++) {
				JsonObject w = new JsonObject();
				w.addProperty("WorksID", nextId(array(c, "works"), "WorksID"));
				w.add("CollectionsID", col.get("CollectionsID"));
				array(c, "works").add(w);
				ids.add(w.get("WorksID").getAsInt());
			}
			return ids;
		});

		// POST T_Attachment {OwnerObjectId (work id), Attachment_ID, FileData (Base64 chunk), FileSize, FileExtension,
		// ...}, one call per chunk of at most 200 KB in order; a shorter chunk is the last one, whose FileSize is the
		// whole size. The joined picture becomes the work's.
		s.on("/Photography/UploadImg", r -> {
			JsonObject c = s.object("community");
			JsonObject q = r.json().getAsJsonObject();
			int workId = q.get("OwnerObjectId").getAsInt();
			JsonObject work = null;
			for (JsonElement e : array(c, "works"))
				if (e.getAsJsonObject().get("WorksID").getAsInt() == workId)
					work = e.getAsJsonObject();
			if (work == null || work.has("Img"))
				throw new StubServer.Fail("作品不存在或已上传");
			String key = workId + "/" + q.get("Attachment_ID").getAsString();
			byte[] chunk = Base64.getMimeDecoder().decode(q.get("FileData").getAsString());
			synchronized (uploads) {
				ByteArrayOutputStream all = uploads.computeIfAbsent(key, k -> new ByteArrayOutputStream());
				all.write(chunk);
				if (chunk.length < CHUNK) {
					uploads.remove(key);
					if (all.size() != q.get("FileSize").getAsInt())
						throw new StubServer.Fail("文件不完整，请重新上传");
					work.addProperty("Img", Base64.getEncoder().encodeToString(all.toByteArray()));
					work.addProperty("Ext", q.has("FileExtension") ? q.get("FileExtension").getAsString() : ".jpg");
				}
			}
			return "";
		});

		// GET ?WorksID=: the work's picture (the WorksUrl of the replies above)
		s.on("/Photography/Img", r -> {
			JsonObject c = s.object("community");
			for (JsonElement e : array(c, "works")) {
				JsonObject w = e.getAsJsonObject();
				if (w.get("WorksID").getAsInt() == intParam(r.param("WorksID")) && w.has("Img"))
					return new StubServer.Raw(Base64.getDecoder().decode(w.get("Img").getAsString()),
							".png".equals(w.get("Ext").getAsString()) ? "image/png" : "image/jpeg");
			}
			throw new StubServer.Fail("图片不存在");
		});
	}

	/** A collection as a list row: author, introduction, praise total, date and up to three pictures. */
	static JsonObject row(StubServer s, JsonObject c, JsonObject col) {
		JsonObject row = new JsonObject();
		int total = 0;
		JsonArray urls = new JsonArray();
		for (JsonObject w : works(c, col)) {
			total += praises(c, w);
			if (w.has("Img") && urls.size() < 3) {
				JsonObject u = new JsonObject();
				u.addProperty("WorksUrl", url(w));
				urls.add(u);
			}
		}
		row.addProperty("CollectionsID", col.get("CollectionsID").getAsInt());
		row.addProperty("Author", user(s, col.get("UsersID").getAsLong()).get("UserName").getAsString());
		row.addProperty("Introduction", col.get("Introduction").getAsString());
		row.addProperty("User_Head", "");
		row.addProperty("Count", String.valueOf(total));
		row.addProperty("Date", col.get("CreateDate").getAsString().substring(0, 10));
		row.add("WorksURL", urls);
		return row;
	}

	/** The collection if the user may see it: approved, or the user's own. */
	static JsonObject visible(JsonObject c, int id, long user) {
		for (JsonElement e : array(c, "collections")) {
			JsonObject col = e.getAsJsonObject();
			if (col.get("CollectionsID").getAsInt() == id
					&& (APPROVED.equals(col.get("Status").getAsString()) || col.get("UsersID").getAsLong() == user))
				return col;
		}
		throw new StubServer.Fail("作品集不存在");
	}

	static List<JsonObject> works(JsonObject c, JsonObject col) {
		List<JsonObject> out = new ArrayList<>();
		for (JsonElement e : array(c, "works"))
			if (e.getAsJsonObject().get("CollectionsID").getAsInt() == col.get("CollectionsID").getAsInt())
				out.add(e.getAsJsonObject());
		return out;
	}

	static int praises(JsonObject c, JsonObject work) {
		int n = 0;
		for (JsonElement e : array(c, "praises"))
			if (e.getAsJsonObject().get("WorksID").getAsInt() == work.get("WorksID").getAsInt())
				n++;
		return n;
	}

	static boolean praised(JsonObject c, JsonObject work, long user) {
		for (JsonElement e : array(c, "praises"))
			if (e.getAsJsonObject().get("WorksID").getAsInt() == work.get("WorksID").getAsInt()
					&& e.getAsJsonObject().get("UsersID").getAsLong() == user)
				return true;
		return false;
	}

	static String url(JsonObject work) {
		return work.has("Img") ? "/Photography/Img?WorksID=" + work.get("WorksID").getAsInt() : "";
	}

	static JsonObject user(StubServer s, long id) {
		for (JsonElement e : s.array("users"))
			if (e.getAsJsonObject().get("User_ID").getAsLong() == id)
				return e.getAsJsonObject();
		throw new StubServer.Fail("用户不存在");
	}

	static long deptOf(StubServer s, JsonObject col) {
		return user(s, col.get("UsersID").getAsLong()).get("DeptID").getAsLong();
	}

	static JsonArray array(JsonObject c, String key) {
		if (!c.has(key))
			c.add(key, new JsonArray());
		return c.getAsJsonArray(key);
	}

	static int nextId(JsonArray rows, String key) {
		int max = 0;
		for (JsonElement e : rows)
			max = Math.max(max, e.getAsJsonObject().get(key).getAsInt());
		return max + 1;
	}

	static int intParam(String v) {
		return v == null ? 0 : Integer.parseInt(v.trim());
	}

	/** Rows of page index (from 1) of the given size. */
	static JsonArray page(JsonArray rows, int index, int size) {
		JsonArray out = new JsonArray();
		for (int i = Math.max(0, (index - 1) * size); i < rows.size() && i < index * size; i++)
			out.add(rows.get(i));
		return out;
	}
}
