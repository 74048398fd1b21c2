/*
 * Stand-in for the app's backend (http://<host>/index.php?app=…&method=…), which cannot be had.
 * It follows the contract read off the app's own calls: an in-memory server on the JDK's HttpServer,
 * seeded from seed.json beside it, reached through the JVM setting http.proxyHost/http.proxyPort.
 * It also serves the files it hands out (avatars, doctor heads, the app package, article pages).
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Answers the app's index.php calls from in-memory lists seeded from the parsed JSON: handle reads
 * query and body parameters, call dispatches on the method name and wraps each JSON reply through
 * answer as result.status.code "1" or "0" with data, and files and article pages are served from
 * the same maps. All state lives only in this object, so each start begins again from the seed and
 * nothing outlasts stop(). Every request runs under the object's lock, as do the public helpers
 * that add readings, doctor replies and versions.
 */
public class StandInServer {
	static final String FILES = "http://files.example/files/";
	static final String ARTICLES = "http://files.example/articles/";
	static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
	static final Charset UTF8 = StandardCharsets.UTF_8;

	private final HttpServer server;
	private final List<JsonObject> slots, patients, hospitals, departments, doctors, stays, readings, articles;
	private final List<JsonObject> conversations = new ArrayList<>(), messages = new ArrayList<>();
	private final Map<String, JsonObject> records = new HashMap<>();
	private final Map<String, Long> marks = new HashMap<>(); // uid -> last kept meal mark (s)
	private final Map<String, byte[]> files = new HashMap<>();
	private final JsonObject app;
	private final Random random = new Random();
	private int nextReading = 1, nextGtid = 1, nextSid = 1, nextFile = 1;

