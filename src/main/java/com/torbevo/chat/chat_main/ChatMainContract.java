/*
 * Contract for the chat message screen, extending the base chat contracts with history loading,
 * message sending and read marking. The presenter takes these calls from the view and passes them
 * to the interactor with an OnInteractor callback. That callback reports sent messages and history
 * pages, and the view receives history through onHistoryFetch.
 */
package com.torbevo.chat.chat_main;

import android.content.Context;

import com.torbevo.chat.base.IChatBaseInteractor;
import com.torbevo.chat.base.IChatBaseOnInteraction;
import com.torbevo.chat.base.IChatBasePresenter;
import com.torbevo.chat.base.IChatBaseView;
import com.torbevo.data.ChatMessage;

import java.util.List;

public interface ChatMainContract {
    interface View extends IChatBaseView {
        void onHistoryFetch(List<ChatMessage> chatMessageList);
    }

    interface Presenter extends IChatBasePresenter {

        /**
         * time selects where history starts; ChatActivity passes 0 for the first load.
         */
        void fetchChatHistory(Context context, String attendeeId, long time);

        void sendMessage(Context context, String message, String to);

        void markChatRead(Context context, String from);
    }


    interface OnInteractor extends IChatBaseOnInteraction {
        void onMessageSent(ChatMessage chatMessage);

        void onHistoryFetch(List<ChatMessage> chatMessageList);
    }


    interface Interactor extends IChatBaseInteractor {

        void fetchChatHistory(Context context, String attendeeId, long time, OnInteractor getonInteractInteractor);

        void sendMessage(Context context, String message, String to, OnInteractor getonInteractInteractor);

        void markChatRead(Context context, String from);

    }
}
