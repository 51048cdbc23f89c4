/*
 * Pulls the sponsor list for the current event with a GET; a successful reply has its version
 * stored as sponsors_version and its list inserted through SponsorDAO.
 */
package com.torbevo.backend.apis;

import android.content.Context;

import com.torbevo.Utils.Constants;
import com.torbevo.Utils.Utility;
import com.torbevo.backend.core.api_core.ApiResponse;
import com.torbevo.backend.core.base.BaseRunnable;
import com.torbevo.backend.db.dao.SponsorDAO;
import com.torbevo.data.Data;
import com.torbevo.data.SponsorData;

import java.util.List;

public class SponsorAPI extends BaseRunnable<Data<List<SponsorData>>> {
    public SponsorAPI(Context context) {
        super(context);
    }

    @Override
    public String getUrl(Void... voids) {
        return "/sponsors.php?event_id=" + Constants.EVENT_ID;
    }

    @Override
    public void onCompleted(ApiResponse<Data<List<SponsorData>>> apiResponse) {
        super.onCompleted(apiResponse);
        Utility.logi("API", "SponsorAPI");
        if (apiResponse.isSuccess) {
            // The key is sponsors_version, plural, unlike speaker_version, and code reading this
            // version must use the same spelling.
            saveVersion("sponsors_version", apiResponse.response.version);
            SponsorDAO.getInstance(getContext()).insertData(apiResponse.response.list);
        }
    }

    @Override
    public String getType() {
        return "GET";
    }
}
