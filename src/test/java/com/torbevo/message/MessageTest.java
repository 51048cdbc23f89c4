/*
 * Covers the messaging screens for logged-in users: opening an inbox thread, replying in
 * MessageDetail, finding the reply under the sent tab, and loading a further inbox page on scroll.
 * Screen.texts collects the text under a view so each wait can look for a message by its words.
 * Replies carry System.nanoTime(), so repeated runs against the same server never match an earlier
 * reply.
 */
package com.torbevo.message;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.mtssxdbc.R;
import com.torbevo.Screen;
import com.torbevo.TestBackend;
import com.torbevo.activities.Gridhome;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.HttpURLConnection;
import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MessageTest {

    /** Alice opens Bob's message from her inbox and replies: the reply shows in the thread and in her sent folder. */
    @Test
    public void replyShowsInThreadAndInSent() throws Exception {
        TestBackend.download("101");
        TestBackend.login("alice@example.com", "secret");
        Gridhome home = Screen.drawer(R.id.messages);
        // The inbox fills after a server call, so the test waits for Bob's message before tapping
        // the first row.
        TestBackend.until(() -> Screen.texts(home.findViewById(R.id.viewpager)).contains("Coffee?"));
        RecyclerView inbox = home.findViewById(R.id.recyclerView);
        inbox.getChildAt(0).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(MessageDetail.class.getName(), open.getComponent().getClassName());

        String reply = "See you at ten " + System.nanoTime();
        MessageDetail detail = Robolectric.buildActivity(MessageDetail.class, open).setup().get();
        ((TextView) detail.findViewById(R.id.sendtext)).setText(reply);
        detail.findViewById(R.id.sendBtn).performClick();
        TestBackend.until(() -> Screen.texts(detail.findViewById(R.id.recyclerView)).contains(reply));

        Gridhome again = Screen.drawer(R.id.messages);
        ((ViewPager) again.findViewById(R.id.viewpager)).setCurrentItem(1);
        TestBackend.until(() -> Screen.texts(again.findViewById(R.id.viewpager)).contains(reply));
    }

    /** Scrolled to its end, a long inbox asks for the next page and shows its older threads. */
    @Test
    public void inboxScrolledToItsEndLoadsMore() throws Exception {
        TestBackend.download("102");
        TestBackend.login("alice@example.com", "secret");
        // Thirteen messages are posted straight to the server from user 1002 to user 1001, each
        // starting a new thread (thread_id=0), so the inbox holds more than one page.
        for (int i = 0; i < 13; i++) {
            HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("torbevo.backend") + "/conf/v1/main/sendmessage.php").openConnection();
            c.setDoOutput(true);
            c.getOutputStream().write(("event_id=102&logged_in_user=1002&receiver_id=1001&thread_id=0&title=Page&content=" + i).getBytes());
            assertEquals(200, c.getResponseCode());
        }
        Gridhome home = Screen.drawer(R.id.messages);
        // The first load must show exactly 10 threads, one page, which leaves 3 for the next
        // request.
        TestBackend.until(() -> home.findViewById(R.id.recyclerView) != null && ((RecyclerView) home.findViewById(R.id.recyclerView)).getAdapter().getItemCount() == 10);
        RecyclerView inbox = home.findViewById(R.id.recyclerView);
        // Scrolling far past the end reaches the last row, which should request the next page and
        // bring the total to 13.
        inbox.scrollBy(0, 100000);
        TestBackend.until(() -> inbox.getAdapter().getItemCount() == 13);
    }
}
