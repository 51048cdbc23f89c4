/*
 * Exercises the login screen end to end. A refused password comes first, then an accepted one
 * whose reply fills Preferences and the PubNub keys in Constants, starts DataFetchService, and
 * leads on to the event splash or home screen. The test runs the started service itself, because
 * Robolectric only records started services, and then waits for the next activity. The second test
 * checks that the register and forgot-password links open web pages.
 */
package com.torbevo.login;

import android.app.Dialog;
import android.support.v7.app.AlertDialog;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.view.Menu;
import android.widget.EditText;
import android.widget.TextView;

import com.mtssxdbc.R;
import com.torbevo.Screen;
import com.torbevo.TestBackend;
import com.torbevo.Utils.Constants;
import com.torbevo.activities.DataFetchService;
import com.torbevo.activities.EventSpecificSplash;
import com.torbevo.activities.Gridhome;
import com.torbevo.activities.LoginActivity;
import com.torbevo.activities.WebViewActivity;
import com.torbevo.prefs.Preferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /** A wrong password shows the server's error; the right one stores the attendee and PubNub keys and opens the event's drawer. */
    @Test
    public void wrongThenRightPassword() throws Exception {
        TestBackend.download("101");
        Constants.EventResource.eventColor = null; // as the event list leaves it on picking a new event
        LoginActivity activity = Screen.open(LoginActivity.class, null);
        ((EditText) activity.findViewById(R.id.email)).setText("alice@example.com");
        ((EditText) activity.findViewById(R.id.password)).setText("wrong");
        activity.findViewById(R.id.sign_in).performClick();
        // The error arrives asynchronously, so the test waits until an AlertDialog is the newest
        // dialog before reading its message view.
        TestBackend.until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        Dialog error = ShadowDialog.getLatestDialog();
        assertEquals("Invalid email or password", ((TextView) error.findViewById(android.R.id.message)).getText().toString());
        error.dismiss();

        ((EditText) activity.findViewById(R.id.password)).setText("secret");
        activity.findViewById(R.id.sign_in).performClick();
        Preferences prefs = Preferences.getInstances(activity);
        // A stored attendee id of 1001 is the sign that the successful login reply has been
        // handled; the key checks after it depend on this wait.
        TestBackend.until(() -> "1001".equals(prefs.getAttendeeId()));
        assertEquals("sub-c-torbevo-101", Constants.PubNubKeys.Subscribe_Key);
        assertEquals("pub-c-torbevo-101", Constants.PubNubKeys.Publish_Key);

        Intent service = shadowOf(activity).getNextStartedService();
        assertEquals(DataFetchService.class.getName(), service.getComponent().getClassName());
        // Robolectric only records startService, so the service is built from the captured intent
        // and its work is run with handleIntent.
        Robolectric.buildIntentService(DataFetchService.class, service).create().handleIntent();
        TestBackend.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        String next = shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
        // Either screen is accepted, since the fetch may lead to the event splash or straight to
        // the home activity.
        assertTrue(next, next.equals(EventSpecificSplash.class.getName()) || next.equals(Gridhome.class.getName()));
        // A freshly opened home activity supplies the drawer menu, which must contain My Account
        // for the logged-in attendee.
        Menu drawer = ((NavigationView) Screen.open().findViewById(R.id.nav_view)).getMenu();
        assertNotNull(drawer.findItem(R.id.my_account)); // the refused password left no call to replay
    }

    /** The register and forgot-password links open their pages in WebViewActivity. */
    @Test
    public void registerAndForgotPasswordLinksOpenWebPages() throws Exception {
        TestBackend.download("101");
        LoginActivity activity = Screen.open(LoginActivity.class, null);
        activity.findViewById(R.id.register_here).performClick();
        Intent register = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), register.getComponent().getClassName());
        // The register URL must name register.php and carry event_id=101, so registration lands on
        // the downloaded event.
        assertTrue(register.getStringExtra("url"), register.getStringExtra("url").contains("register.php") && register.getStringExtra("url").contains("event_id=101"));

        activity.findViewById(R.id.forgot_password).performClick();
        Intent forgot = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), forgot.getComponent().getClassName());
        assertTrue(forgot.getStringExtra("url"), forgot.getStringExtra("url").contains("forgotPassword.php"));
    }
}
