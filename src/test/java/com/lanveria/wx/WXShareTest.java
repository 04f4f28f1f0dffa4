package com.lanveria.wx;

import static com.lanveria.testing.ShadowAppActivity.dict;
import static com.lanveria.testing.ShadowAppActivity.setDict;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.lanveria.lordland.twmttj.R;
import com.lanveria.lordland.twmttj.wxapi.WXEntryActivity;
import com.lanveria.made.AppActivity;
import com.lanveria.made.LuaEvent;
import com.lanveria.testing.AppTestRunner;
import com.lanveria.testing.Games;
import com.lanveria.testing.Lua;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** WeChat: whether it can share, and a share to a friend whose answer comes back to Lua. */
@RunWith(AppTestRunner.class)
public class WXShareTest {

    @After
    public void uninstall() {
        WXAPIFactory.setInstalledWXApp(null);
    }

    @Test
    public void withoutWeChatLuaHearsSoAndThePlayerIsTold() {
        Games.start();
        setDict("isWxAvailable", "appid", "wx5f00");
        Lua.call(LuaEvent::isWxAvailable);
        Lua.await("NativeEvent.isWxAvailable");
        assertEquals("0", dict("isWxAvailable", "Available"));

        share();
        assertEquals(AppActivity.mActivity.getString(R.string.no_support_wx), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aShareToAFriendIsAnsweredThroughWXEntryActivity() {
        WXAPIFactory.setInstalledWXApp(BaseResp.ErrCode.ERR_OK);
        Games.start();
        setDict("isWxAvailable", "appid", "wx5f00");
        Lua.call(LuaEvent::isWxAvailable);
        Lua.await("NativeEvent.isWxAvailable");
        assertEquals("1", dict("isWxAvailable", "Available"));

        share();
        Intent answer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Robolectric.buildActivity(WXEntryActivity.class, answer).create();
        Lua.await("NativeEvent.onShareResult");
        assertEquals(1, dict("onShareResult", "result"));
    }

    private static void share() {
        setDict("SendFeedWx", "appid", "wx5f00");
        setDict("SendFeedWx", "url", "http://m.share.example/room/8");
        setDict("SendFeedWx", "message", "Join my table");
        Lua.call(LuaEvent::SendFeedWx);
    }
}
