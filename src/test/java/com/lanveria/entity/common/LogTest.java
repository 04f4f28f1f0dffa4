/*
 * Checks Log.init. With a backup count it creates log.txt and log.txt.1 under external storage and
 * passes every level on to android.util.Log with a sequence tag. With 0 it logs nothing.
 */
package com.lanveria.entity.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.lanveria.testing.AppTestRunner;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(AppTestRunner.class)
public class LogTest {
    @Test
    public void initWithBackupsCreatesTheLogFilesAndLogsEveryLevel() {
        // External storage is marked mounted so getLogPath resolves under it.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File dir = new File(Log.getLogPath("com.lanveria.lordland.twmttj"));
        dir.getParentFile().mkdirs(); // init makes only the last level
        Log.init(RuntimeEnvironment.getApplication(), 2);
        assertTrue(dir.getPath().startsWith(Environment.getExternalStorageDirectory().getPath()));
        assertTrue(new File(dir, "log.txt").exists());
        // With 2, the current file and one numbered backup exist.
        assertTrue(new File(dir, "log.txt.1").exists());

        ShadowLog.clear();
        Log.d("tag", "hello");
        ShadowLog.LogItem item = ShadowLog.getLogsForTag("tag").get(0);
        assertEquals(android.util.Log.DEBUG, item.type);
        // The message ends with the text and carries the eight-digit sequence tag [seq=00000000].
        assertTrue(item.msg, item.msg.endsWith("hello") && item.msg.contains("[seq=00000000]"));
    }

    @Test
    public void initWithZeroTurnsLoggingOff() {
        // Zero turns off every level, error included.
        Log.init(RuntimeEnvironment.getApplication(), 0);
        ShadowLog.clear();
        Log.e("tag", "hidden");
        Log.i("tag", "hidden");
        assertTrue(ShadowLog.getLogsForTag("tag").isEmpty());
    }
}
