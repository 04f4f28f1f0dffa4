/*
 * Robolectric tests of the ad SDK inside the game activity. Each test starts a fake ad server and
 * a fresh Game activity, runs init and waits for the H5 list to arrive. It then drives the SDK's
 * dialogs, its float-window service, downloads and reports, and checks what reached the server,
 * the window manager, the download manager and the started activities. Worker-thread results are
 * awaited with until, which runs the main looper between polls. Services the SDK starts are run by
 * hand with runService, because Robolectric only records start requests.
 */
package com.lanveria.boyaaad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.lanveria.boyaaad.Entity.AdEntity;
import com.lanveria.boyaaad.admanager.AdDataManagement;
import com.lanveria.boyaaad.admanager.AdWallManager;
import com.lanveria.boyaaad.admanager.BannerAdManager;
import com.lanveria.boyaaad.admanager.InterstitialAdManager;
import com.lanveria.boyaaad.broadcast.DownloadCompleteBroadcastReceiver;
import com.lanveria.boyaaad.dao.DaoFactory;
import com.lanveria.boyaaad.dao.LocalReportEntity;
import com.lanveria.boyaaad.service.FloatWindowService;
import com.lanveria.boyaaad.util.ResourceUtil;
import com.lanveria.boyaaad.util.SharePerenceUtil;
import com.lanveria.boyaaad.widget.ClassifyView;
import com.lanveria.boyaaad.widget.FloatSidebarlView;
import com.lanveria.boyaaad.widget.FloatWindowSmallView;
import com.lanveria.boyaaad.widget.GoldWebViewAdView;
import com.lanveria.boyaaad.widget.LanveriaPosterDialog;
import com.lanveria.boyaaad.widget.LanveriaSectorDialog;
import com.lanveria.boyaaad.widget.MyWindowManager;
import com.lanveria.boyaaad.widget.SudokuView;
import com.lanveria.boyaaad.widget.WebViewAdView;
import com.lanveria.lordland.twmttj.Game;
import com.lanveria.made.LuaEvent;
import com.lanveria.testing.AdServer;
import com.lanveria.testing.AppTestRunner;
import com.lanveria.testing.Games;
import com.lanveria.testing.Lua;
import com.lanveria.testing.ShadowAppActivity;

import java.io.File;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/**
 * The ad SDK's jobs in the game: those Lua starts played as the engine does (dict keys, then the LuaEvent call on
 * the GL thread), the others from where the SDK's views and managers start them.
 */
@RunWith(AppTestRunner.class)
public class AdSdkJobsTest {
    /**
     * The fake ad server for the current test; failedReportsAreKept replaces it partway through,
     * so the helpers read this field on every call.
     */
    AdServer server;
    ActivityController<Game> game;
    Activity activity;
    /**
     * The SDK's shared singleton; setUp does not reset it, so each test reads state only after its
     * own init.
     */
    final AdDataManagement ads = AdDataManagement.getInstance();

    @Before
    public void setUp() throws Exception {
        // singletons that keep what an earlier test's activity gave them
        for (Field f : new Field[] {MyWindowManager.class.getDeclaredField("mWindowManager"),
                AdWallManager.class.getDeclaredField("uniqueInstance")}) {
            // The fields are private, hence the reflection; setting them to null makes each
            // singleton rebuild itself with this test's activity.
            f.setAccessible(true);
            f.set(null, null);
        }
        server = AdServer.start();
        game = Games.start();
        activity = game.get();
    }

    @After
    public void tearDown() {
        // Closes any wall dialog a test left open before the activity is torn down.
        AdWallManager.getInstance().cancelSudokuDialog();
        // A test that destroys the activity itself must not have it destroyed a second time.
        if (!activity.isDestroyed()) {
            game.pause().stop().destroy();
        }
        server.stop();
    }

    /**
     * Polls up to 500 times, about 10 ms apart (roughly 5 s), running the main looper each time so
     * that posted callbacks and worker results are delivered. It returns as soon as the condition
     * holds; otherwise, after one last run of the looper, it fails the test.
     */
    static void until(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(done.getAsBoolean());
    }

