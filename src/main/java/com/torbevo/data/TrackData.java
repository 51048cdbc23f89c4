/*
 * Gson model for one track with its color, order and category. isRow is unannotated and starts
 * true.
 */
package com.torbevo.data;

import com.google.gson.annotations.SerializedName;

public class TrackData {
    @SerializedName("id")
    public String id;
    @SerializedName("track")
    public String track;
    @SerializedName("color")
    public String color;
    @SerializedName("order_no")
    public String orderNo;
    public boolean isRow = true;

    @SerializedName("category")
    public String category;

}
