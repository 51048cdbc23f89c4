/*
 * Fetches the event's sessions with a GET and, on success, records the returned version under
 * schedule_version before inserting the session list through SessionDAO.
 */
package com.torbevo.backend.apis;

import android.content.Context;

import com.torbevo.Utils.Constants;
import com.torbevo.Utils.Utility;
import com.torbevo.backend.core.api_core.ApiResponse;
import com.torbevo.backend.core.base.BaseRunnable;
import com.torbevo.backend.db.dao.SessionDAO;
import com.torbevo.data.Data;
import com.torbevo.data.ScheduleData;

import java.util.List;

public class SessionsAPI extends BaseRunnable<Data<List<ScheduleData>>> {
    public SessionsAPI(Context context) {
        super(context);
    }

    @Override
    public String getUrl(Void... voids) {
        return "/sessions.php?event_id=" + Constants.EVENT_ID;
    }

    @Override
    public void onCompleted(ApiResponse<Data<List<ScheduleData>>> apiResponse) {
        super.onCompleted(apiResponse);
        Utility.logi("API", "SessionsAPI");
        if (apiResponse.isSuccess) {
            // The version is saved under the key schedule_version; the other list fetchers in this
            // package each use their own key, such as speaker_version or track_version.
            saveVersion("schedule_version", apiResponse.response.version);
            SessionDAO.getInstance(getContext()).insertData(apiResponse.response.list);
        }
    }

    @Override
    public String getType() {
        return "GET";
    }
}
