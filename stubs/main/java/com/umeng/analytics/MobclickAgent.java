package com.umeng.analytics;

import android.content.Context;

import java.util.Map;

/**
 * Stand-in for the Umeng analytics SDK (a vendor jar that no registry serves), an analytics service not rebuilt here:
 * it keeps the settings it was given and sends nothing.
 */
public class MobclickAgent {
    private static boolean sDebugMode;
    private static boolean sCatchUncaughtExceptions;
    private static Context sContext;

    public static void setDebugMode(boolean debugMode) {
        sDebugMode = debugMode;
    }

    public static void setCatchUncaughtExceptions(boolean catchUncaughtExceptions) {
        sCatchUncaughtExceptions = catchUncaughtExceptions;
    }

    public static void updateOnlineConfig(Context context) {
        sContext = context;
    }

    public static void onEvent(Context context, String eventId) {
        sContext = context;
    }

    public static void onEvent(Context context, String eventId, Map<String, String> params) {
        sContext = context;
    }

    public static void reportError(Context context, String error) {
        sContext = context;
    }
}
