/*
 * Checks Lua's UpDumpFile. A dump file in the app's files directory is zipped as crash.zip and
 * posted to the given url, with the data field as the api part. The server's flag reaches Lua as
 * result, and the zip is deleted afterwards.
 */
package com.lanveria.entity.file;

import static com.lanveria.testing.ShadowAppActivity.dict;
import static com.lanveria.testing.ShadowAppActivity.setDict;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lanveria.made.AppActivity;
import com.lanveria.made.LuaEvent;
import com.lanveria.testing.AppTestRunner;
import com.lanveria.testing.Games;
import com.lanveria.testing.LocalServer;
import com.lanveria.testing.Lua;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;

/** Lua's crash dump upload: the dump is zipped, posted with the api field, and the zip removed. */
@RunWith(AppTestRunner.class)
public class UploadFileTest {

    @Test
    public void theDumpIsZippedPostedAndReported() throws Exception {
        // The server answers flag 1, which Lua receives as result 1.
        try (LocalServer server = new LocalServer().answer("/upcrash", "{\"flag\":1}")) {
            Games.start();
            File dump = new File(AppActivity.mActivity.getFilesDir(), "crash.dmp");
            Files.write(dump.toPath(), "stack".getBytes());
            setDict("UpDumpFile", "url", server.url + "/upcrash");
            setDict("UpDumpFile", "data", "{\"mid\":\"玩家\"}");
            setDict("UpDumpFile", "filepath", dump.getPath());
            Lua.call(LuaEvent::UpDumpFile);
            Lua.await("NativeEvent.onDumpFileUpload");
            assertEquals(1, dict("onDumpFileUpload", "result"));
            String request = server.requests.get(0);
            assertTrue(request.contains("name=\"api\"\r\n\r\n{\"mid\":\"\\u73a9\\u5bb6\"}\r\n"));
            assertTrue(request.contains("name=\"crashfile\";filename=\"crash.zip\""));
            // The entry name crash.dmp shows up in the raw request because a zip stores entry
            // names uncompressed.
            assertTrue(request.contains("crash.dmp"));
            assertFalse(new File(AppActivity.mActivity.getFilesDir(), "crash.zip").exists());
        }
    }
}
