/*
 * Base for activity-feed calls that take typed input. Every subclass POSTs to /activities.php, and
 * its form fields come from requestParams, to which setParams forwards the call's inputs
 * unchanged.
 */
package com.torbevo.backend.apis.activity_feed;

import android.content.Context;

import com.torbevo.backend.core.api_core.APICall;
import com.torbevo.prefs.Preferences;

import java.util.Map;

/**
 * Common boilerplate for all AF posted APIs
 */
public abstract class AFAsync<Request, Response>
        extends APICall<Request, Response> {

    public AFAsync(Context context) {
        super(context);
    }

    @Override
    public String getType() {
        return "POST";
    }

    @Override
    public String getUrl(Request... input) {
        return "/activities.php";
    }

    @Override
    public Map<String, String> setParams(Request... request) {
        return requestParams(request);
    }

    protected abstract Map<String, String> requestParams(Request... input);

    /**
     * Reads the attendee id from preferences on every call and returns it as is, with no
     * empty-string fallback, unlike AFRunnable.
     */
    public String getAttendeeId() {
        return Preferences.getInstances(getContext()).getAttendeeId();
    }
}
