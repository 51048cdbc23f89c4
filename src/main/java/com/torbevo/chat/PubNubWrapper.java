/*
 * Keeps one process-wide PubNub client that chat screens use for one-to-one messaging and
 * presence. getInstance caches an AttendeeData in a static field and builds the client with that
 * attendee's id as its uuid. subscribeAllChannels subscribes to every friend channel listed by
 * FriendsDAO and attaches one shared SubscribeCallback. That callback forwards incoming messages
 * and presence events to the consumers set through the reactor setters, posting them onto the main
 * thread, and runs callHereNow on connect or reconnect. Publishing, presence state, push
 * registration and paged history all find a friend's channel through channelid.
 */
package com.torbevo.chat;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;
import com.annimon.stream.function.BiConsumer;
import com.google.gson.JsonObject;
import com.torbevo.Utils.Constants;
import com.torbevo.Utils.Utility;
import com.torbevo.backend.db.dao.FriendsDAO;
import com.torbevo.backend.encoding.LossyEncoding;
import com.torbevo.data.AttendeeData;
import com.torbevo.data.ChatMessage;
import com.torbevo.prefs.Preferences;
import com.pubnub.api.PNConfiguration;
import com.pubnub.api.PubNub;
import com.pubnub.api.callbacks.PNCallback;
import com.pubnub.api.callbacks.SubscribeCallback;
import com.pubnub.api.endpoints.History;
import com.pubnub.api.enums.PNLogVerbosity;
import com.pubnub.api.enums.PNPushType;
import com.pubnub.api.models.consumer.PNPublishResult;
import com.pubnub.api.models.consumer.PNStatus;
import com.pubnub.api.models.consumer.history.PNHistoryResult;
import com.pubnub.api.models.consumer.presence.PNGetStateResult;
import com.pubnub.api.models.consumer.presence.PNHereNowResult;
import com.pubnub.api.models.consumer.presence.PNSetStateResult;
import com.pubnub.api.models.consumer.pubsub.PNMessageResult;
import com.pubnub.api.models.consumer.pubsub.PNPresenceEventResult;
import com.pubnub.api.models.consumer.push.PNPushAddChannelResult;

import java.util.Arrays;
import java.util.List;

public class PubNubWrapper extends PubNub {

    /**
     * String values for the presence "state" field; the presence callback and ChatBaseActivity
     * compare a friend's state against AVAILABLE.
     */
    public static final String TYPING = "typing";
    public static final String NONE = "none";
    public static final String AWAY = "away";
    public static final String AVAILABLE = "available";
    /**
     * The single shared client, set by initializePubNub and cleared by setInstanceNull; most
     * methods call through it rather than through this.
     */
    private static PubNubWrapper instance;
    /**
     * Shared attendee whose attendeeId becomes the client uuid, and whose id and first name
     * setState sends as presence state.
     */
    private static AttendeeData attendeeData;
    private static String TAG = "MyPubNub";
    /**
     * Bound to the main looper so registered consumers and the error toast run on the UI thread
     * rather than on the thread PubNub delivers callbacks on.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private BiConsumer<PNHereNowResult, PNStatus> callHereNowCallback;
    /**
     * One ChatMessage that every publishMessage call reuses and overwrites.
     */
    private ChatMessage msg = new ChatMessage();
    private BiConsumer<PubNub, PNMessageResult> messageConsumer;
    private BiConsumer<PubNub, PNPresenceEventResult> pressenceConsumer;
    /**
     * Set only by the constructor, so the context from the first getInstance call is kept; later
     * calls with other contexts do not replace it for DAO lookups, logs or toasts.
     */
    private Context context;
    /**
     * The one listener that subscribeAllChannels adds and unSubscribeAllChannels removes; both use
     * this same object.
     */
    private final SubscribeCallback subscribeCallback = new SubscribeCallback() {
        @Override
        public void status(PubNub pubnub, PNStatus pnStatus) {

            // Connect and reconnect refresh who is online through callHereNow; any kind of
            // disconnect asks the client to reconnect; timeouts and other categories are only
            // logged.
            switch (pnStatus.getCategory()) {
                case PNConnectedCategory:
                case PNReconnectedCategory:
                    callHereNow();
                    Utility.logi(TAG, context.getClass().getName() + " SubscribeCallbackConnected");
                    break;
                case PNDisconnectedCategory:
                case PNUnexpectedDisconnectCategory:
                    Utility.logi(TAG, context.getClass().getName() + " SubscribeCallbackDisConnected");
                    instance.reconnect();
                    break;
                case PNTimeoutCategory:
                    Utility.logi(TAG, context.getClass().getName() + " SubscribeCallbackTimeout");
                    break;
                default:
                    Utility.logi(TAG, context.getClass().getName() + " default " + pnStatus.getCategory());

            }
        }

        @Override
        public void message(PubNub pubnub, PNMessageResult pnMessageResult) {
            // With no consumer registered the message is dropped; otherwise the consumer runs
            // later on the main thread.
            if (messageConsumer != null) {
                handler.post(() -> messageConsumer.accept(pubnub, pnMessageResult));
            }
            return;
        }

        @Override
        public void presence(PubNub pubnub, PNPresenceEventResult pnPresenceEventResult) {
            if (pnPresenceEventResult.getEvent().equalsIgnoreCase("state-change")) {
                boolean bool = pnPresenceEventResult.getState().getAsJsonObject().get("state").getAsString().equals(AVAILABLE);
            }
            // Every presence event, state changes included, goes to the registered consumer on the
            // main thread.
            if (pressenceConsumer != null) {

                handler.post(() -> pressenceConsumer.accept(pubnub, pnPresenceEventResult));

            }
            return;
        }
    };

