package com.torbevo.gridhome;

import android.content.Context;
import android.support.design.widget.NavigationView;
import android.view.Menu;

import com.mtssxdbc.R;
import com.torbevo.Screen;
import com.torbevo.TestBackend;
import com.torbevo.activities.Gridhome;
import com.torbevo.backend.apis.ManagerAlertNotification;
import com.torbevo.fragments.WebViewFragment;
import com.torbevo.eventlist.EventListActivity;
import com.torbevo.home.HomeFragment;
import com.torbevo.login.LoginFragment;
import com.torbevo.myaccount.MyAccountFragment;
import com.torbevo.prefs.Preferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GridhomeTest {

    /** The drawer lists the event's menus plus About and Switch Event, and the first one is open. */
    @Test
    public void drawerListsMenusAndOpensTheFirst() throws Exception {
        TestBackend.download("101");
        Gridhome activity = Screen.open();
        Menu menu = ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu();
        assertEquals("Home", menu.getItem(0).getTitle().toString());
        assertEquals("Travel", menu.findItem(R.id.logistics1).getTitle().toString());
        assertEquals(R.id.switchEvent, menu.getItem(menu.size() - 1).getItemId());
        assertTrue(activity.getFragment() instanceof HomeFragment);
    }

    /** A login-gated item opens LoginFragment in its place, remembering where the user wanted to go. */
    @Test
    public void loginGatedItemOpensLogin() throws Exception {
        TestBackend.download("101");
        Gridhome activity = Screen.drawer(R.id.my_account);
        assertTrue(activity.getFragment() instanceof LoginFragment);
        assertEquals("my account", activity.getFragment().getArguments().getString("from"));
    }

    /** Logging out on My Account (after confirming) tells the server and clears the attendee. */
    @Test
    public void logoutClearsTheAttendee() throws Exception {
        TestBackend.download("101");
        TestBackend.login("bob@example.com", "hunter2");
        Gridhome activity = Screen.drawer(R.id.my_account);
        assertTrue(activity.getFragment() instanceof MyAccountFragment);
        activity.getFragment().onOptionsItemSelected(new RoboMenuItem(R.id.logout));
        Screen.ok();
        Screen.settle();
        assertNull(Preferences.getInstances(activity).getAttendeeId());
        assertTrue(activity.getFragment() instanceof LoginFragment);
    }

    /** A push registration (Yes on Gridhome's question) that got no answer leaves the question to be asked again. */
    @Test
    public void unansweredPushRegistrationIsAskedAgain() throws Exception {
        TestBackend.download("101");
        Context app = RuntimeEnvironment.getApplication();
        TestBackend.unanswered(() -> {
            new ManagerAlertNotification(app).executeOnExecutorR();
            return null;
        });
        assertFalse(Preferences.getInstances(app).getAlertNoitificationStatus());
    }

    /** Switch Event in the drawer goes back to the event list. */
    @Test
    public void switchEventGoesBackToEventList() throws Exception {
        TestBackend.download("102");
        Gridhome activity = Screen.drawer(R.id.switchEvent);
        assertEquals(EventListActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    /** Discussion board asks for a login first, then opens the discussion page in the drawer's place. */
    @Test
    public void discussionBoardAsksLoginThenShowsPage() throws Exception {
        TestBackend.download("101");
        Gridhome activity = Screen.drawer(R.id.discussion_board);
        assertTrue(activity.getFragment() instanceof LoginFragment);
        Screen.signIn(activity, "alice@example.com", "secret");
        assertEquals("1001", Preferences.getInstances(activity).getAttendeeId());
        assertTrue(activity.getFragment() instanceof WebViewFragment);
        assertTrue(activity.getFragment().getArguments().getString("url").contains("discussion.php?event_id=101"));
    }
}
