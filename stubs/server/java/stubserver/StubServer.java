package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the app's back end, which can't be had here: a small HTTP server on this machine that answers the
 * app's RetrofitManager (POST /methodName with form fields) by computing from the JSON data in
 * stubs/server/data/*.json (one file an area, their top-level keys merged, an object's entries too) and from the
 * request. Changes stay in memory for the run. Each area's handlers live in their own class and register here.
 * Answers come in the request's language (lang): each text that "translations" ({English: {el, de}}) gives in
 * that language is put in its place; other texts stay English.
 *
 * Run alone: java stubserver.StubServer [port]
 */
public class StubServer {
    public interface Handler { Object handle(Request request) throws Exception; }

    /** The form of one request, with the signed-in user its tokens name. */
    public class Request {
        public final String method;
        public final Map<String, String> form;

        Request(String method, Map<String, String> form) { this.method = method; this.form = form; }

        public String get(String name) { return form.get(name); }
        public String get(String name, String def) { String v = form.get(name); return v == null || v.isEmpty() ? def : v; }
        public int getInt(String name, int def) { return Integer.parseInt(get(name, String.valueOf(def))); }
        public JsonElement json(String name) { String v = form.get(name); return v == null ? null : JsonParser.parseString(v); }

        /** The user whose access token the request carries, or null. */
        public JsonObject user() {
            JsonElement tokens = json("tokens");
            if (tokens == null || !tokens.isJsonObject() || !tokens.getAsJsonObject().has("access_token")) return null;
            String token = tokens.getAsJsonObject().get("access_token").getAsString();
            for (JsonElement u : list("users")) {
                JsonObject user = u.getAsJsonObject();
                if (user.has("tokens") && token.equals(user.getAsJsonObject("tokens").get("access_token").getAsString())) return user;
            }
            return null;
        }

        /** The data of the page the request names (page_id), or of the first page. */
        public JsonObject page() {
            JsonObject pages = data.getAsJsonObject("pages");
            String id = get("page_id", "");
            return pages.has(id) ? pages.getAsJsonObject(id) : pages.entrySet().iterator().next().getValue().getAsJsonObject();
        }
    }

    public static final Gson gson = new Gson();
    public final JsonObject data = new JsonObject();
    private final Map<String, Handler> handlers = new HashMap<>();
    private HttpServer http;

    public StubServer() {
        for (String area : new String[]{"pages", "users", "bookings", "booking_setup", "maintenance", "orders", "inbox", "admin"}) {
            InputStream in = StubServer.class.getResourceAsStream("/stubserver/data/" + area + ".json");
            if (in == null) continue;
            JsonObject part = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : part.entrySet()) {
                if (!data.has(e.getKey())) data.add(e.getKey(), e.getValue());
                else for (Map.Entry<String, JsonElement> f : e.getValue().getAsJsonObject().entrySet()) data.getAsJsonObject(e.getKey()).add(f.getKey(), f.getValue());
            }
        }
        PageHandlers.register(this);
        UserHandlers.register(this);
        PushHandlers.register(this);
        BookingHandlers.register(this);
        NewBookingHandlers.register(this);
        MaintenanceHandlers.register(this);
        OrderHandlers.register(this);
        InboxHandlers.register(this);
        AdminHandlers.register(this);
    }

    public void register(String method, Handler handler) { handlers.put(method, handler); }

    /** A top-level list of the data, created empty when missing. */
    public JsonArray list(String name) {
        if (!data.has(name)) data.add(name, new JsonArray());
        return data.getAsJsonArray(name);
    }

    /** The first object of a list whose field equals value, or null. */
    public JsonObject find(JsonArray array, String field, String value) {
        for (JsonElement e : array) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(field) && !o.get(field).isJsonNull() && o.get(field).getAsString().equals(value)) return o;
        }
        return null;
    }

    /** A response with the error field set. */
    public static JsonObject error(String error) {
        JsonObject o = new JsonObject();
        o.addProperty("error", error);
        return o;
    }

    public static JsonObject success() {
        JsonObject o = error("");
        o.addProperty("success", "1");
        return o;
    }

    public StubServer start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.start();
        return this;
    }

    public String url() { return "http://127.0.0.1:" + http.getAddress().getPort() + "/"; }

    public void stop() { http.stop(0); }

    private void serve(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestURI().getPath().replaceAll("^/+", "");
        byte[] body;
        int status = 200;
        try (InputStream in = exchange.getRequestBody()) {
            Map<String, String> form = parseForm(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            Handler handler = handlers.get(method);
            if (handler == null) {
                status = 404;
                body = ("no method " + method).getBytes(StandardCharsets.UTF_8);
            } else {
                Object result;
                synchronized (this) {
                    result = handler.handle(new Request(method, form));
                    if (result instanceof JsonElement) result = translate((JsonElement) result, form.getOrDefault("lang", "en"));
                }
                body = (result instanceof JsonElement ? result.toString() : gson.toJson(result)).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            status = 500;
            body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", status == 200 ? "application/json" : "text/plain");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) { out.write(body); }
    }

    /** A copy of the answer with its texts in the language, where "translations" has them. */
    private JsonElement translate(JsonElement e, String lang) {
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            JsonObject texts = data.getAsJsonObject("translations").getAsJsonObject(e.getAsString());
            return texts != null && texts.has(lang) ? texts.get(lang) : e;
        }
        if (e.isJsonArray()) {
            JsonArray out = new JsonArray();
            for (JsonElement item : e.getAsJsonArray()) out.add(translate(item, lang));
            return out;
        }
        if (!e.isJsonObject()) return e;
        JsonObject out = new JsonObject();
        for (Map.Entry<String, JsonElement> field : e.getAsJsonObject().entrySet()) out.add(field.getKey(), translate(field.getValue(), lang));
        return out;
    }

    static Map<String, String> parseForm(String body) {
        Map<String, String> form = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            form.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return form;
    }

    public static void main(String[] args) throws Exception {
        StubServer server = new StubServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 8098);
        System.out.println("server replacement at " + server.url());
    }
}
