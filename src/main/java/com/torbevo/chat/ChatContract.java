/*
 * Contracts for the friend list screen. On top of the chat base interfaces, the presenter and the
 * interactor each add findFriend, which looks up one friend by attendee id; ChatInteractor answers
 * it from FriendsDAO.
 */
package com.torbevo.chat;

import android.content.Context;

import com.torbevo.chat.base.IChatBaseInteractor;
import com.torbevo.chat.base.IChatBaseOnInteraction;
import com.torbevo.chat.base.IChatBasePresenter;
import com.torbevo.chat.base.IChatBaseView;
import com.torbevo.data.FriendData;

/**
 * Lists the contracts between View and Presenter
 */
public interface ChatContract {

    /**
     * View
     */
    interface View extends IChatBaseView {

    }

    /**
     * Presenter
     */
    interface Presenter extends IChatBasePresenter {
        /**
         * ChatFragment calls this with a message's publisher id so it can refresh that friend's
         * row.
         */
        FriendData findFriend(Context context, String attendeeId);
    }

    /**
     * On Interaction
     */
    interface OnInteraction extends IChatBaseOnInteraction {
    }

    /**
     * Interactor
     */
    interface Interactor extends IChatBaseInteractor {
        FriendData findFriend(Context context, String attendeeId);
    }
}
