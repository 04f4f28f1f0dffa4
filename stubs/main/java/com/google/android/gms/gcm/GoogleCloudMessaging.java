package com.google.android.gms.gcm;

import android.content.Context;

import java.io.IOException;

/**
 * Stand-in for Google Play services (play-services-base and -gcm, AARs that no registry serves as jars): Play services
 * are not available unless a test says so. Registration fails with IOException unless a test has named the id that GCM assigns.
 */
public class GoogleCloudMessaging {
    private static GoogleCloudMessaging sInstance;
    private static String sRegistrationId;

    /** Stand-in only, for tests: the registration id that register answers from now on; null: registration fails. */
    public static void setRegistrationId(String registrationId) {
        sRegistrationId = registrationId;
    }

    public static synchronized GoogleCloudMessaging getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new GoogleCloudMessaging();
        }
        return sInstance;
    }

    /**
     * Sender ids go unused and nothing is sent, where GCM registers with its servers.
     */
    public String register(String... senderIds) throws IOException {
        if (sRegistrationId == null) {
            throw new IOException("SERVICE_NOT_AVAILABLE");
        }
        return sRegistrationId;
    }
}