    /**
     * Private, so initializePubNub, reached through getInstance, is the only way one is built.
     */
    private PubNubWrapper(PNConfiguration paramPNConfiguration, Context c) {
        super(paramPNConfiguration);
        context = c;
    }

    /**
     * Creates the client on the first call. Later calls only reload the attendee from Preferences
     * while its attendeeId is null or empty, and that reload sets the client's uuid to it.
     */
    public static PubNubWrapper getInstance(Context c) {

        if (instance == null) {
            synchronized (PubNubWrapper.class) {
                // With nobody logged in an empty AttendeeData is used; otherwise the user info
                // stored in Preferences is parsed into one.
                if (Preferences.getInstances(c).getAttendeeId() == null) {
                    attendeeData = new AttendeeData();
                } else {
                    attendeeData = (AttendeeData) Utility.getObj(Preferences.getInstances(c).getUserInfo(), AttendeeData.class);
                }
                initializePubNub(c);
            }
        } else {
            if (attendeeData.attendeeId == null || attendeeData.attendeeId.equals("")) {
                attendeeData = (AttendeeData) Utility.getObj(Preferences.getInstances(c).getUserInfo(), AttendeeData.class);
                if (attendeeData != null)
                    instance.getConfiguration().setUuid(attendeeData.attendeeId);
            }
        }

        return instance;
    }

    /**
     * Clears both statics so the next getInstance builds a new client and picks its attendee
     * again; the old client is neither unsubscribed nor stopped here.
     */
    public void setInstanceNull() {
        instance = null;
        attendeeData = null;
    }


    /**
     * Builds a configuration with TLS on, body-level logging and the cached attendee's id as uuid;
     * getInstance sets attendeeData before calling this.
     */
    private static void initializePubNub(Context c) {
        PNConfiguration mPubNubCongifuration = new PNConfiguration();
        mPubNubCongifuration.setSubscribeKey(Constants.PubNubKeys.Subscribe_Key);
        mPubNubCongifuration.setPublishKey(Constants.PubNubKeys.Publish_Key);
        mPubNubCongifuration.setSecure(true);
        if (System.getProperty("torbevo.pubnub") != null) {
            mPubNubCongifuration.setOrigin(System.getProperty("torbevo.pubnub")).setSecure(false);
        }
        mPubNubCongifuration.setLogVerbosity(PNLogVerbosity.BODY);
        mPubNubCongifuration.setUuid(attendeeData.attendeeId);
        instance = new PubNubWrapper(mPubNubCongifuration, c);


    }

