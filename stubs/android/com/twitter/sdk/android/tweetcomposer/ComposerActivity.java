// Plain stand-in for Twitter Kit (a sign-in and share service, not served): the tweet composer, here a plain text/image share intent.
package com.twitter.sdk.android.tweetcomposer;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.twitter.sdk.android.core.TwitterSession;

public class ComposerActivity {
    public static class Builder {
        private String text;
        private Uri image;

        public Builder(Context context) {
        }

        public Builder session(TwitterSession session) {
            return this;
        }

        public Builder text(String text) {
            this.text = text;
            return this;
        }

        public Builder image(Uri image) {
            this.image = image;
            return this;
        }

        public Intent createIntent() {
            Intent intent = new Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_TEXT, text);
            if (image != null) intent.putExtra(Intent.EXTRA_STREAM, image).setType("image/*");
            else intent.setType("text/plain");
            return intent;
        }
    }
}
