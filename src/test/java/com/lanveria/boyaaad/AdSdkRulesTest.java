/*
 * Checks the ad SDK's rules against a local AdServer that serves the stub files under
 * stubs/robolectric/adserver. The rules cover init failing on any bad status or missing field,
 * request signing, ServerApi replies, density-dependent image requests, the order and pruning of
 * stored reports, and broken GIFs. setUp starts a fresh server for each test, and a test may swap
 * it through serverWith. tearDown clears the shared AdDataManagement singleton and stops whichever
 * server is current. Waiting goes through AdSdkJobsTest.init and AdSdkJobsTest.until, shared with
 * the other ad test.
 */
package com.lanveria.boyaaad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.lanveria.boyaaad.admanager.AdDataManagement;
import com.lanveria.boyaaad.dao.DaoFactory;
import com.lanveria.boyaaad.dao.LocalReportEntity;
import com.lanveria.boyaaad.httpUtil.HttpResult;
import com.lanveria.boyaaad.httpUtil.ServerApi;
import com.lanveria.boyaaad.image.GifLoadTask;
import com.lanveria.boyaaad.network.request.RequestConfig;
import com.lanveria.boyaaad.util.CacheSdcard;
import com.lanveria.boyaaad.util.ResourceUtil;
import com.lanveria.boyaaad.widget.LanveriaGifImageView;
import com.lanveria.testing.AdServer;
import com.lanveria.testing.AppTestRunner;
import com.lanveria.util.Md5;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** The rules the ad SDK's jobs rest on. */
@RunWith(AppTestRunner.class)
public class AdSdkRulesTest {
    /**
     * Gives each test fresh directories for edited server stubs and GIF files, removed after the
     * test.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Reassigned by serverWith, so tearDown and the assertions always see the server actually in
     * use.
     */
    AdServer server;
    /**
     * The singleton outlives each test, which is why tearDown must call clearAll.
     */
    final AdDataManagement ads = AdDataManagement.getInstance();
    Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = AdServer.start();
    }

    @After
    public void tearDown() {
        // Without this, ad lists and states would carry into the next test through the singleton.
        ads.clearAll(app);
        server.stop();
    }

    /** A server on the shipped files with one of them replaced. */
    AdServer serverWith(String name, String json) throws Exception {
        // The running server is stopped first because the new one replaces it in the field.
        server.stop();
        File dir = tmp.newFolder();
        // Copies every shipped stub so that only the named file differs; the relative path is
        // resolved against the working directory.
        for (File f : new File("stubs/robolectric/adserver").listFiles()) {
            Files.copy(f.toPath(), new File(dir, f.getName()).toPath());
        }
        // Overwrites the copy of the same name with the edited text.
        Files.writeString(new File(dir, name).toPath(), json);
        return server = AdServer.start(dir);
    }

    @Test
    public void initFailsOnAnyStatusCheckAndFetchesNothing() throws Exception {
        String init = Files.readString(new File("stubs/robolectric/adserver/init.json").toPath());
        // Each pair edits init.json by literal replacement: status 1 to 0, ad_status 1 to 2,
        // emptying the list of types "1","2","4","5", and removing the {base}/ad address. The
        // search strings must match the stub text exactly or the file is left unchanged.
        for (String[] change : new String[][] {{"\"status\": 1", "\"status\": 0"}, {"\"ad_status\": 1", "\"ad_status\": 2"},
                {"\"1\",\n  \"2\",\n  \"4\",\n  \"5\"", ""}, {"{base}/ad", ""}}) {
            serverWith("init.json", init.replace(change[0], change[1]));
            // Resetting to NROMAL before each init makes the wait for ERROR see this round's
            // result, not the previous one's.
            ads.setAppState(AdDataManagement.NROMAL);
            ads.init(app, "YOUR_AD_APP_ID", "YOUR_AD_APP_SECRET", "", "u1");
            AdSdkJobsTest.until(() -> ads.getAppState() == AdDataManagement.ERROR);
            // change[0] as the message tells which edit broke the assertion.
            assertEquals(change[0], AdDataManagement.INIT_FAILE, ads.getAppWallState());
            assertEquals(AdDataManagement.INIT_FAILE, ads.getAppInterstitialState());
            assertEquals(AdDataManagement.INIT_FAILE, ads.getAppBannerState());
            // A failed init must never go on to request the ad list.
            assertTrue(server.requests("/ad").isEmpty());
        }
        server.stop(); // no server: init fails
        ads.setAppState(AdDataManagement.NROMAL);
        ads.init(app, "YOUR_AD_APP_ID", "YOUR_AD_APP_SECRET", "", "u1");
        AdSdkJobsTest.until(() -> ads.getAppState() == AdDataManagement.ERROR);
        // A connection failure also leaves getAdInitSuccess at 0.
        assertEquals(0, ads.getAdInitSuccess());
    }

    @Test
    public void requestsAreSignedWithTheSecret() throws Exception {
        AdSdkJobsTest.init(server, app);
        Map<String, String> init = server.requests("/").get(0);
        assertEquals("YOUR_AD_APP_ID", init.get("appkey"));
        // The init sign is the MD5 of app id + lt + secret; with lt "123" the hashed text is
        // "YOUR_AD_APP_ID123YOUR_AD_APP_SECRET".
        assertEquals(Md5.hash("YOUR_AD_APP_ID" + init.get("lt") + "YOUR_AD_APP_SECRET"), init.get("sign"));
        Map<String, String> list = server.requests("/ad").get(0);
        // The /ad request also signs its type, placed between the app id and lt.
        assertEquals(Md5.hash("YOUR_AD_APP_ID" + list.get("type") + list.get("lt") + "YOUR_AD_APP_SECRET"), list.get("sign"));
    }

    @Test
    public void serverApiCallsReturnTheServersReply() throws Exception {
        HttpResult switchInfo = ServerApi.getAdSwitchInfo("key", "secret", app);
        // Only the status and the presence of the ad_status key are checked, not its value.
        assertEquals(200, switchInfo.status);
        assertTrue(new String(switchInfo.result).contains("\"ad_status\""));
        // These statics are pointed at the test server here and emptied in finally, so a failed
        // assertion cannot leave them set for later tests.
        RequestConfig.SERVER_BASE = server.url();
        Config.SERVER_AD = "/ad";
        try {
            HttpResult table = ServerApi.getTableAdInfo("key", "secret", "1", app);
            assertEquals(200, table.status);
            assertTrue(new String(table.result).contains("\"Tiles\""));
        } finally {
            RequestConfig.SERVER_BASE = "";
            Config.SERVER_AD = "";
        }
    }

    @Test
    public void theInterstitialImageFollowsTheDensityTier() throws Exception {
        // Each pair is a density qualifier and the d parameter expected on the image request: ldpi
        // asks for h, mdpi for l, hdpi for m.
        String[][] tiers = {{"ldpi", "h"}, {"mdpi", "l"}, {"hdpi", "m"}};
        List<String> asked = new ArrayList<>();
        for (String[] tier : tiers) {
            RuntimeEnvironment.setQualifiers(tier[0]);
            // Cached images are deleted so that each round downloads again and makes a new
            // request.
            for (File cached : new File(CacheSdcard.IMAGE_PATH).listFiles()) {
                cached.delete();
            }
            AdSdkJobsTest.init(server, app);
            // Waits until one more request with a d parameter has arrived than tiers already
            // recorded, so each round's request is counted once.
            AdSdkJobsTest.until(() -> server.requests("/img/icon.png").stream().filter(r -> r.containsKey("d")).count() > asked.size());
            asked.add(tier[1]);
        }
        // Requests arrive in round order, so taking asked from its head pairs each request with
        // its tier.
        server.requests("/img/icon.png").stream().filter(r -> r.containsKey("d")).forEach(r -> assertEquals(asked.remove(0), r.get("d")));
    }

    @Test
    public void storedReportsAreSentExposuresFirstAndClicksOnlyAfterThem() throws Exception {
        AdSdkJobsTest.init(server, app);
        // A one-element copy of the wall list is the payload of every report saved below.
        List<com.lanveria.boyaaad.Entity.AdEntity> one = new ArrayList<>(ads.getAppWallLIst().subList(0, 1));
        ads.saveReportData(one, "click", 1000L);
        // With only a click stored, init uploads nothing: clicks wait until exposures have been
        // sent.
        AdSdkJobsTest.init(server, app);
        assertTrue(server.requests("/report/local").isEmpty());
        assertEquals(1, DaoFactory.getLocalEventDao().getAllLocalReportEntityList("click").size());

        ads.saveReportData(one, "exposure", 2000L);
        // The 3000 exposure is stored while the upload is being answered, so it must survive the
        // deletion of what was sent.
        server.whileAnswering("/report/local", () -> ads.saveReportData(one, "exposure", 3000L)); // saved meanwhile: kept
        AdSdkJobsTest.init(server, app);
        // Two uploads are expected, the 2000 exposure and then the 1000 click, after which no
        // click is left stored.
        AdSdkJobsTest.until(() -> server.requests("/report/local").size() == 2
                && DaoFactory.getLocalEventDao().getAllLocalReportEntityList("click").isEmpty());
        List<Map<String, String>> sent = server.requests("/report/local");
        assertEquals("exposure", sent.get(0).get("type"));
        assertTrue(sent.get(0).get("data").contains("\"event_time\":2000"));
        assertEquals("click", sent.get(1).get("type"));
        assertTrue(sent.get(1).get("data").contains("\"event_time\":1000"));
        // Only the exposure saved during the upload remains.
        List<LocalReportEntity> left = DaoFactory.getLocalEventDao().getAllLocalReportEntityList();
        assertEquals(1, left.size());
        assertEquals(3000L, left.get(0).getEvent_time());

        DaoFactory.getLocalEventDao().saveLocalReportEntityList(null); // a failed save ends its transaction
        assertFalse(ads.getDBHelper().getWritableDatabase().inTransaction());
    }

    @Test
    public void aGifCutOffOrUndecodableLeavesNoFileAndTheDefaultImage() throws Exception {
        // Yields ten 'G' bytes and then fails like a dropped connection, so the write stops part
        // way.
        InputStream cut = new InputStream() {
            int read;

            @Override
            public int read() throws IOException {
                if (read++ < 10) {
                    return 'G';
                }
                throw new IOException("connection reset");
            }
        };
        File dir = tmp.newFolder();
        // The write works with all four constructor arguments null, returns null on the failed
        // read and must leave no partial file.
        assertNull(new GifLoadTask(null, null, null, null).write2SDFromInput(dir.getPath() + "/", "icon", cut));
        assertFalse(new File(dir, "icon").exists());

        File notGif = tmp.newFile();
        // HTML in place of GIF data cannot be decoded.
        Files.writeString(notGif.toPath(), "<html></html>");
        LanveriaGifImageView view = new LanveriaGifImageView(app);
        int normal = ResourceUtil.getDrawableId(app, "ad_float_normal");
        view.setMoveData(notGif.getPath(), normal);
        // The view falls back to the given resource id, read from the shadow's record of where the
        // drawable came from.
        assertEquals(normal, shadowOf(view.getDrawable()).getCreatedFromResId());
    }
}
