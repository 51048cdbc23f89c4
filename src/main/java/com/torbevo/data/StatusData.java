/*
 * Gson model for one status post. getStatus resets its content fields and stamps it with the user
 * stored in Preferences and the current time.
 */
package com.torbevo.data;

import android.content.Context;

import com.google.gson.annotations.SerializedName;
import com.torbevo.Utils.Utility;
import com.torbevo.backend.DateTime;
import com.torbevo.prefs.Preferences;

import java.io.Serializable;

public class StatusData implements Serializable {
    @SerializedName("id")
    public String id;
    @SerializedName("status")
    public String status;
    @SerializedName("image")
    public String image;
    @SerializedName("caption")
    public String caption;
    @SerializedName("attendee_id")
    public String attendeeId;
    @SerializedName("tag_id")
    public String tagId;
    @SerializedName("tag_type")
    public String tagType;
    @SerializedName("name")
    public String tagName;
    @SerializedName("type")
    public String type;
    @SerializedName("created")
    public String created;
    @SerializedName("modified")
    public String modified;
    @SerializedName("activity_id")
    public String activityId;
    @SerializedName("attendee_name")
    public String attendeeName;
    @SerializedName("attendee_image")
    public String attendeeImage;

    /**
     * Mutates this object in place and returns it for chaining. id, tagId, tagType, tagName and
     * activityId are left untouched, so a reused object keeps its old tag and ids.
     */
    public StatusData getStatus(Context context) {
        status = "";
        image = "";
        caption = "";
        type = "";

        // Each of the four user fields reparses the stored user info into AttendeeData rather than
        // sharing one parsed object.
        attendeeId = ((AttendeeData) Utility.getObj(Preferences.getInstances(context).getUserInfo(), AttendeeData.class)).attendeeId;
        created = DateTime.getInstance().currentTime();
        modified = DateTime.getInstance().currentTime();
        // Joins first and last name with one space, so a missing part shows as the text null, for
        // example Ann null.
        attendeeName = ((AttendeeData) Utility.getObj(Preferences.getInstances(context).getUserInfo(), AttendeeData.class)).firstName + " " + ((AttendeeData) Utility.getObj(Preferences.getInstances(context).getUserInfo(), AttendeeData.class)).lastName;
        attendeeImage = ((AttendeeData) Utility.getObj(Preferences.getInstances(context).getUserInfo(), AttendeeData.class)).image;

        return this;
    }
}
