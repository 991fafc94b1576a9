// Stand-in server module. Online study, online exams and notices (seed key "study"): video courses with each user's study record
// (insert, pause position, completion and its credit), course comments and their credit, the course images,
// exams with their papers, paused sessions, submissions scored by the paper's right answers, past results,
// notices with their comments and click count.
package com.quavemex.stub;

import static com.quavemex.stub.StubServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

import javax.imageio.ImageIO;

public class StudyApi {

	public static void register(StubServer s) {
		s.on("/Video/VideoList", r -> courses(s, q(r)));
		s.on("/Video/InsertVdoCrseLearningRecords", r -> insertRecord(s, q(r)));
		s.on("/Video/UpdateVdoCrseLearningRecords", r -> updateRecord(s, q(r)));
		s.on("/Video/VideoCommentInsert", r -> comment(s, q(r)));
		s.on("/Video/VideoCommentList", r -> {
			List<JsonObject> out = where(data(s, "comments"), "VideoCoursewareID", str(q(r), "VideoCoursewareID"));
			out.sort((a, b) -> str(b, "Date").compareTo(str(a, "Date")));
			return out;
		});
		// GET /Video/VideoImg?id=<course>: the course's picture (a solid placeholder)
		s.on("/Video/VideoImg", r -> new StubServer.Raw(png(find(s, "courses", "VideoCoursewareID", r.param("id"), "课程不存在")
				.get("VideoCoursewareID").getAsInt()), "image/png"));
		s.on("/Exam/GetExamHistoryList", r -> exams(s, q(r)));
		s.on("/Exam/GetPaper", r -> paper(s, q(r)));
		s.on("/Exam/UpdateExamSession", r -> pauseExam(s, q(r)));
		s.on("/Exam/SubmitPaper", r -> submit(s, q(r)));
		s.on("/Exam/GetExamDetail", r -> examDetail(s, q(r)));
		s.on("/WebInfo/GetPicNewsList", r -> notices(s, q(r)));
		// GET /WebInfo/NewsImg?infoID=<notice>: the notice's picture (a solid placeholder)
		s.on("/WebInfo/NewsImg", r -> new StubServer.Raw(png(find(s, "notices", "InfoID", r.param("infoID"), "资讯不存在")
				.get("InfoID").getAsInt() + 5), "image/png"));
		s.on("/WebInfo/GetPicNewsDetailInfo", r -> notice(s, r.param("infoID")));
		s.on("/WebInfo/InsertWebComment", r -> noticeComment(s, q(r)));
	}

	// ---- courses ----

	/**
	 * {UsersID, PageSize, PageIndex, Title, WenHao}: the courses whose CourseName holds Title and CourseNumber holds
	 * WenHao, newest first, each with this user's record and state.
	 */
	static List<JsonObject> courses(StubServer s, JsonObject q) {
		String user = str(q, "UsersID");
		List<JsonObject> all = objects(data(s, "courses"));
		all.removeIf(c -> !StubServer.holds(c, "CourseName", q, "Title") || !StubServer.holds(c, "CourseNumber", q, "WenHao"));
		all.sort((a, b) -> str(b, "CreateDate").compareTo(str(a, "CreateDate")));
		List<JsonObject> out = new ArrayList<>();
		for (JsonObject c : page(all, q)) {
			String id = str(c, "VideoCoursewareID");
			JsonObject o = c.deepCopy();
			o.addProperty("VideoUrl", "/Video/VideoFile?id=" + id);
			o.addProperty("VideoImg", "/Video/VideoImg?id=" + id);
			JsonObject rec = record(s, user, id);
			o.addProperty("TotalCount", where(data(s, "records"), "VideoCoursewareID", id).size());
			o.addProperty("LearningRecords", rec != null);
			o.addProperty("LearningState", rec == null ? 1 : rec.get("IsComplate").getAsBoolean() ? 2 : 0);
			o.addProperty("CommentsRecourd", !where(where(data(s, "comments"), "VideoCoursewareID", id), "UsersID", user).isEmpty());
			if (rec != null)
				o.add("CrseLearningRecord", rec);
			out.add(o);
		}
		return out;
	}

