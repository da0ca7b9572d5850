// Stand-in for the notary backend that can't be had here: a small HTTP server (JDK com.sun.net.httpserver) keeping its
// state in memory. It answers in the envelope the app parses ({code, msg, data}, 9200 = success). Run it alone with
// `java ... stubserver.StubServer <port>`, or in-process with StubServer.start(0).
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public class StubServer {

    public static final int OK = 9200;
    public static final int FAILURE = 9400;
    public static final int LOGIN_OVERDUE = 9401;

    static final Gson GSON = new GsonBuilder().serializeNulls().create();

    /** A handler answers with the envelope's data (null for none) or a {@link Raw} body; {@link Fail} gives an error code. */
    public interface Route {
        Object handle(Call call) throws Exception;
    }

    /** An error answer: the envelope with this code and message and no data. */
    public static class Fail extends RuntimeException {
        final int code;

        public Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** A body sent as it is, not in the envelope. */
    public static class Raw {
        final int status;
        final String contentType;
        final byte[] body;
        final Map<String, String> headers = new HashMap<>();

        public Raw(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        public Raw header(String name, String value) {
            headers.put(name, value);
            return this;
        }
    }

    /** A signed-in user: an app account or an SDK login. */
    public static class User {
        public final String id;
        public final Map<String, Object> info = new ConcurrentHashMap<>();

        User(String id) {
            this.id = id;
        }
    }

    /** One request: its method, path, query, headers, and params from a JSON, url-encoded or multipart body. */
    public class Call {
        public final String method;
        public final String path;
        public final Map<String, String> headers = new HashMap<>();
        public final Map<String, Object> params = new LinkedHashMap<>();
        public final Map<String, List<Upload>> files = new LinkedHashMap<>();
        public final String body;

        Call(HttpExchange exchange, byte[] raw) {
            method = exchange.getRequestMethod();
            path = exchange.getRequestURI().getPath();
            exchange.getRequestHeaders().forEach((k, v) -> headers.put(k.toLowerCase(), v.get(0)));
            parseForm(exchange.getRequestURI().getRawQuery());
            String type = headers.getOrDefault("content-type", "");
            body = type.startsWith("multipart/") ? "" : new String(raw, StandardCharsets.UTF_8);
            if (type.startsWith("multipart/")) {
                parseMultipart(raw, type.substring(type.indexOf("boundary=") + 9));
            } else if (body.trim().startsWith("{")) {
                params.putAll(GSON.<Map<String, Object>>fromJson(body, new TypeToken<Map<String, Object>>() { }.getType()));
            } else {
                parseForm(body);
            }
        }

        /** A param as text: numbers that JSON made doubles lose their ".0". */
        public String param(String name) {
            Object value = params.get(name);
            if (value instanceof Double && (Double) value == Math.rint((Double) value)) {
                return String.valueOf(((Double) value).longValue());
            }
            return value == null ? null : String.valueOf(value);
        }

        /** A param that must be present and non-empty. */
        public String required(String name) {
            String value = param(name);
            if (value == null || value.isEmpty()) {
                throw new Fail(9901, "参数错误: " + name);
            }
            return value;
        }

        /** The user of the bearer token; an unknown or missing token is the expired-token answer. */
        public User user() {
            String auth = headers.getOrDefault("authorization", "");
            User user = tokens.get(auth.startsWith("Bearer ") ? auth.substring(7) : auth);
            if (user == null) {
                throw new Fail(LOGIN_OVERDUE, "登录已过期，请重新登录");
            }
            return user;
        }

        public Upload file(String name) {
            List<Upload> list = files.get(name);
            if (list == null || list.isEmpty()) {
                throw new Fail(9901, "参数错误: " + name);
            }
            return list.get(0);
        }

        private void parseForm(String form) {
            if (form == null || form.isEmpty()) {
                return;
            }
            for (String pair : form.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }

        private void parseMultipart(byte[] raw, String boundary) {
            byte[] mark = ("--" + boundary.replace("\"", "")).getBytes(StandardCharsets.ISO_8859_1);
            String all = new String(raw, StandardCharsets.ISO_8859_1);
            String sep = new String(mark, StandardCharsets.ISO_8859_1);
            for (String part : all.split(java.util.regex.Pattern.quote(sep))) {
                int head = part.indexOf("\r\n\r\n");
                if (head < 0) {
                    continue;
                }
                String headers = part.substring(0, head);
                String content = part.substring(head + 4);
                if (content.endsWith("\r\n")) {
                    content = content.substring(0, content.length() - 2);
                }
                String name = between(headers, "name=\"", "\"");
                String fileName = between(headers, "filename=\"", "\"");
                if (fileName != null) {
                    files.computeIfAbsent(name, k -> new ArrayList<>())
                            .add(new Upload(new String(fileName.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8),
                                    content.getBytes(StandardCharsets.ISO_8859_1)));
                } else if (name != null) {
                    params.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
                }
            }
        }
    }

    private static String between(String text, String from, String to) {
        int start = text.indexOf(from);
        if (start < 0) {
            return null;
        }
        start += from.length();
        return text.substring(start, text.indexOf(to, start));
    }

    /** A file sent in a multipart body. */
    public static class Upload {
        public final String name;
        public final byte[] bytes;

        Upload(String name, byte[] bytes) {
            this.name = name;
            this.bytes = bytes;
        }
    }

    private final HttpServer http;
    private final Map<String, Route> routes = new ConcurrentHashMap<>();
    /** Bearer token to user. */
    public final Map<String, User> tokens = new ConcurrentHashMap<>();
    /** Stored files by id, served under /files/. */
    public final Map<String, Upload> files = new ConcurrentHashMap<>();

    private StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.setExecutor(Executors.newCachedThreadPool());
        http.createContext("/", this::serve);
        route("/files/*", call -> {
            Upload file = files.get(call.path.substring("/files/".length()));
            if (file == null) {
                return new Raw(404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
            return new Raw(200, "application/octet-stream", file.bytes);
        });
    }

    /** Starts a server on the port (0 = a free one) with every area's paths. */
    public static StubServer start(int port) throws IOException {
        StubServer server = new StubServer(port);
        Areas.install(server);
        server.http.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        log("listening on " + server.url());
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** Adds a path; one ending in "*" takes every path that begins with what stands before it. */
    public void route(String path, Route route) {
        routes.put(path, route);
    }

    /** Issues a new token for the user. */
    public String signIn(User user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, user);
        return token;
    }

    public User newUser(String id) {
        return new User(id);
    }

    /** Stores a file and returns the url it is served at. */
    public String store(String name, byte[] bytes) {
        String id = UUID.randomUUID().toString().replace("-", "") + "/" + name;
        files.put(id, new Upload(name, bytes));
        return url() + "/files/" + id;
    }

    public static void log(String line) {
        System.out.println("[stub-server] " + line);
    }

    /** The route that serves a path: its own, else the longest "*" route that it begins with. */
    public Route find(String path) {
        Route route = routes.get(path);
        if (route != null) {
            return route;
        }
        String best = null;
        for (String key : routes.keySet()) {
            if (key.endsWith("*") && path.startsWith(key.substring(0, key.length() - 1))
                    && (best == null || key.length() > best.length())) {
                best = key;
            }
        }
        return best == null ? null : routes.get(best);
    }

    private void serve(HttpExchange exchange) throws IOException {
        byte[] raw = readAll(exchange.getRequestBody());
        Raw answer;
        try {
            Call call = new Call(exchange, raw);
            Route route = find(call.path);
            if (route == null) {
                answer = new Raw(404, "text/plain", ("no such path " + call.path).getBytes(StandardCharsets.UTF_8));
            } else {
                Object data = route.handle(call);
                answer = data instanceof Raw ? (Raw) data : envelope(OK, "success", data);
            }
        } catch (Fail fail) {
            answer = envelope(fail.code, fail.getMessage(), null);
        } catch (Exception e) {
            e.printStackTrace();
            answer = envelope(9500, "服务器错误: " + e, null);
        }
        answer.headers.forEach((k, v) -> exchange.getResponseHeaders().add(k, v));
        exchange.getResponseHeaders().add("Content-Type", answer.contentType);
        boolean empty = answer.status == 204 || answer.body.length == 0;
        exchange.sendResponseHeaders(answer.status, empty ? -1 : answer.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            if (!empty) {
                out.write(answer.body);
            }
        }
    }

    private static Raw envelope(int code, String msg, Object data) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("code", code);
        body.put("msg", msg);
        body.put("data", data);
        return new Raw(200, "application/json;charset=utf-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }
}
