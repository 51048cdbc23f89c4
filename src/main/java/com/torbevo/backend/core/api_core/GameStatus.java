/*
 * Game result fields parsed from JSON as strings. Several of them default to "0" when the key is
 * absent.
 */
package com.torbevo.backend.core.api_core;

import com.google.gson.annotations.SerializedName;

public class GameStatus extends Status{
    /**
     * The "0" defaults stay in place when the JSON omits alreadyScan, totalTimeTaken or timeOut.
     */
    @SerializedName("already_scan")
    public String alreadyScan = "0";
    @SerializedName("score")
    public String score;
    @SerializedName("total_score")
    public String totalScore;
    @SerializedName("total_time_taken")
    public String totalTimeTaken = "0";
    @SerializedName("game_complete")
    public String gameComplete;
    @SerializedName("time_out")
    public String timeOut = "0";
}
