package com.prirazo.diwali_maker;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
