// Stand-in for the online test server (base TESTIPADDRESS) and its sign service /TestPager/Encrypt, seed key "onlinetest":
// papers with their questions, prizes with their stock, blank slots of the draw, and the records it keeps
// (results: one per user and paper; wins: the prizes drawn).
package com.quavemex.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class OnlineTestApi {
	/** Picks the questions and makes the draws; seeded from data, a test may set its own. */
	public static Random random = new Random();
	static final int PAGE = 20;
	static final Pattern FIELD = Pattern.compile("name=\"([^\"]*)\"\r?\n\r?\n(.*?)\r?\n--", Pattern.DOTALL);

	public static void register(StubServer s) {
		random = new Random(s.object("onlinetest").get("seed").getAsLong());
		s.on("get_question.ashx", r -> questions(s));
		s.on("/TestPager/Encrypt", r -> {
			if (r.param("userid") == null || r.param("data") == null)
				throw new StubServer.Fail("参数缺失");
			return sign(s, r.param("userid"), r.param("data"));
		});
		s.on("submit_paper.ashx", r -> raw(submit(s, form(r))));
		s.on("get_my_prize.ashx", r -> raw(prizes(s, form(r).get("usersid"))));
	}

	/**
	 * The paper list for the list screen (envelope State/Data: Type 1 once Endtime has passed) and, in the same reply,
	 * the question screen's status/msg/question_list: up to 20 questions of the paper in progress, in the paper's order.
	 */
	static StubServer.Raw questions(StubServer s) {
		JsonObject out = new JsonObject(), open = null;
		JsonArray list = new JsonArray();
		for (JsonElement e : s.object("onlinetest").getAsJsonArray("papers")) {
			JsonObject p = e.getAsJsonObject(), info = new JsonObject();
			boolean ended = p.get("Endtime").getAsString().compareTo(LoginApi.now()) < 0;
			for (String k : new String[] { "Name", "Pager_Id", "Endtime" })
				info.add(k, p.get(k));
			info.addProperty("Type", ended ? 1 : 0);
			info.addProperty("Total", Math.min(PAGE, p.getAsJsonArray("questions").size()));
			list.add(info);
			if (!ended && open == null)
				open = p;
		}
		out.addProperty("State", true);
		out.add("Data", list);
		out.addProperty("status", open != null);
		out.addProperty("msg", open == null ? "当前没有进行中的答题活动" : null);
		if (open != null) {
			JsonArray all = open.getAsJsonArray("questions"), picked = new JsonArray();
			boolean[] take = new boolean[all.size()];
			for (int n = 0; n < Math.min(PAGE, all.size());) {
				int i = all.size() <= PAGE ? n : random.nextInt(all.size());
				if (!take[i]) {
					take[i] = true;
					n++;
				}
			}
			for (int i = 0; i < all.size(); i++)
				if (take[i])
					picked.add(all.get(i));
			out.add("question_list", picked);
		}
		return raw(out);
	}

	/** Checks the sign and the answers, keeps the result and draws once per user and paper. */
	static JsonObject submit(StubServer s, Map<String, String> f) throws Exception {
		JsonObject o = s.object("onlinetest");
		String user = f.get("usersid"), paper = f.get("paper");
		if (user == null || paper == null || !sign(s, user, paper).equals(f.get("sign")))
			return reply(false, 0, "签名错误，提交失败");
		JsonObject p = paperOf(o, paper);
		if (p == null)
			return reply(false, 0, "答卷有误，提交失败");
		if (p.get("Endtime").getAsString().compareTo(LoginApi.now()) < 0)
			return reply(false, 0, "答题活动已结束");
		JsonArray results = list(o, "results");
		for (JsonElement e : results)
			if (e.getAsJsonObject().get("usersid").getAsString().equals(user)
					&& e.getAsJsonObject().get("pagerid").equals(p.get("Pager_Id")))
				return reply(false, 0, "您已提交过答卷，每人只能抽奖一次");
		JsonObject result = new JsonObject();
		result.addProperty("examresultid", results.size() + 1);
		result.addProperty("usersid", user);
		result.add("pagerid", p.get("Pager_Id"));
		result.addProperty("paper", paper);
		result.addProperty("date", LoginApi.now());
		results.add(result);

		JsonArray prizes = o.getAsJsonArray("prizes");
		int slots = o.get("blanks").getAsInt();
		for (JsonElement e : prizes)
			slots += e.getAsJsonObject().get("stock").getAsInt();
		int n = random.nextInt(slots);
		for (JsonElement e : prizes) {
			JsonObject prize = e.getAsJsonObject();
			int stock = prize.get("stock").getAsInt();
			if (n < stock) {
				prize.addProperty("stock", stock - 1);
				JsonObject win = new JsonObject();
				win.addProperty("usersid", user);
				win.add("examresultid", result.get("examresultid"));
				win.add("prizeid", prize.get("prizeid"));
				win.add("prizename", prize.get("prizename"));
				win.addProperty("prizephone", phone(s, user));
				win.addProperty("prizedatetime", LoginApi.now());
				list(o, "wins").add(win);
				return reply(true, prize.get("prizeid").getAsInt(), "恭喜您抽中" + prize.get("prizename").getAsString());
			}
			n -= stock;
		}
		return reply(true, 0, "很遗憾，您没有中奖");
	}

	/** The one paper whose questions the answers ("101_A|102_A,C|") all belong to and all match, else null. */
	static JsonObject paperOf(JsonObject o, String paper) {
		Map<String, String> answers = new HashMap<>();
		for (String part : paper.split("\\|"))
			if (!part.isEmpty()) {
				String[] qa = part.split("_", 2);
				if (qa.length < 2)
					return null;
				answers.put(qa[0], qa[1]);
			}
		JsonObject found = null;
		for (JsonElement e : o.getAsJsonArray("papers"))
			for (JsonElement q : e.getAsJsonObject().getAsJsonArray("questions")) {
				String id = q.getAsJsonObject().get("questionid").getAsString();
				if (answers.containsKey(id)) {
					if (found != null && found != e || !letters(answers.remove(id).replace(",", "|"))
							.equals(letters(q.getAsJsonObject().get("correctanswers").getAsString())))
						return null;
					found = e.getAsJsonObject();
				}
			}
		return answers.isEmpty() ? found : null;
	}

	/** The sorted first letters of "A.xx|C.zz" (or "A|C"). */
	static String letters(String options) {
		String[] parts = options.split("\\|");
		char[] c = new char[parts.length];
		for (int i = 0; i < parts.length; i++)
			c[i] = parts[i].isEmpty() ? ' ' : parts[i].charAt(0);
		Arrays.sort(c);
		return new String(c);
	}

	static JsonObject prizes(StubServer s, String user) {
		JsonObject out = new JsonObject();
		if (user == null) {
			out.addProperty("status", false);
			out.addProperty("msg", "缺少用户");
			return out;
		}
		JsonArray mine = new JsonArray();
		for (JsonElement e : list(s.object("onlinetest"), "wins"))
			if (e.getAsJsonObject().get("usersid").getAsString().equals(user))
				mine.add(e);
		out.addProperty("status", true);
		out.add("result_list", mine);
		return out;
	}

	/** HMAC-SHA256 of userid + "|" + paper under the seed's secret, in hex. */
	static String sign(StubServer s, String user, String paper) throws Exception {
		Mac mac = Mac.getInstance("HmacSHA256");
		mac.init(new SecretKeySpec(s.object("onlinetest").get("secret").getAsString().getBytes(StandardCharsets.UTF_8),
				"HmacSHA256"));
		StringBuilder hex = new StringBuilder();
		for (byte b : mac.doFinal((user + "|" + paper).getBytes(StandardCharsets.UTF_8)))
			hex.append(String.format("%02x", b));
		return hex.toString();
	}

	/** Fields of a multipart form, read leniently, or of a=b&c=d. */
	static Map<String, String> form(StubServer.Request r) {
		Map<String, String> f = new HashMap<>();
		Matcher m = FIELD.matcher(r.body);
		while (m.find())
			f.put(m.group(1), m.group(2));
		for (String k : new String[] { "usersid", "paper", "sign" })
			if (!f.containsKey(k) && r.param(k) != null)
				f.put(k, r.param(k));
		return f;
	}

	static String phone(StubServer s, String user) {
		for (JsonElement e : s.array("users"))
			if (e.getAsJsonObject().get("User_ID").getAsString().equals(user))
				return e.getAsJsonObject().get("Phone").getAsString();
		return "";
	}

	static JsonArray list(JsonObject o, String key) {
		if (!o.has(key))
			o.add(key, new JsonArray());
		return o.getAsJsonArray(key);
	}

	static JsonObject reply(boolean status, int code, String msg) {
		JsonObject out = new JsonObject();
		out.addProperty("status", status);
		out.addProperty("code", code);
		out.addProperty("msg", msg);
		return out;
	}

	static StubServer.Raw raw(JsonObject o) {
		return new StubServer.Raw(StubServer.GSON.toJson(o).getBytes(StandardCharsets.UTF_8), StubServer.JSON);
	}
}
