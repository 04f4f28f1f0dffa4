package com.lanveria.testing;

import com.lanveria.boyaaad.network.request.RequestConfig;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the ad server of the ad SDK (com.lanveria.boyaaad), which is not part of this project: an HTTP
 * server on 127.0.0.1 that answers the SDK's requests from the files of a folder (the shipped
 * stubs/robolectric/adserver, or one a test writes), read at each request, with "{base}" in them replaced by its
 * own address and "{now}" by the time in Unix seconds. It records the form fields of every request.
 * <ul>
 * <li>{@code /} init: init.json</li>
 * <li>{@code /ad} the ad data of the form's type: "1", "2", "5" joined by "," from ads.json (keyed by type; a type
 * it lacks has no ads), "4" classify.json, "poster" poster.json, "h5" h5.json, "gold" gold.json</li>
 * <li>{@code /report/event, local, install, gold, click} the reports: {"status":1}</li>
 * <li>{@code /img/NAME} the file NAME (images, the H5 page)</li>
 * </ul>
 * {@link #start()} points the SDK's init address (RequestConfig.INIT_URL) at it.
 */
public class AdServer {
    private final File dir;
    private final HttpServer server;
    private final List<Map<String, String>> requests = Collections.synchronizedList(new ArrayList<>());
    private final Map<String, Runnable> whileAnswering = new ConcurrentHashMap<>();

    private AdServer(File dir) throws IOException {
        this.dir = dir;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::answer);
        server.start();
        RequestConfig.INIT_URL = url() + "/";
    }

    /** Starts a server on the shipped files (run from the project's folder, as Maven does). */
    public static AdServer start() throws IOException {
        return start(new File("stubs/robolectric/adserver"));
    }

    public static AdServer start(File dir) throws IOException {
        return new AdServer(dir);
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The form fields of the requests to this path so far, in order. */
    public List<Map<String, String>> requests(String path) {
        List<Map<String, String>> found = new ArrayList<>();
        synchronized (requests) {
            for (Map<String, String> form : requests) {
                if (form.get("path").equals(path)) {
                    found.add(form);
                }
            }
        }
        return found;
    }

    /** Runs action once, on the server's thread, while the next request to this path waits for its answer. */
    public void whileAnswering(String path, Runnable action) {
        whileAnswering.put(path, action);
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> form = new LinkedHashMap<>();
        form.put("path", path);
        parseForm(exchange.getRequestURI().getRawQuery(), form);
        try (InputStream in = exchange.getRequestBody()) {
            parseForm(new String(in.readAllBytes(), StandardCharsets.UTF_8), form);
        }
        requests.add(form);
        Runnable action = whileAnswering.remove(path);
        if (action != null) {
            action.run();
        }
        byte[] body;
        try {
            if (path.equals("/")) {
                body = read("init.json");
            } else if (path.equals("/ad")) {
                body = adData(form.get("type"));
            } else if (path.startsWith("/report/")) {
                body = "{\"status\":1}".getBytes(StandardCharsets.UTF_8);
            } else if (path.startsWith("/img/")) {
                body = Files.readAllBytes(new File(dir, path.substring(5)).toPath());
            } else {
                body = null;
            }
        } catch (Exception e) {
            body = null;
        }
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
        }
        exchange.close();
    }

    private byte[] adData(String type) throws Exception {
        switch (type) {
            case "4": return read("classify.json");
            case "poster": return read("poster.json");
            case "h5": return read("h5.json");
            case "gold": return read("gold.json");
            default:
                JSONObject all = new JSONObject(new String(read("ads.json"), StandardCharsets.UTF_8));
                JSONObject data = new JSONObject();
                for (String t : type.split(",")) {
                    data.put(t, all.has(t) ? all.get(t) : new JSONArray());
                }
                return ("{\"status\":1,\"data\":" + data + "}").getBytes(StandardCharsets.UTF_8);
        }
    }

    private byte[] read(String name) throws IOException {
        String text = new String(Files.readAllBytes(new File(dir, name).toPath()), StandardCharsets.UTF_8);
        return text.replace("{base}", url()).replace("{now}", String.valueOf(System.currentTimeMillis() / 1000))
                .trim().getBytes(StandardCharsets.UTF_8);
    }

    private static void parseForm(String encoded, Map<String, String> form) {
        if (encoded == null || encoded.isEmpty()) {
            return;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }
}
