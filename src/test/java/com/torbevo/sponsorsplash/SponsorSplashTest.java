/*
 * Tests the sponsor splash. Image files written into the folder FileHandler.getBaseFolder returns
 * become the pager's pages, and the pager advances on a timer before Gridhome starts. The test
 * writes two small PNGs, builds the activity through Robolectric's full setup, then idles the main
 * looper in 3-second steps, checking the page and then the started activity.
 */
package com.torbevo.sponsorsplash;

import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.mtssxdbc.R;
import com.torbevo.activities.Gridhome;
import com.torbevo.backend.core.FileHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SponsorSplashTest {

    /** The sponsor splash pages through the downloaded sponsor images, then opens Gridhome. */
    @Test
    public void pagesThroughSponsorsThenOpensGridhome() throws Exception {
        File folder = FileHandler.getBaseFolder(RuntimeEnvironment.getApplication(), "SponosorSplash");
        for (String name : new String[]{"globex.png", "initech.png"})
            try (FileOutputStream out = new FileOutputStream(new File(folder, name))) {
                // A 4x4 bitmap compressed to PNG is enough to make a real image file. The quality
                // value of 100 is ignored for PNG, which is lossless.
                Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        SponsorSplashActivity splash = Robolectric.buildActivity(SponsorSplashActivity.class).setup().get();
        ViewPager pager = splash.findViewById(R.id.sponsorViewPager);
        // Two files written means two pages are expected.
        assertEquals(2, pager.getAdapter().getCount());

        // Three seconds of looper time move the pager from page 0 to page 1. Three more, past the
        // last page, must start Gridhome.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(1, pager.getCurrentItem());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(Gridhome.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
