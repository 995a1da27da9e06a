// Stand-in for the app's backend and its SMS gateway: a small HTTP server on this machine, state in memory from seed.json.
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Routes each request by the longest registered path prefix ("sets/get_news_version", "photos/GetPhoto", …) to a
 * handler. A handler returns a JSONObject (sent as JSON) or a {@link Raw} body. Every area adds its paths in its
 * own register(BackendServer) method, called from the constructor.
 */
public class BackendServer {

    /** One request: method, path relative to the domain, parameters from the query and the body, uploaded files. */
    public static final class Request {
        public final String method;
        public final String path;
        /** The path segments after the matched route, e.g. {"pr_id","12"} for "house/wish_add/pr_id/12". */
        public final List<String> tail = new ArrayList<String>();
        public final Map<String, List<String>> params = new LinkedHashMap<String, List<String>>();
        public final List<Upload> files = new ArrayList<Upload>();

        Request(String method, String path) {
            this.method = method;
            this.path = path;
        }

        void add(String key, String value) {
            List<String> values = params.get(key);
            if (values == null) {
                values = new ArrayList<String>();
                params.put(key, values);
            }
            values.add(value);
        }

        /** The last value sent under the key ("" when absent): a logged-in request may carry user_id twice. */
        public String param(String key) {
            List<String> values = params.get(key);
            return values == null || values.isEmpty() ? "" : values.get(values.size() - 1);
        }

        /** The value following the segment named key in the tail ("/key/value" form), else the parameter. */
        public String segment(String key) {
            for (int i = 0; i + 1 < tail.size(); i++) {
                if (tail.get(i).equals(key)) {
                    return tail.get(i + 1);
                }
            }
            return param(key);
        }
    }

    /** A file part of a multipart body. */
    public static final class Upload {
        public final String name;
        public final String fileName;
        public final byte[] bytes;

        Upload(String name, String fileName, byte[] bytes) {
            this.name = name;
            this.fileName = fileName;
            this.bytes = bytes;
        }
    }

    /** A reply that is not JSON. */
    public static final class Raw {
        final int code;
        final String type;
        final byte[] body;

        public Raw(int code, String type, byte[] body) {
            this.code = code;
            this.type = type;
            this.body = body;
        }
    }

    public interface Handler {
        Object handle(Request request) throws Exception;
    }

    private final HttpServer http;
    private final ExecutorService executor;
    private final Map<String, Handler> routes = new HashMap<String, Handler>();
    private final JSONObject data;
    /** token → user_id of each open session. */
    public final Map<String, String> sessions = new HashMap<String, String>();
    private final SecureRandom random = new SecureRandom();

    private BackendServer(int port, JSONObject data) throws IOException {
        this.data = data;
        openSeedSessions();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        executor = Executors.newFixedThreadPool(4);
        http.setExecutor(executor);
        http.createContext("/", this::serve);
        registerRoutes();
    }

    /** Each area's paths, as a fresh start has them. */
    private void registerRoutes() {
        StartApi.register(this);
        AccountApi.register(this);
        ChatRelay.register(this);
        OrderApi.register(this);
        BookingApi.register(this);
        HouseApi.register(this);
        LongRentApi.register(this);
        LandlordApi.register(this);
    }

    /** Seed tokens count as open sessions. */
    private void openSeedSessions() {
        for (Object o : list("users")) {
            JSONObject user = (JSONObject) o;
            if (user.getString("token") != null && user.getString("token").length() > 0) {
                sessions.put(user.getString("token"), user.getString("user_id"));
            }
        }
    }

    private static JSONObject seed() throws IOException {
        String seed = System.getProperty("mf.server.seed", "stubs/server/seed.json");
        return JSON.parseObject(new String(Files.readAllBytes(new File(seed).toPath()), StandardCharsets.UTF_8));
    }

    /** Starts on the port (0 = a free one) with the seed named by -Dmf.server.seed, else stubs/server/seed.json. */
    public static BackendServer start(int port) throws IOException {
        BackendServer server = new BackendServer(port, seed());
        server.http.start();
        return server;
    }