	static JsonObject record(StubServer s, String user, String course) {
		List<JsonObject> l = where(where(data(s, "records"), "UsersID", user), "VideoCoursewareID", course);
		return l.isEmpty() ? null : l.get(0);
	}

	/** The first play of a course: one record per user and course. */
	static String insertRecord(StubServer s, JsonObject q) {
		JsonObject c = find(s, "courses", "VideoCoursewareID", str(q, "VideoCoursewareID"), "课程不存在");
		if (record(s, str(q, "UsersID"), str(c, "VideoCoursewareID")) != null)
			throw new StubServer.Fail("学习记录已存在");
		JsonObject rec = q.deepCopy();
		rec.addProperty("VdoCrseLearningRecordsID", String.valueOf(data(s, "records").size() + 1));
		rec.addProperty("IsComplate", false);
		data(s, "records").add(rec);
		return "1";
	}

	/** Pause {PauseVideoPlayTime, PauseLearningDatetime} or completion {CompleteLearningDatetime, Credit, ...}. */
	static String updateRecord(StubServer s, JsonObject q) {
		JsonObject rec = record(s, str(q, "UsersID"), str(q, "VideoCoursewareID"));
		if (rec == null)
			throw new StubServer.Fail("没有学习记录");
		if (q.has("CompleteLearningDatetime")) {
			if (!rec.get("IsComplate").getAsBoolean())
				credit(s, q, str(q, "Credit"));
			rec.addProperty("IsComplate", true);
			rec.addProperty("M_CompleteLearningDatetime", str(q, "CompleteLearningDatetime"));
			rec.remove("PauseVideoPlayTime");
		} else {
			rec.addProperty("PauseVideoPlayTime", str(q, "PauseVideoPlayTime"));
			rec.addProperty("M_PauseLearningDatetime", str(q, "PauseLearningDatetime"));
		}
		return "1";
	}

	/** A comment on a course; the first one of a user on a course grants its credit. */
	static String comment(StubServer s, JsonObject q) {
		String id = str(find(s, "courses", "VideoCoursewareID", str(q, "VideoCoursewareID"), "课程不存在"), "VideoCoursewareID");
		if (str(q, "Contents").trim().isEmpty())
			throw new StubServer.Fail("评价内容为空");
		if (where(where(data(s, "comments"), "VideoCoursewareID", id), "UsersID", str(q, "UsersID")).isEmpty())
			credit(s, q, str(q, "Credit"));
		JsonObject c = new JsonObject();
		for (String k : new String[] { "VideoCoursewareID", "UsersID", "Name", "Rank", "Contents" })
			c.addProperty(k, str(q, k));
		c.addProperty("Date", LoginApi.now());
		data(s, "comments").add(c);
		return "1";
	}

	/** Credits granted to a user (course completion and course comments), in the personal centre's list. */
	static void credit(StubServer s, JsonObject q, String credit) {
		JsonObject c = new JsonObject();
		for (String k : new String[] { "UsersID", "VideoCoursewareID", "CourseName", "Source", "CreditRemarks" })
			if (q.has(k))
				c.addProperty(k, str(q, k));
		c.addProperty("Credit", credit);
		c.addProperty("CreateDate", LoginApi.now());
		if (!c.has("CreditRemarks") && c.has("CourseName"))
			c.addProperty("CreditRemarks", str(q, "CourseName"));
		// the personal centre's credit list (TrainingApi) reads the same list
		s.object("training").getAsJsonArray("credits").add(c);
	}

	/** An 80x60 PNG of one solid colour, chosen by n. */
	static byte[] png(int n) throws IOException {
		BufferedImage img = new BufferedImage(80, 60, BufferedImage.TYPE_INT_RGB);
		Color c = Color.getHSBColor((n * 0.27f) % 1, 0.4f, 0.9f);
		for (int x = 0; x < 80; x++)
			for (int y = 0; y < 60; y++)
				img.setRGB(x, y, c.getRGB());
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		ImageIO.write(img, "png", b);
		return b.toByteArray();
	}

