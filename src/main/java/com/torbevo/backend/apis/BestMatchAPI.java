/*
 * Posts the configured event id to the best-matches endpoint and returns the matched attendees
 * wrapped in Data; nothing is stored locally.
 */
package com.torbevo.backend.apis;

import android.content.Context;

import com.torbevo.Utils.Constants;
import com.torbevo.backend.core.api_core.APICall;
import com.torbevo.data.AttendeeData;
import com.torbevo.data.Data;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BestMatchAPI extends APICall<Void, Data<List<AttendeeData>>> {


    public BestMatchAPI(Context context) {
        super(context);
    }

    @Override
    public Map<String, String> setParams(Void... params) {

        Map<String, String> map = new HashMap<>();
        // The event id is the only form field; no user or device identifier is added here.
        map.put("event_id", Constants.EVENT_ID);
        return map;
    }

    @Override
    public String getType() {
        return "POST";
    }

    @Override
    public String getUrl(Void... params) {
        return "/getbestmatches.php";
    }
}
