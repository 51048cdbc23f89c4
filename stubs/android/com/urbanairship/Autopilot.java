// Plain stand-in for Urban Airship's Autopilot (push service, not served): the ready callback.
package com.urbanairship;

public class Autopilot {
    public void onAirshipReady(UAirship airship) {
    }
}
