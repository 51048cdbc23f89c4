/*
 * Gson model for one speaker profile: names, images, bio text, social and contact details, contact
 * and messaging flags, session ids and the speaker's own Link list. It is Serializable, so the
 * whole profile, including its links, can go through Java serialization as one object.
 */
package com.torbevo.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class SpeakerData implements Serializable {
    /**
     * Read from the attendee_id key, not from a speaker-specific key.
     */
    @SerializedName("attendee_id")
    public String speakerId;
    @SerializedName("first_name")
    public String firstName;
    @SerializedName("last_name")
    public String lastName;
    @SerializedName("image")
    public String image;
    @SerializedName("large_image")
    public String largeImage;
    @SerializedName("title")
    public String title;
    @SerializedName("company")
    public String company;
    @SerializedName("summary")
    public String summary;
    /**
     * Two separate bio fields come from speaker_bio and bio. Either may be null, depending on
     * which key the JSON carries.
     */
    @SerializedName("speaker_bio")
    public String speakerBio;
    @SerializedName("bio")
    public String bio;
    @SerializedName("linkedin")
    public String linkedin;
    @SerializedName("twitter_id")
    public String twitterId;
    @SerializedName("website")
    public String website;
    @SerializedName("speaker_type")
    public String speakerType;
    @SerializedName("sessions")
    public List<String> sessions = null;
    @SerializedName("keywords")
    public String keywords;
    @SerializedName("email")
    public String email;
    @SerializedName("primary_phone")
    public String primaryPhone;
    @SerializedName("secondary_phone")
    public String secondaryPhone;
    @SerializedName("hide_contact_info")
    public String hideContactInfo;
    @SerializedName("enable_contacts")
    public String enableContacts;
    @SerializedName("enable_messaging")
    public String enableMessaging;
    @SerializedName("intrests")
    public String intrests;
    @SerializedName("speakerlinks")
    public List<Link> speakerlinks = null;

    /**
     * Has no annotation and no default, so it is null unless the JSON has a key named type or code
     * sets it.
     */
    public String type;

    public SpeakerData() {
    }

    @Override
    public String toString() {
        return "[Id: " + speakerId + ", " + firstName + " " + lastName + ", Speaker]";
    }
}
