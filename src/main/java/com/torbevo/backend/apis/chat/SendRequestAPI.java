/*
 * Sends a friend request to another attendee and, once the server confirms, records it locally as
 * a sent request that is not yet accepted. setParams builds a FriendData from the arguments (login
 * id, target attendee id, request text) and keeps it in a field, so it must run before
 * onCompleted. When the status is "1", the handler copies the attendee's name and image from
 * AttendeeDAO and may insert the row. It then subscribes to the shared channel and stores the
 * encoded request text in the req_text column.
 */
package com.torbevo.backend.apis.chat;

import android.content.Context;

import com.torbevo.backend.core.api_core.APICall;
import com.torbevo.backend.core.api_core.ApiResponse;
import com.torbevo.backend.core.api_core.Status;
import com.torbevo.backend.db.dao.AttendeeDAO;
import com.torbevo.backend.db.dao.FriendsDAO;
import com.torbevo.backend.encoding.LossyEncoding;
import com.torbevo.chat.ChatUtils;
import com.torbevo.chat.PubNubWrapper;
import com.torbevo.data.AttendeeData;
import com.torbevo.data.FriendData;
import com.torbevo.prefs.Preferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SendRequestAPI extends APICall<String, Status> {

    /**
     * Built in setParams and completed in onCompleted, so one instance serves exactly one request.
     */
    private FriendData friendData;

    public SendRequestAPI(Context context) {
        super(context);
    }

    @Override
    public String getType() {
        return "POST";
    }

    @Override
    public String getUrl(String... variable) {
        return "/chat_notification.php";
    }

    @Override
    public Map<String, String> setParams(String... params) {

        friendData = new FriendData();
        friendData.attendeeId = params[1];
        friendData.loginId = params[0];

        // Arguments go to createChannel in (sender, receiver) order. AcceptRequestAPI passes the
        // same order, sender id and then the logged-in receiver, when the request is accepted.
        friendData.channelId = ChatUtils.createChannel(params[0], params[1]);

        friendData.isFriend = false;
        // friendStatus "2" with reqStatus "sent" and isFriend false marks an outgoing request.
        // AcceptRequestAPI later writes "1" into friend_status and is_friend on acceptance.
        friendData.friendStatus = "2";
        friendData.reqStatus = "sent";

        // The text is encoded with encodeToNonLossyAscii before it is sent and stored, the same
        // encoding SyncChatWithTorbevoServer applies to chat messages.
        friendData.reqText = LossyEncoding.encodeToNonLossyAscii(params[2]);

        Map<String, String> x = new HashMap<>();

        x.put("sender_id", friendData.loginId);
        x.put("receiver_id", friendData.attendeeId);
        x.put("channel_id", friendData.channelId);
        x.put("custom_text", friendData.reqText);

        return x;
    }

    @Override
    public void onCompleted(ApiResponse<Status> response) {
        super.onCompleted(response);
        // attendeeData fields are read without a null check, so the attendee must already exist in
        // AttendeeDAO when the request succeeds.
        if (response.isSuccess && response.response.status.equals("1")) {
            AttendeeData attendeeData = AttendeeDAO.getInstance(getContext()).getAttendeeDetal(friendData.attendeeId);
            friendData.firstName = attendeeData.firstName;
            friendData.lastName = attendeeData.lastName;
            friendData.image = attendeeData.image;
            List<FriendData> friendDataArrayList = new ArrayList<>();
            friendDataArrayList.add(friendData);
            // The row is inserted, as a non-friend entry, only when checkAlreadyExist returns
            // true. The subscription and the req_text update below run either way.
            if (FriendsDAO.getInstance(getContext()).checkAlreadyExist(friendData)) {
                FriendsDAO.getInstance(getContext()).insert(friendDataArrayList, false);
            }

            PubNubWrapper.getInstance(getContext()).subscribeChannel(ChatUtils.createChannel(Preferences.getInstances(getContext()).getAttendeeId(), friendData.attendeeId));
            FriendsDAO.getInstance(getContext()).updateColumn(friendData.attendeeId, "req_text", friendData.reqText);
        }
    }
}
