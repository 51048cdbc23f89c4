/*
 * Answers findFriend by asking FriendsDAO for the friend with the given attendee id and returning
 * the DAO's result; the other model tasks come from ChatBaseInteractor.
 */
package com.torbevo.chat;

import android.content.Context;

import com.torbevo.backend.db.dao.FriendsDAO;
import com.torbevo.chat.base.ChatBaseInteractor;
import com.torbevo.data.FriendData;

/**
 * This class handles the model tasks
 */
public class ChatInteractor extends ChatBaseInteractor implements ChatContract.Interactor {
    @Override
    public FriendData findFriend(Context context, String attendeeId) {
        return FriendsDAO.getInstance(context).findFriend(attendeeId);
    }
}
