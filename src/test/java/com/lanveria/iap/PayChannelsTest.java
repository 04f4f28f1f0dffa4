/*
 * Drives each carrier and web pay entry from the Lua side and then acts out what happens outside
 * the app. The order JSON is put in the IAPPayInfo dict, the LuaEvent method runs, and the test
 * then finishes a page in the dialog's WebView, clicks the close button or fires the SMS sent
 * intent. Outcomes are read from the dict keys Lua would read (IAPResponseInfo,
 * IAPResponseRecord), from the calls the shadow activity recorded, and from the alert or toast the
 * player sees. Results cross to the GL thread, so most checks first wait on Lua.await for the
 * matching call.
 */
package com.lanveria.iap;

import static com.lanveria.testing.ShadowAppActivity.calls;
import static com.lanveria.testing.ShadowAppActivity.dict;
import static com.lanveria.testing.ShadowAppActivity.setDict;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.telephony.SmsManager;
import android.webkit.WebView;

import com.lanveria.entity.core.HandMachine;
import com.lanveria.iap.fet.FetPayPopupDialog;
import com.lanveria.lordland.twmttj.R;
import com.lanveria.made.AppActivity;
import com.lanveria.made.LuaEvent;
import com.lanveria.testing.AppTestRunner;
import com.lanveria.testing.Games;
import com.lanveria.testing.Lua;

import java.lang.reflect.Field;
import java.util.Collections;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

/** The carrier and web pay channels, each from its Lua entry to what Lua and the player get back. */
@RunWith(AppTestRunner.class)
public class PayChannelsTest {

    @Before
    public void start() throws Exception {
        // the listeners an earlier test's game added would pay each order again
        Field machine = HandMachine.class.getDeclaredField("handMachine");
        // The field is static, so set(null, null) acts on the class itself. It runs before
        // Games.start so the new game registers its listeners on an empty machine.
        machine.setAccessible(true);
        machine.set(null, null);
        Games.start();
    }

