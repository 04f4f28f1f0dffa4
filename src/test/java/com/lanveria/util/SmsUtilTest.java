package com.lanveria.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.lanveria.testing.AppTestRunner;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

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
        assertEquals(SmsUtil.SMS_DEST_ADDRESS_IS_EMPTY, SmsUtil.sendMultiSms(app, "", "", callBack));
        assertEquals(SmsUtil.SMS_TEXT_IS_EMPTY, SmsUtil.sendMultiSms(app, "5550100", "", callBack));
    }
}
