package com.facebook;

/**
 * Stand-in for the Facebook Android SDK 4.x (an AAR that no registry serves as a jar), a sign-in and social service
 * that is not rebuilt here: no network and no app id.
 */
public enum HttpMethod {
    /**
     * Only GET here; the SDK's HttpMethod also has POST and DELETE.
     */
    GET
}
