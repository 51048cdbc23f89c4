// Plain stand-in for Twitter Kit (a sign-in and share service, not served): its error.
package com.twitter.sdk.android.core;

public class TwitterException extends RuntimeException {
    public TwitterException(String message) {
        super(message);
    }
}
