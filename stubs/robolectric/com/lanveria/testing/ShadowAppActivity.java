/*
 * Every shadowed native here returns 0 whatever it is given, and a getter whose stored value has
 * another type gives its default (null for strings), so a string stored under a sub key reads back
 * through dictGetInt as defVal.
 */
package com.lanveria.testing;

import com.lanveria.made.AppActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;

/**
 * Stand-in for the engine library lanveria20 under Robolectric (test scope, named in
 * robolectric.properties; robolectric.properties' instrumentedPackages=com.lanveria.made makes
 * AppActivity's natives run these methods and skips System.loadLibrary). It runs no Lua: it keeps
 * the dict and the sys values in maps, as the natives type them (int, double, string), answers
 * each getter from what was set or with the default, and records the Lua functions called. Like the
 * engine, it keeps images and audio under the app's files dir (sys storage_images, storage_audio).
 *
 * <p>For tests, which start the game with Games.start() (src/test: the device prepared, the game
 * set up and its GL surface created) and play Lua's part (all static):
 * <ul>
 * <li>{@link #dict}(key, subKey) / {@link #setDict}(key, subKey, value): the dict; values are
 * Integer, Double or String. {@link #dict}(key) gives one table.</li>
 * <li>{@link #calls}: the names given to call_lua, in order.</li>
 * <li>{@link #closedIme}: the texts given to nativeCloseIme, in order.</li>
 * <li>{@link #runOnGLThread}(runnable): runs it on the current activity's GL (Lua) thread and waits,
 * so the dict calls and call_lua work there, as when the engine calls LuaEvent. Everything queued
 * on that thread before it has run when it returns.</li>
 * </ul>
 * All of it is cleared after each test.
 */
@Implements(AppActivity.class)
public class ShadowAppActivity extends ShadowActivity {
    private static final Map<String, Map<String, Object>> DICT = new ConcurrentHashMap<>();
    private static final Map<String, Object> SYS = new ConcurrentHashMap<>();
    public static final List<String> calls = new CopyOnWriteArrayList<>();
    public static final List<String> closedIme = new CopyOnWriteArrayList<>();

    /** One table of the dict, by sub key (sorted); empty when nothing was set under key. */
    public static Map<String, Object> dict(String key) {
        return new TreeMap<>(DICT.getOrDefault(key, Collections.emptyMap()));
    }

    public static Object dict(String key, String subKey) {
        Map<String, Object> table = DICT.get(key);
        return table == null ? null : table.get(subKey);
    }

    public static void setDict(String key, String subKey, Object value) {
        DICT.computeIfAbsent(key, k -> new ConcurrentHashMap<>()).put(subKey, value);
    }

    public static void runOnGLThread(Runnable runnable) {
        ShadowGLSurfaceViewThread gl = Shadow.extract(AppActivity.mActivity.mGLView);
        try {
            gl.runOnGlThreadAndWait(runnable, 10000);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    @Resetter
    public static void reset() {
        DICT.clear();
        SYS.clear();
        calls.clear();
        closedIme.clear();
    }

    @Implementation
    protected static int callLua(String title) {
        calls.add(title);
        return 0;
    }

    @Implementation
    protected static void nativeCloseIme(byte[] text, int charsMax) {
        closedIme.add(new String(text, StandardCharsets.UTF_8));
    }

    @Implementation
    protected static int dictDelete(String key) {
        DICT.remove(key);
        return 0;
    }

    @Implementation
    protected static int dictSetInt(String key, String subKey, int val) {
        setDict(key, subKey, val);
        return 0;
    }

    @Implementation
    protected static int dictSetDouble(String key, String subKey, double val) {
        setDict(key, subKey, val);
        return 0;
    }

    @Implementation
    protected static int dictSetString(String key, String subKey, byte[] val) {
        setDict(key, subKey, val == null ? "" : new String(val, StandardCharsets.UTF_8));
        return 0;
    }

    @Implementation
    protected static int dictGetInt(String key, String subKey, int defVal) {
        Object v = dict(key, subKey);
        return v instanceof Number ? ((Number) v).intValue() : defVal;
    }

    @Implementation
    protected static double dictGetDouble(String key, String subKey, double defVal) {
        Object v = dict(key, subKey);
        return v instanceof Number ? ((Number) v).doubleValue() : defVal;
    }

    @Implementation
    protected static byte[] dictGetString(String key, String subKey) {
        Object v = dict(key, subKey);
        return v instanceof String ? ((String) v).getBytes(StandardCharsets.UTF_8) : null;
    }

    @Implementation
    protected static int sysSetInt(String key, int val) {
        SYS.put(key, val);
        return 0;
    }

    @Implementation
    protected static int sysSetDouble(String key, double val) {
        SYS.put(key, val);
        return 0;
    }

    @Implementation
    protected static int sysSetString(String key, String val) {
        SYS.put(key, val);
        return 0;
    }

    @Implementation
    protected static int sysGetInt(String key, int defVal) {
        Object v = SYS.get(key);
        return v instanceof Number ? ((Number) v).intValue() : defVal;
    }

    @Implementation
    protected static double sysGetDouble(String key, double defVal) {
        Object v = SYS.get(key);
        return v instanceof Number ? ((Number) v).doubleValue() : defVal;
    }

    @Implementation
    protected static String sysGetString(String key) {
        if (!SYS.containsKey(key) && key.startsWith("storage_")) {
            File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), key.substring(8));
            dir.mkdirs();
            SYS.put(key, dir.getPath());
        }
        Object v = SYS.get(key);
        return v instanceof String ? (String) v : null;
    }
}
