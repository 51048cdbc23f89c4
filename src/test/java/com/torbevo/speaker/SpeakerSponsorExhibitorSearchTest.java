/*
 * Robolectric tests of the speaker, sponsor, exhibitor and search screens. Each test starts from
 * TestBackend.download("101"). Most then open a drawer entry through Screen.drawer, click a row by
 * its visible text, and open the started intent with Screen.open, checking the screen text and, on
 * detail screens, Screen.description. One test edits the speakers table directly before opening a
 * speaker. Screen.closeAll runs after every test.
 */
package com.torbevo.speaker;

import android.content.Intent;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.mtssxdbc.R;
import com.torbevo.Screen;
import com.torbevo.TestBackend;
import com.torbevo.activities.Gridhome;
import com.torbevo.backend.db.MyDbHandler;
import com.torbevo.exhibitor.ExhibitorDetailActivity;
import com.torbevo.sponsors.SponsorDetailActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.torbevo.Screen.clickRow;
import static com.torbevo.Screen.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SpeakerSponsorExhibitorSearchTest {
    @After
    public void close() {
        Screen.closeAll();
    }

    @Test
    public void speakerListShowsTheServersSpeakersAndOpensOne() throws Exception {
        TestBackend.download("101");
        Gridhome home = Screen.drawer(R.id.speakers);
        String shown = texts(home);
        assertTrue(shown, shown.contains("Grace Hopper") && shown.contains("Linus Park"));
        clickRow(home, "Grace Hopper");
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(SpeakerDetailActivity.class.getName(), next.getComponent().getClassName());
        SpeakerDetailActivity speaker = Screen.open(SpeakerDetailActivity.class, next);
        shown = texts(speaker);
        // The speaker detail must show the affiliation and the sessions the speaker gives. The bio
        // is checked separately through Screen.description.
        assertTrue(shown, shown.contains("Navy Labs") && shown.contains("Opening Keynote"));
        assertTrue(Screen.description(speaker).contains("Pioneer of compilers."));
    }

    @Test
    public void speakerWithoutABioOrContactsStillShowsTheirSessions() throws Exception {
        TestBackend.download("101");
        // Speaker 2001's bio and email are set to empty strings after the download, using bound
        // parameters. The detail screen must still list Opening Keynote with both fields empty.
        MyDbHandler.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase()
                .execSQL("UPDATE speakers SET bio = ?, email = ? WHERE id = ?", new Object[]{"", "", "2001"});
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SpeakerDetailActivity.class).putExtra("id", "2001");
        assertTrue(texts(Screen.open(SpeakerDetailActivity.class, intent)).contains("Opening Keynote"));
    }

    @Test
    public void exhibitorFavouriteSurvivesARestart() throws Exception {
        TestBackend.download("101");
        Gridhome home = Screen.drawer(R.id.exhibitors);
        clickRow(home, "Acme Health");
        Intent next = shadowOf(home).getNextStartedActivity();
        ExhibitorDetailActivity detail = Screen.open(ExhibitorDetailActivity.class, next);
        // One click sets the favourite. The second download and the reopen with the same intent
        // must then show the tag Boolean.TRUE, so the favourite survives a fresh download.
        detail.findViewById(R.id.add_fav).performClick();
        TestBackend.download("101");
        detail = Screen.open(ExhibitorDetailActivity.class, next);
        // Boolean.TRUE is compared with equals, so a null tag fails the check as well.
        assertEquals(Boolean.TRUE, detail.findViewById(R.id.add_fav).getTag());
    }

    @Test
    public void sponsorListOpensTheSponsor() throws Exception {
        TestBackend.download("101");
        Gridhome home = Screen.drawer(R.id.sponsors);
        String shown = texts(home);
        assertTrue(shown, shown.contains("Globex") && shown.contains("Initech"));
        clickRow(home, "Globex");
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(SponsorDetailActivity.class.getName(), next.getComponent().getClassName());
        SponsorDetailActivity sponsor = Screen.open(SponsorDetailActivity.class, next);
        shown = texts(sponsor);
        // The sponsor detail must show its level and its contact address, and its description text
        // must come through Screen.description.
        assertTrue(shown, shown.contains("Gold") && shown.contains("hello@globex.example"));
        assertTrue(Screen.description(sponsor).contains("Globex builds medical devices."));
    }

    @Test
    public void searchFindsTheSpeakerAndTheAttendee() throws Exception {
        TestBackend.download("101");
        Gridhome home = Screen.drawer(R.id.search);
        MenuItem item = ((Toolbar) home.findViewById(R.id.toolbar)).getMenu().findItem(R.id.search);
        // The menu item is expanded first, so its SearchView is live before focus and queries are
        // set on it.
        item.expandActionView();
        SearchView search = (SearchView) item.getActionView();
        // the user's tap on the box focuses it (Robolectric keeps the focused view on the shadow)
        shadowOf(home).setCurrentFocus(search.findViewById(android.support.v7.appcompat.R.id.search_src_text));
        // Hopper must find the speaker Grace Hopper and Archer the attendee Alice Archer. Results
        // can arrive later than the query, so each check goes through TestBackend.until instead of
        // a direct assert.
        search.setQuery("Hopper", false);
        TestBackend.until(() -> texts(home).contains("Grace Hopper"));
        search.setQuery("Archer", false);
        TestBackend.until(() -> texts(home).contains("Alice Archer"));
    }
}
