/*
 * Posts a meeting's invitees, event and date to fetch each invitee's calendar for that day,
 * returning a list of AttendeeInMeeting. The MeetingData argument only feeds the form fields.
 */
package com.torbevo.backend.apis;

import android.content.Context;

import com.torbevo.Utils.Constants;
import com.torbevo.Utils.Utility;
import com.torbevo.backend.core.api_core.APICall;
import com.torbevo.data.AttendeeInMeeting;
import com.torbevo.data.MeetingData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AttendeeTimeSlotAPI extends APICall<MeetingData, List<AttendeeInMeeting>> {

    public AttendeeTimeSlotAPI(Context context) {
        super(context);
    }

    @Override
    public Map<String, String> setParams(MeetingData... params) {
        Map<String, String> map = new HashMap<>();

        // Only the first argument is read; its invitees' attendeeId values are sent as one
        // comma-joined attendee_id field.
        map.put("attendee_id", Utility.getListAsStringCommaSeparated(params [0] .inviteesList, data -> data.attendeeId));
        map.put("event_id", Constants.EVENT_ID);
        map.put("date", params [0] .meetingDate);
        return map;
    }

    @Override
    public String getType() {
        return "POST";
    }

    @Override
    public String getUrl(MeetingData... params) {
        return "/getattendeecalender.php";
    }
}
