/*
 * Deletes a meeting on the server by posting its id with method "delete" to the same endpoint that
 * books meetings, returning the server Status.
 */
package com.torbevo.backend.apis;

import android.content.Context;

import com.torbevo.Utils.Constants;
import com.torbevo.backend.core.api_core.APICall;
import com.torbevo.backend.core.api_core.Status;

import java.util.HashMap;
import java.util.Map;

public class DeleteMeetingAPI extends APICall<String, Status> {

    public DeleteMeetingAPI(Context context) {
        super(context);
    }

    @Override
    public Map<String, String> setParams(String... params) {

        Map<String, String> map = new HashMap<>();
        map.put("event_id", Constants.EVENT_ID);
        // The meeting id is the first string argument; any further arguments are ignored.
        map.put("meeting_id", params[0]);
        map.put("method", "delete");
        return map;
    }

    @Override
    public String getType() {
        return "POST";
    }

    @Override
    public String getUrl(String... params) {
        return "/meeting.php";
    }
}
