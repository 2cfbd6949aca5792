package com.lantevan.numbertips;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
