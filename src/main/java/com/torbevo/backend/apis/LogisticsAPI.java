/*
 * Fetches the logistics link list for the current event with a GET and logs the completion. On
 * success it saves the server's version under logistics_version before inserting the links through
 * LogisticsDAO.
 */
package com.torbevo.backend.apis;

import android.content.Context;

import com.torbevo.Utils.Constants;
import com.torbevo.Utils.Utility;
import com.torbevo.backend.core.api_core.ApiResponse;
import com.torbevo.backend.core.base.BaseRunnable;
import com.torbevo.backend.db.dao.LogisticsDAO;
import com.torbevo.data.Data;
import com.torbevo.data.Link;

import java.util.List;

public class LogisticsAPI extends BaseRunnable<Data<List<Link>>> {

    public LogisticsAPI(Context mContext) {
        super(mContext);
    }

    @Override
    public String getType() {
        return "GET";
    }

    @Override
    public String getUrl(Void... params) {
        return "/logistics.php?event_id=" + Constants.EVENT_ID;
    }

    @Override
    public void onCompleted(ApiResponse<Data<List<Link>>> response) {
        super.onCompleted(response);
        // This log line runs on every completion, failed or not, since it comes before the success
        // check.
        Utility.logi("API", "LogisticsAPI" );
        if (response.isSuccess) {

            saveVersion("logistics_version", response.response.version);
            LogisticsDAO
                    .getInstance(getContext())
                    .insertData(response.response.list);

        }
    }


}
