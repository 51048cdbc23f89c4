/*
 * Runs when the Airship SDK is ready. It enables user notifications and stores the push channel ID
 * in Constants.DEVICE_TOKEN.
 */
package com.torbevo.urbanairship;

import com.torbevo.Utils.Constants;
import com.urbanairship.Autopilot;
import com.urbanairship.Logger;
import com.urbanairship.UAirship;

@SuppressWarnings("unused")
public class UAPilot extends Autopilot {

    @Override
    public void onAirshipReady(UAirship airship) {
        super.onAirshipReady(airship);
        UAirship.shared().getPushManager().setUserNotificationsEnabled(true);
        // The channel ID is read after notifications are enabled. Other code reads it from this
        // static field.
        Constants.DEVICE_TOKEN = UAirship.shared().getPushManager().getChannelId();
        Logger.info("My Application Channel ID: " + Constants.DEVICE_TOKEN);
    }
}