	// ---- exams ----

	/** {UsersID, PaperCategory, PageSize, PageIndex}: the exams of the category with this user's results. */
	static List<JsonObject> exams(StubServer s, JsonObject q) {
		List<JsonObject> out = new ArrayList<>();
		for (JsonObject e : page(where(data(s, "exams"), "PaperCategory", str(q, "PaperCategory")), q)) {
			JsonObject o = e.deepCopy();
			o.remove("items");
			JsonArray infos = new JsonArray();
			for (JsonObject r : results(s, str(q, "UsersID"), str(e, "PaperID"))) {
				JsonObject i = r.deepCopy();
				i.remove("answers");
				i.addProperty("PaperName", str(e, "PaperName"));
				infos.add(i);
			}
			o.add("ExamInfos", infos);
			o.addProperty("ExamCount", String.valueOf(infos.size()));
			o.addProperty("PaperTotal", fmt(total(e)));
			o.addProperty("IsFinish", closed(e) ? "1" : "0");
			out.add(o);
		}
		return out;
	}

	static List<JsonObject> results(StubServer s, String user, String paper) {
		return where(where(data(s, "results"), "UsersID", user), "PaperID", paper);
	}

	static boolean closed(JsonObject e) {
		return "1".equals(str(e, "IsFinish")) || str(e, "EndDate").compareTo(LoginApi.now()) < 0;
	}

	static double total(JsonObject e) {
		double t = 0;
		for (JsonObject i : objects(e.getAsJsonArray("items")))
			t += Double.parseDouble(str(i, "Score"));
		return t;
	}

	/** The exam the user may still take: open and under its allowed number of attempts. */
	static JsonObject takeable(StubServer s, String user, String paper) {
		JsonObject e = find(s, "exams", "PaperID", paper, "试卷不存在");
		if (closed(e))
			throw new StubServer.Fail("考试已结束");
		int rep = Integer.parseInt(str(e, "Repetition").isEmpty() ? "0" : str(e, "Repetition"));
		if (rep > 0 && results(s, user, paper).size() >= rep)
			throw new StubServer.Fail("已达到允许的考试次数");
		return e;
	}

	static JsonObject session(StubServer s, String user, String paper) {
		List<JsonObject> l = where(where(data(s, "sessions"), "UsersID", user), "PaperID", paper);
		return l.isEmpty() ? null : l.get(0);
	}

	/** {PaperID, UserID, ...}: the paper without its right answers, with a paused session's answers and remaining minutes. */
	static JsonObject paper(StubServer s, JsonObject q) {
		String user = str(q, "UserID");
		JsonObject e = takeable(s, user, str(q, "PaperID"));
		JsonObject ses = session(s, user, str(e, "PaperID"));
		JsonArray items = new JsonArray();
		for (JsonObject i : objects(e.getAsJsonArray("items"))) {
			JsonObject o = i.deepCopy();
			o.remove("CorrectAnswers");
			o.addProperty("PaperID", str(e, "PaperID"));
			if (ses != null && !str(ses.getAsJsonObject("answers"), str(i, "PaperItemID")).isEmpty())
				o.addProperty("QuestionAnswer", str(ses.getAsJsonObject("answers"), str(i, "PaperItemID")));
			items.add(o);
		}
		int limit = e.get("DoQuestionTime").getAsInt(), used = ses == null ? 0 : ses.get("minutes").getAsInt();
		JsonObject out = new JsonObject();
		out.addProperty("IsExist", ses == null ? 0 : 1);
		out.addProperty("PaperItemCount", items.size());
		out.addProperty("DoQuestionTime", limit == 0 ? 0 : Math.max(1, limit - used));
		out.add("PaperData", items);
		return out;
	}

