/*
 * Asks the server for this device's unread alert count, identified by device id and device token,
 * and copies it into Preferences on success.
 */
package com.torbevo.backend.apis;

import android.content.Context;

import com.torbevo.Utils.Constants;
import com.torbevo.backend.core.api_core.ApiResponse;
import com.torbevo.backend.core.base.BaseRunnable;
import com.torbevo.data.Count;
import com.torbevo.prefs.Preferences;

import java.util.List;

public class AlertCountAPI extends BaseRunnable<List<Count>> {


    public AlertCountAPI(Context context) {
        super(context);
    }

    @Override
    public String getUrl(Void... voids) {
        return "/getunreadalertcount.php?event_id=" + Constants.EVENT_ID + "&device_id=" + Preferences.getInstances(getContext()).getDeviceID()
                + "&device_token=" + Preferences.getInstances(getContext()).getDeviceToken();
    }

    @Override
    public void onCompleted(ApiResponse<List<Count>> api_response) {
        super.onCompleted(api_response);
        if (api_response.isSuccess) {
            // Takes only the first Count entry, so a successful response must hold at least one;
            // its unreadCount is stored as given.
            Preferences.getInstances(getContext()).setAlertCount(api_response.response.get(0).unreadCount);
        }
    }
}
