/*
 * Loads the app's language strings with a GET. On success it parses the raw response body itself
 * as JSON, saves its version field as language_version and passes its data field, as a string, to
 * LocaleDAO.
 */
package com.torbevo.backend.apis;

import android.content.Context;

import com.torbevo.Utils.Constants;
import com.torbevo.backend.core.api_core.ApiResponse;
import com.torbevo.backend.core.base.BaseRunnable;
import com.torbevo.backend.db.dao.LocaleDAO;
import com.torbevo.prefs.Preferences;
import com.mtssxdbc.BuildConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class LocaleApi extends BaseRunnable<Void>{

    public LocaleApi(Context mContext) {
        super(mContext);
    }

    @Override
    public String getType() {
        return "GET";
    }

    @Override
    public String getUrl(Void... params) {
        // In a single-event build the URL carries an empty event_id and the fixed locale en-us.
        // Otherwise it uses Constants.EVENT_ID and the locale stored in Preferences.
        if (BuildConfig.SINGLE_EVENT){
            return "/getlanguage.php?event_id=" + "&locale=" + "en-us";
        }else
            return "/getlanguage.php?event_id=" + Constants.EVENT_ID + "&locale=" + Preferences.getInstances(getContext()).getLocale();
    }

    @Override
    public void onCompleted(ApiResponse<Void> response) {
        super.onCompleted(response);
        if (response.isSuccess) {
            try {
                JSONObject jsonObject = new JSONObject(response.responseBody);
                saveVersion("language_version", jsonObject.getString("version"));
                LocaleDAO.getInstance(getContext()).insertData(jsonObject.getString("data"));
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }
}
