/*
 * Fetches the event's map list with a GET. On success it saves the version under map_version,
 * inserts a copy of the list through MapsDAO, then calls downloadResource for each map whose url
 * is not empty.
 */
package com.torbevo.backend.apis;

import android.content.Context;

import com.torbevo.Utils.Constants;
import com.torbevo.Utils.Utility;
import com.torbevo.backend.core.api_core.ApiResponse;
import com.torbevo.backend.core.base.BaseRunnable;
import com.torbevo.backend.db.dao.MapsDAO;
import com.torbevo.data.Data;
import com.torbevo.data.MapData;

import java.util.ArrayList;
import java.util.List;

public class MapsAPI extends BaseRunnable<Data<List<MapData>>> {

    public MapsAPI(Context mContext) {
        super(mContext);
    }


    @Override
    public String getType() {
        return "GET";
    }

    @Override
    public String getUrl(Void... params) {
        return "/maps.php?event_id=" + Constants.EVENT_ID;
    }

    @Override
    public void onCompleted(ApiResponse<Data<List<MapData>>> response) {
        super.onCompleted(response);
        Utility.logi("API", "MapsAPI" );
        if (response.isSuccess) {

            saveVersion("map_version", response.response.version);

            // The list is copied into a new ArrayList before the insert. A null list from the
            // server makes this constructor throw NullPointerException, after the version has
            // already been saved.
            ArrayList<MapData> mapsList = new ArrayList<>(response.response.list);
            MapsDAO.getInstance(getContext()).insertData(mapsList);

            if (mapsList != null && !mapsList.isEmpty()) {
                for (int i = 0; i < mapsList.size(); i++) {
                    String url = mapsList.get(i).url;
                    // Maps with an empty url are skipped. A null url throws NullPointerException
                    // here, because equals is called on it.
                    if (!url.equals("")) {
                        downloadResource(mapsList.get(i).name, url);
                    }
                }
            }
        }
    }

    public void downloadResource(final String name, final String url) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
            }
        });

        thread.start();

    }



}
