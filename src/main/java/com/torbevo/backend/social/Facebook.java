/*
 * Sends text or an image through an ACTION_SEND intent aimed at FACEBOOK_PACKAGE, falling back to
 * a chooser when nothing in that package handles it. shareImage loads the bitmap on a background
 * thread and saves it to the MediaStore images collection. It then posts back to the main thread,
 * which hides the progress and starts the share, or shares the URL as text when loading or saving
 * failed. onActivityResult and destroy do nothing.
 */
package com.torbevo.backend.social;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

/**
 * Shares to Facebook with a share intent: the Facebook app when it is installed, otherwise the
 * share chooser. An image is fetched first (progressHandle shows the wait) and shared as a file.
 */
public class Facebook implements SocialContract {

    private static final String FACEBOOK_PACKAGE = "com.facebook.katana";
    private Context context;
    /**
     * Null when built with the one-argument constructor, so each use is null-checked.
     */
    private progressHandle progressHandle;

    public interface progressHandle {
        void showProgress();

        void hideProgress();
    }

    public Facebook(Context context) {
        this.context = context;
    }

    public Facebook(Context context, progressHandle progressHandle) {
        this(context);
        this.progressHandle = progressHandle;
    }

    @Override
    public void shareText(String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        share(intent);
    }

    @Override
    public void shareImage(String imageUrl, String text) {
        if (progressHandle != null)
            progressHandle.showProgress();
        // Created on the calling thread but bound to the main looper, so the posted block can
        // update the UI and start activities.
        Handler handler = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            Bitmap bitmap = getBitmap(context, imageUrl);
            // A null bitmap skips the insert; insertImage returns a content URI string, or null
            // when saving fails, and either null leads to the link fallback.
            String path = bitmap == null ? null : MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, "Title", null);
            handler.post(() -> {
                if (progressHandle != null)
                    progressHandle.hideProgress();
                if (path == null) {
                    // the image could not be read: share its link instead
                    shareText(text == null || text.isEmpty() ? imageUrl : text + "\n" + imageUrl);
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("image/*");
                intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(path));
                intent.putExtra(Intent.EXTRA_TEXT, text);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                share(intent);
            });
        }).start();
    }

    private void share(Intent intent) {
        intent.setPackage(FACEBOOK_PACKAGE);
        // setPackage(null) clears the target so the chooser lists every app that accepts the
        // intent.
        if (intent.resolveActivity(context.getPackageManager()) == null)
            intent = Intent.createChooser(intent.setPackage(null), "Facebook");
        context.startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void destroy() {
    }
}
