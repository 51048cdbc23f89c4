/*
 * Drives the alerts screen in Robolectric against the test backend and checks both the drawer
 * badge and the server's notification list. Each test gives the app a fresh device id, downloads
 * event 101 and opens the alerts fragment from the drawer, then waits for the list adapter before
 * reading any rows. badge reads the unread count shown in the navigation drawer, and serverAlerts
 * fetches the server's view of that device's notifications, so a read done in the UI can be
 * confirmed on both sides.
 */
package com.torbevo.alerts;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.mtssxdbc.R;
import com.torbevo.Screen;
import com.torbevo.TestBackend;
import com.torbevo.activities.Gridhome;
import com.torbevo.prefs.Preferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AlertTest {

    /**
     * Returns the drawer counter's text, or "0" when the counter is not visible, so a badge hidden
     * at zero compares the same way as a shown count.
     */
    static String badge(Gridhome home) {
        TextView counter = ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().findItem(R.id.alerts).getActionView().findViewById(R.id.counter);
        return counter.getVisibility() == View.VISIBLE ? counter.getText().toString() : "0";
    }

    /**
     * Asks the backend named by the torbevo.backend system property for event 101's notifications
     * as seen by the current device id, and returns the raw response decoded as UTF-8.
     */
    static String serverAlerts() throws Exception {
        String device = Preferences.getInstances(RuntimeEnvironment.getApplication()).getDeviceID();
        try (InputStream in = new URL(System.getProperty("torbevo.backend") + "/conf/v1/main/getnotifications.php?event_id=101&device_id=" + device).openStream()) {
            return new String(in.readAllBytes(), "UTF-8");
        }
    }

    /** Tapping an unread alert shows its text, clears its mark, lowers the drawer badge and marks it read on the server. */
    @Test
    public void readingAnAlertLowersTheBadge() throws Exception {
        // A nanoTime suffix gives each run its own device id, so read marks left on the server by
        // earlier runs do not count here.
        Preferences.getInstances(RuntimeEnvironment.getApplication()).setDeviceID("reader-" + System.nanoTime());
        TestBackend.download("101");
        TestBackend.login("alice@example.com", "secret");
        Gridhome home = Screen.drawer(R.id.alerts);
        AlertFragment alerts = (AlertFragment) home.getFragment();
        TestBackend.until(() -> Screen.list(alerts.getView()).getAdapter() != null);
        RecyclerView rows = Screen.list(alerts.getView());
        int unread = Integer.parseInt(badge(home));
        int row = 0;
        while (rows.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.mark).getVisibility() != View.VISIBLE) row++;
        View item = rows.findViewHolderForAdapterPosition(row).itemView;
        String text = ((TextView) item.findViewById(R.id.notificationTxt)).getText().toString();

        item.performClick();
        assertTrue(Screen.dialog().contains(text));
        // With 3 unread, the wait ends when the badge reads "2"; with 1 unread, it ends when the
        // counter hides and badge returns "0".
        TestBackend.until(() -> String.valueOf(unread - 1).equals(badge(home)) || unread == 1 && badge(home).equals("0"));
        assertEquals(View.INVISIBLE, Screen.list(alerts.getView()).findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.mark).getVisibility());
        // Dots are escaped so they match literally, and [^}]* keeps is_read inside the same JSON
        // object as the alert text.
        assertTrue(serverAlerts().matches(".*\"notification_text\":\"" + text.replace(".", "\\.") + "\",[^}]*\"is_read\":\"y\".*"));
    }

    /** An alert read offline is sent to the server by Gridhome once the network is back. */
    @Test
    public void alertReadOfflineIsSyncedWhenOnline() throws Exception {
        Preferences.getInstances(RuntimeEnvironment.getApplication()).setDeviceID("offline-" + System.nanoTime());
        TestBackend.download("101");
        Gridhome home = Screen.drawer(R.id.alerts);
        AlertFragment alerts = (AlertFragment) home.getFragment();
        TestBackend.until(() -> Screen.list(alerts.getView()).getAdapter() != null);
        RecyclerView rows = Screen.list(alerts.getView());
        String text = ((TextView) rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.notificationTxt)).getText().toString();

        ConnectivityManager cm = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the click below happen while the app sees itself as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();
        TestBackend.start();
        // The connectivity broadcast is what prompts Gridhome to send the reads stored while
        // offline.
        home.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // The stored list of offline reads becoming empty is taken as the sign that the sync has
        // finished.
        TestBackend.until(() -> Preferences.getInstances(home).getAlertRead().isEmpty());
        assertTrue(serverAlerts().matches(".*\"notification_text\":\"" + text.replace(".", "\\.") + "\",[^}]*\"is_read\":\"y\".*"));
    }
}
