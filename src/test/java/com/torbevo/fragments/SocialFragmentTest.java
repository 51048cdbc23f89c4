/*
 * Opens the Social screen in Gridhome after event 101 is downloaded and checks that its text box
 * starts with the event hashtag. Sharing to LinkedIn sends that text as ACTION_SEND, possibly
 * wrapped in a chooser, while Twitter refuses a 141-character text with a toast because 140 is the
 * limit.
 */
package com.torbevo.fragments;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.mtssxdbc.R;
import com.torbevo.TestBackend;
import com.torbevo.activities.Gridhome;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SocialFragmentTest {
    @Test
    public void sharesTheEventHashtagWithinTwittersLimit() throws Exception {
        TestBackend.download("101");
        Gridhome home = Robolectric.buildActivity(Gridhome.class).setup().get();
        home.onNavigationItemSelected(new RoboMenuItem(R.id.social).setTitle("Social"));
        TestBackend.until(() -> {
            // Each poll advances the main looper by 100 ms, so the fragment's posted work can add
            // its view.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return home.findViewById(R.id.social_text) != null;
        });
        assertEquals("#torbevo27", ((EditText) home.findViewById(R.id.social_text)).getText().toString());
        home.findViewById(R.id.linkedin_share).performClick();
        Intent share = shadowOf(home).getNextStartedActivity();
        // The share may arrive wrapped in a chooser; either way its inner send intent is checked.
        Intent send = Intent.ACTION_CHOOSER.equals(share.getAction()) ? share.getParcelableExtra(Intent.EXTRA_INTENT) : share;
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("#torbevo27", send.getStringExtra(Intent.EXTRA_TEXT));

        ((EditText) home.findViewById(R.id.social_text)).setText(new String(new char[141]).replace('\0', 'x'));
        // The text set above is 141 'x' characters: a new char array holds only '\0', and each one
        // is replaced by 'x'.
        home.findViewById(R.id.twitter_share).performClick();
        assertEquals("Character length cannot exceed 140", ShadowToast.getTextOfLatestToast());
    }
}
