// Stands in for the app's server (the maker's server, which can't be had): a small HTTP server on the
// JDK's com.sun.net.httpserver answering the paths the app calls, with its data in server-data.json
// (beside this class) and its users kept in memory. Run alone: java tsou.stub.AppServer [port] (default 8090).
package tsou.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppServer {
	private static final Set<String> USER_LIST_TYPES = Set.of("comment", "collect", "share", "shopping", "order", "book");
	private static final Pattern IMG = Pattern.compile("img/(\\d+)\\.png");
	private static final Color[] PALETTE = { new Color(0xE57373), new Color(0x64B5F6), new Color(0x81C784),
			new Color(0xFFB74D), new Color(0xBA68C8), new Color(0x4DB6AC), new Color(0xF06292), new Color(0x90A4AE) };

	static class User {
		String id, username, realname, tel, email;
		transient String password;
	}

	private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
	private final JsonObject data;
	private final HttpServer server;
	private final Map<String, User> usersById = new LinkedHashMap<>();
	private final Map<String, User> usersByName = new HashMap<>();
	private int nextId = 1;

	public AppServer(int port) throws IOException {
		try (InputStream in = AppServer.class.getResourceAsStream("server-data.json")) {
			if (in == null)
				throw new IOException("server-data.json not found beside AppServer");
			data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
		}
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::handle);
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void start() {
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws IOException {
		AppServer s = new AppServer(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
		s.start();
		System.out.println("http://127.0.0.1:" + s.getPort() + "/");
	}

	private synchronized void handle(HttpExchange ex) throws IOException {
		try (ex) {
			String path = ex.getRequestURI().getPath().substring(1);
			Map<String, String> q = query(ex.getRequestURI().getRawQuery());
			String host = ex.getRequestHeaders().getFirst("Host");
			String base = "http://" + (host == null ? "127.0.0.1:" + getPort() : host) + "/";
			Matcher img = IMG.matcher(path);
			if (img.matches()) {
				send(ex, 200, "image/png", png(Integer.parseInt(img.group(1))));
				return;
			}
			Object answer = answer(path, q);
			if (answer == null) {
				send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
			} else if (answer instanceof JsonElement json) {
				send(ex, 200, "application/json; charset=utf-8", gson.toJson(absolute(json, base)).getBytes(StandardCharsets.UTF_8));
			} else {
				send(ex, 200, "text/plain; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
			}
		}
	}

	/** The answer to a path: a JsonElement, a plain value, or null when the path is unknown. */
	private Object answer(String path, Map<String, String> q) {
		switch (path) {
		case "Function_Json": {
			JsonElement n = data.getAsJsonObject("openpush").get(q.getOrDefault("cid", ""));
			JsonObject o = new JsonObject();
			o.addProperty("openpush", n == null ? 0 : n.getAsInt());
			return o;
		}
		case "User_Reg": {
			String name = q.getOrDefault("obj.username", "");
			if (usersByName.containsKey(name))
				return -1;
			return register(name, q.getOrDefault("obj.password", ""), q.getOrDefault("obj.realname", ""),
					q.getOrDefault("obj.tel", ""), q.getOrDefault("obj.email", "")).id;
		}
		case "User_Log": {
			User u = usersByName.get(q.getOrDefault("username", ""));
			if (u == null)
				return 0;
			return u.password.equals(q.getOrDefault("password", "")) ? u.id : "-1";
		}
		case "User_RegLogin": {
			String name = q.getOrDefault("username", "");
			User u = usersByName.get(name);
			return (u != null ? u : register(name, q.getOrDefault("password", ""), name, "", "")).id;
		}
		case "User_Json": {
			User u = usersById.get(q.getOrDefault("id", ""));
			return u == null ? new JsonArray() : gson.toJsonTree(u);
		}
		case "User_Logo":
			// No path uploads a logo, so no user has one.
			return "";
		case "User_Edit": {
			User u = usersById.get(q.getOrDefault("obj.id", ""));
			if (u == null)
				return 0;
			u.realname = q.getOrDefault("obj.realname", u.realname);
			u.tel = q.getOrDefault("obj.tel", u.tel);
			u.email = q.getOrDefault("obj.email", u.email);
			return 1;
		}
		case "User_EditPw": {
			User u = usersById.get(q.getOrDefault("id", ""));
			if (u == null)
				return 0;
			if (!u.password.equals(q.getOrDefault("oldpw", "")))
				return -1;
			u.password = q.getOrDefault("newpw", "");
			return 1;
		}
		case "User_FindPw": {
			// The password mail is not sent here.
			User u = usersByName.get(q.getOrDefault("username", ""));
			return u != null && u.email.equalsIgnoreCase(q.getOrDefault("email", "")) ? 1 : 0;
		}
		case "Ad_Json": {
			JsonArray ads = data.getAsJsonArray("ads"), out = new JsonArray();
			int size = toInt(q.get("size"), ads.size());
			for (int i = 0; i < ads.size() && i < size; i++)
				out.add(ads.get(i));
			return out;
		}
		case "Channel_Json":
			return channels(q);
		case "Push_Json": {
			JsonElement p = data.getAsJsonObject("push").get(q.getOrDefault("cid", ""));
			return p == null ? new JsonArray() : p;
		}
		default:
			return null;
		}
	}

	private JsonArray channels(Map<String, String> q) {
		String key = q.getOrDefault("key", ""), type = q.getOrDefault("type", ""), id = q.getOrDefault("id", "");
		JsonArray top = data.getAsJsonArray("channels");
		if (!key.isEmpty()) {
			JsonArray out = new JsonArray();
			for (JsonElement c : top) {
				if (title(c).contains(key))
					out.add(c);
				for (JsonElement s : sons(c))
					if (title(s).contains(key))
						out.add(s);
			}
			return out;
		}
		if (USER_LIST_TYPES.contains(type)) {
			// The user's lists of that type from the data file, by user name; [] when none.
			User u = usersById.get(q.getOrDefault("uid", ""));
			JsonObject lists = u == null ? null : data.getAsJsonObject("lists").getAsJsonObject(u.username);
			return lists != null && lists.has(type) ? lists.getAsJsonArray(type) : new JsonArray();
		}
		if (type.equals("map"))
			return data.getAsJsonArray("places");
		if (id.isEmpty() || id.equals("0"))
			return top;
		for (JsonElement c : top) {
			if (id(c).equals(id))
				return sons(c);
			for (JsonElement s : sons(c))
				if (id(s).equals(id))
					return sons(s);
		}
		return new JsonArray();
	}

	private static JsonArray sons(JsonElement c) {
		JsonElement s = c.getAsJsonObject().get("son");
		return s != null && s.isJsonArray() ? s.getAsJsonArray() : new JsonArray();
	}

	private static String title(JsonElement c) {
		JsonElement t = c.getAsJsonObject().get("title");
		return t == null ? "" : t.getAsString();
	}

	private static String id(JsonElement c) {
		JsonElement t = c.getAsJsonObject().get("id");
		return t == null ? "" : t.getAsString();
	}

	private User register(String name, String password, String realname, String tel, String email) {
		User u = new User();
		u.id = String.valueOf(nextId++);
		u.username = name;
		u.password = password;
		u.realname = realname;
		u.tel = tel;
		u.email = email;
		usersById.put(u.id, u);
		usersByName.put(name, u);
		return u;
	}

	/** A copy of json in which every string starting with "img/" is made an absolute URL on base. */
	private static JsonElement absolute(JsonElement json, String base) {
		if (json.isJsonArray()) {
			JsonArray out = new JsonArray();
			for (JsonElement e : json.getAsJsonArray())
				out.add(absolute(e, base));
			return out;
		}
		if (json.isJsonObject()) {
			JsonObject out = new JsonObject();
			for (Map.Entry<String, JsonElement> e : json.getAsJsonObject().entrySet())
				out.add(e.getKey(), absolute(e.getValue(), base));
			return out;
		}
		if (json.isJsonPrimitive() && json.getAsJsonPrimitive().isString() && json.getAsString().startsWith("img/"))
			return new JsonPrimitive(base + json.getAsString());
		return json;
	}

	private static byte[] png(int n) throws IOException {
		BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(PALETTE[Math.floorMod(n, PALETTE.length)]);
		g.fillRect(0, 0, 64, 48);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}

	private static Map<String, String> query(String raw) {
		Map<String, String> q = new HashMap<>();
		if (raw == null)
			return q;
		for (String pair : raw.split("&")) {
			if (pair.isEmpty())
				continue;
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
			q.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
		}
		return q;
	}

	private static int toInt(String s, int fallback) {
		try {
			return Integer.parseInt(s.trim());
		} catch (RuntimeException e) {
			return fallback;
		}
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}
}
