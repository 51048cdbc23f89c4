/*
 * Chat data access for presenters: friend lists come from the local friends table, optionally
 * refreshed from the server first, and friend requests are sent or accepted through API calls
 * whose results come back through an IChatBaseOnInteraction callback. On success, either request
 * path shows the server's description, reports the request to the callback and notifies
 * ListWatcher so watching lists refresh; on failure it shows a generic localized error instead.
 */
package com.torbevo.chat.base;

import android.content.Context;
import android.widget.Toast;

import com.torbevo.backend.apis.chat.AcceptRequestAPI;
import com.torbevo.backend.apis.chat.FetchFriendsAPI;
import com.torbevo.backend.apis.chat.SendRequestAPI;
import com.torbevo.backend.core.api_core.Status;
import com.torbevo.backend.db.dao.AttendeeDAO;
import com.torbevo.backend.db.dao.FriendsDAO;
import com.torbevo.backend.mvp.BaseInteractor;
import com.torbevo.data.AttendeeData;
import com.torbevo.data.FriendData;
import com.torbevo.prefs.Preferences;
import com.torbevo.session.ListWatcher;

import java.util.ArrayList;
import java.util.List;

public class ChatBaseInteractor extends BaseInteractor implements IChatBaseInteractor {


    /**
     * Copies the DAO result into a new ArrayList, so the caller gets its own mutable list.
     */
    public List<FriendData> getFriendList(Context context, boolean includeAttendee, String searchQuery) {
        List<FriendData> attendeeDatas = new ArrayList<>();
        attendeeDatas.addAll(FriendsDAO.getInstance(context).getFriendList(includeAttendee, false, searchQuery));
        return attendeeDatas;
    }

    @Override
    public void friendRequest(Context context, String friendId, String message, final Request request, IChatBaseOnInteraction inteChatBaseOnInteraction) {
        // Dispatch rule: SENT and RESENT send a new request with the message; RECEIVED and ACCEPT
        // both go to the accept path, which does not use the message.
        if (request == Request.SENT || request == Request.RESENT)
            sendFriendRequest(context, friendId, message, request, inteChatBaseOnInteraction);
        else
            acceptFriendRequest(context, friendId, request, inteChatBaseOnInteraction);
    }


    private void sendFriendRequest(Context context, String friendId, String message, final Request request, final IChatBaseOnInteraction inteChatBaseOnInteraction) {
        SendRequestAPI api = new SendRequestAPI(context);
        api.setListener(apiResponse -> {
            // Success requires both a successful call and a server status of "1";
            // onRequestSentOrAccept is only called on that branch.
            if (apiResponse.isSuccess && ((Status) apiResponse.response).status.equals("1")) {
                inteChatBaseOnInteraction.showMessage(((Status) apiResponse.response).description, Toast.LENGTH_SHORT);
                inteChatBaseOnInteraction.onRequestSentOrAccept(request);
                ListWatcher.getInstance().notifyList();
            } else
                inteChatBaseOnInteraction.showMessage(getLocale(context, "INTERNAL_SERVER_ERROR"), Toast.LENGTH_SHORT);
        });
        // The sender is the logged-in attendee id from Preferences; the result arrives later
        // through the listener set above.
        api.hit(Preferences.getInstances(context).getAttendeeId(), friendId, message);
    }


    private void acceptFriendRequest(Context context, String attendeeId, final Request request, final IChatBaseOnInteraction IChatBaseOnInteraction) {
        AcceptRequestAPI api = new AcceptRequestAPI(context);
        api.setListener(apiResponse -> {
            // The null check and the constant-first comparison send a missing response or status
            // to the error branch.
            if (apiResponse.isSuccess && apiResponse.response != null && "1".equals(((Status) apiResponse.response).status)) {
                IChatBaseOnInteraction.onRequestSentOrAccept(request);
                IChatBaseOnInteraction.showMessage(((Status) apiResponse.response).description, Toast.LENGTH_SHORT);
                ListWatcher.getInstance().notifyList();
            } else {
                IChatBaseOnInteraction.showMessage(getLocale(context, "INTERNAL_SERVER_ERROR"), Toast.LENGTH_SHORT);
            }
        });
        // Only the other attendee's id is sent; the logged-in user's id is not passed on this
        // path.
        api.hit(attendeeId);
    }

    @Override
    public AttendeeData getAttendee(Context context, String attendeeId) {
        return AttendeeDAO.getInstance(context).getAttendeeDetal(attendeeId);
    }

    @Override
    public void fetchFriends(Context context, boolean online, String searchQuery, boolean includeAttendee, IChatBaseOnInteraction inteChatBaseOnInteraction) {
        // When not logged in or the chat menu is disabled, the callback still fires with an empty
        // list, so the presenter's progress is hidden.
        if (islogin(context) && isMenuEnabled(context, "chat"))
            if (online) {
                // The server fetch runs on a new plain thread and the local list is read after
                // executeOnExecutorR returns, so the callback is invoked on that background
                // thread, not the caller's.
                new Thread(() -> {
                    new FetchFriendsAPI(context).executeOnExecutorR();
                    inteChatBaseOnInteraction.onDataFetch(getFriendList(context,includeAttendee,searchQuery));
                }).start();

            } else
                inteChatBaseOnInteraction.onDataFetch(getFriendList(context,includeAttendee,searchQuery));
        else
            inteChatBaseOnInteraction.onDataFetch(new ArrayList<>());
    }

    @Override
    public String channelId(Context context, String attendeeId) {
        // Reads the channel_id column of the friends row for this attendee.
        return FriendsDAO.getInstance(context).getValue("channel_id",attendeeId);
    }
}
