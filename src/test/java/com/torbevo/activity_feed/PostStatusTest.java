/*
 * Posts statuses through PostStatusActivity as the signed-in attendee of event 102. A status with
 * an emoji and a speaker check-in must top the feed unchanged with its tag, and a photo with no
 * text must be sent until the screen finishes. Each activity the check-in flow starts is built by
 * hand from the intent the previous one recorded.
 */
package com.torbevo.activity_feed;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.mtssxdbc.R;
import com.torbevo.Screen;
import com.torbevo.TestBackend;
import com.torbevo.activities.Gridhome;
import com.torbevo.activity_feed.new_post.CheckInActivity;
import com.torbevo.activity_feed.new_post.PostStatusActivity;
import com.torbevo.backend.core.base.CheckinNextActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PostStatusTest {

    /** A status with an emoji, checked in at a speaker, comes back intact at the top of the feed with its tag. */
    @Test
    public void postedStatusWithEmojiAndTagTopsTheFeed() throws Exception {
        TestBackend.download("102");
        TestBackend.login("alice@example.com", "secret");
        // The escape is a surrogate pair, one emoji outside the Basic Multilingual Plane; the
        // nanoTime suffix keeps the status unique across tests sharing the backend.
        String status = "Great talk \uD83D\uDE00 " + System.nanoTime();
        PostStatusActivity post = Robolectric.buildActivity(PostStatusActivity.class).setup().get();
        ((EditText) post.findViewById(R.id.statusTxt)).setText(status);

        post.findViewById(R.id.imAt).performClick();
        Intent checkIn = shadowOf(post).getNextStartedActivity();
        CheckInActivity check = Robolectric.buildActivity(CheckInActivity.class, checkIn).setup().get();
        check.findViewById(R.id.speakerTag).performClick();
        CheckinNextActivity next = Robolectric.buildActivity(CheckinNextActivity.class, shadowOf(check).getNextStartedActivity()).setup().get();
        // Runs the main looper half a second so next.getFragment() has a view before its list is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        RecyclerView speakers = Screen.list(next.getFragment().getView());
        // Waits for more than one speaker row, then clicks the second; the label it leaves in
        // post's imAt view is read back as the tag.
        TestBackend.until(() -> speakers.getAdapter().getItemCount() > 1);
        speakers.findViewHolderForAdapterPosition(1).itemView.performClick();
        String tag = ((TextView) post.findViewById(R.id.imAt)).getText().toString();

        post.onOptionsItemSelected(new RoboMenuItem(R.id.send));
        // post::isFinishing is polled while the main looper runs, up to TestBackend.until's
        // 15-second limit.
        TestBackend.until(post::isFinishing);

        Gridhome home = Screen.drawer(R.id.activity_feed);
        RecyclerView all = Screen.list(FeedTest.tab(home, 0).getView());
        assertEquals(status, FeedTest.caption(all, 0));
        // The tag line reads "at" followed by the label chosen at check-in.
        assertEquals("at " + tag, ((TextView) all.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tag)).getText().toString());
    }

    /** A photo with no text is posted: the screen closes once the server has the image post. */
    @Test
    public void photoWithoutTextIsPosted() throws Exception {
        TestBackend.download("102");
        TestBackend.login("alice@example.com", "secret");
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "post.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        PostStatusActivity post = Robolectric.buildActivity(PostStatusActivity.class).setup().get();
        post.onImageSet("file://" + photo.getPath());
        post.onOptionsItemSelected(new RoboMenuItem(R.id.send));
        TestBackend.until(post::isFinishing);
    }
}
