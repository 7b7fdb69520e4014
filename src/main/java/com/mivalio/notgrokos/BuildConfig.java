package com.mivalio.notgrokos;

/**
 * Constants resolved at build time.
 */
public final class BuildConfig {
    public static final String APPLICATION_ID = "com.mivalio.notgrokos";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;

    public static final String DEFAULT_HOST = System.getProperty("notgrokos.default_host", "192.168.1.103");
    public static final String FALLBACK_HOST = System.getProperty("notgrokos.fallback_host", "192.168.1.244");
    public static final String CRYPTO_HOST = System.getProperty("notgrokos.crypto_host", "192.168.1.208");
    public static final int VERSION_CODE = 14;
    public static final String VERSION_NAME = "0.3.5";
}
