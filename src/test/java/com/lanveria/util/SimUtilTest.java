/*
 * Grants the phone-state permission and starts the game. It then sets the SIM state on the shadow
 * telephony manager and asks SimUtil through LuaEvent what Lua would see, reading each answer from
 * the dict the call filled.
 */
package com.lanveria.util;

import static com.lanveria.testing.ShadowAppActivity.dict;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.lanveria.made.AppActivity;
import com.lanveria.made.LuaEvent;
import com.lanveria.testing.AppTestRunner;
import com.lanveria.testing.Games;
import com.lanveria.testing.Lua;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTelephonyManager;

/** What Lua learns of the SIM card: whether one is ready, its operator and its subscriber id. */
@RunWith(AppTestRunner.class)
public class SimUtilTest {

    @Test
    public void luaReadsTheSimCard() {
        // Granted before the game starts, so the permission is in place for every SIM query that
        // follows.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        Games.start();
        // The shadow of the very service the activity gets, so the states set here are what
        // SimUtil reads.
        ShadowTelephonyManager tm = shadowOf((TelephonyManager) AppActivity.mActivity.getSystemService(Context.TELEPHONY_SERVICE));
        tm.setSimState(TelephonyManager.SIM_STATE_ABSENT);
        Lua.call(LuaEvent::getSimCardType);
        assertEquals(SimUtil.SIM_TYPE_NONE, dict("SimCardType", "type"));

        tm.setSimState(TelephonyManager.SIM_STATE_READY);
        tm.setNetworkOperatorName("Far EasTone");
        tm.setSubscriberId("466011234567890");
        // Each call fills its own dict entry, so the three answers are checked together
        // afterwards.
        Lua.call(LuaEvent::getSimCardType);
        Lua.call(LuaEvent::getSimCardOperator);
        Lua.call(LuaEvent::getSubscriberId);
        assertEquals(SimUtil.SIM_TYPE_EXIST, dict("SimCardType", "type"));
        assertEquals("Far EasTone", dict("SimCardOperator", "operator"));
        assertEquals("466011234567890", dict("SimSubscriberId", "id"));
    }
}
