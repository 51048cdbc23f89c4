/*
 * Opens a logistics page from the drawer, checks its first document row and presses that row's
 * download button. It then waits until FileHandler reports travel_101.pdf in the view_All folder.
 */
package com.torbevo.logistics;

import android.view.View;
import android.widget.TextView;

import com.mtssxdbc.R;
import com.torbevo.Screen;
import com.torbevo.TestBackend;
import com.torbevo.activities.Gridhome;
import com.torbevo.backend.core.FileHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LogisticsTest {

    /** A logistics page lists its documents; the download button stores the document in its folder. */
    @Test
    public void documentIsDownloadedToItsFolder() throws Exception {
        TestBackend.download("101");
        Gridhome activity = Screen.drawer(R.id.logistics1);
        assertTrue(activity.getFragment() instanceof LogisticFragment);
        View row = Screen.row(activity.getFragment().getView(), 0);
        assertEquals("Travel Information", ((TextView) row.findViewById(R.id.map_name)).getText().toString());

        row.findViewById(R.id.resourceDownloadbutton).performClick();
        // The download finishes in the background, so the test polls for the file instead of
        // checking right after the click.
        TestBackend.until(() -> FileHandler.isThisfileExists(activity, "view_All", "travel_101.pdf"));
    }
}
