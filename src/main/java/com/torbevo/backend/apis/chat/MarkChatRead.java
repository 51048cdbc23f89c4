/*
 * Posts a "clear_unread_count" request for one conversation, sending the logged-in attendee id as
 * sender and params[0] as receiver. No completion handling is overridden, so the response is
 * handled only by the base class.
 */
package com.torbevo.backend.apis.chat;

import android.content.Context;

import com.torbevo.backend.core.api_core.APICall;
import com.torbevo.backend.core.api_core.Status;
import com.torbevo.prefs.Preferences;

import java.util.HashMap;
import java.util.Map;

public class MarkChatRead extends APICall<String, Status> {

    public MarkChatRead(Context context) {
        super(context);
    }

    @Override
    public String getType() {
        return "POST";
    }

    @Override
    public Map<String, String> setParams(String... params) {
        String loginId = Preferences.getInstances(getContext()).getAttendeeId();
        Map<String, String> x = new HashMap<>();
        x.put("operation", "clear_unread_count");
        x.put("sender_id", loginId);
        // Callers must pass the other party's id as the first argument; an empty array throws
        // ArrayIndexOutOfBoundsException.
        x.put("receiver_id", params[0]);
        return x;
    }

    @Override
    public String getUrl(String... variable) {
        return "/chat_frnds.php?";
    }


}
