/*
 * Stand-in for the three servers the app calls and that can't be had here: the app's own server
 * (203.0.113.10:8003: /sharedService/Ashx_*.ashx, /page/page.htm and its image files), its SMS
 * sender (203.0.113.20:90, /sharedService/Ashx_Message.ashx) and Baidu's weather API
 * (api.map.baidu.com, /telematics/v3/weather). Written from the app's callers.
 * The app reaches it through the JVM proxy setting (http.proxyHost/http.proxyPort), so requests
 * arrive with absolute URIs; they are told apart by path. Every reply is computed from a JSON data
 * file (paths, points, venues, activities, news, city weather) and from what the app sent, kept in
 * memory (members, tokens, walk records, applications).
 */
package com.telvodex.standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

public class StandInServer {
	private static final double R = 6371008.8;
	private static final String[] WEEKDAYS = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

	private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
	private final Random random = new Random();
	private final File folder;
	private final JsonObject data;
	private HttpServer server;
	private final Map<String, Member> members = new HashMap<>();
	private final Map<String, Member> tokens = new HashMap<>();
	private final List<Walk> walks = new ArrayList<>();

	private static class Member {
		String phone, password, nickname;
		/** activityId -> {name, telephone} as applied */
		final Map<String, String[]> applied = new LinkedHashMap<>();
	}

	private static class Walk {
		Member member;
		long time;
		Map<String, String> p;
	}

	private StandInServer(File dataFile) throws IOException {
		folder = dataFile.getAbsoluteFile().getParentFile();
		try (Reader in = new InputStreamReader(Files.newInputStream(dataFile.toPath()), StandardCharsets.UTF_8)) {
			data = JsonParser.parseReader(in).getAsJsonObject();
		}
	}

	public static StandInServer start(File dataFile) throws IOException {
		return start(dataFile, 0);
	}

