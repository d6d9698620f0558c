/*
 * Serves the app's REST calls from one loopback HTTP server. serve checks each request against the
 * routes that addRoutes registered, in order, by method and whole-path regex. It runs the first
 * match's handler while holding the server's lock, so handlers share the users, tokens and
 * error-report collections without further locking. A reply is sent inside {"data": ...} unless it
 * is a Raw, which is sent as it is, or a byte array, which is sent as a PNG; a null reply gives an
 * empty object. A Fail sets its own status, any other exception gives 400, and both reply with an
 * errors list.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stands in for the app's own REST server, which cannot be had: every call of GarnoRelAPIs
 * (replies in {"data": ...}, errors as {"errors":[{"error_message": ...}]}), the five static files
 * of GarnoRelAPIsTest, LinkedIn's OAuth token call (a plain sign-in stand-in) and the welcome
 * background images. Content comes from data.json beside this class; users, tokens, purchases and
 * answers live in memory and start fresh on each start(). The Authorization header carries the
 * token that sign-up and log-in return as "id".
 */
public class StubServer {
	private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

	private final HttpServer http;
	private final ExecutorService pool = Executors.newCachedThreadPool();
	private final JsonObject data;
	private final List<Route> routes = new ArrayList<>();
	private final Map<String, User> users = new LinkedHashMap<>(); // by email
	private final Map<String, User> tokens = new HashMap<>();
	private final List<JsonObject> errorReports = new ArrayList<>();

	interface Handler {
		Object handle(Req r) throws Exception;
	}

	record Route(String method, Pattern path, Handler handler) {
	}

	/** A reply written as it is, without the {"data": ...} envelope. */
	record Raw(JsonElement json) {
	}

	static class Fail extends RuntimeException {
		final int status;

		Fail(int status, String message) {
			super(message);
			this.status = status;
		}
	}

	static class User {
		String id, email, firstName, age, gender, country, password, deviceToken, socialId;
		String hasStyle = "0", style, font = "medium", notification = "1";
		final Set<String> unlocked = new LinkedHashSet<>();
		final Map<String, Map<Integer, String>> answers = new HashMap<>(); // module id -> activity id -> answer
		final Map<String, Integer> quizScores = new LinkedHashMap<>(); // quiz id -> percent
		final Map<String, Map<Integer, String>> surveyAnswers = new LinkedHashMap<>();
	}

	class Req {
		final HttpExchange ex;
		final Matcher m;
		JsonElement body;

		Req(HttpExchange ex, Matcher m) throws IOException {
			this.ex = ex;
			this.m = m;
			String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			body = text.isBlank() ? new JsonObject() : JsonParser.parseString(text);
		}

		String arg(int i) {
			return m.group(i);
		}

		/** A body field as text, or null when absent. */
		String str(String key) {
			JsonElement e = body.getAsJsonObject().get(key);
			return e == null || e.isJsonNull() ? null : e.getAsString();
		}

		String need(String key) {
			String v = str(key);
			if (v == null || v.isEmpty()) throw new Fail(422, "The " + key + " field is required.");
			return v;
		}

		User user() {
			User u = tokens.get(ex.getRequestHeaders().getFirst("Authorization"));
			if (u == null) throw new Fail(401, "Unauthorized");
			return u;
		}

		String token() {
			return ex.getRequestHeaders().getFirst("Authorization");
		}
	}

	private StubServer(int port) throws IOException {
		try (InputStream in = StubServer.class.getResourceAsStream("data.json")) {
			data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
		}
		addRoutes();
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		http.createContext("/", this::serve);
		http.setExecutor(pool);
		http.start();
	}

	public static StubServer start(int port) {
		try {
			return new StubServer(port);
		} catch (IOException e) {
			throw new IllegalStateException("Cannot start the stub server on port " + port, e);
		}
	}

	public void stop() {
		http.stop(0);
		pool.shutdownNow();
	}

