/*
 * Requests this device's notifications for the configured event. On success it stores how many of
 * them are unread as the alert count in Preferences; the list itself is not kept.
 */
package com.torbevo.backend.apis;

import android.content.Context;

import com.torbevo.Utils.Constants;
import com.torbevo.backend.core.api_core.APICall;
import com.torbevo.backend.core.api_core.ApiResponse;
import com.torbevo.data.AlertData;
import com.torbevo.data.Data;
import com.torbevo.prefs.Preferences;

import java.util.List;

public class AlertAPI extends APICall<Void, Data<List<AlertData>>> {


    public AlertAPI(Context context) {
        super(context);
    }

    @Override
    public String getUrl(Void... voids) {
        return "/getnotifications.php?event_id=" + Constants.EVENT_ID + "&device_id="+ Preferences.getInstances(getContext()).getDeviceID();
    }

    @Override
    public void onCompleted(ApiResponse<Data<List<AlertData>>> api_response) {
        super.onCompleted(api_response);
        if (api_response.isSuccess) {
            // Counts entries whose isRead equals "n" in any case, so flags "n", "y", "N" give 2,
            // saved as the string "2"; every entry needs a non-null isRead.
            int count=0;

            for (int i =0;i<api_response.response.list.size();i++){
                if ((api_response.response.list.get(i)).isRead.equalsIgnoreCase("n")){
                    count = count+1;
                }
            }
            Preferences.getInstances(getContext()).setAlertCount(count + "");
        }
    }

    @Override
    public String getType() {
        return "GET";
    }
}
