/*
 * Relays attendee-list requests from a choose-attendee view to ChooseAttendeeInteractor. Fetch and
 * refresh pass this presenter as the callback, and onAttendeeListFetch hands the results to the
 * view's showAttendeeList. getAttendeeListFromIds returns its list directly instead.
 */
package com.torbevo.attendee.message;

import android.content.Context;
import android.support.annotation.NonNull;

import com.torbevo.backend.mvp.BasePresenter;
import com.torbevo.data.AttendeeData;
import com.torbevo.data.MeetingData;

import java.util.List;

public class ChooseAttendeePresenter extends BasePresenter<ChooseAttendeeContract.View, ChooseAttendeeContract.Interactor>
        implements ChooseAttendeeContract.Presenter, ChooseAttendeeContract.OnInteractor {

    public ChooseAttendeePresenter(ChooseAttendeeContract.View view) {
        super(view);
    }

    @NonNull
    @Override
    public ChooseAttendeeContract.Interactor setInteractor() {
        return new ChooseAttendeeInteractor();
    }

    @Override
    public List<AttendeeData> getAttendeeListFromIds(Context context, List<MeetingData.Invitee> attendeeIds) {
        return getInteractor().getAttendeeListFromIds(context, attendeeIds);
    }

    @Override
    public void fetchAttendeeList(Context context, String searchString, String zone) {
        // The search string and zone are passed through unchanged; SendMessageActivity sends null
        // for both to get the whole list.
        getInteractor().fetchAttendeeList(context, searchString, zone, this);
    }

    @Override
    public void refreshAttendeeList(Context context) {
        getInteractor().refreshAttendeeList(context, this);
    }

    @Override
    public void onAttendeeListFetch(List<AttendeeData> results) {
        getView().showAttendeeList(results);
    }
}
