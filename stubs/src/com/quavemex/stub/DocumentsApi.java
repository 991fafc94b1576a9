// Stand-in for the OA documents server (公文), seed key "documents". Dispatch documents (docs: EfmID, Column = the
// FileInfo columns, History of the steps done) move through the steps of "steps" by flows (FlowCtrlID, the handler
// UserID, the StepsID it sits at); a finished document is sent to organisations, which makes incoming documents
// (incoming: SysGuid, RecFlag 0 未收 → 1 已收 → 2 已登记); registration makes a receipt (receipts) and a 收文阅办 flow at
// a step of "receiptSteps", circulated to persons (their flows have "Read": only 已阅 is left). Attachments are the
// rows of the shared file store data.files (upload and download are the data stand-in's) whose EfmID is the
// document's; "files" seeds some there. Notices, laws and received files (materials of Typeid 2, of the lawTypes and
// of 5) answer the WebServices.ashx template calls. A NextStep names a step by its Steps value. A seed string "@-N"
// is the date N days before the start. Controllers are matched in both spellings (/SendList/ and /sendlist/).
package com.quavemex.stub;

import static com.quavemex.stub.StubServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public class DocumentsApi {
	/** ProState of a step done: the app shows only rows whose ProState is its string process_ok. */
	static final String DONE = "已办理";
	static final String DISPATCH = "对外发文";
	static final String RECEIPT = "收文阅办";

	private final StubServer s;
	private final JsonObject d;

	private DocumentsApi(StubServer s) {
		this.s = s;
		this.d = s.object("documents");
	}

	public static void register(StubServer s) {
		DocumentsApi a = new DocumentsApi(s);
		a.dates(a.d);
		a.seedFiles();
		a.routes();
	}

	private void routes() {
		// 收文
		on("SendList", "GetInComingList", r -> {
			JsonObject q = obj(r.json());
			String from = str(q, "BeginDate"), to = str(q, "EndDate"), title = str(q, "Title"), wenhao = str(q, "WenHao");
			return page(list("incoming", e -> str(e, "RecFlag").equals(str(q, "Flag")) && str(e, "Title").contains(title)
					&& str(e, "ArchiveID_Send").contains(wenhao) && inDays(str(e, "SendTime"), from, to), "SendTime"),
					num(q, "PageIndex") - 1, num(q, "PageCount"));
		});
		on("SendList", "ChangeInComingType", r -> {
			JsonObject doc = one("incoming", "SysGuid", str(obj(r.json()), "SysGuid"));
			if (!"0".equals(str(doc, "RecFlag")))
				throw new StubServer.Fail("该公文已收取");
			doc.addProperty("RecFlag", "1");
			return doc;
		});
		on("Receipt", "DeleteRecList", r -> {
			d.getAsJsonArray("incoming").remove(one("incoming", "SysGuid", r.param("sysGuid")));
			return "删除成功";
		});
		on("SendList", "GetXMLContent", r -> {
			JsonObject doc = one("incoming", "SysGuid", str(obj(r.json()), "SysGuid"));
			JsonObject rec = find("receipts", "SysGuid", str(doc, "SysGuid"));
			JsonObject form = rec != null ? rec.getAsJsonObject("Column").deepCopy() : new JsonObject();
			if (rec == null) {
				form.addProperty("txtLWBH", str(doc, "ArchiveID_Send"));
				form.addProperty("txtLWJG", str(doc, "SendDeptName"));
				form.addProperty("txtTitle", str(doc, "Title"));
				form.addProperty("txtSWSJ", LoginApi.now().substring(0, 10));
				form.addProperty("txtBWBH", "SW-" + str(doc, "SysGuid"));
				form.addProperty("txtFS", "1");
				form.addProperty("cipher", "公开");
			}
			form.addProperty("SysGuid", str(doc, "SysGuid"));
			form.add("AttachmentInfo", attachments(str(doc, "EfmID")));
			return form;
		});
		on("Receipt", "InsertReceipt", r -> {
			JsonObject q = obj(r.json());
			JsonObject doc = one("incoming", "SysGuid", str(q, "SysGuid"));
			if (!"1".equals(str(doc, "RecFlag")))
				throw new StubServer.Fail("请先收取该公文");
			JsonObject step = step("receiptSteps", str(q, "NextStep"));
			JsonObject form = obj(q.get("EfmColumn")).deepCopy();
			form.remove("AttachmentInfo");
			JsonObject rec = new JsonObject();
			rec.addProperty("SysGuid", str(doc, "SysGuid"));
			rec.add("Column", form);
			rec.add("History", new JsonArray());
			d.getAsJsonArray("receipts").add(rec);
			doc.addProperty("RecFlag", "2");
			long user = num(q, "UserID");
			history(rec, str(step, "StepsID"), user, "登记");
			long handler = step.get("UserID").getAsLong();
			flow(str(doc, "SysGuid"), RECEIPT, handler, user, str(step, "StepsID"), false);
			if ("1".equals(str(q, "needSMS")))
				sms(handler, "请阅办收文：" + str(doc, "Title"));
			return "登记成功";
		});
		// 对外发文
		on("SendList", "GetSendList", r -> {
			JsonObject q = obj(r.json());
			List<JsonObject> rows = new ArrayList<>();
			for (JsonObject doc : list("docs", e -> e.has("Done") && !e.has("Deleted") && str(e, "IsSend").equals(str(q, "IsSend"))
					&& title(e).contains(str(q, "Title")) && str(col(e), "txtnumber").contains(str(q, "WenHao")), "DoneDate")) {
				JsonObject row = new JsonObject();
				row.addProperty("EfmID", str(doc, "EfmID"));
				row.addProperty("IsSend", str(doc, "IsSend"));
				row.addProperty("WenHao", str(col(doc), "txtnumber"));
				row.addProperty("Title", title(doc));
				row.addProperty("Time", str(doc, "DoneDate"));
				rows.add(row);
			}
			return page(rows, num(q, "PageIndex") - 1, num(q, "PageCount"));
		});
		on("Dispatch", "DeleteSendList", r -> {
			one("docs", "EfmID", r.param("efmID")).addProperty("Deleted", true);
			return "删除成功";
		});
		// {EfmID, depList:[{ID, DeptFlag}]}: one incoming document per organisation
		on("SendList", "SendDoc", r -> {
			JsonObject q = obj(r.json());
			if (find(s.array("users"), "User_ID", str(q, "UserID")) == null)
				throw new StubServer.Fail("登录超时，请重新登录!");
			JsonObject doc = one("docs", "EfmID", str(q, "EfmID"));
			JsonArray orgs = q.has("depList") ? q.getAsJsonArray("depList") : new JsonArray();
			if (!doc.has("Done") || orgs.size() == 0)
				throw new StubServer.Fail("公文不能发送");
			for (JsonElement o : orgs) {
				JsonObject in = new JsonObject();
				in.addProperty("SysGuid", "R-" + id());
				in.addProperty("EfmID", str(doc, "EfmID"));
				in.addProperty("OrgID", str(obj(o), "ID"));
				in.addProperty("ArchiveID_Send", str(col(doc), "txtnumber"));
				in.addProperty("Title", title(doc));
				in.addProperty("SendDeptName", str(col(doc), "txtSendOrgan"));
				in.addProperty("SendTime", LoginApi.now());
				in.addProperty("RecFlag", "0");
				d.getAsJsonArray("incoming").add(in);
			}
			doc.addProperty("IsSend", "1");
			return "已发送到" + orgs.size() + "个单位";
		});
		// 待办/流程
		on("Dispatch", "GetFlowList", r -> {
			JsonObject q = obj(r.json());
			String type = str(q, "FlowType"), state = str(q, "HandleStatus");
			long user = num(q, "UserId");
			List<JsonObject> rows = new ArrayList<>();
			for (JsonObject f : list("flows", e -> num(e, "UserID") == user && !e.has("Deleted")
					&& ("".equals(type) || type.equals("发文") == DISPATCH.equals(str(e, "Form")))
					&& ("".equals(state) || state.contains("已处理") == handled(e) && (!state.contains("未读") || "0".equals(str(e, "IsRead"))))
					&& inDays(str(e, "RecDate"), str(q, "StartDate"), str(q, "EndDate")), "RecDate"))
				rows.add(fileList(f));
			return page(rows, num(q, "PageIndex") - 1, num(q, "PageCount"));
		});
		on("Dispatch", "DeleteFlow", r -> {
			one("flows", "FlowCtrlID", r.param("flowCtrlID")).addProperty("Deleted", true);
			return "删除成功";
		});
		on("Dispatch", "GetFlowDetail", r -> {
			JsonObject f = one("flows", "FlowCtrlID", r.param("flowCtrlID"));
			f.addProperty("IsRead", "1");
			return disFile(one("docs", "EfmID", str(f, "EfmID")), handled(f) ? null : str(f, "StepsID"));
		});
		// by the EfmID of a document, or the SysGuid of an incoming document made from it
		on("Dispatch", "GetFlowListDetail", r -> {
			String id = r.param("efmID");
			JsonObject in = find("incoming", "SysGuid", id);
			return disFile(one("docs", "EfmID", in != null ? str(in, "EfmID") : id), null);
		});
		on("Dispatch", "GetDispatch", r -> {
			JsonObject file = new JsonObject();
			JsonArray person = new JsonArray();
			person.add(userName(Long.parseLong(r.param("userId"))));
			file.add("File_Person", person);
			file.add("Step", nextSteps(0, true));
			file.add("Process", process("steps", new JsonArray()));
			return file;
		});
		on("Dispatch", "InsertDispatch", r -> {
			JsonObject q = obj(r.json());
			long user = num(q, "UserID");
			if (find(s.array("users"), "User_ID", String.valueOf(user)) == null)
				throw new StubServer.Fail("登录超时，请重新登录!");
			JsonObject doc = new JsonObject();
			doc.addProperty("EfmID", String.valueOf(id()));
			doc.addProperty("Applicant", user);
			doc.addProperty("AppDate", LoginApi.now());
			doc.add("Column", obj(q.get("EfmColumn")));
			doc.add("History", new JsonArray());
			d.getAsJsonArray("docs").add(doc);
			history(doc, str(steps().get(0), "StepsID"), user, "申请");
			move(doc, 0, target(str(q, "NextStep"), 0, true), user);
			return str(doc, "EfmID");
		});
		// RepFlowInfo {FlowCtrlID, UserID, NextStep (null: the next step), EfmColumn}
		on("Dispatch", "ProcessingFlow", r -> handle(obj(r.json()), true));
		on("Dispatch", "ReturnStep", r -> handle(obj(r.json()), false));
		// 收文阅办
		on("Receipt", "GetReceiptDetail", r -> {
			JsonObject f = one("flows", "FlowCtrlID", r.param("flowCtrlID"));
			f.addProperty("IsRead", "1");
			JsonObject rec = one("receipts", "SysGuid", str(f, "EfmID"));
			JsonObject in = one("incoming", "SysGuid", str(f, "EfmID"));
			JsonObject file = new JsonObject();
			file.addProperty("FlowCtrlID", str(f, "FlowCtrlID"));
			file.add("Column", rec.get("Column"));
			file.add("ProcessDetail", processDetail(rec));
			file.add("Process", process("receiptSteps", rec.getAsJsonArray("History")));
			file.add("Step", f.has("Read") || handled(f) ? new JsonArray() : d.getAsJsonArray("receiptSteps"));
			file.add("AttachmentInfo", attachments(str(in, "EfmID")));
			return file;
		});
		// {FlowCtrlID, UserID, SendMessage, Users:[{UserID, UsrName}]}: circulate to the users, or (no Users) mark read
		on("Receipt", "ProcessingReceipt", r -> {
			JsonObject q = obj(r.json());
			JsonObject f = mine(q);
			JsonObject rec = one("receipts", "SysGuid", str(f, "EfmID"));
			JsonArray users = q.has("Users") && q.get("Users").isJsonArray() ? q.getAsJsonArray("Users") : new JsonArray();
			long user = num(q, "UserID");
			f.addProperty("HandleFlag", "1");
			if (users.size() == 0) {
				if (!f.has("Read"))
					throw new StubServer.Fail("请选择传阅人");
				history(rec, str(f, "StepsID"), user, "已阅");
				return "已阅";
			}
			for (JsonElement u : users) {
				long to = num(obj(u), "UserID");
				flow(str(f, "EfmID"), RECEIPT, to, user, str(f, "StepsID"), true);
				if ("1".equals(str(q, "SendMessage")))
					sms(to, "请阅收文：" + str(rec.getAsJsonObject("Column"), "txtTitle"));
			}
			history(rec, str(f, "StepsID"), user, "传阅");
			return "已传阅给" + users.size() + "人";
		});
		on("SendList", "GetUserDept", r -> {
			JsonObject all = new JsonObject();
			JsonArray users = new JsonArray(), members = new JsonArray(), groupMembers = new JsonArray();
			for (JsonElement e : s.array("users")) {
				JsonObject u = obj(e), p = new JsonObject(), m = new JsonObject();
				p.addProperty("UserID", str(u, "User_ID"));
				p.addProperty("UsrName", str(u, "UserName"));
				users.add(p);
				m.addProperty("DepNo", str(u, "DeptID"));
				m.addProperty("UserID", str(u, "User_ID"));
				members.add(m);
			}
			JsonArray groups = new JsonArray();
			for (JsonElement e : d.getAsJsonArray("groups")) {
				JsonObject g = obj(e).deepCopy();
				for (JsonElement u : g.remove("Members").getAsJsonArray()) {
					JsonObject m = new JsonObject();
					m.addProperty("GroupNo", str(g, "GroupNo"));
					m.addProperty("UserID", u.getAsString());
					groupMembers.add(m);
				}
				groups.add(g);
			}
			all.add("ListUsers_ALL", users);
			all.add("ListDepartment", d.get("depts"));
			all.add("ListDepMembers", members);
			all.add("ListGroups", groups);
			all.add("ListGroupMembers", groupMembers);
			return all;
		});
		// notices and laws: legacy GET WebServices.ashx/<Fn>?{...}
		s.on("GetLawLv", r -> {
			JsonObject q = obj(r.json());
			long type = num(q, "Typeid");
			return page(list("materials", e -> (type == 0 ? find(d.getAsJsonArray("lawTypes"), "TypeId", str(e, "Typeid")) != null
					: num(e, "Typeid") == type) && str(e, "Title").contains(str(q, "KeyString")), "PublishTime"),
					num(q, "PageIndex"), num(q, "PageCount"));
		});
		s.on("getMaterialLvTypes", r -> d.get("lawTypes"));
		s.on("GetMaterialDetil", r -> one("materials", "Material_id", str(obj(r.json()), "Metarial_Id")));
		s.on("GetReaderLv", r -> {
			JsonObject q = obj(r.json());
			List<JsonObject> readers = new ArrayList<>();
			for (JsonElement e : one("materials", "Material_id", str(q, "Metarial_Id")).getAsJsonArray("Readers"))
				readers.add(obj(e));
			return page(readers, num(q, "PageIndex"), num(q, "PageCount"));
		});
		s.on("GetReceiveFile", r -> one("materials", "Material_id", str(obj(r.json()), "Material_id")));
	}

	/** Sends the flow of q on (forward) or back to q's NextStep, saving the columns sent. */
	private String handle(JsonObject q, boolean forward) {
		JsonObject f = mine(q);
		JsonObject doc = one("docs", "EfmID", str(f, "EfmID"));
		if (q.has("EfmColumn") && q.get("EfmColumn").isJsonObject())
			doc.add("Column", q.getAsJsonObject("EfmColumn"));
		int at = index("StepsID", str(f, "StepsID"));
		int to = target(str(q, "NextStep"), at, forward);
		f.addProperty("HandleFlag", "1");
		long user = num(q, "UserID");
		history(doc, str(f, "StepsID"), user, forward ? "送件" : "退件");
		move(doc, at, to, user);
		return (forward ? "已送件到" : "已退件到") + str(steps().get(to), "StepName");
	}

	/** The unhandled flow q.FlowCtrlID of q.UserID. */
	private JsonObject mine(JsonObject q) {
		JsonObject f = one("flows", "FlowCtrlID", str(q, "FlowCtrlID"));
		if (handled(f) || num(f, "UserID") != num(q, "UserID"))
			throw new StubServer.Fail("该流程已处理或不属于当前用户");
		return f;
	}

	/** The step index NextStep names (by its Steps value), else the next one; it must lie on the side asked. */
	private int target(String next, int at, boolean forward) {
		int to = next.isEmpty() ? (forward ? at + 1 : -1) : index("Steps", next);
		if (to < 0 || (forward ? to <= at : to >= at))
			throw new StubServer.Fail("下一步骤无效");
		return to;
	}

	/** A new flow for the handler of step to (the applicant for the first step); the last step finishes the document. */
	private void move(JsonObject doc, int at, int to, long from) {
		JsonObject step = steps().get(to);
		if (to == steps().size() - 1) {
			doc.addProperty("Done", true);
			doc.addProperty("DoneDate", LoginApi.now());
			doc.addProperty("IsSend", "0");
			return;
		}
		long handler = to == 0 ? num(doc, "Applicant") : step.get("UserID").getAsLong();
		flow(str(doc, "EfmID"), DISPATCH, handler, from, str(step, "StepsID"), false);
	}

	private void flow(String efmId, String form, long user, long from, String stepsId, boolean read) {
		JsonObject f = new JsonObject();
		f.addProperty("FlowCtrlID", String.valueOf(id()));
		f.addProperty("EfmID", efmId);
		f.addProperty("Form", form);
		f.addProperty("UserID", user);
		f.addProperty("From", from);
		f.addProperty("StepsID", stepsId);
		f.addProperty("RecDate", LoginApi.now());
		f.addProperty("HandleFlag", "0");
		f.addProperty("IsRead", "0");
		if (read)
			f.addProperty("Read", true);
		d.getAsJsonArray("flows").add(f);
	}

	/** DisFile of a document; at (the StepsID of an open flow, else null) gives the steps that may follow. */
	private JsonObject disFile(JsonObject doc, String at) {
		JsonObject file = new JsonObject();
		file.addProperty("EfmID", str(doc, "EfmID"));
		file.add("Column", col(doc));
		file.add("AttachmentInfo", attachments(str(doc, "EfmID")));
		file.add("ProcessDetail", processDetail(doc));
		file.add("Process", process("steps", doc.getAsJsonArray("History")));
		JsonArray names = new JsonArray();
		for (JsonElement u : s.array("users"))
			names.add(str(obj(u), "UserName"));
		file.add("File_Person", names);
		// from the first step a flow can only be sent on (1); later it may go back to an earlier step (0)
		int i = at == null ? -1 : index("StepsID", at);
		file.addProperty("IsDispatch", i <= 0 ? 1 : 0);
		file.add("Step", i < 0 ? new JsonArray() : nextSteps(i, i == 0));
		return file;
	}

	/** The steps a flow at index i may be sent on to (the later ones but the last, or the last alone), or back to. */
	private JsonArray nextSteps(int i, boolean forward) {
		JsonArray out = new JsonArray();
		List<JsonObject> steps = steps();
		for (int j = forward ? i + 1 : 0; j < (forward ? steps.size() - 1 : i); j++)
			out.add(next(steps.get(j)));
		if (out.size() == 0 && forward)
			out.add(next(steps.get(steps.size() - 1)));
		return out;
	}

	private static JsonObject next(JsonObject step) {
		JsonObject n = new JsonObject();
		for (String k : new String[] { "StepName", "Steps", "StepsID" })
			n.addProperty(k, str(step, k));
		return n;
	}

	/** T_Process per step of the flow definition key: who handles it, whether done, the history rows at it. */
	private JsonArray process(String key, JsonArray history) {
		JsonArray out = new JsonArray();
		for (JsonElement e : d.getAsJsonArray(key)) {
			JsonObject step = obj(e), p = new JsonObject();
			JsonArray detail = new JsonArray();
			for (JsonElement h : history)
				if (str(obj(h), "Steps").equals(str(step, "StepsID")))
					detail.add(detailRow(obj(h)));
			p.addProperty("StepName", str(step, "StepName"));
			p.addProperty("Person", step.has("UserID") ? userName(step.get("UserID").getAsLong()) : "");
			p.addProperty("State", detail.size() > 0 ? DONE : "未办理");
			p.add("Detail", detail);
			out.add(p);
		}
		return out;
	}

	private JsonArray processDetail(JsonObject doc) {
		JsonArray out = new JsonArray();
		for (JsonElement h : doc.getAsJsonArray("History"))
			out.add(detailRow(obj(h)));
		return out;
	}

	private JsonObject detailRow(JsonObject h) {
		JsonObject row = new JsonObject();
		row.addProperty("ProState", DONE);
		row.addProperty("ProPerson", userName(num(h, "UserID")));
		row.addProperty("ProDate", str(h, "ProDate"));
		row.addProperty("ProStateName", str(h, "ProStateName"));
		row.addProperty("Steps", str(h, "Steps"));
		return row;
	}

	private void history(JsonObject doc, String stepsId, long user, String what) {
		JsonObject h = new JsonObject();
		h.addProperty("Steps", stepsId);
		h.addProperty("UserID", user);
		h.addProperty("ProDate", LoginApi.now());
		h.addProperty("ProStateName", what);
		doc.getAsJsonArray("History").add(h);
	}

	private JsonObject fileList(JsonObject f) {
		boolean dispatch = DISPATCH.equals(str(f, "Form"));
		JsonObject doc = dispatch ? one("docs", "EfmID", str(f, "EfmID")) : one("receipts", "SysGuid", str(f, "EfmID"));
		JsonObject row = new JsonObject();
		for (String k : new String[] { "FlowCtrlID", "EfmID", "UserID", "IsRead" })
			row.addProperty(k, str(f, k));
		row.addProperty("EfmFormName", str(f, "Form"));
		row.addProperty("ReceDate", str(f, "RecDate"));
		row.addProperty("UserName", userName(num(f, "From")));
		row.addProperty("Title", dispatch ? title(doc) : str(doc.getAsJsonObject("Column"), "txtTitle"));
		row.addProperty("Applicant", dispatch ? userName(num(doc, "Applicant")) : "");
		row.addProperty("AppDate", str(doc, "AppDate"));
		row.addProperty("IsHandle", handled(f) ? "已处理" : "未处理");
		return row;
	}

	/** The files of the shared store that belong to efmId, as T_Attachment (Attachment_ID and ID: the download key). */
	private JsonArray attachments(String efmId) {
		JsonArray out = new JsonArray();
		for (JsonElement e : files()) {
			JsonObject f = obj(e);
			if (!efmId.equals(str(f, "EfmID")))
				continue;
			JsonObject a = new JsonObject();
			a.addProperty("Attachment_ID", str(f, "AccID"));
			a.addProperty("ID", str(f, "ID"));
			a.addProperty("EfmID", efmId);
			a.addProperty("FileName", str(f, "FileName"));
			a.addProperty("DisplayName", str(f, "FileName"));
			a.addProperty("FileExtension", str(f, "FileExtension"));
			a.addProperty("FileSize", String.valueOf((Base64.getDecoder().decode(str(f, "Data")).length + 1023) / 1024));
			a.addProperty("Flag", str(f, "Flag"));
			a.addProperty("AttType", str(f, "AttType"));
			out.add(a);
		}
		return out;
	}

	private JsonArray files() {
		JsonObject data = s.object("data");
		if (!data.has("files"))
			data.add("files", new JsonArray());
		return data.getAsJsonArray("files");
	}

	/** Puts the seeded attachments into the shared file store, each served where /File/DownloadFile points. */
	private void seedFiles() {
		JsonArray store = files();
		int id = 1;
		for (JsonElement f : store)
			id = Math.max(id, obj(f).get("AccID").getAsInt() + 1);
		for (JsonElement e : d.getAsJsonArray("files")) {
			JsonObject seed = obj(e), f = new JsonObject();
			String name = str(seed, "FileName");
			f.addProperty("AccID", id);
			f.addProperty("ID", id++);
			f.addProperty("Attachment_ID", f.get("AccID").getAsString());
			f.addProperty("FileName", name);
			f.addProperty("FileExtension", name.substring(name.lastIndexOf('.')));
			for (String k : new String[] { "EfmID", "Flag", "AttType" })
				f.addProperty(k, str(seed, k));
			f.addProperty("Data", Base64.getEncoder().encodeToString(str(seed, "Text").getBytes(StandardCharsets.UTF_8)));
			store.add(f);
			SyncApi.serve(s, f);
		}
	}

	private void sms(long user, String text) {
		JsonObject m = new JsonObject();
		JsonObject u = find(s.array("users"), "User_ID", String.valueOf(user));
		m.addProperty("Phone", u == null ? "" : str(u, "Phone"));
		m.addProperty("Text", text);
		d.getAsJsonArray("sms").add(m);
	}

	// ---- helpers

	private void on(String controller, String action, StubServer.Handler h) {
		s.on("/" + controller + "/" + action, h);
		s.on("/" + controller.toLowerCase() + "/" + action, h);
	}

	private List<JsonObject> steps() {
		List<JsonObject> out = new ArrayList<>();
		for (JsonElement e : d.getAsJsonArray("steps"))
			out.add(obj(e));
		return out;
	}

	private int index(String key, String value) {
		List<JsonObject> steps = steps();
		for (int i = 0; i < steps.size(); i++)
			if (value.equals(str(steps.get(i), key)))
				return i;
		throw new StubServer.Fail("步骤不存在：" + value);
	}

	private JsonObject step(String key, String stepsOrId) {
		for (JsonElement e : d.getAsJsonArray(key))
			if (stepsOrId.equals(str(obj(e), "StepsID")) || stepsOrId.equals(str(obj(e), "Steps")))
				return obj(e);
		throw new StubServer.Fail("步骤不存在：" + stepsOrId);
	}

	private List<JsonObject> list(String key, Predicate<JsonObject> keep, String newestFirst) {
		List<JsonObject> out = new ArrayList<>();
		for (JsonElement e : d.getAsJsonArray(key))
			if (keep.test(obj(e)))
				out.add(obj(e));
		out.sort(Comparator.comparing((JsonObject o) -> str(o, newestFirst)).reversed());
		return out;
	}

	/** Page index (0-based) of size rows; a size of 0 or less means all. */
	private static JsonArray page(List<JsonObject> rows, long index, long size) {
		JsonArray out = new JsonArray();
		long from = size > 0 ? index * size : 0, to = size > 0 ? from + size : rows.size();
		for (long i = Math.max(0, from); i < Math.min(to, rows.size()); i++)
			out.add(rows.get((int) i));
		return out;
	}

	private JsonObject one(String key, String field, String value) {
		JsonObject o = find(key, field, value);
		if (o == null)
			throw new StubServer.Fail("记录不存在");
		return o;
	}

	private JsonObject find(String key, String field, String value) {
		return find(d.getAsJsonArray(key), field, value);
	}

	private static JsonObject find(JsonArray rows, String field, String value) {
		for (JsonElement e : rows)
			if (str(obj(e), field).equals(value))
				return obj(e);
		return null;
	}

	private String userName(long id) {
		JsonObject u = find(s.array("users"), "User_ID", String.valueOf(id));
		return u == null ? "" : str(u, "UserName");
	}

	private static boolean handled(JsonObject flow) {
		return "1".equals(str(flow, "HandleFlag"));
	}

	private static JsonObject col(JsonObject doc) {
		return doc.getAsJsonObject("Column");
	}

	private static String title(JsonObject doc) {
		return str(col(doc), "txtTitle");
	}

	/** Whether the day of time lies in [from, to] (yyyy-MM-dd; an empty bound is open). */
	private static boolean inDays(String time, String from, String to) {
		String day = time.length() >= 10 ? time.substring(0, 10) : time;
		return (from.isEmpty() || day.compareTo(from) >= 0) && (to.isEmpty() || day.compareTo(to) <= 0);
	}

	private long id() {
		long id = d.get("nextId").getAsLong();
		d.addProperty("nextId", id + 1);
		return id;
	}

	/** Replaces each "@-N" string under e by the time N days ago. */
	private void dates(JsonElement e) {
		if (e.isJsonArray()) {
			JsonArray a = e.getAsJsonArray();
			for (int i = 0; i < a.size(); i++)
				if (isAgo(a.get(i)))
					a.set(i, ago(a.get(i)));
				else
					dates(a.get(i));
		} else if (e.isJsonObject())
			for (Map.Entry<String, JsonElement> m : e.getAsJsonObject().entrySet())
				if (isAgo(m.getValue()))
					m.setValue(ago(m.getValue()));
				else
					dates(m.getValue());
	}

	private static boolean isAgo(JsonElement e) {
		return e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() && e.getAsString().startsWith("@-");
	}

	private static JsonElement ago(JsonElement e) {
		long days = Long.parseLong(e.getAsString().substring(2));
		return new JsonPrimitive(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - days * 86400000L)));
	}

	private static JsonObject obj(JsonElement e) {
		return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
	}

	private static long num(JsonObject o, String key) {
		String v = str(o, key);
		return v.isEmpty() ? 0 : Long.parseLong(v.trim());
	}
}