	private static StandInServer start(File dataFile, int port) throws IOException {
		StandInServer s = new StandInServer(dataFile);
		s.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		s.server.createContext("/", s::handle);
		s.server.start();
		return s;
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	/** Arguments: [data file (default: the sample beside this class)] [port (default: a free one)]. */
	public static void main(String[] args) throws Exception {
		File file = args.length > 0 ? new File(args[0])
				: new File(StandInServer.class.getResource("sample.json").toURI());
		StandInServer s = start(file, args.length > 1 ? Integer.parseInt(args[1]) : 0);
		System.out.println("Stand-in server on 127.0.0.1:" + s.getPort() + " (use it as HTTP proxy)");
	}

	private synchronized void handle(HttpExchange ex) throws IOException {
		URI uri = ex.getRequestURI();
		System.out.println(ex.getRequestMethod() + " " + uri);
		try {
			Map<String, String> q = query(uri.getRawQuery());
			String path = uri.getPath();
			Object reply;
			if (path.equals("/telematics/v3/weather")) {
				reply = weather(q.get("location"));
			} else if (path.equals("/sharedService/Ashx_Message.ashx")) {
				reply = sendMessage(q.get("phone"));
			} else if (path.startsWith("/sharedService/")) {
				reply = service(path.substring("/sharedService/".length()) + " " + q.get("method"), q);
			} else if (path.equals("/page/page.htm")) {
				page(ex, q.get("ids"));
				return;
			} else {
				File f = new File(folder, path);
				if (f.isFile()) {
					String type = URLConnection.guessContentTypeFromName(f.getName());
					send(ex, 200, type == null ? "application/octet-stream" : type, Files.readAllBytes(f.toPath()));
				} else {
					send(ex, 404, "text/plain; charset=utf-8", ("no file " + path).getBytes(StandardCharsets.UTF_8));
				}
				return;
			}
			if (reply == null) {
				send(ex, 404, "text/plain; charset=utf-8", ("no method " + uri).getBytes(StandardCharsets.UTF_8));
			} else {
				send(ex, 200, "application/json; charset=utf-8", gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	private static Map<String, String> query(String raw) {
		Map<String, String> q = new HashMap<>();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				String k = eq < 0 ? pair : pair.substring(0, eq);
				String v = eq < 0 ? "" : pair.substring(eq + 1);
				q.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
			}
		}
		return q;
	}

	private static Map<String, Object> obj(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2) {
			m.put((String) kv[i], kv[i + 1]);
		}
		return m;
	}

	private static Map<String, Object> ok(int isOK, String message) {
		return obj("isOK", isOK, "message", message);
	}

	private static boolean empty(String s) {
		return s == null || s.trim().isEmpty();
	}

	private static Double number(String s) {
		if (s == null) {
			return null;
		}
		try {
			return Double.valueOf(s.trim());
		} catch (RuntimeException e) {
			return null;
		}
	}

	private static int steps(String s) {
		Double d = number(s);
		return d == null ? 0 : d.intValue();
	}

	private static String str(JsonObject o, String key) {
		JsonElement e = o.get(key);
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}

	private List<JsonObject> items(String key) {
		List<JsonObject> list = new ArrayList<>();
		JsonArray a = data.getAsJsonArray(key);
		if (a != null) {
			for (JsonElement e : a) {
				list.add(e.getAsJsonObject());
			}
		}
		return list;
	}

	private JsonObject find(String key, String idKey, String id) {
		for (JsonObject o : items(key)) {
			if (str(o, idKey).equals(id)) {
				return o;
			}
		}
		return null;
	}

	private Object service(String call, Map<String, String> q) {
		Member me = tokens.get(q.get("token"));
		if (me == null && call.matches(".* (update|uploadInfo|getUserHistorySteps|applyActivity|getMemberActivity)")) {
			return ok(0, "请重新登录");
		}
		if (call.matches("Ashx_Member\\.ashx get(Day|Week|Month|Quarter|Year)RankingList")) {
			return ranking(call.substring(20, call.length() - "RankingList".length()), me, q);
		}
		switch (call) {
		case "Ashx_Login.ashx register": {
			String phone = q.get("phone");
			if (empty(phone) || empty(q.get("password")) || empty(q.get("nickname"))) {
				return ok(0, "手机号、密码和昵称不能为空");
			}
			if (members.containsKey(phone)) {
				return ok(0, "该手机号已注册");
			}
			Member m = new Member();
			m.phone = phone;
			m.password = q.get("password");
			m.nickname = q.get("nickname");
			members.put(phone, m);
			return ok(1, "注册成功");
		}
		case "Ashx_Login.ashx login": {
			Member m = members.get(q.get("phone"));
			if (m == null || !m.password.equals(q.get("password"))) {
				return ok(0, "手机号或密码错误");
			}
			String token = UUID.randomUUID().toString().replace("-", "");
			tokens.put(token, m);
			return obj("isOK", 1, "message", "登录成功", "objectResult", obj("token", token, "nickName", m.nickname));
		}
		case "Ashx_Member.ashx update":
			me.nickname = q.get("nickName");
			return ok(1, "修改成功");
		case "Ashx_Member.ashx uploadInfo": {
			Walk w = new Walk();
			w.member = me;
			w.time = System.currentTimeMillis();
			w.p = q;
			walks.add(w);
			return ok(1, "上传成功");
		}
		case "Ashx_Member.ashx getUserHistorySteps": {
			SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			List<Object> rows = new ArrayList<>();
			for (int i = walks.size() - 1; i >= 0; i--) {
				Walk w = walks.get(i);
				if (w.member == me) {
					rows.add(obj("phone", empty(w.p.get("phone")) ? me.phone : w.p.get("phone"),
							"time", f.format(new Date(w.time)), "totalTimes", w.p.get("totalTimes"),
							"validTimes", w.p.get("validTimes"), "totoalSteps", w.p.get("totoalSteps"),
							"validSteps", w.p.get("validSteps")));
				}
			}
			return obj("isOK", 1, "objectResult", paged(rows, q));
		}
		case "Ashx_Activity.ashx getActivityList": {
			List<Object> rows = new ArrayList<>();
			for (JsonObject a : items("activities")) {
				if (str(a, "stepId").equals(q.get("id"))) {
					String id = str(a, "activityId");
					rows.add(obj("activityId", id, "title", str(a, "title"), "startTime", str(a, "startTime"),
							"img", str(a, "img"), "isAttend", me != null && me.applied.containsKey(id) ? "1" : "0",
							"content", str(a, "content"), "address", str(a, "address")));
				}
			}
			return obj("isOK", 1, "objectResult", rows);
		}
		case "Ashx_Activity.ashx applyActivity":
			if (find("activities", "activityId", q.get("id")) == null) {
				return ok(0, "活动不存在");
			}
			me.applied.put(q.get("id"), new String[] {q.get("name"), q.get("telephone")});
			return ok(1, "报名成功");
		case "Ashx_Activity.ashx getMemberActivity": {
			List<Object> rows = new ArrayList<>();
			for (String id : me.applied.keySet()) {
				JsonObject a = find("activities", "activityId", id);
				rows.add(obj("img", str(a, "img"), "title", str(a, "title"), "startTime", str(a, "startTime"),
						"address", str(a, "address")));
			}
			return obj("isOK", 1, "objectResult", paged(rows, q));
		}
		case "Ashx_FootPath.ashx getFootPathList": {
			List<Object> rows = new ArrayList<>();
			for (JsonObject p : items("footPaths")) {
				rows.add(obj("OID", str(p, "OID"), "Shape", p.get("Shape")));
			}
			return obj("objectResult", rows);
		}
		case "Ashx_FootPath.ashx getAroundFootPath":
			return around(q);
		case "Ashx_FootPath.ashx getMorningPointList":
			return near("morningPoints", q);
		case "Ashx_FootPath.ashx getSportsList":
			return near("sports", q);
		case "Ashx_FootPath.ashx getCourtList":
			return near("courts", q);
		case "Ashx_FootPath.ashx getSportsParkList":
			return near("sportsParks", q);
		case "Ashx_FootPath.ashx getLargeVenuesList":
			return near("largeVenues", q);
		case "Ashx_FootPath.ashx getFootPathBuffer": {
			JsonObject p = find("footPaths", "OID", q.get("id"));
			if (p == null) {
				return obj("isOK", 0);
			}
			double d = data.has("bufferMetres") ? data.get("bufferMetres").getAsDouble() : 30;
			return obj("isOK", 1, "objectResult", buffer(shape(p), d));
		}
		case "Ashx_News.ashx getKnowledges":
			return news("knowledges");
		case "Ashx_News.ashx getNews":
			return news("news");
		default:
			return null;
		}
	}

	/** Sums of that path's walks since the start of the current day, week, month, quarter or year. */
	private Object ranking(String period, Member me, Map<String, String> q) {
		Calendar c = Calendar.getInstance();
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		if (period.equals("Week")) {
			// 周一为一周的第一天
			c.add(Calendar.DAY_OF_MONTH, -((c.get(Calendar.DAY_OF_WEEK) + 5) % 7));
		} else if (!period.equals("Day")) {
			int month = c.get(Calendar.MONTH);
			c.set(Calendar.DAY_OF_MONTH, 1);
			c.set(Calendar.MONTH, period.equals("Year") ? 0 : period.equals("Quarter") ? month / 3 * 3 : month);
		}
		long from = c.getTimeInMillis();
		Map<Member, int[]> sums = new LinkedHashMap<>();
		for (Walk w : walks) {
			if (w.time >= from && String.valueOf(q.get("stepId")).equals(w.p.get("stepsId"))) {
				int[] s = sums.computeIfAbsent(w.member, k -> new int[2]);
				s[0] += steps(w.p.get("validSteps"));
				s[1] += steps(w.p.get("totoalSteps"));
			}
		}
		List<Map.Entry<Member, int[]>> rank = new ArrayList<>(sums.entrySet());
		rank.sort((a, b) -> b.getValue()[0] - a.getValue()[0]);
		int page = Math.max(1, steps(q.get("page")));
		int pageSize = q.get("pageSize") == null ? 10 : steps(q.get("pageSize"));
		List<Object> user = new ArrayList<>(), all = new ArrayList<>();
		for (int i = 0; i < rank.size(); i++) {
			Member m = rank.get(i).getKey();
			int[] s = rank.get(i).getValue();
			Map<String, Object> row = obj("nickname", m.nickname, "phone", m.phone, "validSteps", s[0],
					"totoalSteps", s[1], "num", i + 1);
			if (m == me) {
				user.add(row);
			}
			if (i >= (page - 1) * pageSize && i < page * pageSize) {
				all.add(row);
			}
		}
		return obj("isOK", 1, "total", rank.size(), "message", "", "page", page, "pageSize", pageSize,
				"objectResult", obj("userRank", user, "allRank", all));
	}

	/** The rows from offset, at most limit of them, where the request gives a limit (as the ranking lists page). */
	private static List<Object> paged(List<Object> rows, Map<String, String> q) {
		if (q.get("limit") == null) {
			return rows;
		}
		int from = Math.min(rows.size(), Math.max(0, steps(q.get("offset"))));
		return rows.subList(from, Math.min(rows.size(), from + Math.max(0, steps(q.get("limit")))));
	}

	private Object news(String key) {
		List<Object> rows = new ArrayList<>();
		for (JsonObject n : items(key)) {
			rows.add(obj("id", n.get("id").getAsInt(), "newsTitle", str(n, "newsTitle"), "releaseTime",
					str(n, "releaseTime"), "simpleContent", str(n, "simpleContent"), "logoImage", str(n, "logoImage")));
		}
		return obj("isOK", 1, "objectResult", rows);
	}

	private void page(HttpExchange ex, String ids) throws IOException {
		for (String key : new String[] {"knowledges", "news"}) {
			JsonObject n = find(key, "id", ids);
			if (n != null) {
				String html = "<html><head><meta charset=\"utf-8\"><title>" + str(n, "newsTitle") + "</title></head><body><h1>"
						+ str(n, "newsTitle") + "</h1><p>" + str(n, "releaseTime") + "</p><p>" + str(n, "text") + "</p></body></html>";
				send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
				return;
			}
		}
		send(ex, 404, "text/html; charset=utf-8", "<html><body>no such item</body></html>".getBytes(StandardCharsets.UTF_8));
	}

	private Object sendMessage(String phone) {
		if (empty(phone)) {
			return ok(0, "手机号不能为空");
		}
		int code = 100000 + random.nextInt(900000);
		System.out.println("SMS to " + phone + ": 您的验证码是" + code);
		return obj("isOK", 1, "total", 0, "message", "发送成功", "objectResult", code);
	}

	private Object weather(String location) {
		String[] ll = location == null ? new String[0] : location.split(",");
		Double lng = ll.length == 2 ? number(ll[0]) : null, lat = ll.length == 2 ? number(ll[1]) : null;
		JsonObject city = null;
		double best = Double.MAX_VALUE;
		for (JsonObject c : lng == null || lat == null ? new ArrayList<JsonObject>() : items("cities")) {
			double d = haversine(lng, lat, c.get("lng").getAsDouble(), c.get("lat").getAsDouble());
			if (d < best) {
				best = d;
				city = c;
			}
		}
		if (city == null) {
			return obj("error", -3, "status", "No result available");
		}
		JsonArray wd = city.getAsJsonArray("weather_data");
		List<Object> days = new ArrayList<>();
		Calendar c = Calendar.getInstance();
		for (int i = 0; i < 4; i++) {
			String date = WEEKDAYS[c.get(Calendar.DAY_OF_WEEK) - 1];
			if (i == 0) {
				date += new SimpleDateFormat(" MM月dd日").format(c.getTime()) + " (实时：" + str(city, "nowTemperature") + "℃)";
			}
			JsonObject w = wd.get(i % wd.size()).getAsJsonObject();
			days.add(obj("date", date, "weather", str(w, "weather"), "wind", str(w, "wind"), "temperature", str(w, "temperature")));
			c.add(Calendar.DAY_OF_MONTH, 1);
		}
		return obj("error", 0, "status", "success", "date", new SimpleDateFormat("yyyy-MM-dd").format(new Date()),
				"results", List.of(obj("currentCity", str(city, "currentCity"), "pm25", str(city, "pm25"), "weather_data", days)));
	}

	// ---- geometry: WGS84 degrees, [lng, lat]; metres on a local plane where a small area needs one

	private static double haversine(double lng1, double lat1, double lng2, double lat2) {
		double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
		double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 2 * R * Math.asin(Math.min(1, Math.sqrt(h)));
	}

	private static List<double[]> shape(JsonObject path) {
		List<double[]> pts = new ArrayList<>();
		for (JsonElement e : path.getAsJsonArray("Shape")) {
			JsonArray a = e.getAsJsonArray();
			pts.add(new double[] {a.get(0).getAsDouble(), a.get(1).getAsDouble()});
		}
		return pts;
	}

	private static double length(List<double[]> pts) {
		double len = 0;
		for (int i = 1; i < pts.size(); i++) {
			len += haversine(pts.get(i - 1)[0], pts.get(i - 1)[1], pts.get(i)[0], pts.get(i)[1]);
		}
		return len;
	}

	/** The point of the polyline nearest to (lng, lat), found on a plane centred there. */
	private static double[] nearest(List<double[]> pts, double lng, double lat) {
		double kx = Math.toRadians(1) * R * Math.cos(Math.toRadians(lat)), ky = Math.toRadians(1) * R;
		double[] best = pts.get(0);
		double bestD = Double.MAX_VALUE;
		for (int i = 0; i < pts.size(); i++) {
			double[] a = pts.get(i), b = pts.get(Math.min(i + 1, pts.size() - 1));
			double ax = (a[0] - lng) * kx, ay = (a[1] - lat) * ky, bx = (b[0] - lng) * kx, by = (b[1] - lat) * ky;
			double l2 = (bx - ax) * (bx - ax) + (by - ay) * (by - ay);
			double t = l2 == 0 ? 0 : Math.max(0, Math.min(1, -(ax * (bx - ax) + ay * (by - ay)) / l2));
			double px = ax + t * (bx - ax), py = ay + t * (by - ay);
			if (px * px + py * py < bestD) {
				bestD = px * px + py * py;
				best = new double[] {lng + px / kx, lat + py / ky};
			}
		}
		return best;
	}

	/** The polyline offset by d metres to both sides, with round ends, as a closed ring. */
	private static List<double[]> buffer(List<double[]> pts, double d) {
		double lng0 = pts.get(0)[0], lat0 = pts.get(0)[1];
		double kx = Math.toRadians(1) * R * Math.cos(Math.toRadians(lat0)), ky = Math.toRadians(1) * R;
		List<double[]> p = new ArrayList<>();
		for (double[] v : pts) {
			double[] m = {(v[0] - lng0) * kx, (v[1] - lat0) * ky};
			if (p.isEmpty() || m[0] != p.get(p.size() - 1)[0] || m[1] != p.get(p.size() - 1)[1]) {
				p.add(m);
			}
		}
		List<double[]> ring = new ArrayList<>();
		int n = p.size();
		if (n == 1) {
			arc(ring, p.get(0), 0, 0, 15, d);
		} else {
			List<double[]> left = new ArrayList<>(), right = new ArrayList<>();
			for (int i = 0; i < n; i++) {
				double[] n1 = normal(p.get(Math.max(i - 1, 0)), p.get(Math.max(i, 1)));
				double[] n2 = normal(p.get(Math.min(i, n - 2)), p.get(Math.min(i + 1, n - 1)));
				// 拐点处沿两段法线的角平分线外移，使两侧到两段的距离都是 d（外移至多 d / 0.3）
				double mx = n1[0] + n2[0], my = n1[1] + n2[1], ml = Math.hypot(mx, my);
				double ux = ml < 1e-9 ? n1[0] : mx / ml, uy = ml < 1e-9 ? n1[1] : my / ml;
				double s = d / Math.max(0.3, ux * n1[0] + uy * n1[1]), ox = ux * s, oy = uy * s;
				left.add(new double[] {p.get(i)[0] + ox, p.get(i)[1] + oy});
				right.add(0, new double[] {p.get(i)[0] - ox, p.get(i)[1] - oy});
			}
			double[] endN = normal(p.get(n - 2), p.get(n - 1)), startN = normal(p.get(0), p.get(1));
			ring.addAll(left);
			arc(ring, p.get(n - 1), Math.atan2(endN[1], endN[0]), 1, 7, d);
			ring.addAll(right);
			arc(ring, p.get(0), Math.atan2(-startN[1], -startN[0]), 1, 7, d);
		}
		ring.add(ring.get(0));
		List<double[]> out = new ArrayList<>();
		for (double[] m : ring) {
			out.add(new double[] {lng0 + m[0] / kx, lat0 + m[1] / ky});
		}
		return out;
	}

	/** Left unit normal of the segment a-b. */
	private static double[] normal(double[] a, double[] b) {
		double dx = b[0] - a[0], dy = b[1] - a[1], l = Math.hypot(dx, dy);
		return new double[] {-dy / l, dx / l};
	}

	/** Points at radius d around c, clockwise from angle a0 in sixteenths of a turn, from..to of them. */
	private static void arc(List<double[]> ring, double[] c, double a0, int from, int to, double d) {
		for (int k = from; k <= to; k++) {
			double a = a0 - Math.PI * k / 8;
			ring.add(new double[] {c[0] + d * Math.cos(a), c[1] + d * Math.sin(a)});
		}
	}

	/** Stored items within distance metres of (lng, lat), nearest first. */
	private List<JsonObject> within(String key, Double lng, Double lat, double distance) {
		List<JsonObject> list = new ArrayList<>();
		Map<JsonObject, Double> dist = new HashMap<>();
		for (JsonObject o : items(key)) {
			double d = haversine(lng, lat, o.get("x").getAsDouble(), o.get("y").getAsDouble());
			if (d <= distance) {
				list.add(o);
				dist.put(o, d);
			}
		}
		list.sort(Comparator.comparing(dist::get));
		return list;
	}

	private Object near(String key, Map<String, String> q) {
		Double lng = number(q.get("lng")), lat = number(q.get("lat")), d = number(q.get("distance"));
		return lng == null || lat == null ? obj("isOK", 0)
				: obj("isOK", 1, "objectResult", within(key, lng, lat, d == null ? Double.MAX_VALUE : d));
	}

	private Object around(Map<String, String> q) {
		Double lng = number(q.get("lng")), lat = number(q.get("lat")), d0 = number(q.get("distance"));
		if (lng == null || lat == null) {
			return obj("isOk", 0);
		}
		double distance = d0 == null ? Double.MAX_VALUE : d0;
		// {distance, row of footPathAroundList, entry of footPathList}
		List<Object[]> found = new ArrayList<>();
		for (JsonObject p : items("footPaths")) {
			List<double[]> pts = shape(p);
			double[] at = nearest(pts, lng, lat);
			double d = haversine(lng, lat, at[0], at[1]);
			if (d <= distance) {
				Set<Member> people = new HashSet<>();
				for (Walk w : walks) {
					if (str(p, "OID").equals(w.p.get("stepsId"))) {
						people.add(w.member);
					}
				}
				found.add(new Object[] {d, obj("stepId", str(p, "OID"), "name", str(p, "name"), "distance", d / 1000,
						"totalDistance", length(pts), "peopleCount", people.size(), "x", at[0], "y", at[1]),
						obj("OID", str(p, "OID"), "Shape", p.get("Shape"))});
			}
		}
		found.sort(Comparator.comparing(f -> (Double) f[0]));
		List<Object> around = new ArrayList<>(), footPathList = new ArrayList<>();
		for (Object[] f : found) {
			around.add(f[1]);
			footPathList.add(f[2]);
		}
		return obj("isOk", 1, "footPathAroundList", around, "footPathList", footPathList,
				"morningPointList", within("morningPoints", lng, lat, distance), "sportsList", within("sports", lng, lat, distance),
				"courtList", within("courts", lng, lat, distance), "sportsParkList", within("sportsParks", lng, lat, distance),
				"largeVenuesList", within("largeVenues", lng, lat, distance), "PassageList", new ArrayList<>());
	}
}
