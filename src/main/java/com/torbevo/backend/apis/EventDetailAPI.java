/*
 * Loads the configured event's details through a BaseCallable. On success it saves the version
 * under "event_version" and stores the first event in EventDAO. It then copies several of that
 * event's fields into Preferences: the theme colour, five logistics login values, the
 * hide_view_all_button flag, and the publish and subscribe keys.
 */
package com.torbevo.backend.apis;

import android.content.Context;

import com.torbevo.Utils.Constants;
import com.torbevo.Utils.Utility;
import com.torbevo.backend.core.api_core.ApiResponse;
import com.torbevo.backend.core.base.BaseCallable;
import com.torbevo.backend.db.dao.EventDAO;
import com.torbevo.data.Data;
import com.torbevo.data.EventData;
import com.torbevo.prefs.Preferences;

import java.util.List;

public class EventDetailAPI extends BaseCallable<Void, Data<List<EventData>>> {


    public EventDetailAPI(Context context) {
        super(context);
    }

    @Override
    public String getUrl(Void... voids) {
        return "/eventdetails.php?event_id=" + Constants.EVENT_ID;
    }

    @Override
    public void onCompleted(ApiResponse<Data<List<EventData>>> api_response) {
        super.onCompleted(api_response);
        Utility.logi("API", "onCompleted: EventDetailAPI");
        if (api_response.isSuccess) {
            saveVersion("event_version", api_response.response.version);
            // Only the first EventData is used; a successful response must hold at least one, and
            // any further entries are ignored.
            EventDAO.getInstance(getContext()).insert(api_response.response.list.get(0));
            Preferences.getInstances(getContext()).setThemeColor(api_response.response.list.get(0).colorTheme);
            // Each logistics value is stored under a key that matches its field name, so readers
            // must use these exact keys.
            Preferences.getInstances(getContext()).storeValue("loginPwdForLogistics1", api_response.response.list.get(0).loginPwdForLogistics1);
            Preferences.getInstances(getContext()).storeValue("loginPwdForLogistics2", api_response.response.list.get(0).loginPwdForLogistics2);
            Preferences.getInstances(getContext()).storeValue("loginPwdForLogistics3", api_response.response.list.get(0).loginPwdForLogistics3);
            Preferences.getInstances(getContext()).storeValue("loginPwdForLogistics4", api_response.response.list.get(0).loginPwdForLogistics4);
            Preferences.getInstances(getContext()).storeValue("loginPwdForLogistics5", api_response.response.list.get(0).loginPwdForLogistics5);
            Preferences.getInstances(getContext()).storeValue("hide_view_all_button", api_response.response.list.get(0).hideViewAllButton);
            // Publish and subscribe keys go through dedicated setters rather than storeValue.
            Preferences.getInstances(getContext()).setPubnubPublishKey(api_response.response.list.get(0).pubnubPublishKey);
            Preferences.getInstances(getContext()).setPubnubSubscribeKey(api_response.response.list.get(0).pubnubSubscriberKey);
        }
    }

    @Override
    public String getType() {
        return "GET";
    }
}
