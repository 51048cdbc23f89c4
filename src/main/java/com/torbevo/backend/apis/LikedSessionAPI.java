/*
 * Fetches the device's liked sessions from /myschedule.php with method show and takes no call
 * parameters. On success it marks each returned session id as liked in the local SessionDAO store.
 * Unlike LikeUnlikeSessionAPI, the device id and token come from Constants rather than
 * Preferences.
 */
package com.torbevo.backend.apis;

import android.content.Context;

import com.torbevo.Utils.Constants;
import com.torbevo.backend.core.api_core.ApiResponse;
import com.torbevo.backend.core.base.BaseRunnable;
import com.torbevo.backend.db.dao.SessionDAO;
import com.torbevo.data.Like;

import java.util.HashMap;
import java.util.Map;

public class LikedSessionAPI extends BaseRunnable<Like> {

    public LikedSessionAPI(Context mContext) {
        super(mContext);
    }

    @Override
    public String getType() {
        return "POST";
    }

    @Override
    public String getUrl(Void... params) {
        return "/myschedule.php";
    }

    @Override
    public Map<String, String> setParams(Void... params) {
        Map<String, String> stringMap = new HashMap<>();
        stringMap.put("keyword", "");
        stringMap.put("orgid", "76");
        stringMap.put("format", "json");
        stringMap.put("method", "show");
        stringMap.put("device_id",  Constants.DEVICE_ID);
        stringMap.put("device_token", Constants.DEVICE_TOKEN);
        return stringMap;
    }

    @Override
    public void onCompleted(ApiResponse<Like> response) {
        super.onCompleted(response);

        if (response.isSuccess) {
            // Each id in sessionList is written with flag 1. Ids absent from the list are not
            // touched here, so this loop only adds likes and never clears one.
            for (String sessionId : response.response.sessionList) {

                SessionDAO.getInstance(getContext()).likeUnlikeSession(sessionId,1);

            }
        }
    }

}
