/*
 * Drives the Home screen of the main activity against a test backend, checking the event name,
 * venue, address and dates it shows. It then follows the map tap through MapsActivity to a
 * directions intent aimed at the Maps app. Each test downloads its event before opening any
 * screen, because the views read what the download stored.
 */
package com.torbevo.home;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.mtssxdbc.R;
import com.torbevo.Screen;
import com.torbevo.TestBackend;
import com.torbevo.activities.Gridhome;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /** Home shows the event's name, dates and venue (and the ad banner); its map opens MapsActivity, whose button asks Maps for directions. */
    @Test
    public void homeShowsVenueAndDatesAndMapGivesDirections() throws Exception {
        TestBackend.download("101");
        Gridhome activity = Screen.open();
        View home = activity.getFragment().getView();
        assertEquals("Torbevo Summit 2027", ((TextView) home.findViewById(R.id.event_name)).getText().toString());
        assertEquals("1 Harbour Way", ((TextView) home.findViewById(R.id.venue)).getText().toString());
        assertTrue(((TextView) home.findViewById(R.id.address)).getText().toString().contains("Lisbon"));
        assertEquals("15 Mar - 17 Mar", ((TextView) home.findViewById(R.id.event_date)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.banners).getVisibility());

        // The map tap is expected to start MapsActivity with a mapUrl extra built from the venue
        // line and the city, so "1 Harbour Way Lisbon" must appear in it.
        home.findViewById(R.id.map).performClick();
        Intent map = shadowOf(activity).getNextStartedActivity();
        assertEquals(MapsActivity.class.getName(), map.getComponent().getClassName());
        assertTrue(map.getStringExtra("mapUrl"), map.getStringExtra("mapUrl").contains("1 Harbour Way Lisbon"));
        // Robolectric records the started activity but does not launch it, so the captured intent
        // is used to build and set up MapsActivity by hand.
        MapsActivity maps = Robolectric.buildActivity(MapsActivity.class, map).setup().get();
        maps.findViewById(R.id.getDirection).performClick();
        Intent directions = shadowOf(maps).getNextStartedActivity();
        assertEquals("com.google.android.apps.maps", directions.getPackage());
        // Directions must reuse the exact URL that MapsActivity received, unchanged, as the
        // intent's data.
        assertEquals(map.getStringExtra("mapUrl"), directions.getDataString());
    }

    /** An event without a second address line (102) shows its address from the city on, with no leading comma. */
    @Test
    public void addressWithoutSecondLineStartsWithTheCity() throws Exception {
        TestBackend.download("102");
        View home = Screen.open().getFragment().getView();
        // The expected string runs city, region, country and postcode joined by comma and space; a
        // missing second line must not leave an empty first part before the city.
        assertEquals("Boston, MA, USA, 02110", ((TextView) home.findViewById(R.id.address)).getText().toString());
    }
}
