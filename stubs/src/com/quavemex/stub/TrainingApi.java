// Stand-in for registration and training, and the personal centre (seed key "training"): registration projects and
// their sign-ups (/RegProject/*), training plans, plan sign-ups by a department's admin, classes and class choice
// (/Training/*), user info updates and the photo uploaded in chunks, credits, my activities (/PersonalCenter/*), and
// feedback (/SuggestionToSystem/*). "people" holds each user's profile (dept, sex, phones, QQ, photo); the login
// entries of "users" get the edited name and mobile too, the user's synced contact row (T_MEM_Users) all of them and
// the photo. Dates are "yyyy-MM-dd HH:mm:ss" text.
package com.quavemex.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

public class TrainingApi {
	/** The app's upload chunk size (PersonalInfoDetailActivity.section_len): a shorter chunk is the last one. */
	static final int CHUNK = 200 * 1024;

	public static void register(StubServer s) {
		JsonObject t = s.data.getAsJsonObject("training");
		// ---- registration projects ----
		s.on("/RegProject/GetProjectInfo", r -> {
			JsonObject q = req(r);
			String user = str(q, "UserID");
			List<JsonObject> out = new ArrayList<>();
			for (JsonObject p : page(all(t, "projects", x -> true), q)) {
				JsonObject o = p.deepCopy();
				o.remove("Description");
				o.addProperty("PersonCount", String.valueOf(signups(t, p).size()));
				o.addProperty("IsEnd", projectState(p));
				o.addProperty("State", signups(t, p).contains(user) ? 1 : 0);
				out.add(o);
			}
			return out;
		});
		s.on("/RegProject/SignUpProject", r -> {
			JsonObject q = req(r);
			JsonObject p = find(t, "projects", "RegProjectID", str(q, "RegProjectID"), "报名项目不存在");
			String user = str(q, "UserID");
			person(t, user);
			if (!"报名中".equals(projectState(p)))
				throw new StubServer.Fail("该项目" + projectState(p) + "，不能报名");
			List<String> in = signups(t, p);
			if (in.contains(user))
				throw new StubServer.Fail("您已报名该项目！");
			if (p.has("MaxPersonnel") && in.size() >= Integer.parseInt(p.get("MaxPersonnel").getAsString()))
				throw new StubServer.Fail("报名人数已满");
			JsonObject su = new JsonObject();
			su.addProperty("RegProjectID", str(p, "RegProjectID"));
			su.addProperty("UserID", user);
			su.addProperty("CreateDate", LoginApi.now());
			arr(t, "signups").add(su);
			return "报名成功";
		});
		s.on("/RegProject/GetDescription", r -> LoginApi.encode(
				str(find(t, "projects", "RegProjectID", r.param("regProjectID"), "报名项目不存在"), "Description")));
		s.on("/RegProject/GetPersonInfo", r -> {
			JsonObject q = req(r);
			JsonObject p = find(t, "projects", "RegProjectID", str(q, "RegProjectID"), "报名项目不存在");
			List<JsonObject> out = new ArrayList<>();
			for (JsonObject u : page(all(t, "people", u -> signups(t, p).contains(str(u, "UserID"))), q)) {
				JsonObject o = new JsonObject();
				for (String k : new String[] { "UserID", "UserName", "Sex", "Phone", "DeptName" })
					o.add(k, u.get(k));
				out.add(o);
			}
			return out;
		});
		// ---- training plans ----
		s.on("/Training/GetPlanList", r -> {
			JsonObject q = req(r);
			String user = str(q, "UserID");
			List<JsonObject> out = new ArrayList<>();
			for (JsonObject p : page(all(t, "plans", x -> true), q)) {
				JsonObject o = p.deepCopy();
				o.remove("Description");
				String plan = str(p, "TrainingPlanID");
				o.addProperty("TrainingPlanStatusName", planState(p));
				o.addProperty("SignCount", all(t, "planSignups", x -> plan.equals(str(x, "TrainingPlanID"))).size());
				o.addProperty("IsSign", planSigned(t, plan, user) ? 1 : 0);
				o.addProperty("IsSignClass", classOf(t, plan, user) != null ? 1 : 0);
				out.add(o);
			}
			return out;
		});
		s.on("/Training/GetDescription", r -> LoginApi.encode(
				str(find(t, "plans", "TrainingPlanID", r.param("trainingPlanID"), "培训计划不存在"), "Description")));
		// the department's members for its admin: DeptUsers filtered by Sex and UserName and paged, RegisteredUsers
		// the department's members signed up for the plan (phones encoded as login sends them)
		s.on("/Training/GetSignInfo", r -> {
			JsonObject q = req(r);
			String plan = str(find(t, "plans", "TrainingPlanID", str(q, "TrainingPlanID"), "培训计划不存在"), "TrainingPlanID");
			String dept = str(q, "DeptID"), sex = str(q, "Sex"), name = str(q, "UserName");
			JsonObject o = new JsonObject();
			o.add("DeptUsers", trainees(page(all(t, "people", u -> dept.equals(str(u, "DeptID"))
					&& (sex == null || sex.isEmpty() || sex.equals(str(u, "Sex")))
					&& (name == null || str(u, "UserName").contains(name))), q)));
			o.add("RegisteredUsers", trainees(all(t, "people", u -> dept.equals(str(u, "DeptID"))
					&& planSigned(t, plan, str(u, "UserID")))));
			return o;
		});
		// the admin sends the whole list of the department's sign-ups for the plan
		s.on("/Training/SignPlan", r -> {
			JsonObject q = req(r);
			JsonObject p = find(t, "plans", "TrainingPlanID", str(q, "TrainingPlanID"), "培训计划不存在");
			if (!"填报中".equals(planState(p)))
				throw new StubServer.Fail("该培训计划" + planState(p) + "，不能报名");
			String plan = str(p, "TrainingPlanID"), dept = str(q, "DeptID");
			Set<String> ids = new LinkedHashSet<>();
			for (JsonElement e : q.has("StudentIDs") ? q.getAsJsonArray("StudentIDs") : new JsonArray()) {
				if (!dept.equals(str(person(t, e.getAsString()), "DeptID")))
					throw new StubServer.Fail("只能为本部门人员报名");
				ids.add(e.getAsString());
			}
			JsonArray signs = arr(t, "planSignups"), choices = arr(t, "classChoices");
			for (int i = signs.size() - 1; i >= 0; i--) {
				JsonObject x = signs.get(i).getAsJsonObject();
				if (plan.equals(str(x, "TrainingPlanID")) && dept.equals(str(x, "DeptID")) && !ids.remove(str(x, "UserID"))) {
					signs.remove(i);
					JsonObject c = classOf(t, plan, str(x, "UserID"));
					if (c != null)
						choices.remove(c);
				}
			}
			for (String id : ids) {
				JsonObject x = new JsonObject();
				x.addProperty("TrainingPlanID", plan);
				x.addProperty("UserID", id);
				x.addProperty("DeptID", dept);
				signs.add(x);
			}
			return "报名成功";
		});
		// State per user: 2 = this user chose it, 1 = full, 0 = can choose
		s.on("/Training/GetClassList", r -> {
			JsonObject q = req(r);
			String plan = str(q, "TrainingPlanID"), user = str(q, "UserID");
			List<JsonObject> out = new ArrayList<>();
			for (JsonObject c : page(all(t, "classes", c -> plan.equals(str(c, "TrainingPlanID"))), q)) {
				JsonObject o = c.deepCopy();
				int taken = taken(t, c);
				JsonObject mine = classOf(t, plan, user);
				o.addProperty("SignCount", taken);
				o.addProperty("State", mine != null && str(c, "TrainingClassID").equals(str(mine, "TrainingClassID")) ? 2
						: taken >= c.get("ClassStudentNumber").getAsInt() ? 1 : 0);
				out.add(o);
			}
			return out;
		});
		s.on("/Training/SignClass", r -> {
			JsonObject q = req(r);
			String plan = str(q, "TrainingPlanID"), user = str(q, "UserID");
			JsonObject c = find(t, "classes", "TrainingClassID", str(q, "TrainingClassID"), "班级不存在");
			if (!plan.equals(str(c, "TrainingPlanID")))
				throw new StubServer.Fail("班级不属于该培训计划");
			if (!planSigned(t, plan, user))
				throw new StubServer.Fail("您未报名该培训计划");
			if (classOf(t, plan, user) != null)
				throw new StubServer.Fail("您已选班");
			if (taken(t, c) >= c.get("ClassStudentNumber").getAsInt())
				throw new StubServer.Fail("该课程人数已满！");
			JsonObject x = new JsonObject();
			x.addProperty("TrainingPlanID", plan);
			x.addProperty("TrainingClassID", str(c, "TrainingClassID"));
			x.addProperty("UserID", user);
			arr(t, "classChoices").add(x);
			return "选班成功";
		});
		// ---- personal centre ----
		// the body is the whole T_UserBase; Phone, OfficeTel and QQ come encoded (BaseEncode)
		s.on("/PersonalCenter/UpdateUserInfo", r -> {
			JsonObject q = req(r);
			JsonObject u = person(t, str(q, "UserID"));
			String name = str(q, "UserName");
			if (name == null || name.trim().isEmpty())
				throw new StubServer.Fail("姓名不能为空");
			u.addProperty("UserName", name);
			for (String k : new String[] { "Phone", "OfficeTel", "QQ" }) {
				String v = q.has(k) ? LoginApi.decode(str(q, k)) : "";
				if (v == null)
					throw new StubServer.Fail(k + "格式不正确");
				u.addProperty(k, v);
			}
			for (JsonElement e : s.array("users"))
				if (str(u, "UserID").equals(str(e.getAsJsonObject(), "User_ID"))) {
					e.getAsJsonObject().addProperty("UserName", name);
					e.getAsJsonObject().addProperty("Phone", str(u, "Phone"));
				}
			contact(s, str(u, "UserID"), "UserName", name, "TelePhone", LoginApi.encode(str(u, "Phone")),
					"DefaultPhone", str(u, "OfficeTel"), "DefaultQQ", str(u, "QQ"));
			return "更新成功";
		});
		// T_Attachment JSON per chunk, in order: a full chunk carries its start in CurrentPosition, the last (shorter,
		// maybe empty) one the total length, which FileSize repeats. The whole picture becomes the user's photo.
		s.on("/PersonalCenter/UploadImg", r -> {
			JsonObject q = req(r);
			String user = str(q, "CreateUserId");
			person(t, user);
			String key = user + "/" + str(q, "Attachment_ID");
			JsonObject parts = obj(t, "uploads");
			byte[] had = parts.has(key) ? Base64.getDecoder().decode(str(parts, key)) : new byte[0];
			byte[] chunk = Base64.getMimeDecoder().decode(q.has("FileData") ? str(q, "FileData") : "");
			long pos = q.get("CurrentPosition").getAsLong();
			boolean last = chunk.length < CHUNK;
			if (pos != had.length + (last ? chunk.length : 0)
					|| last && (!q.has("FileSize") || pos != Long.parseLong(str(q, "FileSize"))))
				throw new StubServer.Fail("上传位置不符");
			ByteArrayOutputStream all = new ByteArrayOutputStream();
			all.write(had);
			all.write(chunk);
			if (!last) {
				parts.addProperty(key, Base64.getEncoder().encodeToString(all.toByteArray()));
				return "继续上传";
			}
			parts.remove(key);
			obj(t, "photos").addProperty(user, Base64.getEncoder().encodeToString(all.toByteArray()));
			person(t, user).addProperty("PhotoUrl", s.base() + "/PersonalCenter/Photo?UserID=" + user + "&v=" + str(q, "Attachment_ID"));
			contact(s, user, "PhotoUrl", str(person(t, user), "PhotoUrl"));
			return "上传成功";
		});
		s.on("/PersonalCenter/Photo", r -> {
			JsonObject photos = obj(t, "photos");
			if (!photos.has(r.param("UserID")))
				throw new StubServer.Fail("没有头像");
			return new StubServer.Raw(Base64.getDecoder().decode(str(photos, r.param("UserID"))), "image/jpeg");
		});
		// credits whose CreditRemarks hold the search's Title and WenHao: the screen shows ModifyBy as the time and
		// IsPublic as the credit
		s.on("/PersonalCenter/GetCreditsInfo", r -> {
			JsonObject q = req(r);
			String user = str(q, "UsersID");
			List<JsonObject> out = new ArrayList<>();
			for (JsonObject c : page(all(t, "credits", c -> user.equals(str(c, "UsersID"))
					&& StubServer.holds(c, "CreditRemarks", q, "Title") && StubServer.holds(c, "CreditRemarks", q, "WenHao")), q)) {
				JsonObject o = c.deepCopy();
				o.add("IsPublic", c.get("Credit"));
				o.add("ModifyBy", c.get("CreateDate"));
				out.add(o);
			}
			return out;
		});
		// the projects I signed up for whose ProjectName holds the search's Title and Description its WenHao: the screen
		// shows CreateBy/ModifyBy ("yyyy-MM-dd HH:mm") as begin and end
		s.on("/PersonalCenter/GetProjectInfo", r -> {
			JsonObject q = req(r);
			String user = str(q, "UsersID");
			List<JsonObject> out = new ArrayList<>();
			for (JsonObject p : page(all(t, "projects", p -> signups(t, p).contains(user)
					&& StubServer.holds(p, "ProjectName", q, "Title") && StubServer.holds(p, "Description", q, "WenHao")), q)) {
				JsonObject o = p.deepCopy();
				o.addProperty("CreateBy", str(p, "BeginDate").substring(0, 16));
				o.addProperty("ModifyBy", str(p, "EndDate").substring(0, 16));
				out.add(o);
			}
			return out;
		});
		// ---- feedback ----
		s.on("/SuggestionToSystem/InsertSuggestionToSystem", r -> {
			JsonObject q = req(r);
			person(t, str(q, "UsersID"));
			String text = str(q, "Contents");
			if (text == null || text.trim().isEmpty())
				throw new StubServer.Fail("请先输入内容！");
			if (text.length() > 50)
				throw new StubServer.Fail("内容不得超过50个字符！");
			JsonObject f = new JsonObject();
			f.addProperty("UsersID", str(q, "UsersID"));
			f.addProperty("Name", str(q, "Name"));
			f.addProperty("Contents", text);
			f.addProperty("CreateBy", LoginApi.now());
			f.addProperty("State", "0");
			f.addProperty("ReplayContents", "");
			arr(t, "feedback").add(f);
			return "提交成功";
		});
		// newest first; State "0" = new, another number = read (with the reply)
		s.on("/SuggestionToSystem/GetSuggestionToSystem", r -> {
			JsonObject q = req(r);
			List<JsonObject> mine = all(t, "feedback", f -> str(q, "UsersID").equals(str(f, "UsersID")));
			mine.sort((a, b) -> str(b, "CreateBy").compareTo(str(a, "CreateBy")));
			return page(mine, q);
		});
	}

