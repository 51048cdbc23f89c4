/*
 * Checks that starting the application under Robolectric leaves the device token and device id it
 * keeps in Constants also stored in Preferences, so reads from either agree.
 */
package com.torbevo;

import android.content.Context;

import com.torbevo.Utils.Constants;
import com.torbevo.prefs.Preferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TorbevoApplicationTest {
    @Test
    public void onCreateStoresDeviceIdAndPushChannel() {
        Context app = RuntimeEnvironment.getApplication();
        // Robolectric runs TestTorbevoApplication here, a subclass, so this holds while the real
        // onCreate still runs.
        assertTrue(app instanceof TorbevoApplication);
        Preferences prefs = Preferences.getInstances(app);
        assertNotNull(Constants.DEVICE_TOKEN);
        assertEquals(Constants.DEVICE_TOKEN, prefs.getDeviceToken());
        assertEquals(Constants.DEVICE_ID, prefs.getDeviceID());
    }
}
