/*
 * Marks one alert as read with a GET carrying the event id, the device id from Preferences and the
 * alert id from params[0]. On success it lowers the stored alert count by one and notifies
 * ListWatcher.
 */
package com.torbevo.backend.apis;

import android.content.Context;

import com.torbevo.Utils.Constants;
import com.torbevo.backend.core.api_core.APICall;
import com.torbevo.backend.core.api_core.ApiResponse;
import com.torbevo.prefs.Preferences;
import com.torbevo.session.ListWatcher;

public class MarkAlertReadAPI extends APICall<String, com.torbevo.backend.core.api_core.Status> {

    public MarkAlertReadAPI(Context mContext) {
        super(mContext);
    }

    @Override
    public String getType() {
        return "GET";
    }

    @Override
    public String getUrl(String... params) {
        return "/markalertsread.php?event_id=" + Constants.EVENT_ID+"&device_id="+Preferences.getInstances(getContext()).getDeviceID()+"&alert_id="+params[0];
    }

    @Override
    public void onCompleted(ApiResponse<com.torbevo.backend.core.api_core.Status> response) {
        super.onCompleted(response);

        if (response.isSuccess) {
            String totalAlerts = Preferences.getInstances(getContext()).getAlertCount();
            // The count is stored as a string, so it is parsed, decremented and written back: "3"
            // becomes "2". A non-numeric stored value throws NumberFormatException.
            int newTotal = Integer.parseInt(totalAlerts) - 1;
            Preferences.getInstances(getContext()).setAlertCount(newTotal+"");
            ListWatcher.getInstance().notifyList();
        }
    }
}
