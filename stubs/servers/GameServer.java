/*
 * Stand-in for the little-game server, not part of the SDK: answers each action the SDK posts to
 * .../api/h5game.ashx from data/game.json (user data and scores are kept in memory) and serves the
 * pages in data/. The SDK's hosts are https: StubHosts routes them here as to an HTTP proxy; a
 * CONNECT is answered with TLS (certificate data/game.p12, which secure() makes this JVM trust) and
 * each request inside it is handed on to the HttpServer in absolute form. AppServer uses the same
 * proxy in front of its own HttpServer.
 */
package servers;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManagerFactory;

public final class GameServer {
    private static final String DIR = "stubs/servers/data/";
    private static final String PASS = "stubpass";
    private static HttpServer http;
    private static ServerSocket proxy;
    private static SSLContext tls;
    private static JsonObject data;
    private static final Map<String, Map<String, String>> userData = new HashMap<>();
    private static final Map<String, Integer> scores = new HashMap<>();

    public static synchronized int start(int port) throws Exception {
        data = JsonParser.parseString(new String(Files.readAllBytes(new File(DIR + "game.json").toPath()),
                StandardCharsets.UTF_8)).getAsJsonObject();
        secure();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", GameServer::handle);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
        proxy = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        acceptLoop(proxy, http.getAddress().getPort(), "GameServer");
        return proxy.getLocalPort();
    }

