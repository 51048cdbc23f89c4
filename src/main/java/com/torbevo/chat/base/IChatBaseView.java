package com.torbevo.chat.base;

import com.torbevo.backend.mvp.IBaseView;
import com.torbevo.data.AttendeeData;
import com.torbevo.data.ChatMessage;
import com.torbevo.data.FriendData;

import java.util.List;

public interface IChatBaseView extends IBaseView {

    /**
     * This funciton passes the result to the listener thst is fetched friend result
     * @param friendDataList product of the api result
     */
    public void onFriendFetch(List<FriendData> friendDataList);

    /**
     * This function passes the chat result as an object
     * @param message
     */
    public void onMessageReceived(ChatMessage message);

    public void showChatRequestDialog(AttendeeData attendeeData,final Request request);

    public void pressence();

    /**
     * This function returns request once the friend request has been sent or accepted
     * @param request
     */
    public void onRequestSentOrAccept(Request request);
}
