package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Stands in for the app's backend, which can't be had here: a small HTTP server on 127.0.0.1. It
 * loads events, categories and picks from events.json beside it and keeps users, going and like
 * marks, tokens, shares and quiz answers in memory. Every answer is computed from that data and
 * the request. Paths are the app's Constants URLs after the server root.
 */
public class BackendServer {

    public static final String API = "_ah/api/napoleon/v1/";
    private static final String DATA_FILE = "stubs/backend/events.json";
    private static final String DATE_FORMAT = "EEE MMM dd HH:mm:ss yyyy";

    private final List<JsonObject> mEvents = new ArrayList<>();
    private final JsonArray mCategories;
    private final JsonArray mPicks;

    /** Users by their sign-in id (u_id). */
    private final Map<String, JsonObject> mUsers = new LinkedHashMap<>();
    /** For each server user id, the event ids marked going and liked. */
    private final Map<String, Set<String>> mGoings = new HashMap<>();
    private final Map<String, Set<String>> mLikes = new HashMap<>();
    private final List<String> mTokens = new ArrayList<>();
    private final List<String[]> mShares = new ArrayList<>();
    private final List<String[]> mQuizAnswers = new ArrayList<>();

    private static BackendServer sShared;

    private HttpServer mServer;
    private int mPort;

    /**
     * The one server of this run, started on a free port at the first call.
     */
    public static synchronized BackendServer shared() throws IOException {
        if (sShared == null) {
            sShared = new BackendServer();
            sShared.start(0);
        }
        return sShared;
    }

    public BackendServer() throws IOException {
        String text = new String(Files.readAllBytes(Paths.get(DATA_FILE)), StandardCharsets.UTF_8);
        JsonObject data = new JsonParser().parse(text).getAsJsonObject();
        for (JsonElement event : data.getAsJsonArray("events")) {
            mEvents.add(event.getAsJsonObject());
        }
        mCategories = data.getAsJsonArray("categories");
        mPicks = data.getAsJsonArray("picks");
    }

    /**
     * Listens on the given port of 127.0.0.1 (0: any free port) and returns the server root, such
     * as http://127.0.0.1:40123/.
     */
    public synchronized String start(int port) throws IOException {
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        mServer.createContext("/", this::handle);
        mServer.start();
        mPort = mServer.getAddress().getPort();
        return root();
    }

    public synchronized void stop() {
        if (mServer != null) {
            mServer.stop(0);
            mServer = null;
        }
    }

    public String root() {
        return "http://127.0.0.1:" + mPort + "/";
    }

    public int port() {
        return mPort;
    }

    public synchronized List<String> tokens() {
        return new ArrayList<>(mTokens);
    }

    /** Each report as {user, link}. */
    public synchronized List<String[]> shares() {
        return new ArrayList<>(mShares);
    }

    /** Each answer as {question_id, answer, address}. */
    public synchronized List<String[]> quizAnswers() {
        return new ArrayList<>(mQuizAnswers);
    }

    public synchronized Set<String> goings(String serverUserId) {
        return new LinkedHashSet<>(marks(mGoings, serverUserId));
    }

