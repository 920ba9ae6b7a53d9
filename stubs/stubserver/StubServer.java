// Stand-in for the app's backend (and Qiniu's upload host), serving its API from seed.json on 127.0.0.1; not the real service.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;
import java.util.regex.Pattern;

/**
 * POST /api/v1/... answers {"code","msg","data"}; POST / takes Qiniu form uploads (token, key, file);
 * GET /files/name serves the apks, the sounds' tiny WAV and PNG, and the uploaded files.
 */
public final class StubServer {
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final long CODE_TTL = 600, UPLOAD_TOKEN_TTL = 3600;

    private final HttpServer http;
    private final ExecutorService pool;
    private final String url;
    private final SecureRandom random = new SecureRandom();
    private volatile boolean verbose;
    private volatile long clockOffset;

    // seed data
    private final JsonObject seed;
    private final Map<Integer, JsonObject> versions = new HashMap<>();
    private final Map<Integer, JsonObject> sounds = new LinkedHashMap<>();
    private final Map<Integer, Integer> soundCategory = new HashMap<>();
    private int latestVersion, minimumVersion;

    // state
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final Map<String, Integer> counts = new ConcurrentHashMap<>();
    private final Map<String, Headers> lastHeaders = new ConcurrentHashMap<>();
    private final Map<String, String[]> answers = new ConcurrentHashMap<>();
    private final Map<String, Sms> codes = new HashMap<>();
    private final Map<String, User> usersByLogin = new HashMap<>();
    private final Map<String, User> usersByKey = new HashMap<>();
    private final Set<String> uploadTokens = new LinkedHashSet<>();
    private final Set<String> uploads = new LinkedHashSet<>();
    private final List<Feedback> feedback = new ArrayList<>();
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private String lastOrder;

    /** One stored feedback (user_suggest/store). */
    public static final class Feedback {
        public final String user, cont, phone;
        public final List<String> images;
        public final long time;

        Feedback(String user, String cont, String phone, List<String> images, long time) {
            this.user = user;
            this.cont = cont;
            this.phone = phone;
            this.images = Collections.unmodifiableList(images);
            this.time = time;
        }
    }

    private static final class User {
        final String id, name;
        String key;
        long vipExpiry;

        User(String id, String name) {
            this.id = id;
            this.name = name;
        }
    }

    private static final class Sms {
        final String code;
        final long sentAt;

        Sms(String code, long sentAt) {
            this.code = code;
            this.sentAt = sentAt;
        }
    }

    private static final class Order {
        final User user;
        final JsonObject goods;
        boolean paid;

        Order(User user, JsonObject goods) {
            this.user = user;
            this.goods = goods;
        }
    }

    private static final class Fail extends Exception {
        private static final long serialVersionUID = 1L;
        final String code;

        Fail(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private StubServer(int port) throws IOException {
        seed = new Gson().fromJson(new String(resource("seed.json"), StandardCharsets.UTF_8), JsonObject.class);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 50);
        url = "http://127.0.0.1:" + http.getAddress().getPort();
        latestVersion = seed.get("latest_version").getAsInt();
        minimumVersion = seed.get("minimum_version").getAsInt();
        for (JsonElement e : seed.getAsJsonArray("versions")) {
            JsonObject v = e.getAsJsonObject();
            int code = v.get("code").getAsInt();
            String name = v.get("name").getAsString();
            versions.put(code, v);
            files.put("slumber_" + name + ".apk", StubFiles.apk(name, code));
        }
        // every sound serves the same tiny WAV (1 s), and the same tiny PNG (8x8) as its icon and background
        byte[] pngData = resource("tiny.png"), wavData = resource("tiny.wav");
        int width = 8, height = 8, seconds = 1;
        int row = 1;
        for (JsonElement e : seed.getAsJsonArray("sounds")) {
            JsonObject s = e.getAsJsonObject();
            int id = s.get("audio_id").getAsInt();
            files.put("sound_" + id + ".wav", wavData);
            files.put("icon_" + id + ".png", pngData);
            files.put("bg_" + id + ".png", pngData);
            JsonObject out = new JsonObject();
            out.addProperty("audio_id", id);
            out.addProperty("audio_title", s.get("audio_title").getAsString());
            out.addProperty("category_id", s.get("category_id").getAsInt());
            out.addProperty("is_vip", s.get("is_vip").getAsInt());
            out.add("source_info", info(row++, 2, "sound_" + id + ".wav", 0, 0, seconds));
            out.add("icon_info", info(row++, 1, "icon_" + id + ".png", width, height, 0));
            out.add("background_info", info(row++, 1, "bg_" + id + ".png", width, height, 0));
            sounds.put(id, out);
            soundCategory.put(id, s.get("category_id").getAsInt());
        }
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stubserver");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
    }

