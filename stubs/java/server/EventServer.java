/*
 * Stand-in for the event platform's server: a small in-memory HTTP server, loaded from stubs/server-data.json,
 * that the app's tests and its start command run on this machine.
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
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Answers the app's {@code POST /app/<name>} calls with JSON. State (event, agenda, users) is seeded from a
 * data file and can be reloaded with {@link #reset()}; per-user state (registrations, bookmarks,
 * reminders, notes, login tokens) lives only in memory, starting from the bookmarks and tokens in the file.
 */
public class EventServer {

    private static final Set<String> TOKEN_ENDPOINTS = Set.of("logout_other_devices", "agenda_register",
            "agenda_cancel", "agenda_bookmark", "agenda_reminder", "take_note",
            "feed_image_upload", "user_profile_file_upload");
    private static final Set<String> PRIVATE_USER_FIELDS = Set.of("otp", "password", "tokens", "notice",
            "bookmarks");
    private static final List<String> ITEM_KEYS = List.of("id", "eventId", "organiserId", "title",
            "startTimeMilli", "endTimeMilli", "registration_limit", "is_waitlist_registration",
            "is_cancel_available", "is_stream", "is_self_hosted", "stream_link", "stream_recording_link");
    private static final byte[] CRLF_CRLF = "\r\n\r\n".getBytes(ISO_8859_1);

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Path dataFile;
    private final Path uploadDir;
    private HttpServer http;
    private ExecutorService executor;

    private final List<JsonObject> agenda = new ArrayList<>();
    private final List<JsonObject> users = new ArrayList<>();
    /** Per user id: live tokens, registrations (agenda id to status), bookmarks, reminders, notes. */
    private final Map<String, Set<String>> tokens = new HashMap<>();
    private final Map<String, Map<String, String>> registrations = new HashMap<>();
    private final Map<String, Set<String>> bookmarks = new HashMap<>();
    private final Map<String, Map<String, String>> reminders = new HashMap<>();
    private final Map<String, Map<String, String>> notes = new HashMap<>();

    /** A parsed request: text fields plus, for multipart bodies, the uploaded file. */
    private static final class Request {
        JsonObject fields = new JsonObject();
        String fileName;
        byte[] fileBytes;

        String s(String key) {
            return str(fields, key);
        }
    }

    public EventServer(Path dataFile) {
        this.dataFile = dataFile;
        try {
            uploadDir = Files.createTempDirectory("uploads");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        reset();
    }

    /** Starts serving on 127.0.0.1; port 0 picks a free port. Returns the actual port. */
    public int start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        executor = Executors.newCachedThreadPool();
        http.setExecutor(executor);
        http.createContext("/", this::serve);
        http.start();
        return http.getAddress().getPort();
    }

