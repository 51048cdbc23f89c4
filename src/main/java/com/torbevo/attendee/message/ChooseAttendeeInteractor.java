/*
 * Loads attendee lists from AttendeeDAO for the choose-attendee screen. fetchAttendeeList picks a
 * DAO query by whether search text and a zone filter are given, then hands the result to the
 * caller's callback before returning. getAttendeeListFromIds resolves meeting invitees to stored
 * attendee records and returns them directly.
 */
package com.torbevo.attendee.message;

import android.content.Context;

import com.torbevo.backend.db.dao.AttendeeDAO;
import com.torbevo.backend.mvp.BaseInteractor;
import com.torbevo.data.AttendeeData;
import com.torbevo.data.MeetingData;

import java.util.ArrayList;
import java.util.List;

public class ChooseAttendeeInteractor extends BaseInteractor
    implements ChooseAttendeeContract.Interactor {


    @Override
    public void fetchAttendeeList(Context context, String searchString, String zone,
                                  ChooseAttendeeContract.OnInteractor OnInteractor) {
        List<AttendeeData> attendeeList = new ArrayList<>();
        // With no search text, a zone other than null or "All" lists only that zone via
        // sortAttendeeByCategory; a null zone and "All" both fall through to the full list.
        if(searchString==null){
            if (zone !=null && !zone.equals("All"))
            attendeeList.addAll(AttendeeDAO.getInstance(context).sortAttendeeByCategory(isFirstName(context),zone,0));
            else if(zone==null){
                attendeeList.addAll(AttendeeDAO.getInstance(context).getAttendeeList(isFirstName(context)));
            }else {
                attendeeList.addAll(AttendeeDAO.getInstance(context).getAttendeeList(isFirstName(context)));
            }
        }else {
            // Searches pass the zone as a filter, or null when the zone is null or "All".
            if (zone != null && !zone.equals("All"))
                attendeeList.addAll(AttendeeDAO.getInstance(context).searchAttendeeByName(zone, searchString, isFirstName(context)));
                else
                attendeeList.addAll(AttendeeDAO.getInstance(context).searchAttendeeByName(null, searchString, isFirstName(context)));
        }
        // When isListEmpty reports the list empty, a fresh empty list is passed instead.
        OnInteractor.onAttendeeListFetch(!isListEmpty(attendeeList) ? attendeeList : new ArrayList<AttendeeData>());
    }

    @Override
    public List<AttendeeData> getAttendeeListFromIds(Context context, List<MeetingData.Invitee> attendeeIds) {
        List<AttendeeData> attendees = new ArrayList<>();
        if(attendeeIds!=null) {
            for (MeetingData.Invitee inv : attendeeIds) {
                    // Invitees whose looked-up record has an empty attendeeId are skipped; a null
                    // invitee list yields an empty result.
                    if (!AttendeeDAO.getInstance(context).getAttendeeDetal(inv.attendeeId).attendeeId.isEmpty())
                attendees.add(AttendeeDAO.getInstance(context).getAttendeeDetal(inv.attendeeId));
            }
        }
        return attendees;
    }
    @Override
    public void refreshAttendeeList(Context context, ChooseAttendeeContract.OnInteractor OnInteractor) {

    }

}
