/*
 * Builds a GET search URL for events matching a keyword and returns the found events as a list.
 */
package com.torbevo.backend.apis;

import android.content.Context;

import com.torbevo.backend.core.api_core.APICall;
import com.torbevo.data.EventData;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

public class EventListAPI extends APICall<String, List<EventData>> {


    public EventListAPI(Context context) {
        super(context);

    }

    @Override
    public String getUrl(String... strings) {

        // A null keyword, or an encoding failure, leaves the keyword empty, so the query becomes
        // keyword= with no value; at least one argument must be passed.
        String keyword = "";
        if (strings[0] != null) {
            try {
                keyword = URLEncoder.encode(strings[0], "UTF-16");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        String param = "?keyword=" + keyword + "&orgid=" + 76 + "&format=json";
        return "/search.php" + param;
    }

    @Override
    public String getType() {
        return "GET";
    }
}