	public static void main(String[] args) {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
		start(port);
		System.out.println("Stub server on http://localhost:" + port);
	}

	private void serve(HttpExchange ex) throws IOException {
		int status = 200;
		byte[] out;
		String type = "application/json; charset=UTF-8";
		try {
			Object reply = null;
			boolean found = false;
			String path = ex.getRequestURI().getPath();
			for (Route route : routes) {
				Matcher m = route.path.matcher(path);
				if (route.method.equals(ex.getRequestMethod()) && m.matches()) {
					found = true;
					Req req = new Req(ex, m);
					synchronized (this) {
						reply = route.handler.handle(req);
					}
					break;
				}
			}
			if (!found) throw new Fail(404, "No route for " + ex.getRequestMethod() + " " + path);
			if (reply instanceof byte[] png) {
				out = png;
				type = "image/png";
			} else {
				JsonElement json;
				if (reply instanceof Raw raw) {
					json = raw.json;
				} else {
					JsonObject wrap = new JsonObject();
					if (reply != null) wrap.add("data", reply instanceof JsonElement e ? e : GSON.toJsonTree(reply));
					json = wrap;
				}
				out = GSON.toJson(json).getBytes(StandardCharsets.UTF_8);
			}
		} catch (Exception e) {
			status = e instanceof Fail f ? f.status : 400;
			out = GSON.toJson(errors(String.valueOf(e.getMessage()))).getBytes(StandardCharsets.UTF_8);
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, out.length);
		ex.getResponseBody().write(out);
		ex.close();
	}

	private static JsonObject errors(String message) {
		JsonObject error = new JsonObject();
		error.addProperty("error_message", message);
		JsonArray list = new JsonArray();
		list.add(error);
		JsonObject o = new JsonObject();
		o.add("errors", list);
		return o;
	}

	private void get(String path, Handler h) {
		routes.add(new Route("GET", Pattern.compile(path), h));
	}

	private void post(String path, Handler h) {
		routes.add(new Route("POST", Pattern.compile(path), h));
	}

	private JsonArray list(String key) {
		return data.getAsJsonArray(key);
	}

	/** The entry of a data list whose "id" is the given one; 404 when there is none. */
	private JsonObject find(String key, String id) {
		for (JsonElement e : list(key)) {
			if (e.getAsJsonObject().get("id").getAsString().equals(id)) return e.getAsJsonObject();
		}
		throw new Fail(404, "No " + key + " entry " + id);
	}

	/** Copies each entry without the given member. */
	private static JsonArray without(JsonArray in, String member) {
		JsonArray out = new JsonArray();
		for (JsonElement e : in) {
			JsonObject o = e.getAsJsonObject().deepCopy();
			o.remove(member);
			out.add(o);
		}
		return out;
	}

	/** Copies quiz questions, giving the four answers the values 1, 2, 4 and 8. */
	private static JsonArray valued(JsonArray questions) {
		JsonArray out = questions.deepCopy();
		for (JsonElement q : out) {
			JsonArray answers = q.getAsJsonObject().getAsJsonArray("answers");
			for (int i = 0; i < answers.size(); i++) answers.get(i).getAsJsonObject().addProperty("value", 1 << i);
		}
		return out;
	}

	/** A list of ints sent as a JSON array or as text such as "[1, 4, 2]". */
	private static JsonArray ints(Req r, String key) {
		JsonElement e = r.body.getAsJsonObject().get(key);
		if (e == null) throw new Fail(422, "The " + key + " field is required.");
		return e.isJsonArray() ? e.getAsJsonArray() : JsonParser.parseString(e.getAsString()).getAsJsonArray();
	}

	private static boolean free(JsonObject module) {
		return module.get("price").getAsDouble() == 0;
	}

	private boolean unlocked(User u, JsonObject module) {
		return free(module) || u != null && u.unlocked.contains(module.get("id").getAsString());
	}