	static JsonObject req(StubServer.Request r) {
		JsonElement e = r.json();
		if (!e.isJsonObject())
			throw new StubServer.Fail("请求格式不正确");
		return e.getAsJsonObject();
	}

	static String str(JsonObject o, String k) {
		return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : null;
	}

	static JsonArray arr(JsonObject t, String k) {
		if (!t.has(k))
			t.add(k, new JsonArray());
		return t.getAsJsonArray(k);
	}

	static JsonObject obj(JsonObject t, String k) {
		if (!t.has(k))
			t.add(k, new JsonObject());
		return t.getAsJsonObject(k);
	}

	static List<JsonObject> all(JsonObject t, String k, Predicate<JsonObject> keep) {
		List<JsonObject> out = new ArrayList<>();
		for (JsonElement e : arr(t, k))
			if (keep.test(e.getAsJsonObject()))
				out.add(e.getAsJsonObject());
		return out;
	}

	static JsonObject find(JsonObject t, String k, String idKey, String id, String missing) {
		for (JsonObject o : all(t, k, o -> true))
			if (str(o, idKey).equals(id))
				return o;
		throw new StubServer.Fail(missing);
	}

	static JsonObject person(JsonObject t, String userId) {
		return find(t, "people", "UserID", userId, "用户不存在");
	}

