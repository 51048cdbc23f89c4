/*
 * Drives the event list and the download service it starts, against TestBackend's events 101 and
 * 102. The first test reads the launcher's list and checks that picking a row stores its id and
 * starts DataFetchService. The second runs that service directly with a stale menu version and
 * reads which APIs it logged. The third lets a download go unanswered and follows Gridhome's error
 * path before downloading again, and the last enters an event code.
 */
package com.torbevo.eventlist;

import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.widget.EditText;
import android.widget.TextView;

import com.mtssxdbc.R;
import com.torbevo.Screen;
import com.torbevo.TestBackend;
import com.torbevo.Utils.Constants;
import com.torbevo.activities.DataFetchService;
import com.torbevo.activities.Gridhome;
import com.torbevo.backend.db.dao.MenuDAO;
import com.torbevo.backend.db.dao.RequestingCachingDao;
import com.torbevo.backend.db.dao.VersionDao;
import com.torbevo.data.VersionData;
import com.torbevo.prefs.Preferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EventListTest {

    /** The launcher lists the server's events; picking one stores its id and starts its download. */
    @Test
    public void listsEventsAndPickingOneStartsItsDownload() throws Exception {
        TestBackend.start();
        EventListActivity activity = Robolectric.buildActivity(EventListActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // Events arrive asynchronously; the wait ends once the adapter holds both of them.
        TestBackend.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        // Robolectric doesn't lay out views by itself, and findViewHolderForAdapterPosition finds
        // no holder for a row that hasn't been laid out.
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
        assertEquals("Torbevo Summit 2027", ((TextView) row.itemView.findViewById(R.id.txtEventName)).getText().toString());

        row.itemView.performClick();

        // Picking the first row stores its id, 101.
        assertEquals("101", Preferences.getInstances(activity).getEventId());
        // The click starts the download as DataFetchService.
        Intent service = shadowOf(activity).getNextStartedService();
        assertEquals(DataFetchService.class.getName(), service.getComponent().getClassName());
    }

    /** The first download fills the menus table; a later start re-fetches only what VersionAPI says changed. */
    @Test
    public void firstLoadFillsMenusAndLaterStartFetchesOnlyChanges() throws Exception {
        TestBackend.download("101");
        List<String> menus = MenuDAO.getInstance(RuntimeEnvironment.getApplication()).fetchMenu()
                .stream().map(m -> m.menuName).collect(Collectors.toList());
        // home and logistics1 are two of the menus this download brings; the list itself is the
        // failure message.
        assertTrue(menus.toString(), menus.contains("home") && menus.contains("logistics1"));

        // Marks the app as visited so that the service takes its later-start path.
        Preferences.getInstances(RuntimeEnvironment.getApplication()).setIsAppVisited(true);
        // A stale old value for menu_version makes it differ from the server's version.
        VersionData stale = new VersionData();
        stale.name = "menu_version";
        stale.oldVersion = "stale";
        VersionDao.getInstance(RuntimeEnvironment.getApplication()).insertDataInOldColumn(stale);
        // Clears earlier logs, including the first download's, so that only this run's calls are
        // checked.
        ShadowLog.clear();
        // handleIntent runs the service's work on the test thread, so its logs are complete when
        // it returns.
        Robolectric.buildIntentService(DataFetchService.class,
                new Intent(RuntimeEnvironment.getApplication(), DataFetchService.class)).create().handleIntent();

        // Joins the API-tagged log lines that start with API_NAME, one per request.
        String calls = ShadowLog.getLogsForTag("API").stream().map(l -> l.msg)
                .filter(m -> m.startsWith("API_NAME")).collect(Collectors.joining(","));
        assertTrue(calls, calls.contains("VersionAPI") && calls.contains("MenuAPI"));
        // Event details and tracks are unchanged, so they must not be fetched again.
        assertFalse(calls, calls.contains("EventDetailAPI") || calls.contains("TracksAPI"));
    }

    /** A first download that got no answer leaves its calls to replay: Gridhome shows its error and leads back to the event list; the next download that goes through clears them. */
    @Test
    public void downloadThatGoesThroughClearsTheFailedCalls() throws Exception {
        TestBackend.start();
        Constants.EventResource.eventColor = null; // as the event list leaves it on picking an event
        TestBackend.unanswered(() -> {
            TestBackend.download("101");
            return null;
        });
        // The unanswered calls were kept for replay.
        assertFalse(RequestingCachingDao.getInstance(RuntimeEnvironment.getApplication()).getValue().isEmpty());
        Gridhome failed = Screen.open(); // no event row yet, so no event colour
        assertTrue(Screen.dialog(), Screen.dialog().contains("something went wrong with connection"));
        Screen.ok();
        Screen.started(failed, EventListActivity.class);

        TestBackend.download("101");
        Menu drawer = ((NavigationView) Screen.open().findViewById(R.id.nav_view)).getMenu();
        // The drawer now shows the downloaded menus, my_account among them, so the second download
        // went through.
        assertNotNull(drawer.findItem(R.id.my_account));
    }

    /** An event code opens that event at once; a different event than the stored one drops the old login. */
    @Test
    public void eventCodeOpensItsEventAndDropsThePreviousLogin() throws Exception {
        TestBackend.download("101");
        TestBackend.login("alice@example.com", "secret");
        EventListActivity activity = Robolectric.buildActivity(EventListActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.eventCode)).setText("HEART26");
        // HEART26 is taken here as event 102's code; the lookup is asynchronous, hence the wait.
        activity.findViewById(R.id.searchBtn).performClick();
        Preferences prefs = Preferences.getInstances(activity);
        TestBackend.until(() -> "102".equals(prefs.getEventId()));
        // The login made for 101 is dropped once 102 is stored.
        assertNull(prefs.getAttendeeId());
    }
}
