/*
 * Declares the MVP contract for the meeting detail screen. The view calls Presenter, which
 * forwards to Interactor and passes itself as OnInteractor. The interactor reports results back
 * through OnInteractor, and the presenter relays them to View. getMeetingData and getOrganizer are
 * synchronous reads of the meeting the interactor loaded in fetchData.
 */
package com.torbevo.calendar;

import android.content.Context;

import com.torbevo.backend.mvp.IBaseInteractor;
import com.torbevo.backend.mvp.IBaseOnInteraction;
import com.torbevo.backend.mvp.IBasePresenter;
import com.torbevo.backend.mvp.IBaseView;
import com.torbevo.data.AttendeeData;
import com.torbevo.data.MeetingData;

import java.util.List;

public interface MeetingDetailContract {

   interface Presenter extends IBasePresenter{
       void fetchData(MeetingData data, Context context);
       void updateStatus(AttendeeData data, Context context);
       void deleteMeeting(Context context);
       MeetingData getMeetingData();
       AttendeeData getOrganizer(Context context);
   }

   interface View extends IBaseView{
       void setData(MeetingData data);
       void setOrganizer(AttendeeData attendee);
       void setInvitationList(List<AttendeeData> attendees);
       void onStatusUpdation();
   }

   interface OnInteractor extends IBaseOnInteraction{
       void setData(MeetingData data);
       void setOrganizer(AttendeeData attendee);
       void setInvitation(List<AttendeeData> list);
       void onStatusUpdation();
       /**
        * Called after a successful server delete; the context is used for the localized
        * confirmation message.
        */
       void onMeetingDelete(Context context);
   }

   interface Interactor extends IBaseInteractor{
       void fetchData(MeetingData data, Context context, OnInteractor onInteractor);
       void updateStatus(AttendeeData data, Context context, OnInteractor onInteractor);
       void deleteMeeting(Context context, OnInteractor onInteractor);
       MeetingData getMeetingData();
       AttendeeData getOrganizer(Context context);
   }
}
