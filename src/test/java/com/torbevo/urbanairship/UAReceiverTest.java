/*
 * Drives UAReceiver through the AirshipReceiver stub. A broadcast with ACTION_PUSH_RECEIVED and
 * the push fields as extras reaches onPushReceived, and the outcome is read back from FriendsDAO.
 * The main looper is idled after each broadcast so the receiver runs before the friends table is
 * read. Two requests are sent, one with custom_text and one without.
 */
package com.torbevo.urbanairship;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.torbevo.TestBackend;
import com.torbevo.backend.db.dao.FriendsDAO;
import com.torbevo.data.FriendData;
import com.urbanairship.AirshipReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UAReceiverTest {

    /** A chat_request push, broadcast as the push service does, reaches UAReceiver, which adds the sender to the friends table as a received request. */
    @Test
    public void chatRequestPushAddsFriend() throws Exception {
        TestBackend.download("101");
        TestBackend.login("alice@example.com", "secret");
        Context app = RuntimeEnvironment.getApplication();
        // The extras are the push's fields. notification_type selects the chat request case, and
        // user is a JSON string whose attendee_id, here 1003, is the id findFriend looks up below.
        Intent push = new Intent(AirshipReceiver.ACTION_PUSH_RECEIVED)
                .putExtra("notification_type", "chat_request")
                .putExtra("channel_id", "1001_1003")
                .putExtra("custom_text", "Let's talk design")
                .putExtra("user", "{\"attendee_id\":\"1003\",\"first_name\":\"Carol\",\"last_name\":\"Chen\",\"image\":\"\"}");
        app.sendBroadcast(push);
        shadowOf(Looper.getMainLooper()).idle();

        FriendData friend = FriendsDAO.getInstance(app).findFriend("1003");
        assertEquals("Carol", friend.firstName);
        // reqStatus "received" marks a request that came in to this user, as opposed to one sent
        // from it.
        assertEquals("received", friend.reqStatus);

        app.sendBroadcast(new Intent(AirshipReceiver.ACTION_PUSH_RECEIVED) // a request sent without a text
                .putExtra("notification_type", "chat_request")
                .putExtra("channel_id", "1001_1004")
                .putExtra("user", "{\"attendee_id\":\"1004\",\"first_name\":\"Dave\",\"last_name\":\"Dunn\",\"image\":\"\"}"));
        shadowOf(Looper.getMainLooper()).idle();
        // Checking only the status shows that the missing custom_text did not stop 1004 from being
        // stored.
        assertEquals("received", FriendsDAO.getInstance(app).findFriend("1004").reqStatus);
    }
}
