/*
 * Starts the game activity under Robolectric and checks what the Java shell passes to Lua: the
 * app-info dicts at start, NativeEvent calls for lifecycle changes and keys, OS timeouts, and the
 * update and GCM paths. Work for Lua is queued on the GL thread, so after an action the tests run
 * an empty runOnGLThread to let earlier queued calls finish before reading calls or dicts.
 * Dialogs, timers and started activities go through the main looper, so several tests also idle
 * it.
 */
package com.lanveria.made;

import static com.lanveria.testing.ShadowAppActivity.calls;
import static com.lanveria.testing.ShadowAppActivity.dict;
import static com.lanveria.testing.ShadowAppActivity.runOnGLThread;
import static com.lanveria.testing.ShadowAppActivity.setDict;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.view.KeyEvent;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.lanveria.lordland.twmttj.Game;
import com.lanveria.testing.AppTestRunner;
import com.lanveria.testing.Games;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowProcess;

/** The app shell: start, lifecycle, Lua timers, keys and the routing of handler events. */
@RunWith(AppTestRunner.class)
public class AppGameTest {

    @Test
    public void startGivesLuaTheAppInfoAndLifecycleEventsReachLua() {
        // The controller is kept so the lifecycle can be driven below.
        ActivityController<Game> c = Games.start();
        assertEquals("com.lanveria.lordland.twmttj", dict("android_app_info", "packages"));
        assertEquals(1, dict("android_app_info", "last_version_code"));
        assertEquals("ddz_android_facebook", dict("app_info", "product"));
        assertEquals("1.0", dict("app_info", "bundle_version"));
        assertEquals(1, dict("app_info", "version_code"));

        calls.clear();
        // Each lifecycle step queues its NativeEvent call. The empty GL run lets all three finish,
        // so the list holds them in order.
        c.pause().saveInstanceState(new Bundle()).resume();
        runOnGLThread(() -> { });
        assertEquals(Arrays.asList("NativeEvent.onResignActive", "NativeEvent.onSaveInstanceState",
                "NativeEvent.onBecomeActive"), calls);
    }

    @Test
    public void startAfterAnUpdateRemovesTheHotUpdateFolder() throws Exception {
        // A file two levels inside update/. The check is on its parent's parent, so the whole
        // update folder must be gone, not just the scripts.
        File old = new File(RuntimeEnvironment.getApplication().getFilesDir(), "update/scripts/old.lua");
        old.getParentFile().mkdirs();
        old.createNewFile();
        Games.start();
        assertFalse(old.getParentFile().getParentFile().exists());
    }

    @Test
    public void withPlayServicesTheGameRegistersForGcmAndLuaGetsTheId() throws Exception {
        // Play services status and registration id are static settings, so the finally block
        // restores them along with regid for later tests.
        GooglePlayServicesUtil.setPlayServicesStatus(ConnectionResult.SUCCESS);
        GoogleCloudMessaging.setRegistrationId("gcm-7");
        try {
            Games.start();
            // Registration runs off the main thread. Polling every 10 ms for at most 500 turns
            // gives it about five seconds to fill regid.
            for (int i = 0; i < 500 && AppActivity.regid.isEmpty(); i++) {
                Thread.sleep(10);
            }
            // InitAppInfo is what copies regid into the Google_GCM dict for Lua.
            runOnGLThread(LuaEvent::InitAppInfo);
            assertEquals("gcm-7", dict("Google_GCM", "registration_ids"));
        } finally {
            GooglePlayServicesUtil.setPlayServicesStatus(ConnectionResult.SERVICE_MISSING);
            GoogleCloudMessaging.setRegistrationId(null);
            AppActivity.regid = "";
        }
    }

