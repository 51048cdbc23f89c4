// Stand-in for the event backend (https://events.example/conf/v1/main/...): a small HTTP server that answers the app's calls from data.json plus what the app sends it.
package com.torbevo.stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;
import java.util.stream.Collectors;
import javax.imageio.ImageIO;

/**
 * Serves every call of the app under /conf/v1/main/ (the app's scheme://host is rewritten to this server) and small
 * generated files under any path holding /files/. Start with {@link #start(int)} or {@link #main(String[])}.
 */
public class BackendServer {
    private static final Gson GSON = new Gson();
    private static final String PREFIX = "/conf/v1/main";

    private final JsonObject data;
    private final String base;
    private final Map<String, Function<Req, Object>> routes = new HashMap<>();
    // What the app sends, kept in memory. Keys of the per-user maps are "event|attendee".
    private final Map<String, String> logins = new ConcurrentHashMap<>();
    private final Map<String, Set<String>> liked = new ConcurrentHashMap<>();
    private final Map<String, Map<String, JsonObject>> notes = new ConcurrentHashMap<>();
    private final Map<String, Map<String, String>> sessionNotes = new ConcurrentHashMap<>();
    private final List<JsonObject> meetings = new ArrayList<>();
    private final List<JsonObject> messages = new ArrayList<>();
    private final List<JsonObject> contacts = new ArrayList<>();
    private final List<JsonObject> friends = new ArrayList<>();
    private final List<JsonObject> activities = new ArrayList<>();
    private final Map<String, JsonObject> board = new ConcurrentHashMap<>();
    private final List<JsonObject> photos = new ArrayList<>();
    private final Map<String, Map<String, String>> gameAnswers = new ConcurrentHashMap<>();
    private final Map<String, Long> gameStarts = new ConcurrentHashMap<>();
    private final Set<String> alertsRead = ConcurrentHashMap.newKeySet();
    private final List<JsonObject> alertRegistrations = new ArrayList<>();
    private final List<JsonObject> reports = new ArrayList<>();
    private final List<JsonObject> scans = new ArrayList<>();
    private final Map<String, byte[]> uploads = new ConcurrentHashMap<>();
    private int seq = 1000;

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.getInteger("torbevo.backend.port", 8089));
        System.out.println("Event backend stand-in on http://127.0.0.1:" + server.getAddress().getPort() + PREFIX + "/");
    }

    /** Starts the server on 127.0.0.1:port (0 = any free port) and returns it; stop it with server.stop(0). */
    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        BackendServer backend = new BackendServer("http://127.0.0.1:" + server.getAddress().getPort());
        server.createContext("/", backend::handle);
        server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool(task -> {
            Thread t = new Thread(task, "backend-stand-in");
            t.setDaemon(true);
            return t;
        }));
        server.start();
        return server;
    }

    BackendServer(String base) throws IOException {
        this.base = base;
        String text;
        try (InputStream in = BackendServer.class.getResourceAsStream("data.json")) {
            Path file = Paths.get("stubs/server/data.json");
            text = in != null ? new String(in.readAllBytes(), StandardCharsets.UTF_8) : Files.readString(file);
        }
        data = new JsonParser().parse(text.replace("{base}", base)).getAsJsonObject();
        for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("events").entrySet()) {
            JsonObject ev = e.getValue().getAsJsonObject();
            for (JsonElement b : ev.getAsJsonArray("message_board")) board.put(s(b, "id"), b.getAsJsonObject());
            for (JsonElement p : ev.getAsJsonArray("photos"))
                photos.add(photo(e.getKey(), s(p, "id"), s(p, "attendee_id"), s(p, "caption"), "files/" + s(p, "file"), s(p, "created"), "1"));
            for (JsonElement p : ev.getAsJsonArray("posts"))
                activities.add(activity(e.getKey(), "status", null, s(p, "attendee_id"), s(p, "status"), "", "", "", s(p, "created")));
            for (JsonElement m : ev.getAsJsonArray("messages")) {
                JsonObject msg = m.getAsJsonObject().deepCopy();
                msg.addProperty("event", e.getKey());
                msg.addProperty("message_id", String.valueOf(++seq));
                msg.addProperty("thread_id", msg.get("message_id").getAsString());
                msg.addProperty("is_unread", "1");
                messages.add(msg);
            }
        }
        routes();
    }

    // ---------------------------------------------------------------- requests

    /** One request: its endpoint name, merged params (query, form, JSON body), raw JSON body, cookie user and event. */
    static class Req {
        String name, event, me;
        Map<String, String> p = new HashMap<>();
        JsonElement json;
        byte[] file;
        String fileName = "upload.jpg";

        String p(String k) { return p.getOrDefault(k, ""); }
    }

    /** Sent back as a non-2xx FailureBody. */
    static class Fail extends RuntimeException {
        final int code; final JsonObject body;
        Fail(int code, String status, String description) {
            super(description); this.code = code; body = o("status", status, "description", description);
        }
    }

    private void handle(HttpExchange x) throws IOException {
        try {
            String path = x.getRequestURI().getRawPath();
            int files = path.indexOf("/files/");
            if (files >= 0) { file(x, path.substring(files + 7)); return; }
            if (!path.startsWith(PREFIX)) { send(x, 404, "application/json", o("status", "0", "description", "Not found").toString()); return; }
            Req r = parse(x, path.substring(PREFIX.length()));
            Function<Req, Object> route = routes.get(r.name);
            if (route == null) throw new Fail(404, "0", "Unknown call " + r.name);
            Object out;
            synchronized (this) { out = route.apply(r); }
            if (out instanceof String) send(x, 200, "text/plain; charset=utf-8", (String) out);
            else send(x, 200, "application/json; charset=utf-8", GSON.toJson(out));
        } catch (Fail f) {
            send(x, f.code, "application/json; charset=utf-8", f.body.toString());
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(x, 500, "application/json; charset=utf-8", o("status", "0", "description", String.valueOf(e)).toString());
        }
    }

    private Req parse(HttpExchange x, String rest) throws IOException {
        Req r = new Req();
        // "/login.php", "/gamelist.php?", and LoadMoreAPI's "messages&format=json" (no slash) all name the call.
        String name = rest.replaceFirst("^/", "");
        name = name.split("[&?]")[0];
        r.name = name.endsWith(".php") ? name.substring(0, name.length() - 4) : name;
        String query = x.getRequestURI().getRawQuery();
        if (query == null && rest.contains("&")) query = rest.substring(rest.indexOf('&') + 1);
        form(query, r.p);
        String keyword = query == null ? null : java.util.Arrays.stream(query.split("&"))
                .filter(kv -> kv.startsWith("keyword=")).map(kv -> kv.substring(8)).findFirst().orElse(null);
        // EventListAPI encodes the keyword with URLEncoder.encode(code, "UTF-16").
        if (keyword != null) try { r.p.put("keyword", URLDecoder.decode(keyword, "UTF-16")); } catch (IllegalArgumentException ignored) { }
        byte[] body = x.getRequestBody().readAllBytes();
        String type = String.valueOf(x.getRequestHeaders().getFirst("Content-Type"));
        if (type.startsWith("multipart/")) {
            multipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), r);
        } else if (body.length > 0) {
            String text = new String(body, StandardCharsets.UTF_8).trim();
            if (text.startsWith("{") || text.startsWith("[")) {
                r.json = new JsonParser().parse(text);
                if (r.json.isJsonObject())
                    for (Map.Entry<String, JsonElement> e : r.json.getAsJsonObject().entrySet())
                        if (e.getValue().isJsonPrimitive()) r.p.put(e.getKey(), e.getValue().getAsString());
            } else form(text, r.p);
        }
        Map<String, String> cookie = new HashMap<>();
        String header = x.getRequestHeaders().getFirst("Cookie");
        if (header != null) for (String kv : header.split(";"))
            if (kv.contains("=")) cookie.put(kv.substring(0, kv.indexOf('=')).trim(), kv.substring(kv.indexOf('=') + 1).trim());
        String me = cookie.get("attendee_id");
        r.me = me == null || me.isEmpty() || me.equals("null") ? (r.p("logged_in_user").isEmpty() ? null : r.p("logged_in_user")) : me;
        r.event = !r.p("event_id").isEmpty() ? r.p("event_id") : cookie.getOrDefault("event_id", "");
        if (r.event.isEmpty()) r.event = data.getAsJsonObject("events").keySet().iterator().next();
        return r;
    }

    private static void form(String text, Map<String, String> into) {
        if (text == null) return;
        for (String kv : text.split("&")) {
            if (kv.isEmpty()) continue;
            int eq = kv.indexOf('=');
            String k = eq < 0 ? kv : kv.substring(0, eq), v = eq < 0 ? "" : kv.substring(eq + 1);
            try { v = URLDecoder.decode(v, "UTF-8"); } catch (IllegalArgumentException | IOException ignored) { }
            into.put(k, v);
        }
    }

    /** Takes the first part with a filename as the upload (whatever its field name); other parts become params. */
    private static void multipart(byte[] body, String boundary, Req r) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String head = part.substring(0, split);
            String content = part.substring(split + 4).replaceFirst("\r\n$", "");
            java.util.regex.Matcher n = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            java.util.regex.Matcher f = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            if (f.find()) {
                if (r.file == null) { r.file = content.getBytes(StandardCharsets.ISO_8859_1); r.fileName = f.group(1); }
            } else if (n.find()) {
                r.p.put(n.group(1), new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    private static void send(HttpExchange x, int code, String type, String body) throws IOException {
        send(x, code, type, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange x, int code, String type, byte[] body) throws IOException {
        x.getResponseHeaders().set("Content-Type", type);
        x.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = x.getResponseBody()) { out.write(body); }
    }

    /** Uploaded files as sent; any other name gets a small generated file of its extension. */
    private void file(HttpExchange x, String name) throws IOException {
        x.getRequestBody().readAllBytes();
        byte[] up = uploads.get(name);
        if (up != null) { send(x, 200, "image/jpeg", up); return; }
        String ext = name.contains(".") ? name.substring(name.lastIndexOf('.') + 1).toLowerCase() : "";
        if (ext.matches("png|jpg|jpeg|gif")) {
            BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            Color c = new Color(name.hashCode() | 0x404040);
            for (int i = 0; i < 64; i++) for (int j = 0; j < 64; j++) img.setRGB(i, j, (i / 16 + j / 16) % 2 == 0 ? c.getRGB() : c.darker().getRGB());
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, ext.equals("png") || ext.equals("gif") ? "png" : "jpg", out);
            send(x, 200, ext.equals("png") || ext.equals("gif") ? "image/png" : "image/jpeg", out.toByteArray());
        } else if (ext.equals("pdf")) {
            send(x, 200, "application/pdf", ("%PDF-1.4\n1 0 obj<</Type/Catalog/Pages 2 0 R>>endobj 2 0 obj<</Type/Pages/Kids[3 0 R]/Count 1>>endobj "
                    + "3 0 obj<</Type/Page/Parent 2 0 R/MediaBox[0 0 200 100]>>endobj\ntrailer<</Root 1 0 R>>\n%%EOF\n% " + name + "\n").getBytes(StandardCharsets.US_ASCII));
        } else if (ext.matches("html?|")) {
            send(x, 200, "text/html; charset=utf-8", "<html><body><h1>" + name + "</h1></body></html>");
        } else {
            send(x, 200, "application/octet-stream", ("Document " + name + "\n").getBytes(StandardCharsets.UTF_8));
        }
    }

    // ---------------------------------------------------------------- helpers

    static JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], j(kv[i + 1]));
        return o;
    }

    static JsonElement j(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof Number) return new JsonPrimitive((Number) v);
        if (v instanceof Collection) { JsonArray a = new JsonArray(); for (Object e : (Collection<?>) v) a.add(j(e)); return a; }
        return new JsonPrimitive(String.valueOf(v));
    }

    static String s(JsonElement o, String k) {
        JsonElement v = o.getAsJsonObject().get(k);
        return v == null || v.isJsonNull() ? "" : v.isJsonPrimitive() ? v.getAsString() : v.toString();
    }

    static List<String> strings(JsonElement o, String k) {
        List<String> out = new ArrayList<>();
        JsonElement v = o.getAsJsonObject().get(k);
        if (v != null && v.isJsonArray()) for (JsonElement e : v.getAsJsonArray()) out.add(e.getAsString());
        return out;
    }

    static List<JsonObject> objects(JsonElement a) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : a.getAsJsonArray()) out.add(e.getAsJsonObject());
        return out;
    }

    static Object envelope(Object list, String version) { return o("data", list, "version", version); }

    static String now() {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date());
    }

    private String id() { return String.valueOf(++seq); }

    private JsonObject ev(Req r) {
        JsonElement ev = data.getAsJsonObject("events").get(r.event);
        if (ev == null) throw new Fail(404, "0", "Unknown event " + r.event);
        return ev.getAsJsonObject();
    }

    private String me(Req r) {
        if (r.me == null) throw new Fail(401, "0", "Please log in first");
        return r.me;
    }

    private String user(Req r) { return r.event + "|" + me(r); }

    private JsonObject person(String id) {
        for (JsonObject p : objects(data.get("people"))) if (s(p, "attendee_id").equals(id)) return p;
        for (JsonObject e : objects(jsonValues(data.getAsJsonObject("events"))))
            for (JsonObject sp : objects(e.get("speakers"))) if (s(sp, "attendee_id").equals(id)) return sp;
        return null;
    }

    private static JsonArray jsonValues(JsonObject o) {
        JsonArray a = new JsonArray();
        o.entrySet().forEach(e -> a.add(e.getValue()));
        return a;
    }

    private String fullName(String id) {
        JsonObject p = person(id);
        return p == null ? "Admin" : (s(p, "first_name") + " " + s(p, "last_name")).trim();
    }

    private String image(String id) {
        JsonObject p = person(id);
        return p == null ? "" : p.has("image") ? s(p, "image") : "/files/attendee_" + id + ".png";
    }

    /** Who someone is, as the lists of likers, commenters, leaders and message senders show them ("Admin" for attendee 0). */
    private JsonObject who(String id) {
        JsonObject p = person(id);
        return o("attendee_id", id, "first_name", p == null ? "Admin" : s(p, "first_name"), "last_name", p == null ? "" : s(p, "last_name"),
                "title", p == null ? "" : s(p, "title"), "company", p == null ? "" : s(p, "company"), "email", p == null ? "" : s(p, "email"),
                "image", image(id), "attendeeName", fullName(id));
    }

    private JsonObject link(String id, String name, String fileOrUrl, String type, String order, String typeName, String sessionId) {
        String url = fileOrUrl.startsWith("http") ? fileOrUrl : base + "/files/" + fileOrUrl;
        String ext = url.contains("?") ? "" : url.substring(url.lastIndexOf('.') + 1);
        return o("id", id, "type", type, "name", name, "order", order, "doctype", ext, "url", url, "img_url", "",
                "typeName", typeName, "Interactive", "n", "session_id", sessionId, "login_required", "n", "section", type);
    }

    /** Version of a piece of data: a hash of what the matching call hands out. */
    private String version(Req r, String key) {
        JsonObject ev = ev(r);
        Object part;
        switch (key) {
            case "custommenu": case "menu": part = data.get("menu"); break;
            case "language": part = data.get("locale"); break;
            case "track": part = ev.get("tracks"); break;
            case "Ads": part = ev.get("ads"); break;
            case "map": part = ev.get("maps"); break;
            case "livefeed": part = ev.get("live"); break;
            case "matches": part = ev.get("interests"); break;
            case "newsfeed": part = ev.get("posts"); break;
            case "sponsor": part = sponsors(r); break;
            case "exhibitor": part = exhibitors(r); break;
            case "attendee": part = attendees(r); break;
            case "speaker": part = speakers(r); break;
            case "schedule": part = sessions(r); break;
            case "event": part = eventOut(ev); break;
            default: part = ev.get(key);
        }
        return Integer.toHexString(GSON.toJson(part).hashCode());
    }

    // ---------------------------------------------------------------- data views

    private JsonObject eventOut(JsonObject ev) {
        JsonObject out = data.getAsJsonObject("event_defaults").deepCopy();
        ev.getAsJsonObject("event").entrySet().forEach(e -> out.add(e.getKey(), e.getValue()));
        String id = s(out, "event_id");
        for (Map.Entry<String, JsonElement> e : out.entrySet())
            if (e.getValue().isJsonPrimitive()) out.addProperty(e.getKey(), e.getValue().getAsString().replace("{event_id}", id));
        return out;
    }

    private JsonObject attendeeOut(JsonObject p, String event) {
        String id = s(p, "attendee_id");
        JsonObject a = new JsonObject();
        for (String k : new String[]{"attendee_id", "first_name", "last_name", "company", "bio", "email", "primary_phone", "secondary_phone",
                "linkedin", "type", "title", "hide_attendee", "twitter_id", "enable_messaging", "website", "group_name", "intrests",
                "enable_contacts", "keywords", "enable_match", "hide_contact_info"}) a.addProperty(k, s(p, k));
        a.addProperty("image", image(id));
        a.addProperty("large_image", p.has("large_image") ? s(p, "large_image") : "/files/attendee_" + id + "_large.png");
        a.addProperty("resource_type", "attendee");
        a.add("sessions", j(new ArrayList<>(liked.getOrDefault(event + "|" + id, Set.of()))));
        a.add("group_names_array", j(List.of(s(p, "group_name"))));
        return a;
    }

    private List<JsonObject> attendees(Req r) {
        return objects(data.get("people")).stream().filter(p -> strings(p, "events").contains(r.event))
                .map(p -> attendeeOut(p, r.event)).collect(Collectors.toList());
    }

    private List<JsonObject> speakers(Req r) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject sp : objects(ev(r).get("speakers"))) {
            String id = s(sp, "attendee_id");
            List<String> sessions = objects(ev(r).get("sessions")).stream().filter(x -> strings(x, "speaker_id").contains(id))
                    .map(x -> s(x, "session_id")).collect(Collectors.toList());
            out.add(o("attendee_id", id, "first_name", s(sp, "first_name"), "last_name", s(sp, "last_name"), "image", "/files/speaker_" + id + ".png",
                    "large_image", "/files/speaker_" + id + "_large.png", "title", s(sp, "title"), "company", s(sp, "company"),
                    "summary", s(sp, "bio"), "speaker_bio", s(sp, "bio"), "bio", s(sp, "bio"), "linkedin", "", "twitter_id", "", "website", "",
                    "speaker_type", s(sp, "speaker_type"), "sessions", sessions, "keywords", "", "email", s(sp, "email"), "primary_phone", "",
                    "secondary_phone", "", "hide_contact_info", "n", "enable_contacts", "y", "enable_messaging", "y", "intrests", "",
                    "speakerlinks", List.of(link("s" + id, s(sp, "first_name") + " " + s(sp, "last_name") + " - Bio", "bio_" + id + ".pdf", "speaker", "1",
                            s(sp, "first_name") + " " + s(sp, "last_name"), ""))));
        }
        return out;
    }

    private long likes(String event, String sessionId) {
        return liked.entrySet().stream().filter(e -> e.getKey().startsWith(event + "|") && e.getValue().contains(sessionId)).count();
    }

    private List<JsonObject> sessions(Req r) {
        JsonObject ev = ev(r);
        Map<String, String> trackColor = new HashMap<>();
        for (JsonObject t : objects(ev.get("tracks"))) trackColor.put(s(t, "track"), s(t, "color"));
        Map<String, String> names = new HashMap<>();
        for (JsonObject x : objects(ev.get("sessions"))) names.put(s(x, "session_id"), s(x, "name"));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject x : objects(ev.get("sessions"))) {
            String id = s(x, "session_id"), parent = s(x, "parent_session_id");
            int limit = Integer.parseInt(s(x, "max_limit_of_attendees"));
            List<String> speakerIds = strings(x, "speaker_id");
            out.add(o("session_id", id, "name", s(x, "name"), "start_time", s(x, "start_time"), "end_time", s(x, "end_time"),
                    "location", s(x, "location"), "summary", s(x, "summary"),
                    "speakers", speakerIds.stream().map(this::fullName).collect(Collectors.toList()), "speaker_id", speakerIds,
                    "tracks", strings(x, "tracks"), "track_color", strings(x, "tracks").stream().map(t -> trackColor.getOrDefault(t, "#9E9E9E")).collect(Collectors.toList()),
                    "Dress", "Business casual", "additional_information", "", "required_registration", limit > 0 ? "y" : "n",
                    "registration_full", limit > 0 && likes(r.event, id) >= limit ? "y" : "n", "max_limit_of_attendees", String.valueOf(limit),
                    "discussion_board", "y", "discussion_board_login", "n", "parent_session_id", parent, "parent_session_name", names.getOrDefault(parent, ""),
                    "has_child", objects(ev.get("sessions")).stream().anyMatch(y -> s(y, "parent_session_id").equals(id)) ? "1" : "0",
                    "session_sponsor_name", s(x, "sponsor"),
                    "sessionlinks", List.of(link("d" + id, s(x, "name") + " - Slides", "slides_" + id + ".pdf", "session", "1", s(x, "name"), id))));
        }
        out.sort(Comparator.comparing(x -> s(x, "start_time")));
        return out;
    }

    private List<JsonObject> sponsors(Req r) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject x : objects(ev(r).get("sponsors"))) {
            JsonObject sp = x.deepCopy();
            String id = s(x, "sponsor_id");
            sp.addProperty("url", "/files/sponsor_" + id + ".png");
            sp.addProperty("large_url", "/files/sponsor_" + id + "_large.png");
            sp.add("sponsorlinks", j(List.of(link("p" + id, s(x, "name") + " - Brochure", "sponsor_" + id + ".pdf", "sponsor", "1", s(x, "name"), ""))));
            out.add(sp);
        }
        return out;
    }

    private List<JsonObject> exhibitors(Req r) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject x : objects(ev(r).get("exhibitors"))) {
            JsonObject e = x.deepCopy();
            String id = s(x, "exhibitor_id");
            e.remove("sessions");
            e.addProperty("image", "/files/exhibitor_" + id + ".png");
            e.addProperty("large_image", "/files/exhibitor_" + id + "_large.png");
            e.addProperty("exhibitor_sessions", String.join(",", strings(x, "sessions")));
            e.addProperty("hide_exhibit_contact_info", "n");
            e.add("exhibitorlinks", j(List.of(link("e" + id, s(x, "name") + " - Catalogue", "exhibitor_" + id + ".pdf", "exhibitor", "1", s(x, "name"), ""))));
            out.add(e);
        }
        return out;
    }

    private List<JsonObject> files(Req r, String key, String idKey, String type) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject x : objects(ev(r).get(key))) {
            JsonObject l = link(s(x, idKey), s(x, "name"), x.has("url") ? s(x, "url") : s(x, "file"), x.has("type") ? s(x, "type") : type,
                    s(x, "order"), x.has("typeName") ? s(x, "typeName") : s(x, "name"), "");
            if (x.has("img")) l.addProperty("img_url", base + "/files/" + s(x, "img"));
            if (x.has("login_required")) l.addProperty("login_required", s(x, "login_required"));
            out.add(l);
        }
        return out;
    }

    // ---------------------------------------------------------------- routes

    private void routes() {
        routes.put("search", r -> {
            String kw = r.p("keyword").trim();
            if (!r.p("orgid").isEmpty() && !r.p("orgid").equals(s(data.get("organization"), "organization_id"))) return new JsonArray();
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject ev : objects(jsonValues(data.getAsJsonObject("events")))) {
                JsonObject e = eventOut(ev);
                if (kw.isEmpty() || s(e, "event_code").equalsIgnoreCase(kw) || s(e, "name").toLowerCase().contains(kw.toLowerCase())) out.add(e);
            }
            out.sort(Comparator.comparing((JsonObject e) -> !s(e, "event_code").equalsIgnoreCase(kw)).thenComparing(e -> s(e, "start_date"), Comparator.reverseOrder()));
            return out;
        });
        routes.put("getversions", r -> {
            JsonObject out = new JsonObject();
            for (String k : new String[]{"custommenu", "menu", "graphics", "track", "language", "Ads", "surveys", "logistics", "map", "newsfeed",
                    "matches", "livefeed", "sponsor", "exhibitor", "attendee", "speaker", "schedule", "event"})
                out.add(k, o("version", version(r, k)));
            return out;
        });
        routes.put("getmenuitems_new", r -> {
            ev(r);
            List<JsonObject> menu = new ArrayList<>();
            for (JsonElement m : data.getAsJsonArray("menu")) {
                String[] nd = m.getAsString().split(":", 2);
                menu.add(o("menu_name", nd[0], "display_name", nd[1], "menu_order", String.valueOf(menu.size() + 1), "menuicon_url", "", "type", "native", "url", ""));
            }
            return envelope(menu, version(r, "menu"));
        });
        routes.put("eventdetails", r -> envelope(List.of(eventOut(ev(r))), version(r, "event")));
        routes.put("getlanguage", r -> {
            ev(r);
            JsonObject locales = data.getAsJsonObject("locale");
            JsonElement strings = locales.has(r.p("locale").toLowerCase()) ? locales.get(r.p("locale").toLowerCase()) : locales.get("en-us");
            return o("version", version(r, "language"), "data", strings);
        });
        routes.put("event_graphics", r -> {
            JsonObject out = new JsonObject();
            ev(r).getAsJsonObject("graphics").entrySet().forEach(e -> out.addProperty(e.getKey(), base + "/files/" + e.getValue().getAsString()));
            return o("version", version(r, "graphics"), "data", out);
        });
        routes.put("getads", r -> envelope(objects(ev(r).get("ads")).stream().map(a -> {
            JsonObject ad = a.deepCopy();
            String url = base + "/files/" + s(a, "file");
            ad.remove("file");
            ad.addProperty("image_url", url);
            ad.addProperty("image_url_480", url.replace(".png", "_480.png"));
            ad.addProperty("image_url_800", url.replace(".png", "_800.png"));
            return ad;
        }).collect(Collectors.toList()), version(r, "Ads")));
        routes.put("getintrests", r -> envelope(ev(r).get("interests"), version(r, "matches")));
        routes.put("get_exhibitor_catgories", r -> envelope(exhibitors(r).stream().map(e -> s(e, "category")).distinct().sorted().collect(Collectors.toList()), version(r, "exhibitor")));
        routes.put("gettracks", r -> envelope(ev(r).get("tracks"), version(r, "track")));
        routes.put("sponsorSplash", r -> envelope(sponsors(r).stream().map(sp -> o("name", s(sp, "name"),
                "imageUrl", base + "/files/splash_sponsor_" + s(sp, "sponsor_id") + ".png", "display_order", sponsors(r).indexOf(sp) + 1))
                .collect(Collectors.toList()), version(r, "sponsor")));

        // login and people
        routes.put("login", r -> {
            ev(r);
            for (JsonObject p : objects(data.get("people")))
                if (s(p, "email").equalsIgnoreCase(r.p("email_address").trim()) && s(p, "password").equals(r.p("confirmation_code"))) {
                    if (!strings(p, "events").contains(r.event)) throw new Fail(403, "0", "You are not registered for this event");
                    logins.put(r.event + "|" + s(p, "attendee_id"), r.p("device_id"));
                    return envelope(List.of(attendeeOut(p, r.event)), version(r, "attendee"));
                }
            throw new Fail(401, "0", "Invalid email or password");
        });
        routes.put("logout", r -> {
            boolean was = r.me != null && logins.remove(user(r)) != null;
            return o("status", "1", "description", was ? "Logged out" : "Not logged in");
        });
        routes.put("editprofile", r -> {
            JsonObject p = person(me(r));
            String[][] fields = {{"fname", "first_name"}, {"lname", "last_name"}, {"cmpny", "company"}, {"title", "title"}, {"phone", "primary_phone"},
                    {"keywords", "keywords"}, {"bio", "bio"}, {"intrests", "intrests"}, {"enableMessage", "enable_messaging"},
                    {"hideAttendee", "hide_attendee"}, {"hideContactAttendee", "hide_contact_info"}};
            for (String[] f : fields) if (r.p.containsKey(f[0])) p.addProperty(f[1], r.p(f[0]));
            return o("status", "0", "description", "Profile updated");
        });
        routes.put("uploadimage_android", r -> {
            JsonObject p = person(me(r));
            String path = saveUpload(r, "profile_" + r.me);
            p.addProperty("image", "/files/" + path);
            p.addProperty("large_image", "/files/" + path);
            return o("status", "1", "description", "Image uploaded", "image", "/files/" + path, "large_image", "/files/" + path);
        });
        routes.put("attendees", r -> {
            if (r.p("attendee_type").equals("location"))
                return envelope(objects(data.get("locations")).stream().filter(l -> strings(l, "events").contains(r.event)).map(l -> o(
                        "attendee_id", s(l, "attendee_id"), "first_name", s(l, "first_name"), "last_name", s(l, "last_name"),
                        "resource_type", s(l, "resource_type"))).collect(Collectors.toList()), version(r, "attendee"));
            return envelope(attendees(r), version(r, "attendee"));
        });
        routes.put("getbestmatches", r -> {
            String me = me(r);
            JsonObject mine = person(me);
            Set<String> interests = new java.util.HashSet<>(java.util.Arrays.asList(s(mine, "intrests").split("\\s*,\\s*")));
            List<JsonObject> out = attendees(r).stream().filter(a -> !s(a, "attendee_id").equals(me) && s(a, "enable_match").equals("y"))
                    .filter(a -> common(a, interests) > 0).sorted(Comparator.comparing(a -> -common(a, interests))).collect(Collectors.toList());
            return envelope(out, version(r, "attendee"));
        });
        routes.put("sendcontact", r -> {
            String me = me(r);
            if (person(r.p("sendto")) == null) throw new Fail(404, "0", "No such attendee");
            contacts.add(o("event", r.event, "from", me, "to", r.p("sendto"), "datetime", now()));
            return o("status", "1", "description", "Your contact details were sent to " + fullName(r.p("sendto")));
        });

        // programme
        routes.put("sessions", r -> envelope(sessions(r), version(r, "schedule")));
        routes.put("speakers", r -> envelope(speakers(r), version(r, "speaker")));
        routes.put("sponsors", r -> envelope(sponsors(r), version(r, "sponsor")));
        routes.put("exhibitors", r -> envelope(exhibitors(r), version(r, "exhibitor")));
        routes.put("myschedule", r -> {
            String key = r.event + "|" + (r.me != null ? r.me : "device:" + r.p("device_id"));
            Set<String> mine = liked.computeIfAbsent(key, k -> new LinkedHashSet<>());
            String id = r.p("session_id");
            switch (r.p("method")) {
                case "add":
                    JsonObject session = sessions(r).stream().filter(x -> s(x, "session_id").equals(id)).findFirst()
                            .orElseThrow(() -> new Fail(404, "0", "No such session"));
                    if (!mine.contains(id) && s(session, "registration_full").equals("y")) throw new Fail(409, "2", "This session is full");
                    mine.add(id);
                    return o("status", "0", "description", "Added to your schedule", "sessions", mine);
                case "delete":
                    mine.remove(id);
                    return o("status", "0", "description", "Removed from your schedule", "sessions", mine);
                default:
                    return o("sessions", mine);
            }
        });
        routes.put("logistics", r -> envelope(files(r, "logistics", "id", "logistics"), version(r, "logistics")));
        routes.put("maps", r -> envelope(objects(ev(r).get("maps")).stream().map(m -> o("map_id", s(m, "map_id"), "name", s(m, "name"),
                "url", base + "/files/" + s(m, "file"), "Interactive", s(m, "Interactive"), "order_no", s(m, "order_no"))).collect(Collectors.toList()), version(r, "map")));
        routes.put("livefeeds", r -> envelope(files(r, "live", "id", "live"), version(r, "livefeed")));
        routes.put("getsurveys", r -> envelope(files(r, "surveys", "id", "survey"), version(r, "surveys")));
        routes.put("getsessiondownloads", r -> {
            List<JsonObject> out = new ArrayList<>(files(r, "resources", "id", "attendee"));
            sessions(r).forEach(x -> out.addAll(objects(x.get("sessionlinks"))));
            speakers(r).forEach(x -> out.addAll(objects(x.get("speakerlinks"))));
            sponsors(r).forEach(x -> out.addAll(objects(x.get("sponsorlinks"))));
            exhibitors(r).forEach(x -> out.addAll(objects(x.get("exhibitorlinks"))));
            files(r, "logistics", "id", "logistics").stream().filter(l -> l.get("doctype").getAsString().matches("pdf|docx?|pptx?|xlsx?"))
                    .forEach(l -> { l.addProperty("type", "logistics"); out.add(l); });
            return out;
        });

        // alerts
        routes.put("getnotifications", r -> envelope(alerts(r), version(r, "event")));
        routes.put("getunreadalertcount", r -> List.of(o("unread_alerts", String.valueOf(alerts(r).stream().filter(a -> s(a, "is_read").equals("n")).count()))));
        routes.put("markalertsread", r -> {
            // alert_id is one id, or the "~"-separated ids Gridhome sends for alerts read offline ("1~2~")
            List<String> ids = java.util.Arrays.stream(r.p("alert_id").split("~")).filter(id -> !id.isEmpty()).collect(Collectors.toList());
            if (ids.isEmpty() || !ids.stream().allMatch(id -> alerts(r).stream().anyMatch(a -> s(a, "alert_id").equals(id)))) throw new Fail(404, "1", "No such alert");
            for (String id : ids) alertsRead.add(r.event + "|" + r.p("device_id") + "|" + id);
            return o("status", "0", "description", "Success");
        });
        routes.put("managealerts", r -> {
            alertRegistrations.add(o("event", r.event, "device_id", r.p("device_id"), "device_token", r.p("device_token"), "method", r.p("method")));
            return o("status", "1", "description", "Registered for alerts");
        });

        // messages
        routes.put("getmessages", r -> envelope(inbox(r, r.p("sent_messages").equals("1")), version(r, "attendee")));
        routes.put("messages", r -> inbox(r, false));
        routes.put("getmessagecount", r -> {
            List<JsonObject> in = inbox(r, false);
            return o("data", o("TotalMessages", String.valueOf(in.size()),
                    "UnreadMessages", String.valueOf(in.stream().filter(m -> s(m, "is_unread").equals("1")).count())));
        });
        routes.put("sendmessage", r -> {
            String me = me(r);
            if (person(r.p("receiver_id")) == null) throw new Fail(404, "0", "No such receiver");
            String id = id();
            JsonObject m = o("event", r.event, "message_id", id, "thread_id", r.p("thread_id").isEmpty() || r.p("thread_id").equals("0") ? id : r.p("thread_id"),
                    "sender_id", me, "receiver_id", r.p("receiver_id"), "title", r.p("title"), "content", r.p("content"), "datetime", now(), "is_unread", "1");
            messages.add(m);
            return messageOut(m);
        });
        routes.put("markmessagesread_new", r -> {
            String me = me(r);
            int n = 0;
            for (JsonObject m : messages)
                if (s(m, "receiver_id").equals(me) && (s(m, "message_id").equals(r.p("message_id")) || s(m, "thread_id").equals(r.p("thread_id")))) {
                    m.addProperty("is_unread", "0");
                    n++;
                }
            return o("status", "1", "description", n + " message(s) marked read");
        });

        // meetings
        routes.put("meeting", this::meeting);
        routes.put("getattendeecalender", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (String id : r.p("attendee_id").split(",")) {
                if (id.isBlank()) continue;
                JsonObject p = person(id.trim());
                List<JsonObject> busy = new ArrayList<>();
                for (JsonObject m : meetings)
                    if (s(m, "event").equals(r.event) && s(m, "date").equals(r.p("date")) && (s(m, "creator").equals(id.trim())
                            || (m.getAsJsonObject("invitees").has(id.trim()) && !s(m.getAsJsonObject("invitees"), id.trim()).equals("2"))))
                        busy.add(o("id", s(m, "meeting_id"), "creater_attendee_name", fullName(s(m, "creator")), "title", s(m, "title"),
                                "first_name", p == null ? "" : s(p, "first_name"), "last_name", p == null ? "" : s(p, "last_name"),
                                "start_time", s(m, "date") + " " + s(m, "start"), "end_time", s(m, "date") + " " + s(m, "end")));
                List<JsonObject> sessions = sessions(r).stream().filter(x -> liked.getOrDefault(r.event + "|" + id.trim(), Set.of()).contains(s(x, "session_id"))
                        && s(x, "start_time").startsWith(r.p("date"))).map(x -> o("session_id", s(x, "session_id"), "name", s(x, "name"),
                        "start_time", s(x, "start_time"), "end_time", s(x, "end_time"))).collect(Collectors.toList());
                String first = p == null ? location(id.trim(), "first_name") : s(p, "first_name"), last = p == null ? location(id.trim(), "last_name") : s(p, "last_name");
                out.add(o("attendee_id", Integer.parseInt(id.trim()), "first_name", first, "last_name", last, "name", (first + " " + last).trim(),
                        "sessions", sessions, "meetings", busy));
            }
            return out;
        });

        // notes
        routes.put("mynote_todo", r -> {
            Map<String, JsonObject> mine = notes.computeIfAbsent(user(r), k -> new LinkedHashMap<>());
            // operation: "0" add, "1" update, "2" delete (as the app's NotesData.lastOperation), "3" list.
            if (r.p.containsKey("notes_ids") || r.p("operation").equals("2")) {
                for (String id : (r.p.containsKey("notes_ids") ? r.p("notes_ids") : r.p("note_id")).split(",")) mine.remove(id.trim());
                return o("status", "1", "description", "Deleted");
            }
            if (!r.p.containsKey("note_id") && !r.p.containsKey("note_text")) return envelope(new ArrayList<>(mine.values()), "1");
            JsonObject n = saveNote(mine, r.json != null && r.json.isJsonObject() ? r.json.getAsJsonObject() : GSON.toJsonTree(r.p).getAsJsonObject());
            return o("status", "1", "description", "Saved", "id", s(n, "note_id"));
        });
        routes.put("mynote_todo_offline", r -> {
            Map<String, JsonObject> mine = notes.computeIfAbsent(user(r), k -> new LinkedHashMap<>());
            if (r.json != null && r.json.isJsonArray())
                for (JsonObject n : objects(r.json)) {
                    if (s(n, "operation").equals("2")) mine.remove(s(n, "note_id"));
                    else saveNote(mine, n);
                }
            return envelope(new ArrayList<>(mine.values()), "1");
        });
        routes.put("sessionNotes", r -> {
            Map<String, String> mine = sessionNotes.computeIfAbsent(user(r), k -> new LinkedHashMap<>());
            if (!r.p.containsKey("session_id"))
                return envelope(mine.entrySet().stream().map(e -> sessionNote(e.getKey(), e.getValue())).collect(Collectors.toList()), "1");
            if (r.p("operation").equals("2") || r.p("notes").isEmpty()) mine.remove(r.p("session_id"));
            else mine.put(r.p("session_id"), r.p("notes"));
            return sessionNote(r.p("session_id"), r.p("notes"));
        });

        // activity feed, message board, photo gallery
        routes.put("activities", this::activities);
        routes.put("act_feed_uploads_android", r -> {
            me(r);
            String path = saveUpload(r, "feed_" + r.me);
            return o("status", "success", "description", "Uploaded", "large_image", "files/" + path, "image", "files/" + path);
        });
        routes.put("message_board", r -> {
            ev(r);
            JsonObject b = board.get(r.p("message_id"));
            switch (r.p("operation")) {
                case "addLike":
                    if (b == null) throw new Fail(404, "0", "No such message");
                    Set<String> likes = new LinkedHashSet<>(strings(b, "liked_by"));
                    if (r.p("request_type").equals("0")) likes.remove(me(r)); else likes.add(me(r));
                    b.add("liked_by", j(likes));
                    return o("status", "1", "success", r.p("request_type").equals("0") ? "0" : "1", "description", "Success");
                case "addComment":
                    if (b == null) throw new Fail(404, "0", "No such message");
                    JsonArray comments = b.has("comment_list") ? b.getAsJsonArray("comment_list") : new JsonArray();
                    comments.add(o("attendee_id", me(r), "comment", r.p("comment"), "created", now()));
                    b.add("comment_list", comments);
                    return o("status", "1", "success", "1", "description", "Comment added");
                default:
                    List<JsonObject> out = new ArrayList<>();
                    for (JsonObject m : objects(ev(r).get("message_board"))) {
                        JsonObject cur = board.get(s(m, "id"));
                        List<String> likers = strings(cur, "liked_by");
                        out.add(o("id", s(m, "id"), "message", s(m, "message"), "heading", s(m, "heading"), "image_url", base + "/files/" + s(m, "image"),
                                "comments", cur.has("comment_list") ? objects(cur.get("comment_list")).stream().map(c -> {
                                    JsonObject out1 = who(s(c, "attendee_id"));
                                    out1.addProperty("comment", s(c, "comment"));
                                    out1.addProperty("created", s(c, "created"));
                                    return out1;
                                }).collect(Collectors.toList()) : List.of(),
                                "likes", likers.stream().map(this::who).collect(Collectors.toList()),
                                "totalLIkes", String.valueOf(likers.size()), "currentUserLike", r.me != null && likers.contains(r.me) ? "1" : "0"));
                    }
                    return envelope(out, "1");
            }
        });
        routes.put("photo_gallery_images", r -> {
            ev(r);
            return photos.stream().filter(p -> s(p, "event_id").equals(r.event) && (s(p, "approved").equals("1") || s(p, "attendee_id").equals(r.me)))
                    .sorted(Comparator.comparing((JsonObject p) -> s(p, "created")).reversed()).collect(Collectors.toList());
        });
        routes.put("photo_gallery_images_android", r -> {
            me(r);
            String path = saveUpload(r, "photo_" + r.me);
            boolean moderated = s(eventOut(ev(r)), "photo_gallery_moderator_enable").equals("y");
            JsonObject p = photo(r.event, id(), r.me, r.p("caption"), "files/" + path, now(), moderated ? "0" : "1");
            photos.add(p);
            if (!moderated) activities.add(activity(r.event, "photo_gallery", s(p, "id"), r.me, "", "files/" + path, r.p("caption"), "", now()));
            return p;
        });

        // chat
        routes.put("chat_frnds", r -> {
            String me = me(r);
            switch (r.p("operation")) {
                case "add": {
                    JsonObject f = friend(r.event, r.p("sender_id"), me);
                    if (f == null) throw new Fail(404, "0", "No request from this attendee");
                    f.addProperty("status", r.p("status").equals("y") ? "accepted" : "declined");
                    return o("status", "1", "description", r.p("status").equals("y") ? "You are now connected with " + fullName(r.p("sender_id")) : "Request declined");
                }
                case "clear_unread_count": {
                    JsonObject f = friend(r.event, r.p("receiver_id"), me);
                    if (f == null) f = friend(r.event, me, r.p("receiver_id"));
                    if (f != null) f.addProperty("unread_" + me, 0);
                    return o("status", "1", "description", "Success");
                }
                case "add_last_message": {
                    JsonObject f = friend(r.event, r.p("sender_id"), r.p("receiver_id"));
                    if (f == null) f = friend(r.event, r.p("receiver_id"), r.p("sender_id"));
                    if (f != null) {
                        f.addProperty("last_message", r.p("message"));
                        f.addProperty("datetime", now());
                        f.addProperty("unread_" + r.p("receiver_id"), f.has("unread_" + r.p("receiver_id")) ? f.get("unread_" + r.p("receiver_id")).getAsInt() + 1 : 1);
                    }
                    return o("status", "1", "description", "Success");
                }
                default: {
                    List<JsonObject> accept = new ArrayList<>(), pending = new ArrayList<>();
                    int unread = 0;
                    for (JsonObject f : friends) {
                        if (!s(f, "event").equals(r.event) || s(f, "status").equals("declined")) continue;
                        boolean sent = s(f, "sender").equals(me);
                        if (!sent && !s(f, "receiver").equals(me)) continue;
                        int n = f.has("unread_" + me) ? f.get("unread_" + me).getAsInt() : 0;
                        unread += n;
                        boolean ok = s(f, "status").equals("accepted");
                        (ok ? accept : pending).add(o("attendee_id", sent ? s(f, "receiver") : s(f, "sender"), "custom_message", s(f, "text"),
                                "last_presence", "", "frnd_status", ok ? "1" : sent ? "2" : "3", "last_message", s(f, "last_message"),
                                "unreadMsgCount", String.valueOf(n), "request", sent ? "sent" : "received", "datetime", s(f, "datetime")));
                    }
                    return o("accept", accept, "pending", pending, "totalUnreadMsgCount", unread);
                }
            }
        });
        routes.put("chat_notification", r -> {
            String me = me(r);
            if (person(r.p("receiver_id")) == null) throw new Fail(404, "0", "No such attendee");
            if (friend(r.event, me, r.p("receiver_id")) != null || friend(r.event, r.p("receiver_id"), me) != null)
                return o("status", "0", "description", "A request already exists");
            friends.add(o("event", r.event, "sender", me, "receiver", r.p("receiver_id"), "channel", r.p("channel_id"), "text", r.p("custom_text"),
                    "status", "pending", "last_message", "", "datetime", now()));
            return o("status", "1", "description", "Chat request sent to " + fullName(r.p("receiver_id")));
        });

        // games
        routes.put("gamelist", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject g : objects(ev(r).get("games"))) {
                Map<String, String> answered = r.me == null ? Map.of() : gameAnswers.getOrDefault(user(r) + "|" + s(g, "game_id"), Map.of());
                List<JsonObject> qs = objects(g.get("questions")).stream().map(q -> o("question_id", s(q, "question_id"), "question", s(q, "question"),
                        "hint_text", s(q, "hint_text"), "que_complete", answered.containsKey(s(q, "question_id")) ? "1" : "0")).collect(Collectors.toList());
                boolean done = answered.size() == qs.size();
                out.add(o("game_id", s(g, "game_id"), "title", s(g, "title"), "description", s(g, "description"), "questions", qs,
                        "total_score", String.valueOf(score(g, answered)), "game_complete", done ? "1" : "0", "status_code", done ? "2" : answered.isEmpty() ? "0" : "1",
                        "totalTime", r.me == null ? "0" : String.valueOf(elapsed(user(r) + "|" + s(g, "game_id")))));
            }
            return out;
        });
        routes.put("leaderboard", r -> {
            JsonObject g = game(r, r.p("game_id"));
            List<JsonObject> out = new ArrayList<>();
            gameAnswers.forEach((k, answered) -> {
                String[] key = k.split("\\|");
                if (!key[0].equals(r.event) || !key[2].equals(s(g, "game_id"))) return;
                JsonObject leader = who(key[1]);
                leader.addProperty("id", String.valueOf(out.size() + 1));
                leader.addProperty("event_id", r.event);
                leader.addProperty("totalpoints", String.valueOf(score(g, answered)));
                out.add(leader);
            });
            out.sort(Comparator.comparing(x -> -Integer.parseInt(s(x, "totalpoints"))));
            return envelope(out, "1");
        });
        routes.put("gameAns", r -> {
            JsonObject g = game(r, r.p("game_id"));
            String key = user(r) + "|" + s(g, "game_id");
            JsonObject q = objects(g.get("questions")).stream().filter(x -> s(x, "question_id").equals(r.p("question_id"))).findFirst()
                    .orElseThrow(() -> new Fail(404, "0", "No such question"));
            Map<String, String> answered = gameAnswers.computeIfAbsent(key, k -> new LinkedHashMap<>());
            gameStarts.putIfAbsent(key, System.currentTimeMillis());
            JsonObject out = o("already_scan", "0", "time_out", "0");
            if (answered.containsKey(r.p("question_id"))) { out.addProperty("status", "0"); out.addProperty("already_scan", "1"); out.addProperty("description", "Already answered"); return out; }
            if (elapsed(key) > Long.parseLong(s(g, "time_limit_minutes")) * 60) { out.addProperty("status", "0"); out.addProperty("time_out", "1"); out.addProperty("description", "Time is up"); return out; }
            // A wrong code still counts as a scan: status 1 with 0 points, which the question screen shows as a wrong answer.
            boolean right = s(q, "answer").equalsIgnoreCase(r.p("answer").trim());
            if (right) answered.put(r.p("question_id"), now());
            out.addProperty("status", "1");
            out.addProperty("description", right ? "Correct" : "Wrong answer");
            out.addProperty("score", right ? s(q, "points") : "0");
            out.addProperty("total_score", String.valueOf(score(g, answered)));
            out.addProperty("total_time_taken", String.valueOf(elapsed(key)));
            out.addProperty("game_complete", answered.size() == g.getAsJsonArray("questions").size() ? "1" : "0");
            return out;
        });
        routes.put("qrcode_results", r -> {
            ev(r);
            scans.add(o("event", r.event, "attendee_id", r.me, "text", r.p("description"), "datetime", now()));
            long n = scans.stream().filter(x -> s(x, "event").equals(r.event) && s(x, "text").equals(r.p("description"))).count();
            return o("status", "1", "description", "Code received: " + r.p("description") + " (scanned " + n + " time" + (n == 1 ? "" : "s") + ")");
        });
        routes.put("reports_android", r -> {
            JsonElement records = new JsonParser().parse(r.p("records").isEmpty() ? "[]" : r.p("records"));
            if (records.isJsonArray()) records.getAsJsonArray().forEach(x -> reports.add(x.getAsJsonObject()));
            return "TRUE";
        });
    }

    // ---------------------------------------------------------------- endpoint helpers

    private String saveUpload(Req r, String prefix) {
        if (r.file == null) throw new Fail(400, "0", "No file in the upload");
        String ext = r.fileName.contains(".") ? r.fileName.substring(r.fileName.lastIndexOf('.')) : ".jpg";
        String path = "upload/" + prefix + "_" + id() + ext;
        uploads.put(path, r.file);
        return path;
    }

    private static long common(JsonObject a, Set<String> interests) {
        return java.util.Arrays.stream(s(a, "intrests").split("\\s*,\\s*")).filter(i -> !i.isEmpty() && interests.contains(i)).count();
    }

    private String location(String id, String field) {
        return objects(data.get("locations")).stream().filter(l -> s(l, "attendee_id").equals(id)).map(l -> s(l, field)).findFirst().orElse("");
    }

    private List<JsonObject> alerts(Req r) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : objects(ev(r).get("alerts"))) {
            String read = alertsRead.contains(r.event + "|" + r.p("device_id") + "|" + s(a, "alert_id")) ? "y" : "n";
            out.add(o("alert_id", s(a, "alert_id"), "notification_text", s(a, "text"), "notification_date", s(a, "date"), "is_read", read));
        }
        out.sort(Comparator.comparing((JsonObject a) -> s(a, "notification_date")).reversed());
        return out;
    }

    private JsonObject messageOut(JsonObject m) {
        JsonObject out = new JsonObject();
        for (String k : new String[]{"content", "datetime", "is_unread", "message_id", "sender_id", "receiver_id", "title", "thread_id"}) out.addProperty(k, s(m, k));
        for (String side : new String[]{"sender", "receiver"}) {
            JsonObject p = who(s(m, side + "_id"));
            for (String k : new String[]{"first_name", "last_name", "email", "image"}) out.addProperty(side + "_" + k, s(p, k));
        }
        out.add("Receivers", j(List.of(fullName(s(m, "receiver_id")))));
        return out;
    }

    private List<JsonObject> inbox(Req r, boolean sent) {
        String me = me(r);
        List<JsonObject> out = messages.stream().filter(m -> s(m, "event").equals(r.event) && s(m, sent ? "sender_id" : "receiver_id").equals(me))
                .sorted(Comparator.comparing((JsonObject m) -> s(m, "datetime")).reversed()).map(this::messageOut).collect(Collectors.toList());
        List<String> threads = out.stream().map(m -> s(m, "thread_id")).distinct().collect(Collectors.toList());
        int size = r.p("threads_per_page").matches("\\d+") ? Integer.parseInt(r.p("threads_per_page")) : r.name.equals("getmessages") ? 10 : threads.size();
        int page = r.p("page_num").matches("\\d+") ? Integer.parseInt(r.p("page_num")) : 0;
        List<String> shown = threads.subList(Math.min(threads.size(), page * size), Math.min(threads.size(), page * size + size));
        return out.stream().filter(m -> shown.contains(s(m, "thread_id"))).collect(Collectors.toList());
    }

    private Object meeting(Req r) {
        String me = me(r);
        switch (r.p("method")) {
            case "add": case "update": {
                JsonObject m;
                if (r.p("method").equals("update")) {
                    m = meetings.stream().filter(x -> s(x, "meeting_id").equals(r.p("meeting_id"))).findFirst().orElseThrow(() -> new Fail(404, "1", "No such meeting"));
                    if (!s(m, "creator").equals(me)) throw new Fail(403, "1", "Only the organizer can change this meeting");
                } else {
                    m = o("meeting_id", id(), "event", r.event, "creator", me);
                    meetings.add(m);
                }
                String start = time(r.p("time1_starttime")), end = time(r.p("time1_endtime"));
                if (r.p("day").isEmpty() || start.compareTo(end) >= 0) throw new Fail(400, "1", "Please choose a date and a time slot");
                m.addProperty("title", r.p("title"));
                m.addProperty("location", r.p("location"));
                m.addProperty("description", r.p("description"));
                m.addProperty("date", r.p("day"));
                m.addProperty("start", start);
                m.addProperty("end", end);
                JsonObject invitees = new JsonObject();
                for (String id : r.p("invitees").split(","))
                    if (!id.isBlank() && !id.trim().equals(me))
                        invitees.addProperty(id.trim(), m.has("invitees") && m.getAsJsonObject("invitees").has(id.trim()) ? s(m.getAsJsonObject("invitees"), id.trim()) : "0");
                m.add("invitees", invitees);
                return o("status", "0", "description", r.p("method").equals("add") ? "Meeting request sent" : "Meeting updated", "id", s(m, "meeting_id"));
            }
            case "response": {
                JsonObject m = meetings.stream().filter(x -> s(x, "meeting_id").equals(r.p("meeting_id"))).findFirst().orElseThrow(() -> new Fail(404, "1", "No such meeting"));
                if (!m.getAsJsonObject("invitees").has(me)) throw new Fail(403, "1", "You are not invited to this meeting");
                m.getAsJsonObject("invitees").addProperty(me, r.p("slot1"));
                return o("status", "1", "description", "Success");
            }
            case "delete": {
                boolean removed = meetings.removeIf(x -> s(x, "meeting_id").equals(r.p("meeting_id")) && s(x, "creator").equals(me));
                if (!removed) throw new Fail(404, "1", "No such meeting of yours");
                return o("status", "1", "description", "Success");
            }
            default: {
                Map<String, List<JsonObject>> byDate = new java.util.TreeMap<>();
                for (JsonObject m : meetings) {
                    if (!s(m, "event").equals(r.event) || !(s(m, "creator").equals(me) || m.getAsJsonObject("invitees").has(me))) continue;
                    List<JsonObject> invitees = new ArrayList<>();
                    m.getAsJsonObject("invitees").entrySet().forEach(e -> invitees.add(o("attendee_id", e.getKey(), "status", o("time1", e.getValue().getAsString()))));
                    byDate.computeIfAbsent(s(m, "date"), d -> new ArrayList<>()).add(o("meeting_id", s(m, "meeting_id"), "title", s(m, "title"),
                            "creater_attendee_id", s(m, "creator"), "creater_attendee_type", "attendee", "description", s(m, "description"),
                            "location", s(m, "location"), "meetingtime", List.of(o("start_time", s(m, "start"), "end_time", s(m, "end"), "room", s(m, "location"))),
                            "invitees", invitees));
                }
                List<JsonObject> out = new ArrayList<>();
                byDate.forEach((date, list) -> out.add(o("meeting_date", date, "meeting_data", list)));
                return envelope(out, "1");
            }
        }
    }

    private static String time(String t) { return t.length() == 5 ? t + ":00" : t.length() == 4 ? "0" + t + ":00" : t; }

    private JsonObject saveNote(Map<String, JsonObject> mine, JsonObject in) {
        String id = s(in, "note_id");
        if (id.isEmpty() || id.equals("0") || !mine.containsKey(id)) id = id();
        String type = s(in, "note_type").equals("1") || s(in, "note_type").equals("things_to_do") ? "1" : "0";
        JsonObject n = o("note_id", id, "note_type", type, "note_text", s(in, "note_text"), "note_date", s(in, "note_date"),
                "note_reminder", s(in, "note_reminder"), "operation", s(in, "operation"));
        mine.put(id, n);
        return n;
    }

    private static JsonObject sessionNote(String sessionId, String text) {
        return o("session_id", sessionId, "notes", text, "note_date", "", "note_reminder", "", "operation", "");
    }

    private JsonObject photo(String event, String id, String attendee, String caption, String path, String created, String approved) {
        return o("id", String.format("%06d", Integer.parseInt(id)), "event_id", event, "attendee_id", attendee, "img_url", path, "thumbnail_img_url", path, "img_caption", caption,
                "created", created, "approved", approved);
    }

    private JsonObject friend(String event, String sender, String receiver) {
        return friends.stream().filter(f -> s(f, "event").equals(event) && s(f, "sender").equals(sender) && s(f, "receiver").equals(receiver)).findFirst().orElse(null);
    }

    private JsonObject game(Req r, String id) {
        return objects(ev(r).get("games")).stream().filter(g -> s(g, "game_id").equals(id)).findFirst().orElseThrow(() -> new Fail(404, "0", "No such game"));
    }

    private static int score(JsonObject g, Map<String, String> answered) {
        return objects(g.get("questions")).stream().filter(q -> answered.containsKey(s(q, "question_id"))).mapToInt(q -> Integer.parseInt(s(q, "points"))).sum();
    }

    private long elapsed(String key) {
        Long start = gameStarts.get(key);
        return start == null ? 0 : (System.currentTimeMillis() - start) / 1000;
    }

    // ---------------------------------------------------------------- activity feed

    private JsonObject activity(String event, String type, String typeId, String attendee, String status, String image, String caption, String tag, String created) {
        String id = id();
        return o("activity_id", id, "event", event, "type", type, "type_id", typeId == null ? id : typeId, "attendee_id", attendee, "status", status,
                "image", image, "caption", caption, "tag_id", tag, "tag_type", "", "created", created, "modified", created,
                "likes", new JsonArray(), "comments", new JsonArray());
    }

    /** The activity for a type and type_id; one is kept for a session, speaker, exhibitor or photo once it is liked or commented. */
    private JsonObject activityFor(Req r, String type, String typeId, String activityId, boolean keep) {
        for (JsonObject a : activities)
            if (s(a, "event").equals(r.event) && (s(a, "activity_id").equals(activityId) || (s(a, "type").equals(type) && s(a, "type_id").equals(typeId))))
                return a;
        if (type.matches("status|postimage")) throw new Fail(404, "0", "No such post");
        JsonObject a = activity(r.event, type, typeId, r.me == null ? "0" : r.me, "", "", "", "", now());
        if (keep) activities.add(a);
        return a;
    }

    private String typeName(Req r, String type, String typeId) {
        switch (type) {
            case "session": return sessions(r).stream().filter(x -> s(x, "session_id").equals(typeId)).map(x -> s(x, "name")).findFirst().orElse("");
            case "speaker": return fullName(typeId);
            case "exhibitor": return exhibitors(r).stream().filter(x -> s(x, "exhibitor_id").equals(typeId)).map(x -> s(x, "name")).findFirst().orElse("");
            case "photo_gallery": return "Photo Gallery";
            default: return "";
        }
    }

    private JsonObject statusOut(Req r, JsonObject a) {
        String who = s(a, "attendee_id");
        return o("id", s(a, "type_id"), "type", s(a, "type"), "status", s(a, "status"), "image", s(a, "image"), "caption", s(a, "caption"),
                "created", s(a, "created"), "modified", s(a, "modified"), "tag_id", s(a, "tag_id"), "tag_type", s(a, "tag_type"),
                "name", s(a, "tag_id").isEmpty() ? "" : typeName(r, s(a, "tag_type"), s(a, "tag_id")), "attendee_name", fullName(who),
                "attendee_image", image(who), "attendee_id", who, "activity_id", s(a, "activity_id"));
    }

    private JsonObject afOut(Req r, JsonObject a) {
        String who = s(a, "attendee_id");
        JsonObject p = who(who);
        List<String> likers = strings(a, "likes");
        List<JsonObject> comments = objects(a.get("comments")).stream().map(c -> {
            JsonObject cp = who(s(c, "attendee_id"));
            return o("id", s(c, "id"), "activity_id", s(a, "activity_id"), "attendee_id", s(c, "attendee_id"), "first_name", s(cp, "first_name"),
                    "last_name", s(cp, "last_name"), "comment", s(c, "comment"), "created", s(c, "created"), "modified", s(c, "created"),
                    "image", s(cp, "image"), "status", "1");
        }).collect(Collectors.toList());
        return o("activity_id", s(a, "activity_id"), "type_id", s(a, "type_id"), "type", s(a, "type"), "name", typeName(r, s(a, "type"), s(a, "type_id")),
                "modified", s(a, "modified"), "first_name", s(p, "first_name"), "last_name", s(p, "last_name"), "image", s(p, "image"), "comments_count", comments.size(), "likes_count", likers.size(),
                "current_user_liked", r.me != null && likers.contains(r.me) ? 1 : 0, "liker_attendee_id", likers.isEmpty() ? "" : likers.get(likers.size() - 1),
                "liker_array", likers, "comments", comments, "statusData", statusOut(r, a));
    }

    private Object activities(Req r) {
        ev(r);
        String op = r.p("operation");
        List<JsonObject> mine = activities.stream().filter(a -> s(a, "event").equals(r.event))
                .sorted(Comparator.comparing((JsonObject a) -> Integer.parseInt(s(a, "activity_id"))).reversed()).collect(Collectors.toList());
        String who = r.me == null ? r.p("attendee_id") : r.me;
        switch (op) {
            case "getWallData": case "allActivitiesOfLoggedIn": case "photoGalleryActivityData": case "allStatus": {
                List<JsonObject> list = mine.stream().filter(a -> !op.equals("allActivitiesOfLoggedIn") || s(a, "attendee_id").equals(who) || strings(a, "likes").contains(who)
                                || objects(a.get("comments")).stream().anyMatch(c -> s(c, "attendee_id").equals(who)))
                        .filter(a -> !op.equals("photoGalleryActivityData") || s(a, "type").equals("photo_gallery"))
                        .filter(a -> !op.equals("allStatus") || s(a, "type").matches("status|postimage"))
                        .filter(a -> !r.p("pullType").equals("up") || Integer.parseInt(s(a, "activity_id")) < Integer.parseInt(r.p("activity_id").isEmpty() ? "0" : r.p("activity_id")))
                        .limit(op.matches("getWallData|allActivitiesOfLoggedIn") ? 20 : Long.MAX_VALUE).collect(Collectors.toList());
                return list.stream().map(a -> op.equals("allStatus") ? statusOut(r, a) : afOut(r, a)).collect(Collectors.toList());
            }
            case "singleActivityData":
                return afOut(r, activityFor(r, r.p("type"), r.p("type_id"), "", false));
            case "postStatus": case "postImage": {
                me(r);
                boolean image = op.equals("postImage");
                JsonObject a = activity(r.event, image ? "postimage" : "status", null, r.me, image ? "" : r.p("status"), image ? r.p("image") : "",
                        image ? r.p("caption") : "", r.p("tag_id"), now());
                a.addProperty("tag_type", r.p("tag_type"));
                activities.add(a);
                return o("status", "success", "description", "Posted", "id", s(a, "type_id"), "activity_id", s(a, "activity_id"));
            }
            case "addActivityComment": {
                JsonObject a = activityFor(r, r.p("type"), r.p("type_id"), r.p("activity_id"), true);
                String id = id();
                a.getAsJsonArray("comments").add(o("id", id, "attendee_id", me(r), "comment", r.p("comment"), "created", now()));
                a.addProperty("modified", now());
                return o("status", "success", "description", "Comment added", "id", id, "activity_id", s(a, "activity_id"));
            }
            case "addActivityLike": case "addActivityUnlike": {
                JsonObject a = activityFor(r, r.p("type"), r.p("type_id"), r.p("activity_id"), true);
                Set<String> likes = new LinkedHashSet<>(strings(a, "likes"));
                if (op.equals("addActivityLike")) likes.add(me(r)); else likes.remove(me(r));
                a.add("likes", j(likes));
                return o("status", "success", "description", op.equals("addActivityLike") ? "Liked" : "Unliked", "activity_id", s(a, "activity_id"));
            }
            case "deletePost": {
                boolean removed = activities.removeIf(a -> s(a, "event").equals(r.event) && s(a, "type_id").equals(r.p("post_id")) && s(a, "attendee_id").equals(me(r)));
                if (!removed) throw new Fail(404, "0", "No such post of yours");
                return o("status", "success", "description", "Post deleted");
            }
            default:
                throw new Fail(400, "0", "Unknown operation " + op);
        }
    }
}
