/*
 * Bridges the main chat screen's presenter to PubNub, the local friends table and the app's chat
 * server APIs. History fetches and sends run asynchronously through PubNubWrapper callbacks.
 * Results go back only through the ChatMainContract.OnInteractor passed in on each call, so the
 * interactor keeps no state of its own. Every local update finds the friend row by
 * channelId(context, otherAttendeeId).
 */
package com.torbevo.chat.chat_main;

import android.content.Context;

import com.annimon.stream.Stream;
import com.torbevo.Utils.Utility;
import com.torbevo.backend.DateTime;
import com.torbevo.backend.apis.chat.MarkChatRead;
import com.torbevo.backend.apis.chat.SyncChatWithTorbevoServer;
import com.torbevo.backend.db.dao.FriendsDAO;
import com.torbevo.chat.PubNubWrapper;
import com.torbevo.chat.base.ChatBaseInteractor;
import com.torbevo.data.ChatMessage;

import java.util.ArrayList;

public class ChatMainInteractor extends ChatBaseInteractor implements ChatMainContract.Interactor {


    /**
     * Clears the unread flag in the local table, then asks PubNub for history from the given
     * timestamp and reports either the parsed message list or null to the presenter.
     */
    @Override
    public void fetchChatHistory(Context context, String otherAttendeeId, long timestamp, ChatMainContract.OnInteractor presenter) {

        // The flag is cleared before the network check, so opening a chat marks it read locally
        // even when offline.
        FriendsDAO.getInstance(context)
                .updateFriend(channelId(context, otherAttendeeId),
                        "unread_flag", "0");

        // Without a network, and also when PubNub returns no result, the presenter receives null
        // rather than an empty list, so the view has to handle null.
        if (Utility.hasNetwork(context)) {

            PubNubWrapper.getInstance(context).fetchHistory(otherAttendeeId, timestamp, (result, status) -> {
                if (result != null)
                    presenter.onHistoryFetch(Stream.of(result.getMessages()).collect(ArrayList::new, (r, e) -> {
                        ChatMessage chatMessage = new ChatMessage();
                        // Each history entry is JSON text parsed into a ChatMessage; the fresh
                        // instance above only supplies the class to parse into and is then
                        // replaced.
                        chatMessage = (ChatMessage) Utility.getObj(e.getEntry().toString(), chatMessage.getClass());
                        // The entry's PubNub timetoken replaces any timestamp in the payload, so
                        // every returned message carries the server's ordering value.
                        chatMessage.timestamp = e.getTimetoken();
                        r.add(chatMessage);
                    }));
                else
                    presenter.onHistoryFetch(null);
            });
        } else
            presenter.onHistoryFetch(null);


    }


    /**
     * Publishes the text and only inside the publish callback builds the local ChatMessage, tells
     * the presenter, updates the friend row and syncs to the chat server.
     */
    @Override
    public void sendMessage(Context context, String message, String otherAttendeeId, ChatMainContract.OnInteractor presenter) {

        PubNubWrapper.getInstance(context).publishMessage(otherAttendeeId, message, (result, status) -> {

            ChatMessage chatMessage = new ChatMessage();

            chatMessage.publisher = getAttendeeId(context);
            // Uses the timetoken PubNub assigned to this publish, the same kind of value
            // fetchChatHistory stores for history entries.
            chatMessage.timestamp = result.getTimetoken();
            chatMessage.channel = channelId(context, otherAttendeeId);
            chatMessage.message = message;
            chatMessage.receiver = otherAttendeeId;

            // The presenter hears of the message before the database writes and the server sync
            // run.
            presenter.onMessageSent(chatMessage);

            // update database
            FriendsDAO.getInstance(context).updateFriend(channelId(context, otherAttendeeId),
                    "last_message",
                    message);

            // The row's time is the current UTC time from DateTime as a string, not the PubNub
            // timetoken used on the message itself.
            FriendsDAO.getInstance(context)
                    .updateFriend(channelId(context, otherAttendeeId),
                            "time",
                            DateTime.getInstance().currentTimeInTimeZone("UTC"));
            //publish data
            new SyncChatWithTorbevoServer(context).hit(new ChatMessage[]{chatMessage});

            Utility.loge("chatMessage", message);
        });

    }

    /**
     * Repeats the local unread reset done by fetchChatHistory, then calls MarkChatRead on the
     * server with the one other attendee id; nothing is reported back to a presenter.
     */
    @Override
    public void markChatRead(Context context, String otherAttendeeId) {
        FriendsDAO.getInstance(context).updateFriend(channelId(context, otherAttendeeId),
                "unread_flag", "0");

        new MarkChatRead(context).hit(new String[]{otherAttendeeId});
    }
}