    /** Sets up the TLS that a CONNECT is answered with, and makes this JVM's clients trust it. */
    static synchronized void secure() throws Exception {
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(DIR + "game.p12")) {
            keyStore.load(in, PASS.toCharArray());
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, PASS.toCharArray());
        TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trust.init(keyStore);
        tls = SSLContext.getInstance("TLS");
        tls.init(keys.getKeyManagers(), trust.getTrustManagers(), null);
        tls.createSSLEngine(); // sets the provider up now: the JDK's fails to once Robolectric puts Conscrypt first
        // Clients here trust this certificate: OkHttp reads the trust store setting, URL connections the default factory.
        System.setProperty("javax.net.ssl.trustStore", new File(DIR + "game.p12").getAbsolutePath());
        System.setProperty("javax.net.ssl.trustStorePassword", PASS);
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
    }

    public static synchronized void stop() {
        try {
            if (proxy != null) proxy.close();
        } catch (IOException ignored) {
        }
        if (http != null) http.stop(0);
        proxy = null;
        http = null;
    }

    /** Proxies each connection to server on a daemon thread, handing its requests to the HttpServer on httpPort. */
    static void acceptLoop(ServerSocket server, int httpPort, String name) {
        Thread accept = new Thread(() -> {
            while (!server.isClosed()) {
                try {
                    Socket client = server.accept();
                    new Thread(() -> proxy(client, httpPort)).start();
                } catch (IOException e) {
                    return;
                }
            }
        }, name);
        accept.setDaemon(true);
        accept.start();
    }

    /** One proxy connection: plain requests go on as they are; a CONNECT's requests are decrypted first. */
    private static void proxy(Socket client, int httpPort) {
        try {
            String head = readHead(client.getInputStream());
            if (head.startsWith("CONNECT ")) {
                String host = head.split(" ")[1].split(":")[0];
                client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                client.getOutputStream().flush();
                SSLSocket secure = (SSLSocket) tls.getSocketFactory().createSocket(client, host, client.getPort(), true);
                secure.setUseClientMode(false);
                client = secure;
                String[] lines = readHead(secure.getInputStream()).split("\r\n");
                String[] request = lines[0].split(" ");
                StringBuilder absolute = new StringBuilder(request[0] + " https://" + host + request[1] + " " + request[2] + "\r\n");
                for (int i = 1; i < lines.length; i++) {
                    if (!lines[i].toLowerCase().startsWith("connection:")) absolute.append(lines[i]).append("\r\n");
                }
                head = absolute.append("Connection: close\r\n\r\n").toString();
            }
            Socket upstream = new Socket("127.0.0.1", httpPort);
            upstream.getOutputStream().write(head.getBytes(StandardCharsets.ISO_8859_1));
            Socket from = client;
            new Thread(() -> pipe(upstream, from)).start();
            pipe(client, upstream);
        } catch (IOException e) {
            close(client);
        }
    }

    private static String readHead(InputStream in) throws IOException {
        StringBuilder head = new StringBuilder();
        while (head.length() < 4 || !head.substring(head.length() - 4).equals("\r\n\r\n")) {
            int c = in.read();
            if (c < 0) throw new IOException("closed");
            head.append((char) c);
        }
        return head.toString();
    }

    private static void pipe(Socket from, Socket to) {
        byte[] buffer = new byte[8192];
        try {
            InputStream in = from.getInputStream();
            OutputStream out = to.getOutputStream();
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
                out.flush();
            }
        } catch (IOException ignored) {
        }
        close(from);
        close(to);
    }

    private static void close(Socket socket) {
        try {
            socket.close();
        } catch (IOException ignored) {
        }
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body;
        String type;
        int code = 200;
        if (path.endsWith("/api/h5game.ashx")) {
            String form = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
            body = answer(parseForm(form)).toString().getBytes(StandardCharsets.UTF_8);
            type = "application/json; charset=utf-8";
        } else {
            String name = path.substring(path.lastIndexOf('/') + 1);
            File file = new File(DIR + name);
            type = name.endsWith(".png") ? "image/png" : name.endsWith(".js") ? "application/javascript" : "text/html; charset=utf-8";
            if (file.isFile() && name.matches("[\\w-]+\\.(html|aspx|js|png)")) {
                body = Files.readAllBytes(file.toPath());
            } else {
                code = 404;
                body = "not found".getBytes(StandardCharsets.UTF_8);
            }
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    private static synchronized JsonObject answer(Map<String, String> form) {
        String action = String.valueOf(form.get("action"));
        String gid = String.valueOf(form.get("gid"));
        String user = form.get("userid") + "|" + gid;
        Map<String, String> stored = userData.computeIfAbsent(user, k -> new LinkedHashMap<>());
        JsonObject result = new JsonObject();
        result.addProperty("status", 0);
        switch (action) {
            case "getGameInfo":
            case "getGameDetail":
                return orError(data.getAsJsonObject(action).get(gid), "no such game");
            case "getGameList":
                return orError(data.getAsJsonObject(action).get(String.valueOf(form.get("gametype"))), "no such game type");
            case "getAppConfig":
            case "getRanking":
                return data.getAsJsonObject(action);
            case "updateUserScore":
                scores.merge(user, (int) Double.parseDouble(form.get("score")), Math::max);
                result.addProperty("msg", data.get("scoreMsg").getAsString());
                return result;
            case "getUserScore":
                int score = scores.getOrDefault(user, 0);
                int rank = 1;
                for (JsonElement item : data.getAsJsonObject("getRanking").getAsJsonArray("items")) {
                    if (item.getAsJsonObject().get("SCORE").getAsInt() > score) rank++;
                }
                result.addProperty("userscore", String.valueOf(score));
                result.addProperty("userrank", String.valueOf(rank));
                return result;
            case "setUserGameData":
                stored.put("", form.get("data"));
                return result;
            case "getUserGameData":
                result.addProperty("data", stored.getOrDefault("", ""));
                return result;
            case "setUserGameDataWithKey":
                stored.put(form.get("key"), form.get("data"));
                return result;
            case "removeUserGameDataByKey":
                stored.remove(form.get("key"));
                return result;
            case "clearUserGameData":
                stored.clear();
                return result;
            case "getUserGameDataAllKey":
                JsonArray items = new JsonArray();
                for (Map.Entry<String, String> entry : stored.entrySet()) {
                    if (entry.getKey().isEmpty()) continue;
                    JsonObject item = new JsonObject();
                    item.addProperty(entry.getKey(), entry.getValue());
                    items.add(item);
                }
                result.add("items", items);
                return result;
            case "addUserActionLog":
            case "addLog":
            case "addAdShow":
            case "addAdClick":
                return result;
            default:
                return orError(null, "unknown action");
        }
    }

    private static JsonObject orError(JsonElement answer, String msg) {
        if (answer != null) return answer.getAsJsonObject();
        JsonObject error = new JsonObject();
        error.addProperty("status", 1);
        error.addProperty("msg", msg);
        return error;
    }

    private static Map<String, String> parseForm(String form) throws IOException {
        Map<String, String> map = new HashMap<>();
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return map;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
        return out.toByteArray();
    }
}
