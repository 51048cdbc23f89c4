/*
 * Posts operation show to the message board endpoint and reads the reply as a list of
 * MessageBoardData. onCompleted adds nothing to the base handling, so nothing is stored here.
 */
package com.torbevo.backend.apis;

import android.content.Context;

import com.torbevo.backend.core.api_core.APICall;
import com.torbevo.backend.core.api_core.ApiResponse;
import com.torbevo.data.Data;
import com.torbevo.data.MessageBoardData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageBoardAPI extends APICall<Void, Data<List<MessageBoardData>>> {

    public MessageBoardAPI(Context mContext) {
        super(mContext);
    }

    @Override
    public String getType() {
        return "POST";
    }

    @Override
    public String getUrl(Void... params) {
        // The path ends with a bare question mark and carries no query values; operation is
        // supplied by setParams.
        return "/message_board.php?";
    }

    @Override
    public Map<String, String> setParams(Void... params) {
        Map<String, String> stringMap = new HashMap<>();
        stringMap.put("operation", "show");
        return stringMap;
    }

    @Override
    public void onCompleted(ApiResponse<Data<List<MessageBoardData>>> response) {
        super.onCompleted(response);
    }
}