	/** A module as the user sees it: unlocked flag, activity counts and, if asked, the activities with stored answers. */
	private JsonObject module(JsonObject m, User u, boolean withActivities) {
		JsonObject o = m.deepCopy();
		String id = o.get("id").getAsString();
		Map<Integer, String> answers = u == null ? Map.of() : u.answers.getOrDefault(id, Map.of());
		JsonArray activities = o.getAsJsonArray("activities");
		o.addProperty("unlocked", unlocked(u, m));
		o.addProperty("free", free(m));
		o.addProperty("total_activity", activities.size());
		o.addProperty("submitted_activity", answers.size());
		if (!withActivities) {
			o.remove("activities");
			return o;
		}
		for (JsonElement e : activities) {
			JsonObject a = e.getAsJsonObject();
			String answer = answers.get(a.get("id").getAsInt());
			if (answer != null) a.addProperty("answer", answer);
			if (a.has("quiz_question")) {
				JsonObject quiz = a.getAsJsonObject("quiz_question");
				quiz.add("questions", valued(quiz.getAsJsonArray("questions")));
			}
		}
		return o;
	}

	private JsonArray modules(User u, boolean onlyUnlocked) {
		JsonArray out = new JsonArray();
		for (JsonElement e : list("modules")) {
			if (!onlyUnlocked || unlocked(u, e.getAsJsonObject())) out.add(module(e.getAsJsonObject(), u, false));
		}
		return out;
	}

	private JsonObject survey(JsonObject s, User u) {
		JsonObject o = s.deepCopy();
		Map<Integer, String> answers = u.surveyAnswers.getOrDefault(o.get("id").getAsString(), Map.of());
		for (JsonElement e : o.getAsJsonArray("activities")) {
			String answer = answers.get(e.getAsJsonObject().get("id").getAsInt());
			if (answer != null) e.getAsJsonObject().addProperty("answer", answer);
		}
		return o;
	}

	private static JsonObject userJson(User u) {
		JsonObject o = new JsonObject();
		o.addProperty("id", u.id);
		o.addProperty("email", u.email);
		o.addProperty("first_name", u.firstName);
		o.addProperty("age", u.age);
		o.addProperty("gender", u.gender);
		o.addProperty("country", u.country);
		o.addProperty("is_has_leadership_style", u.hasStyle);
		return o;
	}

	/** Gives the user a new token and replies as sign-up and log-in do: {"id": token, "user": ...}. */
	private JsonObject signIn(User u, String token) {
		if (token == null) {
			token = UUID.randomUUID().toString();
			tokens.put(token, u);
		}
		JsonObject o = new JsonObject();
		o.addProperty("id", token);
		o.add("user", userJson(u));
		return o;
	}

	private User newUser(String email) {
		User u = new User();
		u.id = String.valueOf(users.size() + 1);
		u.email = email;
		users.put(email, u);
		return u;
	}

	private JsonObject settings(User u) {
		JsonObject o = new JsonObject();
		o.addProperty("font", u.font);
		o.addProperty("notification", u.notification);
		return o;
	}

