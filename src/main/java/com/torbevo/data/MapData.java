/*
 * Gson model for one map entry whose fields are all strings, including order_no and Interactive,
 * each mapped by exact key with no alternates.
 */
package com.torbevo.data;

import com.google.gson.annotations.SerializedName;

/**
 * Data for Map
 */
public class MapData {
    @SerializedName("map_id")
    public String mapId;
    @SerializedName("name")
    public String name;
    @SerializedName("url")
    public String url;
    @SerializedName("order_no")
    public String orderNo;
    @SerializedName("Interactive")
    public String interactive;
}