    @Test
    public void fetPaysOnItsSuccessPageAndTellsLua() throws Exception {
        // The cfmid in the order JSON becomes the query of the confirm page address checked next.
        pay(LuaEvent::twFetPay, "{\"porder\":\"F1001\",\"pmode\":12,\"proom\":1,\"cfmid\":\"CF77\"}");
        WebView page = page();
        assertEquals("http://mobile.fetnet.net/HttpDispatcher/TXConfirm/promptConfirm?cfmid=CF77",
                shadowOf(page).getLastLoadedUrl());
        // Reporting the success address as finished makes the dialog treat the payment as done.
        // The answer reaches Lua on the GL thread, hence the wait for event_call.
        shadowOf(page).getWebViewClient().onPageFinished(page, FetPayPopupDialog.FET_PAY_SUC_URL);
        Lua.await("event_call");
        assertPaid("F1001");
        assertTrue(calls.contains("MarketDBManage.saveAlixOrder"));
        assertEquals("F1001", dict("IAPResponseRecord", "orderid"));
        assertEquals(message(R.string.pay_success), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    @Test
    public void fetFailPageAndCloseButtonReachLuaAsFailureAndCancel() {
        pay(LuaEvent::twFetPay, "{\"porder\":\"F1002\",\"pmode\":12,\"proom\":1,\"cfmid\":\"CF78\"}");
        WebView page = page();
        // The error address ends with CallResult 1, while the close button below ends with -1 and
        // the cancel message, so a failed payment and a cancelled one stay apart.
        shadowOf(page).getWebViewClient().onPageFinished(page, FetPayPopupDialog.FET_PAY_ERR_URL);
        Lua.await("event_call");
        assertEquals(1, dict("IAPResponseInfo", "CallResult"));

        pay(LuaEvent::twFetPay, "{\"porder\":\"F1003\",\"pmode\":12,\"proom\":1,\"cfmid\":\"CF79\"}");
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_close).performClick();
        // The count of 2 takes in the event_call already recorded for the failed order.
        Lua.await("event_call", 2);
        assertEquals(-1, dict("IAPResponseInfo", "CallResult"));
        assertEquals(message(R.string.pay_calcel), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    @Test
    public void teleWebAndMoreWebOpenTheirPayPages() {
        // This channel opens pUrl as given, where the carrier channel builds its address from
        // cfmid.
        pay(LuaEvent::twTeleWebPay, "{\"pUrl\":\"http://pay.tele.example/order?id=7\",\"pmode\":31,\"proom\":1}");
        assertEquals("http://pay.tele.example/order?id=7", shadowOf(page()).getLastLoadedUrl());
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_close).performClick();
        // The cancel alert is posted to the main looper, so the looper is idled before the latest
        // alert is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(message(R.string.pay_calcel), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

        // The more-pay page takes its address from the FBMorePayWebUrl dict, not from IAPPayInfo.
        setDict("FBMorePayWebUrl", "payurl", "http://pay.more.example/list");
        Lua.call(LuaEvent::showMorePayWeb);
        assertEquals("http://pay.more.example/list", shadowOf(page()).getLastLoadedUrl());
    }

    @Test
    public void gashPostsItsDataToItsUrlThroughTheBundledPage() {
        pay(LuaEvent::gashPay, "{\"url\":\"https://gash.example/pay\",\"data\":\"PD94bWw=\"}");
        // This channel loads an HTML string rather than a URL. The checks find the url as the
        // form's action and the data, unchanged, as a field value.
        String html = shadowOf(page()).getLastLoadData().data;
        assertTrue(html.contains("action=\"https://gash.example/pay\""));
        assertTrue(html.contains("value=\"PD94bWw=\""));
    }

    @Test
    public void wgSmsPaysWhenTheSmsIsSent() throws Exception {
        // Cleared so the frequency check below counts only this order's event_call.
        calls.clear();
        pay(LuaEvent::twWGPay, "{\"porder\":\"W2001\",\"pmode\":218,\"proom\":1,\"token\":\"PAY 50\",\"servicenum\":\"5550123\"}");
        // The token becomes the SMS body and servicenum its destination.
        ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        assertEquals("5550123", sms.getDestinationAddress());
        assertEquals("PAY 50", sms.getText());
        sent(sms);
        assertPaid("W2001");
        // Exactly one event_call shows that the sent report pays the order once.
        assertEquals(1, Collections.frequency(calls, "event_call"));
        assertEquals(message(R.string.send_sms_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void east2paySendsTheConsumeCodeWithTheOrderAndEachSmsReportsOnce() throws Exception {
        pay(LuaEvent::east2Pay, "{\"porder\":\"E3001\",\"pmode\":301,\"proom\":0,\"consumeCode\":\"DD50\",\"address\":\"5550188\"}");
        ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        assertEquals("5550188", sms.getDestinationAddress());
        // The consume code and the order id are joined by one space: DD50 and E3001 give "DD50
        // E3001".
        assertEquals("DD50 E3001", sms.getText());
        sent(sms);
        assertPaid("E3001");

        // Cleared so the second order's reports are counted alone.
        calls.clear();
        pay(LuaEvent::east2Pay, "{\"porder\":\"E3002\",\"pmode\":301,\"proom\":0,\"consumeCode\":\"DD50\",\"address\":\"5550188\"}");
        // Reports the second SMS as failed to send.
        shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getSentIntent()
                .send(AppActivity.mActivity, SmsManager.RESULT_ERROR_GENERIC_FAILURE, new Intent());
        Lua.await("event_call");
        // An empty Lua call after the wait lets anything still queued run, so a second report
        // would show in the count below.
        Lua.call(() -> { });
        assertEquals(1, Collections.frequency(calls, "event_call"));
        assertEquals(1, dict("IAPResponseInfo", "CallResult"));
    }

    /**
     * Every channel here reads its order from IAPPayInfo.json_data, so that key is set before the
     * entry runs.
     */
    private static void pay(Runnable luaEntry, String json) {
        setDict("IAPPayInfo", "json_data", json);
        Lua.call(luaEntry);
    }

    /**
     * Pay pages open in the latest dialog. The isShowing check fails if a channel built the dialog
     * without showing it; the page is then found by its id.
     */
    private static WebView page() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog.findViewById(R.id.webView1);
    }

    /**
     * Fires the sent intent with RESULT_OK, then waits until the order is saved, which shows the
     * success branch ran.
     */
    private static void sent(ShadowSmsManager.TextSmsParams sms) throws Exception {
        sms.getSentIntent().send(AppActivity.mActivity, Activity.RESULT_OK, new Intent());
        Lua.await("MarketDBManage.saveAlixOrder");
    }

    /**
     * A paid order as Lua reads it: the event named IAPResponseInfo, CallResult 0, and a result
     * JSON with status "P" and the order id.
     */
    private static void assertPaid(String order) throws Exception {
        assertEquals("IAPResponseInfo", dict("LuaEventCall", "LuaEventCall"));
        assertEquals(0, dict("IAPResponseInfo", "CallResult"));
        JSONObject result = new JSONObject((String) dict("IAPResponseInfo", "IAPResponseInfo_result"));
        assertEquals("P", result.getString("status"));
        assertEquals(order, result.getString("orderid"));
    }

    private static String message(int id) {
        return AppActivity.mActivity.getString(id);
    }
}
