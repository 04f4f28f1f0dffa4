/*
 * Covers the Lua-facing jobs one at a time: dialogs, the text input box, the loading mask, the
 * back button and web views, files and images, device controls, alarms, SMS and text helpers. Each
 * test writes the dict keys a LuaEvent method reads, runs it through lua(), then checks the UI,
 * files, Robolectric shadows or the dict keys written back. Widgets built in code have no ids, so
 * find searches the view tree by type. Web views are addressed by the handle Lua gets, which
 * Utility.instance.mViews maps to the view.
 */
package com.lanveria.made;

import static com.lanveria.testing.ShadowAppActivity.calls;
import static com.lanveria.testing.ShadowAppActivity.closedIme;
import static com.lanveria.testing.ShadowAppActivity.dict;
import static com.lanveria.testing.ShadowAppActivity.runOnGLThread;
import static com.lanveria.testing.ShadowAppActivity.setDict;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.os.Process;
import android.os.Vibrator;
import android.telephony.SmsManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;

import com.lanveria.entity.core.HandMachine;
import com.lanveria.lordland.twmttj.Game;
import com.lanveria.lordland.twmttj.R;
import com.lanveria.testing.AppTestRunner;
import com.lanveria.testing.Games;
import com.lanveria.testing.Lua;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowSystem;

/** The jobs Lua asks of the Java side, each played as the engine does: dict keys, then the LuaEvent call on the GL thread. */
@RunWith(AppTestRunner.class)
public class LuaEventTest {

