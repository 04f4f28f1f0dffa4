package com.android.tools.fd.runtime;

/**
 * Stand-in for the Android Studio Instant Run runtime (a build artefact, served by no registry): thrown by the
 * generated dispatch code for a key it does not know.
 */
public class InstantReloadException extends Exception {
    public InstantReloadException(String message) {
        super(message);
    }
}
