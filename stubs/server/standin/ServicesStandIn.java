/*
 * Answers the app's outside HTTP services with JSON, XML, empty video and PNG replies built from
 * local data files. The app reaches it as a proxy, so requests arrive with absolute URLs. Each
 * request goes through handle, which takes the host and merges query and form parameters (names
 * matched without regard to case), then route, which picks a builder by host and path. Each
 * builder reads its data file again through read, which first replaces the date placeholders
 * relative to the current hour. Football services build a fresh Football index of competitions,
 * parents, teams and persons for every request and wrap the result as {XResponse:{XResult:...}}.
 * Feeds go through rss, which gives a single item as an object and several as an array. Requests
 * run on a cached thread pool, and the state kept across them (carrier, subscriptions, request log
 * and two counters) sits in volatile, synchronized or atomic holders.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * STAND-IN, not part of the app: one small HTTP server (the JDK's com.sun.net.httpserver) that
 * answers, on the loopback, for the outside services the app calls, so that the app runs here
 * without them. The app reaches it as its HTTP proxy through the JVM's standard proxy properties
 * (http.proxyHost / http.proxyPort, set by {@link #proxyThrough()}): no URL of the app changes,
 * requests arrive in absolute form and are routed on host, path and query.
 *
 * It holds the records it is given, JSON files in a data folder (stubs/data is the sample; each
 * file is read again on every request, so a run or test may change them while it serves), and
 * answers each request with the records that its parameters select, in the shape the app's own
 * parsers read:
 * <ul>
 * <li>services.sapo.pt/Sport/Football/Get* (GetCompetition, GetCompetitionTypes, GetMatches,
 * GetRecentMatches, GetLiveMatchStatus, GetOccurrences, GetLineups, GetMatchStatistics,
 * GetPlayerStatistics, GetSquad, GetTeams, GetLeagueTables) from competitions.json (the competition
 * trees as GetCompetition gives them), matches.json (matches as the services give them, plus
 * CompetitionId: the competition that holds the match, MatchSet: its round, Occurrences,
 * Lineup and Referees: [{PersonId, InFirstEleven}] and Statistics: given team figures such as
 * BallPossession), teams.json and persons.json (players and staff, with their Team). League
 * tables, live status, match and player statistics are computed from the matches.</li>
 * <li>services.sapo.pt/Sport/SapoDesporto/RSS (news.json: feed items plus "categoria" and "tag",
 * selected by categoria, tags, andtags, start and limit, newest first) and
 * /Sport/SapoDesporto/Competitions (editorial.json: the editorial competitions and match
 * alerts).</li>
 * <li>services.sapo.pt/Videos/JSON2/Query (videos.json: items plus "user" and "tags"; user, tag
 * "a AND b", limit, page) and /Photos/JSON/{user}/conjuntos and /albuns (albums.json: albums
 * plus "cid", the set, and "photos"; cid or aid, limit, start).</li>
 * <li>services.sapo.pt/Carrier/GetCarrierByReferee: a carrier that is not TMN, unless a test sets
 * another with {@link #setCarrier(String)}.</li>
 * <li>pub.sapo.pt (services_ads, services_ads_id, the player's VAST): no ad.</li>
 * <li>services.portal.example push Subscribe / Unsubscribe: recorded, see
 * {@link #subscriptions()}.</li>
 * <li>videos.sapo.pt and mobile.videos.sapo.pt: the videos of videos.json, as a video (the app asks
 * their type).</li>
 * <li>the image hosts (*.imgs.sapo.pt, thumbs.sapo.pt, fotos.sapo.pt and any *.png/.jpg/.gif
 * path): a plain picture made here.</li>
 * </ul>
 * In the data files, ${today}, ${today+N} and ${today-N} stand for that day (yyyy-MM-dd), and
 * ${today-N HH:mm} for that time as an RFC 822 date (the feeds' pubDate). ${now-H:mm} and
 * ${now+H:mm} stand for H hours and mm minutes before or after the start of the request's hour (a
 * time that is past, or to come, and shown the same all that hour) as an RFC 822 date; with " date"
 * or " time" after H:mm, for that time's day (yyyy-MM-dd) or time of day (HH:mm:ss), kept within
 * the request's day: a kick-off of today.
 */
public final class ServicesStandIn {

	/** The carrier the stand-in names when nobody set another: not TMN. */
	public static final String DEFAULT_CARRIER = "Unitel";

	private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
	private static final Pattern DATES = Pattern.compile("\\$\\{today([+-]\\d+)?( \\d\\d:\\d\\d)?\\}|\\$\\{now([+-])(\\d+):(\\d\\d)( date| time)?\\}");
	private static final Pattern PHOTOS = Pattern.compile("^/Photos/JSON/([^/]+)/(conjuntos|albuns)/?$");
	private static final List<String> MATCH_EXTRAS = Arrays.asList("CompetitionId", "MatchSet", "Occurrences", "Lineup",
			"Referees", "Statistics");

	private final File data;
	private final HttpServer server;
	private volatile String carrier = DEFAULT_CARRIER;
	private final Map<String, String> subscriptions = Collections.synchronizedMap(new LinkedHashMap<String, String>());
	private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
	private final AtomicInteger inFlight = new AtomicInteger();
	private final AtomicLong answered = new AtomicLong();

