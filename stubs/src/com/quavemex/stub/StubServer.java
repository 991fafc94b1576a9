// Stand-in for the app's server (its HTTP API), for tests and the start; keeps its data in memory, seeded from stubs/data.json.
// Run alone from the project root (it reads stubs/data.json there): java -cp target/test-classes:$HOME/.m2/repository/com/google/code/gson/gson/2.10.1/gson-2.10.1.jar com.quavemex.stub.StubServer [port, default 8081]
// In tests: StubServer s = StubServer.start(0); point ComConstants.IPADDRESS at s.base(); s.stop() at the end.
package com.quavemex.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StubServer {
	public static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
	static final String JSON = "application/json; charset=utf-8";

	public interface Handler {
		Object handle(Request r) throws Exception;
	}

	/** Thrown (or returned) by a handler: replies {"State":false,"ErrorMessage":message}. */
	public static class Fail extends RuntimeException {
		public Fail(String message) {
			super(message);
		}
	}

	/** Returned by a handler to send bytes as they are, without the JSON envelope. */
	public static class Raw {
		public final byte[] bytes;
		public final String type;

		public Raw(byte[] bytes, String type) {
			this.bytes = bytes;
			this.type = type;
		}

		public Raw(String text) {
			this(text.getBytes(StandardCharsets.UTF_8), "text/plain; charset=utf-8");
		}
	}

	public static class Request {
		public final String method, path, query, body;
		private final byte[] raw;

		Request(String method, String path, String query, byte[] raw) {
			this.method = method;
			this.path = path;
			this.query = query;
			this.raw = raw;
			this.body = new String(raw, StandardCharsets.UTF_8);
		}

		public byte[] bytes() {
			return raw;
		}

		/** The body as JSON, or the query when the body is empty (legacy GET sends JSON after '?'). */
		public JsonElement json() {
			String s = body.isEmpty() && query != null ? URLDecoder.decode(query.replace("+", "%2B"), StandardCharsets.UTF_8) : body;
			try {
				return s.isEmpty() ? JsonNull.INSTANCE : JsonParser.parseString(s);
			} catch (RuntimeException e) {
				return JsonNull.INSTANCE;
			}
		}

		/** Value of name in a=b&c=d form, from the query or else the body; null if absent. */
		public String param(String name) {
			for (String src : new String[] { query, body })
				if (src != null)
					for (String kv : src.split("&")) {
						int i = kv.indexOf('=');
						if (i > 0 && URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8).equals(name))
							return URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8);
					}
			return null;
		}

		@Override
		public String toString() {
			return method + " " + path + (query != null ? "?" + query : "") + (body.isEmpty() ? "" : " " + body);
		}
	}

	/** Seed data, mutable in memory; each module reads its own top-level key. */
	public final JsonObject data;
	/** Every request received, in order. */
	public final List<Request> log = new CopyOnWriteArrayList<>();
	private final Map<String, Handler> routes = new ConcurrentHashMap<>();
	private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
		Thread t = new Thread(r, "stub-server");
		t.setDaemon(true);
		return t;
	});
	private HttpServer http;
	private ServerSocket front;

	private StubServer() throws IOException {
		data = JsonParser.parseString(Files.readString(Paths.get(System.getProperty("stub.data", "stubs/data.json")),
				StandardCharsets.UTF_8)).getAsJsonObject();
		// modules: one line each, under the module's mark
		LoginApi.register(this);

		// data
		SyncApi.register(this);

		// documents
		DocumentsApi.register(this);

		// study and exams
		StudyApi.register(this);

		// training and personal
		TrainingApi.register(this);

		// contacts
		ContactsApi.register(this);

		// community
		CommunityApi.register(this);

		// online test
		OnlineTestApi.register(this);

		// QR attendance
		QrApi.register(this);
	}

	public static StubServer start(int port) {
		try {
			StubServer s = new StubServer();
			s.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
			s.http.createContext("/", s::serve);
			s.http.setExecutor(s.pool);
			s.http.start();
			s.front = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
			s.pool.execute(s::accept);
			return s;
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	public int port() {
		return front.getLocalPort();
	}

	public String base() {
		return "http://127.0.0.1:" + port();
	}

	public void stop() {
		try {
			front.close();
		} catch (IOException ignored) {
		}
		http.stop(0);
		pool.shutdownNow();
	}

	/** Routes requests whose path ends with pathSuffix (the longest matching suffix wins). */
	public void on(String pathSuffix, Handler h) {
		routes.put(pathSuffix, h);
	}

	public void file(String pathSuffix, byte[] content) {
		on(pathSuffix, r -> new Raw(content, "application/octet-stream"));
	}

	/** The array under a top-level key of data, created empty if absent. */
	public JsonArray array(String key) {
		if (!data.has(key))
			data.add(key, new JsonArray());
		return data.getAsJsonArray(key);
	}

	/** The text of o's key, "" when absent or null. */
	public static String str(JsonObject o, String key) {
		return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
	}

	/** Whether o's key holds the text of the request q's term; an empty or absent term is held by any o. */
	public static boolean holds(JsonObject o, String key, JsonObject q, String term) {
		return str(o, key).contains(str(q, term));
	}

	/** The object under a top-level key of data, created empty if absent. */
	public JsonObject object(String key) {
		if (!data.has(key))
			data.add(key, new JsonObject());
		return data.getAsJsonObject(key);
	}

	private void serve(HttpExchange x) throws IOException {
		Request r = new Request(x.getRequestMethod(), x.getRequestURI().getPath(), x.getRequestURI().getRawQuery(),
				x.getRequestBody().readAllBytes());
		log.add(r);
		Handler h = null;
		int best = -1;
		for (Map.Entry<String, Handler> e : routes.entrySet())
			if (r.path.endsWith(e.getKey()) && e.getKey().length() > best) {
				best = e.getKey().length();
				h = e.getValue();
			}
		int code = h == null ? 404 : 200;
		Object out;
		try {
			out = h == null ? new Raw("no stub for " + r.path) : h.handle(r);
		} catch (Fail e) {
			out = e;
		} catch (Exception e) {
			e.printStackTrace();
			out = new Fail(String.valueOf(e));
		}
		if (!(out instanceof Raw)) {
			JsonObject env = new JsonObject();
			env.addProperty("State", !(out instanceof Fail));
			if (out instanceof Fail)
				env.addProperty("ErrorMessage", ((Fail) out).getMessage());
			else
				env.add("Data", GSON.toJsonTree(out));
			out = new Raw(GSON.toJson(env).getBytes(StandardCharsets.UTF_8), JSON);
		}
		byte[] bytes = ((Raw) out).bytes;
		x.getResponseHeaders().set("Content-Type", ((Raw) out).type);
		x.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
		x.getResponseBody().write(bytes);
		x.close();
	}

	// The app's legacy GET puts raw JSON after '?' ({, ", spaces), which HttpServer refuses (400). So clients
	// connect to this plain socket, which %-escapes such bytes in each request line and passes the rest through.
	private void accept() {
		while (!front.isClosed())
			try {
				Socket c = front.accept();
				pool.execute(() -> relay(c));
			} catch (IOException ignored) {
			}
	}

	private void relay(Socket c) {
		try (c; Socket s = new Socket(InetAddress.getLoopbackAddress(), http.getAddress().getPort())) {
			InputStream in = new BufferedInputStream(c.getInputStream());
			OutputStream out = new BufferedOutputStream(s.getOutputStream());
			pool.execute(() -> {
				try (c) {
					s.getInputStream().transferTo(c.getOutputStream());
				} catch (IOException ignored) {
				}
			});
			for (String line; (line = readLine(in)) != null;) {
				int a = line.indexOf(' '), b = line.lastIndexOf(' ');
				if (a > 0 && b > a)
					line = line.substring(0, a + 1) + escape(line.substring(a + 1, b)) + line.substring(b);
				long len = 0;
				for (; !line.isEmpty(); line = readLine(in)) {
					out.write((line + "\r\n").getBytes(StandardCharsets.ISO_8859_1));
					if (line.regionMatches(true, 0, "Content-Length:", 0, 15))
						len = Long.parseLong(line.substring(15).trim());
				}
				out.write("\r\n".getBytes(StandardCharsets.ISO_8859_1));
				byte[] buf = new byte[8192];
				for (int n; len > 0 && (n = in.read(buf, 0, (int) Math.min(buf.length, len))) > 0; len -= n)
					out.write(buf, 0, n);
				out.flush();
			}
		} catch (IOException | RuntimeException ignored) {
		}
	}

	private static String readLine(InputStream in) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		int ch;
		while ((ch = in.read()) != -1 && ch != '\n')
			b.write(ch);
		if (ch == -1 && b.size() == 0)
			return null;
		return b.toString(StandardCharsets.ISO_8859_1).replaceAll("\r$", "");
	}

	private static String escape(String target) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < target.length(); i++) {
			char ch = target.charAt(i);
			boolean pct = ch == '%' && i + 2 < target.length()
					&& Character.digit(target.charAt(i + 1), 16) >= 0 && Character.digit(target.charAt(i + 2), 16) >= 0;
			if (ch <= ' ' || ch >= 0x7f || "\"<>\\^`{|}[]#".indexOf(ch) >= 0 || (ch == '%' && !pct))
				sb.append(String.format("%%%02X", (int) ch));
			else
				sb.append(ch);
		}
		return sb.toString();
	}

	public static void main(String[] args) throws InterruptedException {
		StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8081);
		System.out.println(s.base());
		Thread.currentThread().join();
	}
}
