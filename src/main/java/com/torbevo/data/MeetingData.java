/*
 * Gson model for meetings grouped under one date. Each MeetingData holds a date and its
 * MeetingDatum list; each meeting carries its time slots and invitees, and each Invitee points to
 * a Status. All nested classes are Serializable, so the whole tree can go through Java
 * serialization as one object.
 */
package com.torbevo.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MeetingData implements Serializable {
    @SerializedName("meeting_date")
    public String meetingDate;
    @SerializedName("meeting_data")
    public List<MeetingDatum> meetingData = null;
    /**
     * Unannotated, so Gson uses the field name as its key. It starts as an empty list rather than
     * null, unlike meetingData.
     */
    public List<AttendeeData> inviteesList=new ArrayList<>();
    public String operation="";


    public static class Status implements Serializable {
        @SerializedName("time1")
        public String time1;
    }

    public static class Meetingtime implements Serializable {
        @SerializedName("start_time")
        public String startTime;
        @SerializedName("end_time")
        public String endTime;
        @SerializedName("room")
        public String room;
    }

    public static class MeetingDatum implements Serializable {
        @SerializedName("meeting_id")
        public String meetingId;
        @SerializedName("title")
        public String title;
        @SerializedName("creater_attendee_id")
        public String createrAttendeeId;
        /**
         * Starts empty, so it is non-null when creater_attendee_type is missing.
         */
        @SerializedName("creater_attendee_type")
        public String creator_type="";
        @SerializedName("description")
        public String description;
        @SerializedName("location")
        public String location;
        @SerializedName("meetingtime")
        public List<Meetingtime> meetingtime = null;
        @SerializedName("invitees")
        public List<Invitee> invitees = null;
    }

    public static class Invitee implements Serializable {
        @SerializedName("attendee_id")
        public String attendeeId;

        @SerializedName("status")
        public Status status;
    }
}
