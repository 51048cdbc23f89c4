/*
 * Opens the Live section from the drawer and checks its list, a menu refresh and a tap on a link.
 * The refresh is detected by the RecyclerView getting a new adapter object, and the API log tag
 * confirms the request was LiveFeedAPI.
 */
package com.torbevo.live;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.mtssxdbc.R;
import com.torbevo.Screen;
import com.torbevo.TestBackend;
import com.torbevo.activities.Gridhome;
import com.torbevo.activities.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LiveFeedTest {

    /** Live lists the stored feed links, refresh asks the server again, and a link opens its page. */
    @Test
    public void liveLinksListRefreshAndOpen() throws Exception {
        TestBackend.download("101");
        Gridhome activity = Screen.drawer(R.id.live);
        LiveFeedFragment live = (LiveFeedFragment) activity.getFragment();
        assertEquals("Main Hall Stream", ((TextView) Screen.row(live.getView(), 0).findViewById(R.id.map_name)).getText().toString());

        RecyclerView list = live.getView().findViewById(R.id.recyclerView);
        // The current adapter is kept so the wait can tell when the refresh has replaced it; the
        // identity comparison relies on refresh setting a new adapter rather than updating the old
        // one.
        RecyclerView.Adapter<?> before = list.getAdapter();
        // Clearing the log first means the later log check can only match a line written by this
        // refresh.
        ShadowLog.clear();
        live.onOptionsItemSelected(new RoboMenuItem(R.id.refreshLive));
        TestBackend.until(() -> list.getAdapter() != before);
        assertEquals(2, list.getAdapter().getItemCount());
        assertTrue(ShadowLog.getLogsForTag("API").stream().anyMatch(l -> l.msg.equals("API_NAME: LiveFeedAPI")));

        // The second row is expected to open WebViewActivity with the link's title as its header
        // extra.
        Screen.row(live.getView(), 1).performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("Keynote Replay", page.getStringExtra("header"));
    }
}
