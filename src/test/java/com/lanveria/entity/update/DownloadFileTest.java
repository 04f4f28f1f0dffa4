/*
 * Checks that DownloadFile.getFile returns false for a path the server does not answer and leaves
 * no file at the target. Because of that, a second call to the same target downloads afresh and
 * writes exactly the served bytes.
 */
package com.lanveria.entity.update;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lanveria.testing.AppTestRunner;
import com.lanveria.testing.LocalServer;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppTestRunner.class)
public class DownloadFileTest {

    @Test
    public void aFailedDownloadLeavesNoFileSoTheNextOneFetchesIt() throws Exception {
        // A new temp directory per run guarantees that game.apk does not exist before the first
        // call.
        File target = new File(Files.createTempDirectory("update").toFile(), "game.apk");
        try (LocalServer server = new LocalServer().answer("/game.apk", 200, "APK".getBytes())) {
            assertFalse(DownloadFile.getFile(server.url + "/missing.apk", target.getPath(), null));
            // A partial or empty file left here would make the next call's result ambiguous, so
            // its absence is asserted directly.
            assertFalse(target.exists());
            assertTrue(DownloadFile.getFile(server.url + "/game.apk", target.getPath(), null));
            assertArrayEquals("APK".getBytes(), Files.readAllBytes(target.toPath()));
        }
    }
}