	/** "id^A|id^C,A|id^" as item id -> letters, multiple-choice letters sorted and joined by ",". */
	static JsonObject answers(String answer) {
		JsonObject out = new JsonObject();
		for (String part : answer.split("\\|")) {
			int i = part.indexOf('^');
			if (i > 0)
				out.addProperty(part.substring(0, i), String.join(",", new TreeSet<>(letters(part.substring(i + 1)))));
		}
		return out;
	}

	static List<String> letters(String s) {
		List<String> l = new ArrayList<>(Arrays.asList(s.split(",")));
		l.removeIf(String::isEmpty);
		return l;
	}

	/** The paused session: its answers replace the earlier ones and its minutes add up. */
	static String pauseExam(StubServer s, JsonObject q) {
		String user = str(q, "UsersID");
		JsonObject e = takeable(s, user, str(q, "PaperID"));
		JsonObject ses = session(s, user, str(e, "PaperID"));
		if (ses == null) {
			ses = new JsonObject();
			ses.addProperty("UsersID", user);
			ses.addProperty("PaperID", str(e, "PaperID"));
			ses.addProperty("minutes", 0);
			data(s, "sessions").add(ses);
		}
		ses.add("answers", answers(str(q, "DoQuestionAnswer")));
		ses.addProperty("minutes", ses.get("minutes").getAsInt() + Integer.parseInt(str(q, "DoQuestionTime")));
		return "1";
	}

	/** Whether letters (sorted, ","-joined) are the item's right answer: "B" / "B,w" or "A,w|C,w". */
	static boolean right(JsonObject item, String letters) {
		TreeSet<String> want = new TreeSet<>();
		for (String part : str(item, "CorrectAnswers").split("\\|"))
			want.add(part.split(",")[0]);
		return !letters.isEmpty() && want.equals(new TreeSet<>(letters(letters)));
	}

	/** {UsersID, PaperID, Time, Answer}: scores each item, stores the result, clears the session; replies the score. */
	static String submit(StubServer s, JsonObject q) {
		String user = str(q, "UsersID");
		JsonObject e = takeable(s, user, str(q, "PaperID"));
		JsonObject ses = session(s, user, str(e, "PaperID"));
		JsonObject given = answers(str(q, "Answer"));
		double score = 0;
		int right = 0, n = 0;
		for (JsonObject i : objects(e.getAsJsonArray("items"))) {
			n++;
			if (right(i, str(given, str(i, "PaperItemID")))) {
				right++;
				score += Double.parseDouble(str(i, "Score"));
			}
		}
		JsonObject r = new JsonObject();
		r.addProperty("ExamResultID", String.valueOf(data(s, "results").size() + 1));
		r.addProperty("UsersID", user);
		r.addProperty("PaperID", str(e, "PaperID"));
		r.addProperty("AssignmentOfTime", LoginApi.now());
		r.addProperty("UserScores", fmt(score));
		r.addProperty("PaperScores", fmt(total(e)));
		r.addProperty("CorrectNum", String.valueOf(right));
		r.addProperty("WrongNum", String.valueOf(n - right));
		r.addProperty("PaperQuestionNum", String.valueOf(n));
		r.addProperty("DoQuestionTime", String.valueOf((ses == null ? 0 : ses.get("minutes").getAsInt()) + Integer.parseInt(str(q, "Time"))));
		r.addProperty("Percent", (n == 0 ? 0 : Math.round(100.0 * right / n)) + "%");
		r.add("answers", given);
		data(s, "results").add(r);
		data(s, "sessions").remove(ses);
		return fmt(score);
	}

	/** {PaperID, UsersID, ExamResultID}: the paper with the user's answers, the right answers and each item's result. */
	static List<JsonObject> examDetail(StubServer s, JsonObject q) {
		List<JsonObject> l = where(results(s, str(q, "UsersID"), str(q, "PaperID")), "ExamResultID", str(q, "ExamResultID"));
		if (l.isEmpty())
			throw new StubServer.Fail("没有该考试记录");
		JsonObject given = l.get(0).getAsJsonObject("answers");
		List<JsonObject> out = new ArrayList<>();
		for (JsonObject i : objects(find(s, "exams", "PaperID", str(q, "PaperID"), "试卷不存在").getAsJsonArray("items"))) {
			JsonObject o = i.deepCopy();
			String a = str(given, str(i, "PaperItemID"));
			o.addProperty("QuestionAnswer", a);
			o.addProperty("ExamResult", right(i, a) ? "1" : "0");
			out.add(o);
		}
		return out;
	}