    public synchronized Set<String> likes(String serverUserId) {
        return new LinkedHashSet<>(marks(mLikes, serverUserId));
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        JsonObject body = null;
        if ("POST".equals(exchange.getRequestMethod())) {
            body = new JsonParser().parse(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
        JsonObject answer = null;
        if (path.startsWith(API)) {
            synchronized (this) {
                answer = answer(path.substring(API.length()), query, body);
            }
        }
        byte[] bytes = answer == null ? new byte[0] : answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(answer == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JsonObject answer(String call, Map<String, String> query, JsonObject body) {
        if (call.equals("events/")) {
            return page(current(null), query, "events", true);
        } else if (call.equals("search_events/")) {
            return page(current(query.get("query")), query, "results", true);
        } else if (call.startsWith("event_details/")) {
            JsonObject event = find(call.substring("event_details/".length()));
            return event != null ? event : error("no such event");
        } else if (call.equals("explore/")) {
            JsonObject res = new JsonObject();
            res.add("categories", mCategories);
            return res;
        } else if (call.equals("picks/")) {
            JsonArray picks = new JsonArray();
            for (JsonElement pick : mPicks) {
                JsonObject copy = pick.getAsJsonObject().deepCopy();
                copy.addProperty("event_url", root() + copy.get("event_url").getAsString());
                picks.add(copy);
            }
            JsonObject res = new JsonObject();
            res.add("picks", picks);
            return res;
        } else if (call.equals("login")) {
            return login(text(body, "u_id"));
        } else if (call.equals("create_user")) {
            return createUser(body);
        } else if (call.equals("go_event")) {
            return mark(mGoings, body, "go");
        } else if (call.equals("like_event")) {
            return mark(mLikes, body, "like");
        } else if (call.equals("user_events")) {
            return userEvents(query);
        } else if (call.equals("android_token_save")) {
            mTokens.add(text(body, "token"));
            return status("saved");
        } else if (call.equals("increment_share")) {
            mShares.add(new String[]{text(body, "user"), text(body, "link")});
            return new JsonObject();
        } else if (call.equals("save_quiz_answer")) {
            String[] answer = {text(body, "question_id"), text(body, "answer"), text(body, "address")};
            for (String field : answer) {
                if (field == null || field.trim().isEmpty()) {
                    return error("question_id, answer and address are all required");
                }
            }
            mQuizAnswers.add(answer);
            return status("success");
        }
        return null;
    }

    /**
     * Events that have not expired, in file order; with a query, only those whose name,
     * description, location or tags hold it, ignoring case.
     */
    private List<JsonObject> current(String query) {
        Date now = new Date();
        List<JsonObject> res = new ArrayList<>();
        for (JsonObject event : mEvents) {
            if (!parseDate(text(event, "event_expiration")).after(now)) {
                continue;
            }
            if (query == null || matches(event, query.toLowerCase(Locale.ROOT))) {
                res.add(event);
            }
        }
        return res;
    }

    private static boolean matches(JsonObject event, String query) {
        StringBuilder text = new StringBuilder();
        text.append(text(event, "name")).append('\n').append(text(event, "event_description"))
                .append('\n').append(text(event, "event_location"));
        if (event.has("event_tags")) {
            for (JsonElement tag : event.getAsJsonArray("event_tags")) {
                text.append('\n').append(tag.getAsString());
            }
        }
        return text.toString().toLowerCase(Locale.ROOT).contains(query);
    }

    /**
     * size items from the one with id next_id on (from the first without it); next_id names the
     * first item of the following page and is sent only when there is one; on the last page it is
     * left out, or "" with nextIdOnlyWhenNext false.
     */
    private static JsonObject page(List<JsonObject> items, Map<String, String> query, String key, boolean nextIdOnlyWhenNext) {
        int size = Integer.parseInt(query.get("size"));
        int from = 0;
        String nextId = query.get("next_id");
        if (nextId != null) {
            while (from < items.size() && !text(items.get(from), "id_").equals(nextId)) {
                from++;
            }
        }
        int to = Math.min(items.size(), from + size);
        JsonArray list = new JsonArray();
        for (JsonObject item : items.subList(from, to)) {
            list.add(item);
        }
        JsonObject res = new JsonObject();
        res.add(key, list);
        res.addProperty("has_next", to < items.size());
        if (to < items.size()) {
            res.addProperty("next_id", text(items.get(to), "id_"));
        } else if (!nextIdOnlyWhenNext) {
            res.addProperty("next_id", "");
        }
        return res;
    }

    private JsonObject login(String uId) {
        JsonObject user = uId == null ? null : mUsers.get(uId);
        JsonObject res = new JsonObject();
        if (user == null) {
            res.addProperty("success", false);
            return res;
        }
        res.addProperty("success", true);
        for (String field : new String[]{"u_id", "id", "email", "name", "gender"}) {
            res.addProperty(field, text(user, field));
        }
        return res;
    }

    private JsonObject createUser(JsonObject body) {
        String uId = text(body, "u_id");
        if (uId == null || uId.isEmpty()) {
            return error("u_id is required");
        }
        JsonObject user = body.deepCopy();
        user.addProperty("id", "u" + (mUsers.size() + 1));
        mUsers.put(uId, user);
        JsonObject res = new JsonObject();
        res.addProperty("id", text(user, "id"));
        return res;
    }

    private JsonObject mark(Map<String, Set<String>> marks, JsonObject body, String flag) {
        String userId = text(body, "user_id");
        String eventId = text(body, "event_id");
        if (!knownServerId(userId)) {
            return error("unknown user");
        }
        if (find(eventId) == null) {
            return error("unknown event");
        }
        if (body.get(flag).getAsBoolean()) {
            marks(marks, userId).add(eventId);
        } else {
            marks(marks, userId).remove(eventId);
        }
        return status("saved");
    }

    /**
     * One page of the user's marked events; next_id is always there, "" on the last page.
     */
    private JsonObject userEvents(Map<String, String> query) {
        String userId = query.get("user_id");
        Set<String> marked = new LinkedHashSet<>(marks(mLikes, userId));
        marked.addAll(marks(mGoings, userId));
        List<JsonObject> items = new ArrayList<>();
        for (String id : marked) {
            JsonObject item = new JsonObject();
            item.addProperty("id_", id);
            items.add(item);
        }
        JsonObject res = page(items, query, "page", false);
        JsonArray likes = new JsonArray();
        JsonArray goings = new JsonArray();
        for (JsonElement item : res.remove("page").getAsJsonArray()) {
            String id = text(item.getAsJsonObject(), "id_");
            if (marks(mLikes, userId).contains(id)) likes.add(id);
            if (marks(mGoings, userId).contains(id)) goings.add(id);
        }
        res.add("likes", likes);
        res.add("goings", goings);
        return res;
    }

    private boolean knownServerId(String serverId) {
        for (JsonObject user : mUsers.values()) {
            if (text(user, "id").equals(serverId)) {
                return true;
            }
        }
        return false;
    }

    private static Set<String> marks(Map<String, Set<String>> marks, String userId) {
        Set<String> set = marks.get(userId);
        if (set == null) {
            set = new LinkedHashSet<>();
            marks.put(userId, set);
        }
        return set;
    }

    private JsonObject find(String id) {
        for (JsonObject event : mEvents) {
            if (text(event, "id_").equals(id)) {
                return event;
            }
        }
        return null;
    }

    private static JsonObject status(String status) {
        JsonObject res = new JsonObject();
        res.addProperty("status", status);
        return res;
    }

    private static JsonObject error(String message) {
        JsonObject res = new JsonObject();
        res.addProperty("error", message);
        return res;
    }

    private static String text(JsonObject object, String key) {
        if (object == null || !object.has(key) || object.get(key).isJsonNull()) {
            return null;
        }
        return object.get(key).getAsString();
    }

    private static Date parseDate(String text) {
        try {
            return new SimpleDateFormat(DATE_FORMAT, Locale.ENGLISH).parse(text);
        } catch (ParseException e) {
            throw new IllegalStateException("bad date in " + DATA_FILE + ": " + text, e);
        }
    }

    private static Map<String, String> parseQuery(String rawQuery) throws IOException {
        Map<String, String> res = new HashMap<>();
        if (rawQuery == null) {
            return res;
        }
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                res.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return res;
    }
}
