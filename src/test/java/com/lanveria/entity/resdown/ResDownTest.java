/*
 * Covers resource package handling. A zip served by a LocalServer is downloaded by ResDownTask,
 * unpacked into the activity's image path, and the downloaded zip is then deleted. A second test
 * checks that ManageResDown can start its download animation twice on a prepared device.
 */
package com.lanveria.entity.resdown;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lanveria.made.AppActivity;
import com.lanveria.testing.AppTestRunner;
import com.lanveria.testing.Games;
import com.lanveria.testing.LocalServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;

/** Resource packages: a zip downloaded and unpacked into the image folder. */
@RunWith(AppTestRunner.class)
public class ResDownTest {

    @Test
    public void aPackageOf22MbIsUnpackedAndItsZipDeleted() throws Exception {
        Games.start();
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        // The archive holds one entry, "card.txt", with the single byte 'A'; closing the stream
        // writes the central directory that ends the archive.
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("card.txt"));
            out.write('A');
        }
        // the unzip stops at the archive's end and never reads the bytes after it
        zip.write(new byte[22 << 20]);
        // The temp file is the download target, and its absence afterwards shows that the zip was
        // deleted.
        File temp = File.createTempFile("res", ".zip");
        try (LocalServer server = new LocalServer().answer("/res.zip", 200, zip.toByteArray())) {
            ResDownTask task = new ResDownTask();
            task.setDownInfo(server.url + "/res.zip", temp.getPath(), temp.getParent());
            // doInBackground is called directly on the test thread, so download and unpack both
            // finish before the asserts run.
            task.doInBackground(0);
        }
        assertTrue(new File(AppActivity.mActivity.getImagePath(), "card.txt").exists());
        assertFalse(temp.exists());
    }

    @Test
    public void aKindStartedAgainDoesNotCrash() {
        // Only prepareDevice runs here, not Games.start, so ManageResDown works without a started
        // game.
        Games.prepareDevice();
        ManageResDown down = new ManageResDown();
        down.startDownAnimation();
        down.startDownAnimation();
    }
}
