/*
 * Gson model for a message board post with nested lists of comments and likes, each entry carrying
 * the poster's attendee details. Every JSON-mapped field carries Expose, so a Gson built with
 * excludeFieldsWithoutExposeAnnotation reads and writes only those fields and leaves
 * currentUserLike and totalLIkes out. A default Gson handles those two under their field names.
 */
package com.torbevo.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MessageBoardData implements Serializable {

    @Expose
    @SerializedName("id")
    public String id;
    @Expose
    @SerializedName("message")
    public String message;
    @Expose
    @SerializedName("heading")
    public String heading;
    @Expose
    @SerializedName("image_url")
    public String imageUrl;
    /**
     * Both lists start empty, so a post whose JSON lacks comments or likes still yields an empty
     * list instead of null. An explicit JSON null still replaces the default.
     */
    @Expose
    @SerializedName("comments")
    public List<Comment> comments = new ArrayList<>();
    @Expose
    @SerializedName("likes")
    public List<Like> likes = new ArrayList<>();
    /**
     * Both start as empty strings and have no Expose, so under an Expose-only Gson they keep these
     * defaults after parsing.
     */
    public String currentUserLike = "";
    public String totalLIkes = "";


    public static class Like implements Serializable {

        @Expose
        @SerializedName("attendee_id")
        public String attendeeId;
        @Expose
        @SerializedName("image")
        public String image;
        @Expose
        @SerializedName("first_name")
        public String firstName;
        @Expose
        @SerializedName("last_name")
        public String lastName;
        @Expose
        @SerializedName("title")
        public String title;
        @Expose
        @SerializedName("company")
        public String company;
        @Expose
        @SerializedName("attendeeName")
        public String attendeeName;

    }

    public static class Comment implements Serializable {

        @Expose
        @SerializedName("comment")
        public String comment;
        @Expose
        @SerializedName("created")
        public String created;
        @Expose
        @SerializedName("image")
        public String image;
        @Expose
        @SerializedName("company")
        public String company;
        @Expose
        @SerializedName("title")
        public String title;
        @Expose
        @SerializedName("last_name")
        public String lastName;
        @Expose
        @SerializedName("first_name")
        public String firstName;
        @Expose
        @SerializedName("attendee_id")
        public String attendeeId;
        @Expose
        @SerializedName("attendeeName")
        public String attendeeName;

    }
}
