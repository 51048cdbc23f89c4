/*
 * Fetches the list of interest names. On success it records the version under "interest_version"
 * and stores the names in Preferences as a single string from Utility.toString.
 */
package com.torbevo.backend.apis;

import android.content.Context;

import com.torbevo.Utils.Utility;
import com.torbevo.backend.core.api_core.ApiResponse;
import com.torbevo.backend.core.base.BaseRunnable;
import com.torbevo.data.Data;
import com.torbevo.prefs.Preferences;

import java.util.List;

public class InterestAPI extends BaseRunnable<Data<List<String>>> {


    public InterestAPI(Context context) {
        super(context);
    }

    @Override
    public String getUrl(Void... interestDataList) {
        return "/getintrests.php?design=new";
    }

    @Override
    public void onCompleted(ApiResponse<Data<List<String>>> api_response) {
        super.onCompleted(api_response);
        if (api_response.isSuccess) {
            // Same storage pattern as the exhibitor categories: version first, then the joined
            // list.
            saveVersion("interest_version", api_response.response.version);
            Preferences.getInstances(getContext()).setInterest(Utility.toString(api_response.response.list));
        }
    }

    @Override
    public String getType() {
        return "POST";
    }
}
