/*
 * Names the image upload endpoint as a POST with a Status reply, and overrides no parameter or
 * body method.
 */
package com.torbevo.backend.apis;

import android.content.Context;

import com.torbevo.backend.core.api_core.APICall;
import com.torbevo.backend.core.api_core.Status;

public class UploadImageAPI extends APICall<String, Status> {
    public UploadImageAPI(Context context) {
        super(context);
    }

    @Override
    public String getType() {
        return "POST";
    }

    @Override
    public String getUrl(String... strings) {
        return "/uploadimage_android.php";
    }
}
