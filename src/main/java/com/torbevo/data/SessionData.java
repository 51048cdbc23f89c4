/*
 * Gson model for one session that mirrors ScheduleData field for field, except for a single track
 * string and an unmapped trackColor. It also has no dress code, additional information or sponsor
 * name. Unlike ScheduleData, it is not Serializable.
 */
package com.torbevo.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Data for scheduling
 */
public class SessionData {
    @SerializedName("session_id")
    public String sessionId;
    @SerializedName("name")
    public String name;
    @SerializedName("start_time")
    public String startTime;
    @SerializedName("end_time")
    public String endTime;
    @SerializedName("location")
    public String location;
    @SerializedName("summary")
    public String summary;
    @SerializedName("speakers")
    public List<String> speakers = null;
    @SerializedName("speaker_id")
    public List<String> speakerId = null;
    @SerializedName("track")
    public String track;
    /**
     * Has no annotation, so Gson keys it as trackColor, while ScheduleData reads a track_color
     * list.
     */
    public String trackColor;
    @SerializedName("required_registration")
    public String requiredRegistration;
    @SerializedName("registration_full")
    public String registrationFull;
    @SerializedName("max_limit_of_attendees")
    public String maxLimitOfAttendees;
    /**
     * isFav and calId start as false and empty, and keep those values when the JSON lacks keys
     * named isFav and calId.
     */
    public boolean isFav = false;
    public String calId = "";
    @SerializedName("discussion_board")
    public String discussionBoard;
    @SerializedName("discussion_board_login")
    public String discussionBoardLogin;
    @SerializedName("parent_session_id")
    public String parentSessionId;
    @SerializedName("parent_session_name")
    public String parentSessionName;
    @SerializedName("has_child")
    public String hasChild;
    public boolean showChildTracks = true;


    @SerializedName("sessionlinks")
    public List<Link> sessionlinks = null;

    public SessionData() {
    }

    @Override
    public String toString() {
        // A null name prints as the text null, for example [Id: 7, null, Session].
        return "[Id: " + sessionId + ", " + name + ", Session]";
    }

}
