/*
 * Checks that SmsUtil refuses an empty address or text. It also checks that a sent SMS calls the
 * callback once and unregisters its receivers, with both its sent and delivery reports fired here.
 */
package com.lanveria.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.telephony.SmsManager;

import com.lanveria.testing.AppTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSmsManager;

@RunWith(AppTestRunner.class)
public class SmsUtilTest {
    private final List<String> calls = new ArrayList<>();
    private final SmsUtil.SendSmsCallBack callBack = new SmsUtil.SendSmsCallBack() {
        @Override public void sendSuccesfully() { calls.add("ok"); }
        @Override public void sendFailed() { calls.add("failed"); }
        @Override public void sendCancel() { calls.add("cancel"); }
    };

    @Test
    public void emptyAddressOrTextIsRefused() {
        Application app = RuntimeEnvironment.getApplication();
        // With both empty, the address is checked first.
        assertEquals(SmsUtil.SMS_DEST_ADDRESS_IS_EMPTY, SmsUtil.sendMultiSms(app, "", "", callBack));
        assertEquals(SmsUtil.SMS_TEXT_IS_EMPTY, SmsUtil.sendMultiSms(app, "5550100", "", callBack));
    }

    @Test
    public void eachSmsReportsOnceAndItsReceiversLeave() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SmsUtil.sendMultiSms(app, "5550100", "PAY 10", callBack);
        report(app);
        SmsUtil.sendSms(app, "5550100", "PAY 20", callBack);
        report(app);
        // One ok per SMS, although each SMS fired both a sent and a delivery report.
        assertEquals(Arrays.asList("ok", "ok"), calls);
        // The receivers the send registered for both actions are gone once the reports have
        // arrived.
        assertEquals(0, shadowOf(app).getReceiversForIntent(new Intent("SENT_SMS_ACTION")).size());
        assertEquals(0, shadowOf(app).getReceiversForIntent(new Intent("DELIVERED_SMS_ACTION")).size());
    }

    private static void report(Application app) throws Exception {
        // The last single-part message, so the short text of sendMultiSms must have gone out as
        // one message.
        ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        sms.getSentIntent().send(app, Activity.RESULT_OK, new Intent());
        sms.getDeliveryIntent().send(app, Activity.RESULT_OK, new Intent());
        // Runs the main looper, where the receivers get the two broadcasts.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
