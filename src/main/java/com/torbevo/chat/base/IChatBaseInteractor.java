package com.torbevo.chat.base;

import android.content.Context;

import com.torbevo.backend.mvp.IBaseInteractor;
import com.torbevo.data.AttendeeData;

public interface IChatBaseInteractor extends IBaseInteractor {
    /**
     * This funciotn is used for fetcininf friend list
     * @param context environment setting
     * @param online to check whether to fetch data from server or not, if false then it will fetch data from local database
     * @param searchQuery this is the query text user add for searching friend, this will be blank for searching all friends
     * @param includeAttendee this is bool to indicate inclusion and exclusion of attendees for getting result
     * @param inteChatBaseOnInteraction callback to notify the listener
     */
    public void fetchFriends(Context context, boolean online, String searchQuery, boolean includeAttendee, final IChatBaseOnInteraction inteChatBaseOnInteraction);

    /**
     * This funciton handle all friend request handling including for accepting and sending request.
     *
     * @param context               environment setting
     * @param friendId              by whom request is to be send of accept
     * @param message               message for request only needed while sending request
     * @param request               SENT or RESENT to send a request, anything else to accept one
     * @param InteChatBaseOnInteraction return activity or fragement to get reference for callback
     */
    public void friendRequest(Context context, String friendId, final String message, final Request request, final IChatBaseOnInteraction InteChatBaseOnInteraction);

    /**
     * This function gives details about attendee whose attendeeId is passed
     * @param context
     * @param attendeeId
     * @return
     */
    public AttendeeData getAttendee(Context context, String attendeeId);

    /**
     * This function returns channelI of the user passed
     * @param context
     * @param attendeeId
     * @return
     */
    public String channelId(Context context,String attendeeId);

}
