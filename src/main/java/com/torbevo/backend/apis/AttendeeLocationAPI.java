/*
 * Fetches the event's attendees of the location type as JSON. On success it stores them through
 * LocationBookingDao rather than AttendeeDAO, keeping them apart from the full attendee list.
 */
package com.torbevo.backend.apis;

import android.content.Context;

import com.torbevo.Utils.Constants;
import com.torbevo.Utils.Utility;
import com.torbevo.backend.core.api_core.ApiResponse;
import com.torbevo.backend.core.base.BaseRunnable;
import com.torbevo.backend.db.dao.LocationBookingDao;
import com.torbevo.data.AttendeeData;
import com.torbevo.data.Data;

import java.util.List;

public class AttendeeLocationAPI extends BaseRunnable<Data<List<AttendeeData>>> {
    public AttendeeLocationAPI(Context context) {
        super(context);
    }

    @Override
    public String getUrl(Void... voids) {
        // Same endpoint as the attendee list; the attendee_type=location query is what narrows the
        // result.
        return "/attendees.php?event_id=" + Constants.EVENT_ID + "&format=json&attendee_type=location";
    }

    @Override
    public void onCompleted(ApiResponse<Data<List<AttendeeData>>> api_response) {
        super.onCompleted(api_response);

        Utility.logi("API", "LocationBookingAPI");
        if (api_response.isSuccess) {
            LocationBookingDao.getInstance(getContext()).insert(api_response.response.list);
        }
    }
}