    private static byte[] resource(String name) throws IOException {
        InputStream in = StubServer.class.getResourceAsStream("/stubserver/" + name);
        if (in == null) throw new IOException("stubserver/" + name + " not on the classpath");
        try (InputStream r = in) {
            return StubFiles.readAll(r);
        }
    }

    private JsonObject info(int row, int format, String name, int width, int height, int seconds) {
        JsonObject o = new JsonObject();
        o.addProperty("row_id", row);
        o.addProperty("format", format);
        o.addProperty("src", url + "/files/" + name);
        o.addProperty("size", files.get(name).length);
        o.addProperty("width", width);
        o.addProperty("height", height);
        o.addProperty("vlength", seconds);
        o.addProperty("is_cover", 0);
        return o;
    }

    /** Starts on 127.0.0.1 at the given port (0 = a free port). */
    public static StubServer start(int port) {
        try {
            StubServer s = new StubServer(port);
            Consumer<StubServer> setup = beforeNextStart;
            beforeNextStart = null;
            if (setup != null) setup.accept(s);
            // started from a daemon thread, the server's dispatcher thread is a daemon too: it never keeps the JVM alive
            Thread t = new Thread(s.http::start, "stubserver-start");
            t.setDaemon(true);
            t.start();
            t.join();
            return s;
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException("stubserver could not start: " + e, e);
        }
    }

    /** "http://127.0.0.1:port", no trailing slash. */
    public String url() {
        return url;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws InterruptedException {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8787);
        s.verbose = true;
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
        System.out.println("stubserver running at " + s.url());
        new CountDownLatch(1).await();
    }

    // ---- test hooks (tests and the launcher only) ----

    /** Applied to the next server started, before it serves (then cleared): settings the app's first requests must see. */
    public static volatile Consumer<StubServer> beforeNextStart;

    /** Headers of the last request for a path, or null. */
    public Headers lastHeaders(String path) {
        return lastHeaders.get(path);
    }

    /** Answers a path with this HTTP status and body (body null: serve the path normally again). */
    public void answer(String path, int status, String body) {
        if (body == null) answers.remove(path);
        else answers.put(path, new String[]{Integer.toString(status), body});
    }

    /** The last SMS code "sent" to this phone, or null. */
    public synchronized String lastCode(String phone) {
        Sms s = codes.get(phone);
        return s == null ? null : s.code;
    }

    /** Moves the server clock by this many seconds from the JVM clock (the client then keeps a diff). */
    public void setClockOffset(long seconds) {
        clockOffset = seconds;
    }

    /** Latest version code; must be one of seed.json's versions. */
    public synchronized void setLatestVersion(int code) {
        if (!versions.containsKey(code)) throw new IllegalArgumentException("no version " + code + " in seed.json");
        latestVersion = code;
    }

    /** Clients below this version code must update (status 4). */
    public synchronized void setMinimumVersion(int code) {
        minimumVersion = code;
    }

    public synchronized List<Feedback> feedback() {
        return new ArrayList<>(feedback);
    }

    /** Keys of the files uploaded through the Qiniu form upload. */
    public synchronized Set<String> uploadedKeys() {
        return new LinkedHashSet<>(uploads);
    }

    /** Requests seen for a path, e.g. "/api/v1/index" or "/". */
    public int requestCount(String path) {
        Integer n = counts.get(path);
        return n == null ? 0 : n;
    }

