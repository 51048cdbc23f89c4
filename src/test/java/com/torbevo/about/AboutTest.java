/*
 * Opens the About screen from Gridhome's toolbar after the event 101 download and checks the text
 * its description view shows.
 */
package com.torbevo.about;

import android.widget.TextView;

import com.mtssxdbc.R;
import com.torbevo.Screen;
import com.torbevo.TestBackend;
import com.torbevo.activities.Gridhome;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AboutTest {

    /** Gridhome's toolbar about item opens the About screen with the event's about text. */
    @Test
    public void toolbarAboutOpensAboutScreen() throws Exception {
        // Downloads event 101 first, so Gridhome opens as it does after that event is chosen in
        // the list.
        TestBackend.download("101");
        Gridhome activity = Screen.open();
        RoboMenuItem about = new RoboMenuItem(R.id.about);
        about.setTitle("About");
        activity.onOptionsItemSelected(about);
        // The fragment is swapped in after a delay, so the main looper is run on before
        // getFragment() is read.
        Screen.settle();
        assertTrue(activity.getFragment() instanceof AboutFragment);
        assertEquals("About the Summit", ((TextView) activity.getFragment().getView().findViewById(R.id.description)).getText().toString());
    }
}
