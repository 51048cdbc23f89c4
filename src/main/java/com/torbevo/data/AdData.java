/*
 * Gson model for one advertisement: target link, HTML, three image URL sizes, section, audience
 * flag and order, all kept as strings.
 */
package com.torbevo.data;

import com.google.gson.annotations.SerializedName;

public class AdData {
    @SerializedName("ad_id")
    public String adId;

    @SerializedName("section")
    public String section;

    @SerializedName("goto_url")
    public String gotoUrl;

    @SerializedName("ad_html")
    public String adHtml;

    @SerializedName("image_url")
    public String imageUrl;

    @SerializedName("image_url_480")
    public String imageUrl480;

    @SerializedName("image_url_800")
    public String imageUrl800;

    /**
     * isForAll is text, not a boolean, so callers compare it as a string.
     */
    @SerializedName("isForAll")
    public String isForAll;

    @SerializedName("ads_order")
    public String adsOrder;

}
