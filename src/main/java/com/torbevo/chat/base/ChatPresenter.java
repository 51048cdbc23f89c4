/*
 * Presenter for the chat screen that reuses the base friend-list and friend-request flow and adds
 * lookup of a friend by attendee id, with every call passed to a ChatInteractor it creates.
 */
package com.torbevo.chat.base;

import android.content.Context;
import android.support.annotation.NonNull;

import com.torbevo.chat.ChatContract;
import com.torbevo.chat.ChatInteractor;
import com.torbevo.data.FriendData;

public class ChatPresenter extends ChatBasePresenter<ChatContract.View, ChatContract.Interactor> implements ChatContract.Presenter, ChatContract.OnInteraction {

    public ChatPresenter(ChatContract.View view) {
        super(view);
    }

    @NonNull
    @Override
    public ChatContract.Interactor setInteractor() {
        return new ChatInteractor();
    }

    @Override
    public FriendData findFriend(Context context, String attendeeId) {
        return getInteractor().findFriend(context,attendeeId);
    }
}
