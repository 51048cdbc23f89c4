/*
 * Generic GET call whose getUrl returns null and whose onCompleted only defers to the parent;
 * GraphicsAPI drives it through the inherited download method with a Link.
 */
package com.torbevo.backend.apis;

import android.content.Context;

import com.torbevo.backend.core.api_core.APICall;
import com.torbevo.backend.core.api_core.ApiResponse;

public class Download<Response> extends APICall<Object, Response> {

    public Download(Context context) {
        super(context);
    }

    @Override
    public String getUrl(Object... request) {
        return null;
    }

    @Override
    public void onCompleted(ApiResponse<Response> responseApiResponse) {
        super.onCompleted(responseApiResponse);
    }

    @Override
    public String getType() {
        return "GET";
    }
}