    public void stop() {
        if (http != null) {
            http.stop(0);
            executor.shutdownNow();
            http = null;
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /** Reloads event, agenda, users and their stored bookmarks from the data file; forgets other per-user state. */
    public synchronized void reset() {
        JsonObject root;
        try {
            root = new JsonParser().parse(new String(Files.readAllBytes(dataFile), UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        JsonObject event = root.getAsJsonObject("event");
        long now = System.currentTimeMillis();
        agenda.clear();
        for (JsonElement e : root.getAsJsonArray("agenda")) {
            JsonObject a = e.getAsJsonObject();
            if (!a.has("eventId")) a.addProperty("eventId", str(event, "id"));
            if (!a.has("organiserId")) a.addProperty("organiserId", str(event, "organiserId"));
            long start = now + minutes(a, "startsInMinutes") * 60000L;
            a.addProperty("startTimeMilli", String.valueOf(start));
            a.addProperty("endTimeMilli", String.valueOf(start + minutes(a, "lengthMinutes") * 60000L));
            agenda.add(a);
        }
        users.clear();
        tokens.clear();
        bookmarks.clear();
        for (JsonElement e : root.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            Set<String> live = new LinkedHashSet<>();
            if (u.has("tokens")) u.getAsJsonArray("tokens").forEach(t -> live.add(t.getAsString()));
            tokens.put(str(u, "id"), live);
            Set<String> favs = new HashSet<>();
            if (u.has("bookmarks")) u.getAsJsonArray("bookmarks").forEach(b -> favs.add(b.getAsString()));
            bookmarks.put(str(u, "id"), favs);
            users.add(u);
        }
        registrations.clear();
        reminders.clear();
        notes.clear();
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] body = ex.getRequestBody().readAllBytes();
            JsonObject answer = null;
            if ("POST".equals(ex.getRequestMethod()) && path.startsWith("/app/")) {
                answer = handle(path.substring(5), parse(ex.getRequestHeaders().getFirst("Content-Type"), body));
            }
            if (answer == null) {
                ex.sendResponseHeaders(404, -1);
                return;
            }
            byte[] out = gson.toJson(answer).getBytes(UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(200, out.length);
            ex.getResponseBody().write(out);
        } finally {
            ex.close();
        }
    }

    /** Dispatches one request; returns null for an unknown endpoint. */
    private synchronized JsonObject handle(String name, Request r) {
        switch (name) {
            case "otp_login": return otpLogin(r);
            case "forgot_password": return forgotPassword(r);
            case "agenda_list": return agendaList(r, userByToken(r.s("access_token")));
            default: if (!TOKEN_ENDPOINTS.contains(name)) return null;
        }
        String token = r.s("access_token");
        JsonObject user = userByToken(token);
        if (user == null) return main(401, "Please login again", null);
        String uid = str(user, "id");
        switch (name) {
            case "logout_other_devices":
                tokens.get(uid).retainAll(Set.of(token));
                return main(200, "Other sessions ended", null);
            case "take_note": return takeNote(uid, r);
            case "feed_image_upload":
            case "user_profile_file_upload": return upload(r);
            default: break;
        }
        JsonObject item = agendaItem(r.s("agenda_id"));
        if (item == null) return main(404, "Session not found", null);
        switch (name) {
            case "agenda_register": return register(uid, item);
            case "agenda_cancel": return cancel(uid, item);
            case "agenda_bookmark": return bookmark(uid, item, r.s("bookmark"));
            default: return reminder(uid, item, r.s("duration"));
        }
    }

    private JsonObject otpLogin(Request r) {
        String otp = r.s("otp_password");
        JsonObject user = findUser(r.s("otp_id"), "email", "phone");
        if (user == null || otp.isEmpty() || !otp.equals(str(user, "otp"))) return auth("400", "Invalid OTP", null, null);
        Set<String> live = tokens.get(str(user, "id"));
        boolean multiple = !live.isEmpty();
        String token = UUID.randomUUID().toString();
        live.add(token);
        JsonObject data = new JsonObject();
        for (Map.Entry<String, JsonElement> e : user.entrySet()) {
            if (!PRIVATE_USER_FIELDS.contains(e.getKey())) data.add(e.getKey(), e.getValue().deepCopy());
        }
        data.addProperty("accessToken", token);
        data.addProperty("multupleDeviceLoggedIn", multiple ? "YES" : "NO");
        return auth("200", "Login successful", user, data);
    }

    private JsonObject forgotPassword(Request r) {
        String otp = r.s("otp");
        JsonObject user = findUser(r.s("email"), "email");
        if (user == null || otp.isEmpty() || !otp.equals(str(user, "otp"))) return auth("400", "Invalid OTP", null, null);
        if (r.s("is_confirm").equalsIgnoreCase("YES")) return auth("200", "OTP verified", user, null);
        if (r.s("password").isEmpty()) return auth("400", "Password is required", null, null);
        user.addProperty("password", r.s("password"));
        return auth("200", "Password updated", user, null);
    }

    private JsonObject agendaList(Request r, JsonObject user) {
        String uid = user == null ? "" : str(user, "id");
        JsonArray list = new JsonArray();
        for (JsonObject a : agenda) {
            if (!str(a, "eventId").equals(r.s("event_id"))) continue;
            JsonObject o = new JsonObject();
            for (String k : ITEM_KEYS) if (a.has(k)) o.addProperty(k, str(a, k));
            String id = str(a, "id");
            String reg = registrations.getOrDefault(uid, Map.of()).get(id);
            String duration = reminders.getOrDefault(uid, Map.of()).get(id);
            o.addProperty("is_attendee_registration", reg != null ? "1" : "0");
            o.addProperty("is_registered", reg != null ? "YES" : "NO");
            o.addProperty("registration_status", reg != null ? reg : "NA");
            o.addProperty("isFav", bookmarks.getOrDefault(uid, Set.of()).contains(id) ? "YES" : "NO");
            o.addProperty("reminder", duration != null ? "YES" : "NO");
            o.addProperty("duration", duration != null ? duration : "");
            list.add(o);
        }
        JsonObject data = new JsonObject();
        data.add("agenda", list);
        return main(200, "", data);
    }

    private JsonObject register(String uid, JsonObject item) {
        Map<String, String> regs = registrations.computeIfAbsent(uid, k -> new HashMap<>());
        String id = str(item, "id");
        String limit = str(item, "registration_limit");
        if (isActive(regs.get(id))) return main(400, "Already registered", null);
        String status;
        String message;
        if ("1".equals(str(item, "needs_approval"))) {
            status = "PENDING";
            message = "Registration request sent";
        } else if (!limit.isEmpty() && Integer.parseInt(limit) <= 0) {
            status = "REJECTED";
            message = "No seats left";
        } else {
            status = "ACCEPTED";
            message = "Registration confirmed";
            if (!limit.isEmpty()) item.addProperty("registration_limit", String.valueOf(Integer.parseInt(limit) - 1));
        }
        regs.put(id, status);
        return main(200, message, data("status", status));
    }

    private JsonObject cancel(String uid, JsonObject item) {
        Map<String, String> regs = registrations.computeIfAbsent(uid, k -> new HashMap<>());
        String id = str(item, "id");
        String limit = str(item, "registration_limit");
        String current = regs.get(id);
        if (!isActive(current)) return main(400, "Not registered", data("message", "Not registered"));
        regs.remove(id);
        if ("ACCEPTED".equals(current) && !limit.isEmpty()) {
            item.addProperty("registration_limit", String.valueOf(Integer.parseInt(limit) + 1));
        }
        return main(200, "", data("message", "Registration cancelled"));
    }

    private JsonObject bookmark(String uid, JsonObject item, String bookmark) {
        Set<String> favs = bookmarks.computeIfAbsent(uid, k -> new HashSet<>());
        boolean add = bookmark.equalsIgnoreCase("YES");
        if (add) favs.add(str(item, "id"));
        else favs.remove(str(item, "id"));
        return main(200, add ? "Added to favourites" : "Removed from favourites", data("isFav", add ? "YES" : "NO"));
    }

    private JsonObject reminder(String uid, JsonObject item, String duration) {
        Map<String, String> mine = reminders.computeIfAbsent(uid, k -> new HashMap<>());
        boolean clear = duration.equalsIgnoreCase("NO");
        if (clear) mine.remove(str(item, "id"));
        else mine.put(str(item, "id"), duration);
        return main(200, clear ? "Reminder removed" : "Reminder set", data("reminder", clear ? "NO" : "YES"));
    }

    private JsonObject takeNote(String uid, Request r) {
        if (r.s("note").isEmpty()) return main(400, "Note is empty", null);
        notes.computeIfAbsent(uid, k -> new HashMap<>()).put(r.s("note_type") + ":" + r.s("noted_id"), r.s("note"));
        return main(200, "Note saved", null);
    }

    private JsonObject upload(Request r) {
        if (r.fileBytes == null || r.fileBytes.length == 0) return main(400, "No file", null);
        String original = r.fileName.substring(Math.max(r.fileName.lastIndexOf('/'), r.fileName.lastIndexOf('\\')) + 1);
        String name = r.s("type").toLowerCase(Locale.ROOT) + "_" + System.currentTimeMillis() + "_" + original;
        try {
            Files.write(uploadDir.resolve(name), r.fileBytes);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return main(200, "Uploaded", data("name", name));
    }

    // ---- helpers -------------------------------------------------------------------------

    private static boolean isActive(String status) {
        return "PENDING".equals(status) || "ACCEPTED".equals(status);
    }

    private JsonObject userByToken(String token) {
        for (JsonObject u : users) {
            if (!token.isEmpty() && tokens.get(str(u, "id")).contains(token)) return u;
        }
        return null;
    }

    private JsonObject findUser(String value, String... keys) {
        if (value.isEmpty()) return null;
        for (JsonObject u : users) {
            for (String k : keys) if (value.equals(str(u, k))) return u;
        }
        return null;
    }

    private JsonObject agendaItem(String id) {
        for (JsonObject a : agenda) if (str(a, "id").equals(id)) return a;
        return null;
    }

    /** A string field of a JSON object, "" when absent or null. */
    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        if (e == null || e.isJsonNull()) return "";
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static long minutes(JsonObject o, String key) {
        return o.has(key) ? o.get(key).getAsLong() : 0;
    }

    /** The "Main" response shape: numeric status, message, optional data. */
    private static JsonObject main(int status, String message, JsonObject data) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("message", message);
        if (data != null) o.add("data", data);
        return o;
    }

    /** The "Auth" response shape: string status, plus the user's notice fields when given a user that has one. */
    private static JsonObject auth(String status, String message, JsonObject user, JsonObject data) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("message", message);
        JsonElement notice = user == null ? null : user.get("notice");
        if (notice != null && notice.isJsonObject()) {
            JsonObject n = notice.getAsJsonObject();
            o.addProperty("message", str(n, "message"));
            for (String k : List.of("flag", "title", "link", "buttonTitle")) o.addProperty(k, str(n, k));
        }
        if (data != null) o.add("data", data);
        return o;
    }

    private static JsonObject data(String key, String value) {
        JsonObject o = new JsonObject();
        o.addProperty(key, value);
        return o;
    }

    private static Request parse(String contentType, byte[] body) {
        Request r = new Request();
        if (contentType != null && contentType.toLowerCase(Locale.ROOT).startsWith("multipart/form-data")) {
            parseMultipart(r, contentType, body);
        } else if (body.length > 0) {
            JsonElement e = new JsonParser().parse(new String(body, UTF_8));
            if (e.isJsonObject()) r.fields = e.getAsJsonObject();
        }
        return r;
    }

    /** Splits a multipart/form-data body into text fields and the "files" part, working on bytes. */
    private static void parseMultipart(Request r, String contentType, byte[] body) {
        String boundary = contentType.substring(contentType.toLowerCase(Locale.ROOT).indexOf("boundary=") + 9);
        boundary = boundary.split(";")[0].trim().replace("\"", "");
        byte[] first = ("--" + boundary).getBytes(ISO_8859_1);
        byte[] delim = ("\r\n--" + boundary).getBytes(ISO_8859_1);
        int pos = indexOf(body, first, 0);
        if (pos < 0) return;
        int start = pos + first.length;
        while (start + 1 < body.length && !(body[start] == '-' && body[start + 1] == '-')) {
            int next = indexOf(body, delim, start);
            if (next < 0) break;
            int headerEnd = indexOf(body, CRLF_CRLF, start);
            if (headerEnd >= 0 && headerEnd < next) {
                String headers = new String(body, start, headerEnd - start, UTF_8);
                byte[] content = Arrays.copyOfRange(body, headerEnd + 4, next);
                String name = param(headers, "name");
                String fileName = param(headers, "filename");
                if (fileName != null) {
                    if ("files".equals(name)) {
                        r.fileName = fileName;
                        r.fileBytes = content;
                    }
                } else if (name != null) {
                    r.fields.addProperty(name, new String(content, UTF_8));
                }
            }
            start = next + delim.length;
        }
    }

    private static String param(String headers, String key) {
        Matcher m = Pattern.compile("(?i)(?:^|[;\\s])" + key + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) if (data[i + j] != pattern[j]) continue outer;
            return i;
        }
        return -1;
    }

    /** Usage: EventServer [port (default 8080)] [data file (default stubs/server-data.json)]. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        Path data = Paths.get(args.length > 1 ? args[1] : "stubs/server-data.json");
        EventServer server = new EventServer(data);
        server.start(port);
        System.out.println(server.baseUrl());
    }
}
