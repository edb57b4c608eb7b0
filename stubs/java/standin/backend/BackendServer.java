/*
 * Stand-in for the app's backend services (not reachable here): one small HTTPS server for both
 * services the app posts JSON to, https://api.example/restapi/soa2/11265/<name> (PioneerService) and
 * https://service.example/restful/soa2/12407/<name> (AllianceService). It answers from the seed data and
 * remembers what the calls change (see Store).
 *
 * Settings (system properties): backend.host (127.0.0.1), backend.port (443), backend.keystore
 * (target/testhost/server.p12, PKCS12; "none" or empty = plain HTTP), backend.keystore.password
 * (changeit), backend.seed (stubs/data/seed.json).
 * Tests: BackendServer.start() starts it once per JVM and returns it; data() is the live store,
 * calls() the requests answered so far (the latest 2000), reset() reloads the seed.
 */
package standin.backend;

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

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class BackendServer {
    static final String PIONEER_PATH = "/restapi/soa2/11265/";
    static final String ALLIANCE_PATH = "/restful/soa2/12407/";
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    /** calls() keeps the latest requests only (a detail screen polls every 3 s). */
    static final int MAX_CALLS = 2000;

    /** One answered request: service "pioneer" or "alliance", endpoint name, request body. */
    public static class Call {
        public final String service, name;
        public final JsonObject body;

        Call(String service, String name, JsonObject body) {
            this.service = service;
            this.name = name;
            this.body = body;
        }
    }

    private static BackendServer running;

    private final HttpServer server;
    private final String seedPath;
    private final List<Call> calls = Collections.synchronizedList(new ArrayList<Call>());
    private Store store;
    private PioneerService pioneerService;
    private AllianceService allianceService;

    public static void main(String[] args) throws Exception {
        BackendServer s = start();
        System.out.println("backend stand-in listening on port " + s.port());
        Thread.currentThread().join();
    }

    /** Starts the server on first use; later calls return the same one. */
    public static synchronized BackendServer start() {
        if (running == null) {
            try {
                running = new BackendServer();
            } catch (Exception e) {
                throw new IllegalStateException("backend stand-in did not start: " + e, e);
            }
        }
        return running;
    }

    private BackendServer() throws Exception {
        seedPath = System.getProperty("backend.seed", "stubs/data/seed.json");
        reset();
        String host = System.getProperty("backend.host", "127.0.0.1");
        int port = Integer.parseInt(System.getProperty("backend.port", "443"));
        String keystore = System.getProperty("backend.keystore", "target/testhost/server.p12");
        InetSocketAddress address = new InetSocketAddress(host, port);
        if (keystore.isEmpty() || keystore.equals("none")) {
            server = HttpServer.create(address, 0);
        } else {
            HttpsServer https = HttpsServer.create(address, 0);
            https.setHttpsConfigurator(new HttpsConfigurator(tls(keystore,
                    System.getProperty("backend.keystore.password", "changeit").toCharArray())));
            server = https;
        }
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        }));
        // Threads inherit daemon status: started from a daemon thread, the server's dispatcher
        // does not keep a test JVM alive (main() keeps its own JVM running).
        Thread starter = new Thread(server::start);
        starter.setDaemon(true);
        starter.start();
        starter.join();
    }

    private static SSLContext tls(String keystore, char[] password) throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keystore)) {
            ks.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        return ssl;
    }

    /** The live data; lock on this server while changing it during a run. */
    public synchronized Store data() {
        return store;
    }

    /** Requests answered so far, oldest first. */
    public List<Call> calls() {
        synchronized (calls) {
            return new ArrayList<>(calls);
        }
    }

    /** The last answered request to the named endpoint (e.g. "LXSignin.json"), or null. */
    public Call lastCall(String name) {
        List<Call> all = calls();
        for (int i = all.size() - 1; i >= 0; i--) if (all.get(i).name.equals(name)) return all.get(i);
        return null;
    }

    /** Reloads the seed data and forgets every change and call. */
    public synchronized void reset() {
        store = Store.load(seedPath);
        pioneerService = new PioneerService(store);
        allianceService = new AllianceService(store);
        calls.clear();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    private void handle(HttpExchange ex) throws IOException {
        int status = 200;
        Object answer;
        try {
            String path = ex.getRequestURI().getPath().replaceAll("/{2,}", "/");
            String text = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8).trim();
            if (!"POST".equals(ex.getRequestMethod())) {
                status = 405;
                answer = map("error", "POST only");
            } else {
                JsonElement json = text.isEmpty() ? new JsonObject() : JsonParser.parseString(text);
                JsonObject body = json.isJsonObject() ? json.getAsJsonObject() : new JsonObject();
                answer = answer(path, body);
                if (answer == null) {
                    status = 404;
                    answer = map("error", "no such endpoint: " + path);
                }
            }
        } catch (RuntimeException e) {
            status = e instanceof com.google.gson.JsonParseException ? 400 : 500;
            answer = map("error", String.valueOf(e));
            if (status == 500) e.printStackTrace();
        }
        byte[] out = GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private synchronized Map<String, Object> answer(String path, JsonObject body) {
        Map<String, Object> answer = null;
        String service = null, name = null;
        if (path.startsWith(PIONEER_PATH)) {
            service = "pioneer";
            name = path.substring(PIONEER_PATH.length());
            answer = pioneerService.answer(name, new Body(body));
        } else if (path.startsWith(ALLIANCE_PATH)) {
            service = "alliance";
            name = path.substring(ALLIANCE_PATH.length());
            answer = allianceService.answer(name, new Body(body));
        }
        if (answer != null) {
            calls.add(new Call(service, name, body));
            if (calls.size() > MAX_CALLS) calls.remove(0);
        }
        return answer;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
        return buf.toByteArray();
    }

    /** An ordered JSON object from key, value pairs. */
    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    /** A business rule failed: the answer is Ack "Failure" with this message. */
    static class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;

        Fail(String message) {
            super(message);
        }
    }

    /** Read access to a request body; a missing key or JSON null reads as the default. */
    static class Body {
        final JsonObject o;

        Body(JsonObject o) {
            this.o = o == null ? new JsonObject() : o;
        }

        /** The value as text, or null. */
        String raw(String key) {
            JsonElement e = o.get(key);
            if (e == null || e.isJsonNull()) return null;
            return e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }

        /** The value as trimmed text, "" when missing. */
        String s(String key) {
            String v = raw(key);
            return v == null ? "" : v.trim();
        }

        double d(String key, double def) {
            try {
                return Double.parseDouble(s(key));
            } catch (NumberFormatException e) {
                return def;
            }
        }

        int i(String key, int def) {
            double v = d(key, Double.NaN);
            return Double.isNaN(v) ? def : (int) v;
        }

        long l(String key, long def) {
            double v = d(key, Double.NaN);
            return Double.isNaN(v) ? def : (long) v;
        }

        boolean has(String key) {
            return !s(key).isEmpty();
        }

        /** A list of numbers; null when missing or empty (= no filter). */
        List<Integer> ints(String key) {
            JsonElement e = o.get(key);
            if (e == null || !e.isJsonArray() || e.getAsJsonArray().size() == 0) return null;
            List<Integer> list = new ArrayList<>();
            for (JsonElement x : (JsonArray) e) {
                if (x.isJsonPrimitive()) list.add(x.getAsInt());
            }
            return list;
        }

        Body q(String key) {
            JsonElement e = o.get(key);
            return new Body(e != null && e.isJsonObject() ? e.getAsJsonObject() : null);
        }
    }
}
