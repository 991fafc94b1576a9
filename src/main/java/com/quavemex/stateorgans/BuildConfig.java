package com.quavemex.stateorgans;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
