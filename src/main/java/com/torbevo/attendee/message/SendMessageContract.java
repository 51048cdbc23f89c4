/*
 * Declares the roles for sending a message to attendees: the view displays recipient names, the
 * presenter offers send and name-lookup calls, and the interactor does the same work, reporting
 * back through the OnInteractor callback passed to each call.
 */
package com.torbevo.attendee.message;

import android.content.Context;

import com.torbevo.backend.mvp.IBaseInteractor;
import com.torbevo.backend.mvp.IBaseOnInteraction;
import com.torbevo.backend.mvp.IBasePresenter;
import com.torbevo.backend.mvp.IBaseView;
import com.torbevo.data.AttendeeData;

import java.util.List;

public interface SendMessageContract {

    interface View extends IBaseView {
        void setSendTo(String attendeeName);
        void setAttendeeName(String attendeeName, List<AttendeeData> attendees);
    }

    interface Presenter extends IBasePresenter {
        void sendMessage(String subject, String message, List<AttendeeData> recipients, Context context);
        void fetchAttendeeName(String attendeeID, Context context);
    }

    interface Interactor extends IBaseInteractor {
        /**
         * The callback is passed with each call rather than stored, so each request carries its
         * own result receiver.
         */
        void sendMessage(String subject, String message, List<AttendeeData> recipients, Context context, OnInteractor callback);
        void fetchAttendeeName(String attendeeID,Context context, OnInteractor callback);
    }

    interface OnInteractor extends IBaseOnInteraction {
        /**
         * Carries the same name and attendee list that View.setAttendeeName accepts.
         */
        void onAttendeeNameFetch(String name, List<AttendeeData> attendees);
    }
}
