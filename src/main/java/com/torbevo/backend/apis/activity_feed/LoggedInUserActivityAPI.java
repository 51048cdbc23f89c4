/*
 * Fetches every activity of the logged-in attendee with allActivitiesOfLoggedIn and, on success,
 * stores them in my_feed_table. That table is kept apart from the wall feed, which lives in
 * feed_table.
 */
package com.torbevo.backend.apis.activity_feed;

import android.content.Context;

import com.torbevo.backend.core.api_core.ApiResponse;
import com.torbevo.backend.db.dao.FeedDAO;
import com.torbevo.data.AFData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * POSTs the logged-in attendee id to the server to fetch that user's activities
 */
public class LoggedInUserActivityAPI extends AFRunnable<List<AFData>>{


    public LoggedInUserActivityAPI(Context context) {
        super(context);
    }

    @Override
    public Map<String, String> setParams(Void... voids) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("operation","allActivitiesOfLoggedIn");
        // The server field is logged_in_user here, while the wall-feed call sends the same id as
        // attendee_id.
        paramsMap.put("logged_in_user", getAttendeeId());
        return paramsMap;
    }


    @Override
    public void onCompleted(ApiResponse<List<AFData>> response) {
        super.onCompleted(response);

        // Only isSuccess is checked, so a null list is passed through to insertData.
        if(response.isSuccess) {

            FeedDAO dbUtil = FeedDAO.getInstnce(getContext());
            dbUtil.insertData(response.response,"my_feed_table");
        }

    }
}
