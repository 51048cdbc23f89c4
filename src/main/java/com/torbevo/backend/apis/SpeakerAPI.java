/*
 * Fetches speakers for the event in Constants.EVENT_ID with a GET and, when successful, stores the
 * response version under speaker_version and inserts the speaker list through SpeakerDAO.
 */
package com.torbevo.backend.apis;

import android.content.Context;

import com.torbevo.Utils.Constants;
import com.torbevo.Utils.Utility;
import com.torbevo.backend.core.api_core.ApiResponse;
import com.torbevo.backend.core.base.BaseRunnable;
import com.torbevo.backend.db.dao.SpeakerDAO;
import com.torbevo.data.Data;
import com.torbevo.data.SpeakerData;

import java.util.List;

public class SpeakerAPI extends BaseRunnable<Data<List<SpeakerData>>> {
    public SpeakerAPI(Context context) {
        super(context);
    }

    @Override
    public String getUrl(Void... voids) {
        return "/speakers.php?event_id=" + Constants.EVENT_ID;
    }

    @Override
    public void onCompleted(ApiResponse<Data<List<SpeakerData>>> apiResponse) {
        super.onCompleted(apiResponse);
        Utility.logi("API", "SpeakersAPI");
        // On a failed call neither the version nor the list is touched, so this call saves no
        // speaker_version.
        if (apiResponse.isSuccess) {
            saveVersion("speaker_version", apiResponse.response.version);
            SpeakerDAO.getInstance(getContext()).insert(apiResponse.response.list);
        }
    }

    @Override
    public String getType() {
        return "GET";
    }
}