	private StandInServer(int port, JsonObject seed) throws IOException {
		slots = list(seed, "slots");
		patients = list(seed, "patients");
		hospitals = list(seed, "hospitals");
		departments = list(seed, "departments");
		doctors = list(seed, "doctors");
		stays = list(seed, "stays");
		readings = list(seed, "readings");
		articles = list(seed, "articles");
		for (JsonObject r : list(seed, "records")) records.put(str(r, "uid"), r);
		for (Map.Entry<String, JsonElement> f : seed.getAsJsonObject("files").entrySet())
			files.put(f.getKey(), Base64.getDecoder().decode(f.getValue().getAsString()));
		app = seed.getAsJsonObject("app");
		files.put(str(app, "file"), str(app, "content").getBytes(UTF8));
		for (JsonObject r : readings) nextReading = Math.max(nextReading, r.get("id").getAsInt() + 1);
		// gtid and zyid share one number space in the app (an in-hospital chat uses the stay's zyid)
		for (JsonObject s : stays) nextGtid = Math.max(nextGtid, Integer.parseInt(str(s, "zyid")) + 1);
		for (JsonObject s : stays)
			if (inHospital(s)) addConversation(Integer.parseInt(str(s, "zyid")), str(s, "uid"), find(doctors, "doctid", str(s, "doctid")), 1);
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	/** Starts on the port (0: a free one) with seed.json (system property standin.seed, class path, or stubs/server/standin/). */
	public static StandInServer start(int port) throws IOException {
		return start(port, System.getProperty("standin.seed"));
	}

	public static StandInServer start(int port, String seedPath) throws IOException {
		String text;
		InputStream in = StandInServer.class.getResourceAsStream("seed.json");
		if (seedPath != null) text = Files.readString(Path.of(seedPath));
		else if (in != null) try (in) { text = new String(in.readAllBytes(), UTF8); }
		else text = Files.readString(Path.of("stubs/server/standin/seed.json"));
		return new StandInServer(port, JsonParser.parseString(text).getAsJsonObject());
	}

	/** java standin.StandInServer [port] [seed.json]; the port may also come from -Dstandin.port (default 8089). */
	public static void main(String[] args) throws IOException {
		int port = Integer.parseInt(args.length > 0 ? args[0] : System.getProperty("standin.port", "8089"));
		StandInServer s = start(port, args.length > 1 ? args[1] : System.getProperty("standin.seed"));
		System.out.println("stand-in backend on 127.0.0.1:" + s.port() + " (use it as http proxy)");
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	/** Posts a doctor's reply into a conversation (as sendMessage with fromtype=0 does); returns its sid, or 0. */
	public synchronized int postDoctorReply(int gtid, String message) {
		JsonObject c = find(conversations, "gtid", "" + gtid);
		return c == null ? 0 : addMessage(c, str(c, "doctid"), message, true).get("sid").getAsInt();
	}

	/** Adds a reading as the hospital's staff do (addsf "2"), at testtime (s); returns its id. */
	public synchronized int addHospitalReading(String uid, long testtime, int subtype, String value) {
		JsonObject r = new JsonObject();
		r.addProperty("id", nextReading);
		r.addProperty("uid", uid);
		r.addProperty("testtime", testtime);
		r.addProperty("subtype", subtype);
		r.addProperty("value", value);
		r.addProperty("addsf", "2");
		r.addProperty("addtime", testtime);
		r.addProperty("addName", "");
		readings.add(r);
		return nextReading++;
	}

	/** Publishes a new app version; its package is served at the versionurl getAppVersion gives. */
	public synchronized void setPublishedVersion(double version, int ifmust) {
		app.addProperty("version", version);
		app.addProperty("ifmust", ifmust);
		app.addProperty("file", "tellevel-" + version + ".apk");
		// The body served for a published version is a short text, not an installable package,
		// though its URL and content type present it as one.
		files.put(str(app, "file"), ("stand-in package " + version + " (not an APK)").getBytes(UTF8));
	}

	private void handle(HttpExchange ex) throws IOException {
		int status = 200;
		String type = "application/json; charset=utf-8";
		byte[] body;
		try {
			URI u = ex.getRequestURI();
			String path = u.getPath();
			synchronized (this) {
				if ("/index.php".equals(path)) {
					Map<String, String> p = new HashMap<>();
					Map<String, byte[]> up = new HashMap<>();
					form(u.getRawQuery(), UTF8, p);
					if ("POST".equalsIgnoreCase(ex.getRequestMethod())) readBody(ex, p, up);
					String m = p.getOrDefault("method", "");
					if ("getPatientArticleList".equals(m)) {
						type = "text/html; charset=utf-8";
						body = articleList(p.getOrDefault("uid", "")).getBytes(UTF8);
					} else {
						JsonObject a;
						try {
							a = call(m, p, up);
						} catch (RuntimeException e) { // missing or malformed parameters
							a = answer(false, "param is error", "");
						}
						body = GSON.toJson(a).getBytes(UTF8);
					}
				} else if (path.startsWith("/files/") && files.containsKey(path.substring(7))) {
					type = path.endsWith(".png") ? "image/png" : "application/vnd.android.package-archive";
					body = files.get(path.substring(7));
				} else if (path.startsWith("/articles/") && find(articles, "id", path.substring(10).replace(".html", "")) != null) {
					JsonObject a = find(articles, "id", path.substring(10).replace(".html", ""));
					type = "text/html; charset=utf-8";
					body = page(str(a, "title"), "<h3>" + str(a, "title") + "</h3><p>" + str(a, "body") + "</p>").getBytes(UTF8);
				} else {
					status = 404;
					type = "text/plain";
					body = "not found".getBytes(UTF8);
				}
			}
		} catch (Exception e) {
			status = 500;
			type = "text/plain";
			body = String.valueOf(e).getBytes(UTF8);
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(body);
		}
	}

	private JsonObject call(String m, Map<String, String> p, Map<String, byte[]> up) {
		String uid = p.getOrDefault("uid", "");
		JsonObject pat = find(patients, "uid", uid);
		switch (m) {
		case "getAppVersion": {
			JsonObject v = new JsonObject();
			v.addProperty("version", app.get("version").getAsDouble());
			v.addProperty("versionurl", FILES + str(app, "file"));
			v.addProperty("ifmust", app.get("ifmust").getAsInt());
			JsonArray a = new JsonArray();
			a.add(v);
			return answer(true, "ok", a);
		}
		case "login": {
			JsonObject u = user(p.get("user"));
			if (u == null || !str(u, "password").equals(p.get("pwd"))) return answer(false, "user or pwd is error", "");
			JsonObject d = new JsonObject();
			for (String k : new String[] {"uid", "username", "name", "mobile", "hosids", "time"}) d.addProperty(k, str(u, k));
			d.addProperty("password", md5(str(u, "password")));
			if (!str(u, "head").isEmpty()) d.addProperty("head", FILES + str(u, "head")); // none: no head, which the app reads as null
			boolean in = false;
			for (JsonObject s : stays) in |= str(s, "uid").equals(str(u, "uid")) && inHospital(s);
			d.addProperty("inhos", in ? "1" : "0");
			d.addProperty("status", "1");
			d.addProperty("email", "");
			d.addProperty("createid", "");
			d.addProperty("cjsource", "");
			return answer(true, "ok", d);
		}
		case "getcode":
			if (user(p.get("user")) == null) return answer(false, "user no register", "");
			return answer(true, "ok", String.format("%06d", random.nextInt(1000000)));
		case "changepassword": {
			JsonObject u = user(p.get("user"));
			String pwd = p.getOrDefault("pwd", "");
			if (u == null || pwd.isEmpty()) return answer(false, "user or pwd is error", "");
			u.addProperty("password", pwd);
			return answer(true, "ok", md5(pwd));
		}
		case "dataSubmit": {
			JsonElement f = JsonParser.parseString(p.getOrDefault("file", ""));
			List<JsonObject> add = new ArrayList<>();
			for (JsonElement e : f.isJsonArray() ? f.getAsJsonArray() : new JsonArray()) {
				JsonObject r = e.getAsJsonObject();
				if (find(patients, "uid", str(r, "uid")) == null || slot(r.get("subtype").getAsInt()) == null
						|| r.get("testtime").getAsLong() <= 0 || !str(r, "value").matches("\\d+(\\.\\d+)?")) return answer(false, "data is error", "");
				JsonObject s = new JsonObject();
				s.addProperty("id", nextReading + add.size());
				for (String k : new String[] {"uid", "testtime", "subtype", "value", "addsf", "addtime", "addName"}) s.add(k, r.has(k) ? r.get(k) : new JsonPrimitive(""));
				s.addProperty("addsf", str(r, "addsf").isEmpty() ? "1" : str(r, "addsf"));
				add.add(s);
			}
			if (add.isEmpty()) return answer(false, "data is error", "");
			nextReading += add.size();
			readings.addAll(add);
			return answer(true, "ok", "");
		}
		case "getbloodsugar": {
			if (pat == null) return answer(false, "uid is error", "");
			SimpleDateFormat month = new SimpleDateFormat("yyyy-MM");
			List<JsonObject> found = new ArrayList<>();
			for (JsonObject r : readings)
				if (uid.equals(str(r, "uid")) && month.format(new Date(r.get("testtime").getAsLong() * 1000L)).equals(p.get("time"))) found.add(r);
			found.sort((a, b) -> Long.compare(a.get("testtime").getAsLong(), b.get("testtime").getAsLong()));
			JsonArray out = new JsonArray();
			for (JsonObject r : found) {
				JsonObject o = r.deepCopy();
				JsonObject s = slot(r.get("subtype").getAsInt());
				double v = Double.parseDouble(str(r, "value"));
				o.addProperty("id", str(r, "id"));
				o.addProperty("alerttype", v > s.get("high").getAsDouble() ? 1 : v < s.get("low").getAsDouble() ? 2 : 0);
				o.addProperty("cankao", str(s, "low") + "-" + str(s, "high"));
				out.add(o);
			}
			return answer(true, "ok", out);
		}
		case "deleteBloodSugar": {
			JsonObject r = find(readings, "id", p.getOrDefault("id", ""));
			if (r == null || !str(r, "uid").equals(p.get("logid")) || !"1".equals(str(r, "addsf"))) return answer(false, "delete is error", "");
			readings.remove(r);
			return answer(true, "ok", "");
		}
		case "markeattime": {
			long t = p.getOrDefault("eattime", "").matches("\\d{1,12}") ? Long.parseLong(p.get("eattime")) : 0;
			if (pat == null || t <= 0) return answer(false, "uid or eattime is error ", "");
			Long last = marks.get(uid);
			if (last != null && Math.abs(t - last) < 2 * 3600) return answer(false, "last mark samll two hour", "");
			marks.put(uid, t);
			return answer(true, "ok", "");
		}
		case "getUserInhosRecord": {
			if (pat == null) return answer(false, "error", "");
			JsonArray out = new JsonArray();
			for (JsonObject s : stays) {
				if (!uid.equals(str(s, "uid"))) continue;
				JsonObject o = new JsonObject();
				for (String k : new String[] {"uid", "zyid", "status", "inhostime", "outhostime"}) o.add(k, s.get(k));
				o.addProperty("hospitalname", str(find(hospitals, "hospitalid", str(s, "hospitalid")), "hospitalname"));
				o.addProperty("ksname", str(find(departments, "ksid", str(s, "ksid")), "ksname"));
				o.addProperty("doctname", str(find(doctors, "doctid", str(s, "doctid")), "doctname"));
				out.add(o);
			}
			return out.size() == 0 ? answer(false, "no data", "") : answer(true, "ok", out); // the app reads code 0 as none found
		}
		case "getHosDodtorNew": {
			if (pat == null) return answer(false, "error", "");
			JsonArray out = new JsonArray();
			for (String hid : str(pat, "hosids").split(",")) {
				JsonObject h = find(hospitals, "hospitalid", hid.trim());
				if (h == null) continue;
				JsonObject stay = null; // the patient's latest stay in this hospital
				for (JsonObject s : stays)
					if (uid.equals(str(s, "uid")) && hid.trim().equals(str(s, "hospitalid"))
							&& (stay == null || s.get("inhostime").getAsLong() > stay.get("inhostime").getAsLong())) stay = s;
				JsonArray ds = new JsonArray();
				for (JsonObject d : doctors) {
					JsonObject k = find(departments, "ksid", str(d, "ksid"));
					if (!hid.trim().equals(str(k, "hospitalid"))) continue;
					JsonObject c = null;
					for (JsonObject x : conversations) if (uid.equals(str(x, "uid")) && str(d, "doctid").equals(str(x, "doctid"))) c = x;
					JsonObject o = new JsonObject();
					o.addProperty("hospitalid", str(h, "hospitalid"));
					o.addProperty("hospitalname", str(h, "hospitalname"));
					o.addProperty("doctid", str(d, "doctid"));
					o.addProperty("doctname", str(d, "doctname"));
					o.addProperty("ksid", str(k, "ksid"));
					o.addProperty("ksname", str(k, "ksname"));
					o.addProperty("head", FILES + str(d, "head"));
					o.addProperty("title", str(d, "title"));
					o.addProperty("kstype", k.get("kstype").getAsInt());
					o.addProperty("zystatus", stay == null ? "0" : str(stay, "status"));
					o.addProperty("zyid", stay == null ? "" : str(stay, "zyid"));
					// nowzt "6": no open consultation with this doctor (the app then calls openChat); "1": one is open
					o.addProperty("nowzt", c == null ? "6" : "1");
					o.addProperty("gtid", c == null ? 0 : c.get("gtid").getAsInt());
					o.addProperty("setdoctid", stay == null ? "" : str(stay, "doctid"));
					o.addProperty("groupid", Integer.parseInt(str(k, "ksid")));
					ds.add(o);
				}
				if (ds.size() == 0) continue;
				JsonObject g = new JsonObject();
				g.addProperty("name", str(h, "hospitalname"));
				g.add("doctor", ds);
				out.add(g);
			}
			return out.size() == 0 ? answer(true, "ok", "") : answer(true, "ok", out);
		}
		case "openChat": {
			JsonObject d = find(doctors, "doctid", p.getOrDefault("doctid", ""));
			if (pat == null || d == null) return answer(false, "error", 0);
			for (JsonObject c : conversations) if (uid.equals(str(c, "uid"))) return answer(true, "100", 0);
			String st = p.getOrDefault("status", "");
			JsonObject c = addConversation(nextGtid++, uid, d, st.matches("\\d") ? Integer.parseInt(st) : 3);
			return answer(true, "ok", c.get("gtid").getAsInt());
		}
		case "sendMessage": {
			JsonObject c = find(conversations, "gtid", p.getOrDefault("gtid", ""));
			String text = p.getOrDefault("message", "");
			if (c == null || text.isEmpty() || !(uid.isEmpty() || uid.equals(str(c, "uid")))) return answer(false, "error", "");
			String doctid = find(doctors, "doctid", p.getOrDefault("doctid", "")) != null ? p.get("doctid") : str(c, "doctid");
			return answer(true, "ok", chatMsg(addMessage(c, doctid, text, "0".equals(p.get("fromtype")))));
		}
		case "getChatRecord": {
			String gtid = p.getOrDefault("gtid", "");
			JsonArray out = new JsonArray();
			for (JsonObject x : messages) {
				JsonObject c = find(conversations, "gtid", str(x, "gtid"));
				if (!gtid.isEmpty()) {
					if (gtid.equals(str(x, "gtid")) && (uid.isEmpty() || uid.equals(str(c, "uid")))) out.add(chatMsg(x));
				} else if (uid.equals(str(c, "uid")) && "0".equals(str(x, "fromtype")) && !x.get("read").getAsBoolean()) {
					x.addProperty("read", true);
					out.add(chatMsg(x));
				}
			}
			return answer(true, "ok", out);
		}
		case "getmsglist": {
			Map<String, JsonObject> per = new LinkedHashMap<>();
			for (JsonObject x : messages) {
				JsonObject c = find(conversations, "gtid", str(x, "gtid"));
				if (!uid.equals(str(c, "uid")) || !"0".equals(str(x, "fromtype")) || x.get("read").getAsBoolean()) continue;
				JsonObject o = per.computeIfAbsent(str(c, "gtid"), g -> new JsonObject());
				o.addProperty("uid", uid);
				o.addProperty("doctid", str(x, "doctid"));
				o.addProperty("hospitalid", str(c, "hospitalid"));
				o.addProperty("ksid", str(c, "ksid"));
				o.addProperty("type", "2");
				o.addProperty("msgnum", "" + (Integer.parseInt(o.has("msgnum") ? str(o, "msgnum") : "0") + 1));
			}
			JsonArray out = new JsonArray();
			per.values().forEach(out::add);
			return answer(true, "ok", out);
		}
		case "getElectronicRecords": {
			if (pat == null) return answer(false, "error", "");
			JsonObject r = records.get(uid);
			if (r == null) {
				r = new JsonObject();
				for (String k : new String[] {"sex", "province", "location", "height", "weight", "waistline", "hip", "medicalType", "medicalCard", "hometel", "contact", "contacttel"}) r.addProperty(k, "");
				r.addProperty("birthday", 0);
			}
			r.addProperty("uid", uid);
			r.addProperty("username", str(pat, "username"));
			if (str(r, "name").isEmpty()) r.addProperty("name", str(pat, "name"));
			return answer(true, "ok", r);
		}
		case "editElectronicRecords": {
			JsonObject r = JsonParser.parseString(p.getOrDefault("file", "{}")).getAsJsonObject();
			if (str(r, "uid").isEmpty()) r.addProperty("uid", uid);
			JsonObject who = find(patients, "uid", str(r, "uid"));
			if (who == null) return answer(false, "error", "");
			records.put(str(r, "uid"), r);
			if (!str(r, "name").isEmpty()) who.addProperty("name", str(r, "name"));
			return answer(true, "ok", "");
		}
		case "editUserHead": {
			byte[] img = up.get("files");
			if (pat == null || img == null || img.length == 0) return answer(false, "error", "");
			String name = "head_" + uid + "_" + (nextFile++) + ".png";
			files.put(name, img);
			pat.addProperty("head", name);
			return answer(true, "ok", FILES + name);
		}
		default:
			return answer(false, "no such method", "");
		}
	}

	private JsonObject addConversation(int gtid, String uid, JsonObject doctor, int type) {
		JsonObject k = find(departments, "ksid", str(doctor, "ksid"));
		JsonObject c = new JsonObject();
		c.addProperty("gtid", gtid);
		c.addProperty("uid", uid);
		c.addProperty("doctid", str(doctor, "doctid"));
		c.addProperty("hospitalid", str(k, "hospitalid"));
		c.addProperty("ksid", str(k, "ksid"));
		c.addProperty("type", type);
		conversations.add(c);
		return c;
	}

	private JsonObject addMessage(JsonObject c, String doctid, String text, boolean fromDoctor) {
		JsonObject x = new JsonObject();
		x.addProperty("sid", nextSid++);
		x.addProperty("gtid", c.get("gtid").getAsInt());
		x.addProperty("doctid", doctid);
		x.addProperty("message", text);
		x.addProperty("dateline", System.currentTimeMillis() / 1000L);
		x.addProperty("fromtype", fromDoctor ? 0 : 1);
		x.addProperty("read", !fromDoctor);
		messages.add(x);
		return x;
	}

	private JsonObject chatMsg(JsonObject x) {
		JsonObject c = find(conversations, "gtid", str(x, "gtid"));
		JsonObject d = find(doctors, "doctid", str(x, "doctid"));
		JsonObject k = find(departments, "ksid", str(d, "ksid"));
		JsonObject pat = find(patients, "uid", str(c, "uid"));
		JsonObject o = new JsonObject();
		o.add("sid", x.get("sid"));
		o.addProperty("doctid", str(d, "doctid"));
		o.addProperty("doctname", str(d, "doctname"));
		o.addProperty("docthead", FILES + str(d, "head"));
		o.addProperty("hospitalid", str(c, "hospitalid"));
		o.addProperty("hospitalname", str(find(hospitals, "hospitalid", str(c, "hospitalid")), "hospitalname"));
		o.addProperty("ksid", str(k, "ksid"));
		o.addProperty("ksname", str(k, "ksname"));
		o.addProperty("uid", str(pat, "uid"));
		o.addProperty("name", str(pat, "name"));
		o.addProperty("head", str(pat, "head").isEmpty() ? "" : FILES + str(pat, "head"));
		o.add("type", c.get("type"));
		o.add("message", x.get("message"));
		o.add("dateline", x.get("dateline"));
		o.add("fromid", x.get("gtid"));
		o.add("fromtype", x.get("fromtype"));
		return o;
	}

	private String articleList(String uid) {
		JsonObject pat = find(patients, "uid", uid);
		StringBuilder b = new StringBuilder("<h3>健康教育</h3><ul>");
		int n = 0;
		for (JsonObject a : articles)
			if (pat != null && ("," + str(pat, "hosids") + ",").contains("," + str(a, "hospitalid") + ",")) {
				b.append("<li><a href=\"").append(ARTICLES).append(str(a, "id")).append(".html\">").append(str(a, "title")).append("</a></li>");
				n++;
			}
		b.append("</ul>");
		if (n == 0) b.append("<p>暂无文章</p>");
		return page("健康教育", b.toString());
	}

	private static String page(String title, String body) {
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body>" + body + "</body></html>";
	}

	private static JsonObject answer(boolean ok, String msg, Object data) {
		JsonObject status = new JsonObject();
		status.addProperty("code", ok ? "1" : "0");
		status.addProperty("msg", msg);
		JsonObject result = new JsonObject();
		result.add("status", status);
		result.add("data", data instanceof JsonElement ? (JsonElement) data
				: data instanceof Number ? new JsonPrimitive((Number) data) : new JsonPrimitive(String.valueOf(data)));
		result.addProperty("encoding", "utf-8");
		JsonObject all = new JsonObject();
		all.add("result", result);
		return all;
	}

	private JsonObject user(String user) {
		JsonObject u = find(patients, "mobile", user == null ? "" : user);
		return u != null ? u : find(patients, "username", user == null ? "" : user);
	}

	private JsonObject slot(int subtype) {
		return find(slots, "subtype", "" + subtype);
	}

	private static boolean inHospital(JsonObject stay) {
		return "1".equals(str(stay, "status")) || "2".equals(str(stay, "status"));
	}

	private static List<JsonObject> list(JsonObject seed, String key) {
		List<JsonObject> l = new ArrayList<>();
		if (seed.has(key)) for (JsonElement e : seed.getAsJsonArray(key)) l.add(e.getAsJsonObject());
		return l;
	}

	private static JsonObject find(List<JsonObject> l, String key, String value) {
		for (JsonObject o : l) if (str(o, key).equals(value)) return o;
		return null;
	}

	private static String str(JsonObject o, String key) {
		return o == null || !o.has(key) || o.get(key).isJsonNull() ? "" : o.get(key).getAsString();
	}

	private static String md5(String s) {
		try {
			StringBuilder b = new StringBuilder();
			for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(UTF8))) b.append(String.format("%02x", x));
			return b.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** Reads a urlencoded or multipart body into the params; file parts go to up. */
	private static void readBody(HttpExchange ex, Map<String, String> p, Map<String, byte[]> up) throws IOException {
		byte[] b = ex.getRequestBody().readAllBytes();
		String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
		Matcher cs = Pattern.compile("charset=\"?([\\w-]+)").matcher(ct);
		Charset charset = cs.find() ? Charset.forName(cs.group(1)) : UTF8;
		Matcher bd = Pattern.compile("boundary=\"?([^\";]+)").matcher(ct);
		if (!ct.toLowerCase().startsWith("multipart/") || !bd.find()) {
			form(new String(b, StandardCharsets.ISO_8859_1), charset, p);
			return;
		}
		byte[] delim = ("--" + bd.group(1)).getBytes(StandardCharsets.ISO_8859_1);
		Pattern name = Pattern.compile("[; ]name=\"([^\"]*)\"");
		for (int i = indexOf(b, delim, 0); i >= 0; ) {
			int start = i + delim.length + 2;
			int next = indexOf(b, delim, start);
			int headEnd = indexOf(b, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			if (next < 0 || headEnd < 0 || headEnd > next) break;
			String head = new String(b, start, headEnd - start, UTF8);
			byte[] data = java.util.Arrays.copyOfRange(b, headEnd + 4, Math.max(headEnd + 4, next - 2));
			Matcher n = name.matcher(head);
			if (n.find()) {
				if (head.contains("filename=")) up.put(n.group(1), data);
				else p.put(n.group(1), new String(data, charset));
			}
			i = next;
		}
	}

	private static void form(String raw, Charset charset, Map<String, String> p) {
		if (raw == null) return;
		for (String pair : raw.split("&")) {
			if (pair.isEmpty()) continue;
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
			p.put(decode(k, charset), decode(v, charset));
		}
	}

	private static String decode(String s, Charset charset) {
		try {
			return URLDecoder.decode(s, charset);
		} catch (IllegalArgumentException e) {
			return s;
		}
	}

	private static int indexOf(byte[] b, byte[] x, int from) {
		outer:
		for (int i = Math.max(0, from); i <= b.length - x.length; i++) {
			for (int j = 0; j < x.length; j++) if (b[i + j] != x[j]) continue outer;
			return i;
		}
		return -1;
	}
}
