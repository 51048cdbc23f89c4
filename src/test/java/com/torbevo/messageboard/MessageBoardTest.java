/*
 * Opens the message board, which with a single post is expected to show that post's details
 * directly. It then adds a comment through MessageCommentActivity and looks for the new comment in
 * three places. These are the comment list, the post's count once the result returns, and the
 * server's board data.
 */
package com.torbevo.messageboard;

import android.app.Activity;
import android.os.Looper;
import java.time.Duration;
import android.widget.EditText;
import android.widget.TextView;

import com.mtssxdbc.R;
import com.torbevo.Screen;
import com.torbevo.TestBackend;
import com.torbevo.activities.Gridhome;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.InputStream;
import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MessageBoardTest {

    /** The board's one post opens in place; a comment written on it shows under it, in its count and on the server. */
    @Test
    public void commentShowsUnderItsPost() throws Exception {
        TestBackend.download("101");
        TestBackend.login("alice@example.com", "secret");
        Gridhome home = Screen.drawer(R.id.message_board);
        // Each poll idles the main looper by 100 ms so the switch to the post details fragment can
        // run.
        TestBackend.until(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return home.getFragment() instanceof MessageBoardDetailsFragement;
        });
        TextView count = home.getFragment().getView().findViewById(R.id.comment);
        // The label reads "Comments N", and stripping the prefix leaves N; for example "Comments
        // 4" gives 4, so the later check expects "Comments 5".
        int before = Integer.parseInt(count.getText().toString().replace("Comments ", ""));

        count.performClick();
        ShadowActivity.IntentForResult open = shadowOf(home).getNextStartedActivityForResult();
        MessageCommentActivity comments = Robolectric.buildActivity(MessageCommentActivity.class, open.intent).setup().get();
        String text = "Hello board " + System.nanoTime();
        ((EditText) comments.findViewById(R.id.sendtext)).setText(text);
        comments.findViewById(R.id.sendBtn).performClick();
        // A comment row is expected to read as the author's name, a line break, then the text.
        TestBackend.until(() -> Screen.texts(Screen.list(comments.getWindow().getDecorView())).contains("Alice Archer\n" + text));

        // The result is delivered by hand, because the built activity does not return it to home;
        // the post is expected to raise its count on RESULT_OK.
        shadowOf(home).receiveResult(open.intent, Activity.RESULT_OK, null);
        assertEquals("Comments " + (before + 1), count.getText().toString());
        try (InputStream in = new URL(System.getProperty("torbevo.backend") + "/conf/v1/main/message_board.php?event_id=101").openStream()) {
            assertTrue(new String(in.readAllBytes(), "UTF-8").contains(text));
        }
    }
}