	private ServicesStandIn(File data) throws IOException {
		this.data = data;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.setExecutor(Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "standin-http");
			t.setDaemon(true);
			return t;
		}));
		server.createContext("/", this::handle);
	}

	/** Starts serving the records of the given data folder on 127.0.0.1, on a free port. */
	public static ServicesStandIn start(File data) throws IOException {
		ServicesStandIn standIn = new ServicesStandIn(data);
		standIn.server.start();
		return standIn;
	}

	public int port() {
		return server.getAddress().getPort();
	}

	/** Makes this JVM's HTTP clients go through the stand-in (the standard proxy properties). */
	public ServicesStandIn proxyThrough() {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port()));
		return this;
	}

	/**
	 * Stops serving. The proxy properties stay as they are, so that the app's requests now fail as
	 * without a network instead of going out.
	 */
	public void stop() {
		server.stop(0);
	}

	/** For a test: the carrier that GetCarrierByReferee names from now on. */
	public void setCarrier(String carrier) {
		this.carrier = carrier;
	}

	/** The push subscriptions in force: device token to the events it follows. */
	public Map<String, String> subscriptions() {
		synchronized (subscriptions) {
			return new LinkedHashMap<String, String>(subscriptions);
		}
	}

	/** Every request so far, as "METHOD absolute-url". */
	public List<String> requests() {
		synchronized (requests) {
			return new ArrayList<String>(requests);
		}
	}

	/** Requests being answered right now. */
	public int inFlight() {
		return inFlight.get();
	}

	/** Requests answered so far. */
	public long answered() {
		return answered.get();
	}

	// ============================== HTTP ================================================

	private static final class Reply {
		final int status;
		final String type;
		final byte[] body;

		Reply(int status, String type, byte[] body) {
			this.status = status;
			this.type = type;
			this.body = body;
		}
	}

	private static Reply json(JsonElement element) {
		return new Reply(200, "application/json; charset=utf-8", GSON.toJson(element).getBytes(StandardCharsets.UTF_8));
	}

	private static Reply text(int status, String type, String body) {
		return new Reply(status, type, body.getBytes(StandardCharsets.UTF_8));
	}

	private void handle(HttpExchange exchange) throws IOException {
		inFlight.incrementAndGet();
		try {
			URI uri = exchange.getRequestURI();
			String host = uri.getAuthority();
			if (host == null) {
				host = exchange.getRequestHeaders().getFirst("Host");
			}
			host = host == null ? "" : host.replaceFirst("^.*@", "").replaceFirst(":\\d+$", "").toLowerCase();
			String path = uri.getRawPath() == null ? "/" : uri.getRawPath();
			String method = exchange.getRequestMethod();
			Map<String, String> q = params(uri.getRawQuery());
			String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
			if (contentType != null && contentType.startsWith("application/x-www-form-urlencoded")) {
				q.putAll(params(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8)));
			}
			requests.add(method + " http://" + host + path + (uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery()));

			Reply reply;
			try {
				reply = route(host, URLDecoder.decode(path, "UTF-8"), q);
			} catch (RuntimeException e) {
				reply = text(500, "text/plain", String.valueOf(e));
			}
			exchange.getResponseHeaders().set("Content-Type", reply.type);
			if ("HEAD".equals(method)) {
				exchange.sendResponseHeaders(reply.status, -1);
			} else {
				exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
				OutputStream out = exchange.getResponseBody();
				out.write(reply.body);
				out.close();
			}
		} finally {
			exchange.close();
			answered.incrementAndGet();
			inFlight.decrementAndGet();
		}
	}

	private Reply route(String host, String path, Map<String, String> q) {
		if (host.equals("services.sapo.pt")) {
			if (path.startsWith("/Sport/Football/")) {
				JsonElement answer = football(path.substring("/Sport/Football/".length()), q);
				return answer == null ? text(404, "text/plain", "no such service") : json(answer);
			}
			if (path.equals("/Sport/SapoDesporto/RSS")) {
				return json(news(q));
			}
			if (path.equals("/Sport/SapoDesporto/Competitions")) {
				return json(one("competitions", object("editorial")));
			}
			if (path.equals("/Videos/JSON2/Query")) {
				return json(videos(q));
			}
			Matcher photos = PHOTOS.matcher(path);
			if (photos.matches()) {
				return json(photos.group(2).equals("conjuntos") ? albums(photos.group(1), q) : photos(photos.group(1), q));
			}
			if (path.equals("/Carrier/GetCarrierByReferee")) {
				return json(one("getCarrierByRefereeResponse", one("getCarrierByRefereeResult", new JsonPrimitive(carrier))));
			}
		}
		if (host.equals("pub.sapo.pt")) {
			if (path.endsWith("/vast.php")) {
				// the ad server's empty ad: an Ad whose id is "empty", which the player reads as no ad
				return text(200, "text/xml; charset=utf-8", "<?xml version=\"1.0\" encoding=\"UTF-8\"?><VAST version=\"2.0\"><Ad id=\"empty\"></Ad></VAST>");
			}
			if (path.endsWith("/ad.php")) {
				// the ad server's empty ad: a 1x1 picture, which the ad code reads as no ad
				JsonObject ad = new JsonObject();
				ad.addProperty("imageURL", "http://pub.sapo.pt/1x1.gif");
				ad.addProperty("targetURL", "");
				ad.addProperty("viewURL", "");
				ad.addProperty("ExtImpression", "");
				ad.addProperty("TTL", "0");
				return json(one("ad", ad));
			}
		}
		if (host.equals("services.portal.example")) {
			String lower = path.toLowerCase();
			String token = q.get("token");
			if (lower.endsWith("/pushnotification/subscribe") && token != null) {
				subscriptions.put(token, q.get("events") == null ? "" : q.get("events"));
				return json(one("SubscribeResponse", one("SubscribeResult", new JsonPrimitive("OK"))));
			}
			if (lower.endsWith("/pushnotification/unsubscribe") && token != null) {
				boolean known = subscriptions.remove(token) != null;
				return json(one("UnsubscribeResponse", one("UnsubscribeResult", new JsonPrimitive(known ? "OK" : "NotFound"))));
			}
		}
		if (host.equals("videos.sapo.pt") || host.equals("mobile.videos.sapo.pt")) {
			// a video of videos.json (its link, or link/mov as the app plays it); small screens ask
			// for it on the mobile host
			for (JsonObject video : objects(list("videos"))) {
				String link = string(video, "link");
				if (link != null && ("http://videos.sapo.pt" + path).replaceFirst("/mov$", "").equals(link)) {
					// The reply has the status and type of a video but an empty body, which handle
					// sends with no content, so nothing that reads the stream gets media data,
					// unlike the real video host, which returns the video file itself.
					return new Reply(200, "video/mp4", new byte[0]);
				}
			}
		}
		if (host.endsWith(".imgs.sapo.pt") || host.equals("thumbs.sapo.pt") || host.equals("fotos.sapo.pt")
				|| path.toLowerCase().matches(".*\\.(png|jpe?g|gif)$")) {
			int w = number(q.get("W"), 0), h = number(q.get("H"), 0);
			w = w > 0 ? w : h > 0 ? h : 64;
			h = h > 0 ? h : w;
			int rgb = 0x404040 | ((host + path + q.get("pic")).hashCode() & 0xbfbfbf);
			// Every picture is one flat colour, not the image the real host holds. W and H set the
			// size: a missing side copies the other, neither gives 64x64, and both are capped at
			// 1024, so W=120 alone gives 120x120. The colour is a hash of host, path and pic,
			// masked with 0xbfbfbf and ORed with 0x404040, so each channel lies between 0x40 and
			// 0xff.
			return new Reply(200, "image/png", png(Math.min(w, 1024), Math.min(h, 1024), rgb));
		}
		return text(404, "text/plain", "no stand-in for " + host + path);
	}

	// ============================== football ================================================

	/** The football records of one request. */
	private final class Football {
		final JsonArray roots = list("competitions");
		final JsonArray matches = list("matches");
		final Map<Integer, JsonObject> competitions = new LinkedHashMap<Integer, JsonObject>();
		final Map<Integer, Integer> parents = new HashMap<Integer, Integer>();
		final Map<Integer, JsonObject> teams = byId(list("teams"), "TeamId");
		final Map<Integer, JsonObject> persons = byId(list("persons"), "PersonId");

		Football() {
			for (JsonElement root : roots) {
				index(root.getAsJsonObject(), null);
			}
		}

		private void index(JsonObject competition, Integer parent) {
			int id = integer(competition, "CompetitionId");
			competitions.put(id, competition);
			if (parent != null) {
				parents.put(id, parent);
			}
			for (JsonObject child : children(competition)) {
				index(child, id);
			}
		}

		/** True when competition is ancestor or is that competition itself. */
		boolean within(int competition, int ancestor) {
			for (Integer c = competition; c != null; c = parents.get(c)) {
				if (c == ancestor) {
					return true;
				}
			}
			return false;
		}

		int root(int competition) {
			int c = competition;
			while (parents.containsKey(c)) {
				c = parents.get(c);
			}
			return c;
		}

		JsonObject match(int id) {
			for (JsonElement m : matches) {
				if (integer(m.getAsJsonObject(), "MatchId") == id) {
					return m.getAsJsonObject();
				}
			}
			return null;
		}

		JsonObject team(JsonElement reference) {
			int id = reference != null && reference.isJsonObject() ? integer(reference.getAsJsonObject(), "TeamId") : -1;
			JsonObject team = teams.get(id);
			return team != null ? team.deepCopy() : reference != null && reference.isJsonObject() ? reference.getAsJsonObject().deepCopy() : null;
		}

		JsonObject person(JsonElement reference) {
			int id = reference != null && reference.isJsonObject() ? integer(reference.getAsJsonObject(), "PersonId") : -1;
			JsonObject person = persons.get(id);
			if (person == null) {
				return reference != null && reference.isJsonObject() ? reference.getAsJsonObject().deepCopy() : null;
			}
			JsonObject copy = person.deepCopy();
			if (copy.has("Team")) {
				copy.add("Team", team(copy.get("Team")));
			}
			return copy;
		}

		List<JsonObject> selectMatches(Map<String, String> q) {
			List<JsonObject> selected = new ArrayList<JsonObject>();
			String competition = q.get("CompetitionId"), match = q.get("MatchId"), team = q.get("TeamId");
			String status = q.get("Status"), matchSet = q.get("MatchSet"), live = q.get("LiveCoverage");
			String start = q.get("StartDate"), end = q.get("EndDate");
			for (JsonElement element : matches) {
				JsonObject m = element.getAsJsonObject();
				String day = string(m, "FixtureDate");
				day = day == null ? "" : day.substring(0, Math.min(10, day.length()));
				if ((competition == null || within(integer(m, "CompetitionId"), number(competition, -1)))
						&& (match == null || integer(m, "MatchId") == number(match, -1))
						&& (team == null || teamId(m, "HomeTeam") == number(team, -1) || teamId(m, "AwayTeam") == number(team, -1))
						&& (status == null || status.equalsIgnoreCase(value(m, "Status")))
						&& (matchSet == null || integer(m, "MatchSet") == number(matchSet, -1))
						&& (live == null || Boolean.parseBoolean(live) == (m.has("LiveCoverage") && m.get("LiveCoverage").getAsBoolean()))
						&& (start == null || day.compareTo(start) >= 0) && (end == null || day.compareTo(end) <= 0)) {
					selected.add(m);
				}
			}
			Collections.sort(selected, BY_KICK_OFF);
			int size = number(q.get("PageSize"), 0);
			return slice(selected, (number(q.get("Page"), 1) - 1) * size, size);
		}

		/**
		 * The competition trees holding the given matches, from each match's main competition down
		 * to the competition that holds it; with a competition to show whole, all of its tree.
		 */
		JsonArray tree(List<JsonObject> selected, int whole, boolean withOccurrences) {
			Map<Integer, JsonArray> byCompetition = new HashMap<Integer, JsonArray>();
			for (JsonObject m : selected) {
				int holder = integer(m, "CompetitionId");
				if (!byCompetition.containsKey(holder)) {
					byCompetition.put(holder, new JsonArray());
				}
				byCompetition.get(holder).add(match(m, withOccurrences));
			}
			JsonArray result = new JsonArray();
			for (JsonElement root : roots) {
				JsonObject built = build(root.getAsJsonObject(), byCompetition, whole, false);
				if (built != null) {
					result.add(built);
				}
			}
			return result;
		}

		private JsonObject build(JsonObject competition, Map<Integer, JsonArray> byCompetition, int whole, boolean inWhole) {
			int id = integer(competition, "CompetitionId");
			boolean all = inWhole || id == whole;
			JsonObject node = node(competition);
			JsonArray kids = new JsonArray();
			for (JsonObject child : children(competition)) {
				JsonObject built = build(child, byCompetition, whole, all);
				if (built != null) {
					kids.add(built);
				}
			}
			if (kids.size() > 0) {
				node.add("Structure", one("Competition", kids));
			}
			JsonArray held = byCompetition.get(id);
			if (held != null) {
				node.add("Matches", one("Match", held));
			}
			return held != null || kids.size() > 0 || all ? node : null;
		}

		/** A match as the match services give it; with its occurrences for GetOccurrences. */
		JsonObject match(JsonObject m, boolean withOccurrences) {
			JsonObject out = m.deepCopy();
			for (String extra : MATCH_EXTRAS) {
				out.remove(extra);
			}
			out.add("HomeTeam", team(m.get("HomeTeam")));
			out.add("AwayTeam", team(m.get("AwayTeam")));
			if (withOccurrences) {
				JsonArray occurrences = new JsonArray();
				for (JsonObject o : objects(m.get("Occurrences"))) {
					JsonObject copy = o.deepCopy();
					for (String key : new String[] { "Person", "TargetPerson" }) {
						if (copy.has(key)) {
							JsonObject person = person(copy.get(key));
							person.remove("Team");
							copy.add(key, person);
						}
					}
					for (String key : new String[] { "Team", "TargetTeam" }) {
						if (copy.has(key)) {
							copy.add(key, team(copy.get(key)));
						}
					}
					occurrences.add(copy);
				}
				out.add("Occurrences", one("Occurrence", occurrences));
			}
			return out;
		}

		/** The league table of a competition that holds matches, from its played matches. */
		JsonArray table(int competition) {
			Map<Integer, int[]> rows = new LinkedHashMap<Integer, int[]>();
			List<JsonObject> held = new ArrayList<JsonObject>();
			for (JsonElement element : matches) {
				if (integer(element.getAsJsonObject(), "CompetitionId") == competition) {
					held.add(element.getAsJsonObject());
				}
			}
			Collections.sort(held, BY_KICK_OFF);
			// 0 matches, 1 wins, 2 draws, 3 losses, 4 for, 5 against, 6-10 home w d l for against,
			// 11-15 away w d l for against, 16 yellow, 17 red, 18 double yellow, 19 points
			for (JsonObject m : held) {
				int home = teamId(m, "HomeTeam"), away = teamId(m, "AwayTeam");
				for (int team : new int[] { home, away }) {
					if (!rows.containsKey(team)) {
						rows.put(team, new int[20]);
					}
				}
				if (!"Played".equals(value(m, "Status"))) {
					continue;
				}
				int hs = integer(m, "HomeTeamScore"), as = integer(m, "AwayTeamScore");
				score(rows.get(home), hs, as, 6);
				score(rows.get(away), as, hs, 11);
				for (JsonObject o : objects(m.get("Occurrences"))) {
					int[] row = rows.get(teamId(o, "Team"));
					String type = value(o, "OccurrenceType");
					if (row != null) {
						row[16] += "YellowCard".equals(type) ? 1 : 0;
						row[17] += "RedCard".equals(type) ? 1 : 0;
						row[18] += "DoubleYellowCard".equals(type) ? 1 : 0;
					}
				}
			}
			List<Map.Entry<Integer, int[]>> order = new ArrayList<Map.Entry<Integer, int[]>>(rows.entrySet());
			Collections.sort(order, new Comparator<Map.Entry<Integer, int[]>>() {
				@Override
				public int compare(Map.Entry<Integer, int[]> a, Map.Entry<Integer, int[]> b) {
					int[] x = a.getValue(), y = b.getValue();
					int c = Integer.compare(y[19], x[19]);
					c = c != 0 ? c : Integer.compare(y[4] - y[5], x[4] - x[5]);
					c = c != 0 ? c : Integer.compare(y[4], x[4]);
					return c != 0 ? c : teamName(a.getKey()).compareTo(teamName(b.getKey()));
				}
			});
			String[] names = { "Matches", "Wins", "Draws", "Losses", "GoalsFor", "GoalsAgainst", "HomeWins", "HomeDraws",
					"HomeLosses", "HomeGoalsFor", "HomeGoalsAgainst", "AwayWins", "AwayDraws", "AwayLosses", "AwayGoalsFor",
					"AwayGoalsAgainst", "YellowCards", "RedCards", "DoubleYellowCards", "Points" };
			JsonArray table = new JsonArray();
			int position = 0;
			for (Map.Entry<Integer, int[]> entry : order) {
				JsonObject row = new JsonObject();
				row.addProperty("Position", ++position);
				JsonObject reference = new JsonObject();
				reference.addProperty("TeamId", entry.getKey());
				row.add("Team", team(reference));
				for (int i = 0; i < names.length; i++) {
					row.addProperty(names[i], entry.getValue()[i]);
				}
				row.addProperty("GoalDifference", entry.getValue()[4] - entry.getValue()[5]);
				table.add(row);
			}
			return table;
		}

		private void score(int[] row, int scored, int conceded, int venue) {
			int result = scored > conceded ? 0 : scored == conceded ? 1 : 2;
			row[0]++;
			row[1 + result]++;
			row[4] += scored;
			row[5] += conceded;
			row[venue + result]++;
			row[venue + 3] += scored;
			row[venue + 4] += conceded;
			row[19] += result == 0 ? 3 : result == 1 ? 1 : 0;
		}

		private String teamName(int id) {
			JsonObject team = teams.get(id);
			String name = team == null ? null : string(team, "Name");
			return name == null ? "" : name;
		}

		/** A competition with its tree, each competition that holds matches with its table. */
		JsonObject tables(JsonObject competition) {
			JsonObject node = node(competition);
			JsonArray kids = new JsonArray();
			for (JsonObject child : children(competition)) {
				kids.add(tables(child));
			}
			if (kids.size() > 0) {
				node.add("Structure", one("Competition", kids));
			}
			JsonElement stage = competition.get("CompetitionStageType");
			boolean knockOut = stage != null && stage.isJsonObject() && stage.getAsJsonObject().has("IsKnockOut")
					&& stage.getAsJsonObject().get("IsKnockOut").getAsBoolean();
			JsonArray table = knockOut ? new JsonArray() : table(integer(competition, "CompetitionId"));
			if (table.size() > 0) {
				node.add("LeagueTable", one("Rows", one("LeagueTableRow", table)));
			}
			return node;
		}

		/** The given team figures of a match, completed with the counts of its occurrences. */
		JsonArray matchStatistics(JsonObject m) {
			JsonArray result = new JsonArray();
			for (String side : new String[] { "HomeTeam", "AwayTeam" }) {
				int team = teamId(m, side);
				JsonObject statistics = new JsonObject();
				for (JsonObject given : objects(m.get("Statistics"))) {
					if (teamId(given, "Team") == team) {
						statistics = given.deepCopy();
					}
				}
				statistics.add("Team", one("TeamId", new JsonPrimitive(team)));
				statistics.add("Match", one("MatchId", new JsonPrimitive(integer(m, "MatchId"))));
				statistics.add("Competition", one("CompetitionId", new JsonPrimitive(integer(m, "CompetitionId"))));
				Map<String, Integer> counts = new LinkedHashMap<String, Integer>();
				for (String key : new String[] { "Goals", "Shots", "Corners", "Fouls", "YellowCards", "RedCards", "DoubleYellowCards" }) {
					counts.put(key, 0);
				}
				for (JsonObject o : objects(m.get("Occurrences"))) {
					String type = value(o, "OccurrenceType");
					boolean ours = teamId(o, "Team") == team;
					if (ours && ("Goal".equals(type) || "PenaltyGoal".equals(type)) || !ours && "OwnGoal".equals(type)) {
						counts.put("Goals", counts.get("Goals") + 1);
					}
					if (ours) {
						String key = "Goal".equals(type) || "PenaltyGoal".equals(type) || "PenaltyMiss".equals(type) || "Shot".equals(type) ? "Shots"
								: "Corner".equals(type) ? "Corners" : "Foul".equals(type) ? "Fouls" : "YellowCard".equals(type) ? "YellowCards"
										: "RedCard".equals(type) ? "RedCards" : "DoubleYellowCard".equals(type) ? "DoubleYellowCards" : null;
						if (key != null) {
							counts.put(key, counts.get(key) + 1);
						}
					}
				}
				for (Map.Entry<String, Integer> count : counts.entrySet()) {
					if (!statistics.has(count.getKey())) {
						statistics.addProperty(count.getKey(), count.getValue());
					}
				}
				result.add(statistics);
			}
			return result;
		}

		/** A person's figures over the played and playing matches of the request's scope. */
		JsonObject playerStatistics(JsonObject person, Map<String, String> q) {
			int id = integer(person, "PersonId");
			String competition = q.get("CompetitionId"), match = q.get("MatchId");
			int scope = competition == null ? 0 : number(competition, 0);
			String[] names = { "Matches", "MatchesStarted", "MatchesOnBench", "Goals", "PenaltyGoals", "OwnGoals", "Assists",
					"Shots", "Fouls", "YellowCards", "DoubleYellowCards", "RedCards", "PenaltiesMissed", "PenaltiesSaved",
					"SubstituteIn", "SubstituteOut" };
			Map<String, Integer> counts = new LinkedHashMap<String, Integer>();
			for (String name : names) {
				counts.put(name, 0);
			}
			for (JsonElement element : matches) {
				JsonObject m = element.getAsJsonObject();
				String status = value(m, "Status");
				if (!"Played".equals(status) && !"Playing".equals(status) && !"Break".equals(status)
						|| scope > 0 && !within(integer(m, "CompetitionId"), scope)
						|| match != null && integer(m, "MatchId") != number(match, -1)) {
					continue;
				}
				Integer firstEleven = null;
				for (JsonObject entry : objects(m.get("Lineup"))) {
					if (integer(entry, "PersonId") == id) {
						firstEleven = integer(entry, "InFirstEleven");
					}
				}
				boolean cameIn = false;
				for (JsonObject o : objects(m.get("Occurrences"))) {
					String type = value(o, "OccurrenceType");
					boolean his = personId(o, "Person") == id;
					if ("Substitution".equals(type)) {
						cameIn |= his;
						add(counts, "SubstituteIn", his);
						add(counts, "SubstituteOut", personId(o, "TargetPerson") == id);
					}
					add(counts, "Goals", his && ("Goal".equals(type) || "PenaltyGoal".equals(type)));
					add(counts, "PenaltyGoals", his && "PenaltyGoal".equals(type));
					add(counts, "OwnGoals", his && "OwnGoal".equals(type));
					add(counts, "Assists", his && "Assist".equals(type));
					add(counts, "Shots", his && ("Shot".equals(type) || "Goal".equals(type) || "PenaltyGoal".equals(type)));
					add(counts, "Fouls", his && "Foul".equals(type));
					add(counts, "YellowCards", his && "YellowCard".equals(type));
					add(counts, "DoubleYellowCards", his && "DoubleYellowCard".equals(type));
					add(counts, "RedCards", his && "RedCard".equals(type));
					add(counts, "PenaltiesMissed", his && "PenaltyMiss".equals(type));
					add(counts, "PenaltiesSaved", his && "PenaltySave".equals(type));
				}
				add(counts, "MatchesStarted", firstEleven != null && firstEleven == 1);
				add(counts, "Matches", firstEleven != null && (firstEleven == 1 || cameIn));
				add(counts, "MatchesOnBench", firstEleven != null && firstEleven == 0 && !cameIn);
			}
			JsonObject statistics = new JsonObject();
			statistics.add("Competition", one("CompetitionId", new JsonPrimitive(scope)));
			statistics.add("Team", one("TeamId", new JsonPrimitive(q.get("TeamId") != null ? number(q.get("TeamId"), 0)
					: person.has("Team") ? teamId(person, "Team") : 0)));
			if (match != null) {
				statistics.add("Match", one("MatchId", new JsonPrimitive(number(match, 0))));
			}
			for (Map.Entry<String, Integer> count : counts.entrySet()) {
				statistics.addProperty(count.getKey(), count.getValue());
			}
			JsonObject out = person(person);
			out.add("Statistics", one("Statistics", array(statistics)));
			return out;
		}

		private void add(Map<String, Integer> counts, String key, boolean when) {
			if (when) {
				counts.put(key, counts.get(key) + 1);
			}
		}

		/** The teams that play in a competition's tree. */
		Set<Integer> teamsOf(int competition) {
			Set<Integer> ids = new LinkedHashSet<Integer>();
			for (JsonElement element : matches) {
				JsonObject m = element.getAsJsonObject();
				if (within(integer(m, "CompetitionId"), competition)) {
					ids.add(teamId(m, "HomeTeam"));
					ids.add(teamId(m, "AwayTeam"));
				}
			}
			return ids;
		}
	}

	private static final Comparator<JsonObject> BY_KICK_OFF = new Comparator<JsonObject>() {
		@Override
		public int compare(JsonObject a, JsonObject b) {
			int c = kickOff(a).compareTo(kickOff(b));
			return c != 0 ? c : Integer.compare(integer(a, "MatchId"), integer(b, "MatchId"));
		}
	};

	private static String kickOff(JsonObject m) {
		String day = string(m, "FixtureDate"), time = string(m, "FixtureTime");
		return (day == null ? "" : day.substring(0, Math.min(10, day.length()))) + " " + (time == null ? "" : time);
	}

	private JsonElement football(String service, Map<String, String> q) {
		Football f = new Football();
		int competitionId = number(q.get("CompetitionId"), -1);
		JsonObject competition = f.competitions.get(competitionId);
		if (service.equals("GetCompetition")) {
			return response(service, competition == null ? JsonNull.INSTANCE : full(competition));
		}
		if (service.equals("GetCompetitionTypes")) {
			Map<Integer, JsonObject> types = new LinkedHashMap<Integer, JsonObject>();
			for (JsonElement element : f.roots) {
				JsonObject root = element.getAsJsonObject();
				JsonElement type = root.get("CompetitionType");
				if (type == null || !type.isJsonObject()) {
					continue;
				}
				int id = integer(type.getAsJsonObject(), "CompetitionTypeId");
				if (!types.containsKey(id)) {
					JsonObject copy = type.getAsJsonObject().deepCopy();
					copy.add("Competitions", one("Competition", new JsonArray()));
					types.put(id, copy);
				}
				JsonObject node = node(root);
				node.remove("CompetitionType");
				types.get(id).getAsJsonObject("Competitions").getAsJsonArray("Competition").add(node);
			}
			JsonArray list = new JsonArray();
			for (JsonObject type : types.values()) {
				list.add(type);
			}
			return response(service, one("CompetitionType", list));
		}
		if (service.equals("GetMatches") || service.equals("GetRecentMatches")) {
			List<JsonObject> selected;
			if (service.equals("GetRecentMatches")) {
				Map<String, String> scope = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
				scope.putAll(q);
				scope.remove("Page");
				scope.remove("PageSize");
				List<JsonObject> all = f.selectMatches(scope);
				List<JsonObject> played = new ArrayList<JsonObject>(), next = new ArrayList<JsonObject>();
				for (JsonObject m : all) {
					("Played".equals(value(m, "Status")) ? played : next).add(m);
				}
				selected = new ArrayList<JsonObject>(played.subList(Math.max(0, played.size() - number(q.get("PreviousMatches"), 1)), played.size()));
				selected.addAll(next.subList(0, Math.min(next.size(), number(q.get("NextMatches"), 1))));
			} else {
				selected = f.selectMatches(q);
			}
			int whole = Boolean.parseBoolean(q.get("IncludeStructure")) ? competitionId : Integer.MIN_VALUE;
			return response(service, one("Competition", f.tree(selected, whole, false)));
		}
		if (service.equals("GetOccurrences")) {
			return response(service, one("Competition", f.tree(f.selectMatches(q), Integer.MIN_VALUE, true)));
		}
		JsonObject match = f.match(number(q.get("MatchId"), -1));
		if (service.equals("GetLiveMatchStatus")) {
			if (match == null) {
				return response(service, JsonNull.INSTANCE);
			}
			JsonObject status = new JsonObject();
			// seconds always written: LocalDateTime.toString() leaves out ":00", which the app's parser does not read
			status.addProperty("GeneratedOn", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss")));
			for (String key : new String[] { "HomeTeamScore", "AwayTeamScore", "HomeTeamPenaltiesScore", "AwayTeamPenaltiesScore", "Status", "Period" }) {
				if (match.has(key)) {
					status.add(key, match.get(key).deepCopy());
				}
			}
			if ("Played".equals(value(match, "Status")) && match.has("HomeTeamScore") && match.has("AwayTeamScore")
					&& integer(match, "HomeTeamScore") != integer(match, "AwayTeamScore")) {
				status.addProperty("WinnerTeamId", teamId(match, integer(match, "HomeTeamScore") > integer(match, "AwayTeamScore") ? "HomeTeam" : "AwayTeam"));
			}
			status.addProperty("MatchInfoChecksum", checksum(GSON.toJson(status.get("HomeTeamScore")) + GSON.toJson(status.get("AwayTeamScore"))
					+ GSON.toJson(status.get("Status")) + GSON.toJson(status.get("Period"))));
			status.addProperty("OccurrencesChecksum", checksum(GSON.toJson(match.get("Occurrences"))));
			status.addProperty("LineupsChecksum", checksum(GSON.toJson(match.get("Lineup")) + GSON.toJson(match.get("Referees"))));
			return response(service, status);
		}
		if (service.equals("GetLineups")) {
			if (match == null) {
				return response(service, JsonNull.INSTANCE);
			}
			JsonArray squads = new JsonArray(), referees = new JsonArray();
			for (String list : new String[] { "Lineup", "Referees" }) {
				for (JsonObject entry : objects(match.get(list))) {
					JsonObject person = f.person(entry);
					for (Map.Entry<String, JsonElement> field : entry.entrySet()) {
						person.add(field.getKey(), field.getKey().equals("Team") ? f.team(field.getValue()) : field.getValue().deepCopy());
					}
					(list.equals("Lineup") ? squads : referees).add(person);
				}
			}
			JsonObject lineups = new JsonObject();
			lineups.add("Squads", one("Person", squads));
			lineups.add("Referees", one("Person", referees));
			return response(service, lineups);
		}
		if (service.equals("GetMatchStatistics")) {
			return response(service, one("Statistics", match == null ? new JsonArray() : f.matchStatistics(match)));
		}
		if (service.equals("GetPlayerStatistics") || service.equals("GetSquad")) {
			String person = q.get("PersonId"), team = q.get("TeamId"), type = q.get("PersonType");
			JsonArray persons = new JsonArray();
			for (JsonObject p : f.persons.values()) {
				if ((person == null || integer(p, "PersonId") == number(person, -1))
						&& (team == null || service.equals("GetPlayerStatistics") && person != null || teamId(p, "Team") == number(team, -1))
						&& (type == null || type.equalsIgnoreCase(value(p, "PersonType")))) {
					persons.add(service.equals("GetSquad") ? f.person(p) : f.playerStatistics(p, q));
				}
			}
			return response(service, one("Person", persons));
		}
		if (service.equals("GetTeams")) {
			JsonArray teams = new JsonArray();
			Set<Integer> scope = q.get("CompetitionId") == null ? null
					: competition == null ? Collections.<Integer> emptySet() : f.teamsOf(competitionId);
			for (JsonObject team : f.teams.values()) {
				int id = integer(team, "TeamId");
				if ((q.get("TeamId") == null || id == number(q.get("TeamId"), -1)) && (scope == null || scope.contains(id))) {
					teams.add(team.deepCopy());
				}
			}
			return response(service, one("Team", teams));
		}
		if (service.equals("GetLeagueTables")) {
			return response(service, competition == null ? JsonNull.INSTANCE : f.tables(competition));
		}
		return null;
	}

	/** {"GetXResponse":{"GetXResult":result}} */
	private static JsonObject response(String service, JsonElement result) {
		return one(service + "Response", one(service + "Result", result));
	}

	/** A competition without what the trees carry below it. */
	private static JsonObject node(JsonObject competition) {
		JsonObject node = competition.deepCopy();
		node.remove("Structure");
		node.remove("Matches");
		node.remove("LeagueTable");
		return node;
	}

	/** A competition with its whole structure, as GetCompetition gives it. */
	private static JsonObject full(JsonObject competition) {
		JsonObject node = node(competition);
		JsonArray kids = new JsonArray();
		for (JsonObject child : children(competition)) {
			kids.add(full(child));
		}
		if (kids.size() > 0) {
			node.add("Structure", one("Competition", kids));
		}
		return node;
	}

	private static List<JsonObject> children(JsonObject competition) {
		JsonElement structure = competition.get("Structure");
		return structure != null && structure.isJsonObject() ? objects(structure.getAsJsonObject().get("Competition"))
				: Collections.<JsonObject> emptyList();
	}

	// ============================== news, videos, photos ================================================

	private JsonObject news(Map<String, String> q) {
		String category = q.get("categoria") == null ? null : q.get("categoria").replaceAll("^/+|/+$", "");
		Set<String> any = words(q.get("tags"), ","), all = words(q.get("andtags"), ",");
		List<JsonObject> selected = new ArrayList<JsonObject>();
		for (JsonObject item : objects(list("news"))) {
			String itemCategory = string(item, "categoria") == null ? "" : string(item, "categoria").replaceAll("^/+|/+$", "");
			Set<String> tags = new LinkedHashSet<String>();
			for (JsonElement tag : elements(item.get("tag"))) {
				tags.add(tag.isJsonObject() ? string(tag.getAsJsonObject(), "tag") : tag.getAsString());
			}
			if ((category == null || itemCategory.equals(category) || itemCategory.startsWith(category + "/"))
					&& (any.isEmpty() || !Collections.disjoint(any, tags)) && tags.containsAll(all)) {
				selected.add(item);
			}
		}
		Collections.sort(selected, NEWEST_FIRST);
		return rss(slice(selected, number(q.get("start"), 0), number(q.get("limit"), 20)));
	}

	private JsonObject videos(Map<String, String> q) {
		Set<String> tags = words(q.get("tag") == null ? null : q.get("tag").replaceAll("(?i)\\s+AND\\s+", ","), ",");
		List<JsonObject> selected = new ArrayList<JsonObject>();
		for (JsonObject item : objects(list("videos"))) {
			Set<String> itemTags = new LinkedHashSet<String>();
			for (JsonElement tag : elements(item.get("tags"))) {
				itemTags.add(tag.getAsString());
			}
			if ((q.get("user") == null || q.get("user").equals(string(item, "user"))) && itemTags.containsAll(tags)) {
				selected.add(item);
			}
		}
		Collections.sort(selected, NEWEST_FIRST);
		int limit = number(q.get("limit"), 30);
		return rss(slice(selected, (number(q.get("page"), 1) - 1) * limit, limit));
	}

	/** The albums of a set (conjuntos?cid=), newest first. */
	private JsonObject albums(String user, Map<String, String> q) {
		List<JsonObject> selected = new ArrayList<JsonObject>();
		for (JsonObject album : objects(list("albums"))) {
			if (user.equals(credit(album)) && (q.get("cid") == null || number(q.get("cid"), -1) == integer(album, "cid"))) {
				JsonObject item = album.deepCopy();
				item.remove("photos");
				item.remove("cid");
				List<JsonObject> photos = objects(album.get("photos"));
				if (!item.has("media:thumbnail") && !photos.isEmpty() && photos.get(0).has("media:thumbnail")) {
					JsonArray thumbnails = elements(photos.get(0).get("media:thumbnail"));
					if (thumbnails.size() > 0) {
						item.add("media:thumbnail", thumbnails.get(0).deepCopy());
					}
				}
				selected.add(item);
			}
		}
		Collections.sort(selected, NEWEST_FIRST);
		return rss(slice(selected, number(q.get("start"), 0), number(q.get("limit"), 20)));
	}

	/** The photos of an album (albuns?aid=), in album order. */
	private JsonObject photos(String user, Map<String, String> q) {
		List<JsonObject> selected = new ArrayList<JsonObject>();
		for (JsonObject album : objects(list("albums"))) {
			if (user.equals(credit(album)) && number(q.get("aid"), -1) == number(string(album, "sapoFotos:id"), -2)) {
				selected.addAll(objects(album.get("photos")));
			}
		}
		return rss(slice(selected, number(q.get("start"), 0), number(q.get("limit"), 20)));
	}

	private static String credit(JsonObject album) {
		JsonElement credit = album.get("media:credit");
		return credit != null && credit.isJsonObject() ? string(credit.getAsJsonObject(), "value") : null;
	}

	/** An RSS document as the feeds give it: no item, one item object, or an item array. */
	private static JsonObject rss(List<JsonObject> items) {
		JsonObject channel = new JsonObject();
		channel.addProperty("title", "SAPO");
		if (items.size() == 1) {
			channel.add("item", items.get(0));
		} else if (items.size() > 1) {
			JsonArray array = new JsonArray();
			for (JsonObject item : items) {
				array.add(item);
			}
			channel.add("item", array);
		}
		return one("rss", one("channel", channel));
	}

	private static final Comparator<JsonObject> NEWEST_FIRST = new Comparator<JsonObject>() {
		@Override
		public int compare(JsonObject a, JsonObject b) {
			return Long.compare(published(b), published(a));
		}
	};

	private static long published(JsonObject item) {
		try {
			return ZonedDateTime.parse(string(item, "pubDate"), DateTimeFormatter.RFC_1123_DATE_TIME).toInstant().toEpochMilli();
		} catch (RuntimeException e) {
			return 0;
		}
	}

	// ============================== data ================================================

	/** The records of data/{name}.json, an array (a missing file has none). */
	private JsonArray list(String name) {
		JsonElement element = read(name);
		return element != null && element.isJsonArray() ? element.getAsJsonArray() : new JsonArray();
	}

	private JsonObject object(String name) {
		JsonElement element = read(name);
		return element != null && element.isJsonObject() ? element.getAsJsonObject() : new JsonObject();
	}

	private JsonElement read(String name) {
		File file = new File(data, name + ".json");
		if (!file.isFile()) {
			return null;
		}
		try {
			String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
			ZonedDateTime hour = ZonedDateTime.now().truncatedTo(ChronoUnit.HOURS);
			LocalDate today = hour.toLocalDate();
			Matcher m = DATES.matcher(text);
			StringBuffer sb = new StringBuffer();
			while (m.find()) {
				String date;
				if (m.group(3) != null) {
					int minutes = Integer.parseInt(m.group(4)) * 60 + Integer.parseInt(m.group(5));
					ZonedDateTime time = hour.plusMinutes(m.group(3).equals("-") ? -minutes : minutes);
					if (m.group(6) == null) {
						date = time.format(DateTimeFormatter.RFC_1123_DATE_TIME);
					} else {
						time = time.toLocalDate().isBefore(today) ? today.atStartOfDay(hour.getZone())
								: time.toLocalDate().isAfter(today) ? today.atTime(23, 59).atZone(hour.getZone()) : time;
						date = time.format(DateTimeFormatter.ofPattern(m.group(6).equals(" date") ? "yyyy-MM-dd" : "HH:mm:ss"));
					}
				} else {
					LocalDate day = today.plusDays(m.group(1) == null ? 0 : Integer.parseInt(m.group(1).replace("+", "")));
					date = m.group(2) == null ? day.toString()
							: day.atTime(LocalTime.parse(m.group(2).trim())).atZone(ZoneId.systemDefault()).format(DateTimeFormatter.RFC_1123_DATE_TIME);
				}
				m.appendReplacement(sb, date);
			}
			m.appendTail(sb);
			return JsonParser.parseString(sb.toString());
		} catch (IOException e) {
			throw new IllegalStateException("cannot read " + file, e);
		}
	}

	private static Map<Integer, JsonObject> byId(JsonArray records, String key) {
		Map<Integer, JsonObject> map = new LinkedHashMap<Integer, JsonObject>();
		for (JsonObject record : objects(records)) {
			map.put(integer(record, key), record);
		}
		return map;
	}

	// ============================== helpers ================================================

	private static JsonObject one(String key, JsonElement value) {
		JsonObject object = new JsonObject();
		object.add(key, value);
		return object;
	}

	private static JsonArray array(JsonElement element) {
		JsonArray array = new JsonArray();
		array.add(element);
		return array;
	}

	/** An array, a single element as an array of one, or nothing. */
	private static JsonArray elements(JsonElement element) {
		if (element == null || element.isJsonNull()) {
			return new JsonArray();
		}
		return element.isJsonArray() ? element.getAsJsonArray() : array(element);
	}

	private static List<JsonObject> objects(JsonElement element) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonElement e : elements(element)) {
			if (e.isJsonObject()) {
				list.add(e.getAsJsonObject());
			}
		}
		return list;
	}

	private static String string(JsonObject object, String key) {
		JsonElement e = object.get(key);
		return e == null || e.isJsonNull() || !e.isJsonPrimitive() ? null : e.getAsString();
	}

	private static int integer(JsonObject object, String key) {
		JsonElement e = object.get(key);
		try {
			return e == null || !e.isJsonPrimitive() ? -1 : e.getAsInt();
		} catch (NumberFormatException x) {
			return -1;
		}
	}

	/** The Value of a {Value, Name} member, such as Status or OccurrenceType. */
	private static String value(JsonObject object, String key) {
		JsonElement e = object.get(key);
		return e != null && e.isJsonObject() ? string(e.getAsJsonObject(), "Value") : null;
	}

	private static int teamId(JsonObject object, String key) {
		JsonElement e = object.get(key);
		return e != null && e.isJsonObject() ? integer(e.getAsJsonObject(), "TeamId") : -1;
	}

	private static int personId(JsonObject object, String key) {
		JsonElement e = object.get(key);
		return e != null && e.isJsonObject() ? integer(e.getAsJsonObject(), "PersonId") : -1;
	}

	private static int number(String text, int otherwise) {
		try {
			return text == null ? otherwise : Integer.parseInt(text.replace(",", "").replace(".", "").trim());
		} catch (NumberFormatException e) {
			return otherwise;
		}
	}

	private static Set<String> words(String text, String separator) {
		Set<String> set = new LinkedHashSet<String>();
		if (text != null) {
			for (String word : text.split(separator)) {
				if (!word.trim().isEmpty()) {
					set.add(word.trim());
				}
			}
		}
		return set;
	}

	/** At most size items of a list (size 0: all), from the given start. */
	private static <T> List<T> slice(List<T> list, int start, int size) {
		int from = Math.min(Math.max(0, start), list.size());
		return new ArrayList<T>(list.subList(from, size <= 0 ? list.size() : Math.min(list.size(), from + size)));
	}

	private static String checksum(String text) {
		CRC32 crc = new CRC32();
		crc.update(text.getBytes(StandardCharsets.UTF_8));
		return Long.toHexString(crc.getValue());
	}

	/** Query or form parameters, decoded; names are matched without regard to case. */
	private static Map<String, String> params(String raw) {
		Map<String, String> map = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
		if (raw == null) {
			return map;
		}
		for (String pair : raw.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			try {
				String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
				String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
				if (!map.containsKey(key)) {
					map.put(key, value);
				}
			} catch (IOException | IllegalArgumentException e) {
				// a malformed pair is left out, as a server would
			}
		}
		return map;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	/** A plain picture: a w x h PNG of one colour. */
	static byte[] png(int w, int h, int rgb) {
		byte[] raw = new byte[h * (1 + w * 3)];
		for (int y = 0, i = 0; y < h; y++) {
			raw[i++] = 0;
			for (int x = 0; x < w; x++) {
				raw[i++] = (byte) (rgb >> 16);
				raw[i++] = (byte) (rgb >> 8);
				raw[i++] = (byte) rgb;
			}
		}
		Deflater deflater = new Deflater();
		deflater.setInput(raw);
		deflater.finish();
		ByteArrayOutputStream idat = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		while (!deflater.finished()) {
			idat.write(buffer, 0, deflater.deflate(buffer));
		}
		deflater.end();
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		png.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' }, 0, 8);
		chunk(png, "IHDR", new byte[] { (byte) (w >> 24), (byte) (w >> 16), (byte) (w >> 8), (byte) w, (byte) (h >> 24),
				(byte) (h >> 16), (byte) (h >> 8), (byte) h, 8, 2, 0, 0, 0 });
		chunk(png, "IDAT", idat.toByteArray());
		chunk(png, "IEND", new byte[0]);
		return png.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] body) {
		byte[] name = type.getBytes(StandardCharsets.US_ASCII);
		int n = body.length;
		out.write(new byte[] { (byte) (n >> 24), (byte) (n >> 16), (byte) (n >> 8), (byte) n }, 0, 4);
		out.write(name, 0, 4);
		out.write(body, 0, n);
		CRC32 crc = new CRC32();
		crc.update(name);
		crc.update(body);
		long c = crc.getValue();
		out.write(new byte[] { (byte) (c >> 24), (byte) (c >> 16), (byte) (c >> 8), (byte) c }, 0, 4);
	}

	/** Serves a data folder until stopped: java standin.ServicesStandIn [data folder]. */
	public static void main(String[] args) throws Exception {
		ServicesStandIn standIn = start(new File(args.length > 0 ? args[0] : "stubs/data"));
		System.out.println("stand-in: http proxy on 127.0.0.1:" + standIn.port());
		Thread.currentThread().join();
	}
}
