/*
 * Gson model for one gallery image. The alternate keys let link_url and link_thumbnail_url fill
 * the same image and thumbnail fields as img_url and thumbnail_img_url, so one class reads either
 * payload shape.
 */
package com.torbevo.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PhotoGalleryData implements Serializable {
    @SerializedName("id")
    public String id;
    @SerializedName("event_id")
    public String event_id;
    @SerializedName("attendee_id")
    public String attendee_id;
    @SerializedName(value = "img_url", alternate = "link_url")
    public String image_url;
    @SerializedName(value = "thumbnail_img_url", alternate = "link_thumbnail_url")
    public String thumb_image;
    @SerializedName("img_caption")
    public String caption;
    @SerializedName("created")
    public String createdTime;
}
