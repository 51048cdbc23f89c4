/*
 * Loads another page of either the wall feed or the user's own feed, chosen by table name, and
 * inserts that page into the same table. requestParams records the table name so that onCompleted
 * writes to the table that was requested.
 */
package com.torbevo.backend.apis.activity_feed;

import android.content.Context;

import com.torbevo.Utils.Utility;
import com.torbevo.backend.core.api_core.ApiResponse;
import com.torbevo.backend.db.dao.FeedDAO;
import com.torbevo.data.AFData;
import com.torbevo.prefs.Preferences;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PaginationAPI extends AFAsync<String, List<AFData>> {

    private final Context mContext;
    private String tableName;

    public PaginationAPI(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    protected Map<String, String> requestParams(String... inputs) {

        // inputs[0] is the table name and inputs[1] is the activity id sent with the page request.
        // Any table other than feed_table gets allActivitiesOfLoggedIn; for example, my_feed_table
        // does.
        tableName = inputs[0];

        Map<String, String> params = new HashMap<>();
        params.put("operation", (tableName.equals("feed_table")) ?
                "getWallData" : "allActivitiesOfLoggedIn" );
        // Only my_feed_table sends a user id, and it is read from preferences here rather than
        // through getAttendeeId. A wall-feed page request carries no user id.
        if(tableName.equals("my_feed_table")){
            Preferences pref = Preferences.getInstances(mContext);
            params.put("logged_in_user", pref.getAttendeeId());
        }
        params.put("pullType" , "up");
        params.put("activity_id" , inputs[1]);

        return params;
    }

    @Override
    public void onCompleted(ApiResponse<List<AFData>> response) {
        super.onCompleted(response);

        Utility.logi("Pagination", "For: " + tableName);

        // Both success and a non-null list are needed before anything is written to the table.
        if(response.isSuccess && response.response!= null) {

            FeedDAO dbUtil = FeedDAO.getInstnce(getContext());
            dbUtil.insertData(response.response ,tableName);
        }
    }
}
