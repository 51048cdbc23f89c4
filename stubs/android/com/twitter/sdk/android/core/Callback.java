// Plain stand-in for Twitter Kit (a sign-in and share service, not served): the result callback.
package com.twitter.sdk.android.core;

public abstract class Callback<T> {
    public abstract void success(Result<T> result);

    public abstract void failure(TwitterException exception);
}
