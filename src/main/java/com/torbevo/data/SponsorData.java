/*
 * Gson model for one sponsor, with contact details, description, logo urls, booth and its own Link
 * list. All scalar fields are strings, and the links list is null when sponsorlinks is absent.
 */
package com.torbevo.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class SponsorData implements Serializable {
    @SerializedName("sponsor_id")
    public String sponsorId;
    @SerializedName("name")
    public String name;
    @SerializedName("contact_phone")
    public String contactPhone;
    @SerializedName("contact_email")
    public String contactEmail;
    @SerializedName("summary")
    public String summary;
    @SerializedName("description")
    public String description;
    @SerializedName("url")
    public String url;
    @SerializedName("large_url")
    public String largeUrl;
    @SerializedName("weburl")
    public String weburl;
    @SerializedName("type")
    public String type;
    @SerializedName("booth")
    public String booth;
    @SerializedName("sponsorlinks")
    public List<Link> sponsorlinks = null;

    public SponsorData() {
    }

    @Override
    public String toString() {
        // For example, sponsor id 3 named Gold prints as [Id: 3, Gold, Sponsor].
        return "[Id: " + sponsorId + ", " + name + ", Sponsor]";
    }
}
