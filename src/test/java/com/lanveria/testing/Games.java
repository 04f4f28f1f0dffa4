/*
 * Prepares a Robolectric device as the game expects it, then launches the Game activity through
 * create, start and resume and returns its controller for the test to drive further.
 */
package com.lanveria.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.Environment;

import com.lanveria.lordland.twmttj.Game;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

/** Starts the game for a test, on a device as the launcher prepares it. */
public final class Games {
    private Games() {
    }

    /** A device as the game meets it: an SD card, a battery, and the app installed with its signature. */
    public static void prepareDevice() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Application app = RuntimeEnvironment.getApplication();
        // Sticky, so a receiver the game registers later for battery changes is handed this intent
        // at once: level 80 of scale 100.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 80).putExtra("scale", 100));
        // Puts one signature on the installed package's info, so code that reads the app's
        // signatures finds one.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[] {new Signature("30820122")};
    }

    /** Game created, started and resumed, with its GL surface created and Lua's start-up done. */
    public static ActivityController<Game> start() {
        prepareDevice();
        ActivityController<Game> c = Robolectric.buildActivity(Game.class).setup();
        ShadowAppActivity.runOnGLThread(() -> { });
        return c;
    }
}
