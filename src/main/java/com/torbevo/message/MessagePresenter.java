/*
 * Connects the message view to MessageInteractor in both directions. View requests are forwarded
 * to the interactor with the presenter passed as the callback, and interactor callbacks are
 * forwarded back to the view. Progress shown in refreshList is hidden in setPagerAdapter, and
 * progress shown in sendMessage is hidden in messgeSent when a send succeeds.
 */
package com.torbevo.message;

import android.content.Context;
import android.support.annotation.NonNull;

import com.torbevo.backend.mvp.BasePresenter;
import com.torbevo.data.MessageData;

import java.util.List;

public class MessagePresenter extends BasePresenter<MessageContract.View, MessageContract.Interactor>
        implements MessageContract.Presenter, MessageContract.OnInteractor {


    public MessagePresenter(MessageContract.View view) {
        super(view);
    }

    @NonNull
    @Override
    public MessageContract.Interactor setInteractor() {
        return new MessageInteractor();
    }

    @Override
    public void fetchMessages(Context context, String folder, String searchQuery) {
        getInteractor().fetchMessages(context, folder, searchQuery, this);
    }

    @Override
    public List<MessageData> fetchMessagesList(Context context, String folder, String searchQuery) {
        // Synchronous: returns the database rows directly, without going through the callback,
        // which is how pager pages fill themselves.
        return getInteractor().fetchMessagesList(context, folder, searchQuery);
    }


    @Override
    public void loadMoreMsgs(Context context, String folder) {
        getInteractor().loadMoreMsgs(context, folder, this);
    }

    @Override
    public void refreshList(Context context, String folder) {
        getView().showProgress(getLocale(context, "LOADING_MESSAGES"));
        // Forwards the folder, but the interactor refreshes both folders no matter which one is
        // passed.
        getInteractor().refreshList(context, folder, this);
    }



    @Override
    public void sendMessage(Context context, MessageData messageData) {
        getView().showProgress(getLocale(context, "SENDING_MSG"));
        getInteractor().sendMessage(context, messageData, this);
    }

    @Override
    public void markMessageRead(Context context, String messageId, String threadId) {
        getInteractor().markMessageRead(context, messageId, threadId);
    }

    @Override
    public void fetchMessageListOfParticularThreadFromDb(Context context, String threadId) {
        getInteractor().fetchMessageListOfParticularThreadFromDb(context, threadId, this);
    }

    @Override
    public void showCount(String messages) {
        getView().showMessageCount(messages);
    }

    @Override
    public void hideCount() {
        getView().hideMessageCount();
    }

    @Override
    public void showList(List<MessageData> list) {
        getView().showMessageList(list);
    }

    @Override
    public void messgeSent(MessageData message) {
        getView().hideProgress();
        // Progress is hidden before the sent message is handed to the view.
        getView().addMessage(message);
    }

    @Override
    public void setPagerAdapter() {
        getView().hideProgress();
        // Runs on the main thread through the interactor's handler after a refresh, whether the
        // device was online or offline.
        getView().setPagerAdapter();
    }
}// end of MessagePresenter class
