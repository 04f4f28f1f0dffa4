/*
 * Exercises GodSDK through its facades for account, IAP, share, invite, push, ads, analytics and
 * activity centre, hosted by HostActivity. Before and after each test, reset nulls the static
 * singletons by reflection so the next getInstance starts afresh. init loads either the app's own
 * config or a given one packed into a temporary apk's assets. Callbacks reach dynamic proxy
 * listeners that log "method main/sub args" into log and keep each CallbackStatus. idle drains the
 * main looper, where the callbacks arrive. TestPlugin.calls records what the test plugin was asked
 * to do.
 */
package com.lanveria.godsdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.FacebookSdk;
import com.lanveria.godsdk.callback.ActivityCenterListener;
import com.lanveria.godsdk.callback.AdsListener;
import com.lanveria.godsdk.callback.CallbackStatus;
import com.lanveria.godsdk.callback.IAPListener;
import com.lanveria.godsdk.callback.InviteListener;
import com.lanveria.godsdk.callback.PushListener;
import com.lanveria.godsdk.callback.SDKListener;
import com.lanveria.godsdk.callback.ShareListener;
import com.lanveria.godsdk.callback.SpecialMethodListener;
import com.lanveria.testing.AppTestRunner;
import com.lanveria.util.Md5;
import com.sun.net.httpserver.HttpServer;
import com.twm.pt.gamecashflow.TWMGameCash;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/**
 * GodSDK's jobs through its own API, hosted by an activity that relays its results to the plug-ins as Game does.
 */
@RunWith(AppTestRunner.class)
public class GodSDKTest {
    /** The app's own plug-ins, then TestPlugin for the types that no plug-in of the app serves. */
    private static final String TEST_CONFIG = "<GodSDKPlugins>"
            + "<Plugin className='com.lanveria.godsdk.core.Facebook' pluginType='193'><Params/></Plugin>"
            + "<Plugin className='com.lanveria.godsdk.core.TWMobileSDK' pluginType='2'><Params><DEBUG>false</DEBUG></Params></Plugin>"
            + "<Plugin className='com.lanveria.godsdk.core.TestPlugin' pluginType='62'><Params><KEY>v</KEY></Params></Plugin>"
            + "</GodSDKPlugins>";
    /**
     * The profile given to the fake Facebook sign-in; the special-method test expects its name
     * inside the loginInfo extra.
     */
    private static final String PROFILE = "{\"name\":\"Ann\",\"gender\":\"female\",\"picture\":{\"data\":{\"url\":\"http://pic\"}}}";

    /**
     * Holds one line per callback in arrival order, and tests compare the whole list, so both
     * order and count matter.
     */
    private final List<String> log = new ArrayList<String>();
    /**
     * Keeps the CallbackStatus objects themselves so that a test can read their extras.
     */
    private final List<CallbackStatus> statuses = new ArrayList<CallbackStatus>();
    private HostActivity activity;

    /** Relays its activity results to the plug-ins, as Game does through GodSDKHelper; may read another config. */
    public static class HostActivity extends Activity {
        /**
         * When null, getAssets falls back to the platform's assets; init(config) replaces it with
         * an AssetManager over a temporary apk.
         */
        AssetManager assets;

