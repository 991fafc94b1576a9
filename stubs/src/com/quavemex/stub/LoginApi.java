// Stand-in server module. Login and the start-up calls: LoginApi/UserLogin + OAUserLogin (seed key "users"), LogError, mobExcepLog, GetDateNow,
// and UpdateVersion's files /ver.txt and /stateorgans.zip (seed key "update").
package com.quavemex.stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class LoginApi {
	static final String SALT = "Quavemex123";

	public static void register(StubServer s) {
		s.on("/LoginApi/UserLogin", r -> login(s, r.json()));
		s.on("/LoginApi/OAUserLogin", r -> login(s, r.json()));
		// legacy GET .../WebServices.ashxLogError?{User_Code, Version_Sdk_Int}: the unsent-rows report
		s.on("LogError", r -> {
			s.array("loggedErrors").add(r.json());
			return true;
		});
		// POST /LoginApi/mobExcepLog (or legacy GET) {FilName, PostData (base64 segment), UserID}: appended per file
		// name; data.logFiles[FilName] holds the base64 of all the bytes received so far
		s.on("mobExcepLog", r -> {
			JsonObject q = r.json().getAsJsonObject();
			String name = q.get("FilName").getAsString();
			JsonObject files = s.object("logFiles");
			ByteArrayOutputStream all = new ByteArrayOutputStream();
			if (files.has(name))
				all.write(Base64.getDecoder().decode(files.get(name).getAsString()));
			all.write(Base64.getMimeDecoder().decode(q.get("PostData").getAsString()));
			files.addProperty(name, Base64.getEncoder().encodeToString(all.toByteArray()));
			return true;
		});
		s.on("GetDateNow", r -> now());
		// UpdateVersion drops the first character of ver.txt and compares the rest with its versionCode
		s.on("/ver.txt", r -> new StubServer.Raw("v" + s.object("update").get("versionCode").getAsInt()));
		s.on("/stateorgans.zip", r -> new StubServer.Raw(pkg(s.object("update").get("versionCode").getAsInt()),
				"application/zip"));
	}

	/** Checks User_Code and the BaseEncode'd User_Password against data.users; replies the user (Phone encoded). */
	static JsonObject login(StubServer s, JsonElement req) {
		JsonObject q = req.isJsonObject() ? req.getAsJsonObject() : new JsonObject();
		String code = q.has("User_Code") ? q.get("User_Code").getAsString() : null;
		String pwd = q.has("User_Password") ? decode(q.get("User_Password").getAsString()) : null;
		for (JsonElement e : s.array("users")) {
			JsonObject u = e.getAsJsonObject();
			if (u.get("User_Code").getAsString().equals(code) && u.get("User_Password").getAsString().equals(pwd)) {
				u.addProperty("LoginTime", now());
				JsonObject out = u.deepCopy();
				out.remove("User_Password");
				out.addProperty("User_Name", u.get("UserName").getAsString());
				out.addProperty("Phone", encode(u.get("Phone").getAsString()));
				return out;
			}
		}
		throw new StubServer.Fail("用户名或密码错误");
	}

	/** The app's ComExchange.BaseEncode: Base64(Base64(p) + salt), Android DEFAULT flags (76-char lines, final "\n"). */
	public static String encode(String p) {
		String inner = Base64.getEncoder().encodeToString(p.getBytes(StandardCharsets.UTF_8)) + SALT;
		return Base64.getMimeEncoder(76, new byte[] { '\n' }).encodeToString(inner.getBytes(StandardCharsets.UTF_8)) + "\n";
	}

	/** The app's ComExchange.BaseDeCode; null if v is not such a value. */
	public static String decode(String v) {
		try {
			String inner = new String(Base64.getMimeDecoder().decode(v), StandardCharsets.UTF_8).replace(SALT, "");
			return new String(Base64.getMimeDecoder().decode(inner), StandardCharsets.UTF_8);
		} catch (IllegalArgumentException e) {
			return null;
		}
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/** A small zip standing in for the update package (it carries no signature, so the app's check refuses it). */
	static byte[] pkg(int versionCode) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		try (ZipOutputStream z = new ZipOutputStream(b)) {
			ZipEntry e = new ZipEntry("version.txt");
			e.setTime(0); // a fixed time, so that each download of a version is the same bytes
			z.putNextEntry(e);
			z.write(("stateorgans stand-in package, versionCode " + versionCode + "\n").getBytes(StandardCharsets.UTF_8));
		}
		return b.toByteArray();
	}
}
