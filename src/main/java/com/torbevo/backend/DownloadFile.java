/*
 * An APICall subclass with String and Boolean type arguments whose getUrl and getType both return
 * null.
 */
package com.torbevo.backend;

import android.content.Context;

import com.torbevo.backend.core.api_core.APICall;

public class DownloadFile extends APICall<String, Boolean> {

    public DownloadFile(Context context) {
        super(context);
    }

    @Override
    public String getUrl(String... value) {
        return null;
    }

    @Override
    public String getType() {
        return null;
    }
}
