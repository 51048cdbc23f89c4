/*
 * Presenter for the main chat screen; the only thing it adds to the shared chat presenter base is
 * its interactor, a new ChatMainInteractor.
 */
package com.torbevo.chat;

import android.support.annotation.NonNull;

import com.torbevo.chat.base.ChatBasePresenter;

public class ChatMainPresenter extends ChatBasePresenter<ChatMainContract.View, ChatMainContract.Interactor> implements ChatMainContract.Presenter, ChatMainContract.onInteractor {


    public ChatMainPresenter(ChatMainContract.View view) {
        super(view);
    }



    @Override
    @NonNull
    public ChatMainContract.Interactor setInteractor() {
        return new ChatMainInteractor();
    }


}
