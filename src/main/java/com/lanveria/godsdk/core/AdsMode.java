/*
 * Two ad modes with int codes 0 and 1; getModeString returns the constant's name.
 */
package com.lanveria.godsdk.core;

public enum AdsMode {
    ADS_MODE_PAUSE(0),
    ADS_MODE_EXIT(1);

    private int mMode;
    private AdsMode(int type) {
        mMode = type;
    }

    public int getType() {
        return mMode;
    }

    public String getModeString() {
        return toString();
    }
}