	// ---- notices ----

	/** {PageSize, PageIndex}: notices newest first, without their bodies. */
	static List<JsonObject> notices(StubServer s, JsonObject q) {
		List<JsonObject> all = objects(data(s, "notices"));
		all.sort((a, b) -> str(b, "CreateDate").compareTo(str(a, "CreateDate")));
		List<JsonObject> out = new ArrayList<>();
		for (JsonObject n : page(all, q)) {
			JsonObject o = n.deepCopy();
			o.remove("Html");
			o.addProperty("PreviewImgUrl", "/WebInfo/NewsImg?infoID=" + str(n, "InfoID"));
			out.add(o);
		}
		return out;
	}

	/** One notice, its HTML encoded as the app's BaseDeCode reads it, with its comments; counts the click. */
	static JsonObject notice(StubServer s, String id) {
		JsonObject n = find(s, "notices", "InfoID", id, "资讯不存在");
		n.addProperty("Clicked", n.get("Clicked").getAsInt() + 1);
		JsonObject o = n.deepCopy();
		o.remove("Html");
		o.addProperty("Content", LoginApi.encode(str(n, "Html")));
		JsonArray comments = new JsonArray();
		for (JsonObject c : where(data(s, "noticeComments"), "InfoID", id)) {
			JsonObject d = c.deepCopy();
			d.addProperty("Date", str(c, "CreateDate"));
			comments.add(d);
		}
		o.add("CommentInfo", comments);
		return o;
	}

	static String noticeComment(StubServer s, JsonObject q) {
		find(s, "notices", "InfoID", str(q, "InfoID"), "资讯不存在");
		if (str(q, "Contents").trim().isEmpty())
			throw new StubServer.Fail("评论内容为空");
		data(s, "noticeComments").add(q.deepCopy());
		return "1";
	}

	// ---- helpers ----

	static JsonObject q(StubServer.Request r) {
		JsonElement j = r.json();
		return j.isJsonObject() ? j.getAsJsonObject() : new JsonObject();
	}

	static JsonArray data(StubServer s, String key) {
		JsonObject study = s.object("study");
		if (!study.has(key))
			study.add(key, new JsonArray());
		return study.getAsJsonArray(key);
	}

	static List<JsonObject> objects(JsonArray a) {
		List<JsonObject> l = new ArrayList<>();
		for (JsonElement e : a)
			l.add(e.getAsJsonObject());
		return l;
	}

	static List<JsonObject> where(JsonArray a, String k, String v) {
		return where(objects(a), k, v);
	}

	static List<JsonObject> where(List<JsonObject> l, String k, String v) {
		List<JsonObject> out = new ArrayList<>();
		for (JsonObject o : l)
			if (str(o, k).equals(v))
				out.add(o);
		return out;
	}

	static JsonObject find(StubServer s, String key, String k, String v, String missing) {
		List<JsonObject> l = where(data(s, key), k, v == null ? "" : v);
		if (l.isEmpty())
			throw new StubServer.Fail(missing);
		return l.get(0);
	}

	/** The page PageIndex (from 1) of PageSize items. */
	static List<JsonObject> page(List<JsonObject> l, JsonObject q) {
		int size = Integer.parseInt(str(q, "PageSize")), from = (Integer.parseInt(str(q, "PageIndex")) - 1) * size;
		return from >= l.size() ? new ArrayList<>() : l.subList(from, Math.min(l.size(), from + size));
	}

	static String fmt(double d) {
		return d == Math.rint(d) ? String.valueOf((long) d) : String.valueOf(d);
	}
}
