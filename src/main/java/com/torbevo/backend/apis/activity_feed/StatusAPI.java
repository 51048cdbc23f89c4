/*
 * Requests all statuses with the allStatus operation, sending the attendee id as logged_in_user.
 * On success it hands the returned list to StatusDAO for storage.
 */
package com.torbevo.backend.apis.activity_feed;

import android.content.Context;

import com.torbevo.backend.core.api_core.ApiResponse;
import com.torbevo.backend.db.dao.StatusDAO;
import com.torbevo.data.StatusData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fetches all statuses for the logged-in user
 */
public class StatusAPI extends AFRunnable<List<StatusData>> {


    public StatusAPI(Context context) {
        super(context);
    }

    @Override
    public Map<String, String> setParams(Void... voids) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("operation","allStatus");
        // This is an empty string when no attendee id was stored, through AFRunnable's fallback.
        paramsMap.put("logged_in_user", getAttendeeId());
        return paramsMap;
    }


    @Override
    public void onCompleted(ApiResponse<List<StatusData>> response) {
        super.onCompleted(response);

        // Only isSuccess is checked, so a null list reaches StatusDAO.insertData as is.
        if(response.isSuccess) {
            StatusDAO db = StatusDAO.getInstance(getContext());
            db.insertData(response.response);
        }
    }
}
