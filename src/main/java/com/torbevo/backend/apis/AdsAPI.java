/*
 * Fetches the ads for the event in Constants.EVENT_ID with a GET request. On success it records
 * the response version under "ads_version" and hands the returned list to AdsDAO for insertion.
 */
package com.torbevo.backend.apis;

import android.content.Context;

import com.torbevo.Utils.Constants;
import com.torbevo.Utils.Utility;
import com.torbevo.backend.core.api_core.ApiResponse;
import com.torbevo.backend.core.base.BaseRunnable;
import com.torbevo.backend.db.dao.AdsDAO;
import com.torbevo.data.AdData;
import com.torbevo.data.Data;

import java.util.List;

public class AdsAPI extends BaseRunnable<Data<List<AdData>>> {
    

    public AdsAPI(Context context) {
        super(context);
    }

    @Override
    public String getUrl(Void... voids) {
        return "/getads.php?event_id=" + Constants.EVENT_ID;
    }

    @Override
    public void onCompleted(ApiResponse<Data<List<AdData>>> api_response) {
        super.onCompleted(api_response);
        Utility.logi("API", "AdsAPI");
        // Only a successful response touches stored state; on failure the saved version and the
        // stored ads stay as they were.
        if (api_response.isSuccess) {
            saveVersion("ads_version", api_response.response.version);
            AdsDAO.getInstance(getContext()).insert(api_response.response.list);
        }
    }

    @Override
    public String getType() {
        return "GET";
    }
}
