// Plain stand-in for the Urban Airship SDK (a push service, not served): one airship whose push
// manager keeps its settings and gives this install a channel id.
package com.urbanairship;

import com.urbanairship.push.PushManager;

public class UAirship {
    private static UAirship shared;
    private final PushManager pushManager = new PushManager();

    public static synchronized UAirship shared() {
        if (shared == null) shared = new UAirship();
        return shared;
    }

    public PushManager getPushManager() {
        return pushManager;
    }
}
