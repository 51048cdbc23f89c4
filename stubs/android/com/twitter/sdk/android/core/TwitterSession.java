// Plain stand-in for Twitter Kit (a sign-in and share service, not served): a signed-in user's session (there never is one here).
package com.twitter.sdk.android.core;

public class TwitterSession {
}
