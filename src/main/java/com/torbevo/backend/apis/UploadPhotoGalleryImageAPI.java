/*
 * Builds the photo gallery upload URL from the caption in the second argument and marks the call
 * as GET, expecting a PhotoGalleryData reply.
 */
package com.torbevo.backend.apis;

import android.content.Context;

import com.torbevo.backend.core.api_core.APICall;
import com.torbevo.backend.encoding.LossyEncoding;
import com.torbevo.data.PhotoGalleryData;

import java.net.URLEncoder;

public class UploadPhotoGalleryImageAPI extends APICall<String, PhotoGalleryData> {
    public UploadPhotoGalleryImageAPI(Context context) {
        super(context);
    }

    @Override
    public String getUrl(String... strings) {
        String params = "";
        try {
            params = "?caption=" + URLEncoder.encode(strings[1], "UTF-8");

            // This assignment replaces the one above, so the caption goes through
            // encodeToNonLossyAscii and is then URL-encoded as UTF-8.
            params = "?caption=" + URLEncoder.encode(LossyEncoding.encodeToNonLossyAscii(strings[1]), "UTF-8");
        } catch (Exception e) {
        }
        // If building the caption throws, for example when fewer than two strings are passed,
        // params stays empty and the bare endpoint is returned.
        return "/photo_gallery_images_android.php" + params;
    }

    @Override
    public String getType() {
        return "GET";
    }
}
