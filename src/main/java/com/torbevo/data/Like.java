/*
 * Gson model wrapping the sessions key as a list of strings, null when the key is absent.
 */
package com.torbevo.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Like {
    @SerializedName("sessions")
    public List<String> sessionList;

}
