/*
 * Fetches a single activity by type and id. It then replaces the activity's author name and image
 * with the logged-in user's stored profile and updates its tags in feed_table. The type field is
 * set only in requestParams, so onCompleted depends on requestParams having run first on the same
 * instance.
 */
package com.torbevo.backend.apis.activity_feed;

import android.content.Context;

import com.torbevo.Utils.Utility;
import com.torbevo.backend.core.api_core.ApiResponse;
import com.torbevo.backend.db.dao.EventDAO;
import com.torbevo.backend.db.dao.FeedDAO;
import com.torbevo.data.AFData;
import com.torbevo.data.AttendeeData;
import com.torbevo.prefs.Preferences;

import java.util.HashMap;
import java.util.Map;

public class DetailAPI extends AFAsync<String, AFData> {

    /**
     * Set by requestParams and copied onto the parsed result in onCompleted. It stays null if
     * requestParams never ran.
     */
    String type;

    public DetailAPI(Context context) {
        super(context);
    }

    @Override
    protected Map<String, String> requestParams(String... inputs) {

        Map<String, String> params = new HashMap<>();

        params.put("operation", "singleActivityData");
        params.put("event_id", EventDAO.getInstance(getContext()).getValue("event_id"));
        // Needs at least two inputs: index 0 is the activity type and index 1 is its type id.
        params.put("type", inputs[0]);
        params.put("type_id", inputs[1]);
        params.put("logged_in_user", getAttendeeId());
        type = inputs[0];
        return params;
    }


    @Override
    public void onCompleted(ApiResponse<AFData> response) {
        super.onCompleted(response);


        Preferences pref = Preferences.getInstances(getContext());
        AttendeeData user = (AttendeeData) Utility.getObj(pref.getUserInfo(), AttendeeData.class);

        if(response == null || !response.isSuccess) {
            return;
        }
        // The body is parsed again from the raw responseBody, not taken from the typed response
        // field.
        AFData collectedData = (AFData) Utility.getObj(response.responseBody, AFData.class);
        if(collectedData == null) {
            return;
        }
        // typeName is saved before the copies and written back after them, so the server's value
        // is kept while the author fields come from the local user.
        String typeName = collectedData.typeName;
        collectedData.firstName = user.firstName;
        collectedData.lastName = user.lastName;
        collectedData.profileImage = user.image;
        collectedData.type = type;
        collectedData.typeName = typeName;

        if(response != null && response.isSuccess) {

            FeedDAO dbUtil = FeedDAO.getInstnce(getContext());
            // Writes to feed_table only; my_feed_table is not touched by this call.
            dbUtil.updateFeedTags(collectedData, "feed_table");
        }

    }
}
