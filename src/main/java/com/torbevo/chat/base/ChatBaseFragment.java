/*
 * Default chat view callbacks for fragments: incoming messages and chat-request dialogs are handed
 * to the hosting activity, which must be a ChatBaseActivity, while friend-fetch and request
 * results are ignored unless a subclass overrides them.
 */
package com.torbevo.chat.base;

import com.torbevo.Utils.Utility;
import com.torbevo.backend.core.base.BaseFragment;
import com.torbevo.data.AttendeeData;
import com.torbevo.data.ChatMessage;
import com.torbevo.data.FriendData;

import java.util.List;

public abstract class ChatBaseFragment<Presenter> extends BaseFragment<Presenter> implements IChatBaseView {

    /**
     * Casts the host activity, so a fragment attached to any other activity throws
     * ClassCastException here.
     */
    @Override
    public void onMessageReceived(ChatMessage message) {
        ((ChatBaseActivity) getActivity()).generateNotificartion(message);
        Utility.logi("ChatBaseFragment", "onMessageReceived: " + message.message);
    }

    @Override
    public void showChatRequestDialog(AttendeeData data, Request request) {
        ((ChatBaseActivity) getActivity()).showChatRequestDialog(data, request);
    }

    @Override
    public void onFriendFetch(List<FriendData> datas) {

    }

    @Override
    public void pressence() {
        Utility.logi("ChatBaseFragment", "Pressence");
    }


    @Override
    public void onRequestSentOrAccept(Request request) {

    }
}
