/*
 * Common JSON status fields. Gson fills each field from its main key or any listed alternate key,
 * so differing API responses map onto one shape.
 */
package com.torbevo.backend.core.api_core;

import com.google.gson.annotations.SerializedName;

public class Status {

    /**
     * Holds both capitalisations of "success" joined by a bar.
     */
    public static final String SUCCESS = "success|Success";
    @SerializedName(value = "status", alternate = {"status_code", "Status"})
    public String status;
    @SerializedName(value = "success")
    public String success;
    /**
     * The default text stays in place when none of these keys appears in the body.
     */
    @SerializedName(value = "description", alternate = { "message", "error", "alert_txt", "msg"})
    public String description = "Response Failed...";
    /**
     * Id-like keys from several endpoints all land in this one field.
     */
    @SerializedName(value = "id", alternate = {"note_id","meeting_id","type_id"})
    public String id;
    @SerializedName(value = "large_image", alternate = "link_url")
    public String large_image;
    @SerializedName(value = "image", alternate = "link_thumbnail_url")
    public String image;
}