    @Test
    public void alertButtonTellsLuaWhichWasPressed() {
        Games.start();
        setDict("ShowAlert", "title", "Leave?");
        setDict("ShowAlert", "okBut", "Yes");
        setDict("ShowAlert", "cancelBut", "No");
        lua(LuaEvent::ShowAlert);
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        // The cancelBut text lands on the negative button.
        assertEquals("No", alert.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        calls.clear();
        // Calls is cleared first so only the click's event is left. The positive button is
        // reported as index 1, and the dialog closes.
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        lua(() -> { });
        assertEquals(1, dict("AlertButtonClick", "butIndex"));
        assertEquals(Arrays.asList("NativeEvent.onAlertButtonClick"), calls);
        assertFalse(alert.isShowing());
    }

    @Test
    public void messageBoxShowsTheEnginesMessage() {
        Games.start();
        // Called directly with title and message, as the engine calls it.
        lua(() -> AppActivity.showMessageBox("Notice", "Table closed"));
        AlertDialog box = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(box.isShowing());
        assertEquals("Table closed", shadowOf(box).getMessage().toString());
    }

    @Test
    public void textInputBoxHandsTheTextToTheEngine() {
        Games.start();
        // The text and title arrive as byte arrays, as the engine passes them.
        lua(() -> AppActivity.openIMEEdit("old".getBytes(), "Nickname".getBytes(), 0, 1, 0, 12));
        Dialog box = ShadowDialog.getLatestDialog();
        // The box has no ids to look up, so its EditText and Button are found by type, and the
        // first Button found is Done.
        find(box.getWindow().getDecorView(), EditText.class).setText("Lord Land");
        Button done = find(box.getWindow().getDecorView(), Button.class);
        assertEquals("Done", done.getText().toString());
        done.performClick();
        lua(() -> { });
        // closedIme holds the text the engine received when the box closed.
        assertEquals(Arrays.asList("Lord Land"), closedIme);
        assertFalse(box.isShowing());
    }

    @Test
    public void loadingSpinnerMasksTheGameUntilHidden() {
        Game game = Games.start().get();
        View spinner = game.findViewById(R.id.progressBar1);
        setDict("ShowLoading", "mask", 1);
        lua(LuaEvent::ShowLoading);
        assertEquals(View.VISIBLE, spinner.getVisibility());
        // While the mask is on, a down event at (1, 1) on the game view is consumed.
        assertTrue(game.mGLView.onTouchEvent(android.view.MotionEvent.obtain(0, 0, 0, 1, 1, 0)));
        lua(LuaEvent::HideLoading);
        assertEquals(View.GONE, spinner.getVisibility());
        // Hiding also clears the loading flag.
        assertFalse(Utility.instance.isLoading());
    }

    @Test
    public void backButtonOverTheGameTellsLua() {
        Games.start();
        setDict("newBackButton", "x", 10);
        setDict("newBackButton", "y", 20);
        setDict("newBackButton", "width", 80);
        setDict("newBackButton", "height", 40);
        lua(LuaEvent::newBackButton);
        // find returns the first Button in the window's decor view, here the new back button.
        Button back = find(AppActivity.mActivity.getWindow().getDecorView(), Button.class);
        // no design size given: placed in screen pixels
        View frame = (View) back.getParent();
        // The frame around the button holds x and y as left and top padding, 10 and 20 here.
        assertEquals(10, frame.getPaddingLeft());
        assertEquals(20, frame.getPaddingTop());
        calls.clear();
        back.performClick();
        lua(() -> { });
        assertEquals(Arrays.asList("NativeEvent.onBackButtonClick"), calls);
        lua(LuaEvent::hideBackButton);
        // hideBackButton detaches the button from its frame.
        assertNull(back.getParent());
    }

    @Test
    public void luaSetsMusicAndEffectVolume() {
        Games.start();
        // The __sync keys carry each volume as a string, and it comes back as a float.
        setDict("setBgMusic", "bgMusic__sync", "0.3");
        setDict("setBgSound", "bgSound__sync", "0.8");
        lua(LuaEvent::setBgMusic);
        lua(LuaEvent::setBgSound);
        assertEquals(0.3f, AppActivity.getBackgroundMusicVolume(), 0.001f);
        assertEquals(0.8f, AppActivity.getEffectsVolume(), 0.001f);
    }

    @Test
    public void webViewShowsTheUrlLuaGivesAndReportsBack() {
        Games.start();
        // newWebView returns the handle Lua gets, and mViews maps it to the WebView.
        int handle = newWebView(0, 0, 400, 300);
        WebView web = (WebView) Utility.instance.mViews.get(handle);
        setDict("SetWebViewUrl", "handle", handle);
        setDict("SetWebViewUrl", "url", "http://game.example/notice");
        lua(LuaEvent::SetWebViewUrl);
        assertEquals("http://game.example/notice", shadowOf(web).getLastLoadedUrl());
        setDict("ShowView", "handle", handle);
        setDict("ShowView", "flagStr", "notice");
        lua(LuaEvent::ShowView);
        assertEquals(View.VISIBLE, web.getVisibility());

        shadowOf(web).getWebViewClient().onPageFinished(web, "http://game.example/notice");
        // The custom-scheme link is intercepted (true), and Lua gets "close" as the request
        // together with the view's handle. The page finish reaches Lua as result 1.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "lanveria://ddz/close"));
        lua(() -> { });
        assertEquals(1, dict("WebViewDidFinishLoad", "result"));
        assertEquals("close", dict("WebViewShouldStartLoad", "request"));
        assertEquals(handle, dict("WebViewShouldStartLoad", "handle"));

        setDict("HideView", "handle", handle);
        setDict("HideView", "flagStr", "notice");
        // HideView takes a flagStr just as ShowView does, and DelView then removes the handle from
        // mViews.
        lua(LuaEvent::HideView);
        assertEquals(View.GONE, web.getVisibility());
        setDict("DelView", "handle", handle);
        lua(LuaEvent::DelView);
        assertNull(Utility.instance.mViews.get(handle));
    }

    @Test
    public void webViewMovesAndTakesTheSizeLuaGives() {
        Games.start();
        // first is the view that gets moved. last, made at another rect, must keep its padding.
        int first = newWebView(0, 0, 400, 300);
        View last = frame(newWebView(10, 10, 100, 100));
        int lastPadding = last.getPaddingRight();
        setDict("changeWebViewPosAndSize", "handle", first);
        setDict("changeWebViewPosAndSize", "x", 60);
        setDict("changeWebViewPosAndSize", "y", 50);
        setDict("changeWebViewPosAndSize", "width", 200);
        setDict("changeWebViewPosAndSize", "height", 120);
        lua(LuaEvent::changeWebViewPosAndSize);
        // A new view made directly at the target rect gives the expected padding, and the moved
        // view must match it on all four sides.
        View placed = frame(newWebView(60, 50, 200, 120));
        View moved = frame(first);
        assertEquals(Arrays.asList(placed.getPaddingLeft(), placed.getPaddingTop(), placed.getPaddingRight(), placed.getPaddingBottom()),
                Arrays.asList(moved.getPaddingLeft(), moved.getPaddingTop(), moved.getPaddingRight(), moved.getPaddingBottom()));
        // Moving one view leaves the other frames as they were.
        assertEquals(lastPadding, last.getPaddingRight());
    }

    @Test
    public void scanViewOpensAtTheSizeLuaGives() {
        Games.start();
        Bundle[] opened = new Bundle[1];
        // Captures the inner data bundle the handler receives for kOpenZxingView.
        HandMachine.getHandMachine().addEventListener(HandMachine.kOpenZxingView, arg -> opened[0] = ((Bundle) arg).getBundle("data"));
        setDict("openZxingView", "x", 10);
        setDict("openZxingView", "y", 20);
        setDict("openZxingView", "width", 300);
        setDict("openZxingView", "height", 200);
        lua(LuaEvent::openZxingView);
        // The four numbers are sent as strings in JSON, with height and width keyed h and w.
        assertEquals("{\"x\":\"10\",\"y\":\"20\",\"h\":\"200\",\"w\":\"300\"}", opened[0].getString("data"));
    }

    /**
     * Creates a web view at the given rect and returns the handle written back to
     * NewWebView.handle.
     */
    private static int newWebView(int x, int y, int width, int height) {
        setDict("NewWebView", "x", x);
        setDict("NewWebView", "y", y);
        setDict("NewWebView", "width", width);
        setDict("NewWebView", "height", height);
        lua(LuaEvent::NewWebView);
        return (Integer) dict("NewWebView", "handle");
    }

    /**
     * The view's parent is the frame whose padding places it.
     */
    private static View frame(int handle) {
        return (View) Utility.instance.mViews.get(handle).getParent();
    }

    @Test
    public void filesAndArchives() throws Exception {
        Games.start();
        File dir = new File(AppActivity.mActivity.mImagePath, "pack");
        File zip = new File(AppActivity.mActivity.mImagePath, "pack.zip");
        // A one-entry zip in the image directory. The destination is pack/, given with a trailing
        // slash.
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("cards/ace.txt"));
            out.write("A".getBytes());
        }
        setDict("unzipFile", "srcPath", zip.getPath());
        setDict("unzipFile", "destPath", dir.getPath() + "/");
        lua(LuaEvent::unzipFile);
        // Unzipping finishes in its own time, so the test waits for the completion event.
        Lua.await("NativeEvent.onUnzipFileComplete");
        assertEquals(1, dict("onUnzipFileComplete", "result"));
        // isFileOrDirectoryExist answers 1 for the extracted file, and 0 once the folder is
        // deleted.
        assertEquals(1, exists(dir + "/cards/ace.txt"));

