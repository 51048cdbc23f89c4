// Plain stand-in for Twitter Kit (a sign-in and share service, not served): a callback's result.
package com.twitter.sdk.android.core;

public class Result<T> {
    public final T data;

    public Result(T data) {
        this.data = data;
    }
}
