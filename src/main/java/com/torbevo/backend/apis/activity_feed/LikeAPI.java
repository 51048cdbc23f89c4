/*
 * Sends a like or an unlike for one activity, choosing the operation from the AFData's
 * currentUserLiked flag. The request is scoped to the event id stored in EventDAO.
 */
package com.torbevo.backend.apis.activity_feed;

import android.content.Context;

import com.torbevo.backend.db.dao.EventDAO;
import com.torbevo.data.AFData;

import java.util.HashMap;
import java.util.Map;

public class LikeAPI extends AFAsync<AFData,AFStatus> {


    public LikeAPI(Context context) {
        super(context);
    }


    @Override
    protected Map<String, String> requestParams(AFData... input) {

        AFData data = input[0];

        Map<String, String> params = new HashMap<>();

        // currentUserLiked holds the state to send. A value of 1 gives addActivityLike and any
        // other value gives addActivityUnlike. A null flag throws on intValue.
        String operation = (data.currentUserLiked.intValue() == 1) ?
                "addActivityLike" : "addActivityUnlike";
        params.put("operation", operation);
        params.put("attendee_id", getAttendeeId());
        params.put("type", data.type);
        params.put("type_id", data.typeId);
        params.put("event_id", EventDAO.getInstance(getContext()).getValue("event_id"));

        //add activity id for status and post image
        if (data.type != null && data.type.matches("status|postimage")) {
            params.put("activity_id", data.activityId);
        }
        return params;
    }


}
