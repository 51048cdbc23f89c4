/*
 * Fetches the exhibitor category names. On success it saves the version under "exhibitor_category"
 * and stores the names in Preferences as one string produced by Utility.toString.
 */
package com.torbevo.backend.apis;

import android.content.Context;

import com.torbevo.Utils.Utility;
import com.torbevo.backend.core.api_core.ApiResponse;
import com.torbevo.backend.core.base.BaseRunnable;
import com.torbevo.data.Data;
import com.torbevo.prefs.Preferences;

import java.util.List;

public class ExhibitorCategoryAPI extends BaseRunnable<Data<List<String>>> {


    public ExhibitorCategoryAPI(Context context) {
        super(context);
    }

    @Override
    public String getUrl(Void... voids) {
        // No event id is sent, and the request goes out as POST even though its only parameter
        // sits in the URL.
        return "/get_exhibitor_catgories.php?design=new";
    }

    @Override
    public void onCompleted(ApiResponse<Data<List<String>>> api_response) {
        super.onCompleted(api_response);
        Utility.logi("API", "ExhibitorCategoryAPI");
        if (api_response.isSuccess) {
            saveVersion("exhibitor_category", api_response.response.version);
            Preferences.getInstances(getContext()).setExhibitorCategory(Utility.toString(api_response.response.list));
        }
    }

    @Override
    public String getType() {
        return "POST";
    }
}
