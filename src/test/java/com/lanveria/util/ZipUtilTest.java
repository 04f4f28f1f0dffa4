/*
 * Builds small archives in a temporary folder and checks what ZipUtil.Unzip does with them. It
 * must write their entries and keep an entry that climbs out of the target from landing outside
 * it. It must also answer false for a cut archive or a missing file.
 */
package com.lanveria.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lanveria.testing.AppTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;

@RunWith(AppTestRunner.class)
public class ZipUtilTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    private File zip(String... namesAndTexts) throws Exception {
        // newFile fails if a.zip already exists, so zip can be called only once per test.
        File f = tmp.newFile("a.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(f))) {
            // Arguments come in name and text pairs; an odd count fails on the last name.
            for (int i = 0; i < namesAndTexts.length; i += 2) {
                out.putNextEntry(new ZipEntry(namesAndTexts[i]));
                out.write(namesAndTexts[i + 1].getBytes("UTF-8"));
                out.closeEntry();
            }
        }
        return f;
    }

    @Test
    public void unzipWritesEntriesAndSkipsThoseLeavingTheTarget() throws Exception {
        File zip = zip("a.txt", "one", "dir/b.txt", "two", "../evil.txt", "x");
        File out = tmp.newFolder("out");
        assertTrue(ZipUtil.Unzip(zip.getPath(), out.getPath() + "/"));
        assertEquals("one", new String(Files.readAllBytes(new File(out, "a.txt").toPath()), "UTF-8"));
        assertEquals("two", new String(Files.readAllBytes(new File(out, "dir/b.txt").toPath()), "UTF-8"));
        // out is tmp/out, so ../evil.txt would have landed at the temporary folder's root.
        assertFalse(new File(tmp.getRoot(), "evil.txt").exists());
    }

    @Test
    public void badArchiveOrMissingFileGivesFalse() throws Exception {
        byte[] whole = Files.readAllBytes(zip("a.txt", "one").toPath());
        File bad = tmp.newFile("bad.zip");
        // 34 bytes stop inside the first entry's local header: its 30 fixed bytes plus the 5-byte
        // name a.txt need 35.
        Files.write(bad.toPath(), java.util.Arrays.copyOf(whole, 34));
        assertFalse(ZipUtil.Unzip(bad.getPath(), tmp.newFolder("o1").getPath() + "/"));
        assertFalse(ZipUtil.Unzip(new File(tmp.getRoot(), "none.zip").getPath(), tmp.getRoot().getPath() + "/"));
    }
}
