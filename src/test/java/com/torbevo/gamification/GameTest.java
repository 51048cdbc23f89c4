/*
 * Plays the downloaded game as a logged-in attendee. The game screen is hosted in
 * CheckinNextActivity, its first question opens in QuestionDetailActivity, and each press of the
 * scan button is answered with a zxing-style result. A code outside the game's format gets "Wrong
 * qr format" at once, a wrong answer gets a later dialog, and the right answer raises the score to
 * 10.
 */
package com.torbevo.gamification;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.mtssxdbc.R;
import com.torbevo.TestBackend;
import com.torbevo.backend.core.base.CheckinNextActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GameTest {

    /** zxing's result for the question's scan button. */
    private static void scan(Activity activity, String contents) {
        // Answers the activity that the scan button started with RESULT_OK and the extras zxing's
        // IntentIntegrator reads.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("SCAN_RESULT", contents).putExtra("SCAN_RESULT_FORMAT", "QR_CODE"));
    }

    private static String dialogText() {
        // Message text of the newest dialog.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void codeNotInGameFormatWrongAnswerAndRightAnswer() throws Exception {
        TestBackend.download("101");
        TestBackend.login("carol@example.com", "carol123");
        CheckinNextActivity host = Robolectric.buildActivity(CheckinNextActivity.class,
                new Intent().putExtra("frag", GameFragment.class)).setup().get();
        // The game list loads asynchronously, so layout() is polled until both question rows
        // exist.
        TestBackend.until(() -> layout(host));
        RecyclerView questions = host.findViewById(R.id.recyclerView);
        assertEquals("Exhibit Hunt", ((TextView) host.findViewById(R.id.game_name)).getText().toString());
        questions.getChildAt(0).performClick();
        // The row click only records the question screen's intent; the activity is built here from
        // it.
        QuestionDetailActivity question = Robolectric.buildActivity(QuestionDetailActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        assertEquals("Which booth sells records?", ((TextView) question.findViewById(R.id.question)).getText().toString());

        question.findViewById(R.id.scan_Btn).performClick();
        // Unlike the two later scans, this one has no comma.
        scan(question, "booth twelve");
        assertEquals("Wrong qr format", dialogText());
        ShadowDialog.getLatestDialog().dismiss();

        question.findViewById(R.id.scan_Btn).performClick();
        scan(question, "Acme Records, 99 ZZ");
        Dialog first = ShadowDialog.getLatestDialog();
        // The answer's dialog shows up later than the scan, so the wait is for a dialog other than
        // the one open right after it.
        TestBackend.until(() -> ShadowDialog.getLatestDialog() != first && ShadowDialog.getLatestDialog() != null);
        assertTrue(dialogText().startsWith("Wrong answer"));
        ShadowDialog.getLatestDialog().dismiss();

        question.findViewById(R.id.scan_Btn).performClick();
        scan(question, "Acme Records, 12 AB");
        // The right answer ends with the score label reading 10.
        TestBackend.until(() -> ((TextView) question.findViewById(R.id.game_score)).getText().toString().endsWith(": 10"));
        assertTrue(dialogText().contains("10 points"));
    }

    /**
     * Runs 100 ms of main-looper work, then measures and lays out the window at 480 by 800 so that
     * the RecyclerView creates its rows; returns true once exactly two exist.
     */
    private static boolean layout(Activity activity) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        android.view.View root = activity.getWindow().getDecorView();
        root.measure(android.view.View.MeasureSpec.makeMeasureSpec(480, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(800, android.view.View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        return list != null && list.getChildCount() == 2;
    }
}
