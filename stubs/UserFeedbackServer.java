package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's user and feedback web service, written for this project (the real
 * service can't be reached). Serves POST /Users/Update (username, emailid, mobile, regID) and
 * POST /Feedbacks/Register (name, emailid, mobile, message), form-encoded. It checks the fields,
 * keeps what it accepts in memory and answers {"flag": true|false, "msg": "..."}.
 *
 * Run: java stubs/UserFeedbackServer.java PORT
 * In tests: UserFeedbackServer server = UserFeedbackServer.start(0); ... server.stop();
 */
public class UserFeedbackServer {

	private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
	private static final Pattern MOBILE = Pattern.compile("\\d{10}");

	private final HttpServer server;
	private final Map<String, Map<String, String>> users = new ConcurrentHashMap<>();
	private final List<Map<String, String>> feedbacks = Collections.synchronizedList(new ArrayList<>());

	private UserFeedbackServer(HttpServer server) {
		this.server = server;
	}

	public static void main(String[] args) throws IOException {
		UserFeedbackServer s = start(Integer.parseInt(args[0]));
		System.out.println("UserFeedbackServer listening on http://127.0.0.1:" + s.getPort());
	}

	/** Starts the server on 127.0.0.1 at the given port (0 = any free port). */
	public static UserFeedbackServer start(int port) throws IOException {
		HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		UserFeedbackServer s = new UserFeedbackServer(http);
		http.createContext("/Users/Update", ex -> s.handle(ex, s::updateUser));
		http.createContext("/Feedbacks/Register", ex -> s.handle(ex, s::registerFeedback));
		http.start();
		return s;
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	/** The stored record of a user, or null. */
	public Map<String, String> getUser(String username) {
		return users.get(username);
	}

	/** The feedbacks accepted so far, oldest first. */
	public List<Map<String, String>> getFeedbacks() {
		synchronized (feedbacks) {
			return new ArrayList<>(feedbacks);
		}
	}

	private interface Action {
		String[] run(Map<String, String> form);
	}

	private void handle(HttpExchange ex, Action action) throws IOException {
		int status = 200;
		String[] reply;
		if (!ex.getRequestURI().getPath().equals(ex.getHttpContext().getPath())) {
			status = 404;
			reply = new String[] { "false", "Not found: " + ex.getRequestURI().getPath() };
		} else if (!ex.getRequestMethod().equals("POST")) {
			status = 405;
			reply = new String[] { "false", "Method not allowed: " + ex.getRequestMethod() };
		} else {
			reply = action.run(parseForm(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
		}
		byte[] body = ("{\"flag\": " + reply[0] + ", \"msg\": \"" + escape(reply[1]) + "\"}")
				.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
		ex.sendResponseHeaders(status, body.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(body);
		}
	}

	private String[] updateUser(Map<String, String> form) {
		String error = check(form, "username", "emailid", "mobile");
		if (error == null && !form.containsKey("regID"))
			error = "Missing regID";
		if (error != null)
			return new String[] { "false", error };
		String username = form.get("username");
		Map<String, String> record = new HashMap<>();
		for (String key : new String[] { "username", "emailid", "mobile", "regID" })
			record.put(key, form.get(key));
		boolean existed = users.put(username, record) != null;
		return new String[] { "true", (existed ? "Profile updated for " : "Profile created for ") + username };
	}

	private String[] registerFeedback(Map<String, String> form) {
		String error = check(form, "name", "emailid", "mobile", "message");
		if (error != null)
			return new String[] { "false", error };
		Map<String, String> record = new HashMap<>();
		for (String key : new String[] { "name", "emailid", "mobile", "message" })
			record.put(key, form.get(key));
		int count;
		synchronized (feedbacks) {
			feedbacks.add(record);
			count = feedbacks.size();
		}
		return new String[] { "true",
				"Thank you, " + form.get("name") + ", your feedback is registered (no. " + count + ")" };
	}

	/** The first fault of the form: a field missing or empty, a bad email or mobile; null if none. */
	private static String check(Map<String, String> form, String... required) {
		for (String key : required) {
			String value = form.get(key);
			if (value == null)
				return "Missing " + key;
			if (value.trim().isEmpty())
				return "Empty " + key;
		}
		if (!EMAIL.matcher(form.get("emailid").trim()).matches())
			return "Invalid email: " + form.get("emailid");
		if (!MOBILE.matcher(form.get("mobile").trim()).matches())
			return "Invalid mobile: " + form.get("mobile") + " (ten digits needed)";
		return null;
	}

	private static Map<String, String> parseForm(String body) {
		Map<String, String> form = new HashMap<>();
		for (String pair : body.split("&")) {
			if (pair.isEmpty())
				continue;
			int eq = pair.indexOf('=');
			String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
			String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
			form.putIfAbsent(key, value);
		}
		return form;
	}

	private static String escape(String s) {
		StringBuilder sb = new StringBuilder();
		for (char c : s.toCharArray()) {
			if (c == '"' || c == '\\')
				sb.append('\\').append(c);
			else if (c < 0x20)
				sb.append(String.format("\\u%04x", (int) c));
			else
				sb.append(c);
		}
		return sb.toString();
	}
}
