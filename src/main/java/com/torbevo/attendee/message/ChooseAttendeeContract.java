/*
 * Declares the four roles of the attendee-picking screen: the view shows and receives attendee
 * lists, the presenter takes the view's requests, the interactor loads attendee data, and
 * OnInteractor carries fetched lists back from the interactor. Presenter and Interactor share
 * method names, and the interactor's fetch and refresh take an extra callback argument.
 */
package com.torbevo.attendee.message;

import android.content.Context;

import com.torbevo.backend.mvp.IBaseInteractor;
import com.torbevo.backend.mvp.IBaseOnInteraction;
import com.torbevo.backend.mvp.IBasePresenter;
import com.torbevo.backend.mvp.IBaseView;
import com.torbevo.data.AttendeeData;
import com.torbevo.data.MeetingData;

import java.util.ArrayList;
import java.util.List;

public interface ChooseAttendeeContract {

    interface View extends IBaseView {
        void deliverAttendeeList(List<AttendeeData> results);

        void setAdapter(List<AttendeeData> attendeesList, ArrayList<AttendeeData> selectedAttendees);

        void showAttendeeList(List<AttendeeData> attendeeList);
    }

    interface Presenter extends IBasePresenter {
        /**
         * Returns its list directly rather than through the callback, unlike the fetch and refresh
         * calls below.
         */
        List<AttendeeData> getAttendeeListFromIds(Context context, List<MeetingData.Invitee> attendeeIds);

        void fetchAttendeeList(Context context, String searchString, String zone);

        void refreshAttendeeList(Context context);
    }

    interface Interactor extends IBaseInteractor {
        List<AttendeeData> getAttendeeListFromIds(Context context, List<MeetingData.Invitee> attendeeIds);

        void fetchAttendeeList(Context context, String searchString, String zone, OnInteractor OnInteractor);

        void refreshAttendeeList(Context context, OnInteractor OnInteractor);
    }

    interface OnInteractor extends IBaseOnInteraction{
        void onAttendeeListFetch(List<AttendeeData> results);

    }

}
