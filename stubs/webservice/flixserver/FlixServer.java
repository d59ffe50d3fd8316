/*
 * Stand-in for the web service that NetworkUtils.WS_URL names, which cannot be reached from these
 * machines. It answers POST /core/random.php with one title picked at random among those of
 * catalogue.tsv (beside this file) that match the form, and serves the posters under /posters/.
 *
 * Start it from the project root: java stubs/webservice/flixserver/FlixServer.java [port]
 */
package flixserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

public class FlixServer {

    private static final Path DATA = Paths.get("stubs/webservice/flixserver");

    /** Every form received, in order, as its fields. */
    public final List<Map<String, String>> forms = Collections.synchronizedList(new ArrayList<Map<String, String>>());

    private final List<Map<String, String>> mCatalogue = new ArrayList<>();
    private final Random mRandom = new Random();
    private final HttpServer mServer;

    public FlixServer(int port) throws IOException {
        List<String> lines = Files.readAllLines(DATA.resolve("catalogue.tsv"), StandardCharsets.UTF_8);
        String[] columns = lines.get(0).split("\t");
        for (String line : lines.subList(1, lines.size())) {
            String[] values = line.split("\t", -1);
            Map<String, String> title = new HashMap<>();
            for (int i = 0; i < columns.length; i++) {
                title.put(columns[i], values[i]);
            }
            mCatalogue.add(title);
        }
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        mServer.createContext("/core/random.php", this::random);
        mServer.createContext("/posters/", this::poster);
        mServer.start();
    }

    public int port() {
        return mServer.getAddress().getPort();
    }

    public void stop() {
        mServer.stop(0);
    }

    private void random(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) {
                form.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
            }
        }
        forms.add(form);

        List<Map<String, String>> found = new ArrayList<>();
        for (Map<String, String> title : mCatalogue) {
            if (matches(title, form)) {
                found.add(title);
            }
        }
        String json = "{\"message\":\"No title matches\"}";
        if (!found.isEmpty()) {
            Map<String, String> title = found.get(mRandom.nextInt(found.size()));
            String poster = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/posters/" + title.get("poster");
            json = "{\"show_title\":" + quote(title.get("show_title"))
                    + ",\"release_year\":" + title.get("release_year")
                    + ",\"rating\":" + quote(title.get("rating"))
                    + ",\"director\":" + quote(title.get("director"))
                    + ",\"show_cast\":" + quote(title.get("show_cast"))
                    + ",\"summary\":" + quote(title.get("summary"))
                    + ",\"poster\":" + quote(poster)
                    + ",\"media_url\":" + (title.get("media_url").isEmpty() ? "null" : quote(title.get("media_url"))) + "}";
        }
        send(exchange, 200, "application/json", json.getBytes(StandardCharsets.UTF_8));
    }

    private static boolean matches(Map<String, String> title, Map<String, String> form) {
        String genre = form.getOrDefault("genre", "all");
        boolean movie = title.get("type").equals("movie");
        double rating = Double.parseDouble(title.get("rating"));
        return (genre.equals("all") || genre.equals(title.get("genre")))
                && Boolean.parseBoolean(form.get(movie ? "movies" : "tv"))
                && rating >= Double.parseDouble(form.getOrDefault("lowrating", "0"))
                && rating <= Double.parseDouble(form.getOrDefault("highrating", "5"))
                && contains(title.get("director"), form.get("director"))
                && contains(title.get("show_cast"), form.get("actor"))
                && contains(title.get("show_title") + " " + title.get("summary"), form.get("keyword"));
    }

    private static boolean contains(String text, String part) {
        return part == null || text.toLowerCase(Locale.ROOT).contains(part.trim().toLowerCase(Locale.ROOT));
    }

    /** A JSON string; the catalogue's lines hold no control characters. */
    private static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private void poster(HttpExchange exchange) throws IOException {
        Path file = DATA.resolve(Paths.get(exchange.getRequestURI().getPath()).getFileName().toString());
        if (file.toString().endsWith(".png") && Files.isRegularFile(file)) {
            send(exchange, 200, "image/png", Files.readAllBytes(file));
        } else {
            send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        FlixServer server = new FlixServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Serving on 127.0.0.1:" + server.port());
    }
}
