/*
 * Registers this device for alerts by posting form-encoded fields to /managealerts.php with method
 * register. On success it sets the alert notification flag in Preferences to true. The event id
 * comes from EventDAO, the device id from Preferences and the token from Constants, so those
 * sources are read each time the params are built.
 */
package com.torbevo.backend.apis;

import android.content.Context;

import com.torbevo.Utils.Constants;
import com.torbevo.backend.core.api_core.ApiResponse;
import com.torbevo.backend.core.base.BaseRunnable;
import com.torbevo.backend.db.dao.EventDAO;
import com.torbevo.prefs.Preferences;

import java.util.HashMap;
import java.util.Map;

public class ManagerAlertNotification extends BaseRunnable<com.torbevo.backend.core.api_core.Status>{

    /**
     * Holds the same context passed to the base class and is used for every DAO and Preferences
     * lookup in this class.
     */
    private Context mContext;

    public ManagerAlertNotification(Context mContext) {
        super(mContext);
        this.mContext=mContext;
    }

    @Override
    public String getType() {
        return "POST";
    }

    @Override
    public String getUrl(Void... params) {
        return "/managealerts.php";
    }

    @Override
    public Map<String, String> setParams(Void... params) {
        Map<String, String> stringMap = new HashMap<>();
        stringMap.put("event_id", EventDAO.getInstance(mContext).getValue("event_id"));
        stringMap.put("organization_id", "76");
        stringMap.put("device_id", Preferences.getInstances(mContext).getDeviceID());
        stringMap.put("device_token", Constants.DEVICE_TOKEN);
        stringMap.put("caller", "android");
        stringMap.put("method", "register");
        return stringMap;
    }

    @Override
    public String getContentType() {
        return "formurlencoded";
    }


    @Override
    public void onCompleted(ApiResponse<com.torbevo.backend.core.api_core.Status> response) {
        super.onCompleted(response);
        // A failed call leaves the stored flag as it was; only a successful reply sets it.
        if (response.isSuccess)
            Preferences.getInstances(mContext).setAlertNotifcationStatus(true);
    }
}
