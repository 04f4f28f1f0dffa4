package com.lanveria.entity.update;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lanveria.testing.AppTestRunner;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;

@RunWith(AppTestRunner.class)
public class DownloadFileTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private HttpServer server;
    private String base;
    private final byte[] body = new byte[3000];

    @Before
    public void startServer() throws Exception {
        for (int i = 0; i < body.length; i++) {
            body[i] = (byte) i;
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/file.bin", ex -> {
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void downloadsOnItsThreadAndReportsProgressThenSuccess() throws Exception {
        File target = new File(tmp.getRoot(), "file.bin");
        CountDownLatch done = new CountDownLatch(1);
        AtomicLong last = new AtomicLong();
        boolean[] ok = new boolean[1];
        DownloadFile.downloadFile(base + "/file.bin", target.getPath(), new DownloadFile.Listener() {
            @Override public void onSuccessed() { ok[0] = true; done.countDown(); }
            @Override public void onFailed() { done.countDown(); }
            @Override public void onDownloading(long size) { last.set(size); }
        });
        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertTrue(ok[0]);
        assertEquals(body.length, last.get());
        assertArrayEquals(body, Files.readAllBytes(target.toPath()));
    }

    @Test
    public void existingFileOrMissingServerFails() throws Exception {
        File existing = tmp.newFile("there.bin");
        assertFalse(DownloadFile.getFile(base + "/file.bin", existing.getPath(), null));
        assertEquals(0, existing.length());
        assertFalse(DownloadFile.getFile(base + "/missing", new File(tmp.getRoot(), "m.bin").getPath(), null));
    }
}
