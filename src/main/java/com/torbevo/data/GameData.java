/*
 * Serializable Gson model of one game with its question list, score, completion state and status
 * code, mostly held as strings.
 */
package com.torbevo.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GameData implements Serializable {

    @SerializedName("game_id")
    public String gameId = "";
    @SerializedName("title")
    public String title = "";
    @SerializedName("description")
    public String description;
    @SerializedName("questions")
    public List<QuestionData> questionsList = new ArrayList<QuestionData>();
    /**
     * totalScore starts at "0", while questionsList starts as an empty list.
     */
    @SerializedName("total_score")
    public String totalScore = "0";
    /**
     * totalTime has no annotation and no default, so under Gson's default naming it maps to the
     * key totalTime and is null until set.
     */
    public String totalTime;
    @SerializedName("game_complete")
    public String gameComplete = "";
    @SerializedName("status_code")
    public String statusCode = "";


}
