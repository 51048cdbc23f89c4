/*
 * Shared presenter logic for chat screens: each request shows a progress message, then goes to the
 * interactor with this presenter as the callback, and each callback hides progress before passing
 * the result to the view. Subclasses such as ChatPresenter supply the concrete interactor.
 */
package com.torbevo.chat.base;

import android.content.Context;

import com.torbevo.backend.mvp.BasePresenter;
import com.torbevo.data.AttendeeData;
import com.torbevo.data.FriendData;

import java.util.List;

public abstract class ChatBasePresenter<V extends IChatBaseView, I extends IChatBaseInteractor> extends BasePresenter<V, I> implements IChatBasePresenter, IChatBaseOnInteraction {

    public ChatBasePresenter(V view) {
        super(view);
    }

    @Override
    public void fetchFriends(Context context, boolean online, String searchQuery, boolean includeAttendee) {
        // Progress shown here is hidden in onDataFetch, which may run on a background thread when
        // online is true.
        getView().showProgress(getLocale(context, "PLEASE_WAIT"));
        getInteractor().fetchFriends(context, online, searchQuery, includeAttendee, this);
    }

    @Override
    public void friendRequest(Context context, String friendId, String message, Request request) {
        getView().showProgress(getLocale(context, "PLEASE_WAIT"));
        // Progress is hidden in onRequestSentOrAccept, which the interactor calls only when the
        // request succeeds.
        getInteractor().friendRequest(context, friendId, message, request, this);
    }

    @Override
    public void onDataFetch(List<FriendData> friendDataList) {
        getView().hideProgress();
        getView().onFriendFetch(friendDataList);

    }


    @Override
    public void onRequestSentOrAccept(Request request) {
        getView().hideProgress();
        getView().onRequestSentOrAccept(request);
    }


    @Override
    public AttendeeData getAttendee(Context context, String attendeeId) {
        return getInteractor().getAttendee(context, attendeeId);
    }

}
