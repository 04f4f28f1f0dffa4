/*
 * Four ad formats with int codes 0 to 3 in declaration order; getTypeString returns the constant's
 * name.
 */
package com.lanveria.godsdk.core;

public enum AdsType {
    AD_TYPE_BANNER(0),
    AD_TYPE_FULLSCREEN(1),
    AD_TYPE_MOREAPP(2),
    AD_TYPE_OFFERWALL(3);

    private int mType;
    private AdsType(int type) {
        mType = type;
    }

    public int getType() {
        return mType;
    }

    public String getTypeString (){
        return toString();
    }
}