	/** PageIndex is 1-based; a page below 1 is the first. */
	static <T> List<T> page(List<T> list, JsonObject q) {
		int size = Integer.parseInt(str(q, "PageSize"));
		int from = (Math.max(1, Integer.parseInt(str(q, "PageIndex"))) - 1) * size;
		return from >= list.size() ? new ArrayList<>() : list.subList(from, Math.min(list.size(), from + size));
	}

	/** The user's row of the synced contacts (T_MEM_Users), if there is one, takes the values and a new ModifyDate. */
	static void contact(StubServer s, String user, String... values) {
		for (JsonElement e : s.array("T_MEM_Users"))
			if (user.equals(str(e.getAsJsonObject(), "UserId"))) {
				for (int i = 0; i < values.length; i += 2)
					e.getAsJsonObject().addProperty(values[i], values[i + 1]);
				e.getAsJsonObject().addProperty("ModifyDate", LoginApi.now());
			}
	}

	static List<String> signups(JsonObject t, JsonObject project) {
		List<String> out = new ArrayList<>();
		for (JsonObject x : all(t, "signups", x -> str(project, "RegProjectID").equals(str(x, "RegProjectID"))))
			out.add(str(x, "UserID"));
		return out;
	}

	/** The list's status text: only "已结束" closes the sign-up button. */
	static String projectState(JsonObject p) {
		String now = LoginApi.now();
		return now.compareTo(str(p, "BeginDate")) < 0 ? "未开始" : now.compareTo(str(p, "EndDate")) > 0 ? "已结束" : "报名中";
	}

