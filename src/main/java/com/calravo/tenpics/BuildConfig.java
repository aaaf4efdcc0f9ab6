package com.calravo.tenpics;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
