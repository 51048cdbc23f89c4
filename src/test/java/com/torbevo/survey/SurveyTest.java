/*
 * Checks that, after a login, the survey drawer shows SurveyFragment. Its first row must read
 * Event Survey, and clicking it must start WebViewActivity with a url ending in survey_101.html.
 */
package com.torbevo.survey;

import android.content.Intent;
import android.widget.TextView;

import com.mtssxdbc.R;
import com.torbevo.Screen;
import com.torbevo.TestBackend;
import com.torbevo.activities.Gridhome;
import com.torbevo.activities.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SurveyTest {

    /** A logged-in user sees the event's surveys; one opens its survey page. */
    @Test
    public void surveyListOpensSurveyPage() throws Exception {
        TestBackend.download("101");
        TestBackend.login("alice@example.com", "secret");
        Gridhome activity = Screen.drawer(R.id.survey);
        assertTrue(activity.getFragment() instanceof SurveyFragment);
        // Row 0 is found in the fragment's own view, and its title is read from the map_name view
        // inside that row.
        android.view.View row = Screen.row(activity.getFragment().getView(), 0);
        assertEquals("Event Survey", ((TextView) row.findViewById(R.id.map_name)).getText().toString());
        row.performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        // The url is the assertion message, so a failure prints it. Only its ending is fixed, and
        // it matches the "101" given to download.
        assertTrue(page.getStringExtra("url"), page.getStringExtra("url").endsWith("survey_101.html"));
    }
}
