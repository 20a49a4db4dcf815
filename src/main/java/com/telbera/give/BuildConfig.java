package com.telbera.give;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