	/** Only "填报中" (within the submit window) lets users sign up and choose classes. */
	static String planState(JsonObject p) {
		String now = LoginApi.now();
		if (now.compareTo(str(p, "SubmitStartDatetime")) < 0)
			return "未开始";
		if (now.compareTo(str(p, "SubmitDeadlineDatetime")) <= 0)
			return "填报中";
		return now.compareTo(str(p, "PlanEndDatetime")) <= 0 ? "培训中" : "已结束";
	}

	static boolean planSigned(JsonObject t, String plan, String user) {
		return !all(t, "planSignups", x -> plan.equals(str(x, "TrainingPlanID")) && str(x, "UserID").equals(user)).isEmpty();
	}

	static JsonObject classOf(JsonObject t, String plan, String user) {
		List<JsonObject> c = all(t, "classChoices", x -> plan.equals(str(x, "TrainingPlanID")) && str(x, "UserID").equals(user));
		return c.isEmpty() ? null : c.get(0);
	}

	static int taken(JsonObject t, JsonObject c) {
		return all(t, "classChoices", x -> str(c, "TrainingClassID").equals(str(x, "TrainingClassID"))).size();
	}

	static JsonArray trainees(List<JsonObject> people) {
		JsonArray out = new JsonArray();
		for (JsonObject u : people) {
			JsonObject o = new JsonObject();
			o.addProperty("UserID", u.get("UserID").getAsInt());
			o.addProperty("UserName", str(u, "UserName"));
			o.addProperty("Phone", LoginApi.encode(str(u, "Phone")));
			out.add(o);
		}
		return out;
	}
}
