/*
 * Serializable Gson model of one leaderboard entry; every wire field starts as "" and the points
 * total is text.
 */
package com.torbevo.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LeaderData implements Serializable {

    @SerializedName("id")
    public String id = "";
    @SerializedName("event_id")
    public String eventId = "";
    @SerializedName("totalpoints")
    public String totalPoints = "";
    @SerializedName("attendee_id")
    public String attendeeId = "";
    @SerializedName("first_name")
    public String firstName = "";
    @SerializedName("last_name")
    public String lastName = "";
    @SerializedName("image")
    public String imageUrl = "";
    /**
     * progress has no annotation and starts at 0; under Gson's default naming it maps to the key
     * progress.
     */
    public int progress = 0;


}
