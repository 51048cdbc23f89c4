/*
 * Gson model for one menu entry. displayName starts empty rather than null when display_name is
 * absent, while menu_order stays a string.
 */
package com.torbevo.data;

import com.google.gson.annotations.SerializedName;

public class MenuData {
    @SerializedName("menu_name")
    public String menuName;
    @SerializedName("display_name")
    public String displayName = "";
    @SerializedName("menu_order")
    public String menuOrder;
    @SerializedName("menuicon_url")
    public String menuiconUrl;
    @SerializedName("type")
    public String type;
    @SerializedName("url")
    public String url;

}
