/*
 * Posts to the messages endpoint with no form fields from this class and, on success, passes the
 * returned messages to MessageDAO.insertData.
 */
package com.torbevo.backend.apis;

import android.content.Context;

import com.torbevo.backend.core.api_core.ApiResponse;
import com.torbevo.backend.core.base.BaseRunnable;
import com.torbevo.backend.db.dao.MessageDAO;
import com.torbevo.data.Data;
import com.torbevo.data.MessageData;

import java.util.List;

public class InboxAPI extends BaseRunnable<Data<List<MessageData>>> {

    public InboxAPI(Context context) {
        super(context);
    }

    @Override
    public void onCompleted(ApiResponse<Data<List<MessageData>>> api_response) {
        super.onCompleted(api_response);
        // No version is saved for messages; only the rows are written, and a failed call writes
        // nothing.
        if (api_response.isSuccess) {
            MessageDAO.getInstance(getContext()).insertData(api_response.response.list);
        }


    }

    @Override
    public String getType() {
        return "POST";
    }

    @Override
    public String getUrl(Void... voids) {
        return "/getmessages.php";
    }
}
