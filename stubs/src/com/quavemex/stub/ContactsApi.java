// Stand-in server module. Contacts: setSponsor, the filter ContactSelectActivity asks for before it lists the contacts to choose from (legacy
// GET .../WebServices.ashx/setSponsor?{ContactObject of the asking user}). A manager (users[].IsManage 1) may choose
// anyone (isShowAll); anyone else the staff of his own department: Data_str lists the UserId of the T_MEM_Users rows
// (State 0) whose DepartmentID is his DeptID. The contacts themselves are synced by SyncApi (seed T_MEM_Users).
package com.quavemex.stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.StringJoiner;

public class ContactsApi {
	public static void register(StubServer s) {
		s.on("setSponsor", r -> {
			JsonElement q = r.json();
			long userId = q.isJsonObject() && q.getAsJsonObject().has("userId") ? q.getAsJsonObject().get("userId").getAsLong() : -1;
			JsonObject user = null;
			for (JsonElement e : s.array("users"))
				if (e.getAsJsonObject().get("User_ID").getAsLong() == userId)
					user = e.getAsJsonObject();
			if (user == null)
				throw new StubServer.Fail("用户不存在");
			boolean all = user.get("IsManage").getAsInt() == 1;
			StringJoiner ids = new StringJoiner(",");
			if (!all)
				for (JsonElement e : s.array("T_MEM_Users")) {
					JsonObject row = e.getAsJsonObject();
					if (row.get("DepartmentID").getAsLong() == user.get("DeptID").getAsLong() && row.get("State").getAsInt() == 0)
						ids.add(row.get("UserId").getAsString());
				}
			JsonObject out = new JsonObject();
			out.addProperty("Data_str", ids.toString());
			out.addProperty("isShowAll", all);
			return out;
		});
	}
}
