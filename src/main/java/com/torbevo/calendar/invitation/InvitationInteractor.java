/*
 * Selects the stored meetings for one invitations tab. It reads all meetings from MeetingDAO and
 * compares each meeting's creator and invitees with the current attendee id from Preferences. Only
 * a meeting's first meetingData entry is inspected, so every meeting must have at least one. A
 * type that matches none of the three keys yields an empty list.
 */
package com.torbevo.calendar.invitation;

import android.content.Context;

import com.torbevo.backend.db.dao.MeetingDAO;
import com.torbevo.backend.mvp.BaseInteractor;
import com.torbevo.data.MeetingData;
import com.torbevo.prefs.Preferences;

import java.util.ArrayList;
import java.util.List;

public class InvitationInteractor extends BaseInteractor implements InvitationContract.Interactor {
    @Override
    public List<MeetingData> fetchData(String type, Context context) {
        final List<MeetingData> list = new ArrayList<>();
        final List<MeetingData> localList = new ArrayList<>();
        localList.addAll(MeetingDAO.getInstance(context).getMeetings());
        // Pending keeps meetings created by someone else in which the current attendee's invitee
        // entry has time1 equal to "0".
        if (type.equals(InvitationActivity.PENDING)) {
            for (MeetingData data : localList) {

                if (!data.meetingData.get(0).createrAttendeeId.equals(Preferences.getInstances(context).getAttendeeId())) {

                    // Entries for other invitees are passed over; the loop ends once the current
                    // attendee's "0" entry is found.
                    for (int i = 0; i < data.meetingData.get(0).invitees.size(); i++) {
                        if (data.meetingData.get(0).invitees.get(i).status.time1.equals("0")) {
                            if (Preferences.getInstances(context).getAttendeeId().equals(data.meetingData.get(0).invitees.get(i).attendeeId)) {
                                if (data.meetingData.get(0).invitees.get(i).status.time1.equals("2")) {
                                    break;
                                } else {
                                    list.add(data);
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        } else if (type.equals(InvitationActivity.RESPONDED)) {
            // Responded keeps meetings created by someone else where the current attendee's time1
            // is anything other than "0". For example, "1" is included, while "0" belongs to the
            // pending tab.
            for (MeetingData data : localList) {

                if (!data.meetingData.get(0).createrAttendeeId.equals(Preferences.getInstances(context).getAttendeeId())) {

                    for (int i = 0; i < data.meetingData.get(0).invitees.size(); i++) {
                        if (Preferences.getInstances(context).getAttendeeId().equals(data.meetingData.get(0).invitees.get(i).attendeeId)) {
                            if (!data.meetingData.get(0).invitees.get(i).status.time1.equals("0")) {
                                list.add(data);
                            }
                            // Only the first invitee entry that matches the current attendee is
                            // checked.
                            break;
                        }
                    }
                }
            }

        } else if (type.equals(InvitationActivity.SENT)) {
            for (MeetingData data : localList) {
                // Sent keeps every meeting the current attendee created, whatever the invitees'
                // status.
                if (data.meetingData.get(0).createrAttendeeId.equals(Preferences.getInstances(context).getAttendeeId())) {
                    list.add(data);
                }
            }
        }

        return list;
    }
}
