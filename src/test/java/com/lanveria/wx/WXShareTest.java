/*
 * Drives WeChat sharing from Lua. isWxAvailable reports through a Lua callback, and SendFeedWx
 * shows a toast when WeChat is missing. With WeChat set up, the share starts an activity whose
 * intent, handed to WXEntryActivity, brings the result back to Lua. WXAPIFactory's installed-app
 * setting is static, so it is cleared after each test.
 */
package com.lanveria.wx;

import static com.lanveria.testing.ShadowAppActivity.dict;
import static com.lanveria.testing.ShadowAppActivity.setDict;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.BitmapFactory;

import com.lanveria.lordland.twmttj.R;
import com.lanveria.lordland.twmttj.wxapi.WXEntryActivity;
import com.lanveria.made.AppActivity;
import com.lanveria.made.LuaEvent;
import com.lanveria.testing.AppTestRunner;
import com.lanveria.testing.Games;
import com.lanveria.testing.Lua;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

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
        // The answer comes back through a Lua callback, so the test waits for it before reading
        // the dict.
        Lua.await("NativeEvent.isWxAvailable");
        assertEquals("0", dict("isWxAvailable", "Available"));

        share();
        assertEquals(AppActivity.mActivity.getString(R.string.no_support_wx), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aShareToAFriendIsAnsweredThroughWXEntryActivity() throws Exception {
        WXAPIFactory.setInstalledWXApp(BaseResp.ErrCode.ERR_OK);
        Games.start();
        setDict("isWxAvailable", "appid", "wx5f00");
        Lua.call(LuaEvent::isWxAvailable);
        Lua.await("NativeEvent.isWxAvailable");
        assertEquals("1", dict("isWxAvailable", "Available"));

        share();
        // The share leaves the intent of the activity it started; given to WXEntryActivity, that
        // intent acts as WeChat's reply.
        Intent answer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Robolectric.buildActivity(WXEntryActivity.class, answer).create();
        Lua.await("NativeEvent.onShareResult");
        // The ERR_OK reply reaches Lua as result 1.
        assertEquals(1, dict("onShareResult", "result"));

        // a photo goes to a friend and to the timeline with a thumbnail of WeChat's size
        photo("photo.png");
        shareImage("shareToWeixin", 1, "photo.png", LuaEvent::shareToWeixin);
        shareImage("shareToWeixinTimeline", 0, "photo.png", LuaEvent::shareToWeixinTimeline);
    }

    private static void photo(String name) throws Exception {
        // An 800 by 600 image in the activity's image folder, which the shares name by file name
        // only.
        ImageIO.write(new BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB), "png",
                new File(AppActivity.mActivity.getImagePath(), name));
    }

    private static void shareImage(String event, int type, String imgPath, Runnable luaEvent) {
        // Clears earlier started activities so the check below sees only this share's activity.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        setDict(event, "appid", "wx5f00");
        // As the callers pass it, 1 shares to a friend and 0 to the timeline.
        setDict(event, "type", type);
        setDict(event, "text", "Join my table");
        setDict(event, "imgPath", imgPath);
        setDict(event, "webpageUrl", "http://m.share.example/room/8");
        Lua.call(luaEvent);
        assertNotNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        byte[] thumb = ((SendMessageToWX.Req) WXAPIFactory.lastRequest()).message.thumbData;
        // The 800-pixel-wide photo must come out as a thumbnail 100 pixels wide.
        assertEquals(100, BitmapFactory.decodeByteArray(thumb, 0, thumb.length).getWidth());
    }

    /**
     * Asks Lua's SendFeedWx share for a link and a message; the caller reads the outcome.
     */
    private static void share() {
        setDict("SendFeedWx", "appid", "wx5f00");
        setDict("SendFeedWx", "url", "http://m.share.example/room/8");
        setDict("SendFeedWx", "message", "Join my table");
        Lua.call(LuaEvent::SendFeedWx);
    }
}
