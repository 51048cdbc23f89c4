/*
 * Accepts a pending friend request by posting an "add" operation with status "y" for the given
 * sender to the friends endpoint. setParams must run before onCompleted, because it stores the
 * sender id that the completion handler reuses. The handler builds the shared channel id from that
 * id, marks the friend as accepted in the local table and subscribes to the channel.
 */
package com.torbevo.backend.apis.chat;

import android.content.Context;

import com.torbevo.backend.core.api_core.APICall;
import com.torbevo.backend.core.api_core.ApiResponse;
import com.torbevo.backend.core.api_core.Status;
import com.torbevo.backend.db.dao.FriendsDAO;
import com.torbevo.chat.ChatUtils;
import com.torbevo.chat.PubNubWrapper;
import com.torbevo.prefs.Preferences;

import java.util.HashMap;
import java.util.Map;

public class AcceptRequestAPI extends APICall<String, Status> {

    /**
     * Set by setParams from params[0] and read again in onCompleted to rebuild the channel id.
     */
    private String senderId;

    public AcceptRequestAPI(Context context) {
        super(context);
    }

    @Override
    public String getType() {
        return "POST";
    }

    @Override
    public Map<String, String> setParams(String... params) {
        senderId = params[0];
        Map<String, String> x = new HashMap<>();
        x.put("operation", "add");
        x.put("sender_id", senderId);
        x.put("status", "y");
        return x;
    }

    @Override
    public String getUrl(String... variable) {
        return "/chat_frnds.php?";
    }

    @Override
    public void onCompleted(ApiResponse<Status> response) {
        super.onCompleted(response);
        // Local changes happen only when the call succeeded and the server's status field is
        // exactly "1". Any other outcome leaves the friends table and subscriptions untouched.
        if (response.isSuccess && response.response != null && "1".equals(response.response.status)) {
            String loginId = ChatUtils.createChannel(senderId, Preferences.getInstances(getContext()).getAttendeeId());
            FriendsDAO.getInstance(getContext()).updateFriend(loginId, "is_friend","1");
            FriendsDAO.getInstance(getContext()).updateFriend(loginId, "friend_status","1");
            PubNubWrapper.getInstance(getContext()).subscribeChannel(loginId);
        }
    }
}
