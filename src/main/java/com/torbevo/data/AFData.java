/*
 * Holds one activity-feed item as parsed by Gson, with its comments and likers, and can reset
 * itself into a new post by the logged-in user. The comment list is private, so reads go through
 * getCommentList, which sorts it by id. Comment text passes through LossyEncoding on every set and
 * get. Both classes are Serializable for Java serialization.
 */
package com.torbevo.data;

import android.content.Context;
import android.support.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.torbevo.Utils.Utility;
import com.torbevo.backend.DateTime;
import com.torbevo.backend.encoding.LossyEncoding;
import com.torbevo.prefs.Preferences;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AFData implements Serializable {
    public StatusData statusData;

    @SerializedName("activity_id")
    public String activityId;

    @SerializedName("comments_count")
    public Integer commentsCount;

    @SerializedName("likes_count")
    public Integer likesCount;

    @SerializedName("first_name")
    public String firstName;

    @SerializedName("last_name")
    public String lastName;

    @SerializedName("type_id")
    public String typeId;

    @SerializedName("modified")
    public String modified;

    @SerializedName("type")
    public String type;

    @SerializedName("liker_attendee_id")
    public String likerAttendeeId;

    @SerializedName("current_user_liked")
    public Integer currentUserLiked;

    @SerializedName("image")
    public String profileImage;

    @SerializedName("name")
    public String typeName;

    /**
     * Starts as an empty list, so getCommentList has something to sort when the JSON has no
     * comments key; setComments stores the caller's list itself.
     */
    @SerializedName("comments")
    private List<Comment> comments = new ArrayList<>();

    @SerializedName("liker_array")
    public List<String> likerArray = new ArrayList<>();

    public AFData() {
    }

    /**
     * Sorts the stored list in place on every call and returns that same list, so callers see, and
     * can change, the object's own comments.
     */
    public List<Comment> getCommentList() {
        Collections.sort(comments, Comment::compareTo);

        return comments;
    }

    public void setComments(List<Comment> list) {
        comments = list;
    }


    /**
     * Turns this object into a new post by the current user: counts and the like flag go to 0,
     * type, liker and name fields to empty, modified to the current time, and the names and image
     * come from the saved user profile. activityId, typeId, comments and likerArray are left as
     * they were. It returns this so it can be chained after the constructor.
     */
    public AFData getAFObj(Context context) {
        type = "";
        modified = DateTime.getInstance().currentTime();
        // Each of these three calls parses the saved user info again through getAttendeeInfo.
        firstName = getAttendeeInfo(context).firstName;
        lastName = getAttendeeInfo(context).lastName;
        profileImage = getAttendeeInfo(context).image;
        likerAttendeeId = "";
        typeName = "";
        commentsCount = 0;
        likesCount = 0;
        currentUserLiked = 0;
        return this;
    }


    /**
     * Parses the user-info JSON kept in Preferences into an AttendeeData.
     */
    private AttendeeData getAttendeeInfo(Context context) {
        return (AttendeeData) Utility.getObj(Preferences.getInstances(context).getUserInfo()
                , AttendeeData.class);
    }

    public static class Comment implements Serializable, Comparable<Comment> {
        @SerializedName("id")
        public String id;

        @SerializedName("activity_id")
        public String activityId;

        @SerializedName("attendee_id")
        public String attendeeId;

        @SerializedName("first_name")
        public String firstName;

        @SerializedName("comment")
        private String comment;

        @SerializedName("modified")
        public String modified;

        @SerializedName("last_name")
        public String lastName;

        @SerializedName("created")
        public String created;

        @SerializedName("image")
        public String image;

        @SerializedName("status")
        public String status;

        /**
         * Stores the text after LossyEncoding.encodeToNonLossyAscii and getComment decodes it, so
         * the field holds the encoded form in memory and whenever the object is serialized.
         */
        public void setComment(String str) {
            this.comment = LossyEncoding.encodeToNonLossyAscii(str);
        }

        public String getComment() {
            return LossyEncoding.decodeFromNonLossyAscii(comment);
        }


        @Override
        public int compareTo(@NonNull Comment obj) {
            // Compares by id length first and then as text, which puts digit-only ids without
            // leading zeros in numeric order: "9" comes before "10" because 1 < 2 characters, and
            // "12" before "15" by text. Both ids must be non-null, since their lengths are read.
            int byLength = Integer.compare(this.id.length(), obj.id.length());
            return byLength != 0 ? byLength : this.id.compareTo(obj.id);
        }
    }
}
