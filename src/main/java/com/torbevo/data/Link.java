/*
 * Plain Gson model for one link. Alternate keys let the same fields read payloads that name them
 * differently: logistics_id, livefeed_id or map_id each fill id, and url_type fills type.
 */
package com.torbevo.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Link within a Speaker, Sponsor or Session
 */
public class Link implements Serializable {
    @SerializedName(value = "id", alternate = {"logistics_id", "livefeed_id", "map_id"})
    public String id;
    @SerializedName(value = "type", alternate = {"url_type"})
    public String type;
    @SerializedName("name")
    public String name;
    @SerializedName(value = "order", alternate = {"doc_order", "order_no"})
    public String docOrder;
    @SerializedName("doctype")
    public String doctype;
    @SerializedName("url")
    public String url;
    @SerializedName("img_url")
    public String imgUrl;
    @SerializedName("typeName")
    public String typeName;
    @SerializedName("Interactive")
    public String interactive;
    @SerializedName("session_id")
    public String sessionId;
    /**
     * Starts empty rather than null, which holds when the JSON omits login_required.
     */
    @SerializedName("login_required")
    public String loginRequired = "";

    public String section;
}
