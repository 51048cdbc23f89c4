/*
 * Fetches session tracks for the current event and, on success, saves the response version under
 * track_version and inserts the track list through SessionTracksDAO.
 */
package com.torbevo.backend.apis;

import android.content.Context;

import com.torbevo.Utils.Constants;
import com.torbevo.Utils.Utility;
import com.torbevo.backend.core.api_core.ApiResponse;
import com.torbevo.backend.core.base.BaseRunnable;
import com.torbevo.backend.db.dao.SessionTracksDAO;
import com.torbevo.data.Data;
import com.torbevo.data.TrackData;

import java.util.List;

public class TracksAPI extends BaseRunnable<Data<List<TrackData>>> {
    public TracksAPI(Context context) {
        super(context);
    }

    @Override
    public String getUrl(Void... voids) {
        // Unlike the sessions, speaker, sponsor and survey fetchers, this one sends a POST while
        // still carrying its parameters in the query string, with design=new added after the event
        // id.
        return "/gettracks.php?event_id=" + Constants.EVENT_ID + "&design=new";
    }

    @Override
    public void onCompleted(ApiResponse<Data<List<TrackData>>> apiResponse) {
        super.onCompleted(apiResponse);
        Utility.logi("TracksAPI", "onCompleted: ");
        if (apiResponse.isSuccess) {
            saveVersion("track_version", apiResponse.response.version);
            SessionTracksDAO.getInstance(getContext()).insertData(apiResponse.response.list);
        }
    }

    @Override
    public String getType() {
        return "POST";
    }
}
