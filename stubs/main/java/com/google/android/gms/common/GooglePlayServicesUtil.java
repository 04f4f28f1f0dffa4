package com.google.android.gms.common;

import android.content.Context;

/**
 * Stand-in for Google Play services (play-services-base and -gcm, AARs that no registry serves as jars): Play services
 * are not available unless a test says so.
 */
public class GooglePlayServicesUtil {
    private static int sStatus = ConnectionResult.SERVICE_MISSING;

    /** Stand-in only, for tests: what isGooglePlayServicesAvailable answers from now on. */
    public static void setPlayServicesStatus(int status) {
        sStatus = status;
    }

    public static int isGooglePlayServicesAvailable(Context context) {
        return sStatus;
    }

    public static boolean isUserRecoverableError(int errorCode) {
        // Only SERVICE_MISSING counts as recoverable here; the library also counts an update
        // needed or services disabled.
        return errorCode == ConnectionResult.SERVICE_MISSING;
    }
}
