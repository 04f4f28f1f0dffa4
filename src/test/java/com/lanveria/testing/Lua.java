/*
 * Drives the Java side the way the Lua engine would. A call runs on the GL thread and then drains
 * the main looper, while await polls both threads until ShadowAppActivity.calls shows the expected
 * Lua callback.
 */
package com.lanveria.testing;

import static com.lanveria.testing.ShadowAppActivity.calls;
import static com.lanveria.testing.ShadowAppActivity.runOnGLThread;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.Collections;

/** Lua's side of a test: calls Java as the engine does and waits for Java's calls back. */
public final class Lua {
    private Lua() {
    }

    /** Runs a LuaEvent method on the GL thread, then the UI thread's messages it posted. */
    public static void call(Runnable luaEvent) {
        runOnGLThread(luaEvent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the UI and GL threads until Java has called the Lua function, or fails after 10 s. */
    public static void await(String function) {
        await(function, 1);
    }

    /** The same, until Java has called the function that many times in the test. */
    public static void await(String function, int times) {
        long end = System.currentTimeMillis() + 10000;
        // calls keeps every callback of the test, so waiting for a second call of the same
        // function needs times of 2.
        while (Collections.frequency(calls, function) < times) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("Lua was not called: " + function + "; calls: " + calls);
            }
            shadowOf(Looper.getMainLooper()).idle();
            runOnGLThread(() -> { });
            try {
                // The pause gives work on other threads, such as a network reply, time to post its
                // result.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
