/*
 * Checks how HandMachine answers Lua and how Lua payloads that fail to parse are dropped. Answers
 * are made on the GL thread through runOnGLThread. Each answer is read back from the dict the
 * shadow activity records, and calls lists every Lua function invoked.
 */
package com.lanveria.entity.core;

import static com.lanveria.testing.ShadowAppActivity.calls;
import static com.lanveria.testing.ShadowAppActivity.dict;
import static com.lanveria.testing.ShadowAppActivity.runOnGLThread;
import static com.lanveria.testing.ShadowAppActivity.setDict;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lanveria.made.LuaEvent;
import com.lanveria.testing.AppTestRunner;
import com.lanveria.testing.Games;
import com.lanveria.testing.Lua;

import android.app.Dialog;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

/** How Java answers Lua's events, and what happens to a payload Java cannot read. */
@RunWith(AppTestRunner.class)
public class HandMachineTest {

    @Test
    public void answersReachLuaUnderTheEventNameWithTheirCallResult() {
        Games.start();
        calls.clear();
        HandMachine hm = HandMachine.getHandMachine();
        runOnGLThread(() -> hm.luaCallEvent("Ok", "done"));
        assertEquals("Ok", dict("LuaEventCall", "LuaEventCall"));
        // CallResult 0 marks success, and the payload is stored under the event name plus _result.
        assertEquals(0, dict("Ok", "CallResult"));
        assertEquals("done", dict("Ok", "Ok_result"));

        runOnGLThread(() -> {
            hm.luaCallEvent("Null", null);
            hm.luaCallEventFail("Failed", "why");
            hm.luaCallEventCancel("Cancelled");
        });
        // A null payload counts as failure (1), a failure stores no result, and a cancel gives -1.
        assertEquals(1, dict("Null", "CallResult"));
        assertEquals(1, dict("Failed", "CallResult"));
        assertNull(dict("Failed", "Failed_result"));
        assertEquals(-1, dict("Cancelled", "CallResult"));
        // LuaEventCall holds the last event answered.
        assertEquals("Cancelled", dict("LuaEventCall", "LuaEventCall"));
        // Each of the four answers calls event_call exactly once.
        assertEquals(Arrays.asList("event_call", "event_call", "event_call", "event_call"), calls);
    }

    @Test
    public void malformedJsonFromLuaIsDroppedWithoutAnAnswerOrADialog() {
        Games.start();
        calls.clear();
        Dialog before = ShadowDialog.getLatestDialog();
        // The JSON is cut off after its first field, so none of the pay handlers can parse it.
        setDict("IAPPayInfo", "json_data", "{\"porder\":\"X1\",");
        for (Runnable pay : new Runnable[] {LuaEvent::twFetPay, LuaEvent::twTeleWebPay, LuaEvent::twWGPay,
                LuaEvent::east2Pay, LuaEvent::GoogleCheckOut, LuaEvent::AlixPaySimpleStandard}) {
            Lua.call(pay);
        }
        Lua.call(() -> { });
        assertTrue(calls.isEmpty());
        // The latest dialog is unchanged, so no handler opened one.
        assertEquals(before, ShadowDialog.getLatestDialog());
    }
}
