// Stand-in for the app's API host (not served here): Spark, OPnGO, business and image calls answered from city.json.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import javax.imageio.ImageIO;

/**
 * Listens on the loopback address (127.0.0.1) and answers the app's calls in its envelope
 * {"status","code","data_format","data","data_length"}; errors carry a SparkError as data.
 * Start alone with {@code main(port)}; tests use {@link #start(int)}, {@link #stop()} and {@link #setPaid(boolean)}.
 */
public final class StubServer {

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static HttpServer server;
    private static volatile boolean paid;
    private static final long STARTED = System.currentTimeMillis();
    /** Postback bodies received, in order, kept for the server's run. */
    static final List<String> POSTBACKS = new ArrayList<>();
    static CityData data;
    static Opngo opngo;
    static String baseUrl;

    private StubServer() {
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        start(port);
        System.out.println("Stub server for " + data.city.get("caption").getAsString() + " listening on " + baseUrl);
    }

    /** Starts the server on the loopback address at port (0 picks a free port); charges answer unpaid until setPaid(true). */
    public static synchronized void start(int port) throws IOException {
        if (server != null) {
            return;
        }
        System.setProperty("java.awt.headless", "true");
        data = CityData.load(dataFile());
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", StubServer::handle);
        server.start();
        baseUrl = "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort() + "/";
        opngo = new Opngo(data);
        paid = false;
        POSTBACKS.clear();
    }

    /** Stops outside the lock: a request still being handled takes the lock, and stop waits for it. */
    public static void stop() {
        HttpServer running;
        synchronized (StubServer.class) {
            running = server;
            server = null;
        }
        if (running != null) {
            running.stop(0);
        }
    }

    /** Base URL of the running server, e.g. "http://127.0.0.1:8080/". */
    public static String baseUrl() {
        return baseUrl;
    }

    /** Billing switch: only test code calls this; the server answers charges unpaid by default. */
    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    static boolean isPaid() {
        return paid;
    }

    /** The data file: system property stubserver.data, else stubs/server/city.json under the working directory. */
    private static File dataFile() {
        String path = System.getProperty("stubserver.data");
        if (path != null) {
            return new File(path);
        }
        File dir = new File(System.getProperty("user.dir")).getAbsoluteFile();
        for (File d = dir; d != null; d = d.getParentFile()) {
            File f = new File(d, "stubs/server/city.json");
            if (f.isFile()) {
                return f;
            }
        }
        return new File(dir, "stubs/server/city.json");
    }

    /** An error the app shows: a non-2xx status whose data is a SparkError with human markup. */
    static final class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;
        final String title;

