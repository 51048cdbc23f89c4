/*
 * Posts a new message and, on success, stores it locally with the server-assigned id, then
 * replaces the response with the stored row. setParams must run before onCompleted, because it
 * sets the message that onCompleted saves.
 */
package com.torbevo.backend.apis;

import android.content.Context;

import com.torbevo.backend.core.api_core.APICall;
import com.torbevo.backend.core.api_core.ApiResponse;
import com.torbevo.backend.db.dao.MessageDAO;
import com.torbevo.backend.encoding.LossyEncoding;
import com.torbevo.data.MessageData;

import java.util.HashMap;
import java.util.Map;

public class SendMessageAPI extends APICall<MessageData, MessageData> {

    /**
     * Message captured in setParams; its messageId is filled from the server reply before it is
     * inserted.
     */
    private MessageData mMessageData;

    public SendMessageAPI(Context context) {
        super(context);
    }

    @Override
    public Map<String, String> setParams(MessageData... values) {
        mMessageData = values[0];
        Map<String, String> maps = new HashMap<>();
        maps.put("title", LossyEncoding.encodeToNonLossyAscii(mMessageData.title));
        maps.put("content", LossyEncoding.encodeToNonLossyAscii(mMessageData.content));
        maps.put("receiver_id", mMessageData.receiverId);
        maps.put("thread_id", mMessageData.threadId);
        return maps;
    }

    @Override
    public void onCompleted(ApiResponse<MessageData> apiResponse) {
        super.onCompleted(apiResponse);
        if (apiResponse.isSuccess) {
            mMessageData.messageId = apiResponse.response.messageId;
            MessageDAO.getInstance(getContext()).insertData(mMessageData);
            // After this, apiResponse.response holds the row read back from MessageDAO by the new
            // id, not the object the server returned.
            apiResponse.response = MessageDAO.getInstance(getContext()).getMessage(apiResponse
                    .response.messageId);
        }
    }

    @Override
    public String getType() {
        return "POST";
    }

    @Override
    public String getUrl(MessageData... values) {
        return "/sendmessage.php";
    }
}
