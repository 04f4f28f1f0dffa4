/*
 * Holds the dictionary name and the key strings used to store and read login tags, channel symbol,
 * payment modes and results, the quit flag and a special method in that dictionary, plus a
 * one-minute session interval.
 */
package com.lanveria.entity.godsdk;

/**
 * Key names for entries in the "lanveria_godsdk" dictionary.
 */
public final class GodSDKDictConstants {
    /**
     * Every key below is looked up inside the dictionary with this name.
     */
    public static final String DICT_NAME = "lanveria_godsdk";
    public static final String KEY_LOGINTAGS = "login_tags";
    public static final String KEY_DEFAULT_LOGINTAG = "default_login_tag";
    public static final String KEY_CHANNEL_SYMBOL = "channel_symbol";
    public static final String KEY_PMODES = "pmodes";
    public static final String KEY_PAY_RESULT = "pay_result";
    public static final String KEY_PAY_PMODE = "pay_pmode";
    public static final String KEY_PAY_PARAMS = "pay_params";
    /**
     * The stored key text is "quit", which differs from the constant's name.
     */
    public static final String KEY_IS_QUIT_REQUIRED = "quit";
    public static final String KEY_SPECIAL_METHOD = "special_method";
    /**
     * 60 * 1000 = 60000 ms, one minute.
     */
    public static final int UMENG_SESSION_CONTINUE_MILLIS = 60 * 1000;
}