    /** Forgets every change, session and replaced route: back to the seed, as after a fresh start. */
    public synchronized void reset() throws IOException {
        data.clear();
        data.putAll(seed());
        sessions.clear();
        openSeedSessions();
        routes.clear();
        registerRoutes();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String domain() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args.length > 0 ? args[0] : System.getProperty("mf.server.port", "8080"));
        BackendServer server = start(port);
        System.out.println("backend stand-in listening on " + server.domain());
    }

    /** Adds a handler for a path prefix such as "home/login20". */
    public void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    /** All stored state, as loaded from the seed and changed since; lock on the server while touching it. */
    public JSONObject data() {
        return data;
    }

    /** The stored array under the key, created empty when missing. */
    public JSONArray list(String key) {
        JSONArray array = data.getJSONArray(key);
        if (array == null) {
            array = new JSONArray();
            data.put(key, array);
        }
        return array;
    }

    /** The first stored record of the list whose key equals the value, or null. */
    public JSONObject find(String list, String key, String value) {
        for (Object o : list(list)) {
            JSONObject item = (JSONObject) o;
            if (value != null && value.equals(item.getString(key))) {
                return item;
            }
        }
        return null;
    }

    /** One more than the largest numeric value of the key in the list, as a string. */
    public String nextId(String list, String key) {
        long max = 0;
        for (Object o : list(list)) {
            Long id = ((JSONObject) o).getLong(key);
            if (id != null && id > max) {
                max = id;
            }
        }
        return String.valueOf(max + 1);
    }

    public String newToken() {
        return Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
    }

    public String newCode() {
        return String.valueOf(100000 + random.nextInt(900000));
    }

    /** The user_id of the request's session, or null when user_id/token match no session. */
    public String loggedInUser(Request request) {
        String userId = request.param("user_id");
        String owner = sessions.get(request.param("token"));
        return owner != null && owner.equals(userId) ? userId : null;
    }

    /** The whole number in the text, or the fallback when there is none. */
    public static int number(String text, int fallback) {
        try {
            return Integer.parseInt(text.trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    /** Page index (1-based; below 1 counts as 1) of the items, size a page; empty past the end. */
    public static <T> List<T> page(List<T> items, int index, int size) {
        int from = Math.min(items.size(), (Math.max(1, index) - 1) * size);
        return items.subList(from, Math.min(items.size(), from + size));
    }

    public static JSONObject ok(Object result) {
        return reply("200", "", result);
    }

    public static JSONObject reply(String status, String msg, Object result) {
        JSONObject reply = new JSONObject(true);
        reply.put("status", status);
        reply.put("msg", msg);
        reply.put("result", result);
        return reply;
    }

    public static JSONObject fail(String msg) {
        return reply("-1", msg, "");
    }

    public static JSONObject loginExpired() {
        return reply("-2", "登录已过期，请重新登录", "");
    }

    private void serve(HttpExchange exchange) throws IOException {
        Object reply;
        try {
            Request request = read(exchange);
            Handler handler = null;
            String key = request.path;
            while (handler == null) {
                handler = routes.get(key);
                if (handler == null) {
                    int cut = key.lastIndexOf('/');
                    if (cut < 0) {
                        break;
                    }
                    key = key.substring(0, cut);
                }
            }
            if (handler == null) {
                reply = new Raw(404, "text/plain; charset=utf-8", ("no route: " + request.path).getBytes(StandardCharsets.UTF_8));
            } else {
                if (request.path.length() > key.length() + 1) {
                    for (String s : request.path.substring(key.length() + 1).split("/")) {
                        request.tail.add(s);
                    }
                }
                synchronized (this) {
                    reply = handler.handle(request);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply = new Raw(500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
        Raw raw = reply instanceof Raw ? (Raw) reply : new Raw(200, "application/json; charset=utf-8",
                JSON.toJSONString(reply, SerializerFeature.WriteMapNullValue).getBytes(StandardCharsets.UTF_8));
        exchange.getResponseHeaders().set("Content-Type", raw.type);
        exchange.sendResponseHeaders(raw.code, raw.body.length == 0 ? -1 : raw.body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(raw.body);
        out.close();
    }

    private static Request read(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getRawPath().replaceAll("/+", "/");
        path = decode(path.startsWith("/") ? path.substring(1) : path);
        if (path.endsWith("/")) {
            path = path.substring(0, path.length() - 1);
        }
        Request request = new Request(exchange.getRequestMethod(), path);
        addForm(request, exchange.getRequestURI().getRawQuery());
        byte[] body = readAll(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.toLowerCase().startsWith("multipart/")) {
            addMultipart(request, body, type);
        } else if (body.length > 0) {
            addForm(request, new String(body, StandardCharsets.UTF_8));
        }
        return request;
    }

    private static void addForm(Request request, String form) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            request.add(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
    }

    private static void addMultipart(Request request, byte[] body, String type) {
        String boundary = null;
        for (String piece : type.split(";")) {
            piece = piece.trim();
            if (piece.startsWith("boundary=")) {
                boundary = piece.substring(9).replace("\"", "");
            }
        }
        if (boundary == null) {
            return;
        }
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int partStart = start + delimiter.length;
            if (partStart + 1 < body.length && body[partStart] == '-' && body[partStart + 1] == '-') {
                break;
            }
            partStart += 2; // CRLF after the delimiter
            int next = indexOf(body, delimiter, partStart);
            if (next < 0) {
                break;
            }
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), partStart);
            if (headerEnd < 0 || headerEnd > next) {
                break;
            }
            String headers = new String(body, partStart, headerEnd - partStart, StandardCharsets.UTF_8);
            int contentEnd = next - 2; // CRLF before the delimiter
            byte[] content = new byte[Math.max(0, contentEnd - (headerEnd + 4))];
            System.arraycopy(body, headerEnd + 4, content, 0, content.length);
            String name = headerValue(headers, "name");
            String fileName = headerValue(headers, "filename");
            if (name != null) {
                if (fileName != null) {
                    request.files.add(new Upload(name, fileName, content));
                } else {
                    request.add(name, new String(content, StandardCharsets.UTF_8));
                }
            }
            start = next;
        }
    }

    private static String headerValue(String headers, String key) {
        for (String line : headers.split("\r\n")) {
            if (!line.toLowerCase().startsWith("content-disposition")) {
                continue;
            }
            for (String piece : line.split(";")) {
                piece = piece.trim();
                if (piece.startsWith(key + "=")) {
                    return piece.substring(key.length() + 1).replace("\"", "");
                }
            }
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
