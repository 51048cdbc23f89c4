/*
 * Gson model of one attendee together with the meetings they are in. The nested Meeting holds each
 * meeting's id, title, creator name, names and start and end times as strings.
 */
package com.torbevo.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AttendeeInMeeting {

    /**
     * attendeeId is an Integer here, unlike the String attendee_id in AttendeeData and FriendData,
     * so ids from these classes need converting before they are compared.
     */
    @SerializedName("attendee_id")
    public Integer attendeeId;
    @SerializedName("first_name")
    public String firstName;
    @SerializedName("last_name")
    public String lastName;
    @SerializedName("name")
    public String name;
    /**
     * sessions is an untyped List<Object>, so Gson fills it with generic values such as strings,
     * numbers or maps.
     */
    @SerializedName("sessions")
    public List<Object> sessions = null;
    @SerializedName("meetings")
    public List<Meeting> meetings = null;

    public static class Meeting {

        @SerializedName("id")
        public String id;
        @SerializedName("creater_attendee_name")
        public String createrAttendeeName;
        @SerializedName("title")
        public String title;
        @SerializedName("first_name")
        public String firstName;
        @SerializedName("last_name")
        public String lastName;
        @SerializedName("start_time")
        public String startTime;
        @SerializedName("end_time")
        public String endTime;


    }
}
