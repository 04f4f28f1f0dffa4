package com.igexin.sdk;

import android.content.Context;

/**
 * Stand-in for the Getui push SDK (a vendor jar that no registry serves), a push service not rebuilt here: it keeps
 * the context it was started with and receives nothing.
 */
public class PushManager {
    private static PushManager sInstance;
    private Context mContext;

    public static synchronized PushManager getInstance() {
        if (sInstance == null) {
            sInstance = new PushManager();
        }
        return sInstance;
    }

    public void initialize(Context context) {
        mContext = context;
    }
}
