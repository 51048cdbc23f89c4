// Stand-in for PubNub's service (which cannot be had here): a small HTTP server on 127.0.0.1 that answers the REST calls pubnub-gson 4.21 makes.
package com.torbevo.stubs.pubnub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Publish, subscribe (long-poll on timetokens), history, presence (join/leave/state-change events,
 * here-now, get/set state, heartbeat) and push channel registration. Each published message goes to
 * the subscribers of its channel; presence events go to the subscribers of "channel-pnpres". Keys
 * are not checked and everything is kept in memory.
 *
 * Point the app at it with the system property torbevo.pubnub=host:port (PubNubWrapper reads it).
 * Run alone: java com.torbevo.stubs.pubnub.PubNubServer [port]
 */
public class PubNubServer {

    private static final String PRESENCE_SUFFIX = "-pnpres";
    /** How long a subscribe call waits for something new before answering with no messages. */
    private static final long LONG_POLL_MS = 20_000;

    private final HttpServer server;
    private final ExecutorService pool;
    private final Object lock = new Object();
    /** Everything delivered to subscribers, in timetoken order. */
    private final List<Event> events = new ArrayList<>();
    /** channel -> uuids subscribed to it */
    private final Map<String, Set<String>> present = new HashMap<>();
    /** channel -> uuid -> state */
    private final Map<String, Map<String, JsonElement>> states = new HashMap<>();
    /** push device token -> channels */
    private final Map<String, Set<String>> pushChannels = new HashMap<>();
    private long lastTimetoken;
    private boolean stopped;

    private static class Event {
        final String channel;
        final long timetoken;
        final JsonElement payload;
        final String publisher;
        final boolean stored;

        Event(String channel, long timetoken, JsonElement payload, String publisher, boolean stored) {
            this.channel = channel;
            this.timetoken = timetoken;
            this.payload = payload;
            this.publisher = publisher;
            this.stored = stored;
        }
    }

