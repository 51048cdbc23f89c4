/*
 * Requests the unread message count from /getmessagecount.php. On success it stores the count from
 * the reply's list field in Preferences.
 */
package com.torbevo.backend.apis;

import android.content.Context;

import com.torbevo.backend.core.api_core.ApiResponse;
import com.torbevo.backend.core.base.BaseRunnable;
import com.torbevo.data.Count;
import com.torbevo.data.Data;
import com.torbevo.prefs.Preferences;

public class MessageCount extends BaseRunnable<Data<Count>> {

    public MessageCount(Context mContext) {
        super(mContext);
    }

    /**
     * No getType override appears in this class, so the request type is whatever the base class
     * supplies.
     */
    @Override
    public String getUrl(Void... params) {
        return "/getmessagecount.php";
    }

    @Override
    public void onCompleted(ApiResponse<Data<Count>> response) {
        super.onCompleted(response);

        if (response.isSuccess) {
            // Here the Data wrapper's list field holds a single Count object, not a list.
            Preferences.getInstances(getContext()).setUnreadMessageCount(response.response.list.unreadCount);
        }
    }
}
