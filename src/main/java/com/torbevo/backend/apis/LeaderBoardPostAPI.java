/*
 * Requests leaderboard data by posting is_leaderboard=true to the game list endpoint and returns
 * it as a list of GameData.
 */
package com.torbevo.backend.apis;

import android.content.Context;

import com.torbevo.backend.core.api_core.APICall;
import com.torbevo.data.GameData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LeaderBoardPostAPI extends APICall<Void, List<GameData>> {


    public LeaderBoardPostAPI(Context context) {
        super(context);
    }

    @Override
    public Map<String, String> setParams(Void... voids) {
        Map<String,String> map = new HashMap<>();
        // This flag is what sets the call apart from GameListAPI, which posts to the same URL with
        // no fields.
        map.put("is_leaderboard","true");
        return map;
    }

    @Override
    public String getType() {
        return "POST";
    }

    @Override
    public String getUrl(Void... voids) {
        return "/gamelist.php?";
    }
}
