/*
 * Posts to /messages to fetch message threads and, on success, inserts the returned MessageData
 * list into MessageDAO.
 */
package com.torbevo.backend.apis;

import android.content.Context;

import com.torbevo.backend.core.api_core.APICall;
import com.torbevo.backend.core.api_core.ApiResponse;
import com.torbevo.backend.db.dao.MessageDAO;
import com.torbevo.data.MessageData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LoadMoreAPI extends APICall<String, List<MessageData>> {
    
    public LoadMoreAPI(Context mContext) {
        super(mContext);
    }

    @Override
    public String getType() {
        return "POST";
    }

    @Override
    public String getUrl(String... params) {
        return "/messages";
    }

    @Override
    public Map<String, String> setParams(String... params) {
        Map<String, String> stringMap = new HashMap<>();
        // page_num is always 0, so every call asks for the first page and only the page size
        // varies. That size is taken from params[0], for example "20" is sent as
        // threads_per_page=20.
        stringMap.put("page_num", "0");
        stringMap.put("threads_per_page", params[0]);
        return stringMap;
    }

    @Override
    public void onCompleted(ApiResponse<List<MessageData>> response) {
        super.onCompleted(response);
        if (response.isSuccess) {
            MessageDAO.getInstance(getContext()).insertData(response.response);
        }
    }
}