    /**
     * Subscribes with presence to every friend channel, skipping the call when there are none, and
     * adds the listener even when nothing was subscribed.
     */
    public void subscribeAllChannels() {
        if (!fetchChannels().isEmpty()) {
            instance.subscribe().channels(fetchChannels())
                    .withPresence()
                    .execute();
        }
        Utility.logi(TAG, context.getClass().getName() + ": Subscribing channels");
        instance.addListener(subscribeCallback);
    }

    /**
     * Subscribes one more channel by name; the listener must already be attached by
     * subscribeAllChannels for its events to reach the consumers.
     */
    public void subscribeChannel(String channel) {

        instance.subscribe().channels(Arrays.asList(channel))
                .withPresence().execute();
    }

    /**
     * Unsubscribes from the current friend list, which is read again and may differ from the list
     * subscribed earlier, then detaches the listener.
     */
    public void unSubscribeAllChannels() {

        if (!fetchChannels().isEmpty() && instance != null) {
            instance.unsubscribe().channels(fetchChannels()).execute();
        }
        Utility.logi(TAG, context.getClass().getName() + " Unsubscribing channels ");
        if (instance != null) {
            instance.removeListener(subscribeCallback);
        }
    }


    /**
     * This publishes message to peer to peer.
     *
     * @param receiverId
     * @param message
     */
    public void publishMessage(final String receiverId, final String message, final BiConsumer<PNPublishResult, PNStatus> messageStatus) {

        // The body is decoded from non-lossy ASCII, the sender comes from Preferences and the
        // channel is looked up from the receiver's id.
        msg.message = LossyEncoding.decodeFromNonLossyAscii(message);
        msg.receiver = receiverId;
        msg.publisher = Preferences.getInstances(context).getAttendeeId();
        msg.channel = channelid(receiverId);
        // The same text and channel are copied into the aps and pn_gcm sections, so the payload
        // also carries push-notification fields.
        msg.aps = new ChatMessage.APS();
        msg.aps.alert = msg.message;
        msg.aps.channel_id = msg.channel;
        msg.pn_gcm = new ChatMessage.GCM();
        msg.pn_gcm.data = new ChatMessage.GCM.Data();
        msg.pn_gcm.data.channel = msg.channel;
        msg.pn_gcm.data.message = msg.message;
        msg.pn_gcm.data.publisher = msg.publisher;
        msg.pn_gcm.data.receiver = msg.receiver;


        // Stored in channel history so fetchHistory can page it back later.
        instance.publish().message(msg)
                .channel(msg.channel)
                .shouldStore(true)
                .async(new PNCallback<PNPublishResult>() {
                    @Override
                    public void onResponse(PNPublishResult result, PNStatus status) {

                        // A failed publish ends in an error toast on the main thread.
                        // messageStatus, if set, is called only on success, straight on the
                        // callback thread and not through the handler.
                        if (status.isError()) {
                            handler.post(() -> {
                                Toast.makeText(context, "Error sending message", Toast.LENGTH_LONG).show();
                            });
                            return;
                        }
                        if (messageStatus == null) {
                            return;
                        }

                        messageStatus.accept(result, status);
                    }
                });
    }


    /**
     * Asks who is online on all friend channels, with uuids and state. Errors are dropped, and a
     * result goes to the hereNow consumer, if any, on the callback thread without the handler.
     */
    public void callHereNow() {
        if (fetchChannels().isEmpty()) {
            return;
        }

        instance.hereNow()
                .channels(fetchChannels())
                .includeUUIDs(true)
                .includeState(true)
                .async(new PNCallback<PNHereNowResult>() {
                    @Override
                    public void onResponse(PNHereNowResult pnHereNowResult, PNStatus status) {
                        if (status.isError()) {
                            return;
                        }
                        if (callHereNowCallback != null) {
                            callHereNowCallback.accept(pnHereNowResult, status);
                        }

                    }
                });
    }

    /**
     * Sets this attendee's presence state as JSON with attendee_id, attendee_fname and state on
     * every friend channel; does nothing until an attendee is cached, and errors only print a
     * stack trace.
     */
    public void setState(String paramString) {

        if (attendeeData == null) {
            return;
        }

        JsonObject localJsonObject = new JsonObject();
        localJsonObject.addProperty("attendee_id", attendeeData.attendeeId);
        localJsonObject.addProperty("attendee_fname", attendeeData.firstName);
        localJsonObject.addProperty("state", paramString);
        instance.setPresenceState().uuid(attendeeData.attendeeId).channels(fetchChannels()).state(localJsonObject)
                .async(new PNCallback<PNSetStateResult>() {
                    @Override
                    public void onResponse(PNSetStateResult pnSetStateResult, PNStatus pnStatus) {
                        if (pnStatus.isError()) {
                            pnStatus.getErrorData().getThrowable().printStackTrace();
                            return;
                        }
                    }
                });
    }

