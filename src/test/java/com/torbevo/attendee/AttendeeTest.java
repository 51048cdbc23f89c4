/*
 * Exercises the attendee screens against event data from the test backend: the list filtered by
 * category, the server's best matches for the logged-in attendee, a profile with its contact
 * request and message buttons, and the login detour taken when nobody is signed in. Each test
 * downloads an event first, then either opens an activity directly with the extras the app uses or
 * reaches it through the drawer. Results are checked on screen through Screen.texts and
 * Screen.row, and for messages in the server's inboxes. TestBackend.until polls wherever an answer
 * arrives asynchronously.
 */
package com.torbevo.attendee;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.mtssxdbc.R;
import com.torbevo.Screen;
import com.torbevo.TestBackend;
import com.torbevo.activities.Gridhome;
import com.torbevo.activities.LoginActivity;
import com.torbevo.attendee.message.SendMessageActivity;
import com.torbevo.backend.db.dao.LocaleDAO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AttendeeTest {

    /** Attendees menu (Gridhome passes isFromAttndee): choosing the category "Press" lists only its attendee. */
    @Test
    public void attendeesListedByCategory() throws Exception {
        TestBackend.download("101");
        // isFromAttndee set to true is the extra the attendees menu passes, so the whole list
        // shows before any filtering.
        AttendeeActivity a = Screen.open(AttendeeActivity.class, new Intent().putExtra("isFromAttndee", true));
        assertTrue(Screen.texts(a.findViewById(R.id.recyclerView)).contains("Bob Baker"));
        Spinner spinner = a.findViewById(R.id.spinner);
        // Selects the spinner entry labelled "Press"; the selection change is what filters the
        // list, so the test then waits for an attendee of another category to disappear.
        for (int i = 0; i < spinner.getCount(); i++) if ("Press".equals(spinner.getItemAtPosition(i))) spinner.setSelection(i);
        TestBackend.until(() -> !Screen.texts(a.findViewById(R.id.recyclerView)).contains("Bob Baker"));
        assertTrue(Screen.texts(a.findViewById(R.id.recyclerView)).contains("Carol Chen"));
    }

    /** i2i: the server's best matches for Bob (Alice shares "Cloud"; Carol shares nothing), never himself. */
    @Test
    public void bestMatchesOfTheLoggedInAttendee() throws Exception {
        TestBackend.download("101");
        TestBackend.login("bob@example.com", "hunter2");
        // The from extra "i2i" switches the list to the server's matches for the logged-in
        // attendee.
        AttendeeActivity a = Screen.open(AttendeeActivity.class, new Intent().putExtra("from", "i2i").putExtra("isFromAttndee", false));
        TestBackend.until(() -> Screen.texts(a.findViewById(R.id.recyclerView)).contains("Alice Archer"));
        String shown = Screen.texts(a.findViewById(R.id.recyclerView));
        // The shown text is used as the failure message, so a wrong list is printed in full.
        assertFalse(shown, shown.contains("Bob Baker"));
        assertFalse(shown, shown.contains("Carol Chen"));
    }

    /** A profile opened from the list; its contact request, once confirmed, is answered by the server. */
    @Test
    public void profileAndContactRequest() throws Exception {
        TestBackend.download("101");
        TestBackend.login("alice@example.com", "secret");
        AttendeeDetailActivity a = Robolectric.buildActivity(AttendeeDetailActivity.class,
                new Intent().putExtra("id", "1002")).setup().get();
        assertEquals("Bob Baker", ((TextView) a.findViewById(R.id.attendee_name)).getText().toString());
        a.findViewById(R.id.connectBtn).performClick();
        // The confirmation is kept so that the wait below can tell the server's reply dialog apart
        // from it.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        Screen.ok();
        // The expected reply is the localized CHAT_CONTACT_REQUEST text from the locale table
        // rather than a fixed string.
        String sent = LocaleDAO.getInstance(a).getValue("CHAT_CONTACT_REQUEST");
        TestBackend.until(() -> {
            TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
            return ShadowDialog.getLatestDialog() != confirm && message != null && sent.equals(message.getText().toString());
        });
    }

    /** Without a login, "contact request" asks for one (LoginActivity) and sends nothing. */
    @Test
    public void contactRequestNeedsLogin() throws Exception {
        TestBackend.download("101");
        AttendeeDetailActivity a = Robolectric.buildActivity(AttendeeDetailActivity.class,
                new Intent().putExtra("id", "1002")).setup().get();
        a.findViewById(R.id.connectBtn).performClick();
        // The profile must have launched LoginActivity with from set to "attendees".
        Intent asked = Screen.started(a, LoginActivity.class);
        assertEquals("attendees", asked.getStringExtra("from"));
        // No dialog at all means no request went out.
        assertNull(ShadowDialog.getLatestDialog());

        LoginActivity login = Screen.open(LoginActivity.class, asked);
        Screen.signIn(login, "alice@example.com", "secret");
        assertTrue(login.isFinishing()); // back on the profile
    }

    /** Attendees behind a login (event 102): once logged in from the drawer, its place lists the event's attendees, another's name with room beside the chat icon. */
    @Test
    public void attendeesBehindLoginListedAfterIt() throws Exception {
        TestBackend.download("102");
        Gridhome home = Screen.drawer(R.id.attendees);
        Screen.signIn(home, "alice@example.com", "secret");
        TestBackend.until(() -> Screen.texts(home.findViewById(R.id.recyclerView)).contains("Dave Diaz"));
        View row = Screen.row(home.findViewById(R.id.recyclerView), "Dave Diaz");
        // A positive width shows that the event name view was laid out with room beside the chat
        // icon.
        assertTrue(row.findViewById(R.id.txtEventName).getWidth() > 0);
    }

    /** From Bob's profile Alice writes to him and to Carol, chosen in the list: the server holds the message in both inboxes. */
    @Test
    public void messageFromProfileReachesTwoInboxes() throws Exception {
        TestBackend.download("101");
        TestBackend.login("alice@example.com", "secret");
        AttendeeDetailActivity profile = Screen.open(AttendeeDetailActivity.class, new Intent().putExtra("id", "1002"));
        profile.findViewById(R.id.messageBtn).performClick();
        SendMessageActivity a = Screen.open(SendMessageActivity.class, Screen.started(profile, SendMessageActivity.class));
        assertEquals("Bob Baker", ((TextView) a.findViewById(R.id.sendTo)).getText().toString());
        // Tapping this row adds the second attendee to the recipients next to the profile's own
        // attendee.
        Screen.row(a.findViewById(R.id.recyclerView), "Carol Chen").performClick();
        // The nanoTime suffix makes the subject unique, so messages from earlier runs cannot
        // satisfy the wait.
        String subject = "Lunch " + System.nanoTime();
        ((EditText) a.findViewById(R.id.subject)).setText(subject);
        ((EditText) a.findViewById(R.id.message)).setText("Noon at the cafe?");
        a.findViewById(R.id.sendBtn).performClick();
        TestBackend.until(() -> {
            // Both inboxes, 1002 and 1003, must hold the subject; a failed server call counts as
            // "not yet" and the poll continues.
            try { return Screen.server("getmessages.php", "1002", "").contains(subject) && Screen.server("getmessages.php", "1003", "").contains(subject); }
            catch (Exception e) { return false; }
        });
    }
}
