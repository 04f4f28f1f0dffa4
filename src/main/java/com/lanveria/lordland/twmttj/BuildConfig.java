package com.lanveria.lordland.twmttj;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
