/*
 * Fetches the user's meetings by posting method showmymeeting to /meeting.php, with the event id
 * and the current time from DateTime. It takes no call parameters. On success it inserts the
 * returned MeetingData list through MeetingDAO.
 */
package com.torbevo.backend.apis;

import android.content.Context;

import com.torbevo.Utils.Constants;
import com.torbevo.backend.DateTime;
import com.torbevo.backend.core.api_core.ApiResponse;
import com.torbevo.backend.core.base.BaseRunnable;
import com.torbevo.backend.db.dao.MeetingDAO;
import com.torbevo.data.Data;
import com.torbevo.data.MeetingData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MeetingAPI extends BaseRunnable<Data<List<MeetingData>>> {

    public MeetingAPI(Context mContext) {
        super(mContext);
    }


    @Override
    public String getType() {
        return "POST";
    }

    @Override
    public String getUrl(Void... params) {
        return "/meeting.php";
    }

    @Override
    public Map<String, String> setParams(Void... params) {
        Map<String, String> stringMap = new HashMap<>();
        stringMap.put("event_id", Constants.EVENT_ID);
        stringMap.put("method", "showmymeeting");
        // The time is read when the params are built, not when the object is created.
        stringMap.put("currentDate", DateTime.getInstance().getCurrentTime());
        return stringMap;
    }

    @Override
    public void onCompleted(ApiResponse<Data<List<MeetingData>>> response) {
        super.onCompleted(response);

        // Checks the response object, the success flag and the list before inserting. A successful
        // reply that carries no list inserts nothing.
        if (response != null && response.isSuccess && response.response.list != null) {
            MeetingDAO.getInstance(getContext())
                    .insertData(response.response.list);
        }
    }


}
