/*
 * Downloads the user's friend lists with a "show" operation and rebuilds the local friends table
 * from them. onCompleted calls deleteFriends, then inserts the accepted entries flagged true and
 * the pending ones flagged false. Afterwards it either unsubscribes and resubscribes all channels,
 * or by default only calls callHereNow on the PubNubWrapper. subscribe(true) must be chained
 * before the request runs for the resubscription branch to be taken.
 */
package com.torbevo.backend.apis.chat;

import android.content.Context;

import com.torbevo.backend.core.api_core.ApiResponse;
import com.torbevo.backend.core.base.BaseRunnable;
import com.torbevo.backend.db.dao.FriendsDAO;
import com.torbevo.chat.PubNubWrapper;
import com.torbevo.data.Friends;
import com.torbevo.prefs.Preferences;

import java.util.HashMap;
import java.util.Map;

public class FetchFriendsAPI extends BaseRunnable<Friends> {

    /**
     * False unless subscribe(true) is called. It chooses, after the table is refreshed, between
     * rebuilding every channel subscription and a callHereNow query.
     */
    private boolean subscribe=false;

    private String loginId;

    public FetchFriendsAPI(Context context) {
        super(context);
        this.loginId= Preferences.getInstances(getContext()).getAttendeeId();
    }


    @Override
    public String getType() {
        return "POST";
    }

    @Override
    public Map<String, String> setParams(Void... params) {
        Map<String, String> x = new HashMap<>();
        x.put("operation", "show");
        return x;
    }

    @Override
    public String getUrl(Void... variable) {
        return "/chat_frnds.php?";
    }

    @Override
    public void onCompleted(ApiResponse<Friends> response) {

        super.onCompleted(response);

        // A null response or a null body skips every step, so the table and subscriptions keep
        // their previous state.
        if (response != null && response.response != null) {

            FriendsDAO.getInstance(getContext()).deleteFriends();


            for (int i = 0; i < response.response.pending.size(); i++) {
            }


            for (int i = 0; i < response.response.accept.size(); i++) {
            }


            // Accepted entries are inserted with true and pending ones with false. Both inserts
            // run after deleteFriends, so they never act on the rows being cleared.
            FriendsDAO.getInstance(getContext()).insert(response.response.accept, true);
            FriendsDAO.getInstance(getContext()).insert(response.response.pending, false);

            if (subscribe) {

                // Unsubscribing everything first means subscribeAllChannels starts from no
                // subscriptions rather than adding to the old set.
                PubNubWrapper.getInstance(getContext()).unSubscribeAllChannels();
                PubNubWrapper.getInstance(getContext()).subscribeAllChannels();

            }else {
                PubNubWrapper.getInstance(getContext()).callHereNow();
            }

        }
    }

    /**
     * Builder-style setter that returns this, so it can be chained onto the constructor before the
     * call is started.
     */
    public FetchFriendsAPI subscribe(boolean subscribe) {
        this.subscribe= subscribe;
        return this;
    }
}
