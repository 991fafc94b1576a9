// Stand-in server module. QR attendance: /ApiCommon/QRCodeAttendance (meeting sign-in) and /ApiCommon/CourseAttendance (course session), seed key "qr":
// meetings and courses (each with a Begin..End window); each check-in is stored in qr.signins / qr.attendance.
package com.quavemex.stub;

import static com.quavemex.stub.StubServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

public class QrApi {

	public static void register(StubServer s) {
		s.on("/ApiCommon/QRCodeAttendance", r -> {
			JsonObject q = r.json().getAsJsonObject();
			return check(s, q, "UsersID", "meetings", "signins", "SigninQRCodeID");
		});
		s.on("/ApiCommon/CourseAttendance", r -> {
			JsonObject q = r.json().getAsJsonObject();
			return check(s, q, "StudentID", "courses", "attendance", "TrainingPlanID", "TrainingClassID",
					"TrainingClassCurriculumID");
		});
	}

	/** Finds the item whose ids all equal the request's, checks the user and the time window, stores the record once. */
	static Map<String, String> check(StubServer s, JsonObject q, String userKey, String items, String records,
			String... ids) {
		JsonObject qr = s.object("qr");
		String user = str(q, userKey);
		boolean known = false;
		for (JsonElement u : s.array("users"))
			known |= u.getAsJsonObject().get("User_ID").getAsString().equals(user);
		if (!known)
			return back(false, "用户不存在");
		for (JsonElement e : qr.getAsJsonArray(items)) {
			JsonObject it = e.getAsJsonObject();
			if (!same(it, q, ids))
				continue;
			String now = LoginApi.now();
			if (now.compareTo(it.get("Begin").getAsString()) < 0 || now.compareTo(it.get("End").getAsString()) > 0)
				return back(false, "不在签到时间");
			JsonArray done = qr.getAsJsonArray(records);
			for (JsonElement d : done)
				if (d.getAsJsonObject().get("User_ID").getAsString().equals(user) && same(d.getAsJsonObject(), q, ids))
					return back(false, "已签到");
			JsonObject rec = new JsonObject();
			rec.addProperty("User_ID", user);
			for (String id : ids)
				rec.addProperty(id, str(q, id));
			rec.addProperty("Time", now);
			done.add(rec);
			return back(true, "签到成功：" + it.get("Name").getAsString());
		}
		return back(false, "二维码无效");
	}

	static boolean same(JsonObject a, JsonObject q, String... ids) {
		for (String id : ids)
			if (!a.get(id).getAsString().equals(str(q, id)))
				return false;
		return true;
	}

	static Map<String, String> back(boolean ok, String msg) {
		Map<String, String> m = new LinkedHashMap<>();
		m.put("status", String.valueOf(ok));
		m.put("msg", msg);
		return m;
	}
}
