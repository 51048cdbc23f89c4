package com.torbevo.backend.social;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

/**
 * One social network a post can be shared to (Twitter, Facebook, Linkedin), used through SocialMedia.
 */
public interface SocialContract {

    void shareText(String text);

    void shareImage(String imageUrl, String text);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void destroy();

    /**
     * Loads the image to share: a picked photo ("file://...") from disk, anything else over http.
     * Blocking; returns null when the image cannot be read.
     */
    default Bitmap getBitmap(Context context, String image) {
        if (image.startsWith("file://"))
            return BitmapFactory.decodeFile(Uri.parse(image).getPath());
        return Twitter.getBitmapFromURL(image);
    }
}
