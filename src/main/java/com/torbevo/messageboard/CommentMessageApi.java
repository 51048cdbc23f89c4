/*
 * Builds the POST request that adds a comment to a message. The message id and the comment text
 * are fixed in the constructor and become form fields in setParams. Sending the request and
 * handling its result are left to APICall.
 */
package com.torbevo.messageboard;

import android.content.Context;

import com.torbevo.backend.core.api_core.APICall;
import com.torbevo.backend.core.api_core.ApiResponse;
import com.torbevo.backend.core.api_core.Status;

import java.util.HashMap;
import java.util.Map;

public class CommentMessageApi extends APICall<Void, Status> {

    private String msgId,comment;

    public CommentMessageApi(Context context, String msgId, String comment) {
        super(context);
        this.msgId = msgId;
        this.comment = comment;
    }

    @Override
    public Map<String, String> setParams(Void... params) {
        Map<String, String> map = new HashMap<>();
        // The operation field picks the server action, since likes are sent to the same endpoint
        // with a different operation.
        map.put("operation","addComment");
        map.put("message_id",msgId);
        map.put("comment",comment);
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
        // Same path as LikeMessageApi, and the fields from setParams tell the two requests apart.
        return "/message_board.php?";
    }
}
