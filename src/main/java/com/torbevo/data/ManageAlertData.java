/*
 * Gson-mapped fields for alert registration. caller and method start as android and register, and
 * the package-private fields can only be set from within com.torbevo.data.
 */
package com.torbevo.data;

import com.google.gson.annotations.SerializedName;

public class ManageAlertData {
    @SerializedName("event_id")
    String event_id;
    @SerializedName("organization_id")
    String organization_id;
    @SerializedName("device_id")
    String device_id;
    @SerializedName("device_token")
    String device_token;
    @SerializedName("caller")
    String caller = "android";
    @SerializedName("method")
    String method = "register";

}
