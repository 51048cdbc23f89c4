// Plain stand-in for Urban Airship's DefaultNotificationFactory (push service, not served): keeps
// the icons and colour the app sets.
package com.urbanairship.push.notifications;

import android.content.Context;

public class DefaultNotificationFactory {
    private int smallIconId;
    private int largeIcon;
    private int color;

    public DefaultNotificationFactory(Context context) {
    }

    public void setSmallIconId(int smallIconId) {
        this.smallIconId = smallIconId;
    }

    public void setLargeIcon(int largeIcon) {
        this.largeIcon = largeIcon;
    }

    public void setColor(int color) {
        this.color = color;
    }
}
