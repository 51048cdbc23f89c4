/*
 * Downloads the attendee list of the configured event with a GET request and, when the call
 * succeeds, passes the whole list to AttendeeDAO for insertion.
 */
package com.torbevo.backend.apis;

import android.content.Context;

import com.torbevo.Utils.Constants;
import com.torbevo.Utils.Utility;
import com.torbevo.backend.core.api_core.ApiResponse;
import com.torbevo.backend.core.base.BaseRunnable;
import com.torbevo.backend.db.dao.AttendeeDAO;
import com.torbevo.data.AttendeeData;
import com.torbevo.data.Data;

import java.util.List;

public class AttendeeAPI extends BaseRunnable<Data<List<AttendeeData>>> {


    public AttendeeAPI(Context context) {
        super(context);
    }

    @Override
    public String getUrl(Void... voids) {
        return "/attendees.php?event_id=" + Constants.EVENT_ID;

    }

    @Override
    public void onCompleted(ApiResponse<Data<List<AttendeeData>>> api_response) {
        super.onCompleted(api_response);
        Utility.logi("API", "AttendeeListAPI");
        // Unlike the ads and exhibitor calls, no version is saved here, so only the attendee rows
        // change on success.
        if (api_response.isSuccess) {
            AttendeeDAO.getInstance(getContext()).insert(api_response.response.list);
        }
    }

    @Override
    public String getType() {
        return "GET";
    }
}