        try {
            // A missing source makes copy_img throw FileNotFoundException.
            LuaEvent.copy_img(new File(dir, "missing.png"), new File(dir, "copy.png"));
            fail();
        } catch (FileNotFoundException expected) {
        }

        setDict("deleteFolder", "folderPath", dir.getPath());
        lua(LuaEvent::deleteFolder);
        assertEquals(0, exists(dir.getPath()));
    }

    @Test
    public void bundledImagesAreMirroredAndFlippedIntoTheImageDir() {
        Games.start();
        // Each of the three image jobs reads placeholder.png from the bundle and writes its result
        // into mImagePath, and each output must be 24 by 16.
        setDict("MirrorImage", "loadPath", "placeholder.png");
        setDict("MirrorImage", "storePath", "mirror.png");
        setDict("MirrorImage", "filePath", "mirrored");
        setDict("CrossImage", "loadPath", "placeholder.png");
        setDict("CrossImage", "dstPath", "cross.png");
        setDict("VerticalImage", "loadPath", "placeholder.png");
        setDict("VerticalImage", "dstPath", "vertical.png");
        lua(LuaEvent::createMirrorImage);
        lua(LuaEvent::createCrossImage);
        lua(LuaEvent::createVerticalImage);
        for (String made : new String[] {"mirror.png", "cross.png", "vertical.png"}) {
            Bitmap image = BitmapFactory.decodeFile(AppActivity.mActivity.mImagePath + made);
            assertEquals(24, image.getWidth());
            assertEquals(16, image.getHeight());
        }
    }

    @Test
    public void sharePictureIsWrittenForLua() {
        Games.start();
        // The share picture is written under sns_share/ inside mImagePath, and Lua gets that
        // relative path.
        lua(LuaEvent::composeSharePic);
        String path = (String) dict("onComposeSharePicComplete", "filePath");
        assertTrue(path.startsWith("sns_share/"));
        assertTrue(new File(AppActivity.mActivity.mImagePath + path).length() > 0);

        // An 8 by 8 red view, laid out by hand, is enough for screenshot to draw, and the pixel at
        // (4, 4) must come out red.
        View red = new View(AppActivity.mActivity);
        red.setBackgroundColor(Color.RED);
        red.layout(0, 0, 8, 8);
        Bitmap shot = BitmapFactory.decodeFile(Utility.screenshot(AppActivity.mActivity, red).getPath());
        assertEquals(Color.RED, shot.getPixel(4, 4));
    }

    @Test
    public void chosenPictureComesBackToLua() {
        Game game = Games.start().get();
        lua(LuaEvent::choosePicture);
        ShadowActivity.IntentForResult picker = shadowOf(game).getNextStartedActivityForResult();
        Bitmap picked = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        // The picker's result carries a 64 by 64 bitmap in the data extra. Lua gets result 1 and
        // the path of a file that now exists.
        shadowOf(game).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra("data", picked));
        lua(() -> { });
        assertEquals(1, dict("onChoosePictureComplete", "result"));
        assertTrue(new File((String) dict("onChoosePictureComplete", "path")).exists());
    }

    @Test
    public void deviceInfoAndControls() {
        Game game = Games.start().get();
        lua(LuaEvent::GetBatteryLevel);
        // The battery level reaches Lua as a fraction, 0.8 here.
        assertEquals(0.8, (Double) dict("GetBatteryLevel", "GetBatteryLevel"), 0.001);
        setDict("SetDeviceBrightness", "value", 0.5);
        lua(LuaEvent::SetDeviceBrightness);
        lua(LuaEvent::GetDeviceBrightness);
        // Brightness set to 0.5 reads back within 0.01.
        assertEquals(0.5, (Double) dict("GetDeviceBrightness", "value"), 0.01);
        lua(LuaEvent::DeviceShake);
        // DeviceShake vibrates for 300 ms.
        assertEquals(300, shadowOf((Vibrator) game.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        setDict("frame_rate_new", "fr", 30);
        lua(LuaEvent::setFrameRate);
        // The interval is in nanoseconds: a frame rate of 30 gives 1000000000 / 30 = 33333333.
        assertEquals(1000000000L / 30, AppRenderer.animationInterval);
    }

    @Test
    public void exitAndRebootEndTheProcessAndRebootComesBack() {
        Game game = Games.start().get();
        lua(LuaEvent::RebootApp);
        AlarmManager alarms = (AlarmManager) game.getSystemService(Context.ALARM_SERVICE);
        // RebootApp schedules an alarm whose intent relaunches Game, then finishes the activity
        // and kills the process.
        Intent relaunch = shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent();
        assertEquals(Game.class.getName(), relaunch.getComponent().getClassName());
        assertTrue(game.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));

        // The kill record is cleared so that ExitApp's kill is checked on its own.
        ShadowProcess.clearKilledProcesses();
        Games.start();
        lua(LuaEvent::ExitApp);
        assertTrue(AppActivity.mActivity.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void gameLeftInTheBackgroundEndsAfterTheTimeLuaSet() {
        Game game = Games.start().get();
        setDict("ExitAppOnBackground", "time", 600);
        lua(LuaEvent::ExitAppOnBackground);
        AlarmManager alarms = (AlarmManager) game.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm exit = shadowOf(alarms).peekNextScheduledAlarm();
        // The time is in seconds: 600 gives an alarm 600000 ms ahead, with 5 s of slack for the
        // clock moving.
        assertEquals(ShadowSystem.currentTimeMillis() + 600000, exit.triggerAtTime, 5000);
        // Firing the alarm and idling runs the exit, which finishes the game and kills the
        // process.
        shadowOf(alarms).fireAlarm(exit);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(game.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void notificationsScheduledAgainCarryTheNewContentAndDelayedOnesReachTheReceiver() {
        Game game = Games.start().get();
        AlarmManager alarms = (AlarmManager) game.getSystemService(Context.ALARM_SERVICE);
        Utility.instance.startNotification("gift", "Your gift is ready", 5);
        ShadowAlarmManager.ScheduledAlarm gift = shadowOf(alarms).peekNextScheduledAlarm();
        // 5 gives 310000 ms ahead, that is 5 minutes plus 10 seconds, with 5 s of slack.
        assertEquals(ShadowSystem.currentTimeMillis() + 310000, gift.triggerAtTime, 5000);
        Intent giftIntent = shadowOf(gift.operation).getSavedIntent();
        assertEquals(AppNotification.class.getName(), giftIntent.getComponent().getClassName());
        assertEquals("Your gift is ready", giftIntent.getStringExtra("content"));

        notify("content", "Old news");
        notify("content", "Table is ready");
        // Scheduling the same name twice leaves the newer content: the alarm found for
        // daily_content carries the second text, and the same holds for daily_url.
        assertEquals("Table is ready", scheduled(alarms, "daily_content").getStringExtra("content"));
        notify("url", "http://news.example/old");
        notify("url", "http://news.example/new");
        assertEquals("http://news.example/new", scheduled(alarms, "daily_url").getStringExtra("url"));
    }

    /**
     * Posts a notification request straight to HandMachine, named daily_ plus the key, with a time
     * of 3600 and one extra under that key.
     */
    private static void notify(String key, String value) {
        Bundle bundle = new Bundle();
        bundle.putString("name", "daily_" + key);
        bundle.putLong("time", 3600);
        bundle.putString(key, value);
        HandMachine.getHandMachine().handle(HandMachine.HANDLER_START_NOTIFICATION, bundle);
    }

    /**
     * Returns the intent of the first scheduled alarm whose action is the given name. get() fails
     * the test if none matches.
     */
    private static Intent scheduled(AlarmManager alarms, String name) {
        return shadowOf(alarms).getScheduledAlarms().stream().map(a -> shadowOf(a.operation).getSavedIntent())
                .filter(i -> name.equals(i.getAction())).findFirst().get();
    }

    @Test
    public void smsGoesToEachContact() {
        Games.start();
        // Contacts are name*number pairs joined by |. The last SMS goes to the second number, with
        // the same text.
        setDict("sendContact", "contact", "Ann*0911000001|Bob*0911000002");
        setDict("sendContact", "smsTx", "Join my table");
        lua(LuaEvent::sendSmsToCantact);
        ShadowSmsManager sms = shadowOf(SmsManager.getDefault());
        assertEquals("0911000002", sms.getLastSentTextMessageParams().getDestinationAddress());
        assertEquals("Join my table", sms.getLastSentTextMessageParams().getText());
    }

    @Test
    public void jsonDigestAndTextHelpers() {
        Games.start();
        setDict("DecodeJsonUnicode", "str", "{\"name\":\"\\u738b\"}");
        lua(LuaEvent::DecodeJsonUnicode);
        assertEquals("{\"name\":\"\u738b\"}", dict("DecodeJsonUnicode", "result"));
        setDict("sha1", "input", "abc");
        lua(LuaEvent::sha1);
        // SHA-1 of "abc" as lower-case hex.
        assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d", dict("sha1", "output"));
        setDict("getTextBounds", "text", "Lordland Lordland");
        setDict("getTextBounds", "fontSize", 20);
        lua(LuaEvent::getTextBounds);
        int width = (Integer) dict("getTextBounds", "result");
        setDict("getTextBounds", "widthLimit", width / 2);
        lua(LuaEvent::getTextBounds);
        assertTrue(width > 0);
        // With no limit, the full width comes back. With widthLimit set to half of it, the result
        // is exactly that limit, so the width is capped.
        assertEquals(width / 2, dict("getTextBounds", "result"));
        com.lanveria.entity.common.Log.init(org.robolectric.RuntimeEnvironment.getApplication(), 1); // as with assets/scripts/debug.lua
        setDict("OutLog", "tag", "lua");
        setDict("OutLog", "msg", "hand dealt");
        lua(LuaEvent::OutLog);
        // Only the end of the log line is checked, so a prefix may come before the message.
        assertTrue(ShadowLog.getLogsForTag("lua").get(0).msg.endsWith("hand dealt"));
    }

    /**
     * Asks isFileOrDirectoryExist through Lua and returns its ret, 1 or 0.
     */
    private static Object exists(String path) {
        setDict("isFileOrDirectoryExist", "path", path);
        lua(LuaEvent::isFileOrDirectoryExist);
        return dict("isFileOrDirectoryExist", "ret");
    }

    /**
     * Depth-first search, the root itself included, that returns the first view of the type, or
     * null if there is none.
     */
    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Runs a call of Lua's on the GL thread, then lets what it handed to the UI thread and back run. */
    static void lua(Runnable call) {
        runOnGLThread(call);
        shadowOf(Looper.getMainLooper()).idle();
        // A second round is needed because the UI work may post back to the GL thread, and that
        // call may post UI work again.
        runOnGLThread(() -> { });
        shadowOf(Looper.getMainLooper()).idle();
    }
}
