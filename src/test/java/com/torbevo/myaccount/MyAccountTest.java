/*
 * Edits the logged-in attendee's title in MyAccountActivity. It checks that the save reaches the
 * server and that a freshly opened account screen loads the new title back.
 */
package com.torbevo.myaccount;

import android.widget.EditText;

import com.mtssxdbc.R;
import com.torbevo.Screen;
import com.torbevo.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MyAccountTest {

    /** Edit, change the title, save: the server holds it and the account screen shows it again. */
    @Test
    public void profileEditReachesServerAndIsShownAgain() throws Exception {
        TestBackend.download("101");
        TestBackend.login("alice@example.com", "secret");
        String title = "Lead " + System.nanoTime();
        MyAccountActivity a = Screen.open(MyAccountActivity.class, null);
        // The same button is pressed twice: the first press is expected to enable editing and the
        // second to save.
        a.findViewById(R.id.btn).performClick();
        ((EditText) a.findViewById(R.id.title)).setText(title);
        a.findViewById(R.id.btn).performClick();
        TestBackend.until(() -> {
            // A server lookup can fail while the save is still in flight, so an exception counts
            // as not yet saved and the wait keeps polling.
            try { return Screen.server("attendees?event_id=101").contains(title); } catch (Exception e) { return false; }
        });
        MyAccountActivity again = Screen.open(MyAccountActivity.class, null);
        assertEquals(title, ((EditText) again.findViewById(R.id.title)).getText().toString());
    }
}
