/*
 * Uploads the local report records in one POST, and if the server answers with a body reading
 * TRUE, empties the local report store through ReportDAO.
 */
package com.torbevo.backend.apis;

import android.content.Context;

import com.torbevo.backend.core.api_core.APICall;
import com.torbevo.backend.core.api_core.ApiResponse;
import com.torbevo.backend.core.api_core.Status;
import com.torbevo.backend.db.dao.ReportDAO;

import java.util.HashMap;
import java.util.Map;

public class ReportAPI extends APICall<String, Status> {
    public ReportAPI(Context context) {
        super(context);
    }

    @Override
    public Map<String, String> setParams(String... values) {
        Map<String, String> maps = new HashMap<>();
        // All records travel as the single string in values[0]; any further values are ignored.
        maps.put("records", values[0]);
        return maps;
    }

    @Override
    public void onCompleted(ApiResponse<Status> apiResponse) {
        super.onCompleted(apiResponse);
        // The raw body text is compared without regard to case, so TRUE, true or True all clear
        // the table, while any other body leaves the records in place.
        if (apiResponse.isSuccess && apiResponse.responseBody.equalsIgnoreCase("TRUE")) {
            ReportDAO.getInstance(getContext()).clearData();
        }
    }

    @Override
    public String getType() {
        return "POST";
    }

    @Override
    public String getUrl(String... strings) {
        return "/reports_android.php";
    }
}
