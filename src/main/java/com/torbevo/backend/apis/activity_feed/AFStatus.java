package com.torbevo.backend.apis.activity_feed;

import com.google.gson.annotations.SerializedName;
import com.torbevo.backend.core.api_core.Status;

/**
 * {@link Status} for AF posts, carrying the id of the posted activity.
 */
public class AFStatus extends Status {

    @SerializedName("activity_id")
    public String activityId;
}