	private void addRoutes() {
		// account
		post("/api/auth/register", r -> {
			String email = r.need("email");
			if (users.containsKey(email)) throw new Fail(422, "The email has already been taken.");
			String password = r.need("password");
			User u = newUser(email);
			u.password = password;
			u.firstName = r.str("first_name");
			u.age = r.str("age");
			u.gender = r.str("gender");
			u.country = r.str("country");
			u.deviceToken = r.str("device_token");
			return signIn(u, null);
		});
		post("/api/auth/login", r -> {
			User u = users.get(r.need("email"));
			if (u == null || u.password == null || !u.password.equals(r.str("password"))) {
				throw new Fail(422, "Invalid email or password."); // not 401: HttpURLConnection hides a POST's 401 body
			}
			u.deviceToken = r.str("device_token");
			return signIn(u, null);
		});
		Handler social = r -> {
			String email = r.need("email");
			User u = users.get(email);
			if (u == null) {
				u = newUser(email);
				u.firstName = r.str("first_name");
			}
			u.socialId = r.str("social_id");
			u.deviceToken = r.str("device_token");
			return signIn(u, null);
		};
		post("/api/auth/facebookLogin", social);
		post("/api/auth/linkedInLogin", social);
		get("/api/auth/user", r -> signIn(r.user(), r.token()));
		post("/api/auth/logout", r -> {
			r.user();
			tokens.remove(r.token());
			return null;
		});
		post("/api/auth/forgotPassword", r -> {
			if (!users.containsKey(r.need("email"))) throw new Fail(404, "Email address not found.");
			return null;
		});

		// modules
		get("/api/modules", r -> modules(r.user(), false));
		get("/api/modules/currentUserModule", r -> modules(r.user(), true));
		get("/api/modules/([^/]+)/0", r -> {
			User u = r.user();
			JsonObject m = find("modules", r.arg(1));
			if (!unlocked(u, m)) throw new Fail(403, "This module has not been purchased.");
			return module(m, u, true);
		});
		post("/api/modules/purchase", r -> {
			User u = r.user();
			u.unlocked.add(find("modules", r.need("module_id")).get("id").getAsString());
			return null;
		});
		post("/api/modules/purchaseFull", r -> {
			User u = r.user();
			for (int i = 0; i < 5 && i < list("modules").size(); i++) {
				u.unlocked.add(list("modules").get(i).getAsJsonObject().get("id").getAsString());
			}
			return null;
		});
		post("/api/modules/submitActivity", r -> {
			User u = r.user();
			JsonObject m = find("modules", r.need("module_id"));
			if (!unlocked(u, m)) throw new Fail(403, "This module has not been purchased.");
			int activity = Integer.parseInt(r.need("activity_id"));
			boolean known = false;
			for (JsonElement a : m.getAsJsonArray("activities")) known |= a.getAsJsonObject().get("id").getAsInt() == activity;
			if (!known) throw new Fail(404, "No activity " + activity + " in module " + m.get("id").getAsString());
			u.answers.computeIfAbsent(m.get("id").getAsString(), k -> new HashMap<>()).put(activity, r.need("answer_content"));
			return null;
		});

		// settings and account
		get("/api/settings", r -> settings(r.user()));
		post("/api/settings/changeFont", r -> {
			User u = r.user();
			String font = r.need("font");
			if (!List.of("small", "medium", "large").contains(font)) throw new Fail(422, "Unknown font " + font);
			u.font = font;
			return settings(u);
		});
		post("/api/settings/changeNotification", r -> {
			User u = r.user();
			String value = r.need("notification");
			if (!value.equals("0") && !value.equals("1")) throw new Fail(422, "The notification must be 0 or 1.");
			u.notification = value;
			return settings(u);
		});
		post("/api/settings/updateAccount", r -> {
			User u = r.user();
			String email = r.str("email");
			if (email != null && !email.isEmpty() && !email.equals(u.email)) {
				if (users.containsKey(email)) throw new Fail(422, "The email has already been taken.");
				users.remove(u.email);
				users.put(email, u);
				u.email = email;
			}
			if (r.str("first_name") != null) u.firstName = r.str("first_name");
			if (r.str("age") != null) u.age = r.str("age");
			if (r.str("gender") != null) u.gender = r.str("gender");
			if (r.str("country") != null) u.country = r.str("country");
			return userJson(u);
		});
		post("/api/settings/changePassword", r -> {
			User u = r.user();
			if (u.password != null && !u.password.equals(r.str("old_password"))) {
				throw new Fail(422, "The old password is not correct.");
			}
			u.password = r.need("new_password");
			return userJson(u);
		});

		// first quiz and leader quizzes
		get("/api/firstQuiz", r -> {
			r.user();
			return data.getAsJsonObject("first_quiz").get("questions");
		});
		post("/api/firstQuiz/submitAnswer", r -> {
			User u = r.user();
			JsonArray styles = data.getAsJsonObject("first_quiz").getAsJsonArray("styles");
			Map<String, Integer> votes = new HashMap<>();
			for (JsonElement e : ints(r, "answers")) votes.merge(e.getAsString(), 1, Integer::sum);
			JsonObject best = null;
			int most = 0;
			for (JsonElement e : styles) {
				int n = votes.getOrDefault(e.getAsJsonObject().get("id").getAsString(), 0);
				if (n > most) {
					most = n;
					best = e.getAsJsonObject();
				}
			}
			if (best == null) throw new Fail(422, "The answers name no leadership style.");
			u.hasStyle = "1";
			u.style = best.get("id").getAsString();
			return best;
		});
		get("/api/quizzes/categories", r -> {
			r.user();
			return without(list("quizzes"), "questions");
		});
		get("/api/quizzes/getQuizzes/([^/]+)", r -> {
			r.user();
			return valued(find("quizzes", r.arg(1)).getAsJsonArray("questions"));
		});
		post("/api/quizzes/submitAnswer", r -> {
			User u = r.user();
			String id = r.need("quiz_id");
			JsonArray questions = find("quizzes", id).getAsJsonArray("questions");
			JsonArray answers = ints(r, "answers");
			if (answers.size() != questions.size()) throw new Fail(422, "Expected " + questions.size() + " answers.");
			int score = 0;
			for (int i = 0; i < answers.size(); i++) {
				if (answers.get(i).getAsInt() == questions.get(i).getAsJsonObject().get("correct_answer").getAsInt()) score++;
			}
			u.quizScores.put(id, score * 100 / questions.size());
			JsonObject o = new JsonObject();
			o.addProperty("score", score);
			o.addProperty("total", questions.size());
			return o;
		});
		get("/api/quizzes/getProgress", r -> {
			User u = r.user();
			int sum = 0;
			for (int s : u.quizScores.values()) sum += s;
			JsonObject o = new JsonObject();
			o.addProperty("total_quiz", list("quizzes").size());
			o.addProperty("completed_quiz", u.quizScores.size());
			o.addProperty("average_score", u.quizScores.isEmpty() ? 0 : sum / u.quizScores.size());
			return o;
		});
		get("/api/assessments", r -> {
			r.user();
			return list("assessments");
		});

		// quotes
		get("/api/quotes/categories", r -> {
			r.user();
			return without(list("quote_categories"), "quotes");
		});
		get("/api/quotes/detail/([^/]+)", r -> {
			r.user();
			return find("quote_categories", r.arg(1)).get("quotes");
		});
		post("/api/quotes/getRandomByTimezone", r -> {
			r.user();
			String zone = r.need("timezone");
			String day = LocalDate.now(ZoneId.of(zone)).toString();
			List<JsonObject> picks = new ArrayList<>();
			for (JsonElement c : list("quote_categories")) {
				for (JsonElement q : c.getAsJsonObject().getAsJsonArray("quotes")) {
					JsonObject o = new JsonObject();
					o.add("quote", q);
					o.add("category_name", c.getAsJsonObject().get("name"));
					picks.add(o);
				}
			}
			return picks.get(Math.floorMod((day + "|" + zone).hashCode(), picks.size()));
		});

		// surveys
		get("/api/survey/currentUserSurvey", r -> {
			User u = r.user();
			JsonArray out = new JsonArray();
			for (JsonElement s : list("surveys")) {
				if (!u.surveyAnswers.containsKey(s.getAsJsonObject().get("id").getAsString())) out.add(survey(s.getAsJsonObject(), u));
			}
			return out;
		});
		get("/api/survey/detail/([^/]+)", r -> survey(find("surveys", r.arg(1)), r.user()));
		post("/api/survey/submitSurvey", r -> {
			User u = r.user();
			for (JsonElement e : r.body.getAsJsonArray()) {
				JsonObject a = e.getAsJsonObject();
				String survey = find("surveys", a.get("survey_id").getAsString()).get("id").getAsString();
				u.surveyAnswers.computeIfAbsent(survey, k -> new HashMap<>())
						.put(a.get("activity_id").getAsInt(), a.get("answer_content").getAsString());
			}
			return null;
		});

		// common information
		get("/api/commonInfo/welcomeScreen", r -> {
			String base = "http://" + r.ex.getRequestHeaders().getFirst("Host") + "/images/";
			JsonArray pages = list("welcome").deepCopy();
			for (JsonElement p : pages) {
				JsonObject o = p.getAsJsonObject();
				o.addProperty("background", base + o.get("background").getAsString());
			}
			return pages;
		});
		get("/api/commonInfo/getCountryList", r -> list("countries"));
		get("/api/commonInfo/getAboutInfo", r -> list("about"));
		get("/api/commonInfo/getConfigMenu", r -> {
			r.user();
			return data.get("config_menu");
		});
		get("/api/commonInfo/toolScreen", r -> {
			r.user();
			return list("tools");
		});
		get("/api/links", r -> {
			r.user();
			return list("links");
		});
		get("/api/worksheets/0", r -> {
			r.user();
			return list("worksheets");
		});
		post("/api/commonInfo/reportActivityError", r -> {
			r.user();
			JsonObject o = new JsonObject();
			o.addProperty("id", String.valueOf(errorReports.size() + 1));
			o.addProperty("activity_id", r.need("activity_id"));
			o.addProperty("module_id", r.str("module_id"));
			o.addProperty("message", r.need("message"));
			errorReports.add(o);
			return o;
		});
		get("/images/([\\w-]+\\.png)", r -> {
			try (InputStream in = StubServer.class.getResourceAsStream(r.arg(1))) {
				if (in == null) throw new Fail(404, "No image " + r.arg(1));
				return in.readAllBytes();
			}
		});

		// GarnoRelAPIsTest's files: what a user who bought nothing sees
		JsonObject files = data.getAsJsonObject("test_files");
		get("/modules.json", r -> new Raw(modules(null, false)));
		get("/mymodules.json", r -> new Raw(modules(null, true)));
		get("/moduleerror.json", r -> module(find("modules", files.get("moduleerror").getAsString()), null, true));
		get("/modulefreetextmultiquestion.json", r -> module(find("modules", files.get("modulefreetextmultiquestion").getAsString()), null, true));
		get("/surveyerror.json", r -> survey(list("surveys").get(0).getAsJsonObject(), new User()));

		// LinkedIn's OAuth token call: any code is accepted with the authorization_code grant
		get("/uas/oauth2/accessToken", r -> {
			Map<String, String> q = new HashMap<>();
			String raw = r.ex.getRequestURI().getRawQuery();
			for (String pair : raw == null ? new String[0] : raw.split("&")) {
				String[] kv = pair.split("=", 2);
				q.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
			}
			String code = q.get("code");
			// Only grant_type and a non-empty code are checked here: client_id, client_secret and
			// redirect_uri are ignored, and any code is accepted. LinkedIn's token endpoint
			// instead checks the code and the client credentials, and it reports failures in
			// OAuth's error and error_description fields rather than in this server's errors list.
			if (!"authorization_code".equals(q.get("grant_type")) || code == null || code.isEmpty()) {
				throw new Fail(400, "invalid_request");
			}
			long expiresIn = 60L * 24 * 3600;
			JsonObject o = new JsonObject();
			o.addProperty("access_token", "li-" + UUID.randomUUID());
			o.addProperty("expires_in", expiresIn);
			o.addProperty("expire_date", System.currentTimeMillis() + expiresIn * 1000);
			return new Raw(o);
		});
	}
}
