/*
 * Checks GZUtil's two jobs. A gzipped XML table that Lua fetches from a local server reaches Lua
 * as JSON through the dict. The bundled task and level tables are written into SharedPreferences
 * on the first start but not again once a value is present. The first test builds the gzip in
 * memory and serves it, and the second polls the preferences while draining the main looper.
 */
package com.lanveria.entity;

import static com.lanveria.testing.ShadowAppActivity.dict;
import static com.lanveria.testing.ShadowAppActivity.setDict;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;

import com.lanveria.made.AppActivity;
import com.lanveria.made.LuaEvent;
import com.lanveria.testing.AppTestRunner;
import com.lanveria.testing.Games;
import com.lanveria.testing.Lua;
import com.lanveria.testing.LocalServer;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPOutputStream;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;

/** The game's XML tables: fetched gzipped from a server for Lua, and copied once from the app's assets. */
@RunWith(AppTestRunner.class)
public class GZTest {

    @Test
    public void gzippedXmlFromTheServerReachesLuaAsJson() throws Exception {
        ByteArrayOutputStream gz = new ByteArrayOutputStream();
        // Closing the stream at the end of the try block writes the gzip trailer before the bytes
        // are taken.
        try (GZIPOutputStream out = new GZIPOutputStream(gz)) {
            out.write("<rooms>\n<room id=\"1\" name=\"新手場\"/>\n</rooms>".getBytes(StandardCharsets.UTF_8));
        }
        try (LocalServer server = new LocalServer().answer("/ROOMLISTGZ", 200, gz.toByteArray())) {
            String base = server.url;
            Games.start();
            setDict("GetContentFromGZURL", "url", base + "/ROOMLISTGZ");
            Lua.call(LuaEvent::GetContentFromGZURL);
            Lua.await("NativeEvent.onContentGZDownloadComplete");
            assertEquals(base + "/ROOMLISTGZ", dict("ContentGZDownloadComplete", "url"));
            // Children are keyed by position from 1 under "children", so the first room sits at
            // rooms.children.1.room.
            JSONObject room = new JSONObject((String) dict("ContentGZDownloadComplete", "result"))
                    .getJSONObject("rooms").getJSONObject("children").getJSONObject("1").getJSONObject("room");
            assertEquals("新手場", room.getString("name"));

            // An unserved path still answers Lua, with an empty result; the count 2 waits for this
            // second call.
            setDict("GetContentFromGZURL", "url", base + "/none");
            Lua.call(LuaEvent::GetContentFromGZURL);
            Lua.await("NativeEvent.onContentGZDownloadComplete", 2);
            assertEquals("", dict("ContentGZDownloadComplete", "result"));
        }
    }

    @Test
    public void theFirstStartCopiesTheBundledTablesIntoPreferencesOnce() throws Exception {
        Games.start();
        SharedPreferences task = AppActivity.mActivity.getSharedPreferences("TASKGZ", 0);
        // Polls up to 500 times at 10 ms, about five seconds, idling the main looper each time so
        // work posted to it can run.
        for (int i = 0; i < 500 && !task.contains("xml"); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The bundled tables yield JSON whose task and level fields are empty strings.
        assertEquals("", new JSONObject(task.getString("xml", "{}")).getString("task"));
        assertEquals("", new JSONObject(AppActivity.mActivity.getSharedPreferences("LEVELGZ", 0)
                .getString("xml", "{}")).getString("level"));

        // commit writes synchronously, so the marker is stored before initGZ runs again.
        task.edit().putString("xml", "kept").commit();
        GZUtil.instance().initGZ();
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        // The marker survives, so a second initGZ never overwrites a value already present.
        assertEquals("kept", task.getString("xml", ""));
    }
}
