/*
 * Starts the game and feeds Lua's analytics calls through LuaEvent. After each call it checks that
 * the last event, error or parameter map recorded by MobclickAgent is the one Lua passed.
 */
package com.lanveria.thirdpart;

import static com.lanveria.testing.ShadowAppActivity.setDict;
import static org.junit.Assert.assertEquals;

import com.lanveria.made.LuaEvent;
import com.lanveria.testing.AppTestRunner;
import com.lanveria.testing.Games;
import com.lanveria.testing.Lua;
import com.umeng.analytics.MobclickAgent;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;

/** Lua's analytics events and errors, and the numbered app events, reach Umeng. */
@RunWith(AppTestRunner.class)
public class AnalyticsTest {

    @Test
    public void eventsAndErrorsReachUmeng() {
        Games.start();
        // Start-up alone has already logged the numbered event 1.
        assertEquals("1", last(MobclickAgent.getEvents()));

        setDict("FlurryEvent", "eventName", "{\"name\":\"match_start\"}");
        Lua.call(LuaEvent::FlurryEvent);
        assertEquals("{\"name\":\"match_start\"}", last(MobclickAgent.getEvents()));

        setDict("FlurryError", "error", "main.lua:12: attempt to index nil");
        Lua.call(LuaEvent::FlurryError);
        assertEquals("main.lua:12: attempt to index nil", last(MobclickAgent.getErrors()));

        // event_id is set as the number 30 but reaches Umeng as the string "30"; pay_mode and api
        // go into the event's parameter map.
        setDict("ReportWidelyEvent", "event_id", 30);
        setDict("ReportWidelyEvent", "pay_mode", "12");
        setDict("ReportWidelyEvent", "api", "100");
        Lua.call(LuaEvent::ReportWidelyEvent);
        assertEquals("30", last(MobclickAgent.getEvents()));
        Map<String, String> params = last(MobclickAgent.getEventParams());
        assertEquals("12", params.get("pay_mode"));
        assertEquals("100", params.get("api"));
    }

    /**
     * Throws if nothing was recorded, which fails the test.
     */
    private static <T> T last(List<T> list) {
        return list.get(list.size() - 1);
    }
}
