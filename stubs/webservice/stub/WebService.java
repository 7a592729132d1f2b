/*
 * Stand-in for the app's web service (news.example/gangtie/webservice: version.php, and index.php
 * for every cid) and for the pictures and download page it names, which cannot be reached from
 * here. stubs/hosts points news.example and update.example at this machine; the server listens
 * on port 80. Its data comes from stubs/seed.json; members, collections, comments and password
 * changes are kept in memory. Files under stubs/www are served as they are.
 */
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WebService {

	/** The version version.php reports; the seed's equals the manifest's versionName. */
	public static String version;
	/** Collections (aid, mid) and comments (aid, mid, note) in the order they came. */
	public static final List<JSONObject> collects = new ArrayList<>();
	public static final List<JSONObject> comments = new ArrayList<>();

	/** The seeded types and news; a test may change them, and start() after stop() reads the seed again. */
	public static JSONArray types, news;

	private static HttpServer server;
	private static JSONArray huangye, members;

	/** Starts the server once per class loader; later calls do nothing. */
	public static synchronized void start() throws IOException, JSONException {
		if (server != null) {
			return;
		}
		JSONObject seed = new JSONObject(Files.readString(Paths.get("stubs/seed.json")));
		version = seed.getString("version");
		types = seed.getJSONArray("types");
		news = seed.getJSONArray("news");
		huangye = seed.getJSONArray("huangye");
		members = seed.getJSONArray("members");
		server = HttpServer.create(new InetSocketAddress(80), 0);
		server.createContext("/gangtie/webservice/version.php",
				ex -> send(ex, 200, "application/json; charset=utf-8", json("version", version)));
		server.createContext("/gangtie/webservice/index.php", ex -> {
			String body;
			try {
				body = answer(new JSONObject(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
			} catch (JSONException e) {
				send(ex, 400, "text/plain", e.getMessage());
				return;
			}
			send(ex, 200, "application/json; charset=utf-8", body);
		});
		server.createContext("/", ex -> {
			Path file = Paths.get("stubs/www", ex.getRequestURI().getPath()).normalize();
			if (file.startsWith("stubs/www") && Files.isRegularFile(file)) {
				send(ex, 200, file.toString().endsWith(".html") ? "text/html; charset=utf-8" : "image/png",
						Files.readAllBytes(file));
			} else {
				send(ex, 404, "text/plain", "not found");
			}
		});
		server.start();
	}

	/** Stops the server, so that the app finds the service unreachable, until start() again. */
	public static synchronized void stop() {
		server.stop(0);
		server = null;
	}

	private static String answer(JSONObject req) throws JSONException {
		switch (req.getString("cid")) {
		case "100": {
			JSONObject m = member("username", req.getString("username"));
			boolean ok = m != null && m.getString("password").equals(req.getString("password"));
			return json("res", ok ? m.getInt("mid") : 0);
		}
		case "101": {
			if (member("username", req.getString("username")) != null) {
				return json("mid", 0);
			}
			int mid = members.length() + 1;
			members.put(new JSONObject().put("mid", mid).put("username", req.getString("username"))
					.put("password", req.getString("password")).put("mobile", req.getString("mobile"))
					.put("mtype", req.getString("mtype")));
			return json("mid", mid);
		}
		case "102": {
			JSONArray list = new JSONArray();
			for (int i = 0; i < types.length(); i++) {
				if (types.getJSONObject(i).getString("reid").equals(req.getString("typeid"))) {
					list.put(types.getJSONObject(i));
				}
			}
			return json("type", list);
		}
		case "103": {
			List<JSONObject> found = new ArrayList<>();
			for (int i = 0; i < news.length(); i++) {
				JSONObject n = news.getJSONObject(i);
				if (inType(n.getString("typeid"), req.getString("typeid"))
						&& n.getString("title").contains(req.getString("searchworld"))) {
					found.add(n);
				}
			}
			found.sort(Comparator.comparing((JSONObject n) -> n.optString("dtime")).reversed());
			String[] limit = req.getString("limit").split(",");
			int from = Math.min(Integer.parseInt(limit[0]), found.size());
			int to = Math.min(from + Integer.parseInt(limit[1]), found.size());
			JSONArray list = new JSONArray();
			for (JSONObject n : found.subList(from, to)) {
				list.put(newsItem(n).put("description", n.getString("title")));
			}
			return json("news", list);
		}
		case "104":
			return json("huangye", huangye);
		case "105": {
			JSONArray list = new JSONArray();
			for (int i = 0; i < news.length() && list.length() < 5; i++) {
				JSONObject n = news.getJSONObject(i);
				if (n.getString("typeid").equals(req.getString("typeid"))) {
					String url = n.getString("litpicurl");
					list.put(newsItem(n).put("litpic", url.substring(url.indexOf("/gangtie/")))
							.put("aid", n.getString("id")).put("senddate", n.getString("dtime"))
							.put("typeid", n.getString("typeid")));
				}
			}
			return json("news", list);
		}
		case "106":
			collects.add(new JSONObject().put("aid", req.getString("aid")).put("mid", req.getString("mid")));
			return json("id", collects.size());
		case "107":
			comments.add(new JSONObject().put("aid", req.getString("aid")).put("mid", req.getString("mid"))
					.put("note", req.getString("pinglun")));
			return json("id", comments.size());
		case "108":
		case "109": {
			JSONArray list = new JSONArray();
			for (JSONObject c : req.getString("cid").equals("108") ? collects : comments) {
				JSONObject n = newsById(c.getString("aid"));
				if (c.getString("mid").equals(req.getString("mid")) && n != null) {
					list.put(newsItem(n).put("aid", n.getString("id")).put("note", c.optString("note")));
				}
			}
			return json("news", list);
		}
		case "110": {
			JSONObject m = member("mid", req.getString("mid"));
			if (m == null) {
				return json("account", "");
			}
			m.put("password", req.getString("password"));
			return json("account", m.getString("username"));
		}
		default:
			throw new JSONException("unknown cid " + req.getString("cid"));
		}
	}

	/** Whether typeid is parent or one of its descendants. */
	private static boolean inType(String typeid, String parent) throws JSONException {
		while (!typeid.equals(parent)) {
			JSONObject t = null;
			for (int i = 0; i < types.length(); i++) {
				if (types.getJSONObject(i).getString("id").equals(typeid)) {
					t = types.getJSONObject(i);
				}
			}
			if (t == null || t.getString("reid").equals("0")) {
				return false;
			}
			typeid = t.getString("reid");
		}
		return true;
	}

	private static JSONObject member(String key, String value) throws JSONException {
		for (int i = 0; i < members.length(); i++) {
			if (members.getJSONObject(i).getString(key).equals(value)) {
				return members.getJSONObject(i);
			}
		}
		return null;
	}

	private static JSONObject newsById(String id) throws JSONException {
		for (int i = 0; i < news.length(); i++) {
			if (news.getJSONObject(i).getString("id").equals(id)) {
				return news.getJSONObject(i);
			}
		}
		return null;
	}

	private static JSONObject newsItem(JSONObject n) throws JSONException {
		JSONObject item = new JSONObject();
		for (String key : new String[] {"id", "title", "litpicurl", "body", "dtime"}) {
			item.put(key, n.getString(key));
		}
		return item;
	}

	private static String json(String key, Object value) {
		try {
			return new JSONObject().put(key, value).toString();
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
	}

	private static void send(HttpExchange ex, int status, String type, String body) throws IOException {
		send(ex, status, type, body.getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(body);
		}
	}
}
