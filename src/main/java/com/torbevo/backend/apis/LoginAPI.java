/*
 * Posts an attendee's email address and confirmation code to /login.php. It adds the event id read
 * from EventDAO, a fixed organization id, the device id and token from Constants and the platform
 * name android. The result is parsed as a list of AttendeeData, and nothing is stored here.
 */
package com.torbevo.backend.apis;

import android.content.Context;

import com.torbevo.Utils.Constants;
import com.torbevo.backend.core.api_core.APICall;
import com.torbevo.backend.db.dao.EventDAO;
import com.torbevo.data.AttendeeData;
import com.torbevo.data.Data;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LoginAPI extends APICall<String, Data<List<AttendeeData>>>  {

    public LoginAPI(Context mContext) {
        super(mContext);
    }

    @Override
    public String getType() {
        return "POST";
    }

    @Override
    public String getUrl(String... params) {
        return "/login.php";
    }

    @Override
    public Map<String, String> setParams(String... params) {
        Map<String, String> stringMap = new HashMap<>();
        // params[0] must be the email and params[1] the confirmation code.
        stringMap.put("email_address", params[0]);
        stringMap.put("confirmation_code", params[1]);
        stringMap.put("event_id", EventDAO.getInstance(getContext()).getValue("event_id"));
        stringMap.put("organization_id", "76");
        stringMap.put("device_id", Constants.DEVICE_ID);
        // A null token is sent as an empty string, so the field is always present.
        stringMap.put("device_token", Constants.DEVICE_TOKEN != null ? Constants.DEVICE_TOKEN : "");
        stringMap.put("device", "android");
        return stringMap;
    }

}
