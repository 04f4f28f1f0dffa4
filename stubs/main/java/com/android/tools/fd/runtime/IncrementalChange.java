package com.android.tools.fd.runtime;

/**
 * Stand-in for the Android Studio Instant Run runtime (a build artefact, served by no registry): the hook type of
 * the generated {@code $change} fields. Nothing assigns them, so no call reaches an implementation.
 */
public interface IncrementalChange {
    Object _access$dispatch(String key, Object... args);
}
