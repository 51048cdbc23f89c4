/*
 * Prepares and books a meeting. fetchTimeSlots takes the meeting to edit, adds the selected
 * attendees and the current user as invitees, requests everyone's time slots from the server, and
 * preselects or sets up the meeting time. saveMeetingToServer then sends that same meeting as an
 * add or an update. On success it rebuilds the invitee list without the current user and stores
 * the meeting locally. The meetingData field carries state between the two calls, so
 * fetchTimeSlots must run first.
 */
package com.torbevo.calendar;

import android.content.Context;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;
import com.torbevo.backend.apis.AttendeeTimeSlotAPI;
import com.torbevo.backend.apis.BookMeetingAPI;
import com.torbevo.backend.db.dao.AttendeeDAO;
import com.torbevo.backend.db.dao.MeetingDAO;
import com.torbevo.backend.mvp.BaseInteractor;
import com.torbevo.data.AttendeeData;
import com.torbevo.data.MeetingData;
import com.torbevo.prefs.Preferences;
import com.torbevo.session.ListWatcher;

import java.util.ArrayList;
import java.util.List;

public class CalendarFinalInteractor extends BaseInteractor implements CalendarFinalContract.Interactor {


    private MeetingData meetingData;

    public CalendarFinalInteractor() {
    }

    @Override
    public void fetchTimeSlots(MeetingData fetchingData, List<AttendeeData> selectedList, Context context, CalendarFinalContract.OnInteractor interactor) {
        // The passed object is kept and changed in place, so the caller's MeetingData gains the
        // invitees too. Calling this twice with the same object appends them again.
        meetingData= fetchingData;
        meetingData.inviteesList.addAll(selectedList);
        meetingData.inviteesList.add(AttendeeDAO.getInstance(context).getAttendeeDetal(Preferences.getInstances(context).getAttendeeId()));
        AttendeeTimeSlotAPI attendeeTimeSlotAPI = new AttendeeTimeSlotAPI(context);
        attendeeTimeSlotAPI.setListener(apiResponse -> {

            // Only a successful response reaches the presenter; on failure nothing is reported.
            if (apiResponse.isSuccess)
                interactor.setTimeTable(apiResponse.response);

        });
        attendeeTimeSlotAPI.hit(fetchingData);

        //Pre select time which was previously set
        if (meetingData.meetingData.get(0).meetingtime != null){
            interactor.setTime(meetingData.meetingData.get(0).meetingtime.get(0));
        }else {
            meetingData.meetingData.get(0).meetingtime = new ArrayList<>();
            meetingData.meetingData.get(0).meetingtime.add(new MeetingData.Meetingtime());
            meetingData.meetingData.get(0).createrAttendeeId = Preferences.getInstances(context).getAttendeeId();
        }
    }

    @Override
    public MeetingData getMeeting() {
        return meetingData;
    }

    @Override
    public void saveMeetingToServer(Context context, CalendarFinalContract.OnInteractor interactor) {

        // When isTextEmpty holds for meetingId, the meeting has no server id yet and is sent as
        // "add"; otherwise it is sent as "update".
        meetingData.operation = isTextEmpty(meetingData.meetingData.get(0).meetingId)? "add" : "update";
        BookMeetingAPI bookMeetingAPI = new BookMeetingAPI(context);
        bookMeetingAPI.setListener(apiResponse -> {
            String msg;

            if (apiResponse.isSuccess) {
                // Server status "0" marks success; any other status passes the server's failure
                // description on as the message.
                if (apiResponse.response.status.equals("0")) {

                    // Invitees are rebuilt from inviteesList, leaving out the current user added
                    // in fetchTimeSlots, and each is given a status whose time1 is "0".
                    meetingData.meetingData.get(0).invitees = Stream.of(meetingData.inviteesList)
                            .map(value -> value.attendeeId)
                            .filterNot(attendeeId -> isMe(context, attendeeId))
                            .map(attendeeId -> {
                                MeetingData.Invitee invitee = new MeetingData.Invitee();
                                invitee.attendeeId = attendeeId;
                                MeetingData.Status status = new MeetingData.Status();
                                status.time1 = "0";
                                invitee.status = status;
                                return invitee;
                            }).collect(Collectors.toList());



                    if (meetingData.operation.equals("add")) {

                        // For a new meeting, the id returned by the server becomes meetingId
                        // before the local insert, so later saves go out as updates.
                        meetingData.meetingData.get(0).meetingId = apiResponse.response.id;
                        MeetingDAO.getInstance(context).insertMeeting(meetingData);
                        msg = getLocale(context, "MEETING_REQUEST_SENT");
                    } else {
                        MeetingDAO.getInstance(context).updateMeeting(meetingData);
                        msg = getLocale(context, "MEETING_UPDATED_SUCCESSFULLY");
                    }

                } else {
                    msg = apiResponse.failure.description; // Failure from Server
                }
            }else {
                msg = apiResponse.failure.description;
            }
            // Watchers are notified, and the presenter is called with code 0, in every branch,
            // success or failure.
            ListWatcher.getInstance().notifyList();
            interactor.onMeetingCreated(msg, 0);
        });

        bookMeetingAPI.hit(meetingData);

    }
}
