/*
 * Base for activity-feed calls that take no input. They POST to /activities.php and read the
 * attendee id once, at construction.
 */
package com.torbevo.backend.apis.activity_feed;

import android.content.Context;

import com.torbevo.backend.core.base.BaseRunnable;
import com.torbevo.prefs.Preferences;

public abstract class AFRunnable<Result> extends BaseRunnable<Result> {

    private String attendeeId;

    public AFRunnable(Context context) {
        super(context);
        // The id is captured once, so an instance does not see a login change made after it was
        // constructed.
        attendeeId = Preferences.getInstances(getContext()).getAttendeeId();
    }

    @Override
    public String getType() {
        return "POST";
    }

    @Override
    public String getUrl(Void... voids) {
        return "/activities.php";
    }

    public String getAttendeeId() {
        // Null becomes an empty string, so the id can go into a parameter map without a null
        // value.
        if(attendeeId != null) {
            return attendeeId;
        } else {
            return "";
        }
    }
}
