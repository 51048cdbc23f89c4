/*
 * Downloads the exhibitors of the configured event with a GET request. On success it records the
 * response version under "exhibitors_version" before passing the list to ExhibitorDAO for
 * insertion.
 */
package com.torbevo.backend.apis;

import android.content.Context;

import com.torbevo.Utils.Constants;
import com.torbevo.Utils.Utility;
import com.torbevo.backend.core.api_core.ApiResponse;
import com.torbevo.backend.core.base.BaseRunnable;
import com.torbevo.backend.db.dao.ExhibitorDAO;
import com.torbevo.data.Data;
import com.torbevo.data.ExhibitorData;

import java.util.List;

public class ExhibitorAPI extends BaseRunnable<Data<List<ExhibitorData>>> {


    public ExhibitorAPI(Context context) {
        super(context);
    }

    @Override
    public String getUrl(Void... voids) {
        // The event is fixed by Constants.EVENT_ID; no other query parameter is sent.
        return "/exhibitors.php?event_id=" + Constants.EVENT_ID;
    }

    @Override
    public void onCompleted(ApiResponse<Data<List<ExhibitorData>>> api_response) {
        super.onCompleted(api_response);
        Utility.logi("API", "onCompleted: ExhibitorAPI");
        // Version and rows are written only together, when the call succeeds; a failed call
        // changes neither.
        if (api_response.isSuccess) {
            saveVersion("exhibitors_version", api_response.response.version);
            ExhibitorDAO.getInstance(getContext()).insert(api_response.response.list);
        }
    }

    @Override
    public String getType() {
        return "GET";
    }
}