    public void getState(String uuid) {

        // Queries the state of one uuid on that attendee's channel and prints each entry to
        // standard output when the call succeeds.
        getPresenceState().channels(Arrays.asList(channelid(uuid))).uuid(uuid).async(new PNCallback<PNGetStateResult>() {
            @Override
            public void onResponse(PNGetStateResult pnGetStateResult, PNStatus pnStatus) {
                if (!pnStatus.isError()) {
                    Stream.of(pnGetStateResult.getStateByUUID().entrySet()).forEach(System.out::println);
                    pnGetStateResult.getStateByUUID().get(channelid(uuid));

                }
            }
        });
    }

    /**
     * Channel ids of all friends from FriendsDAO.getFriendList(false, false, null), read from the
     * database on every call so each caller sees the current list.
     */
    private List<String> fetchChannels() {

        return Stream.of(FriendsDAO.getInstance(context).getFriendList(false, false, null)).map(it -> {
            return it.channelId;
        }).collect(Collectors.toList());
    }

    /**
     * Registers the device token from Constants for GCM pushes on every friend channel; the result
     * is only logged.
     */
    public void addBotificationChannel() {
        instance.addPushNotificationsOnChannels().channels(fetchChannels()).deviceId(Constants.GOOGLE_DEVICE_TOKEN).pushType(PNPushType.GCM).async(new PNCallback<PNPushAddChannelResult>() {
            @Override
            public void onResponse(PNPushAddChannelResult pnPushAddChannelResult, PNStatus pnStatus) {
                Utility.loge("tokenIs", "" + pnPushAddChannelResult);
            }
        });
    }

    /**
     * Fetches up to 100 stored messages with timetokens from an attendee's channel. A timeToken of
     * 0 starts at the newest messages; otherwise start pages back from that token. Each page goes
     * to history, and then the next call passes that page's start timetoken. For example, the
     * first call with 0 returns the newest 100 with start T, and the next call asks for messages
     * before T. A failed call, or an empty page that ends the paging, is reported as (null, null).
     */
    public void fetchHistory(final String attendeeId, long timeToken, BiConsumer<PNHistoryResult, PNStatus> history) {
        History historyCall = instance.history()
                .channel(channelid(attendeeId))
                .count(100)
                .includeTimetoken(true);


        if (timeToken != 0) {
            historyCall.start(timeToken);
        }

        historyCall.async(new PNCallback<PNHistoryResult>() {
            @Override
            public void onResponse(PNHistoryResult result, PNStatus status) {
                if (history == null) {
                    return;
                }
                if (status.isError() || result.getMessages().isEmpty()) {
                    history.accept(null, null);
                } else {
                    history.accept(result, status);
                    fetchHistory(attendeeId, result.getStartTimetoken(), history);
                }
            }
        });
    }

    /**
     * Reads the channel_id column stored for an attendee in FriendsDAO.
     */
    private String channelid(String attendeeId) {
        return FriendsDAO.getInstance(context).getValue("channel_id", attendeeId);
    }

    /**
     * Holds one consumer at a time: a new call replaces the previous one, and null stops delivery.
     */
    public void messsageReactor(BiConsumer<PubNub, PNMessageResult> messageConsumer) {
        this.messageConsumer = messageConsumer;
    }

    /**
     * Same rule as messsageReactor: one presence consumer, replaced by each call.
     */
    public void pressenceReactor(BiConsumer<PubNub, PNPresenceEventResult> pressenceConsumer) {
        this.pressenceConsumer = pressenceConsumer;
    }

    /**
     * Sets the consumer for hereNow results, which callHereNow calls on connect and reconnect.
     */
    public void hereNowReactor(BiConsumer<PNHereNowResult, PNStatus> pressenceConsumer) {
        this.callHereNowCallback = pressenceConsumer;
    }

}
