/*
 * Posts one answer to a game question and returns the server's GameStatus.
 */
package com.torbevo.backend.apis;

import android.content.Context;

import com.torbevo.backend.core.api_core.APICall;
import com.torbevo.backend.core.api_core.GameStatus;

import java.util.HashMap;
import java.util.Map;

public class GameAnswerAPI extends APICall<String, GameStatus> {

    public GameAnswerAPI(Context context) {
        super(context);
    }

    @Override
    public Map<String, String> setParams(String... params) {
        Map<String, String> map = new HashMap<>();
        map.put("question_id", params[0]);
        map.put("game_id", params[1]);
        map.put("answer", params[2]);

        return map;
    }

    @Override
    public String getType() {
        return "POST";
    }

    @Override
    public String getUrl(String... strings) {
        return "/gameAns.php?";
    }
}
