/*
 * Stand-in for the video SDK's server, not part of the SDK: answers the SDK's calls (handshake,
 * login, channel list, video pages, related videos, play URLs) from data/video.json and serves the
 * files it names (data/video_*). It accepts only the app key set by the system property
 * "videosdk.appkey" (or env VIDEOSDK_APPKEY). List payloads are encrypted as the SDK's CryptoUtils
 * decrypts them: Base64(IV + AES/CBC/PKCS5), AES key = MD5 of the key string, which is the app key
 * for the handshake and the session key (+ the request's callId in encryMode 1) after it.
 */
package servers;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class VideoServer {
    private static final String DIR = "stubs/servers/data/";
    private static final Set<String> tokens = ConcurrentHashMap.newKeySet();
    private static HttpServer server;
    private static JsonObject data;
    /** Tests only: when set, every API call is answered with HTTP 500. */
    public static volatile boolean serverError;

    public static synchronized int start(int port) throws IOException {
        data = JsonParser.parseString(new String(Files.readAllBytes(new File(DIR + "video.json").toPath()),
                StandardCharsets.UTF_8)).getAsJsonObject();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", VideoServer::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        return server.getAddress().getPort();
    }

    public static synchronized void stop() {
        if (server != null) server.stop(0);
        server = null;
        tokens.clear();
        serverError = false;
    }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/video/") || path.startsWith("/img/")) {
                serveFile(ex, path.substring(path.lastIndexOf('/') + 1));
                return;
            }
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String appKey = System.getProperty("videosdk.appkey", System.getenv("VIDEOSDK_APPKEY"));
            if (serverError) {
                answer(ex, 500, "server error", null);
            } else if (path.equals("/api/init") || path.equals("/api/user/login")) {
                JsonObject header = JsonParser.parseString(body).getAsJsonObject();
                if (appKey == null || !header.has("appKey") || !appKey.equals(header.get("appKey").getAsString())) {
                    answer(ex, 403, "appKey refused", null);
                } else if (path.equals("/api/init")) {
                    String token = UUID.randomUUID().toString();
                    tokens.add(token);
                    JsonObject init = new JsonObject();
                    init.add("encryKey", data.get("encryKey"));
                    init.add("encryMode", data.get("encryMode"));
                    init.addProperty("token", token);
                    answer(ex, 200, "ok", encrypt(init.toString(), appKey));
                } else {
                    answer(ex, 200, "ok", md5Hex("guid|" + header.get("deviceId")).substring(0, 16));
                }
            } else if (!tokens.contains(String.valueOf(ex.getRequestHeaders().getFirst("token")))) {
                answer(ex, 401, "token refused", null);
            } else if (path.equals("/api/play/getVideoUrl")) {
                Map<String, String> form = form(body);
                JsonObject video = video(Integer.parseInt(form.getOrDefault("videoid", "0")));
                if (!String.valueOf(appKey).equals(form.get("appKey")) || video == null) {
                    answer(ex, 404, "no such video", null);
                    return;
                }
                JsonObject play = new JsonObject();
                play.addProperty("PlayUrl", "http://" + ex.getRequestHeaders().getFirst("Host") + "/video/" + video.get("file").getAsString());
                play.add("Width", video.get("Width"));
                play.add("Height", video.get("Height"));
                answer(ex, 200, "ok", play);
            } else {
                JsonObject req = JsonParser.parseString(body.isEmpty() ? "{}" : body).getAsJsonObject();
                JsonArray list;
                if (path.equals("/api/video/getCdsChannelList")) {
                    list = data.getAsJsonArray("channels");
                } else if (path.equals("/api/video/getCdsVideoPageList")) {
                    list = page(String.valueOf(str(req, "ChannelId")), 0, req);
                } else if (path.equals("/api/video/getRelatedVideoList")) {
                    JsonObject video = video(req.has("Video_ID") ? req.get("Video_ID").getAsInt() : 0);
                    list = video == null ? new JsonArray() : page(video.get("ChannelId").getAsString(), video.get("Video_ID").getAsInt(), req);
                } else {
                    answer(ex, 404, "not found", null);
                    return;
                }
                String key = data.get("encryKey").getAsString();
                if (data.get("encryMode").getAsInt() == 1) key += ex.getRequestHeaders().getFirst("callId");
                answer(ex, 200, "ok", encrypt(list.toString(), key));
            }
        } catch (Exception e) {
            answer(ex, 500, String.valueOf(e), null);
        }
    }

    /** One page (pageIndex from 1, pageSize) of the channel's videos, leaving out video skipId. */
    private static JsonArray page(String channelId, int skipId, JsonObject req) {
        JsonArray all = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("videos")) {
            JsonObject v = e.getAsJsonObject();
            if (v.get("ChannelId").getAsString().equals(channelId) && v.get("Video_ID").getAsInt() != skipId) {
                JsonObject out = v.deepCopy();
                out.remove("file");
                out.addProperty("Type", 0);
                all.add(out);
            }
        }
        int size = req.has("pageSize") ? req.get("pageSize").getAsInt() : 10;
        int index = req.has("pageIndex") ? req.get("pageIndex").getAsInt() : 1;
        JsonArray page = new JsonArray();
        for (int i = (index - 1) * size; i >= 0 && i < all.size() && i < index * size; i++) page.add(all.get(i));
        return page;
    }

    private static JsonObject video(int id) {
        for (JsonElement e : data.getAsJsonArray("videos")) {
            if (e.getAsJsonObject().get("Video_ID").getAsInt() == id) return e.getAsJsonObject();
        }
        return null;
    }

    private static String str(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : null;
    }

    private static Map<String, String> form(String body) throws IOException {
        Map<String, String> map = new HashMap<>();
        for (String pair : body.split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) map.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
        }
        return map;
    }

    private static String encrypt(String text, String key) throws Exception {
        byte[] iv = new byte[16];
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8)), "AES"), new IvParameterSpec(iv));
        byte[] ct = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
        byte[] out = new byte[16 + ct.length];
        System.arraycopy(iv, 0, out, 0, 16);
        System.arraycopy(ct, 0, out, 16, ct.length);
        return Base64.getEncoder().encodeToString(out);
    }

    private static String md5Hex(String text) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) sb.append(String.format("%02x", b));
        return sb.toString();
    }

    private static void answer(HttpExchange ex, int status, String msg, Object payload) throws IOException {
        JsonObject out = new JsonObject();
        out.addProperty("code", status == 200 ? 0 : status);
        out.addProperty("msg", msg);
        if (payload instanceof JsonElement) out.add("data", (JsonElement) payload);
        else if (payload != null) out.addProperty("data", payload.toString());
        send(ex, status, "application/json; charset=utf-8", out.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void serveFile(HttpExchange ex, String name) throws IOException {
        File file = new File(DIR + name);
        if (!name.startsWith("video_") || !file.isFile()) {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(ex, 200, name.endsWith(".png") ? "image/png" : "video/mp4", Files.readAllBytes(file.toPath()));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
