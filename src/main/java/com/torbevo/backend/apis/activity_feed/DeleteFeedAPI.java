/*
 * Asks the server to delete a feed post, sending the first input's typeId as post_id along with
 * the logged-in user.
 */
package com.torbevo.backend.apis.activity_feed;

import android.content.Context;

import com.torbevo.backend.core.api_core.Status;
import com.torbevo.data.AFData;

import java.util.HashMap;
import java.util.Map;

public class DeleteFeedAPI extends AFAsync<AFData, Status> {

    public DeleteFeedAPI(Context context) {
        super(context);
    }

    @Override
    protected Map<String, String> requestParams(AFData... params) {

        // Only the first input is used and extra inputs are ignored. Calling with no input at all
        // throws ArrayIndexOutOfBoundsException.
        AFData data = params[0];

        Map<String, String> deleteParams = new HashMap<>();
        deleteParams.put("operation","deletePost");
        deleteParams.put("logged_in_user", getAttendeeId());
        deleteParams.put("post_id", data.typeId);
        return deleteParams;
    }

}
