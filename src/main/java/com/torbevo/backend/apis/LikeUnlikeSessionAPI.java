/*
 * Posts a schedule change for one session to /myschedule.php. It sends the caller's method and
 * session id with the device id and token read from Preferences, expects no response body and does
 * nothing on completion beyond the base handling.
 */
package com.torbevo.backend.apis;

import android.content.Context;

import com.torbevo.backend.core.api_core.APICall;
import com.torbevo.backend.core.api_core.ApiResponse;
import com.torbevo.prefs.Preferences;

import java.util.HashMap;
import java.util.Map;

public class LikeUnlikeSessionAPI extends APICall<String, Void> {

    public LikeUnlikeSessionAPI(Context mContext) {
        super(mContext);
    }

    @Override
    public String getType() {
        return "POST";
    }

    @Override
    public String getUrl(String... params) {
        return "/myschedule.php";
    }

    @Override
    public Map<String, String> setParams(String... params) {
        Map<String, String> stringMap = new HashMap<>();
        // Callers must pass at least two values: params[0] becomes method and params[1] the
        // session id, and fewer throw ArrayIndexOutOfBoundsException.
        stringMap.put("method", params[0]);
        stringMap.put("session_id", params[1]);
        stringMap.put("device_id",  Preferences.getInstances(getContext()).getDeviceID());
        stringMap.put("device_token", Preferences.getInstances(getContext()).getDeviceToken());
        return stringMap;
    }

    @Override
    public void onCompleted(ApiResponse<Void> response) {
        super.onCompleted(response);

    }
}
