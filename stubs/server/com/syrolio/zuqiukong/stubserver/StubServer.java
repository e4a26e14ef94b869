/*
 * StubServer: a stand-in for the app's data servers, which can't be reached here. Tests (and the
 * start command) run it in-process; with -Djdk.net.hosts.file=stubs/hosts every host name the app
 * uses resolves to 127.0.0.1, where this server listens on each port the app's URLs name.
 *
 * Answers are computed from the small JSON data set in stubs/data (override: -Dstubserver.data=DIR).
 * Fields whose names start with "_" are server-side only (e.g. "_hot") and never sent.
 * Any path ending in .png/.jpg/.jpeg/.gif gets a generated 64x64 PNG. Unrouted requests get 404
 * with an empty body. -Dstubserver.verbose logs each request line to stderr.
 *
 * Adding a route: one route(...) line in the static block plus a small handler method.
 */
package com.syrolio.zuqiukong.stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StubServer {

    /** Every port named in the app's URLs (80 = no port given). */
    static final int[] PORTS = {80, 91, 4000, 5000, 8000, 8081};
    /** The https:// hosts (no port given). */
    static final int HTTPS_PORT = 443;

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();

    // ---------------------------------------------------------------- routes
    private static final List<Route> ROUTES = new ArrayList<Route>();
    // declared before the static block: the area routes read tables while registering
    private static final Map<String, List<JsonObject>> TABLES = new ConcurrentHashMap<String, List<JsonObject>>();
    /** In-memory store for things the app posts (key -> bodies), for routes that need it. */
    static final Map<String, List<Object>> MEMORY = new ConcurrentHashMap<String, List<Object>>();

    static {
        route("GET", "/activitywebservice/get_loading_page/([\\w-]+)", StubServer::loadingPage);
        route("GET", "/teamwebservice/get_hotteam/(\\w+)", StubServer::hotTeams);
        route("GET", "/service/data/soccer/match/team/min/([^/]+)/?", StubServer::teamLast5);
        TeamHomeRoutes.register();
        TeamsRoutes.register();
        MatchRoutes.register();
        NewsRoutes.register();
        AccountRoutes.register();
        FairgroundRoutes.register();
        ShopRoutes.register();
    }

    /** {"url": image on a stub host}; the image route serves it. */
    static Object loadingPage(Req r) {
        return obj("url", "http://static-assets.example/loading/" + r.g(1) + ".jpg");
    }

    /** JSON array of the teams marked "_hot" in teams.json. */
    static Object hotTeams(Req r) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject t : table("teams")) {
            if (bool(t, "_hot")) out.add(t);
        }
        return out;
    }

    /** APIResponseBase<VictoryOrDefeat>: the team's newest 5 played matches, newest first. */
    static Object teamLast5(Req r) {
        final String team = r.g(1);
        List<JsonObject> played = new ArrayList<JsonObject>();
        for (JsonObject m : table("matches")) {
            if ("Played".equals(str(m, "status"))
                    && (team.equals(str(m, "team_A_id")) || team.equals(str(m, "team_B_id")))) {
                played.add(m);
            }
        }
        Collections.sort(played, Comparator.comparing((JsonObject m) -> str(m, "date_utc")).reversed());
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject m : played.subList(0, Math.min(5, played.size()))) {
            JsonObject item = m.deepCopy();
            item.addProperty("team_A_name", str(team(str(m, "team_A_id")), "club_name"));
            item.addProperty("team_B_name", str(team(str(m, "team_B_id")), "club_name"));
            boolean home = team.equals(str(m, "team_A_id"));
            int own = Integer.parseInt(str(m, home ? "fs_A" : "fs_B"));
            int other = Integer.parseInt(str(m, home ? "fs_B" : "fs_A"));
            item.addProperty("result", own > other ? "W" : own < other ? "L" : "D");
            list.add(item);
        }
        return success(obj("list", list));
    }

    // ---------------------------------------------------------------- helpers for handlers
    /** The usual {"ret":"success","msg":"","data":...} wrapper. */
    static Map<String, Object> success(Object data) {
        return obj("ret", "success", "msg", "", "data", data);
    }

    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    /** The team record with this id, or an empty object. */
    static JsonObject team(String id) {
        for (JsonObject t : table("teams")) if (id.equals(str(t, "team_id"))) return t;
        return new JsonObject();
    }

    static String str(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static boolean bool(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e != null && e.isJsonPrimitive() && e.getAsBoolean();
    }

    /** Records of stubs/data/NAME.json (cached; a missing file is an empty table). */
    static List<JsonObject> table(String name) {
        List<JsonObject> t = TABLES.get(name);
        if (t != null) return t;
        List<JsonObject> rows = new ArrayList<JsonObject>();
        File f = new File(System.getProperty("stubserver.data", "stubs/data"), name + ".json");
        if (f.isFile()) {
            try (Reader in = new InputStreamReader(Files.newInputStream(f.toPath()), StandardCharsets.UTF_8)) {
                for (JsonElement e : GSON.fromJson(in, JsonArray.class)) rows.add(e.getAsJsonObject());
            } catch (IOException e) {
                throw new IllegalStateException("cannot read " + f, e);
            }
        }
        t = Collections.unmodifiableList(rows);
        TABLES.putIfAbsent(name, t);
        return t;
    }


    static List<Object> memory(String key) {
        return MEMORY.computeIfAbsent(key, k -> new CopyOnWriteArrayList<Object>());
    }

    // ---------------------------------------------------------------- request / routing
    interface Handler { Object handle(Req r) throws Exception; }

    /** What a handler sees: method, path, regex groups, query/form parameters, body text. */
    static final class Req {
        final String method, path, body;
        final int port;
        final Matcher m;
        final Map<String, String> params;

        Req(String method, String path, String query, String body, int port, Matcher m) {
            this.method = method; this.path = path; this.body = body; this.port = port; this.m = m;
            this.params = parseForm(query);
            if (body != null && body.indexOf('=') > 0 && !body.trim().startsWith("{")) params.putAll(parseForm(body));
        }
        String g(int i) { return m.group(i); }
        String param(String name) { return params.get(name); }

        /** The posted body as a JSON object; empty when it is not one. */
        JsonObject json() {
            try {
                JsonElement e = new JsonParser().parse(body == null ? "" : body);
                return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
            } catch (RuntimeException e) {
                return new JsonObject();
            }
        }
    }

    /** An explicit answer (status, content type, bytes) when plain JSON is not enough. */
    static final class Reply {
        final int status; final String type; final byte[] body;
        Reply(int status, String type, byte[] body) { this.status = status; this.type = type; this.body = body; }
    }

    private static final class Route {
        final String method; final Pattern pattern; final Handler handler;
        Route(String method, Pattern pattern, Handler handler) { this.method = method; this.pattern = pattern; this.handler = handler; }
    }

    static void route(String method, String regex, Handler h) {
        ROUTES.add(new Route(method, Pattern.compile(regex), h));
    }

    static Map<String, String> parseForm(String s) {
        Map<String, String> out = new LinkedHashMap<String, String>();
        if (s == null || s.isEmpty()) return out;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            try {
                out.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            } catch (Exception ignored) { }
        }
        return out;
    }

    /** Handler return value -> reply: null = 404, Reply as is, String verbatim, else Gson JSON. */
    static Reply dispatch(String method, String path, String query, String body, int port) throws Exception {
        String lower = path.toLowerCase();
        if (lower.endsWith(".png") || lower.endsWith(".jpg") || lower.endsWith(".jpeg") || lower.endsWith(".gif")) {
            return new Reply(200, "image/png", png(path));
        }
        String m = "HEAD".equals(method) ? "GET" : method;
        for (Route rt : ROUTES) {
            Matcher mt = rt.pattern.matcher(path);
            if (!rt.method.equals(m) || !mt.matches()) continue;
            Object out = rt.handler.handle(new Req(method, path, query, body, port, mt));
            if (out == null) return null;
            if (out instanceof Reply) return (Reply) out;
            String text = out instanceof String ? (String) out : GSON.toJson(strip(GSON.toJsonTree(out)));
            return new Reply(200, "application/json; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
        }
        return null;
    }

    /** Drops server-side fields (names starting with "_") everywhere in the tree. */
    static JsonElement strip(JsonElement e) {
        if (e.isJsonArray()) {
            JsonArray a = new JsonArray();
            for (JsonElement x : e.getAsJsonArray()) a.add(strip(x));
            return a;
        }
        if (!e.isJsonObject()) return e;
        JsonObject o = new JsonObject();
        for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) {
            if (!en.getKey().startsWith("_")) o.add(en.getKey(), strip(en.getValue()));
        }
        return o;
    }

    /** A 64x64 PNG in one colour picked from the path's hash. */
    static byte[] png(String path) throws IOException {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((path.hashCode() & 0xffff) / 65536f, 0.55f, 0.85f);
        for (int y = 0; y < 64; y++) for (int x = 0; x < 64; x++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    static void handle(HttpExchange ex) throws IOException {
        int status = 500;
        try {
            String method = ex.getRequestMethod();
            String body = null;
            try (InputStream in = ex.getRequestBody()) {
                byte[] b = readAll(in);
                if (b.length > 0) body = new String(b, StandardCharsets.UTF_8);
            }
            Reply r;
            try {
                r = dispatch(method, ex.getRequestURI().getPath(), ex.getRequestURI().getRawQuery(),
                        body, ex.getLocalAddress().getPort());
            } catch (Exception e) {
                e.printStackTrace();
                r = new Reply(500, "text/plain", new byte[0]);
            }
            if (r == null) r = new Reply(404, "text/plain", new byte[0]);
            status = r.status;
            ex.getResponseHeaders().set("Content-Type", r.type);
            boolean noBody = "HEAD".equals(method) || r.body.length == 0;
            ex.sendResponseHeaders(status, noBody ? -1 : r.body.length);
            if (!noBody) try (OutputStream os = ex.getResponseBody()) { os.write(r.body); }
        } finally {
            if (System.getProperty("stubserver.verbose") != null) {
                System.err.println("[stub] " + ex.getRequestMethod() + " http://" + ex.getRequestHeaders().getFirst("Host")
                        + ex.getRequestURI() + " -> " + status);
            }
            ex.close();
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    // ---------------------------------------------------------------- lifecycle
    private static boolean started;
    /** Ports this copy of the class actually bound. */
    static final List<Integer> BOUND = new CopyOnWriteArrayList<Integer>();

    /**
     * Binds 127.0.0.1 on every port in PORTS with one shared router. Idempotent; a port that is
     * already taken (e.g. by a copy of this class in another class loader) is reported and skipped.
     */
    public static synchronized void start() {
        if (started || Boolean.getBoolean("stubserver.running")) return;
        started = true;
        System.setProperty("java.awt.headless", "true");
        final ExecutorService pool = Executors.newCachedThreadPool(task -> {
            Thread t = new Thread(task, "stub-server");
            t.setDaemon(true);
            return t;
        });
        // HttpServer's dispatcher thread inherits daemon status from the thread that calls
        // start(), so start them from a daemon thread to let the JVM exit when work is done.
        Thread starter = new Thread(() -> {
            for (int port : PORTS) {
                try {
                    HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 50);
                    s.createContext("/", StubServer::handle);
                    s.setExecutor(pool);
                    s.start();
                    BOUND.add(port);
                } catch (IOException e) {
                    System.err.println("[stub] port " + port + " not bound: " + e);
                }
            }
            try {
                HttpsServer s = HttpsServer.create(new InetSocketAddress("127.0.0.1", HTTPS_PORT), 50);
                s.setHttpsConfigurator(new HttpsConfigurator(tlsContext()));
                s.createContext("/", StubServer::handle);
                s.setExecutor(pool);
                s.start();
                BOUND.add(HTTPS_PORT);
            } catch (Exception e) {
                System.err.println("[stub] port " + HTTPS_PORT + " not bound: " + e);
            }
        }, "stub-server-start");
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        System.setProperty("stubserver.running", "true");
    }

    /**
     * The https hosts' certificate (stubs/tls/server.p12); clients trust it through
     * -Djavax.net.ssl.trustStore=stubs/tls/trust.p12.
     */
    private static SSLContext tlsContext() throws Exception {
        char[] password = "stubpass".toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(new File("stubs/tls/server.p12").toPath())) {
            keys.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }

    /** Manual start: serves until the process is killed. */
    public static void main(String[] args) throws InterruptedException {
        start();
        System.err.println("[stub] serving " + new File(System.getProperty("stubserver.data", "stubs/data")).getAbsolutePath()
                + " on 127.0.0.1 ports " + BOUND);
        new CountDownLatch(1).await();
    }

    private StubServer() { }
}
