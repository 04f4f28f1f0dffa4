package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Umeng analytics SDK (a vendor jar that no registry serves), an analytics service not rebuilt here:
 * it keeps the settings, events and errors it was given and sends nothing.
 */
public class MobclickAgent {
    private static boolean sDebugMode;
    private static boolean sCatchUncaughtExceptions;
    private static Context sContext;
    private static final List<String> sEvents = new ArrayList<String>();
    private static final List<Map<String, String>> sEventParams = new ArrayList<Map<String, String>>();
    private static final List<String> sErrors = new ArrayList<String>();

    /** Stand-in only, for tests: the event ids given, in order. */
    public static List<String> getEvents() {
        return sEvents;
    }

    /** Stand-in only, for tests: each event's parameters, null for none. */
    public static List<Map<String, String>> getEventParams() {
        return sEventParams;
    }

    /** Stand-in only, for tests: the errors given, in order. */
    public static List<String> getErrors() {
        return sErrors;
    }

    public static void setDebugMode(boolean debugMode) {
        sDebugMode = debugMode;
    }

    public static void setCatchUncaughtExceptions(boolean catchUncaughtExceptions) {
        // Only stored: no crash handler is installed, unlike Umeng's, which catches and reports
        // crashes when this is true.
        sCatchUncaughtExceptions = catchUncaughtExceptions;
    }

    public static void updateOnlineConfig(Context context) {
        sContext = context;
    }

    public static void onEvent(Context context, String eventId) {
        onEvent(context, eventId, null);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> params) {
        sContext = context;
        sEvents.add(eventId);
        sEventParams.add(params);
    }

    public static void reportError(Context context, String error) {
        sContext = context;
        sErrors.add(error);
    }
}
