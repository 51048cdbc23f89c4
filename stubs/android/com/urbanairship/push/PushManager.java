// Plain stand-in for Urban Airship's PushManager (push service, not served): keeps the settings the
// app makes and a channel id for this install; no push reaches it from a server.
package com.urbanairship.push;

import com.urbanairship.push.notifications.DefaultNotificationFactory;

import java.util.UUID;

public class PushManager {
    private final String channelId = UUID.randomUUID().toString();
    private boolean userNotificationsEnabled;
    private DefaultNotificationFactory notificationFactory;

    public void setUserNotificationsEnabled(boolean enabled) {
        userNotificationsEnabled = enabled;
    }

    public void setNotificationFactory(DefaultNotificationFactory factory) {
        notificationFactory = factory;
    }

    public String getChannelId() {
        return channelId;
    }
}
