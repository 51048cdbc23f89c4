/*
 * Declares a call typed on Status for both its input and result. Both its request type and URL are
 * returned as null, and it overrides nothing else.
 */
package com.torbevo.backend.apis;

import android.content.Context;

import com.torbevo.backend.core.api_core.APICall;

public class MarkAllMessagesRead extends APICall<com.torbevo.backend.core.api_core.Status,com.torbevo.backend.core.api_core.Status>{
    public MarkAllMessagesRead(Context mContext) {
        super(mContext);
    }

    @Override
    public String getType() {
        return null;
    }

    @Override
    public String getUrl(com.torbevo.backend.core.api_core.Status... params) {
        return null;
    }
}
