/*
 * Model of a chat contact or friend request. Server fields hold status, last message, unread count
 * and request state, and channel, login, name, image and presence fields are set on the app side.
 * getFriend builds a new, not-yet-friend record from another attendee's profile and the logged-in
 * attendee id kept in Preferences. Most fields start as "0" or "", so a fresh object holds few
 * nulls.
 */
package com.torbevo.data;

import android.content.Context;

import com.google.gson.annotations.SerializedName;
import com.torbevo.backend.DateTime;
import com.torbevo.chat.ChatUtils;
import com.torbevo.chat.base.Request;
import com.torbevo.prefs.Preferences;

import java.io.Serializable;

public class FriendData implements Serializable {

    @SerializedName("attendee_id")
    public String attendeeId;

    @SerializedName("custom_message")
    public String reqText;

    @SerializedName("last_presence")
    public String lastPresence = "";

    @SerializedName("frnd_status")
    public String friendStatus = "0";

    @SerializedName("last_message")
    public String lastMessage = "";

    @SerializedName("unreadMsgCount")
    public String unreadMsgCount = "0";

    @SerializedName("request")
    public String reqStatus;

    //request status
    public static final String ONLINE = "online";
    public static final String SENT = "sent";
    /**
     * RECEIVED is one string with two words joined by '|'; as static constants, ONLINE, SENT and
     * RECEIVED are not written by either Gson or Java serialization.
     */
    public static final String RECEIVED = "received|chat_request";


    /**
     * time defaults to "0"; getFriend sets it to DateTime's current time string.
     */
    @SerializedName("datetime")
    public String time = "0";


    public String channelId = "";
    public String loginId = "";
    public boolean isFriend = false;

    //life cycle temp
    public String firstName = "";
    public String lastName = "";
    public String image = "";

    //presence
    public String state = "away";

    //life cycle temp
    public long initTime = 0;


    public String toString() {
        return "[Id: " + attendeeId + ", " + "Name: " + firstName + lastName + ", isFriend: " + isFriend + ", " + reqStatus + ", " + reqText + ",State: " + state + "]";
    }

    /**
     * Copies the id, names and image from otherAtt, resets presence, status, message and count
     * fields to their defaults, stores reqStatus by its name(), and marks the record as not yet a
     * friend.
     */
    public static FriendData getFriend(Context context, AttendeeData otherAtt, String reqText, Request reqStatus) {
        FriendData obj = new FriendData();
        obj.attendeeId = otherAtt.attendeeId;
        obj.lastPresence = "";
        obj.friendStatus = "0";
        obj.lastMessage = "";
        obj.reqText = reqText;
        obj.unreadMsgCount = "0";
        obj.reqStatus = reqStatus.name();
        obj.time = DateTime.getInstance().currentTime();
        // The channel id comes from ChatUtils.createChannel with the logged-in attendee id first
        // and the other attendee id second; loginId records the same logged-in id.
        obj.channelId = ChatUtils.createChannel(
                Preferences.getInstances(context).getAttendeeId(),
                otherAtt.attendeeId);
        obj.loginId = Preferences.getInstances(context).getAttendeeId();
        obj.isFriend = false;
        obj.firstName = otherAtt.firstName;
        obj.lastName = otherAtt.lastName;
        obj.image = otherAtt.image;
        obj.state = "away";
        return obj;
    }
}
