/*
 * Shares text, or an image with a caption, to Twitter through the Twitter Kit SDK's tweet composer
 * screen, behind the SocialContract interface. shareText and shareImage store the content in the
 * text, image and caption fields. tweet() then finds an active session, running the SDK authorize
 * flow first when there is none, and post() builds the composer intent from those fields and the
 * session. The host activity must pass its results to onActivityResult so the authorize callback
 * can complete. destroy clears the active session, and MyResultReceiver turns the composer's
 * upload outcome into a toast.
 */
package com.torbevo.backend.social;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.Toast;

import com.torbevo.backend.db.dao.EventDAO;
import com.torbevo.backend.db.dao.LocaleDAO;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.DefaultLogger;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterConfig;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;
import com.twitter.sdk.android.core.identity.TwitterLoginButton;
import com.twitter.sdk.android.tweetcomposer.ComposerActivity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class Twitter implements SocialContract {

    private Handler handler;
    private TwitterAuthClient client;
    private TwitterLoginButton twitterLoginButton;
    private TwitterSession session;
    private Context context;
    private String text,image,caption;

    public Twitter(Context context) {
        this.context = context;
        handler = new Handler(Looper.getMainLooper());
        TwitterAuthConfig authConfig=new TwitterAuthConfig("YOUR_TWITTER_CONSUMER_KEY", "YOUR_TWITTER_CONSUMER_SECRET");
        TwitterConfig twitterConfig=new TwitterConfig.Builder(context)
                .logger(new DefaultLogger(Log.DEBUG))
                .twitterAuthConfig(authConfig).debug(true).build();
        com.twitter.sdk.android.core.Twitter.initialize(twitterConfig);

        // In the constructor session and client are still null, so this branch always runs: a
        // client is created and any pending authorization is cancelled.
        if (session == null && client == null) {
            client = new TwitterAuthClient();
            client.cancelAuthorize();
        }
    }

    @Override
    public void shareText(String text) {
        // Clearing image and caption keeps an earlier shareImage call from attaching its picture
        // to this text-only post.
        this.text = text;
        this.image = null;
        this.caption = null;
        // The limit is the event table's twitter_count value parsed as a decimal integer. With a
        // limit of 280, a 300-character text shows the limit in a toast and is not posted, while
        // exactly 280 characters goes through. A non-numeric stored value makes parseInt throw.
        if (text.length() > Integer.parseInt(EventDAO.getInstance(context).getValue("twitter_count")))
            Toast.makeText(context,LocaleDAO.getInstance(context).getValue("CHARACTER_LENGTH_CANNOT_EXCEED")+" "+EventDAO.getInstance(context).getValue("twitter_count"),Toast.LENGTH_SHORT).show();
        else
           tweet();
    }

    @Override
    public void shareImage(String imageUrl, String text) {
        // No length check is done here; post() sends the caption as the composer text in place of
        // whatever text holds.
        this.image = imageUrl;
        this.caption=text;
        tweet();

    }



    /**
     * This will get user identity and then call post();
     */
   private void tweet(){
       // Reuses the session held by the SDK's session manager and starts the login flow only when
       // there is none; that flow needs context to be an Activity for the cast.
       session = (TwitterSession) TwitterCore.getInstance().getSessionManager().getActiveSession();
       if (session != null) {
           post();
       }else {
           client = new TwitterAuthClient();
           client.authorize((Activity)context, new Callback<TwitterSession>() {
               @Override
               public void success(Result<TwitterSession> twitterSessionResult) {
                   // The session is read back from the manager, not from the result, before the
                   // stored content is posted.
                   session = (TwitterSession) TwitterCore.getInstance().getSessionManager().getActiveSession();
                   post();
               }

               // A failed login ends the share with no message to the user.
               @Override
               public void failure(TwitterException e) {

               }
           });
       }
    }

    /**
     * This will start the share intent of twitter.
     */

    private void post(){
        // Each percent sign becomes a space before the composer sees it, for example "50% off"
        // becomes "50  off".
        if(text != null && text.contains("%"))
            text = text.replace("%"," ");
        ComposerActivity.Builder builder=new ComposerActivity.Builder(context).session(session).text(text);
        // With an image, the bitmap is written to the media store to get a content URI, and the
        // caption (or an empty string) is set as the composer text after the text set above.
        if(image!=null) {
            Uri bmpUri=getImageUri(context,getBitmap(context,image));
            builder.image(bmpUri);
             if(caption!=null)
                builder.text(caption);
            else
                builder.text("");
        }
        // The composer runs as its own activity; the upload outcome arrives by broadcast, which
        // MyResultReceiver handles.
        Intent intent=builder.createIntent();
        context.startActivity(intent);
    }

    /**
     * This will get the URI of the bitmap image
     */
    public Uri getImageUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        // insertImage adds a new entry titled "Title" to the shared image collection on each call
        // and returns its content URI as a string, which is parsed into the returned Uri.
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
        return Uri.parse(path);
    }

    /**
     * This will convert the image url into bitmap using http.
     */
    public static Bitmap getBitmapFromURL(String url) {
        try {
            // The download runs on the calling thread, and this permissive policy lifts the
            // network-on-main-thread restriction for that thread. The policy stays in place after
            // the method returns.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
            URL src = new URL(url);
            HttpURLConnection connection = (HttpURLConnection) src
                    .openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            Bitmap myBitmap;
            try {
                myBitmap = BitmapFactory.decodeStream(input);
            } finally {
                input.close();
                connection.disconnect();
            }
            return myBitmap;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }


    public static class MyResultReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the composer's upload-success action shows the success message; every other
            // action delivered here shows the failure message.
            if ("com.twitter.sdk.android.tweetcomposer.UPLOAD_SUCCESS".equals(intent.getAction())) {
                Toast.makeText(context,LocaleDAO.getInstance(context).getValue("SUCCESSFULLY_POSTED"),Toast.LENGTH_SHORT).show();
            }else{
                Toast.makeText(context,LocaleDAO.getInstance(context).getValue("POST_FAILED"),Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 140 is handled. Result code 0 (cancelled) cancels the pending
        // authorization, and RESULT_OK hands the data to the client so the authorize callback
        // fires. Any other result is ignored.
        if(requestCode== 140 &&resultCode==0)
            client.cancelAuthorize();
        else if(requestCode==140 && resultCode==Activity.RESULT_OK)
            client.onActivityResult(requestCode,resultCode,data);
    }

    @Override
    public void destroy() {
        // After this the next tweet() finds no active session and starts authorization again.
        TwitterCore.getInstance().getSessionManager().clearActiveSession();

    }
}
