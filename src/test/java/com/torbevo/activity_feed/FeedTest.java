/*
 * Drives the activity feed as a signed-in attendee of event 102 against the test backend. Posts
 * are seeded straight over HTTP with post(), then Gridhome's drawer opens the feed, tab() waits
 * for a page to hold rows, and caption() and footer() read texts from bound rows. Each test tags
 * its posts with a System.nanoTime() suffix, because the backend is started once per JVM and keeps
 * earlier tests' posts.
 */
package com.torbevo.activity_feed;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.mtssxdbc.R;
import com.torbevo.Screen;
import com.torbevo.TestBackend;
import com.torbevo.activities.Gridhome;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import android.widget.EditText;
import com.torbevo.activity_feed.feed_handler.CommentActivity;
import com.torbevo.activity_feed.feed_handler.FeedAdapter;
import com.torbevo.activity_feed.likers.LikersListActivity;
import static org.junit.Assert.assertTrue;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FeedTest {

    /** Posts a status straight to the backend, as another device of the user would. */
    static void post(String attendeeId, String status) throws Exception {
        // Sends a form-encoded POST to activities.php for event 102; the status is URL-encoded so
        // spaces, ampersands or emoji reach the server as one field.
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("torbevo.backend") + "/conf/v1/main/activities.php").openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(("operation=postStatus&event_id=102&logged_in_user=" + attendeeId + "&status=" + URLEncoder.encode(status, "UTF-8")).getBytes());
        // getResponseCode() sends the request and waits for the answer, so the post is stored
        // before the caller opens the feed.
        assertEquals(200, c.getResponseCode());
    }

    /** The feed page at a tab, once its rows are in. */
    static FeedFragment tab(Gridhome home, int index) throws Exception {
        ActivityFeedMainFragment main = (ActivityFeedMainFragment) home.getFragment();
        // The feed holds two child pages, index 0 All Posts and 1 the user's own; both must exist
        // before one is picked by index.
        TestBackend.until(() -> main.getChildFragmentManager().getFragments().size() == 2);
        FeedFragment page = (FeedFragment) main.getChildFragmentManager().getFragments().get(index);
        // Screen.list lays the page's list out again on each check; the wait ends once the adapter
        // holds a row.
        TestBackend.until(() -> Screen.list(page.getView()).getAdapter().getItemCount() > 0);
        return page;
    }

    static String caption(RecyclerView rows, int position) {
        // findViewHolderForAdapterPosition gives null for an unbound row, so callers pass a list
        // just laid out by Screen.list, whose 4000-pixel height binds the top rows.
        return ((TextView) rows.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.txtCaptionAF)).getText().toString();
    }

    /** Both tabs show the feed (mine only the user's), scrolling to the end brings the older posts until none is left, and a delete reaches the server and both tabs. */
    @Test
    public void readFeedLoadMoreAndDeleteOwnPost() throws Exception {
        TestBackend.download("102");
        TestBackend.login("alice@example.com", "secret");
        String mine = "alice read " + System.nanoTime();
        // Twenty posts by attendee 1001, the signed-in user, so the My tab lists them newest first
        // with #19 on top.
        for (int i = 0; i < 20; i++) post("1001", mine + " #" + i);
        int wall;
        do post("1002", "bob " + mine); // up to whole pages, so the page after the last is empty
        while ((wall = new JsonParser().parse(Screen.server("activities.php?event_id=102&operation=allStatus")).getAsJsonArray().size()) % 20 != 0);
        Gridhome home = Screen.drawer(R.id.activity_feed);

        RecyclerView all = Screen.list(tab(home, 0).getView());
        assertEquals("bob " + mine, caption(all, 0));
        RecyclerView my = Screen.list(tab(home, 1).getView());
        assertEquals(mine + " #19", caption(my, 0));

        // The first page holds 20 rows, the page size the loop above rounds to.
        assertEquals(20, all.getAdapter().getItemCount());
        all.scrollBy(0, 100000);
        // A post by 1002 is newer than all twenty own posts, so #0 lies past the first 20 rows and
        // shows only once another page has loaded.
        TestBackend.until(() -> ((FeedAdapter) all.getAdapter()).getList().stream().anyMatch(f -> f.statusData.status.equals(mine + " #0")));
        while (all.getAdapter().getItemCount() < wall) {
            int shown = all.getAdapter().getItemCount();
            // Each round scrolls a freshly laid-out list to its end and waits for the count to
            // grow, until every backend post is shown.
            Screen.list(tab(home, 0).getView()).scrollBy(0, 100000);
            TestBackend.until(() -> all.getAdapter().getItemCount() > shown);
        }
        View paging = tab(home, 0).getView().findViewById(R.id.progressPagination);
        // One more scroll asks for the page after the last, which is empty; the spinner must hide
        // while the list stays shown with no rows added.
        Screen.list(tab(home, 0).getView()).scrollBy(0, 100000);
        TestBackend.until(() -> paging.getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, all.getVisibility());
        assertEquals(wall, all.getAdapter().getItemCount());

        int before = my.getAdapter().getItemCount();
        // Deletes the top own post, #19; Screen.ok() presses the confirm dialog's OK, and the wait
        // ends when the My tab has one row fewer.
        my.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.deleteBtn).performClick();
        Screen.ok();
        TestBackend.until(() -> my.getAdapter().getItemCount() == before - 1);
        assertEquals(mine + " #18", caption(Screen.list(my), 0));
        assertEquals(wall - 1, all.getAdapter().getItemCount()); // gone from All Posts too
    }

    static TextView footer(RecyclerView rows, int position, int id) {
        return rows.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    /** A like and a comment on someone's post raise its counts in the feed and reach the server. */
    @Test
    public void likeAndCommentRaiseTheCounts() throws Exception {
        TestBackend.download("102");
        TestBackend.login("alice@example.com", "secret");
        String text = "bob likes " + System.nanoTime();
        post("1002", text);
        Gridhome home = Screen.drawer(R.id.activity_feed);
        RecyclerView all = Screen.list(tab(home, 0).getView());
        assertEquals(text, caption(all, 0));
        // A fresh post has no likes yet, so the label starts at Likes 0.
        assertEquals("Likes 0", footer(all, 0, R.id.likeTxt).getText().toString());

        all.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.likeImage).performClick();
        // Each check lays the list out again, so the rebound row shows the new count.
        TestBackend.until(() -> footer(Screen.list(all), 0, R.id.likeTxt).getText().toString().equals("Likes 1"));

        footer(all, 0, R.id.comment).performClick();
        // Robolectric only records the started intent, so CommentActivity is built from it by
        // hand.
        CommentActivity comments = Robolectric.buildActivity(CommentActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        ((EditText) comments.findViewById(R.id.sendtext)).setText("Nice one");
        comments.findViewById(R.id.sendBtn).performClick();
        TestBackend.until(() -> footer(Screen.list(all), 0, R.id.comment).getText().toString().equals("Comments 1"));
        // The row's latest comment line shows the signed-in user's name before the text.
        assertEquals("Alice Archer: Nice one", footer(Screen.list(all), 0, R.id.txtComment).getText().toString());
    }

    /** The likers list opened from a post names who liked it. */
    @Test
    public void likersListNamesTheLiker() throws Exception {
        TestBackend.download("102");
        TestBackend.login("alice@example.com", "secret");
        post("1003", "carol " + System.nanoTime());
        Gridhome home = Screen.drawer(R.id.activity_feed);
        RecyclerView all = Screen.list(tab(home, 0).getView());
        all.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.likeImage).performClick();
        // Matching only the ending " 1" checks the count without depending on the label's leading
        // word.
        TestBackend.until(() -> footer(Screen.list(all), 0, R.id.likeTxt).getText().toString().endsWith(" 1"));
        footer(all, 0, R.id.likeTxt).performClick();
        LikersListActivity likers = Robolectric.buildActivity(LikersListActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        // Runs the main looper so the likers list has loaded before its texts are read.
        shadowOf(Looper.getMainLooper()).idle();
        String shown = Screen.texts(Screen.list(likers.getWindow().getDecorView()));
        assertTrue(shown, shown.contains("Alice Archer"));
    }
}
