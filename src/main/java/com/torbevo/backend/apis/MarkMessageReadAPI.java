/*
 * Marks one message in a thread as read by posting to a URL built from the message and thread ids.
 * On success it updates MessageDAO, recomputes the unread count from the database, saves that
 * count to Preferences and notifies ListWatcher.
 */
package com.torbevo.backend.apis;

import android.content.Context;

import com.torbevo.backend.core.api_core.APICall;
import com.torbevo.backend.core.api_core.ApiResponse;
import com.torbevo.backend.db.dao.MessageDAO;
import com.torbevo.prefs.Preferences;
import com.torbevo.session.ListWatcher;

public class MarkMessageReadAPI extends APICall<String, com.torbevo.backend.core.api_core.Status> {

    /**
     * Both ids are set in getUrl and read in onCompleted, so getUrl must run for a call before its
     * completion is handled. A second call on the same instance overwrites them.
     */
    private String messageId;
    private String threadId;

    public MarkMessageReadAPI(Context mContext) {
        super(mContext);
    }

    @Override
    public String getType() {
        return "POST";
    }

    @Override
    public String getUrl(String... params) {
        // params[0] is the message id and params[1] the thread id; both are required.
        messageId = params[0];
        threadId = params[1];

        return "/markmessagesread_new.php?" + "message_id=" + params[0] + "&thread_id=" + threadId;
    }

    @Override
    public void onCompleted(ApiResponse<com.torbevo.backend.core.api_core.Status> response) {
        super.onCompleted(response);
        if (response.isSuccess) {
            MessageDAO.getInstance(getContext()).updateUnreadMsg(messageId,threadId);
            String unreadCount = MessageDAO.getInstance(getContext()).getUnreadMessageCount();
            Preferences.getInstances(getContext()).setUnreadMessageCount(unreadCount);
            ListWatcher.getInstance().notifyList();
        }
    }

}
