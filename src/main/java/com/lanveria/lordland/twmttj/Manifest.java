/*
 * Holds three permission name strings, each built around the package name
 * com.lanveria.lordland.twmttj.
 */
package com.lanveria.lordland.twmttj;

public final class Manifest { 
    public static final class permission {
        public static final String C2D_MESSAGE="com.lanveria.lordland.twmttj.permission.C2D_MESSAGE";
        public static final String PAYMENT_BROADCAST_PERMISSION="com.lanveria.lordland.twmttj.PAYMENT_BROADCAST_PERMISSION";
        public static final String twmttj="getui.permission.GetuiService.com.lanveria.lordland.twmttj";
    }
}