    private PubNubServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "pubnub-stub");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(pool);
        server.createContext("/", this::handle);
    }

    /** Starts the server; port 0 picks a free one. */
    public static PubNubServer start(int port) throws IOException {
        PubNubServer s = new PubNubServer(port);
        s.server.start();
        return s;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** Value for the torbevo.pubnub system property. */
    public String origin() {
        return "127.0.0.1:" + port();
    }

    public void stop() {
        synchronized (lock) {
            stopped = true;
            lock.notifyAll();
        }
        server.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        PubNubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("PubNub stand-in on " + s.origin());
    }

    // ---------------------------------------------------------------- routing

    private void handle(HttpExchange ex) throws IOException {
        try {
            String[] seg = ex.getRequestURI().getRawPath().replaceFirst("^/+", "").split("/");
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            JsonElement body;
            if (seg[0].equals("publish") && seg.length >= 6) {
                body = publish(seg, q, ex);
            } else if (seg[0].equals("time")) {
                JsonArray a = new JsonArray();
                synchronized (lock) {
                    a.add(next());
                }
                body = a;
            } else if (seg.length >= 4 && seg[0].equals("v2") && seg[1].equals("subscribe")) {
                // Only the channels named in the path are subscribed; a channel-group query
                // parameter is never read here, whereas PubNub also delivers messages from each
                // group's channels.
                body = subscribe(channels(seg[3]), q);
            } else if (seg.length >= 6 && seg[0].equals("v2") && seg[1].equals("history")) {
                body = history(decode(seg[5]), q);
            } else if (seg.length >= 4 && seg[0].equals("v2") && seg[1].equals("presence")) {
                body = presence(seg, q);
            } else if (seg.length >= 6 && seg[0].equals("v1") && seg[1].equals("push")) {
                // The push type query parameter is not read, so one device token keeps a single
                // channel list for every push type, whereas PubNub keeps registrations separately
                // per push type.
                body = push(decode(seg[5]), seg.length > 6 && seg[6].equals("remove"), q);
            } else {
                body = null;
            }
            if (body == null) {
                JsonObject err = envelope(404, "Not Found");
                err.addProperty("error", true);
                send(ex, 404, err);
            } else {
                send(ex, 200, body);
            }
        } catch (RuntimeException e) {
            JsonObject err = envelope(400, String.valueOf(e.getMessage()));
            err.addProperty("error", true);
            send(ex, 400, err);
        }
    }

    // ---------------------------------------------------------------- publish / subscribe / history

    /** publish/{pub}/{sub}/0/{channel}/0/{message} (GET) or publish/{pub}/{sub}/0/{channel}/0 (POST body). */
    private JsonElement publish(String[] seg, Map<String, String> q, HttpExchange ex) throws IOException {
        String channel = decode(seg[4]);
        String json = seg.length > 6 ? decode(seg[6]) : new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
        JsonElement message = new JsonParser().parse(json);
        long tt;
        synchronized (lock) {
            tt = add(channel, message, q.getOrDefault("uuid", ""), !"0".equals(q.get("store")));
        }
        JsonArray a = new JsonArray();
        a.add(1);
        a.add("Sent");
        a.add(String.valueOf(tt));
        return a;
    }

    /** v2/subscribe/{sub}/{channels}/0?tt=..&uuid=.. : tt=0 is the handshake, otherwise a long-poll. */
    private JsonElement subscribe(List<String> channels, Map<String, String> q) {
        String uuid = q.getOrDefault("uuid", "");
        long tt = Long.parseLong(q.getOrDefault("tt", "0"));
        List<Event> out = new ArrayList<>();
        long answer;
        synchronized (lock) {
            if (tt == 0) {
                answer = next();
                join(channels, uuid);
            } else {
                join(channels, uuid);
                long deadline = System.currentTimeMillis() + LONG_POLL_MS;
                while (true) {
                    for (Event e : events) {
                        if (e.timetoken > tt && channels.contains(e.channel)) {
                            out.add(e);
                        }
                    }
                    long left = deadline - System.currentTimeMillis();
                    if (!out.isEmpty() || stopped || left <= 0) {
                        break;
                    }
                    try {
                        lock.wait(left);
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                        break;
                    }
                }
                answer = Math.max(tt, lastTimetoken);
            }
        }
        JsonArray m = new JsonArray();
        for (Event e : out) {
            JsonObject o = new JsonObject();
            o.addProperty("a", "1");
            o.addProperty("f", 0);
            o.addProperty("i", e.publisher);
            // Every delivered message reports the fixed subscribe key sub-key here, whereas PubNub
            // returns the key the client subscribed with.
            o.addProperty("k", "sub-key");
            o.addProperty("c", e.channel);
            o.add("d", e.payload);
            o.add("p", timetoken(e.timetoken));
            m.add(o);
        }
        JsonObject env = new JsonObject();
        env.add("t", timetoken(answer));
        env.add("m", m);
        return env;
    }

    /**
     * v2/history/sub-key/{sub}/channel/{channel}: stored messages before "start" (exclusive) and from
     * "end" (inclusive), the newest "count" of them (the oldest with reverse=true), oldest first:
     * [[items], first timetoken, last timetoken], or [[], 0, 0].
     */
    private JsonElement history(String channel, Map<String, String> q) {
        int count = Math.min(100, Integer.parseInt(q.getOrDefault("count", "100")));
        boolean reverse = "true".equals(q.get("reverse"));
        boolean withToken = "true".equals(q.get("include_token"));
        long start = Long.parseLong(q.getOrDefault("start", String.valueOf(Long.MAX_VALUE)));
        long end = Long.parseLong(q.getOrDefault("end", "0"));
        List<Event> range = new ArrayList<>();
        synchronized (lock) {
            for (Event e : events) {
                if (e.stored && e.channel.equals(channel) && e.timetoken < start && e.timetoken >= end) {
                    range.add(e);
                }
            }
        }
        List<Event> page = reverse ? range.subList(0, Math.min(count, range.size()))
                : range.subList(Math.max(0, range.size() - count), range.size());
        JsonArray items = new JsonArray();
        for (Event e : page) {
            if (withToken) {
                JsonObject o = new JsonObject();
                o.add("message", e.payload);
                o.addProperty("timetoken", e.timetoken);
                items.add(o);
            } else {
                items.add(e.payload);
            }
        }
        JsonArray a = new JsonArray();
        a.add(items);
        a.add(page.isEmpty() ? 0 : page.get(0).timetoken);
        a.add(page.isEmpty() ? 0 : page.get(page.size() - 1).timetoken);
        return a;
    }

    // ---------------------------------------------------------------- presence

    private JsonElement presence(String[] seg, Map<String, String> q) {
        // here-now: v2/presence/sub_key/{sub}[/channel/{channels}]
        if (seg[2].equals("sub_key")) {
            List<String> channels = seg.length >= 6 ? channels(seg[5]) : null;
            return hereNow(channels, !"1".equals(q.get("disable_uuids")), "1".equals(q.get("state")));
        }
        if (seg.length < 6) {
            return null;
        }
        List<String> channels = channels(seg[5]);
        String uuid = q.getOrDefault("uuid", "");
        synchronized (lock) {
            if (seg.length == 7 && seg[6].equals("leave")) {
                for (String c : channels) {
                    Set<String> set = present.get(c);
                    if (set != null && set.remove(uuid)) {
                        presenceEvent(c, "leave", uuid, null);
                    }
                }
                JsonObject env = envelope(200, "OK");
                env.addProperty("action", "leave");
                return env;
            }
            // A heartbeat only joins; nothing here ever times a uuid out, so it stays present
            // until it sends leave, whereas PubNub removes it with a timeout presence event once
            // its heartbeats stop.
            if (seg.length == 7 && seg[6].equals("heartbeat")) {
                join(channels, uuid);
                return envelope(200, "OK");
            }
            if (seg.length >= 8 && seg[6].equals("uuid")) {
                String who = decode(seg[7]);
                if (seg.length == 9 && seg[8].equals("data")) {
                    JsonElement state = new JsonParser().parse(q.getOrDefault("state", "{}"));
                    for (String c : channels) {
                        states.computeIfAbsent(c, k -> new HashMap<>()).put(who, state);
                        presenceEvent(c, "state-change", who, state);
                    }
                    JsonObject env = envelope(200, "OK");
                    env.add("payload", state);
                    return env;
                }
                JsonObject env = envelope(200, "OK");
                if (channels.size() == 1) {
                    env.add("payload", stateOf(channels.get(0), who));
                } else {
                    JsonObject byChannel = new JsonObject();
                    for (String c : channels) {
                        byChannel.add(c, stateOf(c, who));
                    }
                    env.add("payload", byChannel);
                }
                return env;
            }
        }
        return null;
    }

    private JsonElement hereNow(List<String> channels, boolean withUuids, boolean withState) {
        synchronized (lock) {
            if (channels == null) {
                channels = new ArrayList<>(present.keySet());
            }
            if (channels.size() == 1) {
                String c = channels.get(0);
                JsonObject env = envelope(200, "OK");
                env.addProperty("occupancy", occupancy(c));
                if (withUuids) {
                    env.add("uuids", occupants(c, withState));
                }
                return env;
            }
            JsonObject byChannel = new JsonObject();
            int total = 0;
            for (String c : channels) {
                int n = occupancy(c);
                if (n == 0) {
                    continue;
                }
                JsonObject o = new JsonObject();
                o.addProperty("occupancy", n);
                if (withUuids) {
                    o.add("uuids", occupants(c, withState));
                }
                byChannel.add(c, o);
                total += n;
            }
            JsonObject payload = new JsonObject();
            payload.add("channels", byChannel);
            payload.addProperty("total_channels", byChannel.size());
            payload.addProperty("total_occupancy", total);
            JsonObject env = envelope(200, "OK");
            env.add("payload", payload);
            return env;
        }
    }

    private JsonArray occupants(String channel, boolean withState) {
        JsonArray a = new JsonArray();
        for (String u : present.getOrDefault(channel, new LinkedHashSet<>())) {
            JsonElement state = stateOf(channel, u);
            if (withState && state.getAsJsonObject().size() > 0) {
                JsonObject o = new JsonObject();
                o.addProperty("uuid", u);
                o.add("state", state);
                a.add(o);
            } else if (withState) {
                JsonObject o = new JsonObject();
                o.addProperty("uuid", u);
                a.add(o);
            } else {
                a.add(u);
            }
        }
        return a;
    }

    // ---------------------------------------------------------------- push

    /** v1/push/sub-key/{sub}/devices/{token}[/remove]?type=gcm&add=..|remove=.. */
    private JsonElement push(String device, boolean removeDevice, Map<String, String> q) {
        synchronized (lock) {
            JsonArray a = new JsonArray();
            if (removeDevice) {
                pushChannels.remove(device);
                a.add(1);
                a.add("Removed Device");
            } else if (q.containsKey("add") || q.containsKey("remove")) {
                Set<String> set = pushChannels.computeIfAbsent(device, k -> new LinkedHashSet<>());
                if (q.containsKey("add")) {
                    set.addAll(channels(q.get("add")));
                }
                if (q.containsKey("remove")) {
                    set.removeAll(channels(q.get("remove")));
                }
                a.add(1);
                a.add("Modified Channels");
            } else {
                for (String c : pushChannels.getOrDefault(device, new LinkedHashSet<>())) {
                    a.add(c);
                }
            }
            return a;
        }
    }

    // ---------------------------------------------------------------- state kept under lock

    /** Next timetoken: 1/10,000,000 s since the epoch, always increasing. */
    private long next() {
        lastTimetoken = Math.max(System.currentTimeMillis() * 10_000L, lastTimetoken + 1);
        return lastTimetoken;
    }

    private long add(String channel, JsonElement payload, String publisher, boolean stored) {
        long tt = next();
        events.add(new Event(channel, tt, payload, publisher, stored));
        lock.notifyAll();
        return tt;
    }

    /** Adds uuid to each non-presence channel it is not in yet, announcing a join. */
    private void join(List<String> channels, String uuid) {
        for (String c : channels) {
            if (!c.endsWith(PRESENCE_SUFFIX) && present.computeIfAbsent(c, k -> new LinkedHashSet<>()).add(uuid)) {
                presenceEvent(c, "join", uuid, null);
            }
        }
    }

    private void presenceEvent(String channel, String action, String uuid, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("action", action);
        o.addProperty("uuid", uuid);
        o.addProperty("occupancy", occupancy(channel));
        o.addProperty("timestamp", System.currentTimeMillis() / 1000);
        if (data != null) {
            o.add("data", data);
        }
        add(channel + PRESENCE_SUFFIX, o, uuid, false);
    }

    private int occupancy(String channel) {
        Set<String> set = present.get(channel);
        return set == null ? 0 : set.size();
    }

    private JsonElement stateOf(String channel, String uuid) {
        JsonElement s = states.getOrDefault(channel, new HashMap<>()).get(uuid);
        return s == null || s instanceof JsonNull ? new JsonObject() : s;
    }

    // ---------------------------------------------------------------- HTTP helpers

    private static JsonObject envelope(int status, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("message", message);
        o.addProperty("service", "Presence");
        return o;
    }

    private static JsonObject timetoken(long tt) {
        JsonObject o = new JsonObject();
        o.addProperty("t", String.valueOf(tt));
        o.addProperty("r", 1);
        return o;
    }

    private static List<String> channels(String raw) {
        List<String> out = new ArrayList<>();
        for (String c : Arrays.asList(decode(raw).split(","))) {
            if (!c.isEmpty()) {
                out.add(c);
            }
        }
        return out;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new LinkedHashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int i = pair.indexOf('=');
                if (i > 0) {
                    q.put(decode(pair.substring(0, i)), decode(pair.substring(i + 1)));
                }
            }
        }
        return q;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int code, JsonElement body) {
        try {
            byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
            ex.sendResponseHeaders(code, bytes.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(bytes);
            }
        } catch (IOException ignored) {
            // the client went away (a subscribe call the SDK cancelled)
        } finally {
            ex.close();
        }
    }
}