        @Override
        public AssetManager getAssets() {
            return assets != null ? assets : super.getAssets();
        }

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            ActivityAgent.onActivityResult(this, requestCode, resultCode, data);
        }
    }

    /** GodSDK and its facades keep what the first init found, for good: each test starts afresh. */
    public static void reset() throws ReflectiveOperationException {
        // Each listed class keeps its singleton in a static field named "instance". Nulling it
        // makes the next getInstance build a new one, and a renamed field makes this throw
        // NoSuchFieldException.
        for (Class<?> c : Arrays.asList(GodSDK.class, GodSDKAccount.class, GodSDKIAP.class, GodSDKShare.class,
                GodSDKInvite.class, GodSDKPush.class, GodSDKAds.class, GodSDKAnalytics.class, GodSDKActivityCenter.class)) {
            Field instance = c.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        // ActivityAgent's static mCallbacks set would otherwise keep the activity-result listeners
        // of the previous test's plugins.
        Field listeners = ActivityAgent.class.getDeclaredField("mCallbacks");
        listeners.setAccessible(true);
        ((Set<?>) listeners.get(null)).clear();
        // Clears the fake sign-in, access token and game cash, so no login or payment state
        // carries over between tests.
        FacebookSdk.setSignInUser(null, null);
        AccessToken.setCurrentAccessToken(null);
        TWMGameCash.setGameCash(null);
    }

    @Before
    public void setUp() throws Exception {
        // reset runs before the activity is built, and TestPlugin.calls is static, so it is
        // cleared by hand as well.
        reset();
        TestPlugin.calls.clear();
        activity = Robolectric.buildActivity(HostActivity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        reset();
    }

    /** A listener of any GodSDK type that logs "method main/sub args..." for each callback. */
    private <T> T listener(Class<T> type) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
            // Calls whose first argument is not a CallbackStatus, such as hashCode, equals and
            // toString, get harmless answers. This lets the proxy be stored and printed without
            // being logged.
            if (args == null || !(args[0] instanceof CallbackStatus)) {
                return method.getName().equals("hashCode") ? 0 : method.getName().equals("equals") ? false : "listener";
            }
            CallbackStatus status = (CallbackStatus) args[0];
            statuses.add(status);
            // For example, onPayFailed with status 20101/20101 and the extra argument "754" is
            // logged as "onPayFailed 20101/20101 754".
            StringBuilder line = new StringBuilder(method.getName()).append(' ').append(status.getMainStatus())
                    .append('/').append(status.getSubStatus());
            for (int i = 1; i < args.length; i++) {
                line.append(' ').append(args[i]);
            }
            log.add(line.toString());
            return null;
        }));
    }

    private static <T> T silent(Class<T> type) {
        // Every call returns null and nothing is logged, so callbacks sent to this listener leave
        // no trace in log.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> null));
    }

    private static void idle() {
        // Runs every task queued on the main looper, which is where GodSDK's posted callbacks are
        // delivered.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Inits GodSDK from the app's GodSDKPlugins.xml, or from the given one. */
    private boolean init(String config) throws Exception {
        if (config != null) {
            // The config is written as assets/GODSDK_CONFIG_FILENAME inside a zip with an .apk
            // name. addAssetPath, reached by reflection, then mounts it, so HostActivity.getAssets
            // serves this config instead of the app's.
            File apk = File.createTempFile("plugins", ".apk");
            apk.deleteOnExit();
            try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
                zip.putNextEntry(new ZipEntry("assets/" + GodSDK.GODSDK_CONFIG_FILENAME));
                zip.write(config.getBytes("UTF-8"));
            }
            activity.assets = AssetManager.class.getConstructor().newInstance();
            AssetManager.class.getMethod("addAssetPath", String.class).invoke(activity.assets, apk.getPath());
        }
        // The SDK listener is set before initSDK so that an init failure is logged. The idle
        // afterwards delivers any posted callback before the result returns.
        GodSDK.getInstance().setSDKListener(listener(SDKListener.class));
        boolean result = GodSDK.getInstance().initSDK(activity, null);
        idle();
        return result;
    }

    private void signIn(String config) throws Exception {
        init(config);
        // An expiry of Long.MAX_VALUE keeps the token from ever expiring during the test.
        FacebookSdk.setSignInUser(new AccessToken("token-1", "1001", Long.MAX_VALUE), PROFILE);
        GodSDKAccount.getInstance().requestLogin(activity, "facebook");
        idle();
    }

    @Test
    public void bootLoadsAndInitsThePluginsOfTheAppsConfig() throws Exception {
        // With the app's config, init succeeds and the empty log shows that a successful boot
        // sends nothing to the SDK listener.
        assertTrue(init(null));
        assertTrue(GodSDK.getInstance().getPluginObjectByClassName(Facebook.class.getName()) instanceof Facebook);
        assertEquals(Collections.singleton("facebook"), GodSDKAccount.getInstance().getSupportLoginTags());
        assertEquals(Collections.singleton("facebook"), GodSDKShare.getInstance().getSupportingShareChannels());
        assertEquals(Collections.singleton("facebook"), GodSDKInvite.getInstance().getSupportingInviteChannels());
        assertEquals(Collections.singleton("754"), GodSDKIAP.getInstance().getSupportingPmodes());
        assertTrue(TWMGameCash.getGameCash() != null);
        assertFalse(GodSDK.getInstance().isQuitRequired());
        assertEquals(Collections.emptyList(), log);
    }

    @Test
    public void aWrongVersionInTheManifestLoadsNoPlugin() throws Exception {
        Bundle metaData = shadowOf(activity.getPackageManager())
                .getInternalMutablePackageInfo(activity.getPackageName()).applicationInfo.metaData;
        metaData.putString(GodSDK.LANVERIA_GODSDK_VERSION_NAME, "0.0.0.1beta");
        try {
            assertFalse(init(null));
        } finally {
            metaData.putString(GodSDK.LANVERIA_GODSDK_VERSION_NAME, "0.0.0.2beta");
        }
        assertNull(GodSDK.getInstance().getPluginObjectByClassName(Facebook.class.getName()));
        GodSDKInvite.getInstance().setInviteListener(listener(InviteListener.class));
        GodSDKInvite.getInstance().invite(activity, "{\"desc\":\"join\"}", "facebook");
        idle();
        // The failed init is reported as onInitFailed. The invite, with no plugin loaded, then
        // answers onError with its channel.
        assertEquals(Arrays.asList("onInitFailed 100/101", "onError 80200/-4 facebook"), log);
    }

    @Test
    public void eachInviteOrShareAnswersTheListenerSetWhenItIsMade() throws Exception {
        init(null);
        String invite = "{\"desc\":\"join\"}", share = "{\"shareType\":0,\"contentUrl\":\"http://x\"}";
        // The first pass uses silent listeners and the second logging ones, with an idle after
        // each pass. The two expected lines, one cancel per request, must therefore come from the
        // second pass alone.
        for (boolean logged : new boolean[] {false, true}) {
            GodSDKInvite.getInstance().setInviteListener(logged ? listener(InviteListener.class) : silent(InviteListener.class));
            GodSDKShare.getInstance().setShareListener(logged ? listener(ShareListener.class) : silent(ShareListener.class));
            GodSDKInvite.getInstance().invite(activity, invite, "facebook");
            GodSDKShare.getInstance().share(activity, share, "facebook");
            idle();
        }
        assertEquals(Arrays.asList("onCancel 80100/80100 facebook", "onCancel 70100/70100 facebook 9"), log);
    }

    @Test
    public void payDirectlyCreatesASignedOrderThenPaysWithTheServersPmode() throws Exception {
        init(null);
        final List<String> queries = new ArrayList<String>();
        // Port 0 lets the JDK HttpServer pick a free port. Its handler records the raw query and
        // answers an order whose PMODE is 754.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/order", exchange -> {
            queries.add(exchange.getRequestURI().getRawQuery());
            byte[] body = "{\"RET\":\"0\",\"MSG\":\"ok\",\"ORDER\":\"O-7\",\"PAMOUNT\":\"30\",\"EXT\":\"e\",\"PMODE\":\"754\"}"
                    .getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            GodSDKIAP.getInstance().setIAPListener(listener(IAPListener.class));
            JSONObject clientData = new JSONObject().put("phone", "1").put("ip", "10.0.0.2").put("imsi", "2")
                    .put("iccid", "3").put("imei", "4").put("macid", "5").put("network", "wifi");
            // The request asks for pmode 12, but the expected failure carries 754, the pmode from
            // the server's reply.
            GodSDKIAP.getInstance().requestPayDirectly(activity, new JSONObject().put("pmode", "12")
                    .put("url", "http://127.0.0.1:" + server.getAddress().getPort() + "/order").put("appid", "a1")
                    .put("pamount", "30").put("contentId", "c1").put("client_data", clientData.toString()).toString());
            // The order reply arrives asynchronously, so the loop polls for up to 500 × 10 ms = 5
            // s, idling each time to deliver a posted callback.
            for (int i = 0; i < 500 && log.isEmpty(); i++) {
                Thread.sleep(10);
                idle();
            }
        } finally {
            server.stop(0);
        }
        assertEquals(Arrays.asList("onPayFailed 20101/20101 754"), log);
        List<String> signed = new ArrayList<String>();
        String sign = null;
        // Rebuilds the signed parameters from the recorded query: every pair except sign,
        // URL-decoded and kept in query order. Md5.getSignature over them must then reproduce the
        // sent sign.
        for (String pair : queries.get(0).split("&")) {
            String[] kv = pair.split("=", 2);
            String value = URLDecoder.decode(kv[1], "UTF-8");
            if (kv[0].equals("sign")) {
                sign = value;
            } else {
                signed.add(kv[0] + "=" + value);
            }
        }
        assertTrue(signed.contains("appid=a1"));
        assertTrue(signed.contains("pmode=12"));
        assertEquals(Md5.getSignature(signed, ""), sign);
    }

    @Test
    public void specialMethodsAreFoundByReflectionOrFail() throws Exception {
        signIn(null);
        SpecialMethodListener listener = listener(SpecialMethodListener.class);
        // An existing plugin method answers onCallSuccess with a loginInfo extra. An unknown one
        // returns null at once and answers onCallFailed with sub-status -2.
        GodSDKAccount.getInstance().callSpecialMethod("facebook", "getLoginExtraInfos", null, listener);
        assertNull(GodSDKAccount.getInstance().callSpecialMethod("facebook", "noSuchMethod", null, listener));
        idle();
        assertEquals(Arrays.asList("onCallSuccess 30000/30000 null", "onCallFailed 30100/-2 null"), log);
        assertTrue(((String) statuses.get(0).getExtras().get("loginInfo")).contains("Ann"));
    }

    @Test
    public void channelSymbolIsTheFirstValueOfTheApksComment() throws Exception {
        File apk = File.createTempFile("app", ".apk");
        apk.deleteOnExit();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            // The zip comment is "channel=tw_google,version=2", and getChannelSymbol is expected
            // to return the value of its first pair, "tw_google", once sourceDir points at this
            // file.
            zip.setComment("channel=tw_google,version=2");
            zip.putNextEntry(new ZipEntry("classes.dex"));
        }
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                .applicationInfo.sourceDir = apk.getPath();
        assertEquals("tw_google", GodSDK.getChannelSymbol(activity));
    }

    @Test
    public void quitEndsOnceEveryPluginThatNeedsItHasQuit() throws Exception {
        init(TEST_CONFIG);
        // TEST_CONFIG loads a plugin that needs a quit, so isQuitRequired is true here, unlike
        // with the app's config.
        assertTrue(GodSDK.getInstance().isQuitRequired());
        GodSDK.getInstance().quit(activity);
        GodSDK.getInstance().release(activity);
        idle();
        // quit followed by release yields exactly one onQuitSuccess, and the test plugin sees both
        // calls.
        assertEquals(Arrays.asList("onQuitSuccess 200/200"), log);
        assertTrue(TestPlugin.calls.containsAll(Arrays.asList("quit", "release")));
        // With no SDK listener set, a second quit and idle must not throw; the test has no assert
        // after this.
        GodSDK.getInstance().setSDKListener(null);
        GodSDK.getInstance().quit(activity);
        idle();
    }

    @Test
    public void pushGoesToTheConfiguredPushPlugin() throws Exception {
        init(TEST_CONFIG);
        GodSDKPush push = GodSDKPush.getInstance();
        push.setPushListener(listener(PushListener.class));
        push.turnOnPush(activity);
        push.addAlias(activity, "ann");
        push.removeTags(activity, Arrays.asList("vip"));
        push.setTags(activity, Arrays.asList("vip"));
        idle();
        // addAlias and removeTags succeed, while setTags is expected to fail with sub-status 40501
        // and the channel "testpush".
        assertEquals(Arrays.asList("onAddAliasSuccess 40000/40000 ann", "onRemoveTagsSuccess 40600/40600 [vip]",
                "onSetTagsFailed 40500/40501 testpush"), log);
        // The registration id comes straight from the push plugin, without a callback.
        assertEquals("reg-1", push.getRegistrationId(activity));
        assertTrue(TestPlugin.calls.contains("turnOnPush"));
    }

    @Test
    public void adsGoToThePluginOfTheirChannel() throws Exception {
        init(TEST_CONFIG);
        GodSDKAds ads = GodSDKAds.getInstance();
        ads.setAdsListener(listener(AdsListener.class));
        ads.showAds(activity, "testads", AdsType.AD_TYPE_BANNER, "{}");
        ads.spendPoints("testads", 3);
        idle();
        // 7 points remain after spending 3. subList(1, 3) skips calls[0], which is always the
        // plugin's initSDK entry.
        assertEquals(7f, ads.queryPoints("testads"), 0f);
        assertEquals(Arrays.asList("onCallBack 50000/50000 testads"), log);
        assertEquals(Arrays.asList("showAds AD_TYPE_BANNER ADS_MODE_PAUSE", "spendPoints 3"),
                TestPlugin.calls.subList(1, 3));
    }

    @Test
    public void analyticsGoToTheConfiguredAnalyticsPlugin() throws Exception {
        init(TEST_CONFIG);
        GodSDKAnalytics.getInstance().setSessionContinueMillis(60000);
        GodSDKAnalytics.getInstance().onEvent(activity, "win", Collections.singletonMap("coins", "5"));
        assertEquals("testanalytics", GodSDKAnalytics.getInstance().getAnalyticName());
        // Session length and events go straight to the analytics plugin without a callback; the
        // event is recorded as name followed by the map, as in "win{coins=5}".
        assertEquals(Arrays.asList("setSessionContinueMillis 60000", "onEvent win{coins=5}"),
                TestPlugin.calls.subList(1, 3));
    }

    @Test
    public void activityCentreCallsGoToThePluginOfTheirCentre() throws Exception {
        init(TEST_CONFIG);
        GodSDKActivityCenter.getInstance().setActivityCenterListener(listener(ActivityCenterListener.class));
        GodSDKActivityCenter.getInstance().displayActivityCenter(activity, "{\"page\":1}", "testcenter");
        idle();
        assertEquals(Arrays.asList("onCallBack 60000/60000 testcenter"), log);
        // The activity centre's parameters reach the plugin as the unchanged JSON string.
        assertEquals("displayActivityCenter {\"page\":1}", TestPlugin.calls.get(1));
    }

    @Test
    public void pluginTypeBitsAndPmodeListsDecideWhichPluginServesWhat() throws Exception {
        init(TEST_CONFIG);
        // The plugin's Params element arrives at initSDK as a map, here {KEY=v}.
        assertEquals("initSDK {KEY=v}", TestPlugin.calls.get(0));
        assertEquals(Collections.singleton("facebook"), GodSDKAccount.getInstance().getSupportLoginTags());
        // The supported pmodes are the union of 754 from TWMobileSDK and 9001 to 9005 from
        // TestPlugin, with 754 reported as the default.
        assertEquals(new HashSet<String>(Arrays.asList("754", "9001", "9002", "9003", "9004", "9005")),
                GodSDKIAP.getInstance().getSupportingPmodes());
        assertEquals("754", GodSDKIAP.getInstance().getDefaultPmode());
        assertEquals("testads", GodSDKAds.getInstance().getDefaultAdsChannel());
    }

    @Test
    public void aPayThatNeedsALoginWaitsForIt() throws Exception {
        init(TEST_CONFIG);
        GodSDKIAP.getInstance().setIAPListener(listener(IAPListener.class));
        // Before login, the pay for 9003 is refused with sub-status -3. After login the same pay
        // succeeds, and the success carries pmode 9001.
        GodSDKIAP.getInstance().requestPay(activity, "{}", "9003");
        idle();
        FacebookSdk.setSignInUser(new AccessToken("token-1", "1001", Long.MAX_VALUE), PROFILE);
        GodSDKAccount.getInstance().requestLogin(activity, "facebook");
        idle();
        GodSDKIAP.getInstance().requestPay(activity, "{}", "9003");
        idle();
        assertEquals(Arrays.asList("onPayFailed 20100/-3 9003", "onPaySuccess 20000/20000 9001"), log);
        // calls[1] is the only pay the plugin received, so the refused request never reached it.
        assertEquals("pay {}", TestPlugin.calls.get(1));
    }

    @Test
    public void aPayDirectlyWhoseOrderCannotBeMadeFails() throws Exception {
        signIn(TEST_CONFIG);
        GodSDKIAP.getInstance().setIAPListener(listener(IAPListener.class));
        // Port 1 refuses connections and client_data is not JSON. Both pmodes fail alike with
        // 20100/-2 and a null pmode.
        String params = "{\"url\":\"http://127.0.0.1:1/order\",\"client_data\":\"no json\"}";
        GodSDKIAP.getInstance().requestPayDirectly(activity, params, "12");
        GodSDKIAP.getInstance().requestPayDirectly(activity, params, "9001");
        idle();
        assertEquals(Arrays.asList("onPayFailed 20100/-2 null", "onPayFailed 20100/-2 null"), log);
    }

    @Test
    public void gameCashAnswersEveryPayAndALogoutsErrorGoesToTheLogout() throws Exception {
        init(null);
        GodSDKIAP.getInstance().setIAPListener(listener(IAPListener.class));
        // Two pays in a row are each answered, one onPayFailed for each.
        GodSDKIAP.getInstance().requestPay(activity, "{\"contentId\":\"c1\"}", "754");
        GodSDKIAP.getInstance().requestPay(activity, "{\"contentId\":\"c2\"}", "754");
        idle();
        GodSDKIAP.getInstance().callSpecialMethod("754", "doCallLogout", new HashMap<String, Object>(),
                listener(SpecialMethodListener.class));
        ((TWMobilePaySDK) GodSDK.getInstance().getPluginObjectByClassName(TWMobileSDK.class.getName())
                .getPluginByType(PluginType.IAP)).callBack.onError("7", "offline");
        idle();
        assertEquals(Arrays.asList("onPayFailed 20101/20101 754", "onPayFailed 20101/20101 754",
                "onCallFailed 30100/30100 null"), log);
    }

    @Test
    public void pluginsAfterOneThatServesNotAllItsTypesAreStillMapped() throws Exception {
        // TWMobileSDK serves no share, invite, ads or activity centre, and Facebook no IAP, though their types name them.
        init("<GodSDKPlugins>"
                + "<Plugin className='com.lanveria.godsdk.core.TWMobileSDK' pluginType='242'><Params/></Plugin>"
                + "<Plugin className='com.lanveria.godsdk.core.Facebook' pluginType='195'><Params/></Plugin>"
                + "<Plugin className='com.lanveria.godsdk.core.TestPlugin' pluginType='62'><Params/></Plugin>"
                + "</GodSDKPlugins>");
        // Every plugin after TWMobileSDK and Facebook is still mapped for the types it serves, and
        // the defaults come from the plugins that actually serve each type.
        assertTrue(GodSDKIAP.getInstance().getSupportingPmodes().contains("9001"));
        assertEquals(Collections.singleton("facebook"), GodSDKShare.getInstance().getSupportingShareChannels());
        assertEquals(Collections.singleton("testcenter"), GodSDKActivityCenter.getInstance().getSupportingActivityCenters());
        assertEquals("facebook", GodSDKInvite.getInstance().getDefaultInviteChannel());
        assertEquals("testads", GodSDKAds.getInstance().getDefaultAdsChannel());
    }
}
