// Plain stand-in for Twitter Kit (a sign-in and share service, not served): its logger.
package com.twitter.sdk.android.core;

public class DefaultLogger {
    public DefaultLogger(int logLevel) {
    }
}