    /** LuaEvent.initAdSdk's call; returns once the last request of init (H5) has been answered. */
    static void init(AdServer server, Context context) throws InterruptedException {
        // Counting H5 requests before the call means a second init waits for its own H5 request,
        // not one left from an earlier init; the non-empty H5 value shows the answer was also
        // processed.
        int before = requests(server, "/ad", "h5");
        AdDataManagement.getInstance().init(context, "YOUR_AD_APP_ID", "YOUR_AD_APP_SECRET", "", "u1");
        until(() -> requests(server, "/ad", "h5") > before && !AdDataManagement.getInstance().getH5Value().isEmpty());
    }

    static int requests(AdServer server, String path, String type) {
        // Counts the recorded requests to path whose type parameter equals type; calling equals on
        // type makes requests with no type count as non-matching.
        return (int) server.requests(path).stream().filter(r -> type.equals(r.get("type"))).count();
    }

    /** Lua's initAdSdk; returns once the last request of init (H5) has been answered. */
    void init() throws InterruptedException {
        init("u1");
    }

    /**
     * Acts as Lua does: the userid goes into the initAdSdk dict first, then LuaEvent.initAdSdk
     * runs through Lua.call, so the Java side reads the dict as it would in the game.
     */
    void init(String userid) throws InterruptedException {
        int before = requests("/ad", "h5");
        ShadowAppActivity.setDict("initAdSdk", "userid", userid);
        Lua.call(LuaEvent::initAdSdk);
        until(() -> requests("/ad", "h5") > before && !ads.getH5Value().isEmpty());
    }

    int requests(String path, String type) {
        return requests(server, path, type);
    }

    static Dialog dialog() {
        // Robolectric's most recently created dialog, which is the one the last show call opened.
        return ShadowDialog.getLatestDialog();
    }

    static View find(Dialog dialog, String id) {
        // Ids are looked up by resource name at run time through ResourceUtil.
        return dialog.findViewById(ResourceUtil.getId(dialog.getContext(), id));
    }

    static boolean isFloatService(Intent i) {
        // Intents with no component are treated as not matching instead of being dereferenced.
        return i.getComponent() != null && i.getComponent().getClassName().equals(FloatWindowService.class.getName());
    }

    /** The service as Android runs it for the intents the SDK sent. */
    void runService() {
        // A single service instance serves all the intents, as Android keeps a started service
        // alive between starts. The instance is created on the first float-service intent, and
        // each intent then goes to onStartCommand. Intents for other services are taken from the
        // queue and dropped.
        ServiceController<FloatWindowService> service = null;
        for (Intent i; (i = shadowOf(activity).getNextStartedService()) != null; ) {
            if (!isFloatService(i)) {
                continue;
            }
            if (service == null) {
                service = Robolectric.buildService(FloatWindowService.class, i).create();
            }
            service.withIntent(i).startCommand(0, 1);
        }
    }

    List<View> windows() {
        // The views the SDK added through the window manager; the float windows are not part of
        // the activity's view tree.
        return ((ShadowWindowManagerImpl) Shadow.extract(activity.getSystemService(Context.WINDOW_SERVICE))).getViews();
    }

    @Test
    public void initAdSdkFetchesEveryListAndReportsTheInstallOnce() throws Exception {
        init();
        // Waits until the SDK clears its first-run flag, by which time the install report checked
        // below has been recorded.
        until(() -> !SharePerenceUtil.getBooleanValue(activity, "is_first"));
        assertEquals(AdDataManagement.NROMAL, ads.getAppState());
        assertEquals(3, ads.getAppWallLIst().size());
        assertEquals("Chess", ads.getmCacheAD().getName());
        assertEquals(2, ads.getAppBannerList().size());
        assertEquals("Puzzle", ads.getAppClassifyLIst().get(0).getName());
        assertEquals(3, ads.getAppPosterList().size());
        assertEquals("u1", server.requests("/report/install").get(0).get("userid"));
        Intent started;
        // Steps through the services started during init until it reaches the float-window
        // service, which init must start with type 2.
        do {
            started = shadowOf(activity).getNextStartedService();
        } while (!isFloatService(started));
        assertEquals(2, started.getIntExtra("type", 0));
        // A second init with another user; the install report must not be sent again, since the
        // first-run flag is now false.
        init("player-77");
        // Index 1 is the second init's request to "/", which must carry the new userid.
        assertEquals("player-77", server.requests("/").get(1).get("userid"));
        assertEquals(1, server.requests("/report/install").size());
    }

