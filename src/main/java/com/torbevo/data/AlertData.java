package com.torbevo.data;

import com.google.gson.annotations.SerializedName;

/**
 * One alert (push notification) of the event, as getnotifications.php lists it and alert_table stores it.
 */
public class AlertData {
    @SerializedName(value = "notification_text", alternate = {"notificationText"})
    public String notificationText;
    @SerializedName(value = "notification_date", alternate = {"notificationDate"})
    public String notificationDate;
    /** "y" once read, "n" while unread */
    @SerializedName(value = "is_read", alternate = {"isRead"})
    public String isRead;
    @SerializedName(value = "alert_id", alternate = {"alertId"})
    public String alertId;
}
