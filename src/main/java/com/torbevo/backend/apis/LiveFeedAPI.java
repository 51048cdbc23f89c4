/*
 * Downloads the live feed link list for the current event with a GET. On success it stores the
 * server's version under livefeed_version and inserts the links through LiveDAO.
 */
package com.torbevo.backend.apis;

import android.content.Context;

import com.torbevo.Utils.Constants;
import com.torbevo.backend.core.api_core.ApiResponse;
import com.torbevo.backend.core.base.BaseRunnable;
import com.torbevo.backend.db.dao.LiveDAO;
import com.torbevo.data.Data;
import com.torbevo.data.Link;

import java.util.List;

public class LiveFeedAPI extends BaseRunnable<Data<List<Link>>>{

    public LiveFeedAPI(Context mContext) {
        super(mContext);
    }


    @Override
    public String getType() {
        return "GET";
    }

    @Override
    public String getUrl(Void... params) {
        return "/livefeeds.php?event_id=" + Constants.EVENT_ID;
    }

    @Override
    public void onCompleted(ApiResponse<Data<List<Link>>> response) {
        super.onCompleted(response);
        if (response.isSuccess) {

            // The version is saved before the insert, so it is already recorded if the DAO write
            // afterwards throws.
            saveVersion("livefeed_version", response.response.version);

            LiveDAO
                    .getInstance(getContext())
                    .insertData(response.response.list);
        }
    }
}
