/*
 * Issues a GET to /logout.php with no parameters and reads the reply as a Status; it stores
 * nothing and keeps no local state.
 */
package com.torbevo.backend.apis;

import android.content.Context;

import com.torbevo.backend.core.api_core.APICall;

public class LogoutAPI extends APICall<Void, com.torbevo.backend.core.api_core.Status> {

    public LogoutAPI(Context mContext) {
        super(mContext);
    }

    @Override
    public String getType() {
        return "GET";
    }

    @Override
    public String getUrl(Void... params) {
        return "/logout.php";
    }

}
