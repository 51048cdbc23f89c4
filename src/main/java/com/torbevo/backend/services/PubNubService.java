/*
 * A started and bound Android service that subscribes to PubNub presence, message and here-now
 * events through PubNubWrapper, stores the resulting presence, state, unread count and last
 * message in FriendsDAO, and forwards each event to client Messengers. Clients bind, then send a
 * REGISTER message whose replyTo Messenger is kept until an UNREGISTER removes it. While no client
 * is registered, a chat message from another user raises a notification instead. Listeners are
 * attached in onStartCommand only when a network is available, and START_STICKY asks the system to
 * recreate the service after it is killed.
 */
package com.torbevo.backend.services;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.support.annotation.Nullable;

import com.annimon.stream.Stream;
import com.torbevo.NotificationManager;
import com.torbevo.Utils.Utility;
import com.torbevo.backend.db.dao.FriendsDAO;
import com.torbevo.backend.encoding.LossyEncoding;
import com.torbevo.chat.PubNubWrapper;
import com.torbevo.chat.chat_main.ChatActivity;
import com.torbevo.data.ChatMessage;
import com.torbevo.data.FriendData;
import com.torbevo.prefs.Preferences;
import com.pubnub.api.models.consumer.pubsub.PNMessageResult;
import com.pubnub.api.models.consumer.pubsub.PNPresenceEventResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PubNubService extends android.app.Service {
    private String TAG = PubNubService.class.getSimpleName();
    private Messenger messenger;
    /**
     * Created in onCreate, so it is null before then; grown by REGISTER and shrunk by UNREGISTER
     * in IncomingHandler.
     */
    List<Messenger> messengerOutGroing;
    /**
     * Static, so other code in the same process can check whether the service currently exists;
     * set in onCreate and cleared in onDestroy.
     */
    public static boolean isRunning = false;
    /**
     * Values for Message.what: REGISTER and UNREGISTER arrive from clients, while the literal 1
     * and 2 passed to informToActivity match MESSAGE and PRESSENCE.
     */
    public  static final byte REGISTER = 0;
    public  static final byte UNREGISTER = -1;
    public  static final byte MESSAGE = 1;
    public  static final byte PRESSENCE = 2;


    public PubNubService() {
        // The binder of this Messenger is what onBind hands to clients, so every REGISTER or
        // UNREGISTER they send lands in IncomingHandler.
        messenger = new Messenger(new IncomingHandler());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Utility.logi(TAG, " Service onCreate");
        isRunning = true;
        messengerOutGroing = new ArrayList<>();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Utility.logi(TAG, " Service started");
        // No network, no pubnub
        if (Utility.hasNetwork(this)) {
            hereNow();
            pressenceDetector();
            messageReceiver();
            addNotificationCahnel();
        }
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        Utility.logi(TAG, " Service destroyed");
        super.onDestroy();
        isRunning = false;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return messenger.getBinder();
    }

    private void addNotificationCahnel() {
        PubNubWrapper.getInstance(this).addBotificationChannel();
    }

    private void pressenceDetector() {
        PubNubWrapper.getInstance(this).pressenceReactor((pubNub, pnPresenceEventResult) -> {
            // A state-change event carries a JSON state whose "state" string is copied into the
            // friend row keyed by the event's channel.
            if (pnPresenceEventResult.getEvent().equalsIgnoreCase("state-change")) {
                try {
                    JSONObject state = new JSONObject(pnPresenceEventResult.getState().getAsJsonObject().toString());

                    FriendsDAO.getInstance(this).updateFriend(pnPresenceEventResult.getChannel(), "state", state.getString("state"));

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Only an occupancy of exactly 2 can mark a friend present, and then only for a "join"
            // event; a join with occupancy 3, or any leave, stores "0".
            if (pnPresenceEventResult.getOccupancy() == 2){
                FriendsDAO.getInstance(this).updateFriend(pnPresenceEventResult.getChannel(), "presence_status", pnPresenceEventResult.getEvent().matches("join") ? "1" : "0");
            }else{
                FriendsDAO.getInstance(this).updateFriend(pnPresenceEventResult.getChannel(), "presence_status", "0");
            }
            informToActivity(pnPresenceEventResult, 2);
        });
    }

    private void messageReceiver() {
        PubNubWrapper.getInstance(this).messsageReactor((pubNub, pnMessageResult) -> {
            // only update for non locals.
            if (!pnMessageResult.getPublisher().equals(Preferences.getInstances(this).getAttendeeId())) {
                // The stored flag is parsed as an integer and written back plus one, so "3"
                // becomes "4"; a non-numeric value throws NumberFormatException.
                int unreadCount = Integer.valueOf(FriendsDAO.getInstance(this).getValue("unread_flag", pnMessageResult.getPublisher()));
                FriendsDAO.getInstance(this).updateFriend(pnMessageResult.getChannel(), "unread_flag", String.valueOf((unreadCount + 1)));
            }
            // update lastest message
            ChatMessage chatMessage = (ChatMessage) Utility.getObj(pnMessageResult.getMessage().toString(), ChatMessage.class);
            // Decodes the non-lossy ASCII body before storing it; informToActivity still receives
            // the original pnMessageResult, not this decoded object.
            chatMessage.message = LossyEncoding.decodeFromNonLossyAscii(chatMessage.message);
            FriendsDAO.getInstance(this).updateFriend(pnMessageResult.getChannel(), "last_message", chatMessage.message);
            // notify others
            informToActivity(pnMessageResult, 1);
        });
    }

    private void hereNow() {
        PubNubWrapper.getInstance(this).hereNowReactor((pnHereNowResult, pnStatus) -> {
            // update others
            Stream.of(pnHereNowResult.getChannels().values()).filter(pnHereNowChannelData -> pnHereNowChannelData.getOccupancy() > 1).forEach(pnHereNowChannelData -> {
                // Only channels with more than one occupant are set to "1"; channels with one or
                // none are left as they are, not reset to "0".
                FriendsDAO.getInstance(this).updateFriend(pnHereNowChannelData.getChannelName(), "presence_status", "1");
            });
            informToActivity(pnHereNowResult, 2);
        });
    }

    /**
     * Sends the event to every registered Messenger as a Message with the given what and the event
     * as obj; a RemoteException for one client is printed and the rest still receive it.
     */
    public void informToActivity(Object object, int what) {
        if (!messengerOutGroing.isEmpty()) {
            Stream.of(messengerOutGroing).forEach(messenger -> {
                try {
                    // Each client gets its own pooled Message, since a Message that has been sent
                    // cannot be sent again.
                    Message msg = Message.obtain();
                    msg.what = what;
                    msg.obj = object;
                    messenger.send(msg);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            });
        }else if(object instanceof PNMessageResult ){
            // only on message
            PNMessageResult pnMessageResult  = (PNMessageResult) object;
            ChatMessage chatMessage = (ChatMessage) Utility.getObj(pnMessageResult.getMessage().toString(), ChatMessage.class);
            // Skips the user's own messages and publishers with no row in FriendsDAO, so only
            // known friends produce a notification.
            if (!chatMessage.publisher.equals(Preferences.getInstances(this).getAttendeeId())) {
                FriendData friendData = FriendsDAO.getInstance(this).findFriend(chatMessage.publisher);
                if (friendData != null) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("data", friendData);
                    // The friend's attendeeId is parsed to an int for the second argument, so a
                    // non-numeric id throws NumberFormatException here.
                    NotificationManager.getInstance(this).setPendingIntent(ChatActivity.class, bundle).generateNotification(chatMessage.message, Integer.parseInt(friendData.attendeeId));
                }
            }
        }else if(object instanceof PNPresenceEventResult ){
        }
    }

    /**
     * Created in the service constructor with the no-argument Handler constructor, so it runs on
     * the looper of the thread that built the service.
     */
    public class IncomingHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case REGISTER:
                    // A Messenger registered twice is stored twice and receives each event twice;
                    // UNREGISTER removes only one occurrence.
                    messengerOutGroing.add(msg.replyTo);
                    break;
                case UNREGISTER:
                    messengerOutGroing.remove(msg.replyTo);
                    break;
                default:
                    // Any other code goes to the base Handler, whose handleMessage does nothing.
                    super.handleMessage(msg);
            }
        }
    }


}
