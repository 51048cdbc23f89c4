/*
 * Requests the session download links for the event in Constants.EVENT_ID and, when the call
 * succeeds, inserts the returned Link list through DownloadDAO.
 */
package com.torbevo.backend.apis;

import android.content.Context;

import com.torbevo.Utils.Constants;
import com.torbevo.backend.core.api_core.ApiResponse;
import com.torbevo.backend.core.base.BaseRunnable;
import com.torbevo.backend.db.dao.DownloadDAO;
import com.torbevo.data.Link;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ResourceAPI extends BaseRunnable<List<Link>> {
    public ResourceAPI(Context context) {
        super(context);
    }

    @Override
    public Map<String, String> setParams(Void... values) {
        Map<String, String> maps = new HashMap<>();
        // The event id comes from the shared constant, because the call's arguments are Void and
        // carry nothing.
        maps.put("event_id", Constants.EVENT_ID);
        return maps;
    }

    @Override
    public void onCompleted(ApiResponse<List<Link>> apiResponse) {
        super.onCompleted(apiResponse);
        // Only the success flag is checked here, so the list is inserted as returned.
        if (apiResponse.isSuccess) {
            DownloadDAO.getInstance(getContext()).insert(apiResponse.response);
        }
    }

    @Override
    public String getType() {
        return "POST";
    }

    @Override
    public String getUrl(Void... voids) {
        return "/getsessiondownloads.php";
    }
}