        ApiError(int status, String title, String markup) {
            super(markup);
            this.status = status;
            this.title = title;
        }
    }

    private static synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().replaceAll("^/+|/+$", "");
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        byte[] body;
        int status = 200;
        String type = "application/json; charset=utf-8";
        try {
            if ("POST".equals(ex.getRequestMethod())) {
                try (InputStream in = ex.getRequestBody()) {
                    POSTBACKS.add(new String(readAll(in), StandardCharsets.UTF_8));
                }
                body = new byte[0];
            } else if (path.endsWith("StaticMap") || path.endsWith("streetview")) {
                body = png(q.get("size"), q.containsKey("location") ? q.get("location") : q.get("car_lat") + "," + q.get("car_lon"));
                type = "image/png";
            } else {
                body = envelope(route(path, q)).getBytes(StandardCharsets.UTF_8);
            }
        } catch (ApiError e) {
            status = e.status;
            body = error(e, path, q).getBytes(StandardCharsets.UTF_8);
        } catch (RuntimeException e) {
            status = 400;
            body = error(new ApiError(400, "Bad request", "The request could not be read: " + e), path, q)
                    .getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static JsonElement route(String path, Map<String, String> q) {
        String[] s = path.split("/");
        if (s.length == 3 && !"Dynamic".equals(s[0]) && !"Commerce".equals(s[0])) {
            String key = s[1] + "/" + s[2];
            switch (key) {
                case "Single/City": return Spark.cityById(s[0]);
                case "All/Badges": return Spark.badges(s[0]);
                case "Single/ParkingSign": return Spark.parkingSign(s[0], q);
                default: break;
            }
        }
        switch (path) {
            case "Dynamic/All/City": return Spark.allCities();
            case "Dynamic/Single/City": return Spark.cityAt(q);
            case "Dynamic/Single/ParkingSign": return Spark.parkingSign(null, q);
            case "Dynamic/Search/Geocoding": return Spark.geocoding(q);
            case "Dynamic/Search/ReverseGeocoding": return Spark.reverseGeocoding(q);
            case "Dynamic/Single/Whisper": return Spark.whisper(q);
            case "Dynamic/Single/ParkingLot": return Spark.lot(q);
            case "Dynamic/Search/ParkingLot": return Spark.lots(q);
            case "Dynamic/Search/SparklyRoute": return Spark.sparklyRoutes(q);
            case "Dynamic/Single/StreetsInfo": return Spark.streetsInfo(q);
            case "Dynamic/Search/Business": return Spark.business(q);
            default: break;
        }
        if (path.startsWith("Commerce/Single/")) {
            return opngo.call(path.substring("Commerce/Single/".length()), q);
        }
        throw new ApiError(404, "Not found", "Nothing is served at /" + path + ".");
    }

    private static String envelope(JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("status", "OK");
        o.addProperty("code", 200);
        o.addProperty("data_format", data.isJsonArray() ? "list" : "object");
        o.add("data", data);
        o.addProperty("data_length", data.isJsonArray() ? data.getAsJsonArray().size() : 1);
        return GSON.toJson(o);
    }

    private static String error(ApiError e, String path, Map<String, String> q) {
        String[] s = path.split("/");
        JsonObject human = obj("markup", e.getMessage(), "title", e.title, "friendly", true);
        JsonObject request = obj("version", "1", "method", "GET", "municipality", s.length > 0 ? s[0] : "",
                "action", s.length > 1 ? s[1] : "", "entity", s.length > 2 ? s[2] : "",
                "querystring", String.join("&", q.entrySet().stream().map(Object::toString).toArray(String[]::new)), "language", q.getOrDefault("lang", q.getOrDefault("language", "en")));
        JsonObject err = obj("id", UUID.randomUUID().toString(), "description", e.getMessage(), "human", human,
                "code", e.status, "incident", null, "priority", e.status >= 500 ? "high" : "low",
                "time", java.time.Instant.now().toString(), "request", request,
                "environment", obj("client", "polly/android", "server", "stubserver", "stage", "local",
                        "uptime", (System.currentTimeMillis() - STARTED) / 1000.0));
        err.add("buttons", new JsonArray());
        JsonObject o = new JsonObject();
        o.addProperty("status", "ERROR");
        o.addProperty("code", e.status);
        o.addProperty("data_format", "object");
        o.add("data", err);
        o.addProperty("data_length", 1);
        return GSON.toJson(o);
    }

    /** A plain PNG of the asked "WxH" size, shaded from the location so two places differ, with a pin at its centre. */
    private static byte[] png(String size, String location) {
        String[] wh = (size == null ? "640x320" : size).split("x");
        int w = Math.max(1, Math.min(2048, Integer.parseInt(wh[0].trim())));
        int h = Math.max(1, Math.min(2048, Integer.parseInt(wh[1].trim())));
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        int shade = Math.abs(location == null ? 0 : location.hashCode()) % 40;
        g.setColor(new Color(200 + shade / 2, 210 + shade / 3, 190 + shade));
        g.fillRect(0, 0, w, h);
        g.setColor(new Color(224, 102, 60));
        int r = Math.max(2, Math.min(w, h) / 12);
        g.fillOval(w / 2 - r, h / 2 - r, 2 * r, 2 * r);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null || raw.isEmpty()) {
            return q;
        }
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            try {
                q.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            } catch (java.io.UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
        return q;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** Builds a JSON object from name/value pairs; values go through Gson. */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            o.add((String) kv[i], v == null ? JsonNull.INSTANCE : v instanceof JsonElement ? (JsonElement) v : GSON.toJsonTree(v));
        }
        return o;
    }

    static JsonArray arr(Object... items) {
        JsonArray a = new JsonArray();
        for (Object v : items) {
            a.add(v instanceof JsonElement ? (JsonElement) v : GSON.toJsonTree(v));
        }
        return a;
    }
}
