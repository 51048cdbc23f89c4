/*
 * Presenter operations shared by chat screens: loading friends from the local table or the server,
 * sending or accepting friend requests, and looking up an attendee's details.
 */
package com.torbevo.chat.base;

import android.content.Context;

import com.torbevo.backend.mvp.IBasePresenter;
import com.torbevo.data.AttendeeData;

public interface IChatBasePresenter extends IBasePresenter {
    public void fetchFriends(Context context, boolean online, String searchQuery, boolean includeAttendee);
    public void friendRequest(Context context, String friendId, final String message, final Request request);
    public AttendeeData getAttendee(Context context, String attendeeId);
}
