package com.torbevo.chat.base;

import com.torbevo.backend.mvp.IBaseOnInteraction;
import com.torbevo.data.FriendData;

import java.util.List;

public interface IChatBaseOnInteraction extends IBaseOnInteraction {

    /**
     * This function provides callback to all the classes who implement it reference
     * @param friendDataList product of the fetch function
     */
    public void onDataFetch(List<FriendData> friendDataList);

    /**
     * This function returns request when the friend request is send or accpt respectively
     * @param request
     */
    public void onRequestSentOrAccept(Request request);

}
