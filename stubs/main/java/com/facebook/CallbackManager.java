package com.facebook;

import android.content.Intent;

/**
 * Stand-in for the Facebook Android SDK 4.x (an AAR that no registry serves as a jar), a sign-in and social service
 * that is not rebuilt here: no network and no app id. The host activity hands its activity results here.
 */
public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new CallbackManagerImpl();
        }
    }
}
