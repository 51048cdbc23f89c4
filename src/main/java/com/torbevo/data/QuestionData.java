/*
 * Gson model for one question whose mapped fields start empty rather than null. isAnswered has no
 * annotation, so Gson keys it by its field name, and it starts false.
 */
package com.torbevo.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class QuestionData implements Serializable {
    @SerializedName("question_id")
    public String questionId = "";
    @SerializedName("question")
    public String question = "";
    @SerializedName("hint_text")
    public String quesHint = "";
    @SerializedName("que_complete")
    public String queComplete = "";

    public boolean isAnswered = false;


}
