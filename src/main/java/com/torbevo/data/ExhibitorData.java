/*
 * Serializable Gson model of one exhibitor: contact details, images, category, description, a list
 * of Link objects, an attendees list and a local favourite flag.
 */
package com.torbevo.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ExhibitorData implements Serializable {

    @SerializedName("exhibitor_id")
    public String exhibitorId;
    @SerializedName("image")
    public String image;
    @SerializedName("name")
    public String name;
    @SerializedName("location")
    public String location;
    @SerializedName("category")
    public String category;
    @SerializedName("weburl")
    public String weburl;
    @SerializedName("large_image")
    public String largeImage;
    /**
     * exhibitorSessions is one string, not a list.
     */
    @SerializedName("exhibitor_sessions")
    public String exhibitorSessions;
    @SerializedName("contact_phone")
    public String contactPhone;
    @SerializedName("contact_email")
    public String contactEmail;
    /**
     * The field name hideExhibitor differs from the key hide_exhibit_contact_info it reads.
     */
    @SerializedName("hide_exhibit_contact_info")
    public String hideExhibitor;
    @SerializedName("description")
    public String description;
    @SerializedName("exhibitorlinks")
    public List<Link> exhibitorlinks = null;
    @SerializedName("attendees")
    public List<String> attendees = null;
    @SerializedName("sub_category")
    public String subCategory;
    /**
     * isFav has no annotation and defaults to false; under Gson's default naming it maps to the
     * key isFav.
     */
    public boolean isFav = false;


    /**
     * Prints the id and name, for example "[Id: 7, Name, Exhibitor]".
     */
    public String toString() {
        return "[Id: " + exhibitorId + ", " + name + ", Exhibitor]";
    }
}
