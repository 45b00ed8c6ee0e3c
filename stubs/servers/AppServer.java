/*
 * Stand-in for the app's API server (RetrofitHelper, https://203.0.113.10:8081/), not part of the app:
 * answers banner/list, configInfo/list, appRecommend/list and feedback from data/app.json in the
 * {code, message, data} envelope (200 = ok), serves data/files/* under /files/ and the two agreement
 * pages data/page/yd/*.html under /page/yd/ (on port 80).
 * Reached through servers.StubHosts ("203.0.113.10:8081=127.0.0.1:<port>") as an HTTP proxy that
 * answers a CONNECT with TLS, as GameServer's does.
 */
package servers;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

public final class AppServer {
    private static final File DATA = new File(System.getProperty("project.basedir", "."), "stubs/servers/data");
    private static HttpServer server;
    private static ServerSocket proxy;

    public static synchronized int start(int port) throws Exception {
        GameServer.secure();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", AppServer::handle);
        server.start();
        proxy = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        GameServer.acceptLoop(proxy, server.getAddress().getPort(), "AppServer");
        return proxy.getLocalPort();
    }

    public static synchronized void stop() {
        if (server != null) {
            try {
                proxy.close();
            } catch (IOException ignored) {
            }
            server.stop(0);
            server = null;
        }
    }

    private static void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.startsWith("/files/") || path.startsWith("/page/yd/")) {
                File file = new File(DATA, path.substring(1, path.lastIndexOf('/') + 1) + new File(path).getName());
                if (file.isFile()) {
                    String name = file.getName();
                    send(exchange, 200, name.endsWith(".png") ? "image/png" : name.endsWith(".html") ? "text/html; charset=utf-8"
                            : "application/vnd.android.package-archive", Files.readAllBytes(file.toPath()));
                } else {
                    send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                }
                return;
            }
            Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
            if ("POST".equals(exchange.getRequestMethod())) {
                try (InputStream in = exchange.getRequestBody()) {
                    params.putAll(parse(new String(readAll(in), StandardCharsets.UTF_8)));
                }
            }
            JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(new File(DATA, "app.json").toPath()),
                    StandardCharsets.UTF_8)).getAsJsonObject();
            JsonObject result;
            switch (path) {
                case "/banner/list":
                    result = ok(filter(data.getAsJsonArray("banners"), params, "appSource"));
                    break;
                case "/configInfo/list":
                    JsonArray configs = filter(data.getAsJsonArray("configs"), params, "appSource");
                    result = configs.size() > 0 ? ok(configs.get(0)) : error(404, "no config for appSource " + params.get("appSource"));
                    break;
                case "/appRecommend/list":
                    JsonObject list = new JsonObject();
                    list.add("rows", filter(data.getAsJsonArray("apps"), params, "appSource", "status"));
                    result = ok(list);
                    break;
                case "/feedback":
                    String content = params.get("content");
                    result = content == null || content.trim().isEmpty() ? error(400, "content is required") : ok(data.get("feedback"));
                    break;
                default:
                    result = error(404, "no such path " + path);
            }
            send(exchange, 200, "application/json; charset=utf-8", new Gson().toJson(result).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The entries whose named fields equal the request's parameters of the same names. */
    private static JsonArray filter(JsonArray all, Map<String, String> params, String... keys) {
        JsonArray out = new JsonArray();
        for (JsonElement element : all) {
            boolean match = true;
            for (String key : keys) {
                JsonElement value = element.getAsJsonObject().get(key);
                match &= value != null && value.getAsString().equals(params.get(key));
            }
            if (match) out.add(element);
        }
        return out;
    }

    private static JsonObject ok(JsonElement data) {
        JsonObject result = new JsonObject();
        result.addProperty("code", 200);
        result.addProperty("message", "ok");
        result.add("data", data);
        return result;
    }

    private static JsonObject error(int code, String message) {
        JsonObject result = new JsonObject();
        result.addProperty("code", code);
        result.addProperty("message", message);
        return result;
    }

    private static Map<String, String> parse(String form) {
        Map<String, String> params = new LinkedHashMap<>();
        if (form == null || form.isEmpty()) return params;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            try {
                params.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            } catch (java.io.UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
        return params;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