    void showLanveriaAD(int flag) {
        // A flag of 1 asks for the float icon and 0 removes it; runService then delivers the
        // intent the call sends to the service.
        ShadowAppActivity.setDict("showLanveriaAD", "LanveriaAD", flag);
        Lua.call(LuaEvent::showLanveriaAD);
        runService();
    }

    @Test
    public void showLanveriaAdShowsTheFloatIconAndRemovesIt() throws Exception {
        init();
        showLanveriaAD(1);
        assertTrue(windows().stream().anyMatch(v -> v instanceof FloatWindowSmallView));
        MyWindowManager.lastTouchFloatViewTime -= 11000; // left alone 11 s: the icon folds to the side
        // Advancing 11 s of fake time runs the service's timer; with the last touch time moved
        // back, the icon folds into the sidebar.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        // The service must count one tick for each simulated second.
        assertEquals(11, FloatWindowService.pastTime);
        assertTrue(windows().stream().anyMatch(v -> v instanceof FloatSidebarlView));
        // While folded into the sidebar, the small window does not count as showing, so the next
        // show call brings it back.
        assertFalse(MyWindowManager.isWindowShowing());
        showLanveriaAD(1);
        assertTrue(MyWindowManager.isWindowShowing());
        showLanveriaAD(0);
        assertFalse(MyWindowManager.isWindowShowing());
        // A flag of 0 removes both the icon and the sidebar from the window manager.
        assertFalse(windows().stream().anyMatch(v -> v instanceof FloatWindowSmallView || v instanceof FloatSidebarlView));
    }

    static void tap(View v) {
        // A down and an up at the same point, (5,5) in the view, 50 ms apart, which the view
        // treats as a tap rather than a drag.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
    }

    static boolean holds(View v, Class<?> type) {
        // Depth-first search that is true when v itself or any view below it is of the given type.
        boolean found = type.isInstance(v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            found |= holds(((ViewGroup) v).getChildAt(i), type);
        }
        return found;
    }

    @Test
    public void aTapOnTheFloatIconOpensTheWallItsFloatStateNames() throws Exception {
        init();
        // Gold data is fetched separately from init; the "inspired" wall needs it.
        ads.getH5GoldData(activity);
        until(() -> ads.getmGoldAdEntity() != null);
        AdWallManager.getInstance().showRecommendBar(activity);
        runService();
        View icon = windows().stream().filter(v -> v instanceof FloatWindowSmallView).findFirst().get();
        // Each row pairs a floatState value with the class that the shown dialog, or a view inside
        // it, must have.
        Object[][] walls = {{"squares", SudokuView.class}, {"commend", ClassifyView.class},
                {"hybrid", WebViewAdView.class}, {"special_poster", LanveriaPosterDialog.class},
                {"special_sector", LanveriaSectorDialog.class}, {"inspired", GoldWebViewAdView.class}};
        for (Object[] wall : walls) {
            // The float state is read when the icon is tapped, so changing it between taps selects
            // which wall opens.
            ads.getInitEntity().setFloatState((String) wall[0]);
            tap(icon);
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(wall[0] + " shows", dialog().isShowing());
            // Some walls are dialog subclasses and others are views placed inside a dialog, so
            // either check passes.
            assertTrue(wall[0] + " shows " + wall[1], ((Class<?>) wall[1]).isInstance(dialog())
                    || holds(dialog().getWindow().getDecorView(), (Class<?>) wall[1]));
            AdWallManager.getInstance().cancelSudokuDialog();
        }
    }