    /** Sets the VIP expiry (epoch seconds) of the user logged in with this user_key. */
    public synchronized void setVipExpiry(String userKey, long epochSeconds) {
        User u = usersByKey.get(userKey);
        if (u == null) throw new IllegalArgumentException("unknown user_key " + userKey);
        u.vipExpiry = epochSeconds;
    }

    /** order_number of the last order created by /api/v1/order/wx_pay_sign, or null. */
    public synchronized String lastOrderNumber() {
        return lastOrder;
    }

    /** Marks an order paid as WeChat's notify would: extends its user's VIP by the goods' days; returns the new expiry. */
    public synchronized long payOrder(String orderNumber) {
        Order o = orders.get(orderNumber);
        if (o == null) throw new IllegalArgumentException("unknown order " + orderNumber);
        if (!o.paid) {
            o.paid = true;
            o.user.vipExpiry = Math.max(now(), o.user.vipExpiry) + o.goods.get("days").getAsLong() * 86400L;
        }
        return o.user.vipExpiry;
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String method = ex.getRequestMethod();
        lastHeaders.put(path, ex.getRequestHeaders());
        counts.merge(path, 1, Integer::sum);
        if (verbose) System.out.println("[stubserver] " + method + " " + path);
        try {
            String[] answer = answers.get(path);
            if (answer != null) {
                send(ex, Integer.parseInt(answer[0]), "application/json", answer[1].getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (path.startsWith("/api/v1/")) {
                if (!"POST".equals(method)) {
                    send(ex, 405, "application/json", envelope("405", "use POST", JsonNull.INSTANCE));
                    return;
                }
                api(ex, path.substring("/api/v1/".length()));
            } else if (path.startsWith("/files/") && "GET".equals(method)) {
                file(ex, path.substring("/files/".length()));
            } else if ("/".equals(path) && "POST".equals(method)) {
                upload(ex);
            } else {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "application/json", envelope("500", "server error: " + e, JsonNull.INSTANCE));
        } finally {
            ex.close();
        }
    }

    private void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }

    private static byte[] envelope(String code, String msg, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        o.add("data", data);
        return o.toString().getBytes(StandardCharsets.UTF_8);
    }

    private void file(HttpExchange ex, String name) throws IOException {
        byte[] data = files.get(name);
        if (data == null) {
            send(ex, 404, "text/plain", "no such file".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String type = name.endsWith(".wav") ? "audio/wav" : name.endsWith(".png") ? "image/png"
                : name.endsWith(".apk") ? "application/vnd.android.package-archive" : "application/octet-stream";
        // the update download (FileDownloader) asks "bytes=0-0", then "bytes=0-": without a 206 it shows no progress
        String range = ex.getRequestHeaders().getFirst("Range");
        if (range != null && range.matches("bytes=\\d{1,9}-\\d{0,9}")) {
            String[] r = range.substring(6).split("-", -1);
            int from = Integer.parseInt(r[0]), to = r[1].isEmpty() ? data.length - 1 : Math.min(Integer.parseInt(r[1]), data.length - 1);
            if (from <= to) {
                ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + data.length);
                send(ex, 206, type, Arrays.copyOfRange(data, from, to + 1));
                return;
            }
        }
        send(ex, 200, type, data);
    }

    // ---- Qiniu form upload ----

    private void upload(HttpExchange ex) throws IOException {
        byte[] body = StubFiles.readAll(ex.getRequestBody());
        ex.getResponseHeaders().set("X-Reqid", Long.toHexString(random.nextLong()));
        Map<String, StubFiles.Part> parts = StubFiles.multipart(ex.getRequestHeaders().getFirst("Content-Type"), body);
        JsonObject out = new JsonObject();
        int status;
        synchronized (this) {
            status = uploadParts(parts, out);
        }
        send(ex, status, "application/json", out.toString().getBytes(StandardCharsets.UTF_8));
    }

    private int uploadParts(Map<String, StubFiles.Part> parts, JsonObject out) {
        if (parts == null) return qnError(out, 400, "invalid multipart format");
        StubFiles.Part token = parts.get("token"), file = parts.get("file"), key = parts.get("key");
        if (token == null) return qnError(out, 401, "token not specified");
        // Only checks that this server issued the token. Real Qiniu also verifies the token's
        // signature against the access key and rejects a token whose policy deadline has passed.
        // Here, a token is accepted for as long as the server runs, whatever deadline its policy
        // holds.
        if (!uploadTokens.contains(token.text())) return qnError(out, 401, "bad token");
        if (file == null) return qnError(out, 400, "file not specified");
        String hash = StubFiles.md5Hex(file.data);
        String name = key == null ? hash : key.text();
        if (name.isEmpty() || name.contains("..")) return qnError(out, 400, "invalid key");
        // Overwrites any file already stored under this key, including the seeded apks, WAVs and
        // PNGs. Real Qiniu, given a token whose scope names only the bucket (as uploadToken
        // issues), refuses to replace an existing key that has different content and answers with
        // status 614.
        files.put(name, file.data);
        uploads.add(name);
        out.addProperty("hash", hash);
        out.addProperty("key", name);
        return 200;
    }

    private static int qnError(JsonObject out, int status, String error) {
        out.addProperty("error", error);
        return status;
    }

    // ---- API ----

    private void api(HttpExchange ex, String name) throws IOException {
        byte[] raw = StubFiles.readAll(ex.getRequestBody());
        byte[] reply;
        int status = 200;
        try {
            JsonObject body;
            String text = new String(raw, StandardCharsets.UTF_8).trim();
            try {
                body = text.isEmpty() ? new JsonObject() : new Gson().fromJson(text, JsonObject.class);
            } catch (JsonParseException | ClassCastException | IllegalStateException e) {
                throw new Fail("400", "invalid JSON body");
            }
            if (body == null) body = new JsonObject();
            JsonElement data;
            synchronized (this) {
                data = call(name, ex.getRequestHeaders(), body);
            }
            reply = envelope("0", "", data);
        } catch (Fail f) {
            if ("404".equals(f.code)) status = 404;
            reply = envelope(f.code, f.getMessage(), JsonNull.INSTANCE);
        }
        send(ex, status, "application/json; charset=utf-8", reply);
    }

    private JsonElement call(String name, Headers h, JsonObject body) throws Fail {
        String dpt = h.getFirst("dpt"), vid = h.getFirst("vid"), did = h.getFirst("did");
        if (blank(dpt) || blank(vid) || blank(did)) throw new Fail("403", "missing header: dpt, vid and did are required");
        if (!"1".equals(dpt) && !"2".equals(dpt)) throw new Fail("403", "unknown platform dpt " + dpt);
        int clientVersion;
        try {
            clientVersion = Integer.parseInt(vid.trim());
        } catch (NumberFormatException e) {
            throw new Fail("403", "bad vid header");
        }
        // /time is how the client learns the server clock the token is made from, so it needs no token
        if (!"time".equals(name) && !tokenOk(h.getFirst("token"), did)) throw new Fail("403", "invalid token");
        switch (name) {
            case "time": {
                JsonObject o = new JsonObject();
                o.addProperty("server_time", now());
                return o;
            }
            case "version/check":
                return versionCheck(clientVersion);
            case "send_code":
                return sendCode(body);
            case "user/login":
                return login(body);
            case "user/my_info":
                return userInfo(user(h));
            case "category/list":
                return page(body, seed.getAsJsonArray("categories"));
            case "index": {
                JsonArray list = new JsonArray();
                for (JsonElement id : seed.getAsJsonArray("home")) list.add(sounds.get(id.getAsInt()));
                return page(body, list);
            }
            case "audio/list": {
                int category = integer(body, "category_id");
                boolean known = false;
                for (JsonElement c : seed.getAsJsonArray("categories"))
                    known |= c.getAsJsonObject().get("category_id").getAsInt() == category;
                if (!known) throw new Fail("400", "unknown category_id " + category);
                JsonArray list = new JsonArray();
                for (Map.Entry<Integer, JsonObject> s : sounds.entrySet())
                    if (soundCategory.get(s.getKey()) == category) list.add(s.getValue());
                return page(body, list);
            }
            case "goods/list": {
                JsonArray list = new JsonArray();
                for (JsonElement g : seed.getAsJsonArray("goods")) {
                    JsonObject o = g.getAsJsonObject().deepCopy();
                    o.remove("days");
                    list.add(o);
                }
                return page(body, list);
            }
            case "order/wx_pay_sign":
                return order(user(h), body);
            case "qn/token":
                return uploadToken(user(h));
            case "user_suggest/store":
                return storeFeedback(user(h), body);
            default:
                throw new Fail("404", "no such api: /api/v1/" + name);
        }
    }

    private boolean tokenOk(String token, String did) {
        if (blank(token)) return false;
        long minute = now() / 60;
        for (long m = minute - 1; m <= minute + 1; m++)
            if (StubFiles.md5Hex(m + did).substring(3, 28).equals(token.trim())) return true;
        return false;
    }

    private User user(Headers h) throws Fail {
        String key = h.getFirst("user_key");
        User u = key == null ? null : usersByKey.get(key.trim());
        if (u == null) throw new Fail("401", "login expired, please log in again");
        return u;
    }

    private JsonElement versionCheck(int client) {
        JsonObject v = versions.get(latestVersion);
        int status = client < minimumVersion ? 4 : client >= latestVersion ? 1 : v.get("prompt").getAsBoolean() ? 3 : 2;
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("title", status == 1 ? "" : "发现新版本");
        o.addProperty("version", v.get("name").getAsString());
        o.addProperty("description", v.get("description").getAsString());
        o.addProperty("apk_url", url + "/files/slumber_" + v.get("name").getAsString() + ".apk");
        o.addProperty("release_time", v.get("release_time").getAsString());
        return o;
    }

    private JsonElement sendCode(JsonObject body) throws Fail {
        String phone = str(body, "phone").trim();
        if (!MOBILE.matcher(phone).matches()) throw new Fail("400", "invalid phone number");
        if (!str(body, "nat_code").matches("\\+\\d{1,4}")) throw new Fail("400", "invalid country code");
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone, new Sms(code, now()));
        System.out.println("[stubserver] SMS to " + phone + " (nat_code '" + str(body, "nat_code") + "'): verification code " + code);
        return new JsonObject();
    }

    private JsonElement login(JsonObject body) throws Fail {
        int type = integer(body, "type");
        if (type != 1) throw new Fail("400", "unknown login type " + type);
        String phone = str(body, "phone").trim(), code = str(body, "code").trim();
        if (!MOBILE.matcher(phone).matches()) throw new Fail("400", "invalid phone number");
        if (!code.matches("\\d{6}")) throw new Fail("400", "the code has 6 digits");
        Sms s = codes.get(phone);
        if (s == null || now() - s.sentAt > CODE_TTL) throw new Fail("400", "code expired, request a new one");
        if (!s.code.equals(code)) throw new Fail("400", "wrong verification code");
        codes.remove(phone);
        User u = usersByLogin.get("phone:" + phone);
        if (u == null) u = newUser("phone:" + phone, "用户" + phone.substring(7));
        if (u.key != null) usersByKey.remove(u.key);
        u.key = hex(16);
        usersByKey.put(u.key, u);
        JsonObject o = new JsonObject();
        o.addProperty("user_key", u.key);
        o.add("user_info", userInfo(u));
        return o;
    }

    private User newUser(String login, String name) {
        User u = new User(login, name);
        usersByLogin.put(login, u);
        return u;
    }

    private static JsonObject userInfo(User u) {
        JsonObject o = new JsonObject();
        o.addProperty("head_image", "");
        o.addProperty("name", u.name);
        o.addProperty("sex", 0);
        o.addProperty("vip_expiry_time", u.vipExpiry);
        return o;
    }

    private JsonElement order(User u, JsonObject body) throws Fail {
        String number = str(body, "goods_number").trim();
        if (number.isEmpty()) throw new Fail("400", "goods_number is required");
        JsonObject goods = null;
        for (JsonElement g : seed.getAsJsonArray("goods"))
            if (number.equals(g.getAsJsonObject().get("number").getAsString())) goods = g.getAsJsonObject();
        if (goods == null) throw new Fail("400", "unknown goods " + number);
        JsonObject wx = seed.getAsJsonObject("wx");
        String orderNumber = now() + String.format("%06d", orders.size() + 1);
        String prepayid = "wx" + hex(14), noncestr = hex(16), timestamp = Long.toString(now());
        String pay = "appid=" + str(wx, "app_id") + "&noncestr=" + noncestr + "&package=Sign=WXPay&partnerid="
                + str(wx, "partner_id") + "&prepayid=" + prepayid + "&timestamp=" + timestamp + "&key=" + str(wx, "api_key");
        orders.put(orderNumber, new Order(u, goods));
        lastOrder = orderNumber;
        JsonObject o = new JsonObject();
        o.addProperty("order_number", orderNumber);
        o.addProperty("prepayid", prepayid);
        o.addProperty("noncestr", noncestr);
        o.addProperty("timestamp", timestamp);
        o.addProperty("pay_sign", StubFiles.md5Hex(pay).toUpperCase());
        return o;
    }

    private JsonElement uploadToken(User u) {
        // opaque to this server, which only remembers it; Qiniu's SDK parses "ak:sign:policy" and wants scope and deadline
        JsonObject policy = new JsonObject();
        policy.addProperty("scope", str(seed.getAsJsonObject("qiniu"), "bucket"));
        policy.addProperty("deadline", now() + UPLOAD_TOKEN_TTL);
        String encoded = Base64.getUrlEncoder().encodeToString(policy.toString().getBytes(StandardCharsets.UTF_8));
        String token = "stub:" + hex(20) + ":" + encoded;
        uploadTokens.add(token);
        JsonObject o = new JsonObject();
        o.addProperty("src", url + "/files/");
        o.addProperty("upload_token", token);
        o.addProperty("upload_url", url);
        return o;
    }

    private JsonElement storeFeedback(User u, JsonObject body) throws Fail {
        String cont = str(body, "cont").trim(), phone = str(body, "phone").trim();
        if (cont.isEmpty()) throw new Fail("400", "feedback text is required");
        if (cont.length() > 1000) throw new Fail("400", "feedback text is too long");
        if (!phone.isEmpty() && !MOBILE.matcher(phone).matches()) throw new Fail("400", "invalid contact phone number");
        List<String> images = new ArrayList<>();
        for (String k : str(body, "images").split(",")) {
            if (k.trim().isEmpty()) continue;
            if (!uploads.contains(k.trim())) throw new Fail("400", "image not uploaded: " + k.trim());
            images.add(k.trim());
        }
        if (images.size() > 4) throw new Fail("400", "at most 4 images");
        feedback.add(new Feedback(u.id, cont, phone, images, now()));
        return new JsonObject();
    }

    private static JsonArray page(JsonObject body, JsonArray all) throws Fail {
        int page = integer(body, "page"), limit = integer(body, "limit");
        if (page < 1 || limit < 1 || limit > 500) throw new Fail("400", "page must be >= 1 and limit 1..500");
        JsonArray out = new JsonArray();
        long from = (long) (page - 1) * limit;
        for (long i = from; i < all.size() && i < from + limit; i++) out.add(all.get((int) i));
        return out;
    }

    private static int integer(JsonObject body, String name) throws Fail {
        JsonElement e = body.get(name);
        if (e == null || !e.isJsonPrimitive()) throw new Fail("400", name + " is required");
        try {
            JsonPrimitive p = e.getAsJsonPrimitive();
            return (p.isNumber() ? p.getAsBigDecimal() : new BigDecimal(p.getAsString().trim())).intValueExact();
        } catch (NumberFormatException | ArithmeticException x) {
            throw new Fail("400", name + " must be an integer");
        }
    }

    private static String str(JsonObject body, String name) {
        JsonElement e = body.get(name);
        return e == null || !e.isJsonPrimitive() ? "" : e.getAsString();
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x & 0xff));
        return sb.toString();
    }

    /** Server clock, epoch seconds. Loaded inside Robolectric's sandbox, System.currentTimeMillis is the app's clock too. */
    private long now() {
        return System.currentTimeMillis() / 1000 + clockOffset;
    }
}
