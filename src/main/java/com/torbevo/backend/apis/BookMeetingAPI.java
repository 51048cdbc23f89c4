/*
 * Creates or updates a meeting by posting its details to the meeting endpoint, and returns the
 * server Status. The method field carries MeetingData.operation, which decides which of the two
 * happens.
 */
package com.torbevo.backend.apis;

import android.content.Context;

import com.torbevo.Utils.Utility;
import com.torbevo.backend.core.api_core.APICall;
import com.torbevo.backend.core.api_core.Status;
import com.torbevo.data.MeetingData;

import java.util.HashMap;
import java.util.Map;

public class BookMeetingAPI extends APICall<MeetingData, Status> {


    public BookMeetingAPI(Context context) {
        super(context);
    }

    @Override
    public Map<String, String> setParams(MeetingData... params) {
        MeetingData meetingData = params[0];

        Map<String, String> map = new HashMap<>();
        // Only the first entry of meetingData and that entry's first time slot are sent, so both
        // lists must be non-empty.
        map.put("creater_attendee_id", meetingData.meetingData.get(0).createrAttendeeId);
        map.put("title", meetingData.meetingData.get(0).title);
        map.put("location", meetingData.meetingData.get(0).location);
        map.put("description", meetingData.meetingData.get(0).description);
        // Invitees are sent as one comma-joined string of attendeeId values.
        map.put("invitees", Utility.getListAsStringCommaSeparated(meetingData.inviteesList,data -> data.attendeeId));
        map.put("day", meetingData.meetingDate);
        map.put("time1_starttime", meetingData.meetingData.get(0).meetingtime.get(0).startTime);
        map.put("time1_endtime", meetingData.meetingData.get(0).meetingtime.get(0).endTime);
        map.put("method", meetingData.operation);
        // Operation must be non-null; only the value "update" adds meeting_id, so any other
        // operation posts without an id.
        if (meetingData.operation.equals("update"))
            map.put("meeting_id", meetingData.meetingData.get(0).meetingId);
        return map;
    }

    @Override
    public String getType() {
        return "POST";
    }

    @Override
    public String getUrl(MeetingData... params) {
        return "/meeting.php";
    }
}