    @Test
    public void aClickOnAnAdDownloadsInstallsStartsOrOpensIt() throws Exception {
        init();
        // The callback passed in does nothing.
        new InterstitialAdManager().showInterstitialAdDialog(activity, () -> { });
        View image = find(dialog(), "image_interstitial_ad");
        image.performClick(); // report mode imei: DownloadManager, and a click report
        DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(manager).getRequestCount());
        until(() -> requests("/report/event", "click") == 1);
        // The download id the SDK stored when it queued the request.
        long id = DownloadCompleteBroadcastReceiver.downLoadHashMap.keySet().iterator().next();
        // Marking the download as running gives the progress observer sizes to report.
        shadowOf(shadowOf(manager).getRequest(id)).setStatus(DownloadManager.STATUS_RUNNING);
        List<Intent> progress = new ArrayList<>();
        activity.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                progress.add(intent);
            }
        }, new IntentFilter("com.report.download"));
        // Fires the content observer the SDK registered on its download URI, as the download
        // manager would on progress.
        activity.getContentResolver().notifyChange(AdDataManagement.CONTENT_URI, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(id, progress.get(0).getLongExtra("downId", 0));
        assertTrue(progress.get(0).hasExtra("filedownlingsize")); // Robolectric's cursor gives sizes by getLong only
        // The path where the SDK expects this ad's APK; it is created empty so the completion step
        // finds a file.
        File apk = new File(Environment.getExternalStorageDirectory(), "Download_Ad/Chess.apk");
        apk.getParentFile().mkdirs();
        apk.createNewFile();
        // On completion, the receiver must start the installer for that file and drop the id from
        // downLoadHashMap.
        activity.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        shadowOf(Looper.getMainLooper()).idle();
        // The installer is started through the application, so it is read from the application's
        // shadow.
        assertEquals(apk.getPath(), shadowOf(activity.getApplication()).getNextStartedActivity().getData().getPath());
        assertTrue(DownloadCompleteBroadcastReceiver.downLoadHashMap.isEmpty());
        image.performClick(); // downloaded: install
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(apk.getPath(), install.getData().getPath());
        // Registers the package and a launcher activity, so the SDK sees the app as installed and
        // can start it.
        PackageInfo chess = new PackageInfo();
        chess.packageName = "com.example.chess";
        shadowOf(activity.getPackageManager()).installPackage(chess);
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new android.content.pm.ActivityInfo();
        launcher.activityInfo.packageName = chess.packageName;
        launcher.activityInfo.name = "Main";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(chess.packageName), launcher);
        image.performClick(); // installed: start it
        assertEquals(chess.packageName, shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());

        AdWallManager.getInstance().showSudokuDialog(activity, true, false);
        AdapterView<?> grid = (AdapterView<?>) find(dialog(), "gv_lanveria_ad_app");
        // Icons first show a placeholder; the wait holds until the icon loaded from the server
        // replaces it.
        int placeholder = ResourceUtil.getDrawableId(activity, "lanveria_ad_icon_defaut");
        ImageView icon = grid.getAdapter().getView(0, null, grid).findViewById(ResourceUtil.getId(activity, "iv_icon"));
        until(() -> shadowOf(icon.getDrawable()).getCreatedFromResId() != placeholder);
        assertEquals(48, ((BitmapDrawable) icon.getDrawable()).getBitmap().getWidth());
        grid.performItemClick(null, 2, 2); // Garden, report mode url: the click URL in the browser
        Intent browse = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browse.getAction());
        assertTrue(browse.getDataString().startsWith(server.url() + "/report/click?"));
        // The click data in the URL must name adgroup 103.
        assertTrue(browse.getData().getQueryParameter("data").contains("\"adgroup_id\":103"));
    }

    @Test
    public void theGridShowsOnTheScreenThatAsksForIt() throws Exception {
        init();
        // The grid is shown and closed on the game first, then shown on another activity; the
        // manager must build the new dialog on that activity instead of reusing the first one's.
        AdWallManager.getInstance().showSudokuDialog(activity, true, false);
        AdWallManager.getInstance().cancelSudokuDialog();
        Activity next = Robolectric.buildActivity(Activity.class).setup().get();
        AdWallManager.getInstance().showSudokuDialog(next, true, false);
        assertTrue(dialog().isShowing());
        // The dialog's context wraps the activity, so its base context is the one compared.
        assertSame(next, ((ContextWrapper) dialog().getContext()).getBaseContext());
    }

    static long downloadReceivers() {
        // Receivers registered on the application for the download-progress action; used to check
        // that dialogs unregister theirs.
        return shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .filter(r -> r.getIntentFilter().hasAction("com.report.download")).count();
    }

    @Test
    public void theSectorMenuTakesAdsBeforeItShowsAndHoldsStillAndTheSpecialWallsLetGoOfTheirReceivers() throws Exception {
        init();
        // The count after init, which must be the same again once both dialogs are gone.
        long receivers = downloadReceivers();
        List<AdEntity> seven = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            // Seven items taken in turn from the three posters: 0, 1, 2, 0, 1, 2, 0.
            seven.add(ads.getAppPosterList().get(i % 3));
        }
        LanveriaSectorDialog sector = new LanveriaSectorDialog(activity, ResourceUtil.getStyleId(activity, "boyaaaAdDialog"));
        sector.setAdapter(seven); // before it shows
        sector.show();
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup menu = (ViewGroup) find(sector, "lanveria_ad_menulayout");
        assertEquals(7, menu.getChildCount());
        // Where the fourth item sits after the first layout.
        int left = menu.getChildAt(3).getLeft();
        int top = menu.getChildAt(3).getTop();
        int size = View.MeasureSpec.makeMeasureSpec(menu.getMeasuredWidth(), View.MeasureSpec.EXACTLY);
        for (int i = 0; i < 5; i++) { // seven items: each layout goes round 360 degrees, no more, no less
            menu.forceLayout();
            menu.measure(size, size);
            menu.layout(menu.getLeft(), menu.getTop(), menu.getRight(), menu.getBottom());
        }
        // The fourth item is in the same place after five more layouts, so the menu does not drift
        // between layouts.
        assertEquals(left, menu.getChildAt(3).getLeft());
        assertEquals(top, menu.getChildAt(3).getTop());
        // An empty list must be accepted after the dialog has been shown.
        sector.setAdapter(new ArrayList<>());
        shadowOf(Looper.getMainLooper()).idle(); // lays out no items
        sector.dismiss();
        AdWallManager.getInstance().showPosterDialog(activity, true, false);
        dialog().dismiss();
        assertEquals(receivers, downloadReceivers());
    }

    @Test
    public void theWebWallsGiveThePageFileNamesAsTheyAreAndTakeWholeLinks() throws Exception {
        init();
        ads.getH5GoldData(activity);
        until(() -> ads.getmGoldAdEntity() != null);
        // A name with an apostrophe, in the folder whose APK names the walls pass to the page.
        File apk = new File(Environment.getExternalStoragePublicDirectory("/Download_Ad"), "Tom's.apk");
        apk.getParentFile().mkdirs();
        apk.createNewFile();
        DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        String link = server.url() + "/img/darts.apk?from=h5&v=2";
        String[][] walls = {{"lanveria_ad_wb", "0", "601"}, {"lanveria_ad_goldwb", "1", "602"}}; // view, click type, ad
        for (String[] wall : walls) {
            if (wall[1].equals("0")) {
                AdWallManager.getInstance().showH5Dialog(activity, true, false);
            } else {
                AdWallManager.getInstance().showGoldH5Dialog(activity, true, false);
            }
            WebView web = (WebView) find(dialog(), wall[0]);
            until(() -> shadowOf(web).getLastLoadedUrl() != null);
            shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
            assertTrue(shadowOf(web).getLastLoadedUrl().contains(",\"[\\\"Tom's\\\"]\"")); // the list as a script string
            // Plays the page navigating to the getdata pseudo-URL. link_url is percent-encoded and
            // has a query string of its own, and the SDK must pass it whole to the download
            // request.
            shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://getdata?adgroup_id=" + wall[2]
                    + "&name=Darts&report_mode=imei&type=" + wall[1] + "&link_url=" + URLEncoder.encode(link, "UTF-8"));
            // Both walls add to the same map, so the download is found by its adgroup id.
            long id = DownloadCompleteBroadcastReceiver.downLoadHashMap.entrySet().stream()
                    .filter(e -> e.getValue().getAdgroup_id() == Integer.parseInt(wall[2])).findFirst().get().getKey();
            assertEquals(link, shadowOf(shadowOf(manager).getRequest(id)).getUri().toString());
            AdWallManager.getInstance().cancelSudokuDialog();
        }
    }

    @Test
    public void exitWithAdShowsTheInterstitialThenEndsTheGameOrEndsAtOnceWithoutAnAd() throws Exception {
        init();
        // The cached ad at the time of the exit call.
        AdEntity shownAd = ads.getmCacheAD();
        Lua.call(LuaEvent::ExtiAppWithAd);
        Dialog shown = dialog();
        assertTrue(shown.isShowing());
        // Waits for the report whose data contains "201"; the process must still be alive at that
        // point.
        until(() -> server.requests("/report/event").stream().anyMatch(r -> r.get("data").contains("201")));
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        // Closing the interstitial must finish the activity and kill the process.
        find(shown, "btn_interstitial_single_close").performClick();
        assertFalse(shown.isShowing());
        assertTrue(activity.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));

        // Clears the recorded kill, so the second case checks a kill of its own.
        ShadowProcess.clearKilledProcesses();
        until(() -> ads.getmCacheAD() != shownAd); // the refresh after the show
        // With no cached ad and a normal state there is nothing to show, so the exit must kill the
        // process at once.
        ads.setmCacheAD(null);
        ads.setAppState(AdDataManagement.NROMAL);
        Lua.call(LuaEvent::ExtiAppWithAd);
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void bannerDialogShowsTheBannersAndReportsThem() throws Exception {
        init();
        // With the banners from init loaded, the call must return 1.
        assertEquals(1, new BannerAdManager().showBannerAdDialog(activity, () -> { }));
        AdapterView<?> gallery = (AdapterView<?>) find(dialog(), "bsg_poster");
        // The gallery holds the two banners init fetched.
        assertEquals(2, gallery.getAdapter().getCount());
        until(() -> server.requests("/report/event").stream().anyMatch(r -> r.get("data").contains("501")));
        // Showing the banners must also lead to exactly one type "5" request to /ad.
        until(() -> requests("/ad", "5") == 1);
    }

    @Test
    public void failedReportsAreKeptAndSentAfterTheNextInit() throws Exception {
        init();
        // With the server down, the grid's reports fail and must be stored locally instead.
        server.stop();
        AdWallManager.getInstance().showSudokuDialog(activity, true, false);
        // The grid stores three exposure reports.
        until(() -> DaoFactory.getLocalEventDao().getAllLocalReportEntityList("exposure").size() == 3);
        LocalReportEntity kept = DaoFactory.getLocalEventDao().getAllLocalReportEntityList().get(0);
        assertEquals("101", kept.getAdgroup_id());
        // The stored event time comes from FloatWindowService.firstServerTime.
        assertEquals(FloatWindowService.firstServerTime, kept.getEvent_time());

        // A new server and a new init; the init must send the stored reports to /report/local and
        // then delete them.
        server = AdServer.start();
        init();
        until(() -> DaoFactory.getLocalEventDao().getAllLocalReportEntityList().isEmpty());
        Map<String, String> sent = server.requests("/report/local").get(0);
        assertEquals("exposure", sent.get("type"));
        assertTrue(sent.get("data").contains("\"adgroup_id\":\"101\""));
    }

    @Test
    public void clearAllOnDestroyRemovesTheIconAndStopsTheService() throws Exception {
        init();
        showLanveriaAD(1);
        new InterstitialAdManager().showInterstitialAdDialog(activity, () -> { });
        find(dialog(), "image_interstitial_ad").performClick(); // a download starts
        // Destroying the game runs the SDK's clean-up.
        game.pause().stop().destroy();
        assertFalse(MyWindowManager.isWindowShowing());
        // The float-window service must be stopped.
        assertEquals(FloatWindowService.class.getName(), shadowOf(activity).getNextStoppedService().getComponent().getClassName());
        // The download started by the click must no longer be tracked.
        assertTrue(DownloadCompleteBroadcastReceiver.downLoadHashMap.isEmpty());
        // The download content observer must be unregistered.
        assertTrue(shadowOf(activity.getContentResolver()).getContentObservers(AdDataManagement.CONTENT_URI).isEmpty());
    }
}
