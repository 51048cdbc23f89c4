/*
 * Checks that the leaderboard ranks attendees by the scores the server worked out from their game
 * answers. The answer helper logs in as each user and posts answers through GameAnswerAPI, waiting
 * for each reply before sending the next. This settles the scores before LeaderGameFragment is
 * hosted in CheckinNextActivity and its list is laid out and read.
 */
package com.torbevo.leaderboard;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.mtssxdbc.R;
import com.torbevo.TestBackend;
import com.torbevo.backend.apis.GameAnswerAPI;
import com.torbevo.backend.core.base.CheckinNextActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LeaderboardTest {

    /** Scores on the server: each user scans the right codes of game 1 (a repeat scan is refused). */
    private static void answer(String email, String password, String... questionAndCode) throws Exception {
        TestBackend.login(email, password);
        // Arguments come in pairs, question id then scanned code; an odd count would read past the
        // end of the array at i + 1.
        for (int i = 0; i < questionAndCode.length; i += 2) {
            // A one-element array lets the lambda set a flag the loop can read, because a local
            // captured by a lambda must be effectively final.
            boolean[] done = {false};
            GameAnswerAPI api = new GameAnswerAPI(RuntimeEnvironment.getApplication());
            api.setListener(response -> done[0] = true);
            // The game id is fixed at "1". The call is asynchronous, so the wait after it keeps
            // each answer from overlapping the next.
            api.hit(questionAndCode[i], "1", questionAndCode[i + 1]);
            TestBackend.until(() -> done[0]);
        }
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void ranksAttendeesByTheServersScores() throws Exception {
        TestBackend.download("101");
        // Alice answers more codes than Bob, so she is expected on top with 30 against his 10.
        answer("bob@example.com", "hunter2", "11", "Acme Records, 12 AB");
        answer("alice@example.com", "secret", "11", "Acme Records, 12 AB", "12", "Baker Sensors, 14 CD");
        // The fragment class is passed in the frag extra for the host activity to show.
        CheckinNextActivity host = Robolectric.buildActivity(CheckinNextActivity.class,
                new Intent().putExtra("frag", LeaderGameFragment.class)).setup().get();
        // Each poll advances the main looper by 100 ms and forces a 480 by 800 measure and layout,
        // because RecyclerView creates its child rows only during layout. The wait ends once at
        // least two rows exist and the first has its score view.
        TestBackend.until(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            View root = host.getWindow().getDecorView();
            root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 480, 800);
            RecyclerView list = host.findViewById(R.id.recyclerView);
            return list != null && list.getChildCount() >= 2 && list.getChildAt(0).findViewById(R.id.score) != null;
        });
        RecyclerView list = host.findViewById(R.id.recyclerView);
        assertEquals("Alice Archer", text(list.getChildAt(0), R.id.attendee_name));
        assertEquals("30", text(list.getChildAt(0), R.id.score));
        assertEquals("#1", text(list.getChildAt(0), R.id.number));
        // Bob is read from the last row rather than index 1, so the check still holds if other
        // attendees rank between the two.
        View bob = list.getChildAt(list.getChildCount() - 1);
        assertEquals("10", text(bob, R.id.score));
    }
}
