/*
 * Reports the last message of a conversation to the server with an "add_last_message" operation.
 * Sender, receiver and text come from the first ChatMessage argument, and the text is passed
 * through encodeToNonLossyAscii first. No response handling is overridden.
 */
package com.torbevo.backend.apis.chat;

import android.content.Context;

import com.torbevo.backend.core.api_core.APICall;
import com.torbevo.backend.core.api_core.Status;
import com.torbevo.backend.encoding.LossyEncoding;
import com.torbevo.data.ChatMessage;

import java.util.HashMap;
import java.util.Map;

public class SyncChatWithTorbevoServer extends APICall<ChatMessage, Status> {

    public SyncChatWithTorbevoServer(Context context) {
        super(context);
    }

    @Override
    public String getType() {
        return "POST";
    }

    @Override
    public Map<String, String> setParams(ChatMessage... params) {
        Map<String, String> x = new HashMap<>();
        x.put("operation", "add_last_message");
        // Only params[0] is read, so any further messages passed in are ignored.
        x.put("sender_id", params[0].publisher);
        x.put("receiver_id", params[0].receiver);
        x.put("message", LossyEncoding.encodeToNonLossyAscii(params[0].message));
        return x;
    }

    @Override
    public String getUrl(ChatMessage... variable) {
        return "/chat_frnds.php?";
    }


}
