/*
 * Builds the POST request that likes or unlikes a message. The message id and a request type are
 * kept from the constructor and sent as form fields, and APICall runs the call. It shares its
 * endpoint with CommentMessageApi and differs only in the operation field.
 */
package com.torbevo.messageboard;

import android.content.Context;

import com.torbevo.backend.core.api_core.APICall;
import com.torbevo.backend.core.api_core.ApiResponse;
import com.torbevo.backend.core.api_core.Status;

import java.util.HashMap;
import java.util.Map;

public class LikeMessageApi extends APICall<Void, Status> {

    private String msgId, type;

    public LikeMessageApi(Context context,  String msgId, String type) {
        super(context);
        this.msgId = msgId;
        this.type = type;
    }

    @Override
    public Map<String, String> setParams(Void... params) {
        Map<String, String> map = new HashMap<>();
        map.put("operation","addLike");
        map.put("message_id",msgId);
        // MessageBoardDetailActivity passes "1" to like and "0" to unlike, based on the current
        // like state.
        map.put("request_type",type);
        return map;
    }

    @Override
    public void onCompleted(ApiResponse<Status> response) {
        super.onCompleted(response);
    }

    @Override
    public String getType() {
        return "POST";
    }

    @Override
    public String getUrl(Void... params) {
        return "/message_board.php?";
    }
}
