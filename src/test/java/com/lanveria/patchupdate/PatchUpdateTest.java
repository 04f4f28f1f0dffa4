/*
 * Drives the patch update through Lua events in the order the app needs them: PatchUpdateDir gives
 * the directory, MergeNewApk applies a bsdiff patch to the installed APK to write a new one,
 * VerifyMD5 checks that file's digest, and PatchApkInstall starts the installer. Inputs go into
 * the dict under patchUpdate and VerifyMD5, and each finished step is signalled by an event_call
 * callback, with CallResult 0 on success and 1 on failure.
 */
package com.lanveria.patchupdate;

import static com.lanveria.testing.ShadowAppActivity.dict;
import static com.lanveria.testing.ShadowAppActivity.setDict;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.lanveria.made.AppActivity;
import com.lanveria.made.LuaEvent;
import com.lanveria.testing.AppTestRunner;
import com.lanveria.testing.Games;
import com.lanveria.testing.Lua;
import com.lanveria.util.Md5;

import io.sigpipe.jbsdiff.Diff;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.security.MessageDigest;

import org.junit.Test;
import org.junit.runner.RunWith;

/** The patch update: a directory for it, the patch merged into a new APK, its MD5 checked, the APK installed. */
@RunWith(AppTestRunner.class)
public class PatchUpdateTest {

    @Test
    public void aPatchBecomesAVerifiedApkThatIsHandedToTheInstaller() throws Exception {
        Games.start();
        Lua.call(LuaEvent::PatchUpdateDir);
        String dir = (String) dict("patchUpdate", "updateDir");
        assertTrue(dir.endsWith("/") && new File(dir).isDirectory());

        byte[] oldApk = "PK old game 1.0 classes resources".getBytes();
        byte[] newApk = "PK new game 1.1 classes more resources".getBytes();
        File installed = new File(dir, "installed.apk");
        Files.write(installed.toPath(), oldApk);
        // MergeNewApk takes the old APK from applicationInfo.sourceDir, so pointing it at this
        // file makes the patch base the same bytes the diff was made from.
        AppActivity.mActivity.getApplicationInfo().sourceDir = installed.getPath();
        ByteArrayOutputStream patch = new ByteArrayOutputStream();
        // Applying this patch to oldApk must reproduce newApk byte for byte, which the later
        // assertArrayEquals checks.
        Diff.diff(oldApk, newApk, patch);
        Files.write(new File(dir, "1.1.patch").toPath(), patch.toByteArray());

        setDict("patchUpdate", "patchPath", dir + "1.1.patch");
        setDict("patchUpdate", "newApkPath", dir + "new.apk");
        Lua.call(LuaEvent::MergeNewApk);
        Lua.await("event_call");
        assertEquals(0, dict("MergeNewApk", "CallResult"));
        assertEquals(dir + "new.apk", dict("MergeNewApk", "MergeNewApk_result"));
        assertArrayEquals(newApk, Files.readAllBytes(new File(dir, "new.apk").toPath()));

        setDict("VerifyMD5", "filePath", dir + "new.apk");
        // The expected digest is passed as upper-case hex of the MD5 of newApk.
        setDict("VerifyMD5", "md5", Md5.toHexString(MessageDigest.getInstance("MD5").digest(newApk)).toUpperCase());
        Lua.call(LuaEvent::VerifyMD5);
        // The count is cumulative, so 2 waits for the event_call after the one from MergeNewApk.
        Lua.await("event_call", 2);
        assertEquals(0, dict("VerifyMD5", "CallResult"));

        Lua.call(LuaEvent::PatchApkInstall);
        // Installation is expected as an ACTION_VIEW intent with the APK MIME type whose data path
        // is the merged file.
        Intent install = shadowOf(AppActivity.mActivity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(new File(dir, "new.apk").getPath(), install.getData().getPath());
    }

    @Test
    public void aBrokenPatchOrAWrongDigestFails() throws Exception {
        Games.start();
        File dir = AppActivity.mActivity.getFilesDir();
        Files.write(new File(dir, "bad.patch").toPath(), "not a patch".getBytes());
        // sourceDir is set to a file that exists, so the merge fails because of the patch
        // contents.
        AppActivity.mActivity.getApplicationInfo().sourceDir = new File(dir, "bad.patch").getPath();
        // getFilesDir has no trailing slash, so "/" is added here, unlike the updateDir path,
        // which ends with one.
        setDict("patchUpdate", "patchPath", dir + "/bad.patch");
        setDict("patchUpdate", "newApkPath", dir + "/new.apk");
        Lua.call(LuaEvent::MergeNewApk);
        Lua.await("event_call");
        assertEquals(1, dict("MergeNewApk", "CallResult"));
        // A failed merge must leave no new.apk behind.
        assertTrue(!new File(dir, "new.apk").exists());

        setDict("VerifyMD5", "filePath", dir + "/bad.patch");
        setDict("VerifyMD5", "md5", "00000000000000000000000000000000");
        Lua.call(LuaEvent::VerifyMD5);
        Lua.await("event_call", 2);
        assertEquals(1, dict("VerifyMD5", "CallResult"));
    }
}
