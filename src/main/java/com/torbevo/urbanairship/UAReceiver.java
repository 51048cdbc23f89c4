package com.torbevo.urbanairship;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.torbevo.backend.db.dao.FriendsDAO;
import com.torbevo.chat.ChatUtils;
import com.torbevo.chat.PubNubWrapper;
import com.torbevo.data.FriendData;
import com.torbevo.prefs.Preferences;
import com.urbanairship.AirshipReceiver;
import com.urbanairship.push.PushMessage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("unused")
public class UAReceiver extends AirshipReceiver {


    private static final String TAG = "SampleAirshipReceiver";

    /**
     * Called when a channel is created.
     *
     * @param context   The application context.
     * @param channelId The channel ID.
     */
    @Override
    protected void onChannelCreated(@NonNull Context context, @NonNull String channelId) {
        Log.i(TAG, "Channel created. Channel Id:" + channelId + ".");


    }

    /**
     * Called when a channel is updated.
     *
     * @param context   The application context.
     * @param channelId The channel ID.
     */
    @Override
    protected void onChannelUpdated(@NonNull Context context, @NonNull String channelId) {
        Log.i(TAG, "Channel updated. Channel Id:" + channelId + ".");
    }

    /**
     * Called when the channel create or update fails.
     * @param context The application context.
     */
    @Override
    protected void onChannelRegistrationFailed(Context context) {
        Log.i(TAG, "Channel registration failed.");
    }

    /**
     * Passes the broadcast on to the Airship receiver.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        /* Call parent */
        super.onReceive(context, intent);

    }

    /**
     * Called when a push message is received.
     *
     * @param context       The application context.
     * @param message       The received Push Message.
     * @param notificationPosted {@code true} if the notification was posted, otherwise {@code false}.
     */
    @Override
    protected void onPushReceived(@NonNull Context context, @NonNull PushMessage message,
                                  boolean notificationPosted) {
        Log.e("onPushReceived","push recieved");
        Log.i(TAG, "push recieved");
            Bundle bundle = message.getPushBundle();

            if (bundle != null) {
                String extra = bundle.getString("user");
                String type = bundle.getString("notification_type");
                if (extra != null) {
                    String channelId = bundle.getString("channel_id");
                    if ("chat_accept".equals(type)) {
                        try {
                            JSONObject userObject = new JSONObject(extra);
                            String frndId = userObject.getString("attendee_id");
                            String channel = ChatUtils.createChannel(Preferences.getInstances(context).getAttendeeId(), frndId);
                            FriendsDAO.getInstance(context).updateFriend(channel, "is_friend", "1");
                            FriendsDAO.getInstance(context).updateFriend(channel, "friend_status", "1");
                            PubNubWrapper.getInstance(context).subscribeChannel(channel);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        try {
                            JSONObject userObject = new JSONObject(extra);
                            FriendData friendData = new FriendData();
                            friendData.channelId = channelId;
                            friendData.firstName = userObject.getString("first_name");
                            friendData.lastName = userObject.getString("last_name");
                            friendData.image = userObject.getString("image");
                            friendData.attendeeId = userObject.getString("attendee_id");
                            friendData.lastPresence = "";
                            friendData.lastMessage = "";
                            friendData.reqText = bundle.getString("custom_text");
                            friendData.unreadMsgCount = "0";
                            friendData.reqStatus = "received";
                            friendData.friendStatus = "0";
                            friendData.state = "";
                            if (FriendsDAO.getInstance(context).findFriend(friendData.attendeeId) != null) {
                                FriendsDAO.getInstance(context).updateFriend(channelId, "req_text", friendData.reqText);
                            } else {
                                List<FriendData> friendDatas = new ArrayList<>();
                                friendDatas.add(friendData);
                                FriendsDAO.getInstance(context).insert(friendDatas, false);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                if (type != null) {
                    if (type.matches("chat_accept|chat_request")) {
                        Intent intent = new Intent("ALERT");
                        intent.putExtra("for", "chat");
                        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                    }
                }
            }
        Log.i(TAG, "Received push message. Alert: " + message.getAlert() + ". posted notification: " + notificationPosted);
    }

    /**
     * Called when a notification is posted.
     *
     * @param context   The application context.
     * @param info      A {@link NotificationInfo} object.
     */
    @Override
    protected void onNotificationPosted(@NonNull Context context, @NonNull NotificationInfo info) {
        Log.i(TAG, "Notification posted. Alert: " + info.getMessage().getAlert() + ". NotificationId: " + info.getNotificationId());
    }


    /**
     * Called when a notification is opened.
     *
     * @param context   The application context.
     * @param info      A {@link NotificationInfo} object.
     */
    @Override
    protected boolean onNotificationOpened(@NonNull Context context, @NonNull NotificationInfo info) {
        Log.i(TAG, "Notification opened. Alert: " + info.getMessage().getAlert() + ". NotificationId: " + info.getNotificationId());
        return false;
    }

    /**
     * Called when a notification action button is opened.
     *
     * @param context      The application context.
     * @param notificationInfo      A {@link NotificationInfo} object.
     * @param actionButtonInfo A {@link ActionButtonInfo} object.
     */
    @Override
    protected boolean onNotificationOpened(@NonNull Context context, @NonNull NotificationInfo notificationInfo,
                                        @NonNull ActionButtonInfo actionButtonInfo) {
        Log.i(TAG, "Notification action button opened. Button ID: " + actionButtonInfo.getButtonId() + ". NotificationId: " + notificationInfo.getNotificationId());
        return false;
    }

    /**
     * Called when a notification is dismissed.
     *
     * @param context   The application context.
     * @param info      A {@link NotificationInfo} object.
     */
    @Override
    protected void onNotificationDismissed(@NonNull Context context, @NonNull NotificationInfo info) {
        Log.i(TAG, "Notification dismissed. Alert: " + info.getMessage().getAlert() + ". Notification ID: " + info.getNotificationId());
    }
}
