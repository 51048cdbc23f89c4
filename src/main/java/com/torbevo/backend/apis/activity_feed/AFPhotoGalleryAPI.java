/*
 * Requests the logged-in user's photo gallery activities with a POST. On success with a non-null
 * list, it stores them in the photogallery_af table through FeedDAO.
 */
package com.torbevo.backend.apis.activity_feed;

import android.content.Context;

import com.torbevo.backend.core.api_core.ApiResponse;
import com.torbevo.backend.db.dao.FeedDAO;
import com.torbevo.data.AFData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AFPhotoGalleryAPI extends AFRunnable<List<AFData>> {

    public AFPhotoGalleryAPI(Context context) {
        super(context);
    }

    @Override
    public Map<String, String> setParams(Void... voids) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("operation","photoGalleryActivityData");
        // Uses AFRunnable's cached id, which becomes an empty string rather than null when no
        // attendee id was stored.
        paramsMap.put("logged_in_user", getAttendeeId());
        return paramsMap;
    }


    @Override
    public void onCompleted(ApiResponse<List<AFData>> response) {
        super.onCompleted(response);

        // The null check stops a successful response without a parsed list from reaching
        // insertData.
        if(response.isSuccess && response.response != null) {

            FeedDAO dbUtil = FeedDAO.getInstnce(getContext());
            dbUtil.insertData(response.response,"photogallery_af");
        }

    }
}