    @Test
    public void withoutAnSdCardTheGameSaysSoAndEnds() {
        // Prepares the device without starting the game, so the storage state can be changed
        // before setup.
        Games.prepareDevice();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        Robolectric.buildActivity(Game.class).setup();
        // The GL flush and the looper idle let the storage check run and show its alert.
        runOnGLThread(() -> { });
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog noCard = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("你的手机没有sd卡,游戏不支持", shadowOf(noCard).getMessage().toString());
        // Pressing the positive button is what kills the process.
        noCard.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void luaTimerFiresOnceAndAClearedOneNever() {
        Games.start();
        // ClearOSTimeout reads its id from the OSTimeout dict, so it acts on whichever id was
        // written last.
        setTimeout(1001, 500);
        setTimeout(1002, 500);
        setTimeout(1003, 500);
        runOnGLThread(LuaEvent::ClearOSTimeout); // clears 1003, the id last set
        // One second covers the 500 ms delay. Two callbacks fire, and the dict then holds the id
        // of one of the two timers kept, whichever ran last.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        runOnGLThread(() -> { });
        assertEquals(2, timeouts());
        assertTrue(Arrays.asList(1001, 1002).contains(dict("OSTimeout", "id")));

        // A second idle adds no callbacks, so each timer fired once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        runOnGLThread(() -> { });
        assertEquals(2, timeouts());
    }

    @Test
    public void timeoutIdsOutside1000To1999AreDropped() {
        Games.start();
        // 999 and 2000 sit just outside the accepted range, so neither fires, even with a 10 ms
        // delay and a full second idled.
        setTimeout(999, 10);
        setTimeout(2000, 10);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        runOnGLThread(() -> { });
        assertEquals(0, timeouts());
    }

    @Test
    public void backAndMenuKeysReachLua() {
        Game game = Games.start().get();
        calls.clear();
        // dispatchKeyEvent returns true, so the key is consumed before the system sees it.
        assertTrue(game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        runOnGLThread(() -> { });
        // Back reaches Lua as "BackKey" and menu as "HomeKey", both in the KeyDown dict.
        assertEquals("BackKey", dict("KeyDown", "key"));
        assertEquals(Arrays.asList("NativeEvent.onKeyDown"), calls);
        assertTrue(game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU)));
        runOnGLThread(() -> { });
        assertEquals("HomeKey", dict("KeyDown", "key"));
    }

    @Test
    public void updateVersionOpensTheUpdateUrlOnce() {
        Game game = Games.start().get();
        setDict("updateVersion", "updateUrl", "http://update.example/app.apk");
        runOnGLThread(LuaEvent::updateVersion);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("http://update.example/app.apk", shadowOf(game).getNextStartedActivity().getDataString());
        // A second poll returning null shows only one activity was started.
        assertNull(shadowOf(game).getNextStartedActivity());
        assertTrue(game.isFinishing());
    }

    @Test
    public void dictCallsOffTheGlThreadReturnTheirSentinels() {
        Games.start();
        // Called from the test thread instead of the GL thread, each dict or Lua call returns its
        // sentinel (-1 or null) and changes nothing: the set is not applied, the stored 7 stays,
        // and f is never called.
        setDict("k", "s", 7);
        assertEquals(-1, AppActivity.dict_get_int("k", "s", -1));
        assertNull(AppActivity.dict_get_string("k", "s"));
        assertEquals(-1, AppActivity.dict_set_int("k", "s", 8));
        assertEquals(-1, AppActivity.call_lua("f"));
        assertFalse(calls.contains("f"));
        assertEquals(7, dict("k", "s"));
    }

    /**
     * Writes the id and delay SetOSTimeout reads, then runs it on the GL thread.
     */
    private static void setTimeout(int id, int ms) {
        setDict("OSTimeout", "id", id);
        setDict("OSTimeout", "ms", ms);
        runOnGLThread(LuaEvent::SetOSTimeout);
    }

    /**
     * Counts the timeout callbacks that reached Lua.
     */
    private static long timeouts() {
        return calls.stream().filter("OSTimeoutCallback"::equals).count();
    }
}
