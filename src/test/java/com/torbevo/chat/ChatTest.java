/*
 * Runs the chat flow for two attendees against the test backend and a PubNub server. A contact
 * request is sent from one profile and accepted from the other. Messages then arrive both through
 * the app and from a separate PubNub client. Users are switched with switchUser, which tears down
 * the shared PubNubWrapper before logging out, so each login builds a new client with its own
 * uuid. Friend state is read from FriendsDAO after each step, and the chat menu, the thread
 * screens and the stored last message are checked once the data arrives.
 */
package com.torbevo.chat;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mtssxdbc.R;
import com.pubnub.api.PNConfiguration;
import com.pubnub.api.PubNub;
import com.torbevo.TestBackend;
import com.torbevo.Utils.Constants;
import com.torbevo.backend.services.PubNubService;
import com.torbevo.attendee.AttendeeDetailActivity;
import com.torbevo.activities.Gridhome;
import com.torbevo.backend.db.dao.FriendsDAO;
import com.torbevo.chat.chat_main.ChatActivity;
import com.torbevo.data.FriendData;
import com.torbevo.myaccount.MyAccountInteractor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    /**
     * Application context shared by the DAO lookups and by the intents built below.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void requestAcceptedThenMessagesReachTheFriend() throws Exception {
        TestBackend.download("101");
        TestBackend.login("alice@example.com", "secret");
        Dialog request = answerRequestOnProfileOf("1002");
        TestBackend.until(() -> !request.isShowing());
        // Once the request dialog closes, the sender's local friend record for 1002 shows the
        // request as sent.
        assertEquals("sent", FriendsDAO.getInstance(app).findFriend("1002").reqStatus);

        switchUser("bob@example.com", "hunter2");
        // After logging in as 1002, the same request is recorded as received from 1001.
        assertEquals("received", FriendsDAO.getInstance(app).findFriend("1001").reqStatus);
        Dialog accept = answerRequestOnProfileOf("1001");
        TestBackend.until(() -> !accept.isShowing());

        switchUser("alice@example.com", "secret");
        FriendData bob = FriendsDAO.getInstance(app).findFriend("1002");
        assertTrue(bob.isFriend);
        assertListed("Bob Baker");
        ChatActivity chat = open(bob);
        ((EditText) chat.findViewById(R.id.sendtext)).setText("Hi Bob \uD83D\uDE00");
        chat.findViewById(R.id.sendBtn).performClick();
        // One item in the thread means the sent message was added to it.
        TestBackend.until(() -> ((RecyclerView) chat.findViewById(R.id.recyclerView)).getAdapter().getItemCount() == 1);

        switchUser("bob@example.com", "hunter2");
        FriendData alice = FriendsDAO.getInstance(app).findFriend("1001");
        assertTrue(alice.isFriend);
        assertListed("Alice Archer");
        // Started after a login as LoginFragment does, so the open thread hears the channel through it.
        PubNubService service = Robolectric.buildService(PubNubService.class).create().startCommand(0, 1).get();
        // Registering the started service's binder makes any bindService for PubNubService in this
        // app connect to this instance.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(app, PubNubService.class), service.onBind(null));
        ChatActivity thread = open(alice);
        RecyclerView history = thread.findViewById(R.id.recyclerView);
        TestBackend.until(() -> history.getAdapter().getItemCount() == 1);
        // Measuring and laying out the list at 480 by 800 creates its rows as children, so that
        // getChildAt(0) can be read.
        history.measure(0, 0);
        history.layout(0, 0, 480, 800);
        // The emoji comes back unchanged, surrogate pair included.
        assertEquals("Hi Bob \uD83D\uDE00", ((TextView) history.getChildAt(0).findViewById(R.id.txtmsg)).getText().toString());
        // FriendsDAO keeps the latest message text under last_message for friend 1001.
        assertEquals("Hi Bob \uD83D\uDE00", FriendsDAO.getInstance(app).getValue("last_message", "1001"));

        // Alice's phone, another PubNub client, writes while Bob's thread is open.
        PNConfiguration phone = new PNConfiguration();
        // The second client uses the app's keys but the origin from the torbevo.pubnub property,
        // over plain HTTP, with uuid 1001 so that it publishes as the same attendee.
        phone.setSubscribeKey(Constants.PubNubKeys.Subscribe_Key);
        phone.setPublishKey(Constants.PubNubKeys.Publish_Key);
        phone.setOrigin(System.getProperty("torbevo.pubnub")).setSecure(false).setUuid("1001");
        Map<String, String> live = new HashMap<>();
        live.put("channel", alice.channelId);
        live.put("publisher", "1001");
        live.put("receiver", "1002");
        live.put("message", "Still there?");
        // sync() finishes the publish before returning, and shouldStore keeps the message in the
        // channel's history.
        new PubNub(phone).publish().channel(alice.channelId).message(live).shouldStore(true).sync();
        // A second item in the open thread shows the live message reached it through the bound
        // service.
        TestBackend.until(() -> history.getAdapter().getItemCount() == 2);
        assertEquals("Still there?", FriendsDAO.getInstance(app).getValue("last_message", "1001"));
    }

    /** A client made before anyone logged in takes the attendee's id as its PubNub uuid after the login. */
    @Test
    public void clientMadeBeforeTheLoginTakesTheAttendeesId() throws Exception {
        TestBackend.download("101");
        // Dropping the singleton and creating it again before the login gives a client built while
        // no attendee was set.
        PubNubWrapper.getInstance(app).setInstanceNull();
        PubNubWrapper.getInstance(app);
        TestBackend.login("alice@example.com", "secret");
        // After the login, the same wrapper's configuration must carry 1001.
        assertEquals("1001", PubNubWrapper.getInstance(app).getConfiguration().getUuid());
    }

    /** The chat icon on an attendee's profile opens the request dialog; its button sends or accepts. */
    private Dialog answerRequestOnProfileOf(String attendeeId) {
        AttendeeDetailActivity profile = Robolectric.buildActivity(AttendeeDetailActivity.class,
                new Intent(app, AttendeeDetailActivity.class).putExtra("id", attendeeId)).setup().get();
        profile.findViewById(R.id.requestIndicator).performClick();
        // The request dialog is the latest dialog shown after the indicator is tapped.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.submitButton).performClick();
        return dialog;
    }

    /** The chat menu (Gridhome loads FriendMainFragment, whose tabs list the friends) shows the name. */
    private void assertListed(String name) throws Exception {
        Gridhome host = Robolectric.buildActivity(Gridhome.class).setup().get();
        host.onNavigationItemSelected(new RoboMenuItem(R.id.chat).setTitle("Chat"));
        TestBackend.until(() -> {
            // Each poll advances the main looper by 100 ms, then measures and lays out the window
            // at 480 by 800, so the tabs' lists have views to search.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            View root = host.getWindow().getDecorView();
            root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 480, 800);
            ArrayList<View> found = new ArrayList<>();
            // findViewsWithText matches text that contains the name, ignoring case.
            root.findViewsWithText(found, name, View.FIND_VIEWS_WITH_TEXT);
            return !found.isEmpty();
        });
    }

    private ChatActivity open(FriendData friend) {
        return Robolectric.buildActivity(ChatActivity.class, new Intent(app, ChatActivity.class).putExtra("data", friend)).setup().get();
    }

    /** What the "logout" menu of My Account does, then the next user's login. */
    private void switchUser(String email, String password) throws Exception {
        // Unsubscribing and clearing the wrapper before logout means the next login creates a
        // fresh client.
        PubNubWrapper.getInstance(app).unSubscribeAllChannels();
        PubNubWrapper.getInstance(app).setInstanceNull();
        new MyAccountInteractor().logout(app);
        TestBackend.login(email, password);
    }
}
