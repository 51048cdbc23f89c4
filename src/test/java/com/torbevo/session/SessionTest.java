/*
 * Robolectric tests of the schedule screens: the track list in the home drawer, a track's day tabs
 * with their search, and session detail with its like, note, share and login paths. Every test
 * begins with TestBackend.download("101"), and some then log in through TestBackend.login before a
 * screen opens. detail builds the SessionDetailActivity intent, and aliceOpens adds Alice's login
 * and both calendar permissions. Results the app leaves on the server are read back through
 * Screen.server, and Screen.closeAll runs after each test.
 */
package com.torbevo.session;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.provider.CalendarContract;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.widget.EditText;

import com.mtssxdbc.R;
import com.torbevo.Screen;
import com.torbevo.TestBackend;
import com.torbevo.activities.Gridhome;
import com.torbevo.activities.LoginActivity;
import com.torbevo.backend.db.dao.SessionDAO;
import com.torbevo.notes.NoteActivity;
import com.torbevo.social.SocialActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.torbevo.Screen.clickRow;
import static com.torbevo.Screen.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SessionTest {
    @After
    public void close() {
        Screen.closeAll();
    }

    private static SessionDetailActivity detail(String sessionId) {
        // The session id goes in the "id" extra as a string; for example, "503" is the session
        // whose detail must list Frida Kahl and Ada Byron.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SessionDetailActivity.class).putExtra("id", sessionId);
        return Screen.open(SessionDetailActivity.class, intent);
    }

    /** The session's detail as Alice opens it: logged in, with calendar access to keep what she likes. */
    private static SessionDetailActivity aliceOpens(String sessionId) throws Exception {
        TestBackend.download("101");
        TestBackend.login("alice@example.com", "secret");
        // Both calendar permissions are granted before the screen opens, because the like writes a
        // device calendar entry that likedSessionIsInMyScheduleAfterARestart checks for.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        return detail(sessionId);
    }

    @Test
    public void tracksAreListedAndOpenTheirSchedule() throws Exception {
        TestBackend.download("101");
        Gridhome home = Screen.drawer(R.id.schedule);
        String shown = texts(home);
        // The whole screen text is the assertion message, so a failure prints what was actually
        // shown.
        assertTrue(shown, shown.contains("Keynotes") && shown.contains("Engineering") && shown.contains("Design"));
        clickRow(home, "Engineering");
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(ScheduleListActivity.class.getName(), next.getComponent().getClassName());
        // The row labelled Engineering must start ScheduleListActivity with TRACK_ID "2", passed
        // as a string extra rather than a number.
        assertEquals("2", next.getStringExtra(ScheduleListActivity.TRACK_ID));
    }

    @Test
    public void dayTabListsThatDaysSessionsOfTheTrackAndSearches() throws Exception {
        TestBackend.download("101");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScheduleListActivity.class).putExtra(ScheduleListActivity.TRACK_ID, "1");
        ScheduleListActivity schedule = Screen.open(ScheduleListActivity.class, intent);
        String shown = texts(schedule);
        // Tab 0 must hold the first day's sessions of track "1" and not Closing Panel, which only
        // tab 1 shows.
        assertTrue(shown, shown.contains("Mar-15-2027") && shown.contains("Opening Keynote") && !shown.contains("Closing Panel"));
        ((ViewPager) schedule.findViewById(R.id.viewpager)).setCurrentItem(1, false);
        // Idling the main looper lets the work posted by the page switch run before the text is
        // read again.
        shadowOf(Looper.getMainLooper()).idle();
        shown = texts(schedule);
        assertTrue(shown, shown.contains("Mar-17-2027") && shown.contains("Closing Panel") && !shown.contains("Opening Keynote"));
        Toolbar toolbar = schedule.findViewById(R.id.toolbar);
        ((SearchView) toolbar.getMenu().findItem(R.id.search).getActionView()).setQuery("Nothing like it", false);
        assertFalse(texts(schedule).contains("Closing Panel"));
    }

    @Test
    public void sessionDetailShowsItsSpeakersAndLinks() throws Exception {
        TestBackend.download("101");
        String shown = texts(detail("503"));
        // Session 503 must show its title, its room, and a link named after the session plus " -
        // Slides".
        assertTrue(shown, shown.contains("Designing for Patients") && shown.contains("Room 2") && shown.contains("Designing for Patients - Slides"));
        assertTrue(shown, shown.contains("Frida Kahl") && shown.contains("Ada Byron"));
    }

    @Test
    public void likedSessionIsInMyScheduleAfterARestart() throws Exception {
        SessionDetailActivity detail = aliceOpens("501");
        // The like is a click on event_add_cal. The button's tag turns Boolean.TRUE once the like
        // is kept, and that is the condition given to TestBackend.until.
        detail.findViewById(R.id.event_add_cal).performClick();
        TestBackend.until(() -> Boolean.TRUE.equals(detail.findViewById(R.id.event_add_cal).getTag()));
        // After the like, the myschedule.php list must name 501, and the shadow content resolver
        // must hold a calendar insert whose TITLE is Opening Keynote.
        assertTrue(Screen.server("myschedule.php", "1001", "method=list").contains("501"));
        assertTrue(shadowOf(detail.getContentResolver()).getInsertStatements().stream() // the device calendar entry
                .anyMatch(insert -> "Opening Keynote".equals(insert.getContentValues().getAsString(CalendarContract.Events.TITLE))));
        // Downloading again before opening My calendar checks that the like outlives a fresh
        // download, not just the open screen.
        TestBackend.download("101");
        assertTrue(texts(Screen.drawer(R.id.mycalendar)).contains("Opening Keynote"));
    }

    @Test
    public void savedSessionNoteIsOnTheServer() throws Exception {
        TestBackend.download("101");
        TestBackend.login("alice@example.com", "secret");
        SessionDetailActivity detail = detail("502");
        // With a login, the add button starts NoteActivity. That intent is opened through Screen,
        // so the note screen gets the extras the detail screen put on it.
        detail.findViewById(R.id.add).performClick();
        Intent next = shadowOf(detail).getNextStartedActivity();
        NoteActivity note = Screen.open(NoteActivity.class, next);
        // System.nanoTime makes the note text unique, so a note left on the server by an earlier
        // run cannot satisfy the check.
        String text = "Ask about sharding " + System.nanoTime();
        ((EditText) note.findViewById(R.id.note)).setText(text);
        note.findViewById(R.id.saveBtn).performClick();
        // Screen.server can throw while the save is still in flight. The lambda counts that as
        // "not found yet" instead of failing the test.
        TestBackend.until(() -> {
            try { return Screen.server("sessionNotes.php", "1001", "method=list").contains(text); } catch (Exception e) { return false; }
        });
    }

    @Test
    public void shareOpensSocialWithTheSessionText() throws Exception {
        TestBackend.download("101");
        SessionDetailActivity detail = detail("501");
        detail.findViewById(R.id.share).performClick();
        Intent next = shadowOf(detail).getNextStartedActivity();
        SocialActivity social = Screen.open(SocialActivity.class, next);
        String shared = ((EditText) social.findViewById(R.id.social_text)).getText().toString();
        // The share text must carry both the session title and the event name.
        assertTrue(shared, shared.contains("Opening Keynote") && shared.contains("Torbevo Summit 2027"));
    }

    @Test
    public void aFullSessionIsNotLikedAndANoteNeedsALogin() throws Exception {
        TestBackend.download("101");
        SessionDetailActivity detail = detail("504");
        // Without a login, the add button opens LoginActivity instead of the note screen.
        detail.findViewById(R.id.add).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        Screen.server("myschedule.php", "1002", "method=add&session_id=504"); // Bob takes the session's one place
        // Carol logs in only after session 504's one place is taken, so her like must be refused.
        TestBackend.login("carol@example.com", "carol123");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        SessionDetailActivity full = detail("504");
        full.findViewById(R.id.event_add_cal).performClick();
        // The refusal shows as the toast "This session is full". Afterwards the tag must be
        // Boolean.FALSE, and the list for 1003 must not name 504.
        TestBackend.until(() -> "This session is full".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(Boolean.FALSE, full.findViewById(R.id.event_add_cal).getTag());
        assertFalse(Screen.server("myschedule.php", "1003", "method=list").contains("504"));
    }

    @Test
    public void likeThatGotNoAnswerIsNotKept() throws Exception {
        SessionDetailActivity detail = aliceOpens("503");
        // The click happens inside TestBackend.unanswered, the case the test name calls a like
        // that got no answer. The wait ends when the latest dialog is no longer showing.
        TestBackend.unanswered(() -> {
            detail.findViewById(R.id.event_add_cal).performClick();
            TestBackend.until(() -> !ShadowDialog.getLatestDialog().isShowing()); // the progress the like shows
            return null;
        });
        assertEquals(Boolean.FALSE, detail.findViewById(R.id.event_add_cal).getTag());
        // The failed like must be undone in two places: on screen, where the tag is Boolean.FALSE,
        // and in the local SessionDAO row, where isFav stays false.
        assertFalse(SessionDAO.getInstance(detail).getSessionWithId("503").isFav);
    }

    @Test
    public void unlikingTakesTheSessionOffTheServer() throws Exception {
        SessionDetailActivity detail = aliceOpens("505");
        detail.findViewById(R.id.event_add_cal).performClick();
        TestBackend.until(() -> Boolean.TRUE.equals(detail.findViewById(R.id.event_add_cal).getTag()));
        // Waiting for the tag to become TRUE first makes this second click an unlike of a like
        // that was kept, not a click during the first request.
        detail.findViewById(R.id.event_add_cal).performClick();
        // An exception counts as "505 not removed yet", the same handling as in
        // savedSessionNoteIsOnTheServer.
        TestBackend.until(() -> {
            try { return !Screen.server("myschedule.php", "1001", "method=list").contains("505"); } catch (Exception e) { return false; }
        });
        assertEquals(Boolean.FALSE, detail.findViewById(R.id.event_add_cal).getTag());
    }
}
