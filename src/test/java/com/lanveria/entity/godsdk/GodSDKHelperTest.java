/*
 * Drives Lua's Facebook and GodSDK calls (login, logout, pay, feed share and invite) and checks
 * what each sends back to Lua. The test-side FacebookSdk and TWMGameCash take the next login and
 * pay answer ahead of time. setUp resets GodSDK and clears the static singletons of GodSDKHelper
 * and HandMachine by reflection, so each test starts as on a fresh app start. Each test fills the
 * dict, calls a LuaEvent and then waits for the named Lua function.
 */
package com.lanveria.entity.godsdk;

import static com.lanveria.testing.ShadowAppActivity.calls;
import static com.lanveria.testing.ShadowAppActivity.dict;
import static com.lanveria.testing.ShadowAppActivity.setDict;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.facebook.AccessToken;
import com.facebook.FacebookSdk;
import com.lanveria.entity.core.HandMachine;
import com.lanveria.godsdk.core.GodSDKTest;
import com.lanveria.made.LuaEvent;
import com.lanveria.testing.AppTestRunner;
import com.lanveria.testing.Games;
import com.lanveria.testing.Lua;
import com.twm.pt.gamecashflow.TWMGameCash;
import com.twm.pt.gamecashflow.model.Result;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

/** Lua's GodSDK jobs: dict keys, then the LuaEvent call on the GL thread, through the game's own joining. */
@RunWith(AppTestRunner.class)
public class GodSDKHelperTest {

    /** A game started afresh: GodSDK, its helper and the event listeners as on the first start of the app. */
    @Before
    public void setUp() throws Exception {
        GodSDKTest.reset();
        for (Class<?> c : Arrays.asList(GodSDKHelper.class, HandMachine.class)) {
            // HandMachine keeps its instance in handMachine and GodSDKHelper in instance; nulling
            // both makes the next use build new ones.
            Field instance = c.getDeclaredField(c == HandMachine.class ? "handMachine" : "instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        Games.start();
        // Cleared after start so that only this test's Lua calls are counted.
        calls.clear();
    }

    @After
    public void tearDown() throws Exception {
        // Resetting again keeps GodSDK state from reaching the next test.
        GodSDKTest.reset();
    }

    private static void fbLogin() {
        Lua.call(LuaEvent::FBLogin);
        // Login answers through event_call, so waiting for it waits for the answer.
        Lua.await("event_call");
    }

    private static void signInAtTheNextLogin() {
        // An expiry of Long.MAX_VALUE keeps the token from counting as expired; the JSON is the
        // profile returned with it.
        FacebookSdk.setSignInUser(new AccessToken("token-1", "1001", Long.MAX_VALUE), "{\"name\":\"Ann\",\"gender\":\"female\"}");
    }

    @Test
    public void fbLoginAnswersLuaWithTheProfileAndItsToken() throws Exception {
        signInAtTheNextLogin();
        fbLogin();
        assertEquals("FBLogin", dict("LuaEventCall", "LuaEventCall"));
        assertEquals(0, dict("FBLogin", "CallResult"));
        // The result is the profile JSON with the token added.
        JSONObject loginInfo = new JSONObject((String) dict("FBLogin", "FBLogin_result"));
        assertEquals("Ann", loginInfo.getString("name"));
        assertEquals("token-1", loginInfo.getString("token"));
    }

    @Test
    public void aCancelledFbLoginAnswersLuaWithAFailure() {
        // With no sign-in queued the login counts as cancelled and answers failure (1), exactly
        // once.
        fbLogin();
        assertEquals(1, dict("FBLogin", "CallResult"));
        assertEquals(1, Collections.frequency(calls, "event_call"));
    }

    @Test
    public void fbLogoutSignsTheUserOut() {
        signInAtTheNextLogin();
        fbLogin();
        setDict("FBLogout", "uninstall", 1);
        Lua.call(LuaEvent::FBLogout);
        // Logging out clears the current token.
        assertNull(AccessToken.getCurrentAccessToken());
    }

    @Test
    public void startGodSDKPayAnswersLuaUnpaidUnlessGameCashsUserPays() throws Exception {
        setDict("IAPPayInfo", "json_data", "{\"pmode\":\"754\",\"contentId\":\"c1\"}");
        Lua.call(LuaEvent::startGodSDKPay);
        Lua.await("NativeEvent.onPayResult");
        JSONObject unpaid = new JSONObject((String) dict("lanveria_godsdk", "pay_result"));
        // The first pay had no answer queued and reported unpaid; answerNextPay queues success at
        // price 30 for the second.
        TWMGameCash.answerNextPay(Result.PAY_SUCCESS, 30);
        Lua.call(LuaEvent::startGodSDKPay);
        Lua.await("NativeEvent.onPayResult", 2);
        JSONObject paid = new JSONObject((String) dict("lanveria_godsdk", "pay_result"));
        // The unpaid attempt calls onPayFailed before onPayResult, while the paid one calls only
        // onPayResult.
        assertEquals(Arrays.asList("NativeEvent.onPayFailed", "NativeEvent.onPayResult", "NativeEvent.onPayResult"), calls);
        // The fields are strings: ret -1 with pmode echoed when unpaid, ret 0 with paidPrice and
        // contentId when paid.
        assertEquals("-1", unpaid.getString("ret"));
        assertEquals("754", unpaid.getString("pmode"));
        assertEquals("0", paid.getString("ret"));
        assertEquals("30", paid.getString("paidPrice"));
        assertEquals("c1", paid.getString("contentId"));
    }

    @Test
    public void sendFeedFBAnswersLuaWithTheShareResult() {
        signInAtTheNextLogin();
        fbLogin();
        setDict("SendFeedFB", "name", "I won");
        setDict("SendFeedFB", "message", "300 coins");
        setDict("SendFeedFB", "pic", "http://pic");
        Lua.call(LuaEvent::SendFeedFB);
        Lua.await("NativeEvent.shareCallBack");
        // With a signed-in user the share reports result 1.
        assertEquals(1, dict("shareCallBack", "result"));
    }

    @Test
    public void shareToFbFriendAnswersLuaWithTheInviteResult() {
        setDict("ShareToFbFriend", "name", "Join me");
        setDict("ShareToFbFriend", "desciption", "a table for four");
        // No login precedes the invite, and it reports result 0.
        Lua.call(LuaEvent::ShareToFbFriend);
        Lua.await("NativeEvent.inviteCallBack");
        assertEquals(0, dict("inviteCallBack", "result"));
    }
}
