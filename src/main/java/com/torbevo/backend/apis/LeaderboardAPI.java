/*
 * Requests the leaderboard for one game with a GET. The query carries the global event id and the
 * game id, and the reply is read as a Data wrapper around a list of LeaderData.
 */
package com.torbevo.backend.apis;

import android.content.Context;

import com.torbevo.Utils.Constants;
import com.torbevo.backend.core.api_core.APICall;
import com.torbevo.data.Data;
import com.torbevo.data.LeaderData;

import java.util.List;

public class LeaderboardAPI extends APICall<String, Data<List<LeaderData>>> {

    public LeaderboardAPI(Context mContext) {
        super(mContext);
    }

    @Override
    public String getUrl(String... params) {
        // params[0] is required as the game id; calling with no parameters throws
        // ArrayIndexOutOfBoundsException.
        return "/leaderboard.php?event_id=" + Constants.EVENT_ID+"&game_id="+params[0];
    }

    @Override
    public String getType() {
        return "GET";
    }

}
