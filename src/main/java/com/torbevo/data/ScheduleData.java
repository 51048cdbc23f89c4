/*
 * Gson model for one session in a schedule, covering speakers, tracks, registration limits, parent
 * and child session links and the session's own Link list. Fields without SerializedName, such as
 * isFav, calId and showChildTracks, still go through Gson under their own names, since Gson does
 * not skip unannotated fields.
 */
package com.torbevo.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Data for scheduling
 */
public class ScheduleData implements Serializable {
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
    /**
     * A session may carry several tracks here as a list, unlike SessionData, which keeps a single
     * track string.
     */
    @SerializedName(value = "tracks")
    public List<String> track = null;
    @SerializedName("track_color")
    public List<String> trackColor = null;
    /**
     * Mapped from the capitalized key Dress. It starts empty rather than null when that key is
     * absent.
     */
    @SerializedName("Dress")
    public String dressCode = "";
    @SerializedName("additional_information")
    public String additional_information = "";
    @SerializedName("required_registration")
    public String requiredRegistration;
    @SerializedName("registration_full")
    public String registrationFull;
    @SerializedName("max_limit_of_attendees")
    public String maxLimitOfAttendees;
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
    /**
     * Defaults to true unless the JSON has a showChildTracks key that sets it.
     */
    public boolean showChildTracks = true;
    @SerializedName("session_sponsor_name")
    public String sessionSponsorName = "";


    @SerializedName("sessionlinks")
    public List<Link> sessionlinks = null;

    public ScheduleData() {
        //Empty constructor
    }

    /**
     * For example, session id 12 named Keynote prints as [Id: 12, Keynote, Session].
     */
    @Override
    public String toString() {
        return "[Id: " + sessionId + ", " + name + ", Session]";
    }
}
