// Plain stand-in for Twitter Kit (a sign-in and share service, not served): start-up.
package com.twitter.sdk.android.core;

public class Twitter {
    public static void initialize(TwitterConfig config) {
    }
}
