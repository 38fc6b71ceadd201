package com.telvodex.bdhealth;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
