/*
 * Downloads the sent messages with a single POST and, when the call succeeds, inserts the returned
 * list into MessageDAO.
 */
package com.torbevo.backend.apis;

import android.content.Context;

import com.torbevo.backend.core.api_core.ApiResponse;
import com.torbevo.backend.core.base.BaseRunnable;
import com.torbevo.backend.db.dao.MessageDAO;
import com.torbevo.data.Data;
import com.torbevo.data.MessageData;

import java.util.List;

public class SentMsgAPI extends BaseRunnable<Data<List<MessageData>>> {
    public SentMsgAPI(Context context) {
        super(context);
    }

    @Override
    public void onCompleted(ApiResponse<Data<List<MessageData>>> apiResponse) {
        super.onCompleted(apiResponse);
        if (apiResponse.isSuccess) {
            MessageDAO.getInstance(getContext()).insertData(apiResponse.response.list);
        }
    }

    @Override
    public String getType() {
        return "POST";
    }

    @Override
    public String getUrl(Void... voids) {
        // The query asks for page 0 with 1000 threads per page and sent_messages=1, so one request
        // covers up to 1000 threads.
        return "/getmessages.php?page_num=0&threads_per_page=1000&sent_messages=1";
    }
}
