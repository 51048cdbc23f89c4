/*
 * Posts a reply to a meeting invitation to /meeting.php with method response and the event id. The
 * meeting id and chosen slot come from the call parameters, and nothing is stored locally.
 */
package com.torbevo.backend.apis;

import android.content.Context;

import com.torbevo.Utils.Constants;
import com.torbevo.backend.core.api_core.APICall;

import java.util.HashMap;
import java.util.Map;

public class MeetingStatusAPI extends APICall<String, com.torbevo.backend.core.api_core.Status> {

    public MeetingStatusAPI(Context mContext) {
        super(mContext);
    }

    @Override
    public String getType() {
        return "POST";
    }

    @Override
    public String getUrl(String... params) {
        return "/meeting.php";
    }

    @Override
    public Map<String, String> setParams(String... params) {
        Map<String, String> stringMap = new HashMap<>();
        stringMap.put("method", "response");
        stringMap.put("event_id", Constants.EVENT_ID);
        // params[0] is the meeting id and params[1] is sent as slot1; both must be present.
        stringMap.put("meeting_id", params[0]);
        stringMap.put("slot1", params[1]);
        return stringMap;
    }
}
