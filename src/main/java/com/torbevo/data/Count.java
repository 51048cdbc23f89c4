/*
 * Gson model of message totals, held as strings.
 */
package com.torbevo.data;

import com.google.gson.annotations.SerializedName;

public class Count {
    @SerializedName("TotalMessages")
    public String totalCount;

    /**
     * Gson reads unreadCount from either UnreadMessages or unread_alerts and writes it back as
     * UnreadMessages.
     */
    @SerializedName(value = "UnreadMessages", alternate = {"unread_alerts"})
    public String unreadCount;

}
