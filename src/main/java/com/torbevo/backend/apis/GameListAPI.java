/*
 * Posts to the game list endpoint with no form fields and returns the games as a list of GameData;
 * LeaderBoardPostAPI uses the same endpoint.
 */
package com.torbevo.backend.apis;

import android.content.Context;

import com.torbevo.backend.core.api_core.APICall;
import com.torbevo.data.GameData;

import java.util.List;

public class GameListAPI extends APICall<Void, List<GameData>> {
    public GameListAPI(Context context) {
        super(context);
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
