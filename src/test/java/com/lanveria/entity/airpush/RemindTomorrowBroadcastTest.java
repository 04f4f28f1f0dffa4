/*
 * Checks that Lua's RemindTomorrowBroadcast call schedules an elapsed-realtime alarm within about
 * a day and that a second call cancels it. It also checks that the receiver posts notification 10
 * only when AppActivity.mActivity is null. Alarms and notifications are read from Robolectric's
 * shadow managers.
 */
package com.lanveria.entity.airpush;

import static com.lanveria.testing.ShadowAppActivity.setDict;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.lanveria.made.AppActivity;
import com.lanveria.made.LuaEvent;
import com.lanveria.testing.AppTestRunner;
import com.lanveria.testing.Games;
import com.lanveria.testing.Lua;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

/** The daily "come back for your coins" reminder that Lua turns on and off. */
@RunWith(AppTestRunner.class)
public class RemindTomorrowBroadcastTest {

    @Test
    public void luaSetsTheReminderForTomorrowAndItNotifiesOnlyWhenTheGameIsClosed() {
        Application app = RuntimeEnvironment.getApplication();
        AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        Games.start();
        setDict("RemindTomorrow", "isOpenRemind", 1);
        Lua.call(LuaEvent::RemindTomorrowBroadcast);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(am).getNextScheduledAlarm();
        assertEquals(AlarmManager.ELAPSED_REALTIME, alarm.getType());
        // Integer division gives whole hours; the trigger must be 10 to 34 of them past the
        // current elapsed time.
        long hours = (alarm.getTriggerAtMs() - SystemClock.elapsedRealtime()) / 3600000;
        assertTrue(hours >= 10 && hours <= 34);

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // While the game's activity is set, the receiver posts nothing.
        new RemindTomorrowBroadcast().onReceive(app, new Intent(app, RemindTomorrowBroadcast.class));
        assertNull(shadowOf(nm).getNotification(10));
        AppActivity game = AppActivity.mActivity;
        // Clearing the static reference makes the game look closed; finally restores it so later
        // code still sees the running activity.
        AppActivity.mActivity = null;
        try {
            new RemindTomorrowBroadcast().onReceive(app, new Intent(app, RemindTomorrowBroadcast.class));
        } finally {
            AppActivity.mActivity = game;
        }
        assertEquals("您還沒有領取今天的金幣哦！", shadowOf(nm).getNotification(10).tickerText);

        // isOpenRemind 0 cancels the alarm, leaving none scheduled.
        setDict("RemindTomorrow", "isOpenRemind", 0);
        Lua.call(LuaEvent::RemindTomorrowBroadcast);
        assertTrue(shadowOf(am).getScheduledAlarms().isEmpty());
    }
}
