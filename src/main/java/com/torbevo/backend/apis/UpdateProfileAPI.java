/*
 * Posts the user's edited profile fields for the current event, and when the server replies with
 * status 0, saves the same attendee as the stored user info in Preferences. setParams must run
 * before onCompleted, because it keeps the attendee that onCompleted saves.
 */
package com.torbevo.backend.apis;

import android.content.Context;

import com.torbevo.Utils.Constants;
import com.torbevo.Utils.Utility;
import com.torbevo.backend.core.api_core.APICall;
import com.torbevo.backend.core.api_core.ApiResponse;
import com.torbevo.backend.core.api_core.Status;
import com.torbevo.data.AttendeeData;
import com.torbevo.prefs.Preferences;

import java.util.HashMap;
import java.util.Map;

public class UpdateProfileAPI extends APICall<AttendeeData, Status> {

    /**
     * Attendee from setParams; onCompleted serializes it with Utility.toString for Preferences.
     */
    private AttendeeData mAttendee;

    public UpdateProfileAPI(Context context) {
        super(context);
    }

    @Override
    public String getUrl(AttendeeData... values) {
        return "/editprofile.php" + "?event_id=" + Constants.EVENT_ID;
    }

    @Override
    public Map<String, String> setParams(AttendeeData... attendeeData) {
        mAttendee = attendeeData[0];
        Map<String, String> maps = new HashMap<>();
        maps.put("fname", mAttendee.firstName);
        maps.put("lname", mAttendee.lastName);
        maps.put("cmpny", mAttendee.company);
        maps.put("title", mAttendee.title);
        maps.put("phone", mAttendee.primaryPhone);
        maps.put("keywords", mAttendee.keywords);
        maps.put("bio", mAttendee.bio);
        // Form keys are sent exactly as spelled here, intrests included, and changing one changes
        // what the server receives.
        maps.put("intrests", mAttendee.intrests);
        maps.put("enableMessage", mAttendee.enableMessaging);
        maps.put("hideAttendee", mAttendee.hideAttendee);
        maps.put("hideContactAttendee", mAttendee.hideContactInfo);
        return maps;
    }

    @Override
    public void onCompleted(ApiResponse<Status> apiResponse) {
        super.onCompleted(apiResponse);
        // Success here means status 0, unlike SaveNoteAPI, where status 1 marks success; any other
        // outcome leaves the stored user info unchanged.
        if (apiResponse.isSuccess && apiResponse.response.status.equals("0")) {
            Preferences.getInstances(getContext()).saveUserInfo(Utility.toString(mAttendee));
        }
    }

    @Override
    public String getType() {
        return "POST";
    }
}
