/*
 * Calls the sendcontact endpoint with a POST for the current event, addressed to the recipient
 * given as the first value.
 */
package com.torbevo.backend.apis;

import android.content.Context;

import com.torbevo.Utils.Constants;
import com.torbevo.backend.core.api_core.APICall;
import com.torbevo.backend.core.api_core.Status;

public class SendContactAPI extends APICall<String, Status> {
    public SendContactAPI(Context context) {
        super(context);
    }

    @Override
    public String getUrl(String... values) {
        // All data travels in the query string, and values[0] is appended as given; for example,
        // 42 yields sendto=42.
        return "/sendcontact.php" + "?event_id=" + Constants.EVENT_ID + "&sendto=" + values[0];
    }

    @Override
    public String getType() {
        return "POST";
    }
}
