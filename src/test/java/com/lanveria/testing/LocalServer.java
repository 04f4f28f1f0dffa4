/*
 * Serves fixed answers on a loopback port the system chooses. Each handler records the request
 * body before it replies, and tests read the requests list from their own thread.
 */
package com.lanveria.testing;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** A server on loopback in place of the game's web servers; it keeps the body of each request it answers. */
public final class LocalServer implements AutoCloseable {
    public final HttpServer http;
    public final String url;
    /**
     * Handlers run on the server's threads while the test reads, hence a copy-on-write list.
     */
    public final List<String> requests = new CopyOnWriteArrayList<>();

    public LocalServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.start();
        url = "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** Answers path with the status and the body; other paths get 404. */
    public LocalServer answer(String path, int status, byte[] body) {
        http.createContext(path, ex -> {
            // ISO-8859-1 maps every byte to one char, so any body, text or not, is kept byte for
            // byte.
            requests.add(new String(readAll(ex.getRequestBody()), StandardCharsets.ISO_8859_1));
            // A length of -1 tells HttpServer there is no body; 0 would mean a chunked body of
            // unknown length.
            ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        return this;
    }

    public LocalServer answer(String path, String body) {
        return answer(path, 200, body.getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public void close() {
        http.stop(0);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }
}
