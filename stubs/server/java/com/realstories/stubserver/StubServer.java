/*
 * Stand-in for the app's content and account API server, which can't be had here: a small HTTP
 * server on this machine that answers the endpoints the app's data layer calls, computed from its
 * own state and the data files beside it. Tests start it in-process on a free port; the start
 * command runs it with main().
 */
package com.realstories.stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class StubServer {

    private static final Gson GSON = new Gson();

    private final HttpServer server;
    /** The data files the answers are computed from; read on each request, so edits apply at once. */
    private final Path dataDir;
    /** The users registered while the server runs, beside those of users.json. */
    private final JsonArray registered = new JsonArray();

    /** Signed-in sessions: bearer token to the user's id. */
    private final Map<String, String> sessions = new ConcurrentHashMap<>();
    /** The mails the server has sent, by address, oldest first: what the user reads in the inbox. */
    private final Map<String, List<String>> outbox = new ConcurrentHashMap<>();
    /** Passwords the server has mailed since it started, by user id; they replace the users' own. */
    private final Map<String, String> mailedPasswords = new ConcurrentHashMap<>();
    /** Device codes given out, by device code: user code, expiry time and, once activated, the session token. */
    private final Map<String, JsonObject> deviceCodes = new ConcurrentHashMap<>();
    /** Subscriptions granted by receipts since the server started, by user id, beside the users' own. */
    private final Map<String, JsonArray> granted = new ConcurrentHashMap<>();
    /** Watchlists changed since the server started, by user id; the others stand as users.json has them. */
    private final Map<String, JsonArray> watchlists = new ConcurrentHashMap<>();

    private StubServer(HttpServer server, Path dataDir) {
        this.server = server;
        this.dataDir = dataDir;
        server.createContext("/bfbs/session/renew", this::renewSession);
        server.createContext("/bfbs/register", this::registerBfbs);
        server.createContext("/bfbs/login", this::loginBfbs);
        server.createContext("/bfbs/reset-password", this::resetBfbsPassword);
        server.createContext("/device/", this::deviceFlow);
        server.createContext("/auth0/", this::auth0);
        server.createContext("/startup", this::startUp);
        server.createContext("/login", this::login);
        server.createContext("/register", this::register);
        server.createContext("/session", this::session);
        server.createContext("/me", this::profile);
        server.createContext("/users/", this::userData);
        server.createContext("/events", this::events);
        server.createContext("/streams/", this::stream);
        server.createContext("/series/", this::series);
        server.createContext("/search", this::search);
        server.createContext("/epg-nocache", this::epg);
        server.createContext("/epg/", this::epg);
        server.createContext("/shows/", this::show);
        server.createContext("/media/", this::media);
        server.createContext("/", this::page);
    }

    /** Starts the server on the loopback address with the data files in stubs/server/data; port 0 takes a free one. */
    public static StubServer start(int port) throws IOException {
        return start(port, Paths.get("stubs/server/data"));
    }

    public static StubServer start(int port, Path dataDir) throws IOException {
        StubServer stub = new StubServer(HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0), dataDir);
        // requests are answered side by side: a player that stops reading a stream holds up no other
        stub.server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool(task -> {
            Thread thread = new Thread(task, "stub server");
            thread.setDaemon(true);
            return thread;
        }));
        stub.server.start();
        return stub;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The base URL the app's API setting takes, e.g. "http://localhost:8080/". */
    public String baseUrl() {
        return "http://localhost:" + port() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** A session renewal succeeds only for a token the server issued. */
    private void renewSession(HttpExchange exchange) throws IOException {
        if (!"POST".equals(exchange.getRequestMethod())) {
            send(exchange, 405, Collections.singletonMap("error", "method not allowed"));
            return;
        }
        String token = bearerToken(exchange);
        boolean success = token != null && sessions.containsKey(token);
        send(exchange, 200, Collections.singletonMap("success", success));
    }

    /**
     * Checks the e-mail and password of the login form against users.json; a match opens a session
     * with a new bearer token.
     */
    private void login(HttpExchange exchange) throws IOException {
        Map<String, String> form = form(exchange);
        JsonObject user = form.containsKey("email") ? findUser("email", form.get("email")) : null;
        if (!"POST".equals(exchange.getRequestMethod()) || user == null
                || !user.get("password").getAsString().equals(form.get("password"))) {
            send(exchange, 401, Collections.singletonMap("message", "The e-mail or password is wrong."));
            return;
        }
        signIn(exchange, user);
    }

    /** The fields of a form-encoded request body. */
    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String field : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            String[] pair = field.split("=", 2);
            form.put(URLDecoder.decode(pair[0], StandardCharsets.UTF_8), pair.length < 2 ? "" : URLDecoder.decode(pair[1], StandardCharsets.UTF_8));
        }
        return form;
    }

    /**
     * POST register (form firstName, lastName, email, password, marketingOptIn): a new user without
     * subscriptions, kept while the server runs, signed in as login does; 422 for an e-mail without
     * "@", an empty password or an e-mail taken.
     */
    private void register(HttpExchange exchange) throws IOException {
        Map<String, String> form = form(exchange);
        String email = form.getOrDefault("email", "");
        String problem = !email.contains("@") ? "Enter your e-mail address." : form.getOrDefault("password", "").isEmpty()
                ? "Choose a password." : findUser("email", email) != null ? "An account with this e-mail already exists." : null;
        if (problem != null) {
            JsonObject text = new JsonObject();
            text.addProperty("text", problem);
            JsonObject errors = new JsonObject();
            errors.add("email", text);
            JsonObject answer = new JsonObject();
            answer.add("errors", errors);
            answer.addProperty("message", problem);
            send(exchange, 422, answer);
            return;
        }
        signIn(exchange, newUser(email, form.get("password"),
                (form.getOrDefault("firstName", "") + " " + form.getOrDefault("lastName", "")).trim()));
    }

    /** A new user without subscriptions, kept while the server runs. */
    private JsonObject newUser(String email, String password, String name) {
        JsonObject user = new JsonObject();
        user.addProperty("id", "user-" + UUID.randomUUID());
        user.addProperty("email", email);
        user.addProperty("password", password);
        user.addProperty("name", name);
        for (String list : new String[]{"subscriptions", "watchlist", "resume", "rentals"}) {
            user.add(list, new JsonArray());
        }
        registered.add(user);
        return user;
    }

    /**
     * BFBS: POST bfbs/register (form email) makes an account with a new password and mails the
     * password to the address; 422 for an e-mail without "@" or taken.
     */
    private void registerBfbs(HttpExchange exchange) throws IOException {
        String email = form(exchange).getOrDefault("email", "");
        String problem = !email.contains("@") ? "Enter your e-mail address."
                : findUser("email", email) != null ? "An account with this e-mail already exists." : null;
        if (problem != null) {
            send(exchange, 422, Collections.singletonMap("message", problem));
            return;
        }
        mailNewPassword(newUser(email, "", ""));
        send(exchange, 200, Collections.singletonMap("message", "We have sent your password to " + email + "."));
    }

    /** BFBS: POST bfbs/login (form password) signs in the account with that password. */
    private void loginBfbs(HttpExchange exchange) throws IOException {
        String password = form(exchange).getOrDefault("password", "");
        JsonObject user = password.isEmpty() ? null : findUser("password", password);
        if (user == null) {
            send(exchange, 401, Collections.singletonMap("message", "The password is wrong."));
            return;
        }
        signIn(exchange, user);
    }

    /** BFBS: POST bfbs/reset-password (form email) mails a new password; success false with the reason otherwise. */
    private void resetBfbsPassword(HttpExchange exchange) throws IOException {
        JsonObject user = findUser("email", form(exchange).getOrDefault("email", ""));
        JsonObject answer = new JsonObject();
        answer.addProperty("success", user != null);
        if (user == null) {
            answer.addProperty("reason", "No account has this e-mail.");
        } else {
            mailNewPassword(user);
        }
        send(exchange, 200, answer);
    }

    /** Gives the user a new password and mails it, as the real service does; printed for whoever runs the server. */
    private void mailNewPassword(JsonObject user) {
        String password = UUID.randomUUID().toString().substring(0, 8);
        user.addProperty("password", password);
        mailedPasswords.put(user.get("id").getAsString(), password);
        String email = user.get("email").getAsString();
        outbox.computeIfAbsent(email, address -> new ArrayList<>()).add(password);
        System.out.println("stub server mail to " + email + ": your password is " + password);
    }

    /** The passwords mailed to this address, oldest first. */
    public List<String> mailsTo(String email) {
        return outbox.getOrDefault(email, Collections.emptyList());
    }

    /**
     * The device-code login. POST device/code gives a new code (lifetime and polling interval from
     * device-flow.json); POST device/token (JSON deviceCode) answers its status: pending, complete
     * with the session's tokens once a signed-in user has activated it, or expired; POST
     * device/activate (form code, bearer token) activates a user code for that user.
     */
    private void deviceFlow(HttpExchange exchange) throws IOException {
        String action = exchange.getRequestURI().getPath().substring("/device/".length());
        JsonObject settings = readData("device-flow.json", JsonObject.class);
        if ("code".equals(action)) {
            JsonObject code = new JsonObject();
            code.addProperty("deviceCode", UUID.randomUUID().toString());
            code.addProperty("userCode", UUID.randomUUID().toString().substring(0, 6).toUpperCase());
            code.addProperty("verificationUrl", baseUrl() + "activate");
            code.add("expiresIn", settings.get("expiresIn"));
            code.add("interval", settings.get("interval"));
            JsonObject state = code.deepCopy();
            state.addProperty("expiresAt", System.currentTimeMillis() + settings.get("expiresIn").getAsLong() * 1000);
            deviceCodes.put(code.get("deviceCode").getAsString(), state);
            send(exchange, 200, code);
        } else if ("token".equals(action)) {
            JsonObject check = GSON.fromJson(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), JsonObject.class);
            JsonObject state = check == null || !check.has("deviceCode") ? null : deviceCodes.get(check.get("deviceCode").getAsString());
            JsonObject answer = new JsonObject();
            if (state == null) {
                send(exchange, 404, Collections.singletonMap("message", "no such code"));
                return;
            } else if (state.has("accessToken")) {
                answer.addProperty("status", "complete");
                JsonObject token = new JsonObject();
                token.add("accessToken", state.get("accessToken"));
                token.addProperty("refreshToken", UUID.randomUUID().toString());
                answer.add("token", token);
            } else {
                answer.addProperty("status", System.currentTimeMillis() > state.get("expiresAt").getAsLong() ? "expired" : "pending");
            }
            send(exchange, 200, answer);
        } else if ("activate".equals(action)) {
            String token = bearerToken(exchange);
            String userCode = form(exchange).getOrDefault("code", "");
            JsonObject state = deviceCodes.values().stream().filter(code -> code.get("userCode").getAsString().equalsIgnoreCase(userCode))
                    .findFirst().orElse(null);
            if (token == null || !sessions.containsKey(token)) {
                send(exchange, 401, Collections.singletonMap("message", "not signed in"));
            } else if (state == null || System.currentTimeMillis() > state.get("expiresAt").getAsLong()) {
                send(exchange, 404, Collections.singletonMap("message", "This code is unknown or has expired."));
            } else {
                String session = UUID.randomUUID().toString();
                sessions.put(session, sessions.get(token));
                state.addProperty("accessToken", session);
                send(exchange, 200, new JsonObject());
            }
        } else {
            send(exchange, 404, Collections.singletonMap("message", "no such call"));
        }
    }

    /**
     * The stand-in of the Auth0 sign-in service, under auth0/: POST oauth/ro or oauth/token (JSON
     * username, password) answers credentials whose access token is a session of this server;
     * POST dbconnections/signup (JSON email, password) makes the account.
     */
    private void auth0(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        JsonObject body = GSON.fromJson(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), JsonObject.class);
        String email = body != null && body.has("username") ? body.get("username").getAsString()
                : body != null && body.has("email") ? body.get("email").getAsString() : "";
        String password = body != null && body.has("password") ? body.get("password").getAsString() : "";
        JsonObject user = findUser("email", email);
        JsonObject error = new JsonObject();
        if (path.endsWith("/dbconnections/signup")) {
            if (user != null || !email.contains("@") || password.isEmpty()) {
                error.addProperty("code", "invalid_signup");
                error.addProperty("description", "Invalid sign up");
                send(exchange, 400, error);
                return;
            }
            user = newUser(email, password, "");
            JsonObject answer = new JsonObject();
            answer.addProperty("_id", user.get("id").getAsString());
            answer.addProperty("email", email);
            answer.addProperty("email_verified", false);
            send(exchange, 200, answer);
        } else if (path.contains("/oauth/")) {
            if (user == null || !password.equals(user.get("password").getAsString())) {
                error.addProperty("error", "invalid_user_password");
                error.addProperty("error_description", "Wrong email or password.");
                send(exchange, 401, error);
                return;
            }
            String token = UUID.randomUUID().toString();
            sessions.put(token, user.get("id").getAsString());
            JsonObject answer = new JsonObject();
            answer.addProperty("access_token", token);
            answer.addProperty("token_type", "Bearer");
            answer.addProperty("expires_in", 86400);
            send(exchange, 200, answer);
        } else {
            send(exchange, 404, Collections.singletonMap("message", "no such call"));
        }
    }

    /** Answers a new session's token for the user. */
    private void signIn(HttpExchange exchange, JsonObject user) throws IOException {
        String token = UUID.randomUUID().toString();
        sessions.put(token, user.get("id").getAsString());
        JsonObject answer = new JsonObject();
        answer.addProperty("accessToken", token);
        answer.addProperty("expiresIn", 3600);
        answer.addProperty("tokenType", "Bearer");
        send(exchange, 200, answer);
    }

    /** The profile of the bearer token's user; its legacyUserId is the id the user's other data goes by. */
    private void profile(HttpExchange exchange) throws IOException {
        String token = bearerToken(exchange);
        JsonObject user = token == null || !sessions.containsKey(token) ? null : findUser("id", sessions.get(token));
        if (user == null) {
            send(exchange, 401, Collections.singletonMap("message", "not signed in"));
            return;
        }
        JsonObject answer = new JsonObject();
        answer.add("legacyUserId", user.get("id"));
        answer.add("email", user.get("email"));
        answer.add("name", user.get("name"));
        send(exchange, 200, answer);
    }

    /** 200 while the bearer token's session lives, 401 otherwise. */
    private void session(HttpExchange exchange) throws IOException {
        String token = bearerToken(exchange);
        send(exchange, token != null && sessions.containsKey(token) ? 200 : 401, new JsonObject());
    }

    /**
     * users/{id}/subscriptions, users/{id}/watchlist and users/{id}/resume, for that user's own
     * session only; POST and DELETE users/{id}/watchlist/{contentId} add and remove, and answer the
     * watchlist.
     */
    private void userData(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().split("/");
        String token = bearerToken(exchange);
        JsonObject user = path.length >= 4 ? findUser("id", path[2]) : null;
        if (user != null && path[2].equals(sessions.get(token)) && "receipts".equals(path[3])) {
            receipt(exchange, user);
            return;
        }
        if (user == null || token == null || !path[2].equals(sessions.get(token)) || !user.has(path[3])) {
            send(exchange, user == null ? 404 : 401, Collections.singletonMap("message", "not allowed"));
            return;
        }
        if ("subscriptions".equals(path[3])) {
            send(exchange, 200, subscriptions(user));
            return;
        }
        if (!"watchlist".equals(path[3])) {
            send(exchange, 200, user.get(path[3]));
            return;
        }
        JsonArray watchlist = watchlists.computeIfAbsent(path[2], id -> user.getAsJsonArray("watchlist"));
        if (path.length == 5) {
            JsonPrimitive contentId = new JsonPrimitive(path[4]);
            watchlist.remove(contentId);
            if ("POST".equals(exchange.getRequestMethod())) {
                watchlist.add(contentId);
            }
        }
        send(exchange, 200, watchlist);
    }

    /** The user's subscriptions: their own and those their receipts granted. */
    private JsonArray subscriptions(JsonObject user) {
        JsonArray all = user.getAsJsonArray("subscriptions").deepCopy();
        all.addAll(granted.getOrDefault(user.get("id").getAsString(), new JsonArray()));
        return all;
    }

    /**
     * POST users/{id}/receipts (JSON purchase with productId): a purchase of a plan of the start-up
     * file's iaps grants the user that plan's entitlement for a year; answers the user's
     * subscriptions, or 422 for a product no plan sells.
     */
    private void receipt(HttpExchange exchange, JsonObject user) throws IOException {
        JsonObject purchase = GSON.fromJson(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), JsonObject.class);
        String productId = purchase != null && purchase.has("productId") ? purchase.get("productId").getAsString() : "";
        for (JsonElement iap : readData("startup.json", JsonObject.class).getAsJsonArray("iaps")) {
            for (JsonElement plan : iap.getAsJsonObject().getAsJsonArray("plans")) {
                if (productId.equals(plan.getAsJsonObject().get("externalId").getAsString())) {
                    JsonObject subscription = new JsonObject();
                    subscription.addProperty("uuid", "sub-" + UUID.randomUUID());
                    subscription.add("name", iap.getAsJsonObject().get("name"));
                    subscription.add("entitlementName", plan.getAsJsonObject().get("shortName"));
                    subscription.addProperty("validUntil", java.time.Instant.now().plus(java.time.Duration.ofDays(365)).toString());
                    granted.computeIfAbsent(user.get("id").getAsString(), id -> new JsonArray()).add(subscription);
                    send(exchange, 200, subscriptions(user));
                    return;
                }
            }
        }
        send(exchange, 422, Collections.singletonMap("message", "No plan sells " + productId + "."));
    }

    /** series/{id}: the series of series/{id}.json, with its seasons and extras. */
    private void series(HttpExchange exchange) throws IOException {
        String id = exchange.getRequestURI().getPath().substring("/series/".length());
        if (!Files.isRegularFile(dataDir.resolve("series").resolve(id + ".json"))) {
            send(exchange, 404, Collections.singletonMap("message", "no such series"));
            return;
        }
        send(exchange, 200, readData("series/" + id + ".json", JsonObject.class));
    }

    /** shows/{type}/{id}: the tile of that id (shows/live/{id}: the channel or its programme), as the show the app's details and player read. */
    private void show(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().split("/");
        if (path.length == 4 && "download".equals(path[3])) {
            // shows/{id}/download: where a downloadable tile's media downloads from, valid for an hour
            JsonObject tile = findTile(path[2]);
            boolean downloadable = tile != null && tile.has("downloadable") && tile.get("downloadable").getAsBoolean();
            JsonObject answer = new JsonObject();
            answer.addProperty("downloadLink", baseUrl() + "media/" + path[2] + ".mp4");
            answer.addProperty("downloadlinkValidUntil", java.time.Instant.now().plusSeconds(3600).toString());
            send(exchange, downloadable ? 200 : 404, downloadable ? answer : Collections.singletonMap("message", "not downloadable"));
            return;
        }
        JsonObject tile = path.length == 4 ? findTile(path[3]) : null;
        if (tile == null && path.length == 4 && "live".equals(path[2])) {
            tile = channelOf(path[3]);
        }
        if (tile == null) {
            send(exchange, 404, Collections.singletonMap("message", "no such show"));
            return;
        }
        JsonObject answer = new JsonObject();
        answer.add("show", tile);
        answer.add("related", relatedTo(path[3]));
        send(exchange, 200, answer);
    }

    /** The pages' sections that hold the tile, each with its other tiles: what the show's details offer next to it. */
    private JsonArray relatedTo(String id) throws IOException {
        JsonArray related = new JsonArray();
        try (java.util.stream.Stream<Path> files = Files.list(dataDir.resolve("pages"))) {
            for (Path file : (Iterable<Path>) files.sorted()::iterator) {
                for (JsonElement element : readData("pages/" + file.getFileName(), JsonObject.class).getAsJsonArray("sections")) {
                    JsonObject section = element.getAsJsonObject();
                    JsonArray others = new JsonArray();
                    boolean holds = false;
                    for (JsonElement tile : section.getAsJsonArray("tiles")) {
                        boolean same = id.equals(tile.getAsJsonObject().get("id").getAsString());
                        holds |= same;
                        if (!same) {
                            others.add(tile);
                        }
                    }
                    if (holds && others.size() > 0) {
                        section.add("tiles", others);
                        related.add(section);
                    }
                }
            }
        }
        return related;
    }

    /**
     * media/{name}: the media of a show, as this server has none: a WAV of a 440 Hz tone, 8 kHz mono,
     * as long as the tile's duration in the data, else as many seconds as the name has letters.
     */
    private void media(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/media/".length());
        // a channel's or a radio station's stream lasts five minutes
        String id = name.replace(".mp4", "");
        JsonObject tile = findTile(id);
        boolean stream = channel(id) != null || tile != null && "radio".equals(tile.get("type").getAsString());
        int seconds = stream ? 300 : tile != null && tile.has("duration") ? tile.get("duration").getAsInt() : name.length();
        long size = 16000L * seconds;
        java.nio.ByteBuffer header = java.nio.ByteBuffer.allocate(44).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        header.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt((int) (36 + size)).put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII))
                .putInt(16).putShort((short) 1).putShort((short) 1).putInt(8000).putInt(16000).putShort((short) 2).putShort((short) 16)
                .put("data".getBytes(StandardCharsets.US_ASCII)).putInt((int) size);
        // 440 whole periods a second: each second's samples are the same
        java.nio.ByteBuffer second = java.nio.ByteBuffer.allocate(16000).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        for (int i = 0; i < 8000; i++) {
            second.putShort((short) (8000 * Math.sin(2 * Math.PI * 440 * i / 8000)));
        }
        exchange.getResponseHeaders().set("Content-Type", "audio/wav");
        exchange.sendResponseHeaders(200, 44 + size);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(header.array());
            for (int i = 0; i < seconds; i++) {
                out.write(second.array());
            }
        }
    }

    /**
     * The live events of events.json, dated from now by their startsInMinutes: upcoming before the
     * start, live until durationMinutes after it, ended then. "events/{id}" answers one of them.
     */
    private void events(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().split("/");
        JsonArray events = new JsonArray();
        long now = System.currentTimeMillis();
        for (JsonElement element : readData("events.json", JsonArray.class)) {
            JsonObject event = element.getAsJsonObject();
            long start = now + event.remove("startsInMinutes").getAsLong() * 60_000;
            long end = start + event.remove("durationMinutes").getAsLong() * 60_000;
            event.addProperty("eventDate", java.time.Instant.ofEpochMilli(start).toString());
            JsonObject status = new JsonObject();
            status.addProperty("state", now < start ? "upcoming" : now < end ? "live" : "ended");
            event.add("status", status);
            if (path.length == 3 && path[2].equals(event.get("id").getAsString())) {
                send(exchange, 200, event);
                return;
            }
            events.add(event);
        }
        send(exchange, path.length == 3 ? 404 : 200, path.length == 3 ? Collections.singletonMap("message", "no such event") : events);
    }

    /**
     * streams/{type}/{id}: the stream of a tile of the pages' data, at media/{id}.mp4 on this server,
     * or of an EPG programme's channel;
     * a tile with entitlements plays only for a session whose user holds one of them (403 otherwise).
     */
    private void stream(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().split("/");
        JsonObject tile = path.length == 4 ? findTile(path[3]) : null;
        JsonObject channel = tile == null && path.length == 4 ? channelOf(path[3]) : null;
        if (channel != null) {
            send(exchange, 200, Collections.singletonMap("streamUrl", baseUrl() + "media/" + channel.get("id").getAsString() + ".mp4"));
            return;
        }
        if (tile == null) {
            send(exchange, 404, Collections.singletonMap("message", "no such show"));
            return;
        }
        // "free" content is anyone's
        JsonArray needed = tile.has("entitlements") ? tile.getAsJsonArray("entitlements") : new JsonArray();
        if (needed.size() > 0 && !needed.contains(new com.google.gson.JsonPrimitive("free"))) {
            String token = bearerToken(exchange);
            JsonObject user = token == null || !sessions.containsKey(token) ? null : findUser("id", sessions.get(token));
            boolean entitled = false;
            for (JsonElement subscription : user == null ? new JsonArray() : user.getAsJsonArray("subscriptions")) {
                entitled |= tile.getAsJsonArray("entitlements").contains(subscription.getAsJsonObject().get("entitlementName"));
            }
            if (!entitled) {
                send(exchange, 403, Collections.singletonMap("message", "Subscribe to watch " + tile.get("title").getAsString() + "."));
                return;
            }
        }
        send(exchange, 200, Collections.singletonMap("streamUrl", baseUrl() + "media/" + path[3] + ".mp4"));
    }

    /**
     * search?q=: the tiles of the pages and series whose title or synopsis holds the text (any
     * case), each once, in a section per tile type.
     */
    private void search(HttpExchange exchange) throws IOException {
        String raw = exchange.getRequestURI().getRawQuery();
        String query = raw != null && raw.startsWith("q=") ? URLDecoder.decode(raw.substring(2), StandardCharsets.UTF_8).toLowerCase() : "";
        Map<String, JsonObject> sections = new java.util.LinkedHashMap<>();
        java.util.Set<String> seen = new java.util.HashSet<>();
        for (JsonObject tile : allTiles()) {
            String text = (tile.has("title") ? tile.get("title").getAsString() : "") + " "
                    + (tile.has("synopsis") ? tile.get("synopsis").getAsString() : "");
            if (!query.isEmpty() && text.toLowerCase().contains(query) && seen.add(tile.get("id").getAsString())) {
                String type = tile.get("type").getAsString();
                JsonObject section = sections.computeIfAbsent(type, t -> {
                    JsonObject created = new JsonObject();
                    created.addProperty("id", "search-" + t);
                    created.addProperty("title", t);
                    created.add("tiles", new JsonArray());
                    return created;
                });
                section.getAsJsonArray("tiles").add(tile);
            }
        }
        JsonObject answer = new JsonObject();
        JsonArray list = new JsonArray();
        sections.values().forEach(list::add);
        answer.add("sections", list);
        send(exchange, 200, answer);
    }

    /**
     * The EPG of channels.json, each channel's schedule repeating from midnight (UTC): at
     * epg-nocache/now-next the programme on air and the next, at epg-nocache today's programmes, at
     * epg/{date...} and epg-nocache/{date...} that day's; as a section of "live" tiles per channel. "?radio=1" asks for radio
     * channels, of which the data has none.
     */
    private void epg(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        boolean radio = "radio=1".equals(exchange.getRequestURI().getRawQuery());
        long now = System.currentTimeMillis();
        String date = URLDecoder.decode(path.replaceFirst("^/epg(-nocache)?/?", ""), StandardCharsets.UTF_8);
        java.time.LocalDate day = date.matches("\\d{4}-\\d{2}-\\d{2}.*")
                ? java.time.LocalDate.parse(date.substring(0, 10))
                : java.time.LocalDate.now(java.time.ZoneOffset.UTC);
        long dayStart = day.atStartOfDay(java.time.ZoneOffset.UTC).toInstant().toEpochMilli();
        JsonArray sections = new JsonArray();
        for (JsonElement element : radio ? new JsonArray() : readData("channels.json", JsonArray.class)) {
            JsonObject channel = element.getAsJsonObject();
            JsonArray tiles = new JsonArray();
            JsonArray schedule = channel.getAsJsonArray("schedule");
            int index = 0;
            for (long start = dayStart; start < dayStart + 86_400_000L; index++) {
                JsonObject slot = schedule.get(index % schedule.size()).getAsJsonObject();
                long end = start + slot.get("minutes").getAsLong() * 60_000;
                boolean keep = path.endsWith("/now-next") ? end > now && tiles.size() < 2 : true;
                if (keep) {
                    JsonObject tile = new JsonObject();
                    tile.addProperty("id", channel.get("id").getAsString() + "-" + start);
                    tile.addProperty("type", "live");
                    tile.addProperty("title", slot.get("title").getAsString());
                    tile.addProperty("synopsis", slot.get("synopsis").getAsString());
                    tile.addProperty("channelName", channel.get("title").getAsString());
                    tile.addProperty("image", baseUrl() + "images/" + channel.get("id").getAsString() + ".png");
                    tile.addProperty("start", java.time.Instant.ofEpochMilli(start).toString());
                    tile.addProperty("end", java.time.Instant.ofEpochMilli(end).toString());
                    tiles.add(tile);
                }
                start = end;
            }
            JsonObject section = new JsonObject();
            section.add("id", channel.get("id"));
            section.add("title", channel.get("title"));
            section.add("description", channel.get("description"));
            section.add("entitlements", channel.get("entitlements"));
            section.addProperty("displayType", "channel");
            section.addProperty("showTitle", true);
            section.add("tiles", tiles);
            sections.add(section);
        }
        JsonObject answer = new JsonObject();
        answer.add("sections", sections);
        send(exchange, 200, answer);
    }

    /** The channel of a channel's id, or of a programme's on it ("{channel id}-{start}"), as a live show, or null. */
    private JsonObject channelOf(String id) throws IOException {
        return channel(id.split("-")[0]);
    }

    /** The channel of channels.json with this id as a live show, or null. */
    private JsonObject channel(String id) throws IOException {
        for (JsonElement element : readData("channels.json", JsonArray.class)) {
            JsonObject channel = element.getAsJsonObject();
            if (id.equals(channel.get("id").getAsString())) {
                JsonObject show = new JsonObject();
                show.addProperty("id", id);
                show.addProperty("type", "live");
                show.add("title", channel.get("title"));
                show.add("synopsis", channel.get("description"));
                show.add("entitlements", channel.get("entitlements"));
                show.addProperty("image", baseUrl() + "images/" + id + ".png");
                return show;
            }
        }
        return null;
    }

    /** The tile with this id in any page's sections or any series' seasons and extras, or null. */
    private JsonObject findTile(String id) throws IOException {
        for (JsonObject tile : allTiles()) {
            if (id.equals(tile.get("id").getAsString())) {
                return tile;
            }
        }
        return null;
    }

    /** Every tile of the pages' sections and of the series' seasons and extras, in file order. */
    private List<JsonObject> allTiles() throws IOException {
        List<JsonObject> tiles = new ArrayList<>();
        for (String folder : new String[]{"pages", "series"}) {
            try (java.util.stream.Stream<Path> files = Files.list(dataDir.resolve(folder))) {
                for (Path file : (Iterable<Path>) files.sorted()::iterator) {
                    JsonObject data = readData(folder + "/" + file.getFileName(), JsonObject.class);
                    for (String list : new String[]{"sections", "seasons", "extras"}) {
                        for (JsonElement section : data.has(list) ? data.getAsJsonArray(list) : new JsonArray()) {
                            for (JsonElement tile : section.getAsJsonObject().getAsJsonArray("tiles")) {
                                tiles.add(tile.getAsJsonObject());
                            }
                        }
                    }
                }
            }
        }
        return tiles;
    }

    private JsonObject findUser(String field, String value) throws IOException {
        JsonArray users = readData("users.json", JsonArray.class);
        users.addAll(registered);
        for (JsonElement user : users) {
            String mailed = mailedPasswords.get(user.getAsJsonObject().get("id").getAsString());
            if (mailed != null) {
                user.getAsJsonObject().addProperty("password", mailed);
            }
            if (user.getAsJsonObject().get(field).getAsString().equalsIgnoreCase(value)) {
                return user.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * The start-up file for the app version asked: the force-upgrade step when the version is below
     * the data's minimumVersion, the migration step when the data turns it on, always the features
     * and settings.
     */
    private void startUp(HttpExchange exchange) throws IOException {
        JsonObject data = readData("startup.json", JsonObject.class);
        String version = queryParameter(exchange, "version");
        if (version == null || compareVersions(version, data.remove("minimumVersion").getAsString()) >= 0) {
            data.remove("forceUpdate");
        }
        if (!data.remove("migrationEnabled").getAsBoolean()) {
            data.remove("userMigration");
            data.remove("userMigrationSuccess");
        }
        send(exchange, 200, data);
    }

    /** A page of sections, by its path: "page/home" answers data/pages/page_home.json. */
    private void page(HttpExchange exchange) throws IOException {
        Path file = dataDir.resolve("pages").resolve(exchange.getRequestURI().getPath().substring(1).replace('/', '_') + ".json");
        if (!"GET".equals(exchange.getRequestMethod()) || !Files.isRegularFile(file)) {
            send(exchange, 404, Collections.singletonMap("error", "no such page"));
            return;
        }
        send(exchange, 200, readData("pages/" + file.getFileName(), JsonObject.class));
    }

    private <T> T readData(String file, Class<T> type) throws IOException {
        return GSON.fromJson(new String(Files.readAllBytes(dataDir.resolve(file)), StandardCharsets.UTF_8), type);
    }

    private static String queryParameter(HttpExchange exchange, String name) {
        String query = exchange.getRequestURI().getQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                if (pair.startsWith(name + "=")) {
                    return pair.substring(name.length() + 1);
                }
            }
        }
        return null;
    }

    /** Compares dotted versions part by part as numbers: "1.10.0" is above "1.9.2". */
    static int compareVersions(String a, String b) {
        String[] left = a.split("\\.");
        String[] right = b.split("\\.");
        for (int i = 0; i < Math.max(left.length, right.length); i++) {
            int l = i < left.length ? Integer.parseInt(left[i]) : 0;
            int r = i < right.length ? Integer.parseInt(right[i]) : 0;
            if (l != r) {
                return Integer.compare(l, r);
            }
        }
        return 0;
    }

    private static String bearerToken(HttpExchange exchange) {
        String header = exchange.getRequestHeaders().getFirst("Authorization");
        return header != null && header.startsWith("Bearer ") ? header.substring("Bearer ".length()) : null;
    }

    private static void send(HttpExchange exchange, int status, Object body) throws IOException {
        byte[] bytes = GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        StubServer stub = args.length > 1 ? start(Integer.parseInt(args[0]), Paths.get(args[1]))
                : start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("stub server on " + stub.baseUrl());
    }
}
