package com.google.android.gms.common;

/**
 * Stand-in for Google Play services (play-services-base and -gcm, AARs that no registry serves as jars): Play services
 * are not available unless a test says so.
 */
public class ConnectionResult {
    public static final int SUCCESS = 0;
    public static final int SERVICE_MISSING = 1;
}
