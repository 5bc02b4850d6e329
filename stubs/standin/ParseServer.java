/*
 * Stand-in for the two parse services the app calls (the first service's GET /?url= and the
 * backup server's POST /api/tiktok/getTikTokData) and for the media host their answers point at.
 * It serves a folder of posts on 127.0.0.1, one folder per post id holding the post's text
 * (post.properties) and its media files (video.mp4 without watermark, video_wm.mp4, music.mp3,
 * cover.jpg, avatar.jpg, music_cover.jpg; each optional), finds the post by the id in the link it
 * is asked about, and answers a link it holds no post for with each service's failure form.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

public class ParseServer {
    public final File postsDir;
    public HttpServer server;
    /** When set, the first service answers every link with its failure form. */
    public volatile boolean failFirstService;
    /** How long each answer takes to start, as over a real network. */
    public volatile long latencyMillis;

    public ParseServer(File postsDir) {
        this.postsDir = postsDir;
    }

    /** Starts on a free port and returns the base URL, e.g. http://127.0.0.1:40123. */
    public String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
        return baseUrl();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            Thread.sleep(latencyMillis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        if (path.startsWith("/media/")) {
            serveFile(exchange, new File(postsDir, path.substring("/media/".length())));
        } else if (path.equals("/api/tiktok/getTikTokData") && exchange.getRequestMethod().equals("POST")) {
            JsonObject body = new Gson().fromJson(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8), JsonObject.class);
            String link = body == null || !body.has("videoUrl") ? "" : URLDecoder.decode(body.get("videoUrl").getAsString(), "UTF-8");
            sendJson(exchange, backupAnswer(findPost(link)));
        } else if (path.equals("/")) {
            String link = queryParam(exchange.getRequestURI().getRawQuery(), "url");
            sendJson(exchange, failFirstService ? firstFailure() : firstAnswer(findPost(link)));
        } else {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        }
    }

    /** The post folder named by one of the link's words, or null. */
    File findPost(String link) {
        for (String word : link.split("[^A-Za-z0-9]+")) {
            File dir = new File(postsDir, word);
            if (!word.isEmpty() && new File(dir, "post.properties").isFile()) {
                return dir;
            }
        }
        return null;
    }

    Properties text(File post) throws IOException {
        Properties properties = new Properties();
        try (InputStreamReader reader = new InputStreamReader(new FileInputStream(new File(post, "post.properties")), StandardCharsets.UTF_8)) {
            properties.load(reader);
        }
        return properties;
    }

    /** The URL of a media file of the post, or null when the post has no such file. */
    String media(File post, String name) {
        return new File(post, name).isFile() ? baseUrl() + "/media/" + post.getName() + "/" + name : null;
    }

    Map<String, Object> firstFailure() {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("code", -1);
        answer.put("msg", "Url parsing is failed! Please check url.");
        return answer;
    }

    Map<String, Object> firstAnswer(File post) throws IOException {
        if (post == null) {
            return firstFailure();
        }
        Properties text = text(post);
        Map<String, Object> author = new LinkedHashMap<>();
        author.put("avatar", media(post, "avatar.jpg"));
        author.put("nickname", text.getProperty("nickname"));
        author.put("unique_id", text.getProperty("uniqueId"));
        Map<String, Object> music = new LinkedHashMap<>();
        music.put("title", text.getProperty("musicTitle"));
        music.put("cover", media(post, "music_cover.jpg"));
        music.put("play", media(post, "music.mp3"));
        music.put("duration", Long.parseLong(text.getProperty("musicDuration", "0")));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("aweme_id", post.getName());
        data.put("title", text.getProperty("title"));
        data.put("cover", media(post, "cover.jpg"));
        data.put("play", media(post, "video.mp4"));
        data.put("wmplay", media(post, "video_wm.mp4"));
        data.put("duration", Long.parseLong(text.getProperty("duration", "0")));
        data.put("author", author);
        data.put("music_info", music);
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("code", 0);
        answer.put("msg", "success");
        answer.put("data", data);
        return answer;
    }

    Map<String, Object> backupAnswer(File post) throws IOException {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("success", post != null);
        if (post != null) {
            Properties text = text(post);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("desc", text.getProperty("title"));
            data.put("videoCover", media(post, "cover.jpg"));
            data.put("noWaterMarkUrl", media(post, "video.mp4"));
            data.put("waterMarkUrl", media(post, "video_wm.mp4"));
            data.put("avatar", media(post, "avatar.jpg"));
            data.put("nickName", text.getProperty("nickname"));
            data.put("awemeId", post.getName());
            data.put("musicCover", media(post, "music_cover.jpg"));
            data.put("musicUrl", media(post, "music.mp3"));
            data.put("musicTitle", text.getProperty("musicTitle"));
            answer.put("data", data);
        }
        return answer;
    }

    static String queryParam(String rawQuery, String name) throws IOException {
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                if (pair.startsWith(name + "=")) {
                    return URLDecoder.decode(pair.substring(name.length() + 1), "UTF-8");
                }
            }
        }
        return "";
    }

    static void sendJson(HttpExchange exchange, Object answer) throws IOException {
        byte[] body = new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(body);
        }
    }

    static void serveFile(HttpExchange exchange, File file) throws IOException {
        if (!file.isFile() || !file.getCanonicalPath().startsWith(file.getParentFile().getParentFile().getCanonicalPath())) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        String type = file.getName().endsWith(".mp4") ? "video/mp4" : file.getName().endsWith(".mp3") ? "audio/mpeg" : "image/jpeg";
        exchange.getResponseHeaders().add("Content-Type", type);
        // A request for a byte range ("bytes=FROM-" or "bytes=FROM-TO") gets just those bytes.
        String range = exchange.getRequestHeaders().getFirst("Range");
        long size = file.length(), from = 0, to = size - 1;
        if (range != null) {
            String[] bounds = range.substring("bytes=".length()).split("-", -1);
            from = Long.parseLong(bounds[0].trim());
            to = bounds[1].trim().isEmpty() ? to : Math.min(to, Long.parseLong(bounds[1].trim()));
            exchange.getResponseHeaders().add("Content-Range", "bytes " + from + "-" + to + "/" + size);
        }
        exchange.sendResponseHeaders(range == null ? 200 : 206, to - from + 1);
        try (OutputStream os = exchange.getResponseBody(); InputStream in = Files.newInputStream(file.toPath())) {
            in.skipNBytes(from);
            os.write(in.readNBytes((int) (to - from + 1)));
        }
    }
}
