/*
 * Drives the expression-pack downloader through Lua calls against a local HttpServer, covering
 * launch, progress, pause, resume by Range request, completion, deletion and error codes. setUp
 * fills a 200000-byte pattern, starts the server on a free port and starts the game. The handler
 * records each request's Range header and holds the first full answer on the release latch.
 * tearDown counts the latch down so a still-blocked handler can finish before the server stops.
 * Parameters go in with setDict, and answers come back through dict after Lua.await.
 */
package com.lanveria.download;

import static com.lanveria.testing.ShadowAppActivity.dict;
import static com.lanveria.testing.ShadowAppActivity.setDict;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lanveria.made.LuaEvent;
import com.lanveria.testing.AppTestRunner;
import com.lanveria.testing.Games;
import com.lanveria.testing.Lua;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

/** Lua's downloads of expression packs: launched, paused, resumed where they stopped, deleted. */
@RunWith(AppTestRunner.class)
public class ResumableDownloadManagerTest {
    /**
     * Filled with i*7 cut to a byte, a repeating pattern that makes a chunk at the wrong offset
     * fail the byte comparison.
     */
    private final byte[] pack = new byte[200000];
    /**
     * A count of one: the first full answer waits on it after 64 KB.
     */
    private final CountDownLatch release = new CountDownLatch(1);
    /**
     * String.valueOf stores a missing header as "null", so the first request appears as "null" and
     * the resumed one sits at index 1.
     */
    private final List<String> ranges = new ArrayList<>();
    private HttpServer server;
    private String url;

    @Before
    public void serve() throws IOException {
        for (int i = 0; i < pack.length; i++) {
            pack[i] = (byte) (i * 7);
        }
        // Port 0 lets the system pick a free port, read back below to build url.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // the first answer stops after 64 KB until the test releases it; a Range request gets the rest
        server.createContext("/packs/emotion1.zip", ex -> {
            String range = ex.getRequestHeaders().getFirst("Range");
            ranges.add(String.valueOf(range));
            OutputStream out = ex.getResponseBody();
            try {
                if (range == null) {
                    ex.sendResponseHeaders(200, pack.length);
                    out.write(pack, 0, 65536);
                    out.flush();
                    release.await();
                    out.write(pack, 65536, pack.length - 65536);
                } else {
                    // Keeps only the digits, so "bytes=65536-" gives from = 65536, and the reply
                    // is the remaining 134464 bytes with a matching Content-Range.
                    int from = Integer.parseInt(range.replaceAll("\\D", ""));
                    ex.getResponseHeaders().add("Content-Range", "bytes " + from + "-" + (pack.length - 1) + "/" + pack.length);
                    ex.sendResponseHeaders(206, pack.length - from);
                    out.write(pack, from, pack.length - from);
                }
            } catch (IOException | InterruptedException e) {
                // the paused client has gone
            }
            // The exchange is closed in every case, including after the client has gone.
            ex.close();
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/packs/emotion1.zip";
        Games.start();
    }

    @After
    public void stop() {
        // Frees a handler still blocked on the latch; if a test already counted it down, this call
        // has no effect.
        release.countDown();
        server.stop(0);
    }

    @Test
    public void aPausedDownloadResumesWhereItStoppedAndIsDeleted() throws Exception {
        setDict("launchNewDownloadTask", "url", url);
        Lua.call(LuaEvent::launchNewDownloadTask);
        Lua.await("NativeEvent.onDownloadStart");
        Lua.await("NativeEvent.onDownloadProgressUpdate");
        assertEquals(ResumableDownloadManager.STATUS_DOWNLOADING, query("queryDownloadStatus", "status"));
        // Progress above zero after the first update shows that the first 64 KB was counted.
        assertTrue(query("queryDownloadProgress", "progress") > 0);

        setDict("pauseDownloadTask", "url", url);
        Lua.call(LuaEvent::pauseDownloadTask);
        // The pause is asked before the latch is released, so the rest of the first answer goes to
        // a client that has stopped; the handler catches any failed write.
        release.countDown();
        Lua.await("NativeEvent.onDownloadPause");
        assertEquals(url, dict("onDownloadPause", "url"));
        assertEquals(ResumableDownloadManager.STATUS_PAUSED, query("queryDownloadStatus", "status"));
        int paused = query("queryDownloadProgress", "progress");
        // The paused progress must lie strictly between 0 and 100, meaning only part of the 200000
        // bytes arrived.
        assertTrue(paused > 0 && paused < 100);

        setDict("resumeDownloadTask", "url", url);
        Lua.call(LuaEvent::resumeDownloadTask);
        Lua.await("NativeEvent.onDownloadFinish");
        // The second request carries a Range header, so the resume continued from the stored
        // length instead of starting over.
        assertTrue(ranges.get(1).startsWith("bytes="));
        File file = new File((String) dict("onDownloadFinish", "fileName"));
        // Byte-for-byte equality shows that both parts were joined at the right offset.
        assertArrayEquals(pack, Files.readAllBytes(file.toPath()));
        assertEquals(100, query("queryDownloadProgress", "progress"));
        assertEquals(ResumableDownloadManager.STATUS_FINISHED, query("queryDownloadStatus", "status"));

        setDict("deleteDownloadTask", "url", url);
        Lua.call(LuaEvent::deleteDownloadTask);
        // ret 1 reports the deletion, which also removes the file and resets the status to
        // STATUS_NONE.
        assertEquals(1, dict("deleteDownloadTask", "ret"));
        assertFalse(file.exists());
        assertEquals(ResumableDownloadManager.STATUS_NONE, query("queryDownloadStatus", "status"));
    }

    @Test
    public void aMissingOrUnreachableFileIsReportedAsAnError() {
        // No context serves this path, so HttpServer answers 404, which is reported as ERROR_HTTP.
        setDict("launchNewDownloadTask", "url", url.replace("emotion1", "none"));
        Lua.call(LuaEvent::launchNewDownloadTask);
        Lua.await("NativeEvent.onDownloadError");
        assertEquals(ResumableDownloadManager.ERROR_HTTP, dict("onDownloadError", "errorCode"));

        // With the server stopped the connection itself fails, which is reported as ERROR_IO.
        server.stop(0);
        setDict("launchNewDownloadTask", "url", url);
        Lua.call(LuaEvent::launchNewDownloadTask);
        // The count 2 waits for the second onDownloadError call, since the first one is already
        // recorded.
        Lua.await("NativeEvent.onDownloadError", 2);
        assertEquals(ResumableDownloadManager.ERROR_IO, dict("onDownloadError", "errorCode"));
        assertEquals(ResumableDownloadManager.STATUS_ERROR, query("queryDownloadStatus", "status"));
    }

    /**
     * Both queries send the same url; the method name picks the LuaEvent and the dict entry to
     * read, and the answer is cast to Integer.
     */
    private int query(String method, String key) {
        setDict(method, "url", url);
        Lua.call("queryDownloadStatus".equals(method) ? LuaEvent::queryDownloadStatus : LuaEvent::queryDownloadProgress);
        return (Integer) dict(method, key);
    }
}
