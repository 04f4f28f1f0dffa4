/*
 * Launches the app once for inspection and reports through stdout and PNG files instead of
 * assertions. The launcher activity is found through the package manager, so no activity class is
 * named. The @Config qualifiers fix the screen at 640x360 dp in landscape at xhdpi, 2 px per dp,
 * so a full-screen view draws as 1280x720 pixels, and native graphics mode makes Canvas drawing
 * produce real pixels.
 */
package com.lanveria.testing;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app: mvn -q test -Dtest=AppLauncher
 *
 * <p>Starts the manifest's LAUNCHER activity under Robolectric with the engine stand-in
 * (ShadowAppActivity) and the stand-in ad server (AdServer), drives create/start/resume and the
 * main looper until the GL surface is created, prints the screens (start dialog, then the game's),
 * what start-up wrote to the dict for Lua and the Lua functions called, writes
 * target/screenshots/NAME.png, then pauses, stops and destroys the activity. Surefire's default
 * includes skip this class, so plain mvn test does not run it.
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w640dp-h360dp-land-xhdpi")
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo ri = app.getPackageManager().resolveActivity(intent, 0);
        // asSubclass throws ClassCastException if the resolved class is not an Activity.
        Class<? extends Activity> cls = Class.forName(ri.activityInfo.name).asSubclass(Activity.class);
        Games.prepareDevice();
        // the ad SDK asks the stand-in ad server on this machine
        AdServer ads = AdServer.start();
        System.out.println("[launcher] ad server " + ads.url());
        System.out.println("[launcher] starting " + cls.getName());
        // setup drives create, start, postCreate, resume and visible in one call.
        ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).setup();
        Activity a = c.get();

        // getLatestDialog returns null when no dialog was shown, hence the check below.
        Dialog start = ShadowDialog.getLatestDialog();
        System.out.println("[launcher] start dialog (showing: " + (start != null && start.isShowing()) + "):");
        if (start != null) {
            dump(start.getWindow().getDecorView(), "  ");
            png(start.getWindow().getDecorView(), cls.getSimpleName() + "-start");
        }
        // the engine loads Lua once the GL surface exists; this runs on the GL thread after that
        ShadowAppActivity.runOnGLThread(() -> { });
        System.out.println("[launcher] screen of " + cls.getSimpleName() + ":");
        View root = a.getWindow().getDecorView();
        dump(root, "  ");
        System.out.println("[launcher] dict android_app_info: " + ShadowAppActivity.dict("android_app_info"));
        System.out.println("[launcher] dict app_info: " + ShadowAppActivity.dict("app_info"));
        System.out.println("[launcher] Lua functions called: " + ShadowAppActivity.calls);

        png(root, cls.getSimpleName());

        // Printing calls again after teardown shows which Lua functions the pause, stop and
        // destroy callbacks added.
        c.pause().stop().destroy();
        System.out.println("[launcher] Lua functions called after pause, stop, destroy: " + ShadowAppActivity.calls);
        ads.stop();
    }

    private static void png(View v, String name) throws Exception {
        // createBitmap throws for a width or height of 0, so the view must already be laid out.
        Bitmap bmp = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(bmp));
        File png = new File("target/screenshots/" + name + ".png");
        // mkdirs creates target/screenshots on the first run; PNG is lossless, so the quality
        // value 100 has no effect.
        png.getParentFile().mkdirs();
        try (FileOutputStream os = new FileOutputStream(png)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.out.println("[launcher] screenshot " + png.getAbsolutePath() + " (" + bmp.getWidth() + "x" + bmp.getHeight() + ")");
    }

    /**
     * Prints one line per view, depth first, with children indented two more spaces: class, id,
     * size, TextView text, and a hidden mark when the view is not VISIBLE.
     */
    private static void dump(View v, String indent) {
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        String id = "";
        if (v.getId() != View.NO_ID) {
            try {
                id = " #" + v.getResources().getResourceEntryName(v.getId());
            } catch (RuntimeException e) {
                id = " #0x" + Integer.toHexString(v.getId());
            }
        }
        String shown = v.getVisibility() == View.VISIBLE ? "" : " (hidden)";
        System.out.println(indent + v.getClass().getSimpleName() + id + " " + v.getWidth() + "x" + v.getHeight() + text + shown);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                dump(g.getChildAt(i), indent + "  ");
            }
        }
    }
}
