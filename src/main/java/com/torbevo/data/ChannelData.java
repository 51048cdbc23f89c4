/*
 * Plain Serializable record of one chat channel row: attendee, channel, unread flag, last message,
 * presence, time and login id, all strings that start empty.
 */
package com.torbevo.data;

import java.io.Serializable;

public class ChannelData implements Serializable {
    public String attendeeId = "";
    public String channelId = "";
    public String unreadFlag = "";
    public String lastMessage = "";
    public String presenceStatus = "";
    public String time = "";
    public String loginId = "";


    public ChannelData() {

    }

    /**
     * Shows only the id, presence, last message and unread flag.
     */
    public String toString() {
        return "[Id: " + attendeeId + ", " + presenceStatus + ", " + lastMessage + ", " + unreadFlag + " ]";
    }
}
