package com.torbevo.backend.social;

import android.content.Context;
import android.content.Intent;

/**
 * Shares to LinkedIn with a share intent: the LinkedIn app when it is installed, otherwise the
 * share chooser.
 */
public class Linkedin implements SocialContract {

    private static final String LINKEDIN_PACKAGE = "com.linkedin.android";
    private Context context;

    public Linkedin(Context context) {
        this.context = context;
    }

    @Override
    public void shareText(String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        intent.setPackage(LINKEDIN_PACKAGE);
        if (intent.resolveActivity(context.getPackageManager()) == null)
            intent = Intent.createChooser(intent.setPackage(null), "LinkedIn");
        context.startActivity(intent);
    }

    /**
     * LinkedIn takes a link, so the image is shared as its url under the text.
     */
    @Override
    public void shareImage(String imageUrl, String text) {
        shareText(text == null || text.isEmpty() ? imageUrl : text + "\n" + imageUrl);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void destroy() {
    }
}
