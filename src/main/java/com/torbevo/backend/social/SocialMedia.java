/*
 * Forwards each share and lifecycle call unchanged to the SocialContract given at construction, so
 * a caller chooses the network once and then uses one API.
 */
package com.torbevo.backend.social;

import android.content.Intent;

/**
 * Shares through the social network it is given.
 */
public class SocialMedia {

    private SocialContract socialContract;

    public SocialMedia(SocialContract socialContract) {
        this.socialContract = socialContract;
    }

    public void shareText(String text) {
        socialContract.shareText(text);
    }

    public void shareImage(String imageUrl, String text) {
        socialContract.shareImage(imageUrl, text);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        socialContract.onActivityResult(requestCode, resultCode, data);
    }

    public void destroy() {
        socialContract.destroy();
    }
}
