/*
 * Connects the final booking view to CalendarFinalInteractor. Each request shows a localized
 * progress message before handing off to the interactor. The presenter passes itself as the
 * interactor's callback, so results come back through its OnInteractor methods, which hide
 * progress where needed and forward the data to the view.
 */
package com.torbevo.calendar;

import android.content.Context;
import android.support.annotation.NonNull;

import com.torbevo.backend.mvp.BasePresenter;
import com.torbevo.data.AttendeeData;
import com.torbevo.data.AttendeeInMeeting;
import com.torbevo.data.MeetingData;

import java.util.List;

public class CalendarFinalPresenter extends BasePresenter<CalendarFinalContract.View, CalendarFinalContract.Interactor> implements CalendarFinalContract.Presenter, CalendarFinalContract.OnInteractor {

    public CalendarFinalPresenter(CalendarFinalContract.View view) {
        super(view);
    }

    @NonNull
    @Override
    public CalendarFinalContract.Interactor setInteractor() {
        return new CalendarFinalInteractor();
    }

    @Override
    public void fetchTimeSlots(MeetingData fetchingData, List<AttendeeData> selectedList, Context context) {
        getView().showProgress(getLocale(context, "FETCHING_ATTENDEE_TIME"));
        getInteractor().fetchTimeSlots(fetchingData, selectedList,context,this);
    }

    @Override
    public MeetingData getMeeting() {
        return getInteractor().getMeeting();
    }

    @Override
    public void saveMeetingToServer(Context context) {
        getView().showProgress(getLocale(context, "PLEASE_WAIT"));
        getInteractor().saveMeetingToServer(context,this);
    }

    @Override
    public void setTimeTable(List<AttendeeInMeeting> attendeeInMeetings) {
        getView().hideProgress();
        getView().setTimeTable(attendeeInMeetings);
    }

    @Override
    public void setTime(MeetingData.Meetingtime meetingtime) {
        // setTime leaves the progress indicator showing; only setTimeTable and onMeetingCreated
        // hide it.
        getView().setTime(meetingtime);
    }

    @Override
    public void onMeetingCreated(String msg, int code) {
        // The view receives the message before the progress indicator is hidden.
        getView().onMeetingCreated(msg,code);
        getView().hideProgress();
    }
}
