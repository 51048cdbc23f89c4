/*
 * Declares the MVP contract for the final meeting-booking step. The presenter asks the interactor
 * to fetch attendees' time slots and to save the meeting. The interactor answers through
 * OnInteractor with the time table, the preselected time, and an outcome message with a code.
 * getMeeting returns the meeting the interactor is building, so it has a value only after
 * fetchTimeSlots has supplied one.
 */
package com.torbevo.calendar;

import android.content.Context;

import com.torbevo.backend.mvp.IBaseInteractor;
import com.torbevo.backend.mvp.IBaseOnInteraction;
import com.torbevo.backend.mvp.IBasePresenter;
import com.torbevo.backend.mvp.IBaseView;
import com.torbevo.data.AttendeeData;
import com.torbevo.data.AttendeeInMeeting;
import com.torbevo.data.MeetingData;

import java.util.List;

public interface CalendarFinalContract {

    interface Interactor extends IBaseInteractor{

        void fetchTimeSlots(MeetingData fetchingData, List<AttendeeData> selectedList, Context context, OnInteractor interactor);

        MeetingData getMeeting();

        void saveMeetingToServer(Context context, OnInteractor interactor);
    }

    interface OnInteractor extends IBaseOnInteraction{

        void setTimeTable(List<AttendeeInMeeting> attendeeInMeetings);

        void setTime(MeetingData.Meetingtime meetingtime);

        void onMeetingCreated(String msg, int code);
    }

    interface Presenter extends IBasePresenter{

        void fetchTimeSlots(MeetingData fetchingData, List<AttendeeData> selectedList, Context context);

        MeetingData getMeeting();

        void saveMeetingToServer(Context context);
    }

    interface View extends IBaseView{

        void setTimeTable(List<AttendeeInMeeting> attendeeInMeetings);

        void setTime(MeetingData.Meetingtime meetingtime);

        void onMeetingCreated(String msg, int code);
    }
}
