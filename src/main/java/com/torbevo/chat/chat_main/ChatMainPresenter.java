/*
 * Thin MVP presenter for the main chat screen. Requests from the view are forwarded to a
 * ChatMainInteractor with this presenter as the callback, and interactor results are passed
 * straight back to the view. It keeps no state beyond what ChatBasePresenter holds.
 */
package com.torbevo.chat.chat_main;

import android.content.Context;
import android.support.annotation.NonNull;

import com.torbevo.chat.base.ChatBasePresenter;
import com.torbevo.data.ChatMessage;

import java.util.List;

public class ChatMainPresenter
        extends ChatBasePresenter<ChatMainContract.View, ChatMainContract.Interactor>
        implements ChatMainContract.Presenter, ChatMainContract.OnInteractor {

    public ChatMainPresenter(ChatMainContract.View view) {
        super(view);
    }

    @NonNull
    @Override
    public ChatMainContract.Interactor setInteractor() {
        return new ChatMainInteractor();
    }

    @Override
    public void fetchChatHistory(Context context, String otherAttendeeId, long timestamp) {
        // Passes itself as the OnInteractor, so the asynchronous result comes back through
        // onHistoryFetch.
        getInteractor().fetchChatHistory(context, otherAttendeeId, timestamp, this);
    }

    @Override
    public void sendMessage(Context context, String message, String otherAttendeeId) {
        getInteractor().sendMessage(context, message, otherAttendeeId, this);
    }

    @Override
    public void markChatRead(Context context, String otherAttendeeId) {
        getInteractor().markChatRead(context, otherAttendeeId);
    }

    /**
     * messages may be null when offline or when PubNub returns no result; it is forwarded
     * unchanged.
     */
    @Override
    public void onHistoryFetch(List<ChatMessage> messages) {
        getView().onHistoryFetch(messages);
    }

    /**
     * A message this user just sent goes to the view's onMessageReceived, so sent and incoming
     * messages share one display path.
     */
    @Override
    public void onMessageSent(ChatMessage chatMessage) {
        getView().onMessageReceived(chatMessage);
    }
}
