/*
 * Gson model of the friends response: accepted and pending FriendData lists, both starting empty,
 * and an int total of unread messages that stays 0 when the key is absent.
 */
package com.torbevo.data;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Friends {
    @SerializedName("accept")
    public List<FriendData> accept = new ArrayList<FriendData>();

    @SerializedName("pending")
    public List<FriendData> pending = new ArrayList<FriendData>();

    @SerializedName("totalUnreadMsgCount")
    public int totalUnreadMsgCount = 0;


}
