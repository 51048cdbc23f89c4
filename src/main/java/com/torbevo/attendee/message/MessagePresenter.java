/*
 * Connects a SendMessageContract view to a MessageInteractor created in setInteractor, forwarding
 * name lookups and sends with itself as the callback. sendMessage shows a progress indicator with
 * text looked up under SENDING_MSG before delegating, and onAttendeeNameFetch passes the fetched
 * name and recipient list straight to the view.
 */
package com.torbevo.attendee.message;

import android.content.Context;
import android.support.annotation.NonNull;

import com.torbevo.backend.mvp.BasePresenter;
import com.torbevo.data.AttendeeData;

import java.util.List;

public class MessagePresenter extends BasePresenter<SendMessageContract.View,SendMessageContract.Interactor>
    implements SendMessageContract.Presenter,SendMessageContract.OnInteractor{


    public MessagePresenter(SendMessageContract.View view) {
        super(view);
    }

    @NonNull
    @Override
    public SendMessageContract.Interactor setInteractor() {
        return new MessageInteractor();
    }

    @Override
    public void fetchAttendeeName(String attendeeId, Context context) {
         getInteractor().fetchAttendeeName(attendeeId,context,this);
    }

    @Override
    public void sendMessage(String text, String attId, List<AttendeeData> attendees, Context context) {
        // Shown before the interactor call so it is up while the send runs.
        getView().showProgress(getLocale(context,"SENDING_MSG"));
        getInteractor().sendMessage(text,attId,attendees,context,this);

    }

    @Override
    public void onAttendeeNameFetch(String attendeeName,List<AttendeeData> recipients) {
        getView().setAttendeeName(attendeeName,recipients);
    }
}
