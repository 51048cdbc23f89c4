/**
 * Build constants that the Android build would generate; this Maven build keeps them here.
 */
package com.mtssxdbc;

public final class BuildConfig {
    public static final boolean DEBUG = true;
    public static final String APPLICATION_ID = "com.mtssxdbc";
    public static final String BUILD_TYPE = "debug";
    public static final boolean SINGLE_EVENT = false;
}
