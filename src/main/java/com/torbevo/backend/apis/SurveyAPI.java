/*
 * Fetches survey links for the current event with a GET and, on success, stores the version under
 * surveys_version and inserts the Link list through SurveyDAO.
 */
package com.torbevo.backend.apis;

import android.content.Context;

import com.torbevo.Utils.Constants;
import com.torbevo.Utils.Utility;
import com.torbevo.backend.core.api_core.ApiResponse;
import com.torbevo.backend.core.base.BaseRunnable;
import com.torbevo.backend.db.dao.SurveyDAO;
import com.torbevo.data.Data;
import com.torbevo.data.Link;

import java.util.List;

public class SurveyAPI extends BaseRunnable<Data<List<Link>>> {
    public SurveyAPI(Context context) {
        super(context);
    }

    @Override
    public String getUrl(Void... voids) {
        return "/getsurveys.php?event_id=" + Constants.EVENT_ID;
    }

    @Override
    public void onCompleted(ApiResponse<Data<List<Link>>> apiResponse) {
        super.onCompleted(apiResponse);
        Utility.logi("API", "SurveyAPI");
        if (apiResponse.isSuccess) {
            // The response is a Data wrapper, so the version and the list of Link entries come
            // from its version and list fields.
            saveVersion("surveys_version", apiResponse.response.version);
            SurveyDAO.getInstance(getContext()).insertData(apiResponse.response.list);
        }
    }

    @Override
    public String getType() {
        return "GET";
    }
}
