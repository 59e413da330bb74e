/*
 * Backend replacement: a stand-in for the app's server, which can't be had. It does the work of
 * every endpoint of some.one.backend.RestInterface in memory (profiles with their credentials,
 * device tokens, relationships, visits, game rows, messages, locations and uploaded photos) on
 * the JDK's HTTP server, and reads and writes the JSON of the app's model classes through Gson.
 * It also stands in for the media host: GET /s_th/<name> and /s_hq/<name> answer the bytes
 * uploaded under that name (404 for a name it doesn't hold; /photos/ holds none).
 * main runs it by itself; tests start it on a free port and point "backend.url" at url() and
 * "media.url" at mediaUrl().
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class BackendServer {

    /**
     * The places that location/update can name: city, country (as CountryProvider spells it),
     * latitude, longitude. A position within 50 km of one of them gets the nearest.
     */
    private static final Object[][] CITIES = {
            {"London", "United Kingdom", 51.5074, -0.1278},
            {"Paris", "France", 48.8566, 2.3522},
            {"Berlin", "Germany", 52.5200, 13.4050},
            {"Madrid", "Spain", 40.4168, -3.7038},
            {"Lisbon", "Portugal", 38.7223, -9.1393},
            {"Rome", "Italy", 41.9028, 12.4964},
            {"Warsaw", "Poland", 52.2297, 21.0122},
            {"Amsterdam", "Netherlands", 52.3676, 4.9041},
            {"Moscow", "Russia", 55.7558, 37.6173},
            {"New York", "United States", 40.7128, -74.0060},
            {"San Francisco", "United States", 37.7749, -122.4194},
            {"Mountain View", "United States", 37.3861, -122.0839},
            {"Toronto", "Canada", 43.6532, -79.3832},
            {"Sao Paulo", "Brazil", -23.5505, -46.6333},
            {"Mumbai", "India", 19.0760, 72.8777},
            {"Tokyo", "Japan", 35.6762, 139.6503},
            {"Sydney", "Australia", -33.8688, 151.2093},
    };
    private static final List<String> STORED = Arrays.asList("nickname", "country", "thumb", "gender",
            "description", "age", "tokenId", "credentials", "languages", "properties", "photos");
    private static final List<String> LITE = Arrays.asList("id", "nickname", "country", "thumb", "gender",
            "description", "age", "created", "lastActive");
    /** Every endpoint of RestInterface, the fixed paths before those that a segment could match. */
    private static final List<String> ENDPOINTS = Arrays.asList("profiles/add", "login/*/credentials", "login/*/v/*",
            "profiles/exist", "profile/update/token/*", "game", "game/visit", "profile/visit", "profiles/game/remove",
            "profile/relationship/invite", "profile/topics", "location/update", "profile/images/*",
            "profile/*/friends", "profile/*/visits", "profile/*/invitations", "profile/*/online", "profile/*/map",
            "profile/*/location/remove", "profile/*/messages/read", "profile/*/messages/add", "profile/*/remove/*",
            "profile/*/properties/update", "profile/*/photos/update", "profile/*/languages/update",
            "profile/*/country/*", "profile/*/profile/*", "profile/*/topics/*", "profile/*/relationships/*/update");
    private static final List<String> NOTHING_BACK = Arrays.asList("profile/*/online", "profile/*/location/remove",
            "profile/*/messages/read");
    private static final List<String> PAIRS = Arrays.asList("profile/*/profile/*", "profile/*/topics/*",
            "profile/*/relationships/*/update");
    private static final String WAITING = "INVITATION_SENT";

    /** A pair of profiles: the sender's invitation waits, or they are FRIENDS, or REJECTED. */
    private static class Relation {
        long sender, invited;
        String status;
    }

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final int minimumVersion;
    private HttpServer server;
    private long lastId;
    private final Map<Long, JsonObject> profiles = new LinkedHashMap<>();
    /** Oldest change first. */
    private final List<Relation> relations = new ArrayList<>();
    /** visitor and visited of each opened profile, oldest first. */
    private final List<long[]> visits = new ArrayList<>();
    /** The profiles each player has found in the current game. */
    private final Map<Long, Set<Long>> found = new HashMap<>();
    /** Messages with sender and receiver as ids, oldest first. */
    private final List<JsonObject> messages = new ArrayList<>();
    private final Map<String, byte[]> images = new HashMap<>();

    private BackendServer(int minimumVersion) {
        this.minimumVersion = minimumVersion;
    }

    public static BackendServer start(int port, int minimumVersion) {
        BackendServer backend = new BackendServer(minimumVersion);
        try {
            backend.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        backend.server.createContext("/rest/", backend::serve);
        backend.server.createContext("/s_th/", backend::media);
        backend.server.createContext("/s_hq/", backend::media);
        backend.server.start();
        return backend;
    }

    /** Arguments: port (8080), minimum app version code (0). Runs until killed. */
    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        int minimumVersion = args.length > 1 ? Integer.parseInt(args[1]) : 0;
        BackendServer backend = start(port, minimumVersion);
        System.out.println(backend.url() + " " + backend.mediaUrl());
    }

    public String url() {
        return mediaUrl() + "/rest/";
    }

    /** Scheme and host of the media host, to which the app adds /s_th/, /s_hq/ and /photos/. */
    public String mediaUrl() {
        return "http://localhost:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The stored profile, credentials and token included, or null. */
    public synchronized JsonObject profile(long id) {
        JsonObject p = profiles.get(id);
        return p == null ? null : p.deepCopy();
    }

    /** The uploaded file kept under that name, or null. */
    public synchronized byte[] image(String name) {
        return images.get(name);
    }

    /** Answers a JSON request to an endpoint as an HTTP POST would: the body text, "" for none. */
    public String post(String path, String json) {
        JsonElement answer = answer(path, json.getBytes(StandardCharsets.UTF_8), "application/json");
        return answer == null ? "" : gson.toJson(answer);
    }

    private void serve(HttpExchange exchange) throws IOException {
        int code = 200;
        String text;
        try (InputStream in = exchange.getRequestBody()) {
            if (!exchange.getRequestMethod().equals("POST")) throw new UnsupportedOperationException("POST only");
            JsonElement answer = answer(exchange.getRequestURI().getPath().substring("/rest/".length()),
                    in.readAllBytes(), exchange.getRequestHeaders().getFirst("Content-Type"));
            text = answer == null ? null : gson.toJson(answer);
        } catch (UnsupportedOperationException e) {
            code = exchange.getRequestMethod().equals("POST") ? 404 : 405;
            text = e.getMessage();
        } catch (IllegalArgumentException | IllegalStateException | JsonParseException | NullPointerException e) {
            code = 400;
            text = "Bad request: " + e;
        } catch (RuntimeException e) {
            code = 500;
            text = e.toString();
        }
        reply(exchange, code, code == 200 ? "application/json; charset=utf-8" : "text/plain; charset=utf-8",
                text == null ? null : text.getBytes(StandardCharsets.UTF_8));
    }

    /** GET of an uploaded file by the name that its upload gave. */
    private void media(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] bytes = exchange.getRequestMethod().equals("GET") ? image(path.substring(path.lastIndexOf('/') + 1)) : null;
        String type = bytes == null ? null : URLConnection.guessContentTypeFromStream(new ByteArrayInputStream(bytes));
        reply(exchange, bytes == null ? 404 : 200, type == null ? "application/octet-stream" : type, bytes);
    }

    /** Sends the code with the bytes as a body of that type, or with no body when bytes is null. */
    private static void reply(HttpExchange exchange, int code, String type, byte[] bytes) throws IOException {
        if (bytes == null) {
            exchange.sendResponseHeaders(code, -1);
        } else {
            exchange.getResponseHeaders().set("Content-Type", type);
            exchange.sendResponseHeaders(code, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
        exchange.close();
    }

    /** The answer to one request: a JSON element, or null for the endpoints that answer nothing. */
    private synchronized JsonElement answer(String path, byte[] body, String contentType) {
        String[] p = path.split("/");
        String endpoint = null;
        for (String pattern : ENDPOINTS)
            if (endpoint == null && is(p, pattern)) endpoint = pattern;
        if (endpoint == null) throw new UnsupportedOperationException("No endpoint " + path);
        if (endpoint.equals("profile/images/*")) return upload(Integer.parseInt(p[2]), body, contentType);
        JsonElement in = body.length == 0 ? JsonNull.INSTANCE : new JsonParser().parse(new String(body, StandardCharsets.UTF_8));
        long now = System.currentTimeMillis();
        // profile/{id}/...: the profile that the request is made for
        long id = endpoint.startsWith("profile/*/") ? Long.parseLong(p[1]) : 0;
        JsonObject me = profiles.get(id);
        if (endpoint.startsWith("profile/*/") && me == null) return NOTHING_BACK.contains(endpoint) ? null : status("not_found");
        // profile/{id}/.../{other}: the other profile
        JsonObject other = PAIRS.contains(endpoint) ? profiles.get(Long.parseLong(p[3])) : null;
        if (PAIRS.contains(endpoint) && other == null) return status("not_found");

        switch (endpoint) {
            case "profiles/add":
                return addProfile(in.getAsJsonObject(), now);
            case "login/*/credentials": {
                JsonObject c = in.getAsJsonObject();
                me = "LOCAL".equals(str(c, "type")) && c.has("password") ? holder("LOCAL", str(c, "login"), str(c, "password")) : null;
                if (me == null) return status("not_found");
                claimToken(me, p[1]);
                return with("ok", "profile", full(me, id(me)));
            }
            case "login/*/v/*":
                if (Integer.parseInt(p[3]) < minimumVersion) return status("outdated");
                for (JsonObject profile : profiles.values())
                    if (!p[1].equals("none") && p[1].equals(str(profile, "tokenId"))) return with("ok", "profile", full(profile, id(profile)));
                return status("not_found");
            case "profiles/exist": {
                JsonObject c = in.getAsJsonObject();
                me = "FACEBOOK".equals(str(c, "type")) ? holder("FACEBOOK", str(c, "login"), null) : null;
                return me == null ? status("not_found") : with("ok", "profile", full(me, id(me)));
            }
            case "profile/update/token/*":
                me = profiles.get(idOf(in));
                if (me != null) claimToken(me, p[3]);
                return null;
            case "game/visit":
            case "profile/visit": {
                long visitor = idOf(in.getAsJsonObject().get("visitor")), visited = idOf(in.getAsJsonObject().get("visited"));
                if (visitor == visited || !profiles.containsKey(visitor) || !profiles.containsKey(visited)) return null;
                if (endpoint.equals("game/visit")) found.computeIfAbsent(visitor, k -> new HashSet<>()).add(visited);
                else visits.add(new long[]{visitor, visited});
                return null;
            }
            case "profiles/game/remove":
                found.remove(idOf(in));
                return null;
            case "profile/relationship/invite":
                return invite(idOf(in.getAsJsonObject().get("sender")), idOf(in.getAsJsonObject().get("invited")));
            case "game": {
                long mine = idOf(in);
                if (!profiles.containsKey(mine)) return status("not_found");
                List<JsonObject> others = new ArrayList<>();
                for (JsonObject profile : profiles.values())
                    if (id(profile) != mine && !found.getOrDefault(mine, Collections.emptySet()).contains(id(profile))) others.add(profile);
                Collections.shuffle(others);
                JsonArray list = new JsonArray();
                for (JsonObject profile : others.subList(0, Math.min(10, others.size()))) list.add(lite(profile));
                return list("profiles", list);
            }
            case "profile/topics": {
                long mine = idOf(in);
                if (!profiles.containsKey(mine)) return status("not_found");
                JsonArray list = new JsonArray();
                Set<Long> seen = new HashSet<>();
                for (int i = messages.size() - 1; i >= 0; i--) {
                    JsonObject m = messages.get(i);
                    long sender = m.get("sender").getAsLong(), receiver = m.get("receiver").getAsLong();
                    if ((sender == mine || receiver == mine) && seen.add(sender == mine ? receiver : sender)) list.add(message(m));
                }
                return list("messages", list);
            }
            case "location/update": {
                JsonObject l = in.getAsJsonObject();
                me = profiles.get(idOf(l.get("profile")));
                if (me == null) return status("not_found");
                JsonObject location = place(++lastId, l.get("latitude").getAsDouble(), l.get("longitude").getAsDouble());
                me.getAsJsonArray("locations").add(location);
                JsonObject answer = location.deepCopy();
                answer.add("profile", lite(me));
                return with("ok", "location", answer);
            }
            case "profile/*/online":
                me.addProperty("lastActive", now);
                return null;
            case "profile/*/location/remove":
                me.add("locations", new JsonArray());
                return null;
            case "profile/*/messages/read": {
                JsonObject read = in.getAsJsonObject();
                long sender = idOf(read.get("sender"));
                long interlocutor = sender == id ? idOf(read.get("receiver")) : sender;
                long last = read.has("id") ? read.get("id").getAsLong() : 0;
                for (JsonObject m : messages)
                    if (m.get("sender").getAsLong() == interlocutor && m.get("receiver").getAsLong() == id && m.get("id").getAsLong() <= last)
                        m.addProperty("status", "READ");
                return null;
            }
            case "profile/*/friends":
            case "profile/*/invitations": {
                JsonArray list = new JsonArray();
                for (int i = relations.size() - 1; i >= 0; i--) {
                    Relation r = relations.get(i);
                    if (endpoint.equals("profile/*/friends") && r.status.equals("FRIENDS") && (r.sender == id || r.invited == id))
                        list.add(lite(profiles.get(r.sender == id ? r.invited : r.sender)));
                    else if (endpoint.equals("profile/*/invitations") && r.status.equals(WAITING) && r.invited == id)
                        list.add(lite(profiles.get(r.sender)));
                }
                return list("profiles", list);
            }
            case "profile/*/visits": {
                Set<Long> visitors = new LinkedHashSet<>();
                for (int i = visits.size() - 1; i >= 0; i--)
                    if (visits.get(i)[1] == id) visitors.add(visits.get(i)[0]);
                JsonArray list = new JsonArray();
                for (long visitor : visitors) list.add(lite(profiles.get(visitor)));
                return list("profiles", list);
            }
            case "profile/*/map": {
                JsonArray list = new JsonArray();
                for (JsonObject profile : profiles.values()) {
                    JsonArray locations = profile.getAsJsonArray("locations");
                    if (id(profile) == id || locations.size() == 0) continue;
                    JsonObject location = locations.get(locations.size() - 1).getAsJsonObject().deepCopy();
                    location.add("profile", lite(profile));
                    list.add(location);
                }
                return list("locations", list);
            }
            case "profile/*/country/*": {
                long visited = idOf(in);
                JsonArray list = new JsonArray();
                for (JsonObject profile : profiles.values())
                    if (id(profile) != id && id(profile) != visited && p[3].equals(str(profile, "country"))) list.add(lite(profile));
                return list("profiles", list);
            }
            case "profile/*/remove/*":
                if (!p[3].equals(str(me, "tokenId"))) return status("not_found");
                remove(id);
                return status("ok");
            case "profile/*/properties/update": {
                JsonArray properties = new JsonArray();
                for (JsonElement e : in.getAsJsonArray()) {
                    JsonObject property = e.getAsJsonObject();
                    if ("DESCRIPTION".equals(str(property, "type"))) {
                        me.addProperty("description", str(property, "val"));
                    } else {
                        JsonObject kept = new JsonObject();
                        kept.addProperty("type", str(property, "type"));
                        kept.addProperty("val", str(property, "val"));
                        properties.add(kept);
                    }
                }
                me.add("properties", properties);
                return with("ok", "profile", full(me, id));
            }
            case "profile/*/languages/update":
                me.add("languages", in.getAsJsonArray());
                return with("ok", "profile", full(me, id));
            case "profile/*/photos/update": {
                // Profile.setPhoto's rule: MAIN (1) replaces the thumb, another replaces its priority's photo
                JsonObject photo = in.getAsJsonObject();
                int priority = photo.get("priority").getAsInt();
                if (priority == 1) {
                    me.addProperty("thumb", str(photo, "name"));
                } else {
                    JsonArray photos = new JsonArray();
                    if (me.has("photos"))
                        for (JsonElement e : me.getAsJsonArray("photos"))
                            if (e.getAsJsonObject().get("priority").getAsInt() != priority) photos.add(e);
                    photos.add(photo);
                    me.add("photos", photos);
                }
                return with("ok", "profile", full(me, id));
            }
            case "profile/*/messages/add": {
                JsonObject m = in.getAsJsonObject();
                long sender = idOf(m.get("sender"));
                if (!profiles.containsKey(sender)) return status("not_found");
                JsonObject stored = new JsonObject();
                stored.addProperty("id", ++lastId);
                stored.addProperty("sender", sender);
                stored.addProperty("receiver", id);
                stored.addProperty("time", now);
                stored.addProperty("internalId", m.has("internalId") ? m.get("internalId").getAsInt() : 0);
                stored.addProperty("message", str(m, "message"));
                stored.addProperty("status", "SENT");
                messages.add(stored);
                return with("ok", "message", message(stored));
            }
            case "profile/*/profile/*":
                return with("ok", "profile", full(other, id));
            case "profile/*/topics/*": {
                JsonObject topic = new JsonObject();
                topic.add("profile", full(other, id));
                JsonArray list = new JsonArray();
                for (JsonObject m : messages) {
                    long sender = m.get("sender").getAsLong(), receiver = m.get("receiver").getAsLong();
                    if (sender == id && receiver == id(other) || sender == id(other) && receiver == id) list.add(message(m));
                }
                topic.add("messages", list);
                return with("ok", "topic", topic);
            }
            default: {
                // profile/{sender}/relationships/{invited}/update: NONE removes the pair
                String status = in.getAsString();
                if (!Arrays.asList("FRIENDS", "REJECTED", "NONE").contains(status)) throw new IllegalArgumentException("status " + status);
                Relation r = relation(id, id(other));
                if (status.equals("NONE")) {
                    relations.remove(r);
                } else {
                    if (r == null) {
                        r = new Relation();
                        r.sender = id;
                        r.invited = id(other);
                    }
                    r.status = status;
                    touch(r);
                }
                return with("ok", "relationshipStatus", new JsonPrimitive(statusBetween(id, id(other))));
            }
        }
    }

    private JsonElement addProfile(JsonObject given, long now) {
        if (given.has("credentials"))
            for (JsonElement c : given.getAsJsonArray("credentials"))
                if (holder(str(c.getAsJsonObject(), "type"), str(c.getAsJsonObject(), "login"), null) != null)
                    return status("username_taken");
        JsonObject me = new JsonObject();
        me.addProperty("id", ++lastId);
        for (String field : STORED)
            if (given.has(field)) me.add(field, given.get(field));
        if (!me.has("description")) me.addProperty("description", "");
        me.add("locations", new JsonArray());
        me.addProperty("created", now);
        me.addProperty("lastActive", now);
        profiles.put(id(me), me);
        String token = str(me, "tokenId");
        if (token != null && !token.isEmpty()) claimToken(me, token);
        return with("ok", "profile", full(me, id(me)));
    }

    /** A match makes FRIENDS; a pair already FRIENDS or REJECTED stays so; else the invitation waits. */
    private JsonElement invite(long sender, long invited) {
        if (!profiles.containsKey(sender) || !profiles.containsKey(invited)) return status("not_found");
        Relation r = relation(sender, invited);
        if (r != null && r.status.equals(WAITING) && r.sender == invited) {
            r.status = "FRIENDS";
            touch(r);
            return with("ok", "profile", lite(profiles.get(invited)));
        }
        if (r == null || r.status.equals(WAITING)) {
            if (r == null) r = new Relation();
            r.sender = sender;
            r.invited = invited;
            r.status = WAITING;
            touch(r);
        }
        return status("no_connection_found");
    }

    /** Keeps the "file" part of a multipart/form-data body under a new unique name. */
    private JsonElement upload(int priority, byte[] body, String contentType) {
        int b = contentType == null ? -1 : contentType.indexOf("boundary=");
        if (b < 0) throw new IllegalArgumentException("not multipart/form-data");
        String boundary = "--" + contentType.substring(b + "boundary=".length()).replace("\"", "").split(";")[0].trim();
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (int start = text.indexOf(boundary); start >= 0; start = text.indexOf(boundary, start + boundary.length())) {
            int headersEnd = text.indexOf("\r\n\r\n", start);
            int end = text.indexOf("\r\n" + boundary, headersEnd);
            if (headersEnd < 0 || end < 0) break;
            String headers = text.substring(start, headersEnd);
            if (!headers.contains("name=\"file\"")) continue;
            int f = headers.indexOf("filename=\"") + "filename=\"".length();
            String filename = f < "filename=\"".length() ? "" : headers.substring(f, headers.indexOf('"', f));
            String extension = filename.contains(".") ? filename.substring(filename.lastIndexOf('.')) : "";
            String name = UUID.randomUUID() + extension;
            images.put(name, Arrays.copyOfRange(body, headersEnd + 4, end));
            JsonObject photo = new JsonObject();
            photo.addProperty("priority", priority);
            photo.addProperty("name", name);
            return with("ok", "photo", photo);
        }
        throw new IllegalArgumentException("no part named file");
    }

    /** A location with the nearest known place within 50 km, or with no place. */
    private static JsonObject place(long id, double latitude, double longitude) {
        JsonObject location = new JsonObject();
        location.addProperty("id", id);
        location.addProperty("latitude", latitude);
        location.addProperty("longitude", longitude);
        double nearest = 50;
        for (Object[] city : CITIES) {
            double lat1 = Math.toRadians(latitude), lat2 = Math.toRadians((Double) city[2]);
            double a = Math.pow(Math.sin((lat2 - lat1) / 2), 2) + Math.cos(lat1) * Math.cos(lat2)
                    * Math.pow(Math.sin(Math.toRadians((Double) city[3] - longitude) / 2), 2);
            double km = 2 * 6371 * Math.asin(Math.sqrt(a));
            if (km <= nearest) {
                nearest = km;
                location.addProperty("city", (String) city[0]);
                location.addProperty("country", (String) city[1]);
            }
        }
        return location;
    }

    private void remove(long id) {
        profiles.remove(id);
        relations.removeIf(r -> r.sender == id || r.invited == id);
        visits.removeIf(v -> v[0] == id || v[1] == id);
        found.remove(id);
        for (Set<Long> rows : found.values()) rows.remove(id);
        messages.removeIf(m -> m.get("sender").getAsLong() == id || m.get("receiver").getAsLong() == id);
    }

    /** A device token belongs to one profile: the others holding it lose it. */
    private void claimToken(JsonObject me, String token) {
        if (!token.equals("none"))
            for (JsonObject other : profiles.values())
                if (token.equals(str(other, "tokenId"))) other.addProperty("tokenId", "none");
        me.addProperty("tokenId", token);
    }

    /** The profile holding a credential of that type and login (and password, when given). */
    private JsonObject holder(String type, String login, String password) {
        for (JsonObject profile : profiles.values()) {
            if (!profile.has("credentials")) continue;
            for (JsonElement e : profile.getAsJsonArray("credentials")) {
                JsonObject c = e.getAsJsonObject();
                if (type != null && type.equals(str(c, "type")) && login != null && login.equals(str(c, "login"))
                        && (password == null || password.equals(str(c, "password")))) return profile;
            }
        }
        return null;
    }

    private Relation relation(long a, long b) {
        for (Relation r : relations)
            if (r.sender == a && r.invited == b || r.sender == b && r.invited == a) return r;
        return null;
    }

    /** Moves a changed relation to the end, so the newest come last. */
    private void touch(Relation r) {
        relations.remove(r);
        relations.add(r);
    }

    /** RelationshipStatus as me sees the pair. */
    private String statusBetween(long me, long other) {
        Relation r = relation(me, other);
        if (r == null) return "NONE";
        if (!r.status.equals(WAITING)) return r.status;
        return r.sender == me ? WAITING : "INVITED";
    }

    /** The profile as the viewer gets it: no credentials, its token only for its owner. */
    private JsonObject full(JsonObject profile, long viewer) {
        JsonObject copy = profile.deepCopy();
        copy.remove("credentials");
        if (id(profile) != viewer) copy.remove("tokenId");
        copy.addProperty("relationshipStatusBetweenLoggedProfile", statusBetween(viewer, id(profile)));
        return copy;
    }

    private static JsonObject lite(JsonObject profile) {
        JsonObject lite = new JsonObject();
        for (String field : LITE)
            if (profile.has(field)) lite.add(field, profile.get(field));
        return lite;
    }

    private JsonObject message(JsonObject stored) {
        JsonObject m = stored.deepCopy();
        m.add("sender", lite(profiles.get(stored.get("sender").getAsLong())));
        m.add("receiver", lite(profiles.get(stored.get("receiver").getAsLong())));
        return m;
    }

    private static JsonObject status(String status) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", status);
        return answer;
    }

    private static JsonObject with(String status, String key, JsonElement value) {
        JsonObject answer = status(status);
        answer.add(key, value);
        return answer;
    }

    private static JsonObject list(String key, JsonArray list) {
        return list.size() == 0 ? status("no_results") : with("ok", key, list);
    }

    /** Whether the path's segments fit the pattern, "*" standing for any one segment. */
    private static boolean is(String[] path, String pattern) {
        String[] parts = pattern.split("/");
        if (parts.length != path.length) return false;
        for (int i = 0; i < parts.length; i++)
            if (!parts[i].equals("*") && !parts[i].equals(path[i])) return false;
        return true;
    }

    /** The id of a bare JSON number or of an object holding "id". */
    private static long idOf(JsonElement e) {
        JsonElement id = e != null && e.isJsonObject() ? e.getAsJsonObject().get("id") : e;
        if (id == null || id.isJsonNull()) throw new IllegalArgumentException("missing id");
        return id.getAsLong();
    }

    private static long id(JsonObject profile) {
        return profile.get("id").getAsLong();
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }
}
