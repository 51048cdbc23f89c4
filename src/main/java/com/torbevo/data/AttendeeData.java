/*
 * Gson model of an attendee profile, also used by AFData to parse the logged-in user's saved info.
 * Annotated fields map server keys. friendData, isAttendeeSelected and invitationStatus carry no
 * annotation, so under Gson's default naming they map by their Java names. Serializable, as is the
 * FriendData it holds.
 */
package com.torbevo.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class AttendeeData implements Serializable {
    @SerializedName("attendee_id")
    public String attendeeId;
    @SerializedName("first_name")
    public String firstName;
    @SerializedName("last_name")
    public String lastName;
    @SerializedName("company")
    public String company;
    @SerializedName("bio")
    public String bio;
    @SerializedName("image")
    public String image;
    @SerializedName("email")
    public String email;

    @SerializedName("secondary_phone")
    public String secondaryPhone;
    @SerializedName("resource_type")
    public String resourceType;
    @SerializedName("linkedin")
    public String linkedin;
    @SerializedName("type")
    public String type;
    @SerializedName("title")
    public String title;
    @SerializedName("hide_attendee")
    public String hideAttendee;
    @SerializedName("twitter_id")
    public String twitterId;
    @SerializedName("enable_messaging")
    public String enableMessaging;
    @SerializedName("website")
    public String website;
    /**
     * sessions starts as null rather than an empty list, so it stays null when the key is absent.
     */
    @SerializedName("sessions")
    public List<String> sessions = null;
    /**
     * categoryList reads the array key group_names_array, while category below reads the single
     * group_name string.
     */
    @SerializedName("group_names_array")
    public List<String> categoryList;
    @SerializedName("group_name")
    public String category;
    /**
     * Field and key both use the spelling intrests; the annotation string must match the server
     * key exactly.
     */
    @SerializedName("intrests")
    public String intrests;
    @SerializedName("enable_contacts")
    public String enableContacts;
    @SerializedName("keywords")
    public String keywords;
    @SerializedName("enable_match")
    public String enableMatch;
    @SerializedName("hide_contact_info")
    public String hideContactInfo;
    @SerializedName("large_image")
    public String largeImage;
    @SerializedName("primary_phone")
    public String primaryPhone;

    public FriendData friendData;

    public boolean isAttendeeSelected = false;

    public String invitationStatus;

    /**
     * Sets attendeeId to an empty string, so an object built here, or parsed without an
     * attendee_id key, holds "" instead of null.
     */
    public AttendeeData() {
        attendeeId = "";
    }

    /**
     * Gives, for example, "[Id: 42, First Last, Attendee]"; null names print as "null".
     */
    public String toString() {
        return "[Id: " + attendeeId + ", " + firstName + " " + lastName + ", Attendee]";
    }
}
