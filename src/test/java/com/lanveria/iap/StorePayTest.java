/*
 * Runs the Google Play checkout and Alipay entries through the same dict-and-LuaEvent path the
 * game uses, then reads IAPResponseInfo and IAPResponseRecord. With no billing service bound and
 * PayTask left at its reset result, both paths end with CallResult 1. A paid outcome comes only
 * from binding an IInAppBillingService stub to the store's bind intent before start, or from
 * setting a success result on PayTask.
 */
package com.lanveria.iap;

import static com.lanveria.testing.ShadowAppActivity.calls;
import static com.lanveria.testing.ShadowAppActivity.dict;
import static com.lanveria.testing.ShadowAppActivity.setDict;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

import com.alipay.sdk.app.PayTask;
import com.android.vending.billing.IInAppBillingService;
import com.lanveria.made.LuaEvent;
import com.lanveria.testing.AppTestRunner;
import com.lanveria.testing.Games;
import com.lanveria.testing.Lua;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** Google Play checkout and Alipay: unpaid without a store; paid only where the test makes the store pay. */
@RunWith(AppTestRunner.class)
public class StorePayTest {
    /**
     * An owned purchase in the form getPurchases hands out. developerPayload carries the game's
     * order id, and the token holds an escaped quote. The consume check expects tok"1 with the
     * quote unescaped, which holds when the token is read through a JSON parser.
     */
    private static final String PURCHASE = "{\"orderId\":\"GPA.1\",\"productId\":\"chips_60\","
            + "\"developerPayload\":\"G4001\",\"purchaseToken\":\"tok\\\"1\"}";

    @After
    public void unpaidAgain() {
        // Puts back the unpaid result after every test, because the result set on PayTask would
        // otherwise carry into the next test.
        PayTask.setResultForTest("resultStatus={4000};memo={};result={}");
    }

    @Test
    public void googleCheckoutWithoutAStoreFails() {
        // Started with no billing service registered, so checkout has no store to reach.
        Games.start();
        pay(LuaEvent::GoogleCheckOut, "{\"sku\":\"chips_60\",\"porder\":\"G4000\",\"pmode\":12}");
        Lua.await("event_call");
        assertEquals("IAPResponseInfo", dict("LuaEventCall", "LuaEventCall"));
        assertEquals(1, dict("IAPResponseInfo", "CallResult"));
    }

    @Test
    public void anOwnedGooglePurchaseGoesToLuaAndIsConsumedOnceDelivered() throws Exception {
        List<String> consumed = new ArrayList<>();
        // Answers the three calls the flow makes: an empty buy bundle; one owned purchase, with
        // its signature at the same index of a parallel list; and consumePurchase, which records
        // the token and returns 0.
        IInAppBillingService.Stub store = new IInAppBillingService.Stub() {
            @Override
            public Bundle getBuyIntent(int api, String pkg, String sku, String type, String payload) {
                return new Bundle();
            }

            @Override
            public Bundle getPurchases(int api, String pkg, String type, String token) {
                Bundle owned = new Bundle();
                owned.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<>(Arrays.asList(PURCHASE)));
                owned.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", new ArrayList<>(Arrays.asList("c2ln")));
                return owned;
            }

            @Override
            public int consumePurchase(int api, String pkg, String token) {
                consumed.add(token);
                return 0;
            }
        };
        // Registered before Games.start, so the game's bind to the billing intent receives this
        // stub.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"),
                new ComponentName("com.android.vending", "Billing"), store);
        Games.start();

        // checkGooglePay reads PayUrl.json_data, which is set to an empty object here.
        setDict("PayUrl", "json_data", "{}");
        Lua.call(LuaEvent::checkGooglePay);
        // The owned purchase is saved as a checkout order, with its data and signature passed
        // through unchanged.
        Lua.await("MarketDBManage.saveCheckOutOrder");
        assertEquals(PURCHASE, dict("IAPResponseRecord", "signedData"));
        assertEquals("c2ln", dict("IAPResponseRecord", "signature"));

        // Delivery reads the same data and signature back, plus the chip count Lua would pass.
        setDict("IAPPayInfo", "signedData", PURCHASE);
        setDict("IAPPayInfo", "signature", "c2ln");
        setDict("IAPPayInfo", "chips", "60000");
        Lua.call(LuaEvent::checkOutDeliver);
        Lua.await("event_call");
        // The token reaches consumePurchase with its quote unescaped.
        assertEquals(Arrays.asList("tok\"1"), consumed.subList(0, 1));
        assertEquals(0, dict("IAPResponseInfo", "CallResult"));
        JSONObject result = new JSONObject((String) dict("IAPResponseInfo", "IAPResponseInfo_result"));
        assertEquals("G4001", result.getString("orderid"));
        // The chip count comes back in the result's extra field.
        assertEquals("60000", result.getString("extra"));
    }

    @Test
    public void alipayIsUnpaidUnlessTheStorePays() throws Exception {
        Games.start();
        pay(LuaEvent::AlixPaySimpleStandard, "{\"porder\":\"A5001\",\"pmode\":265,\"orderinfo\":\"partner=1&sign=x\"}");
        Lua.await("event_call");
        assertEquals(1, dict("IAPResponseInfo", "CallResult"));

        // With this result set, the next Alipay order is paid.
        PayTask.setResultForTest("resultStatus={9000};memo={};result={success=true}");
        pay(LuaEvent::AlixPaySimpleStandard, "{\"porder\":\"A5002\",\"pmode\":265,\"orderinfo\":\"partner=1&sign=y\"}");
        // The count of 2 takes in the event_call from the first, unpaid order.
        Lua.await("event_call", 2);
        assertEquals(0, dict("IAPResponseInfo", "CallResult"));
        assertEquals("A5002", new JSONObject((String) dict("IAPResponseInfo", "IAPResponseInfo_result")).getString("orderid"));
        assertTrue(calls.contains("MarketDBManage.saveAlixOrder"));
    }

    private static void pay(Runnable luaEntry, String json) {
        setDict("IAPPayInfo", "json_data", json);
        Lua.call(luaEntry);
    }
}
