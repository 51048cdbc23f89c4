// Plain stand-in for Urban Airship's AirshipReceiver (push service, not served): a push broadcast
// (action com.urbanairship.push.RECEIVED, the push's fields as extras) reaches onPushReceived.
package com.urbanairship;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.urbanairship.push.PushMessage;

public class AirshipReceiver extends BroadcastReceiver {
    public static final String ACTION_PUSH_RECEIVED = "com.urbanairship.push.RECEIVED";

    public static class NotificationInfo {
        private final PushMessage message;
        private final int notificationId;

        public NotificationInfo(PushMessage message, int notificationId) {
            this.message = message;
            this.notificationId = notificationId;
        }

        public PushMessage getMessage() {
            return message;
        }

        public int getNotificationId() {
            return notificationId;
        }
    }

    public static class ActionButtonInfo {
        private final String buttonId;

        public ActionButtonInfo(String buttonId) {
            this.buttonId = buttonId;
        }

        public String getButtonId() {
            return buttonId;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only the push-received broadcast is passed on, always with notificationPosted false, so
        // the channel and notification callbacks below are never called here. The Airship SDK's
        // own receiver also dispatches channel and notification events to them.
        if (ACTION_PUSH_RECEIVED.equals(intent.getAction()) && intent.getExtras() != null) {
            onPushReceived(context, new PushMessage(intent.getExtras()), false);
        }
    }

    protected void onChannelCreated(Context context, String channelId) {
    }

    protected void onChannelUpdated(Context context, String channelId) {
    }

    protected void onChannelRegistrationFailed(Context context) {
    }

    protected void onPushReceived(Context context, PushMessage message, boolean notificationPosted) {
    }

    protected void onNotificationPosted(Context context, NotificationInfo info) {
    }

    protected boolean onNotificationOpened(Context context, NotificationInfo info) {
        return false;
    }

    protected boolean onNotificationOpened(Context context, NotificationInfo info, ActionButtonInfo actionButtonInfo) {
        return false;
    }

    protected void onNotificationDismissed(Context context, NotificationInfo info) {
    }
}
