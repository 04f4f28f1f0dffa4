/*
 * Checks guest login. With the phone-state permission granted and a device id set on the shadow
 * TelephonyManager, the GuestZwLogin event answers Lua with CallResult 0 and a JSON result whose
 * guestid is that device id.
 */
package com.lanveria.entry.guest;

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

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** Guest login: the guest is this device, answered as Lua's GuestZwLogin event. */
@RunWith(AppTestRunner.class)
public class GusetTest {

    @Test
    public void theGuestIsThisDevice() throws Exception {
        // The permission is granted before Games.start because reading the device id on Android
        // requires READ_PHONE_STATE.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        Games.start();
        TelephonyManager tm = (TelephonyManager) AppActivity.mActivity.getSystemService(Context.TELEPHONY_SERVICE);
        // The id is set after start; the assert below shows it is read when the event is handled.
        shadowOf(tm).setDeviceId("356938035643809");
        Lua.call(LuaEvent::GuestZwLogin);
        assertEquals("GuestZwLogin", dict("LuaEventCall", "LuaEventCall"));
        assertEquals(0, dict("GuestZwLogin", "CallResult"));
        // GuestZwLogin_result is a JSON string, so it is parsed before guestid is read.
        assertEquals("356938035643809", new JSONObject((String) dict("GuestZwLogin", "GuestZwLogin_result")).getString("guestid"));
    }
}
