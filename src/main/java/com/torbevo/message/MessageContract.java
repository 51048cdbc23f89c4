package com.torbevo.message;

import android.content.Context;

import com.torbevo.backend.mvp.IBaseInteractor;
import com.torbevo.backend.mvp.IBaseOnInteraction;
import com.torbevo.backend.mvp.IBasePresenter;
import com.torbevo.backend.mvp.IBaseView;
import com.torbevo.data.MessageData;

import java.util.List;

/**
 * Contract interface that contains View, Presenter, OnInteraction, Interaction
 */
public interface MessageContract {
    interface View extends IBaseView {
        // sets unread message count
        void showMessageCount(String message);

        // hides message count
        void hideMessageCount();

        // shows message list, sets adapter
        void showMessageList(List<MessageData> messageDataList);

        // add message data object to list
        void addMessage(MessageData messageData);

        void setPagerAdapter();
    }

    interface Presenter extends IBasePresenter {

        // fetch list of particular folder from local database
        void fetchMessageListOfParticularThreadFromDb(Context context, String threadId);

        // refresh list
        void refreshList(Context context, String threadId);

        List<MessageData> fetchMessagesList(Context context, String tId, String lastId);

        void fetchMessages(Context context, String tId, String lastId);

        void markMessageRead(Context context, String messageId, String threadId);

        void sendMessage(Context context, MessageData messageData);

        void loadMoreMsgs(Context context, String threadId);

    }

    interface Interactor extends IBaseInteractor {

        // fetch list of particular folder from local database
        void fetchMessageListOfParticularThreadFromDb(Context context, String threadId, OnInteractor onInteractor);

        // refresh list
        void refreshList(Context context, String threadId, OnInteractor onInteractor);

        List<MessageData> fetchMessagesList(Context context, String tId, String lastId);

        void fetchMessages(Context context, String tId, String lastId, OnInteractor onInteractor);

        void markMessageRead(Context context, String messageId, String threadId);

        void sendMessage(Context context, MessageData messageData, OnInteractor onInteractor);

        void loadMoreMsgs(Context context, String threadId, OnInteractor onInteractor);

    }

    interface OnInteractor extends IBaseOnInteraction {

        void setPagerAdapter();

        // show message list
        void showList(List<MessageData> messageDataList);

        // shows unread message count
        void showCount(String count);

        // hides unread message count from UI
        void hideCount();

        // triggers when message is sent
        void messgeSent(MessageData messageData);
    }
}
