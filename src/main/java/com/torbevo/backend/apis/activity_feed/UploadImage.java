/*
 * Uploads an image to a separate upload endpoint, with the caption carried in the URL query
 * instead of the form body. requestParams returns null, so this class builds no form fields.
 */
package com.torbevo.backend.apis.activity_feed;

import android.content.Context;

import com.torbevo.backend.encoding.LossyEncoding;

import java.net.URLEncoder;
import java.util.Map;

/**
 * Responsible for uploading the image to the server
 */
public class UploadImage extends AFAsync<String, AFStatus> {


    public UploadImage(Context context) {
        super(context);
    }

    @Override
    public String getUrl(String... inputs) {

        // If the first encoding throws, params stays empty and the URL has no query. If a later
        // step throws, the earlier caption query is kept. Any exception is swallowed.
        String params = "";
        try {
            //strip '%' from the caption and send it encoded as non-lossy ASCII
            params = "?caption=" + URLEncoder.encode(inputs[1],"UTF-8");
            // The caption is read from inputs[1], and that varargs element is changed in place, so
            // the array passed in ends up holding the caption without '%'.
            if (inputs[1].contains("%")) {
                inputs[1] = inputs[1].replace("%","");
            }

            // This replaces the query built above. For example, the caption 50% off becomes 50
            // off, then goes through the ASCII conversion, and is then URL-encoded as UTF-8, which
            // turns the space into +.
            params = "?caption=" + URLEncoder.encode(LossyEncoding.encodeToNonLossyAscii(inputs[1]), "UTF-8");

        } catch (Exception ex){}

        return "/act_feed_uploads_android.php" + params;
    }

    @Override
    protected Map<String, String> requestParams(String... input) {
        return null;
    }
}
